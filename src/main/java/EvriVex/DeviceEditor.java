/*
 * A small dialog with three text fields for a device's name, IP address and description, placed at
 * fixed pixel positions. It is either created empty or prefilled with existing values, which are
 * also kept in the old_ fields so a caller can compare them with the edited ones. Pressing OK, or
 * Return since OK is the default button, copies the field texts into the public result fields,
 * which stay null until then. Label texts come from L.t lookups.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DeviceEditor extends JDialog {

  /**
   * These hold the edit results. Each stays null until the OK handler runs, so a null devicename
   * means OK was never pressed.
   */
  public String devicename = null;
  public String IP = null;
  public String description = null;

  /**
   * These are the values the dialog was opened with. They remain null when the no-argument
   * constructor is used.
   */
  public String old_devicename = null;
  public String old_IP = null;
  public String old_description = null;

  private JPanel jPanel1;
  private JLabel jLabel3;
  protected JTextField jTFdevicename;
  private JLabel jLabel4;
  protected JTextField jTFIP;
  private JLabel jLabel5;
  protected JTextField jTFdescription;
  protected JButton jButtonOK;

  public DeviceEditor() {
    super();

    initComponents();
    
    // Hitting return key will result in hitting ok button
    this.getRootPane().setDefaultButton(jButtonOK);
  }
  
  
  public DeviceEditor(String old_devicename, String old_IP, String old_description) {
        super();

        // The text fields only exist after initComponents, so it must run before they are filled.
        initComponents();
        
        jTFdevicename.setText(old_devicename);
        this.old_devicename = old_devicename;
        jTFIP.setText(old_IP);
        this.old_IP = old_IP;
        jTFdescription.setText(old_description);
        this.old_description = old_description;
        
        // Hitting return key will result in hitting ok button
        this.getRootPane().setDefaultButton(jButtonOK);
   }
  


  private void initComponents() {
    jPanel1 = new JPanel();
    jLabel3 = new JLabel();
    jTFdevicename = new JTextField();
    jLabel4 = new JLabel();
    jTFIP = new JTextField();
    jLabel5 = new JLabel();
    jTFdescription = new JTextField();
    jButtonOK = new JButton();
    getContentPane().setLayout(new AbsoluteLayout());
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exitForm(e);
      }
    });
    jPanel1.setLayout(new AbsoluteLayout());
    jLabel3.setText(L.t("device.editor.System_Name_colon")); // NOI18N
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    // Each constraint gives x, y and width in pixels; a height of -1 keeps the component's
    // preferred height.
    jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 22, 90, -1));
    jTFdevicename.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        jTFdevicenameFocusGained(e);
      }
    });
    jPanel1.add(jTFdevicename, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 20, 190, -1));
    jLabel4.setText(L.t("device.editor.IP_address_colon")); // NOI18N
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 51, 90, -1));
    jPanel1.add(jTFIP, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 49, 190, -1));
    jLabel5.setText(L.t("device.editor.Description_colon")); // NOI18N
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(4, 80, 90, -1));
    jPanel1.add(jTFdescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 78, 190, -1));
    jButtonOK.setText(L.t("device.editor.OK")); // NOI18N
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOKActionPerformed(e);
      }
    });
    jPanel1.add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 110, 110, -1));
    // The panel fills a fixed 340 by 160 area, and pack sizes the dialog to fit it.
    getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 340, 160));
    pack();
  }

  /**
   * Selecting all text on focus lets a new name be typed straight over the old one.
   */
  private void jTFdevicenameFocusGained(FocusEvent e) {
    jTFdevicename.selectAll();
  }


  /**
   * Reads devicename, IP and description back from the fields; the dialog is not
   * closed by this handler.
   */
  private void jButtonOKActionPerformed(ActionEvent e) {
    devicename = jTFdevicename.getText();
    IP = jTFIP.getText();
    description = jTFdescription.getText();
    
  }

  /**
   * JDialog's default close operation still hides the window, and the result fields keep whatever
   * OK last set.
   */
  private void exitForm(WindowEvent evt) {

  }
}
