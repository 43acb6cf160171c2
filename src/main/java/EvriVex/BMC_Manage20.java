/*
 * A Swing panel that reads and writes a BMC's LAN settings, SNMP trap destinations and serial
 * properties over IPMI on UDP port 623, and shows extra vendor-specific panels. preset supplies
 * the socket, session and status label. On its first call it runs reload, which fetches the LAN
 * parameters and then the SNMP community and destinations, filling the text fields and a set of
 * baseline copies. The LAN and RS232 updates send only values that differ from their baselines;
 * the SNMP update sends a changed community and every table row that has an IP. Each request is
 * built by the shared rmcpPacket and sent under the session lock. Serial properties travel as
 * 0x07-separated ASCII commands, sent in 36-character pieces and read back in segments.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIPEFCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SizeRequirements;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/*
 SNMP Configuration
 LAN Configuration
 BMC Configuration
 
 */
public class BMC_Manage20 extends javax.swing.JPanel
{

    /**
     * Set after the first full load in preset; later preset calls skip the reload and only reset
     * Session.Loading.
     */
    boolean bLoaded = false;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Builds each request into retraw and parses each reply; replaced on every preset call from
     * the factory for the current session, so it must be set before any request method runs.
     */
    RMCP rmcpPacket = null;
    /**
     * Copied from Session.SIP before each send; every packet goes to this address.
     */
    String SIP;
    JLabel Message;
    CSession Session;
    /**
     * The Session.Loading value captured on the first preset; actions write it back while they run
     * and write -1 when they finish.
     */
    int TabId;
    UDPSocket udpSocket;
    int ServerCount = 0;
    /**
     * Number of SNMP alert destinations the BMC reported, masked to 0–15; for the three vendor
     * flags the table shows this many rows.
     */
    int iNumRec = 0;
    /**
     * Backing store of the SNMP table: 15 rows of {IP text, MAC text}. dataModel reads this field
     * on every call, so reassigning it changes what the table sees.
     */
    String[][] SNMPServers;
    /**
     * Serves as the table's column names and as the identifiers passed to getColumn, so the width
     * lookups in GetSNMPConfiguration depend on these exact strings.
     */
    String[] ColumnHead =
    {
        L.t("bmc.IP_Address"),
        L.t("bmc.MAC_Address"),};
    /**
     * Baud rates in combo-box order; entry i of jComboBox1 holds BRate[i], which the RS232 update
     * and reloadRS232 rely on.
     */
    int[] BRate =
    {
        4800, 9600, 19200, 38400, 57600, 115200
    };
    /**
     * Last known RS232 values, as sent or read: [0] is the baud rate as "0x" hex text and [1] is
     * the init string. An update sends a property only when its value differs from this.
     */
    String[] BKSetting = new String[2];
    /**
     * Copy of the destination rows as read, filled in step with SNMPServers.
     */
    String[][] BKSNMPServers;
    /**
     * Community text as read, untrimmed; the SNMP update resends the community when the field
     * differs from this.
     */
    String BKCommunity;
    String BKSMTPServer;
    boolean[] RWChangable = new boolean[2];
    boolean AnyChangableSNMP = false;
    /**
     * Baselines as last read from the BMC, emptied before each read; jUpdateLANActionPerformed
     * sends a parameter only when its field's text differs from its baseline.
     */
    String IPAddress;
    String MACAddress;
    String NetMask;
    String Gateway;
    String GWMAC;
    /**
     * Decoded VLAN ID as decimal text; null until the first VLAN read succeeds, and the update
     * compares a null value as empty.
     */
    String vlanTag;
    boolean isEnableVLAN;
    /**
     * True when the BMC reported IP source 2. reloadLanCfg does not clear it, so it keeps its old
     * value if the read fails.
     */
    boolean isDHCP;
    /**
     * A three-row grid at the top that holds the LAN and SNMP panels, the backup/restore panel and
     * any vendor mode panels.
     */
    JPanel contentPanel;
    LANModePanel lanModePanel;
    LANModeAMIPanel lanModeAMIPanel;
    FanModePanel fanModePanel;
    JButton backupButton;
    JButton restoreButton;

    /**
     * Creates new form BMC_Manage20
     */
    public BMC_Manage20()
    {
        // contentPanel exists only after initComponents. initModels must run before
        // initConfigurationPanel, which registers configModel as the listener of the Backup and
        // Restore buttons.
        initComponents();
        initModels();
        initConfigurationPanel(configModel);
        contentPanel.add(configurationPanel);
        // Inserting at index i keeps the combo entries in BRate order; for example, index 5 holds
        // 115200.
        for (int i = 0; i < BRate.length; i++)
        {
            jComboBox1.insertItemAt(new String(BRate[i] + ""), i);
        }
        // The SNMP table stays hidden until GetSNMPConfiguration has filled it. The RS232 panel is
        // hidden as well.
        jScrollPane1.setVisible(false);
        jRS232.setVisible(false);
    }

    /**
     * Must be called before other use, because it stores the socket, session and status label that
     * every request method dereferences. On the first call it loads all settings on the calling
     * thread. Later calls only refresh the vendor panels and the RMCP builder.
     */
    public void preset(UDPSocket udpSocket, CSession Session, JLabel Messgage)
    {
        this.Session = Session;
        this.Message = Messgage;
        this.udpSocket = udpSocket;

        // For these BMC types the gateway MAC row is hidden and the DHCP box is shown.
        if (Session.isPeppercon || Session.isAMI || Session.isATEN)
        {
            jLabel8.setVisible(false);
            jGWMAC.setVisible(false);
            jDHCPCheckBox.setVisible(true);
        }

        if(Session.isVLANSupported)
        {
            jVLANIsEnabledCheckBox.setVisible(true);
            jVLANLabel.setVisible(true);
            jVLANTagTextField.setVisible(true);
        }
        else
        {
            jVLANIsEnabledCheckBox.setVisible(false);
            jVLANLabel.setVisible(false);
            jVLANTagTextField.setVisible(false);
        }
        // Each mode panel is created once, guarded by the null check, and added to contentPanel
        // only after load() returns normally. If load fails, the panel is kept but not shown, and
        // the null check stops any retry on later calls.
        if (IPMIMessagingCommand.isAMIGUID(Session.guid) || IPMIMessagingCommand.isAMIX9GUID(Session.guid)){
            if (lanModeAMIPanel == null){
                lanModeAMIPanel = new LANModeAMIPanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0]);
                
                try
                {
                    lanModeAMIPanel.load();
                    contentPanel.add(lanModeAMIPanel);
                } catch (Exception e){}
            }
            
        }else if (IPMIMessagingCommand.isATENGUID(Session.guid)){
            if (lanModePanel == null){
                lanModePanel = new LANModePanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0]);
                
                try
                {
                    lanModePanel.load();
                    contentPanel.add(lanModePanel);
                } catch (Exception e){}
            }
            // For product ID bytes 6 and 10 the ATEN panel is removed again. This runs on every
            // call and has no effect when the panel was never added.
            if (Session.productID[0] == 6 && Session.productID[1] == 10)
            {
                contentPanel.remove(lanModePanel);
            }
        }
        
        // A new fan mode panel is built and loaded on every preset call for these GUIDs; load
        // failures are ignored.
        if (IPMIMessagingCommand.isAMIX9GUID(Session.guid) || IPMIMessagingCommand.isATENGUID(Session.guid))
        {
            fanModePanel = new FanModePanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0]);
            try
            {
                fanModePanel.load();
            } catch (Exception e)
            {
            }
        }
        // Recreated on each call so that the request builder matches the current session.
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);
        // Later calls skip the reload but still reset Session.Loading to -1.
        if (bLoaded)
        {
            Session.Loading = -1;
            return;
        }
        // TabId must be captured before reload, which writes it back into Session.Loading.
        TabId = Session.Loading;
        reload();
        bLoaded = true;
        Session.Loading = -1;
    }

    /**
     * Sends later status text to another label.
     */
    public void setXMessgage(JLabel Messgage)
    {
        Message = Messgage;
    }

    /**
     * Reads LAN parameters one request at a time and writes each decoded value into its field and
     * baseline. Each exchange (build, send, parse) runs inside synchronized(Session) plus
     * lockout/releaselock. No other request can interleave within one exchange, but others may run
     * between parameters. A failed read leaves that field and baseline untouched.
     */
    private void GetLANConfiguration()
    {
        byte[] targetLun =
        {
            0x02
        };
        // Receives the encoded request from RMCPSetup; retBufferSize[0] receives its length.
        byte[] retraw = new byte[256];
        // Request data in the IPMI Get LAN Configuration Parameters layout: channel 1, then the
        // parameter selector (overwritten each round from p), then zero set and block selectors.
        byte[] channelNumber =
        {
            (byte) 1, (byte) 3, (byte) 0, (byte) 0
        };
        int[] retBufferSize = new int[1];
        // Selectors read: 3 IP, 5 MAC, 6 subnet mask, 12 gateway IP, 13 gateway MAC, 20 VLAN, and
        // 4 IP source. IP source comes last, so the DHCP state is applied to fields that are
        // already filled.
        byte[] p =
        {
            (byte) 3, (byte) 5, (byte) 6, (byte) 12, (byte) 13, (byte) 20, (byte) 4
        };
        Vector request = new Vector(1);
        for (int k = 0; k < p.length; k++)
        {
            synchronized (Session)
            {
                // Paired with releaselock at the end of this block. The sequence number and
                // session ID added next are read while the lock is held.
                Session.lockout();
                request.removeAllElements();
                request.addElement(targetLun);
                request.addElement(Session.SessionSeq);
                request.addElement(Session.SessionID);
                channelNumber[1] = p[k];
                request.addElement(channelNumber);
                SIP = Session.SIP;
                switch (p[k])
                {
                    case (byte) 3:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_IP_Address"));
                        break;
                    case (byte) 4:
                        Message.setText("Getting IP Source");
                        break;
                        
                    case (byte) 5:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_MAC_Address"));
                        break;
                    case (byte) 6:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_Subnet_Mask"));
                        break;
                    case (byte) 12:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_Default_Gateway_Address"));
                        break;
                    case (byte) 13:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_Default_Gateway_MAC_Address"));
                        break;
                    case (byte) 20:
                        Message.setText(L.t("Getting VLAN Configuration"));
                        break;
                }
                // The same call as in SetLANConfiguration except for the third argument, which is
                // 2 here and 1 there. The encoded request lands in retraw.
                rmcpPacket.RMCPSetup((byte) 7, (byte) 48, (byte) 2, (byte) 65, request, Session, retraw, retBufferSize);
                // The sequence number advances only after a send that returns true; otherwise the
                // matching failure message is shown.
                if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, retraw, retBufferSize[0], true))
                {
                    Session.IncreaseSessionSeq();
                    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                    // A zero completion code means success; the parameter data is element 1 of
                    // retValue.
                    if (rmcpPacket.compeletecode == (byte) 0x00)
                    {
                        byte[] data = (byte[]) rmcpPacket.retValue.get(1);
                        switch (p[k])
                        {
                            case (byte) 3:
                                // Each byte is masked with 0xFF so that 192 prints as 192 rather
                                // than -64; the bytes appear in the order received.
                                IPAddress = (data[0] & 0xFF) + "." + (data[1] & 0xFF) + "." + (data[2] & 0xFF) + "." + (data[3] & 0xFF);
                                jIPAddress.setText(IPAddress);
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_IP_Address"));
                                break;
                            case 4: 

                                // IP source 1 is treated as static and 2 as DHCP. Any other value
                                // leaves the checkbox, field states and isDHCP unchanged.
                                if (data[0] == 1)
                                {
                                    jDHCPCheckBox.setSelected(false);
                                    setDHCPUIStatus(false);
                                    isDHCP = false;
                                }
                                else if (data[0] == 2)
                                {
                                    jDHCPCheckBox.setSelected(true);
                                    setDHCPUIStatus(true);
                                    isDHCP = true;
                                }
                                
                                break;

                            case (byte) 5:
                                MACAddress = ByteToMAC(data, 0);
                                jMACAddress.setText(MACAddress);
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_MAC_Address"));
                                break;
                            case (byte) 6:
                                NetMask = (data[0] & 0xFF) + "." + (data[1] & 0xFF) + "." + (data[2] & 0xFF) + "." + (data[3] & 0xFF);
                                jNetMask.setText(NetMask);
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_Subnet_Mask"));
                                break;
                            case (byte) 12:
                                Gateway = (data[0] & 0xFF) + "." + (data[1] & 0xFF) + "." + (data[2] & 0xFF) + "." + (data[3] & 0xFF);
                                jGateway.setText(Gateway);
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_Default_Gateway_Address"));
                                break;
                            case (byte) 13:
                                GWMAC = ByteToMAC(data, 0);
                                jGWMAC.setText(GWMAC);
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_Default_Gateway_MAC_Address"));
                                break;

                            case (byte) 20:
                            {
                                // data[0] supplies the low 8 bits of the ID, and data[1] supplies
                                // the enable flag in bit 7 plus ID bits 8–11. For example, {0x2C,
                                // 0x81} decodes as enabled with (1 << 8) + 44 = 300, and {0x64,
                                // 0x00} as disabled with ID 100.
                                byte highOrderByte = data[0];
                                byte lowOrderByte = data[1];
                                //VLan is enabled
                                isEnableVLAN = ((byte)(lowOrderByte & (byte)0x80))==(byte)0x80;

                                int vlan =  ((0x0f & (int)lowOrderByte) << 8)+
                                            (0xff & (int)highOrderByte);

                                jVLANIsEnabledCheckBox.setSelected(isEnableVLAN);
                                jVLANTagTextField.setText(""+vlan);
                                vlanTag = ""+vlan;

                                // The tag field is editable only while VLAN is enabled, the same
                                // rule the checkbox listener in initComponents applies.
                                if(isEnableVLAN)
                                {
                                    jVLANTagTextField.setEditable(true);
                                } else
                                {
                                    jVLANTagTextField.setEditable(false);
                                }
                            }
                        }
                    }
                    else
                    {
                        switch (p[k])
                        {
                            case (byte) 3:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_IP_Address"));
                                break;
                            case (byte) 5:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_MAC_Address"));
                                break;
                            case (byte) 6:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_MAC_Address"));
                                break;
                            case (byte) 12:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Default_Gateway_Address"));
                                break;
                            case (byte) 13:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Default_Gateway_MAC_Address"));
                                break;
                        }
                    }
                }
                else
                {
                    switch (p[k])
                    {
                        case (byte) 3:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_IP_Address"));
                            break;
                        case (byte) 5:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_MAC_Address"));
                            break;
                        case (byte) 6:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_MAC_Address"));
                            break;
                        case (byte) 12:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Default_Gateway_Address"));
                            break;
                        case (byte) 13:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Default_Gateway_MAC_Address"));
                            break;
                    }
                }
                // Released inside the monitor, once per parameter.
                Session.releaselock();
            }
        }
    }

    /**
     * Reads the community string and the destination count, then each destination's address pair,
     * and rebuilds the SNMP table around the new data. Everything runs on the calling thread,
     * including the Swing table work.
     */
    private void GetSNMPConfiguration()
    {
        byte[] targetLun =
        {
            (byte) 2
        };
        byte[] retraw = new byte[256];
        // The same layout as the LAN read: channel 1, selector, set selector, block selector. Byte
        // 2 later carries the destination number.
        byte[] parameter =
        {
            (byte) 1, (byte) 3, (byte) 0, (byte) 0
        };
        int[] retBufferSize = new int[1];
        int i = 0;
        byte[] selectors =
        {
            (byte) 16, (byte) 17
        };
        Vector request = new Vector(1);
        // Zeroed so that a failed count read leaves no destinations to fetch and, for the vendor
        // flags, an empty table.
        iNumRec = 0;
        for (int k = 0; k < selectors.length; k++)
        {
            synchronized (Session)
            {
                Session.lockout();
                request.removeAllElements();
                request.addElement(targetLun);
                request.addElement(Session.SessionSeq);
                request.addElement(Session.SessionID);
                parameter[1] = selectors[k];
                request.addElement(parameter);
                SIP = Session.SIP;
                switch (selectors[k])
                {
                    case (byte) 16:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_SNMP_Community"));
                        break;
                    case (byte) 17:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_Number_of_SNMP_Alerting_Destinations"));
                        break;
                }
                rmcpPacket.RMCPSetup((byte) 7, (byte) 48, (byte) 2, (byte) 65, request, Session, retraw, retBufferSize);
                if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, retraw, retBufferSize[0], true))
                {
                    Session.IncreaseSessionSeq();
                    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                    if (rmcpPacket.compeletecode == (byte) 0x00)
                    {
                        byte[] data = (byte[]) rmcpPacket.retValue.get(1);
                        switch (selectors[k])
                        {
                            case (byte) 16:
                                // The whole reply is decoded with the platform charset. The field
                                // shows it trimmed, while BKCommunity keeps it untrimmed,
                                // including any padding bytes.
                                ByteArrayOutputStream communityStream = new ByteArrayOutputStream();
                                communityStream.write(data, 0, data.length);
                                jCommunity.setText(communityStream.toString().trim());
                                BKCommunity = communityStream.toString();
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_SNMP_Community"));
                                break;
                            case (byte) 17:
                                // Only the low 4 bits count, so the number is 0–15 and fits the
                                // 15-row arrays; for example, 0x14 gives 4.
                                i = (byte) (data[0] & 0xF);
                                iNumRec = i;
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_Number_of_SNMP_Alerting_Destinations"));
                                break;
                        }
                    }
                    else
                    {
                        switch (selectors[k])
                        {
                            case (byte) 16:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Community"));
                                break;
                            case (byte) 17:
                                Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Number_of_SNMP_Alerting_Destinations"));
                                break;
                        }
                    }
                }
                else
                {
                    switch (selectors[k])
                    {
                        case (byte) 16:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Community"));
                            break;
                        case (byte) 17:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Number_of_SNMP_Alerting_Destinations"));
                            break;
                    }
                }
                Session.releaselock();
            }
        }
        // New arrays are made on each load, and every cell starts as "" so that unread rows show
        // blank text instead of null.
        SNMPServers = new String[15][2];
        BKSNMPServers = new String[15][2];
        for (int m = 0; m < 15; m++)
        {
            SNMPServers[m][0] = "";
            SNMPServers[m][1] = "";
            BKSNMPServers[m][0] = "";
            BKSNMPServers[m][1] = "";
        }
        // j is the next free row and advances only on a successful read. After a failed
        // destination read, later destinations move up a row, so row m no longer matches
        // destination m + 1, which the update writes to.
        int j = 0;
        for (int n = 1; n <= iNumRec; n++)
        {
            synchronized (Session)
            {
                Session.lockout();
                request.removeAllElements();
                request.addElement(targetLun);
                request.addElement(Session.SessionSeq);
                request.addElement(Session.SessionID);
                // Selector 0x13 (19, destination addresses) with set selector n, for n = 1 ..
                // iNumRec.
                parameter[1] = (byte) 0x13;
                parameter[2] = (byte) (n & 0xFF);
                request.addElement(parameter);
                SIP = Session.SIP;
                Message.setText(L.t("bmc.Getting_LAN_Configuration_SNMP_Alerting_Destinations_-_") + (n + 1));
                rmcpPacket.RMCPSetup((byte) 7, (byte) 48, (byte) 2, (byte) 65, request, Session, retraw, retBufferSize);
                if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, retraw, retBufferSize[0], true))
                {
                    Session.IncreaseSessionSeq();
                    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                    if (rmcpPacket.compeletecode == (byte) 0x00)
                    {
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_SNMP_Alerting_Destinations_-_") + (n + 1));
                        byte[] data = (byte[]) rmcpPacket.retValue.get(1);
                        // Reply layout: byte 0 is the set selector, bytes 1–2 are not used here,
                        // bytes 3–6 are the IP and bytes 7–12 the MAC. jUpdateSNMPActionPerformed
                        // writes the same layout.
                        String str = (data[3] & 0xFF) + "." + (data[4] & 0xFF)
                                + "." + (data[5] & 0xFF) + "." + (data[6] & 0xFF);
                        SNMPServers[j][0] = str;
                        BKSNMPServers[j][0] = str;
                        str = ByteToMAC(data, 7);
                        SNMPServers[j][1] = str;
                        BKSNMPServers[j][1] = str;
                        j++;
                    }
                    else
                    {
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Alerting_Destinations_-_") + (n + 1));
                    }
                }
                else
                {
                    Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Alerting_Destinations_-_") + (n + 1));
                }
                Session.releaselock();
            }
        }
        String[] toolTips =
        {
            L.t("bmc.SNMP_trap_receivers_IP_address"),
            L.t("bmc.SNMP_trap_receivers_MAC_address"),};
        // The array model from this constructor is replaced at once by dataModel, which reads the
        // same SNMPServers field. The new table is then installed in the scroll pane, and the pane
        // is made visible.
        jSNMPTable = new JTable(SNMPServers, ColumnHead);
        // 0 is AUTO_RESIZE_OFF, so the preferred widths set below are kept.
        jSNMPTable.setAutoResizeMode(0);
        jSNMPTable.setModel(dataModel);
        jScrollPane1.setVisible(true);
        // The header picks a tooltip per column from toolTips and falls back to the default text
        // anywhere else.
        ToolTipHeader header = new ToolTipHeader(jSNMPTable.getColumnModel());
        header.setToolTipStrings(toolTips);
        header.setToolTipText("Default ToolTip TEXT");
        jSNMPTable.setTableHeader(header);
        jSNMPTable.getColumn(L.t("bmc.IP_Address")).setPreferredWidth(140);
        jSNMPTable.getColumn(L.t("bmc.MAC_Address")).setPreferredWidth(140);
        jSNMPTable.setFont(new Font("Courier New", 0, 12));
        jSNMPTable.setForeground(Color.blue);
        jScrollPane1.setViewportView(jSNMPTable);
        // A default SizeRequirements has zero minimum, preferred and maximum sizes. These calls
        // therefore squeeze the MAC column to width zero for these BMC types, and the IP column is
        // widened to 200 instead.
        if ((Session.isPeppercon) || (Session.isAMI) || (Session.isATEN))
        {
            SizeRequirements sizeRequirements = new SizeRequirements();
            TableColumn macColumn = jSNMPTable.getColumnModel().getColumn(1);
            SizeRequirements arraySR = new SizeRequirements();
            arraySR.preferred = macColumn.getPreferredWidth();
            arraySR.minimum = macColumn.getMinWidth();
            arraySR.maximum = macColumn.getMaxWidth();
            macColumn.setMinWidth(sizeRequirements.minimum);
            macColumn.setMaxWidth(sizeRequirements.maximum);
            macColumn.setPreferredWidth(sizeRequirements.preferred);
            jSNMPTable.getColumn(L.t("bmc.IP_Address")).setPreferredWidth(200);
        }
    }

    /**
     * Sends one Set LAN Configuration request: the {channel 1, selector} pair followed by the
     * given data bytes. The completion code is only logged and callers get no result, so their
     * "done" messages appear whatever the BMC answered.
     */
    private void SetLANConfiguration(byte LANPArameterSelectorNumber, byte[] SetBuffer)
    {
        byte[] targetLun =
        {
            (byte) 2
        };
        byte[] retraw = new byte[256];
        byte[] parameter =
        {
            (byte) 1, (byte) 0,};
        int[] retBufferSize = new int[1];

        int i = 0;
        int m = 0;
        Vector request = new Vector(1);

        synchronized (Session)
        {
            Session.lockout();
            request.removeAllElements();
            request.addElement(targetLun);
            request.addElement(Session.SessionSeq);
            request.addElement(Session.SessionID);
            parameter[1] = LANPArameterSelectorNumber;
            request.addElement(parameter);
            request.addElement(SetBuffer);
            SIP = Session.SIP;
            rmcpPacket.RMCPSetup((byte) 7, (byte) 48, (byte) 1, (byte) 65, request, Session, retraw, retBufferSize);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, retraw, retBufferSize[0], true))
            {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == (byte) 0x00)
                {
                }
                Logger.writeLog("code =" + rmcpPacket.compeletecode);
            }
            Session.releaselock();
        }
    }

    /**
     * Sends an ASCII command in pieces of 36 characters and returns whether the last piece was
     * accepted. Failures of earlier pieces neither stop the loop nor change the result. An empty
     * command sends nothing and returns false.
     */
    private boolean LongAsciiCmd(String Command)
    {
        boolean bCompelete = false;
        int iOffset;
        Vector[] out = new Vector[1];
        iOffset = 0;
        boolean bStart = true;
        while (Command.length() > 0)
        {
            boolean bStop = false;
            // For 80 characters: piece 1 is 0–35 with the start flag and value 80 (the total
            // length); piece 2 is 36–71 with value 36 (its offset); piece 3 is the last 8
            // characters with value 72 and the stop flag. A command of 36 characters or fewer goes
            // out as one piece with both flags and value 0.
            if (Command.length() > 36)
            {
                String sub = Command.substring(0, 36);
                if (bStart)
                {
                    bCompelete = _LongAsciiCmd(sub, bStart, bStop, Command.length());
                }
                else
                {
                    bCompelete = _LongAsciiCmd(sub, bStart, bStop, iOffset);
                }
                Command = Command.substring(36);
                iOffset += 36;
                bStart = false;
            }
            else
            {
                bCompelete = _LongAsciiCmd(Command, bStart, true, iOffset);
                Command = "";
            }

        }

        return bCompelete;
    }

    /**
     * Sends one piece after a two-byte header. Byte 0 holds bits 8–15 of TotalLen with 0x80
     * (start) and 0x40 (stop) ORed in; byte 1 holds the low 8 bits. For example, start with 80
     * gives {0x80, 0x50}, and 300 with no flags gives {0x01, 0x2C}. Returns true only on
     * completion code 0. It holds the session lock but not the Session monitor.
     */
    private boolean _LongAsciiCmd(String SubCommand, boolean bStart, boolean bStop, int TotalLen)
    {
        boolean bCompelete = false;
        int iLen;
        byte[] targetLun1 =
        {
            0x00
        };
        byte[] retraw = new byte[256];
        int[] retBufferSize = new int[1];
        int iOffset = 0;
        Vector request = new Vector(1);
        iLen = SubCommand.length();
        byte[] body = new byte[iLen + 2];
        body[0] = (byte) ((TotalLen >> 8) & 0xFFF);
        body[0] |= (byte) ((bStart ? 0x80 : 0) | (bStop ? 0x40 : 0));
        body[1] = (byte) (TotalLen & ~0);

        // The body was sized from the character count, so this copy assumes one byte per
        // character, as with ASCII text.
        System.arraycopy(SubCommand.getBytes(), 0, body, 2, iLen);

        Session.lockout();

        request.addElement(targetLun1);
        request.addElement(Session.SessionSeq);
        request.addElement(Session.SessionID);
        request.addElement(body);

        SIP = Session.SIP;

        rmcpPacket.RMCPSetup((byte) 7, (byte) 32, (byte) 48, (byte) 0, request, Session, retraw, retBufferSize);

        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, retraw, retBufferSize[0], true))
        {
            Session.IncreaseSessionSeq();
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == (byte) 0x00)
            {
                bCompelete = true;
            }
        }
        Session.releaselock();
        return bCompelete;
    }

    /**
     * Fetches the reply to a command sent by LongAsciiCmd, one segment at a time, holding the
     * session lock for the whole exchange. Each round appends the reply text and stops once the
     * first reply byte has bit 0x40 set. On return, out holds {two-byte total length, text}. The
     * result is true if any round returned completion code 0.
     */
    private boolean LongAsciiCmdGo(Vector out)
    {
        boolean bCompelete = false;
        byte[] targetLun =
        {
            0x00
        };
        byte[] retraw = new byte[256];
        int[] retBufferSize = new int[1];
        int iOffset = 0;
        Vector request = new Vector(1);
        Vector result = new Vector(1);
        byte MappingState;

        String result2 = "";

        byte[] body =
        {
            (byte) 0x00, (byte) 0x00
        };

        Session.lockout();

        request.addElement(targetLun);
        request.addElement(Session.SessionSeq);
        request.addElement(Session.SessionID);
        request.addElement(body);

        SIP = Session.SIP;

        MappingState = 0x00;

        // A round whose send returns false leaves MappingState unchanged, so the loop asks again.
        do
        {

            rmcpPacket.RMCPSetup((byte) 7, (byte) 32, (byte) 48, (byte) 0, request, Session, retraw, retBufferSize);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, retraw, retBufferSize[0], true))
            {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == (byte) 0x00)
                {
                    // Unlike the other request methods, this one advances the sequence number only
                    // on completion code 0.
                    Session.IncreaseSessionSeq();
                    result = rmcpPacket.retValue;
                    bCompelete = true;
                }
                MappingState = ((byte[]) result.get(0))[0];
                result2 += (String) result.get(1);
            }
            // The next request carries the number of characters received so far. The low byte is
            // replaced and the high byte is ORed in; for example, after 300 characters with a zero
            // first byte, the body becomes {0x01, 0x2C}.
            body[0] |= (byte) (result2.length() >> 8 & ~0);
            body[1] = (byte) (result2.length() & ~0);
            request.removeAllElements();
            request.addElement(targetLun);
            request.addElement(Session.SessionSeq);
            request.addElement(Session.SessionID);
            request.addElement(body);

        }
        while ((MappingState & 0x40) == 0);   // Not yet last segment

        Session.releaselock();

        // After the loop, the body is rewritten with the total length in the same two-byte
        // encoding.
        body[0] = (byte) (result2.length() >> 8 & ~0);
        body[1] = (byte) (result2.length() & ~0);

        out.removeAllElements();

        out.addElement(body);
        out.addElement(result2);

        return bCompelete;
    }

    /**
     * Builds every widget and places it at absolute coordinates. The Update and Refresh buttons
     * start disabled, and reload enables them after loading. Nothing here reads the session, so it
     * can run before preset.
     */
    private void initComponents()
    {
        Font localFont = new Font("default", 0, 11);
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jIPAddress = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jMACAddress = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jNetMask = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jGateway = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jGWMAC = new javax.swing.JTextField();
        jUpdateLAN = new javax.swing.JButton();
        jDHCPCheckBox = new javax.swing.JCheckBox();
        jLabel10 = new javax.swing.JLabel();
        jALERT = new javax.swing.JPanel();
        jUpdateSNMP = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jCommunity = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jSNMPTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jRS232 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jPPPInit = new javax.swing.JTextField();
        jUpdateRS232 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jRefresh = new javax.swing.JButton();
        jVLANLabel = new javax.swing.JLabel();
        jVLANTagTextField = new javax.swing.JTextField();
        jVLANIsEnabledCheckBox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        //======== contentPanel ========
        {
            contentPanel = new JPanel();
            // Three rows and 0 columns: the grid keeps three rows and adds columns as components
            // arrive, so five components give two columns.
            contentPanel.setLayout(new GridLayout(3, 0));
        }
        add(contentPanel, BorderLayout.NORTH);

        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel5.setBorder(new javax.swing.border.TitledBorder(null, L.t("bmc.BMC_LAN_Configuration"), 0, 2, localFont, java.awt.Color.BLUE));
        jLabel4.setText(L.t("bmc.IP_Address"));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jPanel5.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 30, 80, -1));
        jIPAddress.setForeground(java.awt.Color.blue);
        jPanel5.add(jIPAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 110, -1));
        jLabel5.setText(L.t("bmc.LAN_MAC"));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jPanel5.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 30, 90, -1));
        jMACAddress.setForeground(java.awt.Color.blue);
        jPanel5.add(jMACAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 30, 110, -1));
        jLabel6.setText(L.t("bmc.Subnet_Mask"));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jPanel5.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 80, -1));
        jNetMask.setForeground(java.awt.Color.blue);
        jPanel5.add(jNetMask, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 90, 110, -1));

        jVLANLabel.setText("VLAN Tag");
        jVLANLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jPanel5.add(jVLANLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 80, -1));
        jVLANTagTextField.setForeground(java.awt.Color.blue);
        jPanel5.add(jVLANTagTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 120, 110, -1));

        jVLANIsEnabledCheckBox.setText("Enable VLAN tagging");
        jPanel5.add(jVLANIsEnabledCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(215, 120, 150, -1));

        // Keeps the tag field editable only while the box is ticked. The LAN update still sends
        // the tag when VLAN is being disabled.
        jVLANIsEnabledCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                if(jVLANIsEnabledCheckBox.isSelected())
                {
                    jVLANTagTextField.setEditable(true);
                }
                else
                {
                    jVLANTagTextField.setEditable(false);
                }
            }
        });

        jLabel7.setText(L.t("bmc.Gateway_IP"));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jPanel5.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 80, -1));
        jGateway.setForeground(java.awt.Color.blue);
        jPanel5.add(jGateway, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, 110, -1));
        jLabel8.setText(L.t("bmc.Gateway_MAC"));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jPanel5.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 60, 90, -1));
        jGWMAC.setForeground(java.awt.Color.blue);
        jPanel5.add(jGWMAC, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 60, 110, -1));
        jUpdateLAN.setText(L.t("bmc.Update"));
        jUpdateLAN.setEnabled(false);
        jUpdateLAN.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jUpdateLANActionPerformed(evt);
            }
        });

        jPanel5.add(jUpdateLAN, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 30, -1, -1));

        // Ticking only changes which fields are enabled; the LAN update sends the new IP source.
        jDHCPCheckBox.setText("DHCP");
        jDHCPCheckBox.setEnabled(true);
        jDHCPCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jDHCPActionPerformed(evt);
            }
        });
        jPanel5.add(jDHCPCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 60, -1, -1));

        jLabel10.setText(L.t("bmc.LAN_MAC_must_be_correct_while_update"));
        jLabel10.setForeground(java.awt.Color.magenta);
        jLabel10.setBackground(java.awt.Color.white);
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setBorder(new javax.swing.border.EtchedBorder());
        jLabel10.setOpaque(true);
        jPanel5.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 90, 260, -1));

        contentPanel.add(jPanel5);
        jALERT.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jALERT.setBorder(new javax.swing.border.TitledBorder(null, L.t("bmc.SNMP"), 0, 2, localFont, java.awt.Color.BLUE));
        jUpdateSNMP.setText(L.t("bmc.Update"));
        jUpdateSNMP.setEnabled(false);
        jUpdateSNMP.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jUpdateSNMPActionPerformed(evt);
            }
        });

        jALERT.add(jUpdateSNMP, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 20, -1, -1));
        jLabel1.setText(L.t("bmc.Community"));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jALERT.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 120, -1));

        jLabel2.setText(L.t("bmc.SNMP_Trap_Receivers"));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jALERT.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 45, -1, -1));

        jCommunity.setForeground(java.awt.Color.blue);
        jALERT.add(jCommunity, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 150, -1));

        jPanel6.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(278, 105));

        jSNMPTable.setForeground(java.awt.Color.blue);
        jSNMPTable.setFont(new java.awt.Font("Courier New", 0, 12));
        jSNMPTable.setPreferredSize(new java.awt.Dimension(278, 105));
        jSNMPTable.setPreferredScrollableViewportSize(new java.awt.Dimension(278, 105));
        jScrollPane1.setViewportView(jSNMPTable);

        jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jALERT.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 45, 278, -1));

        contentPanel.add(jALERT);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // The RS232 panel, hidden by the constructor, and the Refresh row share the bottom area.
        jRS232.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jRS232.setBorder(new javax.swing.border.TitledBorder("RS232 / MODEM"));
        jLabel3.setText("Baud Rate");
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jRS232.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 120, -1));

        jComboBox1.setBackground(java.awt.Color.white);
        jRS232.add(jComboBox1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, 130, -1));
        jLabel9.setText("Modem Init String");
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jRS232.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 80, 120, -1));
        jRS232.add(jPPPInit, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 80, 130, -1));
        jUpdateRS232.setText("Update");
        jUpdateRS232.setEnabled(false);
        jUpdateRS232.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jUpdateRS232ActionPerformed(evt);
            }
        });

        jRS232.add(jUpdateRS232, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 40, -1, -1));

        jPanel2.add(jRS232, java.awt.BorderLayout.CENTER);

        jRefresh.setText(L.t("bmc.Refresh"));
        jRefresh.setEnabled(false);
        jRefresh.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRefreshActionPerformed(evt);
            }
        });

        jPanel3.add(jRefresh);

        jPanel2.add(jPanel3, java.awt.BorderLayout.SOUTH);

        add(jPanel2, java.awt.BorderLayout.SOUTH);
    }

    /**
     * The model receives this panel now and its IPMI config later, in updateConfigurationPanel.
     */
    private void initModels()
    {
        configModel = new BMC_Manage20ConfigModel(this, null);
    }

    /**
     * Copies the address, user, password and first MaxLevel entry from Session into a new library
     * config. The PEF helpers below build the same config inline.
     */
    private IPMIInterfaceConfig getIPMIConfig()
    {
        IPMIInterfaceConfig ic = new IPMIInterfaceConfig();
        ic.setIp(Session.SIP);
        ic.setUserName(Session.userID);
        ic.setPassword(new String(Session.UserPassword));
        ic.setPrivilege(Session.MaxLevel[0]);
        return ic;
    }

    /**
     * Builds the backup/restore box, hidden until updateConfigurationPanel finds support. Both
     * buttons share m as their listener.
     */
    private void initConfigurationPanel(BMC_Manage20ConfigModel m)
    {
        configurationPanel = new JPanel();
        configurationPanel.setVisible(false);
        configurationPanel.setBorder(
            new javax.swing.border.TitledBorder(null, 
                L.t("bmc.BMC_CONFIGURATION_MANIPULATION"), 
                0, 2, 
                new java.awt.Font("default", 0, 11),
                java.awt.Color.BLUE));

        configurationPanel.setLayout(new java.awt.GridLayout(2, 1));
        configurationPanel.add(new JLabel("Backup/Restore configuration data"));
        JPanel temp = new JPanel();
        temp.setLayout(new FlowLayout(FlowLayout.LEFT));

        backupButton = new JButton("Backup");
        backupButton.addActionListener(m);
        backupButton.setToolTipText("Backup configuration");
        temp.add(backupButton);

        restoreButton = new JButton("Restore");
        restoreButton.addActionListener(m);
        restoreButton.setToolTipText("Restore configuration");
        temp.add(restoreButton);

        configurationPanel.add(temp);
    }
    
    /**
     * Make Backup/Restore configuration container visible if supported,
     * invisible if not.
     * 
     */
    private void updateConfigurationPanel()
    {
        // When there is no panel, no controller or no started interface, the visibility is left as
        // it was and the model gets no config.
        if (configurationPanel == null)
        {
            return;
        }

        IPMIInterfaceConfig ic = getIPMIConfig();
        ISessionController sc = IPMIVersion.getSessionController(ic);
        IPMIOEMCommand oemcmd = new IPMIOEMCommand(null);
        if (sc == null)
        {
            return;
        }

        IPMINetworkInterface ipmini = sc.startup(ic);
        if (ipmini == null)
        {
            return;
        }

        oemcmd.setIPMIInterface(ipmini);

        if (oemcmd.isBackupAndRestoreFuncExist())
        {
            configurationPanel.setVisible(true);
        }
        else
        {
            configurationPanel.setVisible(false);
        }
        // The library session is closed before the model is handed the config, so the model
        // receives the config, not an open interface.
        sc.closeSession();

        configModel.setIPMIConfig(ic);
    }

    /**
     * Runs on the event thread. For each property whose new value differs from BKSetting, it sends
     * a propset command and, if accepted, reads the reply. BKSetting takes the new value whether
     * or not the command was accepted.
     */
    private void jUpdateRS232ActionPerformed(java.awt.event.ActionEvent evt)
    {
        String[] Field =
        {
            "BAUDRATE", "PPP_INIT"
        };
        int i;
        int j;
        String Name;
        String Value;
        Vector request = new Vector(1);
        Session.Loading = TabId;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        for (j = 0; j < Field.length; j++)
        {
            Name = Field[j];
            Value = "";
            switch (j)
            {
                case 0:
                    i = jComboBox1.getSelectedIndex();
                    // Baud rates go out as lowercase hex with a 0x prefix, the form reloadRS232
                    // parses back; for example, 115200 becomes "0x1c200".
                    Value = "0x" + Integer.toHexString(BRate[i]);
                    break;
                case 1:
                    Value = jPPPInit.getText();
                    break;
            }
            if (Value.compareTo(BKSetting[j]) != 0)
            {
                // The command is propset, the name and the value, each followed by 0x07; for
                // example, propset, BAUDRATE, 0x2580 for 9600.
                if (LongAsciiCmd("propset" + (char) 0x07 + Name + (char) 0x07 + Value + (char) 0x07))
                {
                    LongAsciiCmdGo(request);
                }
                BKSetting[j] = Value;
            }

        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        Message.setText("RS232 Information Update done");
        Session.Loading = -1;
    }

    /**
     * Works on a background thread. It sends the community if it changed, then writes every table
     * row that has an IP as destination m + 1 and applies the vendor-specific alert setup. If
     * anything was sent, it reloads the SNMP data from the BMC.
     */
    private void jUpdateSNMPActionPerformed(java.awt.event.ActionEvent evt)
    {
        new Thread()
        {
            public void run()
            {
                int i;
                int j;
                int k;
                int m;
                String value;
                Session.Loading = TabId;
                Cursor curCursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(curCursor);
                int Modified = 0;
                Vector[] return2 = new Vector[1];
                String strOne = new String();

                if (jCommunity.getText().compareTo(BKCommunity) != 0)
                {
                    // The community goes out as exactly 18 bytes, truncated or zero-padded;
                    // "public" becomes 6 text bytes plus 12 zeros.
                    byte[] Communitybody = new byte[18];
                    byte[] communityText = jCommunity.getText().getBytes();
                    System.arraycopy(communityText, 0, Communitybody, 0, Math.min(communityText.length, Communitybody.length));
                    SetLANConfiguration((byte) 16, Communitybody);
                    Modified = 1;
                }

                // One 13-byte buffer is reused. Every row that is written overwrites all 13 bytes,
                // so nothing from the previous row carries over.
                byte[] DestinationCfg = new byte[13];
                for (m = 0; m < jSNMPTable.getRowCount(); m++)
                {
                    // Row m becomes destination m + 1, masked to 4 bits; the table has at most 15
                    // rows, so the values run from 1 to 15.
                    DestinationCfg[0] = (byte) ((m + 1) & 0xf);
                    DestinationCfg[2] = (byte) 0x00;
                    DestinationCfg[1] = (byte) 0x00;
                    value = (String) jSNMPTable.getValueAt(m, 0);
                    // Rows with an empty IP are skipped and left as they are on the BMC. Rows
                    // whose IP or MAC fails to parse are skipped after the parser shows its
                    // dialog.
                    if ((value != null) && (value.length() != 0))
                    {
                        byte[] destinationIP = IPToByte(value);
                        if (destinationIP == null)
                        {
                            continue;
                        }
                        System.arraycopy(destinationIP, 0, DestinationCfg, 3, 4);
                        String macValue = (String) jSNMPTable.getValueAt(m, 1);
                        if ((macValue == null) || (macValue.length() == 0))
                        {
                            // A missing MAC is sent as all zeros.
                            macValue = "00:00:00:00:00:00";
                        }

                        byte[] destinationMAC = MACToByte(macValue);
                        if (destinationMAC == null)
                        {
                            continue;
                        }
                        System.arraycopy(destinationMAC, 0, DestinationCfg, 7, 6);
                        SetLANConfiguration((byte) 19, DestinationCfg);
                        if (Session.isPeppercon)
                        {
                            helpAddSNMPforPeppercon((byte) (m + 1));
                        } 
                        else if (Session.isAMI)
                        {
                            if (value.equals("0.0.0.0"))
                            {
                                helpAddSNMPforAMI((byte) (m + 1), false);
                            }
                            else
                            {
                                helpAddSNMPforAMI((byte) (m + 1), true);
                            }
                        }
                        else if (Session.isATEN)
                        {
                            if (value.equals("0.0.0.0"))
                            {
                                helpAddSNMPforATEN((byte) (m + 1), false);
                            }
                            else
                            {
                                helpAddSNMPforATEN((byte) (m + 1), true);
                            }
                        }
                        Modified = 1;
                    }
                }

                curCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(curCursor);

                // Reloading brings the table and the backup copies back in line with what the BMC
                // now holds.
                if (Modified != 0)
                {
                    reloadSNMPCfg();
                }
                Session.Loading = -1;
            }
        

        }.start();
    }

    /**
     * Opens a separate library session with the panel's credentials. It sets event filter entry 1,
     * the alert policy entry numbered by the destination, and that destination's type. &= does not
     * short-circuit, so every call runs even after one fails. Returns false if no interface
     * starts.
     */
    private boolean helpAddSNMPforPeppercon(byte Destination)
    {
        IPMIInterfaceConfig ic = new IPMIInterfaceConfig();
        ic.setIp(Session.SIP);
        ic.setUserName(Session.userID);
        ic.setPassword(new String(Session.UserPassword));
        ic.setPrivilege(Session.MaxLevel[0]);
        ISessionController sc = IPMIVersion.getSessionController(ic);
        IPMIPEFCommand pc = new IPMIPEFCommand(null);
        IPMILanCommand lan = new IPMILanCommand(null);

        IPMINetworkInterface ipmini = sc.startup(ic);
        if (ipmini == null)
        {
            return false;
        }

        pc.setIPMIInterface(ipmini);
        lan.setIPMIInterface(ipmini);

        boolean retVal = true;
        retVal &= pc.setDefaultEventFilterTableEntry((byte) 0x01, (byte) 0x00);
        retVal &= pc.setDefaultAlertPolicyTableEntry(Destination, (byte) 0x00, Destination);
        retVal &= lan.setDefaultPEFDestinationType(Destination);
        sc.closeSession();
        return retVal;
    }

    /**
     * Writes four alert policy entries per destination, numbered (Destination - 1) * 4 + c for c =
     * 1..4; destination 2 uses entries 5–8 with policy numbers 1–4. Enable writes them enabled
     * with 0x01; otherwise they are written disabled with 0x00. The destination type is then set.
     * The result is true only if all five calls succeed.
     */
    private boolean helpAddSNMPforAMI(byte Destination, boolean Enable)
    {
        IPMIInterfaceConfig ic = new IPMIInterfaceConfig();
        ic.setIp(Session.SIP);
        ic.setUserName(Session.userID);
        ic.setPassword(new String(Session.UserPassword));
        ic.setPrivilege(Session.MaxLevel[0]);
        ISessionController sc = IPMIVersion.getSessionController(ic);
        IPMIPEFCommand pc = new IPMIPEFCommand(null);
        IPMILanCommand lan = new IPMILanCommand(null);

        IPMINetworkInterface ipmini = sc.startup(ic);
        if (ipmini == null)
        {
            return false;
        }

        pc.setIPMIInterface(ipmini);
        lan.setIPMIInterface(ipmini);

        boolean retVal = true;
        boolean initailRetVal = true;

        for (int c = 1; c <= 4; c++)
        {
            if (Enable)
            {
                int ret = 0;
                int value = 0;
                initailRetVal &= pc.setAlertPolicyTableEntry(
                        (byte) (((Destination - 1) * 4) + c),
                        (byte) c,
                        true, //Enable
                        (byte) 0x01,
                        Destination);
            }
            else
            {
                initailRetVal &= pc.setAlertPolicyTableEntry(
                        (byte) (((Destination - 1) * 4) + c),
                        (byte) c,
                        false, //Disable
                        (byte) 0x00,
                        Destination);
            }
        }

        retVal &= lan.setDefaultPEFDestinationType(Destination);
        sc.closeSession();
        return retVal & initailRetVal;
    }

    /**
     * Uses entry destinationNumber + 1, so table row 0 (destination 1) uses event filter and alert
     * policy entry 2. An existing destination gets filter value 0x04; otherwise that filter entry
     * is disabled. The policy entry and destination type are set in both cases.
     */
    private boolean helpAddSNMPforATEN(byte destinationNumber, boolean destinationExist)
    {
        IPMIInterfaceConfig ic = new IPMIInterfaceConfig();
        ic.setIp(Session.SIP);
        ic.setUserName(Session.userID);
        ic.setPassword(new String(Session.UserPassword));
        ic.setPrivilege(Session.MaxLevel[0]);
        ISessionController sc = IPMIVersion.getSessionController(ic);
        IPMIPEFCommand pc = new IPMIPEFCommand(null);
        IPMILanCommand lan = new IPMILanCommand(null);

        IPMINetworkInterface ipmini = sc.startup(ic);
        if (ipmini == null)
        {
            return false;
        }

        pc.setIPMIInterface(ipmini);
        lan.setIPMIInterface(ipmini);

        boolean retVal = true;
        boolean eventRetVal = true;

        if (destinationExist)
        {
            eventRetVal &= pc.setDefaultEventFilterTableEntryForATEN((byte) (destinationNumber + 1),
                    (byte) 0x04);
        }
        else
        {
            eventRetVal &= pc.setDefaultDisableEventFilterTableEntryForATEN((byte) (destinationNumber + 1));
        }

        retVal &= pc.setDefaultAlertPolicyTableEntry((byte) (destinationNumber + 1), (byte) 0x04, destinationNumber);
        retVal &= lan.setDefaultPEFDestinationType(destinationNumber);
        sc.closeSession();
        return retVal & eventRetVal;
    }

    /**
     * Only updates which fields are enabled; nothing is sent until Update is pressed.
     */
    private void jDHCPActionPerformed(java.awt.event.ActionEvent evt)
    {
        boolean isDHCPChecked = jDHCPCheckBox.isSelected();
        setDHCPUIStatus(isDHCPChecked);
    }

    /**
     * The IP, MAC, gateway and netmask fields are greyed out while DHCP is ticked; the gateway MAC
     * and VLAN fields stay as they are.
     */
    public void setDHCPUIStatus(boolean isDHCP){
        jIPAddress.setEnabled(!isDHCP);
        jMACAddress.setEnabled(!isDHCP);
        jGateway.setEnabled(!isDHCP);
        jNetMask.setEnabled(!isDHCP);
    }

    /**
     * After Yes (0 is YES_OPTION), the work runs on a background thread. Each field is compared
     * with its baseline, and only changed ones are sent, in the order IP source, MAC, IP, netmask,
     * gateway, gateway MAC, VLAN. A field that fails to parse shows a dialog and is not sent. The
     * session is ended afterwards even if nothing changed.
     */
    private void jUpdateLANActionPerformed(java.awt.event.ActionEvent evt)
    {

        // Declining returns before any thread starts, so nothing is sent and the session stays
        // open.
        if (0 != JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("bmc.LAN_MAC_must_be_correct_while_update_Are_you_sure") + "\n This session will be terminated.", "", JOptionPane.YES_NO_OPTION))
        {
            return;
        }

        new Thread()
        {
            public void run()
            {
                int iCountDown;
                int j;
                int k;
                int m;
                // Session.Loading holds TabId while the update runs.
                Session.Loading = TabId;
                Cursor curCursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(curCursor);

                int bNeedToPropagatePropertiesToDSP = 0;

                // DHCP sends IP source 2 and static sends 1, the same codes GetLANConfiguration
                // reads.
                if (jDHCPCheckBox.isSelected() != isDHCP) {
                    byte dhcpData[] = new byte[1];

                    if(jDHCPCheckBox.isSelected()){
                        dhcpData[0] = 2;
                    }else{
                        dhcpData[0] = 1;
                    }
                    
                    Message.setText(L.t("Changing DHCP setting"));
                    SetLANConfiguration((byte) 4, dhcpData);
                    Message.setText(L.t("Changing DHCP setting done"));

                    bNeedToPropagatePropertiesToDSP = 1;
                }

                // The baselines were set to "" before the last read, so a field whose read failed
                // still counts as changed unless it is empty.
                if (jMACAddress.getText().compareTo(MACAddress) != 0)
                {
                    Message.setText(L.t("bmc.Changing_LAN_MAC_Address_in_BMC"));
                    byte[] MACAddressData = new byte[6];
                    byte[] parsedAddress = MACToByte(jMACAddress.getText());
                    if (parsedAddress != null)
                    {
                        System.arraycopy(parsedAddress, 0, MACAddressData, 0, 6);
                        SetLANConfiguration((byte) 5, MACAddressData);
                    }

                    bNeedToPropagatePropertiesToDSP = 1;
                    Message.setText(L.t("bmc.Changing_LAN_MAC_Address_in_BMC_done"));
                }
                if (jIPAddress.getText().compareTo(IPAddress) != 0)
                {
                    Message.setText(L.t("bmc.Changing_LAN_IP_Address_in_BMC"));
                    byte[] IPAddressData = new byte[4];
                    byte[] parsedAddress = IPToByte(jIPAddress.getText());
                    if (parsedAddress != null)
                    {
                        System.arraycopy(parsedAddress, 0, IPAddressData, 0, 4);
                        SetLANConfiguration((byte) 3, IPAddressData);
                    }

                    bNeedToPropagatePropertiesToDSP = 1;
                    Message.setText(L.t("bmc.Changing_LAN_IP_Address_in_BMC_done"));
                }
                if (jNetMask.getText().compareTo(NetMask) != 0)
                {
                    Message.setText(L.t("bmc.Changing_LAN_Netmask_in_BMC"));
                    byte[] IPAddressData = new byte[4];
                    byte[] parsedAddress = IPToByte(jNetMask.getText());
                    if (parsedAddress != null)
                    {
                        System.arraycopy(parsedAddress, 0, IPAddressData, 0, 4);
                        SetLANConfiguration((byte) 6, IPAddressData);
                    }

                    bNeedToPropagatePropertiesToDSP = 1;
                    Message.setText(L.t("bmc.Changing_LAN_Netmask_in_BMC_done"));
                }
                if (jGateway.getText().compareTo(Gateway) != 0)
                {
                    Message.setText(L.t("bmc.Changing_LAN_Default_Gateway_in_BMC"));
                    byte[] IPAddressData = new byte[4];
                    byte[] parsedAddress = IPToByte(jGateway.getText());
                    if (parsedAddress != null)
                    {
                        System.arraycopy(parsedAddress, 0, IPAddressData, 0, 4);
                        SetLANConfiguration((byte) 12, IPAddressData);
                    }

                    bNeedToPropagatePropertiesToDSP = 1;
                    Message.setText(L.t("bmc.Changing_LAN_Default_Gateway_in_BMC_done"));
                }
                if (jGWMAC.getText().compareTo(GWMAC) != 0)
                {
                    Message.setText(L.t("bmc.Changing_LAN_Default_Gateway_MAC_Address_in_BMC"));
                    byte[] IPAddressData = new byte[6];
                    byte[] parsedAddress = MACToByte(jGWMAC.getText());
                    if (parsedAddress != null)
                    {
                        System.arraycopy(parsedAddress, 0, IPAddressData, 0, 6);
                        SetLANConfiguration((byte) 13, IPAddressData);
                    }

                    bNeedToPropagatePropertiesToDSP = 1;
                    Message.setText(L.t("bmc.Changing_LAN_Default_Gateway_MAC_Address_in_BMC_done"));
                }

                //VLAN Tag Updation
                if(jVLANIsEnabledCheckBox.isSelected() != isEnableVLAN ||
                   jVLANTagTextField.getText().compareTo(vlanTag == null ? "" : vlanTag) != 0    )
                {

                    // Runs when the box or the text differs from what was read; these locals
                    // shadow the fields of the same names. A non-numeric tag leaves vlanTag at 0,
                    // which passes the range check, so isVLANTagValid is what stops the send.
                    boolean isVLANTagValid = true;
                    boolean isEnableVLAN = jVLANIsEnabledCheckBox.isSelected();
                    int vlanTag = 0;
                    try
                    {
                        vlanTag = Integer.parseInt(jVLANTagTextField.getText());
                    } catch (NumberFormatException e)
                    {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "VLAN Tag should be Integer" ,"error", JOptionPane.ERROR_MESSAGE);
                        isVLANTagValid = false;
                    }

                    // Accepts tags from 0 to 4094.
                    if(vlanTag > 4094 || vlanTag < 0)
                    {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "VLAN Tag Invalid. 0 < vlanTag < 4095 " ,"error", JOptionPane.ERROR_MESSAGE);
                        isVLANTagValid = false;
                    }
                    if(isVLANTagValid == true)
                    {
                        // The same layout GetLANConfiguration decodes: byte 0 holds the low 8
                        // bits, byte 1 holds bits 8–11 plus 0x80 when enabled. 300 enabled becomes
                        // {0x2C, 0x81}, and 100 disabled becomes {0x64, 0x00}.
                        byte[] vlanBytes = new byte[2];
                        vlanBytes[0] = (byte)(vlanTag);
                        vlanBytes[1] = (byte)(vlanTag>>8);

                        if(isEnableVLAN)
                        {
                            vlanBytes[1] |= 0x80;
                        }
                        Message.setText(L.t("Changing VLAN setting"));
                        SetLANConfiguration((byte) 20, vlanBytes);
                        Message.setText(L.t("Changing VLAN setting done"));

                        bNeedToPropagatePropertiesToDSP = 1;
                    }
                    
                }

                curCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(curCursor);
                // The session is always terminated after an update, as the confirmation dialog announces
                EvriVex_2.getInstance().closeActivatelySession();
            }
        

        }.start();
    }

    /**
     * Runs reload off the event thread so the network reads do not block the UI.
     */
    private void jRefreshActionPerformed(java.awt.event.ActionEvent evt)
    {
        new Thread()
        {
            public void run()
            {
                reload();
            }
        }.start();
    }

    /**
     * Clears the string baselines before reading, so a parameter whose read fails keeps "" as its
     * baseline. isDHCP, isEnableVLAN and vlanTag are not cleared and keep their earlier values.
     */
    private void reloadLanCfg()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Message.setText(L.t("bmc.Loading_LAN_Configuration_Information"));
        AnyChangableSNMP = false;
        IPAddress = "";
        MACAddress = "";
        NetMask = "";
        Gateway = "";
        GWMAC = "";
        GetLANConfiguration();
        Message.setText(L.t("bmc.Loading_LAN_Configuration_Information_done"));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Resets the community backup and the RW flags, then rereads the community and destinations,
     * which rebuilds the table.
     */
    private void reloadSNMPCfg()
    {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Message.setText(L.t("bmc.Loading_SNMP_Information"));
        BKSMTPServer = "";
        BKCommunity = "";
        RWChangable[0] = false;
        RWChangable[1] = false;
        GetSNMPConfiguration();
        Message.setText(L.t("bmc.Loading_SNMP_Information_done"));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Sends propget, BAUDRATE and PPP_INIT, each followed by 0x07, and parses the 0x07-separated
     * reply with a small state machine held in Guide.
     */
    private void reloadRS232()
    {
        String[] Field =
        {
            "propget", "BAUDRATE", "PPP_INIT"
        };
        int i;
        int iLen;
        int iIndex;
        Vector request = new Vector(1);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Message.setText("Loading RS232 Information");
        String SCommand = "";
        for (int j = 0; j < Field.length; j++)
        {
            SCommand += Field[j] + (char) 0x07;
        }
        if (LongAsciiCmd(SCommand))
        {
            if (LongAsciiCmdGo(request))
            {
                byte[] body = (byte[]) request.get(0);
                String data = (String) request.get(1);
                iLen = data.length();
                int Guide = 0;
                // Guide 0 looks for a name: propget sets 1, BAUDRATE 2 and PPP_INIT 3. State 1
                // skips one token. States 2 and 3 read an access mode, where only "RW" makes the
                // control editable, then move to 21 or 31 to read the value. For example,
                // BAUDRATE, RW, 0x2580 selects 9600.
                for (i = 0; i < iLen;)
                {
                    iIndex = data.indexOf((char) 0x07, i);
                    if (iIndex >= 0)
                    {
                        String result = data.substring(i, iIndex);
                        switch (Guide)
                        {
                            case 0:
                                for (int j = 0; j < Field.length; j++)
                                {
                                    if (result.compareTo(Field[j]) == 0)
                                    {
                                        Guide = j + 1;
                                    }
                                }
                                break;
                            case 1:
                                Guide = 0;
                                break;
                            case 2:
                                if (result.compareTo("RW") == 0)
                                {
                                    boolean RWChangableBAUDRATE = true;
                                    jComboBox1.setEnabled(true);
                                }
                                else
                                {
                                    jComboBox1.setEnabled(false);
                                }
                                Guide = 21;
                                break;
                            case 3:
                                if (result.compareTo("RW") == 0)
                                {
                                    boolean RWChangablePPP_INIT = true;
                                    jPPPInit.setEditable(true);
                                }
                                else
                                {
                                    jPPPInit.setEditable(false);
                                }
                                Guide = 31;
                                break;
                            case 21:
                                long BaudRate = 0;
                                try
                                {
                                    // The first two characters (the 0x prefix) are dropped. A
                                    // value that cannot be parsed selects nothing but is still
                                    // stored in BKSetting.
                                    String Temp = result.substring(2);
                                    BaudRate = Long.parseLong(Temp, 16);
                                    for (int j = 0; j < BRate.length; j++)
                                    {
                                        if (BRate[j] == BaudRate)
                                        {
                                            jComboBox1.setSelectedIndex(j);
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e)
                                {
                                }
                                // Guide / 10 - 2 maps 21 to 0 and 31 to 1, the BKSetting slots for
                                // the baud rate and the init string.
                                BKSetting[(Guide / 10) - 2] = result;
                                Guide = 0;
                                break;
                            case 31:
                                jPPPInit.setText(result);
                                BKSetting[(Guide / 10) - 2] = result;
                                Guide = 0;
                                break;
                        }
                        i = iIndex + 1;
                    }
                    else
                    {
                        // No further delimiter: the rest of the reply is ignored
                        i = iLen;
                    }
                }
                Message.setText("Loading RS232 Information done");
            }
            else
            {
                Message.setText("Loading RS232 Information failed");
            }
        }
        else
        {
            Message.setText("Loading RS232 Information failed");
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Marks this tab as loading and disables the buttons. It then reads the LAN and SNMP settings
     * on the calling thread and, for Peppercon, checks backup/restore support. Finally it
     * re-enables the buttons and reloads any mode panel whose first load succeeded. The disable
     * and enable steps each run on their own short thread.
     */
    private void reload()
    {
        Session.Loading = TabId;
        new Thread()
        {
            public void run()
            {
                jUpdateLAN.setEnabled(false);
                jUpdateSNMP.setEnabled(false);
                jUpdateRS232.setEnabled(false);
                jRefresh.setEnabled(false);
            }
        }.start();
        reloadLanCfg();
        reloadSNMPCfg();
        if (Session.isPeppercon)
        {
            updateConfigurationPanel();
        }
        new Thread()
        {
            public void run()
            {
                jUpdateLAN.setEnabled(true);
                jUpdateSNMP.setEnabled(true);
                jUpdateRS232.setEnabled(true);
                jRefresh.setEnabled(true);
                Message.setText(L.t("bmc.Loading_BMC_Setting_Information_done"));
            }
        }.start();
        // getIsLoaded guards this reload; errors are ignored.
        if (lanModePanel != null && lanModePanel.getIsLoaded())
        {
            try
            {
                lanModePanel.load();
            } catch (Exception e)
            {
            }
        }
        if (lanModeAMIPanel != null && lanModeAMIPanel.getIsLoaded())
        {
            try
            {
                lanModeAMIPanel.load();
            } catch (Exception e)
            {
            }
        }
        Session.Loading = -1;
    }

    /**
     * Formats six bytes from iStartIndex as uppercase hex pairs joined by colons. "0" is prefixed
     * and the last two characters kept, so 0x0A gives "0A" and 0xAB gives "AB". Indexes up to
     * iStartIndex + 5 must exist in the array.
     */
    private String ByteToMAC(byte MacAddress[], int iStartIndex)
    {
        String MACAddress = "";

        String h;
        h = "0" + Integer.toHexString((MacAddress[iStartIndex] & 0xff));
        MACAddress += h.toUpperCase().substring(h.length() - 2) + ":";
        h = "0" + Integer.toHexString((MacAddress[iStartIndex + 1] & 0xff));
        MACAddress += h.toUpperCase().substring(h.length() - 2) + ":";
        h = "0" + Integer.toHexString((MacAddress[iStartIndex + 2] & 0xff));
        MACAddress += h.toUpperCase().substring(h.length() - 2) + ":";
        h = "0" + Integer.toHexString((MacAddress[iStartIndex + 3] & 0xff));
        MACAddress += h.toUpperCase().substring(h.length() - 2) + ":";
        h = "0" + Integer.toHexString((MacAddress[iStartIndex + 4] & 0xff));
        MACAddress += h.toUpperCase().substring(h.length() - 2) + ":";
        h = "0" + Integer.toHexString((MacAddress[iStartIndex + 5] & 0xff));
        MACAddress += h.toUpperCase().substring(h.length() - 2);

        return MACAddress;
    }

    /**
     * Parses "XX:XX:XX:XX:XX:XX" by taking the two hex digits at offsets 0, 3, 6, 9 and 12 and the
     * rest from offset 15, then converting the result to six bytes in text order. For example,
     * "00:25:90:AB:CD:EF" becomes {0x00, 0x25, 0x90, 0xAB, 0xCD, 0xEF}. An empty string returns
     * six zero bytes. Bad hex digits show a dialog, and null is returned.
     */
    private byte[] MACToByte(String MacAddress)
    {
        byte[] TempBuffer = new byte[6];
        byte[] bMacAddress = new byte[17];
        long number = 0;
        String tempS = "";

        if (MacAddress.length() == 0)
        {
            return TempBuffer;
        }

        // The characters at positions 2, 5, 8, 11 and 14 are dropped without being checked; the
        // separators are validated in dataModel.setValueAt.
        for (int i = 0; i < 5; i++)
        {
            tempS += MacAddress.substring((i * 3), ((i * 3) + 2));
        }
        tempS += MacAddress.substring(15);
        try
        {
            number = Long.parseLong(tempS, 16);
        } catch (NumberFormatException e)
        {
            JOptionPane messageDialog = new JOptionPane();
            messageDialog.showMessageDialog(EvriVex_2.getInstance(), L.t("bmc.Invalid_character_in_MAC"));
            return null;
        }
        // The 48-bit value fits in a long. Bytes come off least significant first and are reversed
        // below into text order.
        for (int i = 0; i < 6; i++)
        {
            TempBuffer[i] = (byte) (number & 0xFF);
            number = (number >> 8);
        }
        byte bTempB[] = new byte[6];
        for (int i = 0; i < 6; i++)
        {
            bTempB[i] = TempBuffer[5 - i];
        }
        return bTempB;
    }

    private byte[] IPToByte(String IPAddress)
    {
        byte[] TempBuffer = new byte[4];
        int iSValue = 0;

        if (IPAddress.length() == 0)
        {
            return TempBuffer;
        }
        iSValue = IPAddress.indexOf('.', 0);
        try
        {
            // Parts are stored from index 3 downward and reversed at the end; trim allows spaces
            // around each part.
            TempBuffer[3] = (byte) (Integer.parseInt(IPAddress.substring(0, iSValue).trim()) & ~0);
            int iSValue2 = IPAddress.indexOf('.', iSValue + 1);
            TempBuffer[2] = (byte) (Integer.parseInt(IPAddress.substring(iSValue + 1, iSValue2).trim()) & ~0);
            iSValue = iSValue2;
            iSValue2 = IPAddress.indexOf('.', iSValue + 1);
            TempBuffer[1] = (byte) (Integer.parseInt(IPAddress.substring(iSValue + 1, iSValue2).trim()) & ~0);
            iSValue = iSValue2;
            TempBuffer[0] = (byte) (Integer.parseInt(IPAddress.substring(iSValue + 1).trim()) & ~0);
        } catch (NumberFormatException | IndexOutOfBoundsException e)
        {
            JOptionPane messageDialog = new JOptionPane();
            messageDialog.showMessageDialog(EvriVex_2.getInstance(), L.t("bmc.Invalid_character_in_IP"));
            return null;
        }
        byte bTempB[] = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            bTempB[i] = TempBuffer[3 - i];
        }
        return bTempB;
    }

    /**
     * Table model over SNMPServers. Every cell is editable, and each edit is checked for shape
     * before it is stored.
     */
    TableModel dataModel = new javax.swing.table.AbstractTableModel()
    {
        public int getColumnCount()
        {
            return 2;
        }

        public int getRowCount()
        {
            // Shows iNumRec rows for the three vendor flags and a fixed 3 otherwise.
            if (Session.isPeppercon || Session.isAMI || Session.isATEN)
            {
                return iNumRec;
            }
            else
            {
                return 3;
            }
        }

        public Object getValueAt(int row, int col)
        {
            return SNMPServers[row][col];
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return true;
        }

        public String getColumnName(int col)
        {
            return ColumnHead[col];
        }

        // Takes the class from row 0, which is String once the arrays are filled.
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            // A MAC must be at least 17 bytes long with colons at 2, 5, 8, 11 and 14; MACToByte
            // checks the hex digits later. A rejected edit shows a dialog and keeps the old value.
            // An empty string is accepted and clears the cell.
            if (columnIndex == 1)
            {
                if ((((String) value).length()) > 0)
                {
                    byte test[] = ((String) value).getBytes();
                    if ((test.length < 17) || (test[2] != ':') || (test[5] != ':') || (test[8] != ':') || (test[11] != ':') || (test[14] != ':'))
                    {
                        JOptionPane messageDialog = new JOptionPane();
                        messageDialog.showMessageDialog(EvriVex_2.getInstance(), L.t("bmc.MAC_address_must_be_format"));
                        return;
                    }

                }
            }
            else if (columnIndex == 0)
            {
                if ((((String) value).length()) > 0)
                {
                    // StringTokenizer skips empty tokens, so "1..2.3.4" counts as four parts. Only
                    // the count is checked here; IPToByte checks the numbers when the update runs.
                    int count = 0;
                    String str2 = (String) value;
                    StringTokenizer localStringTokenizer = new StringTokenizer(str2, ".");
                    while (localStringTokenizer.hasMoreTokens())
                    {
                        localStringTokenizer.nextToken();
                        count++;
                    }
                    if (count != 4)
                    {
                        JOptionPane messageDialog = new JOptionPane();
                        messageDialog.showMessageDialog(EvriVex_2.getInstance(), L.t("bmc.IP_address_must_be_format"));
                        return;
                    }
                }
            }

            SNMPServers[rowIndex][columnIndex] = (String) value;
        }
    };

    /**
     * A table header whose tooltip is chosen by model column index, so each tip follows its column
     * when columns are reordered.
     */
    class ToolTipHeader extends JTableHeader
    {
        public ToolTipHeader(TableColumnModel
                TCM)
        {
            super(TCM);
        }
        String[] toolTips;

        /**
         * A null array, or an index outside it, gives "" and falls back to the header's own
         * tooltip. Past the last column, columnAtPoint returns -1, which converts to model index
         * -1 and so falls back.
         */
        public String getToolTipText(MouseEvent e)
        {
            java.awt.Point p = e.getPoint();

            int index = columnAtPoint(p);
            int realIndex = getTable().convertColumnIndexToModel(index);
            String tip;
            try
            {
                tip = toolTips[realIndex];
            } catch (NullPointerException ex)
            {
                tip = "";
            } catch (ArrayIndexOutOfBoundsException ex)
            {
                tip = "";
            }

            if (tip.length() < 1)
            {
                tip = super.getToolTipText(e);
            }
            return tip;
        }

        public void setToolTipStrings(String[] toolTips)
        {
            this.toolTips = toolTips;
        }
    };

    private javax.swing.JPanel jALERT;
    /**
     * Holds the BRate values as text, in the same order.
     */
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JTextField jCommunity;
    private javax.swing.JTextField jGWMAC;
    private javax.swing.JTextField jGateway;
    private javax.swing.JTextField jIPAddress;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField jMACAddress;
    private javax.swing.JTextField jNetMask;
    private javax.swing.JTextField jPPPInit;
    private javax.swing.JPanel jPanel2;
    /**
     * The backup/restore box, shown only when updateConfigurationPanel finds the OEM function.
     */
    private javax.swing.JPanel configurationPanel;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jRS232;
    private javax.swing.JButton jRefresh;
    /**
     * Replaced by a new JTable on each SNMP load.
     */
    private javax.swing.JTable jSNMPTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jUpdateLAN;
    private javax.swing.JCheckBox jDHCPCheckBox;
    private javax.swing.JButton jUpdateRS232;
    private javax.swing.JButton jUpdateSNMP;

    /**
     * Listener for the backup/restore buttons; created in initModels and given the IPMI config
     * after a successful support check.
     */
    private BMC_Manage20ConfigModel configModel;

    private javax.swing.JLabel jVLANLabel;
    private javax.swing.JTextField jVLANTagTextField;
    private javax.swing.JCheckBox jVLANIsEnabledCheckBox;
}
