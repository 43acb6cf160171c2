/*
 * Swing panel that reads and sets a BMC's LAN mode through an OEM IPMI command. The mode is a
 * single byte coded 0 Dedicated, 1 On Board LAN1 and 2 Failover. load and update each build their
 * own IPMIInterfaceConfig from the stored credentials, open a session, talk to the device and
 * close it. load selects the matching radio button. The Update button runs update on a new thread
 * with no confirmation and leaves the main window's session open.
 */
package EvriVex;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LANModePanel
    extends JPanel {
  private String ip;
  private String id;
  private String password;
  private byte privilege;
  /**
   * Cleared when load starts and set only after the mode is read and shown, so a failed connection
   * or read leaves it false.
   */
  boolean isLoaded;

  TitledBorder titledBorder1 = new TitledBorder("");
  JPanel jCenterPanel = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JRadioButton jDedicatedRadioButton = new JRadioButton();
  JRadioButton jFailOverRadioButton = new JRadioButton();
  JRadioButton jOnBoardRadioButton = new JRadioButton();
  JButton jUpdateButton = new JButton();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * UI setup errors are printed, not thrown; the device is not contacted until load is called.
   */
  public LANModePanel(String ip, String id, String password,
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
   * One group keeps at most one of the three modes selected, matching the single byte update
   * writes.
   */
  private void myInit() throws Exception {

    buttonGroup1.add(jDedicatedRadioButton);
    buttonGroup1.add(jOnBoardRadioButton);
    buttonGroup1.add(jFailOverRadioButton);
  }

  /**
   * The panel is a two-row grid, with jCenterPanel on top and the empty jPanel3 below.
   * jCenterPanel's grid keeps its default single row, so its five children (three radio buttons,
   * the button holder jPanel1 and the empty jPanel4) share one row.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("LAN Interface");
    this.setLayout(gridLayout2);
    jCenterPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(5);
    jDedicatedRadioButton.setText("Dedicated");
    jFailOverRadioButton.setText("Failover");
    jOnBoardRadioButton.setText("On Board LAN1");
    jUpdateButton.setPreferredSize(new Dimension(65, 23));
    jUpdateButton.setHorizontalTextPosition(SwingConstants.CENTER);
    jUpdateButton.setText("Update");
    jUpdateButton.addActionListener(new
                                    LANModePanel_jUpdateButton_actionAdapter(this));
    jPanel1.setLayout(gridBagLayout1);
    gridLayout2.setRows(2);
    this.setBorder(null);
    jCenterPanel.setBorder(titledBorder1);
    jPanel1.setPreferredSize(new Dimension(65, 24));
    jCenterPanel.add(jDedicatedRadioButton, null);
    jCenterPanel.add(jOnBoardRadioButton, null);
    jCenterPanel.add(jFailOverRadioButton, null);
    jCenterPanel.add(jPanel1, null);
    // Anchor EAST with fill NONE pins the button to the right of its cell at its preferred size,
    // widened by 4 pixels of internal padding.
    jPanel1.add(jUpdateButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 4, 0));
    jCenterPanel.add(jPanel4, null);
    this.add(jCenterPanel, null);
    this.add(jPanel3, null);
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPrivilege(byte privilege) {
    this.privilege = privilege;
  }

  public String getIp() {
    return ip;
  }

  public String getId() {
    return id;
  }

  public String getPassword() {
    return password;
  }

  public byte getPrivilege() {
    return privilege;
  }

  public boolean getIsLoaded() {
    return isLoaded;
  }

  /** getting current status and data from IPMI */
  public void load() throws Exception {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName(id);
    config.setPassword(password);
    config.setPrivilege(privilege);

    ISessionController controller = IPMIVersion.getSessionController(config);
    IPMIAMIOEMCommand oem = new IPMIAMIOEMCommand(null);
    isLoaded = false;

    IPMINetworkInterface ipmi = controller.startup(config);

    if (ipmi == null) {
      throw new IPMIException("Cannot connect to host");
    }

    oem.setIPMIInterface(ipmi);
    // Any code other than 0, 1 or 2 takes the default branch and leaves the current selection
    // untouched.
    switch (oem.getLANMode()) {
      case 0:
        jDedicatedRadioButton.setSelected(true);
        break;
      case 1:
        jOnBoardRadioButton.setSelected(true);
        break;
      case 2:
        jFailOverRadioButton.setSelected(true);
        break;
      default:
    };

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
    // With no radio button selected, sel stays 0, the Dedicated code.
    int sel = 0;
    byte oldM = oem.getLANMode();

    if (jDedicatedRadioButton.isSelected()) {
      sel = 0x00;
    }
    else if (jOnBoardRadioButton.isSelected()) {
      sel = 0x01;
    }
    else if (jFailOverRadioButton.isSelected()) {
      sel = 0x02;
    }

    // oldM widens to int. For example, device 2 with Failover selected gives sel 2 and no write,
    // while choosing Dedicated sends 0.
    if (sel != oldM) {
      oem.setLANMode((byte) sel);
    }
    controller.closeSession();
  }

  public void jUpdateButton_actionPerformed(ActionEvent e) {

    // Runs off the event thread so the UI stays live during network calls; setCursor reaches the
    // panel because Thread declares none.
    new Thread() {
      public void run() {
        try {
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          update();
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                        e.toString());
        }
      }
    }.start();
  }
}
