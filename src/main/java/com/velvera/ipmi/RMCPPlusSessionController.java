/*
 * Opens and closes an authenticated RMCP+ (IPMI v2.0) session over the RMCPPlus transport. startup
 * builds and initializes the transport, then runs openSession. That is three request/reply
 * exchanges (open session, RAKP 1/2, RAKP 3/4), after which startup sets the session privilege
 * level. Each step fills one of the message objects held in fields, and later steps read them:
 * RAKP 2 verification reuses the RAKP 1 random number and user name, and the RAKP 4 check uses the
 * SIK derived from RAKP 2. The derived keys are written into the transport's session object.
 * Failures are reported through MessageCenter and returned as null or false, not thrown.
 */
package com.velvera.ipmi;

import EvriVex.algo.CipherAlgorithmFactory;

import java.util.Calendar;

/**
 * One controller drives one session. The message fields are overwritten on each handshake, so a
 * controller is not meant to run two handshakes at once.
 */
public class RMCPPlusSessionController implements ISessionController {

    /**
     * Created in startup; it stays null until then, which closeSession checks for.
     */
    IPMIMessagingCommand ipmiMessagingCommand;
    IPMIInterfaceConfig config;
    /**
     * The same object as rmcpPlus.rmcpPlusSession, so the session ID and keys stored here land in
     * the transport's session state.
     */
    RMCPPlusSession rmcpPlusSession;
    RMCPPlus rmcpPlus;
    /**
     * These message objects are public and reused. Each create/resolve step overwrites their
     * fields in place, and later steps read values left by earlier ones.
     */
    public OpenSessionRequest openSessionRequest = new OpenSessionRequest();
    public OpenSessionResponse openSessionResponse = new OpenSessionResponse();
    public RAKPMessage1 rakpMessage1 = new RAKPMessage1();
    public RAKPMessage2 rakpMessage2 = new RAKPMessage2();
    public RAKPMessage3 rakpMessage3 = new RAKPMessage3();
    public RAKPMessage4 rakpMessage4 = new RAKPMessage4();
    /**
     * The same tag value is placed in the open session request, RAKP 1 and RAKP 3. It is never
     * incremented in the shown code.
     */
    byte messageTag = 1;
    static byte consoleSessionIDCount = 1;
    /**
     * The first byte is replaced from the static counter before each open session request. This
     * array is also the console ID fed into the RAKP 2 and RAKP 3 MAC text, so both sides must
     * agree on it.
     */
    byte[] consoleSessionID = {1, 0, 0, 0};
    /**
     * These are set only after RAKP 2 verifies. calculateK1 and calculateK2 read the SIK field, so
     * it must be assigned before they run.
     */
    byte[] SIK = null;
    byte[] K1 = null;
    byte[] K2 = null;
    Calendar startTime;


    /**
     * Returns null until startup has been called.
     */
    public RMCPPlus getRMCPPlus() {
        return rmcpPlus;
    }

    @Override
    public IPMINetworkInterface startup(IPMIInterfaceConfig _config) {
        // rmcpPlus must be initialized before its session object is read and before the command
        // helper wraps it; the order of the next steps depends on that.
        startTime = Calendar.getInstance();

        config = _config;

        rmcpPlus = new RMCPPlus();
        rmcpPlus.initialize(config);

        rmcpPlusSession = rmcpPlus.rmcpPlusSession;
        ipmiMessagingCommand = new IPMIMessagingCommand(rmcpPlus);

        // On a handshake failure, startup returns null before any privilege command is sent.
        if (openSession() == false) {
            return null;
        } else {
            MessageCenter.getInstance().put(this, "RAKP Open session finish");

            MessageCenter.getInstance().put(this, "Set Session Privilege Level");
            // This runs only after the handshake, since the command goes out over the session just
            // authenticated. On success, data[0] holds the level the managed system reports.
            IPMIMessage ipmiMsg = ipmiMessagingCommand.setSessionPrivilegeLevelCommand(config.getPrivilege());

            if (ipmiMsg != null) {
                if (ipmiMsg.completionCode == (byte) 0x00) {
                    MessageCenter.getInstance().put(this, "Set Session Privilege Level finished. Level = " + ipmiMsg.data[0]);

                    return rmcpPlus;
                } else {
                    // The codes 0x80 to 0x82 get specific messages. Any other nonzero code is
                    // turned into text by GlobalDefine, and every one of these paths returns null.
                    switch (ipmiMsg.completionCode) {
                        case (byte) 0x80:
                            MessageCenter.getInstance().put(this, "Requested level not available for this user");
                            break;

                        case (byte) 0x81:
                            MessageCenter.getInstance().put(this, "Requested level exceeds Channel and/or User Privilege Limit");
                            break;

                        case (byte) 0x82:
                            MessageCenter.getInstance().put(this, "Cannot disable User Level authentication");
                            break;

                        default:
                            MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMsg.completionCode));
                            break;
                    }

                    return null;
                }
            } else {
                MessageCenter.getInstance().put(this, "set Session Privilege Level Error");

                return null;
            }
        }
    }// end startup method

    /**
     * startup must have run first, or ipmiMessagingCommand is null and the method returns false.
     * The proxy and socket are released only when the close command succeeds with completion code
     * 0.
     */
    @Override
    public boolean closeSession() {
        if (ipmiMessagingCommand != null) {
            IPMIMessage ipmiMsg = ipmiMessagingCommand.closeSessionCommand();
            if (ipmiMsg != null) {
                if (ipmiMsg.completionCode == (byte) 0x00) {
                    MessageCenter.getInstance().put(this, "Close session successfully");
                    
                    // The proxy is stopped before the socket is closed.
                    rmcpPlus.stopProxy();
                    closeSocket();

                    return true;
                } else {
                    MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMsg.completionCode));

                    return false;
                }

            } else {
                MessageCenter.getInstance().put(this, "Close session Error");

                return false;
            }
        } else {
            // This call passes no source object, unlike the other MessageCenter calls here.
            MessageCenter.getInstance().put("messageingCommand is null");

            return false;
        }
    }

    /**
     * Runs the three exchanges in order, each depending on state saved by the previous one. The
     * open session response supplies the managed system session ID used in RAKP 1 and RAKP 3. RAKP
     * 2 supplies the random number, GUID and keys. RAKP 4 is checked with SIK. The method returns
     * false at the first send or parse failure, leaving the fields partly filled.
     */
    public boolean openSession() {
        // Open Session Request
        byte[] receivePayload = null;
        int offset = 0;

        createRAKPOpenSessionMessage();
        MessageCenter.getInstance().put(this, "Sending RAKP open session request ...");
        // The request is sent as payload type 16. Its reply is accepted only if byte 5 is 17, and
        // the same pattern holds for 18/19 and 20/21 below. A null reply means the transport
        // returned nothing.
        receivePayload = rmcpPlus.sendRAKPMessage((byte) 16, openSessionRequest.raw());
        if (receivePayload == null) {
            MessageCenter.getInstance().put(this, "Send RAKP Open Session Request error");

            return false;
        }
        if (resolveOpenSessionResponse(receivePayload) == false) {
            return false;
        }
        MessageCenter.getInstance().put(this, "Got RAKP open session respose");

        // Send RAKP1
        createRAKPMessage1();
        MessageCenter.getInstance().put(this, "Sending RAKP Message 1 ...");
        receivePayload = rmcpPlus.sendRAKPMessage((byte) 18, rakpMessage1.raw());
        if (receivePayload == null) {
            MessageCenter.getInstance().put(this, "Send RAKP Message 1 error");

            return false;
        } else {
            if (resolveRAKPMessage2(receivePayload) == false) {
                return false;
            }
        }

        // Send RAKP3
        createRAKPMessage3();
        MessageCenter.getInstance().put(this, "Sending RAKP Message 3 ...");
        receivePayload = rmcpPlus.sendRAKPMessage((byte) 20, rakpMessage3.raw());
        if (receivePayload == null) {
            MessageCenter.getInstance().put(this, "Send RAKP Message 3 error");

            return false;
        } else {
            if (resolveRAKPMessage4(receivePayload) == false) {
                return false;
            }
        }

        // The session ID was already copied when the response was parsed. It is copied again here,
        // and the session sequence is advanced once the whole handshake has succeeded.
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rmcpPlusSession.sessionID, 0, 4);
        rmcpPlusSession.IncreaseSessionSeq();

        return true;
    }// end openSession method

    /**
     * Fills the request from config: the privilege level and three 8-byte algorithm records, each
     * taken from the cipher suite ID.
     */
    private void createRAKPOpenSessionMessage() {
        openSessionRequest.messageTag = messageTag;
        openSessionRequest.requestedMaxPrivilegeLevel = config.getPrivilege();
        openSessionRequest.reserved[0] = 0x00;
        openSessionRequest.reserved[1] = 0x00;

        // The static counter is shared by every controller in the JVM and is not synchronized. It
        // is a byte, so after 127 it wraps into negative values; 0, which a BMC refuses, is
        // skipped. Only byte 0 of the console ID changes; bytes 1 to 3 stay 0.
        if (consoleSessionIDCount == 0)
            consoleSessionIDCount++;
        consoleSessionID[0] = (consoleSessionIDCount++);
        System.arraycopy(consoleSessionID, 0, openSessionRequest.remoteConsoleSessionID, 0, 4);//console ID seq or random???????????????
        // Each algorithm record has a type byte (0, 1 or 2), a length byte of 8 at index 3, and
        // the chosen algorithm number at index 4. The rest of the record is zero.
        System.arraycopy(new byte[]{0x00, (byte) 0x00, (byte) 0x00, (byte) 0x08,
            CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()), 0x00, 0x00, 0x00},
                0, openSessionRequest.authenticationPayload, 0, 8);

        System.arraycopy(new byte[]{0x01, (byte) 0x00, (byte) 0x00, (byte) 0x08,
            CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()), 0x00, 0x00, 0x00},
                0, openSessionRequest.integrityPayload, 0, 8);

        System.arraycopy(new byte[]{0x02, (byte) 0x00, (byte) 0x00, (byte) 0x08,
            CipherSuite.getConfidentialityAlgorithmByID(config.getCipherSuiteID()), 0x00, 0x00, 0x00},
                0, openSessionRequest.confidentialityPayload, 0, 8);
    }// end createRAKPOpenSessionMessage method

    /**
     * Response fields start at offset 16, and byte 5 must be 17 for the payload to be accepted.
     * Length is checked in two stages. First 18 bytes are needed to read the tag and status,
     * because an error reply may stop there. After a zero status, 18 + 2 + 32 = 52 bytes are
     * needed for the privilege byte, the reserved byte and the 32 bytes of IDs and algorithm
     * records.
     */
    private boolean resolveOpenSessionResponse(byte[] payload) {
        int offset = 16;
        if (payload.length < offset + 2) {
            MessageCenter.getInstance().put(this, "Open Session Response error: Payload too short");

            return false;
        }
        if (payload[5] != 17) {
            MessageCenter.getInstance().put(this, "Open Session Response error: Not a Open Session Response Payload");

            return false;
        }

        openSessionResponse.messageTag = payload[offset++];
        openSessionResponse.RMCPPlusStatusCode = payload[offset++];

        // Any nonzero status stops the handshake, and the status is turned into text by
        // statusCodeString.
        if (openSessionResponse.RMCPPlusStatusCode != 0x00) {
            MessageCenter.getInstance().put(this, "RMCP Open Session Response error: " + statusCodeString(openSessionResponse.RMCPPlusStatusCode));

            return false;
        }

        if (payload.length < offset + 2 + 32) {
            MessageCenter.getInstance().put(this, "Open Session Response error: Payload too short");

            return false;
        }

        openSessionResponse.maxPrivilegeLevel = payload[offset++];
        offset++;// skip reserved

        // The four-byte IDs and three eight-byte records are copied in wire order, so offset
        // advances by exactly each copy length.
        System.arraycopy(payload, offset, openSessionResponse.remoteConsoleSessionID, 0, 4);
        offset += 4;
        System.arraycopy(payload, offset, openSessionResponse.managedSystemSessionID, 0, 4);
        offset += 4;
        System.arraycopy(payload, offset, openSessionResponse.authenticationPayload, 0, 8);
        offset += 8;
        System.arraycopy(payload, offset, openSessionResponse.integrityPayload, 0, 8);
        offset += 8;
        System.arraycopy(payload, offset, openSessionResponse.confidentialityPayload, 0, 8);

        // The managed system session ID is stored into the transport session as soon as it is
        // known.
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rmcpPlusSession.sessionID, 0, 4);

        return true;
    }// end resolveOpenSessionResponse method

    /**
     * A fresh 16-byte random number is drawn on each call. Both the RAKP 2 check and the SIK
     * computation read this same stored value, so it must not be regenerated before those run.
     */
    private void createRAKPMessage1() {
        rakpMessage1.messageTag = messageTag;
        System.arraycopy(new byte[]{0x00, 0x00, 0x00}, 0, rakpMessage1.reserved1, 0, 3);
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rakpMessage1.managedSystemSessionID, 0, 4);
        System.arraycopy(ByteUtility.random16Bytes(), 0, rakpMessage1.remoteConsoleRandomNumber, 0, 16);
        rakpMessage1.requestedMaxPrivilegeLevel = config.getPrivilege();
        System.arraycopy(new byte[]{0x00, 0x00}, 0, rakpMessage1.reserved2, 0, 2);

        // The length byte is the character count of the user name, and the bytes come from
        // String.getBytes(). If the name is empty, only the length is zeroed and userName keeps
        // whatever it held before.
        if (config.getUserName().length() > 0) {
            rakpMessage1.userNameLength = (byte) config.getUserName().length();
            rakpMessage1.userName = new byte[config.getUserName().length()];
            System.arraycopy(config.getUserName().getBytes(), 0, rakpMessage1.userName, 0, config.getUserName().length());
        } else {
            rakpMessage1.userNameLength = 0;
        }
    }// end createRAKPMessage1 method

    /**
     * Parses RAKP 2 from offset 16 and requires type 19 at byte 5. The size of the authentication
     * code follows the cipher suite's authentication algorithm: 20 bytes for 1, 16 for 2, and 0
     * otherwise. For algorithm 1 the minimum length is 18 + 2 + 4 + 16 + 16 + 20 = 76 bytes. Keys
     * are derived only after the MAC verifies.
     */
    private boolean resolveRAKPMessage2(byte[] payload) {
        int offset = 16;
        if (payload.length < offset + 2) {
            MessageCenter.getInstance().put(this, "RAKP Message 2 error: Payload too short");

            return false;
        }
        if (payload[5] != 19) {
            MessageCenter.getInstance().put(this, "RAKP Message 2 error: Not a RAKP Message 2 Payload");

            return false;
        }

        rakpMessage2.messageTag = payload[offset++];
        rakpMessage2.RMCPPlusStatusCode = payload[offset++];

        if (rakpMessage2.RMCPPlusStatusCode != 0x00) {
            MessageCenter.getInstance().put(this, "RAKP Message 2 error: " + statusCodeString(rakpMessage2.RMCPPlusStatusCode));

            return false;
        }

        // Any algorithm other than 1 or 2 leaves the length at 0, so only the fixed fields are
        // required.
        int authCodeLength = 0;
        switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
            case 1:
                authCodeLength = 20;
                break;

            case 2:
                authCodeLength = 16;
                break;
        }
        if (payload.length < offset + 2 + 4 + 16 + 16 + authCodeLength) {
            MessageCenter.getInstance().put(this, "RAKP Message 2 error: Payload too short");

            return false;
        }

        offset += 2;// skip reserved

        System.arraycopy(payload, offset, rakpMessage2.remoteConsoleSessionID, 0, 4);
        offset += 4;
        System.arraycopy(payload, offset, rakpMessage2.managedSystemRandomNumber, 0, 16);
        offset += 16;
        System.arraycopy(payload, offset, rakpMessage2.managedSystemGUID, 0, 16);
        offset += 16;

        // There is no branch for algorithm 0, so the authentication code field is not refreshed in
        // that case. checkRAKPMessage2HMAC accepts algorithm 0 without reading it.
        switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
            case 1:// RAKP-HMAC-SHA1
                rakpMessage2.keyExchangeAuthenticationCode = new byte[20];
                System.arraycopy(payload, offset, rakpMessage2.keyExchangeAuthenticationCode, 0, 20);
                break;

            case 2:// RAKP-HMAC-MD5
                rakpMessage2.keyExchangeAuthenticationCode = new byte[16];
                System.arraycopy(payload, offset, rakpMessage2.keyExchangeAuthenticationCode, 0, 16);
        }

        if (checkRAKPMessage2HMAC() == false) {
            MessageCenter.getInstance().put(this, "RAKP Message 2 error: Verify error. Maybe the password invalid");

            return false;
        } else {
            MessageCenter.getInstance().put(this, "RAKP 2 Key verify Successful");
        }

        // The SIK must be computed and stored in the field first, because calculateK1 and
        // calculateK2 use the SIK field as their MAC key.
        SIK = calculateSIK();
        K1 = calculateK1();
        K2 = calculateK2();

        // The transport session receives the same array references held in this controller's
        // fields.
        rmcpPlusSession.SIK = SIK;
        rmcpPlusSession.K1 = K1;
        rmcpPlusSession.K2 = K2;

        return true;
    }// end resolveRAKPMessage2 method

    /**
     * Recomputes the managed system's RAKP 2 code with the password as key. The MAC text is the
     * console session ID (4), managed system session ID (4), console random (16), managed system
     * random (16), GUID (16), privilege (1), name length (1) and then the name. With a 5-byte name
     * this is 58 + 5 = 63 bytes. Any mismatch fails verification.
     */
    private boolean checkRAKPMessage2HMAC() {
        if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 0) {
            return true;
        } //if Auth_Alg = RAKP-none,the Key Exchange Auth Code field shall be zero-length

        byte[] keyExchangeAuthCodeTextPayload = null;
        int offset = 0;

        int length = consoleSessionID.length
                + openSessionResponse.managedSystemSessionID.length
                + rakpMessage1.remoteConsoleRandomNumber.length
                + rakpMessage2.managedSystemRandomNumber.length
                + rakpMessage2.managedSystemGUID.length
                + 1// rakpMessage1.requestedMaxPrivilegeLevel.length
                + 1;// rakpMessage1.userNameLength
        // The name bytes are added to the length only when the length byte is nonzero, which
        // matches the copy at the end.
        if (rakpMessage1.userNameLength != 0) {
            length += rakpMessage1.userName.length;
        }
        keyExchangeAuthCodeTextPayload = new byte[length];

        System.arraycopy(consoleSessionID, 0, keyExchangeAuthCodeTextPayload, offset, 4);
        offset += 4;

        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, keyExchangeAuthCodeTextPayload, offset, 4);
        offset += 4;

        System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, keyExchangeAuthCodeTextPayload, offset, 16);
        offset += 16;

        System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, keyExchangeAuthCodeTextPayload, offset, 16);
        offset += 16;

        System.arraycopy(rakpMessage2.managedSystemGUID, 0, keyExchangeAuthCodeTextPayload, offset, 16);
        offset += 16;

        keyExchangeAuthCodeTextPayload[offset++] = rakpMessage1.requestedMaxPrivilegeLevel;

        keyExchangeAuthCodeTextPayload[offset++] = rakpMessage1.userNameLength;

        if (rakpMessage1.userNameLength != 0) {
            System.arraycopy(rakpMessage1.userName, 0, keyExchangeAuthCodeTextPayload, offset, rakpMessage1.userName.length);
        }
        // The MAC algorithm is chosen from rmcpPlusSession.cipherSuite, while the layouts and code
        // lengths here come from config.getCipherSuiteID(). Both must name the same suite for the
        // comparison to line up.
        byte[] mac = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(config.getPassword().getBytes(), keyExchangeAuthCodeTextPayload);

        String hex1 = ByteUtility.bytesToHex(mac);
        String hex2 = ByteUtility.bytesToHex(rakpMessage2.keyExchangeAuthenticationCode);

        // The two codes are compared as hex strings, so they must match in both length and
        // content.
        if (!hex1.equals(hex2)) // verify error
        {
            return false;
        }

        return true;
    }// end checkRAKPMessage2HMAC method

    /**
     * The SIK is a MAC keyed by the password over the console random (16), managed system random
     * (16), privilege byte, name length byte and name bytes. With a 5-byte name the input is 34 +
     * 5 = 39 bytes.
     */
    private byte[] calculateSIK() {
        byte[] sikInputData = null;
        int length = rakpMessage1.remoteConsoleRandomNumber.length
                + rakpMessage2.managedSystemRandomNumber.length
                + 1 // rakpMessage1.requestedMaxPrivilegeLevel.length
                + 1;// rakpMessage1.userNameLength
        int offset = 0;

        if (rakpMessage1.userNameLength != 0) {
            length += rakpMessage1.userName.length;
        }
        sikInputData = new byte[length];

        System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, sikInputData, offset, 16);
        offset += 16;

        System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, sikInputData, offset, 16);
        offset += 16;

        sikInputData[offset++] = rakpMessage1.requestedMaxPrivilegeLevel;

        sikInputData[offset++] = rakpMessage1.userNameLength;

        if (rakpMessage1.userNameLength != 0) {
            System.arraycopy(rakpMessage1.userName, 0, sikInputData, offset, rakpMessage1.userName.length);
        }

        // The result length is whatever the MAC algorithm produces, and it is stored as the
        // session integrity key.
        return CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(config.getPassword().getBytes(), sikInputData);
    }// end calculateSIK method

    /**
     * K1 is a MAC keyed by SIK over twenty 0x01 bytes. Integrity algorithm 0 yields an empty
     * array. Algorithm 1 returns the full MAC; for a 20-byte MAC that means 20 bytes. Any other
     * algorithm gets only the first 16 bytes.
     */
    private byte[] calculateK1() {
        if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) == 0) {
            return new byte[0];
        }

        byte[] oK1TextPayload = new byte[]{0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01};

        byte[] K1 = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(SIK, oK1TextPayload);

        // The 16-byte copy is made before the algorithm test, so the MAC must be at least 16 bytes
        // long or the copy throws.
        byte[] tmpK1 = new byte[16];
        System.arraycopy(K1, 0, tmpK1, 0, 16);

        if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) == 1) {
            return K1;
        }

        return tmpK1;
    }//end calculateK1 method

    /**
     * K2 is computed the same way over twenty 0x02 bytes, but it is always cut to its first 16
     * bytes whenever the integrity algorithm is not 0.
     */
    private byte[] calculateK2() {
        if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) == 0) {
            return new byte[0];
        }

        byte[] oK2TextPayload = new byte[]{0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02, 0x02};

        byte[] K2 = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(SIK, oK2TextPayload);

        byte[] tmpK2 = new byte[16];
        System.arraycopy(K2, 0, tmpK2, 0, 16);
        return tmpK2;
    }//end calculateK2 method

    /**
     * Status is fixed at 0 because this code sends RAKP 3 only after RAKP 2 has verified.
     */
    private void createRAKPMessage3() {
        rakpMessage3.messageTag = messageTag;
        rakpMessage3.RMCPPlusStatusCode = 0x00;
        System.arraycopy(new byte[]{0x00, 0x00}, 0, rakpMessage3.reserved, 0, 2);
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rakpMessage3.managedSystemSessionID, 0, 4);

        rakpMessage3.keyExchangeAuthenticationCode = createRAKPMessage3HMAC();
    }// end createRAKPMessage3 method

    /**
     * The RAKP 3 code is a MAC keyed by the password over the managed system random (16), console
     * session ID (4), privilege byte, name length byte and name. With a 5-byte name that is 22 + 5
     * = 27 bytes. Algorithm 0 returns an empty array, and RAKP 3's raw() then adds no code bytes.
     */
    private byte[] createRAKPMessage3HMAC() {
        if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 0) {
            return new byte[0];
        }

        byte[] keyExchangeAuthCodeTextPayload = null;

        int offset = 0;
        int length = rakpMessage2.managedSystemRandomNumber.length
                + consoleSessionID.length
                + 1
                + 1;
        if (rakpMessage1.userNameLength != 0) {
            length += rakpMessage1.userName.length;
        }

        keyExchangeAuthCodeTextPayload = new byte[length];

        System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, keyExchangeAuthCodeTextPayload, offset, 16);
        offset += 16;

        System.arraycopy(consoleSessionID, 0, keyExchangeAuthCodeTextPayload, offset, 4);
        offset += 4;

        keyExchangeAuthCodeTextPayload[offset++] = rakpMessage1.requestedMaxPrivilegeLevel;

        keyExchangeAuthCodeTextPayload[offset++] = rakpMessage1.userNameLength;

        if (rakpMessage1.userNameLength != 0) {
            System.arraycopy(rakpMessage1.userName, 0, keyExchangeAuthCodeTextPayload, offset, rakpMessage1.userName.length);
        }

        return CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(config.getPassword().getBytes(), keyExchangeAuthCodeTextPayload);
    }// end createRAKPMessage3HMAC method

    /**
     * Parses RAKP 4 from offset 16 and requires type 21 at byte 5. The check value is 12 bytes
     * when the authentication algorithm is 1 and 16 bytes when it is 2. For algorithm 1 the
     * minimum length is 18 + 2 + 4 + 12 = 36 bytes. Success here completes the handshake checks.
     */
    private boolean resolveRAKPMessage4(byte[] payload) {
        int offset = 16;
        if (payload.length < offset + 2) {
            MessageCenter.getInstance().put(this, "RAKP Message 4 error: Payload too short");

            return false;
        }
        if (payload[5] != 21) {
            MessageCenter.getInstance().put(this, "RAKP Message 4 error: Not a RAKP Message 4 Payload");

            return false;
        }

        rakpMessage4.messageTag = payload[offset++];
        rakpMessage4.RMCPPlusStatusCode = payload[offset++];

        if (rakpMessage4.RMCPPlusStatusCode != 0x00) {
            MessageCenter.getInstance().put(this, "RAKP Message 4 error: " + statusCodeString(rakpMessage4.RMCPPlusStatusCode));

            return false;
        }

        int integrityLength = 0;
        switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
            case 1:
                integrityLength = 12;
                break;

            case 2:
                integrityLength = 16;
                break;
        }
        // After the status byte, there must be 2 reserved bytes, the 4-byte console session ID and
        // the check value.
        if (payload.length < offset + 2 + 4 + integrityLength) {
            MessageCenter.getInstance().put(this, "RAKP Message 4 error: Payload too short");

            return false;
        }
        offset += 2;// skip reserved

        System.arraycopy(payload, offset, rakpMessage4.mgmtConsoleSessionID, 0, 4);
        offset += 4;

        // Only algorithms 1 and 2 set integrityCheckValue. For any other algorithm it keeps its
        // earlier value, and checkRAKPMessage4HMAC returns early only for algorithm 0.
        switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
            case 1:
                rakpMessage4.integrityCheckValue = new byte[12];
                System.arraycopy(payload, offset, rakpMessage4.integrityCheckValue, 0, 12);
                break;

            case 2:
                rakpMessage4.integrityCheckValue = new byte[16];
                System.arraycopy(payload, offset, rakpMessage4.integrityCheckValue, 0, 16);
                break;
        }

        if (checkRAKPMessage4HMAC() == false) {
            MessageCenter.getInstance().put(this, "RAKP Message 4 error: Verify error. Maybe the password invalid");

            return false;
        } else {
            MessageCenter.getInstance().put(this, " RAKP 4 Key verify Successful");
        }

        return true;
    }//end resolveRAKPMessage4 method

    /**
     * Verifies RAKP 4 with SIK as the key over the console random (16), managed system session ID
     * (4) and GUID (16), for 36 bytes in all. For algorithm 1 only the first 12 bytes of the MAC
     * are compared. Otherwise the whole MAC must equal the received value.
     */
    private boolean checkRAKPMessage4HMAC() {
        if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 0) {
            return true;
        }

        byte[] integrityCheckTextPayload = null;
        int offset = 0;
        integrityCheckTextPayload = new byte[rakpMessage1.remoteConsoleRandomNumber.length
                + openSessionResponse.managedSystemSessionID.length
                + rakpMessage2.managedSystemGUID.length];

        // Part 1. RemoteConsoleRandomNumber(M1)
        System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, integrityCheckTextPayload, offset, 16);
        offset += 16;
        // Part 2. ManagedSystemSessionID
        System.arraycopy(openSessionResponse.managedSystemSessionID, 0, integrityCheckTextPayload, offset, 4);
        offset += 4;
        // Part 3. rakpMessage2.managedSystemGUID
        System.arraycopy(rakpMessage2.managedSystemGUID, 0, integrityCheckTextPayload, offset, 16);
        offset += 16;

        byte[] mac = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(SIK, integrityCheckTextPayload);

        // check Auth Alg
        if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 1) //HMAC-SHA1-96
        {
            // Both sides are cut to 12 bytes, so a 20-byte MAC is matched against the 12 received
            // bytes.
            byte[] calculatedHMAC = new byte[12];
            byte[] recivedHMAC = new byte[12];
            System.arraycopy(mac, 0, calculatedHMAC, 0, 12);
            System.arraycopy(rakpMessage4.integrityCheckValue, 0, recivedHMAC, 0, 12);

            String hex1 = ByteUtility.bytesToHex(calculatedHMAC);
            String hex2 = ByteUtility.bytesToHex(recivedHMAC);
            if (!hex1.equals(hex2)) // check error
            {
                MessageCenter.getInstance().put(this, "RAKP4 Integrity check value error");

                return false;
            }
        } else {
            // Here the full MAC is compared, so its length must equal the length of the received
            // value for the hex strings to match.
            String hex1 = ByteUtility.bytesToHex(mac);
            String hex2 = ByteUtility.bytesToHex(rakpMessage4.integrityCheckValue);

            if (!hex1.equals(hex2)) // check error
            {
                MessageCenter.getInstance().put(this, "RAKP4 Integrity check value error");

                return false;
            }
        }

        return true;
    }// end checkRAKPMessage4HMAC method

    /**
     * Masking with 0xFF turns a negative byte into an index from 128 to 255. An index past the end
     * of RMCPPlus.RMCPPlusStatusCode gives a fallback; for example, a byte of -1 gives index 255
     * and, if the table is shorter, "Unknown status code 0xff".
     */
    private static String statusCodeString(byte code) {
        int index = code & 0xFF;
        if (index < RMCPPlus.RMCPPlusStatusCode.length) {
            return RMCPPlus.RMCPPlusStatusCode[index];
        }
        return "Unknown status code 0x" + Integer.toHexString(index);
    }// end statusCodeString method

    /**
     * Requires startup to have created rmcpPlus first; before that the field is null.
     */
    public void closeSocket() {
        rmcpPlus.closeSocket();
    }// end closeSocket method

    /**
     * Runs one startup and close cycle with fixed settings. closeSession is called even when
     * startup returned null, and in that case it returns false without sending anything.
     */
    public static void main(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.12.157");
        config.setUserName("oper");
        config.setPassword("oper");
        config.setPrivilege((byte) 3);
        config.setCipherSuiteID((byte) 3);
        RMCPPlusSessionController controller = new RMCPPlusSessionController();
        controller.startup(config);
        controller.closeSession();

    }//end main method

    /**
     * An inner, non-static class, so an instance needs an enclosing controller. raw() builds a
     * fixed 32-byte payload: tag, privilege, 2 reserved bytes, the 4-byte console ID and three
     * 8-byte algorithm records.
     */
    public class OpenSessionRequest {

        byte messageTag;
        byte requestedMaxPrivilegeLevel;
        byte[] reserved = new byte[2];
        byte[] remoteConsoleSessionID = new byte[4];
        byte[] authenticationPayload = new byte[8];
        byte[] integrityPayload = new byte[8];
        byte[] confidentialityPayload = new byte[8];

        public byte[] raw() {
            byte[] payload = new byte[32];
            int offset = 0;
            payload[offset++] = messageTag;
            payload[offset++] = requestedMaxPrivilegeLevel;
            System.arraycopy(reserved, 0, payload, offset, 2);
            offset += 2;
            System.arraycopy(remoteConsoleSessionID, 0, payload, offset, 4);
            offset += 4;
            System.arraycopy(authenticationPayload, 0, payload, offset, 8);
            offset += 8;
            System.arraycopy(integrityPayload, 0, payload, offset, 8);
            offset += 8;
            System.arraycopy(confidentialityPayload, 0, payload, offset, 8);
            // After the last copy the offset reaches 32, which exactly fills the payload.
            offset += 8;

            return payload;
        }//end raw method

        /**
         * Prints every field for logging, with byte arrays shown in hex.
         */
        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n << OpenSessionRequest: >>");
            buffer.append("\n messageTag         = " + this.messageTag);
            buffer.append("\n requestedMaxPrivilegeLevel = " + this.requestedMaxPrivilegeLevel);
            buffer.append("\n reserved = " + ByteUtility.bytesToHex(reserved));
            buffer.append("\n remoteConsoleSessionID = " + ByteUtility.bytesToHex(remoteConsoleSessionID));
            buffer.append("\n authenticationPayload  = " + ByteUtility.bytesToHex(authenticationPayload));
            buffer.append("\n integrityPayload       = " + ByteUtility.bytesToHex(integrityPayload));
            buffer.append("\n confidentialityPayload = " + ByteUtility.bytesToHex(confidentialityPayload));

            return buffer.toString();
        }// end toString method

    }//end OpenSessionRequest class

    /**
     * Filled only by resolveOpenSessionResponse, and its managed system session ID is reused by
     * RAKP 1, RAKP 3 and the RAKP 4 check.
     */
    public class OpenSessionResponse {

        byte messageTag;
        byte RMCPPlusStatusCode;
        byte maxPrivilegeLevel;
        byte[] remoteConsoleSessionID = new byte[4];
        byte[] managedSystemSessionID = new byte[4];
        byte[] authenticationPayload = new byte[8];
        byte[] integrityPayload = new byte[8];
        byte[] confidentialityPayload = new byte[8];

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n << OpenSessionResponse: >>");
            buffer.append("\n messageTag         = " + this.messageTag);
            buffer.append("\n RMCPPlusStatusCode = " + this.RMCPPlusStatusCode);
            buffer.append("\n maxPrivilegeLevel  = " + this.maxPrivilegeLevel);
            buffer.append("\n remoteConsoleSessionID = " + ByteUtility.bytesToHex(remoteConsoleSessionID));
            buffer.append("\n managedSystemSessionID = " + ByteUtility.bytesToHex(managedSystemSessionID));
            buffer.append("\n authenticationPayload  = " + ByteUtility.bytesToHex(authenticationPayload));
            buffer.append("\n integrityPayload       = " + ByteUtility.bytesToHex(integrityPayload));
            buffer.append("\n confidentialityPayload = " + ByteUtility.bytesToHex(confidentialityPayload));

            return buffer.toString();
        }// end toString method
    }//end OpenSessionResponse class

    /**
     * raw() builds 28 fixed bytes plus the name. The fixed part is the tag, 3 reserved bytes, the
     * 4-byte session ID, the 16-byte random number, the privilege, 2 reserved bytes and the length
     * byte. A 5-byte name gives a 33-byte payload.
     */
    public class RAKPMessage1 {

        byte messageTag;
        byte[] reserved1 = new byte[3];
        byte[] managedSystemSessionID = new byte[4];
        byte[] remoteConsoleRandomNumber = new byte[16];
        byte requestedMaxPrivilegeLevel;
        byte[] reserved2 = new byte[2];
        byte userNameLength;
        byte[] userName;

        public byte[] raw() {
            // The buffer size uses the stored length byte, so userNameLength must equal
            // userName.length for the copy below to fit.
            byte[] payload = new byte[28 + userNameLength];
            int offset = 0;
            payload[offset++] = messageTag;
            System.arraycopy(reserved1, 0, payload, offset, 3);
            offset += 3;
            System.arraycopy(managedSystemSessionID, 0, payload, offset, 4);
            offset += 4;
            System.arraycopy(remoteConsoleRandomNumber, 0, payload, offset, 16);
            offset += 16;
            payload[offset++] = requestedMaxPrivilegeLevel;
            System.arraycopy(reserved2, 0, payload, offset, 2);
            offset += 2;
            payload[offset++] = userNameLength;
            // The name is copied only when the length byte is nonzero and the array is not empty.
            if (userNameLength != 0 && userName.length != 0) {
                System.arraycopy(userName, 0, payload, offset, userName.length);
                offset += userName.length;
            }
            return payload;
        }// end raw method

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n << RAKPMessage 1: >>");
            buffer.append("\n messageTag = " + this.messageTag);
            buffer.append("\n reserved1  = " + ByteUtility.bytesToHex(reserved1));
            buffer.append("\n managedSystemSessionID     = " + ByteUtility.bytesToHex(managedSystemSessionID));
            buffer.append("\n remoteConsoleRandomNumber  = " + ByteUtility.bytesToHex(remoteConsoleRandomNumber));
            buffer.append("\n requestedMaxPrivilegeLevel = " + this.requestedMaxPrivilegeLevel);
            buffer.append("\n reserved2      = " + ByteUtility.bytesToHex(reserved2));
            buffer.append("\n userNameLength = " + this.userNameLength);
            if (userName != null && userName.length > 0) {
                buffer.append("\n userName       = " + ByteUtility.bytesToHex(userName));
            }
            return buffer.toString();
        }// end toString method
    }//end RAKPMessage1 class

    /**
     * Filled by resolveRAKPMessage2. The authentication code array is allocated there with a size
     * that depends on the algorithm, and it stays null until then.
     */
    public class RAKPMessage2 {

        byte messageTag;
        byte RMCPPlusStatusCode;
        byte[] remoteConsoleSessionID = new byte[4];
        byte[] managedSystemRandomNumber = new byte[16];
        byte[] managedSystemGUID = new byte[16];
        byte[] keyExchangeAuthenticationCode = null;

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n << RAKPMessage 2: >>");
            buffer.append("\n messageTag         = " + this.messageTag);
            buffer.append("\n RMCPPlusStatusCode = " + this.RMCPPlusStatusCode);
            buffer.append("\n remoteConsoleSessionID        = " + ByteUtility.bytesToHex(remoteConsoleSessionID));
            buffer.append("\n managedSystemRandomNumber     = " + ByteUtility.bytesToHex(managedSystemRandomNumber));
            buffer.append("\n managedSystemGUID             = " + ByteUtility.bytesToHex(managedSystemGUID));
            if (keyExchangeAuthenticationCode != null) {
                buffer.append("\n keyExchangeAuthenticationCode = " + ByteUtility.bytesToHex(keyExchangeAuthenticationCode));
            }
            return buffer.toString();
        }// end toString method
    }//end RAKPMessage2 class

    /**
     * raw() reads the cipher suite from the enclosing controller's config. It writes an 8-byte
     * header followed by the authentication code: 20 bytes for algorithm 1, 16 for algorithm 2,
     * and none otherwise. For algorithm 1 the payload is 28 bytes.
     */
    public class RAKPMessage3 {

        byte messageTag;
        byte RMCPPlusStatusCode;
        byte[] reserved = new byte[2];
        byte[] managedSystemSessionID = new byte[4];
        byte[] keyExchangeAuthenticationCode = null;

        public byte[] raw() {
            int offset = 0;
            byte[] payload = new byte[8
                    + getAuthenticationByteSize()];// 8 header bytes + variable byte sizes for authentication
            payload[offset++] = messageTag;
            payload[offset++] = RMCPPlusStatusCode;
            System.arraycopy(reserved, 0, payload, offset, 2);
            offset += 2;
            System.arraycopy(managedSystemSessionID, 0, payload, offset, 4);
            offset += 4;
            // The code array must already hold at least as many bytes as the algorithm needs;
            // createRAKPMessage3 sets it before raw() is called.
            switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
                case 1:
                    System.arraycopy(keyExchangeAuthenticationCode, 0, payload, offset, 20);
                    offset += 20;
                    break;

                case 2:
                    System.arraycopy(keyExchangeAuthenticationCode, 0, payload, offset, 16);
                    offset += 16;
            }

            return payload;
        }// end raw method

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n << RAKPMessage 3: >>");
            buffer.append("\n messageTag         = " + this.messageTag);
            buffer.append("\n RMCPPlusStatusCode = " + this.RMCPPlusStatusCode);
            buffer.append("\n reserved        = " + ByteUtility.bytesToHex(reserved));
            buffer.append("\n managedSystemSessionID     = " + ByteUtility.bytesToHex(managedSystemSessionID));
            if (keyExchangeAuthenticationCode != null) {
                buffer.append("\n keyExchangeAuthenticationCode = " + ByteUtility.bytesToHex(keyExchangeAuthenticationCode));
            }
            return buffer.toString();
        }// end toString method

        /**
         * Uses the same algorithm-to-size mapping as raw(). Unknown algorithms fall through to 0,
         * so the payload is header only.
         */
        private byte getAuthenticationByteSize() {
            int authenticationCodeSize = 0;
            switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
                case 0:// RAKP-none
                    authenticationCodeSize = 0;
                    break;

                case 1:// RAKP-HMAC-SHA1
                    authenticationCodeSize = 20;
                    break;

                case 2:// RAKP-HMAC-MD5
                    authenticationCodeSize = 16;
                    break;
            }

            return (byte) authenticationCodeSize;
        }
    }// end  RAKPMessage3 class

    /**
     * Filled by resolveRAKPMessage4. The check value array stays null until an algorithm 1 or 2
     * reply has been parsed.
     */
    public class RAKPMessage4 {

        byte messageTag;
        byte RMCPPlusStatusCode;
        byte[] mgmtConsoleSessionID = new byte[4];
        byte[] integrityCheckValue;

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n << RAKPMessage 4: >>");
            buffer.append("\n messageTag         = " + this.messageTag);
            buffer.append("\n RMCPPlusStatusCode = " + this.RMCPPlusStatusCode);
            buffer.append("\n mgmtConsoleSessionID = " + ByteUtility.bytesToHex(mgmtConsoleSessionID));
            if (integrityCheckValue != null) {
                buffer.append("\n integrityCheckValue  = " + ByteUtility.bytesToHex(integrityCheckValue));
            }
            return buffer.toString();
        }// end toString method
    }// end RAKPMessage4 class

}// end RMCPPlusSessionController class
