/*
 * Builds a Swing panel of internal frames that shows fan, voltage, temperature, discrete-sensor
 * and PSU readings of a remote device, fetched as RMCP packets over a UDPSocket under a shared
 * CSession. GetSensors runs once: GetSDRRepoInfo stores the entry count, GetSDRRecords walks the
 * record list and decodes each record into a SensorRecord, and each record becomes a meter panel
 * in the frame for its type. After that, RefreshSensors re-reads every sensor by number and
 * converts it with the stored M, B and exponents. It is driven by a java.util.Timer, the period
 * combo box or the refresh button. Every request holds the Session monitor and its lockout around
 * send and receive. preset must run before GetSensors or any refresh because it supplies the
 * session, socket, status label and packet builder.
 */
package EvriVex;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds all state for one device's sensor view; the panel arrays are sized and filled once in
 * GetSensors and then read by the refresh and visibility handlers.
 */
public class Sensors20 extends JPanel {
    
    /**
     * Set at the end of GetSensors; once true, later GetSensors calls only set Session.Loading to
     * -1, so the record walk and panel construction happen at most once per completed load.
     */
    boolean bLoaded = false;
    /**
     * Gate for both RefreshSensors and the auto-timer combo handler. While false (its initial
     * value) neither does anything, which also makes harmless the item events fired by the
     * constructor's addItem and setSelectedIndex calls.
     */
    boolean refreshFlag = false;
    /**
     * Cleared at the start of RefreshSensors and set again at its end, so a timer tick or button
     * press that arrives while a refresh is still running returns at once instead of overlapping
     * it.
     */
    boolean priorDone = true;
    
    GlobalDefine gd = new GlobalDefine();
    /**
     * Built in preset from the session; every request method reuses this one object to build the
     * outgoing packet and to parse the reply into compeletecode and retValue.
     */
    RMCP rmcpPacket = null;
    
    /**
     * Copied from Session.SIP inside each request, immediately before sending.
     */
    String SIP;
    String hostname;
    JLabel Message;
    CSession Session;
    DeviceFile Devicefile;
    /**
     * Session.Loading value captured on the first GetSensors call; RefreshSensors writes it back
     * to Session.Loading while it runs and resets it to -1 afterwards.
     */
    int TabId;
    UDPSocket udpSocket;
    /**
     * One decoded SDR entry: sensor number and type, the first reading, threshold bytes and their
     * formatted strings, the name, and the conversion factors that the meter panels keep for later
     * refreshes.
     */
    class SensorRecord {
        int SensorNumber;
        int SensorType;
        
        /**
         * For types 5, 8 and 192 this holds the third reply byte (or 7 for a type-192 record whose
         * status bit 0x20 is set); for all other types it holds the raw first reply byte.
         */
        byte Reading;
        /**
         * Maximum and Minimum are raw bytes copied from record offsets 38 and 41.
         */
        byte Maximum;
        byte Minimum;
        String valueString; // string of reading
        String MaxString; // string of max value
        String MinString; // string of min value
        
        String SensorName;
        
        byte UpperLimit;
        byte LowerLimit;
        
        // M, B, RExp, BExp from SDR
        int Linearization;
        /**
         * Signed factors decoded in GetSDRRecords: M and B from 10-bit two's complement, RExp and
         * BExp from 4-bit two's complement; a raw reading x converts as (M*x + B*10^BExp)*10^RExp.
         */
        int M;
        int B;
        int RExp;
        int BExp;
    }// class SensorRecord
    
    /**
     * Entry count reported by GetSDRRepoInfo; it caps how many records GetSDRRecords fetches and,
     * when zero, makes GetSensors skip all panel building.
     */
    int TotalEntries=0;
    Timer timer;
    /**
     * Vector of SensorRecord, cleared and refilled in GetSensors, in the order the records were
     * fetched.
     */
    Vector sRecords = new Vector(10);

    /**
     * Per-type counts gathered by GetSensors' first pass and used as array lengths; they are only
     * ever incremented, never reset.
     */
    int FanPanelSize = 0;
    int VolPanelSize = 0;
    int TempPanelSize = 0;
    int SensorPanelSize = 0;
    int textTempPanelSize = 0;
    
    /**
     * Panels created by GetSensors' second pass, in record order; RefreshSensors and the checkbox
     * handlers walk them up to the matching size field.
     */
    JFanPanel[] FanPanel ;
    JVolPanel[] VolPanel ;
    JTempPanel[] TempPanel ;
    JSensorPanel[] SensorPanel ;
    JTextTempPanel[] textTempPanel ;
    
    /** Creates new form Sensors */
    public Sensors20() {
        // initComponents must run first: it creates every frame and control that the following
        // lines configure.
        initComponents();
        
        timer = new Timer();
        
        // All five frames start hidden; GetSensors shows only those whose sensor type was found,
        // and the PSU frame whenever entries exist.
        FANFrame.setVisible(false);
        VOLFrame.setVisible(false);
        TEMPFrame.setVisible(false);
        SENSORFrame.setVisible(false);
        PSUFrame.setVisible(false);

        FANFrame.setFrameIcon(null);
        VOLFrame.setFrameIcon(null);
        TEMPFrame.setFrameIcon(null);
        SENSORFrame.setFrameIcon(null);
        PSUFrame.setFrameIcon(null);

        // Each tick hands the refresh to a new thread so the Timer thread is not held by network
        // waits. The button changes go through invokeLater so they run on the event dispatch
        // thread, while RefreshSensors itself runs on the new thread.
        TimerTask ttask = new TimerTask() {
            public void run() {
                new Thread() {
                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                jManuRefresh.setEnabled(false);
                            }
                        });
                        RefreshSensors();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                jManuRefresh.setEnabled(true);
                            }
                        });
                    }
                }.start();
            }
        };
        
        timer = new Timer();
        // First run after 60 s, then every 60 s, matching the "60" entry selected below;
        // RefreshSensors does nothing until refreshFlag is set.
        timer.schedule(ttask, 60*1000, 60*1000);
        
        jAutoTimer.addItem("10");
        jAutoTimer.addItem("20");
        jAutoTimer.addItem("30");
        jAutoTimer.addItem("45");
        jAutoTimer.addItem("60");
        jAutoTimer.addItem("90");
        jAutoTimer.addItem("120");
        // Index 4 is "60", the same period as the schedule above.
        jAutoTimer.setSelectedIndex(4);
        
        validate();
    }
    
    /**
     * Must be called before GetSensors or any refresh: it stores the host name, socket, session,
     * status label and device file, and builds rmcpPacket from the session; the PSU panel receives
     * the same session.
     */
    public void preset(String hostname,UDPSocket udpSocket,CSession Session, JLabel Message,DeviceFile deviceFile) {
        this.hostname = hostname;
        this.Session = Session;
        this.Message = Message;
        this.udpSocket = udpSocket;
        this.Devicefile = deviceFile;

        rmcpPacket = RMCPFactory.getInstance().createRMCP(this.Session);
        
        this.PSUPanel.setLANConfig(Session);
    }
    
    public void setXMessgage(JLabel Message) {
        this.Message = Message;
    }
    
    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }
    
    /**
     * Restores frame geometry from element 3 of the device's saved list, in the format written by
     * getLayoutPosition: five groups separated by '|', each "x,y,height,width,state", for the fan,
     * voltage, temperature, sensor and PSU frames in that order. State "1" iconifies, "2"
     * maximizes, anything else restores. Example: a first group "0,0,190,380,0" puts the fan frame
     * at (0,0) with height 190 and width 380.
     */
    public void showFrame() {
        Rectangle rect = new Rectangle();
        String tmp="";
        try {
            
            tmp = (String)Devicefile.getDevice(this.hostname).get(3);
        } catch(ArrayIndexOutOfBoundsException e) {
            System.out.println("Load Layout Error");
        }
        
        if(tmp.length()>0) {
            int i,j,k;
            i = tmp.indexOf(',');
            // i and j walk the separators: each field is the text between the previous separator
            // and the next one, and i moves to j before each search so parsing resumes where the
            // last field ended. A field that is not a number throws NumberFormatException, which
            // this method does not catch.
            rect.x = Integer.parseInt(tmp.substring(0,i));
            j = tmp.indexOf(',',i+1);
            rect.y = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.height = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.width = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf('|',i+1);
            // The same Rectangle is reused for every frame; setBounds is applied before the next
            // group overwrites its fields.
            this.FANFrame.setBounds(rect);
            String tmp2 = tmp.substring(i+1,j);
            // Iconify, maximize and restore can be vetoed by a listener; a veto is ignored and the
            // frame keeps its current state.
            if(tmp2.compareTo("1")==0) {
                try {
                this.FANFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else  if(tmp2.compareTo("2")==0) {
                try {
                this.FANFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                // Both calls are needed for a normal state because the frame may currently be
                // maximized or iconified.
                try {
                this.FANFrame.setMaximum(false);
                this.FANFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            
            // Voltage frame group, parsed the same way as the fan group.
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.x = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.y = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.height = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.width = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf('|',i+1);
            this.VOLFrame.setBounds(rect);
            tmp2 = tmp.substring(i+1,j);
            if(tmp2.compareTo("1")==0) {
                try {
                this.VOLFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else  if(tmp2.compareTo("2")==0) {
                try {
                this.VOLFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                this.VOLFrame.setMaximum(false);
                this.VOLFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            
            
            // Temperature frame group.
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.x = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.y = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.height = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.width = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf('|',i+1);
            this.TEMPFrame.setBounds(rect);
            tmp2 = tmp.substring(i+1,j);
            if(tmp2.compareTo("1")==0) {
                try {
                this.TEMPFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else  if(tmp2.compareTo("2")==0) {
                try {
                this.TEMPFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                this.TEMPFrame.setMaximum(false);
                this.TEMPFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            
            // Sensor frame group.
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.x = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.y = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.height = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.width = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf('|',i+1);
            this.SENSORFrame.setBounds(rect);
            tmp2 = tmp.substring(i+1, tmp.length());
            if(tmp2.compareTo("1")==0) {
                try {
                this.SENSORFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else  if(tmp2.compareTo("2")==0) {
                try {
                this.SENSORFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                this.SENSORFrame.setMaximum(false);
                this.SENSORFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            
            
            // PSU frame group, the last one.
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.x = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.y = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.height = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            j = tmp.indexOf(',',i+1);
            rect.width = Integer.parseInt(tmp.substring(i+1,j));
            i=j;
            
            this.PSUFrame.setBounds(rect);
            tmp2 = tmp.substring(i+1, tmp.length());
            if(tmp2.compareTo("1")==0) {
                try {
                this.PSUFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else  if(tmp2.compareTo("2")==0) {
                try {
                this.PSUFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                this.PSUFrame.setMaximum(false);
                this.PSUFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
        }
        this.repaint();
    }
    
    /**
     * Sends the request behind the repository-info status messages and, on completion code 0,
     * reads the entry count as a little-endian 16-bit value from the start of retValue element 1.
     * Returns true only in that case; TotalEntries keeps its previous value on any failure.
     */
    private boolean GetSDRRepoInfo() {
        byte[] data = {0x02};
        // Scratch for the outgoing packet: RMCPSetup fills recvBuf and its length, which
        // SendPacket then transmits.
        byte[] recvBuf = new byte[256];
        int[] receiveByteLength = new int[1];
        
        int i;
        Vector data1 = new Vector(1);
        boolean retval = false;
        
        // Synchronizing on Session serializes requests from the load, timer and button threads,
        // and lockout/releaselock bracket the exchange; the sequence number advances only after a
        // send that returns true.
        synchronized(Session) {
            Session.lockout();
            
            // Packet fields go into data1 in this order: the leading byte, the current sequence
            // number and the session ID, followed in other requests by their own arguments.
            data1.addElement(data);
            data1.addElement(Session.SessionSeq);
            data1.addElement(Session.SessionID);
            
            SIP = Session.SIP;
            Message.setText(L.t("sensor.Getting_SDR_Repository_Info"));
            rmcpPacket.RMCPSetup((byte)7,(byte)40,(byte)32,(byte)65, data1 , Session, recvBuf,receiveByteLength);
            // 623 is the destination UDP port for every request in this class.
            if( udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq ,recvBuf,receiveByteLength[0],true) )  {
                Session.IncreaseSessionSeq();
                // The reply is parsed from the socket's shared receive buffer, so this happens
                // while the Session monitor is still held and no other request can overwrite it.
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Message.setText(L.t("sensor.Get_SDR_Repository_Info_succeeded"));
                    
                    byte[] buf;
                    buf = (byte[])rmcpPacket.retValue.get(1);
                    // Example: bytes 0x2A, 0x00 give 42 entries.
                    TotalEntries = ByteToInt(buf,0,2);
                    
                    retval = true;
                } else {
                    Message.setText(L.t("sensor.Get_SDR_Repository_Info_failed"));
                }
            } else {
                Message.setText(L.t("sensor.Get_SDR_Repository_Info_failed"));
            }
            Session.releaselock();
        }
        return retval;
    }
    
    /**
     * Loads the sensor list once and builds the panels. It fetches the entry count, then (if
     * positive) the decoded records, counts records per type to size the panel arrays, creates a
     * panel per record in its type's group, applies the hide setting, and shows the frames that
     * received panels. Types handled: 1 temperature, 192 text temperature, 2 voltage, 4 fan, 5 and
     * 8 discrete sensors; records of other types get no panel.
     */
    public void GetSensors() {
        if(bLoaded == true) {
            // Already loaded: only release the loading marker.
            this.Session.Loading = -1;
            return ;
        }
        
        TabId = this.Session.Loading;
        
        int i = 0;
        // Its return value is not used; a failure leaves TotalEntries at its previous value,
        // initially 0, in which case nothing below is built.
        GetSDRRepoInfo();
        
        if(TotalEntries > 0) {
            sRecords.removeAllElements();
            // If the record walk fails, the method returns before bLoaded or Session.Loading are
            // touched, so a later call starts the whole load again.
            if ( !GetSDRRecords() ) {
                return ;
            }
            
            int f = 0; // fan counter
            int j = 0; // voltage counter
            int k = 0; // temperature counter
            
            int tf = 0; // text temp counter
            int m = 0; // sensor panel counter
            int fanFlag = 0;
            int otherFlag = 0;
            int otherPanelFlag = 0;
            int tempFlag = 0;
            int psuFlag = 1;
            
            // First, remove all JPanel of previous devices
            TEMPGroup.removeAll();
            VOLGroup.removeAll();
            FANGroup.removeAll();
            SENSORGroup.removeAll();
            // Second, calculate number of each sensor types in order to initial array of
            // Sensor Panel Array {FanPanel[], VolPanel[], TempPanel[], textTempPanel[], SensorPanel[]}
            for (i = 0; i < sRecords.size(); i++) {
                // The first pass only counts, so each array is allocated once at its exact size.
                SensorRecord s = (SensorRecord)sRecords.get(i);
                if( s.SensorType == 1 ) { // temperature
                    TempPanelSize ++;
                }
                if ( s.SensorType == 192 ) { // text temperature
                    textTempPanelSize ++;
                }
                if( s.SensorType == 2 ) { // Voltage
                    VolPanelSize ++;
                }
                if( s.SensorType == 4 ) { // FAN
                    FanPanelSize ++;
                }
                if( s.SensorType == 5 || s.SensorType == 8 ) { // Sensors
                    SensorPanelSize ++;
                }
            }// for (i = 0; i < sRecords.size(); i++)
            // Arrays are sized from the counts so the second pass fills index 0 upward with no
            // gaps; k, tf, j, f and m are the write positions for each array.
            FanPanel = new JFanPanel[FanPanelSize];
            VolPanel = new JVolPanel[VolPanelSize];
            TempPanel = new JTempPanel[TempPanelSize];
            SensorPanel = new JSensorPanel[SensorPanelSize];
            textTempPanel = new JTextTempPanel[textTempPanelSize];
            
            // Last, Create sensor panels one by one
            for (i = 0; i < sRecords.size(); i++) {
                SensorRecord s = (SensorRecord)sRecords.get(i);
                
                // Temperature and text-temperature panels share TEMPGroup, so both appear in the
                // temperature frame.
                if( s.SensorType == 1 ) { // temperature
                    tempFlag = 1;
                    
                    TempPanel[k] = new JTempPanel(s.SensorNumber,s.M,s.B,s.RExp,s.BExp);
                    // Temperature panels get the reading, maximum and their texts; the minimum is
                    // not passed.
                    TempPanel[k].init(s.SensorName,s.Reading,s.Maximum,s.valueString,s.MaxString);
                    
                    TEMPGroup.add(TempPanel[k]);
                    k ++;
                }
                
                if( s.SensorType == 192 ) { // text temperature
                    // Text-temperature panels are built from name and number only; the reading is
                    // set straight into the field that the hide filter reads.
                    textTempPanel[tf] = new JTextTempPanel(s.SensorName,s.SensorNumber);
                    textTempPanel[tf].reading = s.Reading;
                    TEMPGroup.add(textTempPanel[tf]);
                    tf++;
                }
                
                if( s.SensorType == 2 ) { // Voltage
                    otherFlag = 1;
                    
                    VolPanel[j] = new JVolPanel(s.SensorNumber,s.M,s.B,s.RExp,s.BExp);
                    // A raw voltage byte of 0 or 255 replaces the text computed during the record
                    // walk with "N/A"; the refresh loop applies the same rule.
                    if(s.Reading == (byte)0 || s.Reading == (byte)255) {
                        s.valueString = new String("N/A");
                    }
                    
                    // For a session with isPeppercon set and a sensor named "-12", the threshold
                    // arguments are passed as Minimum then Maximum instead of Maximum then
                    // Minimum.
                    if(Session.isPeppercon && s.SensorName.equalsIgnoreCase("-12")) {
                        VolPanel[j].init(s.SensorName,s.Reading,s.Minimum,s.Maximum,s.valueString,s.MaxString, s.MinString);
                    } else {
                        VolPanel[j].init(s.SensorName,s.Reading,s.Maximum,s.Minimum,s.valueString,s.MaxString, s.MinString);
                    }
                    VOLGroup.add(VolPanel[j]);
                    j++;
                }
                
                if( s.SensorType == 4 ) { // FAN
                    fanFlag = 1;
                    
                    FanPanel[f] = new JFanPanel(s.SensorNumber,s.M,s.B,s.RExp,s.BExp, s.Linearization, Session);
                    // A zero fan reading becomes -1 (byte 0xFF), the marker that makes both this
                    // code and RefreshSensors show "N/A".
                    if(s.Reading==0) {
                        s.Reading=-1;
                    }
                    if(s.Reading==-1) {
                        s.valueString = new String("N/A");
                    }
                    // Fans get the minimum threshold and its text but not the maximum.
                    FanPanel[f].init(s.SensorName,s.Reading,s.Minimum,s.valueString,s.MinString);
                    FANGroup.add(FanPanel[f]);
                    
                    // Started once here; refreshes only call updateValue.
                    FanPanel[f].animation();
                    f++;
                }
                
                
                if( s.SensorType == 5 || s.SensorType == 8 ) { // Sensors
                    otherPanelFlag = 1;
                    // Discrete panels get the raw state byte as their reading, not a converted
                    // value.
                    SensorPanel[m] = new JSensorPanel(s.SensorNumber, s.SensorType);
                    SensorPanel[m].init(udpSocket,Session,this.Message,s.Reading);
                    SENSORGroup.add(SensorPanel[m]);
                    m++;
                }
            }// for (i = 0; i < sRecords.size(); i++)
            this.repaint();
            this.grabFocus();
            // Hide mode: temperature panels showing "0.0" or "N/A", text-temperature panels whose
            // reading is 7, and fan or voltage panels showing "N/A" are hidden; each loop stops at
            // the first unfilled slot.
            if (jHideItem.isSelected() == true) {
                for(i = 0; i < TempPanelSize; i++) {
                    if (TempPanel[i] == null) {
                        break;
                    }
                    if(TempPanel[i].tempMeter.m_ShowString.compareTo("0.0") == 0 ||
                            "N/A".equals(TempPanel[i].tempMeter.m_ShowString))
                        TempPanel[i].setVisible(false);
                }
                for(i = 0; i < textTempPanelSize; i++) {
                    if (textTempPanel[i] == null) {
                        break;
                    }
                    if(textTempPanel[i].reading == 7)
                        textTempPanel[i].setVisible(false);
                }
                for(i = 0; i < FanPanelSize; i++) {
                    if (FanPanel[i] == null) {
                        break;
                    }
                    if(FanPanel[i].fanMeter.m_ShowString.compareTo("N/A") == 0) {
                        FanPanel[i].setVisible(false);
                    }
                }
                for(i = 0; i < VolPanelSize; i++) {
                    if (VolPanel[i] == null) {
                        break;
                    }
                    if(VolPanel[i].volMeter.m_ShowString.compareTo("N/A") == 0) {
                        VolPanel[i].setVisible(false);
                    }
                }
            } else {
                // With hiding off, every created panel is shown.
                for (i = 0; i < TempPanelSize; i++) {
                    if (TempPanel[i] == null) {
                        break;
                    }
                    TempPanel[i].setVisible(true);
                }
                for (i = 0; i < textTempPanelSize; i++) {
                    if (textTempPanel[i] == null) {
                        break;
                    }
                    textTempPanel[i].setVisible(true);
                }
                for (i = 0; i < FanPanelSize; i++) {
                    if (FanPanel[i] == null) {
                        break;
                    }
                    FanPanel[i].setVisible(true);
                }
                for (i = 0; i < VolPanelSize; i++) {
                    if (VolPanel[i] == null) {
                        break;
                    }
                    VolPanel[i].setVisible(true);
                }
            }
            
            // Set visible of FANFrame, VOLFrame, TEMPFrame and SENSORFrame
            if(fanFlag == 1)
                FANFrame.setVisible(true);
            if(otherFlag == 1)
                VOLFrame.setVisible(true);
            if(tempFlag == 1)
                TEMPFrame.setVisible(true);
            // The sensor frame is shown only if at least one discrete panel was created; m counts
            // them.
            if(otherPanelFlag == 1) {
                if (m > 0) {
                    SENSORFrame.setVisible(true);
                } else {
                    SENSORFrame.setVisible(false);
                }
            }
            // psuFlag starts at 1 and is never changed, so the PSU frame is shown whenever the
            // repository reported entries.
            if (psuFlag == 1) {
                this.PSUFrame.setVisible(true);
            }
            
            // The refresh and layout controls start disabled in initComponents and are enabled
            // only after a load that found entries.
            jRefreshLabel.setEnabled(true);
            jTimerLabel.setEnabled(true);
            jAutoTimer.setEnabled(true);
            jManuRefresh.setEnabled(true);
            jSaveLayout.setEnabled(true);
        }
        // Packed even when no entries were found, so these two frames size themselves to their
        // current contents.
        TEMPFrame.pack();
        SENSORFrame.pack();
        // Reached after a full build and also when TotalEntries is 0, so an empty repository
        // counts as loaded too.
        bLoaded = true;
        this.Session.Loading = -1;
    }

    /**
     * Re-reads the sensor of every created panel and pushes the new value into it: fans, voltages,
     * temperatures, text temperatures, discrete sensors, then the PSU panel. One 256-byte buffer
     * is reused for every sensor, so bytes left by an earlier reply remain when a later request
     * fails without writing. Status messages on the shared label track progress.
     */
    public void RefreshSensors() {
        int k;
        byte[] buf = new byte[256];

        // Both guards return without touching Session.Loading or priorDone.
        if (!refreshFlag) {
            return;
        }
        if (!priorDone) {
            return;
        }
        // Marks the session as busy for this tab until the end of the method.
        Session.Loading = TabId;
        priorDone=false;
        Message.setText(L.t("sensor.Refreshing_sensors_status"));
        // Before any load all sizes are 0, so these loops do not touch the still-null arrays.
        for( k = 0; k < FanPanelSize; k++) {
            if (FanPanel[k] == null) {
                break;
            }
            // A failed read sets the first byte to -1 so the fan shows "N/A".
            if(!GetSensor(FanPanel[k].SensorNumber,buf))
                buf[0] = -1;
            
            int x = FanPanel[k].M, y = FanPanel[k].B, z = FanPanel[k].RExp, w = FanPanel[k].BExp;
            // Linear conversion with the panel's stored factors; the reading is the unsigned first
            // byte. Example: M=30, B=0, RExp=0, BExp=0 and raw 100 give 3000, shown as "3000" in
            // the default branch.
            double tmp = ((double)x*ByteToInt(buf,0,1) + (double)y*Math.pow(10,w))*Math.pow(10,z);
            int m;
            // Linearization 0x7 shows the truncated reciprocal and 0x8 the truncated square, the
            // same choices GetSDRRecords made for the initial text.
            if (FanPanel[k].Linearization == 0x7) {
                m = (int)(1/tmp);
            } else if(FanPanel[k].Linearization == 0x8) {
                m = (int)(tmp*tmp);
            } else {
                m = (int)tmp;
            }
            String s = new String(m+"");
            // Zero and -1 (raw 0xFF) both end as -1 and "N/A", which is the text the hide filter
            // matches.
            if(buf[0]==0)
                buf[0] = -1;
            if(buf[0]==-1)
                s = "N/A";
            FanPanel[k].updateValue(buf[0],s);
        }

        for( k = 0; k < VolPanelSize; k++) {
            if (VolPanel[k] == null) {
                break;
            }
            // If GetSensor returns false, the first byte is forced to 0 so the voltage is shown as
            // N/A rather than keeping a stale reading from buf.
            if(!GetSensor(VolPanel[k].SensorNumber,buf))
                buf[0] = 0;
            int x = VolPanel[k].M, y = VolPanel[k].B, z = VolPanel[k].RExp, w = VolPanel[k].BExp;
            int h = ByteToInt(buf,0,1);
            // The value is scaled by 100 and truncated, so dividing by 100.0 keeps at most two
            // decimals. Example: M=5, B=0, RExp=-2, BExp=0 and raw 200 give 1000*0.01 = 10.0, so
            // m=1000 and the text "10.0".
            int m = (int)(((double)x*h + (double)y*Math.pow(10,w))*Math.pow(10,z)*100);
            String s;
            
            // Raw 0 and 255 are both treated as no reading.
            if (h != 0 && h != 255 ) {       // valid reading
                s = new String(m/100.0 + "");
            } else {
                s = new String("N/A");
                buf[0] = 0; // N/A will be displayed
            }
            
            VolPanel[k].updateValue(buf[0],s);
        }

        for( k = 0; k < TempPanelSize; k++) {
            if (TempPanel[k] == null) {
                break;
            }
            // A failed read sets the first byte to 0, which the check below turns into "N/A".
            if(!GetSensor(TempPanel[k].SensorNumber,buf))
                buf[0] = 0;
            int x = TempPanel[k].M, y = TempPanel[k].B, z = TempPanel[k].RExp, w = TempPanel[k].BExp;
            int h = ByteToInt(buf,0,1);
            int m = (int)(((double)x*h + (double)y*Math.pow(10,w))*Math.pow(10,z)*100);

            String s;
            // Same two-decimal formatting as the voltage loop; a converted value of exactly 0
            // shows "0.0", which hide mode treats as inactive.
            if (h != 0 && h != 255)
                s = new String(m/100.0 + "");
            else
                s = new String("N/A");
            
            TempPanel[k].updateValue(buf[0],s);
        }
        for(k = 0; k < textTempPanelSize; k ++) {
            if (textTempPanel[k] == null) {
                break;
            }
            // On a failed read, bit 0x20 of the second byte is set so the panel gets status 7, the
            // value the hide logic treats as inactive.
            if(!GetSensor(textTempPanel[k].sensorNumber, buf))
                buf[1] = 0x20;
            byte tmp = -1;
            // With bit 0x20 set the status is forced to 7; otherwise the third byte is passed on
            // as the state.
            if( ((buf[1] & 0x20) > 0) ) {
                tmp = (byte)7;
            } else {
                tmp = buf[2];
            }
            textTempPanel[k].updateStatus(tmp);
        }
        
        for(k = 0; k < SensorPanelSize; k++) {
            if (SensorPanel[k] == null) {
                break;
            }
            
            GetSensor(SensorPanel[k].SensorNumber, buf);
            
            // Discrete panels receive the third reply byte, the same byte stored as their reading
            // during the record walk.
            SensorPanel[k].updateValue(buf[2]);
        }
        Message.setText(L.t("Getting PSU PMBus/FRU data"));
        // PSU data is loaded last, on the same thread, after every sensor request has released the
        // Session monitor.
        helpRefreshPSU();
        
        Message.setText(L.t("sensor.Refreshing_sensors_status_completed"));
        this.priorDone=true;
        this.Session.Loading = -1;
        this.repaint();
    }

    /**
     * Reloads the PSU panel; RefreshSensors calls it after the other sensors.
     */
    public void helpRefreshPSU() {
        this.PSUPanel.load();
    }

    /**
     * Requests the reading of one sensor number, of which only the low 8 bits are sent. On
     * completion code 0 it copies retValue element 0 into recBuf and returns true; on another
     * completion code it writes -1 to recBuf[0] and returns false; if the send fails, recBuf is
     * left unchanged and false is returned. recBuf must be at least as long as the reply element.
     */
    private boolean GetSensor(int SensorNum, byte[] recBuf) {
        byte[] data = {0x02};
        byte[] recvBuf = new byte[256];
        byte[] data2 = new byte[1];
        int[] receiveByteLength = new int[1];
        
        Vector data1 = new Vector(1);
        boolean retval = false;
        
        synchronized(Session) {
            Session.lockout();
            
            data1.removeAllElements();
            data1.addElement(data);
            data1.addElement(Session.SessionSeq);
            data1.addElement(Session.SessionID);
            // The sensor number is narrowed to one byte and appended after the session fields.
            data2[0] = (byte)SensorNum;
            data1.addElement(data2);
            
            SIP = Session.SIP;
            Message.setText(L.t("sensor.Getting_status_of_sensor_number_colon") + SensorNum);
            rmcpPacket.RMCPSetup((byte)7,(byte)16,(byte)45,(byte)65, data1 , Session, recvBuf,receiveByteLength);
            if( udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq ,recvBuf,receiveByteLength[0],true) )  {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte [] buf = null;
                    buf = (byte[])rmcpPacket.retValue.get(0);
                    // The whole reply element is copied; its size sets how many bytes of recBuf
                    // change.
                    System.arraycopy(buf,0, recBuf,0,buf.length);
                    retval = true;
                } else {
                    // The -1 marker matches the no-reading value the fan refresh tests for.
                    recBuf[0] = -1;
                }
            }
            Session.releaselock();
        }
        return retval;
    }
    
    /**
     * Reads readLen bytes of record RecordID, starting at offset, under reservation ReserveID. On
     * success it copies the first two bytes of retValue element 0 into nextRecordID and all of
     * element 1 into recordData, storing that length in recordDataLength[0]; the one-element
     * arrays act as output parameters. A nonzero completion code is shown and logged; a failed
     * send returns false without a message.
     */
    private boolean GetSDRRecord(byte[] ReserveID, byte[] RecordID, byte[] nextRecordID, byte[] offset, byte[] recordData, int[] recordDataLength, byte readLen) {
        byte[] data = {0x02};
        byte[] readLength = {0x08};
        byte[] recvBuf = new byte[256];
        int[] receiveByteLength = new int[1];
        
        Vector data1 = new Vector(1);
        boolean retval = false;
        
        // readLength is sent as a one-byte array, so each read asks for at most 255 bytes.
        readLength[0] = readLen;
        
        synchronized(Session) {
            Session.lockout();
            
            data1.removeAllElements();
            data1.addElement(data);
            data1.addElement(Session.SessionSeq);
            data1.addElement(Session.SessionID);
            
            // Order after the session fields: reservation ID, record ID, offset, byte count.
            data1.addElement(ReserveID);
            data1.addElement(RecordID);
            data1.addElement(offset);
            data1.addElement(readLength);
            
            SIP = Session.SIP;
            rmcpPacket.RMCPSetup((byte)7,(byte)40,(byte)35,(byte)65, data1 , Session, recvBuf,receiveByteLength);
            if( udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq ,recvBuf,receiveByteLength[0],true) )  {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte[] byteBuf;
                    byteBuf = (byte[])rmcpPacket.retValue.get(0);
                    System.arraycopy(byteBuf, 0, nextRecordID, 0, 2);  // for next record ID
                    
                    byteBuf = (byte[])rmcpPacket.retValue.get(1);
                    // recordData is 128 bytes in the caller, so a record's collected data has to
                    // fit within that.
                    System.arraycopy(byteBuf, 0, recordData, 0, byteBuf.length);  // for SDR Record Data
                    recordDataLength[0] = byteBuf.length;

                    retval = true;
                } else {
                    Message.setText(L.t("sensor.GetSDRRecord_error"));
                    Logger.writeLog("GetSDRRecord error");
                }
            }
            Session.releaselock();
        }
        return retval;
    }
    
    /**
     * Obtains a reservation ID for the record reads; on success the first two bytes of retValue
     * element 0 go into reservID and true is returned.
     */
    private boolean ReserveSDR(byte[] reservID) {
        byte[] data = {0x02};
        byte[] recvBuf = new byte[256];
        int[] receiveByteLength = new int[1];

        Vector data1 = new Vector(1);
        boolean retval = false;

        synchronized(Session) {
            Session.lockout();
            
            data1.removeAllElements();
            data1.addElement(data);
            data1.addElement(Session.SessionSeq);
            data1.addElement(Session.SessionID);
            
            SIP = Session.SIP;
            rmcpPacket.RMCPSetup((byte)7,(byte)40,(byte)34,(byte)65, data1 , Session, recvBuf,receiveByteLength);
            if( udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq ,recvBuf,receiveByteLength[0],true) )  {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte[] tempByte = (byte[])rmcpPacket.retValue.get(0);
                    System.arraycopy(tempByte, 0, reservID, 0, 2);
                    retval = true;
                } else {
                    Message.setText(L.t("sensor.ReserveSDR_error"));
                }
            }
            Session.releaselock();
        }
        return retval;
    }// private boolean ReserveSDR(byte[] reservID)
    
    /**
     * Walks the record list from record ID 0, following each reply's next-record ID, and appends a
     * decoded SensorRecord for every record whose byte 3 equals 1. Each record is read in pieces:
     * an initial 8-byte read, then reads of up to 8 bytes from the current end until the length in
     * byte 4 plus 5 header bytes has been collected. The loop stops on a failed read, on next ID
     * 65535, or after TotalEntries records, and returns whether the last read succeeded.
     */
    private boolean GetSDRRecords() {
        byte[] RecordID = {0, 0};
        byte[] nextRecordID = {0, 0};
        byte[] ReserveID = {0, 0};
        byte[] offset = {0};
        // recordData accumulates one record across reads, tempByte receives each partial read, and
        // sensorData the live reading.
        byte[] recordData = new byte[128];
        byte[] sensorData = new byte[128];
        byte[] tempByte = new byte[128];
        int[] recordDataLength = new int[1]; // Use array for data length in case we need reference to data length
        int[] tempByteLength = new int[1];
        int i, j, k;
        // The first read of each record takes 8 bytes, enough to include the length byte at offset
        // 4.
        byte readBytes = 8; // default number of bytes to read
        Vector data1 = new Vector(1);
        boolean retval = false;

        setCursor(new Cursor(Cursor.WAIT_CURSOR)); // Wait Cursor

        // Record IDs are little-endian: low byte first.
        i = 0; j = 0; k = 9;
        RecordID[0] = (byte)i; RecordID[1] = (byte)(i >> 8);

        // Without a reservation no reads happen; RecordID stays 0 and the failure message is
        // shown.
        if (ReserveSDR(ReserveID)) {
            do {
                retval = false;
                String str = "" + i;
                Object[] args = { str };
                Message.setText(L.t("sensor.Getting_SDR_Record_colon") + i);
                offset[0] = 0;
                // Offset is reset to 0 for each new record.
                if( GetSDRRecord(ReserveID,RecordID,nextRecordID,offset,recordData,recordDataLength,readBytes) ) {
                    SensorRecord srecord = new SensorRecord();
                    Message.setText(L.f("sensor.Get_SDR_Record__succeeded", args));
                    // Records whose byte 3 is not 1 are skipped but still advance to the next ID.
                    if (recordData[3] == 1) {
                        // read the remaining SDR Record
                        int remainBytes = (5+(int)recordData[4]-recordDataLength[0]); // bytes need to be read
                        while (remainBytes > 0) {
                            // The next read starts where the data collected so far ends; the
                            // offset is one byte.
                            offset[0] = (byte)recordDataLength[0];
                            if(remainBytes > 8)
                                k = 8; // max. k = 8
                            else
                                k = remainBytes;
                            // On a failed partial read the loop stops and the record is decoded
                            // from what was collected so far.
                            if( !GetSDRRecord(ReserveID,RecordID,nextRecordID,offset,tempByte,tempByteLength,(byte)k) ) {
                                Message.setText(L.f("sensor.Get_SDR_Record__failed", args));
                                Logger.writeLog("Get SDR Record: " + i + " failed");
                                break;
                            }
                            // append data read to record data
                            System.arraycopy(tempByte, 0, recordData, recordDataLength[0], tempByteLength[0]);
                            recordDataLength[0] = recordDataLength[0] + tempByteLength[0];
                            remainBytes = remainBytes - tempByteLength[0];
                        }
                        // Sensor number from byte 7 as unsigned, type from byte 12.
                        srecord.SensorNumber = ((int)recordData[7]) & 0xff;
                        srecord.SensorType = ByteToInt(recordData,12,1);
                        
                        // One live reading per record, taken during the walk, gives the initial
                        // value; its return value is not used, so sensorData keeps earlier
                        // contents when the send fails.
                        GetSensor(srecord.SensorNumber, sensorData); // get sensor reading
                        int x = ByteToInt(sensorData, 0, 1);
                        
                        // Discrete sensors keep the state byte, the others the raw reading
                        if ( srecord.SensorType == 5 || srecord.SensorType == 8 || srecord.SensorType == 192 ) {
                            // Discrete and text-temperature types store the third reply byte as
                            // their state.
                            srecord.Reading = sensorData[2];
                            if( (srecord.SensorType == 192) && 
                                 ((sensorData[1] & 0x20)>0) ) {
                                srecord.Reading = (byte)7;
                            }
                        } else {
                            srecord.Reading = sensorData[0];
                        }

                        // parse SDR Record Data to get sensor name, max and min depending on
                        // sensor type
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The name is the bytes from offset 48 to the end of the collected data,
                        // decoded with the platform default charset by
                        // ByteArrayOutputStream.toString.
                        stream.write(recordData, 48, recordDataLength[0]-48);
                        srecord.SensorName = stream.toString();

                        
                        // Raw threshold bytes, later converted by the same formula as the reading.
                        srecord.Maximum = recordData[38]; // max
                        srecord.Minimum = recordData[41]; // min

                        // The low 7 bits of byte 23 select the fan conversion: 0x7 reciprocal, 0x8
                        // square, anything else linear; other types always use linear with two
                        // decimals.
                        int linearization = (recordData[23] & 0x0000007f);
                        
                        // M is 10 bits: byte 24 gives the low 8 bits, and bits 6-7 of byte 25,
                        // multiplied by 4, become bits 8-9. Values of 512 and up are negative in
                        // two's complement. Example: byte 24 = 0x10 and byte 25 = 0xC0 give 16 +
                        // 768 = 784, and -(512 - (784 & 0x1FF)) = -(512 - 272) = -240.
                        int M = recordData[24] & 0xff;
                        M += ((int)recordData[25] & 0xc0)*4;
                        if (M >= 512) {
                            M = -(512 - (M & 0x000001ff));
                        }
                        
                        // B is built the same way from bytes 26 and 27.
                        int B = (recordData[26] & 0xff);
                        B += (((int)recordData[27] & 0xc0))*4;
                        if (B >= 512) {
                            B = -(512 - (B & 0x000001ff));
                        }
                        
                        // RExp is the high nibble and BExp the low nibble of byte 29, each a 4-bit
                        // two's complement value. Example: byte 29 = 0xE2 gives RExp 14, then -(8
                        // - 6) = -2, and BExp 2.
                        int RExp = recordData[29] & 0xf0;
                        RExp = RExp >> 4;
                        if (RExp >= 8) {
                            RExp = -(8 - (RExp&0x00000007));
                        }
                        
                        int BExp = recordData[29] & 0x0f;
                        if (BExp >= 8) {
                            BExp = -(8 - (BExp&0x00000007));
                        }
                        
                        // Fans format the current reading, maximum (byte 38) and minimum (byte 41)
                        // as whole numbers, each value going through the same formula.
                        if( srecord.SensorType==4 ) { // fan
                            if(linearization == 0x7) {
                                // Reciprocal case: a tmp of 0.5 gives the text "2"; a tmp of zero
                                // gives infinity, which the int cast turns into Integer.MAX_VALUE.
                                double tmp = ((double)M*x + (double)B*Math.pow(10,BExp))*Math.pow(10,RExp);
                                double tmp0;
                                int tmp1;

                                tmp0 = 1/tmp;
                                tmp1 = (int)(tmp0);
                                srecord.valueString = new String(tmp1+"");
                                
                                tmp = (double)M*ByteToInt(recordData,38,1) + (double)B*Math.pow(10,BExp);
                                tmp = tmp*Math.pow(10,RExp);
                                tmp0 = 1/tmp;
                                tmp1 = (int)(tmp0);
                                srecord.MaxString = new String(tmp1+"");
                                
                                tmp = (double)M*ByteToInt(recordData,41,1) + (double)B*Math.pow(10,BExp);
                                tmp = tmp*Math.pow(10,RExp);
                                tmp0 = 1/tmp;
                                tmp1 = (int)(tmp0);
                                srecord.MinString = new String(tmp1+"");
                            } else if(linearization == 0x8) {
                                double tmp = ((double)M*x + (double)B*Math.pow(10,BExp))*Math.pow(10,RExp);
                                int tmp1 = (int)(tmp*tmp);
                                srecord.valueString = new String(tmp1+"");
                                
                                tmp = (double)M*ByteToInt(recordData,38,1) + (double)B*Math.pow(10,BExp);
                                tmp = tmp*Math.pow(10,RExp);
                                tmp1 = (int)(tmp*tmp);
                                srecord.MaxString = new String(tmp1+"");
                                
                                tmp = (double)M*ByteToInt(recordData,41,1) + (double)B*Math.pow(10,BExp);
                                tmp = tmp*Math.pow(10,RExp);
                                tmp1 = (int)(tmp*tmp);
                                srecord.MinString = new String(tmp1+"");
                            } else {
                                double tmp = ((double)M*x + (double)B*Math.pow(10,BExp))*Math.pow(10,RExp);
                                int tmp1 = (int)(tmp);
                                srecord.valueString = new String(tmp1+"");
                                
                                tmp = (double)M*ByteToInt(recordData,38,1) + (double)B*Math.pow(10,BExp);
                                tmp = tmp*Math.pow(10,RExp);
                                tmp1 = (int)(tmp);
                                srecord.MaxString = new String(tmp1+"");
                                
                                tmp = (double)M*ByteToInt(recordData,41,1) + (double)B*Math.pow(10,BExp);
                                tmp = tmp*Math.pow(10,RExp);
                                tmp1 = (int)(tmp);
                                srecord.MinString = new String(tmp1+"");
                            }
                        } else {
                            // Non-fan sensors keep two decimals by scaling by 100 and truncating.
                            // Example: M=1, B=0, RExp=0, BExp=0 and raw 45 give "45.0".
                            double tmp = ((double)M*x + (double)B*Math.pow(10,BExp))*Math.pow(10,RExp);
                            int tmp1 = (int)(tmp*100);
                            srecord.valueString = new String(tmp1/100.0+"");
                            tmp = (double)M*ByteToInt(recordData,38,1) + (double)B*Math.pow(10,BExp);
                            tmp = tmp*Math.pow(10,RExp);
                            tmp1 = (int)(tmp*100);
                            srecord.MaxString = new String(tmp1/100.0+"");
                            
                            tmp = (double)M*ByteToInt(recordData,41,1) + (double)B*Math.pow(10,BExp);
                            tmp = tmp*Math.pow(10,RExp);
                            tmp1 = (int)(tmp*100);
                            srecord.MinString = new String(tmp1/100.0+"");
                        }
                        
                        // The factors are stored so the panels can convert later readings without
                        // reading the record again.
                        srecord.Linearization = linearization;
                        srecord.M = M;
                        srecord.B = B;
                        srecord.RExp = RExp;
                        srecord.BExp = BExp;

                        sRecords.addElement(srecord);
                    }// if (recordData[3] == 1)
                    // Moves to the record ID returned by the read; 65535 (0xFFFF) ends the walk.
                    System.arraycopy(nextRecordID, 0, RecordID, 0, 2);
                    retval = true;
                } else {
                    Message.setText(L.f("sensor.Get_SDR_Record__failed", args));
                }
                i ++;
            } while ((retval == true) && (ByteToInt(RecordID, 0, 2) != 65535) && (i < TotalEntries));
        }// if (ReserveSDR(ReserveID))
        // The message depends only on having reached the final record ID, not on retval; both
        // branches restore the default cursor.
        if (ByteToInt(RecordID, 0, 2) == 65535) {
            Message.setText(L.t("sensor.Get_SDR_Record_successful"));
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
            Message.setText(L.t("sensor.Get_SDR_Record_failed"));
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        return retval;
    }// private boolean GetSDRRecords()
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the desktop with fan, voltage, sensor, temperature and PSU frames, and a bottom
        // bar with the refresh period, refresh button, layout save and the two checkboxes.
        PSUPanel = new JPSUPanel();
        PSUFrame = new javax.swing.JInternalFrame();
        jDesktopPane1 = new javax.swing.JDesktopPane();
        FANFrame = new javax.swing.JInternalFrame();
        FANGroup = new javax.swing.JPanel();
        VOLFrame = new javax.swing.JInternalFrame();
        VOLGroup = new javax.swing.JPanel();
        SENSORFrame = new javax.swing.JInternalFrame();
        SENSORGroup = new javax.swing.JPanel();
        TEMPFrame = new javax.swing.JInternalFrame();
        TEMPGroup = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jRefreshLabel = new javax.swing.JLabel();
        jAutoTimer = new javax.swing.JComboBox();
        jTimerLabel = new javax.swing.JLabel();
        jManuRefresh = new javax.swing.JButton();
        jSaveLayout = new javax.swing.JButton();
        jHideItem = new javax.swing.JCheckBox();
        jHistoryItem = new javax.swing.JCheckBox();
        
        setLayout(new java.awt.BorderLayout());
        
        jDesktopPane1.setBorder(new javax.swing.border.EtchedBorder());
        FANFrame.setMaximizable(true);
        FANFrame.setTitle(L.t("sensor.Fans"));
        FANFrame.setIconifiable(true);
        FANFrame.setForeground(java.awt.Color.black);
        FANFrame.setResizable(true);
        FANFrame.setVisible(true);
        // Focus on a frame brings it in front of the others on the desktop.
        FANFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                FANFrameFocusGained(evt);
            }
        });
        FANFrame.getContentPane().add(FANGroup, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(FANFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        FANFrame.setBounds(0, 0, 380, 190);
        
        
        VOLFrame.setMaximizable(true);
        VOLFrame.setTitle(L.t("sensor.Voltages"));
        VOLFrame.setIconifiable(true);
        VOLFrame.setForeground(java.awt.Color.black);
        VOLFrame.setResizable(true);
        VOLFrame.setVisible(true);
        VOLFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                VOLFrameFocusGained(evt);
            }
        });
        VOLFrame.getContentPane().add(VOLGroup, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(VOLFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        VOLFrame.setBounds(380, 0, 250, 240);
        
        
        SENSORFrame.setMaximizable(true);
        SENSORFrame.setTitle(L.t("sensor.Sensors"));
        SENSORFrame.setIconifiable(true);
        SENSORFrame.setResizable(true);
        SENSORFrame.setVisible(true);
        SENSORFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                SENSORFrameFocusGained(evt);
            }
        });
        SENSORFrame.getContentPane().add(SENSORGroup, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(SENSORFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        SENSORFrame.setBounds(370, 250, 260, 150);
        
        
        TEMPFrame.setMaximizable(true);
        TEMPFrame.setTitle(L.t("sensor.Temperatures"));
        TEMPFrame.setIconifiable(true);
        TEMPFrame.setResizable(true);
        TEMPFrame.setVisible(true);
        TEMPFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                TEMPFrameFocusGained(evt);
            }
        });
        TEMPFrame.getContentPane().add(TEMPGroup, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(TEMPFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        TEMPFrame.setBounds(0, 190, 260, 210);
        
        
        // The desktop fills the center; the control bar goes south.
        add(jDesktopPane1, java.awt.BorderLayout.CENTER);
        
        jPanel8.setEnabled(false);
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jRefreshLabel.setText(L.t("sensor.Refresh_every"));
        jRefreshLabel.setForeground(java.awt.Color.black);
        // Refresh controls stay disabled until GetSensors finds entries.
        jRefreshLabel.setEnabled(false);
        jPanel1.add(jRefreshLabel);
        
        
        jAutoTimer.setPreferredSize(new java.awt.Dimension(50, 26));
        jAutoTimer.setEnabled(false);
        jAutoTimer.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jAutoTimerItemStateChanged(evt);
            }
        });
        
        jPanel1.add(jAutoTimer);
        
        
        jTimerLabel.setText(L.t("sensor.seconds"));
        jTimerLabel.setForeground(java.awt.Color.black);
        jTimerLabel.setEnabled(false);
        jPanel1.add(jTimerLabel);
        
        
        jManuRefresh.setText(L.t("sensor.Refresh_Now"));
        jManuRefresh.setEnabled(false);
        jManuRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jManuRefreshActionPerformed(evt);
            }
        });
        
        jPanel1.add(jManuRefresh);
        
        
        jPanel8.add(jPanel1);
        
        
        jSaveLayout.setText(L.t("sensor.Save_Layout"));
        jSaveLayout.setEnabled(false);
        jSaveLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveLayoutActionPerformed(evt);
            }
        });
        
        jPanel8.add(jSaveLayout);
        
        
        // Hide mode starts selected, so GetSensors hides inactive panels on the first load.
        jHideItem.setSelected(true);
        jHideItem.setText(L.t("sensor.Hide_inactive_item"));
        jHideItem.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jHideItemItemStateChanged(evt);
            }
        });
        
        jHistoryItem.setSelected(false);
        jHistoryItem.setText(L.t("sensor.Show_History"));
        jHistoryItem.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jHistoryItemItemStateChanged(evt);
            }
        });
        // The two checkboxes are stacked in a two-row grid.
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(2,1));
        temp.add(jHideItem);
        temp.add(jHistoryItem);
        jPanel8.add(temp);
        
        
        add(jPanel8, java.awt.BorderLayout.SOUTH);

        // The PSU frame is added last and is not made visible here; the constructor hides it and
        // GetSensors shows it.
        this.PSUFrame.getContentPane().add(this.PSUPanel, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(PSUFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        PSUFrame.setBounds(0, 280, 260, 332);
        PSUFrame.setMaximizable(true);
        PSUFrame.setTitle("PSUs");
        PSUFrame.setIconifiable(true);
        PSUFrame.setForeground(java.awt.Color.black);
        PSUFrame.setResizable(true);
        
    }//GEN-END:initComponents
    
    private void SENSORFrameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_SENSORFrameFocusGained
        SENSORFrame.moveToFront();
    }//GEN-LAST:event_SENSORFrameFocusGained
    
    private void TEMPFrameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_TEMPFrameFocusGained
        TEMPFrame.moveToFront();
    }//GEN-LAST:event_TEMPFrameFocusGained
    
    private void VOLFrameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_VOLFrameFocusGained
        VOLFrame.moveToFront();
    }//GEN-LAST:event_VOLFrameFocusGained
    
    private void FANFrameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_FANFrameFocusGained
        FANFrame.moveToFront();
    }//GEN-LAST:event_FANFrameFocusGained
    
    /**
     * Saves the string from getLayoutPosition for this host, in the format showFrame reads back.
     */
    private void jSaveLayoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jSaveLayoutActionPerformed
        String newTitle = this.getLayoutPosition();
        this.Devicefile.SaveLayoutToFile("IPMIView",this.hostname, newTitle);
        Message.setText(L.t("sensor.Layout_Configuration_saved"));
    }//GEN-LAST:event_jSaveLayoutActionPerformed
    
    /**
     * Builds "x,y,height,width,state" for the fan, voltage, temperature, sensor and PSU frames,
     * joined by '|'. getNormalBounds gives the restored geometry, so a maximized or iconified
     * frame saves its normal size; maximized is tested first, so a frame that is both reports "2".
     */
    private String getLayoutPosition() {
        String newTitle;
        Rectangle fn = this.FANFrame.getNormalBounds();
        String tmp;
        if(FANFrame.isMaximum()) {
            tmp= "2";
        } else if(FANFrame.isIcon()) {
            tmp= "1";
        } else {
            tmp= "0";
        }
        // Height is written before width, matching the order showFrame reads.
        newTitle=fn.x+","+fn.y+","+fn.height+","+fn.width+","+tmp;
        
        fn = this.VOLFrame.getNormalBounds();
        if(VOLFrame.isMaximum()) {
            tmp= "2";
        } else if(VOLFrame.isIcon()) {
            tmp= "1";
        } else {
            tmp= "0";
        }
        newTitle+="|"+fn.x+","+fn.y+","+fn.height+","+fn.width+","+tmp;
        
        fn = this.TEMPFrame.getNormalBounds();
        
        if(TEMPFrame.isMaximum()) {
            tmp= "2";
        } else if(TEMPFrame.isIcon()) {
            tmp= "1";
        } else {
            tmp= "0";
        }
        newTitle+="|"+fn.x+","+fn.y+","+fn.height+","+fn.width+","+tmp;
        
        fn = this.SENSORFrame.getNormalBounds();
        if (SENSORFrame.isMaximum()) {
            tmp= "2";
        } else if(SENSORFrame.isIcon()) {
            tmp= "1";
        } else {
            tmp= "0";
        }
        newTitle+="|"+fn.x+","+fn.y+","+fn.height+","+fn.width+","+tmp;
        
        fn = this.PSUFrame.getNormalBounds();
        if (PSUFrame.isMaximum()) {
            tmp= "2";
        } else if(PSUFrame.isIcon()) {
            tmp= "1";
        } else {
            tmp= "0";
        }
        newTitle+="|"+fn.x+","+fn.y+","+fn.height+","+fn.width+","+tmp;  
        
        return newTitle;
    }
    
    /**
     * Applies the hide setting to panels already created. Selected: panels showing "0.0" or "N/A"
     * (temperature), reading 7 (text temperature) or "N/A" (fan, voltage) are hidden and the
     * others shown; cleared: every hidden panel is shown again. Before the first load all sizes
     * are 0, so the loops do not touch the still-null arrays.
     */
    private void jHideItemItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jHideItemItemStateChanged
        int i;
        if (jHideItem.isSelected() == true) {
            for (i = 0; i < TempPanelSize; i ++) {
                if (TempPanel[i] != null) {
                    if (TempPanel[i].tempMeter.m_ShowString.compareTo("0.0") != 0 &&
                       ! "N/A".equals(TempPanel[i].tempMeter.m_ShowString))
                        TempPanel[i].setVisible(true);
                    else
                        TempPanel[i].setVisible(false);
                }
            }
            for (i = 0; i < textTempPanelSize; i++) {
                if (textTempPanel[i] == null) {
                    break;
                }
                // While the option stays selected, text-temperature panels are only hidden here,
                // not shown again.
                if(textTempPanel[i].reading == 7) {
                    textTempPanel[i].setVisible(false);
                }
            }
            for (i = 0; i < FanPanelSize; i ++) {
                if (FanPanel[i] != null) {
                    if (FanPanel[i].fanMeter.m_ShowString.compareTo("N/A") == 0) {
                        FanPanel[i].setVisible(false);
                    } else {
                        FanPanel[i].setVisible(true);
                    }
                }
            }
            for (i = 0; i < VolPanelSize; i ++) {
                if (VolPanel[i] != null) {
                    if (VolPanel[i].volMeter.m_ShowString.compareTo("N/A") == 0) {
                        VolPanel[i].setVisible(false);
                    } else {
                        VolPanel[i].setVisible(true);
                    }
                }
            }
        } else {
            for (i = 0; i < TempPanelSize; i ++) {
                if (TempPanel[i] != null && ! TempPanel[i].isVisible()) {
                    TempPanel[i].setVisible(true);
                }
            }
            for (i = 0; i < textTempPanelSize; i++) {
                if (textTempPanel[i] != null && ! textTempPanel[i].isVisible())
                    textTempPanel[i].setVisible(true)
                ;
            }
            for (i = 0; i < FanPanelSize; i ++) {
                if (FanPanel[i] != null && ! FanPanel[i].isVisible())
                    FanPanel[i].setVisible(true);
            }
            for (i = 0; i < VolPanelSize; i ++) {
                if (VolPanel[i] != null && ! VolPanel[i].isVisible())
                    VolPanel[i].setVisible(true);
            }
        }
    }//GEN-LAST:event_jHideItemItemStateChanged
    
    /**
     * Switches fan, voltage and temperature panels between history and meter display, then moves
     * each of those three frames one pixel right when showing history and one pixel left when
     * returning to meters, so each pair of toggles leaves them in place.
     */
    private void jHistoryItemItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jHistoryItemItemStateChanged
        int i;
        if (jHistoryItem.isSelected() == true) {
            for (i = 0; i < FanPanelSize; i ++) {
                if (FanPanel[i] != null) {
                    FanPanel[i].showHistory();
                    FanPanel[i].invalidate();
                }
            }
            for (i = 0; i < VolPanelSize; i ++) {
                if (VolPanel[i] != null) {
                    VolPanel[i].showHistory();
                    VolPanel[i].invalidate();
                }
            }
            for (i = 0; i < TempPanelSize; i ++) {
                if (TempPanel[i] != null) {
                    TempPanel[i].showHistory();
                    TempPanel[i].invalidate();
                }
            }
            Point pp = this.FANFrame.getLocation(); FANFrame.setLocation(pp.x+1, pp.y);
            pp = this.VOLFrame.getLocation(); VOLFrame.setLocation(pp.x+1, pp.y);
            pp = this.TEMPFrame.getLocation(); TEMPFrame.setLocation(pp.x+1, pp.y);
        } else {
            for (i = 0; i < FanPanelSize; i ++) {
                if (FanPanel[i] != null) {
                    FanPanel[i].showMeter();
                    FanPanel[i].invalidate();
                }
            }
            for (i = 0; i < VolPanelSize; i ++) {
                if (VolPanel[i] != null) {
                    VolPanel[i].showMeter();
                    VolPanel[i].invalidate();
                }
            }
            for (i = 0; i < TempPanelSize; i ++) {
                if (TempPanel[i] != null) {
                    TempPanel[i].showMeter();
                    TempPanel[i].invalidate();
                }
            }
            Point pp = this.FANFrame.getLocation(); FANFrame.setLocation(pp.x-1, pp.y);
            pp = this.VOLFrame.getLocation(); VOLFrame.setLocation(pp.x-1, pp.y);
            pp = this.TEMPFrame.getLocation(); TEMPFrame.setLocation(pp.x-1, pp.y);
        }
        this.validate();
        this.invalidate();
    }//GEN-LAST:event_jHistoryItemItemStateChanged
    
    /**
     * Replaces the auto-refresh schedule with the selected number of seconds, used both as the
     * first delay and as the period; ignored while refreshFlag is false. The old Timer is
     * cancelled and a new one created because a cancelled Timer cannot schedule further tasks.
     */
    public void jAutoTimerItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jAutoTimerItemStateChanged
        if(refreshFlag==false) return;
        
        // Combo entries are whole seconds; for example "45" schedules every 45000 ms.
        int tickSec = Integer.parseInt((String)jAutoTimer.getSelectedItem());
        
        TimerTask ttask = new TimerTask() {
            public void run() {
                new Thread() {
                    public void run() {
                        jManuRefresh.setEnabled(false);
                        RefreshSensors();
                        jManuRefresh.setEnabled(true);
                    }
                }.start();
            }
        };
        timer.cancel();
        timer = new Timer();
        timer.schedule(ttask, tickSec*1000, tickSec*1000);
    }//GEN-LAST:event_jAutoTimerItemStateChanged
    
    /**
     * Runs the refresh on a new thread so the network round trips do not block the event dispatch
     * thread, with the wait cursor shown meanwhile. If refreshFlag is false or a refresh is
     * already running, RefreshSensors returns at once.
     */
    private void jManuRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jManuRefreshActionPerformed
        new Thread() {
            public void run() {
                Cursor cur = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(cur);
                
                jManuRefresh.setEnabled(false);
                RefreshSensors();
                jManuRefresh.setEnabled(true);
                cur = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(cur);
            }
        }.start();
    }//GEN-LAST:event_jManuRefreshActionPerformed

    /**
     * Reads num bytes from startByte as a little-endian integer: the loop starts at the highest
     * byte and shifts left as it moves down. Example: {0x34, 0x12} gives 0x1234 = 4660, and {0xFF,
     * 0xFF} gives 65535. Up to 3 bytes the result is unsigned; with 4, the top bit lands in the
     * int sign bit.
     */
    private int ByteToInt( byte[] buf, int startByte, int num ){
        int result=0;

        for (int i=(num-1)+startByte; i>=startByte; i--) {
            result = (result << 8) + ((int)buf[i] & 0xff);
        }
        return result;
    }

    /**
     * Writes num into four bytes from startByte, low byte first, the inverse of ByteToInt with num
     * 4. Example: 0x01020304 becomes 04 03 02 01. buf needs at least startByte+4 elements.
     */
    private void IntToByte(byte[] buf,int startByte,int num) {
        buf[startByte+0] = (byte)(num);
        buf[startByte+1] = (byte)(num>>8);
        buf[startByte+2] = (byte)(num>>16);
        buf[startByte+3] = (byte)(num>>24);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPSUPanel PSUPanel;
    private javax.swing.JInternalFrame PSUFrame;
    private javax.swing.JDesktopPane jDesktopPane1;
    private javax.swing.JInternalFrame FANFrame;
    private javax.swing.JPanel FANGroup;
    private javax.swing.JInternalFrame VOLFrame;
    private javax.swing.JPanel VOLGroup;
    private javax.swing.JInternalFrame SENSORFrame;
    private javax.swing.JPanel SENSORGroup;
    private javax.swing.JInternalFrame TEMPFrame;
    private javax.swing.JPanel TEMPGroup;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jRefreshLabel;
    private javax.swing.JComboBox jAutoTimer;
    private javax.swing.JLabel jTimerLabel;
    private javax.swing.JButton jManuRefresh;
    private javax.swing.JButton jSaveLayout;
    private javax.swing.JCheckBox jHideItem;
    private javax.swing.JCheckBox jHistoryItem;
    // End of variables declaration//GEN-END:variables

    public static void main(String[] arg) {
        // Prints a fixed line to standard output; it does not create the panel.
        System.out.println("中文測試 abc test");
    }
}
