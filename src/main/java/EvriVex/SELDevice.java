/*
 * Shows and manages a remote controller's System Event Log over RMCP on UDP port 623: log info and
 * clock, entry listing and CSV export, clearing, and a server time-zone property. Each command
 * method builds a request Vector (sequence byte, session sequence, session ID, then data), encodes
 * it with rmcpPacket.RMCPSetup, sends it with udpSocket.SendPacket, decodes the reply with
 * ResolvePacket and reads rmcpPacket.retValue, all inside Session.lockout and releaselock. preset
 * must run before anything else, since it supplies the session, socket, status label and packet
 * builder. Button handlers run on new threads, and every displayed time goes through the stz zone.
 */
package EvriVex;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class SELDevice extends javax.swing.JPanel
{
    /**
     * Set at the end of the first full preset. Later preset calls only rewire references and
     * return, so the time-zone items are added to the combo box once.
     */
    boolean bLoaded = false;
    /**
     * Becomes true after the first GetSensors run from Get or Export. Sensor names are then reused
     * and never reloaded for this panel.
     */
    boolean SDRloaded = false;
    /**
     * Supplies the sensor-type and event-type text for System Event rows in GetSelEntry.
     */
    GlobalDefine  gd = new GlobalDefine();
    /**
     * Packet builder and reply decoder shared by every command. It is replaced on each preset call
     * from RMCPFactory for the session passed in.
     */
    RMCP rmcpPacket = null;
    /**
     * Copied from Session.SIP before every send, so a changed session address is picked up by the
     * next command.
     */
    String SIP;
     /**
      * Status label written by every command method. It must be set through preset or setXMessgage
      * before any command runs.
      */
     javax.swing.JLabel Message;
    private JScrollPane jScrollPane1;
    /**
     * Stays null until GetSelEntry first displays at least one entry; clearTable checks for that
     * null.
     */
    JTable     jEntryTable = null;
    CSession     Session;
    /**
     * Entry count from the last successful GetSelInfo; it bounds both range modes in GetSelEntry.
     */
    int          TotalEntries = 0;
    /**
     * Record count from GetSDRRepoInfo; GetSDRRecords reads at most this many records.
     */
    int          TotalSDR = 0;
    /**
     * SensorRecord list filled by GetSDRRecords and searched by findSDRSensorName.
     */
    Vector       sRecords = new Vector(10);
    /**
     * Value of Session.Loading captured in the first preset. Handlers write it back into
     * Session.Loading while they work and write -1 when done.
     */
    int          TabId;
    UDPSocket  udpSocket;
    /**
     * Zone used for every timestamp shown or parsed here. It starts at offset zero, and its raw
     * offset is replaced whenever GetTimeZone or SetTimeZone succeeds.
     */
    SimpleTimeZone stz = new SimpleTimeZone(0,"PST");
    /**
     * getTimeZone is static, so the tz.getTimeZone(...) calls resolve through the class and do not
     * depend on what tz holds.
     */
    TimeZone tz;
    /**
     * Text of the combo item last applied to stz, such as GMT+08:00.
     */
    String sTimeZone;

    /**
     * Static, so one chooser and its filter are shared by all panels and keep the last folder
     * between exports.
     */
    static JFileChooser fileChooser;
    myFilter filter = new myFilter();
    /**
     * Absolute path picked in the last export dialog; the export thread reads it after the dialog
     * closes.
     */
    String PathName = "";

    /**
     * Builds the widgets, hides the delete-selected button and groups the two range radio buttons
     * so only one can be selected.
     */
    public SELDevice()
    {
        initComponents ();
        jClearSelectedEntry.setVisible(false);
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
    }

    /**
     * Wires the session, socket and status label, and must be called before any command. On the
     * first call it captures TabId from Session.Loading, fills the zone list, and loads the zone,
     * the log info and the log clock in that order. The order matters because GetSelInfo and
     * GetSelTime format timestamps with stz, whose offset GetTimeZone sets. Every call ends with
     * Session.Loading set to -1.
     */
    public void preset(UDPSocket uPacket,CSession cs,javax.swing.JLabel text)
    {
        Session = cs;
        Message = text;
        udpSocket = uPacket;
        // Rebuilt on every call so that commands use a packet builder for the session just passed
        // in.
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);

        // Already loaded: the widgets and values are kept and only the loading mark is cleared.
        if(bLoaded)
        {
            Session.Loading = -1;
            return;
        }

        TabId = Session.Loading;
        // The 26 items run from GMT+13:00 at index 0 to GMT-12:00 at index 25, so index i stands
        // for an offset of 13-i hours. GetTimeZone and SetTimeZone depend on this order. Example:
        // index 13 is GMT, offset 0.
        jTimeZone.addItem("GMT+13:00");
        jTimeZone.addItem("GMT+12:00");
        jTimeZone.addItem("GMT+11:00");
        jTimeZone.addItem("GMT+10:00");
        jTimeZone.addItem("GMT+09:00");
        jTimeZone.addItem("GMT+08:00");
        jTimeZone.addItem("GMT+07:00");
        jTimeZone.addItem("GMT+06:00");
        jTimeZone.addItem("GMT+05:00");
        jTimeZone.addItem("GMT+04:00");
        jTimeZone.addItem("GMT+03:00");
        jTimeZone.addItem("GMT+02:00");
        jTimeZone.addItem("GMT+01:00");
        jTimeZone.addItem("GMT");
        jTimeZone.addItem("GMT-01:00");
        jTimeZone.addItem("GMT-02:00");
        jTimeZone.addItem("GMT-03:00");
        jTimeZone.addItem("GMT-04:00");
        jTimeZone.addItem("GMT-05:00");
        jTimeZone.addItem("GMT-06:00");
        jTimeZone.addItem("GMT-07:00");
        jTimeZone.addItem("GMT-08:00");
        jTimeZone.addItem("GMT-09:00");
        jTimeZone.addItem("GMT-10:00");
        jTimeZone.addItem("GMT-11:00");
        jTimeZone.addItem("GMT-12:00");

        GetTimeZone();
        GetSelInfo();
        GetSelTime();

        bLoaded = true;
        Session.Loading = -1;
    }

    /**
     * Swaps the status label without touching the session or reloading anything.
     */
    public void setXMessgage(javax.swing.JLabel Message)
    {
        this.Message = Message;
    }

    /**
     * Sends Get SEL Info and fills the version, entry count, free space and the last add and erase
     * times from reply elements 0 to 4. The session sequence advances, and true is returned, only
     * when the completion code is zero. TotalEntries changes only on success, so a failure keeps
     * the previous count.
     */
    private boolean GetSelInfo()
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        boolean Retval = false;

        // Held until releaselock so that this request and its reply are not interleaved with
        // another command on the same session.
        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        SIP = Session.SIP;
        Message.setText("Getting SEL Info");
        rmcpPacket.RMCPSetup((byte) 7,
                             (byte) 40,
                             (byte) 64,  // Get SEL Info
                             (byte) 65,
                             vRMCP,Session,pRBuf,plen);
        // The reply lands in udpSocket.recvBuf, with its length in receiveByteLength, which
        // ResolvePacket then reads.
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,pRBuf,plen[0],true))
        {
            byte[] byResponseData;
            // ResolvePacket sets compeletecode and retValue; the element indexes read below follow
            // the order of the reply fields.
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                Message.setText("Get SEL Info succeeded");
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);

                // The low nibble goes before the dot and the high nibble after it: a byte 0x51
                // shows as 1.5.
                SELVersion.setText((byResponseData[0] & 0x0F) + "." + ((byResponseData[0] & 0xF0) >> 4));
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(1);

                // Little-endian two-byte count. It also resets the From/To range to the whole log,
                // e.g. 1 to 25 for 25 entries.
                TotalEntries = ByteToInt(byResponseData,0,2);
                EFrom.setText("1");
                ETo.setText(TotalEntries+"");
                TotalEntry.setText(TotalEntries+"");

                byResponseData = (byte []) rmcpPacket.retValue.elementAt(2);
                FreeSpace.setText(ByteToInt(byResponseData,0,2)+" bytes");

                byResponseData = (byte []) rmcpPacket.retValue.elementAt(3);//Last Added Entry Timestamp
                //Format the Date Time value
                SimpleDateFormat myFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
                // Seconds since the epoch times 1000 gives the milliseconds Date needs. A value of
                // 60 becomes 60000 ms, shown in the stz zone.
                long ltime = ByteToInt(byResponseData,0,4);
                ltime = ltime * 1000;
                Date time = new Date(ltime);
                myFormat1.setTimeZone(stz);
                REAdd.setText(myFormat1.format(time));

                // Reuses the formatter already set to stz.
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(4);//Last Erased Entry Timestamp
                ltime = ByteToInt(byResponseData, 0, 4);
                ltime = ltime * 1000;
                time = new Date(ltime);
                REErase.setText(myFormat1.format(time));

                Retval = true;
            }
            else
                Message.setText("Get SEL Info failed");
        }
        else
            Message.setText("Get SEL Info failed");

        // Reached on every path, including both failure branches, so the lock is always released.
        Session.releaselock();
        return Retval;
    }

    /**
     * Reads the log device clock as four little-endian seconds and writes it into the editable
     * SelTime field in the stz zone. SetSelTime parses that same text back, so both must keep the
     * pattern MM/dd/yyyy HH:mm:ss EEE.
     */
    private boolean GetSelTime()
    {
            byte[]  rqSeq = new byte[1];
            byte[]  pRBuf = new byte[256];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        SIP = Session.SIP;

        Message.setText("Getting SEL Time");

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 72,  // Get SEL Time
                (byte) 65,
                vRMCP,Session,pRBuf,plen
                           );
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                Message.setText("Get SEL Time succeeded");
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);

                //Format the Date Time value
                SimpleDateFormat myFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
                long ltime = ByteToInt(byResponseData,0,4);
                ltime = ltime * 1000;
                Date time = new Date(ltime);
                myFormat1.setTimeZone(stz);
                SelTime.setText(myFormat1.format(time));
                Retval = true;
            }
            else
                Message.setText("Get SEL Time failed");
        }
        else
            Message.setText("Get SEL Time failed");

        Session.releaselock();
        return Retval;
    }

    /**
     * Sends the text command propget SERVER_TIMEZONE as a long ASCII command and runs it with
     * LongAsciiCmdGo. It then scans the 0x07-separated reply text for the property value, selects
     * the matching combo item, and sets stz to that item's raw offset. Reply element 0 is a header
     * whose first bytes flag and size the text; element 1 is the text itself.
     */
    private void GetTimeZone()
    {
        // Character 7 separates the fields. The command is 24 characters long, so LongAsciiCmd
        // sends it in one chunk.
        String cmd = new String("propget"+(char)7+"SERVER_TIMEZONE"+(char)7);
        Vector[] retData = new Vector[1];
        Vector   outData;
        byte     longCode;
        byte     packetIdx;
        int      msgLen, buf_index, idx;
        String   strBuf;

        buf_index = 0;
        packetIdx = 0;
        msgLen    = 0;

        Message.setText("Getting Server TimeZone");
        // Both steps must succeed: LongAsciiCmd only delivers the text, and LongAsciiCmdGo runs it
        // and returns the reply.
        if(LongAsciiCmd(cmd) == false)
             Message.setText("Get Server TimeZone failed");
        else {
            if(LongAsciiCmdGo(retData) == false)
               Message.setText("Get Server TimeZone failed");
            else {
               byte b;
               outData = retData[0];

               b = ((byte []) outData.elementAt(0))[0];
               // A length is taken only when the 0x80 flag is set: the low nibble of byte 0 times
               // 256, plus byte 1, minus 2. Example: bytes 0x80 0x1E give 30-2 = 28 characters to
               // scan. With the flag clear msgLen stays 0, nothing is scanned, and the selection
               // is left as it was.
               if((b & (byte)0x80) != (byte)0)
                   msgLen = ((((int) b & 0x000f) * 256) + ((int)((byte []) outData.elementAt(0))[1] & 0x00ff)) - 2;
               longCode = (byte) (b & (byte)0x40);

               idx = 0;
               // Walk the 0x07-separated tokens of the reply
               while(idx < msgLen) {
                  // Scanning stops when no separator remains after idx, so a trailing token
                  // without a 0x07 is ignored even if msgLen covers it.
                  if((buf_index = ((String) outData.elementAt(1)).indexOf((char)0x07, idx)) >= 0) {
                     strBuf = (((String) outData.elementAt(1))).substring(idx, buf_index);
                     // packetIdx is a small state machine. In state 0, propget makes the next
                     // token be skipped (state 1) and SERVER_TIMEZONE moves to state 2. State 2
                     // skips one token, the one compared with RW, and moves to 21. State 21 parses
                     // the value and returns to 0. Example: the tokens SERVER_TIMEZONE, RW, 0x08
                     // select the value 0x08.
                     switch(packetIdx) {
                            case 0 :
                                 if(strBuf.compareTo("propget") == 0) {
                                    packetIdx = 1;
                                 } else {
                                     if(strBuf.compareTo("SERVER_TIMEZONE") == 0) {
                                        packetIdx = 2;
                                     }
                                 }
                                 break;

                            case 1 :
                                 packetIdx = 0;
                                 break;

                            case 2 :
                                 if(strBuf.compareTo("RW") == 0) {

                                 }
                                 packetIdx = 21;
                                 break;

                            case 21 :
                                 // Drops the 0x prefix and prepends 0, so a bare 0x still parses
                                 // as 0. Example: 0x08 becomes 008, value 8, index 13-8 = 5,
                                 // GMT+08:00. A value written as 0xfffffff4 gives a large positive
                                 // BigInteger whose intValue keeps the low 32 bits, -12, so the
                                 // index is 25, GMT-12:00.
                                 String tstr = "0" + strBuf.substring(2);
                                 BigInteger bi = new BigInteger(tstr,16);
                                 jTimeZone.setSelectedIndex(13-(bi.intValue()));
                                 sTimeZone = (String)jTimeZone.getSelectedItem();
                                 stz.setRawOffset(tz.getTimeZone(sTimeZone).getRawOffset());
                                 packetIdx = 0;
                                 break;

                     }
                     // Continues after the separator just consumed.
                     idx = buf_index + 1;
                  }
                  else
                     break;
               }
               // Reported as succeeded whenever both commands succeeded, even if no value token
               // was found.
               Message.setText("Get Server TimeZone succeeded");
            }
        }
    }

    /**
     * Parses SelTime with the display pattern in stz, converts it to whole seconds, and sends it
     * as a four-byte little-endian Set SEL Time value. Text that does not parse makes parse return
     * null; the NullPointerException catch turns that into a dialog, and no command is sent. This
     * check runs before the session lock is taken.
     */
    private boolean SetSelTime()
    {
        byte[]  rqSeq = new byte[1];
        byte[]  pRBuf = new byte[256];
        byte[]  pWBuf = new byte[4];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        boolean Retval = false;
        int ltime ;
        //Format the Date Time value
        SimpleDateFormat myFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
        myFormat1.setTimeZone(stz);
        // With a ParsePosition, parse returns null on bad text instead of throwing.
        ParsePosition textParsePos=new ParsePosition(0);
        Date s0lf = myFormat1.parse(SelTime.getText(), textParsePos);
        try {
            // Milliseconds to seconds, truncated to int.
            ltime = (int) (s0lf.getTime()/1000);
        } catch(NullPointerException nullPtrException)
        {
            JOptionPane jOptionPane1 = new JOptionPane();
            jOptionPane1.showMessageDialog(EvriVex_2.getInstance(), "Date,Time format invalid!");
            return Retval;
        }

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        // The four seconds bytes follow the session fields as the command data.
        IntToByte(pWBuf,0,ltime);
        vRMCP.addElement(pWBuf);
        SIP = Session.SIP;

        Message.setText("Setting SEL Time");

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 73,  // Set SEL Time
                (byte) 65,
                vRMCP,Session,pRBuf,plen
                           );
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf,  Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                Message.setText("Set SEL Time succeeded");
                Retval = true;
            }
            else
                Message.setText("Set SEL Time failed");
        }
        else
            Message.setText("Set SEL Time failed");

        Session.releaselock();
        return Retval;
    }

    /**
     * Sends propset SERVER_TIMEZONE with the hex form of 13 minus the selected index. On success
     * it applies the same item's raw offset to stz, so later timestamps use the new zone. Example:
     * GMT+08:00 at index 5 sends 0x8. GMT-05:00 at index 18 sends 0xfffffffb, because toHexString
     * writes negatives as their 32-bit two's complement.
     */
    private void SetTimeZone()
    {
        int tZone = 13-jTimeZone.getSelectedIndex();
        // The command length decides chunking. With 0x8 it is 28 characters and goes as one chunk;
        // with 0xfffffffb it is 35, and LongAsciiCmd splits it into 32 plus 3.
        String cmd = new String("propset"+(char)7+
                                "SERVER_TIMEZONE"+(char)7+
                                "0x"+Integer.toHexString(tZone)+
                                (char)7);
        Vector[] retData = new Vector[1];

        Message.setText("Setting Server TimeZone");
        if(LongAsciiCmd(cmd) == false)
            Message.setText("Set Server TimeZone failed");
        else {
            if(LongAsciiCmdGo(retData) == false)
               Message.setText("Set Server TimeZone failed");
            else {
                sTimeZone=(String)jTimeZone.getSelectedItem();
                stz.setRawOffset(tz.getTimeZone(sTimeZone).getRawOffset());
                Message.setText("Set Server TimeZone succeeded");
            }
        }
    }

    /**
     * Asks for a SEL reservation and copies the first two bytes of reply element 0 into
     * pReservation, which must hold at least two bytes. On any failure it returns false and leaves
     * pReservation untouched. Unlike most commands here, it writes no status text.
     */
    private boolean ReserveSEL(byte[] pReservation)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 66,  // Reserve SEL
                (byte) 65,
                vRMCP,Session,pRBuf,plen
                           );
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);
                System.arraycopy(byResponseData,0,pReservation,0,2);
                Retval = true;
            }
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Sends Clear SEL with the reservation and four data bytes: C, L, R, then 0xAA when bStart is
     * true or 0 when it is false. The clear-all handler uses the first form to start and the
     * second to poll. Bit 0 of the first reply byte is returned through pType[0], and the handler
     * keeps polling while that bit is 0.
     */
    private boolean ClearSEL(byte[] Reservation,boolean bStart,boolean[] pType)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        byte[] pWBuf = new byte[4];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;
        pWBuf[0] = (byte)'C';
        pWBuf[1] = (byte)'L';
        pWBuf[2] = (byte)'R';
        pWBuf[3] = (byte)0xAA;
        if(!bStart)
            pWBuf[3] = 0;
        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        vRMCP.addElement(Reservation);
        vRMCP.addElement(pWBuf);
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 71,  // Clear SEL
                (byte) 65,
                vRMCP,Session,pRBuf,plen
                           );
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            // The sequence advances as soon as any reply is decoded, whatever the completion code;
            // most other commands advance it only on success.
            Session.IncreaseSessionSeq();
            if(rmcpPacket.compeletecode == 0)
            {
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);
                if((byResponseData[0]&0x01) != 0)
                    pType[0] = true;
                else
                    pType[0] = false;
                Retval = true;
            }
            else
                Retval = false;
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Sends Delete SEL Entry for RecordID under the given reservation and overwrites RecordID with
     * the two bytes of reply element 0. As in ClearSEL, the sequence advances whenever a reply
     * arrives.
     */
    private boolean DeleteSelEntry(byte[] Reservation,byte[] RecordID)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        vRMCP.addElement(Reservation);
        vRMCP.addElement(RecordID);
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 70,  // Delete SEL Entry
                (byte) 65,
                vRMCP,Session,pRBuf,plen
                           );

        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            Session.IncreaseSessionSeq();
            if(rmcpPacket.compeletecode == 0)
            {
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);
                System.arraycopy(byResponseData,0,RecordID,0,2);
                Retval = true;
            }
            else
                Retval = false;
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Fetches a range of log entries one request at a time. With bTable true it shows them in a
     * new table and returns an empty string; with bTable false it returns them as CSV text. Each
     * request uses the record ID left by the previous reply, so the loop counter only counts
     * requests and the IDs follow the device's next-record chain. Run GetSensors first, or the
     * sensor names come out empty.
     */
    private String GetSelEntry(boolean bTable)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        byte[] RecordID = new byte[2];
        byte[] Reservation = new byte[2];
        byte[] Offset = new byte[1];
        byte[] BytesToRead = new byte[1];

        int[] plen = new int[1];
        int ColumnCount = 6;
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        Vector entry = new Vector(10);
        String s = "";
        int offset;

        String header[] = {"Event","Type","Timestamp","Sensor Type","Sensor","Event Type"};
        String ToolTips[] =
        {  "Event Number used for SEL Record access",
           "Event Record Type",
           "Time when event was logged",
           "Sensor Type Code for sensor that generated the event", 
           "Sensor Name that generated the event", 
           "Event Type"
        };

        int start;
        int end;
        // All starts at record ID 0 and makes TotalEntries requests. From/To clamps the typed
        // range to 1..TotalEntries, e.g. 0 to 40 with 25 entries becomes 1 to 25. Non-numeric text
        // brings up a dialog and falls back to that full range.
        if(jRadioButton1.isSelected())
        {
            start = 0;
            end = TotalEntries-1;
        }
        else
        {
            try
            {
                // parseInt throws NumberFormatException on empty or non-digit text, which the
                // catch below handles.
                start = Integer.parseInt(EFrom.getText());
                end = Integer.parseInt(ETo.getText());
                if(start<1)
                {
                    start=1;
                }
                if(end>TotalEntries)
                {
                    end=TotalEntries;
                }
            }catch(Exception e)
            {
                JOptionPane jOptionPane1 = new JOptionPane();
                jOptionPane1.showMessageDialog(EvriVex_2.getInstance(), "Invalid numeric!");
                start = 1;
                end = TotalEntries;
            }
        }

        final Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(hourglassCursor);

        // The starting ID is written little-endian: start 258 gives the bytes 0x02 0x01.
        RecordID[0] = (byte) start;
        RecordID[1] = (byte) (start>>8);

        // A failed request leaves RecordID unchanged, so the next pass asks for the same record
        // again. Failures add no row.
        for(int j1 = start; j1 <= end; j1++)
        {
            offset = 0;
            Offset[0] = 0x00;
            // 0xFF asks for the whole record, starting from offset 0.
            BytesToRead[0] = (byte)0xff;
            // The lock is taken per entry, so other commands can run between entries.
            Session.lockout();
            vRMCP.removeAllElements();
            rqSeq[0] = 0;
            vRMCP.addElement(rqSeq);
            vRMCP.addElement(Session.SessionSeq);  		//Auth Session Seq
            vRMCP.addElement(Session.SessionID);  		//Auth Session ID
            vRMCP.addElement(Reservation);			//Reservation ID
            vRMCP.addElement(RecordID);			//Record ID
            vRMCP.addElement(Offset);				//Offset
            vRMCP.addElement(BytesToRead);			//Bytes to read
            SIP = Session.SIP;

            Message.setText("Getting SEL Entry: "+(j1));

            rmcpPacket.RMCPSetup(
                    (byte) 7,
                    (byte) 40,
                    (byte) 67,  // Get SEL Entry
                    (byte) 65,
                    vRMCP,Session,pRBuf,plen
                               );
            if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                    pRBuf,plen[0],true))
            {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
                if(rmcpPacket.compeletecode == 0)
                {
                    Session.IncreaseSessionSeq();
                    Message.setText("Get SEL Entry: "+(j1)+" succeeded");
                    // Room for 11 strings. Indexes 0 to 7 are filled, and only the first
                    // ColumnCount (6) reach the table or the CSV.
                    String StringData[] = new String[ColumnCount+5];
                    byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);
                    // Reply element 0 is the next record ID, kept for the following request.
                    System.arraycopy(byResponseData,0,RecordID,0,2);

                    byResponseData = (byte []) rmcpPacket.retValue.elementAt(1);

                    // Element 1 is the record itself. Bytes 0-1 hold its ID and byte 2 its type,
                    // which picks one of the three layouts below.
                    StringData[0] = new String(ByteToInt(byResponseData,offset,2)+"");
                    offset += 2;

                    // A type below 0xC0 is a system event: timestamp in bytes 3-6, sensor type in
                    // byte 10, sensor number in byte 11. Bytes 12-15 go to getEventType, with only
                    // the low nibble of byte 13. Example: type 0x02 lands here.
                    if((byResponseData[offset]&0xFF) < 0xc0)
                    {
                        StringData[1]="System Event";
                        //Format the Date Time value
                        SimpleDateFormat myFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
                        // The 1000L literal makes the multiply long, so seconds above about 2.1
                        // million do not overflow an int.
                        long ltime = ByteToInt(byResponseData,offset+1,4)*1000L;
                        Date time = new Date(ltime);
                        myFormat1.setTimeZone(stz);
                        StringData[2] = new String(myFormat1.format(time));
                        StringData[3] = gd.getSensorType(ByteToInt(byResponseData,offset+8,1));
                        // Empty when no loaded SensorRecord has this sensor number.
                        StringData[4] = findSDRSensorName(ByteToInt(byResponseData,offset+9,1));
                        StringData[5] = gd.getEventType(ByteToInt(byResponseData,offset+10,1), byResponseData[offset+8], (byte)(byResponseData[offset+11]&0xf), byResponseData[offset+12], byResponseData[offset+13]);
                        StringData[6] = "";
                        StringData[7] = "";
                    }
                    else if((byResponseData[offset]&0xFF) < 0xe0)
                    {
                        StringData[1]="OEM timestamped";
                        //Format the Date Time value
                        SimpleDateFormat myFormat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
                        long ltime = ByteToInt(byResponseData,offset+1,4)*1000L;
                        Date time = new Date(ltime);
                        myFormat1.setTimeZone(stz);
                        StringData[2] = new String(myFormat1.format(time));
                        StringData[3] = "";
                        StringData[4] = "";
                        StringData[5] = "";
                        StringData[6] = new String(ByteToInt(byResponseData,offset+5,3)+"");
                        StringData[7] = new String(ByteToInt(byResponseData,offset+8,6)+"");
                    }
                    else
                    {
                        // 0xE0 and above: no timestamp. Only index 7 is filled, from bytes 3-15,
                        // which ByteToInt reduces to bytes 3-6.
                        StringData[1]="OEM non-timestamped";
                        StringData[2] = "";
                        StringData[3] = "";
                        StringData[4] = "";
                        StringData[5] = "";
                        StringData[6] = "";
                        StringData[7] = new String(ByteToInt(byResponseData,offset+1,13)+"");
                    }
                    entry.addElement(StringData);
                }
                else
                    Message.setText("Get SEL Entry: "+(j1)+" failed");
            }
            else
                Message.setText("Get SEL Entry: "+(j1)+" failed");
            Session.releaselock();
        }

        // Only a non-empty result replaces the table; with no entries, the previous table stays on
        // screen.
        if(bTable)
        {
            if(entry.size()>0)
            {
                String[][] tableData = new String[entry.size()][ColumnCount];
                for(int pos=0;pos<entry.size();pos++)
                {
                    for(int loop=0;loop<ColumnCount;loop++)
                    {
                        tableData[pos][loop] = ((String[])entry.elementAt(pos))[loop];
                    }
                }
                // A fresh model and table are built each time; clearTable later empties this
                // model.
                DefaultTableModel dmodel = new DefaultTableModel(tableData,header);
                jEntryTable = new JTable(dmodel);
                jEntryTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                // The custom header shows each column's ToolTips string on hover.
                ToolTipHeader headerTtips = new ToolTipHeader(jEntryTable.getColumnModel());
                headerTtips.setToolTipStrings(ToolTips);
                headerTtips.setToolTipText("Default ToolTip TEXT");
                jEntryTable.setTableHeader(headerTtips);
                // getColumn looks up columns by header text, so these names must match the entries
                // in header.
                TableColumn eventTC = jEntryTable.getColumn("Event");
                eventTC.setPreferredWidth(30);

                TableColumn eventTypeTC = jEntryTable.getColumn("Event Type");
                eventTypeTC.setPreferredWidth(120);

                jScrollPane1.setViewportView( jEntryTable );
                jClearSelectedEntry.setEnabled(true);
            }
        }
        else
        {
            // CSV text: a header line, then one line per entry, with fields joined by commas and
            // lines ended by CR LF. The final CR LF is cut when there are entries, because the
            // caller's println adds its own line end. With no entries, the text is the header plus
            // CR LF.
            for(int pos=0;pos<header.length;pos++)
            {
                s +=header[pos]+",";
            }
            s=s.substring(0,s.length()-1);
            s+="\r\n";

            if(entry.size()>0)
            {
                for(int pos=0;pos<entry.size();pos++)
                {
                    for(int loop=0;loop<ColumnCount;loop++)
                    {
                        s += (((String[])entry.elementAt(pos))[loop])+",";
                    }
                    s=s.substring(0,s.length()-1);
                    s+="\r\n";
                }
                s=s.substring(0,s.length()-2);
            }
        }
        // Set even when some or all entries failed; per-entry failures were shown as they
        // happened.
        Message.setText("Get SEL Entry is successful");
        final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(pointerCursor);
        return s;
    }

    /****
     Function may modify sRecords
    *****/
    public void GetSensors() {
        // Loads the repository count, then retries GetSDRRecords until it succeeds or the retry
        // count is passed; with getRetryTime 3 that is at most 4 attempts. sRecords is emptied
        // before each attempt, so records from different attempts are never mixed, and it is empty
        // after the last failed attempt. With zero records or a failed info request, sRecords is
        // left as it was.
        if (GetSDRRepoInfo()) {
            if (TotalSDR > 0) {
                sRecords.removeAllElements();
                int tries = 0;
                while (!GetSDRRecords()) {
                    sRecords.removeAllElements();  // Attempt to get the Sensor Names from the SDR
                    if (tries++ >= udpSocket.getRetryTime())
                        break;
                }
            }
        }
    }

    /**
     * Reads the SDR repository record count from reply element 1 (two bytes, little-endian) into
     * TotalSDR. Element 0 is not read.
     */
    private boolean GetSDRRepoInfo()
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        SIP = Session.SIP;
        Message.setText("Getting SDR Repository Info");
        rmcpPacket.RMCPSetup((byte) 7,
                             (byte) 40,
                             (byte) 32,  // Get SDR Repository Info
                             (byte) 65,
                             vRMCP,Session,pRBuf,plen);
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                Message.setText("Get SDR Repository Info succeeded");

                byResponseData = (byte []) rmcpPacket.retValue.elementAt(1);
                TotalSDR = ByteToInt(byResponseData,0,2);
                Retval = true;
            }
            else
                Message.setText("Get SDR Repository Info failed");
        }
        else
            Message.setText("Get SDR Repository Info failed");
        Session.releaselock();
        return Retval;
    }

    /**
     * Walks the sensor data records from ID 0 under a fresh SDR reservation, following each
     * reply's next ID. For every record whose type byte 3 is 0x01 it keeps a SensorRecord with the
     * number, type and name. Records longer than the first reply are completed with further reads
     * at growing offsets. The return value is the last record's outcome, but the status text
     * reports success only if the next ID reached 0xFFFF, so the two disagree when TotalSDR stops
     * the loop first.
     */
    private boolean GetSDRRecords()
    {
        byte[] RecordID = new byte[2];
        byte[] nRecordID = new byte[2];
        byte[] Reservation = new byte[2];
        byte[] Offset = new byte[1];
        // Holds up to 128 bytes of one record; bytes beyond that are dropped by the copy limits
        // below.
        byte[] SDRBuffer = new byte[128];
        byte[] SDRTrailBuffer = new byte[128];
        byte[] SDROutBuf = new byte[128];
        int[] plen = new int[1];
        int[] pRecLen = new int[1];

        int j, k;
        Vector vRMCP = new Vector(1);
        boolean bSuccess = false;
        SensorRecord sRecord;

        final Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(hourglassCursor);

        k = 0;
        // Record ID 0 asks for the first record.
        RecordID[0] = (byte)k ;               //0000h
        RecordID[1] = (byte)(k >> 8);

        // Without a reservation no record is read, and the method reports failure.
        if(ReserveSDR(Reservation)) {
            j = 0;
            do {
                bSuccess = false;
                Message.setText("Getting SDR Record: "+(j));
                Offset[0] = 0x00;
                if(GetSDRRecord(Reservation,RecordID,nRecordID,Offset,SDRBuffer,plen)) {
                    sRecord = new SensorRecord();
                    Message.setText("Get SDR Record: "+(j)+" succeeded");
                    // Byte 7 is the sensor number and byte 12 the sensor type. The name starts at
                    // byte 48, with its length in the low five bits of byte 47.
                    if(SDRBuffer[3] == (byte)0x01) {
                        sRecord.SensorNumber = (SDRBuffer[7]&0xFF);
                        sRecord.SensorType = ByteToInt(SDRBuffer,12,1);
                        // Byte 4 counts the bytes after the 5-byte header, so the record's total
                        // size is byte 4 + 5. Example: byte 4 = 60 and a first read of 40 bytes
                        // leave 60 + 5 - 40 = 25 bytes to fetch, requested at offset 40.
                        int readbytesLeftToGet = (SDRBuffer[4]) - (plen[0]) + 5;
                        while(readbytesLeftToGet > 0) {
                            // The one-byte offset is the number of bytes read so far.
                            Offset[0] = (byte)plen[0];
                            if(!GetSDRRecord(Reservation,RecordID, nRecordID, Offset, SDRTrailBuffer, pRecLen))
                            {
                                Message.setText("Get SDR Record: "+(j)+" failed");
                                break;
                            }
                            else
                            {
                                // Limits the append to the room left in SDRBuffer. Once the buffer
                                // is full, the remaining bytes are skipped and the loop ends.
                                int copyLen = Math.min(pRecLen[0], SDRBuffer.length - plen[0]);
                                if(copyLen <= 0)
                                    break;
                                System.arraycopy(SDRTrailBuffer,0,SDRBuffer,plen[0],copyLen);
                                pRecLen[0] = copyLen;
                            }
                            readbytesLeftToGet -= pRecLen[0];
                            plen[0] += pRecLen[0];
                        }
                        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                        // The length is 0..31 from the low five bits; toString turns the bytes
                        // into a String using the platform default charset.
                        oStream.write(SDRBuffer, 48, SDRBuffer[47]&0x1F);
                        sRecord.SensorName = oStream.toString();
                        sRecords.addElement(sRecord);
                    }
                    // Moves to the next record ID, including after records not of type 0x01.
                    System.arraycopy(nRecordID,0,RecordID,0,2);
                    bSuccess = true;
                }
                else
                    Message.setText("Get SDR Record: "+(j)+" failed");
                // j counts records read and caps the walk at TotalSDR.
                j++;
            } while(bSuccess && (ByteToInt(RecordID,0,2)) != 0xFFFF && j<TotalSDR);

        }

        if(ByteToInt(RecordID,0,2) == 0xFFFF) {
            Message.setText("Get SDR Record is successful");
            final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(pointerCursor);
        } else {
            Message.setText("Get SDR Record is failed");
            final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(pointerCursor);
        }
        return bSuccess;
    }

    /**
     * Same shape as ReserveSEL, but for the SDR repository. The two-byte reservation is written to
     * pReservation only on success.
     */
    private boolean ReserveSDR(byte[] pReservation)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] plen = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 34,  // Reserve SDR Repository
                (byte) 65,
                vRMCP,Session,pRBuf,plen
                           );
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,plen[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);
                System.arraycopy(byResponseData,0,pReservation,0,2);
                Retval = true;
            }
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Reads up to 255 bytes of record RecordID starting at Offset. It copies the next record ID
     * from reply element 0 into nRecordID and as much of element 1 as fits into pByRecord,
     * reporting the copied length in plen[0]. Example: with a 128-byte pByRecord, a 70-byte reply
     * sets plen[0] to 70 and a 200-byte reply sets it to 128.
     */
    private boolean GetSDRRecord(byte[] Reservation,byte[] RecordID,
                                 byte[] nRecordID,byte[] Offset,
                                 byte[] pByRecord , int[] plen)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        byte[] BytesToRead = new byte[1];
        int[] len = new int[1];
        Vector vRMCP = new Vector(1);
        byte[] byResponseData;
        boolean Retval = false;

        Session.lockout();
        rqSeq[0] = 0;
        BytesToRead[0] = (byte)0xff;  //reading 255 bytes
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        vRMCP.addElement(Reservation);
        vRMCP.addElement(RecordID);
        vRMCP.addElement(Offset);
        vRMCP.addElement(BytesToRead);
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup(
                (byte) 7,
                (byte) 40,
                (byte) 35,  // Get SDR
                (byte) 65,
                vRMCP,Session,pRBuf,len
                           );
        if(udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq,
                                pRBuf,len[0],true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(0);
                System.arraycopy(byResponseData,0,nRecordID,0,2);
                byResponseData = (byte []) rmcpPacket.retValue.elementAt(1);

                int copyLen = Math.min(byResponseData.length, pByRecord.length);
                System.arraycopy(byResponseData,0,pByRecord,0,copyLen);
                plen[0] = copyLen;
                Retval = true;
            }
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Linear search that returns the first match, or an empty string when nothing matches,
     * including when sRecords is still empty.
     */
    private String findSDRSensorName(int sensorNumber){
        int i;
        SensorRecord sRecord;

        for(i=0; i<sRecords.size(); i++) {
            sRecord = (SensorRecord) sRecords.elementAt(i);
            if (sRecord.SensorNumber == sensorNumber)
                return sRecord.SensorName;
        }
        return "";
    }

    /**
     * Splits cmd into pieces of 32 characters and sends each through _LongAsciiCmd. The first
     * piece carries the first flag and the last piece the last flag; a command of 32 characters or
     * fewer goes as one piece carrying both. A non-final piece passes cmd's remaining length and
     * the final piece passes the running offset. Example: 40 characters go as 32 with first set
     * and number 40, then 8 with last set and number 32. Only the final piece's result is
     * returned.
     */
    private boolean LongAsciiCmd(String cmd)
    {
        Vector[] retData = new Vector[1];
        boolean  success, moreStrings;
        int  offset;

        success = false; moreStrings = true;
        offset    = 0;
        // Send the command in chunks of at most 32 characters
        while (cmd.length() > 0 )
        {
                if (cmd.length() > 32) {
                    success = _LongAsciiCmd(cmd.substring(0, 32),
                                            moreStrings, false,
                                            (cmd.length()));
                    cmd     = cmd.substring(32);
                    offset  += 32;
                    // Only the first piece is flagged as first.
                    moreStrings = false;
                } else {
                    success = _LongAsciiCmd(cmd, moreStrings, true, offset);
                    cmd     = "";
                }
        }
        return success;
    }

    /**
     * Prefixes the text with two header bytes and sends it as one request. Byte 0 holds bit 0x80
     * for first, bit 0x40 for last, and the high byte of offset; byte 1 holds the low byte.
     * Example: a single piece with offset 0 gets 0xC0 0x00, and a first piece with number 40 gets
     * 0x80 0x28.
     */
    private boolean _LongAsciiCmd(String cmd, boolean first, boolean last, int offset)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] len = new int[1];
        Vector vRMCP = new Vector(1);
        boolean Retval = false;
        int cmd_len;
        byte[] pWBuf;

        cmd_len = cmd.length();

        pWBuf = new byte[cmd_len + 2];
        pWBuf[0] = (byte) ((offset >> 8) & 0x0fff);
        pWBuf[0] = (byte) (pWBuf[0] | (first == true ? (byte) 0x80 : 0) | (last == true
        ? (byte) 0x40 : 0));
        pWBuf[1] = (byte) (offset & (~0x0));
        // getBytes uses the platform charset; for ASCII text its length equals cmd_len, which this
        // copy assumes.
        System.arraycopy(cmd.getBytes(), 0, pWBuf, 2, cmd_len);

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        vRMCP.addElement(pWBuf);
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup((byte) 7,
                             (byte) 32,
                             (byte) 48,
                             (byte) 65, vRMCP, Session, pRBuf, len );
        if (udpSocket.SendPacket(SIP, 623,
                                 Session.InboundSessionSeq, pRBuf, len[0], true ) )
        {
            // Passes a literal 0 where the SEL commands pass Session.IPMIVersion.
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                Retval = true;
            }
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Sends the same command with two zero data bytes to run the text already delivered. On
     * success it hands back rmcpPacket.retValue itself, not a copy, through retData[0].
     * GetTimeZone reads element 0 of it as the length header and element 1 as the reply text.
     */
    private boolean LongAsciiCmdGo( Vector[] retData)
    {
        byte[] rqSeq = new byte[1];
        byte[] pRBuf = new byte[256];
        int[] len = new int[1];
        Vector vRMCP = new Vector(1);
        boolean Retval = false;
        byte[] lbuf = new byte[2];
        // Two zero bytes: the same header layout as _LongAsciiCmd, with both flags clear and
        // offset 0.
        lbuf[0] = 0;
        lbuf[1] = 0;

        Session.lockout();
        rqSeq[0] = 0;
        vRMCP.addElement(rqSeq);
        vRMCP.addElement(Session.SessionSeq);  //Auth Session Seq
        vRMCP.addElement(Session.SessionID);  //Auth Session ID
        vRMCP.addElement(lbuf);               // go command
        SIP = Session.SIP;

        rmcpPacket.RMCPSetup((byte) 7,
                             (byte) 32,
                             (byte) 48,
                             (byte) 65, vRMCP, Session, pRBuf, len);

        if (udpSocket.SendPacket(SIP, 623,
                                 Session.InboundSessionSeq, pRBuf, len[0], true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();
                retData[0] = rmcpPacket.retValue;
                Retval = true;
            }
        }
        Session.releaselock();
        return Retval;
    }

    /**
     * Creates every widget and places it at fixed coordinates with AbsoluteLayout; each button
     * forwards to its handler below.
     */
    private void initComponents ()//GEN-BEGIN:initComponents
    {
        buttonGroup1 = new ButtonGroup();
        jClearSelectedEntry = new javax.swing.JButton();
        jClearAllEntries = new javax.swing.JButton();
        SelTime = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        EFrom = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        ETo = new javax.swing.JTextField();
        jGetEntry = new javax.swing.JButton();
        jExport = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        TotalEntry = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        FreeSpace = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        REAdd = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        REErase = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        SELVersion = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jRefresh = new javax.swing.JButton();
        jLabel2 = new JLabel();
        jTimeZone = new JComboBox();
        setLayout (new AbsoluteLayout());

        jClearSelectedEntry.setText ("Delete Selected Entry");
        // Stays disabled until a table is shown; the constructor also hides this button.
        jClearSelectedEntry.setEnabled (false);
        jClearSelectedEntry.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jClearSelectedEntryActionPerformed (evt);
            }
        }
        );
        
        add (jClearSelectedEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints (60, 340, 160, 30));

        jClearAllEntries.setText ("Clear All Entries");
        jClearAllEntries.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jClearAllEntriesActionPerformed (evt);
            }
        }
        );
        
        add (jClearAllEntries, new org.netbeans.lib.awtextra.AbsoluteConstraints (230, 340, 160, 30));

        
        // Editable field: GetSelTime fills it, and the Set Timestamp button parses it back.
        add (SelTime, new org.netbeans.lib.awtextra.AbsoluteConstraints (230, 390, 170, 20));

        // This button also sends the selected time zone.
        jButton3.setText ("Set Timestamp");
        jButton3.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jButton3ActionPerformed (evt);
            }
        }
        );
        
        add (jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints (410, 390, 120, 30));

        jLabel3.setText ("Current SEL Device Timestamp:");
        jLabel3.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints (30, 390, 190, - 1));

        jLabel6.setText ("System Event Log");
        jLabel6.setForeground (java.awt.Color.blue);
        jLabel6.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
        jLabel6.setFont (new java.awt.Font ("Microsoft Sans Serif", 0, 18));
        jLabel6.setOpaque (true);
        
        add (jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints (180, 0, 190, 30));

        jPanel1.setLayout (new AbsoluteLayout());

        jPanel1.setBorder (new javax.swing.border.TitledBorder ("Export Entries"));
        // All is the default range, which matches the From/To fields starting read-only below.
        jRadioButton1.setSelected (true);
        jRadioButton1.setText ("All");
        jRadioButton1.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jRadioButton1ActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add (jRadioButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints (30, 20, - 1, - 1));

        jRadioButton2.setText ("From");
        jRadioButton2.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jRadioButton2ActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add (jRadioButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints (30, 50, 60, 20));

        EFrom.setEditable (false);
        
        jPanel1.add (EFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints (100, 50, 40, 20));

        jLabel7.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
        jLabel7.setText ("To");
        
        jPanel1.add (jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints (150, 50, - 1, 20));

        ETo.setEditable (false);
        
        jPanel1.add (ETo, new org.netbeans.lib.awtextra.AbsoluteConstraints (170, 50, 40, 20));

        jGetEntry.setText ("Get");
        jGetEntry.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jGetEntryActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add (jGetEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints (10, 80, 100, 30));

        jExport.setText ("Export");
        jExport.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jExportActionPerformed (evt);
            }
        }
        );
        
        jPanel1.add (jExport, new org.netbeans.lib.awtextra.AbsoluteConstraints (120, 80, 100, 30));

        add (jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints (40, 40, 230, 120));

        jLabel8.setText ("Total Entries:");
        jLabel8.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints (280, 70, 120, - 1));

        TotalEntry.setForeground (java.awt.Color.blue);
        TotalEntry.setPreferredSize (new java.awt.Dimension (0, 17));
        
        add (TotalEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints (410, 70, 90, - 1));

        jLabel10.setText ("Recent Entry Added:");
        jLabel10.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints (280, 110, 120, - 1));

        FreeSpace.setForeground (java.awt.Color.blue);
        FreeSpace.setPreferredSize (new java.awt.Dimension (0, 17));
        
        add (FreeSpace, new org.netbeans.lib.awtextra.AbsoluteConstraints (410, 90, 90, - 1));

        jLabel12.setText ("Free Space:");
        jLabel12.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints (280, 90, 120, - 1));

        REAdd.setForeground (java.awt.Color.blue);
        REAdd.setPreferredSize (new java.awt.Dimension (0, 17));
        
        add (REAdd, new org.netbeans.lib.awtextra.AbsoluteConstraints (410, 110, 150, - 1));

        jLabel14.setText ("Recent Entry Erased:");
        jLabel14.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints (280, 130, 120, - 1));

        REErase.setForeground (java.awt.Color.blue);
        REErase.setPreferredSize (new java.awt.Dimension (0, 17));
        
        add (REErase, new org.netbeans.lib.awtextra.AbsoluteConstraints (410, 130, 150, - 1));

        jLabel16.setText ("SEL Version:");
        jLabel16.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints (280, 50, 120, - 1));

        SELVersion.setForeground (java.awt.Color.blue);
        SELVersion.setPreferredSize (new java.awt.Dimension (0, 17));
        
        add (SELVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints (410, 50, 90, - 1));

        
        add (jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints (40, 170, 510, 160));

        jRefresh.setText ("Refresh");
        jRefresh.addActionListener (new java.awt.event.ActionListener()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                jRefreshActionPerformed (evt);
            }
        }
        );
        
        add (jRefresh, new org.netbeans.lib.awtextra.AbsoluteConstraints (230, 460, - 1, - 1));

        jLabel2.setText ("Time Zone:");
        jLabel2.setHorizontalAlignment (javax.swing.SwingConstants.RIGHT);
        
        add (jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints (31, 420, 190, - 1));

        // Empty here; preset adds the zone items once.
        jTimeZone.setBackground (java.awt.Color.white);
        jTimeZone.setFont (new java.awt.Font ("Dialog", 0, 12));
        
        add (jTimeZone, new org.netbeans.lib.awtextra.AbsoluteConstraints (230, 420, 170, - 1));

    }//GEN-END:initComponents

    /**
     * Asks for a target file and confirms before overwriting an existing one. It then starts a new
     * thread that loads sensor names once, fetches the chosen range as CSV and writes it.
     * Cancelling or declining the overwrite only sets the canceled message.
     */
    private void jExportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jExportActionPerformed
        boolean areYouSure = false;//variable for file saveas
        JOptionPane jOptionPane1 = new JOptionPane();


        // Built on the first export by any panel, with that panel's filter, and kept from then on.
        if(fileChooser == null)
        {
            fileChooser = new JFileChooser();
            fileChooser.setFileFilter(filter);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        int returnVal = fileChooser.showSaveDialog(null);

        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            PathName = fileChooser.getSelectedFile().getAbsolutePath();
            // The chooser adds no extension, so the path is used exactly as typed.
            if(new File(PathName).exists())
            {
                returnVal = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
                                "Do you want to overwrite it?",
                                "Request Confirmation",
                                JOptionPane.YES_NO_OPTION) ;
                if(returnVal == JOptionPane.YES_OPTION)
                    areYouSure = true;
            }
            else
                areYouSure = true;
        }

        if(areYouSure)
        {
            new Thread()
            {
                public void run()
                {
                    final Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
                    setCursor(hourglassCursor);
                    // Sensor names are loaded before the entries so that the Sensor column can be
                    // filled.
                    if(!SDRloaded)
                    {
                        GetSensors();
                        SDRloaded = true;
                    }
                    try
                    {
                        // The file is opened, and so truncated, before the entries are fetched. If
                        // every fetch fails, the file still receives the header line.
                        FileWriter fw = new FileWriter(PathName);

                        String s = GetSelEntry(false);

                        PrintWriter px = new PrintWriter(fw);

                        // println adds the line end that GetSelEntry trimmed off.
                        px.println(s);
                        fw.close();
                        Message.setText("Event Log Export done!");
                    } catch(IOException ie)
                    {
                        JOptionPane jOptionPane1 = new JOptionPane();
                        jOptionPane1.showMessageDialog(EvriVex_2.getInstance(),
                        "Can't save to file!  It probably is locked or read-only.",
                                                 "Warning",
                                                 JOptionPane.ERROR_MESSAGE);
                        Message.setText("Event Log Export failed!");
                    }
                    final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                    setCursor(pointerCursor);
                }
            }.start();
        }
        else
            Message.setText("Event Log Export canceled!");
    }//GEN-LAST:event_jExportActionPerformed

    /**
     * On a new thread, writes the typed time, then the selected zone, then reads the time back so
     * that SelTime shows it in the new zone. SetSelTime runs before SetTimeZone, so the typed text
     * is parsed in the zone in effect before the change.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        new Thread()
        {
            public void run()
            {
              final Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
              setCursor(hourglassCursor);
              // Marks this tab as busy in the session while the commands run.
              Session.Loading = TabId;
              SetSelTime();
              SetTimeZone();
              GetSelTime();
              Session.Loading = -1;
              final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
              setCursor(pointerCursor);
            }
        }.start();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Reloads the zone first, then the log info and time, in the same order as preset, so the
     * timestamps use the zone just read.
     */
    private void jRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRefreshActionPerformed
        new Thread()
        {
            public void run()
            {
              final Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
              setCursor(hourglassCursor);
              Session.Loading = TabId;
              GetTimeZone();
              GetSelInfo();
              GetSelTime();
              Session.Loading = -1;
              final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
              setCursor(pointerCursor);
            }
        }.start();
    }//GEN-LAST:event_jRefreshActionPerformed

    private void jClearSelectedEntryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jClearSelectedEntryActionPerformed
    }//GEN-LAST:event_jClearSelectedEntryActionPerformed

    /**
     * On a new thread, reserves the log, starts the clear, then polls with ClearSEL(false) until
     * bit 0 of the reply is set or a poll fails. Finally it reloads the info and time and empties
     * the table. The first call's return value is not checked, and if it already reports bit 0, no
     * poll is sent. If the reservation fails, nothing is cleared.
     */
    private void jClearAllEntriesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jClearAllEntriesActionPerformed
        new Thread()
        {
            public void run()
            {
                final Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(hourglassCursor);
                boolean[] pType = new boolean[1];
                pType[0] = false;
                byte[] Reservation = new byte[2];
                Session.Loading = TabId;
                Message.setText("Clear System Event Log");
                if(ReserveSEL(Reservation))
                {
                    ClearSEL(Reservation,true,pType);
                    // Each poll reuses the same reservation.
                    while(!pType[0])
                    {
                        pType[0] = false;
                        if(!ClearSEL(Reservation,false,pType))
                            break;
                    }
                    Message.setText("Clear System Event Log is done");
                    GetSelInfo();
                    GetSelTime();
                    // The table rows are removed here; entries are re-read only on the next Get.
                    clearTable();
                }
                else
                {
                    Message.setText("Unable to clear System Event Log");
                }
                Session.Loading = -1;
                final Cursor pointerCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(pointerCursor);
            }
        }.start();
    }//GEN-LAST:event_jClearAllEntriesActionPerformed

    /**
     * Removes rows from last to first so that each index removed is still valid. It does nothing
     * before the first table exists.
     */
    public void clearTable()
    {
        if(jEntryTable==null)
        {
            return;
        }

        DefaultTableModel dmodel =(DefaultTableModel)jEntryTable.getModel();
        for(int i=dmodel.getRowCount()-1;i>=0;i--)
        {
            dmodel.removeRow(i);
        }
    }

    /**
     * All: the range fields become read-only, and GetSelEntry ignores them.
     */
    private void jRadioButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton1ActionPerformed
            EFrom.setEditable(false);
            ETo.setEditable(false);
    }//GEN-LAST:event_jRadioButton1ActionPerformed

    /**
     * From: the typed range is used by GetSelEntry, after clamping.
     */
    private void jRadioButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton2ActionPerformed
        EFrom.setEditable(true);
        ETo.setEditable(true);
    }//GEN-LAST:event_jRadioButton2ActionPerformed

    /**
     * On a new thread, loads sensor names on first use so System Event rows can show them, then
     * fetches the selected range into the table. SDRloaded is set even when loading failed, so the
     * names are not retried.
     */
    private void jGetEntryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jGetEntryActionPerformed
        new Thread()
        {
            public void run()
            {
                if(!SDRloaded)
                {
                    GetSensors();
                    SDRloaded=true;
                }
                Session.Loading = TabId;
                String s = GetSelEntry(true);
                Session.Loading = -1;
            }
        }.start();
    }//GEN-LAST:event_jGetEntryActionPerformed

    /**
     * Reads Len bytes starting at offset as a little-endian value, working from the highest
     * address down: the bytes 0x34 0x12 give 0x1234 = 4660. Four bytes with the top bit set give a
     * negative int. With Len above 4, the higher-addressed bytes are shifted out, so only bytes
     * offset..offset+3 remain in the result.
     */
    private int ByteToInt(byte []pByRecord,int offset,int Len)
    {
        int retVal = 0;
        for(int j=(offset+Len-1);j >= (offset);j--)
        {
            retVal = (retVal<<8)+((int)pByRecord[j]&0x00FF) ;
        }
        return retVal;
    }

    /**
     * Writes iVal as four little-endian bytes at offset: 0x12345678 becomes 78 56 34 12. offset+3
     * must lie inside the array.
     */
    private void IntToByte(byte []pByRecord,int offset,int iVal)
    {
        pByRecord[(offset+0)] = (byte)(iVal);
        pByRecord[(offset+1)] = (byte)(iVal>>8);
        pByRecord[(offset+2)] = (byte)(iVal>>16);
        pByRecord[(offset+3)] = (byte)(iVal>>24);
    }

    private JButton jButton3;
    private JButton jClearSelectedEntry;
    private JLabel jLabel6;
    private JLabel jLabel3;
    private JLabel TotalEntry;
    private JLabel jLabel8;
    private JLabel FreeSpace;
    private JLabel jLabel10;
    private JLabel REAdd;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JTextField ETo;
    private JLabel jLabel16;
    private JTextField SelTime;
    private JButton jRefresh;
    private JButton jClearAllEntries;
    private JLabel jLabel7;
    private JLabel jLabel2;
    private JButton jExport;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton1;
    private JButton jGetEntry;
    private JTextField EFrom;
    private JComboBox jTimeZone;
    private JPanel jPanel1;
    private JLabel REErase;
    private JLabel SELVersion;
    private ButtonGroup buttonGroup1;
    // End of variables declaration//GEN-END:variables
    class ToolTipHeader extends JTableHeader
{
    /**
     * One tip per model column index, set by setToolTipStrings; it may stay null.
     */
    String [] toolTips;

    public ToolTipHeader(TableColumnModel model)
    {
        super(model);
    }

    /**
     * Converts the column under the pointer from a view index to a model index, so tips follow
     * columns the user has moved. A null array, or an index outside it such as -1 when no column
     * is under the pointer, gives an empty string. An empty tip falls back to the header's own
     * tool tip text.
     */
    public String getToolTipText( MouseEvent e )
    {
        java.awt.Point p = e.getPoint();
        int index = columnAtPoint( p );
        int realIndex =
             getTable().convertColumnIndexToModel( index );

        String retStr;
        try{
            retStr = toolTips[realIndex];
        }catch( NullPointerException ne )
        {
            retStr = "";
        }catch( ArrayIndexOutOfBoundsException ae ){
            retStr = "";
        }
        if ( retStr.length()<1 )
            retStr = super.getToolTipText( e );

        return retStr;
    }

    public void setToolTipStrings( String [] toolTips )
    {
        this.toolTips = toolTips;
    }

}
    /**
     * Lists directories, so the user can browse, and files ending in .csv or .txt in any letter
     * case.
     */
    private class myFilter extends
        FileFilter {
        
        public boolean accept(File f) {
            String s1 = f.getName();
            if(s1.toUpperCase().endsWith(".CSV") ||
               s1.toUpperCase().endsWith(".TXT") || 
             f.isDirectory())
                return true;
            return false;
        }
        public String getDescription() { return ".csv or .txt"; };
    };
    
        /**
         * One sensor taken from the SDR: its number, used to match log entries, its type code, and
         * the name shown in the Sensor column.
         */
        class SensorRecord
    {
      int SensorNumber;
      int SensorType;
      String SensorName;
   }
    
}
