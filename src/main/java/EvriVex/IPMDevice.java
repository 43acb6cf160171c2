/*
 * Swing panel that shows a managed device's firmware and IPMI revisions and its ACPI power state,
 * and lets the user send chassis, graceful and reset commands over a shared session. preset must
 * be called once before use: it binds the UDP socket, session, status label and TCR pane, builds
 * the RMCP packet helper, shows the controls that the session's MaxLevel allows, loads device data
 * once and starts a polling timer. Each network method takes the session lock, builds a packet
 * with RMCPSetup, sends it to port 623, parses the reply and advances the session sequence only
 * when the reply's completion code is zero. The polling timer, the Refresh thread and the delay
 * thread coordinate through the checkFlag and delayCheckACPIStatus fields and Session.Loading.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Its buttons start hidden and are shown by preset according to the session's privilege level.
 * Icons are loaded from the classpath at construction, so each /images resource must exist for the
 * panel to build.
 */
public class IPMDevice extends JPanel {
    /**
     * Set after the first preset has loaded device data; later preset calls skip the load and do
     * not schedule another timer task.
     */
    boolean bLoaded = false;
    /**
     * Polling gate set from outside through setCheckFlag; while false the timer task returns
     * without querying the power state.
     */
    boolean checkFlag = false;
    /**
     * True while a power command's settle window is running, so the poller does not query the
     * device mid-transition; it is cleared by the thread started in delayCheckACPIStatus(int).
     */
    boolean delayCheckACPIStatus = false;
    GlobalDefine gd = new GlobalDefine();
    RMCP rmcpPacket = null;
    String SIP;
    TCR TCRPane;
    CSession Session;
    UDPSocket udpSocket;
    JLabel Message;
    /**
     * Value of Session.Loading captured at the first preset, written back into Session.Loading
     * around each later background query.
     */
    int TabId;
    /**
     * Runs the 5-second power-state poll; preset replaces the instance created in the constructor
     * before scheduling, and stopACPITimer cancels it.
     */
    Timer timer1;
    /**
     * Each control has an "up" and a "dn" icon pair; the mouse handlers swap between them on press
     * and release.
     */
    ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/gshutdownup.gif"));
    ImageIcon gshutdowndn = new ImageIcon(getClass().getResource("/images/gshutdowndn.gif"));
    ImageIcon grebootup = new ImageIcon(getClass().getResource("/images/grebootup.gif"));
    ImageIcon grebootdn = new ImageIcon(getClass().getResource("/images/grebootdn.gif"));
    ImageIcon gpowercycleup = new ImageIcon(getClass().getResource("/images/gpowercycleup.gif"));
    ImageIcon gpowercycledn = new ImageIcon(getClass().getResource("/images/gpowercycledn.gif"));
    ImageIcon resetup = new ImageIcon(getClass().getResource("/images/resetup.gif"));
    ImageIcon resetdn = new ImageIcon(getClass().getResource("/images/resetdn.gif"));
    ImageIcon powerdownup = new ImageIcon(getClass().getResource("/images/powerdownup.gif"));
    ImageIcon powerdowndn = new ImageIcon(getClass().getResource("/images/powerdowndn.gif"));
    ImageIcon powerupup = new ImageIcon(getClass().getResource("/images/powerupup.gif"));
    ImageIcon powerupdn = new ImageIcon(getClass().getResource("/images/powerupdn.gif"));
    ImageIcon powercycleup = new ImageIcon(getClass().getResource("/images/powercycleup.gif"));
    ImageIcon powercycledn = new ImageIcon(getClass().getResource("/images/powercycledn.gif"));
    private JPanel jPanel3;
    private JLabel jLabel5;
    private JLabel FirmwareRevision;
    private JLabel jLabel7;
    private JLabel IPMIRevision;
    private JLabel jLabel35;
    private JLabel SystemPowerState;
    private JPanel jPanel1;
    private JButton jButton1;
    private JPanel jPanel5;
    private JButton jGShutdown;
    private JButton jGReboot;
    private JButton jGPowercycle;
    private JButton jRefresh;
    private JLabel PowerLED;
    private JButton jButton2;
    private JPanel jPanel2;
    private JButton jPowerDown;
    private JButton jPowerUp;
    private JButton jPowerCycle;
    private JButton jHardReset;
    private JPanel jPanel4;
    private JButton jButton3;

    /**
     * Builds the widgets, gives each control button its released icon and hides all privileged
     * controls, so nothing can be pressed before preset checks MaxLevel.
     */
    public IPMDevice() {
        initComponents();
        timer1 = new Timer();
        jGShutdown.setIcon(gshutdownup);
        jGReboot.setIcon(grebootup);
        jGPowercycle.setIcon(gpowercycleup);
        jHardReset.setIcon(resetup);
        jPowerDown.setIcon(powerdownup);
        jPowerUp.setIcon(powerupup);
        jPowerCycle.setIcon(powercycleup);
        jPanel5.setVisible(false);
        jPanel2.setVisible(false);
        jGShutdown.setVisible(false);
        jGReboot.setVisible(false);
        jGPowercycle.setVisible(false);
        jHardReset.setVisible(false);
        jPowerDown.setVisible(false);
        jPowerUp.setVisible(false);
        jPowerCycle.setVisible(false);
        jPanel1.setVisible(false);
        jPanel4.setVisible(false);
        jButton1.setVisible(false);
        jButton2.setVisible(false);
    }

    /**
     * Must run before any button or poll is used, because every network method reads Session,
     * udpSocket, rmcpPacket and Message set here. Controls are shown by MaxLevel[0]: below 3
     * everything is hidden; 3 shows the graceful and chassis power panels; 4 or more also shows
     * the cold-reset panel. The first call loads device data synchronously and schedules the poll;
     * repeated calls only refresh visibility and reset Session.Loading to -1.
     */
    public void preset(UDPSocket udpSocket, CSession pSession, JLabel pMessage, TCR pTCRPane) {
        Session = pSession;
        Message = pMessage;
        this.udpSocket = udpSocket;
        TCRPane = pTCRPane;
        // The RMCP helper is built from this session, so a new session needs another preset to get
        // a matching helper.
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);
        if (Session.MaxLevel[0] >= 3) {
            jPanel5.setVisible(true);
            jPanel2.setVisible(true);
            jGShutdown.setVisible(true);
            jGReboot.setVisible(true);
            jGPowercycle.setVisible(true);
            jHardReset.setVisible(true);
            jPowerDown.setVisible(true);
            jPowerUp.setVisible(true);
            jPowerCycle.setVisible(true);
            // For example MaxLevel[0] = 3 shows the power panels but keeps Cold Reset hidden; only
            // 4 and above reveals it.
            if (Session.MaxLevel[0] >= 4) {
                jPanel1.setVisible(true);
                jButton1.setVisible(true);
            } else {
                jPanel1.setVisible(false);
                jButton1.setVisible(false);
            }
        } else {
            jPanel5.setVisible(false);
            jPanel2.setVisible(false);
            jGShutdown.setVisible(false);
            jGReboot.setVisible(false);
            jGPowercycle.setVisible(false);
            jHardReset.setVisible(false);
            jPowerDown.setVisible(false);
            jPowerUp.setVisible(false);
            jPowerCycle.setVisible(false);
            jPanel1.setVisible(false);
            jButton1.setVisible(false);
        }
        // The warm-reset button is hidden on every preset whatever the level.
        jButton2.setVisible(false);
        jRefresh.grabFocus();
        // Early return keeps the timer task from being scheduled twice, so a panel reused across
        // presets still has only one poll.
        if (bLoaded) {
            Session.Loading = -1;
            return;
        } else {
            // TabId must be read before Session.Loading is overwritten with -1 below, because the
            // poller and Refresh restore this value later.
            TabId = pSession.Loading;
            GetDeviceID();
            GetACPIPowerState();
            bLoaded = true;
            Session.Loading = -1;
        }
        // The task fires immediately and then every 5000 ms on the Timer's own thread, not on the
        // Swing event thread.
        TimerTask timerTask = null;
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Both guards must pass: polling is switched on with setCheckFlag(true), and it
                // pauses while a command's delay window is open.
                if (!checkFlag) {
                    return;
                }
                if (delayCheckACPIStatus) {
                    return;
                }
                // Session.Loading holds this panel's TabId only for the duration of the query and
                // is reset to -1 afterwards.
                Session.Loading = TabId;
                GetACPIPowerState();
                Session.Loading = -1;
            }
        };
        timer1 = new Timer();
        timer1.schedule(timerTask, 0, 5000);
    }

    /**
     * Replaces the status label that every later network method writes its progress text into.
     */
    public void setXMessgage(JLabel pMessage) {
        Message = pMessage;
    }

    /**
     * Controls only the periodic poll; preset's initial load and the Refresh button query
     * regardless of this flag.
     */
    public void setCheckFlag(boolean bSet) {
        this.checkFlag = bSet;
    }

    /**
     * Queries device identity and fills the Firmware Revision and IPMI Revision labels, writing
     * progress to Message. Returns true only when the packet was sent and answered with completion
     * code 0; any other outcome leaves the labels unchanged and returns false.
     */
    private boolean GetDeviceID() {
        byte[] sendbuf = new byte[256];
        int[] sendbuflen = new int[1];
        int i = 0;
        byte[] reserved = new byte[1];
        Vector v = new Vector(1);
        reserved[0] = 00;
        boolean result = false;
        ImageIcon checked = new ImageIcon(getClass().getResource("/images/checkbox_checked.gif"));
        ImageIcon uncheck = new ImageIcon(getClass().getResource("/images/checkbox_uncheck.gif"));
        // The lock is taken before SessionSeq is read, so the sequence placed in the packet and
        // the IncreaseSessionSeq after a good reply both happen while it is held.
        this.Session.lockout();
        v.addElement(reserved);
        v.addElement(this.Session.SessionSeq);
        v.addElement(this.Session.SessionID);
        this.SIP = this.Session.SIP;
        Message.setText("Getting Device ID");
        // The payload vector is always reserved byte, sequence, session ID; RMCPSetup encodes it
        // with the session into sendbuf and stores the used length in sendbuflen[0]. The fourth
        // byte argument is what distinguishes this request from the other queries (2 in ColdReset,
        // 3 in WarmReset, 7 in GetACPIPowerState).
        rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 1, (byte) 0, v, Session, sendbuf, sendbuflen);
        // SendPacket returns false when no reply arrives; only a true return means recvBuf and
        // receiveByteLength hold a response to parse.
        if (udpSocket.SendPacket(this.SIP, 623, this.Session.InboundSessionSeq, sendbuf, sendbuflen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            // The sequence is advanced only on completion code 0, so a failed or rejected request
            // leaves SessionSeq unchanged and the next request reuses it.
            if (rmcpPacket.compeletecode == 0) {
                this.Session.IncreaseSessionSeq();
                Message.setText("Get Device ID succeeded");
                byte[] DeviceID = (byte[]) rmcpPacket.retValue.get(0);
                byte[] DeviceRev = (byte[]) rmcpPacket.retValue.get(1);
                byte[] FirmwareRev1 = (byte[]) rmcpPacket.retValue.get(2);
                byte[] FirmwareRev2 = (byte[]) rmcpPacket.retValue.get(3);
                // Each revision byte is printed as two hex digits split by nibbles, with bit 7 of
                // the first byte masked off. For example bytes 0x92 and 0x34 give "12.34".
                FirmwareRevision.setText(Integer.toHexString((FirmwareRev1[0] & 0x70) >> 4) + "" + Integer.toHexString(FirmwareRev1[0] & 0x0f) + "." + Integer.toHexString((FirmwareRev2[0] & 0xf0) >> 4) + "" + Integer.toHexString(FirmwareRev2[0] & 0x0f));
                byte[] IPMIVer = (byte[]) rmcpPacket.retValue.get(4);
                // Low nibble is printed before the high nibble, so a byte 0x51 is shown as "1.5".
                IPMIRevision.setText((IPMIVer[0] & 0x0f) + "." + ((IPMIVer[0] & 0xf0) >> 4));
                byte[] ManufID = (byte[]) rmcpPacket.retValue.get(6);
                byte[] ProductID = (byte[]) rmcpPacket.retValue.get(7);
                byte[] AuxiliaryInfo = (byte[]) rmcpPacket.retValue.get(5);
                result = true;
            } else {
                Message.setText("Get Device ID failed");
            }
        } else {
            Message.setText("Get Device ID failed");
        }
        // Reached on every path through the method, so the lock is released after success and
        // failure alike.
        Session.releaselock();
        return (result);
    }

    /**
     * Sends the cold-reset request on the same send, parse and advance-sequence path as
     * GetDeviceID, with no status text. Returns true only on completion code 0.
     */
    private boolean ColdReset() {
        byte[] sendbuf = new byte[256];
        int[] sendbuflen = new int[1];
        int i = 0;
        byte[] reserved = new byte[1];
        Vector v = new Vector(1);
        reserved[0] = 00;
        boolean result = false;
        Session.lockout();
        v.addElement(reserved);
        v.addElement(Session.SessionSeq);
        v.addElement(Session.SessionID);
        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 2, (byte) 0, v, Session, sendbuf, sendbuflen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, sendbuf, sendbuflen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                Session.IncreaseSessionSeq();
                result = true;
            }
        }
        Session.releaselock();
        return (result);
    }

    /**
     * Sends the warm-reset request by the same steps as ColdReset, differing only in the fourth
     * RMCPSetup byte; returns true only on completion code 0.
     */
    private boolean WarmReset() {
        byte[] sendbuf = new byte[256];
        int[] sendbuflen = new int[1];
        int i = 0;
        byte[] reserved = new byte[1];
        Vector v = new Vector(1);
        reserved[0] = 00;
        boolean result = false;
        Session.lockout();
        v.addElement(reserved);
        v.addElement(Session.SessionSeq);
        v.addElement(Session.SessionID);
        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 3, (byte) 0, v, Session, sendbuf, sendbuflen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, sendbuf, sendbuflen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                Session.IncreaseSessionSeq();
                result = true;
            }
        }
        Session.releaselock();
        return (result);
    }

    /**
     * Reads the ACPI power state, writes its text into SystemPowerState and sets the PowerLED icon
     * and caption. Called from preset, the timer task and Refresh, all of which wrap it by setting
     * Session.Loading.
     */
    private boolean GetACPIPowerState() {
        byte[] sendbuf = new byte[256];
        int[] sendbuflen = new int[1];
        int i = 0;
        byte[] reserved = new byte[1];
        Vector v = new Vector(1);
        reserved[0] = 00;
        boolean result = false;
        ImageIcon ledon = new ImageIcon(getClass().getResource("/images/gledon.gif"));
        ImageIcon ledoff = new ImageIcon(getClass().getResource("/images/gledoff.gif"));
        Session.lockout();
        v.addElement(reserved);
        v.addElement(Session.SessionSeq);
        v.addElement(Session.SessionID);
        SIP = Session.SIP;
        Message.setText("Getting ACPI Power State");
        // Same packet layout as the other queries, with 7 as the fourth RMCPSetup byte.
        rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 7, (byte) 0, v, Session, sendbuf, sendbuflen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, sendbuf, sendbuflen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                Session.IncreaseSessionSeq();
                Message.setText("Get ACPI Power State succeeded");
                byte[] ACPIPwrSt = (byte[]) rmcpPacket.retValue.get(0);
                // Only the first byte of the first returned value is used. Codes 0 and 1 light the
                // LED, codes 2 through 6 turn it off with the caption "Off", 32 and 33 set both
                // text and LED, and 7 to 10 and 42 change only the text, so the LED keeps its
                // previous look. For example code 33 shows "Legacy Off" with the off icon.
                switch (ACPIPwrSt[0]) {
                    case 0:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledon);
                        PowerLED.setText("");
                        break;
                    case 1:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledon);
                        PowerLED.setText("");
                        break;
                    case 2:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledoff);
                        PowerLED.setText("Off");
                        break;
                    case 3:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledoff);
                        PowerLED.setText("Off");
                        break;
                    case 4:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledoff);
                        PowerLED.setText("Off");
                        break;
                    case 5:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledoff);
                        PowerLED.setText("Off");
                        break;
                    case 6:
                        SystemPowerState.setText("");
                        PowerLED.setIcon(ledoff);
                        PowerLED.setText("Off");
                        break;
                    case (byte) 7:
                        SystemPowerState.setText("");
                        break;
                    case (byte) 8:
                        SystemPowerState.setText("sleeping");
                        break;
                    case (byte) 9:
                        SystemPowerState.setText("G1 sleeping");
                        break;
                    case (byte) 10:
                        SystemPowerState.setText("Override");
                        break;
                    case (byte) 32:
                        SystemPowerState.setText("Legacy On");
                        PowerLED.setIcon(ledon);
                        PowerLED.setText("");
                        break;
                    case (byte) 33:
                        SystemPowerState.setText("Legacy Off");
                        PowerLED.setIcon(ledoff);
                        PowerLED.setText("Off");
                        break;
                    case (byte) 42:
                        SystemPowerState.setText("unknown");
                        break;
                    // Any code not listed, such as 11, shows "undefined" and leaves the LED as it
                    // was.
                    default:
                        SystemPowerState.setText("undefined");
                        break;
                }
                result = true;
            } else {
                Message.setText("Get ACPI Power State failed");
            }
        } else {
            Message.setText("Get ACPI Power State failed");
        }
        Session.releaselock();
        return (result);
    }

    /**
     * Sends asciicmd as one request whose payload follows the reserved byte, sequence and session
     * ID. Returns true only on completion code 0, which the button handlers require before sending
     * LongAsciiCmdGo.
     */
    private boolean LongAsciiCmd(String asciicmd) {
        byte[] sendbuf = new byte[256];
        int[] sendbuflen = new int[1];
        int i = 0;
        byte[] reserved = new byte[1];
        Vector v = new Vector(1);
        boolean result = false;
        int cmdlen = asciicmd.length();
        // two-byte length header (high byte flagged with 0xC0) followed by the command text
        byte[] long_buf = new byte[cmdlen + 2];
        // Worked example: a 300-character command gives 300 >> 8 = 1, OR 0xC0 = 0xC1 in the first
        // byte, and 300 & 0xFF = 44 in the second.
        long_buf[0] = (byte) ((cmdlen >> 8) & 0x0fff);
        long_buf[0] |= 0xc0;
        long_buf[1] = (byte) (cmdlen & 0xff);
        // The copy length is the character count, so the text is copied from the start of its
        // default-charset bytes for cmdlen bytes.
        System.arraycopy(asciicmd.getBytes(), 0, long_buf, 2, cmdlen);
        reserved[0] = 00;
        Session.lockout();
        v.addElement(reserved);
        v.addElement(Session.SessionSeq);
        v.addElement(Session.SessionID);
        // The length-prefixed text is the fourth vector element, after the same three header
        // elements every request carries.
        v.addElement(long_buf);
        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte) 7, (byte) 32, (byte) 48, (byte) 0, v, Session, sendbuf, sendbuflen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, sendbuf, sendbuflen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                Session.IncreaseSessionSeq();
                result = true;
            }
        }
        Session.releaselock();
        return (result);
    }

    /**
     * Follow-up request with the same command bytes as LongAsciiCmd but a two-byte header of zeros
     * and no text, sent by each power handler only after LongAsciiCmd succeeds.
     */
    private boolean LongAsciiCmdGo() {
        byte[] sendbuf = new byte[256];
        int[] sendbuflen = new int[1];
        int i = 0;
        byte[] reserved = new byte[1];
        Vector v = new Vector(1);
        boolean result = false;
        byte[] long_buf = new byte[2];
        long_buf[0] = 0;
        long_buf[1] = 0;
        reserved[0] = 00;
        Session.lockout();
        v.addElement(reserved);
        v.addElement(Session.SessionSeq);
        v.addElement(Session.SessionID);
        v.addElement(long_buf);
        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte) 7, (byte) 32, (byte) 48, (byte) 0, v, Session, sendbuf, sendbuflen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, sendbuf, sendbuflen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                Session.IncreaseSessionSeq();
                result = true;
            }
        }
        Session.releaselock();
        return (result);
    }

    /**
     * Builds the layout: AbsoluteConstraints take x, y, width and height, with -1 meaning the
     * component's preferred size. Each control button gets an action listener that calls its
     * handler and, for the icon buttons, a mouse listener for the pressed and released icons.
     */
    private void initComponents() {
        jPanel3 = new JPanel();
        jLabel5 = new JLabel();
        FirmwareRevision = new JLabel();
        jLabel7 = new JLabel();
        IPMIRevision = new JLabel();
        jLabel35 = new JLabel();
        SystemPowerState = new JLabel();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jPanel5 = new JPanel();
        jGShutdown = new JButton();
        jGReboot = new JButton();
        jGPowercycle = new JButton();
        jRefresh = new JButton();
        PowerLED = new JLabel();
        PowerLED.setVerticalTextPosition(SwingConstants.BOTTOM);
        PowerLED.setHorizontalTextPosition(SwingConstants.CENTER);
        PowerLED.setForeground(Color.BLUE);
        jButton2 = new JButton();
        jPanel2 = new JPanel();
        jPowerDown = new JButton();
        jPowerUp = new JButton();
        jPowerCycle = new JButton();
        jHardReset = new JButton();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        setLayout(new AbsoluteLayout());
        jPanel3.setLayout(new AbsoluteLayout());
        jPanel3.setBorder(new TitledBorder(null, "Device Information", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        jLabel5.setText("Firmware Revision");
        jLabel5.setForeground(Color.black);
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setPreferredSize(new Dimension(105, 25));
        jPanel3.add(jLabel5, new AbsoluteConstraints(10, 20, 110, 20));
        FirmwareRevision.setForeground(Color.blue);
        FirmwareRevision.setPreferredSize(new Dimension(41, 25));
        jPanel3.add(FirmwareRevision, new AbsoluteConstraints(130, 20, 90, 20));
        jLabel7.setText("IPMI Revision");
        jLabel7.setForeground(Color.black);
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setPreferredSize(new Dimension(75, 25));
        jPanel3.add(jLabel7, new AbsoluteConstraints(10, 40, 110, 20));
        IPMIRevision.setForeground(Color.blue);
        IPMIRevision.setPreferredSize(new Dimension(41, 25));
        jPanel3.add(IPMIRevision, new AbsoluteConstraints(130, 40, 90, 20));
        // The Device Information box holds the two revision labels that GetDeviceID fills.
        add(jPanel3, new AbsoluteConstraints(10, 20, 230, 70));
        jLabel35.setText("ACPI System Power State");
        jLabel35.setForeground(Color.black);
        jLabel35.setHorizontalAlignment(SwingConstants.RIGHT);
        add(jLabel35, new AbsoluteConstraints(260, 50, 150, -1));
        SystemPowerState.setForeground(Color.blue);
        SystemPowerState.setPreferredSize(new Dimension(0, 17));
        // Target of the text chosen by GetACPIPowerState's switch.
        add(SystemPowerState, new AbsoluteConstraints(420, 50, 80, -1));
        jPanel1.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        jButton1.setForeground(Color.red);
        jButton1.setText("Cold Reset");
        jButton1.setBackground(Color.black);
        // Cold Reset lives inside jPanel1, which preset shows only at MaxLevel 4 or higher.
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);
        add(jPanel1, new AbsoluteConstraints(10, 310, 140, 70));
        // Graceful controls (shutdown, reboot, power cycle) are grouped here and shown from
        // MaxLevel 3.
        jPanel5.setBorder(new TitledBorder(null, "Graceful Power Control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        jGShutdown.setPreferredSize(new Dimension(162, 29));
        jGShutdown.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jGShutdownActionPerformed(evt);
            }
        });
        jGShutdown.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jGShutdownMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jGShutdownMouseReleased(evt);
            }
        });
        jPanel5.add(jGShutdown);
        jGReboot.setPreferredSize(new Dimension(162, 29));
        jGReboot.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jGRebootActionPerformed(evt);
            }
        });
        jGReboot.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jGRebootMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jGRebootMouseReleased(evt);
            }
        });
        jPanel5.add(jGReboot);
        jGPowercycle.setPreferredSize(new Dimension(162, 29));
        jGPowercycle.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jGPowercycleActionPerformed(evt);
            }
        });
        jGPowercycle.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jGPowercycleMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jGPowercycleMouseReleased(evt);
            }
        });
        jPanel5.add(jGPowercycle);
        add(jPanel5, new AbsoluteConstraints(10, 110, 550, 70));
        jRefresh.setText("Refresh");
        // Always visible regardless of level, so any user can re-read device data.
        jRefresh.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jRefreshActionPerformed(evt);
            }
        });
        add(jRefresh, new AbsoluteConstraints(480, 340, -1, -1));
        // PowerLED shows the on/off icon with its caption below the image, as set up in
        // initComponents' first lines.
        add(PowerLED, new AbsoluteConstraints(480, 40, 70, 70));
        jButton2.setForeground(Color.red);
        jButton2.setText("Warm Reset");
        jButton2.setBackground(Color.black);
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        add(jButton2, new AbsoluteConstraints(450, 280, -1, -1));
        // Chassis controls (down, up, cycle, hard reset) are grouped here and shown from MaxLevel
        // 3.
        jPanel2.setBorder(new TitledBorder(null, "Chassis Power Control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        jPowerDown.setPreferredSize(new Dimension(123, 29));
        jPowerDown.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jPowerDownActionPerformed(evt);
            }
        });
        jPowerDown.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jPowerDownMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jPowerDownMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerDown);
        jPowerUp.setPreferredSize(new Dimension(123, 29));
        jPowerUp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jPowerUpActionPerformed(evt);
            }
        });
        jPowerUp.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jPowerUpMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jPowerUpMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerUp);
        jPowerCycle.setPreferredSize(new Dimension(123, 29));
        jPowerCycle.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jPowerCycleActionPerformed(evt);
            }
        });
        jPowerCycle.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jPowerCycleMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jPowerCycleMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerCycle);
        jHardReset.setPreferredSize(new Dimension(123, 29));
        jHardReset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jHardResetActionPerformed(evt);
            }
        });
        jHardReset.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                jHardResetMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                jHardResetMouseReleased(evt);
            }
        });
        jPanel2.add(jHardReset);
        add(jPanel2, new AbsoluteConstraints(10, 210, 550, 70));
        // jPanel4 is hidden in the constructor and is not shown again by preset.
        jPanel4.setBorder(new TitledBorder("BIOS (Serverboard) or Firmware (BMC)"));
        jButton3.setForeground(Color.white);
        jButton3.setText("Remote Flash");
        jButton3.setBackground(Color.black);
        jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton3);
        add(jPanel4, new AbsoluteConstraints(150, 310, 210, 70));
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
    }

    /**
     * The mouse handlers below only swap each button between its pressed ("dn") and released
     * ("up") icon; the actual command runs in the matching action handler.
     */
    private void jGRebootMouseReleased(MouseEvent evt) {
        jGReboot.setIcon(grebootup);
    }

    private void jGRebootMousePressed(MouseEvent evt) {
        jGReboot.setIcon(grebootdn);
    }

    private void jGPowercycleMouseReleased(MouseEvent evt) {
        jGPowercycle.setIcon(gpowercycleup);
    }

    private void jGPowercycleMousePressed(MouseEvent evt) {
        jGPowercycle.setIcon(gpowercycledn);
    }

    private void jHardResetMouseReleased(MouseEvent evt) {
        jHardReset.setIcon(resetup);
    }

    private void jHardResetMousePressed(MouseEvent evt) {
        jHardReset.setIcon(resetdn);
    }

    private void jPowerDownMouseReleased(MouseEvent evt) {
        jPowerDown.setIcon(powerdownup);
    }

    private void jPowerDownMousePressed(MouseEvent evt) {
        jPowerDown.setIcon(powerdowndn);
    }

    private void jPowerUpMouseReleased(MouseEvent evt) {
        jPowerUp.setIcon(powerupup);
    }

    private void jPowerUpMousePressed(MouseEvent evt) {
        jPowerUp.setIcon(powerupdn);
    }

    private void jPowerCycleMouseReleased(MouseEvent evt) {
        jPowerCycle.setIcon(powercycleup);
    }

    private void jPowerCycleMousePressed(MouseEvent evt) {
        jPowerCycle.setIcon(powercycledn);
    }

    private void jGShutdownMouseReleased(MouseEvent evt) {
        jGShutdown.setIcon(gshutdownup);
    }

    private void jGShutdownMousePressed(MouseEvent evt) {
        jGShutdown.setIcon(gshutdowndn);
    }

    /**
     * Re-reads device ID and power state on a new thread so the event thread is not blocked by the
     * two network round trips; the wait cursor covers both calls.
     */
    private void jRefreshActionPerformed(ActionEvent evt) {
        new Thread() {

            public void run() {
                Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(hourglassCursor);
                // Same Session.Loading bracketing as the timer task, so other code sees this
                // panel's TabId while the queries run.
                Session.Loading = TabId;
                GetDeviceID();
                GetACPIPowerState();
                Session.Loading = -1;
                Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(normalCursor);
            }
        }.start();
    }

    /**
     * Asks for confirmation (0 is JOptionPane.YES_OPTION), calls closeTCR, opens a 40-second
     * polling pause, sends the command pair and sets Session.RebootFlag. The sends run on the
     * event thread, so the wait cursor stays until both replies or timeouts return.
     */
    private void jPowerCycleActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to reboot the system?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            Message.setText("sending the power-cycle command");
            TCRPane.closeTCR();
            String command = new String();
            command = "";
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Power cycle uses a 40-second pause, longer than the 20 seconds used by hard reset,
            // power down and power up.
            delayCheckACPIStatus(40);
            // LongAsciiCmdGo is sent only when the first request got completion code 0; the flag
            // and final status text are set either way.
            if (LongAsciiCmd(command)) {
                LongAsciiCmdGo();
            }
            Session.RebootFlag = true;
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Message.setText("power-cycle command was sent");
        }
    }

    /**
     * Same flow as the chassis power cycle but without a polling pause, so the poller may query
     * while the host is going down.
     */
    private void jGPowercycleActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to reboot the system?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            Message.setText("sending the graceful power-cycle command");
            TCRPane.closeTCR();
            String command = new String();
            command = "";
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (LongAsciiCmd(command)) {
                LongAsciiCmdGo();
            }
            Session.RebootFlag = true;
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Message.setText("graceful power-cycle command was sent");
        }
    }

    /**
     * Confirms, calls closeTCR, pauses polling for the default 20 seconds, sends the command pair
     * and sets Session.RebootFlag.
     */
    private void jHardResetActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to reset the system?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            Message.setText("sending the reset command");
            TCRPane.closeTCR();
            String command = new String();
            command = "";
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            delayCheckACPIStatus();
            if (LongAsciiCmd(command)) {
                LongAsciiCmdGo();
            }
            Session.RebootFlag = true;
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Message.setText("reset command was sent");
        }
    }

    /**
     * Unlike the other power actions, power-up asks no confirmation; it pauses polling for 20
     * seconds, sends the command pair and sets Session.RebootFlag.
     */
    private void jPowerUpActionPerformed(ActionEvent evt) {
        Message.setText("sending the power-up command");
        TCRPane.closeTCR();
        String command = new String();
        command = "";
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        delayCheckACPIStatus();
        this.setCursor(hourglassCursor);
        if (LongAsciiCmd(command)) {
            LongAsciiCmdGo();
        }
        Session.RebootFlag = true;
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        this.setCursor(normalCursor);
        Message.setText("power-up command was sent");
    }

    /**
     * Confirms, calls closeTCR and pauses polling for 20 seconds; unlike the reboot-type actions
     * it leaves Session.RebootFlag unchanged.
     */
    private void jPowerDownActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to power down the system?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            Message.setText("sending the power-down command");
            TCRPane.closeTCR();
            String command = new String();
            command = "";
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            delayCheckACPIStatus();
            if (LongAsciiCmd(command)) {
                LongAsciiCmdGo();
            }
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Message.setText("power-down command was sent");
        }
    }

    /**
     * Same flow as graceful power cycle: no polling pause, RebootFlag set after sending.
     */
    private void jGRebootActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to reboot the system?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            Message.setText("sending the graceful reboot command");
            TCRPane.closeTCR();
            String command = new String();
            command = "";
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (LongAsciiCmd(command)) {
                LongAsciiCmdGo();
            }
            Session.RebootFlag = true;
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Message.setText("graceful reboot command was sent");
        }
    }

    /**
     * Graceful shutdown neither pauses polling nor sets Session.RebootFlag.
     */
    private void jGShutdownActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to shutdown the system?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            Message.setText("sending the graceful shutdown command");
            TCRPane.closeTCR();
            String command = new String();
            command = "";
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (LongAsciiCmd(command)) {
                LongAsciiCmdGo();
            }
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Message.setText("graceful shutdown command was sent");
        }
    }

    /**
     * Warm reset only needs a confirmation; its result is not reported to Message.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to reset the device?", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            WarmReset();
        }
    }

    /**
     * The dialog warns that the connected session ends; ColdReset's result is not reported, and
     * preset offers this button only at MaxLevel 4 or higher.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        JOptionPane Choice = new JOptionPane();
        int option = Choice.showConfirmDialog(EvriVex_2.getInstance(), "Are you sure to reset the device?\nThe connected session will be terminated.", "Request Confirmation", JOptionPane.YES_NO_OPTION);
        if (option == 0) {
            ColdReset();
        }
    }

    /**
     * Reads len bytes starting at Index as an unsigned little-endian number. For bytes {0x34,
     * 0x12} with Index 0 and len 2 the loop gives 0x12 and then 0x1234 = 4660; len above 4 shifts
     * earlier bytes out of the int.
     */
    private int ByteToInt(byte[] OrgArray, int Index, int len) {
        int num = 0;
        for (int i = Index + len - 1; i >= Index; i--) {
            num = (num << 8) + (OrgArray[i] & 0xFF);
        }
        return num;
    }

    /**
     * Writes num as four little-endian bytes at Index to Index + 3, which must all be inside
     * DstArray. For example 0x12345678 is stored as 78 56 34 12.
     */
    private void IntToByte(byte[] DstArray, int Index, int num) {
        DstArray[Index + 0] = (byte) (num & 0x00FF);
        DstArray[Index + 1] = (byte) ((num & 0x0000FF00) >> 8);
        DstArray[Index + 2] = (byte) ((num & 0x00FF0000) >> 16);
        // The arithmetic shift fills the high bits with the sign, but the byte cast keeps only the
        // low 8 bits, so the stored top byte is still correct.
        DstArray[Index + 3] = (byte) ((num & 0xFF000000) >> 24);
    }

    /**
     * Joins the hex text of bytes from index len - 1 down to 0 with no padding. A byte under 0x10
     * gives one digit and a negative byte gives eight, so {0x0A, 0x80} becomes "ffffff80a".
     */
    private String ToGUID(byte[] d, int len) {
        String k = "";
        for (int i = len - 1; i >= 0; i--) {
            k = k + Integer.toHexString(d[i]);
        }
        return k;
    }

    /**
     * Cancels the poll so no further runs start; a poll already running finishes first.
     */
    public void stopACPITimer() {
        if (timer1 != null) {
            timer1.cancel();
        }
    }
    /**
     * Length of the most recent delay window, read by the waiting thread for its log message.
     */
    int a_seconds = 0;

    /**
     * Default 20-second pause used by hard reset, power up and power down.
     */
    private void delayCheckACPIStatus() {
        delayCheckACPIStatus(20);
    }

    /**
     * Sets the delay flag, then clears it from a background thread after a_seconds. The field
     * a_seconds is shared, so if two windows overlap the flag is cleared by whichever thread wakes
     * first, and later log lines show the newest length.
     */
    private void delayCheckACPIStatus(final int a_seconds) {
        this.a_seconds = a_seconds;
        delayCheckACPIStatus = true;
        Logger.writeLog("set Delay Check ACPI Status = true (delay " + this.a_seconds + " seconds)");
        new Thread() {

            public void run() {
                try {
                    // The sleep length is read from the field when the thread starts running, e.g.
                    // 40 gives a 40000 ms pause.
                    sleep(IPMDevice.this.a_seconds * 1000);
                    // Clearing the flag lets the next 5-second poll query the power state again;
                    // an interrupt skips this line and leaves the flag set.
                    delayCheckACPIStatus = false;
                    Logger.writeLog("set Delay Check ACPI Status = false (delay " + IPMDevice.this.a_seconds + " seconds)");
                } catch (InterruptedException ex) {
                }
            }
        }.start();
    }
}
