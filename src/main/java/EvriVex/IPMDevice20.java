/*
 * Swing panel that shows a managed server's firmware and IPMI revisions and its ACPI power state,
 * and offers power, UID LED, BMC reset and diagnostic controls over an IPMI session. The
 * constructor builds every control and hides it. preset must be called next: it binds the socket,
 * session and status label, picks the controls the privilege level and BMC type allow, loads the
 * data once and starts a polling timer gated by checkFlag. Every request builds an RMCP packet
 * under the Session lock and sends it to UDP port 623. It then reads the completion code from the
 * shared rmcpPacket.
 */
package EvriVex;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class IPMDevice20 extends javax.swing.JPanel
{
	/**
	 * Read in initComponents, which runs from the constructor after field initializers, so this
	 * initializer value alone decides whether the UOL toolbar panel is added.
	 */
	boolean enableUOL=false;
    /**
     * Set after the first full preset; later preset calls redo control visibility but skip the
     * device ID query and the timer start, only resetting Session.Loading to -1.
     */
    boolean bLoaded = false;
    /**
     * Gate for the periodic poll: the timer tasks fire every 5 seconds regardless, but each run
     * returns at once unless this is true; it is toggled from outside through setCheckFlag.
     */
    boolean checkFlag = false;

    /**
     * Set true by delayCheckACPIStatus(int) and cleared by that method's background thread once
     * the given number of seconds has passed.
     */
    boolean delayCheckACPIStatus = false;
    
    /**
     * Tracks which label the UID LED button shows; flipped only when setEnableUID returns
     * completion code 0, so a refused or unsent request leaves the button text and this flag
     * unchanged.
     */
    boolean isBlinkLED = false;

	/* Globle Definitions */
	GlobalDefine gd = new GlobalDefine();
	/* RMCP object */
	RMCP rmcpPacket = null;
	/**
	 * Copied from Session.SIP before each send in GetDeviceID, the reset, ACPI, long ASCII and
	 * sendCommand paths; the UID methods use a local copy instead.
	 */
	String SIP;
	TCR TCRPane;
	/* session object */
	CSession Session;
	/* UDP socket object */
	UDPSocket udpSocket;
	/* Message panel */
	JLabel Message;
	/**
	 * Value of session.Loading captured on the first preset; polls and refreshes write it back
	 * into Session.Loading while their queries run and reset it to -1 afterwards.
	 */
	int TabId;
    /**
     * Updated by GetACPIPowerState: true for states 0, 1 and 32, false for 2 to 6 and 33; any
     * other state leaves the previous value in place.
     */
    public boolean isPowerOn=false;
    
    /**
     * Replaced by a fresh Timer whenever polling restarts, because a java.util.Timer cannot
     * schedule new tasks once cancel has been called on it.
     */
    Timer acpiTimer; //checkACPI
    
    //Power Control Button Icon
    ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/gshutdownup.gif"));
    /**
     * Icons are loaded from the classpath at construction; each power button has an up and a down
     * icon, and its mouse press and release handlers swap between the pair.
     */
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
    //Power Control Button Icon
    int acpiCallCount=0;
    int tempcount=0; //checkACPI
    /** Creates new form IPMDevice20 */
    public IPMDevice20() {
        
       // initComponents must run first because it creates every component used below; the icon and
       // visibility calls would otherwise dereference null fields.
       initComponents();
       // Created here so the cancel calls in stopACPITimer and the power handlers find a timer
       // even before preset runs; preset and delayedStartTimerForACPI replace it with the timer
       // that runs the poll.
       acpiTimer =new Timer(); //checkACPI
       //add picture 
       jGShutdown.setIcon(gshutdownup);
       jGReboot.setIcon(grebootup);
       jGPowercycle.setIcon(gpowercycleup);
       jHardReset.setIcon(resetup);
       jPowerDown.setIcon(powerdownup);
       jPowerUp.setIcon(powerupup);
       jPowerCycle.setIcon(powercycleup);
       
       //hide all buttons as default
       jPanel5.setVisible(false); // graceful power control panel
       jPanel2.setVisible(false); // chassis power control panel
       jGShutdown.setVisible(false);
       jGReboot.setVisible(false);
       jGPowercycle.setVisible(false);
       jHardReset.setVisible(false);
       jPowerDown.setVisible(false);
       jPowerUp.setVisible(false);
       jPowerCycle.setVisible(false);
       jPanel1.setVisible(false); // add a panel that contains 1 button - Cold Reset
       jPanel4.setVisible(false);
       jButton1.setVisible(false);
       jButton2.setVisible(false);
       
    }
    
    /**
     * Must be called before any request method, since all of them use the socket, session, status
     * label and rmcpPacket stored here. Control visibility is recomputed on every call, while the
     * device ID query, first power state read and timer start happen only on the first call.
     */
    public void preset(UDPSocket udp, CSession session, JLabel jL,TCR Tp)
    {
        Session = session;
        Message = jL;
        udpSocket = udp;
        TCRPane = Tp;
        
        /* RMCP object */
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);
        
        byte[] guid= IPMIMessagingCommand.getSystemGUIDByIP(Session.SIP); 
        
        // The fan mode panel is for G2 platforms: an AMI X9 GUID, or an ATEN GUID on a board whose
        // model name does not contain "x8" in any case. A model named "X8DTL" sets x8Flag and
        // keeps an ATEN board out.
        boolean x8Flag = false;

        
        String bName = IPMIOEMCommand.getBoardModel(Session.productID);
        if (bName != null) {
        	if (bName.toLowerCase().indexOf("x8")!= -1)
        		x8Flag=true;
        }
        boolean g2Platform = IPMIMessagingCommand.isAMIX9GUID(guid) || (IPMIMessagingCommand.isATENGUID(guid) && !x8Flag) ;
        // Built at most once per panel because of the null check; if load throws, the panel stays
        // assigned but is not added, and refresh reloads it only when getIsLoaded reports true.
        if(g2Platform && fanModePanel == null){
            fanModePanel = new FanModePanel(Session.SIP, Session.userID, new String(Session.UserPassword),Session.MaxLevel[0]);
            try {
            fanModePanel.load();
            add(fanModePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(335, 310, 225, 70));
            } catch (Exception ex) {
                }
        }
        
        boolean sflag2=false;

        // sflag2 becomes true when any one of the four AMI GUID checks matches.
        if(IPMIMessagingCommand.isAMIAddOnGUID(guid) || IPMIMessagingCommand.isAMIGUID(guid) 
            || IPMIMessagingCommand.isAMIOnBoardGUID(guid) || IPMIMessagingCommand.isAMIX9GUID(guid))
           sflag2=true;
        // For Peppercon sessions this sends the UID presence query over the session, using a
        // sequence number, before the visibility rule below is applied.
        if(Session.isPeppercon && !isUIDPresent())
            jBlinkLEDPanel.setVisible(false);
        // The UID LED panel ends up shown for AMI-family GUIDs or ATEN sessions and hidden
        // otherwise; in DEBUG mode it is then forced visible.
        if(!sflag2 && !Session.isATEN){
            jBlinkLEDPanel.setVisible(false);
        }
        else 
            jBlinkLEDPanel.setVisible(true);
        
        if(EvriVex_2.instance.DEBUG)
            jBlinkLEDPanel.setVisible(true);
       
        
        //Show all hidden buttons based on different levels
        if(Session.MaxLevel[0] >= 3) {
            jPanel5.setVisible(true);
            jPanel2.setVisible(true);
            jGShutdown.setVisible(true);
                    
                //Graceful Reboot and Graceful PowerCycle are hidden for these BMC types
                if (Session.isPeppercon || Session.isAMI || Session.isSupportStandardGracefulShutdownForOSA || Session.isATEN)  {
                    jGReboot.setVisible(false);
                    jGPowercycle.setVisible(false);                                
                } else {
                jGReboot.setVisible(true);
                jGPowercycle.setVisible(true);
                }

            jHardReset.setVisible(true);
            jPowerDown.setVisible(true);
            jPowerUp.setVisible(true);
            jPowerCycle.setVisible(true);
            
            if(Session.MaxLevel[0] >= 4) {
            jPanel1.setVisible(true);
            jButton1.setVisible(true);
            }
            else {
            jPanel1.setVisible(false);
            jButton1.setVisible(false);
            }
        }
        
        else {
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
        // The warm reset button stays hidden at every privilege level.
        jButton2.setVisible(false);
        
        jRefresh.grabFocus();

        // Repeat calls stop here, so preset starts its polling timer only once per panel.
        if (bLoaded)
        {
            Session.Loading = -1;
            return;
        }
        
        TabId = session.Loading;

        /* Get Device ID */
        GetDeviceID();
        GetACPIPowerState();

        bLoaded = true;
        Session.Loading = -1;
        // The task runs immediately and then every 5000 ms; while checkFlag is false each run does
        // nothing, so polling is switched on and off without touching the timer.
        TimerTask sensorReading = new TimerTask() {
            int powerContorlWaitingCount=0;

            @Override
            public void run() {
                if(!checkFlag) return;
                Session.Loading = TabId;
                 GetACPIPowerState(); 
                Session.Loading = -1;
            }
        };
                        
        acpiTimer = new Timer();
        acpiTimer.schedule(sensorReading,0,5000);
    }
    
    /**
     * Redirects status text to another label; every later request writes its progress and result
     * messages there.
     */
    public void setXMessgage(JLabel msg) {
        this.Message=msg;
    }

    /* Set the checkFlag to start or stop the periodic ACPI power state polling */
    public void setCheckFlag(boolean flag) {
        this.checkFlag = flag;
    }
        
    /* Get Device ID */
    private boolean GetDeviceID()
    {
        byte[] DestSessionSeq = new byte[1]; // Destination session sequence
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        int rmcpForServerPacketLength = 0;
        Vector pSessionData = new Vector(1);
        boolean ret = false;
        ImageIcon checkbox_checked = new ImageIcon(getClass().getResource("/images/checkbox_checked.gif"));
        ImageIcon checkbox_uncheck = new ImageIcon(getClass().getResource("/images/checkbox_uncheck.gif"));

        
        // Synchronizing on Session serializes this block with the poll timer and button threads,
        // which all share Session's sequence numbers, udpSocket's receive buffer and rmcpPacket's
        // decoded reply; lockout and releaselock bracket the exchange.
        synchronized(Session)
        {
            Session.lockout();    
            DestSessionSeq[0] = 2;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);

            /* Get SIP */
            SIP=Session.SIP;
            Message.setText(L.t("device.Getting_Device_ID"));
            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7,(byte)0x18,(byte)0x01,(byte)0x41,pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send Packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true))
            {
                // The sequence advances only after a successful send; when the send fails it stays
                // put, so the next request reuses the same number.
                Session.IncreaseSessionSeq();
                /* Resolve Packet */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);    

                if(rmcpPacket.compeletecode==0)
                {
                    Message.setText(L.t("device.Get_Device_ID_succeeded"));
                    byte[] ret1 = (byte[])rmcpPacket.retValue.get(0); 
                    byte[] ret2 = (byte[])rmcpPacket.retValue.get(1); 
                    byte[] ret3 = (byte[])rmcpPacket.retValue.get(2); 
                    byte[] ret4 = (byte[])rmcpPacket.retValue.get(3); 
                    // Firmware revision is the third reply value in signed decimal, a dot, then
                    // the fourth value's two nibbles in hex; for 0x01 and 0x23 the label reads
                    // "1.23".
                    FirmwareRevision.setText(ret3[0]+"."+Integer.toHexString((ret4[0]&0xf0)>>4)+""+Integer.toHexString(ret4[0]&0xf));
                    byte[] ret5 = (byte[])rmcpPacket.retValue.get(4);
                    // The low nibble goes before the dot and the high nibble after it, so 0x02
                    // shows "2.0" and 0x51 shows "1.5".
                    IPMIRevision.setText((ret5[0]&0xf)+"."+((ret5[0]&0xf0)>>4));
                    byte[] ret7 = (byte[])rmcpPacket.retValue.get(6);
                    byte[] ret8 = (byte[])rmcpPacket.retValue.get(7);
                    byte[] ret9 = (byte[])rmcpPacket.retValue.get(5); 
                    ret=true;
                }
                else
                {
                    Message.setText(L.t("device.Get_Device_ID_failed"));
                }
            }
            else
            {
                Message.setText(L.t("device.Get_Device_ID_failed"));
            }
            Session.releaselock();    
        }
        return ret;
    }

    /**
     * Same request shape as GetDeviceID with command byte 0x02 and no status text; returns true
     * only for completion code 0, and false when the send fails.
     */
    private boolean ColdReset()
    {
        byte[] DestSessionSeq = new byte[1]; // Destination session sequence
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        int rmcpForServerPacketLength = 0;
        Vector pSessionData = new Vector(1);
        boolean ret = false;
        
        synchronized(Session)
        {
            Session.lockout();    
            DestSessionSeq[0] = 2;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);

            /* Get SIP */
            SIP=Session.SIP;
            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7,(byte)0x18,(byte)0x02,(byte)0x41,pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send Packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true))
            {
                Session.IncreaseSessionSeq();
                /* Resolve Packet */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);    

                if(rmcpPacket.compeletecode==0)
                {
                    ret=true;
                }
            }
            Session.releaselock();    
        }
        return ret;
    }

    /**
     * Identical to ColdReset except for command byte 0x03; true only when a reply arrives with
     * completion code 0.
     */
    private boolean WarmReset()
    {
        byte[] DestSessionSeq = new byte[1]; // Destination session sequence
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        int rmcpForServerPacketLength = 0;
        Vector pSessionData = new Vector(1);
        boolean ret = false;
        
        synchronized(Session)
        {
            Session.lockout();    
            DestSessionSeq[0] = 2;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);

            /* Get SIP */
            SIP=Session.SIP;
            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7,(byte)0x18,(byte)0x03,(byte)0x41,pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send Packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true))
            {
                Session.IncreaseSessionSeq();
                /* Resolve Packet */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);    

                if(rmcpPacket.compeletecode==0)
                {
                    ret=true;
                }
            }
            Session.releaselock();    
        }
        return ret;
    }

    /* Get ACPI Power State */
    private boolean GetACPIPowerState()
    {
        Logger.writeLog("Call GetACPIPowerState()"); // add log
        
        byte[] DestSessionSeq = new byte[1]; // Destination session sequence
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        int rmcpForServerPacketLength = 0;
        Vector pSessionData = new Vector(1);
        boolean ret = false;
        // Both LED icons are loaded from the classpath on every call, which means every 5 seconds
        // while polling is on.
        ImageIcon on = new ImageIcon(getClass().getResource("/images/gledon.gif"));   
        ImageIcon off = new ImageIcon(getClass().getResource("/images/gledoff.gif")); 
        
        synchronized(Session)
        {
            Session.lockout();    
            DestSessionSeq[0] = 2;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);

            /* Get SIP */
            SIP=Session.SIP;
            Message.setText(L.t("device.Getting_ACPI_Power_State"));
            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7,(byte)0x18,(byte)0x07,(byte)0x41,pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send Packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true))
            {
                Session.IncreaseSessionSeq();
                /* Resolve Packet */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);    

                if(rmcpPacket.compeletecode==0)
                {
                    Message.setText(L.t("device.Get_ACPI_Power_State_succeeded"));
                    byte[] ret1 = (byte[])rmcpPacket.retValue.get(0);
                    // States 0, 1 and legacy 32 count as on; 2 to 6 and legacy 33 as off. States 7
                    // to 10 and 42 only set the label, and any other value shows "undefined",
                    // leaving the LED and isPowerOn at the last known state. A byte of 0x80 or
                    // above is negative in Java and lands in default.
                    switch(ret1[0])
                    {
                        case 0: SystemPowerState.setText("S0/G0");
                                PowerLED.setIcon(on);
                                PowerLED.setText("On");
                                isPowerOn=true;
                                break;    
                        case 1: SystemPowerState.setText("S1");
                                PowerLED.setIcon(on);
                                PowerLED.setText("On");
                                isPowerOn=true;
                                break;
                        case 2: SystemPowerState.setText("S2");
                                PowerLED.setIcon(off);
                                PowerLED.setText("Off");
                                isPowerOn=false;
                                break;
                        case 3: SystemPowerState.setText("S3");
                                PowerLED.setIcon(off);
                                PowerLED.setText("Off");
                                isPowerOn=false;
                                break;
                        case 4: SystemPowerState.setText("S4");
                                PowerLED.setIcon(off);
                                PowerLED.setText("Off");
                                isPowerOn=false;
                                break;     
                        case 5: SystemPowerState.setText("S5/G2");
                                PowerLED.setIcon(off);
                                PowerLED.setText("Off");
                                isPowerOn=false;
                                break;
                        case 6: SystemPowerState.setText("S4/S5");
                                PowerLED.setIcon(off);
                                PowerLED.setText("Off");
                                isPowerOn=false;
                                break;
                        case 7: SystemPowerState.setText("G3");
                                break;
                        case 8: SystemPowerState.setText("sleeping");
                                break;
                        case 9: SystemPowerState.setText("G1 sleeping");
                                break;
                        case 10:SystemPowerState.setText("Override"); 
                                break;
                        case 32:
                                SystemPowerState.setText("Legacy On");
                                PowerLED.setIcon(on);
                                PowerLED.setText("On");
                                isPowerOn=true;
                                break;    
                        case 33:
                                SystemPowerState.setText("Legacy Off");
                                PowerLED.setIcon(off);
                                PowerLED.setText("Off");
                                isPowerOn=false;
                                break;
                        case 42: SystemPowerState.setText("unknown");
                                break;        
                        default:SystemPowerState.setText("undefined");    
                    
                    }   
                    ret=true;
                }
                else
                {
                    Message.setText(L.t("device.Get_ACPI_Power_State_failed"));
                }
            }
            else
            {
                Message.setText(L.t("device.Get_ACPI_Power_State_failed"));
            }

            Session.releaselock();    
        }
        return ret;
    }

    /* Long Ascii Command */
    private boolean LongAsciiCmd(String data)
    {
        byte[] DestSessionSeq = new byte[1]; // Destination session sequence
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        int rmcpForServerPacketLength = 0;
        Vector pSessionData = new Vector(1);
        boolean ret = false;
            
        byte[] LongAsciiData = new byte[data.length()+2];

        // two-byte header: high byte of the length with the top bits set, then the low byte
        int p = (data.length() >> 8) & 0xFFF;
        p |= 0xFFFFFFC0;
        LongAsciiData[0] = (byte)p;
        p = data.length() & 0xFF;
        LongAsciiData[1] = (byte)p;

        System.arraycopy(data.getBytes(),0,LongAsciiData,2,data.length());
        
        synchronized(Session)
        {
            Session.lockout();    
            DestSessionSeq[0] = 0;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);
            pSessionData.addElement(LongAsciiData);

            /* Get SIP */
            SIP=Session.SIP;

            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7,(byte)0x20,(byte)0x30,(byte)0,pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send Packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true))
            {
                Session.IncreaseSessionSeq();
                /* Resolve Packet */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);    

                if(rmcpPacket.compeletecode==0)
                {
                    ret=true;
                }
            }

            Session.releaselock();    
        }
        return ret;
    }

    /* Long Ascii Command Go */
    private boolean LongAsciiCmdGo()
    {
        byte[] DestSessionSeq = new byte[1]; // Destination session sequence
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        int rmcpForServerPacketLength = 0;
        Vector pSessionData = new Vector(1);
        boolean ret = false;
            
        byte[] LongAsciiData = new byte[2];

        LongAsciiData[0] = 0x0;
        LongAsciiData[1] = 0x0;
        
        synchronized(Session)
        {
            Session.lockout();    
            DestSessionSeq[0] = 0;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);
            pSessionData.addElement(LongAsciiData);

            /* Get SIP */
            SIP=Session.SIP;

            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7,(byte)0x20,(byte)0x30,(byte)0,pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send Packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true))
            {
                Session.IncreaseSessionSeq();
                /* Resolve Packet */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);    

                if(rmcpPacket.compeletecode==0)
                {
                    ret=true;
                }
            }

            Session.releaselock();    
        }
        return ret;
    }

    /**
     * Builds every component with AbsoluteLayout; each AbsoluteConstraints gives x, y, width and
     * height in pixels inside the parent, and -1 keeps the component's preferred size. Text comes
     * from L.t keys except for a few fixed English strings.
     */
    private void initComponents()
    {
        Font font = new java.awt.Font("default", 0, 11);
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        FirmwareRevision = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        IPMIRevision = new javax.swing.JLabel();
        jLabel35 = new javax.swing.JLabel();
        SystemPowerState = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jBlinkLEDPanel = new javax.swing.JPanel();
        jDiagPanel = new javax.swing.JPanel();
        jGShutdown = new javax.swing.JButton();
        jGReboot = new javax.swing.JButton();
        jGPowercycle = new javax.swing.JButton();
        jRefresh = new javax.swing.JButton();
        PowerLED = new javax.swing.JLabel();
        PowerLED.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        PowerLED.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        PowerLED.setForeground(Color.BLUE);
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPowerDown = new javax.swing.JButton();
        jPowerUp = new javax.swing.JButton();
        jPowerCycle = new javax.swing.JButton();
        jHardReset = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        jBlinkLEDButton = new JButton(L.t("device.Blink_UID_LED"));
        jDiagButton = new JButton("Pulse Diagnostic Interrupt");

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel3.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.Device_Information"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, font, new java.awt.Color(0, 0, 255)));
        jLabel5.setText(L.t("device.Firmware_Revision"));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setPreferredSize(new java.awt.Dimension(105, 25));
        jPanel3.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 20, 120, 20));

        FirmwareRevision.setForeground(java.awt.Color.blue);
        FirmwareRevision.setPreferredSize(new java.awt.Dimension(41, 25));
        jPanel3.add(FirmwareRevision, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, 90, 20));

        jLabel7.setText(L.t("device.IPMI_Revision"));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setPreferredSize(new java.awt.Dimension(75, 25));
        jPanel3.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 40, 120, 20));

        IPMIRevision.setForeground(java.awt.Color.blue);
        IPMIRevision.setPreferredSize(new java.awt.Dimension(41, 25));
        jPanel3.add(IPMIRevision, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 40, 90, 20));

        // Device information sits top left with the ACPI state label and LED to its right.
        // Graceful controls are at y 110 and chassis controls at y 210. The BMC, UID LED and
        // remote flash boxes share the row at y 310.
        add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 230, 70));
        
        jLabel35.setText(L.t("device.ACPI_System_Power_State"));
        jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 50, 160, -1));

        SystemPowerState.setForeground(java.awt.Color.blue);
        SystemPowerState.setPreferredSize(new java.awt.Dimension(0, 17));
        add(SystemPowerState, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 50, 80, -1));

        jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "BMC", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, font, new java.awt.Color(0, 0, 255)));
        jButton1.setForeground(Color.red);
        jButton1.setText(L.t("device.Cold_Reset"));
        jButton1.setBackground(Color.black);
        // Cold reset is wired here, but preset shows it only at privilege level 4 or above.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 140, 70));
        
        jBlinkLEDPanel.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.UID_LED"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, font, new java.awt.Color(0, 0, 255)));
        jBlinkLEDButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBlinkLEDButton1ActionPerformed(evt);
            }
        });

        jBlinkLEDPanel.add(jBlinkLEDButton);

        add(jBlinkLEDPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 310, 180, 70));
        
        jDiagPanel.setBorder(new javax.swing.border.TitledBorder(null, "Diagnostic", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, font, new java.awt.Color(0, 0, 255)));
        jDiagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jDiagButtonActionPerformed(evt);
            }
        });

        jDiagPanel.add(jDiagButton);

        add(jDiagPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 395, 260, 70));
        // The diagnostic interrupt panel is shown only in DEBUG mode, and preset never changes its
        // visibility.
        if(EvriVex_2.getInstance().DEBUG)
        	jDiagPanel.setVisible(true);
        else
        	jDiagPanel.setVisible(false);
        
        jPanel5.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.Graceful_Power_Control"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, font, new java.awt.Color(0, 0, 255)));
        jGShutdown.setPreferredSize(new Dimension(162,29));
        jGShutdown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jGShutdownActionPerformed(evt);
            }
        });
        // The mouse listeners only swap the pressed icon while the action listener does the work;
        // every power button below follows the same pattern.
        jGShutdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jGShutdownMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jGShutdownMouseReleased(evt);
            }
        });
        jPanel5.add(jGShutdown);

        jGReboot.setPreferredSize(new Dimension(162,29));
        jGReboot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jGRebootActionPerformed(evt);
            }
        });
        jGReboot.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jGRebootMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jGRebootMouseReleased(evt);
            }
        });

        jPanel5.add(jGReboot);

        jGPowercycle.setPreferredSize(new Dimension(162,29));
        jGPowercycle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jGPowercycleActionPerformed(evt);
            }
        });
        jGPowercycle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jGPowercycleMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jGPowercycleMouseReleased(evt);
            }
        });

        jPanel5.add(jGPowercycle);

        add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 550, 70));

        jRefresh.setText(L.t("device.Refresh"));
        jRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRefreshActionPerformed(evt);
            }
        });

        add(jRefresh, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 480, -1, -1));

        add(PowerLED, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 40, 70, 70));

        jButton2.setForeground(Color.red);
        jButton2.setText("Warm Reset");
        jButton2.setBackground(Color.black);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 280, -1, -1));
        
        jPanel2.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.Chassis_Power_Control"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, font, new java.awt.Color(0, 0, 255)));
        jPowerDown.setPreferredSize(new Dimension(123,29));
        jPowerDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPowerDownActionPerformed(evt);
            }
        });
        jPowerDown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPowerDownMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jPowerDownMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerDown);

        jPowerUp.setPreferredSize(new Dimension(123,29));
        jPowerUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPowerUpActionPerformed(evt);
            }
        });
        jPowerUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPowerUpMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jPowerUpMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerUp);

        jPowerCycle.setPreferredSize(new Dimension(123,29));
        jPowerCycle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jPowerCycleActionPerformed(evt);
            }
        });
        jPowerCycle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPowerCycleMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jPowerCycleMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerCycle);

        jHardReset.setPreferredSize(new Dimension(123,29));
        jHardReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jHardResetActionPerformed(evt);
            }
        });
        jHardReset.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jHardResetMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jHardResetMouseReleased(evt);
            }
        });
        jPanel2.add(jHardReset);

        add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 550, 70));

        jPanel4.setBorder(new javax.swing.border.TitledBorder("BIOS (Serverboard) or Firmware (BMC)"));
        jButton3.setForeground(Color.white);
        jButton3.setText("Remote Flash");
        jButton3.setBackground(Color.black);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jPanel4.add(jButton3);

        add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 310, 210, 70));
        
        JPanel Tp = new JPanel();
        Tp.setSize(new Dimension(550, 130));
        JToolBar uolToolBar = new JToolBar();
        uolToolBar.setPreferredSize(new Dimension(550, 125));
        Tp.add(uolToolBar);
        
        // The UOL toolbar panel is built every time but added only when enableUOL is true; this
        // runs inside the constructor, so it sees the field's initializer value.
        if(enableUOL)
        	add(Tp, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, 550, 130));

    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
    }
     
    //button icon on press/release
    private void jGRebootMouseReleased(java.awt.event.MouseEvent evt) { 
        jGReboot.setIcon(grebootup);
    }  
    private void jGRebootMousePressed(java.awt.event.MouseEvent evt) { 
        jGReboot.setIcon(grebootdn);
    } 
    private void jGPowercycleMouseReleased(java.awt.event.MouseEvent evt) { 
        jGPowercycle.setIcon(gpowercycleup);
    }  
    private void jGPowercycleMousePressed(java.awt.event.MouseEvent evt) { 
        jGPowercycle.setIcon(gpowercycledn);
    } 
    private void jHardResetMouseReleased(java.awt.event.MouseEvent evt) { 
        jHardReset.setIcon(resetup);
    }  
    private void jHardResetMousePressed(java.awt.event.MouseEvent evt) { 
        jHardReset.setIcon(resetdn);
    }
    private void jPowerDownMouseReleased(java.awt.event.MouseEvent evt) { 
        jPowerDown.setIcon(powerdownup);
    }  
    private void jPowerDownMousePressed(java.awt.event.MouseEvent evt) { 
        jPowerDown.setIcon(powerdowndn);
    }
    private void jPowerUpMouseReleased(java.awt.event.MouseEvent evt) { 
        jPowerUp.setIcon(powerupup);
    }  
    private void jPowerUpMousePressed(java.awt.event.MouseEvent evt) { 
        jPowerUp.setIcon(powerupdn);
    }
    private void jPowerCycleMouseReleased(java.awt.event.MouseEvent evt) { 
        jPowerCycle.setIcon(powercycleup);
    }  
    private void jPowerCycleMousePressed(java.awt.event.MouseEvent evt) { 
        jPowerCycle.setIcon(powercycledn);
    }
    private void jGShutdownMouseReleased(java.awt.event.MouseEvent evt) { 
        jGShutdown.setIcon(gshutdownup);
    }  
    private void jGShutdownMousePressed(java.awt.event.MouseEvent evt) { 
        jGShutdown.setIcon(gshutdowndn);
    }
    
    /**
     * Blocks the calling thread for the given seconds, then starts a new polling timer with the
     * same 5-second, checkFlag-gated task as preset. A new Timer is needed because the power
     * handlers cancel the old one before calling this, and an interrupt only cuts the wait short.
     * It sleeps, so callers run it off the event thread.
     */
    public void delayedStartTimerForACPI(int seconds) {
        
        // delay some time to start timer again
        try {
            Thread.sleep(seconds * 1000);
          } catch (InterruptedException e) {
          }     
        TimerTask sensorReading = new TimerTask() {
            int powerContorlWaitingCount = 0;

            public void run() {
                if (!checkFlag) return;
                Session.Loading = TabId;
                GetACPIPowerState();
                Session.Loading = -1;
            }
        };
        acpiTimer = new Timer();
        acpiTimer.schedule(sensorReading, 0, 5000);
        
        Message.setText(L.t("device.re-enable_ACPI_polling"));
    }
    
    /**
     * Reruns both queries on a new thread with a wait cursor and with Session.Loading holding
     * TabId meanwhile; the fan mode panel is reloaded only if its earlier load succeeded, and any
     * exception from that reload is discarded.
     */
    public void jRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        new Thread() {
				public void run() {
		            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		            IPMDevice20.this.setCursor(hourglassCursor);
		            Session.Loading = TabId;
		            GetDeviceID();
		            GetACPIPowerState();
		            Session.Loading = -1;
		            
		            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		            IPMDevice20.this.setCursor(normalCursor);
		            
		            if(fanModePanel != null && fanModePanel.getIsLoaded()) {
		                try{
		                    fanModePanel.load();
		                }catch(Exception e1) {
		                
		                }
		            }
		            
				}
			}.start();
        
    }

    /**
     * The work runs on a new thread because the handler waits on dialogs, a network reply and a
     * 20-second sleep; afterwards the SOL Stop button is disabled if SOL is running.
     */
    private void jPowerCycleActionPerformed(java.awt.event.ActionEvent evt) {                                            
        new Thread() {
				public void run() {
					handlePowerCycle();
					checkTCRIsRunningAndDiableStopButtom();
				}
			}.start();
    }                                                                           
    
	/**
	 * On Yes it stops polling, opens a 40-second delay window, sends the chassis power cycle, sets
	 * Session.RebootFlag and shows a wait notice, then restarts polling 20 seconds later. On No
	 * nothing is sent and polling continues.
	 */
	private void handlePowerCycle() throws HeadlessException {
	
		JOptionPane info =new JOptionPane();
		
		
		if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
		                                 L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){ 
		    // The timer is cancelled before the command so no poll competes for the session during
		    // the cycle; polling comes back only through delayedStartTimerForACPI at the end.
		    acpiTimer.cancel(); //checkACPI
		    
		    Message.setText(L.t("device.sending_the_power-cycle_command"));
		    Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		    delayCheckACPIStatus(40);
		    sendPowerCycle();
		    Session.RebootFlag=true;
		    Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		    setCursor(normalCursor);
		    Message.setText(L.t("device.power-cycle_command_was_sent"));
		    
		    // The notice is modal, so the 20-second countdown before polling restarts begins only
		    // after the user closes it.
		    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
		    
		    delayedStartTimerForACPI(20);
		    
		    return;
	
		}
	}

    private void jGPowercycleActionPerformed(java.awt.event.ActionEvent evt) {                                             
    	new Thread() {
    		public void run() {
    			handleGracefulPowerCycle();
    			checkTCRIsRunningAndDiableStopButtom();
    		}
    	}.start();
    
 
    }                                                                            

	/**
	 * Sends the OEM graceful power cycle, lets resolveGracefulCommand show a dialog for any
	 * nonzero completion code, and sets RebootFlag whatever the outcome. Unlike the chassis
	 * actions it leaves the polling timer running.
	 */
	private void handleGracefulPowerCycle() throws HeadlessException {
		JOptionPane info =new JOptionPane();
		if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
		 		L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
		    Message.setText(L.t("device.sending_the_graceful_power-cycle_command"));
		    Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		    setCursor(hourglassCursor);
		    
		    byte completeCdoe = sendGracePowerCycle();
		    boolean success = resolveGracefulCommand(completeCdoe);
		
		    Session.RebootFlag=true;
		    Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		    setCursor(normalCursor);
		    if(success)
		    	Message.setText(L.t("device.graceful_power-cycle_command_was_sent"));
		    
			return;
		}
	}
    
  private void jHardResetActionPerformed(java.awt.event.ActionEvent evt) {                                           
      
      new Thread() {
        public void run() {
            handleHardReset();
            checkTCRIsRunningAndDiableStopButtom();
        }
    }.start();  
    }                                                                          

    /**
     * Same flow as handlePowerCycle but with the default 20-second delay window, the chassis hard
     * reset command, and a 15-second wait before polling restarts.
     */
    private void handleHardReset() throws HeadlessException {

		JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_to_reset_the_system"),
            L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
            
            acpiTimer.cancel(); //checkACPI
            Message.setText(L.t("device.sending_the_reset_command"));
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            
            delayCheckACPIStatus();
            
            sendHardReset();
            Session.RebootFlag=true;
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(normalCursor);
            Message.setText(L.t("device.reset_command_was_sent"));
            
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
            
            delayedStartTimerForACPI(15);
            
            return;
        }
  }
  
  /**
   * Unlike the other reboot-type buttons, power up does not touch the SOL Stop button afterwards.
   */
  private void jPowerUpActionPerformed(java.awt.event.ActionEvent evt) {                                         
      new Thread() {
         public void run() {
             handlePowerUp();
         }
     }.start();     
    }                                                                        

    /**
     * Same flow as handleHardReset with the power up command: cancel polling, open the 20-second
     * window, send, set RebootFlag, then restart polling after 15 seconds.
     */
    private void handlePowerUp() throws HeadlessException {
			JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_to_power_up_the_system"),
 		L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
            acpiTimer.cancel(); //checkACPI
            Message.setText(L.t("device.sending_the_power-up_command"));
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            
            delayCheckACPIStatus();
            
            sendPowerUp();
            Session.RebootFlag=true;
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(normalCursor);
            Message.setText(L.t("device.power-up_command_was_sent"));
            
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
            
            delayedStartTimerForACPI(15);
            return;
        }
    }                                                                       

    /**
     * The 20-second delay window starts here, before the confirmation dialog, so it opens even
     * when the user answers No.
     */
    private void jPowerDownActionPerformed(java.awt.event.ActionEvent evt) {                                           
      new Thread() {
        public void run() {
            delayCheckACPIStatus();
            handlePowerDown();
         }
     }.start();
    }                                                                          

    /**
     * Cancels polling, sends chassis power down and restarts polling 15 seconds after the user
     * closes the wait notice; unlike power cycle, reset and power up it does not set RebootFlag.
     */
    private void handlePowerDown() throws HeadlessException {
			JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_to_power_down_the_system"),
 		L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
            
            acpiTimer.cancel(); //checkACPI
            Message.setText(L.t("device.sending_the_power-down_command"));
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            sendPowerDown();
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(normalCursor);
            Message.setText(L.t("device.power-down_command_was_sent"));
            
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
            
            delayedStartTimerForACPI(15);
            return;
        }
    }                                                                         

    private void jGRebootActionPerformed(java.awt.event.ActionEvent evt) {                                         
       new Thread() {
        public void run() {
            handleGracefulReboot();
            checkTCRIsRunningAndDiableStopButtom();
         }
     }.start();      
     }                                                                        

    /**
     * Same flow as handleGracefulPowerCycle, using data byte 2 instead of 3; polling keeps running
     * throughout.
     */
    private void handleGracefulReboot() throws HeadlessException {
			JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
 		L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
            
            Message.setText(L.t("device.sending_the_graceful_reboot_command"));
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            setCursor(hourglassCursor);
            
            byte completeCdoe = sendGraceReboot();
            
            boolean success = resolveGracefulCommand(completeCdoe);
            
            Session.RebootFlag=true;
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(normalCursor);
            if(success)
            	Message.setText(L.t("device.graceful_reboot_command_was_sent"));

			return;
        }      
    }                                                                     

    private void jGShutdownActionPerformed(java.awt.event.ActionEvent evt) {                                           
        new Thread() {
       public void run() {
           handleGracefulShutdown();
        }
      }.start();   
    }                                                                          

   /**
    * The four listed BMC types get the chassis soft shutdown and all others the OEM graceful
    * shutdown; resolveGracefulCommand shows a dialog on failure. RebootFlag is not set here, and
    * on success Peppercon and AMI sessions see the soft-shutdown wording.
    */
   private void handleGracefulShutdown() throws HeadlessException {
			JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_to_shutdown_the_system"),
 		L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
            Message.setText(L.t("device.sending_the_graceful_shutdown_command"));
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            setCursor(hourglassCursor);
            byte completeCdoe ;
            
            if(Session.isPeppercon || Session.isAMI ||
            		Session.isSupportStandardGracefulShutdownForOSA || Session.isATEN)
                completeCdoe =  sendSoftShutdown();
            else
                completeCdoe = sendGraceShutdown();
            
            boolean success = resolveGracefulCommand(completeCdoe);
            
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(normalCursor);
            if(success){
            	Message.setText(L.t("device.graceful_shutdown_command_was_sent"));
            	if(Session.isPeppercon || Session.isAMI)
                Message.setText(L.t("device.graceful_shutdown_(soft-shutdown)_command_was_sent"));
            }
        }
    }

    /**
     * Runs on the event thread: after confirmation the warm reset is sent synchronously, so the
     * interface waits for the reply.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),"Are you sure to reset the device?",
 		"Request Confirmation",JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
        WarmReset();    		
        }
    }                                        

    /**
     * A running SOL session is stopped first, then the BMC cold reset is sent, and the session is
     * closed through EvriVex_2 whether or not the reset was accepted.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    	JOptionPane info =new JOptionPane();
		if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("device.Are_you_sure_that_you_want_to_cold_reset_the_BMC_This_session_will_be_terminated"),
			L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION){
			if(Session.ipmiSession.SOLPane20.isSOLRunning())
				Session.ipmiSession.SOLPane20.stopSOL();
			ColdReset();
			EvriVex_2.getInstance().closeActivatelySession();
		}
	}
    
    /**
     * Reads j bytes starting at i as an unsigned little-endian value, building from the last byte
     * down: {0x01, 0x02} with i 0 and j 2 gives 0x0201, which is 513.
     */
    private int ByteToInt(byte[] buffer, int i, int j)
    {
        int value=0;

        for(int k=i+j-1;k >= i;k--)
        {
            value=(value<<8) +(buffer[k]&0xFF);
        }

        return value;
    }
    
    /**
     * Writes value as 4 little-endian bytes at pointer, matching ByteToInt with j 4: 0x01020304
     * becomes 04 03 02 01; the buffer needs at least pointer + 4 bytes.
     */
    private void IntToByte(byte[] buffer,int pointer, int value)
    {
        buffer[pointer+0]=(byte)(value);
        buffer[pointer+1]=(byte)(value>>8);
        buffer[pointer+2]=(byte)(value>>16);
        buffer[pointer+3]=(byte)(value>>24);
    }
    
    /**
     * Concatenates the hex of the first paramInt bytes, last byte first: {0x12, 0x34} with
     * paramInt 2 gives "3412".
     */
    private String ToGUID(byte[] buffer, int paramInt)
    {
        String str = "";
        for (int i = paramInt - 1; i >= 0; i--)
          str = str + Integer.toHexString(buffer[i]);
        return str;
    }
    
    //add send rmcp command
    public byte sendGracePowerCycle()
    {
        // The three graceful senders share netFn 0xC0 and command 0x04 and differ only in the
        // single data byte: 3 cycle, 2 reboot, 1 shutdown; each returns sendCommand's completion
        // code.
        byte[] data = {(byte)0x03};
        return sendCommand ( (byte)0xC0, (byte)0x04,data);
    }
    
    public byte sendGraceReboot(){
        byte[] data = {(byte)0x02};
        return sendCommand ( (byte)0xC0, (byte)0x04,data);
    }
    
    public byte sendGraceShutdown(){
        byte[] data = {(byte)0x01};
        return sendCommand ( (byte)0xC0, (byte)0x04,data);
    }
    
    /* Chassis control: power down */
    public byte sendPowerDown(){
        // One control byte selects the chassis action; the senders below use 1 up, 2 cycle, 3 hard
        // reset, 4 diagnostic interrupt and 5 soft shutdown, all with netFn 0x00 and command 0x02.
        byte[] data = {0x0};
        return sendCommand ( (byte)0x00, (byte)0x02,data);
    }
    
    public byte sendPowerUp(){
        byte[] data = {(byte)0x1};
        return sendCommand ( (byte)0x00, (byte)0x02,data);
    }
    
    public byte sendPowerCycle(){
        byte[] data = {(byte)0x2};
        return sendCommand ( (byte)0x00, (byte)0x02,data);
    }
    
    public byte sendSoftShutdown() {
        byte[] data = {(byte)0x05};

        return sendCommand ( (byte)0x00, (byte)0x02,data);
        
    }
    
    public byte sendHardReset(){       
        byte[] data = {(byte)0x3};
        return sendCommand ( (byte)0x00, (byte)0x02,data);        
    }
    
    public byte sendDiag(){
        byte[] data = {(byte)0x4};
        return sendCommand ( (byte)0x00, (byte)0x02,data);  
    }
    
    private byte sendClearChassisIntrusion(){
        // sendCommand skips an empty payload, so this request carries only the three session
        // fields.
        byte[] data = {};
        return sendCommand ( (byte)0xC0, (byte)0x03,data);       
    }
    
    /**
     * Shared request path for the power, graceful and diagnostic senders. The payload is appended
     * only when non-empty, after destination sequence 2, the session sequence and the session ID.
     * It returns the completion code of its reply, 0xFF when the send fails, and 0 means success.
     */
    private byte sendCommand(byte netFn, byte cmd, byte[] powerControlData){        
        byte[] DestSessionSeq = new byte[1];
        byte[] rmcpForClientPacket = new byte[256];
        int[] lengthForRMCPForClientPacket = new int[1];
        Vector pSessionData = new Vector(1);
        // Stays 0xFF when the send fails, which resolveGracefulCommand would report as
        // "Error(-1)".
        byte resultCode = (byte)0xFF;
        
        synchronized(Session)
        {
            Session.lockout();
            
            /* Set session seq number */
            DestSessionSeq[0] = 2;
            pSessionData.addElement(DestSessionSeq);
            pSessionData.addElement(Session.SessionSeq);
            pSessionData.addElement(Session.SessionID);
            
            // Add 
            if(powerControlData!=null && powerControlData.length > 0)
                pSessionData.addElement(powerControlData);
            
            /* Get SIP */
            SIP=Session.SIP;
            
            /* Construct the rmcpPacket */
            rmcpPacket.RMCPSetup((byte)7, netFn,cmd,(byte)0x41,
                    pSessionData,Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
            
            /* Send the packet */
            if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,rmcpForClientPacket,lengthForRMCPForClientPacket[0],true)) {
                /* Increase the session seq for next command */
                Session.IncreaseSessionSeq();
                /* Resolve incoming packets */
                rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);
                
                /* Keep the completion code read while the session is held */
                resultCode = rmcpPacket.compeletecode;
            }
            
            Session.releaselock();
        }
        return resultCode;
    }
    
    
	    /**
	     * Returns true only for completion code 0. Each listed code shows a localized dialog, and
	     * any other code shows "Error" with the code as a signed decimal byte: 0xCC gives
	     * "Error(-52)". The dialogs are modal, so the calling thread waits for the user.
	     */
	    public boolean resolveGracefulCommand(byte completeCdoe) {
		boolean success = false;
		if(completeCdoe == (byte)0x00){
		success = true;
		}
		else if(completeCdoe == (byte)0xd3){
		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Dest_unavailable"));		}
		else if(completeCdoe == (byte)0x80){
		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Sel_operation_unsupported"));		}
		else if(completeCdoe == (byte)0x81){
		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Sel_erase_in_progress"));		}
		else if( completeCdoe == (byte)0xc4 ){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Out_of_space_Please_clear_all_SEL_entries_in_the_tab_of_Event_Log"));
		}
		else{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(),"Error("+completeCdoe+")");
		}
	
		return success;
	}

    /**
     * A cancelled timer cannot be rescheduled, so polling resumes only once a new Timer is
     * created, as delayedStartTimerForACPI does.
     */
    public void stopACPITimer() //checkACPI
    {
        if (acpiTimer != null) {
        		acpiTimer.cancel();
        }
    }
    
    /**
     * Runs on its own thread; if the session's SOL pane is running, it disables that pane's Stop
     * button and sets its bootingDisable flag. Called after power cycle, hard reset and both
     * graceful reboot actions.
     */
    public void checkTCRIsRunningAndDiableStopButtom() {
		new Thread() {
			public void run() {
		        if (Session.ipmiSession.SOLPane20.isSOLRunning()) {
		            Session.ipmiSession.SOLPane20.Stop.setEnabled(false);
		            Session.ipmiSession.SOLPane20.bootingDisable = true;
		        }
			}
		}.start();
    }
    
    private void delayCheckACPIStatus() {
    // Default window of 20 seconds, used by hard reset, power up and power down.
    delayCheckACPIStatus(20);
    }
    
    /**
     * Holds the seconds of the latest delayCheckACPIStatus call; each delay thread reads it after
     * waking for its log line.
     */
    int a_seconds = 0;
    
    /**
     * Sets the delay flag at once and clears it on a background thread after the given seconds,
     * logging both changes; the caller returns without waiting.
     */
    private void delayCheckACPIStatus(int seconds) {
        a_seconds = seconds;
        delayCheckACPIStatus = true;
        Logger.writeLog("set Delay Check ACPI Status = true " + "(delay " + a_seconds + " seconds)");
        new Thread() {
        public void run() {
            try {
            Thread.sleep(a_seconds * 1000);
            delayCheckACPIStatus = false;
            Logger.writeLog("set Delay Check ACPI Status = false " + "(delay " + a_seconds + " seconds)");
            } catch (InterruptedException e) {
            }
        }
        }.start();
    
    }
    
		public static void main(String args[]) {
			System.out.println("-60");
		}
  
  /**
   * Sends OEM netFn 0xC0 with command 0xd to start blinking or 0xe to stop, and an empty payload.
   * Returns the completion code, or 0xFF when the send fails; the status label gets success,
   * refusal or send-failure text.
   */
  private int setEnableUID(boolean flag) {
      
      byte[] DestSessionSeq = new byte[1]; // Destination session sequence
      byte[] rmcpForClientPacket = new byte[256];
      byte[] powerControlData={};
      int[] lengthForRMCPForClientPacket = new int[1];
      Vector pSessionData = new Vector(1);
      String msg = null;
      int resultCode = 0xFF;
      int enableUID =0x10;
      if(flag)
          enableUID = 0xd;
      else
          enableUID = 0xe;
          synchronized(Session) {
              Session.lockout();
              pSessionData.removeAllElements();
              DestSessionSeq[0] = 2;
              pSessionData.addElement(DestSessionSeq);
              pSessionData.addElement(Session.SessionSeq);
              pSessionData.addElement(Session.SessionID);
              pSessionData.addElement(powerControlData);
              String sip=Session.SIP;
              //Construct the rmcpPacket
              rmcpPacket.RMCPSetup((byte)7, (byte)0xc0,(byte)enableUID,(byte)0x41,pSessionData,
                      Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
              if (udpSocket.SendPacket(sip,623,Session.InboundSessionSeq,rmcpForClientPacket,
                      lengthForRMCPForClientPacket[0],true)) {
                  Session.IncreaseSessionSeq();
                  rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);
                  resultCode = rmcpPacket.compeletecode;
                  if (rmcpPacket.compeletecode==0) { 
                      msg = flag?L.t("device.blink_the_UID_LED"):L.t("device.stop_blinking_UID_LED");
                      Message.setText(msg);
                  }
                  else {                    
                      msg = flag?L.t("device.This_device_does_not_support_blinking_UID_LED"):L.t("device.Stop_blinking_UID_LED_failed");
                      Message.setText(msg);
                      msg = flag?"Blink":"Stop blinking";
                      Logger.writeLog(msg + " UID LED failed. , complete code =" + rmcpPacket.compeletecode);
                      
                      }
              }
              else {
                  msg =flag?L.t("device.Blink"):L.t("device.Stop_blinking");
                  msg += L.t("deivce.UID_LED_failed");
                  Message.setText(msg); 
               }
          Session.releaselock();
          }
       return resultCode;
      }
        /**
         * Queries UID support with OEM command 0x10. True only when a reply arrives with
         * completion code 0 and its first value byte is 1; any other outcome gives false and no
         * status text.
         */
        private boolean isUIDPresent(){
          
          byte[] DestSessionSeq = new byte[1]; // Destination session sequence
          byte[] rmcpForClientPacket = new byte[256];
          byte[] powerControlData={};
          int[] lengthForRMCPForClientPacket = new int[1];
          Vector pSessionData = new Vector(1);
          String msg = null;
          int enableUID =0x10;
          boolean isSupported=false;
              synchronized(Session) {
                  Session.lockout();
                  pSessionData.removeAllElements();
                  DestSessionSeq[0] = 2;
                  pSessionData.addElement(DestSessionSeq);
                  pSessionData.addElement(Session.SessionSeq);
                  pSessionData.addElement(Session.SessionID);
                  pSessionData.addElement(powerControlData);
                  String sip=Session.SIP;
                  //Construct the rmcpPacket
                  rmcpPacket.RMCPSetup((byte)7, (byte)0xc0,(byte)enableUID,(byte)0x41,pSessionData,
                          Session,rmcpForClientPacket,lengthForRMCPForClientPacket);
                  if (udpSocket.SendPacket(sip,623,Session.InboundSessionSeq,rmcpForClientPacket,
                          lengthForRMCPForClientPacket[0],true)) {
                      Session.IncreaseSessionSeq();
                      rmcpPacket.ResolvePacket(udpSocket.recvBuf,1,udpSocket.receiveByteLength);
                      if (rmcpPacket.compeletecode==0) { 
                          byte[] ret1 = (byte[])rmcpPacket.retValue.get(0);
                          if(ret1[0]==0x01)
                              isSupported= true;
                      }
                  }
               Session.releaselock();
              }
           return isSupported;  
      }
      
      /**
       * Runs on the event thread; the label and isBlinkLED flip only when the request returns 0,
       * so after a failure the next click repeats the same request.
       */
      private void jBlinkLEDButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
          if(isBlinkLED==false){
              if(setEnableUID(true)==0){
                  jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
                  isBlinkLED = true;
              
              }
          }else{
              if(setEnableUID(false) ==0){
                  jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
                  isBlinkLED = false;            
              }
            }
          
      }
      
      /**
       * Confirmed on the event thread, then the chassis diagnostic interrupt is sent
       * synchronously.
       */
      private void jDiagButtonActionPerformed(java.awt.event.ActionEvent evt) {     
    		JOptionPane info =new JOptionPane();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),"Are you sure to send diagnostic interrupt ?",
 		"Request Confirmation",JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
          sendDiag();
        }
      }                                        

    /**
     * Created in initComponents; FirmwareRevision, IPMIRevision, SystemPowerState and PowerLED are
     * the ones the request methods update.
     */
    private javax.swing.JLabel FirmwareRevision;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel IPMIRevision;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jBlinkLEDButton;
    private javax.swing.JButton jDiagButton;
    private javax.swing.JPanel jDiagPanel;
    private javax.swing.JLabel SystemPowerState;
    private javax.swing.JLabel PowerLED;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton jGReboot;
    private javax.swing.JButton jGPowercycle;
    private javax.swing.JButton jGShutdown;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jBlinkLEDPanel;
            
    private javax.swing.JButton jHardReset;
    private javax.swing.JButton jPowerCycle;
    private javax.swing.JButton jPowerDown;
    private javax.swing.JButton jPowerUp;
        
    private javax.swing.JButton jRefresh;
    /**
     * Null until preset finds a G2 platform; refresh checks for null before reloading it.
     */
    private FanModePanel fanModePanel;
}
