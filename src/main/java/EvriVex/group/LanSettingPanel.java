/*
 * Builds a Swing panel for reading and writing a host's LAN settings (gateway IP, gateway MAC,
 * subnet mask) and SNMP settings (community plus three destination IP/MAC pairs), with a read-only
 * log area underneath. Query buttons start a background thread that runs one get-command against
 * the single selected host, then copies the returned values into the text fields and the log.
 * Update buttons first ask for confirmation, then a background thread sends the current field
 * contents as set-commands to every host whose isAllowTest() is true. Each worker disables all six
 * buttons on entry, re-enables them in its finally block, and sets the inherited xMessage status
 * from the inherited queryResult flag. initialData() must return true before selectedHostNames or
 * hostManager are used.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.borland.jbcl.layout.BoxLayout2;
import com.velvera.ipmi.group.CommandForGettingLANConfiguration;
import com.velvera.ipmi.group.CommandForGettingSNMPConfiguration;
import com.velvera.ipmi.group.CommandForSetGatewayIP;
import com.velvera.ipmi.group.CommandForSetGatewayMAC;
import com.velvera.ipmi.group.CommandForSetSNMPCommunity;
import com.velvera.ipmi.group.CommandForSetSNMPDestination;
import com.velvera.ipmi.group.CommandForSetSubnetMask;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;
import com.velvera.ipmi.group.SnmpDestination;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LanSettingPanel extends PPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * These empty borders are replaced by localized ones at the start of jbInit, before any of
     * them is attached to a panel.
     */
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();
    TitledBorder titledBorder3 = new TitledBorder("");
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JPanel jPanel6 = new JPanel();
    /**
     * The three LAN fields are both the target of doLANQuery and the only source of values that
     * doLANUpdate sends.
     */
    JTextField jSubnetMaskTextField = new JTextField();
    JTextField jGatewayMACTextField = new JTextField();
    JTextField jGatewayIPTextField = new JTextField();
    BoxLayout2 boxLayout22 = new BoxLayout2();
    JPanel jPanel7 = new JPanel();
    JButton jUpdateLANButton = new JButton();
    BoxLayout2 boxLayout23 = new BoxLayout2();
    /**
     * No layout is set for jPanel8, so it keeps JPanel's default FlowLayout. It holds the
     * community label and field in one row above the SNMP destinations.
     */
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    BoxLayout2 boxLayout24 = new BoxLayout2();
    BoxLayout2 boxLayout25 = new BoxLayout2();
    BoxLayout2 boxLayout26 = new BoxLayout2();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    BoxLayout2 boxLayout27 = new BoxLayout2();
    BoxLayout2 boxLayout28 = new BoxLayout2();
    BoxLayout2 boxLayout29 = new BoxLayout2();
    BoxLayout2 boxLayout210 = new BoxLayout2();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    /**
     * The digit in each SNMP IP and MAC field name is the destination index (1 to 3) that
     * doSNMPUpdate puts into SnmpDestination.index.
     */
    JTextField jSNMPIP1TextField = new JTextField();
    JTextField jSNMPIP3TextField = new JTextField();
    JTextField jSNMPIP2TextField = new JTextField();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JTextField jSNMPMAC1TextField = new JTextField();
    JTextField jSNMPMAC2TextField = new JTextField();
    JTextField jSNMPMAC3TextField = new JTextField();
    JLabel jLabel10 = new JLabel();
    JTextField jSNMPCommunityTextField = new JTextField();
    JPanel jPanel16 = new JPanel();
    JButton jUpdateSNMPButton = new JButton();
    BoxLayout2 boxLayout211 = new BoxLayout2();
    /**
     * jPanel17 is placed at SOUTH with no children, so it only reserves an empty strip below the
     * log.
     */
    JPanel jPanel17 = new JPanel();
    JButton jQueryLANButton = new JButton();
    /**
     * jTextArea1 is the result log. This class only appends to it and never clears it, so output
     * from every query and update accumulates.
     */
    JTextArea jTextArea1 = new JTextArea();
    JButton jQuerySNMPButton = new JButton();
    JButton jClearLANButton = new JButton();
    JButton jClearSNMPButton = new JButton();

    /**
     * If jbInit throws, the stack trace is printed and the panel is left with whatever components
     * had been added up to that point.
     */
    public LanSettingPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The borders are created here rather than at field initialization so that their titles
        // come from the L.t localization lookup.
        titledBorder3 = new TitledBorder(L.t("group.lan.Result"));
        titledBorder2 = new TitledBorder(L.t("group.lan.SNMP_Configuration"));
        titledBorder1 = new TitledBorder(L.t("group.lan.LAN_Configuration"));
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setBorder(titledBorder1);
        jPanel2.setLayout(borderLayout4);
        jPanel3.setBorder(titledBorder2);
        jPanel3.setLayout(borderLayout5);
        jPanel4.setLayout(borderLayout3);
        jPanel4.setBorder(titledBorder3);
        // All three LAN labels share the same preferred height of 20, so that each label row lines
        // up with its text field in the parallel column.
        jLabel1.setMaximumSize(new Dimension(100, 100));
        jLabel1.setMinimumSize(new Dimension(35, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        jLabel1.setText(L.t("group.lan.Gateway_IP_colon"));
        jLabel2.setMaximumSize(new Dimension(100, 100));
        jLabel2.setMinimumSize(new Dimension(35, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        jLabel2.setText(L.t("group.lan.Gateway_MAC_colon"));
        jLabel3.setMaximumSize(new Dimension(100, 100));
        jLabel3.setMinimumSize(new Dimension(35, 20));
        jLabel3.setPreferredSize(new Dimension(100, 20));
        jLabel3.setText(L.t("group.lan.Subnet_Mask_colon"));
        // jPanel5 (labels) and jPanel6 (fields) both stack along Y_AXIS, and both add their
        // children in the order IP, MAC, mask, so rows pair up by position.
        jPanel5.setLayout(boxLayout21);
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        jPanel6.setLayout(boxLayout22);
        boxLayout22.setAxis(BoxLayout.Y_AXIS);
        jUpdateLANButton.setMaximumSize(new Dimension(80, 20));
        jUpdateLANButton.setMinimumSize(new Dimension(80, 20));
        jUpdateLANButton.setPreferredSize(new Dimension(80, 20));
        jUpdateLANButton.setToolTipText(L.t("group.lan.Update_LAN_setting_to_Host(s)"));
        jUpdateLANButton.setText(L.t("group.lan.Update"));
        jUpdateLANButton.addActionListener(new
                                           LanSettingPanel_jUpdateLANButton_actionAdapter(this));
        // jPanel9, jPanel10 and jPanel11 get BoxLayout2 instances whose axis is never set here,
        // unlike the label and field columns below them.
        jPanel7.setLayout(boxLayout23);
        jPanel9.setLayout(boxLayout24);
        jPanel11.setLayout(boxLayout25);
        jPanel10.setLayout(boxLayout26);
        jPanel12.setLayout(boxLayout27);
        jPanel13.setLayout(boxLayout28);
        jPanel14.setLayout(boxLayout29);
        jPanel15.setLayout(boxLayout210);
        jLabel4.setMaximumSize(new Dimension(35, 20));
        jLabel4.setMinimumSize(new Dimension(35, 20));
        jLabel4.setPreferredSize(new Dimension(50, 20));
        // The leading spaces indent the SNMP IP labels inside their column.
        jLabel4.setText("     " + L.t("group.lan.1.IP"));
        jLabel5.setMaximumSize(new Dimension(35, 20));
        jLabel5.setMinimumSize(new Dimension(35, 20));
        jLabel5.setPreferredSize(new Dimension(50, 20));
        jLabel5.setText("     " + L.t("group.lan.3.IP"));
        jLabel6.setMaximumSize(new Dimension(35, 20));
        jLabel6.setMinimumSize(new Dimension(35, 20));
        jLabel6.setPreferredSize(new Dimension(50, 20));
        jLabel6.setText("     " + L.t("group.lan.2.IP"));
        boxLayout27.setAxis(BoxLayout.Y_AXIS);
        boxLayout28.setAxis(BoxLayout.Y_AXIS);
        jLabel7.setMaximumSize(new Dimension(50, 20));
        jLabel7.setMinimumSize(new Dimension(50, 20));
        jLabel7.setPreferredSize(new Dimension(50, 20));
        jLabel7.setText("    " + L.t("group.lan.1.MAC"));
        jLabel8.setMaximumSize(new Dimension(50, 20));
        jLabel8.setMinimumSize(new Dimension(50, 20));
        jLabel8.setPreferredSize(new Dimension(50, 20));
        jLabel8.setText("    " + L.t("group.lan.2.MAC"));
        jLabel9.setMaximumSize(new Dimension(50, 20));
        jLabel9.setMinimumSize(new Dimension(50, 20));
        jLabel9.setPreferredSize(new Dimension(50, 20));
        jLabel9.setText("    " + L.t("group.lan.3.MAC"));
        boxLayout29.setAxis(BoxLayout.Y_AXIS);
        boxLayout210.setAxis(BoxLayout.Y_AXIS);
        jLabel10.setText(L.t("group.lan.Community"));
        jSNMPCommunityTextField.setMinimumSize(new Dimension(180, 20));
        jSNMPCommunityTextField.setPreferredSize(new Dimension(180, 20));
        jUpdateSNMPButton.setMaximumSize(new Dimension(80, 20));
        jUpdateSNMPButton.setMinimumSize(new Dimension(80, 20));
        jUpdateSNMPButton.setPreferredSize(new Dimension(80, 20));
        jUpdateSNMPButton.setToolTipText(L.t("group.lan.Update_SNMP_setting_to_host(s)"));
        jUpdateSNMPButton.setText(L.t("group.lan.Update"));
        jUpdateSNMPButton.addActionListener(new
                                             LanSettingPanel_jUpdateSNMPButton_actionAdapter(this));
        jPanel16.setLayout(boxLayout211);
        jQueryLANButton.setMaximumSize(new Dimension(80, 20));
        jQueryLANButton.setMinimumSize(new Dimension(80, 20));
        jQueryLANButton.setPreferredSize(new Dimension(80, 20));
        jQueryLANButton.setToolTipText(L.t("group.lan.Query_LAN_setting_information"));
        jQueryLANButton.setText(L.t("group.lan.Query") + " ");
        jQueryLANButton.addActionListener(new
            LanSettingPanel_jQueryButton_actionAdapter(this));
        boxLayout23.setAxis(BoxLayout.Y_AXIS);
        jQuerySNMPButton.setMaximumSize(new Dimension(80, 20));
        jQuerySNMPButton.setPreferredSize(new Dimension(80, 20));
        jQuerySNMPButton.setToolTipText(L.t("group.lan.Query_SNMP_configuration"));
        jQuerySNMPButton.setText(L.t("group.lan.Query") + " ");
        jQuerySNMPButton.addActionListener(new
            LanSettingPanel_jQuerySNMPButton_actionAdapter(this));
        boxLayout211.setAxis(BoxLayout.Y_AXIS);
        jClearLANButton.setMaximumSize(new Dimension(80, 20));
        jClearLANButton.setMinimumSize(new Dimension(80, 20));
        jClearLANButton.setToolTipText(L.t("group.lan.clear_LAN_setting_on_screen"));
        // setMnemonic('0') binds the 0 key as this button's keyboard mnemonic.
        jClearLANButton.setMnemonic('0');
        jClearLANButton.setText(L.t("group.lan.Clear") + " ");
        jClearLANButton.addActionListener(new
            LanSettingPanel_jClearLANButton_actionAdapter(this));
        jClearSNMPButton.setMaximumSize(new Dimension(80, 20));
        jClearSNMPButton.setMinimumSize(new Dimension(80, 20));
        jClearSNMPButton.setPreferredSize(new Dimension(80, 20));
        jClearSNMPButton.setToolTipText(L.t("group.lan.clear_SNMP_setting_on_screen"));
        jClearSNMPButton.setText(L.t("group.lan.Clear") + " ");
        jClearSNMPButton.addActionListener(new
            LanSettingPanel_jClearSNMPButton_actionAdapter(this));
        // The log area is read-only, so its content only changes through the appends made by the
        // worker methods.
        jTextArea1.setEditable(false);
        // Final nesting: this panel puts jPanel1 at NORTH, holding LAN (jPanel2) above SNMP
        // (jPanel3). The log (jPanel4) sits at CENTER, so it takes any extra height.
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel4.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1, null);
        this.add(jPanel4, BorderLayout.CENTER);
        jPanel5.add(jLabel1, null);
        jPanel5.add(jLabel2, null);
        jPanel5.add(jLabel3, null);
        jPanel2.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jGatewayIPTextField, null);
        jPanel6.add(jGatewayMACTextField, null);
        jPanel6.add(jSubnetMaskTextField, null);
        jPanel2.add(jPanel5, BorderLayout.WEST);
        jPanel2.add(jPanel7, BorderLayout.EAST);
        jPanel7.add(jQueryLANButton, null);
        jPanel7.add(jUpdateLANButton, null);
        jPanel7.add(jClearLANButton, null);
        jPanel3.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jPanel11, null);
        jPanel11.add(jPanel12, null);
        // The labels are added in the order 4, 6, 5 because jLabel6 shows "2.IP" and jLabel5 shows
        // "3.IP". The column therefore reads 1, 2, 3, matching the IP1, IP2, IP3 field order in
        // jPanel13.
        jPanel12.add(jLabel4, null);
        jPanel12.add(jLabel6, null);
        jPanel12.add(jLabel5, null);
        jPanel11.add(jPanel13, null);
        jPanel13.add(jSNMPIP1TextField, null);
        jPanel13.add(jSNMPIP2TextField, null);
        jPanel13.add(jSNMPIP3TextField, null);
        jPanel9.add(jPanel10, null);
        jPanel10.add(jPanel14, null);
        jPanel14.add(jLabel7, null);
        jPanel14.add(jLabel8, null);
        jPanel14.add(jLabel9, null);
        jPanel10.add(jPanel15, null);
        jPanel15.add(jSNMPMAC1TextField, null);
        jPanel15.add(jSNMPMAC2TextField, null);
        jPanel15.add(jSNMPMAC3TextField, null);
        jPanel8.add(jLabel10, null);
        jPanel8.add(jSNMPCommunityTextField, null);
        jPanel3.add(jPanel16, BorderLayout.EAST);
        jPanel16.add(jQuerySNMPButton, null);
        jPanel16.add(jUpdateSNMPButton, null);
        jPanel16.add(jClearSNMPButton, null);
        // The community row sits above the destination grid (NORTH) while the SNMP buttons occupy
        // the EAST side.
        jPanel3.add(jPanel8, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        this.add(jPanel1, BorderLayout.NORTH);
        this.add(jPanel17, BorderLayout.SOUTH);
    }

    /**
     * Returns the current local time as used in the result log.
     *
     * @return String
     */
    public String getDateTime() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // the worker threads that call this. The pattern gives a zero-padded 24-hour timestamp.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        return f.format(c.getTime());
    }

    /**
     * Enables or disables all query, update and clear buttons.
     */
    public void setEnableButtons(boolean b) {
        // Every worker calls this with false on entry and with true on exit, so no second query or
        // update can be started from this panel while one is running.
        this.jUpdateLANButton.setEnabled(b);
        this.jUpdateSNMPButton.setEnabled(b);
        this.jQueryLANButton.setEnabled(b);
        this.jQuerySNMPButton.setEnabled(b);
        this.jClearLANButton.setEnabled(b);
        this.jClearSNMPButton.setEnabled(b);
    }

    /**
     * The query runs on its own thread so that the event thread stays free while the command talks
     * to the host. The event argument is not used.
     */
    public void jQueryButton_actionPerformed(ActionEvent e) {
        new Thread(){
            public void run(){
                doLANQuery();
            }
        }.start();
    }

    /**
     * Reads the LAN configuration of exactly one selected host into the three LAN fields and the
     * log. The control flow is: disable buttons, validate via initialData, check the selection
     * size, execute the command, then restore the buttons and status in finally.
     */
    public void doLANQuery(){
        setEnableButtons(false);
        // When initialData fails, the method returns before touching selectedHostNames, and the
        // buttons are turned back on because the finally block below is never reached.
        if(!initialData()) {
            setEnableButtons(true);
            return;
        }
        // A selection of zero hosts or of two or more hosts is rejected with a dialog. Only a
        // length of exactly 1 goes on to query.
        if (this.selectedHostNames.length != 1) {
            JOptionPane.showMessageDialog(this, L.t("group.lan.Only_one_host_could_be_selected_for_querying_LAN_information"));
            setEnableButtons(true);
        } else {
            CommandForGettingLANConfiguration command = new
                CommandForGettingLANConfiguration();
            // The host is looked up by the selected name through the inherited hostManager.
            Host host = hostManager.getHost(this.selectedHostNames[0]);
            try {
                xMessage.setText(L.t("group.lan.Getting_LAN_configration"));
                Result rect = command.execute(host);
                // booleanResult false means the host answered without usable data. In that case no
                // field or log line is written.
                if (rect.booleanResult) {
                    // Each value is fetched by its command constant and cast to String. A missing
                    // key gives whatever getSingleData returns, which is then written to the field
                    // as-is.
                    String gateway_ip = (String) rect.getSingleData(
                        CommandForGettingLANConfiguration.GATEWAY_IP);
                    String gateway_mac = (String) rect.getSingleData(
                        CommandForGettingLANConfiguration.GATEWAY_MAC);
                    String subnet = (String) rect.getSingleData(
                        CommandForGettingLANConfiguration.SUBNET_MASK);
                    this.jGatewayIPTextField.setText(gateway_ip);
                    this.jGatewayMACTextField.setText(gateway_mac);
                    this.jSubnetMaskTextField.setText(subnet);
                    // Log format: a bracketed timestamp, the action, the host IP, then OK,
                    // followed by one "name = value" line per setting.
                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Getting_LAN_Configration_from")+" " + host.getIp() +"... " + L.t("group.lan.OK") + "\n");
                    jTextArea1.append(L.t("group.lan.Gateway_IP") + "  = " + gateway_ip +
                                      "\n");
                    jTextArea1.append(L.t("group.lan.Gateway_MAC") + " = " + gateway_mac +
                                      "\n");
                    jTextArea1.append(L.t("group.lan.Subnet_Mask") + " = " + subnet + "\n");
                    // Only a successful read sets queryResult to true, which makes the finally
                    // block show the Finish status.
                    queryResult = true;
                }
                else {
                    JOptionPane.showMessageDialog(this, L.t("group.lan.Get_LAN_configuration_failed"));
                    setEnableButtons(true);
                }
            }
            catch (Exception ex) {
                // Any exception from the command or the result handling is printed and marked as
                // failure, so the status shows the error text.
                ex.printStackTrace();
                queryResult = false;
            }
            finally {
                // The finally block re-enables the buttons even when an exception escaped the
                // command, so the panel never stays locked after a failed query.
                setEnableButtons(true);
                xMessage.setText(queryResult?L.t("group.lan.Finish"):L.t("group.lan.Error_occured"));
            }
        }
    }

    /**
     * This mirrors doLANQuery for SNMP: one selected host, one get-command, and seven values
     * copied into the community field and the three destination IP/MAC pairs.
     */
    public void doSNMPQuery(){
        setEnableButtons(false);
        if(!initialData()) {
            setEnableButtons(true);
            return;
        }
        if (this.selectedHostNames.length != 1) {
            JOptionPane.showMessageDialog(this, L.t("group.lan.Only_one_host_could_be_selected_for_querying_SNMP_information"));
            setEnableButtons(true);
        }
        else {
            CommandForGettingSNMPConfiguration command = new
                CommandForGettingSNMPConfiguration();
            try {
                // The host lookup sits inside the try block, so an exception thrown by it is
                // caught and reported through the error status.
                Host host = hostManager.getHost(this.selectedHostNames[0]);
                xMessage.setText(L.t("group.lan.Getting_SNMP_configration"));
                Result rect = command.execute(host);
                if (rect.booleanResult) {
                    // The values are read by their seven keys: the community, then IP and MAC for
                    // destinations 1, 2 and 3. Each one is written to the field with the same
                    // index.
                    String community = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_COMMUNITY);
                    String ip1 = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_DESC_IP_1);
                    String mac1 = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_1);
                    String ip2 = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_DESC_IP_2);
                    String mac2 = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_2);
                    String ip3 = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_DESC_IP_3);
                    String mac3 = (String) rect.getSingleData(
                        CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_3);
                    this.jSNMPCommunityTextField.setText(community);
                    this.jSNMPIP1TextField.setText(ip1);
                    this.jSNMPMAC1TextField.setText(mac1);
                    this.jSNMPIP2TextField.setText(ip2);
                    this.jSNMPMAC2TextField.setText(mac2);
                    this.jSNMPIP3TextField.setText(ip3);
                    this.jSNMPMAC3TextField.setText(mac3);
                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Getting_SNMP_Configration_from")+" " + host.getIp()+"... " + L.t("group.lan.OK") + "\n");
                    // Each destination is logged as "label = ip ( mac )". The community value is
                    // written to its field but is not added to the log.
                    jTextArea1.append(L.t("group.lan.SNMP_Destination_1")+" = "  + ip1 + " ( " + mac1 + " )" +
                                      "\n");
                    jTextArea1.append(L.t("group.lan.SNMP_Destination_2")+" = "  + ip2 + " ( " + mac2 + " )" +
                                      "\n");
                    jTextArea1.append(L.t("group.lan.SNMP_Destination_3")+" = "  + ip3 + " ( " + mac3 + " )" +
                                      "\n");
                    queryResult = true;
                }
                else {
                    JOptionPane.showMessageDialog(this, L.t("group.lan.Get_SNMP_configuration_failed"));
                    setEnableButtons(true);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                queryResult = false;
            }
            finally {
                setEnableButtons(true);
                xMessage.setText(queryResult?L.t("group.lan.Finish"):L.t("group.lan.Error_occured"));
            }
        }
    }

    /**
     * Sends the three LAN field values to every host allowed by isAllowTest(). Unlike the query,
     * it has no single-host check, and it logs each command's outcome.
     */
    public void doLANUpdate() {
        setEnableButtons(false);
        if(!initialData()) {
            setEnableButtons(true);
            return;
        }
        CommandForSetGatewayIP cmdSetGatewayIP = new CommandForSetGatewayIP();
        CommandForSetGatewayMAC cmdSetGatewayMac = new CommandForSetGatewayMAC();
        CommandForSetSubnetMask cmdSetSubnetMask = new CommandForSetSubnetMask();
        try {
            // The loop walks all hosts known to hostManager and filters them with isAllowTest().
            // selectedHostNames is not read here.
            Object[] objs = hostManager.getHosts();
            for (int i = 0; i < objs.length; i++) {
                Host host = (Host) objs[i];
                if (host.isAllowTest()){
                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Updating_Gateway_IP") + " (" +
                                      jGatewayIPTextField.getText() + ") " + L.t("group.lan.to") + " " + host.getIp() +
                                      "... ");
                    // The three command objects are created once and reused for every host.
                    // setOption is called right before each execute, so each host receives the
                    // current field text.
                    cmdSetGatewayIP.setOption(jGatewayIPTextField.getText());
                    Result rect1 = cmdSetGatewayIP.execute(host);
                    // A failed command logs "Failed." with the result's description and the loop
                    // moves on. The MAC and mask commands still run for this host, and later hosts
                    // are still processed.
                    if (rect1.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect1.description + "\n");
                    }

                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Updating_Gateway_MAC") + " (" +
                                      jGatewayMACTextField.getText() + ") " + L.t("group.lan.to") + " " +
                                      host.getIp() + "... ");
                    cmdSetGatewayMac.setOption(jGatewayMACTextField.getText());
                    Result rect2 = cmdSetGatewayMac.execute(host);

                    if (rect2.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect2.description + "\n");
                    }

                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Updating_Subnet_Mask") + " (" +
                                      jSubnetMaskTextField.getText() + ") " + L.t("group.lan.to") + " " +
                                      host.getIp() + "... ");
                    cmdSetSubnetMask.setOption(jSubnetMaskTextField.getText());
                    Result rect3 = cmdSetSubnetMask.execute(host);
                    if (rect3.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect3.description + "\n");
                    }
                }
            }
            // queryResult becomes true once the loop completes, even if some individual commands
            // failed. Those failures appear only in the log. For example, with two allowed hosts
            // the log gets six lines, one for each command on each host.
            queryResult = true;
        }
        catch (Exception ex) {
            // An exception stops the loop at the current host, so hosts after it receive no
            // commands, and the status shows the error text.
            ex.printStackTrace();
            queryResult = false;
        }
        finally {
            setEnableButtons(true);
            xMessage.setText(queryResult?L.t("group.lan.Finish"):L.t("group.lan.Error_occured"));
        }
    }

    /**
     * Sends the community and the three SNMP destinations to every host allowed by isAllowTest().
     * That is four commands per host, each logged separately.
     */
    public void doSNMPUpdate(){
        setEnableButtons(false);
        if(!initialData()) {
            setEnableButtons(true);
            return;
        }
        // One destination command object is shared across all three destinations and all hosts.
        // setOption is reassigned with a fresh SnmpDestination before each execute.
        CommandForSetSNMPCommunity cmdCommunity = new
            CommandForSetSNMPCommunity();
        CommandForSetSNMPDestination cmdDestination = new
            CommandForSetSNMPDestination();
        try {
            Object[] objs = hostManager.getHosts();
            for (int i = 0; i < objs.length; i++) {
                Host host = (Host) objs[i];
                if (host.isAllowTest()){
                    jTextArea1.append("[" + getDateTime() + "] " +
                                      L.t("group.lan.Updating_SNMP_Community") + " (" +
                                      jSNMPCommunityTextField.getText() + ") " + L.t("group.lan.to") + " " +
                                      host.getIp() + "... ");
                    // The community is sent first and on its own. If it fails, only its log line
                    // shows the failure, and the destination updates still run.
                    cmdCommunity.setOption(jSNMPCommunityTextField.getText());
                    Result rect0 = cmdCommunity.execute(host);
                    if (rect0.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect0.description + "\n");
                    }

                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Updating_SNMP_destination_1") + " " +
                                      jSNMPIP1TextField.getText() + " (" + jSNMPMAC1TextField.getText() + ") " +
                                      L.t("group.lan.to") + " " + host.getIp() + "... ");
                    // A new SnmpDestination is built for each index from the current field text.
                    // Index 1 pairs jSNMPIP1TextField with jSNMPMAC1TextField, and likewise for 2
                    // and 3.
                    SnmpDestination des1 = new SnmpDestination();
                    des1.index = 1;
                    des1.ip = jSNMPIP1TextField.getText();
                    des1.mac = jSNMPMAC1TextField.getText();
                    cmdDestination.setOption(des1);
                    Result rect1 = cmdDestination.execute(host);
                    if (rect1.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect1.description + "\n");
                    }

                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Updating_SNMP_destination_2") + " " +
                                      jSNMPIP2TextField.getText() + " (" + jSNMPMAC2TextField.getText() + ") " +
                                      L.t("group.lan.to") + " " + host.getIp() + "... ");
                    SnmpDestination des2 = new SnmpDestination();
                    des2.index = 2;
                    des2.ip = jSNMPIP2TextField.getText();
                    des2.mac = jSNMPMAC2TextField.getText();
                    cmdDestination.setOption(des2);
                    Result rect2 = cmdDestination.execute(host);
                    if (rect2.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect2.description + "\n");
                    }

                    jTextArea1.append("[" + getDateTime() + "] " + L.t("group.lan.Updating_SNMP_destination_3") + " " +
                                      jSNMPIP3TextField.getText() + " (" + jSNMPMAC3TextField.getText() + ") " +
                                      L.t("group.lan.to") + " " + host.getIp() + "... ");
                    SnmpDestination des3 = new SnmpDestination();
                    des3.index = 3;
                    des3.ip = jSNMPIP3TextField.getText();
                    des3.mac = jSNMPMAC3TextField.getText();
                    cmdDestination.setOption(des3);
                    Result rect3 = cmdDestination.execute(host);
                    if (rect3.booleanResult) {
                        jTextArea1.append(L.t("group.lan.OK") + "\n");
                    }
                    else {
                        jTextArea1.append(L.t("group.lan.Failed") + ". " + rect3.description + "\n");
                    }
                }
            }
            // As in doLANUpdate, success here means the loop finished without an exception, not
            // that every host accepted every setting.
            queryResult = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            queryResult = false;
        }
        finally {
            setEnableButtons(true);
            xMessage.setText(queryResult?L.t("group.lan.Finish"):L.t("group.lan.Error_occured"));
        }
    }

    /**
     * Asks for confirmation on the event thread before any host is touched, with the dialog
     * parented to the application's main window instance.
     */
    public void jUpdateLANButton_actionPerformed(ActionEvent e) {
        int i = JOptionPane.showConfirmDialog(
            EvriVex_2.getInstance(),
            L.t("group.lan.Are_you_sure_that_you_want_to_update_LAN_configuration_to_the_selected_Host(s)"),
            L.t("group.lan.Request_Confirmation"),
            JOptionPane.YES_NO_OPTION);
        // showConfirmDialog returns 0 for YES_OPTION. Choosing No (1) or closing the dialog (-1)
        // cancels the update.
        if (i != 0) {
            return;
        }

        // The update runs on a background thread. Its button disabling happens inside doLANUpdate,
        // so the buttons stay clickable until that thread starts.
        new Thread(){
            public void run(){
                doLANUpdate();
            }
        }.start();
    }

    /**
     * Same threading pattern as the LAN query. The event argument is unused.
     */
    public void jQuerySNMPButton_actionPerformed(ActionEvent e) {
        new Thread(){
            public void run(){
                doSNMPQuery();
            }
        }.start();
    }

    /**
     * Same confirmation rule as the LAN update: only a YES answer (return value 0) starts
     * doSNMPUpdate.
     */
    public void jUpdateSNMPButton_actionPerformed(ActionEvent e) {
        int i = JOptionPane.showConfirmDialog(
            EvriVex_2.getInstance(),
            L.t("group.lan.Are_you_sure_that_you_want_to_update_SNMP_configuration_to_the_selected_Host(s)"),
            L.t("group.lan.Request_Confirmation"),
            JOptionPane.YES_NO_OPTION);
        if (i != 0) {
            return;
        }

        new Thread(){
            public void run(){
                doSNMPUpdate();
            }
        }.start();
    }

    /**
     * Clears only the on-screen LAN fields. No host is contacted and the log is left as it is.
     */
    public void jClearLANButton_actionPerformed(ActionEvent e) {
        this.jGatewayIPTextField.setText("");
        this.jGatewayMACTextField.setText("");
        this.jSubnetMaskTextField.setText("");
    }

    /**
     * Clears all seven SNMP inputs, including the community field. As with the LAN clear, nothing
     * is sent to any host.
     */
    public void jClearSNMPButton_actionPerformed(ActionEvent e) {
        this.jSNMPIP1TextField.setText("");
        this.jSNMPIP2TextField.setText("");
        this.jSNMPIP3TextField.setText("");
        this.jSNMPMAC1TextField.setText("");
        this.jSNMPMAC2TextField.setText("");
        this.jSNMPMAC3TextField.setText("");
        this.jSNMPCommunityTextField.setText("");
    }
}
