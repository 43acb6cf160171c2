/*
 * Provides a modal Swing dialog that reads a user's paging properties from a remote endpoint,
 * shows them for editing, writes back the ones that changed and can request a test page. After
 * construction, preset must be called. It stores the session, socket, status label and user name,
 * builds the RMCP packet helper and then calls loadPS. Every exchange is a text command whose
 * fields end with character 7. LongAsciiCmd sends it in 36-character pieces, and LongAsciiCmdGo
 * then polls until the whole reply has arrived. loadPS fills the widgets and BKSetting from the
 * reply, and Update sends only the fields whose text differs from BKSetting.
 */
package EvriVex;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class PagerSetting extends javax.swing.JDialog {
	GlobalDefine gd = new GlobalDefine();						//Global Functions & Defines
	/**
	 * Built by preset for the current session and null until then, so every send needs preset to
	 * have run first.
	 */
	RMCP            rmcpPacket = null;
    CSession        Session;
    UDPSocket       udpSocket;
    JLabel          Message;
    String          UserName;
    String SIP;
    /**
     * Baud rates in the order they are inserted into jComboBox3, so a combo index is also an index
     * into this array; loadPS and Update both rely on that match.
     */
    int []BRate = {300, 600, 1200, 1800, 2400, 4800, 9600, 19200, 38400, 57600, 115200};
    /**
     * Protocol names, indexed the same way as jComboBox2.
     */
    String []PTType = {"8N1", "7E1"};
    /**
     * Mode names; their indices 0, 1 and 2 are the selections that loadPS sets and that the mode
     * handler and Update test.
     */
    String []PGType = {"None", "Numeric", "Alphanumeric"};
    /**
     * Last value read or successfully written for each property, indexed like RProps in the Update
     * handler (0 is ALPHA_BAUD through 9 MODEM_INIT); Update sends a property only when its text
     * differs from this entry.
     */
    String []BKSetting = new String[10];
    
    /**
     * Builds the widgets, then inserts items at explicit positions so each combo index equals the
     * index of its source array.
     */
    public PagerSetting(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        int I;
        for (I=0; I<PGType.length; I++)
        	jComboBox1.insertItemAt(PGType[I], I);
        for (I=0; I<BRate.length; I++)
        	jComboBox3.insertItemAt((new String(BRate[I] + "")), I); 
        for (I=0; I<PTType.length; I++)
            jComboBox2.insertItemAt(PTType[I], I);
        
        // Pressing Enter triggers Update.
        getRootPane().setDefaultButton(jButton1);
    }
    
    public void preset(UDPSocket udpSocket, CSession Session, javax.swing.JLabel Msg, String UserName)
    {
        this.Session = Session;	
        this.Message = Msg;
        this.udpSocket = udpSocket;
        this.UserName = UserName;
        
        // The packet helper is bound to this session, and all later sends reuse it.
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session); 

        jUserName.setText(UserName);
        // Loading runs at once, so the session and socket must already be usable when preset is
        // called.
        loadPS();
    }
    
    public void loadPS()
    {
		// Index 0 is the command word and indices 1 to 10 are property names; a reply name
		// matching index k moves the parser to state k+1.
		String []Props = {"usrpropget", 
						  "ALPHA_BAUD", 
						  "ALPHA_PROTOCOL", 
						  "ENABLE_ALPHA_PAGING", 
						  "ALPHA_PAGERID", 
						  "ALPHA_PASSWD", 
						  "DIAL_STRING", 
						  "ENABLE_NUM_PAGING", 
						  "PAGING_PHONE_NUM", 
						  "NUM_MSG", 
						  "MODEM_INIT"};
		Vector v = new Vector(1);
		boolean IsRW = false;
		String req;
		int I;
		// Each field is closed by character 7: the command, the user name, then every property
		// name, and the request ends with character 0x0b.
		req = Props[0] + (char)7 + UserName + (char) 7;
		for (I=1; I<Props.length; I++)
		{
			req = req + Props[I] + (char)7; 
		}
		req = req + (char) 0xb;	

		// The && keeps LongAsciiCmdGo from polling when sending the request failed; on success v
		// holds the two length bytes and the reply text.
		if (LongAsciiCmd(req) && LongAsciiCmdGo(v))
		{
			int bx=0;
			byte []RetRes = (byte [])v.get(0);
			String StrVal = (String)v.get(1);
			long ulNum = 0;
			int j = 0;
			int SS;
			String Name;
			// None is the default; a TRUE value for either paging flag changes it later, and each
			// selection change also runs the mode handler.
			jComboBox1.setSelectedIndex(0);
			// Reply is a sequence of name, access rights and value fields separated by 0x07
			for (I=0,j=0; I<StrVal.length();)
			{
				// j is a parser state: 0 expects a name, 1 skips one field, 2 to 11 expect the
				// access field of a matched property, and 21 to 111 (state times 10 plus 1) expect
				// its value. Example: ALPHA_BAUD is Props[1], so j goes from 0 to 2 to 21 and back
				// to 0.
				bx = StrVal.indexOf((char) 7, I);
				// A trailing part with no closing character 7 is ignored.
				if (bx < 0)
					break;
				Name = StrVal.substring(I, bx);
				switch (j)
				{
				case 0:
					// Property name selects the access rights state for that property
					for (int k=0; k<Props.length; k++)
					{
						// A name with no match leaves j at 0, so the next field is read as a name
						// again.
						if (Name.compareTo(Props[k]) == 0)
							j = k + 1;
					}
					break;
				// usrpropget is Props[0] and gives j=1, so the one field after it is skipped.
				case 1:
					j = 0;
					break;
				case 2:
					// Only the exact text RW counts as writable, and any other text turns the
					// widget off; an RW for any property sets IsRW.
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jComboBox3.setEnabled(true);
					}
					else
						jComboBox3.setEnabled(false);
					j = 21;
					break;
				case 3:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jComboBox2.setEnabled(true);
					}
					else
						jComboBox2.setEnabled(false);
					j = 31;
					break;
				// Access to ENABLE_ALPHA_PAGING only feeds IsRW and changes no widget.
				case 4:
					SS = Name.compareTo("RW");
					if (SS==0)
						IsRW = true;
					j = 41;
					break;
				case 5:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jPagerID.setEditable(true);
					}
					else
						jPagerID.setEditable(false);
					j = 51;
					break;
				case 6:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jPassword.setEditable(true);
					}
					else
						jPassword.setEditable(false);
					j = 61;
					break;
				case 7:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jDialStr.setEditable(true);
					}
					else
						jDialStr.setEditable(false);
					j = 71;
					break;
				case 8:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jNumMessage.setEditable(true);
					}
					else
						jNumMessage.setEditable(false);
					j = 81;
					break;
				case 9:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jServiceNumber.setEditable(true);
					}
					else
						jServiceNumber.setEditable(false);
					j = 91;
					break;
				case 10:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jNumMessage.setEditable(true);
					}
					else
						jNumMessage.setEditable(false);
					j = 101;
					break;
				case 11:
					SS = Name.compareTo("RW");
					if (SS==0)
					{
						IsRW = true;
						jModemInitStr.setEditable(true);
					}
					else
						jModemInitStr.setEditable(false);
					j = 111;
					break;
				case 21:
					// The first two characters, expected to be 0x, are dropped and the rest is
					// read as hex. Example: 0x2580 parses to 9600, which is BRate[6], so index 6
					// is selected. A value that is not hex, or not in BRate, leaves the selection
					// unchanged but is still stored in BKSetting.
					ulNum = 0;
					try {
						ulNum = Long.parseLong(Name.substring(2), 16);
						for (int k=0; k<BRate.length; k++)
						{
							if (BRate[k] == ulNum)
							{
								jComboBox3.setSelectedIndex(k);
								break;
							}
						}
					} catch (NumberFormatException e) {
					}
					// j/10-2 maps the value state to the RProps index: 21/10-2 = 0 for ALPHA_BAUD,
					// and 111/10-2 = 9 for MODEM_INIT.
					BKSetting[j/10-2] = Name;
					j = 0;
					break;
				case 31:
					// Any text other than 8N1 selects 7E1.
					if (Name.compareTo("8N1")==0)
						jComboBox2.setSelectedIndex(0);
					else
						jComboBox2.setSelectedIndex(1);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 41:
					// TRUE selects Alphanumeric and anything else leaves the mode as it is; if
					// both paging flags are TRUE, whichever value is parsed later decides.
					if (Name.compareTo("TRUE")==0)
						jComboBox1.setSelectedIndex(2);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 51:
					jPagerID.setText(Name);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 61:
					jPassword.setText(Name);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 71:
					jDialStr.setText(Name);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 81:
					if (Name.compareTo("TRUE")==0)
						jComboBox1.setSelectedIndex(1);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 91:
					jServiceNumber.setText(Name);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 101:
					jNumMessage.setText(Name);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				case 111:
					jModemInitStr.setText(Name);
					BKSetting[j/10-2]=Name;
					j = 0;
					break;
				}
				// The next field starts just after this separator.
				I = bx + 1;
			}
		}

		// Update is enabled if at least one property was reported RW; if the reply could not be
		// read, IsRW stays false and Update stays disabled.
		if (IsRW)
		{
			jButton1.setEnabled(true);
		}
		else
		{
			jButton1.setEnabled(false);
		}			
    }

	/**
	 * Sends a request in pieces of at most 36 characters. The first piece's offset field carries
	 * the total length, later pieces carry their start position, and the final piece is flagged as
	 * last. Example: 80 characters go as 36 with offset 80, then 36 with offset 36, then 8 flagged
	 * last with offset 72. Only the final piece's result is returned. An empty string sends
	 * nothing and returns false.
	 */
	private boolean LongAsciiCmd(String SFreq)
	{
		Vector totalv[] = new Vector[1];
		String OutSFreq;
		boolean first = true;
		boolean RetFlg = false;
		int offset = 0;
		
		while (SFreq.length() > 0)
		{
			// A remainder of 36 characters or fewer goes through the else branch as the last
			// piece; a request that short goes as one piece flagged both first and last with
			// offset 0.
			if (SFreq.length() > 36)
			{
				OutSFreq = SFreq.substring(0, 36);
				if (first)
					RetFlg = _LongAsciiCmd(OutSFreq, first, false, SFreq.length());
				else
					RetFlg = _LongAsciiCmd(OutSFreq, first, false, offset);
				SFreq = SFreq.substring(36);
				offset += 36;
				first = false;
			}
			else
			{
				OutSFreq = SFreq;
				SFreq = "";
				RetFlg = _LongAsciiCmd(OutSFreq, first, true, offset);
			}
		}
		
		return RetFlg;
	}
	
	/**
	 * Sends one piece under the session lock and counts it as done only when the resolved reply
	 * has completion code 0; the session sequence advances only in that case.
	 */
	private boolean _LongAsciiCmd(String Name, boolean first, boolean last, int offset)
	{
		byte RetRes[] = {0};

        byte []outdata = new byte [256];
        int outRMCPLEN[] = new int[1];

        int resplen = 0;

		Vector sendv = new Vector(1);
        boolean RetVal = false;
        
		//Construct ASF Command
		int dtLen = Name.length();
		byte []DtbyteReq = new byte[dtLen + 2];
		// There are two header bytes: byte 0 holds offset bits 8 to 15 with 0x80 set on the first
		// piece and 0x40 on the last, and byte 1 holds the low 8 bits. Example: the first piece of
		// an 80-character request gives 0x80, 0x50.
		DtbyteReq[0] = (byte)((offset >> 8) & 0x0fff);
		DtbyteReq[0] |= (byte)(((first)?0x80:0) | ((last)?0x40:0));
		DtbyteReq[1] = (byte)(offset & 0xff);
		// The bytes come from the platform default charset, and dtLen is the character count.
		System.arraycopy(Name.getBytes(), 0, DtbyteReq, 2, dtLen);
		
        // The lock is held from reading the sequence until after the reply is resolved, and it is
        // released on both outcomes.
        Session.lockout();
		sendv.addElement(RetRes);
		sendv.addElement(Session.SessionSeq);
		sendv.addElement(Session.SessionID);
		sendv.addElement(DtbyteReq);

        SIP = Session.SIP;
        //Payload Type ASF
        rmcpPacket.RMCPSetup((byte)7 /*RESERVED_6_7*/, (byte)32/*RMCP_CLASS_ASF*/, (byte)48/*IPMI_ASF_MSG_TYPE_RMCP_SECURITY_EXTENSIONS*/, (byte)0, sendv, Session, outdata, outRMCPLEN);
        // 623 is the standard RMCP port. On success the socket's recvBuf and receiveByteLength
        // hold the reply, and ResolvePacket parses it into compeletecode and retValue.
        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outdata, outRMCPLEN[0], true))
        {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0)
            {
            	Session.IncreaseSessionSeq();
            	RetVal = true;
            }
        }
        Session.releaselock();
        return RetVal;
	}
	
	/**
	 * Polls for the reply to the last request and concatenates its text pieces until a reply flag
	 * byte has 0x40 (the last piece) set or a poll fails. Each poll tells the other side how many characters have
	 * arrived so far. On return, v holds a two-byte big-endian total length followed by the full
	 * string.
	 */
	private boolean LongAsciiCmdGo(Vector v)
	{
		byte RetRes[] = {0};

        byte []outdata = new byte [256];
        int outRMCPLEN[] = new int[1];
        byte B = 0;
        
        int resplen = 0;

		Vector sendv = new Vector(1);
		Vector recv = new Vector(1);
        boolean RetVal = false;
        String Str="";
		//Construct ASF Command
		byte []DtbyteReq = new byte[2];
		// The first poll reports that zero characters have been received.
		DtbyteReq[0] = 0;
		DtbyteReq[1] = 0;

        Session.lockout();
		sendv.addElement(RetRes);
		sendv.addElement(Session.SessionSeq);
		sendv.addElement(Session.SessionID);
		sendv.addElement(DtbyteReq);

        SIP = Session.SIP;
        //Payload Type ASF
        do
        {
	        rmcpPacket.RMCPSetup((byte)7 /*RESERVED_6_7*/, (byte)32/*RMCP_CLASS_ASF*/, (byte)48/*IPMI_ASF_MSG_TYPE_RMCP_SECURITY_EXTENSIONS*/, (byte)0, sendv, Session, outdata, outRMCPLEN);
	        if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outdata, outRMCPLEN[0], true))
	        {
	            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
	            if (rmcpPacket.compeletecode == 0)
	            {
	            	Session.IncreaseSessionSeq();
	            	RetVal = true;
	            	recv = rmcpPacket.retValue;
	            	// The first element of the parsed reply holds the flag byte, whose 0x40 bit
	            	// ends the loop.
	            	B = ((byte[])recv.get(0))[0];
	            	Str = Str + (String)recv.get(1);
	            }
	            else
	            {
	            	RetVal = false;
	            	break;
	            }
	        }
	        else
	        {
	        	RetVal = false;
	        	break;
	        }
	        // Byte 1 takes the low 8 bits of the count so far, and byte 0 gains the high bits by
	        // OR. Example: after 40 characters the bytes are 0x00, 0x28.
	        DtbyteReq[0] |=  (byte)((Str.length() >> 8) & 0xff);
	        DtbyteReq[1] =  (byte)(Str.length() & 0xff);
	
	        // The vector is rebuilt so the next poll carries the sequence just advanced.
	        sendv.removeAllElements();
			sendv.addElement(RetRes);
			sendv.addElement(Session.SessionSeq);
			sendv.addElement(Session.SessionID);
			sendv.addElement(DtbyteReq);
        } while ((B&0x40)==0);

        // A break on failure also lands here, so the lock is released and v still gets whatever
        // text arrived, while false is returned.
        Session.releaselock();
		// The final length is written afresh; for example, 300 characters gives 0x01, 0x2C.
		DtbyteReq[0] =  (byte)((Str.length() >> 8) & 0xff);
        DtbyteReq[1] =  (byte)(Str.length() & 0xff);
        v.removeAllElements();
        v.addElement(DtbyteReq);
        v.addElement(Str);
        
        return RetVal;
	}
	
    /**
     * Places the widgets at absolute positions inside one panel, and wires the mode combo, the
     * three buttons and window closing to the handlers below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jServiceNumber = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jPagerID = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPassword = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jNumMessage = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jComboBox2 = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        jComboBox3 = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        jModemInitStr = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jDialStr = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        jUserName = new javax.swing.JLabel();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setTitle("Paging Setting");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Pager Mode");
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 130, -1));

        jComboBox1.setBackground(java.awt.Color.white);
        // Mode changes enable or disable the fields through jComboBox1ItemStateChanged.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jPanel1.add(jComboBox1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 40, -1, -1));

        jLabel2.setText("Paging Service Number");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        jPanel1.add(jServiceNumber, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 80, 200, -1));

        jLabel3.setText("Pager ID");
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 130, -1));

        jPanel1.add(jPagerID, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 110, 200, -1));

        jLabel4.setText("Paging Password");
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 130, -1));

        jPanel1.add(jPassword, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, 200, -1));

        jLabel5.setText("Numeric Message");
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 130, -1));

        jPanel1.add(jNumMessage, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 170, 200, -1));

        jLabel6.setText("Protocol");
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 130, -1));

        jComboBox2.setBackground(java.awt.Color.white);
        jPanel1.add(jComboBox2, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, 90, -1));

        jLabel7.setText("Baud Rate");
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 230, -1, -1));

        jComboBox3.setBackground(java.awt.Color.white);
        jPanel1.add(jComboBox3, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 230, 90, -1));

        jLabel8.setText("Modem Init String");
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 270, 130, -1));

        jPanel1.add(jModemInitStr, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 270, 200, -1));

        jLabel9.setText("Dial String");
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 300, 130, -1));

        jPanel1.add(jDialStr, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 300, 200, -1));

        jButton1.setText("Update");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 330, 100, -1));

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 330, 100, -1));

        jButton3.setText("Test Paging");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 330, -1, -1));

        jLabel10.setText("User Name");
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 130, -1));

        jUserName.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        jPanel1.add(jUserName, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 200, 24));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 420, 370));

        pack();
    }//GEN-END:initComponents

    /**
     * Asks for a message, sends pagingtestown with it and reads the reply. The text after the
     * first character 7, lower-cased, must equal 0x0 for success, so a reply ending in 0X0 also
     * counts. Every other outcome, including a failed send or poll, shows the same failure
     * message.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Vector v = new Vector();
        String PMsg;
        JOptionPane opDialog = new JOptionPane();
        PMsg = opDialog.showInputDialog(EvriVex_2.getInstance(), "Message");
        if (LongAsciiCmd("pagingtestown" + (char) 7 + PMsg + (char) 7))
        {
    		if (LongAsciiCmdGo(v))
    		{
    			byte []RetRes = (byte [])v.get(0);
    			String Msg = (String)v.get(1);
    			int bx = Msg.indexOf((char) 7);
    			if (bx >= 0)
    			{
    				Msg = Msg.substring(bx+1).toLowerCase();
    				if (Msg.compareTo("0x0")==0)
    					opDialog.showMessageDialog(EvriVex_2.getInstance(), "Paging Call Schedlued!");
    				else
    					opDialog.showMessageDialog(EvriVex_2.getInstance(), "Paging Call can not be Schedlued!");
    			}
    			else
    				opDialog.showMessageDialog(EvriVex_2.getInstance(), "Paging Call can not be Schedlued!");
    		}
    		else
    			opDialog.showMessageDialog(EvriVex_2.getInstance(), "Paging Call can not be Schedlued!");
        }
        else
			opDialog.showMessageDialog(EvriVex_2.getInstance(), "Paging Call can not be Schedlued!");
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Enables the labels and fields the chosen mode uses. None disables all of them; Numeric
     * enables the service number, numeric message, modem init and dial strings; Alphanumeric
     * enables all but the numeric message. It uses setEnabled, which is separate from the
     * setEditable access flags set by loadPS. It also runs whenever loadPS changes the selection.
     */
    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
        switch (jComboBox1.getSelectedIndex())
        {
        case 0: // None
            jLabel6.setEnabled(false);
            jComboBox2.setEnabled(false);
            jLabel7.setEnabled(false);
            jComboBox3.setEnabled(false);
            jLabel2.setEnabled(false);
            jServiceNumber.setEnabled(false);
            jLabel3.setEnabled(false);
            jPagerID.setEnabled(false);
            jLabel4.setEnabled(false);
            jPassword.setEnabled(false);
            jLabel5.setEnabled(false);
            jNumMessage.setEnabled(false);
            jLabel8.setEnabled(false);
            jModemInitStr.setEnabled(false);
            jLabel9.setEnabled(false);
            jDialStr.setEnabled(false);
            break;
            
        case 1: // Numeric
            jLabel6.setEnabled(false);
            jComboBox2.setEnabled(false);
            jLabel7.setEnabled(false);
            jComboBox3.setEnabled(false);
            jLabel2.setEnabled(true);
            jServiceNumber.setEnabled(true);
            jLabel3.setEnabled(false);
            jPagerID.setEnabled(false);
            jLabel4.setEnabled(false);
            jPassword.setEnabled(false);
            jLabel5.setEnabled(true);
            jNumMessage.setEnabled(true);
            jLabel8.setEnabled(true);
            jModemInitStr.setEnabled(true);
            jLabel9.setEnabled(true);
            jDialStr.setEnabled(true);
            break;
            
        case 2: // Alpha-Numeric
            jLabel6.setEnabled(true);
            jComboBox2.setEnabled(true);
            jLabel7.setEnabled(true);
            jComboBox3.setEnabled(true);
            jLabel2.setEnabled(true);
            jServiceNumber.setEnabled(true);
            jLabel3.setEnabled(true);
            jPagerID.setEnabled(true);
            jLabel4.setEnabled(true);
            jPassword.setEnabled(true);
            jLabel5.setEnabled(false);
            jNumMessage.setEnabled(false);
            jLabel8.setEnabled(true);
            jModemInitStr.setEnabled(true);
            jLabel9.setEnabled(true);
            jDialStr.setEnabled(true);
            break;
        }

    }//GEN-LAST:event_jComboBox1ItemStateChanged

    /**
     * Writes back only the properties whose text differs from BKSetting, one usrpropset command
     * each. BKSetting takes the new text only when the command succeeds; a failed write is shown
     * in the status line and sent again by the next Update.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		String []RProps = {"ALPHA_BAUD", 
						   "ALPHA_PROTOCOL", 
						   "ENABLE_ALPHA_PAGING", 
						   "ALPHA_PAGERID", 
						   "ALPHA_PASSWD", 
						   "DIAL_STRING", 
						   "ENABLE_NUM_PAGING", 
						   "PAGING_PHONE_NUM", 
						   "NUM_MSG", 
						   "MODEM_INIT"};

        Vector v = new Vector(1);
        String Str;
        int I;
        int Idx;
        boolean RetVal;
        
		// The wait cursor covers the sends, which run one after another on the event thread.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		for (I=0; I<RProps.length; I++)
		{
			Str = "";
			switch (I)
			{
			case 0: // ALPHA_BAUD
				// A selection of -1 (nothing chosen) leaves the baud rate unsent. The combo box is
				// filled in the constructor, and loadPS selects an entry only when the reply value
				// matches.
				Idx = jComboBox3.getSelectedIndex();
				if (Idx < 0)
					continue;
				Str = "0x"+Integer.toHexString(BRate[Idx]);
				break;
			case 1: // ALPHA_PROTOCOL
				Idx = jComboBox2.getSelectedIndex();
				Str = PTType[Idx];
				break;
			// Both paging flags come from the single mode: Numeric sends FALSE here and TRUE for
			// ENABLE_NUM_PAGING, and None sends FALSE for both.
			case 2: // ENABLE_ALPHA_PAGING
				if (jComboBox1.getSelectedIndex() == 2)
					Str = "TRUE";
				else
					Str = "FALSE";
				break;
			case 3: // ALPHA_PAGERID
				Str = jPagerID.getText();
				break;
			case 4: // ALPHA_PASSWD
				Str = jPassword.getText();
				break;
			case 5: // DIAL_STRING
				Str = jDialStr.getText();
				break;
			case 6: // ENABLE_NUM_PAGING
				if (jComboBox1.getSelectedIndex() == 1)
					Str = "TRUE";
				else
					Str = "FALSE";
				break;
			case 7: // PAGING_PHONE_NUM
				Str = jServiceNumber.getText();
				break;
			case 8: // NUM_MSG
				Str = jNumMessage.getText();
				break;
			case 9: // MODEM_INIT
				Str = jModemInitStr.getText();
				break;
			}
			// Unchanged values send nothing, so pressing Update twice without edits makes no
			// second round of requests.
			if (Str.compareTo(BKSetting[I]) != 0)
			{
		        // Command fields, each followed by character 7: usrpropset, the user name, the
		        // property name and the new value, for example ALPHA_PROTOCOL with 7E1.
		        RetVal = LongAsciiCmd("usrpropset" + (char) 7 + UserName + (char) 7 + RProps[I]+ (char) 7 + Str + (char) 7);
		        if (RetVal)
		        	RetVal = LongAsciiCmdGo(v);
		        if (RetVal)
		        	BKSetting[I] = Str;
		        else
		        	Message.setText("Set " + RProps[I] + " failed");
			}
		}
		// The cursor is reset after all ten properties have been tried; a failed property does not
		// stop the rest.
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Cancel closes the dialog without sending any edits.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    /**
     * Pager mode: 0 is None, 1 is Numeric and 2 is Alphanumeric.
     */
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jServiceNumber;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField jPagerID;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField jPassword;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField jNumMessage;
    private javax.swing.JLabel jLabel6;
    /**
     * Protocol, indexed like PTType.
     */
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JLabel jLabel7;
    /**
     * Baud rate, indexed like BRate.
     */
    private javax.swing.JComboBox jComboBox3;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JTextField jModemInitStr;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField jDialStr;
    /**
     * Update, which loadPS enables only when some property is RW.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    /**
     * Test Paging.
     */
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jUserName;
    // End of variables declaration//GEN-END:variables
    
}
