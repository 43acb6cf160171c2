/*
 * A Swing panel that talks to a remote controller over RMCP/UDP to show its sensor data record
 * (SDR) repository. preset wires in the socket, session and status label, then fetches the
 * repository summary and its current timestamp. The Get button starts a thread that reserves the
 * repository, walks records by following each reply's next-record ID, decodes sensor records, and
 * fills a table. Every exchange takes the session lock, builds a packet with the shared RMCP
 * object, sends it to port 623 and reads the parsed reply. Only a zero completion code advances
 * the session sequence.
 */
package EvriVex;

import java.awt.Cursor;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

// Treat this panel as developing purpose only
public class SDRDevice extends javax.swing.JPanel
{
    boolean bLoaded = false;
    /**
     * Used only to turn a full sensor record's sensor-type byte into display text.
     */
    GlobalDefine gd = new GlobalDefine();
    /**
     * Created in preset from the session and reused by every request. After ResolvePacket it holds
     * the last reply's completion code and its fields in retValue, so each reply must be read
     * before the next send.
     */
    RMCP	rmcpPacket = null;
    /**
     * Copied from the session at the start of each request and used as the destination address.
     */
    String  SIP;
    CSession Session;
    UDPSocket udpSocket;
    JLabel  Message;
    /**
     * Taken from the session's Loading value in preset; nothing else in this panel reads it.
     */
    int TabId;
    /**
     * Set by GetSDRRepoInfo from the repository's record count. GetSDRRecords uses it to clamp the
     * From/To range. It stays 0 if the info request fails, and then "All" fetches nothing.
     */
    int TotalEntries = 0;
    
    /** Creates new form SDRDevice */
    public SDRDevice() 
    {
	// The radio buttons must exist before they can be grouped, so initComponents has to run first.
	// Grouping makes "All" and "From" mutually exclusive.
	initComponents ();
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
    }

    /**
     * Must be called before any request: the constructor leaves Session, udpSocket, Message and
     * rmcpPacket null. The two requests run synchronously on the caller's thread and fill the
     * summary labels. TotalEntries is therefore known before the user can press Get.
     */
    public void preset(UDPSocket aUdpSocket, CSession aSession, JLabel aMessage) 
    {
    	Session = aSession;
    	Message = aMessage;
        udpSocket = aUdpSocket;
        // The packet builder is bound to this session, so the panel needs a new preset call if the
        // session changes.
        rmcpPacket = RMCPFactory.getInstance().createRMCP(aSession);
        GetSDRRepoInfo();
        GetSDRRepoTime();
        TabId = aSession.Loading;
    }
        
    /**
     * Sends the repository-info request and, on a zero completion code, fills the version, record
     * count, free space and last add/erase time labels. It returns true only in that case. Both
     * failure branches set the status text and fall through to releaselock.
     */
    private boolean GetSDRRepoInfo()
    {
        byte netfn = (byte)0x0a;
        byte cmd = (byte)0x20;
        byte[] bytesN = new byte[1];

        // Every request in this panel starts its payload with this one-byte LUN of 0.
        bytesN[0] = (byte)0;  // LUN

        // Output buffer for the built packet. RMCPSetup reports the used length through buflen[0],
        // which is what gets sent.
        byte[] buff = new byte[256];
        int[] buflen = new int[1];	
        int tempLen = 0;
        Vector<byte[]> inData = new Vector<byte[]>(1);
        boolean bSuccess = false;

        // Held for the whole build/send/parse sequence so that another user of the session cannot
        // interleave and advance the sequence numbers in between.
        Session.lockout();	
        // The order LUN, session sequence, session ID is the same in every request here.
        // Request-specific fields are appended after these three.
        inData.addElement(bytesN);
        inData.addElement(Session.SessionSeq);
        inData.addElement(Session.SessionID);

        SIP = Session.SIP;
        Message.setText("Getting SDR Repository Info");

        // The netfn is shifted left by 2 before it is passed in. With netfn 0x0a the byte sent is
        // 0x28.
        rmcpPacket.RMCPSetup((byte)0x07, (byte)(netfn << 2), cmd, (byte)0x00,
                    inData, Session, buff, buflen);
        // Sends to the session address on port 623. Only when this returns true are recvBuf and
        // receiveByteLength read as the reply.
        if(udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq, buff, buflen[0], true))
        {
            // Parses the raw reply into compeletecode and the retValue list that the code below
            // indexes by position.
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode ==0)
            {	
                // The sequence only advances after a successful reply, so a failed exchange reuses
                // the same sequence on the next request.
                Session.IncreaseSessionSeq();
                Message.setText("Get SDR Repository Info succeeded");
                // fill in data received.				
                byte[] data = (byte[])rmcpPacket.retValue.get(0);
                // The low nibble is shown before the dot and the high nibble after it. A byte 0x51
                // displays as "1.5".
                SELVersion.setText((data[0] & 0x0f) + "." + ((data[0]&0xf0)>>4));
                // Field 1 is a 2-byte little-endian count. For example, bytes {0x05,0x00} give 5.
                // That count also becomes the default To value.
                TotalEntries = ByteToInt((byte[])rmcpPacket.retValue.get(1), 0, 2);
                EFrom.setText("1");
                ETo.setText(TotalEntries + "");                
                TotalEntry.setText(TotalEntries + "");
                byte[] data1 = (byte[])rmcpPacket.retValue.get(2);
                // Free space is also 2 bytes little-endian, shown in bytes.
                FreeSpace.setText(ByteToInt(data1, 0, 2) + " bytes");

                data1 = (byte[])rmcpPacket.retValue.get(3);
                // The pattern gives month/day/year, 24-hour time and the weekday abbreviation,
                // formatted in the JVM's default time zone.
                SimpleDateFormat lsfmt = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss EEE");    
                // The field is seconds since 1970, read as 4 little-endian bytes and multiplied by
                // 1000 to get the milliseconds Date expects. ByteToInt returns an int, so a value
                // with the top bit set comes back negative and gives a date before 1970.
                long tm = ((long)ByteToInt(data1, 0, 4)) * 1000;
                Date d = new Date(tm);
                REAdd.setText(lsfmt.format(d));
                
                data1 = (byte[])rmcpPacket.retValue.get(4);
                tm = ((long)ByteToInt(data1, 0, 4)) * 1000;
                d = new Date(tm);
                REErase.setText(lsfmt.format(d));
                
                bSuccess = true;
            }
            else
            {
                Message.setText("Get SDR Repository Info failed");
            }			
        }
        else
        {
            Message.setText("Get SDR Repository Info failed");
        }
        Session.releaselock();
        return bSuccess;		
    }

    /**
     * Same request pattern with command 0x28. Its single reply field is a 4-byte seconds
     * timestamp, shown in the SDRTime text field. It returns true only on a zero completion code.
     */
    private boolean GetSDRRepoTime()
    {
        byte netfn = (byte)0x0a;
        byte cmd = (byte)0x28;
        byte[] bytesN = new byte[1];

        bytesN[0] = (byte)0;  // LUN

        byte[] buff = new byte[256];
        int[] buflen = new int[1];	
        int tempLen = 0;
        Vector<byte[]> inData = new Vector<byte[]>(1);
        boolean bSuccess = false;

        Session.lockout();	
        inData.addElement(bytesN);
        inData.addElement(Session.SessionSeq);
        inData.addElement(Session.SessionID);

        SIP = Session.SIP;
        Message.setText("Getting SDR Repository Time");

        rmcpPacket.RMCPSetup((byte)0x07, (byte)(netfn << 2), cmd, (byte)0x00,
                    inData, Session, buff, buflen);
        if(udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq, buff, buflen[0], true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode ==0)
            {	
                Session.IncreaseSessionSeq();
                Message.setText("Get SDR Repository Time succeeded");
                // fill in data received.				
                byte[] data = (byte[])rmcpPacket.retValue.get(0);
                SimpleDateFormat lsfmt = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss EEE");    
                // Seconds to milliseconds, with the same 4-byte little-endian conversion as the
                // repository info dates.
                long tm = ((long)ByteToInt(data, 0, 4)) * 1000;
                Date d = new Date(tm);
                SDRTime.setText(lsfmt.format(d));
                
                bSuccess = true;
            }
            else
            {
                Message.setText("Get SDR Repository failed");
            }			
        }
        else
        {
            Message.setText("Get SDR Repository failed");
        }
        Session.releaselock();
        return bSuccess;		
    }
    
    
    /**
     * Requests one sensor's reading by number and copies the whole first reply field into reading.
     * GetSDRRecords passes a 128-byte array and uses only reading[0]. It returns false with
     * reading untouched on a send failure or a nonzero completion code.
     */
    private boolean GetSensor(int snum, byte[] reading)
    {
        byte netfn = (byte)0x04;
        byte cmd = (byte)0x2d;
        byte[] bytesN = new byte[1];

        bytesN[0] = (byte)0;  // LUN

        byte[] buff = new byte[256];
        byte[] sn = new byte[1];
        int[] buflen = new int[1];	
        Vector<byte[]> inData = new Vector<byte[]>(1);
        boolean bSuccess = false;

        Session.lockout();	
        inData.removeAllElements();
        inData.addElement(bytesN);
        inData.addElement(Session.SessionSeq);
        inData.addElement(Session.SessionID);
        // Only the low 8 bits of snum are sent. For example, 300 becomes 44.
        sn[0] = (byte)snum;
        inData.addElement(sn);

        SIP = Session.SIP;

        rmcpPacket.RMCPSetup((byte)0x07, (byte)(netfn << 2), cmd, (byte)0x00,
                    inData, Session, buff, buflen);
        if(udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq, buff, buflen[0], true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode ==0)
            {	
                Session.IncreaseSessionSeq();
                // fill in data received.				
                byte[] data = (byte[])rmcpPacket.retValue.get(0);
                // The copy length comes from the reply, so reading must be at least as long as the
                // returned field.
                System.arraycopy(data, 0, reading, 0, data.length);

                bSuccess = true;
            }
        }
        Session.releaselock();
        return bSuccess;		
    }	

    /**
     * Reads part of one record. reserveid and recordid are 2-byte little-endian IDs, and offset is
     * one byte. On success it writes the following record's ID into nextid and the bytes read into
     * data, and sets length[0] to their count. Callers chain records by copying nextid into
     * recordid.
     */
    private boolean GetSDRRecord(byte[] reserveid, byte[] recordid, byte[] nextid, byte[] offset, byte[] data, int[] length)
    {
        byte netfn = (byte)0x0a;
        byte cmd = (byte)0x23;
        byte[] bytesN = new byte[1];
        byte b;

        bytesN[0] = (byte)0;  // LUN

        byte[] buff = new byte[256];
        int[] buflen = new int[1];	
        Vector<byte[]> inData = new Vector<byte[]>(1);
        boolean bSuccess = false;

        // The byte-count field is sent as 0xff, with no fixed count given. The loop in
        // GetSDRRecords therefore relies on the returned length to know how much arrived.
        b = (byte)-1; // Read Bytes

        Session.lockout();	
        inData.removeAllElements();
        inData.addElement(bytesN);
        inData.addElement(Session.SessionSeq);
        inData.addElement(Session.SessionID);
        // Field order after the common three: reservation ID, record ID, offset within the record,
        // then the byte count.
        inData.addElement(reserveid);
        inData.addElement(recordid);
        inData.addElement(offset);
        inData.addElement(new byte[] {b});

        SIP = Session.SIP;

        rmcpPacket.RMCPSetup((byte)0x07, (byte)(netfn << 2), cmd, (byte)0x00,
                    inData, Session, buff, buflen);
        if(udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq, buff, buflen[0], true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode ==0)
            {	
                Session.IncreaseSessionSeq();
                // fill in data received.				
                byte[] data1 = (byte[])rmcpPacket.retValue.get(0);
                // Reply field 0 starts with the 2-byte ID of the next record. Only those two bytes
                // are kept.
                System.arraycopy(data1, 0, nextid, 0, 2);
                
                data1 = (byte[])rmcpPacket.retValue.get(1);
                // The destination must hold at least the returned length. Callers pass 128-byte
                // arrays.
                System.arraycopy(data1, 0, data, 0, data1.length);
                length[0] = data1.length;
                bSuccess = true;
            }
        }
        Session.releaselock();
        return bSuccess;		
    }	
    
    /**
     * Obtains a reservation ID and copies its first two bytes into reserveid. GetSDRRecords gets
     * one before the loop and passes it to every record read.
     */
    private boolean ReserveSDR(byte[] reserveid)
    {
        byte netfn = (byte)0x0a;
        byte cmd = (byte)0x22;
        byte[] bytesN = new byte[1];

        bytesN[0] = (byte)0;  // LUN

        byte[] buff = new byte[256];
        int[] buflen = new int[1];	
        Vector<byte[]> inData = new Vector<byte[]>(1);
        boolean bSuccess = false;

        Session.lockout();	
        inData.removeAllElements();
        inData.addElement(bytesN);
        inData.addElement(Session.SessionSeq);
        inData.addElement(Session.SessionID);

        SIP = Session.SIP;

        rmcpPacket.RMCPSetup((byte)0x07, (byte)(netfn << 2), cmd, (byte)0x00,
                    inData, Session, buff, buflen);
        if(udpSocket.SendPacket(SIP,623, Session.InboundSessionSeq, buff, buflen[0], true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if(rmcpPacket.compeletecode ==0)
            {	
                Session.IncreaseSessionSeq();
                // fill in data received.				
                byte[] data = (byte[])rmcpPacket.retValue.get(0);
                System.arraycopy(data, 0, reserveid, 0, 2);
                bSuccess = true;
            }
        }
        Session.releaselock();
        return bSuccess;		
    }
    
    /**
     * Runs on the Get button's worker thread. It works out a record range, reserves the
     * repository, and for each step reads one record, fetching more pieces when the first read was
     * short. It decodes known record types into nine display strings and replaces the scroll
     * pane's view with a new table. It always returns true.
     */
    private boolean GetSDRRecords()
    {
        // All 2-byte IDs here are little-endian. recordid starts as the first record requested,
        // and after each success it is replaced by the reply's next ID.
        byte[] recordid = new byte[] {0, 0};
	byte[] nextid = new byte[] {0, 0};
	byte[] reserveid = new byte[] {0, 0};
	byte[] offset = new byte[] {0};
	byte[] data = new byte[128];
	byte[] sensor = new byte[128];
	byte[] data1 = new byte[128];

	int[] length = new int[1];
	int[] length1 = new int[1];
	int rc = 0, i = 0, ai = 0;
	int spos = 0;	
	// Column count. It must match capt and tips, and each row array d is filled up to this size.
	int num = 9;
        
        // Collects one String[9] per successfully read record. Failed records add no row.
        Vector<String[]> rdata = new Vector<String[]>(10);
        String capt[] = {	"ID", "Version", "Type", "Length", "Sensor Number", "Sensor Type", "Reading",
                                    "ID String", "Value"};
        String[] tips = {	"ID used for record organization and access", 
                          "Version of the Sensor Model specification that this record is compatiable with", 
                          "Record Type", "Number of remaining record bytes following", "Sensor Number",
        					"Sensor Type", "Sensor Reading", "ID String", "Actual Value"};
	int fromE, toE;
        long v;

        if(jRadioButton1.isSelected())
        {
            // "All" starts at record ID 0 and runs TotalEntries steps. From mode starts at the
            // typed ID, and i only counts steps while the actual IDs come from the nextid chain.
            fromE = 0;
            toE = TotalEntries - 1;
        }
        else
        {
            try
            {
	        fromE = Integer.parseInt(EFrom.getText());
                toE = Integer.parseInt(ETo.getText());
                // Clamps only the ends: From below 1 becomes 1 and To above TotalEntries becomes
                // TotalEntries. With TotalEntries 5 and input 2..9, four steps run, starting at
                // record ID 2. If From is greater than To, the loop runs zero times.
                if(fromE < 1)
                {
                    fromE = 1;
                }
                if(toE > TotalEntries) 
                {
                    toE = TotalEntries;
                }
            }
            catch(Exception e)
            {
                // Non-numeric input shows a dialog and falls back to 1..TotalEntries.
                JOptionPane op = new JOptionPane();
                op.showMessageDialog(EvriVex_2.getInstance(), "Invalid numeric!");
                fromE = 1;
                toE = TotalEntries;
            }
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        // Low byte first. For example, fromE 258 gives {0x02, 0x01}.
        recordid[0] = (byte)fromE;
        recordid[1] = (byte)(fromE>>8);
            
        // Without a reservation no records are read, but the (empty) table is still built below.
        if(ReserveSDR(reserveid))
        {
            for(i = fromE; i <= toE; i++)
            {
                Message.setText("Getting SDR Record: " + i);
                // Each record is first read from offset 0. The offset is changed only inside the
                // continuation loops.
                offset[0] = 0;            
                if(GetSDRRecord(reserveid, recordid, nextid, offset, data, length))
                {
                    Message.setText("Get SDR Record: " + i + " succeeded");
                    String d[] = new String[num];
                    
                    // Record header layout, as read here: bytes 0-1 are the ID, byte 2 the version
                    // (same nibble order as the repository version), byte 3 the type, and byte 4
                    // the count of bytes after the 5-byte header.
                    d[0] = new String(ByteToInt(data, 0, 2) + "");
                    d[1] = new String((data[2] & 0x0f) + "." + ((data[2] & 0xf0) >> 4));
                    // The default type text is just hex plus "h". For example, type 0x14 shows
                    // "14h". The branches below append a name for known types.
                    d[2] = new String(Integer.toHexString(ByteToInt(data, 3, 1)) +"h");

                    // Only types 1 and 2 fill columns 4-8. For the other types those cells stay
                    // null and show empty.
                    if(data[3] == 1) // Full Sensor Record
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (Full Sensor)");
                        d[4] = new String((data[7] & 0xff) + "");
                    	// The sensor number is at byte 7 and the sensor type at byte 12. This
                    	// branch names the type through gd, while the compact branch shows it as a
                    	// plain number.
                    	d[5] = gd.getSensorType((data[12] & 0xff));
                        
                        // Actual reading
        	        GetSensor((data[7] & 0xff), sensor);
                        // The reading is taken from sensor[0] even when GetSensor fails. In that
                        // case it is whatever the previous sensor left there, or 0 on the first
                        // call.
                        rc = (sensor[0] & 0xff);
                        d[6] = new String(rc+"");

                        // Bytes still missing equal the header's remaining count minus what
                        // arrived beyond the 5 header bytes. For example, data[4]=43 and length 30
                        // give 43-25=18 more bytes to fetch, starting at offset 30.
                        ai = data[4];
    		        ai -= length[0] - 5;
                        // Each pass reads from the current end of the record and appends to data.
                        // The record must fit in the 128-byte buffer, and data[4] as a signed byte
                        // reads values above 127 as negative, which skips the loop.
                        while(ai > 0)
    		        {
			    // The offset is one byte, so this works only while the collected length stays
			    // below 256.
			    offset[0] = (byte)length[0];
			    if(!GetSDRRecord(reserveid, recordid, nextid, offset, data1, length1))
			    {
                                Message.setText("Get SDR Record: " + i + " failed");
                                break;
			    }
    			    // Appends after the bytes already held, then advances both the length and the
    			    // countdown.
    			    System.arraycopy(data1, 0, data, length[0], length1[0]);
    			    length[0] += length1[0];
    			    ai -= length1[0];
                        }

                        byte[] tmp = data;
                        ByteArrayOutputStream str = new ByteArrayOutputStream();
                        // Byte 47 holds the ID string length in its low 5 bits (0-31), and the
                        // text starts at byte 48. For example, 0xC4 means 4 bytes, 48..51. The
                        // bytes are decoded with the platform default charset.
                        if((data[47] & 0x1f) > 0)
                        {
                            str.write(tmp, 48, data[47] & 0x1f);
                        }
                        d[7] = str.toString();

                        // Calculate M,B,R
                        int M = ((data[25]&0xc0)*4) + (data[24] & 0xff);
                        // M and B are 10-bit values: the low 8 bits come from one byte, and bits
                        // 7-6 of the next byte, times 4, become bits 9-8. Values of 512 or more
                        // are taken as negative two's complement. For example, 0x3FE (1022) gives
                        // -(512-510) = -2.
                        M = (M >= 512) ? -(512-(M&511)) : M;
                        int B = ((data[27]&0xc0)*4) + (data[26] & 0xff);
                        B = (B >= 512) ? -(512-(B&511)) : B;
                        // The high nibble of byte 29 is the kB exponent and the low nibble the kR
                        // exponent, each a signed 4-bit value. For example, nibble 0xE gives
                        // -(8-6) = -2.
                        int kB = (data[29] & 0xf0) >> 4;
                        kB = (kB >= 8) ? -(8-(kB&7)) : kB;
                        int kR = (data[29] & 0xf);
                        kR = (kR >= 8) ? -(8-(kR&7)) : kR;
                        // The value is (M*reading + B*10^kR) * 10^kB, scaled by 100 and cast to
                        // int, so digits past two decimals are dropped. For example, M=2, reading
                        // 100, B=5, kR=1, kB=0 gives (200+50)*1*100 = 25000.
                        int vr = (int)((M * rc + (B * Math.pow(10, kR))) * Math.pow(10, kB)*100);
                        
                        // Dividing back by 100 gives the two-decimal value. For the example above
                        // this is "250.0".
                        d[8] = new String(((double)vr/100)+"");
                    }
                    else if(data[3] == 2)  // Compact record
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (Compact Sensor)");
                        // Compact records keep the sensor number and sensor type at the same
                        // offsets 7 and 12 as full records. Both are shown as plain numbers.
                        v = ByteToInt(data, 7, 1);
                        d[4] = new String(v + "");
                        v = ByteToInt(data, 12, 1);
                        d[5] =  new String(v + "");

                        // Actual reading
        	        GetSensor((data[7] & 0xff), sensor);
                        // Same reading byte as in the full branch, unsigned. Compact records get
                        // no converted value, so column 8 stays null.
                        rc = ByteToInt(sensor, 0, 1);
                        d[6] = new String(rc+"");

                        // Same continuation rule as for full records: fetch until the header's
                        // remaining count has arrived.
                        ai = data[4];
    		        ai -= length[0] - 5;
                        while(ai > 0)
    		        {
			    offset[0] = (byte)length[0];
			    if(!GetSDRRecord(reserveid, recordid, nextid, offset, data1, length1))
			    {
                                Message.setText("Get SDR Record: " + i + " failed");
                                break;
			    }
    			    System.arraycopy(data1, 0, data, length[0], length1[0]);
    			    length[0] += length1[0];
    			    ai -= length1[0];
                        }

                        byte[] tmp = data;
                        ByteArrayOutputStream str = new ByteArrayOutputStream();
                        // In compact records the ID string length byte is at 31 (low 5 bits) and
                        // the text starts at 32.
                        if((data[31] & 0x1f) > 0)
                        {
                            str.write(tmp, 32, data[31] & 0x1f);
                        }
                        d[7] = str.toString();
                    }
        	    else if(data[3] == 8) // entity association
        	    {
       		        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (Entity Association)");
                    }
        	    else if(data[3] == 9) // device-relative entity association
        	    {
        	        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (Device-relative Entity Association)");
                    }
                    else if(data[3] == 16) //Generic Device Locator
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (generic Device Locator)");
                    }
                    else if(data[3] == 17) //FRU Device Locator
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (FRU Device Locator)");
                    }
                    else if(data[3] == 18) //IPMB Management Controller Device Locator
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (IPMB Management Controller Device Locator)");
                    }
                    else if(data[3] == 19) //IPMB Management Controller Device Confirmation
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (IPMB Management Controller Device Confirmation)");
                    }                
                    else if(data[3] == 20) //BMC Message Channel Info
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (BMC Message Channel Info)");
                    }        			
                    else if(data[3] == (byte)0xc0) //OEM
                    {
                        d[2] = new String((Integer.toHexString(ByteToInt(data, 3, 1))) + "h (OEM)");
                    }        			

                    // The remaining length is set here for every record type.
                    d[3] = new String(ByteToInt(data, 4, 1) +"");
                    rdata.addElement(d);
    		    // Moves along the chain: the next loop step reads the record whose ID the reply
    		    // named, not fromE+1.
    		    System.arraycopy(nextid, 0, recordid, 0, 2);
                }
                else
                {
                    Message.setText("Get SDR Record: " + i + " failed");
                }
            }
        }
        // Copies the Vector of rows into the 2-D array the JTable constructor takes. With no rows
        // this gives an empty table with headers only.
        String[][] rd = new String[rdata.size()][num];
        for(i = 0; i < rdata.size(); i++)
        {
            for(ai = 0; ai < num; ai++)
            {
                rd[i][ai] = ((rdata.elementAt(i))[ai]);
            }
        }

        // Column names come from capt, so the getColumn lookups below must use exactly those
        // header strings.
        JTable table = new JTable (rd, capt);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The custom header makes each column's tooltip come from tips, indexed by model column.
        ToolTipHeader header = new ToolTipHeader(table.getColumnModel());
        header.setToolTipStrings(tips);
        header.setToolTipText("Default ToolTip TEXT");
        table.setTableHeader(header);
        table.getColumn("ID").setPreferredWidth(30);
        table.getColumn("Type").setPreferredWidth(140);

        jScrollPane1.setViewportView (table);
	Message.setText("Get SDR Record is successful");            
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return true;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        EFrom = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        ETo = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        SELVersion = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        TotalEntry = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        FreeSpace = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        REAdd = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        REErase = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jLabel14 = new javax.swing.JLabel();
        SDRTime = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();

        // AbsoluteLayout places every component at fixed coordinates. The rectangles below are x,
        // y, width, height, with -1 meaning preferred size.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Sensor Data Record Repository");
        jLabel1.setForeground(java.awt.Color.blue);
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 18));
        jLabel1.setOpaque(true);
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 0, 300, 30));

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder("Get Records"));
        // "All" starts selected, which is why EFrom and ETo start non-editable below.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("All");
        jRadioButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jRadioButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, -1, -1));

        jRadioButton2.setText("From");
        jRadioButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRadioButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jRadioButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 50, 50, 20));

        // The range fields become editable only while "From" is chosen (see the radio handlers).
        EFrom.setEditable(false);
        jPanel1.add(EFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 50, 40, 20));

        jLabel2.setText("To");
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, -1, 20));

        ETo.setEditable(false);
        jPanel1.add(ETo, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 50, 40, 20));

        jButton1.setText("Get");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 80, 110, 30));

        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 230, 120));

        jLabel4.setText("SDR Version:");
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 50, 130, -1));

        SELVersion.setForeground(java.awt.Color.blue);
        SELVersion.setPreferredSize(new java.awt.Dimension(0, 17));
        add(SELVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 50, 90, -1));

        jLabel6.setText("Total Records:");
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 70, 130, -1));

        TotalEntry.setForeground(java.awt.Color.blue);
        TotalEntry.setPreferredSize(new java.awt.Dimension(0, 17));
        add(TotalEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 70, 90, -1));

        jLabel8.setText("Free Space:");
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 90, 130, -1));

        FreeSpace.setForeground(java.awt.Color.blue);
        FreeSpace.setPreferredSize(new java.awt.Dimension(0, 17));
        add(FreeSpace, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 90, 90, -1));

        jLabel10.setText("Recent Record Added:");
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 110, 130, -1));

        REAdd.setForeground(java.awt.Color.blue);
        REAdd.setPreferredSize(new java.awt.Dimension(0, 17));
        add(REAdd, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 110, 150, -1));

        jLabel12.setText("Recent Record Erased:");
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 130, 130, -1));

        REErase.setForeground(java.awt.Color.blue);
        REErase.setPreferredSize(new java.awt.Dimension(0, 17));
        add(REErase, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 130, 150, -1));

        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 170, 520, 180));

        jLabel14.setText("Current SDR Timestamp:");
        add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 420, 190, -1));

        add(SDRTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 420, 170, 20));

        jButton3.setText("Set Timestamp");
        add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 410, 120, 30));

        jButton4.setText("Clear All Entries");
        add(jButton4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 360, 160, 30));

        jButton5.setText("Delete Selected Entry");
        add(jButton5, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 360, 160, 30));

        jLabel3.setText("Developing purpose only.  This function is replaced by Sensors. ");
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 470, 410, -1));

    }//GEN-END:initComponents

    private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButton2ActionPerformed
    {//GEN-HEADEREND:event_jRadioButton2ActionPerformed
        // Enables the range fields. The values are still only read and validated when Get runs.
        EFrom.setEditable(true);
        ETo.setEditable(true);
    }//GEN-LAST:event_jRadioButton2ActionPerformed

    private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButton1ActionPerformed
    {//GEN-HEADEREND:event_jRadioButton1ActionPerformed
        // Locks the range fields. Their contents are kept but ignored while "All" is chosen.
        EFrom.setEditable(false);
        ETo.setEditable(false);
    }//GEN-LAST:event_jRadioButton1ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        // Each press starts a separate thread, so the event dispatch thread returns at once while
        // the many UDP exchanges run. Pressing again before one finishes starts another run that
        // competes for the session lock.
        Thread th = new Thread ()
        {
            public void run ()
            {
                GetSDRRecords();
            }
        };
        th.start();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Reads len bytes starting at pos as a little-endian unsigned number, walking from the highest
     * address down. For example, {0x34,0x12} gives 0x1234 (4660). With len 4 and the top byte at
     * 0x80 or above, the result overflows into a negative int. len 0 returns 0.
     */
    private int ByteToInt(byte[] data, int pos, int len)
    {
	int i;
	int rc = 0;

	for(i = pos + len - 1; i >= pos; i--)
	{
            rc = (rc << 8) + (data[i] & 0xff);
	}
	return rc;
    }

    /**
     * Writes v as 4 little-endian bytes at pos..pos+3, the inverse of ByteToInt with len 4. data
     * needs at least pos+4 elements.
     */
    private void IntToByte(byte[] data, int pos, int v)
    {
	data[pos + 0] = (byte) (v >> 0);
	data[pos + 1] = (byte) (v >> 8);
	data[pos + 2] = (byte) (v >> 16);
	data[pos + 3] = (byte) (v >> 24);
    }

    /**
     * A table header whose tooltip depends on the column under the mouse. It looks up a per-column
     * string array and falls back to the header's own tooltip text when there is none.
     */
    class ToolTipHeader extends JTableHeader
    {
        String[] toolTips;

        public ToolTipHeader(TableColumnModel model)
        {
            super(model);
        }

        public String getToolTipText(java.awt.event.MouseEvent e)
        {
            // The view column is converted to the model column, so the tips stay with their
            // columns after the user drags columns around. For example, view column 0 showing
            // model column 2 uses toolTips[2].
            int col   = columnAtPoint( e.getPoint() );            
            int modelCol = getTable().convertColumnIndexToModel(col);
            
	    String tip = null;
	    try
	    {
        	tip = toolTips[modelCol];
	    }
	    catch ( NullPointerException ex ) { tip = ""; }
	    catch ( ArrayIndexOutOfBoundsException ex ) { tip = ""; }
	    // An unset array, an index past the array or an empty string all end here and use the
	    // header's default tooltip. A null entry inside the array would not be caught and would
	    // fail here.
	    if(tip.length() < 1)
	    {
        	tip = super.getToolTipText( e );
	    }	        
            return tip;
        }

        /**
         * Stores the array reference itself, so later changes to that array show up in the
         * tooltips.
         */
        public void setToolTipStrings(String[] toolTips)
        {
            this.toolTips = toolTips;
        }

    }
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField EFrom;
    private javax.swing.JTextField ETo;
    private javax.swing.JLabel FreeSpace;
    private javax.swing.JLabel REAdd;
    private javax.swing.JLabel REErase;
    private javax.swing.JTextField SDRTime;
    private javax.swing.JLabel SELVersion;
    private javax.swing.JLabel TotalEntry;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
