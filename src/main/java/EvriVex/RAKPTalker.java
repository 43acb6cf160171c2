/*
 * Runs the four-step RAKP handshake that opens an authenticated RMCP+ session with a managed
 * system over UDP port 623, and can probe which privilege level a user may log in with.
 * openSession sends an Open Session Request, then RAKP 1 and then RAKP 3, and parses each reply
 * from the shared socket's receive buffer. Each builder fills one of the public message objects,
 * and later steps read fields that earlier steps stored, so the calls must run in that order. The
 * RAKP 2 step checks the managed system's code, keyed with the password, and derives SIK, K1 and
 * K2 into the session; RAKP 4 is then checked with SIK. Progress and errors go to a Swing label
 * and to the Logger, and separate helpers fetch cipher suite records and close the session.
 */
package EvriVex;

import EvriVex.algo.CipherAlgorithmFactory;

import java.util.Vector;

import javax.swing.JLabel;

/**
 * RAKP Open Session communicator.
 */

public class RAKPTalker
{
    /**
     * Session shared with the rest of the program; the handshake writes its session ID, sequence
     * and derived keys into it, and its cipher suite selects every algorithm used here.
     */
    CSession session;
    /**
     * Each SendPacket call is made with its final argument true, and the reply is read from
     * recvBuf right after, so every parse works on the last packet this socket received.
     */
    UDPSocket udpSocket;
    GlobalDefine gd = new GlobalDefine();
    /**
     * One packet builder reused for all three outgoing RAKP messages; it writes into the caller's
     * send buffer and length holder.
     */
    RMCPPlus rmcpPlusPacket = new RMCPPlus();

    /**
     * The six message objects are kept as fields because later steps read values stored by earlier
     * ones, such as the managed system session ID, both random numbers and the GUID.
     */
    public OpenSessionRequest openSessionRequest = new OpenSessionRequest();
    public OpenSessionResponse openSessionResponse = new OpenSessionResponse();
    public RAKPMessage1 rakpMessage1 = new RAKPMessage1();
    public RAKPMessage2 rakpMessage2 = new RAKPMessage2();
    public RAKPMessage3 rakpMessage3 = new RAKPMessage3();
    public RAKPMessage4 rakpMessage4 = new RAKPMessage4();

    /**
     * Tag 0x01 is placed in the Open Session Request, RAKP 1 and RAKP 3, so every message of one
     * handshake carries the same tag.
     */
    byte messageTag = 0x01;
    /**
     * Static, so the counter is shared by every instance; each Open Session Request takes its
     * current value as the first console session ID byte and then increments it, wrapping from
     * 0xFF back to 0x00 after 256 requests.
     */
    static byte consoleSessionIDCount = (byte) 0x01;
    
    // Variables for current session
    byte[] consoleSessionID = {0x01, 0x00, 0x00, 0x00};
    /**
     * SIK is set while RAKP 2 is parsed and must be in place before K1, K2 and the RAKP 4 check
     * run, since all three use it as their key.
     */
    byte[] SIK = null;
    byte[] K1 = null;
    byte[] K2 = null;
    /**
     * Private copy of the caller's password, made at the start of openSession; it keys the RAKP 2
     * check, the RAKP 3 code and the SIK.
     */
    byte[] password;
    /**
     * Label that receives progress and error text during openSession; it is replaced on each call.
     */
    JLabel xMessage;
    /**
     * Privilege level requested in both the Open Session Request and RAKP 1; it is also mixed into
     * every password-keyed code.
     */
    byte maxPrivilege;

    /**
     * Only stores the session and socket; no packet is sent until openSession or another public
     * method is called.
     */
    public RAKPTalker(CSession cSession, UDPSocket udpsocket)
    {
        session = cSession;
        udpSocket = udpsocket;
    }

    /**
     * Tries privilege levels 4, 3, 2 and 1 in that order and returns the first one for which a
     * full handshake succeeds, closing that session at once; the result is 0 if none succeeds.
     */
    public byte testUserPrivilegeByLogin(String UserName, byte[] password, JLabel message)
    {
    	message.setText(L.t("rakp.prepare_to_RAKP_Open_Session"));

    	byte maxprivilege = 0;
    	// A private label collects each attempt's status text so intermediate messages do not
    	// reach the caller; only the last status is copied to the caller's label at the end.
    	JLabel xmsg = new JLabel();	
    	byte privilege[] = {(byte)0x04,(byte)0x03,(byte)0x02,(byte)0x01};
        for(int i=0;i<privilege.length;i++)
		{
	    	if(openSession(UserName,password,xmsg,privilege[i]))
	    	{
	    		this.closeSession();
	    		return privilege[i];
	    	}
	    	try
	    	{
	    		// Waits one second between failed attempts; an interrupt only cuts the wait short
	    		// and the loop goes on.
	    		Thread.sleep(1000);
	    	}
	    	catch(InterruptedException ex){}
	    	// A status containing "Verify error" ends the search early, because a code mismatch is
	    	// not expected to clear at a lower level and further attempts would only repeat it.
	    	if(xmsg.getText().indexOf("Verify error")!=-1)
	    	{
	    		break;
	    	}
		}
        // Reached only when no level succeeded, so the returned value is the initial 0 and the
        // label shows the last failure.
        message.setText(xmsg.getText());
        return maxprivilege;
    }

    /**
     * Returns true only after all four messages have been exchanged and verified; any send failure
     * or rejected reply returns false at that step, and no later message is sent.
     */
    public boolean openSession(String UserName, byte[] password, JLabel f2xMessage3, byte mPrivilege)
    {
    	// Stored in a field because both the Open Session Request and RAKP 1 builders read it.
    	maxPrivilege = mPrivilege;

        // The password is copied element by element, so later changes to the caller's array do not
        // affect the codes computed during this handshake.
        this.password = new byte[password.length];
        for (int i = 0; i < password.length; i++)
        {
            this.password[i] = password[i];
        }

        xMessage = f2xMessage3;

        // RMCP Open Session Request
        byte[] SendBuffer = new byte[256];
        // Single-element array used as an out-parameter; RAKPSetup stores the packet length in it
        // and SendPacket sends that many bytes from SendBuffer.
        int[] SendBufferLength = new int[1];
        // RMCP packet using RMCPPlus
        Vector RMCPSetupDataVector = createRAKPOpenSessionMessage();
        // The Open Session Request is built without a session ID or sequence, since the managed
        // system assigns the session ID in its response.
        rmcpPlusPacket.RAKPSetup(RMCPSetupDataVector, session, SendBuffer, SendBufferLength);
        
        if(Logger.writeLog || Logger.displayLog)
        	Logger.writeLog(" open 1 ="+ByteUtility.bytesToHex(SendBuffer));
        
        // deliver
        xMessage.setText(L.t("rakp.Sending_RMCP_Open_Session_Request"));
        // The socket is given the session's inbound sequence; with the final argument true, the
        // reply is expected in udpSocket.recvBuf when this returns true.
        if (udpSocket.SendPacket(session.SIP, 623, session.InboundSessionSeq, SendBuffer,
                                 SendBufferLength[0], true))
        {
        	// =========================
            // RMCP Open Session Response
        	// =========================
            xMessage.setText(L.t("rakp.Receiving_RMCP_Open_Session_Response"));

            if(Logger.writeLog || Logger.displayLog)
            	Logger.writeLog(" open 2 ="+ByteUtility.bytesToHex(udpSocket.recvBuf));
            // Parsing stores the managed system session ID, and RAKP 1 must carry it, so this
            // check has to pass before RAKP 1 is built.
            if (!resolveOpenSessionResponse(udpSocket.recvBuf))
            {
                return false;
            }

            // =========================
            // RAKP 1 Message
            // =========================
            // RMCP packet using RMCPPlus
            Vector RMCPSetupDataVector1 = createRAKPMessage1(UserName);

            // SendBuffer and its length holder are reused; each RAKPSetup call overwrites the
            // previous message.
            rmcpPlusPacket.RAKPSetup(RMCPSetupDataVector1, session, SendBuffer, SendBufferLength);

            if(Logger.writeLog || Logger.displayLog)
            	Logger.writeLog(" rakp 1 ="+ByteUtility.bytesToHex(SendBuffer));

            xMessage.setText(L.t("rakp.Sending_RAKP_Message_1"));
            // Send packet
            if (udpSocket.SendPacket(session.SIP, 623, session.InboundSessionSeq, SendBuffer,
                                     SendBufferLength[0], true))
            {
            	// =========================
                // RAKP 2 Message
            	// =========================
                xMessage.setText(L.t("rakp.Receiving_RAKP_Message_2"));
                if(Logger.writeLog || Logger.displayLog)
                	Logger.writeLog(" rakp 2 ="+ByteUtility.bytesToHex(udpSocket.recvBuf));

                // Besides checking the reply, this derives SIK, K1 and K2; the RAKP 3 code and the
                // RAKP 4 check depend on the values stored here.
                if (!resolveRAKPMessage2(udpSocket.recvBuf))
                {
                    return false;
                }

                // =========================
                // RAKP 3 Message
                // =========================
                Vector RMCPSetupDataVector3 = createRAKPMessage3();
                rmcpPlusPacket.RAKPSetup(RMCPSetupDataVector3, session, SendBuffer, SendBufferLength);

                if(Logger.writeLog || Logger.displayLog)
                	Logger.writeLog(" rakp 3 ="+ByteUtility.bytesToHex(SendBuffer));


                xMessage.setText(L.t("rakp.Sending_RAKP_Message_3"));
                if (udpSocket.SendPacket(session.SIP, 623, session.InboundSessionSeq, SendBuffer,
                                         SendBufferLength[0], true))
                {
                	// =========================
                    // RAKP 4 Message
                	// =========================
                    if(Logger.writeLog || Logger.displayLog)
                    	Logger.writeLog(" rakp 4 ="+ByteUtility.bytesToHex(udpSocket.recvBuf));

                    xMessage.setText(L.t("rakp.Receiving_RAKP_Message_4"));
                    // The RAKP 4 parse already sets its own label text on failure, but it is
                    // replaced here with a text built from whatever status code the parse stored.
                    if (!resolveRAKPMessage4(udpSocket.recvBuf))
                    {
                        xMessage.setText(L.t("rakp.RAKP_Message_4_error_colon") +
                                         RMCPPlus.RMCPPlusStatusCode[rakpMessage4.RMCPPlusStatusCode]);
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        // ++++++++++++++
        // OPEN Session OK
        // ++++++++++++++
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, session.SessionID, 0, 4);
        // Advances the session sequence once the handshake succeeds, before any later command uses
        // the session.
        session.IncreaseSessionSeq();
        
        Logger.writeLog("");
        Logger.writeLog("=========== RAKP Close ============");
        Logger.writeLog("");
        return true;
    }

    //============================================
    // Create Packets
    //============================================

    /**
     * Create Open Session Request Message
     * @return Vector
     */
    private Vector createRAKPOpenSessionMessage()
    {
        // for setup vector
        byte AuthType[] = {0x06}; // RMCP+ Messages
        // Payload type 0x10 marks an Open Session Request; AuthType 0x06 and the zero session ID
        // and sequence make the packet travel outside any session.
        byte PayloadType[] = {0x10};
        byte SessionID[] = {0x00, 0x00, 0x00, 0x00};
        byte SessionSeq[] = {0x00, 0x00, 0x00, 0x00};

        byte SendBufferArray[] = new byte[32]; // Message
        Vector RMCPSetupDataVector = new Vector(1);
        byte ReceiveBuffer[] = new byte[256];
        int ReceiveBufferLength[] = new int[1];
        
        byte[] RMCPPacket = null;

        // The request payload is 32 bytes: tag, privilege, two reserved bytes, a 4-byte console
        // session ID and three 8-byte algorithm records.
        openSessionRequest.messageTag = messageTag;

        // fill the requested maximum privilege level
        openSessionRequest.requestedMaxPrivilegeLevel = maxPrivilege;

        // reserved
        openSessionRequest.reserved[0] = 0;
        openSessionRequest.reserved[1] = 0;

        // remote console session id
        consoleSessionID[0] = consoleSessionIDCount++;
        // The 4-byte console session ID becomes counter value plus three zero bytes; for example,
        // the first request made by the program sends 01 00 00 00 and the next sends 02 00 00 00.
        System.arraycopy(consoleSessionID, 0, openSessionRequest.remoteConsoleSessionID, 0, 4);

        // authentication payload
        byte[] authPayload = {0x00, //Type: authentication algorithm
                              0x00, 0x00, 0x08, //Length: 8
                              session.cipherSuite.getAuthenticationAlgorithm(), 0x00, 0x00, 0x00};
        // Each algorithm record has the same 8-byte shape: a type byte (0 authentication, 1
        // integrity, 2 confidentiality), three length bytes giving 8, the algorithm number from
        // the session's cipher suite, and three zero bytes.
        System.arraycopy(authPayload, 0, openSessionRequest.authenticationPayload, 0, 8);

        // integrity payload
        byte[] integrityPayload = {0x01, // Type: integrity algorithm
                                   0x00, 0x00, 0x08, // Length: 8
                                   session.cipherSuite.getIntegrityAlgorithm(), 0x00, 0x00, 0x00};
        System.arraycopy(integrityPayload, 0, openSessionRequest.integrityPayload, 0, 8);

        // confidentiality payload
        byte[] confidentialityPayload = {0x02, // Type: confidentiality algorithm
                                         0x00, 0x00, 0x08, // Length: 8
                                         session.cipherSuite.getConfidentialityAlgorithm(), 0x00, 0x00, 0x00};
        System.arraycopy(confidentialityPayload, 0, openSessionRequest.confidentialityPayload, 0, 8);

        // RAKPSetup reads the vector in this order: auth type, payload type, sequence, session ID,
        // payload bytes; the other builders follow the same order.
        RMCPSetupDataVector.addElement(AuthType);
        RMCPSetupDataVector.addElement(PayloadType);
        RMCPSetupDataVector.addElement(SessionSeq);
        RMCPSetupDataVector.addElement(SessionID);
        RMCPSetupDataVector.addElement(openSessionRequest.getBytes());
        
        Logger.writeLog(openSessionRequest.toString());
        return RMCPSetupDataVector;
    }

    /**
     * Resolve Open Session Response
     * @param buff byte[]
     */
    private boolean resolveOpenSessionResponse(byte[] buff)
    {
    	// Payload fields start at offset 16 of the received buffer, and byte 5 holds the payload
    	// type, which must be 0x11 for an Open Session Response.
    	int b = 16;
        if(buff[5] !=  0x11)
        {
        	xMessage.setText(L.t("rakp.Open_Session_Response_error_colon_Not_a_Open_Session_Response_Payload"));
        	Logger.writeLog("Open Session Response error: Not a Open Session Response Payload");
			return false;
        }

        openSessionResponse.messageTag = buff[b++];
        // The status code is stored before it is tested, so a failed reply still leaves its code
        // in the response object; a nonzero code is turned into text through the RMCPPlus status
        // table.
        if ((openSessionResponse.RMCPPlusStatusCode = buff[b++]) != 0)
        {
            xMessage.setText(L.t("rakp.RMCP_Open_Session_Response_error_colon") +
                             RMCPPlus.RMCPPlusStatusCode[openSessionResponse.RMCPPlusStatusCode]);
            Logger.writeLog("RMCP Open Session Response error: "+RMCPPlus.RMCPPlusStatusCode[openSessionResponse.RMCPPlusStatusCode]);
            return false;
        }
        // Fixed layout after the status byte: privilege at 18, a reserved byte at 19, console
        // session ID at 20 to 23, managed system session ID at 24 to 27, then the three 8-byte
        // algorithm records at 28, 36 and 44.
        openSessionResponse.maxPrivilegeLevel = buff[b++];
        b++; // reserved
        System.arraycopy(buff, b, openSessionResponse.remoteConsoleSessionID, 0, 4);
        b += 4;
        System.arraycopy(buff, b, openSessionResponse.managedSystemSessionID, 0, 4);
        b += 4;
        System.arraycopy(buff, b, openSessionResponse.authenticationPayload, 0, 8);
        b += 8;
        System.arraycopy(buff, b, openSessionResponse.integrityPayload, 0, 8);
        b += 8;
        System.arraycopy(buff, b, openSessionResponse.confidentialityPayload, 0, 8);
        Logger.writeLog(openSessionResponse.toString());

        // save SessionID
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, session.SessionID, 0, 4);
        return true;
    }
 
    /**
     * Create RAKP 1 Message
     * @return Vector
     */
    private Vector createRAKPMessage1(String UserName)
    {
        // for setup vector
        byte AuthType[] = {0x06}; // RMCP+ Messages
        // Payload type 0x12 marks RAKP Message 1; this message, like RAKP 3, still goes out with a
        // zero session ID and sequence.
        byte PayloadType[] = {0x12};
        byte SessionID[] = {0x00, 0x00, 0x00, 0x00};
        byte SessionSeq[] = {0x00, 0x00, 0x00, 0x00};

        byte SendBufferArray[] = new byte[28 + UserName.length()]; // RAKP Message 1
        Vector RMCPSetupDataVector = new Vector(1);
        byte ReceiveBuffer[] = new byte[256];
        int ReceiveBufferLength[] = new int[1];
        
        byte[] RMCPPacket = null;

        // --------------------------------------------
        // Create RAKP Message 1 Payload
        // --------------------------------------------
        rakpMessage1.messageTag = messageTag; // same as open sesseion request
        System.arraycopy(new byte[] {0x00, 0x00, 0x00}, 0, rakpMessage1.reserved1, 0, 3);
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rakpMessage1.
                         managedSystemSessionID, 0, 4);
        // A fresh 16-byte random number is drawn on every attempt; it is kept in rakpMessage1
        // because the RAKP 2 check, the SIK and the RAKP 4 check all read it back.
        System.arraycopy(ByteUtility.random16Bytes(), 0, rakpMessage1.remoteConsoleRandomNumber, 0,
                         16);
        rakpMessage1.requestedMaxPrivilegeLevel = maxPrivilege;
        System.arraycopy(new byte[] {0x00, 0x00}, 0, rakpMessage1.reserved2, 0, 2);

        // With a nonempty name, the length byte and the name bytes are both set; for "admin" the
        // length byte is 5 and getBytes builds 28 + 5 = 33 bytes.
        if (UserName.length() > 0)
        {
            rakpMessage1.userNameLength = (byte) UserName.length();
            rakpMessage1.userName = new byte[UserName.length()];
            System.arraycopy(UserName.getBytes(), 0, rakpMessage1.userName, 0, UserName.length());
        }
        else
        {
            // An empty name sends a zero length byte, and every later code then leaves the name
            // out; userName is not reset here, and the readers rely on the zero length to skip it.
            rakpMessage1.userNameLength = 0;
        }

        Logger.writeLog(rakpMessage1.toString());
        RMCPSetupDataVector.addElement(AuthType);
        RMCPSetupDataVector.addElement(PayloadType);
        RMCPSetupDataVector.addElement(SessionSeq);
        RMCPSetupDataVector.addElement(SessionID);
        RMCPSetupDataVector.addElement(rakpMessage1.getBytes());

        return RMCPSetupDataVector;
    }

    /**
     * Resolve RAKP 2 Message
     * @param buff byte[]
     */
    private boolean resolveRAKPMessage2(byte[] buff)
    {
    	// Same framing as the Open Session Response: payload at offset 16, and the type in byte 5
    	// must be 0x13 for RAKP Message 2.
    	int b = 16;
        if(buff[5] != 0x13)
        {
        	xMessage.setText(L.t("rakp.RAKP_Message_2_error_colon_Not_a_RAKP_Message_2_Payload"));
        	Logger.writeLog("RAKP Message 2 error: Not a RAKP Message 2 Payload");
			return false;
        }

        rakpMessage2.messageTag = buff[b++];

        if ((rakpMessage2.RMCPPlusStatusCode = buff[b++]) != 0)
        {
            xMessage.setText(L.t("rakp.RAKP_Message_2_error_colon") +
                             RMCPPlus.RMCPPlusStatusCode[rakpMessage2.RMCPPlusStatusCode]);
            Logger.writeLog("RAKP Message 2 error: "+RMCPPlus.RMCPPlusStatusCode[rakpMessage2.RMCPPlusStatusCode]);
            return false;
        }

        // After the tag and status come two reserved bytes, then the console session ID at 20 to
        // 23, the managed system random number at 24 to 39 and the GUID at 40 to 55, with the
        // authentication code starting at 56.
        b++; // reserved
        b++; // reserved
        
        System.arraycopy(buff, b, rakpMessage2.remoteConsoleSessionID, 0, 4);
        b += 4;
        System.arraycopy(buff, b, rakpMessage2.managedSystemRandomNumber, 0, 16);
        b += 16;
        System.arraycopy(buff, b, rakpMessage2.managedSystemGUID, 0, 16);
        b += 16;

        // The code length depends on the authentication algorithm, 20 bytes for 0x01 and 16 for
        // 0x02; for any other value, including 0x00, nothing is read and the field keeps its
        // earlier value.
        switch (session.cipherSuite.getAuthenticationAlgorithm())
        {
            case 0x01: // RAKP-HMAC-SHA1
                rakpMessage2.keyExchangeAuthenticationCode = new byte[20];
                System.arraycopy(buff, b, rakpMessage2.keyExchangeAuthenticationCode, 0, 20);
                break;
            case 0x02: // RAKP-HMAC-MD5
                rakpMessage2.keyExchangeAuthenticationCode = new byte[16];
                System.arraycopy(buff, b, rakpMessage2.keyExchangeAuthenticationCode, 0, 16);
                break;
        }
        Logger.writeLog(rakpMessage2.toString());
 
        // Verify the key exchange authentication code
        if (!checkRAKPMessage2HMAC())
        {
            xMessage.setText(L.t("rakp.RAKP_Message_2_error_colon_Verify_error_Maybe_the_password_invalid"));
            Logger.writeLog("RAKP Message 2 error: Verify error. Maybe the password invalid");
            return false;
        }
        Logger.writeLog("RAKP 2 Key verify Successful");

        // SIK has to be stored in its field before K1 and K2 are computed, because both are keyed
        // with that field.
        SIK = calculateSIK();
        K1 = calculateK1();
        K2 = calculateK2();

        // save these keys to session
        session.SIK = SIK;
        session.K1 = K1;
        session.K2 = K2;
        return true;
    }

    /**
     * Check HMAC in RAKP2 Message
     * @return boolean
     */
    private boolean checkRAKPMessage2HMAC()
    {
        // With authentication algorithm 0x00 no code is exchanged, so the check passes without
        // reading the received code.
        if (session.cipherSuite.getAuthenticationAlgorithm() == 0x00)
        { // NONE
            return true;
        }

        byte[] credential = null;
        int size = 0;
        // Fixed part of 58 bytes (4 + 4 + 16 + 16 + 16 plus one privilege byte and one length
        // byte), plus the name; for "admin" that gives 63 bytes.
        size = consoleSessionID.length +
               openSessionResponse.managedSystemSessionID.length +
               rakpMessage1.remoteConsoleRandomNumber.length +
               rakpMessage2.managedSystemRandomNumber.length +
               rakpMessage2.managedSystemGUID.length + 1 + 1 ;
       
        if (rakpMessage1.userNameLength != 0)
        {
            size += rakpMessage1.userName.length;
        }

        credential = new byte[size];
        // Layout: console session ID 0 to 3, managed system session ID 4 to 7, console random 8 to
        // 23, managed random 24 to 39, GUID 40 to 55, privilege 56, name length 57, name from 58.
        System.arraycopy(consoleSessionID, 0, credential, 0, 4);
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, credential, 4, 4);
        System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, credential, 8, 16);
        System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, credential, 24, 16);
        System.arraycopy(rakpMessage2.managedSystemGUID, 0, credential, 40, 16);
        
        credential[56] = rakpMessage1.requestedMaxPrivilegeLevel;
        credential[57] = rakpMessage1.userNameLength;

        if (rakpMessage1.userNameLength != 0)
        {
            System.arraycopy(rakpMessage1.userName, 0, credential, 58, rakpMessage1.userName.length);
        }

        // The code is computed with the password as key, using the algorithm that
        // CipherAlgorithmFactory picks from the session's cipher suite.
        byte[] cal_key = CipherAlgorithmFactory.createRAKPAlgorithm(session.cipherSuite).mac(password, credential);

        if(Logger.writeLog || Logger.displayLog)
        	Logger.writeLog(" cal key = "+ByteUtility.bytesToHex(cal_key));

        // Comparing hex strings means the check passes only if both codes have the same length and
        // the same bytes.
        if (!ByteUtility.bytesToHex(cal_key).equals(ByteUtility.bytesToHex(
                rakpMessage2.keyExchangeAuthenticationCode)))
            return false;

        return true;
    }

    /**
     * Create RAKP 3 Message
     * @return Vector
     */
    private Vector createRAKPMessage3()
    {
        // for setup vector
        byte AuthType[] = {0x06}; // RMCP+ Messages
        // Payload type 0x14 marks RAKP Message 3, whose payload is 8 header bytes followed by the
        // authentication code.
        byte PayloadType[] = {0x14};
        byte SessionID[] = {0x00, 0x00, 0x00, 0x00};
        byte SessionSeq[] = {0x00, 0x00, 0x00, 0x00};

        byte SendBufferArray[] = new byte[8 + getAuthenticationByteSize()]; // RAKP Message 3
        Vector RMCPSetupDataVector = new Vector(1);
        byte ReceiveBuffer[] = new byte[256];
        int ReceiveBufferLength[] = new int[1];
        byte[] RMCPPacket = null;

        // Create RAKP Message 3 Payload
        rakpMessage3.messageTag = messageTag; // same as open sesseion request
        // Status is sent as 0, reporting no error to the managed system.
        rakpMessage3.RMCPPlusStatusCode = 0;
        System.arraycopy(new byte[] {0x00, 0x00}, 0, rakpMessage3.reserved, 0, 2);
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rakpMessage3.
                         managedSystemSessionID, 0, 4);
        // The code is computed with the password and values from RAKP 1 and RAKP 2, so both
        // earlier messages must already be in place.
        rakpMessage3.keyExchangeAuthenticationCode = createRAKPMessage3HMAC();

        Logger.writeLog(rakpMessage3.toString());
        RMCPSetupDataVector.addElement(AuthType);
        RMCPSetupDataVector.addElement(PayloadType);
        RMCPSetupDataVector.addElement(SessionSeq);
        RMCPSetupDataVector.addElement(SessionID);
        RMCPSetupDataVector.addElement(rakpMessage3.getBytes());

        return RMCPSetupDataVector;
    }

    /**
     * create Key Exchange Authentication Code of RAKP Message 3
     */
    private byte[] createRAKPMessage3HMAC()
    {
        // With no authentication algorithm an empty code is returned; the RAKP 3 payload size is
        // then 8 + 0 bytes.
        if (session.cipherSuite.getAuthenticationAlgorithm() == 0x00)
        { // NONE
            return new byte[0];
        }

        byte[] credential = null;
        int size = 0;
        // Fixed part of 22 bytes (16-byte managed random, 4-byte console session ID, privilege,
        // name length) plus the name; for "admin" that gives 27 bytes.
        size = rakpMessage2.managedSystemRandomNumber.length + consoleSessionID.length + 1 + 1;
        if (rakpMessage1.userNameLength != 0)
        {
            size += rakpMessage1.userName.length;
        }

        credential = new byte[size];
        // Layout: managed system random 0 to 15, console session ID 16 to 19, privilege 20, name
        // length 21, name from 22.
        System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, credential, 0, 16);
        System.arraycopy(consoleSessionID, 0, credential, 16, 4);
        credential[20] = rakpMessage1.requestedMaxPrivilegeLevel;
        credential[21] = rakpMessage1.userNameLength;
        if (rakpMessage1.userNameLength != 0)
        {
            System.arraycopy(rakpMessage1.userName, 0, credential, 22, rakpMessage1.userName.length);
        }

        return CipherAlgorithmFactory.createRAKPAlgorithm(session.cipherSuite).mac(password, credential);
    }

    /**
     * Calculate session Integrity Key (SIK)
     * @return byte[]
     */
    private byte[] calculateSIK()
    {
        byte[] credential = null;
        int size = 0;
        // Fixed part of 34 bytes (two 16-byte random numbers, privilege, name length) plus the
        // name; for "admin" that gives 39 bytes.
        size = rakpMessage1.remoteConsoleRandomNumber.length +
               rakpMessage2.managedSystemRandomNumber.length + 1 +1;
        if (rakpMessage1.userNameLength != 0)
        {
            size += rakpMessage1.userName.length;
        }
        credential = new byte[size];
        // Layout: console random 0 to 15, managed system random 16 to 31, privilege 32, name
        // length 33, name from 34; this value is keyed with the password.
        System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, credential, 0, 16);
        System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, credential, 16, 16);
        credential[32] = rakpMessage1.requestedMaxPrivilegeLevel;
        credential[33] = rakpMessage1.userNameLength;
        if (rakpMessage1.userNameLength != 0)
        {
            System.arraycopy(rakpMessage1.userName, 0, credential, 34, rakpMessage1.userName.length);
        }

        // Unlike the code checks, this has no test for algorithm 0x00; the factory's algorithm for
        // the session's suite is called whatever that value is.
        byte[] localSIK = CipherAlgorithmFactory.createRAKPAlgorithm(session.cipherSuite).mac(password, credential);

        if(Logger.writeLog || Logger.displayLog)
        	Logger.writeLog(" SIK calculated");
        return localSIK;
    }

    /**
     * Calculate K1 (integrity key)
     * @return byte[]
     */
    private byte[] calculateK1()
    {
        // With integrity algorithm 0x00, K1 is an empty array.
        if (session.cipherSuite.getIntegrityAlgorithm() == 0x00)
        { // NONE
            return new byte[0];
        }
        // K1 is the RAKP algorithm's code over twenty bytes of 0x01 keyed with SIK.
        byte[] credential = {
                            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                            (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01
        };

        byte[] tempK1 = CipherAlgorithmFactory.createRAKPAlgorithm(session.cipherSuite).mac(SIK, credential);

        // The first 16 bytes are copied out, so the code must be at least 16 bytes long.
        byte[] re = new byte[16];
        System.arraycopy(tempK1, 0, re, 0, 16);

        if(Logger.writeLog || Logger.displayLog)
        	Logger.writeLog("New K1(160 bits) calculated");

        // Integrity algorithm 0x01 keeps the whole code as K1; every other nonzero value keeps
        // only the first 16 bytes.
        if (session.cipherSuite.getIntegrityAlgorithm() == 0x01) //HMAC-SHA1-96
        {
            return tempK1; // 20 bytes
        }
        else
        {
            return re; // 16 bytes
        }
    }

    /**
     * Calculate K2 (Confidentiality key)
     * @return byte[]
     */
    private byte[] calculateK2()
    {
        // Whether K2 is empty depends on the integrity algorithm value, and the confidentiality
        // algorithm is not consulted here.
        if (session.cipherSuite.getIntegrityAlgorithm() == 0x00)
        { // NONE
            return new byte[0];
        }
        // K2 uses the same derivation as K1 but over twenty bytes of 0x02, so the two keys differ
        // while coming from the same SIK.
        byte[] credential =  {
                            (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
                            (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
                            (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
                            (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02
        };

        byte[] tempK2 = CipherAlgorithmFactory.createRAKPAlgorithm(session.cipherSuite).mac(SIK, credential);

        byte[] re = new byte[16];
        System.arraycopy(tempK2, 0, re, 0, 16);

        if(Logger.writeLog || Logger.displayLog)
        	Logger.writeLog("New K2(160 bits) calculated");

        // K2 is always the first 16 bytes of the code, whichever algorithm produced it.
        return re; // 16 bytes
    }

    /**
     * Resolve RAKP Message 4
     * @param buff byte[]
     */
    private boolean resolveRAKPMessage4(byte[] buff)
    {
    	// Payload at offset 16, and byte 5 must be 0x15 for RAKP Message 4.
    	int b = 16;
        if(buff[5] != 0x15)
        {
        	xMessage.setText(L.t("rakp.RAKP_Message_4_error_colon_Not_a_RAKP_Message_4_Payload"));
        	Logger.writeLog("RAKP Message 4 error: Not a RAKP Message 4 Payload");
			return false;
        }

        rakpMessage4.messageTag = buff[b++];
        if ((rakpMessage4.RMCPPlusStatusCode = buff[b++]) != 0)
        {
            xMessage.setText(L.t("rakp.RAKP_Message_4_error_colon") +
                             RMCPPlus.RMCPPlusStatusCode[rakpMessage4.RMCPPlusStatusCode]);
            Logger.writeLog("RAKP Message 4 error: "+RMCPPlus.RMCPPlusStatusCode[rakpMessage4.RMCPPlusStatusCode]);
            return false;
        }

        // Two reserved bytes follow the tag and status; the console session ID sits at 20 to 23
        // and the integrity check value starts at 24.
        b++; //reserved
        b++; //reserved

        System.arraycopy(buff, b, rakpMessage4.mgmtConsoleSessionID, 0, 4);
        b += 4;

        // As in RAKP 2, the value length follows the authentication algorithm (20 bytes for 0x01,
        // 16 for 0x02); other values read nothing.
        switch (session.cipherSuite.getAuthenticationAlgorithm())
        {
            case 0x01: // RAKP-HMAC-SHA1
                rakpMessage4.integrityCheckValue = new byte[20];
                System.arraycopy(buff, b, rakpMessage4.integrityCheckValue, 0, 20);
                break;
            case 0x02: // RAKP-HMAC-MD5
                rakpMessage4.integrityCheckValue = new byte[16];
                System.arraycopy(buff, b, rakpMessage4.integrityCheckValue, 0, 16);
                break;
        }
        Logger.writeLog(rakpMessage4.toString());

        if (!checkRAKPMessage4HMAC())
        {
            xMessage.setText(L.t("rakp.RAKP_Message_4_error_Verify_error_Maybe_the_password_invalid"));
            Logger.writeLog("RAKP Message 4 error: Verify error. Maybe the password invalid");
            return false;
        }
        
        Logger.writeLog(" RAKP 4 Key verify Successful");
        return true;
    }

    /**
     * Check HMAC in RAKP4 Message
     * @return boolean
     */
    private boolean checkRAKPMessage4HMAC()
    {
        // No authentication algorithm means no check value to verify.
        if (session.cipherSuite.getAuthenticationAlgorithm() == 0x00)
        { // NONE
            return true;
        }

        byte[] credential = null;
        int size = 0;
        // The 36-byte input is console random 0 to 15, managed system session ID 16 to 19 and GUID
        // 20 to 35; it carries no privilege or name bytes.
        size = rakpMessage1.remoteConsoleRandomNumber.length +
               openSessionResponse.managedSystemSessionID.length +
               rakpMessage2.managedSystemGUID.length;

        credential = new byte[size];

        System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, credential, 0, 16);
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, credential, 16, 4);
        System.arraycopy(rakpMessage2.managedSystemGUID, 0, credential, 20, 16);

        // Keyed with SIK rather than the password, so the check passes only if both sides derived
        // the same SIK from RAKP 1 and RAKP 2.
        byte[] rakp4IntegrityCheckValue = CipherAlgorithmFactory.createRAKPAlgorithm(session.cipherSuite).mac(SIK,
                credential);

        if(Logger.writeLog || Logger.displayLog)
        	Logger.writeLog(" rakp4 Integrity check value = "+ByteUtility.bytesToHex(rakp4IntegrityCheckValue));

        // For 0x01 only the first 12 bytes of each value are compared, so the remaining received
        // bytes do not affect the result; other algorithms compare the full values.
        if(session.cipherSuite.getAuthenticationAlgorithm() == 0x01) //RAKP-HMAC-SHA1
		{
			byte val1[] = new byte[12];
			byte val2[] = new byte[12];
			System.arraycopy(rakp4IntegrityCheckValue, 0, val1, 0, 12);
			System.arraycopy(rakpMessage4.integrityCheckValue, 0, val2, 0, 12);
			if (!ByteUtility.bytesToHex(val1).equals(ByteUtility.bytesToHex(val2)))
			{
				xMessage.setText(L.t("rakp.RAKP4_Integrity_check_value_error"));
				Logger.writeLog("RAKP4 Integrity check value error");
				return false;
			}
		}
		else
		{
	        if (!ByteUtility.bytesToHex(rakp4IntegrityCheckValue).equals(
	                ByteUtility.bytesToHex(rakpMessage4.integrityCheckValue)))
	        {
	        	Logger.writeLog("RAKP4 Integrity check value error");
	            xMessage.setText(L.t("rakp.RAKP4_Integrity_check_value_error"));
	            return false;
	        }
		}
        return true;
    }
 
    /**
     * Authentication Code byte length of RAKP Message 3
     */
    private byte getAuthenticationByteSize()
    {
        // Returns 0, 20 or 16 for algorithms 0x00, 0x01 and 0x02; any other value also gives 0.
        int size = 0;

        switch (session.cipherSuite.getAuthenticationAlgorithm())
        {
            case 0x00: // NONE;
                size = 0;
                break;
            case 0x01: // RAKP-HMAC-SHA1;
                size = 20;
                break;
            case 0x02: // RAKP-HMAC-MD5;
                size = 16;
                break;
        }
        // The result is cast to byte because callers add it to 8 to size the RAKP 3 payload, such
        // as 28 bytes for 0x01.
        return ((byte) size);
    }

    // IPMI 2.0 support
    public void getCipherSuites()
    {
        // 256 bytes hold up to 16 records of 16 bytes; a failed query leaves that record's slot
        // zero-filled.
        byte[] CipherSuite = new byte[256];
        // Record i is placed at offset i * 16, so index 2 fills bytes 32 to 47.
        for (byte i=0; i<16; i++)
        {
            byte[] CS = new byte[16];
            if ( getCipherSuite(i,CS) )
            {
                System.arraycopy(CS,0,CipherSuite,i*16,16);
            }
        }
        Vector cs=new Vector();
        for (int i=0; i<CipherSuite.length; i++)
        {
            // Each 0xC0 marker byte is taken with the byte after it, and that pair is skipped, so
            // the following byte is never tested as a marker.
            if ( CipherSuite[i] == (byte)0xC0 )
            {
                cs.add(new Byte(CipherSuite[i+1]));

                i++;
            }
        }
    }

    /**
     * Sends one query for the cipher suite record at the given list index and, if the completion
     * code is 0, copies 16 bytes of the reply into the caller's array; it returns false on send
     * failure or a nonzero code and then leaves the array unchanged.
     */
    public boolean getCipherSuite( byte Index, byte[] CipherSuite )
    {
        byte CmdBuffer[] = new byte[256];
        int CmdBufferLength[] = new int[1];
        byte blockIndex[] = new byte[1];
        blockIndex[0] = 0;
        boolean re = false;

        Vector RMCPDataVector = new Vector(1);
        RMCP rmcp = null;

        // A new CSession with zero session ID, zero sequence and all three algorithms set to 0 is
        // used, so the query runs outside the session being opened.
        CSession session2 = new CSession();

		synchronized(session2)
		{
            session2.lockout();

        	rmcp = new RMCPPlus();
        	// last byte: list index with bit 7 set
			byte[] ObjectData =
				{0x01, 0x00, (byte) (0x80 | Index)};
	
	       	session2.SessionID[0] = 0x00;
	           session2.SessionID[1] = 0x00;
	           session2.SessionID[2] = 0x00;
	           session2.SessionID[3] = 0x00;
	           session2.SessionSeq[0] = 0x00;
	           session2.SessionSeq[1] = 0x00;
	           session2.SessionSeq[2] = 0x00;
	           session2.SessionSeq[3] = 0x00;
	
			session2.cipherSuite.setAuthenticationAlgorithm( (byte)0 );
			session2.cipherSuite.setIntegrityAlgorithm( (byte)0 );
			session2.cipherSuite.setConfidentialityAlgorithm( (byte)0 );
	
			// Element order expected by RMCPSetup: block index, sequence, session ID, then the
			// command data.
			RMCPDataVector.addElement(blockIndex);
			RMCPDataVector.addElement(session2.SessionSeq);
			RMCPDataVector.addElement(session2.SessionID);
			RMCPDataVector.addElement(ObjectData);
	
	        rmcp.RMCPSetup(
	            (byte) 7,
	            (byte) 24,
	            (byte) 84,
	            (byte) 65,
	            RMCPDataVector, session2, CmdBuffer, CmdBufferLength);
	
			// The destination address comes from the main session while the sequence comes from
			// the temporary one.
			if (udpSocket.SendPacket(session.SIP, 623, session2.InboundSessionSeq,
	                                 CmdBuffer, CmdBufferLength[0], true) == true)
			{
	            rmcp.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
	
	            if (rmcp.compeletecode == 0)
	            {
	                // The record is taken from element 1 of the resolved values and must hold at
	                // least 16 bytes.
	                System.arraycopy( (byte[])rmcp.retValue.get(1), 0, CipherSuite, 0, 16);
	                re = true;
	            }
	        }
	
            // Releasing the lock is only reached when nothing above throws.
            session2.releaselock();
	     }
        return re;
    }

    //============================================
    // close session
    //============================================
    private void closeSession()
    {
        // Closes the current session, incrementing its sequence only when the reply has completion
        // code 0; a failed send or a nonzero code leaves the sequence unchanged.
        byte AuthType[] = {0x00};
        byte CmdBuffer[] = new byte[256];
        int CmdBufferLength[] = new int[1];
        Vector RMCPDataVector = new Vector(1);
        RMCP rmcp = null;

        // build Packet
        rmcp = RMCPFactory.getInstance().createRMCP(session); // create RMCP
        // The auth type byte is 0x00 when IPMIVersion is 0 and 0x02 otherwise.
        if (session.IPMIVersion == 0)
        {
            AuthType[0] = 0x00;
        }
        else
        {
            AuthType[0] = 0x02;
        }
        // The session is locked while the packet is built, sent and resolved, so its sequence and
        // ID do not change in between.
        synchronized(session)
        {
	        session.lockout();
	        // Add parameters to vector
	        RMCPDataVector.addElement(AuthType);
	        RMCPDataVector.addElement(session.SessionSeq);
	        RMCPDataVector.addElement(session.SessionID);
	        // The session ID is added twice: once for the packet header and once as the command's
	        // data.
	        RMCPDataVector.addElement(session.SessionID);
	
	        rmcp.RMCPSetup( (byte) 0x07,
	                       (byte) 24,
	                       (byte) 60,
	                       (byte) 65,
	                       RMCPDataVector, session, CmdBuffer,
	                       CmdBufferLength);
	
	        // sending packet and waiting reply
	        if (udpSocket.SendPacket(session.SIP, 623, session.InboundSessionSeq,
	                                 CmdBuffer, CmdBufferLength[0], true) == true)
	        {
	            // analysis packet
	            rmcp.ResolvePacket(udpSocket.recvBuf, session.IPMIVersion, udpSocket.receiveByteLength);

	            if (rmcp.compeletecode == 0)
	            {
	                session.IncreaseSessionSeq();
	                Logger.writeLog("Close session OK");
	            }else
	            {
	            	Logger.writeLog("Close session Failed");
	            }
	        }
	        session.releaselock();
        }
    }

    //============================================
    // Inner Class for RAKP messages
    //============================================

    public class OpenSessionResponse
    {
        /**
         * Filled by the Open Session Response parse; every field except the status code is read
         * from its fixed offset in the reply.
         */
        byte messageTag; // same as requested
        byte RMCPPlusStatusCode;
        byte maxPrivilegeLevel;
        byte[] remoteConsoleSessionID = new byte[4];
        /**
         * The ID the managed system assigned; RAKP 1, RAKP 3, the RAKP 4 check and the session
         * itself all copy it from here.
         */
        byte[] managedSystemSessionID = new byte[4];
        byte[] authenticationPayload = new byte[8];
        byte[] integrityPayload = new byte[8];
        byte[] confidentialityPayload = new byte[8];

        public OpenSessionResponse()
        {}

        /**
         * Used only for logging; every byte field is shown in hex.
         */
        public String toString()
        {
            StringBuffer TrapMessage = new StringBuffer();
            TrapMessage.append("\n << OpenSessionResponse: >>");
            TrapMessage.append("\n messageTag         = " + messageTag);
            TrapMessage.append("\n RMCPPlusStatusCode = " + RMCPPlusStatusCode);
            TrapMessage.append("\n maxPrivilegeLevel  = " + maxPrivilegeLevel);
            TrapMessage.append("\n remoteConsoleSessionID = " +
                               ByteUtility.bytesToHex(remoteConsoleSessionID));
            TrapMessage.append("\n managedSystemSessionID = " +
                               ByteUtility.bytesToHex(managedSystemSessionID));
            TrapMessage.append("\n authenticationPayload  = " +
                               ByteUtility.bytesToHex(authenticationPayload));
            TrapMessage.append("\n integrityPayload       = " +
                               ByteUtility.bytesToHex(integrityPayload));
            TrapMessage.append("\n confidentialityPayload = " +
                               ByteUtility.bytesToHex(confidentialityPayload));
            return TrapMessage.toString();
        }
    }

    /**
     * Outgoing Open Session Request payload; the fields are set by the builder and serialized with
     * getBytes.
     */
    public class OpenSessionRequest
    {
        byte messageTag;
        byte requestedMaxPrivilegeLevel;
        byte[] reserved = new byte[2];
        byte[] remoteConsoleSessionID = new byte[4];
        byte[] authenticationPayload = new byte[8];
        byte[] integrityPayload = new byte[8];
        byte[] confidentialityPayload = new byte[8];

        public OpenSessionRequest()
        {}

        public byte[] getBytes()
        {
            // Serialized layout, 32 bytes: tag 0, privilege 1, reserved 2 to 3, console session ID
            // 4 to 7, algorithm records at 8, 16 and 24.
            byte[] bin = new byte[32];
            bin[0] = messageTag;
            bin[1] = requestedMaxPrivilegeLevel;
            System.arraycopy(reserved, 0, bin, 2, 2);
            System.arraycopy(remoteConsoleSessionID, 0, bin, 4, 4);
            System.arraycopy(authenticationPayload, 0, bin, 8, 8);
            System.arraycopy(integrityPayload, 0, bin, 16, 8);
            System.arraycopy(confidentialityPayload, 0, bin, 24, 8);

            return bin;
        }

        public String toString()
        {
            StringBuffer TrapMessage = new StringBuffer();
            TrapMessage.append("\n << OpenSessionRequest: >>");
            TrapMessage.append("\n messageTag         = " + messageTag);
            TrapMessage.append("\n requestedMaxPrivilegeLevel = " + requestedMaxPrivilegeLevel);
            TrapMessage.append("\n reserved = " + ByteUtility.bytesToHex(reserved));
            TrapMessage.append("\n remoteConsoleSessionID = " +
                               ByteUtility.bytesToHex(remoteConsoleSessionID));
            TrapMessage.append("\n authenticationPayload  = " +
                               ByteUtility.bytesToHex(authenticationPayload));
            TrapMessage.append("\n integrityPayload       = " +
                               ByteUtility.bytesToHex(integrityPayload));
            TrapMessage.append("\n confidentialityPayload = " +
                               ByteUtility.bytesToHex(confidentialityPayload));
            return TrapMessage.toString();
        }
    }


    /**
     * Outgoing RAKP 1 payload; its random number, privilege, name length and name are read back
     * later by every code and key computation.
     */
    public class RAKPMessage1
    {
        byte messageTag; // same
        byte[] reserved1 = new byte[3];
        byte[] managedSystemSessionID = new byte[4];
        byte[] remoteConsoleRandomNumber = new byte[16];
        byte requestedMaxPrivilegeLevel;
        byte[] reserved2 = new byte[2];
        byte userNameLength;
        byte[] userName;

        public RAKPMessage1()
        {}

        public byte[] getBytes()
        {
            // Size is 28 plus the name length byte, so a zero length gives a 28-byte payload with
            // no name.
            byte[] bin = new byte[28 + userNameLength];
            bin[0] = messageTag;
            System.arraycopy(reserved1, 0, bin, 1, 3);
            System.arraycopy(managedSystemSessionID, 0, bin, 4, 4);
            System.arraycopy(remoteConsoleRandomNumber, 0, bin, 8, 16);
            // Privilege at 24, two reserved bytes at 25 and 26, and the name length at 27, just
            // before the name.
            bin[24] = requestedMaxPrivilegeLevel;
            System.arraycopy(reserved2, 0, bin, 25, 2);
            bin[27] = userNameLength;
            if (userNameLength != 0 && userName.length != 0)
            {
                System.arraycopy(userName, 0, bin, 28, userName.length);
            }
            return bin;
        }

        public String toString()
        {
            StringBuffer TrapMessage = new StringBuffer();
            TrapMessage.append("\n << RAKPMessage 1: >>");
            TrapMessage.append("\n messageTag = " + messageTag);
            TrapMessage.append("\n reserved1  = " + ByteUtility.bytesToHex(reserved1));
            TrapMessage.append("\n managedSystemSessionID     = " +
                               ByteUtility.bytesToHex(managedSystemSessionID));
            TrapMessage.append("\n remoteConsoleRandomNumber  = " +
                               ByteUtility.bytesToHex(remoteConsoleRandomNumber));
            TrapMessage.append("\n requestedMaxPrivilegeLevel = " + requestedMaxPrivilegeLevel);
            TrapMessage.append("\n reserved2      = " + ByteUtility.bytesToHex(reserved2));
            TrapMessage.append("\n userNameLength = " + userNameLength);
            // Null-safe because userName stays unset until a nonempty name is given.
            if (userName != null && userName.length > 0)
                TrapMessage.append("\n userName       = " + ByteUtility.bytesToHex(userName));
            return TrapMessage.toString();
        }
    }

    /**
     * Parsed RAKP 2 reply; its random number and GUID feed the code check, the SIK and the RAKP 4
     * check.
     */
    public class RAKPMessage2
    {
        byte messageTag; // same
        byte RMCPPlusStatusCode;
        byte[] remoteConsoleSessionID = new byte[4];
        byte[] managedSystemRandomNumber = new byte[16];
        byte[] managedSystemGUID = new byte[16];
        /**
         * Sized from the authentication algorithm while parsing; it stays null for algorithm 0x00
         * on a first run.
         */
        byte[] keyExchangeAuthenticationCode = null;

        public RAKPMessage2()
        {}

        public String toString()
        {
            StringBuffer TrapMessage = new StringBuffer();
            TrapMessage.append("\n << RAKPMessage 2: >>");
            TrapMessage.append("\n messageTag         = " + messageTag);
            TrapMessage.append("\n RMCPPlusStatusCode = " + RMCPPlusStatusCode);
            TrapMessage.append("\n remoteConsoleSessionID        = " +
                               ByteUtility.bytesToHex(remoteConsoleSessionID));
            TrapMessage.append("\n managedSystemRandomNumber     = " +
                               ByteUtility.bytesToHex(managedSystemRandomNumber));
            TrapMessage.append("\n managedSystemGUID             = " +
                               ByteUtility.bytesToHex(managedSystemGUID));
            if (keyExchangeAuthenticationCode != null)
                TrapMessage.append("\n keyExchangeAuthenticationCode = " +
                                   ByteUtility.bytesToHex(keyExchangeAuthenticationCode));
            return TrapMessage.toString();
        }
    }

    /**
     * Outgoing RAKP 3 payload; as an inner class, getBytes reads the enclosing object's session to
     * size and fill it.
     */
    public class RAKPMessage3
    {
        byte messageTag; // same
        byte RMCPPlusStatusCode;
        byte[] reserved = new byte[2];
        byte[] managedSystemSessionID = new byte[4];
        byte[] keyExchangeAuthenticationCode = null;

        public RAKPMessage3()
        {}

        public byte[] getBytes()
        {
            byte[] temp = null;
            // 8 header bytes plus the authentication code size, so 28 bytes for 0x01, 24 for 0x02
            // and 8 for 0x00.
            byte[] bin = new byte[8 + getAuthenticationByteSize()];

            bin[0] = messageTag;
            bin[1] = RMCPPlusStatusCode;
            System.arraycopy(reserved, 0, bin, 2, 2);
            System.arraycopy(managedSystemSessionID, 0, bin, 4, 4);
            // With algorithm 0x00 no code bytes are copied, which fits the empty array returned
            // for that case.
            switch (session.cipherSuite.getAuthenticationAlgorithm())
            {
                case 0x01: // RAKP-HMAC-SHA1
                    System.arraycopy(keyExchangeAuthenticationCode, 0, bin, 8, 20);
                    break;
                case 0x02: // RAKP-HMAC-MD5
                    System.arraycopy(keyExchangeAuthenticationCode, 0, bin, 8, 16);
                    break;
            }
            return bin;
        }

        public String toString()
        {
            StringBuffer TrapMessage = new StringBuffer();
            TrapMessage.append("\n << RAKPMessage 3: >>");
            TrapMessage.append("\n messageTag         = " + messageTag);
            TrapMessage.append("\n RMCPPlusStatusCode = " + RMCPPlusStatusCode);
            TrapMessage.append("\n reserved        = " + ByteUtility.bytesToHex(reserved));
            TrapMessage.append("\n managedSystemSessionID     = " +
                               ByteUtility.bytesToHex(managedSystemSessionID));
            if (keyExchangeAuthenticationCode != null)
                TrapMessage.append("\n keyExchangeAuthenticationCode = " +
                                   ByteUtility.bytesToHex(keyExchangeAuthenticationCode));
            return TrapMessage.toString();
        }
    }

    /**
     * Parsed RAKP 4 reply; only the integrity check value is verified, and the other fields are
     * kept for logging.
     */
    public class RAKPMessage4
    {
        byte messageTag; // same
        byte RMCPPlusStatusCode;
        byte[] mgmtConsoleSessionID = new byte[4];
        /**
         * Allocated while parsing, 20 or 16 bytes by authentication algorithm; it stays null until
         * then.
         */
        byte[] integrityCheckValue;

        public RAKPMessage4()
        {}

        public String toString()
        {
            StringBuffer TrapMessage = new StringBuffer();
            TrapMessage.append("\n << RAKPMessage 4: >>");
            TrapMessage.append("\n messageTag         = " + messageTag);
            TrapMessage.append("\n RMCPPlusStatusCode = " + RMCPPlusStatusCode);
            TrapMessage.append("\n mgmtConsoleSessionID = " +
                               ByteUtility.bytesToHex(mgmtConsoleSessionID));
            if (integrityCheckValue != null)
                TrapMessage.append("\n integrityCheckValue  = " +
                                   ByteUtility.bytesToHex(integrityCheckValue));
            return TrapMessage.toString();
        }
    }
}
