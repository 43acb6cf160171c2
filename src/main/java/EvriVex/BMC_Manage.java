/*
 * Reads and edits a BMC's LAN addresses, SNMP community and trap receivers, and RS232 baud rate
 * and modem init string, and shows them in a three-part Swing panel. Every exchange follows the
 * same pattern. It takes Session.lockout, builds an Input vector of auth code, session sequence,
 * session ID and data, and has rmcpPacket encode it. It sends the request to Session.SIP on UDP
 * port 623, decodes udpSocket.recvBuf, and advances the session sequence only on a zero completion
 * code. preset runs reload once, which reads LAN, SNMP and RS232 settings in that order and keeps
 * each value read as a backup. The Update buttons compare the edited fields against those backups
 * and send only the items that differ, then reread that section. While work runs, Session.Loading
 * holds TabId, and it is set back to -1 afterwards.
 */
package EvriVex;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The panel is used in two steps: it is built empty, then preset supplies the socket, session and
 * status label and triggers the first read.
 */
public class BMC_Manage extends javax.swing.JPanel {
    /**
     * Set after the first successful preset, so later preset calls do not reread the BMC.
     */
    boolean bLoaded = false;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Created from the session in preset and shared by every exchange; its compeletecode and
     * retValue are read right after each ResolvePacket, so they describe only the most recent
     * reply.
     */
    RMCP rmcpPacket = null;
    
    /**
     * Supplies the target address, sequence number, session ID and the lock that serializes
     * requests, and carries the Loading marker.
     */
    CSession Session;
    /**
     * Taken from sess.Loading on the first preset and written back into Session.Loading whenever
     * this panel starts a read or an update.
     */
    int TabId;
    String SIP;
    UDPSocket udpSocket;
    /**
     * Status line that every step writes progress and failure text into; setXMessgage can swap it
     * later.
     */
    JLabel Message;

    
    
	/**
	 * iNumRec is the destination count read from the BMC (0..15), and it bounds both the record
	 * reads and the update loop over the table rows.
	 */
	int ServerCount=0, iNumRec=0;
	/**
	 * Rows of {IP text, MAC text} that back the trap receiver table; edits made in the table are
	 * written straight into this array.
	 */
	String [][] SNMPServers;
    /**
     * Column titles. The table looks columns up by these exact texts when it sets widths, so
     * renaming one means changing those lookups too.
     */
    String [] ColumnHead = {"IP Address", "MAC Address"};
    
    /**
     * Combo box index i shows BRate[i]. The propget reply is matched against these values, and the
     * propset value is taken from them.
     */
    int[] BRate = {4800, 9600, 19200, 38400, 57600, 115200};
    /**
     * Holds the last baud rate and PPP init text read or sent, in the same order as the update
     * handler's property list.
     */
    String[] BKSetting = new String[2];
    /* 
     * 0 baudrate
     * 1 PPP init
     */
    
    String [][] BKSNMPServers;
    /**
     * BKCommunity keeps the community text as read, and the SNMP update compares the text field
     * against it.
     */
    String BKCommunity, BKSMTPServer;
    boolean [] RWChangable = new boolean[2];
    boolean AnyChangableSNMP=false;
    
    /**
     * Values as last read, in dotted or colon form; each stays "" when its read fails, and the LAN
     * update compares the text fields against them.
     */
    String IPAddress, MACAddress, NetMask, Gateway, GWMAC;
    
    
   
    /** Creates new form BMC_Manage */
    public BMC_Manage() {
    
        // The combo box and scroll pane are created here, so this must come before the lines that
        // use them.
        initComponents();
        // initialize Baud Rate list
        for (int i=0; i<BRate.length; i++) {
        	// Inserting at index i keeps the combo index equal to the BRate index, which both the
        	// RS232 read and the update rely on.
        	jComboBox1.insertItemAt(new String(BRate[i] + ""), i);
        }
        // Stays hidden until GetSNMPConfiguration has built the real table and shows the pane.
        jScrollPane1.setVisible(false);    
    }

   /**
    * Stores the socket, session and status label, then reads all settings the first time only;
    * Session.Loading is cleared on both paths.
    */
   public void preset(UDPSocket udp, CSession sess, JLabel msg) {
   	Session = sess;
   	Message = msg;
   	udpSocket = udp;
   	// A new rmcpPacket is created on every call, even when nothing is reloaded.
   	rmcpPacket = RMCPFactory.getInstance().createRMCP(sess);
   	// Already loaded: only the loading marker is cleared, and the displayed values stay as they
   	// are.
   	if (bLoaded == true) {
   		Session.Loading = -1; // reset the loading here
   		return;   	
   	}
   	// The Loading value the caller set before this first call becomes the tab ID this panel
   	// reuses.
   	TabId = sess.Loading;
   	// reload runs the three reads on the calling thread, so preset returns only after all of them
   	// have finished.
   	reload();
   	bLoaded = true;
   	Session.Loading = -1; // reset the loading here
   }
   
   /**
    * Replaces only the status label; session and socket stay as set by preset.
    */
   public void setXMessgage(JLabel msg) {
   	Message = msg;
   }
   
   /**
    * Gets five LAN parameters one request each. A success stores the value in its field and its
    * text box, and a failure only reports it and moves on to the next parameter.
    */
   private void GetLANConfiguration() {
        // A single zero byte placed first in every request vector.
        byte [] authcode = {0};
        byte [] RecvMsgRet = new byte[256];
        // data[1] is overwritten with the parameter number on each pass, while the other two bytes
        // stay at their initial values.
        byte [] data = {0, 3, 0};
        int []  RetLen = new int[1];
        int Phase = 0;
        byte [] sArray = {	(byte)0x03,	// 3 IP Address
        					(byte)0x05, // 5 Mac Address
        					(byte)0x06,	// 6 subnet
        					(byte)0x0C,	// 12 dfGateway
        					(byte)0x0D}; // 13 dfGateway MAC
        // Reused on every pass and emptied at the start, so each request carries only its own four
        // elements.
        Vector Input = new Vector(1);
        

       int loop=0;
       while (loop < sArray.length) {
            // The lock spans build, send and receive, and is released at the end of the pass on
            // every path, because no branch leaves early.
            Session.lockout();
            Input.removeAllElements();
            Input.addElement(authcode);
            // The sequence is read inside the lock on each pass because a successful reply
            // advances it.
            Input.addElement(Session.SessionSeq);
            Input.addElement(Session.SessionID);
            data[1] = sArray[loop];
            Input.addElement(data);
            SIP = Session.SIP;
            // The progress text is set before sending, so a hanging request leaves the name of the
            // parameter in the status line.
            switch (data[1]) {
            	case 0x03:
            		Message.setText("Getting LAN Configuration: IP Address");
            		break;
            	case 0x05:
            		Message.setText("Getting LAN Configuration: MAC Address");
            		break;
          	case 0x06: 	
            		Message.setText("Getting LAN Configuration: Subnet Mask");
            		break;
              case 0x0C:
              		Message.setText("Getting LAN Configuration: Default Gateway Address");
                      break;
              case 0x0D:
            		Message.setText("Getting LAN Configuration: Default Gateway MAC Address");
            		break;
         	}
            // Encodes the request into RecvMsgRet and stores its length in RetLen[0], which the
            // send uses.
            rmcpPacket.RMCPSetup((byte)7, (byte)48, (byte)2, (byte)0, Input, Session, RecvMsgRet, RetLen);
            // On true, the reply is taken from udpSocket.recvBuf, limited to receiveByteLength
            // bytes.
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, RecvMsgRet, RetLen[0], true)== true) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                // Only a zero completion code advances the session sequence and uses the payload.
                if (rmcpPacket.compeletecode == 0) {
                	Session.IncreaseSessionSeq();
                	// Element 1 of retValue holds the parameter bytes.
                	byte [] retv =(byte []) rmcpPacket.retValue.get(1);
               		switch (data[1]) {
                    	case 0x03: // Ip Address
                    			IPAddress = (retv[3]&0xFF) +"."+(retv[2]&0xFF)+"."+(retv[1]&0xFF)+"."+(retv[0]&0xFF);
                    			jIPAddress.setText(IPAddress);
                    			Message.setText("Getting LAN Configuration succeeded: IP Address");
                    			break;
                    	case 0x05: // MAC Address
                    			// ByteToMAC also reverses the byte order, reading the six bytes
                    			// from offset 0.
                    			MACAddress = ByteToMAC(retv,0);
                    			jMACAddress.setText(MACAddress);
                    			Message.setText("Getting LAN Configuration succeeded: MAC Address");
                    			break;
                     	case 0x06: // NetMask
                    			NetMask = (retv[3]&0xFF) +"."+(retv[2]&0xFF)+"."+(retv[1]&0xFF)+"."+(retv[0]&0xFF);
                    			jNetMask.setText(NetMask);
                    			Message.setText("Getting LAN Configuration succeeded: Subnet Mask");
                    			break;
                    	case 0x0C: // Gateway Address
                    			Gateway = (retv[3]&0xFF) +"."+(retv[2]&0xFF)+"."+(retv[1]&0xFF)+"."+(retv[0]&0xFF);
                    			jGateway.setText(Gateway);
                    			Message.setText("Getting LAN Configuration succeeded: Default Gateway Address");
                    			break;
                    	case 0x0D:  // Gateway MAC
                    			GWMAC = ByteToMAC(retv,0);
                    			jGWMAC.setText(GWMAC);
                    			Message.setText("Getting LAN Configuration succeeded: Default Gateway MAC Address");
                    			break;
                    }
               } else {
               	// Error 
             		switch (data[1]) {
                   	 	case 0x03:
                   			Message.setText("Getting LAN Configuration failed: IP Address");
                   			break;
                    	case 0x05:
                    		Message.setText("Getting LAN Configuration failed: MAC Address");
                    		break;
                    	case 0x06: 	
                		Message.setText("Getting LAN Configuration failed: Subnet Mask");
                    		break;
                     	case 0x0C:
                    		Message.setText("Getting LAN Configuration failed: Default Gateway Address");
                    		break;
                     	case 0x0D:
                    		Message.setText("Getting LAN Configuration failed: Default Gateway MAC Address");
                    		break;
                    }
                }
            } else {
               	// Error
              		switch (data[1]) {
                    	case 0x03:
                    		Message.setText("Getting LAN Configuration failed: IP Address");
                    		break;
                     	case 0x05:
                    		Message.setText("Getting LAN Configuration failed: MAC Address");
                    		break;
                     	case 0x06:
                    		Message.setText("Getting LAN Configuration failed: Subnet Mask");
                    		break;
                     	case 0x0C:
                    		Message.setText("Getting LAN Configuration failed: Default Gateway Address");
                    		break;
                     	case 0x0D:
                    		Message.setText("Getting LAN Configuration failed: Default Gateway MAC Address");
                    		break;
                    }
            }
            Session.releaselock();
            loop++;
        }
        return;
    }
    /**
     * Reads the SNMP community and the SNMP alert destinations and fills
     * the community field and the trap receiver table.
     */
    private void GetSNMPConfiguration() {
        byte [] authcode = {0};
        byte [] RecvMsgRet = new byte[256];
        byte [] data = {0, 3, 0};
        int []  RetLen = new int[1];
        int loop=0;
        byte [] sArray = {	(byte)0x10,	// 16 SNMP Community
        					(byte)0x11}; // 17 Number of SNMP Alerting Destinations
        
        Vector Input = new Vector(1);
        
        // Cleared first, so a failed count read leaves zero destinations, and no record reads
        // follow.
        iNumRec=0;
        while (loop < sArray.length) {
            Session.lockout();
            Input.removeAllElements();
            Input.addElement(authcode);
            Input.addElement(Session.SessionSeq);
            Input.addElement(Session.SessionID);
            data[1] = sArray[loop];
            Input.addElement(data);
            SIP = Session.SIP;
            switch (data[1]) {
            	case 0x10:
            		Message.setText("Getting LAN Configuration: SNMP Community");
            		break;
            	case 0x11:
            		Message.setText("Getting LAN Configuration: Number of SNMP Alerting Destinations");
            		break;
         	}
            // Same request form as the LAN reads, with the community and the count as parameter
            // numbers.
            rmcpPacket.RMCPSetup((byte)7, (byte)48, (byte)2, (byte)0, Input, Session, RecvMsgRet, RetLen);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, RecvMsgRet, RetLen[0], true)== true) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                	Session.IncreaseSessionSeq();
                	byte [] retv =(byte []) rmcpPacket.retValue.get(1);
               		switch (data[1]) {
                    	case 0x10: // snmp community
              		  		ByteArrayOutputStream snmpcom = new ByteArrayOutputStream();
							// The whole payload becomes the community string.
							snmpcom.write(retv, 0, retv.length);
							// String.trim removes leading and trailing characters at or below
							// space, including zero bytes used as padding.
							jCommunity.setText((new String(snmpcom.toString())).trim());
							// The backup is stored without trim.
							BKCommunity = snmpcom.toString();
                    		Message.setText("Getting LAN Configuration succeeded: SNMP Community");
                    		break;
                    	case 0x11: // number of SNMP Alert records
                    		// Only the low 4 bits are used, so the count is 0..15. The arrays
                    		// below get at least 10 rows, and more when the count is higher.
                    		iNumRec = retv[0] & 0x0F;
                    		Message.setText("Getting LAN Configuration succeeded: Number of SNMP Alerting Destinations");
                    		break;
                    }
               } else {
               	// Error 
                    switch (data[1]) {
                    	case 0x10:
                    		Message.setText("Getting LAN Configuration failed: SNMP Community");
                    		break;
                     	case 0x11:
                   			Message.setText("Getting LAN Configuration failed: Number of SNMP Alerting Destinations");
                    		break;
                    }
                }
            } else {
               	// Error 
                    switch (data[1]) {
                    	case 0x10:
                    		Message.setText("Getting LAN Configuration failed: SNMP Community");
                    		break;
                     	case 0x11:
                   			Message.setText("Getting LAN Configuration failed: Number of SNMP Alerting Destinations");
                    		break;
                    }
            }
            Session.releaselock();
            loop++;
        }
        // allocate array to store
        SNMPServers = new String [Math.max(10, iNumRec)][2];	
        BKSNMPServers = new String [Math.max(10, iNumRec)][2];
        // Every cell starts as "", so later compareTo calls and the model's column class lookup
        // never meet a null cell.
        for (int i=0; i<SNMPServers.length; i++) {
        	SNMPServers[i][0] = "";
        	SNMPServers[i][1] = "";
        	BKSNMPServers[i][0] = "";
        	BKSNMPServers[i][1] = "";
        }
     
        // This local variable hides the field. Entries that are all zero are left blank, so row n
        // is destination n.
        int ServerCount=0;
        // then read each record, if IP address is non-zero then not empty
        for(int i=0; i<iNumRec; i++) {
        	Session.lockout();
          Input.removeAllElements();
          Input.addElement(authcode);
          Input.addElement(Session.SessionSeq);
          Input.addElement(Session.SessionID);
          // Parameter 0x13 with data[2] = i asks for destination record i, so the row index and
          // the record index are the same.
          data[1] = 0x13;
          data[2] = (byte)(i & 0xFF);
         	Input.addElement(data);
         	SIP = Session.SIP;
        	Message.setText("Getting LAN Configuration: SNMP Alerting Destinations ("+(i+1)+")");
        	rmcpPacket.RMCPSetup((byte)7, (byte)48, (byte)2, (byte)0, Input, Session, RecvMsgRet, RetLen);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, RecvMsgRet, RetLen[0], true)== true) {
                
            	rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                	Session.IncreaseSessionSeq();
                	Message.setText("Getting LAN Configuration succeeded: SNMP Alerting Destinations ("+(i+1)+")");
                	byte [] retv =(byte []) rmcpPacket.retValue.get(1);
                    
               	// The first eleven payload bytes are added as signed values, and a sum of zero
               	// leaves row i as two empty strings.
               	if ((retv[0]+retv[1]+retv[2]+retv[3]+retv[4]+retv[5]+retv[6]+retv[7]+retv[8]+retv[9]+retv[10])==0) { 
                		// all zeros, skip
               	} else {
               		// not all zeros, save into the address array
						    String tmpchar= ((retv[6]&0xFF) +"."+(retv[5]&0xFF)+"."+(retv[4]&0xFF)+"."+(retv[3]&0xFF));
					    	// Both the live row and its backup get the same text, so a freshly
					    	// read row never counts as changed.
					    	SNMPServers[i][0] =  new String(tmpchar);
					    	BKSNMPServers[i][0] = tmpchar;
					    	tmpchar = ByteToMAC(retv,7);
					    	SNMPServers[i][1] =  tmpchar;
					    	BKSNMPServers[i][1] = tmpchar;
					    	ServerCount++;
               		}
               } else {
               	// Error
                    	Message.setText("Getting LAN Configuration failed: SNMP Alerting Destinations ("+(i+1)+")");
                }
            } else {
            	// error
               	Message.setText("Getting LAN Configuration failed: SNMP Alerting Destinations ("+(i+1)+")");
            }
            Session.releaselock();
        }
            
        // create a model here
        String [] ToolTip = {"SNMP trap receiver's IP address","SNMP trap receiver's MAC address"};
        // The array-backed model given here is replaced at once by dataModel, so the view reads
        // SNMPServers directly.
        jSNMPTable = new JTable(SNMPServers, ColumnHead);
    	// With auto resize off, the preferred widths set below are used as given.
    	jSNMPTable.setAutoResizeMode(jSNMPTable.AUTO_RESIZE_OFF);
    	jSNMPTable.setModel(dataModel);
    	jScrollPane1.setVisible(true);
    	// The custom header returns one tip per column, picked by model index.
    	ToolTipHeader header = new ToolTipHeader(jSNMPTable.getColumnModel());
        header.setToolTipStrings(ToolTip);
        // Shown when a column has no tip string of its own.
        header.setToolTipText("Default ToolTip TEXT");
        jSNMPTable.setTableHeader(header);
        // Columns are found by header text, which dataModel takes from ColumnHead.
        jSNMPTable.getColumn("IP Address").setPreferredWidth(120);
        jSNMPTable.getColumn("MAC Address").setPreferredWidth(140);
        jSNMPTable.setFont(new java.awt.Font("Courier New", 0, 12));
        jSNMPTable.setForeground(java.awt.Color.blue);
        // Replaces the placeholder table from initComponents in the scroll pane.
        jScrollPane1.setViewportView(jSNMPTable);


    }
    
    /**
     * A live view over SNMPServers. The read loop allocates at least 10 rows, and the row count
     * follows the array.
     */
    TableModel dataModel = new AbstractTableModel() {
    	    public int getColumnCount() { return 2; }
    	    // Reads the current array on every call, so a reload that allocates a new array is
    	    // seen on the next repaint.
    	    public int getRowCount() { return SNMPServers.length;}
    	    public Object getValueAt(int row, int col) { return SNMPServers[row][col]; }
    	    public String getColumnName(int col) { return ColumnHead[col]; }
    	    // Row 0 always exists (at least 10 rows) and holds a String, so every column reports
    	    // String.
    	    public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
    	    // Every cell is editable; the MAC column is checked before it is stored, and the IP
    	    // column is not.
    	    public boolean isCellEditable(int row, int col) { return true; }
    	    public void setValueAt(Object aValue, int row, int column) { 
				// validate the MAC address format
				JOptionPane optPane;
				// An empty MAC is accepted, so a row can be cleared.
				if (column==1) {
					if (((String)aValue).length()>0) {
						byte [] buffer = ((String)aValue).getBytes();
						// Needs at least 15 characters with colons at positions 2, 5, 8, 11 and
						// 14; "00:11:22:33:44:55" passes.
						if (buffer.length < 15 || !(buffer[2]==':' && buffer[5]==':' && buffer[8]==':' && buffer[11]==':' && buffer[14]==':')) {
							// MAC address must be XX:XX:XX:XX:XX:XX format

							optPane = new JOptionPane();
							optPane.showMessageDialog(EvriVex_2.getInstance(), "MAC address must be \"XX:XX:XX:XX:XX:XX\" format");
						
							// A rejected entry leaves the cell unchanged, and the dialog opens
							// over the main window instance.
							return;
						}
					}
				}
				// IP text is stored as typed and parsed only at update time by IPToByte.
				SNMPServers[row][column] = (String)aValue; 
			}
    };
    

	/**
	 * A table header that gives each column its own tooltip from a string array indexed by model
	 * column.
	 */
	class ToolTipHeader extends JTableHeader {

    	String [] toolTips;

	    public ToolTipHeader(TableColumnModel model) {
	        super(model);
	    }

	    public String getToolTipText(MouseEvent ev) {
	        int col = columnAtPoint(ev.getPoint());
	        // The view index is converted to a model index, so tips follow columns that are moved.
	        int modelCol = getTable().convertColumnIndexToModel(col);
	        String retStr;
	        // If setToolTipStrings was never called or the array is too short, the catches yield
	        // "" instead of an exception.
	        try {
	            retStr = toolTips[modelCol];
	        } catch (NullPointerException e) {
	            retStr = "";
	        } catch (ArrayIndexOutOfBoundsException e) {
	            retStr = "";
	        }
	        // An empty tip falls back to the header's own tooltip text.
	        if (retStr.length() < 1) {
	            retStr = super.getToolTipText(ev);
	        }
	        return retStr;
	    }
	    public void setToolTipStrings(String [] toolTips) {
	        this.toolTips = toolTips;
	    }
	}
    
    
    /**
     * Sends a text command in pieces of at most 36 characters and returns the result of the last
     * piece only. For an 80-character command, the first piece (chars 0-35) carries 80 with the
     * first flag, the second (36-71) carries offset 36, and the last 8 carry offset 72 with the
     * last flag. A command of 36 characters or fewer goes as one piece with both flags, and an
     * empty string sends nothing and returns false.
     */
    private boolean LongAsciiCmd(String InputString) {
    	// send the command in chunks of 36 characters
    	Vector [] RetValue=new Vector[1];
    	
		int offset = 0;
		int extralen=0, chunklen=36;
    	boolean first_pkt = true;
    	boolean retbool = false;
    	
    	while(InputString.length()>0) {
    		if (InputString.length()>chunklen) {
    			String chunk = InputString.substring(0, chunklen);
                if (first_pkt) {
                		// The first piece carries the total length in its offset field instead of
                		// 0.
                		extralen = InputString.length();
                    retbool = _LongAsciiCmd(chunk, first_pkt, false, extralen);
                } else {
                    retbool = _LongAsciiCmd(chunk, first_pkt, false, offset);
                }              
                InputString = InputString.substring(chunklen);
                offset += chunklen;
                first_pkt = false;
            } else {
            	retbool = _LongAsciiCmd(InputString, first_pkt, true, offset);
                InputString = "";
            }
    	}
    	return(retbool);
    }
    
    /**
     * Sends one piece: the high offset byte ORed with flag bits 0x80 (first) and 0x40 (last), then
     * the low offset byte, then the characters. For example, offset 72 as the last piece starts
     * with 0x40, 0x48. Offsets from 0x4000 up would share bits with the flags.
     */
    private boolean _LongAsciiCmd(String InputString, boolean first, boolean last, int offset) {
    	byte [] authcode = {0};
        byte [] RecvMsgRet = new byte[256];
        int []  RetLen = new int[1];
        int idx=0;
        Vector Input = new Vector(1);
        boolean ret = false;
		        
    	int InputLength = InputString.length();
        byte [] data = new byte[InputLength + 2];
    	data[idx++] = (byte)((offset >> 8) & 0xFF);
        data[idx-1] |= (first?0x80:0x00)|(last?0x40:0x00);
        data[idx++] = (byte)(offset & 0xFF);    
        // The copy length is the character count, so each character must encode to one byte.
        System.arraycopy(InputString.getBytes(), 0, data, idx, InputLength);   
        
    	// Each piece takes and releases the lock on its own.
    	Session.lockout();
        Input.addElement(authcode);
        Input.addElement(Session.SessionSeq);
        Input.addElement(Session.SessionID);
        Input.addElement(data);
        SIP = Session.SIP;
        rmcpPacket.RMCPSetup((byte)7, (byte)32, (byte)48, (byte)0, Input, Session, RecvMsgRet, RetLen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, RecvMsgRet, RetLen[0], true)== true) {
        	rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
            	Session.IncreaseSessionSeq();
            	ret = true;
            }
        }
        Session.releaselock();

        return(ret);
    }
    
    /**
     * Polls for the reply to the last text command and appends each returned string. The loop
     * stops when a reply's first byte has 0x40 set. It also stops with false when a request fails,
     * or when a reply without 0x40 adds no text. On return, CmdReturn holds a two-byte total
     * length and the collected text.
     */
    private boolean LongAsciiCmdGo(Vector CmdReturn) {
    	// collect the response until the last-packet bit (0x40) is set
    	byte [] authcode = {0};
        byte [] RecvMsgRet = new byte[256];
        int []  RetLen = new int[1];
        int idx=0;
        Vector Input = new Vector(1);
        boolean ret = false;
    	Vector [] RetValue=new Vector[1];
    	RetValue[0] = new Vector(1);
    	byte completioncode=0;
    	String totalstr="";
    	
    	// The lock is held across the whole polling loop and released once after it.
    	Session.lockout();
    	
        // The first poll asks from position 0, and later polls ask from the number of characters
        // received so far.
        byte [] data = {0, 0};
        Input.addElement(authcode);
        Input.addElement(Session.SessionSeq);
        Input.addElement(Session.SessionID);
        Input.addElement(data);
        SIP = Session.SIP;
        
        do {
	    	rmcpPacket.RMCPSetup((byte)7, (byte)32, (byte)48, (byte)0, Input, Session, RecvMsgRet, RetLen);
	        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, RecvMsgRet, RetLen[0], true)== true) {
	            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
	            if (rmcpPacket.compeletecode == 0) {
	            	Session.IncreaseSessionSeq();
	            	RetValue[0] = rmcpPacket.retValue;
	            	ret = true;
	            } else {
	            	ret = false;
	            	break;
	            }
	            // Only a reply with a zero completion code gets here. Polling stops when an
	            // exchange fails or a reply without the 0x40 bit adds no text.
	            byte []  ctmp = (byte [])RetValue[0].get(0);
	            // The first byte of element 0 is the reply status whose 0x40 bit marks the last
	            // piece.
	            completioncode = ctmp[0];
	            String chunk = (String)RetValue[0].get(1);
	            totalstr += chunk;
	            if (chunk.length() == 0 && (completioncode&0x40) != 0x40) {
	            	ret = false;
	            	break;
	            }
	        } else {
	        	ret = false;
	        	break;
	        }
	        // prepare next round if needed
	    	idx=0;
	    	data[idx++] |= ((totalstr.length() >> 8) & 0xFF);
	    	// For example, after 100 characters the next poll sends {0, 100}.
	    	data[idx++] = (byte)(totalstr.length() & 0xFF);
	        
	    	// Rebuilt because the session sequence advanced after the last success.
	    	Input.removeAllElements();
	        Input.addElement(authcode);
	        Input.addElement(Session.SessionSeq);
	        Input.addElement(Session.SessionID);
	        Input.addElement(data);
        
	    } while ((completioncode&0x40) != 0x40);
                    
    	Session.releaselock();
    	
    	// The same data array is handed back in CmdReturn, now holding the final length.
    	data[0] = (byte)((totalstr.length() >> 8) & 0xFF);
    	data[1] = (byte)(totalstr.length() & 0xFF);
        	
    	// Cleared and filled on every path, so on failure it holds the text collected before the
    	// failure.
    	CmdReturn.removeAllElements();
        CmdReturn.addElement(data);
        CmdReturn.addElement(totalstr);
        return(ret);
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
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
        jComboBox1 = new javax.swing.JComboBox();
        jLabel9 = new javax.swing.JLabel();
        jPPPInit = new javax.swing.JTextField();
        jUpdateRS232 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jRefresh = new javax.swing.JButton();

        // Three equal rows: LAN settings, SNMP settings, and the RS232 part with the Refresh
        // button.
        setLayout(new java.awt.GridLayout(3, 0));

        // Each section uses absolute positions, given in the constraint objects as x, y, width,
        // height.
        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel5.setBorder(new javax.swing.border.TitledBorder("BMC LAN Configuration"));
        jLabel4.setText("IP Address");
        jLabel4.setHorizontalAlignment(4);
        jPanel5.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 30, 80, -1));

        jIPAddress.setForeground(new java.awt.Color(0, 0, 255));
        jPanel5.add(jIPAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 110, -1));

        jLabel5.setText("LAN MAC");
        jLabel5.setHorizontalAlignment(4);
        jPanel5.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 30, 80, -1));

        jMACAddress.setForeground(new java.awt.Color(0, 0, 255));
        jPanel5.add(jMACAddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 30, 110, -1));

        jLabel6.setText("Subnet Mask");
        jLabel6.setHorizontalAlignment(4);
        jPanel5.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 80, -1));

        jNetMask.setForeground(new java.awt.Color(0, 0, 255));
        jPanel5.add(jNetMask, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 90, 110, -1));

        jLabel7.setText("Gateway IP");
        jLabel7.setHorizontalAlignment(4);
        jPanel5.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 80, -1));

        jGateway.setForeground(new java.awt.Color(0, 0, 255));
        jPanel5.add(jGateway, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, 110, -1));

        jLabel8.setText("Gateway MAC");
        jLabel8.setHorizontalAlignment(4);
        jPanel5.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, 80, -1));

        jGWMAC.setForeground(new java.awt.Color(0, 0, 255));
        jPanel5.add(jGWMAC, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 60, 110, -1));

        jUpdateLAN.setText("Update");
        // All Update buttons and Refresh start disabled, and reload enables them after the first
        // read.
        jUpdateLAN.setEnabled(false);
        jUpdateLAN.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jUpdateLANActionPerformed(evt);
            }
        }
        );

        jPanel5.add(jUpdateLAN, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 30, -1, -1));

        // Changing the LAN MAC field sends a MAC set request like any other changed field.
        jLabel10.setText("LAN MAC must be correct while update");
        jLabel10.setForeground(java.awt.Color.magenta);
        jLabel10.setBackground(java.awt.Color.white);
        jLabel10.setHorizontalAlignment(0);
        jLabel10.setBorder(new javax.swing.border.EtchedBorder());
        jLabel10.setOpaque(true);
        jPanel5.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 90, 260, -1));

        add(jPanel5);

        jALERT.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jALERT.setBorder(new javax.swing.border.TitledBorder("SNMP"));
        jUpdateSNMP.setText("Update");
        jUpdateSNMP.setEnabled(false);
        jUpdateSNMP.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jUpdateSNMPActionPerformed(evt);
            }
        }
        );

        jALERT.add(jUpdateSNMP, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 20, -1, -1));

        jLabel1.setText("Community");
        jLabel1.setHorizontalAlignment(4);
        jALERT.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 120, -1));

        jLabel2.setText("SNMP Trap Receivers");
        jLabel2.setHorizontalAlignment(4);
        jALERT.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 50, -1, -1));

        jCommunity.setForeground(new java.awt.Color(0, 0, 255));
        jALERT.add(jCommunity, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 150, -1));

        jPanel6.setLayout(new java.awt.FlowLayout(0));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(278, 96));
        // Placeholder model and table; GetSNMPConfiguration replaces the table with one backed by
        // dataModel.
        jSNMPTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            }
            ,
            new String []
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        )
        {
            Class[] types = new Class []
            {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            }
            ;

            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

        }
        );
        jSNMPTable.setForeground(new java.awt.Color(0, 0, 255));
        jSNMPTable.setFont(new java.awt.Font("Courier New", 0, 12));
        jSNMPTable.setPreferredSize(new java.awt.Dimension(210, 70));
        jSNMPTable.setPreferredScrollableViewportSize(new java.awt.Dimension(210, 160));
        jScrollPane1.setViewportView(jSNMPTable);

        jPanel6.add(jScrollPane1);

        jALERT.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 50, 285, 100));

        add(jALERT);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jRS232.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jRS232.setBorder(new javax.swing.border.TitledBorder("RS232 / MODEM"));
        jLabel3.setText("Baud Rate");
        jLabel3.setHorizontalAlignment(4);
        jRS232.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 120, -1));

        // Filled with the BRate values by the constructor after this method returns.
        jComboBox1.setBackground(java.awt.Color.white);
        jRS232.add(jComboBox1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, 130, -1));

        jLabel9.setText("Modem Init String");
        jLabel9.setHorizontalAlignment(4);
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
        }
        );

        jRS232.add(jUpdateRS232, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 40, -1, -1));

        jPanel2.add(jRS232, java.awt.BorderLayout.CENTER);

        jRefresh.setText("Refresh");
        jRefresh.setEnabled(false);
        jRefresh.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jRefreshActionPerformed(evt);
            }
        }
        );

        jPanel3.add(jRefresh);

        jPanel2.add(jPanel3, java.awt.BorderLayout.SOUTH);

        add(jPanel2);

    }
    //GEN-END:initComponents

    private void jUpdateRS232ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jUpdateRS232ActionPerformed
    {
        // send a propset command for every property that was changed
        String [] SetList={"BAUDRATE", "PPP_INIT" };
        
        Vector CmdReturn=new Vector(1);

        
        // Runs in the listener call itself, so the UI waits while the propset exchanges run.
        Session.Loading = TabId;
        java.awt.Cursor MyCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
        this.setCursor(MyCursor);
 
	    for (int i=0; i<SetList.length; i++) {
	    	String valuestr="";
	    	switch (i) {
	    		case 0:
	    			// -1 when nothing is selected; the baud rate is then skipped.
	    			int sIndex = jComboBox1.getSelectedIndex();
					if (sIndex < 0)
						continue;
					// For example, 9600 becomes "0x2580"; Integer.toHexString gives lowercase
					// digits.
					valuestr = "0x" + Integer.toHexString(BRate[sIndex]);
					break;
				case 1:
					valuestr = jPPPInit.getText();
					break;
	    	}
	    	
	    	// BKSetting still holds null if reloadRS232 never parsed a value; that counts as empty,
	    	// so an empty field is not sent over the value on the BMC.
	    	if (valuestr.compareTo(BKSetting[i] == null ? "" : BKSetting[i])!=0) {
	    		// For example, "propset", BEL, "BAUDRATE", BEL, "0x2580", BEL; the reply is polled
	    		// only when the send succeeded, and its result is not checked.
	    		if (LongAsciiCmd(("propset\007" + SetList[i] + '\007' + valuestr + '\007')))
	    			LongAsciiCmdGo(CmdReturn);
	    		// The backup takes the new value whether or not the command succeeded, so the same
	    		// value is not sent again until a reload.
	    		BKSetting[i] = valuestr;
	    	} 
	    }
	    MyCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
        this.setCursor(MyCursor);
        Message.setText("RS232 Information Update done");
        Session.Loading = -1;
    }//GEN-LAST:event_jUpdateRS232ActionPerformed

    private void jUpdateSNMPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jUpdateSNMPActionPerformed
		// runs in its own thread
        new Thread() {
        public void run() {
      	
            int snmpaccess, snmpEntryItems, snmpChgItems;
			int sIndex =0;
			Session.Loading = TabId;
            java.awt.Cursor MyCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
            setCursor(MyCursor);
            int rBMCReset =0;
            
           	Vector [] RetValue=new Vector[1];
        	String ErrMsg = new String();

            
            if (jCommunity.getText().compareTo(BKCommunity)!=0) {
            	// The community is sent as an 18-byte field padded with zeros. Text longer than 18
            	// bytes is cut to 18.
            	byte [] Value = new byte[18];
            	byte [] Community = jCommunity.getText().getBytes();
            	// For example, a 5-character community fills bytes 0-4 and leaves 13 zero bytes.
            	System.arraycopy(Community, 0, Value, 0, Math.min(Community.length, Value.length));
            	SetLANConfiguration((byte)0x10, Value);
            	rBMCReset = 1;
			} 
			// Record layout matches the read: byte 0 is the destination index, bytes 1-2 are zero,
			// bytes 3-6 hold the IP lowest octet first, and bytes 7-12 hold the MAC. Every byte is
			// rewritten for each changed row.
			byte [] tmp = new byte[13];
            // Only the first iNumRec rows are compared. Row i is sent as destination i, the
            // same index the read used for that row.
            for (int i=0; i<iNumRec; i++) {
            	// Compares each live cell with its backup; a row counts as changed if either cell
            	// differs.
            	if ((SNMPServers[i][0].compareTo(BKSNMPServers[i][0])!=0) || (SNMPServers[i][1].compareTo(BKSNMPServers[i][1])!=0)) {
	            	String tmpchar;
	            	tmp[0] =(byte)(i & 0x0F);
	            	tmp[2] = tmp[1] = (byte) 0;

	            	// Goes through dataModel, so this reads the same SNMPServers cell.
	            	tmpchar = (String)jSNMPTable.getValueAt(i, 0);
	            	byte [] ipb = IPToByte(tmpchar);
	            	// An IP that cannot be parsed skips the row after the dialog, and the row
	            	// stays changed.
	            	if (ipb == null) continue;
	            	System.arraycopy(ipb, 0, tmp, 3, 4);
	            	
	            	tmpchar = (String)jSNMPTable.getValueAt(i, 1);
	            	// An empty MAC gives six zero bytes, so clearing both cells sends an all-zero
	            	// record.
	            	byte [] macb = MACToByte(tmpchar);
	            	if (macb == null) continue;
	            	System.arraycopy(macb, 0, tmp, 7, 6);
	            	
	            	SetLANConfiguration((byte)0x13, tmp);
	            	rBMCReset = 1;
            	}
			}
			
			MyCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
            setCursor(MyCursor);
				
			/* if any of the items were set, reload the SNMP settings */
			if (rBMCReset!=0)
            		reloadSNMPCfg();
			
            	Session.Loading = -1;
            }
        }.start();
    }//GEN-LAST:event_jUpdateSNMPActionPerformed
            
    private void jUpdateLANActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jUpdateLANActionPerformed
		// runs in its own thread
        new Thread() {
        // Runs on its own thread; each changed field is sent as its own set request, in the order
        // MAC, IP, netmask, gateway, gateway MAC.
        public void run() {
      	
            int snmpaccess, snmpEntryItems, snmpChgItems;
			int sIndex =0;
			Session.Loading = TabId;
            java.awt.Cursor MyCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
            setCursor(MyCursor);
            
            int rBMCReset =0;
            
            // MAC
            if (jMACAddress.getText().compareTo(MACAddress)!=0) {
                	Message.setText("Changing LAN MAC Address in BMC");
					byte [] tmp = new byte[6];
                	// Null after an invalid-hex dialog; nothing is sent, but the "done" text still
                	// follows.
                	byte [] val = MACToByte(jMACAddress.getText());
                	if (val != null) {
                	    System.arraycopy(val, 0, tmp, 0, 6);
                	    // Parameter numbers match the ones GetLANConfiguration reads (5 MAC, 3 IP,
                	    // 6 mask, 12 gateway, 13 gateway MAC).
                	    SetLANConfiguration((byte)0x05, tmp);
                	    rBMCReset = 1;
                	}
                	Message.setText("Changing LAN MAC Address in BMC, done");
            }           

            if (jIPAddress.getText().compareTo(IPAddress)!=0) {
            	Message.setText("Changing LAN IP Address in BMC");
                byte [] tmp = new byte[4];
                // IPToByte gives the octets lowest first, the same order the read decodes.
                byte [] val = IPToByte(jIPAddress.getText());
                if (val != null) {
                    System.arraycopy(val, 0, tmp, 0, 4);
                    SetLANConfiguration((byte)0x03, tmp);
                    rBMCReset = 1;
                }
            	Message.setText("Changing LAN IP Address in BMC, done");
            }
            
            if (jNetMask.getText().compareTo(NetMask)!=0) {
            	Message.setText("Changing LAN Netmask in BMC");
                byte [] tmp = new byte[4];
				byte [] val = IPToByte(jNetMask.getText());
				if (val != null) {
					System.arraycopy(val, 0, tmp, 0, 4);
					SetLANConfiguration((byte)0x06, tmp);
					rBMCReset = 1;
				}
            	Message.setText("Changing LAN Netmask in BMC, done");
			}
			
			if (jGateway.getText().compareTo(Gateway)!=0) {
				Message.setText("Changing LAN Default Gateway in BMC");
				byte [] tmp = new byte[4];
				byte [] val = IPToByte(jGateway.getText());
				if (val != null) {
					System.arraycopy(val, 0, tmp, 0, 4);
					SetLANConfiguration((byte)0x0C, tmp);
					rBMCReset = 1;
				}
            	Message.setText("Changing LAN Default Gateway in BMC, done");
			}
			
			if (jGWMAC.getText().compareTo(GWMAC)!=0) {
				Message.setText("Changing LAN Default Gateway MAC Address in BMC");
				byte [] tmp = new byte[6];
				byte [] val = MACToByte(jGWMAC.getText());
				if (val != null) {
					System.arraycopy(val, 0, tmp, 0, 6);
					SetLANConfiguration((byte)0x0D, tmp);
					rBMCReset = 1;
				}
            	Message.setText("Changing LAN Default Gateway MAC Address in BMC, done");
			}
			
			MyCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
            setCursor(MyCursor);
				
			/* if any of the items were set, reload the LAN settings */
			if (rBMCReset !=0) {
            	// Reread only when a request was sent, which resets the backups to what the BMC
            	// now reports.
            	reloadLanCfg();
			}
            	Session.Loading = -1;
            }
        }.start();
    }//GEN-LAST:event_jUpdateLANActionPerformed
	
    private void jRefreshActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRefreshActionPerformed
    {//GEN-HEADEREND:event_jRefreshActionPerformed
        // BMCManage settings refresh button	 
	   	new Thread() {
        public void run() {
   			reload();
   		}
   		}.start();
        
    }//GEN-LAST:event_jRefreshActionPerformed
    
    /**
     * Sends one set request: data carries the parameter number in byte 1 and Value follows as its
     * own vector element. The outcome is not returned, and callers set their reload flag after the
     * call either way.
     */
    private void SetLANConfiguration(byte ParamNo, byte[] Value) {
    	byte [] authcode = {0};
        byte [] RecvMsgRet = new byte[256];
        byte [] data = {0, 0};
        int []  RetLen = new int[1];
        int Phase = 0;
        int idx=0;
        Vector Input = new Vector(1);
        
    	Session.lockout();
            
        Input.removeAllElements();
        Input.addElement(authcode);
        Input.addElement(Session.SessionSeq);
        Input.addElement(Session.SessionID);
        data[1] = ParamNo;
        Input.addElement(data);
        Input.addElement(Value);
        SIP = Session.SIP;
        // Same encoding as the reads except for the third argument.
        rmcpPacket.RMCPSetup((byte)7, (byte)48, (byte)1, (byte)0, Input, Session, RecvMsgRet, RetLen);
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, RecvMsgRet, RetLen[0], true)== true) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0) {
            	Session.IncreaseSessionSeq();
            }
        }
        Session.releaselock();
    }
    
    private javax.swing.JButton jRefresh;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField jIPAddress;
    private javax.swing.JTextField jMACAddress;
    private javax.swing.JTextField jNetMask;
    private javax.swing.JTextField jGateway;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton jUpdateLAN;
    private javax.swing.JPanel jALERT;
    private javax.swing.JButton jUpdateSNMP;
    private javax.swing.JTextField jCommunity;
    private javax.swing.JPanel jRS232;
    private javax.swing.JTextField jPPPInit;
    private javax.swing.JButton jUpdateRS232;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JTextField jGWMAC;
    private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Replaced in GetSNMPConfiguration by a table backed by dataModel.
	 */
	private javax.swing.JTable jSNMPTable;
	private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    

    
	private void reload(){
           	// Marks this tab as busy for the whole reload.
           	Session.Loading = TabId;
   		// The button changes run on short-lived threads while the three reads below run in order
   		// on the calling thread.
   		new Thread() {
        	public void run() {
        		jUpdateLAN.setEnabled(false);
        		jUpdateSNMP.setEnabled(false);
        		jUpdateRS232.setEnabled(false);
        		jRefresh.setEnabled(false);
        	}
        	}.start();
           
        reloadLanCfg();
        reloadSNMPCfg();
        reloadRS232();
	   	// Enabling happens only after all three reads have returned, whatever their results.
	   	new Thread() {
       		public void run() {
				jUpdateLAN.setEnabled(true);
        		jUpdateSNMP.setEnabled(true);
        		jUpdateRS232.setEnabled(true);
        		jRefresh.setEnabled(true);
       			Message.setText("Loading BMC Setting Information done");
				}
        }.start();
        Session.Loading = -1;
   	}
   
   private void reloadLanCfg() {
   		java.awt.Cursor MyCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
    	this.setCursor(MyCursor);
   		Message.setText("Loading LAN Configuration Information");

   		AnyChangableSNMP=false;

        // Cleared before reading, so a parameter whose read fails keeps "" as its backup.
        IPAddress = ""; MACAddress=""; NetMask = ""; Gateway = ""; GWMAC="";
        
   		GetLANConfiguration();
        Message.setText("Loading LAN Configuration Information done");
        
        MyCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
        this.setCursor(MyCursor);
   }
   
   private void reloadSNMPCfg() {
        java.awt.Cursor MyCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
        this.setCursor(MyCursor);
		Message.setText("Loading SNMP Information");
		
        // Clears the community backup before the read, so a failed community read leaves it as "".
        BKSMTPServer = BKCommunity = "";
        RWChangable[0] = RWChangable[1] = false;
        GetSNMPConfiguration();
	
        Message.setText("Loading SNMP Information done");
        MyCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
        this.setCursor(MyCursor);
   }
   
   private void reloadRS232() {
   	
   		// read the RS232 properties with a propget command
        String [] SetList={"propget", "BAUDRATE", "PPP_INIT"};
        String SetString;

           	Vector CmdReturn=new Vector(1);

   		java.awt.Cursor MyCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
        this.setCursor(MyCursor);
        Message.setText("Loading RS232 Information");

		SetString = "";
		int ndx = 0;
		// For example, the command becomes "propget", BEL, "BAUDRATE", BEL, "PPP_INIT", BEL.
		while (ndx<SetList.length)
				SetString	+= SetList[ndx++] + '\007';
				
	    /* if we have the message, try to get the response */
	    if (LongAsciiCmd(SetString)) {
	    	if (LongAsciiCmdGo(CmdReturn)) {
	    	
	    		// if get succeeded. Parse the string for the property:value
	    		byte [] lbs = (byte [])CmdReturn.get(0);
    			String	lpstr = (String)CmdReturn.get(1);
    			int	crtr, crfr, crmode;

    			crfr=0;
    			crmode=0;
    			crtr=crfr;
    			// Parses BEL-separated tokens with a small state machine. In state 0 a keyword
    			// match sets the state to its list index plus one: propget 1, BAUDRATE 2, PPP_INIT
    			// 3. State 1 skips one token. States 2 and 3 read an attribute token and move to
    			// 21 or 31, where the value is read. For example, BAUDRATE, RW, 0x2580, PPP_INIT,
    			// RO, ATZ enables the combo box and selects 9600, then makes the init field
    			// read-only and shows ATZ.
    			while(crfr<lpstr.length()){
    				// Text after the last BEL never becomes a token, and the loop ends once no
    				// further BEL is found.
    				crtr = lpstr.indexOf(0x07, crfr);
    				if (crtr>=0){
    					String token = lpstr.substring(crfr, crtr);

        				switch(crmode) {
    					case 0:	/* look for keyword */
    						// A token matching no keyword leaves the state at 0, so it is skipped.
    						ndx=0;
    						while (ndx<SetList.length) {
    		    				if (token.compareTo(SetList[ndx])==0)
    		    					crmode = ndx+1; /* setlist order in here */
    							ndx++;
    						}
    						break;
    					case 1: // ignore the command string for now
    						crmode = 0;
        					break;
    					case 2: /* baudrate */
    					case 3: /* ppp_init */
    						ndx = crmode;
    						crmode = 10*ndx + 1;  /* ATTRIBUTE */
    						// Only an exact "RW" makes the control editable; any other attribute
    						// locks it.
    						if (token.compareTo("RW")==0) {
    							switch(ndx) {
    								case 2:	 /*baud rate */
											jComboBox1.setEnabled(true);
		    								break;
		    						case 3:{
		    						      jPPPInit.setEditable(true);
		    						      break;
		    						}
    							}
    						}
    						else {
    							switch(ndx) {
    								case 2:	 /*baud rate */
											jComboBox1.setEnabled(false);
											break;
		    						case 3:{
		    								jPPPInit.setEditable(false);
		    								break;
		    						}
    							}
    						}
    						break;
    					case 21:	/* Baud Rate */
						    			try {
    									    // The first two characters are dropped as the prefix
    									    // and the rest is parsed as hex; a value not in BRate
    									    // leaves the selection unchanged.
    									    long sVal = Long.parseLong(token.substring(2), 16);
						    				int idx=0;
    										while (idx<BRate.length) {
    											if(BRate[idx]==sVal) {
    												jComboBox1.setSelectedIndex(idx);
    												break;
    											}
    											idx++;
    										}
    									} catch (NumberFormatException e) {
    									}
    									// 21/10-2 is 0 and 31/10-2 is 1, the indexes the RS232
    									// update uses for baud rate and PPP init.
    									BKSetting[crmode/10-2] = token; 
			    						crmode = 0;
    									break;
    					case 31:	/* PPP INIT */
    									jPPPInit.setText(token);
    									BKSetting[crmode/10-2] = token;
    									crmode = 0;
			    						break;
    						}
    					}
    					crfr = (crtr>=0) ? crtr+1 : lpstr.length();
    				}
    				// Reported as done even when the reply holds none of the expected properties.
    				Message.setText("Loading RS232 Information done");
	    	} else {
    			Message.setText("Loading RS232 Information failed");
   			}
	    } else {
    			Message.setText("Loading RS232 Information failed");
	    }
   	
        MyCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
        this.setCursor(MyCursor);
   }
   

 	//
	// function to translate bytes to a MAC address string
	private String ByteToMAC(byte[] MACAddr, int offset) {
		String	MACString = "";
		String  tmpstr;
		// Prefixing "0" and keeping the last two characters pads single digits: 0x0A gives "0A".
		tmpstr = "0" + Integer.toHexString((MACAddr[offset + 5] & 0xFF));
		MACString += (tmpstr.toUpperCase().substring((tmpstr.length() - 2)) + ":");
		tmpstr = "0" + Integer.toHexString((MACAddr[offset + 4] & 0xFF));
		MACString += (tmpstr.toUpperCase().substring((tmpstr.length() - 2)) + ":");
		tmpstr = "0" + Integer.toHexString((MACAddr[offset + 3] & 0xFF));
		MACString += (tmpstr.toUpperCase().substring((tmpstr.length() - 2)) + ":");
		tmpstr = "0" + Integer.toHexString((MACAddr[offset + 2] & 0xFF));
		MACString += (tmpstr.toUpperCase().substring((tmpstr.length() - 2)) + ":");
		tmpstr = "0" + Integer.toHexString((MACAddr[offset + 1] & 0xFF));
		MACString += (tmpstr.toUpperCase().substring((tmpstr.length() - 2)) + ":");
		tmpstr = "0" + Integer.toHexString((MACAddr[offset]& 0xFF));
		MACString += tmpstr.toUpperCase().substring((tmpstr.length() - 2));
		return(MACString);
	}
    //
    // function to translate a MAC address string to bytes
    private byte[] MACToByte(String MACString) {
    	byte [] ret = new byte[6];
    	byte [] tmpbyte = new byte[17];
    	String tmpstr = "";
		long sVal=0L;

    	if (MACString.length()==0)
    		return(ret);
    		
		// strip off the :, only first five sets
		for(int str=0; str<5; str++)
			tmpstr += MACString.substring(str*3, str*3+2);
		tmpstr += MACString.substring(15);
			
		JOptionPane optPane;
    	try {
    	    // Twelve hex digits fit in a long.
    	    sVal = Long.parseLong(tmpstr, 16);
    	} catch (NumberFormatException e) {
				optPane = new JOptionPane();
				optPane.showMessageDialog(EvriVex_2.getInstance(), "Invalid character in MAC");
				return(null);
		}


		// The lowest byte goes first, so the example gives {0x55, 0x44, 0x33, 0x22, 0x11, 0x0A},
		// matching the read layout.
		for (int i=0; i<6; i++) {
			ret[i] = ((byte)(sVal & 0xFF));
			sVal = sVal >> 8;
		}
    	return(ret);
	}
	
	/**
	 * Parses dotted text into four bytes lowest octet first. An empty string gives four zeros, and
	 * bad text shows a dialog and returns null.
	 */
	private byte[] IPToByte(String IPString) {
    	byte [] ret = new byte[4];
		int sepPTR=0, lastPTR;

    	if (IPString.length()==0)
    		return(ret);
    	
    	sepPTR=0;
    	// If there are fewer than three dots, indexOf returns -1 and substring throws, which is
    	// reported below and returns null.
    	lastPTR = IPString.indexOf('.', sepPTR);
		JOptionPane optPane;
    	try{
			ret[3] = (byte)(Integer.parseInt(IPString.substring(sepPTR, lastPTR).trim())&0xFF);
		    sepPTR=lastPTR+1;
		    lastPTR = IPString.indexOf('.', sepPTR);
			ret[2] = (byte)(Integer.parseInt(IPString.substring(sepPTR, lastPTR).trim())&0xFF);
		    sepPTR=lastPTR+1;
		    lastPTR = IPString.indexOf('.', sepPTR);
			ret[1] = (byte)(Integer.parseInt(IPString.substring(sepPTR, lastPTR).trim())&0xFF);
		    sepPTR=lastPTR+1;
			// The last octet takes the rest of the string after the third dot.
			ret[0] = (byte)(Integer.parseInt(IPString.substring(sepPTR).trim())&0xFF);
    	} catch (NumberFormatException e) {
				optPane = new JOptionPane();
				optPane.showMessageDialog(EvriVex_2.getInstance(), "Invalid character in IP");
				return(null);
		} catch (IndexOutOfBoundsException e) {
				optPane = new JOptionPane();
				optPane.showMessageDialog(EvriVex_2.getInstance(), "Invalid IP format");
				return(null);
		}
		return(ret);
	}
    
}
