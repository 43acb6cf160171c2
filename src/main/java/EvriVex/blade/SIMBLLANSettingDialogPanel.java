/*
 * Shows and edits one blade's network settings over IPMI: address source (DHCP or static), IP,
 * subnet mask, gateway and VLAN tagging. loadData opens a session from the stored config and sends
 * OEM commands through an IPMB wrapper on the channel given by the blade index. It caches the
 * settings it reads in fields and then copies them into the widgets. validateUserInput checks the
 * widgets, and setData writes them back over the same IPMB route in one OEM call. Callers must
 * call setIPMIInterfaceConfig and setBladeIndex before loadData or setData, and the item and mouse
 * adapters route widget events to the handler methods here.
 */
package EvriVex.blade;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SIMBLLANSettingDialogPanel extends JPanel {
  /**
   * Must be set through setIPMIInterfaceConfig before loadData or setData, which read its timeout
   * and build sessions from it; if it is still null, both throw NullPointerException.
   */
  IPMIInterfaceConfig config = null;
  /**
   * Used as the IPMB channel after a cast to byte, so only the low 8 bits count: an index of 256
   * becomes channel 0.
   */
  int bladeIndex = 0;
  /**
   * Filled by loadData from the device; while false, loadData disables the VLAN checkbox and tag
   * field.
   */
  boolean canVLANSupport = false;
  /**
   * Address source read by loadData: 1 selects static mode in the widgets, and any other value,
   * including the initial 0, selects DHCP.
   */
  byte lantype = 0; 
  /**
   * This and the fields below hold the values from the last successful loadData, which copies them
   * into the text fields and VLAN widgets.
   */
  String ip = null; 
  String subnet = null;
  String gateway = null;
  boolean vlan = false;
  int vlanid=0;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jReloadLabel = new JLabel();
  JPanel jCenterPanel = new JPanel();
  /**
   * Set to 2 rows by 1 column in jbInit, which stacks the IP panel above the VLAN panel.
   */
  GridLayout gridLayout1 = new GridLayout();
  JPanel jIPPanel = new JPanel();
  JPanel jVLANPanel = new JPanel();
  /**
   * Both borders are replaced in jbInit with localized titles before they are applied to the
   * panels.
   */
  TitledBorder titledBorder1 = new TitledBorder("");
  TitledBorder titledBorder2 = new TitledBorder("");
  JRadioButton jDHCPRadioButton = new JRadioButton();
  JRadioButton jStaticIPRadioButton = new JRadioButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JLabel jIPLabel = new JLabel();
  JTextField jIPTextField = new JTextField();
  JCheckBox jEnableVLANCheckBox = new JCheckBox();
  JLabel jVLANTagLabel = new JLabel();
  JTextField jVLANTagTextField = new JTextField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jSubnetMaskTextField = new JTextField();
  JTextField jGatewayTextField = new JTextField();

  /**
   * An exception from jbInit is printed, not rethrown, so construction still returns a panel,
   * possibly only partly built.
   */
  public SIMBLLANSettingDialogPanel() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the interface config used to open IPMI sessions
   * @param config IPMIInterfaceConfig
   */

  public void setIPMIInterfaceConfig(IPMIInterfaceConfig config) {
    this.config = config;
  }

  /**
   * Both inner panels use a null layout, so each child shows only at the setBounds rectangle given
   * here.
   */
  private void jbInit() throws Exception {
	  titledBorder2 = new TitledBorder(L.t("cmm.dialog.simblLAN.VLAN_Setting"));
	  titledBorder1 = new TitledBorder(L.t("cmm.dialog.simblLAN.IP_Setting"));
	  this.setLayout(borderLayout1);
	  jReloadLabel.setForeground(Color.blue);
	  jReloadLabel.setToolTipText("");
	  jReloadLabel.setHorizontalAlignment(SwingConstants.TRAILING);
	  // Uses the same html form that mouseExited restores, so hovering switches between this plain
	  // text and the underlined form.
	  jReloadLabel.setText("<html>" +L.t("cmm.dialog.simblLAN.Reload") + "</html>");
	  jReloadLabel.addMouseListener(new
			  SIMBLLANSettingDialogPanel_jReloadLabel_mouseAdapter(this));
	  jCenterPanel.setLayout(gridLayout1);
	  gridLayout1.setColumns(1);
	  gridLayout1.setRows(2);
	  jIPPanel.setBorder(titledBorder1);
	  jIPPanel.setLayout(null);
	  jVLANPanel.setBorder(titledBorder2);
	  jVLANPanel.setLayout(null);
	  jDHCPRadioButton.setText(L.t("cmm.dialog.simblLAN.DHCP"));
	  jDHCPRadioButton.setBounds(new Rectangle(10, 23, 67, 23));
	  jDHCPRadioButton.addItemListener(new
			  SIMBLLANSettingDialogPanel_jDHCPRadioButton_itemAdapter(this));
	  jStaticIPRadioButton.setText(L.t("cmm.dialog.simblLAN.Static_IP"));
	  jStaticIPRadioButton.setBounds(new Rectangle(88, 23, 95, 23));
	  jStaticIPRadioButton.addItemListener(new
			  SIMBLLANSettingDialogPanel_jStaticIPRadioButton_itemAdapter(this));
	  jIPLabel.setText(L.t("cmm.dialog.simblLAN.IP"));
	  jIPLabel.setBounds(new Rectangle(14, 53, 35, 15));
	  jIPTextField.setBounds(new Rectangle(105, 49, 141, 20));
	  jEnableVLANCheckBox.setText(L.t("cmm.dialog.simblLAN.Enable_VLAN_Tagging"));
	  jEnableVLANCheckBox.setBounds(new Rectangle(10, 24, 206, 23));
	  jEnableVLANCheckBox.addItemListener(new
			  SIMBLLANSettingDialogPanel_jEnableVLANCheckBox_itemAdapter(this));
	  jVLANTagLabel.setText(L.t("cmm.dialog.simblLAN.VLAN_Tag"));
	  jVLANTagLabel.setBounds(new Rectangle(14, 59, 88, 15));
	  jVLANTagTextField.setBounds(new Rectangle(108, 59, 138, 20));
	  this.setPreferredSize(new Dimension(265, 277));
	  jLabel1.setText(L.t("cmm.dialog.simblLAN.Subnet_Mask"));
	  jLabel1.setBounds(new Rectangle(14, 74, 88, 15));
	  jLabel2.setText(L.t("cmm.dialog.simblLAN.Gateway"));
	  jLabel2.setBounds(new Rectangle(14, 99, 88, 15));
	  jSubnetMaskTextField.setBounds(new Rectangle(105, 74, 141, 20));
	  jGatewayTextField.setBounds(new Rectangle(105, 99, 141, 20));
	  this.add(jCenterPanel, BorderLayout.CENTER);
	  jCenterPanel.add(jIPPanel, null);
	  jIPPanel.add(jDHCPRadioButton, null);
	  jIPPanel.add(jIPTextField, null);
	  jIPPanel.add(jIPLabel, null);
	  jIPPanel.add(jSubnetMaskTextField, null);
	  jIPPanel.add(jLabel1, null);
	  jIPPanel.add(jLabel2, null);
	  jIPPanel.add(jGatewayTextField, null);
	  jIPPanel.add(jStaticIPRadioButton, null);
	  jCenterPanel.add(jVLANPanel, null);
	  jVLANPanel.add(jEnableVLANCheckBox, null);
	  jVLANPanel.add(jVLANTagLabel, null);
	  jVLANPanel.add(jVLANTagTextField, null);
	  this.add(jReloadLabel, java.awt.BorderLayout.SOUTH);
	  // The group makes DHCP and static mutually exclusive; one click fires a deselect event on
	  // one button and a select event on the other, and both route to helpChangeIPTextState.
	  buttonGroup1.add(jDHCPRadioButton);
	  buttonGroup1.add(jStaticIPRadioButton);
  }

  /**
   * Used to validate user input data
   * @return true or false
   */
  public boolean validateUserInput() {
    //validate ip
    if (jStaticIPRadioButton.isSelected()) {
      // The fields are checked in the order IP, subnet mask, gateway, and only the first bad one
      // is reported. When DHCP is selected, none of them are checked.
      if (!IPMILanCommand.isIPAddress(jIPTextField.getText())) {
        JOptionPane.showMessageDialog(EvriVex_2.
                                      getInstance(),
                                      L.t("cmm.dialog.simblLAN.IP_format_error"),
                                      L.t("cmm.dialog.simblLAN.error"),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else if (!IPMILanCommand.isIPAddress(jSubnetMaskTextField.getText())) {
        JOptionPane.showMessageDialog(EvriVex_2.
                                      getInstance(),
                                      L.t("cmm.dialog.simblLAN.Subnet_Mask_format_error"),
                                      L.t("cmm.dialog.simblLAN.error"),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else if (!IPMILanCommand.isIPAddress(jGatewayTextField.getText())) {
        JOptionPane.showMessageDialog(EvriVex_2.
                                      getInstance(),
                                      L.t("cmm.dialog.simblLAN.Gateway_format_error"),
                                      L.t("cmm.dialog.simblLAN.error"),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    //validate vlan   
    if (jEnableVLANCheckBox.isSelected()) {
      int i = 0;
      try {
        i = Integer.parseInt(jVLANTagTextField.getText());
      }
      catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(EvriVex_2.
                                      getInstance(),
                                      L.t("cmm.dialog.simblLAN.VLAN_Tag_should_be_Integer"),
                                      L.t("cmm.dialog.simblLAN.error"),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Accepts 0 to 4094 inclusive: "4094" passes, while "4095" or "-1" shows the invalid-tag
      // dialog. Text such as "12a" was already rejected by the parse above.
      if (i > 4094 || i < 0) {
        JOptionPane.showMessageDialog(EvriVex_2.
                                      getInstance(),
                                      L.t("cmm.dialog.simblLAN.VLAN_Tag_Invalid"),
                                      L.t("cmm.dialog.simblLAN.error"),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }

  /**
   * load data for changing blade
   */
  public boolean loadData() {
    int time = config.getTimeout();
    IPMILanCommand cmd = new IPMILanCommand(null);
    IPMIOEMCommand cmd_oem = new IPMIOEMCommand(null);
    // A null controller means no session was opened; the method returns false with no dialog and
    // no change to the widgets.
    ISessionController sessionCtr = SessionControllerFactory.
        createSessionController(config, cmd);
    if (sessionCtr == null) {
      return false;
    }
    // Built after the session is created, it wraps whatever interface cmd holds at that point;
    // both command objects are then pointed at this wrapper, so the OEM requests go over IPMB to
    // the blade's channel.
    IPMB ipmb = new IPMB(cmd.getIPMIInterface());
    ipmb.setIpmbType(1);
    cmd.setIPMIInterface(ipmb);
    cmd_oem.setIPMIInterface(ipmb);
    ipmb.setChannel((byte) bladeIndex);
    if (sessionCtr != null) {
      IPMIOEMCommand.NetworkInfo net=null;
      // retry the IPMB query up to 10 times, 500 ms apart
      int trytime = 10;
      // The loop keeps running while done is true, and done is cleared only after both OEM reads
      // succeed, so net is non-null after the loop.
      boolean done = true;
      do {
        try {
            canVLANSupport=cmd_oem.isVLANCommandSupported();
            net=cmd_oem.getAllNetworkInfo();
            done = false;
        }
        catch (IPMIException ex) {
          // Each failed attempt uses one try and pauses 500 ms; an interrupt only ends the pause
          // early and is otherwise ignored.
          trytime--;
          try {
              Thread.sleep(500);
          }
          catch(InterruptedException inte){
          }
        }catch(ArrayIndexOutOfBoundsException e){
          // An ArrayIndexOutOfBoundsException from the reads is handled the same way as an IPMI
          // failure.
          trytime--;
            try {
                Thread.sleep(500);
            }
            catch(InterruptedException inte){
            }
        }
        // Checked after every attempt. Ten failures in a row bring trytime to 0, close the session
        // and return false with the widgets unchanged. A success on the third try leaves trytime
        // at 8 and ends the loop.
        if (trytime == 0) {
          JOptionPane.showMessageDialog(EvriVex_2.
                                        getInstance(),
                                        L.t("cmm.dialog.simblLAN.IPMB_error"),
                                        L.t("cmm.dialog.simblLAN.error"),
                                        JOptionPane.ERROR_MESSAGE);
          sessionCtr.closeSession();
          return false;
        }
      }
      while (done);
      lantype=net.ipSource;
      ip=net.ip;
      subnet=net.subnet;
      gateway=net.gateway;
      vlan=net.isVLANEnabled;
      vlanid=net.vLanID;
    }
    sessionCtr.closeSession();
    // Static mode enables the address fields for editing, and any other source disables them;
    // their text is filled in below either way.
    if (lantype == 1) { //LAN_TYPE_STATIC
      jStaticIPRadioButton.setSelected(true);
      jIPTextField.setEnabled(true);
      jSubnetMaskTextField.setEnabled(true);
      jGatewayTextField.setEnabled(true);
    }
    else {
      jDHCPRadioButton.setSelected(true);
      jIPTextField.setEnabled(false);
      jSubnetMaskTextField.setEnabled(false);
      jGatewayTextField.setEnabled(false);
    }

    jIPTextField.setText(ip);
    jSubnetMaskTextField.setText(subnet);
    jGatewayTextField.setText(gateway);

    if (canVLANSupport) {
      jEnableVLANCheckBox.setEnabled(true);
      jEnableVLANCheckBox.setSelected(vlan);
      // The tag text is filled in even when VLAN is off, so a later setData sends the device's
      // stored id back unchanged.
      jVLANTagTextField.setText("" + vlanid);
      if (vlan) {
        jVLANTagTextField.setEnabled(true);
      }
      else {
        jVLANTagTextField.setEnabled(false);
      }
    }
    else {
      // Without VLAN support, both VLAN widgets are disabled and their previous contents are left
      // as they were.
      jEnableVLANCheckBox.setEnabled(false);
      jVLANTagTextField.setEnabled(false);
    }
    return true;
  }

  /**
   * Set data
   * @return Boolean
   */
  public boolean setData() {
    int time = config.getTimeout();
    IPMILanCommand cmd = new IPMILanCommand(null);
    IPMIOEMCommand cmd_oem=new IPMIOEMCommand(null);
    // Uses the same session and IPMB routing as loadData, so the write goes to the channel of the
    // current bladeIndex.
    ISessionController sessionCtr = SessionControllerFactory.
        createSessionController(config, cmd);
    if (sessionCtr == null) {
      return false;
    }
    IPMB ipmb = new IPMB(cmd.getIPMIInterface());
    ipmb.setIpmbType(1);
    cmd.setIPMIInterface(ipmb);
    cmd_oem.setIPMIInterface(ipmb);
    ipmb.setChannel((byte) bladeIndex);
    if (sessionCtr != null) {
            // An IPMIException from the write shows a dialog and returns false; the finally block
            // closes the session on both the success and failure paths.
            try {
              setVLANandIPConfigOEM(cmd_oem);
            }
            catch (IPMIException ex) {
              ex.printStackTrace();
              JOptionPane.showMessageDialog(EvriVex_2.
                  getInstance(),
                  L.t("cmm.dialog.simblLAN.IPMB_call_failed"));
              return false;
            }
            finally {
              sessionCtr.closeSession();
            }
            return true;
          }

    return true;
  }

   /**
    * Builds one NetworkInfo from all the widgets and writes it with a single setAllNetworkInfo
    * call. The address source is 2 for DHCP and 1 for static, the same codes loadData reads back.
    */
   private void setVLANandIPConfigOEM(IPMIOEMCommand cmd) throws
       IPMIException{
       IPMIOEMCommand.NetworkInfo net=cmd.createNetworkInfo();
       if (jDHCPRadioButton.isSelected()) {
           net.ipSource = 2;
       }else{
           net.ipSource = 1;
       }
       if(jEnableVLANCheckBox.isSelected()){
           net.isVLANEnabled = true;
       }else{
           net.isVLANEnabled = false;
       }
       // The address texts are sent even in DHCP mode, where validateUserInput does not check
       // them.
       net.ip = jIPTextField.getText();
       net.subnet = jSubnetMaskTextField.getText();
       net.gateway = jGatewayTextField.getText();
       // An empty tag becomes 0. Any other text must parse as an int, or a NumberFormatException
       // leaves this method and setData, which catches only IPMIException.
       if(jVLANTagTextField.getText().length()!=0){
           net.vLanID = Integer.parseInt(jVLANTagTextField.getText());
       }else{
           net.vLanID = 0;
       }
       cmd.setAllNetworkInfo(net);
   }

  /**
   * Set VLAN and IP CONFIG
   */
  private void setVLANandIPConfig(IPMILanCommand cmd) throws IPMIException,
      NumberFormatException {
    if (canVLANSupport) {
      if (jEnableVLANCheckBox.isSelected()) {
        cmd.setVLANEnabled(true,Integer.parseInt(jVLANTagTextField.getText()));
      }
      else {
        cmd.setVLANEnabled(false,Integer.parseInt(jVLANTagTextField.getText()));
      }
    }

    if (jDHCPRadioButton.isSelected()) {
      cmd.setLanSettingType((byte) 2);
    }
    else {
      cmd.setLanSettingType((byte) 1);
      cmd.setIP(jIPTextField.getText());
      cmd.setSubnetMask(jSubnetMaskTextField.getText());
      cmd.setGatewayIP(jGatewayTextField.getText());
    }

  }

  public void jStaticIPRadioButton_itemStateChanged(ItemEvent e) {
    helpChangeIPTextState();
  }

  public void jDHCPRadioButton_itemStateChanged(ItemEvent e) {
    helpChangeIPTextState();
  }

  /**
   * Reads the current selection rather than the event, so both events from one click leave the
   * fields matching the selected button. If neither button is selected, the fields keep their
   * current state.
   */
  private void helpChangeIPTextState() {
    if (jStaticIPRadioButton.isSelected()) {
      jIPTextField.setEnabled(true);
      jSubnetMaskTextField.setEnabled(true);
      jGatewayTextField.setEnabled(true);
    }
    if (jDHCPRadioButton.isSelected()) {
      jIPTextField.setEnabled(false);
      jSubnetMaskTextField.setEnabled(false);
      jGatewayTextField.setEnabled(false);
    }

  }

  /**
   * The tag field is editable only while the box is checked; a state change made by loadData's
   * setSelected also reaches this handler.
   */
  public void jEnableVLANCheckBox_itemStateChanged(ItemEvent e) {
    if (jEnableVLANCheckBox.isSelected()) {
      jVLANTagTextField.setEnabled(true);
    }
    else {
      jVLANTagTextField.setEnabled(false);
    }
  }
  /**
   * set blade index
   * @param index int
   */
  public void setBladeIndex(int index){
      this.bladeIndex=index;
  }

  /**
   * Mouse handlers run on the event dispatch thread, so the panel is blocked for the whole load,
   * including up to about 5 s of retry pauses. The wait cursor is set around the call, and
   * loadData's result is ignored.
   */
  public void jReloadLabel_mouseClicked(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        loadData();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  public void jReloadLabel_mouseEntered(MouseEvent e) {
      jReloadLabel.setText(underLineString(L.t("cmm.dialog.simblLAN.Reload")));
      jReloadLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
  
  public void jReloadLabel_mouseExited(MouseEvent e) {
      jReloadLabel.setText(htmlString(L.t("cmm.dialog.simblLAN.Reload")));
      // Cursor type 0 is Cursor.DEFAULT_CURSOR, the same cursor the click handler restores.
      jReloadLabel.setCursor(new Cursor(0));
  }
  
  private String htmlString(String str){
        return "<html>"+str+"</html>";
  }
  
  private String underLineString(String str){
      return "<html>" +"<u>" + str + "</u></html>";
  }
}
