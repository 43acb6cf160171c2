/*
 * Swing panel that reads and changes a BMC's LAN interface selection over IPMI through an OEM
 * command pair carrying an enable flag and a mode byte. load and update each build a fresh
 * IPMIInterfaceConfig from the stored credentials and open and close their own session. load fills
 * the checkbox and radio buttons from the device. The Update button asks for confirmation, then
 * runs update on a new thread and closes the main window's session. The checkbox listener enables
 * the radio buttons when it is checked and disables them when it is cleared.
 */
package EvriVex;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class LANModeAMIPanel
    extends JPanel {
  private String ip;
  private String id;
  private String password;
  private byte privilege;
  /**
   * Cleared at the start of load and set only after the device values are applied, so a failed
   * connection or read leaves it false.
   */
  boolean isLoaded;

  TitledBorder titledBorder1 = new TitledBorder("");
  JCheckBox jEnableCheckBox = new JCheckBox();
  JRadioButton jDedicatedLANRadioButton = new JRadioButton();
  JRadioButton jOnBoardRadioButton = new JRadioButton();
  JButton jUpdateButton = new JButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel2 = new JPanel();

  /**
   * UI setup errors are printed, not thrown; the device is not contacted until load is called.
   */
  public LANModeAMIPanel(String ip, String id, String password,
                         byte privilege) {
    try {
      this.ip = ip;
      this.id = id;
      this.password = password;
      this.privilege = privilege;

      jbInit();

      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Grouping keeps the two modes mutually exclusive, so update can pick a single mode value.
   */
  private void myInit() throws Exception {

    buttonGroup1.add(jDedicatedLANRadioButton);
    buttonGroup1.add(jOnBoardRadioButton);
  }

  /**
   * jPanel1 has no layout manager, so the setBounds rectangles fix each control's position. The
   * two-row grid gives jPanel1 the top half and leaves the empty jPanel2 below it.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("LAN Interface");
    this.setLayout(gridLayout1);
    jEnableCheckBox.setActionCommand("Enable LAN Interface Selection");
    jEnableCheckBox.setText("Enable");
    jEnableCheckBox.setBounds(new Rectangle(10, 19, 188, 23));
    jEnableCheckBox.addChangeListener(new
                                      LANModeAMIPanel_jEnableCheckBox_changeAdapter(this));
    jDedicatedLANRadioButton.setText("Dedicated LAN");
    jDedicatedLANRadioButton.setBounds(new Rectangle(43, 41, 115, 26));
    jOnBoardRadioButton.setText("On-Board LAN");
    jOnBoardRadioButton.setBounds(new Rectangle(218, 41, 126, 23));
    jUpdateButton.setBounds(new Rectangle(460, 41, 63, 23));
    jUpdateButton.setMargin(new Insets(2, 6, 2, 6));
    jUpdateButton.setText("Update");
    jUpdateButton.addActionListener(new
                                    LANModeAMIPanel_jUpdateButton_actionAdapter(this));
    jPanel1.setLayout(null);
    gridLayout1.setRows(2);
    this.setBorder(null);
    jPanel1.setBorder(titledBorder1);
    this.add(jPanel1);
    this.add(jPanel2);
    jPanel1.add(jEnableCheckBox, null);
    jPanel1.add(jDedicatedLANRadioButton, null);
    jPanel1.add(jOnBoardRadioButton, null);
    jPanel1.add(jUpdateButton, null);
  }

  public String getId() {
    return id;
  }

  public String getIp() {
    return ip;
  }

  public boolean getIsLoaded() {
    return isLoaded;
  }

  public String getPassword() {
    return password;
  }

  public byte getPrivilege() {
    return privilege;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setIsLoaded(boolean isLoaded) {
    this.isLoaded = isLoaded;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPrivilege(byte privilege) {
    this.privilege = privilege;
  }

  /** getting current status and data from IPMI */
  public void load() throws Exception {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName(id);
    config.setPassword(password);
    config.setPrivilege(privilege);

    // A null interface from startup is reported as an IPMIException before any OEM call is made.
    ISessionController controller = IPMIVersion.getSessionController(config);
    IPMIAMIOEMCommand oem = new IPMIAMIOEMCommand(null);
    isLoaded = false;

    IPMINetworkInterface ipmi = controller.startup(config);

    if (ipmi == null) {
      throw new IPMIException("Cannot connect to host");
    }

    oem.setIPMIInterface(ipmi);
    // mode[0] is the enable flag and mode[1] the interface code, the same pair update writes; for
    // example, {0x01, 0x01} checks the box and selects On-Board LAN.
    byte[] mode = oem.getAMILANMode();

    // Only exactly 0x01 counts as enabled; any other value clears the box and disables both radio
    // buttons.
    if (mode[0] == 0x01) {
      jEnableCheckBox.setSelected(true);
    }
    else {
      jEnableCheckBox.setSelected(false);
      jOnBoardRadioButton.setEnabled(false);
      jDedicatedLANRadioButton.setEnabled(false);
    }

    if (mode[1] == 0x00) {
      jDedicatedLANRadioButton.setSelected(true);
    }
    else if (mode[1] == 0x01) {
      jOnBoardRadioButton.setSelected(true);
    }
    else {
      jDedicatedLANRadioButton.setSelected(false);
      jOnBoardRadioButton.setSelected(false);
    }

    isLoaded = true;
    controller.closeSession();

  }

  /** update the settings to IPMI */
  public void update() throws Exception {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName(id);
    config.setPassword(password);
    config.setPrivilege(privilege);

    ISessionController controller = IPMIVersion.getSessionController(config);
    IPMIAMIOEMCommand oem = new IPMIAMIOEMCommand(null);

    IPMINetworkInterface ipmi = controller.startup(config);

    if (ipmi == null) {
      throw new IPMIException("Cannot connect to host");
    }

    oem.setIPMIInterface(ipmi);

    // An unchecked box sends 0. If neither radio button is selected, mode stays 0x00, the
    // Dedicated LAN code.
    int enable = 0;
    byte mode = 0;

    byte[] oldM = oem.getAMILANMode();
    if (jEnableCheckBox.isSelected()) {
      enable = 1;
    }
    if (jDedicatedLANRadioButton.isSelected()) {
      mode = 0x00;
    }
    else if (jOnBoardRadioButton.isSelected()) {
      mode = 0x01;
    }

    // The byte elements widen to int here. For example, device {0x01, 0x00} with the box checked
    // and Dedicated LAN chosen gives enable 1 and mode 0, so no write is sent.
    if (oldM[0] != enable || oldM[1] != mode) {
      oem.setAMILANMode((byte) enable, mode);
    }
    controller.closeSession();

  }

  /**
   * ChangeListener calls arrive for every model change, including rollover and press, so this
   * re-derives both radio buttons' enabled state from the checkbox each time.
   */
  public void jEnableCheckBox_stateChanged(ChangeEvent e) {
    if (jEnableCheckBox.isSelected()) {
      jDedicatedLANRadioButton.setEnabled(true);
      jOnBoardRadioButton.setEnabled(true);
    }
    else {
      jDedicatedLANRadioButton.setEnabled(false);
      jOnBoardRadioButton.setEnabled(false);
    }
  }

  public void jUpdateButton_actionPerformed(ActionEvent e) {

    // Anything but Yes, including closing the dialog, returns without contacting the device.
    int selectedOption = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
        L.t("Please make sure the LAN cable is connected correctly as the setting after press the Yes button")+"\n This session will be terminated.",
        "", JOptionPane.YES_NO_OPTION);
    if (JOptionPane.YES_OPTION != selectedOption) {
      return;
    }


    // Runs off the event thread so the window stays responsive. setCursor reaches the panel
    // because Thread declares no such method.
    new Thread() {
      public void run() {
        try {
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          update();
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

          // Runs only after update succeeds; an exception skips it and shows the exception text
          // instead.
          EvriVex_2.getInstance().closeActivatelySession();
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                        e.toString());
        }
      }
    }.start();
  }
}
