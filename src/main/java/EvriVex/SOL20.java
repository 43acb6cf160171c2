/*
 * Runs an IPMI serial-over-LAN text console for a managed server inside a Swing panel, using two
 * sessions: orgSession (handed in by preset) carries configuration reads, legacy console commands
 * and power polling over udpSocket, and solSession is opened by startSOL on its own SOL socket.
 * Start and Stop hand their work to background threads. startSOL logs in through SOLLogin (RAKP
 * for IPMI 2.0, challenge and activate for 1.5), writes the SOL configuration and activates the
 * payload, then starts the CRService receive thread and a SOLPacketSender fed by a Storage buffer
 * of keystrokes. Each outgoing SOL packet stays in solPackets, keyed by its SOL sequence number,
 * until an acknowledgement from the server removes it, and incoming screen data is acknowledged
 * and parsed into VT100. preset must run before startSOL, and each IPMI request method locks the
 * session object it uses, so sequence numbers advance in order across the UI, timer and receive
 * threads.
 */
package EvriVex;

import EvriVex.sol.SOLPacketSender;
import EvriVex.sol.Storage;

import com.velvera.ipmi.CipherSuite;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIStaticCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class SOL20
    extends JPanel
{
    GlobalDefine gd = new GlobalDefine();
    /**
     * Request builder for orgSession, made by RMCPFactory in preset and shared by CRCommand,
     * CRKeyStroke, GetACPIPowerState and getSOLConfiguration, which read its compeletecode and
     * retValue after each reply.
     */
    RMCP rmcpPacket = null;
    String SIP;
    JLabel Message;
    UDPSocket udpSocket;
    /**
     * Receive thread for the running console, created in startSOL and told to finish through
     * stopCR.
     */
    CRService CRDeamon = null;

    /**
     * Session given to preset; copy() carries its address, credentials, privilege byte and type
     * flags over into solSession.
     */
    public CSession orgSession;
    /**
     * Socket dedicated to the SOL session; CRService blocks on its underlying DatagramSocket, and
     * sendZEROToCRService and closeSOLProxyConnection also send through it.
     */
    SOLUDPSocket20 solUDPSocket;
    public CSession solSession;
    /**
     * Request builder for solSession, made in SOLLogin; its compeletecode is read after every
     * SOL-side exchange, and the 2.0 receive path casts it to RMCPPlus to turn received packets
     * back into plain bytes.
     */
    RMCP solRMCPPacket;

    /**
     * Outgoing SOL packets waiting for acknowledgement, keyed by a Byte holding the SOL sequence
     * number they were sent with. KeyStroke and KeyStrokes add entries, the receive thread removes
     * them when an acknowledgement names that number, and SOLLogin replaces both maps on each
     * login.
     */
    public HashMap solPackets;
    /**
     * Packet lengths kept under the same keys as solPackets; they are needed because every stored
     * array is 256 bytes long whatever the packet size.
     */
    public HashMap solPacketsSize;
    int solLocalTempPort;
    /**
     * Keystroke buffer filled by the console key handlers and drained by solPacketSender; the
     * receive thread calls allowGet on it when an acknowledgement arrives or after the post-reboot
     * packet count.
     */
    Storage storage;
    SOLPacketSender solPacketSender;

    VT100 VTHandle = null;
    /**
     * True from a successful startSOL until a stop; KeyStroke, KeyStrokes, CRKeyStroke and
     * screenDataAck send nothing while it is false.
     */
    boolean TCRunning = false;
    int KeySeq = 0;
    int KeyModifier = -1;
    int LastKey = -1;
    int testseq = 0;
    int testcount = 0;
    int DaemonPort = 0;
    /**
     * Keep-alive timer created by SOLLogin after a successful login, then cancelled and cleared by
     * stopSOL.
     */
    Timer timer;
    /**
     * Maps KeyEvent key codes, written as decimal strings such as "38", to the byte sequences sent
     * for them. The constructor fills it and ConsoleKeyPressed reads it.
     */
    HashMap javaKeyCodeToSOLKeyCode = new HashMap();
    public boolean bootingDisable = false;
    /**
     * SOL sequence number of the last screen-data packet accepted; a packet that carries the same
     * number is treated as a retransmission. SOLLogin resets it to 0.
     */
    byte lastPktSeq = 0;

    int a_delay = 0;
    /**
     * Set when ConsoleKeyPressed has already queued bytes for a key, so the keyTyped event that
     * follows is dropped instead of queuing the character a second time.
     */
    boolean keyPressed = false;

    private javax.swing.JTextPane Console;

    public JButton TestButton;
    public JButton Start;
    public JButton Stop;
    public JButton Refresh;
    public JCheckBox encryption;
    public JCheckBox utf8;
    public JComboBox baudRate;
    public JLabel baudRateLabel;

    private JPanel jPanel1;
    private JPanel jPanel2;

    // SOL power status panel.
    JPanel jTopPanel;
    JLabel jPowerStatusStringlabel;
    JLabel jPowerStatus;
    JButton jRefreshPowerStatusButton;
    JToolBar jToolBar;

    Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
    Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
    Icon refresh16Icon = new ImageIcon(getClass().getResource("/images/Refresh16.gif"));
    Timer acpiTimer;
    /**
     * Gate for the 5-second power-status poll started by preset; the poll does nothing until
     * setCheckFlag(true) is called.
     */
    boolean checkFlag = false;

    // UTF-8 display.
    Font utf8Font = null;
    /**
     * Font chooser created by helpAddFont the first time UTF-8 is selected with more than one
     * candidate font; it stays null otherwise.
     */
    JComboBox fontComboBox = null;

    /**
     * Builds the widgets, picks a monospaced console font and fills the key map; the console stays
     * hidden until startSOL succeeds.
     */
    public SOL20()
    {

        initComponents();

        Font f = new Font("Courier New", Font.PLAIN, 12);

        // Comparing the widths of 'i' and 'W' is the monospace test used here and again in
        // helpUTF8_CheckBox.
        FontMetrics fm = getFontMetrics(f);

        // fall back to Courier if Courier New is not monospaced here
        if(fm.charWidth('i') != fm.charWidth('W')) {
            f = new Font("Courier", Font.PLAIN, 12);
        }

        Console.setFont(f);


        Console.setVisible(false);
        Console.requestFocus();

        // Arrow keys (KeyEvent codes 38 up, 40 down, 37 left, 39 right) map to ESC [ A/B/D/C, the
        // VT100 cursor sequences, and Enter (10) sends a single carriage return, 13, rather than
        // the line feed Java reports.
        javaKeyCodeToSOLKeyCode.put("38", new byte[] {27, '[', 'A'});
        javaKeyCodeToSOLKeyCode.put("40", new byte[] {27, '[', 'B'});
        javaKeyCodeToSOLKeyCode.put("37", new byte[] {27, '[', 'D'});
        javaKeyCodeToSOLKeyCode.put("39", new byte[] {27, '[', 'C'});
        javaKeyCodeToSOLKeyCode.put("10", new byte[] {13});
        // Function keys F1 to F12 (codes 112 to 123) are sent as ESC followed by '1' to '9', '0',
        // '!' and '@', two bytes each.
        javaKeyCodeToSOLKeyCode.put("112", new byte[] {27, '1'});
        javaKeyCodeToSOLKeyCode.put("113", new byte[] {27, '2'});
        javaKeyCodeToSOLKeyCode.put("114", new byte[] {27, '3'});
        javaKeyCodeToSOLKeyCode.put("115", new byte[] {27, '4'});
        javaKeyCodeToSOLKeyCode.put("116", new byte[] {27, '5'});
        javaKeyCodeToSOLKeyCode.put("117", new byte[] {27, '6'});
        javaKeyCodeToSOLKeyCode.put("118", new byte[] {27, '7'});
        javaKeyCodeToSOLKeyCode.put("119", new byte[] {27, '8'});
        javaKeyCodeToSOLKeyCode.put("120", new byte[] {27, '9'});
        javaKeyCodeToSOLKeyCode.put("121", new byte[] {27, '0'});
        javaKeyCodeToSOLKeyCode.put("122", new byte[] {27, '!'});
        javaKeyCodeToSOLKeyCode.put("123", new byte[] {27, '@'});
        javaKeyCodeToSOLKeyCode.put("155", new byte[] {27, '+'});     //InSert
        javaKeyCodeToSOLKeyCode.put("127", new byte[] {27, '-'});     //Delete
        javaKeyCodeToSOLKeyCode.put("36", new byte[] {27, 'h'});      //Home
        javaKeyCodeToSOLKeyCode.put("35", new byte[] {27, 'k'});      //End
        javaKeyCodeToSOLKeyCode.put("33", new byte[] {27, '?'});      //PageUP
        javaKeyCodeToSOLKeyCode.put("34", new byte[] {27, '/'});      //PageDown

    }

    /**
     * Binds the panel to an established session, socket and status label, sets up the encryption
     * box and baud-rate list from the server's current SOL configuration, and starts the
     * power-status poll. It must run before startSOL, because the original session, its request
     * builder, the socket and the label all come from here.
     */
    public void preset(UDPSocket s, CSession sess, JLabel lbMessage)
    {
        orgSession = sess;
        Message = lbMessage;
        udpSocket = s;
        SIP = orgSession.SIP;
        // One builder object is made per preset call and reused for every later orgSession
        // request.
        rmcpPacket = RMCPFactory.getInstance().createRMCP(orgSession);

        // The encryption box is shown only for IPMI 2.0 sessions, the only path in SOLLogin that
        // builds a cipher suite from it.
        if (orgSession.IPMIVersion == 2)
        {
            encryption.setVisible(true);
        }
        else
        {
            encryption.setVisible(false);
        }

        // Encryption is preselected for every session type; the branches below may then lock or
        // clear it.
        encryption.setSelected(true);

        // For sessions flagged isPeppercon, isAMI or isATEN the encryption choice is locked and
        // the full five-entry baud list from initComponents is kept.
        if (orgSession.isPeppercon || orgSession.isAMI || orgSession.isATEN)
        {
            encryption.setEnabled(false);

            // Set Session Original Baudrate.
            byte[] btemp = getSOLConfiguration(new byte[]
                {1, 5, 0, 0});

            // Reply byte 1 holds the stored bit-rate code, and the list is ordered so that the
            // code minus 6 is its index: code 8 gives index 2, "38400". A null reply (failed read)
            // leaves the selection as it is.
            if (btemp != null) {
                baudRate.setSelectedIndex(btemp[1] - 6);
            }

            // The bit rate stays editable only when the session's maximum privilege byte is
            // exactly 4.
            if (orgSession.MaxLevel[0] == 4) {
                baudRate.setEnabled(true);
            }

            else {
                baudRate.setEnabled(false);
            }
        }

        else
        {
            // Other sessions get a two-entry list. Code 6 selects 9600, while code 7 or any other
            // code selects 19200, so an unknown rate falls back to the second entry.
            baudRate.removeAllItems();
            baudRate.addItem("9600");
            baudRate.addItem("19200");

            byte[] btemp = getSOLConfiguration(new byte[]
                {1, 5, 0, 0});

            if (btemp != null)
            {
                if (btemp[1] == (byte) 0x06)
                {
                    baudRate.setSelectedIndex(0);
                }

                else if (btemp[1] == (byte) 0x07)
                {
                    baudRate.setSelectedIndex(1);
                }

                else
                {
                    baudRate.setSelectedIndex(1);
                }
            }

            // Parameter 2 is read here; its reply byte 1 carries the encryption (0x80) and
            // authentication (0x40) flags that setSOLConfiguration writes later.
            btemp = getSOLConfiguration(new byte[] {1, 2, 0, 0});

            // encryption and authentication both disabled on the BMC
            if (btemp != null && (btemp[1] & (byte) 0x80) == 0 && (btemp[1] & (byte) 0x40) == 0)
            {
                // With both flags off and a privilege byte below 4, encryption is cleared and
                // locked. At 4 or above the box stays usable, and setSOLConfiguration then writes
                // flags derived from the chosen cipher suite.
                if (orgSession.MaxLevel[0] < 4)
                {
                    encryption.setSelected(false);
                    encryption.setEnabled(false);
                }
            }
        }

        // SOL power status icon.
        TimerTask acpiTask = new TimerTask() {
            int powerContorlWaitingCount = 0;

            // Runs on the Timer thread every 5000 ms from the first moment; while checkFlag is
            // false each tick returns without touching the network.
            public void run() {
                if (! checkFlag) {
                    return;
                }

                GetACPIPowerStateForIcon();
            }
        };
        acpiTimer = new Timer();
        // A new Timer is created on each call, replacing the one initComponents assigned to
        // acpiTimer.
        acpiTimer.schedule(acpiTask, 0, 5000);
    }

    /**
     * Redirects later status text to another label; every exchange method writes to Message, so it
     * must not be null.
     */
    public void setXMessgage(JLabel  lbMessage)
    {
        Message = lbMessage;
    }

    /**
     * Ends the legacy console redirection on orgSession: it sends command byte 0x02 through
     * CRCommand, stops the receive thread and restores the idle button state. It does nothing when
     * no console is running.
     */
    public void closeTCR()
    {
        if (TCRunning)
        {
            CRCommand(new byte[]
                      {
                      0x02});

            // CRDeamon is always set when TCRunning is true, because startSOL creates it before
            // setting the flag.
            CRDeamon.stopCR();
            Start.setEnabled(true);
            encryption.setEnabled(true);
            Stop.setEnabled(false);
            Refresh.setEnabled(false);
            TCRunning = false;

            Console.setVisible(false);
        }
    }

    /**
     * Sends one console-redirection command on orgSession, carrying the command bytes, the local
     * host address and DaemonPort, then waits for the reply and reports the completion code on
     * Message. It returns true only for completion code 0, which is also the only case that
     * advances the session sequence number.
     */
    private boolean CRCommand(byte[] cmd)
    {
        Object recvObj = null;
        boolean retb = false;

        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        byte[] port = new byte[4];
        byte[] daemonport = new byte[2];
        java.util.Vector vtemp = new java.util.Vector(1);
        java.net.InetAddress lclIP = null;

        SIP = orgSession.SIP;

        try
        {
            // If the local host name cannot be resolved, the command is not sent at all and false
            // is returned.
            lclIP = InetAddress.getLocalHost();
        }
        catch (java.net.UnknownHostException e)
        {
            return false;
        }

        byte[] lclIPAddr = lclIP.getAddress();

        // DaemonPort goes out high byte first: 8080, which is 0x1F90, becomes {0x1F, 0x90}.
        daemonport[0] = (byte) (DaemonPort >> 8);
        daemonport[1] = (byte) (DaemonPort & 0x00ff);

        // Holding the orgSession monitor together with lockout/releaselock keeps the sequence
        // number placed in the packet consistent with the increment after the reply, since the
        // power poll and other calls use the same session.
        synchronized (orgSession)
        {
            orgSession.lockout();

            // Element order is the same in every request here: a first one-byte element, then the
            // session sequence and session ID, then the command-specific data.
            vtemp.addElement(new byte[] {0x00}); //Reserved
            vtemp.addElement(orgSession.SessionSeq);
            vtemp.addElement(orgSession.SessionID);
            vtemp.addElement(cmd);

            vtemp.addElement(lclIPAddr);
            vtemp.addElement(daemonport);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 32,
                                 (byte) 50, (byte) 0,
                                 vtemp, orgSession, packet, packet_len);

            // Port 623 is the standard RMCP port and is used for every request in this class. This
            // SendPacket variant waits for a reply, which ResolvePacket then reads from
            // udpSocket.recvBuf.
            if (udpSocket.SendPacket(SIP, 623, orgSession.InboundSessionSeq, packet,
                                     packet_len[0], true))
            {
                Message.setText("IPMI request sent successfully");
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                // compeletecode is a signed byte, so the case labels are the negative forms of the
                // completion codes noted beside them; 0xC7, for example, reads as -57.
                switch (rmcpPacket.compeletecode)
                {
                    case 0:
                        retb = true;
                        orgSession.IncreaseSessionSeq();
                        Message.setText("IPMI response received");
                        break;

                    case -57: // 0xc7
                        Message.setText("IPMI response received, but command failed (invalid request data size)");
                        break;

                    case -50: // 0xce
                        Message.setText("IPMI response received, but command failed (no response)");
                        break;

                    case -128: // 0x80
                        Message.setText("IPMI response received, but command failed (Text Remote Console not available)");
                        break;

                    case -55: // 0xc9
                        Message.setText("IPMI response received, but command failed (data out of range)");
                        break;

                    default:
                        break;
                }
            }
            else
            {
                Message.setText("IPMI request sent failed");
            }

            orgSession.releaselock();
        }

        return retb;
    }

    /**
     * Sends a single console byte as an SOL payload packet on solSession without waiting for a
     * reply. The packet is kept in solPackets under the current SOL sequence number so it can be
     * sent again until it is acknowledged, and the SOL and session sequence numbers advance only
     * when the send succeeds. Nothing is sent unless the console is running.
     */
    public boolean KeyStroke(byte data)
    {
        boolean retb = false;

        byte[] packet = new byte[256];
        int[] packet_len = new int[1];

        byte[]
            CCode = new byte[] {
            (byte) 0x82};
        java.util.Vector vtemp = new java.util.Vector(1);
        java.util.Vector vtemp2 = new java.util.Vector(1);
        byte[] TempBytes;

        if (!TCRunning) {
            return false;
        }

        SIP = solSession.SIP;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(CCode);
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            TempBytes = new byte[1];
            byte[] btOne = new byte[1];
            byte[] btTwo = new byte[1];
            byte[] btThree = new byte[1];

            // This packet carries data and acknowledges nothing, so after its own sequence number
            // the acknowledged number, accepted count and status fields are all zero.
            TempBytes[0] = solSession.SOLSeq;

            btOne[0] = 0;
            btTwo[0] = 0;
            btThree[0] = 0;

            vtemp2 = new java.util.Vector(1);
            vtemp2.addElement(TempBytes); //SOL Sequence number
            vtemp2.addElement(btOne); //Ack of Received SOL Sequence number
            vtemp2.addElement(btTwo);
            vtemp2.addElement(btThree);

            btOne = new byte[1];
            btOne[0] = data;

            vtemp2.addElement(btOne);

            solRMCPPacket.RMCPSOLSetup(vtemp, vtemp2, solSession, packet, packet_len);

            // SendPacketNoWait does not read a reply; acknowledgements come back on the same
            // socket and are handled by CRService.
            if (solUDPSocket.SendPacketNoWait(SIP, 623, solSession.InboundSessionSeq, packet,
                                              packet_len[0]))
            {
                Message.setText(L.t(""));

                // keep the packet until it is acknowledged
                solPackets.put(new Byte(solSession.SOLSeq), packet);
                solPacketsSize.put(new Byte(solSession.SOLSeq), new Integer(packet_len[0]));

                // The stored entry is keyed by the number before incSOLSeq advances it, which is
                // the number the acknowledgement will name.
                solSession.incSOLSeq();
                solSession.IncreaseSessionSeq();
            }

            else
            {
                Message.setText(L.t(""));
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Same as KeyStroke, but the whole byte array becomes the data part of one packet, so all of
     * its bytes share a single SOL sequence number and are acknowledged together.
     */
    public boolean KeyStrokes(byte[] data)
    {
        boolean retb = false;

        byte[] packet = new byte[256];
        int[] packet_len = new int[1];

        byte[]
            CCode = new byte[] {
            (byte) 0x82};
        java.util.Vector vtemp = new java.util.Vector(1);
        java.util.Vector vtemp2 = new java.util.Vector(1);
        byte[] TempBytes;

        if (!TCRunning) {
            return false;
        }

        SIP = solSession.SIP;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(CCode);
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            TempBytes = new byte[1];
            byte[] btOne = new byte[1];
            byte[] btTwo = new byte[1];
            byte[] btThree = new byte[1];

            TempBytes[0] = solSession.SOLSeq;

            btOne[0] = 0;
            btTwo[0] = 0;
            btThree[0] = 0;

            vtemp2 = new java.util.Vector(1);
            vtemp2.addElement(TempBytes); //SOL Sequence number
            vtemp2.addElement(btOne); //Ack of Received SOL Sequence number
            vtemp2.addElement(btTwo);
            vtemp2.addElement(btThree);

            // The array is added as a single element, so RMCPSOLSetup places all its bytes after
            // the four SOL header fields.
            vtemp2.addElement(data);

            solRMCPPacket.RMCPSOLSetup(vtemp, vtemp2, solSession, packet, packet_len);

            if (solUDPSocket.SendPacketNoWait(SIP, 623, solSession.InboundSessionSeq, packet,
                                              packet_len[0]))
            {
                Message.setText(L.t("sol.SOL_Successful"));

                // keep the packet until it is acknowledged
                solPackets.put(new Byte(solSession.SOLSeq), packet);
                solPacketsSize.put(new Byte(solSession.SOLSeq), new Integer(packet_len[0]));

                solSession.incSOLSeq();
                solSession.IncreaseSessionSeq();
            }

            else
            {
                Message.setText(L.t(""));
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Sends a stored, unacknowledged packet again for the given SOL sequence number. Its SOL
     * sequence number stays the same, but its session sequence bytes are overwritten with the
     * current value first, and the session sequence advances afterwards. The number must still be
     * in solPackets; once an acknowledgement has removed it there is no stored packet or length to
     * look up.
     */
    public void resendKeyStrokes(byte seqNo)
    {
        byte[] packet;
        int packet_len;

        synchronized (solSession)
        {

            solSession.lockout();

            packet = (byte[]) solPackets.get(new Byte(seqNo));
            // The stored array is patched in place, so the map entry now holds the newer session
            // sequence number too.
            replaceSessionSequenceNumber(packet);

            packet_len = ( (Integer) solPacketsSize.get(new Byte(seqNo))).intValue();

            solUDPSocket.SendPacketNoWait(SIP, 623,
                                          solSession.InboundSessionSeq, packet,
                                          packet_len);

            solSession.IncreaseSessionSeq();
            solSession.releaselock();
        }
    }

    /**
     * Overwrites the four bytes at offsets 10 to 13 of a built packet with solSession.SessionSeq,
     * in array order; this relies on the layout that RMCPSOLSetup produced for the stored packet.
     */
    private void replaceSessionSequenceNumber(byte[] packet)
    {
        packet[10] = solSession.SessionSeq[0];
        packet[11] = solSession.SessionSeq[1];
        packet[12] = solSession.SessionSeq[2];
        packet[13] = solSession.SessionSeq[3];
    }

    /**
     * Sends one key to the legacy console on orgSession as key code, ASCII code and modifier
     * bytes, then waits for the reply. It returns true only for completion code 0 and fails at
     * once when the console is not running.
     */
    private boolean CRKeyStroke(byte Key, byte AsciiCode, byte VK)
    {
        boolean retb = false;

        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        byte[] CCode = new byte[] { (byte) 0x82};
        byte[] Keys = new byte[] {
            0, 0};
        byte[] Modifier = new byte[] { 0};
        byte[] Reserved = new byte[] { 0};

        java.util.Vector vtemp = new java.util.Vector(1);

        if (!TCRunning) {
            return false;
        }

        SIP = orgSession.SIP;
        Keys[0] = Key;
        Keys[1] = AsciiCode;
        Modifier[0] = VK;

        synchronized (orgSession)
        {
            orgSession.lockout(); //First, session will not time out

            vtemp.addElement(CCode);
            vtemp.addElement(orgSession.SessionSeq);
            vtemp.addElement(orgSession.SessionID);
            vtemp.addElement(Keys);
            vtemp.addElement(Modifier);
            vtemp.addElement(Reserved);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 32,
                                 (byte) 51, (byte) 0,
                                 vtemp, orgSession, packet, packet_len);

            if (udpSocket.SendPacket(SIP, 623, orgSession.InboundSessionSeq, packet,
                                     packet_len[0], true))
            {
                Message.setText("IPMI request sent successfully");
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                switch (rmcpPacket.compeletecode)
                {
                    case 0:
                        retb = true;
                        orgSession.IncreaseSessionSeq();
                        Message.setText("IPMI response received");
                        break;

                    case -57: // 0xc7
                        Message.setText("IPMI response received, but command failed (invalid request data size)");
                        break;

                    case -50: // 0xce
                        Message.setText("IPMI response received, but command failed (no response)");
                        break;

                    default:
                        break;
                }
            }
            else
            {
                Message.setText("IPMI request sent failed");
            }

            orgSession.releaselock();
        }

        return retb;
    }

    /**
     * Maps the polled power state onto the status icon: 0 and 1 show the on icon, and every other
     * value, including the -1 returned when the query fails, shows the off icon with the text
     * "Off".
     */
    private void GetACPIPowerStateForIcon()
    {
        byte status = GetACPIPowerState();
        if (status != 0 && status != 1)
        {
            setPowerStatusOff();
        } else {
            setPowerStatusOn();
        }
    }

    /**
     * Queries the power state over orgSession and returns the first byte of the reply data, or -1
     * when the send fails or the completion code is not 0; the status label follows each step.
     */
    private byte GetACPIPowerState()
    {
        byte bRet = (byte) -1;

        byte[] packet = new byte[256];
        int[] packet_len = new int[1];

        java.util.Vector vtemp = new java.util.Vector(1);

        synchronized (orgSession)
        {
            orgSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(orgSession.SessionSeq);
            vtemp.addElement(orgSession.SessionID);
            SIP = orgSession.SIP;
            Message.setText(L.t("sol.Getting_ACPI_Power_State"));

            rmcpPacket.RMCPSetup((byte) 7, (byte) 24,
                                 (byte) 7, (byte) 0,
                                 vtemp, orgSession, packet, packet_len);

            if (udpSocket.SendPacket(SIP, 623, orgSession.InboundSessionSeq, packet,
                                     packet_len[0], true))
            {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
                                         udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0)
                {
                    orgSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.Get_ACPI_Power_State_succeeded"));
                    byte[] retData = (byte[]) rmcpPacket.retValue.get(0);

                    bRet = retData[0];
                }
                else
                {
                    Message.setText(L.t("sol.Get_ACPI_Power_State_failed"));
                }
            }
            else
            {
                Message.setText(L.t("sol.Get_ACPI_Power_State_failed"));
            }

            orgSession.releaselock();
        }

        return bRet;
    }

    /**
     * Returns true at once when the original session's privilege byte is 2 or 3. Otherwise it
     * reads session info through getSessionInfoPlus into a six-byte buffer and, if that succeeds,
     * passes a parameter array to the one-argument overload and returns its result; a failed info
     * query gives false.
     */
    private boolean setUserPayLoadAccess()
    {

        if (orgSession.MaxLevel[0] == 3 ||
            orgSession.MaxLevel[0] == 2)
        {
            return true;
        }

        byte[] btConfigParameter;

        byte[] sessionInfo = new byte[6];

        if (orgSession.ipmiSession.getSessionInfoPlus(sessionInfo)) {

            byte b = 0;

            b |= sessionInfo[3];

            btConfigParameter = new byte[] {
            };

            if (setUserPayLoadAccess(btConfigParameter)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the given bytes as request data on solSession and returns true only for completion
     * code 0, advancing the session sequence number only in that case.
     */
    private boolean setUserPayLoadAccess(byte[] data)
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);

        boolean retb = false;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            vtemp.addElement(data);

            Message.setText(L.t("sol.Set_User_PayLoad_Access"));

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 76, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {

                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.Set_User_PayLoad_Access_succeeded"));
                }

                else
                {
                    Message.setText(L.t("sol.Set_User_PayLoad_Access_failed"));
                }
            }
            else
            {
                Message.setText(L.t("sol.Set_User_PayLoad_Access_failed"));
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Writes the SOL settings on the server before payload activation: enable, authentication
     * flags, bit rate and, depending on session type, a volatile bit rate or accumulate settings.
     * Each write is a separate request through the byte-array overload, all are attempted even
     * after one fails, and true is returned only when every checked write succeeded. Privilege
     * bytes 2 and 3 skip all writes and report success.
     */
    private boolean setSOLConfiguration()
    {

        if (orgSession.MaxLevel[0] == 3 ||
            orgSession.MaxLevel[0] == 2)
        {
            return true;
        }

        // encryption and authentication flags follow the session cipher suite
        byte btAuth = 0;
        if (solSession.cipherSuite.getConfidentialityAlgorithm() > 0)
        {
            btAuth |= 0x80;
        }
        if (solSession.cipherSuite.getIntegrityAlgorithm() > 0)
        {
            btAuth |= 0x40;
        }
        // Bit 1 is always set on top of the flags: with encryption on (both algorithms 1) the
        // value is 0x80|0x40|0x02 = 0xC2, and with encryption off it is 0x02. The compound |=
        // keeps btAuth a byte even though 0x80 exceeds Byte.MAX_VALUE.
        btAuth = (byte) (btAuth | 2);

        byte[] btConfigParameter;

        Logger.writeLog("Set Sol configuration: SOL Enable");

        // Each array is passed through unchanged as request data; parameter 1 with value 1 is the
        // step the log line calls SOL Enable.
        btConfigParameter = new byte[] {
            1, 1, 1
        };

        boolean retb = setSOLConfiguration(btConfigParameter);

        btConfigParameter = new byte[] {
            1, 2, btAuth
        };

        Logger.writeLog("Set Sol configuration: SOL Authentication");

        boolean retbAuth = setSOLConfiguration(btConfigParameter);

        boolean retb1;
        boolean retb2;
        Logger.writeLog("Set Sol configuration: Bit rate (non-volatile)");
        if (orgSession.isAMI || orgSession.isPeppercon || orgSession.isATEN)
        {
            // The stored code is the list index plus 6, the inverse of the mapping in preset, so
            // "19200" at index 1 is sent as 7. Each branch writes the same parameter twice, and
            // both results count toward the return value.
            byte btIndex = ( (byte) baudRate.getSelectedIndex());

            btConfigParameter = new byte[] {
                1, 5, (byte) (btIndex + 6)
            };

            retb1 = setSOLConfiguration(btConfigParameter);

            btConfigParameter = new byte[] {
                1, 5, (byte) (btIndex + 6)
            };

            retb2 = setSOLConfiguration(btConfigParameter);
        }
        else
        {

            byte btIndex = ( (byte) baudRate.getSelectedIndex());

            btConfigParameter = new byte[] {
                1, 5, (byte) (btIndex + 6)
            };

            retb1 = setSOLConfiguration(btConfigParameter);

            btConfigParameter = new byte[] {
                1, 5, (byte) (btIndex + 6)
            };

            retb2 = setSOLConfiguration(btConfigParameter);
        }

        Logger.writeLog("Set Sol configuration: Bit rate (volatile)");

        boolean retb3 = true;
        // The volatile rate, parameter 6, is written only for the flag group, and only the first
        // of its two writes affects the result.
        if (orgSession.isAMI || orgSession.isPeppercon || orgSession.isATEN)
        {
            btConfigParameter = new byte[] {
                1, 6, (byte) (baudRate.getSelectedIndex() + 6)
            };

            retb3 = setSOLConfiguration(btConfigParameter);

            btConfigParameter = new byte[] {
                1, 6, (byte) (baudRate.getSelectedIndex() + 6)
            };
            setSOLConfiguration(btConfigParameter);

        }

        Logger.writeLog("Set Sol configuration: Character Accumulate Interval & Character Send Threshold(don't do)");

        // Set accumulate level
        boolean retb5 = true;

        // Other sessions get parameter 3 with the bytes 12 and 96, which the log line calls
        // character accumulate interval and send threshold; every hardware branch chooses the same
        // bytes.
        if (!orgSession.isAMI && !orgSession.isPeppercon && !orgSession.isATEN)
        {

            if (Hardware.is82541NIC(orgSession))
            {
                btConfigParameter = new byte[] {
                    1, 3, 12, 96
                };
            }
            else
            {

                if (Hardware.is82546NIC(orgSession))
                {
                    btConfigParameter = new byte[] {
                        1, 3, 12, 96
                    };
                }
                else
                {
                    btConfigParameter = new byte[] {
                        1, 3, 12, 96
                    };
                }

            }
            retb5 = setSOLConfiguration(btConfigParameter);
        }

        // One failed write among the checked ones makes the whole configuration fail, and SOLLogin
        // then closes the session.
        if (retb == false || retbAuth == false || retb1 == false || retb2 == false ||
            retb3 == false || retb5 == false)
        {
            return false;
        }

        return true;
    }

    /**
     * Sends one set-configuration request on solSession with the given bytes and returns true only
     * for completion code 0, which is also the only case that advances the session sequence
     * number.
     */
    private boolean setSOLConfiguration(byte[] data)
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);

        boolean retb = false;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            vtemp.addElement(data);

            Message.setText(L.t("sol.Set_SOL_Configuration"));

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 48,
                                    (byte) 33, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {

                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.Set_SOL_Configuration_succeeded"));
                }
                else
                {
                    Message.setText(L.t("sol.Set_SOL_Configuration_failed"));
                }
            }
            else
            {
                Message.setText(L.t("sol.Set_SOL_Configuration_failed"));
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Reads one SOL configuration parameter over orgSession rather than solSession, so it works
     * before any SOL login, which is how preset uses it. It returns the first element of the reply
     * data, or null on a failed send or non-zero completion code, and callers read byte 1 as the
     * parameter value.
     */
    private byte[] getSOLConfiguration(byte[] data)
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);

        byte[] retConfiguration = null;

        synchronized (orgSession)
        {
            orgSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(orgSession.SessionSeq);
            vtemp.addElement(orgSession.SessionID);

            vtemp.addElement(data);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 48,
                                 (byte) 34, (byte) 65,
                                 vtemp, orgSession, packet, packet_len);

            if (udpSocket.SendPacket(SIP, 623, orgSession.InboundSessionSeq, packet,
                                     packet_len[0], true))
            {

                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
                                         udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0)
                {
                    orgSession.IncreaseSessionSeq();

                    byte[] retData = (byte[]) rmcpPacket.retValue.get(0);

                    retConfiguration = retData;

                }
                else
                {
                    Message.setText(L.t("Get_SOL_Configuration_failed"));
                }
            }
            else
            {
                Message.setText(L.t("Get_SOL_Configuration_failed"));
            }

            orgSession.releaselock();
        }

        return retConfiguration;
    }

    /**
     * Asks the server to activate the SOL payload on solSession. It returns true on completion
     * code 0. For codes 0x80 to 0x84 it throws with a translated message after the lock is
     * released, and for any other failure it returns false so that SOLLogin closes the session
     * itself.
     */
    private boolean activatePayLoad() throws Exception
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);

        boolean retb = false;

        // payload type SOL, instance 1, auxiliary data
        byte[] btConfigParameter = {
            (byte) 1, (byte) 1,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0};

        // Aux-data byte 2 becomes 0xC0 only when the session is IPMI 2.0 and the encryption box is
        // selected, so the activation request and the cipher suite built in SOLLogin follow the
        // same checkbox.
        if ( (solSession.IPMIVersion == 2) && (encryption.isSelected() == true))
        {
            btConfigParameter[2] = (byte) 0xc0;
        }

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            vtemp.addElement(btConfigParameter);

            Message.setText(L.t("sol.Activate_Payload"));

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 72, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {

                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.Activate_Payload_succeeded"));
                }

                else
                {
                    Message.setText(L.t("sol.Activate_Payload_failed"));
                    Logger.writeLog("Activate Payload failed, completion code = " + ByteUtility.byteToHex(solRMCPPacket.compeletecode) + "");
                }
            }
            else
            {
                Message.setText(L.t("sol.Activate_Payload_failed"));
            }

            solSession.releaselock();
        }

        // The switch runs after releaselock, outside the synchronized block, so a thrown exception
        // never leaves the session locked out; it reads the completion code left on solRMCPPacket
        // by the last ResolvePacket.
        if (solRMCPPacket.compeletecode != 0)
        {
            switch (solRMCPPacket.compeletecode)
            {
                // The case labels are cast to byte because compeletecode is signed; (byte) 0x80 is
                // -128.
                case (byte) 0x80:

                    throw new Exception(
                        L.t("sol.SOL_already_active_on_another_session"));

                case (byte) 0x81:

                    throw new Exception(
                        L.t(""));

                case (byte) 0x82: // Maximum number of simultaneous payload instances has been reached.

                    throw new Exception(
                        L.t("sol.Payload_activation_limit_reached"));

                case (byte) 0x83: // Cannot activate payload with encryption.

                    throw new Exception(
                        L.t("sol.Cannot_activate_payload_with_encryption"));

                case (byte) 0x84: // Cannot activate payload without encryption.

                    throw new Exception(
                        L.t("sol.Cannot_activate_payload_without_encryption"));

                default:
                    break;
            } //end switch.
        }

        return retb;
    }

    /**
     * Deactivates the SOL payload on solSession and returns true only on completion code 0. The
     * receive thread uses it when it gives up after a socket error, while stopSOL uses the
     * identical sendDeactivatePayLoad.
     */
    private boolean deactivatePayLoad()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];

        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        byte[] cmdData = {
            (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0};

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);
            vtemp.addElement(cmdData);

            Message.setText(L.t("sol.Deactivate_Payload"));

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 73, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {
                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.Deactivate_Payload_succeeded"));
                }

                else
                {
                    Message.setText(L.t("sol.Deactivate_Payload_failed"));
                }
            }
            else
            {
                Message.setText(L.t("sol.Deactivate_Payload_failed"));
            }

            solSession.releaselock();
        }

        return retb;
    }

    // Wakes up the receive loop of CRService with an internal one-byte packet.
    private void sendZEROToCRService()
    {
        // A datagram of length one holding a zero byte is exactly the pattern CRService.run tests
        // for before parsing, so the loop ends instead of treating it as SOL data.
        byte[] data = new byte[] {
            0};

        // The target port is the SOL socket's own local port, the port on which CRService is
        // blocked receiving.
        int port = solUDPSocket.socket.getLocalPort();

        InetAddress address = null;
        try
        {
            address = InetAddress.getByName("");
        }
        catch (UnknownHostException ex1)
        {
            ex1.printStackTrace();
        }

        DatagramPacket datagrampackets = new DatagramPacket(data, data.length, address, port);

        try
        {
            solUDPSocket.socket.send(datagrampackets);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same request as deactivatePayLoad; stopSOL ignores its result and goes on to close
     * the session either way.
     */
    private boolean sendDeactivatePayLoad()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        byte[] cmdData = {
            (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0};

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);
            vtemp.addElement(cmdData);

            Message.setText(L.t("sol.Deactivate_Payload"));

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 73, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq,
                                        packet,
                                        packet_len[0]))
            {
                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.Deactivate_Payload_succeeded"));
                }

                else
                {
                    Message.setText(L.t("sol.Deactivate_Payload_failed"));
                }
            }
            else
            {
                Message.setText(L.t("sol.Deactivate_Payload_failed"));
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Closes solSession on the server and returns true only on completion code 0. The session ID
     * is added twice, once in the header position every request here uses and once as the request
     * data naming the session to close.
     */
    private boolean closeSession()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);

        boolean retb = false;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {0x02});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);
            vtemp.addElement(solSession.SessionID);

            Message.setText(L.t("sol.stop_console_redirection"));

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 60, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq,
                                        packet,
                                        packet_len[0]))
            {
                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    Message.setText(L.t("sol.stop_console_redirection_succeeded"));
                }

                else
                {
                    Message.setText(L.t("sol.stop_console_redirection_failed"));
                }
            }
            else
            {
                Message.setText("stop console redirection failed");
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * First step of the IPMI 1.5 login on solSession: it requests a challenge for the user with
     * MD5 authentication. The session ID is zeroed first because no session exists yet. On success
     * the temporary session ID (reply element 0) and the 16-byte challenge (element 1) are stored
     * for ActivateSession.
     */
    private boolean GetSessionChallenge(String UserName)
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        byte[] Reserved = new byte[] {
            0}, AuthType = new byte[] {
            0}, Username = new byte[16];

        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            solSession.SessionID[0] = 0;
            solSession.SessionID[1] = 0;
            solSession.SessionID[2] = 0;
            solSession.SessionID[3] = 0;

            // The name is copied into a fixed, zero-padded 16-byte field, so it must fit in 16
            // bytes. The copy count is the character count, which equals the byte count only for
            // single-byte characters.
            System.arraycopy(UserName.getBytes(), 0, Username, 0, UserName.length());

            vtemp.addElement(Reserved); //Reserved
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            AuthType[0] = RMCP.AUTH_MD5;
            vtemp.addElement(AuthType);
            vtemp.addElement(Username);

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 57, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {
                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 0,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();

                    System.arraycopy( ( (byte[]) solRMCPPacket.retValue.get(0)), 0,
                                     solSession.SessionID, 0, 4);
                    System.arraycopy( ( (byte[]) solRMCPPacket.retValue.get(1)), 0,
                                     solSession.ChallengeStringData, 0, 16);
                }
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Second IPMI 1.5 login step: it sends the stored challenge back with MD5 and the original
     * session's privilege byte. On success it takes the session ID (reply element 1), the granted
     * privilege (element 3) and the starting inbound sequence (element 4), so it must follow a
     * successful GetSessionChallenge.
     */
    private boolean ActivateSession()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];

        byte[] Reserved = new byte[] {
            0}, AuthType = new byte[] {
            0}, MaxPrivilege = new byte[] {
            4}, Username = new byte[] {

        };
        byte[] ChallengeString = new byte[16];

        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        // The first element is 2 here, overriding the zero it was created with.
        Reserved[0] = 2;
        AuthType[0] = RMCP.AUTH_MD5; // MD5
        MaxPrivilege[0] = orgSession.MaxLevel[0];

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(Reserved);
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            vtemp.addElement(AuthType);
            vtemp.addElement(MaxPrivilege);
            vtemp.addElement(solSession.ChallengeStringData);
            vtemp.addElement(Username);

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 58, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {
                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, 1,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;

                    System.arraycopy( ( (byte[]) solRMCPPacket.retValue.get(1)), 0,
                                     solSession.SessionID, 0, 4);
                    solSession.IncreaseSessionSeq();
                    System.arraycopy( ( (byte[]) solRMCPPacket.retValue.get(3)), 0,
                                     solSession.MaxLevel, 0, 1);
                    System.arraycopy( ( (byte[]) solRMCPPacket.retValue.get(4)), 0,
                                     solSession.InboundSessionSeq, 0, 4);
                }
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Queries information about solSession itself, sent over udpSocket but with solSession's
     * sequence number. The whole first reply element is copied into sessionInfo, so the buffer
     * must be at least that long. The sequence number advances as soon as the send succeeds,
     * whatever the completion code.
     */
    public boolean getSessionInfoPlus(byte[] sessionInfo)
    {
        byte[] packet = new byte[256];
        byte[] SessionHandle = new byte[] {
            0, 0, 0, 0, 0};
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        // The five request bytes are 0xFF followed by the four session ID bytes copied in the loop
        // below; the ID is read before the lock is taken.
        SessionHandle[0] = (byte) 0xFF; // Query for Session Handle

        for (int i = 0; i < 4; i++)
        {
            SessionHandle[1 + i] = solSession.SessionID[i];
        }

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.removeAllElements();

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);
            vtemp.addElement(SessionHandle);

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 61, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (udpSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                     packet_len[0], true))
            {
                solSession.IncreaseSessionSeq();
                solRMCPPacket.ResolvePacket(udpSocket.recvBuf, 1,
                                            udpSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    byte[] tempByte = ( (byte[]) solRMCPPacket.retValue.get(0));

                    System.arraycopy(tempByte, 0, sessionInfo, 0, tempByte.length);
                }
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Requests orgSession's maximum privilege on solSession and stores the granted level back into
     * solSession.MaxLevel. Because copy() makes solSession.MaxLevel the same array as
     * orgSession.MaxLevel, the granted level also becomes the original session's value.
     */
    private boolean SetSessionPrivilege()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        byte[] Privilege = new byte[] {
            4}, Reserved = new byte[] {
            0};

        byte[] tempBytes = new byte[16];
        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        Privilege[0] = orgSession.MaxLevel[0];
        Reserved[0] = 2;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(Reserved);
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);
            vtemp.addElement(Privilege);

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 59, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacket(SIP, 623, solSession.InboundSessionSeq, packet,
                                        packet_len[0]))
            {
                // Reply parsing here passes the session's IPMI version, where the other requests
                // pass a constant.
                solRMCPPacket.ResolvePacket(solUDPSocket.recvBuf, solSession.IPMIVersion,
                                            solUDPSocket.receiveByteLength);

                if (solRMCPPacket.compeletecode == 0)
                {
                    retb = true;
                    solSession.IncreaseSessionSeq();
                    System.arraycopy( ( (byte[]) solRMCPPacket.retValue.get(0)), 0,
                                     solSession.MaxLevel, 0, 1);
                }
            }

            solSession.releaselock();
        }

        return retb;
    }

    /**
     * Keep-alive for IPMI 1.5: it sends the current privilege level again without waiting for a
     * reply and advances the session sequence number when the send succeeds. releaselock runs
     * after the synchronized block has ended.
     */
    private boolean keepSolSession()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        byte[] Privilege = new byte[] {
            4}, Reserved = new byte[] {
            0};

        byte[] tempBytes = new byte[16];
        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        Reserved[0] = 2;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(Reserved);
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);
            vtemp.addElement(solSession.MaxLevel);

            solRMCPPacket.RMCPSetup((byte) 7, (byte) 24,
                                    (byte) 59, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacketNoWait(SIP, 623, solSession.InboundSessionSeq, packet,
                                              packet_len[0]))
            {
                retb = true;
                solSession.IncreaseSessionSeq();
            }
        }

        solSession.releaselock();

        return retb;
    }

    /**
     * Keep-alive used for IPMI 2.0: it fires one request without waiting and advances the sequence
     * number when the send succeeds; any reply arrives on the SOL socket that CRService reads.
     */
    private boolean GetSelInfo()
    {
        byte[] packet = new byte[256];
        int[] packet_len = new int[1];
        java.util.Vector vtemp = new java.util.Vector(1);
        boolean retb = false;

        synchronized (solSession)
        {
            solSession.lockout(); //First, session will not time out

            vtemp.addElement(new byte[] {2});
            vtemp.addElement(solSession.SessionSeq);
            vtemp.addElement(solSession.SessionID);

            SIP = solSession.SIP;
            solRMCPPacket.RMCPSetup((byte) 7, (byte) 40,
                                    (byte) 64, (byte) 65,
                                    vtemp, solSession, packet, packet_len);

            if (solUDPSocket.SendPacketNoWait(SIP, 623, solSession.InboundSessionSeq, packet,
                                              packet_len[0]))
            {
                retb = true;
                solSession.IncreaseSessionSeq();

            }
        }

        solSession.releaselock();

        return retb;
    }

    /**
     * Opens the dedicated SOL session: a new CSession filled from orgSession, its own request
     * builder, fresh acknowledgement maps, a new socket, a reset lastPktSeq, and then an optional
     * proxy handshake. IPMI 2.0 then runs RAKP authentication, SetSessionPrivilege,
     * setSOLConfiguration and activatePayLoad, while IPMI 1.5 runs GetSessionChallenge,
     * ActivateSession, SetSessionPrivilege and activatePayLoad. The keep-alive timer starts only
     * after full success, and exceptions from the SOL-enabled check or activatePayLoad propagate
     * to startSOL.
     */
    private boolean SOLLogin() throws Exception
    {
        // keeps the SOL session alive while it is idle
        TimerTask action = new TimerTask()
        {
            int count = 0;

            public void run()
            {

                // A tick is skipped while solSession.inUse is set, so a keep-alive is not started
                // in the middle of another exchange flagged that way.
                if (solSession.inUse)
                {
                    return;
                }

                // Ticks do nothing for IPMI versions other than 1 and 2.
                if (solSession.IPMIVersion == 1)
                {
                    Logger.writeLog("SOL Keep Session");
                    keepSolSession();
                }
                else if (solSession.IPMIVersion == 2)
                {
                    Logger.writeLog("SOL Keep Session (RMCP+)");
                    GetSelInfo();
                }
            }
        };

        boolean isSuccess = false;

        solSession = new CSession();

        copy();

        solRMCPPacket = RMCPFactory.getInstance().createRMCP(solSession);

        solPackets = new HashMap();
        solPacketsSize = new HashMap();

        solUDPSocket = new SOLUDPSocket20();
        solUDPSocket.initSession(solSession);

        lastPktSeq = 0;

        if (EvriVex_2.getInstance().isProxyEnabled) {
            Message.setText("Initialize connection to Proxy ...");
            boolean isSOLProxyConnected = initialSOLProxyConnection();
            Message.setText("Initialize connection to Proxy finished");

            // A failed proxy handshake turns the proxy flag off globally, so stopSOL later skips
            // the proxy close.
            if (!isSOLProxyConnected) {
                EvriVex_2.getInstance().isProxyEnabled = false;
                Message.setText("Initialize connection to Proxy failed");

            }
        }

        if (solSession.IPMIVersion == 2)
        {

            // IPMI 2.0 first checks through the IPMI library's static command that SOL is enabled.
            // The exact message "SOL is disabled" is what startSOL matches to show the error
            // without closing a session.
            if (!IPMIStaticCommand.isSOLEnabled(solSession.SIP, solSession.userID,
                                               new String(solSession.UserPassword),
                                               solSession.MaxLevel[0])) {
                throw new Exception("SOL is disabled" );
            }

            CipherSuite cipherSuite = new CipherSuite();
            if (encryption.isSelected() == true)
            {
                // RAKP-HMAC-SHA1, HMAC-SHA1-96, AES-CBC-128
                cipherSuite.setAuthenticationAlgorithm((byte) 1);
                cipherSuite.setIntegrityAlgorithm((byte) 1);
                cipherSuite.setConfidentialityAlgorithm((byte) 1);
            }
            else
            {
                // RAKP-HMAC-SHA1, no integrity, no confidentiality
                cipherSuite.setAuthenticationAlgorithm((byte) 1);
                cipherSuite.setIntegrityAlgorithm((byte) 0);
                cipherSuite.setConfidentialityAlgorithm((byte) 0);
            }

            // The new suite replaces the one copy() took from orgSession, so the SOL session's
            // protection follows the encryption checkbox.
            solSession.cipherSuite = cipherSuite;

            // RAKPTalker works with a UDPSocket, so a temporary one is given the SOL socket, and
            // the handshake happens on the same port as all later SOL traffic.
            UDPSocket tempUDPSocket = new UDPSocket(4, 2);

            tempUDPSocket.socket = solUDPSocket.socket;
            RAKPTalker auth = new RAKPTalker(solSession, tempUDPSocket);

            if (auth.openSession(solSession.userID,
                                 solSession.UserPassword, Message, solSession.MaxLevel[0]))
            {

                Logger.writeLog("RAKP Message ok");

                if (SetSessionPrivilege())
                {

                    Logger.writeLog("SetSessionPrivilege ok");

                    if (setSOLConfiguration())
                    {
                        Logger.writeLog("Set SOL Configuration ok");

                        if (activatePayLoad())
                        {
                            Logger.writeLog("ActivatePayLoad ok");
                            Message.setText(L.t("sol.Activate_Payload_succeeded"));
                            isSuccess = true;
                        }

                        else
                        {
                            // Every failure after a successful openSession closes the half-open
                            // session, whereas a failed openSession returns false without calling
                            // closeSession.
                            closeSession();
                            Message.setText(L.t("sol.Activate_Payload_failed"));
                        }
                    }

                    else
                    {
                        closeSession();
                    }
                }
                else
                {
                    Message.setText(L.t("sol.Activate_Payload_Failed"));
                    closeSession();
                }
            }

        }
        else if (solSession.IPMIVersion == 1 && GetSessionChallenge(solSession.userID))
        {

            Logger.writeLog("GetSessionChallenge");

            if (ActivateSession())
            {

                Logger.writeLog("ActivateSession");

                if (SetSessionPrivilege())
                {

                    Logger.writeLog("SetSessionPrivilege");

                    if (activatePayLoad())
                    {

                        Logger.writeLog("activatePayLoad");

                        Message.setText(L.t("sol.Activate_Payload_Successful"));

                        isSuccess = true;
                    }

                    else
                    {
                        closeSession();
                    }
                }
            }
        }

        if (!isSuccess)
        {
            return false;
        }

        timer = new Timer();
        // Keep-alive every 30000 ms with the first tick immediately; stopSOL cancels it.
        timer.schedule(action, 0, 30000);

        return true;
    }

    /**
     * Copies connection and credential fields from orgSession into the fresh solSession. The array
     * fields (MaxLevel, UserPassword) and cipherSuite are shared references, not copies, so later
     * writes to MaxLevel show in both sessions.
     */
    private void copy()
    {
        solSession.SessionActivated = true;
        solSession.SIP = orgSession.SIP;

        solSession.MaxLevel = orgSession.MaxLevel;
        solSession.userID = orgSession.userID;
        solSession.PasswordLength = orgSession.PasswordLength;
        solSession.UserPassword = orgSession.UserPassword;
        solSession.IPMIVersion = orgSession.IPMIVersion;
        solSession.cipherSuite = orgSession.cipherSuite;
        solSession.isPeppercon = orgSession.isPeppercon;
        solSession.isAMI = orgSession.isAMI;
        solSession.isATEN = orgSession.isATEN;
    }

    /**
     * Builds the panel: the controls along the bottom (baud label and list, UTF-8 box, encryption
     * box, Start, Stop), the console in the centre and the power-status strip on top.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        TestButton = new JButton();
        Start = new JButton();
        Stop = new JButton();
        Refresh = new JButton();
        encryption = new JCheckBox(L.t("sol.RMCP_PLUS_Encryption"));

        // for UTF8.
        utf8 = new JCheckBox("UTF-8");
        utf8.addActionListener(new UTF8_CheckBox_actionAdapter(this));

        baudRateLabel = new JLabel("  " + L.t("sol.Baud_Rate") + ":");
        baudRate = new JComboBox();

        jPanel2 = new JPanel();
        Console = new javax.swing.JTextPane();

        setLayout(new BorderLayout());

        TestButton.setText("TestButton");
        TestButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                TestButtonActionPerformed(evt);
            }
        });

        Start.setText(L.t("sol.Start"));
        Start.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                StartActionPerformed(evt);
            }
        });

        Stop.setText(L.t(""));
        Stop.setEnabled(false);
        Stop.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                StopActionPerformed(evt);
            }
        });

        Refresh.setText("Refresh Screen");
        Refresh.setEnabled(false);
        Refresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                RefreshActionPerformed(evt);

            }
        });

        // The order of these adds matters: helpAddFont inserts the font chooser at index 3,
        // directly after the UTF-8 box.
        jPanel1.add(baudRateLabel);
        jPanel1.add(baudRate);
        jPanel1.add(utf8);
        jPanel1.add(encryption);

        jPanel1.add(Start);
        jPanel1.add(Stop);

        add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new AbsoluteLayout());

        jPanel2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        Console.setBackground(new Color(0, 0, 0));
        Console.setBorder(new EtchedBorder());

        // All three key events go to handlers that coordinate through keyPressed, so each key
        // queues its bytes once.
        Console.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                ConsoleKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt)
            {
                ConsoleKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt)
            {
                ConsoleKeyTyped(evt);
            }
        });

        jPanel2.add(Console, new AbsoluteConstraints(5, 5, -1, -1));
        add(jPanel2, BorderLayout.CENTER);

        // Each entry's index plus 6 is the bit-rate code used by preset and setSOLConfiguration:
        // 9600 is 6, 19200 is 7, 38400 is 8 and 57600 is 9.
        baudRate.addItem("9600");
        baudRate.addItem("19200");
        baudRate.addItem("38400");
        baudRate.addItem("57600");
        baudRate.addItem("");

        // SOL power status panel.
        acpiTimer = new Timer();

        jTopPanel = new JPanel();
        FlowLayout rf = new FlowLayout(FlowLayout.LEFT);
        jTopPanel.setLayout(rf);
        jPowerStatusStringlabel = new JLabel("Power Status :");
        jPowerStatus = new JLabel();
        jPowerStatus.setForeground(Color.BLUE);

        jToolBar = new JToolBar();
        jToolBar.setFloatable(false);

        jRefreshPowerStatusButton = new JButton(refresh16Icon);
        // The power query runs on a new thread so the network wait stays off the event thread;
        // getThis reaches the panel from inside the nested anonymous classes.
        jRefreshPowerStatusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                new Thread() {
                    public void run() {
                        getThis().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        GetACPIPowerStateForIcon();
                        getThis().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }.start();
            }
        });
        jToolBar.add(jRefreshPowerStatusButton);

        jTopPanel.add(jPowerStatusStringlabel);
        jTopPanel.add(jPowerStatus);
        jTopPanel.add(jToolBar);

        add(jTopPanel, BorderLayout.NORTH);
    }

    /**
     * Returns this panel, for use inside anonymous classes where this would refer to the inner
     * object.
     */
    public SOL20 getThis() {
        return this;
    }

    public void setPowerStatusOn() {
        jPowerStatus.setIcon(powerOnIcon);
        jPowerStatus.setText("");
    }

    /**
     * The off state shows the off icon plus text, while the on state clears the text.
     */
    public void setPowerStatusOff() {
        jPowerStatus.setIcon(powerOffIcon);
        jPowerStatus.setText("Off");

    }

    /**
     * Queues the low byte of the typed character into storage unless the matching keyPressed
     * already queued a mapped sequence. Typing 'a' queues 0x61, while Enter queues 13 on press and
     * its keyTyped is skipped. Characters above 0xFF lose their high byte in the cast.
     */
    private void ConsoleKeyTyped(KeyEvent evt)
    {
        if (keyPressed)
        {
            // Clearing the flag here means only the one keyTyped right after a mapped press is
            // dropped.
            keyPressed = false;

            return;
        }

        evt.consume();

        storage.put( ( (byte) evt.getKeyChar()));
    }

    private void ConsoleKeyReleased(KeyEvent evt)
    {
        keyPressed = false;
    }

    /**
     * Mapped keys (arrows, Enter, F1 to F12 and the edit keys) queue their byte sequence and set
     * keyPressed. Every press is consumed so the text pane does not act on it, and ordinary
     * characters arrive later through ConsoleKeyTyped.
     */
    private void ConsoleKeyPressed(KeyEvent evt)
    {
        byte[] result = (byte[]) javaKeyCodeToSOLKeyCode.get("" + evt.getKeyCode());

        if (result != null)
        {
            storage.puts(result);
            evt.consume();
            keyPressed = true;

            return;
        }

        evt.consume();
    }

    /**
     * Runs stopSOL on a new thread so its network round trips stay off the event thread.
     */
    private void StopActionPerformed(ActionEvent evt)
    {
        new Thread()
        {
            public void run()
            {
                stopSOL();
            }
        }
        .start();
    }

    private void RefreshActionPerformed(ActionEvent evt)
    {
        VTHandle.InvalidateRect();
    }

    /**
     * Stops the SOL console. It first probes the server through the IPMI library with no retries,
     * and without an answer it only resets the local state. Otherwise it ends the receive loop,
     * deactivates the payload, closes solSession, resets the controls, stops the packet sender and
     * keep-alive timer, and closes the proxy link if one is in use. It must only be called after a
     * successful startSOL, because solPacketSender and timer are used on both paths without a
     * check.
     */
    public void stopSOL() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(this.orgSession.SIP);
        config.setUserName(this.orgSession.userID);
        config.setPassword(new String(this.orgSession.UserPassword));
        config.setRetry(0);

        com.velvera.ipmi.RMCP rmcp = new com.velvera.ipmi.RMCP();
        rmcp.initialize(config);

        IPMIMessagingCommand msgCommand = new IPMIMessagingCommand(rmcp);
        Object obj = msgCommand.GetChannelAuthenticationCapabilitiesCommand();

        // BMC does not answer: only reset the local state
        if(obj == null) {
            Console.setVisible(false);
            Console.requestFocus();
            Start.setEnabled(true);

            if(!orgSession.isPeppercon && !orgSession.isAMI && !orgSession.isATEN) {
                encryption.setEnabled(true);
            }

            Stop.setEnabled(false);

            Refresh.setEnabled(false);
            solPacketSender.stopSend();
            timer.cancel();
            timer = null;
            TCRunning = false;
            return;
        }

        // The zero datagram ends CRService's loop before the deactivate and close requests below,
        // which wait for their replies on the same socket.
        sendZEROToCRService();
        sendDeactivatePayLoad();
        if (orgSession.isPeppercon || orgSession.isAMI || orgSession.isATEN)
        {
            setSOLConfiguration(new byte[] {});
        }
        closeSession();

        Console.setVisible(false);
        Console.requestFocus();
        Start.setEnabled(true);

        if (!orgSession.isPeppercon && !orgSession.isAMI && !orgSession.isATEN)
        {
            encryption.setEnabled(true);
        }

        Stop.setEnabled(false);
        Refresh.setEnabled(false);
        solPacketSender.stopSend();
        timer.cancel();
        timer = null;

        TCRunning = false;
        if (EvriVex_2.getInstance().isProxyEnabled) {
            closeSOLProxyConnection();
        }

        // For the flag group the encryption box is left disabled, as preset set it.
        if (orgSession.isPeppercon || orgSession.isAMI || orgSession.isATEN)
        {
            encryption.setEnabled(false);
        }

        Message.setText(L.t("sol.stop_console_redirection_successfully"));
    }

    public boolean isSOLRunning()
    {
        return TCRunning;
    }

    /**
     * Prints the first 25 rows of the VT100 screen map to standard output; VTHandle must exist, so
     * a console must have been started.
     */
    private void TestButtonActionPerformed(ActionEvent evt)
    {
        for (int i = 0; i < 25; i++)
        {
            System.out.println(new String(VTHandle.ScreenMap[i]));
        }
    }

    private void StartActionPerformed(ActionEvent evt)
    {
        new Thread()
        {

            public void run()
            {
                startSOL();
            }

        }
        .start();

    }

    /**
     * Starts the SOL console: it polls the power state and logs in through SOLLogin, and on
     * success it creates the VT100 screen, the CRService receive thread, the keystroke Storage and
     * the SOLPacketSender, switches the controls to the running state and shows the console. Login
     * exceptions are shown in a dialog, and the closing UTF-8 refresh runs on every path that does
     * not return early.
     */
    public void startSOL() throws HeadlessException {
        byte bpower;

        // Sync the power status; the result does not block the start.
        GetACPIPowerState();
        bpower = 0;

        if (!(bpower == 0x00 || bpower == 0x01  || bpower == 0x20))
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                          L.t("sol.Console_redirection_cannot_start_due_to_that_the_managed_server_may_be_turned_off_now"));
        }
        else
        {
            new Cursor(Cursor.WAIT_CURSOR);

            boolean flag = false;
            try
            {
                flag = SOLLogin();
            }
            catch (Exception ex) {

                // The disabled-SOL case is thrown before any session is opened, so it returns
                // without closing anything.
                if("SOL is disabled".equals(ex.getMessage())) {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                                  ex.getMessage());

                    return;
                }

                // For other errors the half-open session is closed unless isPeppercon is set, and
                // the message falls back to "unknown error" when the exception has none.
                if(! solSession.isPeppercon ) {
                    closeSession();
                }

                String message = ex.getMessage();
                if (message == null) {
                    message = "unknown error";
                }

                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                              message);

                return;

            }
            // A plain false from SOLLogin is only logged; the controls stay in the stopped state.
            if (flag == false)
            {
                Logger.writeLog(L.t("sol.Cannot_start_SOL_The_session_of_Text_Console_may_not_be_closed_properly_Please_wait_two_minutes_then_start_SOL_again"));

                return;
            }
            else
            {
                Logger.writeLog(L.t("sol.SOL_Login_Successful"));
            }

            // The VT100 screen exists before the receive thread starts because incoming data is
            // parsed into VTHandle. TCRunning is set only after the thread starts, and KeyStroke,
            // KeyStrokes and screenDataAck send nothing while it is false.
            VTHandle = new VT100(Console, this);

            CRDeamon = new CRService(solUDPSocket);
            CRDeamon.start();
            Start.setEnabled(false);

            encryption.setEnabled(false);
            Stop.setEnabled(true);
            Refresh.setEnabled(true);

            Console.setVisible(true);

            TCRunning = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            Console.requestFocus();

            storage = new Storage();
            solPacketSender = new SOLPacketSender(this, storage);
            solPacketSender.start();
        }

        // Applies the current UTF-8 choice now that VTHandle exists; helpUTF8_CheckBox returns
        // early while it is null.
        UTF8_CheckBox_actionPerformed(null);
    }

    /**
     * Turns the periodic power poll on or off; while the flag is false the timer task returns at
     * once.
     */
    public void setCheckFlag(boolean checkFlag)
    {
        this.checkFlag = checkFlag;
    }

    /**
     * Assembles len bytes starting at offset as a little-endian unsigned value, walking from the
     * last byte down, so {0x34, 0x12} gives 0x1234. With more than four bytes the earlier shifts
     * push the highest ones out, and only the four at the lowest positions survive.
     */
    private int ByteToInt(byte[] TheByte, int offset, int len)
    {
        int TheLong = 0;

        for (int i = (offset + len - 1); i >= offset; i--)
        {
            TheLong = (TheLong << 8) +
                (TheByte[i] & 255);
        }

        return TheLong;
    }

    /**
     * Writes the int as four bytes, least significant first, the inverse of ByteToInt with len 4:
     * 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}. offset + 3 must lie inside the array.
     */
    private void IntToByte(byte[] TheByte, int offset, int TheLong)
    {
        TheByte[offset + 0] = (byte) (TheLong);
        TheByte[offset + 1] = (byte) (TheLong >> 8);
        TheByte[offset + 2] = (byte) (TheLong >> 16);
        TheByte[offset + 3] = (byte) (TheLong >> 24);
    }

    /**
     * Receive thread for the SOL socket. It blocks on each datagram and dispatches it by IPMI
     * version to the 1.5 or 2.0 parser, which acknowledge screen data and feed it to VTHandle, or
     * release acknowledged outgoing packets. It runs until stopCR clears moreQuotes, the zero
     * wake-up packet arrives, or a socket error tears the console down.
     */
    private class CRService
        extends Thread
    {
        protected DatagramSocket socket = null;
        protected BufferedReader in = null;
        /**
         * Loop condition, cleared by stopCR, which the parsers call on a deactivate or close
         * command, so the loop ends after the current packet.
         */
        protected boolean moreQuotes = true;

        // counts packets to detect the first output after startup or reboot.
        int solPacketCountAfterReboot = 0;
        int repeatCount = 0;
        int myCount = 0;
        /**
         * Data part of the last new screen packet on the 2.0 path, used to show only the unseen
         * tail of a retransmission.
         */
        byte[] lastScreenData = null;

        public CRService(SOLUDPSocket20 solsocket)
        {

            socket = solsocket.socket;
        }

        public void run()
        {

            // One 4096-byte buffer is reused for every receive, so the parsers copy out whatever
            // they keep before the next receive overwrites it.
            byte[] buf = new byte[4096];

            byte[] resetbuf = new byte[4096];

            byte[] responsearray = new byte[4096];

            try
            {
                // A timeout of 0 makes receive block without limit, so the IOException branch
                // below is reached through socket errors, such as the socket being closed, not
                // through idle time.
                socket.setSoTimeout(0);
            }
            catch (SocketException ex3)
            {
            }

            while (moreQuotes)
            {

                try
                {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    socket.receive(packet);

                    if( (packet.getLength() == 1) && (packet.getData()[0] == 0) ) {
                        // internal packet from sendZEROToCRService: leave the loop
                        break;
                    } else {
                        switch(solSession.IPMIVersion) {
                            case 1: {
                                resolveSOLPacket(packet);
                                break;
                            }

                            case 2: {
                                resolveSOLPacketForRMCPPlus(packet);
                                break;
                            }

                            default:
                                break;
                        } // end switch

                        /*
                            Check for the first packets after power on or system reboot;
                            after enough of them, turn on the storage thread again.
                         */
                        if (!Start.isEnabled() && !Stop.isEnabled())
                        {
                            // While both buttons are disabled, every received packet counts, and
                            // the 20th re-enables Stop, clears bootingDisable and lets storage
                            // release keystrokes again. A packet seen while either button is
                            // enabled resets the count.
                            solPacketCountAfterReboot++;
                            if (solPacketCountAfterReboot == 20)
                            {
                                Stop.setEnabled(true);
                                bootingDisable = false;
                                solPacketCountAfterReboot = 0;

                                storage.allowGet();

                            }
                        }
                        else
                        {
                            solPacketCountAfterReboot = 0;
                        }
                   }

                } // end try.
                catch (IOException e)
                {
                    Message.setText(L.t(""));
                    Logger.writeLog("SOL Time out");
                    Logger.writeLog(e.toString());
                    // continue re-checks moreQuotes, so a loop already stopped by stopCR exits
                    // quietly. While the console is running, the error ends it: payload
                    // deactivated, session closed, controls reset and the socket closed before the
                    // loop exits.
                    if (!TCRunning) {
                        continue;
                    }
                    deactivatePayLoad();
                    closeSession();
                    CRDeamon.stopCR();
                    Start.setEnabled(true);
                    if (!orgSession.isPeppercon && !orgSession.isAMI &&
                        !orgSession.isATEN)
                    {
                        encryption.setEnabled(true);
                    }

                    Stop.setEnabled(false);
                    Refresh.setEnabled(false);
                    TCRunning = false;
                    socket.close();

                    Message.setText(L.t("sol.stop_console_redirection_successfully"));
                    break;
                }
            } //while moreQuotes

            Logger.writeLog("-------------------- exit SOL Receive LOOP -----------------");
        } // end run.

        /**
         * Only clears the flag, so a thread blocked in receive needs one more datagram, such as
         * the zero packet from sendZEROToCRService, before it sees the change.
         */
        public void stopCR()
        {
            moreQuotes = false;
        }

        /**
         * Parses an IPMI 2.0 packet after ResolvePacketToOriginal has turned it back into plain
         * bytes; a null result (not decryptable) and short packets are dropped. Layout used: byte
         * 4 is 6 for RMCP+ packets, the low six bits of byte 5 are the payload type, byte 14 is
         * the payload length, bytes 16 to 19 hold the SOL header, and characters start at 20.
         */
        private void resolveSOLPacketForRMCPPlus(DatagramPacket packet)
        {

            byte[] data = null;

            data = ( (RMCPPlus) solRMCPPacket).ResolvePacketToOriginal(packet.
                getData(),
                0, packet.getLength());

            if (data == null)
            {
                System.out.println("data = null, it due to can't decript");
                return;
            }

            if (data.length < 6)
            {
                Logger.writeLog("packet length error =" + data.length);
                return;
            }

            // Payload type 0 is an ordinary IPMI message, not SOL data. If its byte 21 holds 0x49,
            // the command number the 1.5 parser labels Deactivate Payload, the receive loop is
            // stopped; any such message is then ignored.
            if ((data[4] == 6) && (data[5] & 63) == 0)
            {
                if (data.length > 21 && data[21] == 0x49)
                {
                    stopCR();
                }

                return;
            }

            // 20 bytes is the minimum that covers the four SOL header bytes at 16 to 19.
            if (data.length < 20)
            {
                Logger.writeLog("packet length error =" + data.length);
                return;
            }
            byte seqNumber = data[16];

            // A packet sequence number of 0 marks an acknowledgement-only packet, the same form
            // screenDataAck sends.
            if (seqNumber == 0)
            { //this is Ack Message

                //Delete the Packet in ArrayList
                byte bytSeqNo = data[17];

                // Only a stored number releases a keystroke slot, so a duplicate acknowledgement
                // for a packet already removed changes nothing.
                if (solPackets.containsKey(new Byte(bytSeqNo)))
                {
                    solPackets.remove(new Byte(bytSeqNo));
                    solPacketsSize.remove(new Byte(bytSeqNo));

                    storage.allowGet();
                }

                String stringIDs = "";
                if (solPackets.size() > 0)
                {
                    for (Object key : solPackets.keySet())
                    {
                        stringIDs = stringIDs + key.toString() +
                            ",";
                    }
                }
            }
            else
            {
                // This is SOL message Data
                int pktLength = 0;
                // Byte 14 is read unsigned, and subtracting the 4 SOL header bytes gives the
                // character count: 10 gives 6 bytes copied from offset 20, and 20 + 6 must not
                // exceed the packet length.
                pktLength = data[14] & 0xFF;

                if (pktLength - 4 < 0 || 20 + (pktLength - 4) > data.length)
                {
                    Logger.writeLog("pktLength error =" + (pktLength - 4));
                    return;
                }

                // retransmitted packet: acknowledge it and show only the new part
                if (seqNumber == lastPktSeq) {
                    // The retransmission is acknowledged again, and bytes already shown are
                    // skipped by length: with 5 bytes shown and 8 received, only the last 3 reach
                    // the screen. With no earlier packet, everything is shown.
                    screenDataAck(seqNumber, (byte) (pktLength - 4));

                    byte[] tmpData = new byte[pktLength - 4];

                    System.arraycopy(data, 20, tmpData, 0, tmpData.length);

                    int shownLength = (lastScreenData == null) ? 0 :
                        Math.min(lastScreenData.length, tmpData.length);

                    byte[] newData = new byte[tmpData.length - shownLength];

                    System.arraycopy(tmpData, shownLength, newData, 0, newData.length);

                    VTHandle.VTe_InParse(newData, newData.length);

                    return;
                } else {
                    myCount = 0;

                    if (pktLength - 4 < 0)
                    {
                        Logger.writeLog("pktLength error =" + (pktLength - 4));
                        return;
                    }
                    byte[] ScreenData = new byte[pktLength - 4];

                    System.arraycopy(data, 20,
                                     ScreenData, 0, ScreenData.length);

                    screenDataAck(seqNumber, (byte) (pktLength - 4));

                    if (VTHandle == null)
                    {
                        Logger.writeLog("VTHandle is null");
                    }
                    if (ScreenData == null)
                    {
                        Logger.writeLog("ScreenData is null");
                    }

                    VTHandle.VTe_InParse(ScreenData, ScreenData.length);

                    // Both values are updated only after parsing, so the next packet is compared
                    // against this one.
                    lastPktSeq = seqNumber;
                    lastScreenData = ScreenData;
                }
            }
        }

        /**
         * Tells whether seqNumber directly follows lastPktSeq, treating 1 as 16 so that the step
         * from 15 back to 1 counts: last 15 and next 1 give 16 - 15 = 1, true; last 3 and next 4
         * are true; last 3 and next 5 are false.
         */
        private boolean checkContinueSeq(byte seqNumber, byte lastPktSeq) {
            if(seqNumber == 1) {
                seqNumber = 16;
            }

            if((seqNumber - lastPktSeq) == 1) {
                return true;
            }

            return false;
        }

        /**
         * Parses an IPMI 1.5 packet straight from the datagram buffer; packets under 18 bytes are
         * dropped. Bit 7 of byte 4 clear means an ordinary IPMI message, whose command byte at
         * offset 35 stops the loop for deactivate or close. SOL packets carry the length at 13,
         * the header at 14 to 17 and characters from 18.
         */
        private void resolveSOLPacket(DatagramPacket packet)
        {

            byte[] data = packet.getData();

            if (packet.getLength() < 18)
            {
                Logger.writeLog("packet length error =" + packet.getLength());
                return;
            }

            if ( (data[4] & 0x80) == 0x00) // not a SOL payload packet
            {
                byte Command = data[4 + 31];
                Logger.writeLog("Receive Command =" + Integer.toHexString(Command));
                if (Command == 0x49) //Deactivate Payload
                {
                    stopCR();
                }
                else if (Command == 0x3c) //Close Session
                {
                    stopCR();
                }
                return;
            }
            byte seqNumber = data[14];

            if (seqNumber == 0)
            { //this is Ack Message
                //Delete the Packet in ArrayList
                byte bytSeqNo = data[15];
                byte bytLastRecevqNo = data[16];

                // Unlike the 2.0 parser, this removes the keys and releases storage even when the
                // number is not stored, so every acknowledgement releases storage.
                solPackets.remove(new Byte(bytSeqNo));
                solPacketsSize.remove(new Byte(bytSeqNo));

                storage.allowGet();

                String stringIDs = "";
                if (solPackets.size() > 0)
                {
                    for (Object key : solPackets.keySet())
                    {
                        stringIDs = stringIDs + key.toString() +
                            ",";
                    }
                }

                Logger.writeLog("ACK. solPackets size =" + solPackets.size() +
                                "(" +
                                stringIDs + ")" +
                                "" + bytSeqNo);
            }
            else
            {
                // This is SOL message Data
                int pktLength = 0;
                // Byte 13 is converted to unsigned by hand: -56 becomes -56 + 256 = 200.
                pktLength = ( (int) data[13] + (data[13] < 0 ? 256 : 0));

                // A repeated number is acknowledged again but not shown, so this parser does not
                // print a retransmitted packet's text a second time.
                if (seqNumber == lastPktSeq) {
                    screenDataAck(seqNumber, (byte) (pktLength - 4));
                    return;
                }
                // lastPktSeq is updated before the length check, so a malformed packet still
                // counts as seen and a resend of it is only acknowledged.
                lastPktSeq = seqNumber;

                if (pktLength - 4 < 0 || 18 + (pktLength - 4) > packet.getLength())
                {
                    Logger.writeLog("pktLength error =" + (pktLength - 4));
                    return;
                }
                byte[] ScreenData = new byte[pktLength - 4];

                System.arraycopy(data, 18,
                                 ScreenData, 0, ScreenData.length);

                screenDataAck(seqNumber, (byte) (pktLength - 4));

                if (VTHandle == null)
                {
                    Logger.writeLog("VTHandle is null");
                }
                if (ScreenData == null)
                {
                    Logger.writeLog("ScreenData is null");
                }

                VTHandle.VTe_InParse(ScreenData, ScreenData.length);
            } // else
        }

        //Send acknowledge of received screen data to the BMC
        private boolean screenDataAck(byte seqNo, byte length)
        {
            // Builds an acknowledgement-only SOL packet: packet sequence 0, the received sequence
            // number, the accepted character count and operation byte 0, with empty data. It is
            // sent without waiting and is not stored in solPackets, so it is never sent again, and
            // nothing is sent while TCRunning is false.
            byte[] packet = new byte[256];
            int[] packet_len = new int[1];

            java.util.Vector vtemp = new java.util.Vector(1);
            java.util.Vector vtemp2 = new java.util.Vector(1);

            boolean retb = false;

            if (!TCRunning)
            {
                return retb;
            }

            SIP = solSession.SIP;

            synchronized (solSession)
            {
                solSession.lockout(); //First, session will not time out

                vtemp.addElement(new byte[] {(byte) 0x82});
                vtemp.addElement(solSession.SessionSeq);
                vtemp.addElement(solSession.SessionID);

                byte[] btCx = new byte[1];
                byte[] btSeqNo = new byte[1];
                byte[] btLength = new byte[1];
                byte[] btOperand = new byte[1];
                byte[] btTest = new byte[0];

                btCx[0] = 0;

                btSeqNo[0] = seqNo;
                btLength[0] = length;
                btOperand[0] = 0;

                vtemp2 = new java.util.Vector(1);
                vtemp2.addElement(btCx); //Packet Sequence number
                vtemp2.addElement(btSeqNo); //Acked SOL Sequence number
                vtemp2.addElement(btLength); //Accepted character count
                vtemp2.addElement(btOperand);
                vtemp2.addElement(btTest);

                solRMCPPacket.RMCPSOLSetup(vtemp, vtemp2, solSession, packet, packet_len);

                if (solUDPSocket.SendPacketNoWait(SIP, 623, solSession.InboundSessionSeq,
                                                  packet, packet_len[0]))
                {
                    solSession.IncreaseSessionSeq();
                }
                else
                {
                    Message.setText(L.t("sol.Response_acknowledge_Failed"));
                }

                solSession.releaselock();
            }

            return retb;
        }

    } // end CRService class

    /**
     * Converts a Java key code and typed character into a two-byte key form. Special keys get a
     * fixed first byte with 255 (written -1 for the function keys, the same bit pattern) as the
     * second; lock keys give {0, 0}; the backquote and every unlisted key send the character's low
     * byte with second byte 0.
     */
    private byte[] KeyTranslate(int JavaKeyCode, char KeyChar)
    {
        byte[] rbyte = new byte[2];
        switch (JavaKeyCode)
        {
            case 16: //VK_SHIFT:
                rbyte[0] = (byte) 225;
                rbyte[1] = (byte) 255;
                break;

            case 17: //VK_CONTROL:
                rbyte[0] = (byte) 227;
                rbyte[1] = (byte) 255;
                break;

            case 18: //VK_ALT:
                rbyte[0] = (byte) 233;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_PAUSE:
                rbyte[0] = (byte) 19;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_BACK_SPACE:
                rbyte[0] = (byte) 8;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD0:
                rbyte[0] = (byte) 176;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD1:
                rbyte[0] = (byte) 177;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD2:
                rbyte[0] = (byte) 178;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD3:
                rbyte[0] = (byte) 179;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD4:
                rbyte[0] = (byte) 180;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD5:
                rbyte[0] = (byte) 181;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_NUMPAD6:
                rbyte[0] = (byte) 182;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD7:
                rbyte[0] = (byte) 183;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD8:
                rbyte[0] = (byte) 184;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_NUMPAD9:
                rbyte[0] = (byte) 185;
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_MULTIPLY:
                rbyte[0] = (byte) 170;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_ADD:
                rbyte[0] = (byte) 171; //'+'
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_SUBTRACT:
                rbyte[0] = (byte) 173; //'-'
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_DECIMAL:
                rbyte[0] = (byte) 174; //'.'
                rbyte[1] = (byte) 255;
                break;

            case KeyEvent.VK_DIVIDE:
                rbyte[0] = (byte) 175; //'/'
                rbyte[1] = (byte) 255;
                break;
            //Special Key Begin
            case KeyEvent.VK_ESCAPE:
                rbyte[0] = (byte) 27;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_ENTER:
                rbyte[0] = (byte) 13;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_TAB:
                rbyte[0] = (byte) 9;
                rbyte[1] = (byte) 255;
                break;
            //Special Key End
            case KeyEvent.VK_CAPS_LOCK: //Notice Special handling
            case KeyEvent.VK_NUM_LOCK: //Notice Special handling
            case KeyEvent.VK_SCROLL_LOCK:

                rbyte[0] = 0;
                rbyte[1] = 0;
                break;

            case KeyEvent.VK_INSERT: //Insert
                rbyte[0] = 99;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_BACK_QUOTE:
                rbyte[0] = (byte) 96;
                rbyte[1] = (byte) 0;
                break;
            //Cursor Key Begin
            case KeyEvent.VK_UP: //up arrow
                rbyte[0] = (byte) 82;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_DOWN:
                rbyte[0] = (byte) 84;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_LEFT: //Left arrow
                rbyte[0] = (byte) 81;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_RIGHT: //right arrow
                rbyte[0] = (byte) 83;
                rbyte[1] = (byte) 255;
                break;
            //Cursor Key End
            //Edit Key Begin
            case KeyEvent.VK_PAGE_UP:
                rbyte[0] = (byte) 85;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_PAGE_DOWN:
                rbyte[0] = (byte) 86;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_END:
                rbyte[0] = (byte) 87;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_HOME:
                rbyte[0] = (byte) 80;
                rbyte[1] = (byte) 255;
                break;
            case KeyEvent.VK_DELETE:
                rbyte[0] = (byte) 255;
                rbyte[1] = (byte) 255;
                break;
            //Edit Key End
            //Function Key Begin
            case KeyEvent.VK_F1:
                rbyte[0] = (byte) -66;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F2:
                rbyte[0] = (byte) -65;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F3:
                rbyte[0] = (byte) -64;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F4:
                rbyte[0] = (byte) -63;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F5:
                rbyte[0] = (byte) -62;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F6:
                rbyte[0] = (byte) -61;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F7:
                rbyte[0] = (byte) -60;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F8:
                rbyte[0] = (byte) -59;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F9:
                rbyte[0] = (byte) -58;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F10:
                rbyte[0] = (byte) -57;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F11:
                rbyte[0] = (byte) -56;
                rbyte[1] = (byte) -1;
                break;
            case KeyEvent.VK_F12:
                rbyte[0] = (byte) -55;
                rbyte[1] = (byte) -1;
                break;
            default:
                rbyte[0] = (byte) (KeyChar & 0xff);
                rbyte[1] = (byte) 0;
                int keychar = KeyChar & 0xff;

                // control characters are sent as their letter
                if ( (keychar > 0) && (keychar < 27))
                {
                    // Ctrl+C arrives as character 3, and 3 | 0x40 is 0x43, 'C'; the range stops at
                    // 26, so ESC (27) passes through unchanged.
                    rbyte[0] = (byte) (keychar | 0x40);
                }
        }
        return rbyte;
    }

    /**
     * Gives focus to the console through the VT100 object; before a console has started there is
     * no VT100 and the call does nothing.
     */
    public void requestFocusForConsole()
    {
        if(VTHandle != null) {
            VTHandle.Console.requestFocus();
        }
    }

    /**
     * Asks the proxy configured on the main window instance to relay SOL traffic by sending
     * "1,<server IP>,623" through udpSocket.sendData. Only a reply of exactly "0" counts as
     * connected, and a missing reply gives false.
     */
    private boolean initialSOLProxyConnection() {
        String proxyIP = EvriVex_2.getInstance().proxyIP;
        int proxyPort = EvriVex_2.getInstance().proxyPort;
        String dataString = "1,"+SIP+","+623;
        byte[] ret = udpSocket.sendData(proxyIP, proxyPort,
                                        dataString.getBytes());

        if (ret != null && new String(ret).equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tells the proxy to drop the relay by sending the text "0" from the SOL socket without
     * waiting for a reply; returns false if the proxy host does not resolve or the send throws.
     */
    private boolean closeSOLProxyConnection() {
        String proxyIP = EvriVex_2.getInstance().proxyIP;
        int proxyPort = EvriVex_2.getInstance().proxyPort;
        String dataString = "0";

        InetAddress hostIPAddress = null;
        try {
            hostIPAddress = InetAddress.getByName(proxyIP);
        } catch (UnknownHostException ex) {
              return false;
        }

        DatagramPacket packet = new DatagramPacket(dataString.getBytes(),
                                                   dataString.getBytes().length,
                                                   hostIPAddress, proxyPort);
        try {
            solUDPSocket.socket.send(packet);
                  return true;
        } catch (IOException ex1) {
                  return false;
        }
    }

    //***********for UTF-8
    public void UTF8_CheckBox_actionPerformed(ActionEvent e) {
        // Defers the font switch to the event thread; the event argument is not used, which lets
        // startSOL call this with null.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                helpUTF8_CheckBox();
            }
        });
    }

    /**
     * Applies the UTF-8 checkbox. When it is selected, a UTF-8-capable 14-point font is picked
     * once, UTF-8 decoding is turned on in VTHandle and the font chooser is enabled; when it is
     * cleared, the 12-point monospaced font returns and the chooser is disabled. Both paths
     * repaint the console and return focus to it.
     */
    private void helpUTF8_CheckBox() {
        Font fnt = null;

        if (VTHandle == null) {
            // this connection is not established yet.
            return;
        }

        if (utf8.isSelected()) {
            // Font discovery runs only the first time; later selections reuse utf8Font, so
            // helpAddFont also runs at most once.
            if (utf8Font == null) {
                Vector fontVector = testDisplayUTF8Font();

                // The first candidate is taken and re-created by name as a plain 14-point font.
                utf8Font = (Font) fontVector.get(0);

                utf8Font = new Font(utf8Font.getFontName(), Font.PLAIN, 14);

                if (fontVector.size() > 1) {
                    // add font list.
                    helpAddFont(fontVector);
                }
            }

            if (utf8Font == null) {
                utf8Font = new Font("", Font.PLAIN, 14);
            }

            fnt = utf8Font;

            VTHandle.setEnableUTF8(true);

            if (fontComboBox != null) {
                fontComboBox.setEnabled(true);

            }

        }

        else {
            // used original font.
            fnt = new Font("Courier New", Font.PLAIN, 12);

            // Same monospace test and Courier fallback as the constructor.
            FontMetrics fm = getFontMetrics(fnt);

            if(fm.charWidth('i') != fm.charWidth('W')) {
                fnt = new Font("Courier", Font.PLAIN, 12);
            }

            VTHandle.setEnableUTF8(false);

            if (fontComboBox != null) {
                fontComboBox.setEnabled(false);

            }

        }

        Console.setFont(fnt);
        VTHandle.InvalidateRect();

        requestFocusForConsole();
    }

    /**
     * Creates the font chooser from the candidate fonts and rebuilds the bottom panel with it
     * inserted.
     */
    public void helpAddFont(Vector fontVector) {
        fontComboBox = new JComboBox();

        for (Font f : (Vector<Font>) fontVector) {
            fontComboBox.addItem(f.getFontName());
        }

        fontComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        String fontName = (String) fontComboBox.
                            getSelectedItem();
                        // A choice here also replaces utf8Font, so selecting the UTF-8 box again
                        // keeps the chosen font.
                        utf8Font = new Font(fontName, Font.PLAIN, 14);
                        Console.setFont(utf8Font);
                        VTHandle.InvalidateRect();
                    }
                });
            }
        });

        // The panel's children are copied into a list, the chooser is inserted and all are
        // re-added, giving the order label, list, UTF-8 box, chooser, encryption, Start, Stop.
        Vector<Component> cmpVector = new Vector<Component> ();

        for (int i = 0; i < jPanel1.getComponentCount(); i++) {
            cmpVector.add(jPanel1.getComponent(i));
        }

        // after the UTF-8 JCheckBox.
        cmpVector.insertElementAt(fontComboBox, 3);

        jPanel1.removeAll();

        for (Component c : cmpVector) {
            jPanel1.add(c);
        }
    }

    /**
     * Scans every installed font and keeps those for which canDisplayUpTo reports the sample text
     * as fully displayable, either -1 or the full length. The wait cursor shows during the scan,
     * and the returned Vector holds Font objects in the order the graphics environment lists them.
     */
    public Vector testDisplayUTF8Font() {
        Vector fontVector = new Vector();

        String str = "";

        Font[] fa = GraphicsEnvironment.getLocalGraphicsEnvironment().
            getAllFonts();

        int countFont = 0;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        for (int i = 0; i < fa.length; i++) {
            int num = fa[i].canDisplayUpTo(str);

            if (num == -1 || num == str.length()) {
                fontVector.add(fa[i]);
            }
        }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        return fontVector;
    }

    //***********for UTF-8 end
}
