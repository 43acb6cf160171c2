/*
 * Provides a Swing panel that runs a text remote console over IPMI: button clicks and key events
 * become RMCP requests sent through the shared UDPSocket to port 623 of Session.SIP, and a
 * CRService thread receives the console's datagrams on a local UDP port. Start opens that receiver
 * first and then sends command byte 1, which carries the local IP and receiver port. Stop,
 * closeTCR and a terminate notice from the remote side tear the console down, and ReSync sends
 * command byte 3. Each request takes the session lock, builds its packet with the RMCP object
 * created in preset, and advances the session sequence only on completion code 0. Key presses and
 * releases are translated into two-byte codes and sent one request each while the console runs.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class TCR extends javax.swing.JPanel {

	GlobalDefine gd = new GlobalDefine ();
	/**
	 * Stays null until preset builds it for the session; every request method calls it, so none
	 * may run before preset.
	 */
	RMCP rmcpPacket = null;

    /**
     * Refreshed from Session.SIP at the start of each request method, so it follows the session's
     * current target address.
     */
    String SIP;
    JLabel Message;
    CSession Session;
    UDPSocket udpSocket;
    /**
     * Receiver thread for the current console; each Start replaces it with a new instance, and
     * Stop, closeTCR or the thread itself on a terminate notice stop it through stopCR.
     */
    CRService CRDeamon = null;
    VT100 VTHandle = null;
    /**
     * True between Start and any stop path; CRKeyStroke sends nothing and closeTCR does nothing
     * while it is false. It is written both on the Swing event thread and on the CRService thread.
     */
    boolean TCRunning = false;
    int KeySeq = 0;
    int KeyModifier = -1;
    int LastKey = -1;
    int testseq = 0;
    int testcount = 0;
    /**
     * Local UDP port of the receiver socket, set by the CRService constructors and sent high byte
     * first in every CRCommand request next to the local IP.
     */
    int DaemonPort = 0;
    
    public TCR() {
        initComponents();
        Font font = new Font ("Courier New", Font.PLAIN, 12);
        FontMetrics fontMetrics = getFontMetrics(font);
        // Unequal widths of 'i' and 'W' mean the font is not monospaced, so the code falls back to
        // "Courier".
        if ( fontMetrics.charWidth('i') != fontMetrics.charWidth('W'))
        	font = new Font ("Courier", Font.PLAIN, 12);
        Console.setFont(font);
        // Kept hidden until Start; every stop path hides it again.
        Console.setVisible(false);
        Console.requestFocus();
    }
    
    /**
     * Must run before Start or any request: it stores the session, status label and socket that
     * all requests share and creates the packet builder for that session. Calling it again
     * switches all of them to the new session.
     */
    public void preset(UDPSocket s, CSession ss, JLabel TempMessage) {
        Session = ss;
        Message = TempMessage;
        udpSocket = s;
		rmcpPacket = RMCPFactory.getInstance().createRMCP(ss);
    }
    
    public void setXMessgage(JLabel TempMessage) {
        Message = TempMessage;
    }
    
    /**
     * Sends stop command byte 2 and stops the receiver, as Stop does, but only while a console is
     * running; otherwise it does nothing. It leaves the FixedPort and jAutoIP boxes as they are.
     */
    public void closeTCR() {
        if (TCRunning) {
            byte[] Cmd = new byte[1];
            Cmd[0] = 2;
            CRCommand(Cmd);
            CRDeamon.stopCR();
            Start.setEnabled(true);
            Stop.setEnabled(false);
            TCRunning = false;
            Console.setVisible(false);
        }        
    }
    
    /**
     * Sends one console-control request (its callers pass 1 for Start, 2 for Stop and 3 for
     * ReSync) carrying the local IPv4 address and DaemonPort, then reads the reply through
     * udpSocket and reports the outcome in Message. Returns true only when the reply's completion
     * code is 0, and returns false without sending if the local host cannot be resolved or the
     * typed IP cannot be parsed.
     */
    private boolean CRCommand (byte[] Cmd) {
        byte[] Reserved = new byte[1];
        byte[] SPayload = new byte[256];
        int[] SLength = new int[1];
        byte[] TIP = new byte[4];
        byte[] TPort = new byte[2];
        Vector RMCP = new Vector(1);
        Vector Data = null;
        boolean ret = false;
        
        Reserved[0] = 0;
        SIP = Session.SIP;
        InetAddress anAddress = null;
        boolean success = true;
        
        try {
            // The detected local address is used unless jAutoIP is checked, in which case the
            // typed address below overwrites all four bytes.
            anAddress= InetAddress.getLocalHost();
        } catch (UnknownHostException ex) {
            success = false;
        } 
        
        if (success == true) {
            TIP = anAddress.getAddress();
        } else {
            return false;
        }
        
        if (jAutoIP.isSelected() == true) {
            try {
            String tempS = jAutoIP.getText().substring(4);
            tempS = tempS.substring(0, tempS.indexOf(' '));
            int i = 0;
            while (i < 3) {
                TIP[i] = (byte)(Integer.parseInt(tempS.substring(0, tempS.indexOf('.'))) & 0xFF);
                tempS = tempS.substring(tempS.indexOf('.') + 1);
                i++;
            }
            TIP[i] = (byte)(Integer.parseInt(tempS) & 0xFF);
            } catch (RuntimeException ex) {
                Message.setText("Invalid local IP");
                return false;
            }
        }
        
        // High byte first: DaemonPort 6666 (0x1A0A) gives 0x1A, 0x0A.
        TPort[0] = (byte)(DaemonPort >> 8);
        TPort[1] = (byte)(DaemonPort & 0xFF);

        // The lock covers the session sequence fields read into the packet here and advanced on
        // success; both early returns above come before it, so each path that locks reaches
        // releaselock.
        Session.lockout();
        RMCP.addElement(Reserved);
        RMCP.addElement(Session.SessionSeq);
        RMCP.addElement(Session.SessionID);
        RMCP.addElement(Cmd);
        RMCP.addElement(TIP);
        RMCP.addElement(TPort);
        // RMCPSetup fills SPayload and sets SLength[0], which the send below passes as the packet
        // length; the Vector's elements go in the order added above.
        rmcpPacket.RMCPSetup ((byte)7, (byte)32,
        	    (byte)50, (byte)0, RMCP, Session, SPayload, SLength);
        // Port 623 is the standard RMCP port. The reply is read from udpSocket.recvBuf right after
        // SendPacket returns true, so the two calls must stay together inside the lock.
        if (udpSocket.SendPacket (SIP, 623, Session.InboundSessionSeq, SPayload, SLength[0], true) == true) {
            Message.setText("IPMI request sent successfully");
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket. receiveByteLength);
            // Completion codes arrive as signed bytes, so -57 is 0xC7, -55 is 0xC9, -50 is 0xCE
            // and -128 is 0x80. A code not listed leaves "IPMI request sent successfully" on the
            // label and the method returns false.
            switch(rmcpPacket.compeletecode) {
                case 0:
                    // Only a successful reply advances the session sequence; after any failure the
                    // next request reuses the current one.
                    Session.IncreaseSessionSeq();
                    Message.setText("IPMI response received");
                    ret = true;
                    break;
                case -57 :
                    Message.setText("IPMI response received, but command failed (invalid request data size)");
                    break;
                case -55 :
                    Message.setText("IPMI response received, but command failed (data out of range)");
                    break;
                case -50 :
                    Message.setText("IPMI response received, but command failed (no response)");
                    break;
                case -128:
                    Message.setText("IPMI response received, but command failed (Text Remote Console not available)");
                    break;
            }
        } else {
            Message.setText("IPMI request sent failed");
        }
        Session.releaselock();
        return ret;
    }
    
    /**
     * Sends one keystroke: Key and SE are the two bytes from KeyTranslate and FValid is 1 for a
     * press and 0 for a release. It returns false without sending while no console is running,
     * otherwise true only on completion code 0, with the same locking and sequence rules as
     * CRCommand.
     */
    private boolean CRKeyStroke (byte Key, byte SE, byte FValid) {
        byte[] Reserved = new byte[1];
        byte[] SPayload = new byte[256];
        int[] SLength = new int[1];
        byte[] TKey = new byte[2];
        byte[] TFlag = new byte[1];
        byte[] TPacketSeq = new byte [1];
        Vector RMCP = new Vector(1);
        boolean ret = false;
        
        if (TCRunning == false) {
            return false;
        }
        
        Reserved[0] = 0;
        SIP = Session.SIP;
        
        TKey[0] = Key;
        TKey[1] = SE;
        TFlag[0] = FValid;
        // The packet sequence byte of every keystroke request is 0.
        TPacketSeq[0] = 0;

        Session.lockout();
        RMCP.addElement(Reserved);
        RMCP.addElement(Session.SessionSeq);
        RMCP.addElement(Session.SessionID);
        RMCP.addElement(TKey);
        RMCP.addElement(TFlag);
        RMCP.addElement(TPacketSeq);
        rmcpPacket.RMCPSetup ((byte)7, (byte)32,
        	    (byte)51, (byte)0, RMCP, Session, SPayload, SLength);
        if (udpSocket.SendPacket (SIP, 623, Session.InboundSessionSeq, SPayload, SLength[0], true) == true) {
            Message.setText("IPMI request sent successfully");
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket. receiveByteLength);
            // Only the invalid-size and no-response codes get their own message here; other
            // failures keep the "sent successfully" text.
            switch(rmcpPacket.compeletecode) {
                case 0:
                    Session.IncreaseSessionSeq();
                    Message.setText("IPMI response received");
                    ret = true;
                    break;
                case -57 :
                    Message.setText("IPMI response received, but command failed (invalid request data size)");
                    break;
                case -50 :
                    Message.setText("IPMI response received, but command failed (no response)");
                    break;
            }
        } else {
            Message.setText("IPMI request sent failed");
        }
        Session.releaselock();
        return ret;
    }
    
    /**
     * Queries the managed system's ACPI power state and returns the first byte of the reply data,
     * or -1 if the send fails or the completion code is not 0, with the same lock and sequence
     * handling as the other requests.
     */
    private byte GetACPIPowerState() {
    	byte[] Reserved = new byte[1];
        byte[] SPayload = new byte[256];
        int[] SLength = new int[1];
        int RPayloadLength = 0;
        Vector RMCP = new Vector(1);
        byte ACPIState = -1;

        Reserved[0] = 0;
        // Here the lock is taken before the Vector is built, so the session fields read below
        // belong to the same locked exchange.
        Session.lockout();
        RMCP.addElement(Reserved);
        RMCP.addElement(Session.SessionSeq);
        RMCP.addElement(Session.SessionID);
        SIP = Session.SIP;

        Message.setText("Getting ACPI Power State");
        rmcpPacket.RMCPSetup ((byte)7, (byte)24,
    	    (byte)7, (byte)0, RMCP, Session, SPayload, SLength);
        if (udpSocket.SendPacket (SIP, 623, Session.InboundSessionSeq, SPayload, SLength[0], true) == true) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                Session.IncreaseSessionSeq();
                Message.setText("Get ACPI Power State succeeded");
                // Requires the reply's first retValue element to be a byte array of at least one
                // byte whenever the code is 0.
                byte[] Data = (byte[])rmcpPacket.retValue.get(0);
                ACPIState = Data[0];
            } else {
                Message.setText("Get ACPI Power State failed");
            }
        } else {
            Message.setText("Get ACPI Power State failed");
        }
        Session.releaselock();
        return ACPIState;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        Start = new JButton();
        Stop = new JButton();
        ReSync = new JButton();
        jPanel3 = new JPanel();
        FixedPort = new JCheckBox();
        jAutoIP = new JCheckBox();
        jPanel2 = new JPanel();
        Console = new JTextPane();

        setLayout(new BorderLayout());
        Start.setText("Start");
        Start.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	StartActionPerformed(evt);
            }
        });
        jPanel1.add(Start);
        Stop.setText("Stop");
        Stop.setEnabled(false);
        Stop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	StopActionPerformed(evt);
            }
        });
        jPanel1.add(Stop);
        ReSync.setText("ReSynch");
        ReSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	ReSyncActionPerformed(evt);
            }
        });
        jPanel1.add(ReSync);
        jPanel3.setBorder(new EtchedBorder());
        jPanel3.setPreferredSize(new Dimension(300, 39));
        // When checked, Start binds the receiver to port 6666 instead of a free port chosen by the
        // system.
        FixedPort.setText("Port 6666");
        jPanel3.add(FixedPort);
        jAutoIP.setText("Use Specified IP");
        jAutoIP.setPreferredSize(new Dimension(200, 25));
        jAutoIP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jAutoIPActionPerformed(evt);
            }
        });
        jPanel3.add(jAutoIP);
        jPanel1.add(jPanel3);
        add(jPanel1, BorderLayout.SOUTH);
        jPanel2.setLayout(new AbsoluteLayout());
        jPanel2.setBorder(new BevelBorder(BevelBorder.LOWERED));
        Console.setBorder(new EtchedBorder());
        Console.setBackground(Color.lightGray);
        // All three key events come here: typed events are swallowed, while presses and releases
        // are each translated and sent as a separate request.
        Console.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
            	ConsoleKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt) {
            	ConsoleKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
            	ConsoleKeyReleased(evt);
            }
        });
        // Placed at (5, 5) with -1 width and height, which AbsoluteLayout takes as the component's
        // preferred size.
        jPanel2.add(Console, new AbsoluteConstraints(5, 5, -1, -1));
        add(jPanel2, BorderLayout.CENTER);
    }//GEN-END:initComponents
    
    /**
     * On checking, asks for an address and stores it in the label as "Use <ip> as local IP", the
     * format CRCommand parses; cancelling the dialog unchecks the box again. The entry is not
     * validated here, so a bad address only shows as "Invalid local IP" when a request is built.
     */
    private void jAutoIPActionPerformed(ActionEvent evt) {
        if (jAutoIP.isSelected() == true) {
            JOptionPane msg=new JOptionPane();
            String Msg = "";
            Msg = Msg + "You may specify the local IP instead of\n";
            Msg = Msg + "letting IPMIView detect it for you.\n\n";
            Msg = Msg + "Note: For some network environment (NAT)\n";
            Msg = Msg + "or some Linux version Java, Console\n";
            Msg = Msg + "data can not be sent back to this\n";
            Msg = Msg + "IPMIView, please check this option\n";
            Msg = Msg + "and fill in the IP that can be reached.\n";
            String ret = JOptionPane.showInputDialog(this, Msg);
            if (ret != null) {
                jAutoIP.setText("Use " + ret + " as local IP");
            } else {
                jAutoIP.setSelected(false);
            }
        } else {
            // CRCommand reads the label only while the box is checked, so this text is never
            // parsed.
            jAutoIP.setText("Use Specified Local IP");
        }
        
    }
    
    private void ConsoleKeyTyped(KeyEvent evt) {
        // Consuming typed events keeps the pane from inserting characters locally; its contents
        // come from console data handed to VTHandle.
        evt.consume();
    }
    
    private void ConsoleKeyReleased(KeyEvent evt) {
    	byte[] ASCII = new byte[2];
        // Releases send flag 0; a {0, 0} translation, as for the lock keys or a character of code
        // 0, is not sent at all.
        ASCII = KeyTranslate(evt.getKeyCode(), evt.getKeyChar());
        if ((ASCII[0] != 0) || (ASCII[1] != 0))
            CRKeyStroke(ASCII[0], ASCII[1], (byte)0);
        evt.consume();
    }
    
    private void ConsoleKeyPressed(KeyEvent evt) {
    	byte[] ASCII = new byte[2];
        // Same translation and filtering as on release, but sent with flag 1.
        ASCII = KeyTranslate(evt.getKeyCode(), evt.getKeyChar());
        if ((ASCII[0] != 0) || (ASCII[1] != 0))
            CRKeyStroke(ASCII[0], ASCII[1], (byte)1);
        evt.consume();
    }
    
    private void ReSyncActionPerformed(ActionEvent evt) {
        byte[] Cmd = new byte[1];
        // ReSync's command byte is 3; focus goes back to the console so typing continues there.
        Cmd[0] = 3;
        CRCommand(Cmd);
        Console.requestFocus();
    }
    
    private void StopActionPerformed(ActionEvent evt) {
        byte[] Cmd = new byte[1];
        // The stop request goes out before the receiver is stopped, whatever its result; the
        // receiver thread exits only after its next packet or receive timeout.
        Cmd[0] = 2;
        CRCommand(Cmd);
        CRDeamon.stopCR();
        
        Console.setVisible(false);
        Console.requestFocus();
        Start.setEnabled(true);
        // Re-enables the receiver options that Start disabled, so a new port or local IP can be
        // chosen for the next Start.
        FixedPort.setEnabled(true);
        jAutoIP.setEnabled(true);
        Stop.setEnabled(false);
        TCRunning = false;
    }

    private void StartActionPerformed(ActionEvent evt) {
    	// the power state is not queried; the check below always passes
    	int acpistate = 0;
        if ((acpistate == 0) || (acpistate == 1) || (acpistate == 32)) {
        	setCursor(new Cursor(Cursor.WAIT_CURSOR));
            byte[] Cmd = new byte[1];
            try {
                // The receiver socket must be opened first, because its constructor sets
                // DaemonPort, which the start request sends. If the socket cannot be opened, for
                // example when port 6666 is in use, the IOException skips all UI changes and
                // TCRunning stays false.
                if (FixedPort.isSelected() == true)
                    CRDeamon = new CRService(6666);
                else
                    CRDeamon = new CRService();
                CRDeamon.start();
                // A new VT100 drawing into Console is created on every Start, before the start
                // request goes out.
                VTHandle = new VT100(Console);
                Cmd[0] = 1;
                // The UI enters running mode once the receiver and parser exist; the outcome of
                // the start request is reported only through Message.
                CRCommand(Cmd);
                Start.setEnabled(false);
                Stop.setEnabled(true);
                FixedPort.setEnabled(false);
                jAutoIP.setEnabled(false);
                Console.setVisible(true);
                TCRunning = true;
            } catch (IOException E) {
                JOptionPane msg=new JOptionPane();
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
            		    "Unavailabe to create Console Redirection Daemon");
            }
            // The cursor is reset on both the success and the error path.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            Console.requestFocus();
        } else {
            JOptionPane msg=new JOptionPane();
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
    			    "Managed system is just power on, please try again a few seconds later!");
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextPane Console;
    private JCheckBox FixedPort;
    private JButton ReSync;
    private JButton Start;
    private JButton Stop;
    private JCheckBox jAutoIP;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    
    private class CRService extends Thread {
        /**
         * Receiver socket for console datagrams; run closes it and sets it to null once its loop
         * ends, so each Start builds a new CRService.
         */
        protected DatagramSocket socket = null;
        protected BufferedReader in = null;
        /**
         * Loop flag for run; stopCR clears it and run checks it before each receive.
         */
        protected boolean moreQuotes = true;
        
        /**
         * Binds to any free local port and publishes it in DaemonPort.
         */
        public CRService() throws IOException {
            socket = new DatagramSocket();
            DaemonPort = socket.getLocalPort();
        }
        
        /**
         * Binds to the given port, 6666 when FixedPort is checked; throws IOException if it cannot
         * be bound, which Start reports in a dialog.
         */
        public CRService(int port) throws IOException {
            socket = new DatagramSocket(port);
            DaemonPort = socket.getLocalPort();
        }
        
        /**
         * Receives console datagrams until stopCR is called. Each accepted packet has a type byte,
         * a second byte and a payload from offset 2; at most 256 bytes are read, and longer
         * datagrams are cut to that size.
         */
        public void run() {
            byte[] buf = new byte[256];
            byte[] TBuf = new byte[256];
            byte[] Flag = new byte[7];
            InetAddress[] peers = new InetAddress[0];
            try {
                // All addresses of the managed system are resolved once; if resolution fails the
                // list stays empty and isPeer drops every packet.
                peers = InetAddress.getAllByName(Session.SIP);
            } catch (UnknownHostException E) {
            }
            try {
                // The 5-second timeout makes receive throw periodically, which the catch below
                // swallows, so a cleared moreQuotes is seen within about 5 seconds even when no
                // data arrives. If setting it fails, receive blocks until the next packet.
                socket.setSoTimeout(5000);
            }catch (SocketException E) {
            }
            while (moreQuotes) {
                try{
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    socket.receive(packet);
                    // Packets shorter than two bytes or from any address other than the managed
                    // system's are skipped.
                    if ((packet.getLength() < 2) || !isPeer(peers, packet.getAddress()))
                        continue;
                    // The payload is copied out because buf is reused by the next receive; for a
                    // 10-byte packet, bytes 2 to 9 become an 8-byte array.
                    byte[] PacketData = new byte[packet.getLength() - 2];
                    System.arraycopy(buf, 2, PacketData, 0, packet.getLength() - 2);
                    // Type 0 carries console data for the VT100 parser; type 2 with second byte 4
                    // is the remote side ending the session. Every other packet is ignored.
                    switch (buf[0]) {
                        case 0:
                        	VTHandle.VTe_InParse(PacketData, packet.getLength() - 2);
                        	break;
                        case 2: 
                            if (buf[1] == 4) {
                                // The modal dialog runs on its own thread so this receive thread
                                // can go on to stop itself without waiting for the user.
                                Thread Notification = new Thread () {
                                    public void run() {
                                        JOptionPane msg=new JOptionPane();
                                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                			    "Console Redirection is terminated,\neither the managed server switches into graphic mode or\nyou have stopped the function.");
                                    }
                                };
                                Notification.start();
                                // Clears the loop flag through CRDeamon, which is this thread
                                // unless a later Start replaced it; the loop ends after this
                                // packet, and the UI returns to the stopped state without sending
                                // a stop request.
                                CRDeamon.stopCR();
                                Console.requestFocus();
                        		Console.setVisible(false);
                                Start.setEnabled(true);
                                Stop.setEnabled(false);
                                TCRunning = false;
                            }
                            break;
                    }
                } catch (IOException e) {
                	// catch any exceptions here and continue on with the while(moreQuotes) loop
                }
            }
            // Closing here frees the port, so a later Start can bind it again, including 6666 in
            // fixed mode.
            socket.close();
            socket = null;
        }
        
        /**
         * Only clears the flag; run closes the socket up to one receive timeout later.
         */
        public void stopCR() {
        	moreQuotes = false;
        }
        
        /**
         * Linear search using InetAddress.equals, which compares the raw addresses.
         */
        private boolean isPeer(InetAddress[] peers, InetAddress from) {
            for (int i = 0; i < peers.length; i++) {
                if (peers[i].equals(from))
                    return true;
            }
            return false;
        }
    }
    
    /**
     * Reads l bytes from a[s] as a little-endian unsigned value: for a = {0x34, 0x12}, s = 0, l =
     * 2 the loop starts at a[1] and yields 0x1234. With more than 4 bytes the earliest-read ones
     * are shifted out of the int.
     */
    private int ByteToInt(byte[] a, int s, int l) {
        int v = 0;
        for (int i = s + l - 1; i >= s; i--) {
            v = (v << 8) + (a[i] & 0xFF);
        }
        return v;
    }
    
    /**
     * Writes Value into Target[Pos] to Target[Pos + 3] little-endian, the reverse of ByteToInt
     * with l = 4: 0x12345678 becomes 0x78, 0x56, 0x34, 0x12. Target needs at least Pos + 4 bytes.
     */
    private void IntToByte (byte[] Target, int Pos, int Value) {
        Target[Pos + 0] = (byte)Value ;
        Target[Pos + 1] = (byte)(Value >> 8);
        Target[Pos + 2] = (byte)(Value >> 16);
        Target[Pos + 3] = (byte)(Value >> 24);
    }
    
    /**
     * Maps a Java key code and its character to the two bytes CRKeyStroke sends. Listed keys get a
     * fixed first byte with -1 (0xFF) as the second, except the lock keys, which give {0, 0} and
     * are never sent, and key code 192, which pairs 96 with 0 like a plain character. Any other
     * key falls to the default, which sends its character with second byte 0.
     */
    private byte[] KeyTranslate(int Key, char c) {
        byte[] ASCII = new byte[2];
        switch (Key) {
            case 8 : // BS
                ASCII[0] = 8;
                ASCII[1] = -1;
                break;
            case 9 : // Tab;
                ASCII[0] = 9;
                ASCII[1] = -1;
                break;
            case 10 : // CR
                // Enter is key code 10 in Java and is sent as carriage return 13.
                ASCII[0] = 13;
                ASCII[1] = -1;
                break;
            case 16 : // shift
                ASCII[0] = -31;
                ASCII[1] = -1;
                break;
            case 17 : // ctrl
                ASCII[0] = -29;
                ASCII[1] = -1;
                 break;
            case 18 : // alt
                ASCII[0] = -23;
                ASCII[1] = -1;
                 break;
            case 19 : // pause
                ASCII[0] = 19;
                ASCII[1] = -1;
                break;
            case 20 : //capslock
                // To do real Caps lock style
                ASCII[0] = 0;
                ASCII[1] = 0;
                break;
            case 27 : // esc
                ASCII[0] = 27;
                ASCII[1] = -1;
                break;
            case 33 : // pgup
                ASCII[0] = 85;
                ASCII[1] = -1;
                break;
            case 34 : // pgdn
                ASCII[0] = 86;
                ASCII[1] = -1;
                break;
            case 35 : // end
                ASCII[0] = 87;
                ASCII[1] = -1;
                break;
            case 36 : // home
                ASCII[0] = 80;
                ASCII[1] = -1;
                break;
            case 37 : // left key
                ASCII[0] = 81;
                ASCII[1] = -1;
                break;
            case 38 : // up key
                ASCII[0] = 82;
                ASCII[1] = -1;
                break;
            case 39 : // right key
                ASCII[0] = 83;
                ASCII[1] = -1;
                break;
            case 40 : // down key
                ASCII[0] = 84;
                ASCII[1] = -1;
                break;
            case 96 : // Numpad 0
                ASCII[0] = -80;
                ASCII[1] = -1;
                break;
            case 97: // Numpad 1
                ASCII[0] = -79;
                ASCII[1] = -1;
                break;
            case 98: // Numpad 2
                ASCII[0] = -78;
                ASCII[1] = -1;
                break;
            case 99: // Numpad 3
                ASCII[0] = -77;
                ASCII[1] = -1;
                break;
            case 100: // Numpad 4
                ASCII[0] = -76;
                ASCII[1] = -1;
                break;
            case 101: // Numpad 5
                ASCII[0] = -75;
                ASCII[1] = -1;
                break;
            case 102: // Numpad 6
                ASCII[0] = -74;
                ASCII[1] = -1;
                break;
            case 103: // Numpad 7
                ASCII[0] = -73;
                ASCII[1] = -1;
                break;
            case 104: // Numpad 8
                ASCII[0] = -72;
                ASCII[1] = -1;
                break;
            case 105: // Numpad 9
                ASCII[0] = -71;
                ASCII[1] = -1;
                break;
            case 106: // multiplier
                ASCII[0] = -86;
                ASCII[1] = -1;
                break;
            case 107: // plus
                ASCII[0] = -85;
                ASCII[1] = -1;
                break;
            case 109: // minus
                ASCII[0] = -83;
                ASCII[1] = -1;
                break;
            case 110: // decimal
                ASCII[0] = -82;
                ASCII[1] = -1;
                break;
            case 111: // divider
                ASCII[0] = -81;
                ASCII[1] = -1;
                break;
            case 112: // F1
                ASCII[0] = -66;
                ASCII[1] = -1;
                break;
            case 113: // f2
                ASCII[0] = -65;
                ASCII[1] = -1;
                break;
            case 114: // f3
                ASCII[0] = -64;
                ASCII[1] = -1;
                break;
            case 115: // f4
                ASCII[0] = -63;
                ASCII[1] = -1;
                break;
            case 116: // f5
                ASCII[0] = -62;
                ASCII[1] = -1;
                break;
            case 117: // f6
                ASCII[0] = -61;
                ASCII[1] = -1;
                break;
            case 118: // f7
                ASCII[0] = -60;
                ASCII[1] = -1;
                break;
            case 119: // f8
                ASCII[0] = -59;
                ASCII[1] = -1;
                break;
            case 120: // f9
                ASCII[0] = -58;
                ASCII[1] = -1;
                break;
            case 121: // f10
                ASCII[0] = -57;
                ASCII[1] = -1;
                break;
            case 122: // f11
                ASCII[0] = -56;
                ASCII[1] = -1;
                break;
            case 123: // f12
                ASCII[0] = -55;
                ASCII[1] = -1;
                break;
            case 127: // delete
                // Delete is sent as 0xFF in both bytes.
                ASCII[0] = -1;
                ASCII[1] = -1;
                break;
            case 144: // num lock
                // To do real num lock style
                ASCII[0] = 0;
                ASCII[1] = 0;
                break;
            case 145: // scroll lock
                ASCII[0] = 0;
                ASCII[1] = 0;
                break;
            case 155: // insert
                ASCII[0] = 99;
                ASCII[1] = -1;
                break;
            case 192: // gravi
                ASCII[0] = 96;
                ASCII[1] = 0;
                break;
            default:
                // Keeps only the low 8 bits of the character, so chars above 255 lose their high
                // byte; a key without a character reports CHAR_UNDEFINED (0xFFFF) and gives {-1,
                // 0}, which is still sent.
                ASCII[0] = (byte)(c & 0xFF);
                ASCII[1] = 0;
                int i = c & 0xFF;
                // Ctrl combinations can report letters as control characters 1 to 26; setting bit
                // 0x40 turns them back into upper-case letters, so char 3 sends 0x43 ('C'), while
                // Ctrl itself is sent as its own keystroke through key code 17.
                if ((i >= 1) && (i <= 26))
                {
                    ASCII[0] = (byte)(i | 0x40);
                }
                break;
        }
        return ASCII;
    }    
    
}
