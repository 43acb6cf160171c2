/*
 * Finds the sensors of an IPMI device over UDP port 623 and shows them in four internal frames:
 * fans, voltages, temperatures and other sensors. After preset supplies the connection objects,
 * GetSensors reads the repository size, reserves the repository and walks its records from ID 0,
 * following each reply's next-record ID. It converts each raw reading with the record's M, B and
 * exponent factors and builds one panel per sensor; it does this once per instance. A
 * java.util.Timer and the Refresh Now button later run RefreshSensors on worker threads, which
 * re-read each placed panel's sensor and reuse the stored factors; refreshFlag gates these runs
 * and priorDone skips a pass while another is running. Frame bounds and states round-trip through
 * a '|' separated string that Save Layout writes and showFrame reads back.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Timer threads, manual-refresh threads and Swing event handlers all read the same panel arrays
 * and flags declared below.
 */
public class Sensors extends JPanel {

    /**
     * Set at the end of the first GetSensors call even when no entries were found, so every later
     * call only resets Session.Loading and returns.
     */
    boolean bLoaded = false;
    /**
     * False until setRefreshFlag(true); while false, RefreshSensors returns at once and interval
     * changes do not reschedule the timer.
     */
    boolean refreshFlag = false;
    /**
     * Cleared when a refresh pass starts and set again when it ends; a pass that finds it false
     * returns immediately, so a timer tick during a slow manual refresh is dropped, not queued.
     */
    boolean priorDone = true;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Null until preset runs; every request method builds and parses its packet through this
     * object, so preset must be called first.
     */
    RMCP rmcpPacket = null;
    /**
     * Refreshed from Session.SIP before every send, so it always holds the address of the latest
     * request.
     */
    String SIP;
    String hostname;
    JLabel Message;
    CSession Session;
    DeviceFile Devicefile;
    /**
     * The Session.Loading value captured when GetSensors starts; RefreshSensors writes it back
     * into Session.Loading for the length of a pass and -1 afterwards.
     */
    int TabId;
    UDPSocket udpSocket;
    /**
     * Entry count from Get SDR Repository Info; zero skips all panel building, and a nonzero value
     * also caps how many records one GetSDRRecords walk reads.
     */
    int TotalEntries = 0;
    /**
     * Replaced rather than reused when the interval changes, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    Timer timer;
    /**
     * SensorRecord objects from the most recent walk; emptied before each retry so a failed
     * partial walk leaves nothing behind.
     */
    Vector sRecords = new Vector(10);
    /**
     * Each panel array is filled from index 0 without gaps, so the loops elsewhere stop at the
     * first null; records beyond 20 of one kind (6 for the other-sensor panels) get no panel.
     */
    JFanPanel[] FanPanel = new JFanPanel[20];
    JVolPanel[] VolPanel = new JVolPanel[20];
    JTempPanel[] TempPanel = new JTempPanel[20];
    JSensorPanel[] SensorPanel = new JSensorPanel[6];

    // Variables declaration
    private JDesktopPane jDesktopPane1;
    private JInternalFrame FANFrame;
    private JPanel FANGroup;
    private JInternalFrame VOLFrame;
    private JPanel VOLGroup;
    private JInternalFrame SENSORFrame;
    private JPanel SENSORGroup;
    private JInternalFrame TEMPFrame;
    private JPanel TEMPGroup;
    private JPanel jPanel8;
    private JPanel jPanel1;
    private JLabel jRefreshLabel;
    private JComboBox jAutoTimer;
    private JLabel jTimerLabel;
    private JButton jManuRefresh;
    private JButton jSaveLayout;
    private JCheckBox jHideItem;
    private JCheckBox jHistoryItem;

    /**
     * Builds the widgets, hides all four frames until GetSensors fills them, and drops their frame
     * icons. The combo's listener is already attached, but setSelectedIndex(4) does not reschedule
     * anything because refreshFlag is still false; index 4 selects "60", matching the 60-second
     * timer scheduled here.
     */
    public Sensors() {
        initComponents();
        timer = new Timer();
        FANFrame.setVisible(false);
        VOLFrame.setVisible(false);
        TEMPFrame.setVisible(false);
        SENSORFrame.setVisible(false);
        FANFrame.setFrameIcon(null);
        VOLFrame.setFrameIcon(null);
        TEMPFrame.setFrameIcon(null);
        SENSORFrame.setFrameIcon(null);
        // Each tick starts its own thread so the network round trips run off the timer thread; the
        // button is toggled through invokeLater because Swing components belong to the event
        // dispatch thread.
        TimerTask doRefresh = new TimerTask() {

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
        // First tick comes 60000 ms after construction and then every 60000 ms; ticks do nothing
        // until refreshFlag is set.
        timer.schedule(doRefresh, 60000, 60000);
        // Choices are seconds; jAutoTimerItemStateChanged parses the selected string and
        // multiplies it by 1000.
        jAutoTimer.addItem("10");
        jAutoTimer.addItem("20");
        jAutoTimer.addItem("30");
        jAutoTimer.addItem("45");
        jAutoTimer.addItem("60");
        jAutoTimer.addItem("90");
        jAutoTimer.addItem("120");
        jAutoTimer.setSelectedIndex(4);
    }

    /**
     * Stores the host name, socket, session, status label and device file that showFrame,
     * GetSensors and every refresh dereference, then creates the packet handler for this session.
     */
    public void preset(String host, UDPSocket udp, CSession cs, JLabel m, DeviceFile df) {
        // Initializations
        hostname = host;
        Session = cs;
        Message = m;
        udpSocket = udp;
        Devicefile = df;
        // Create the RMCP packet handler for this session
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);
    }

    /**
     * Swaps the label that every request method writes its progress and result text to.
     */
    public void setXMessgage(JLabel m) {
        Message = m;
    }

    /**
     * Gates every refresh pass and decides whether a change of the interval combo reschedules the
     * timer.
     */
    public void setRefreshFlag(boolean flag) {
        refreshFlag = flag;
    }

    /**
     * Restores frame layout from the host's saved device entry. The string holds four groups in
     * the order fan, voltage, temperature, sensor, separated by '|', each "x,y,height,width,state"
     * with height before width, as jSaveLayoutActionPerformed writes it. State "1" iconifies, "2"
     * maximizes, anything else restores; for example a first group "0,0,190,380,0" puts FANFrame
     * at 0,0, 380 wide and 190 high, in normal state.
     */
    public void showFrame() {
        Rectangle rec = new Rectangle();
        int i, j;
        String posStrS;
        String posStrL;
        String invtStr;

        posStrS = "";
        // A device entry without an element at index 3 falls back to the empty string, which skips
        // parsing and keeps the default bounds from initComponents.
        try {
            posStrL = (String) Devicefile.getDevice(hostname).get(3);
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            posStrL = posStrS;
        }
        // Parsing expects all four groups with every separator present; a missing comma or bar
        // makes indexOf return -1 and substring or parseInt throw.
        if (posStrL.length() > 0) {
            // Throughout, i marks the last separator consumed and j the next one; each field is
            // the text strictly between them.
            i = posStrL.indexOf(',');
            rec.x = Integer.parseInt(posStrL.substring(0, i));
            j = posStrL.indexOf(',', i + 1);
            rec.y = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;

            j = posStrL.indexOf(',', i + 1);
            rec.height = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.width = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf('|', i + 1);
            // rec is reused for all four frames; setBounds reads its fields at call time, so later
            // changes to rec do not move this frame.
            FANFrame.setBounds(rec);
            invtStr = posStrL.substring(i + 1, j);
            // A vetoed state change is swallowed and the frame just keeps its current state.
            if (invtStr.compareTo("1") == 0) {
                try {
                    FANFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else if (invtStr.compareTo("2") == 0) {
                try {
                    FANFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                    // Both flags are cleared so a frame left maximized or iconified earlier comes
                    // back at the bounds just set.
                    FANFrame.setMaximum(false);
                    FANFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            // for VolFrame
            i = j;
            // Same five fields for the voltage frame, starting just after the '|' that closed the
            // fan group.
            j = posStrL.indexOf(',', i + 1);
            rec.x = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.y = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.height = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.width = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf('|', i + 1);
            VOLFrame.setBounds(rec);
            invtStr = posStrL.substring(i + 1, j);
            if (invtStr.compareTo("1") == 0) {
                try {
                    VOLFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else if (invtStr.compareTo("2") == 0) {
                try {
                    VOLFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                    VOLFrame.setMaximum(false);
                    VOLFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            // for TempFrame
            i = j;
            // Same five fields for the temperature frame.
            j = posStrL.indexOf(',', i + 1);
            rec.x = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.y = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.height = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.width = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf('|', i + 1);
            TEMPFrame.setBounds(rec);
            invtStr = posStrL.substring(i + 1, j);
            if (invtStr.compareTo("1") == 0) {
                try {
                    TEMPFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else if (invtStr.compareTo("2") == 0) {
                try {
                    TEMPFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                    TEMPFrame.setMaximum(false);
                    TEMPFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
            // for SENSORFrame
            i = j;
            // Same fields for the other-sensor frame.
            j = posStrL.indexOf(',', i + 1);
            rec.x = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.y = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.height = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            j = posStrL.indexOf(',', i + 1);
            rec.width = Integer.parseInt(posStrL.substring(i + 1, j));
            i = j;
            SENSORFrame.setBounds(rec);
            // The last group has no closing '|', so its state runs to the end of the string.
            invtStr = posStrL.substring(i + 1, posStrL.length());
            if (invtStr.compareTo("1") == 0) {
                try {
                    SENSORFrame.setIcon(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else if (invtStr.compareTo("2") == 0) {
                try {
                    SENSORFrame.setMaximum(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            } else {
                try {
                    SENSORFrame.setMaximum(false);
                    SENSORFrame.setIcon(false);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
        }
        repaint();
    }

    /**
     * Sends Get SDR Repository Info. On completion code 0 it advances the session sequence and
     * reads TotalEntries from the first two bytes of reply element 1, little-endian, so {0x2A,
     * 0x00} gives 42. On any failure TotalEntries keeps its earlier value (0 on a fresh instance)
     * and false comes back; GetSensors ignores the return and tests TotalEntries instead.
     */
    private boolean GetSDRRepoInfo() {
        boolean iReturn = false;
        // Every request in this class starts its parameter vector with this sequence byte, the
        // session sequence and the session ID; the SDR and sensor calls append their own fields
        // after these three.
        byte[] ARequestSeq = {
            0
        };
        byte[] ARMCPPkt = new byte[256];
        int[] ARMCPPktLen = new int[1];
        Vector ARegParam = new Vector(1);

        // lockout is paired with releaselock on every path of this method; the session sequence is
        // put into the packet and, on success, advanced between the two calls.
        Session.lockout();
        // Set the data fields of the IPMI REQUEST message
        ARegParam.addElement(ARequestSeq);
        ARegParam.addElement(Session.SessionSeq);
        ARegParam.addElement(Session.SessionID);

        SIP = Session.SIP;
        Message.setText("Getting SDR Repository Info");
        // RMCPSetup fills ARMCPPkt and returns its length through the one-element ARMCPPktLen
        // array, which SendPacket then uses.
        rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 32, (byte) 0, ARegParam, Session, ARMCPPkt, ARMCPPktLen);
        // Send the Get SDR Repository Info request
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, ARMCPPkt, ARMCPPktLen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                // The session sequence moves forward only after a reply with completion code 0; a
                // failed request leaves it unchanged.
                Session.IncreaseSessionSeq();
                Message.setText("Get SDR Repository Info succeeded");
                TotalEntries = ByteToInt((byte[]) rmcpPacket.retValue.get(1), 0, 2);
                iReturn = true;
            } else {
                Message.setText("Get SDR Repository Info failed");
            }
        } else {
            Message.setText("Get SDR Repository Info failed");
        }
        Session.releaselock();
        return iReturn;
    }

    /**
     * Loads the sensor list once: repository info, then a full record walk with retries, then one
     * panel per supported record type, then visibility rules and the refresh controls. It always
     * ends by writing -1 into Session.Loading.
     */
    public void GetSensors() {
        if (bLoaded) {
            Session.Loading = -1;
            return;
        }
        // Kept so RefreshSensors can mark the same value in Session.Loading while it works.
        TabId = Session.Loading;
        //*********************************************************************************
        // Get the SDR Repository Info
        //*********************************************************************************
        GetSDRRepoInfo();

        //**********************************************************************************
        // Now, write code for updating TempPanel, VolPanel and FanPanel objects
        //**********************************************************************************
        if (TotalEntries > 0) {
            // Starts the walk from an empty list; the retry loop below empties it again after each
            // failed pass.
            sRecords.removeAllElements();
            int v, t;

            // Retries from scratch until one full pass succeeds, discarding the partial list each
            // time, at most as many times as the socket resends a packet; a device that keeps
            // failing leaves the list empty.
            int tries = 0;
            while (!GetSDRRecords()) {
                sRecords.removeAllElements();
                if (tries++ >= udpSocket.getRetryTime()) {
                    break;
                }
            }
            // t, v, f and s are the next free slot in the temperature, voltage, fan and
            // other-sensor arrays, and end as the count of panels of each kind.
            v = 0;
            t = 0;
            int f = 0;
            // Clear the existing panels
            TEMPGroup.removeAll();
            VOLGroup.removeAll();
            FANGroup.removeAll();
            SENSORGroup.removeAll();
            int s = 0;
            // Add the current panels back
            for (int i = 0; i < sRecords.size(); i++) {
                SensorRecord xRecord = (SensorRecord) sRecords.get(i);
                //add the Temperature Panel
                if (xRecord.SensorType == 0x01 && t < TempPanel.length) {
                    TempPanel[t] = new JTempPanel(xRecord.SensorNumber, xRecord.M, xRecord.B, xRecord.RExp, xRecord.BExp);
                    TempPanel[t].init(xRecord.SensorName, xRecord.Reading,
                            xRecord.Maximum, xRecord.valueString, xRecord.MaxString);
                    TEMPGroup.add(TempPanel[t]);
                    t++;
                }
                //add the Voltage Panel
                if (xRecord.SensorType == 0x02 && v < VolPanel.length) {
                    VolPanel[v] = new JVolPanel(xRecord.SensorNumber, xRecord.M, xRecord.B, xRecord.RExp, xRecord.BExp);
                    // A voltage raw reading of 0 replaces the converted text with "N/A"; maximum
                    // and minimum strings are passed as converted.
                    if (xRecord.Reading == 0) {
                        xRecord.valueString = new String("N/A");
                    }
                    VolPanel[v].init(xRecord.SensorName, xRecord.Reading, xRecord.Maximum,
                            xRecord.Minimum, xRecord.valueString, xRecord.MaxString, xRecord.MinString);
                    VOLGroup.add(VolPanel[v]);
                    v++;
                }
                //add the Fan Panel
                if (xRecord.SensorType == 0x04 && f < FanPanel.length) {
                    FanPanel[f] = new JFanPanel(xRecord.SensorNumber, xRecord.M, xRecord.B,
                            xRecord.RExp, xRecord.BExp, xRecord.Linearization,
                            this.Session);
                    // A fan raw reading of 0 becomes -1 and shows "N/A"; a raw byte 0xFF is
                    // already -1 as a signed byte, so it also shows "N/A".
                    if (xRecord.Reading == 0) {
                        xRecord.Reading = -1;
                    }
                    if (xRecord.Reading == -1) {
                        xRecord.valueString = new String("N/A");
                    }
                    FanPanel[f].init(xRecord.SensorName, xRecord.Reading,
                            xRecord.Minimum, xRecord.valueString, xRecord.MinString);
                    FANGroup.add(FanPanel[f]);
                    f++;
                }
                // Types 0x05 and 0x08 go to the generic panel, which also receives the socket,
                // session and label; its reading is byte 2 of the Get Sensor Reading reply, as
                // chosen in GetSDRRecords.
                if ((xRecord.SensorType == 0x05 || xRecord.SensorType == 0x08) && s < SensorPanel.length) {
                    SensorPanel[s] = new JSensorPanel(xRecord.SensorNumber, xRecord.SensorType);
                    SensorPanel[s].init(udpSocket, Session, Message, xRecord.Reading);
                    SENSORGroup.add(SensorPanel[s]);
                    s++;
                }
            }
            repaint();
            this.grabFocus();
            // We will hide some panels.
            if (jHideItem.isSelected()) {
                int i = 0;
                while (i < 20 && TempPanel[i] != null) {
                    if (TempPanel[i].tempMeter.m_ShowString.compareTo("0.0") == 0) {
                        TempPanel[i].setVisible(false);
                    }
                    i++;
                }
                i = 0;
                while (i < 20 && FanPanel[i] != null) {
                    if (FanPanel[i].fanMeter.m_ShowString.compareTo("N/A") == 0) {
                        FanPanel[i].setVisible(false);
                    }
                    i++;
                }
                i = 0;
                while (i < 20 && VolPanel[i] != null) {
                    if (VolPanel[i].volMeter.m_ShowString.compareTo("N/A") == 0) {
                        VolPanel[i].setVisible(false);
                    }
                    i++;
                }

            } else {
                int i = 0;
                while (i < 20 && TempPanel[i] != null) {
                    TempPanel[i].setVisible(true);
                    i++;
                }
                i = 0;
                while (i < 20 && FanPanel[i] != null) {
                    FanPanel[i].setVisible(true);
                    i++;
                }
                i = 0;
                while (i < 20 && VolPanel[i] != null) {
                    VolPanel[i].setVisible(true);
                    i++;
                }
            }
            // Fan, voltage and temperature frames are shown even when empty; the other-sensor
            // frame only when at least one such panel was made.
            FANFrame.setVisible(true);
            VOLFrame.setVisible(true);
            TEMPFrame.setVisible(true);
            if (s > 0) {
                SENSORFrame.setVisible(true);
            } else {
                SENSORFrame.setVisible(false);
            }
            // Enable the Refresh Button
            jRefreshLabel.setEnabled(true);
            jTimerLabel.setEnabled(true);
            jAutoTimer.setEnabled(true);
            jManuRefresh.setEnabled(true);
            jSaveLayout.setEnabled(true);
        }
        // Set even when TotalEntries was 0, so a device that failed here is not queried again by
        // later calls.
        bLoaded = true;
        Session.Loading = -1;
    }

    /**
     * Re-reads every placed sensor and updates its panel with the same scaling used at load time.
     * It skips the pass when refresh is off or when a previous pass has not finished. A failed
     * read counts as a raw reading of 0.
     */
    public void RefreshSensors() {
        // One buffer serves every sensor in the pass; after a failed read only byte 0 (byte 2 for
        // generic panels) is reset, and the other bytes keep earlier contents.
        byte[] SensorReading = new byte[256];
        int i, x, m, b, rExp, bExp;
        double rResult;
        String valueString;

        if (!refreshFlag) {
            return;
        }
        if (!priorDone) {
            return;
        }
        // Session.Loading holds TabId for the length of the pass and returns to -1 at the end.
        Session.Loading = TabId;
        priorDone = false;
        Message.setText("Refreshing sensors' status");

        i = 0;
        while (i < 20 && FanPanel[i] != null) {
            if (!GetSensor(FanPanel[i].SensorNumber, SensorReading))
                SensorReading[0] = 0;

            m = FanPanel[i].M;
            b = FanPanel[i].B;
            rExp = FanPanel[i].RExp;
            bExp = FanPanel[i].BExp;
            // Conversion is (M × raw + B × 10^BExp) × 10^RExp with raw read as unsigned; for
            // example M 60, B 0, RExp 0 and raw 50 give 3000.
            rResult = (m * (double) ByteToInt(SensorReading, 0, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp);

            // Linearization 7 takes the reciprocal: a converted value of 0.0002 becomes 5000;
            // other values are just truncated to int.
            if (FanPanel[i].Linearization == 0x07) {
                x = (int) (1 / rResult);
            } else {
                x = (int) rResult;
            }

            valueString = new String(String.valueOf(x));
            // A raw byte of 0 or 0xFF (signed -1) both end as -1, so either shows "N/A" on the fan
            // panel.
            if (SensorReading[0] == 0) {
                SensorReading[0] = -1;
            }
            if (SensorReading[0] == -1) {
                valueString = "N/A";
            }
            FanPanel[i].updateValue(SensorReading[0], valueString);
            i++;
        }

        i = 0;
        while (i < 20 && VolPanel[i] != null) {
            if (!GetSensor(VolPanel[i].SensorNumber, SensorReading))
                SensorReading[0] = 0;
            m = VolPanel[i].M;
            b = VolPanel[i].B;
            rExp = VolPanel[i].RExp;
            bExp = VolPanel[i].BExp;
            x = ByteToInt(SensorReading, 0, 1);
            // Scaling by 100 and then truncating keeps two decimals: M 2, B 0, RExp -2 and raw 150
            // give 300, which shows as "3.0"; 12.345 would show as "12.34".
            rResult = (m * x + b * Math.pow(10, bExp)) * Math.pow(10, rExp) * 100;
            // A raw reading of 0 or 255 means no valid value
            if (x == 0 || x == 255) {
                valueString = new String("N/A");
                // The panel receives a reading of 0 for both invalid raw values.
                SensorReading[0] = 0;
            } else {
                valueString = new String(String.valueOf((double) (int) rResult / 100));
            }
            VolPanel[i].updateValue(SensorReading[0], valueString);
            i++;
        }

        i = 0;
        while (i < 20 && TempPanel[i] != null) {
            if (!GetSensor(TempPanel[i].SensorNumber, SensorReading))
                SensorReading[0] = 0;
            m = TempPanel[i].M;
            b = TempPanel[i].B;
            rExp = TempPanel[i].RExp;
            bExp = TempPanel[i].BExp;
            // Same two-decimal truncation as voltages but with no "N/A" case; a failed read with B
            // 0 shows "0.0", which is the text the hide option looks for.
            rResult = (m * (double) ByteToInt(SensorReading, 0, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp) * 100;
            x = (int) rResult;
            valueString = new String(String.valueOf((double) x / 100));
            TempPanel[i].updateValue(SensorReading[0], valueString);
            i++;
        }
        i = 0;
        // Generic panels take byte 2 of the reply, so a failed read resets byte 2 instead of byte
        // 0.
        while (i < 6 && SensorPanel[i] != null) {
            if (!GetSensor(SensorPanel[i].SensorNumber, SensorReading))
                SensorReading[2] = 0;
            SensorPanel[i].updateValue(SensorReading[2]);
            i++;
        }

        Message.setText("Refreshing sensors' status completed ");
        // priorDone is set again only after every panel has been read, which lets the next tick or
        // button press run.
        priorDone = true;
        Session.Loading = -1;
        repaint();
    }

    /**
     * Sends Get Sensor Reading for one sensor number. On completion code 0 it advances the session
     * sequence, copies reply element 0 into sensorReading (capped at the shorter of the two
     * arrays) and returns true. On failure the buffer is untouched, so callers zero the bytes they
     * read themselves.
     */
    private boolean GetSensor(int iSensorNumber, byte[] sensorReading) {
        boolean iReturn = false;

        byte[] ARequestSeq = {
            0
        };
        byte[] ARMCPPkt = new byte[256];
        byte[] sNumber = new byte[1];
        int[] ARMCPPktLen = new int[1];
        Vector ARegParam = new Vector(1);

        Session.lockout();
        // Set the data fields of the IPMI REQUEST message
        ARegParam.removeAllElements();
        ARegParam.addElement(ARequestSeq);
        ARegParam.addElement(Session.SessionSeq);
        ARegParam.addElement(Session.SessionID);
        // The cast keeps the low 8 bits, so 200 is stored as byte -56 and still goes out as 0xC8.
        sNumber[0] = (byte) iSensorNumber;
        ARegParam.addElement(sNumber);

        SIP = Session.SIP;
        Message.setText("Getting status of sensor number: " + iSensorNumber);
        rmcpPacket.RMCPSetup((byte) 7, (byte) 16, (byte) 45, (byte) 0, ARegParam, Session, ARMCPPkt, ARMCPPktLen);
        // Send the Get Sensor Reading request
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, ARMCPPkt, ARMCPPktLen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                iReturn = true;
                Session.IncreaseSessionSeq();
                byte[] tempBuffer = (byte[]) rmcpPacket.retValue.get(0);
                System.arraycopy(tempBuffer, 0, sensorReading, 0, Math.min(tempBuffer.length, sensorReading.length));
            }
        }
        Session.releaselock();
        return iReturn;
    }

    /**
     * Reads one part of one repository record: sdrResID carries the reservation, sdrRecordID the
     * record, rPosition the starting offset. On success it fills nextRecID from the first two
     * bytes of reply element 0, copies reply element 1 into Record and sets iDataLength[0] to the
     * number of bytes copied, which the caller uses as the offset of the next partial read.
     */
    private boolean GetSDRRecord(byte[] sdrResID, byte[] sdrRecordID,
            byte[] nextRecID, byte[] rPosition,
            byte[] Record, int[] iDataLength) {
        boolean iReturn = false;

        byte[] ARequestSeq = {
            0
        };
        byte[] bytesToRead = {
            -1
        };

        byte[] ARMCPPkt = new byte[256];
        int[] ARMCPPktLen = new int[1];
        Vector ARegParam = new Vector(1);

        Session.lockout();
        // Set the data fields of the IPMI REQUEST message
        ARegParam.removeAllElements();
        ARegParam.addElement(ARequestSeq);
        ARegParam.addElement(Session.SessionSeq);
        ARegParam.addElement(Session.SessionID);

        // Record-specific fields follow the three common ones in this order: reservation ID,
        // record ID, offset, read count.
        ARegParam.addElement(sdrResID);
        ARegParam.addElement(sdrRecordID);
        ARegParam.addElement(rPosition);
        ARegParam.addElement(bytesToRead);

        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 35, (byte) 0, ARegParam, Session, ARMCPPkt, ARMCPPktLen);
        // Send the Get SDR request
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, ARMCPPkt, ARMCPPktLen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                iReturn = true;
                Session.IncreaseSessionSeq();
                byte[] tempBuffer, tempBuffer1;
                tempBuffer1 = (byte[]) rmcpPacket.retValue.get(0);
                System.arraycopy(tempBuffer1, 0, nextRecID, 0, 2);
                tempBuffer = (byte[]) rmcpPacket.retValue.get(1);
                // The copy is capped by the caller's buffer (128 bytes in GetSDRRecords), and
                // iDataLength reports the capped count, not the reply length.
                int copyLength = Math.min(tempBuffer.length, Record.length);
                System.arraycopy(tempBuffer, 0, Record, 0, copyLength);
                iDataLength[0] = copyLength;
            }
        }
        Session.releaselock();
        return iReturn;
    }

    /**
     * Gets a reservation for the repository walk: on completion code 0 the first two bytes of
     * reply element 0 are copied into sdrResID, which every Get SDR request of the walk then
     * carries. On failure sdrResID stays as passed and false is returned.
     */
    private boolean ReserveSDR(byte[] sdrResID) {
        boolean iReturn = false;

        byte[] ARequestSeq = {
            0
        };

        byte[] ARMCPPkt = new byte[256];
        int[] ARMCPPktLen = new int[1];
        Vector ARegParam = new Vector(1);

        Session.lockout();
        // Set the data fields of the IPMI REQUEST message
        ARegParam.removeAllElements();
        ARegParam.addElement(ARequestSeq);
        ARegParam.addElement(Session.SessionSeq);
        ARegParam.addElement(Session.SessionID);

        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 34, (byte) 0, ARegParam, Session, ARMCPPkt, ARMCPPktLen);
        // Send the Reserve SDR Repository request
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, ARMCPPkt, ARMCPPktLen[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
                iReturn = true;
                Session.IncreaseSessionSeq();

                byte[] tempBuffer;
                tempBuffer = (byte[]) rmcpPacket.retValue.get(0);
                System.arraycopy(tempBuffer, 0, sdrResID, 0, 2);
            }
        }
        Session.releaselock();
        return iReturn;
    }

    /**
     * Walks the repository: reserve, then read records starting at ID 0x0000, each read supplying
     * the next ID. For each record whose byte 3 is 1 it reads the live value, fetches the rest of
     * the record if the first read was short, decodes name and conversion factors, and appends a
     * SensorRecord. It returns true only when the last read succeeded; GetSensors repeats the
     * whole walk on false.
     */
    private boolean GetSDRRecords() {
        boolean iReturn = false;
        byte[] sdrResID = {
            0, 0
        };
        byte[] sdrRecordID = {
            0, 0
        };
        byte[] nextRecID = {
            0, 0
        };
        byte[] rPosition = {
            0
        };
        // Record collects one whole record of up to 128 bytes, Record2 takes continuation chunks,
        // and nRead receives the sensor reading reply.
        byte[] Record = new byte[128];
        byte[] Record2 = new byte[128];
        byte[] nRead = new byte[128];
        int[] iDataLength = new int[1];
        int[] iDataLength2 = new int[1];
        int i = 0;
        // J counts record bytes still missing, x holds converted integers, and a is the unsigned
        // current raw reading.
        int J = 9;
        int[] x = new int[5];
        double a = 0;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        sdrRecordID[0] = (byte) 0x00;
        sdrRecordID[1] = (byte) 0x00;
        i = 0;
        // Without a reservation no record is read and the method returns false.
        if (ReserveSDR(sdrResID)) {
            do {

                iReturn = false;
                //Set the value of rPosition
                Message.setText("Getting SDR Record: " + i);
                // Each record is first read from offset 0; continuation reads move the offset
                // forward.
                rPosition[0] = (byte) 0;
                if (GetSDRRecord(sdrResID, sdrRecordID, nextRecID, rPosition, Record, iDataLength)) {
                    SensorRecord xRecord = new SensorRecord();
                    Message.setText("Get SDR Record: " + i + " succeeded");
                    // Records whose byte 3 is not 1 are skipped, but their next-record ID is still
                    // followed below.
                    if (Record[3] == (byte) 1) {
                        // Byte 7 gives the sensor number (unsigned) and byte 12 the sensor type
                        // used to pick a panel.
                        xRecord.SensorNumber = Record[7] & 0xff;
                        xRecord.SensorType = ByteToInt(Record, 12, 1);
                        //Get the value from the sensor
                        if (!GetSensor(xRecord.SensorNumber, nRead))
                            nRead[0] = nRead[2] = 0;
                        // The converted value always uses unsigned byte 0 of the reply, whatever
                        // the sensor type.
                        a = ByteToInt(nRead, 0, 1);

                        // Generic types keep byte 2 as their panel reading; all others keep byte
                        // 0, stored as a signed byte.
                        if (xRecord.SensorType != 0x05 && xRecord.SensorType != 0x08) {
                            xRecord.Reading = nRead[0];
                        } else {
                            xRecord.Reading = nRead[2];
                        }
                        // Bytes of the record still to be read (5-byte header plus Record[4] body bytes)
                        J = Record[4] + 5 - iDataLength[0];
                        // Example: byte 4 of 59 means 64 bytes in all; a first read of 32 leaves J
                        // 32, and a continuation at offset 32 that returns 32 brings J to 0.
                        while (J > 0) {
                            rPosition[0] = (byte) iDataLength[0];
                            if (!GetSDRRecord(sdrResID, sdrRecordID, nextRecID, rPosition, Record2, iDataLength2)) {
                                Message.setText("Get SDR Record: " + i + " failed");
                                break;
                            }
                            // A zero-length chunk would never lower J, and a chunk past 128 bytes
                            // would overflow Record, so both end the loop; whatever was collected
                            // is still parsed below.
                            if (iDataLength2[0] <= 0 || iDataLength[0] + iDataLength2[0] > Record.length) {
                                Message.setText("Get SDR Record: " + i + " failed");
                                break;
                            }
                            System.arraycopy(Record2, 0, Record, iDataLength[0], iDataLength2[0]);
                            iDataLength[0] += iDataLength2[0];
                            J -= iDataLength2[0];
                        }
                        //getting the Sensor Name
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        // The name length is the low five bits of byte 47 (0 to 31) and its text
                        // starts at byte 48; toString decodes it with the platform default
                        // charset.
                        buf.write(Record, 48, Record[47] & 0x1f);
                        xRecord.SensorName = buf.toString();
                        // The raw maximum and minimum bytes are kept signed here, while the
                        // converted strings below read them as unsigned.
                        xRecord.Maximum = Record[32];
                        xRecord.Minimum = Record[33];
                        // The linearization code is the low seven bits of byte 23.
                        int Linearization = Record[23] & 0x7f;
                        // M is a 10-bit two's complement value: low 8 bits from byte 24, top two
                        // bits from bits 7 and 6 of byte 25 (& 0xc0 gives 0, 64, 128 or 192, times
                        // 4 gives 0, 256, 512 or 768). Byte 25 0xC0 and byte 24 0xFE give 1022,
                        // which becomes -(512 - 510) = -2.
                        int m = (Record[25] & 0xc0) * 4 + ((Record[24]) & 0xff);
                        if (m >= 512) {
                            m = -(512 - (m & 0x1ff));
                        }
                        // B is decoded the same way from bytes 26 and 27.
                        int b = (Record[27] & 0xc0) * 4 + ((Record[26]) & 0xff);
                        if (b >= 512) {
                            b = -(512 - (b & 0x1ff));
                        }
                        // RExp is the upper nibble of byte 29 and BExp the lower, each a 4-bit
                        // two's complement value: byte 29 0xE1 gives RExp 14, which becomes -(8 -
                        // 6) = -2, and BExp 1.
                        int rExp = (Record[29] & 0xf0) >> 4;
                        if (rExp >= 8) {
                            rExp = -(8 - (rExp & 0x07));
                        }
                        int bExp = ((Record[29]) & 0x0f);
                        if (bExp >= 8) {
                            bExp = -(8 - (bExp & 0x07));
                        }
                        // Fans get whole numbers, reciprocal when linearization is 7; all other
                        // types get two decimals by the same times-100 truncation RefreshSensors
                        // uses.
                        if (xRecord.SensorType == 0x04) {
                            if (Linearization == 7) {
                                x[0] = (int) (1 / (((double) m * a + b * Math.pow(10, bExp)) * Math.pow(10, rExp)));
                                xRecord.valueString = new String(x[0] + "");
                                x[1] = (int) (1 / (((double) m * (double) ByteToInt(Record, 32, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp)));
                                xRecord.MaxString = new String(x[1] + "");
                                x[2] = (int) (1 / (((double) m * (double) ByteToInt(Record, 33, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp)));
                                xRecord.MinString = new String(x[2] + "");
                            } else {
                                x[0] = (int) (((double) m * a + b * Math.pow(10, bExp)) * Math.pow(10, rExp));
                                xRecord.valueString = new String(x[0] + "");
                                x[1] = (int) (((double) m * (double) ByteToInt(Record, 32, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp));
                                xRecord.MaxString = new String(x[1] + "");
                                x[2] = (int) (((double) m * (double) ByteToInt(Record, 33, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp));
                                xRecord.MinString = new String(x[2] + "");
                            }
                        } else {
                            // Example: M 5, raw 100, B 0, RExp -2 give 5.0, times 100 is 500,
                            // shown as "5.0".
                            x[0] = (int) (((double) m * a + b * Math.pow(10, bExp)) * Math.pow(10, rExp) * 100);
                            xRecord.valueString = new String((double) x[0] / 100 + "");
                            // The same formula split into parts for the maximum; m times the raw
                            // byte is exact in int arithmetic since m stays within ±512 and the
                            // byte within 0 to 255.
                            int mVal = m * ByteToInt(Record, 32, 1);
                            double bVal = b * Math.pow(10, bExp);
                            double rVal = Math.pow(10, rExp);
                            x[1] = (int) ((mVal + bVal) * rVal * 100);
                            xRecord.MaxString = new String((double) x[1] / 100 + "");
                            x[2] = (int) (((double) m * (double) ByteToInt(Record, 33, 1) + b * Math.pow(10, bExp)) * Math.pow(10, rExp) * 100);
                            xRecord.MinString = new String((double) x[2] / 100 + "");
                        }
                        // The factors are stored so panels can redo the conversion on every
                        // refresh without reading the record again.
                        xRecord.Linearization = Linearization;
                        xRecord.M = m;
                        xRecord.B = b;
                        xRecord.RExp = rExp;
                        xRecord.BExp = bExp;
                        sRecords.addElement(xRecord);
                    }
                    // The next ID is taken only after a successful read, so a failure leaves
                    // sdrRecordID on the record that failed.
                    System.arraycopy(nextRecID, 0, sdrRecordID, 0, 2);
                    iReturn = true;
                } else {
                    Message.setText("Get SDR Record: " + i + " failed");
                }
                // The loop continues while the last read succeeded, the next ID is not 0xffff and
                // fewer than TotalEntries reads have been tried.
                i++;
            } while (iReturn && (ByteToInt(sdrRecordID, 0, 2) != 0xffff) && (i < TotalEntries));
        }
        // The success message depends only on having reached next ID 0xffff; a walk that stopped
        // at the TotalEntries limit shows the failure text while still returning true.
        if (ByteToInt(sdrRecordID, 0, 2) == 0xffff) {
            Message.setText("Get SDR Record is successful");
        } else {
            Message.setText("Get SDR Record is failed");
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return iReturn;
    }

    /**
     * Builds a desktop pane with four internal frames at fixed default bounds (fans at 0,0
     * 380×190, voltages at 380,0 250×240, sensors at 370,250 260×150, temperatures at 0,190
     * 260×210) and a bottom bar with the refresh controls, Save Layout and two check boxes.
     * Refresh controls start disabled, and each listener forwards to a handler method below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jDesktopPane1 = new JDesktopPane();
        FANFrame = new JInternalFrame();
        FANGroup = new JPanel();
        VOLFrame = new JInternalFrame();
        VOLGroup = new JPanel();
        SENSORFrame = new JInternalFrame();
        SENSORGroup = new JPanel();
        TEMPFrame = new JInternalFrame();
        TEMPGroup = new JPanel();
        jPanel8 = new JPanel();
        jPanel1 = new JPanel();
        jRefreshLabel = new JLabel();
        jAutoTimer = new JComboBox();
        jTimerLabel = new JLabel();
        jManuRefresh = new JButton();
        jSaveLayout = new JButton();
        jHideItem = new JCheckBox();
        jHistoryItem = new JCheckBox();

        setLayout(new BorderLayout());

        jDesktopPane1.setBorder(new EtchedBorder());
        FANFrame.setMaximizable(true);

        FANFrame.setTitle("Fans");
        FANFrame.setIconifiable(true);
        FANFrame.setForeground(Color.black);
        FANFrame.setResizable(true);
        FANFrame.setVisible(true);

        // Gaining focus raises the frame above its siblings in the desktop pane.
        FANFrame.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                FANFrameFocusGained(evt);
            }
        });

        FANFrame.getContentPane().add(FANGroup, "Center");

        jDesktopPane1.add(FANFrame, JLayeredPane.DEFAULT_LAYER);
        FANFrame.setBounds(0, 0, 380, 190);

        VOLFrame.setMaximizable(true);

        VOLFrame.setTitle("Voltages");
        VOLFrame.setIconifiable(true);
        VOLFrame.setForeground(Color.black);
        VOLFrame.setResizable(true);
        VOLFrame.setVisible(true);

        VOLFrame.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                VOLFrameFocusGained(evt);
            }
        });

        VOLFrame.getContentPane().add(VOLGroup, "Center");

        jDesktopPane1.add(VOLFrame, JLayeredPane.DEFAULT_LAYER);
        VOLFrame.setBounds(380, 0, 250, 240);

        SENSORFrame.setMaximizable(true);

        SENSORFrame.setTitle("Sensors");
        SENSORFrame.setIconifiable(true);
        SENSORFrame.setResizable(true);
        SENSORFrame.setVisible(true);

        SENSORFrame.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                SENSORFrameFocusGained(evt);
            }
        });

        SENSORFrame.getContentPane().add(SENSORGroup, "Center");

        jDesktopPane1.add(SENSORFrame, JLayeredPane.DEFAULT_LAYER);
        SENSORFrame.setBounds(370, 250, 260, 150);

        TEMPFrame.setMaximizable(true);

        TEMPFrame.setTitle("Temperatures");
        TEMPFrame.setIconifiable(true);
        TEMPFrame.setResizable(true);
        TEMPFrame.setVisible(true);

        TEMPFrame.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                TEMPFrameFocusGained(evt);
            }
        });

        TEMPFrame.getContentPane().add(TEMPGroup, "Center");

        jDesktopPane1.add(TEMPFrame, JLayeredPane.DEFAULT_LAYER);
        TEMPFrame.setBounds(0, 190, 260, 210);

        add(jDesktopPane1, "Center");

        jPanel8.setEnabled(false);
        jPanel1.setBorder(new EtchedBorder());
        jRefreshLabel.setText("Refresh every");
        jRefreshLabel.setForeground(Color.black);
        jRefreshLabel.setEnabled(false);
        jPanel1.add(jRefreshLabel);

        // The interval combo stays disabled until GetSensors has built panels.
        jAutoTimer.setPreferredSize(new Dimension(50, 26));
        jAutoTimer.setEnabled(false);
        jAutoTimer.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jAutoTimerItemStateChanged(evt);
            }
        });

        jPanel1.add(jAutoTimer);

        jTimerLabel.setText("seconds");
        jTimerLabel.setForeground(Color.black);
        jTimerLabel.setEnabled(false);
        jPanel1.add(jTimerLabel);

        jManuRefresh.setText("Refresh Now");
        jManuRefresh.setEnabled(false);
        jManuRefresh.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jManuRefreshActionPerformed(evt);
            }
        });

        jPanel1.add(jManuRefresh);

        jPanel8.add(jPanel1);

        jSaveLayout.setText("Save Layout");
        jSaveLayout.setEnabled(false);
        jSaveLayout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jSaveLayoutActionPerformed(evt);
            }
        });

        jPanel8.add(jSaveLayout);

        // Hiding inactive items is on by default and the history view off, which GetSensors and
        // the history handler rely on as the starting state.
        jHideItem.setSelected(true);
        jHideItem.setText("Hide inactive item");
        jHideItem.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jHideItemItemStateChanged(evt);
            }
        });

        jHistoryItem.setSelected(false);
        jHistoryItem.setText("Show History");
        jHistoryItem.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                jHistoryItemItemStateChanged(evt);
            }
        });

        // The two check boxes stack in a two-row grid inside the bottom bar.
        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new GridLayout(2, 1));
        jPanel2.add(jHideItem);
        jPanel2.add(jHistoryItem);
        jPanel8.add(jPanel2);

        add(jPanel8, "South");

    }//GEN-END:initComponents

    /**
     * moveToFront raises this frame within its desktop layer; the three handlers below do the same
     * for their frames.
     */
    private void SENSORFrameFocusGained(FocusEvent evt) {//GEN-FIRST:event_SENSORFrameFocusGained
        SENSORFrame.moveToFront();
    }//GEN-LAST:event_SENSORFrameFocusGained

    private void TEMPFrameFocusGained(FocusEvent evt) {//GEN-FIRST:event_TEMPFrameFocusGained
        TEMPFrame.moveToFront();
    }//GEN-LAST:event_TEMPFrameFocusGained

    private void VOLFrameFocusGained(FocusEvent evt) {//GEN-FIRST:event_VOLFrameFocusGained
        VOLFrame.moveToFront();
    }//GEN-LAST:event_VOLFrameFocusGained

    private void FANFrameFocusGained(FocusEvent evt) {//GEN-FIRST:event_FANFrameFocusGained
        FANFrame.moveToFront();
    }//GEN-LAST:event_FANFrameFocusGained

    /**
     * Writes the string showFrame parses, in the same frame order and field order. getNormalBounds
     * returns the restored bounds, so a maximized or iconified frame saves its normal size plus
     * state "2" or "1"; a normal fan frame at default bounds gives "0,0,190,380,0" as the first
     * group.
     */
    private void jSaveLayoutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jSaveLayoutActionPerformed
        // For FAN Frame
        Rectangle rc = FANFrame.getNormalBounds();
        String invtStr;
        // Maximized is tested before iconified, so a frame in both states is saved as "2".
        if (FANFrame.isMaximum()) {
            invtStr = "2";
        } else if (FANFrame.isIcon()) {
            invtStr = "1";
        } else {
            invtStr = "0";
        }
        String s1 = rc.x + "," + rc.y + "," + rc.height +
                "," + rc.width + "," + invtStr;
        // For VOL Frame
        rc = VOLFrame.getNormalBounds();
        if (VOLFrame.isMaximum()) {
            invtStr = "2";
        } else if (VOLFrame.isIcon()) {
            invtStr = "1";
        } else {
            invtStr = "0";
        }
        String s2 = s1 + "|" + rc.x + "," + rc.y + "," + rc.height +
                "," + rc.width + "," + invtStr;
        // For TEMP Frame
        rc = TEMPFrame.getNormalBounds();
        if (TEMPFrame.isMaximum()) {
            invtStr = "2";
        } else if (TEMPFrame.isIcon()) {
            invtStr = "1";
        } else {
            invtStr = "0";
        }
        String s3 = s2 + "|" + rc.x + "," + rc.y + "," + rc.height +
                "," + rc.width + "," + invtStr;

        // For SENSOR Frame
        rc = SENSORFrame.getNormalBounds();
        if (SENSORFrame.isMaximum()) {
            invtStr = "2";
        } else if (SENSORFrame.isIcon()) {
            invtStr = "1";
        } else {
            invtStr = "0";
        }
        String s4 = s3 + "|" + rc.x + "," + rc.y + "," + rc.height +
                "," + rc.width + "," + invtStr;
        // The layout is saved under this host's name, where showFrame later looks it up.
        Devicefile.SaveLayoutToFile("IPMIView", hostname, s4);
        Message.setText("Configuration saved");

    }//GEN-LAST:event_jSaveLayoutActionPerformed

    /**
     * Scans all 20 slots of each array with null checks. When selected it reapplies the hide rules
     * and also re-shows panels whose text changed since the last check; when cleared it shows
     * every panel. Generic sensor panels are never hidden.
     */
    private void jHideItemItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jHideItemItemStateChanged
        int i;
        if (jHideItem.isSelected()) {
            i = 0;
            while (i < 20) {
                if (TempPanel[i] != null) {
                    if (TempPanel[i].tempMeter.m_ShowString.compareTo("0.0") == 0) {
                        TempPanel[i].setVisible(false);
                    } else {
                        TempPanel[i].setVisible(true);
                    }
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (FanPanel[i] != null) {
                    if (FanPanel[i].fanMeter.m_ShowString.compareTo("N/A") == 0) {
                        FanPanel[i].setVisible(false);
                    } else {
                        FanPanel[i].setVisible(true);
                    }
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (VolPanel[i] != null) {
                    if (VolPanel[i].volMeter.m_ShowString.compareTo("N/A") == 0) {
                        VolPanel[i].setVisible(false);
                    } else {
                        VolPanel[i].setVisible(true);
                    }

                }
                i++;
            }
        } else {
            i = 0;
            while (i < 20) {
                if (TempPanel[i] != null) {
                    if (!TempPanel[i].isVisible()) {
                        TempPanel[i].setVisible(true);
                    }
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (FanPanel[i] != null) {
                    if (!FanPanel[i].isVisible()) {
                        FanPanel[i].setVisible(true);
                    }
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (VolPanel[i] != null) {
                    if (!VolPanel[i].isVisible()) {
                        VolPanel[i].setVisible(true);
                    }
                }
                i++;
            }

        }
    }//GEN-LAST:event_jHideItemItemStateChanged

    /**
     * Switches fan, voltage and temperature panels between history and meter views; generic sensor
     * panels and their frame are not touched.
     */
    private void jHistoryItemItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jHistoryItemItemStateChanged
        int i;
        if (jHistoryItem.isSelected()) {
            i = 0;
            while (i < 20) {
                if (FanPanel[i] != null) {
                    FanPanel[i].showHistory();
                    FanPanel[i].invalidate();
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (VolPanel[i] != null) {
                    VolPanel[i].showHistory();
                    VolPanel[i].invalidate();
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (TempPanel[i] != null) {
                    TempPanel[i].showHistory();
                    TempPanel[i].invalidate();
                }
                i++;
            }
            // Each frame moves one pixel right when history turns on and one pixel left when it
            // turns off, so a pair of toggles leaves positions unchanged.
            Point p = FANFrame.getLocation();
            FANFrame.setLocation(p.x + 1, p.y);
            p = VOLFrame.getLocation();
            VOLFrame.setLocation(p.x + 1, p.y);
            p = TEMPFrame.getLocation();
            TEMPFrame.setLocation(p.x + 1, p.y);
        } else {
            // Show the Meter Panel
            i = 0;
            while (i < 20) {
                if (FanPanel[i] != null) {
                    FanPanel[i].showMeter();
                    FanPanel[i].invalidate();
                }
                i++;
            }

            i = 0;
            while (i < 20) {
                if (VolPanel[i] != null) {
                    VolPanel[i].showMeter();
                    VolPanel[i].invalidate();
                }
                i++;
            }
            i = 0;
            while (i < 20) {
                if (TempPanel[i] != null) {
                    TempPanel[i].showMeter();
                    TempPanel[i].invalidate();
                }
                i++;
            }
            Point p = FANFrame.getLocation();
            FANFrame.setLocation(p.x - 1, p.y);
            p = VOLFrame.getLocation();
            VOLFrame.setLocation(p.x - 1, p.y);
            p = TEMPFrame.getLocation();
            TEMPFrame.setLocation(p.x - 1, p.y);
        }

        this.validate();
        this.invalidate();
    }//GEN-LAST:event_jHistoryItemItemStateChanged

    /**
     * Does nothing while refresh is off. Otherwise it parses the chosen seconds, for example "45"
     * as 45000 ms for both delay and period, cancels the old timer and schedules on a new one.
     * Swing delivers a deselect and a select event for one change, and each reschedules;
     * cancelling first leaves only the last timer running.
     */
    private void jAutoTimerItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jAutoTimerItemStateChanged
        if (refreshFlag) {
            int iSec = Integer.parseInt((String) jAutoTimer.getSelectedItem());
            TimerTask doRefresh = new TimerTask() {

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
            timer.schedule(doRefresh, iSec * 1000, iSec * 1000);
        }
    }//GEN-LAST:event_jAutoTimerItemStateChanged

    /**
     * Runs the refresh on a new thread so the event dispatch thread is not blocked; if a pass is
     * already running, RefreshSensors returns at once and the button is re-enabled immediately.
     */
    private void jManuRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jManuRefreshActionPerformed
        new Thread() {

            public void run() {
                Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(waitCursor);
                jManuRefresh.setEnabled(false);
                RefreshSensors();
                jManuRefresh.setEnabled(true);
                waitCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(waitCursor);
            }
        }.start();
    }//GEN-LAST:event_jManuRefreshActionPerformed

    /**
     * One parsed repository record: panel type, raw reading and limits, their display strings, and
     * the conversion factors panels reuse when refreshing.
     */
    class SensorRecord {

        int SensorNumber;
        int SensorType;
        /**
         * Signed byte as stored; GetSensors turns a fan reading of 0 into -1 before building the
         * panel.
         */
        byte Reading;
        byte Maximum;
        byte Minimum;
        String valueString;
        String MaxString;
        String MinString;
        String SensorName;
        byte UpperLimit;
        byte LowerLimit;
        int Linearization;
        int M;
        int B;
        int RExp;
        int BExp;
    }

    // Convert Data Helper Function
    /******************************************************************************
     *
     *	PURPOSE:		Convert 2,3 or 4 bytes in little endian to Dword. (32 bits)
     *
     *  INPUT(s): 		@chBuffer pointed to the byte array to put into the LSBs.
     *
     *******************************************************************************/
    private int ByteToInt(byte[] chBuffer, int nStartOffset, int nLength) {
        int value = 0;

        // Goes from the highest-offset byte down, shifting left 8 each time, so the byte at
        // nStartOffset ends lowest: {0x34, 0x12} gives 0x1234 and {0xFF, 0xFF} gives 65535, the
        // end marker GetSDRRecords checks. Masking with 0xff keeps each byte unsigned; four bytes
        // with the top bit set give a negative int.
        for (int i = nStartOffset + nLength - 1; i >= nStartOffset; --i) {
            value = (value << 8) + (chBuffer[i] & 0xff);
        }
        return value;
    }

    /******************************************************************************
     *
     *	PURPOSE:		Convert 4 bytes in a byte array from the lsb
     *
     *  INPUT(s): 		@chBuffer pointed to the byte array to put into the LSBs.
     *					@nValue	The value to change to byte
     *******************************************************************************/
    private void IntToByte(byte[] chBuffer, int nStartOffset, int nValue) {
        // Writes the lowest byte first: 0x01020304 becomes 04, 03, 02, 01 at offsets nStartOffset
        // to nStartOffset + 3, so the buffer needs four bytes of room there.
        chBuffer[nStartOffset + 0] = (byte) (nValue);
        chBuffer[nStartOffset + 1] = (byte) (nValue >> 8);
        chBuffer[nStartOffset + 2] = (byte) (nValue >> 16);
        chBuffer[nStartOffset + 3] = (byte) (nValue >> 24);
    }

}
