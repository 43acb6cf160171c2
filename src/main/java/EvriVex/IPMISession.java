/*
 * Drives one device's login and its set of tabs. The login button checks the ID and password, then
 * a worker thread picks the protocol version from version.properties or by probing the device,
 * opens the session, learns the board's vendor from its GUID and OEM commands, and passes back to
 * the event thread to add the tabs. Requests made here go through sendCommand, which locks the
 * CSession that is also handed to the panes. A pane is preset on a thread of its own when its tab
 * is first selected after login. DropSession clears the polling flags and closes the session.
 */
package EvriVex;

import com.velvera.ipmi.CipherSuite;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Session tab of one IPMI device in the main window. It starts with the login tab; a login opens
 * an IPMI session (RMCP+ through RAKPTalker for IPMI 2.0, the IPMI 1.5 challenge and activation
 * otherwise), then the device tabs are added and each is preset when it is first selected. A
 * device of IPMI version 0 gets the older panes, any other the panes suffixed 20; KVM boards also
 * get the video console and virtual media.
 */
public class IPMISession extends JPanel {

    /**
     * Login used by autoLogin.
     */
    public static final String DEFAULT_ID = "ADMIN";
    public static final String DEFAULT_PASSWORD = "ADMIN";

    /**
     * jbInit counts both limits in characters; login then copies the password into the 16-byte
     * Session.UserPassword.
     */
    static final int MAX_ID_LENGTH = 16;
    static final int MAX_PASSWORD_LENGTH = 16;

    String hostName;
    String sIP;
    String description;
    JLabel Message;
    DeviceFile xDeviceFile;

    /**
     * The session state is shared: session ID, sequence numbers, version, vendor flags and the
     * lock used by sendCommand. The same object is passed to the panes in preset.
     */
    CSession Session = new CSession();
    /**
     * Built with the main window's timeout and retry values, so EvriVex_2.getInstance must already
     * return the window when this panel is constructed.
     */
    UDPSocket udpSocket;
    /**
     * Set by login once the version is known; sendCommand reads and fills it, so commands can only
     * be sent after login has built it.
     */
    RMCP rmcpPacket;

    /**
     * Both generations of each pane are built up front, and addDeviceTabs shows only the set that
     * matches the version.
     */
    IPMDevice IPMDevicePane = new IPMDevice();
    IPMDevice20 IPMDevicePane20 = new IPMDevice20();
    Sensors SensorsPane = new Sensors();
    Sensors20 SensorsPane20 = new Sensors20();
    SELDevice SELPane = new SELDevice();
    SELDevice20 SELPane20 = new SELDevice20();
    BMC_Manage BMCPane = new BMC_Manage();
    BMC_Manage20 BMCPane20 = new BMC_Manage20();
    Users UsersPane = new Users();
    /**
     * The 2.0 users tab uses the same Users class as the 1.5 one, as a separate instance so
     * presetPanes tracks it apart from the other.
     */
    Users UsersPane20 = new Users();
    TCR TCRPane = new TCR();
    SOL20 SOLPane20 = new SOL20();
    FRUPanel FRUPane = new FRUPanel();
    /**
     * Each of these stays null until addDeviceTabs creates the one that matches the vendor flags.
     */
    KVMPanel kvmPanel = null;
    KVMAMIPanel kvmAMIPanel = null;
    KVMAMIX9Panel kvmAMIX9Panel = null;
    KVMATENPanel kvmATENPanel = null;
    VirtualMedia virtualMedia = null;

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jLoginPanel = new JPanel();
    JTextField UserID = new JTextField(16);
    JPasswordField Password = new JPasswordField(16);
    JCheckBox jSaveAccount = new JCheckBox(L.t("login.save_ID_and_Password"));
    JButton jLogin = new JButton(L.t("login.Login"));

    /**
     * Panes already preset, by tab component.
     */
    Vector presetPanes = new Vector();

    /**
     * The address and host name are put on the session before initSession receives it, and the
     * back-reference lets session code reach this panel.
     */
    public IPMISession(String hostName, String sIP, String description, JLabel Message, DeviceFile xDeviceFile) {
        this.hostName = hostName;
        this.sIP = sIP;
        this.description = description;
        this.Message = Message;
        this.xDeviceFile = xDeviceFile;

        Session.SIP = sIP;
        Session.hostName = hostName;
        Session.ipmiSession = this;
        udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
        udpSocket.initSession(Session);

        jbInit();
    }

    /**
     * Lays out the login form as a two-column grid (labels in column 0, fields in column 1, rows 0
     * to 6) and makes it tab 0; device tabs are appended later, from index 1.
     */
    private void jbInit() {
        setLayout(new BorderLayout());
        add(jTabbedPane1, BorderLayout.CENTER);

        jLoginPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        addRow(c, 0, L.t("login.System_Name"), new JLabel(hostName));
        addRow(c, 1, L.t("login.IP_Address"), new JLabel(sIP));
        addRow(c, 2, L.t("login.Description"), new JLabel(description));
        addRow(c, 3, L.t("login.Login_ID"), UserID);
        addRow(c, 4, L.t("login.Password"), Password);
        c.gridx = 1;
        c.gridy = 5;
        jLoginPanel.add(jSaveAccount, c);
        c.gridy = 6;
        jLoginPanel.add(jLogin, c);

        jLogin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jLoginActionPerformed(e);
            }
        });
        jTabbedPane1.addTab(L.t("login.Login"), jLoginPanel);
        // The listener is registered after the login tab is added, so the selection of that first
        // tab does not reach jTabbedPane1StateChanged.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1StateChanged();
            }
        });
    }

    /**
     * Reuses the caller's constraints and overwrites only gridx and gridy, so the insets and west
     * anchor set in jbInit carry over to every row.
     */
    private void addRow(GridBagConstraints c, int row, String label, Component field) {
        c.gridx = 0;
        c.gridy = row;
        JLabel l = new JLabel(label + " :");
        l.setForeground(Color.blue);
        jLoginPanel.add(l, c);
        c.gridx = 1;
        jLoginPanel.add(field, c);
    }

    /**
     * Makes the login button the default button of the window.
     */
    public void setDefaultButton() {
        // getRootPane is null until the panel sits in a window, so calling this earlier does
        // nothing.
        if (getRootPane() != null) {
            getRootPane().setDefaultButton(jLogin);
        }
    }

    /**
     * Logs in with the default ID and password.
     */
    public void autoLogin() {
        // Fills the fields so the usual checks and the login thread run as for a click;
        // jLoginActionPerformed never reads its event, so null is accepted.
        UserID.setText(DEFAULT_ID);
        Password.setText(DEFAULT_PASSWORD);
        jLoginActionPerformed(null);
    }

    /**
     * Checks the ID and password, then logs in on a thread of its own.
     */
    public void jLoginActionPerformed(ActionEvent evt) {
        // Both fields are read on the calling thread and captured as finals before the worker
        // thread starts.
        final String id = UserID.getText();
        final String password = new String(Password.getPassword());
        // An empty ID or an over-long value stops here with a message and sends nothing; an empty
        // password is allowed.
        if (id.length() == 0) {
            Message.setText(L.t("login.The_Login_ID_cannot_be_empty"));
            return;
        }
        if (id.length() > MAX_ID_LENGTH) {
            Message.setText(L.t("login.The_maximum_length_of_User_ID") + " " + MAX_ID_LENGTH);
            return;
        }
        if (password.length() > MAX_PASSWORD_LENGTH) {
            Message.setText(L.t("login.The_maximum_length_of_Password") + " " + MAX_PASSWORD_LENGTH);
            return;
        }
        // A second login on an active session is ignored.
        if (Session.SessionActivated) {
            return;
        }
        // The button stays disabled while the thread runs; it is enabled again only on failure,
        // and addDeviceTabs disables it again after success.
        jLogin.setEnabled(false);
        new Thread() {
            public void run() {
                boolean ok = login(id, password);
                if (ok) {
                    // The account file changes only after a successful login. When the box is
                    // checked, the ID and encrypted password are saved under the host name; when
                    // it is unchecked, any saved entry is removed.
                    if (jSaveAccount.isSelected()) {
                        DeviceNameAccount.save(hostName, id, password);
                    } else {
                        DeviceNameAccount.remove(hostName);
                    }
                    // The tabs are Swing components, so they are added on the event thread rather
                    // than on this worker.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            addDeviceTabs();
                        }
                    });
                } else {
                    jLogin.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * Opens the session and reads what the tabs need to know about the BMC.
     */
    boolean login(String id, String password) {
        // The password bytes go into a zero-filled 16-byte array and the length is kept on its
        // own: a 3-byte password fills 3 bytes, leaves 13 zeros and sets PasswordLength to 3, and
        // addDeviceTabs rebuilds the text from that length.
        Session.userID = id;
        Session.UserPassword = new byte[16];
        byte[] pw = password.getBytes();
        System.arraycopy(pw, 0, Session.UserPassword, 0, pw.length);
        Session.PasswordLength = pw.length;

        // The version is stored on the session before createRMCP receives it; an unknown version
        // ends the login with no further request.
        Session.IPMIVersion = getIPMIVersion();
        if (Session.IPMIVersion == GlobalDefine.IPMIVERSION_UNKNOWN) {
            Message.setText(L.t("login.No_response_from_the_device"));
            return false;
        }
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);

        boolean ok;
        // Only IPMIV20Plus uses RMCP+; IPMIV15 and IPMIV20 both take the challenge and activation
        // path.
        if (Session.IPMIVersion == GlobalDefine.IPMIV20Plus) {
            ok = loginRMCPPlus(id);
        } else {
            // a BMC drops an activation with a wrong password: its silence fails the login here
            // instead of closing the session tab
            udpSocket.setResponseCount(false);
            ok = loginIPMI15();
            udpSocket.setResponseCount(true);
        }
        // A stage that already wrote its own message keeps it; the generic failure text is set
        // only when Message is empty.
        if (!ok) {
            Session.SessionActivated = false;
            if (Message.getText().length() == 0) {
                Message.setText(L.t("login.Login_failed"));
            }
            return false;
        }

        // The vendor flags come from the GUID read by IP address. With no GUID the flags are left
        // as they were and guid becomes 16 zero bytes.
        Session.guid = IPMIMessagingCommand.getSystemGUIDByIP(sIP);
        if (Session.guid != null) {
            Session.isOSA = IPMIMessagingCommand.isOSAGUID(Session.guid);
            Session.isPeppercon = IPMIMessagingCommand.isPepperconGUID(Session.guid)
                    || IPMIMessagingCommand.isPepperconNoneKVMGUID(Session.guid);
            Session.isAMI = IPMIMessagingCommand.isAMIGUID(Session.guid)
                    || IPMIMessagingCommand.isAMISIMBLGUID(Session.guid);
            Session.isATEN = IPMIMessagingCommand.isATENGUID(Session.guid);
            Session.isAMIX9 = IPMIMessagingCommand.isAMIX9GUID(Session.guid);
        } else {
            Session.guid = new byte[16];
        }

        // OEM Get Product ID; boards that do not know it keep two zero bytes
        Session.productID = new byte[2];
        // Only the first two response bytes are kept, so a shorter reply fills only the bytes it
        // has.
        if (sendCommand(GlobalDefine.OEM_REQUEST, GlobalDefine.GET_PRODUCT_ID, new byte[0])) {
            byte[] b = (byte[]) rmcpPacket.retValue.get(0);
            System.arraycopy(b, 0, Session.productID, 0, Math.min(2, b.length));
        }
        // OEM Get LAN driver: LAN type and driver
        if (!Session.isAMI && !Session.isATEN
                && sendCommand(GlobalDefine.OEM_REQUEST, GlobalDefine.GET_LAN_DRIVER, new byte[0])) {
            // AMI and ATEN boards are not asked. Otherwise the first response byte becomes
            // lanType, which Hardware checks, and the second becomes lanDriver; a reply under two
            // bytes changes neither.
            byte[] b = (byte[]) rmcpPacket.retValue.get(0);
            if (b.length >= 2) {
                Session.lanType = b[0];
                Session.lanDriver = b[1];
            }
        }
        Message.setText(L.t("login.Login_succeeded"));
        return true;
    }

    /**
     * The protocol chosen for this device in the connection setting (version.properties), or the
     * one the device reports when the setting is Auto or missing.
     */
    private int getIPMIVersion() {
        // version.properties in the working folder maps the host name to a setting that starts
        // with a protocol token. Only that first token is read here, and a token that is not a
        // number, or is not IPMIV15, IPMIV20 or IPMIV20Plus, falls through to probing.
        String cp = ConfigAccessor.getInstance(".\\", "version.properties").getProperty(hostName);
        if (cp != null && cp.length() > 0) {
            StringTokenizer st = new StringTokenizer(cp, "|");
            try {
                int protocol = Integer.parseInt(st.nextToken());
                if (protocol == GlobalDefine.IPMIV15 || protocol == GlobalDefine.IPMIV20
                        || protocol == GlobalDefine.IPMIV20Plus) {
                    return protocol;
                }
            } catch (NumberFormatException e) {
            }
        }
        DeviceStatus deviceStatus = EvriVex_2.getInstance().deviceStatus;
        int status = deviceStatus.checkIPMIVersion(sIP);
        // A timeout from the first probe leads to the older probe, and its result is returned as
        // is, failure codes included.
        if (status == GlobalDefine.RC_TIMEOUT) {
            status = deviceStatus.checkIPMIVersionOld(sIP);
        }
        return status;
    }

    /**
     * The cipher suite of the connection setting ("protocol|login|auth,integrity,conf"), or
     * RAKP-HMAC-SHA1, HMAC-SHA1-96 and AES-CBC-128.
     */
    private CipherSuite getCipherSuite() {
        CipherSuite cipherSuite = new CipherSuite();
        cipherSuite.setAuthenticationAlgorithm(CipherSuite.AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1);
        cipherSuite.setIntegrityAlgorithm(CipherSuite.INTEGRITY_ALGORITHM_HMAC_SHA1_96);
        cipherSuite.setConfidentialityAlgorithm(CipherSuite.CONFIDENTIALITY_ALGORITHM_AES_CBC_128);
        String cp = ConfigAccessor.getInstance(".\\", "version.properties").getProperty(hostName);
        // Only settings that begin "2|" carry algorithms: for "2|x|1,1,1" the protocol and login
        // tokens are skipped, and the three numbers set authentication, integrity and
        // confidentiality in that order.
        if (cp != null && cp.startsWith("2|")) {
            StringTokenizer st = new StringTokenizer(cp, "|,");
            // A missing or non-byte token ends parsing, but the values already set stay, so a
            // partial list overrides only its leading algorithms.
            try {
                st.nextToken();
                st.nextToken();
                cipherSuite.setAuthenticationAlgorithm(Byte.parseByte(st.nextToken()));
                cipherSuite.setIntegrityAlgorithm(Byte.parseByte(st.nextToken()));
                cipherSuite.setConfidentialityAlgorithm(Byte.parseByte(st.nextToken()));
            } catch (Exception e) {
            }
        }
        return cipherSuite;
    }

    /**
     * IPMI 2.0: finds the highest privilege the user may have, opens the RMCP+ session with it
     * and raises the session to it.
     */
    private boolean loginRMCPPlus(String id) {
        // SessionActivated is set before the RAKP exchange, so it is true while the handshake
        // runs; login clears it again on failure.
        Session.cipherSuite = getCipherSuite();
        Session.SessionActivated = true;
        RAKPTalker rakp = new RAKPTalker(Session, udpSocket);
        // This first exchange only finds the privilege; a result of 0 ends the login.
        byte privilege = rakp.testUserPrivilegeByLogin(id, Session.UserPassword, Message);
        if (privilege == 0) {
            return false;
        }
        Session.MaxLevel[0] = privilege;
        // The numbers left by the probe are cleared, and a new RAKPTalker opens the real session
        // at the privilege found.
        resetSessionNumbers();
        rakp = new RAKPTalker(Session, udpSocket);
        if (!rakp.openSession(id, Session.UserPassword, Message, privilege)) {
            return false;
        }
        return setSessionPrivilege();
    }

    /**
     * IPMI 1.5: challenge and activation with MD5, from administrator down to callback privilege
     * until the BMC accepts one; an activation left unanswered (a wrong password) ends it.
     */
    private boolean loginIPMI15() {
        // The user name is zero-padded to 16 bytes because the challenge request carries a
        // fixed-length name after the auth type byte.
        byte authType = RMCP.AUTH_MD5;
        byte[] userName = new byte[16];
        byte[] b = Session.userID.getBytes();
        System.arraycopy(b, 0, userName, 0, b.length);

        // Each pass starts clean: the numbers are reset and the auth type is NONE for the
        // challenge, then MD5 for the activation.
        for (byte privilege = GlobalDefine.PRIVILEGE_ADMINISTRATOR; privilege >= GlobalDefine.PRIVILEGE_CALLBACK; privilege--) {
            resetSessionNumbers();
            Session.AuthType[0] = RMCP.AUTH_NONE;
            Message.setText(L.t("login.Getting_session_challenge"));
            // A failed challenge ends the loop without trying lower privileges.
            if (!sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_SESSION_CHALLENGE, concat(new byte[] {authType}, userName))) {
                break;
            }
            // retValue holds the temporary session ID at index 0 and the challenge at index 1; the
            // ID is stored in Session.SessionID so the activation is sent under it.
            byte[] tempSessionID = (byte[]) rmcpPacket.retValue.get(0);
            byte[] challenge = (byte[]) rmcpPacket.retValue.get(1);
            System.arraycopy(tempSessionID, 0, Session.SessionID, 0, 4);

            Session.AuthType[0] = authType;
            // The first outbound sequence number is 1, least significant byte first.
            byte[] outboundSeq = {1, 0, 0, 0};
            Message.setText(L.t("login.Activating_session"));
            if (sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.ACTIVATE_SESSION,
                    concat(concat(new byte[] {authType, privilege}, challenge), outboundSeq))) {
                // The activation reply carries the real session ID at index 1 and the starting
                // sequence at index 2; that sequence seeds both SessionSeq and InboundSessionSeq.
                System.arraycopy((byte[]) rmcpPacket.retValue.get(1), 0, Session.SessionID, 0, 4);
                System.arraycopy((byte[]) rmcpPacket.retValue.get(2), 0, Session.SessionSeq, 0, 4);
                System.arraycopy((byte[]) rmcpPacket.retValue.get(2), 0, Session.InboundSessionSeq, 0, 4);
                Session.MaxLevel[0] = privilege;
                Session.SessionActivated = true;
                return setSessionPrivilege();
            }
            if (udpSocket.noResponseCount > 0) {
                break;
            }
        }
        Message.setText(L.t("login.Login_failed"));
        return false;
    }

    /**
     * Zeroes the session ID and both sequence counters in place and keeps the same arrays.
     */
    private void resetSessionNumbers() {
        for (int i = 0; i < 4; i++) {
            Session.SessionID[i] = 0;
            Session.SessionSeq[i] = 0;
            Session.InboundSessionSeq[i] = 0;
        }
    }

    private boolean setSessionPrivilege() {
        Message.setText(L.t("login.Setting_session_privilege"));
        // Requests the one privilege byte saved in MaxLevel[0]; both login paths succeed only if
        // the BMC accepts it.
        return sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.SET_SESSION_PRIVILEGE, new byte[] {Session.MaxLevel[0]});
    }

    /**
     * For example, {2} and {5, 6} give {2, 5, 6}.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Sends one request in the session and reads its response into rmcpPacket.
     *
     * @return true on completion code 0
     */
    synchronized boolean sendCommand(byte netFnLun, byte cmd, byte[] data) {
        // The request is built into a 256-byte buffer, and RMCPSetup reports the used length in
        // len[0].
        byte[] buf = new byte[256];
        int[] len = new int[1];
        Vector v = new Vector(4);
        boolean ok = false;
        // The lock on Session keeps building, sending, reading and the sequence increment of one
        // request together against other code that locks the same session object.
        synchronized (Session) {
            Session.lockout();
            // The header vector holds the auth type (a fixed byte 2 for IPMIV20Plus, otherwise the
            // session's current type), then the sequence, the session ID and the request data.
            v.addElement(Session.IPMIVersion == GlobalDefine.IPMIV20Plus ? new byte[] {2} : new byte[] {Session.AuthType[0]});
            v.addElement(Session.SessionSeq);
            v.addElement(Session.SessionID);
            v.addElement(data);
            rmcpPacket.RMCPSetup(GlobalDefine.IPMIMessage, netFnLun, cmd, (byte) 0x41, v, Session, buf, len);
            // Sent to port 623; when the send reports failure, ok stays false and no reply is
            // parsed.
            if (udpSocket.SendPacket(sIP, 623, Session.InboundSessionSeq, buf, len[0], true)) {
                // The parse mode passed is 1 for RMCP+ and 0 otherwise, with the received length
                // from the socket.
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion == GlobalDefine.IPMIV20Plus ? 1 : 0,
                        udpSocket.receiveByteLength);
                // The sequence advances only on completion code 0; a non-zero code or no reply
                // leaves it unchanged.
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                    ok = true;
                }
            }
            Session.releaselock();
        }
        return ok;
    }

    /**
     * Closes the IPMI session; the panes stop polling it.
     */
    public void DropSession() {
        // The polling flags are cleared first, then Close Session is sent with the session ID as
        // its data; SessionActivated is cleared whether or not the close succeeds.
        SOLPane20.setCheckFlag(false);
        IPMDevicePane.setCheckFlag(false);
        IPMDevicePane20.setCheckFlag(false);
        sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.CLOSE_SESSION, Session.SessionID);
        Session.SessionActivated = false;
    }

    /**
     * Get Session Info of this session.
     *
     * @param sessionInfo gets the response data (as much as it holds)
     */
    public boolean getSessionInfoPlus(byte[] sessionInfo) {
        // Session handle 0xFF followed by the 4-byte session ID asks for this session by its ID,
        // as the IPMI Get Session Info request defines.
        byte[] handle = new byte[5];
        handle[0] = (byte) 0xFF;
        System.arraycopy(Session.SessionID, 0, handle, 1, 4);
        if (!sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_SESSION_INFO, handle)) {
            return false;
        }
        byte[] b = (byte[]) rmcpPacket.retValue.get(0);
        // At most sessionInfo.length bytes are copied, so a longer reply is cut and a shorter one
        // leaves the rest of sessionInfo as it was.
        System.arraycopy(b, 0, sessionInfo, 0, Math.min(b.length, sessionInfo.length));
        return true;
    }

    /**
     * Adds the device tabs after the login tab.
     */
    void addDeviceTabs() {
        // The password text is rebuilt from the first PasswordLength bytes for the KVM and virtual
        // media panes.
        String password = new String(Session.UserPassword, 0, Session.PasswordLength);
        // Only IPMIV15 gets the older panes; IPMIV20 and IPMIV20Plus get the panes suffixed 20.
        if (Session.IPMIVersion == GlobalDefine.IPMIV15) {
            jTabbedPane1.addTab(L.t("login.IPMI_Device"), IPMDevicePane);
            jTabbedPane1.addTab(L.t("login.Sensors"), SensorsPane);
            jTabbedPane1.addTab(L.t("login.Event_Log"), SELPane);
            jTabbedPane1.addTab(L.t("login.BMC_Setting"), BMCPane);
            jTabbedPane1.addTab(L.t("login.Users"), UsersPane);
            jTabbedPane1.addTab(L.t("login.Text_Redirection"), TCRPane);
        } else {
            jTabbedPane1.addTab(L.t("login.IPMI_Device"), IPMDevicePane20);
            jTabbedPane1.addTab(L.t("login.Sensors"), SensorsPane20);
            jTabbedPane1.addTab(L.t("login.Event_Log"), SELPane20);
            jTabbedPane1.addTab(L.t("login.BMC_Setting"), BMCPane20);
            jTabbedPane1.addTab(L.t("login.Users"), UsersPane20);
            jTabbedPane1.addTab(L.t("login.Text_Console"), SOLPane20);
            // Peppercon is tested first, so a board flagged both Peppercon and AMI gets the
            // Peppercon console; at most one video console is added.
            if (Session.isPeppercon) {
                kvmPanel = new KVMPanel(Session.userID, password, sIP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmPanel);
            } else if (Session.isAMIX9) {
                kvmAMIX9Panel = new KVMAMIX9Panel(Session.userID, password, sIP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmAMIX9Panel);
            } else if (Session.isAMI) {
                kvmAMIPanel = new KVMAMIPanel(Session.userID, password, sIP, Session.MaxLevel[0]);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmAMIPanel);
            } else if (Session.isATEN) {
                kvmATENPanel = new KVMATENPanel(Session.userID, password, sIP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmATENPanel);
            }
            // Virtual media is added only for Peppercon boards.
            if (Session.isPeppercon) {
                virtualMedia = new VirtualMedia(sIP, Session.userID, password, Session.MaxLevel[0]);
                jTabbedPane1.addTab(L.t("login.Virtual_Media"), virtualMedia);
            }
            jTabbedPane1.addTab(L.t("login.FRU_Info"), FRUPane);
        }
        jLogin.setEnabled(false);
        // Selecting index 1, the IPMI Device tab, fires the change listener, which presets that
        // pane.
        jTabbedPane1.setSelectedIndex(1);
    }

    /**
     * Presets a device pane the first time its tab is selected, on a thread of its own. The
     * device pane keeps polling the power state from then on (which also keeps the session
     * open); the text console polls and the sensors refresh only while their tab is selected
     * (the sensor meters are drawn by the first refresh).
     */
    void jTabbedPane1StateChanged() {
        final int index = jTabbedPane1.getSelectedIndex();
        final Component pane = jTabbedPane1.getSelectedComponent();
        // These flags change on every tab switch, so leaving the console or a sensors tab pauses
        // it.
        SOLPane20.setCheckFlag(pane == SOLPane20);
        SensorsPane.setRefreshFlag(pane == SensorsPane);
        SensorsPane20.setRefreshFlag(pane == SensorsPane20);
        // Index 0 is the login tab. A pane is preset at most once per panel, because presetPanes
        // only ever grows.
        if (index <= 0 || !Session.SessionActivated || presetPanes.contains(pane)) {
            return;
        }
        // The pane is recorded before the thread starts, so a quick reselection does not preset it
        // a second time.
        presetPanes.addElement(pane);
        new Thread() {
            public void run() {
                // Session.Loading holds the index of the tab being preset and is set back to -1
                // once the branch returns.
                Session.Loading = index;
                if (pane == IPMDevicePane) {
                    IPMDevicePane.preset(udpSocket, Session, Message, TCRPane);
                    // Polling starts only after preset has given the pane its socket and session.
                    IPMDevicePane.setCheckFlag(true);
                } else if (pane == IPMDevicePane20) {
                    IPMDevicePane20.preset(udpSocket, Session, Message, TCRPane);
                    IPMDevicePane20.setCheckFlag(true);
                } else if (pane == SensorsPane) {
                    SensorsPane.preset(hostName, udpSocket, Session, Message, xDeviceFile);
                    // The sensor list is read and the frame built before the first refresh.
                    SensorsPane.GetSensors();
                    SensorsPane.showFrame();
                    SensorsPane.RefreshSensors();
                } else if (pane == SensorsPane20) {
                    SensorsPane20.preset(hostName, udpSocket, Session, Message, xDeviceFile);
                    SensorsPane20.GetSensors();
                    SensorsPane20.showFrame();
                    SensorsPane20.RefreshSensors();
                } else if (pane == SELPane) {
                    SELPane.preset(udpSocket, Session, Message);
                } else if (pane == SELPane20) {
                    SELPane20.preset(udpSocket, Session, Message);
                } else if (pane == BMCPane) {
                    BMCPane.preset(udpSocket, Session, Message);
                } else if (pane == BMCPane20) {
                    BMCPane20.preset(udpSocket, Session, Message);
                } else if (pane == UsersPane) {
                    UsersPane.preset(Session, Message);
                } else if (pane == UsersPane20) {
                    UsersPane20.preset(Session, Message);
                } else if (pane == TCRPane) {
                    TCRPane.preset(udpSocket, Session, Message);
                } else if (pane == SOLPane20) {
                    SOLPane20.preset(udpSocket, Session, Message);
                } else if (pane == FRUPane) {
                    FRUPane.preset(udpSocket, Session, Message);
                    // FRU data is read on a further thread, so this preset thread returns without
                    // waiting for it.
                    FRUPane.refreshFRUWithThread();
                } else if (pane == kvmPanel) {
                    kvmPanel.createUI();
                } else if (pane == kvmAMIPanel) {
                    kvmAMIPanel.createUI();
                } else if (pane == virtualMedia) {
                    virtualMedia.preset(Session, Message);
                }
                Session.Loading = -1;
            }
        }.start();
    }

    /**
     * Brings the text console forward, as selecting its tab does.
     */
    public void changeTabtoSOL() {
        // When the selection changes, the listener already runs; the direct call below also covers
        // the case where the console was already selected, and after a change it finds the pane in
        // presetPanes and only resets the flags.
        if (jTabbedPane1.indexOfComponent(SOLPane20) >= 0) {
            jTabbedPane1.setSelectedComponent(SOLPane20);
        }
        jTabbedPane1StateChanged();
        SOLPane20.requestFocusForConsole();
    }
}
