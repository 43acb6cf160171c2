/*
 * Builds and parses IPMI v2.0 RMCP+ packets on top of the RMCP class. Outgoing IPMI or SOL
 * messages are serialized, encrypted with the cipher suite's confidentiality algorithm, then
 * padded and signed with its integrity algorithm. Received packets are checked, decrypted and
 * rebuilt into the older IPMI 1.5 session layout before the superclass parses them. The outgoing
 * path runs RMCPSetup or RMCPSOLSetup, then encryptPayLoad, then finalSignAuthCode; the incoming
 * path runs ResolvePacket, checkRecvAuthCode, decryptPayLoad, returnToOriginalRMCP and
 * super.ResolvePacket. Keys, IVs, XRC4 cipher objects and data offsets live in the shared
 * CSession, so the first XRC4 packet of a session must set them up before later packets reuse
 * them.
 */
package EvriVex;

import EvriVex.algo.AES_CBC_128;
import EvriVex.algo.HMAC_MD5_128;
import EvriVex.algo.HMAC_SHA1_96;
import EvriVex.algo.MD5_128;
import EvriVex.algo.XRC4_128;
import EvriVex.algo.XRC4_40;

import java.security.MessageDigest;
import java.util.Vector;

/**
 * Each setup call overwrites the inherited Header, IMessage, solMessage, retValue and Session
 * state and this class's sessionHeader, so one instance describes only the most recently built or
 * parsed packet.
 */
public class RMCPPlus extends RMCP {
    /**
     * sessionHeader is refilled on every setup call, by init or initForRMCPPlus, and serialized by
     * RAKPSetup and finalSignAuthCode_NONE; payload and sessionTrailer are only created here.
     */
    SessionHeader sessionHeader = new SessionHeader();
    Payload payload = new Payload();
    SessionTrailer sessionTrailer = new SessionTrailer();

    /**
     * Chooses what encryptPayLoad_NONE serializes and which payload type
     * setIPMIMessagePayLoadTypeByCipherSuite writes; it stays PAYLOAD_IPMI_MESSAGE except while
     * RMCPSOLSetup runs.
     */
    byte payLoadType = 0;
    /**
     * These values fill the low bits of the session header payload-type byte; the top two bits
     * carry the encrypted and authenticated flags added in setIPMIMessagePayLoadTypeByCipherSuite.
     */
    public static final byte PAYLOAD_IPMI_MESSAGE = 0;
    public static final byte PAYLOAD_SOL = 1;
    public static final byte PAYLOAD_OEM_EXPLICIT = 2;
    public static final byte PAYLOAD_OPEN_SESSION_REQUEST = 16;
    public static final byte PAYLOAD_OPEN_SESSION_RESPONSE = 17;
    public static final byte PAYLOAD_RAKP_MESSAGE_1 = 18;
    public static final byte PAYLOAD_RAKP_MESSAGE_2 = 19;
    public static final byte PAYLOAD_RAKP_MESSAGE_3 = 20;
    public static final byte PAYLOAD_RAKP_MESSAGE_4 = 21;


    //RAKP status codes
    public static final String[] RMCPPlusStatusCode = {
            "No errors (status code = 00h)",
            "Insufficient resources to create a session (status code = 01h)",
            "Invalid Session ID (status code = 02h)",
            "Invalid payload type (status code = 03h)",
            "Invalid authentication algorithm (status code = 04h)",
            "Invalid integrity algorithm (status code = 05h)",
            "No matching authentication payload (status code = 06h)",
            "No matching integrity payload (status code = 07h)",
            "Inactive Session ID (status code = 08h)",
            "Invalid role (status code = 09h)",
            "Unauthorized role or privilege level requested (status code = 0Ah)",
            "Insufficient resources to create a session at the requested role (status code = 0Bh)",
            "Invalid name length (status code = 0Ch)",
            "Unauthorized name (status code = 0Dh)",
            "Unauthorized GUID (status code = 0Eh). (GUID that BMC submitted in RAKP Message 2 was not accepted by remote console)",
            "Invalid integrity check value (status code = 0Fh)",
            "Invalid confidentiality algorithm (status code = 10h)",
            "No Cipher Suite match with proposed security algorithms (status code = 11h)",
            "Illegal or unrecognized parameter (status code = 12h)"
    };


    /**
     * Frames a session-setup message without encrypting or signing it: RMCP header, 10-byte
     * session header, 2-byte payload length, then the payload. vec elements 0 to 3 are auth type,
     * payload type, sequence and session ID as read by initForRMCPPlus, and element 4 is the
     * payload bytes, copied as given.
     */
    public void RAKPSetup(Vector vec, CSession gSession, byte[] retbuf, int[] len) {
        retValue.removeAllElements();

        byte[] twoByte = new byte[2];
        Header.init();
        Session = gSession;
        sessionHeader.initForRMCPPlus(vec); //sessionheader

        byte[] RAKPPayload = (byte[]) vec.get(4);

        // The RMCP header is counted as four bytes here; with a 32-byte payload the length is 4 +
        // 10 + 2 + 32 = 48, and retbuf must hold at least that many bytes.
        len[0] = 4 + sessionHeader.size() + 2 + RAKPPayload.length; //4+sessionheader+payload length+RAKP payload


        int index = 0;
        System.arraycopy(Header.rawData(), 0, retbuf, index, Header.size());
        index += Header.size();

        System.arraycopy(sessionHeader.rawData(), 0, retbuf, index, sessionHeader.size());
        index += sessionHeader.size();

        // The length field covers only the payload bytes, not the headers in front of it.
        ByteUtility.intTo2Bytes(twoByte, 0, RAKPPayload.length);
        System.arraycopy(twoByte, 0, retbuf, index, twoByte.length);


        index += twoByte.length;
        System.arraycopy(RAKPPayload, 0, retbuf, index, RAKPPayload.length);
    }

    /**
     * Builds a full IPMI request packet: the header and message state are filled first, then
     * encryptPayLoad serializes and encrypts the message and finalSignAuthCode frames and signs it
     * into retbuf, storing the total length in len[0].
     */
    @Override
    public void RMCPSetup(byte seq, byte netFn, byte lun, byte cmd, Vector vec, CSession gSession, byte[] retbuf, int[] len) {
        retValue.removeAllElements();

        //Session Header
        Header.init(seq);
        // Session has to be assigned before the payload type is set and the payload is encrypted,
        // because both read its cipher suite, keys and sequence.
        Session = gSession;
        // init reads vec elements 0 to 2 as auth type, sequence and session ID; the auth type it
        // reads is replaced on the next line by the RMCP+ value.
        sessionHeader.init(vec);
        sessionHeader.setAuthTypeToBeRMCPPLus();
        // Sets the payload-type byte from payLoadType plus the encrypted and authenticated flags
        // of the cipher suite.
        this.setIPMIMessagePayLoadTypeByCipherSuite();
        //Payload
        //Message
        IMessage.MessageCmd(netFn, lun, cmd);
        // The second checksum is computed only after the data is in place and is stored at
        // DataPointer, so it goes out as the last Data byte copied by encryptPayLoad_NONE.
        IMessage.MessageData(vec);
        //Insert data checksum2
        IMessage.Data[IMessage.DataPointer] = IMessage.checksum2();


        // Encryption must run before signing, since the auth code covers the encrypted payload as
        // placed in the buffer.
        len[0] = this.finalSignAuthCode(retbuf, this.encryptPayLoad());
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("IPMI Command:  =" + ByteUtility.bytesToHex(retbuf, len[0]));
    }

    /**
     * Builds a SOL packet the same way as RMCPSetup, except that the payload comes from
     * solMessage, filled from vecSolParams, instead of an IPMI message.
     */
    @Override
    public void RMCPSOLSetup(Vector vec, Vector vecSolParams, CSession gSession, byte[] retbuf, int[] len) {
        // Switching payLoadType before anything else makes both the header payload type and
        // encryptPayLoad_NONE use the SOL content.
        payLoadType = RMCPPlus.PAYLOAD_SOL;
        retValue.removeAllElements();

        //Session Header
        Header.init();
        Session = gSession;
        sessionHeader.init(vec);
        sessionHeader.setAuthTypeToBeRMCPPLus();
        this.setIPMIMessagePayLoadTypeByCipherSuite();
        //Set SOL payload
        solMessage.init(vecSolParams);


        len[0] = this.finalSignAuthCode(retbuf, this.encryptPayLoad());
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("IPMI Command:  =" + ByteUtility.bytesToHex(retbuf, len[0]));
        // Restored so that later RMCPSetup calls on this instance build IPMI messages again.
        payLoadType = RMCPPlus.PAYLOAD_IPMI_MESSAGE;

    }

    //Encrypts the IPMI or SOL payload with the confidentiality algorithm of the cipher suite
    private byte[] encryptPayLoad() {
        byte[] payLoad = null;
        // Values 0 to 3 select none, AES-CBC-128, XRC4-128 and XRC4-40; any other value leaves the
        // payload null.
        switch (Session.cipherSuite.getConfidentialityAlgorithm()) {
            case 0:
                payLoad = encryptPayLoad_NONE();
                break;
            case 1:
                payLoad = encryptPayLoad_AES_CBC_128();
                break;
            case 2:
                payLoad = encryptPayLoad_XRC4_128();
                break;
            case 3:
                payLoad = encryptPayLoad_XRC4_40();
                break;
            default:
                break;
        }
        return payLoad;
    }

    /**
     * Serializes the current message unencrypted: for an IPMI message, six fixed header bytes
     * followed by the data bytes; for SOL, the SOL message content. If payLoadType is neither, the
     * result is null. Every encrypting variant starts from this output.
     */
    private byte[] encryptPayLoad_NONE() {
        int index = 0;
        byte[] payLoad = null;
        if (payLoadType == PAYLOAD_IPMI_MESSAGE) {
            payLoad = new byte[IMessage.size()];
            payLoad[index++] = IMessage.rsSA;
            payLoad[index++] = IMessage.NetFnLun;
            payLoad[index++] = IMessage.checksum1;
            payLoad[index++] = IMessage.rqSA;
            payLoad[index++] = IMessage.rqSeqLun;
            payLoad[index++] = IMessage.cmd;
            // IMessage.size() counts the six header bytes, so size() - 6 Data bytes follow,
            // including the second checksum set in RMCPSetup.
            System.arraycopy(IMessage.Data, 0, payLoad, index, IMessage.size() - 6);

            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("payLoad =" + ByteUtility.bytesToHex(payLoad));

        }
        if (payLoadType == PAYLOAD_SOL) {
            payLoad = solMessage.getContent();
        }
        return payLoad;
    }


    /**
     * Encrypts with AES-CBC-128 under Session.K2 and returns a fresh 16-byte IV followed by the
     * ciphertext. The plaintext is extended with pad bytes and one pad-length byte so that its
     * total length is a multiple of 16.
     */
    private byte[] encryptPayLoad_AES_CBC_128() {
        byte[] plainPayLoad = encryptPayLoad_NONE();


        byte[] iv = ByteUtility.random16Bytes();
        int pad_length = 0;
        byte[] pad = null;
        // Example: a 9-byte payload gives (9 + 1) % 16 = 10, so the pad is 6 bytes and 9 + 6 + 1 =
        // 16; a 15-byte payload already fills 16 with the length byte and gets no pad.
        if ((plainPayLoad.length + 1) % 16 == 0) {
            pad_length = 0;
            pad = new byte[0];
        } else {
            pad_length = 16 - (plainPayLoad.length + 1) % 16;
            pad = new byte[pad_length];
            for (int i = 0; i < pad_length; i++) {
                // Pad bytes count up from 1, so a 6-byte pad is 01 02 03 04 05 06.
                pad[i] = (byte) (i + 1);
            }
        }

        // payload, pad bytes, pad length
        byte[] tobeEncryptedPayLoad = new byte[plainPayLoad.length + pad_length + 1];
        System.arraycopy(plainPayLoad, 0, tobeEncryptedPayLoad, 0, plainPayLoad.length);
        System.arraycopy(pad, 0, tobeEncryptedPayLoad, plainPayLoad.length, pad.length);
        // The pad length comes last, where decryptPayLoad_AES_CBC_128 reads it to strip the
        // padding.
        tobeEncryptedPayLoad[plainPayLoad.length + pad.length] = (byte) pad_length;


        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("tobeEncryptedPayLoad =" + ByteUtility.bytesToHex(tobeEncryptedPayLoad));


        byte[] encryptedPayLoad = new AES_CBC_128().encrypt(iv, Session.K2, tobeEncryptedPayLoad);
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("encryptedPayLoad =" + ByteUtility.bytesToHex(encryptedPayLoad));

        // The IV goes in front of the ciphertext; the receiving side takes the first 16 bytes of
        // the payload as the IV.
        byte[] newEncryptedPayLoad = new byte[iv.length + encryptedPayLoad.length];

        System.arraycopy(iv, 0, newEncryptedPayLoad, 0, 16);
        System.arraycopy(encryptedPayLoad, 0, newEncryptedPayLoad, 16, encryptedPayLoad.length);
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("AES_CBC_PAYLOAD:" + ByteUtility.bytesToHex(newEncryptedPayLoad));

        return newEncryptedPayLoad;
    }

    /**
     * Encrypts with XRC4-128. The first packet of a session (sequence 1) gets a new random IV, an
     * RC4 key derived from K2 and that IV, and a new cipher object, all stored in the session; it
     * is sent as a 4-byte zero data offset, the 16-byte IV, then ciphertext. Later packets reuse
     * the stored IV, key and cipher object and send only the current data offset and the
     * ciphertext.
     */
    private byte[] encryptPayLoad_XRC4_128() {
        byte[] tobeEncryptedPayLoad = encryptPayLoad_NONE();
        byte[] newEncryptedPayLoad = null;

        // first packet of the session: new IV and key, data offset 0
        if (Session.SessionSeq[0] == 0x01 && Session.SessionSeq[1] == 0x00 && Session.SessionSeq[2] == 0x00 && Session.SessionSeq[3] == 0x00)
        {
            // The IV is kept in the session because packets after the first do not carry it and
            // are encrypted with this same IV and key.
            byte[] iv = ByteUtility.random16Bytes();
            Session.ivForEncrypt = iv;


            byte[] tempcat = new byte[32];

            System.arraycopy(Session.K2, 0, tempcat, 0, 16);
            System.arraycopy(iv, 0, tempcat, 16, 16);


            // The key is the MD5 of the 32 bytes K2 followed by the IV; the decrypt side derives
            // its key the same way from the IV it receives.
            Session.keyRcForEncrypt = new MD5_128().code(null, tempcat);
            ByteUtility.intTo4Bytes(Session.dataOffsetBytes, 0, 0);
            Session.xrc4_128_encrypt = new XRC4_128();
            byte[] encryptedPayLoad = Session.xrc4_128_encrypt.encrypt(iv, Session.keyRcForEncrypt, tobeEncryptedPayLoad);

            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-128)iv:" + ByteUtility.bytesToHex(iv));
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-128)encrypt:" + ByteUtility.bytesToHex(encryptedPayLoad));
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-128)test decrypt:" + ByteUtility.bytesToHex(Session.xrc4_128_encrypt.decrypt(iv, Session.keyRcForEncrypt, encryptedPayLoad)));

            // First-packet layout: bytes 0 to 3 are the data offset (zero), 4 to 19 the IV, 20
            // onward the ciphertext.
            newEncryptedPayLoad = new byte[20 + encryptedPayLoad.length];
            System.arraycopy(Session.dataOffsetBytes, 0, newEncryptedPayLoad, 0, 4);
            System.arraycopy(iv, 0, newEncryptedPayLoad, 4, 16);
            System.arraycopy(encryptedPayLoad, 0, newEncryptedPayLoad, 20, encryptedPayLoad.length);

        } else {
            // For later packets the offset sent is the number of plaintext bytes encrypted before
            // this one in the session.
            ByteUtility.intTo4Bytes(Session.dataOffsetBytes, 0, Session.dataOffsetForEncrypt);

            byte[] encryptedPayLoad = Session.xrc4_128_encrypt.encrypt(Session.ivForEncrypt, Session.keyRcForEncrypt, tobeEncryptedPayLoad);
            newEncryptedPayLoad = new byte[4 + encryptedPayLoad.length];
            System.arraycopy(Session.dataOffsetBytes, 0, newEncryptedPayLoad, 0, 4);
            System.arraycopy(encryptedPayLoad, 0, newEncryptedPayLoad, 4, encryptedPayLoad.length);
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-128)dataOffsetBytes:" + ByteUtility.bytesToHex(Session.dataOffsetBytes));
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-128)test decrypt:" + ByteUtility.bytesToHex(Session.xrc4_128_encrypt.decrypt(Session.ivForEncrypt, Session.keyRcForEncrypt, encryptedPayLoad)));
        }

        // Example: a 10-byte first payload goes out with offset 0, and the next packet carries
        // offset 10.
        Session.dataOffsetForEncrypt += tobeEncryptedPayLoad.length;

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(XRC4-128)encryptPayLoad:" + ByteUtility.bytesToHex(newEncryptedPayLoad));
        return newEncryptedPayLoad;
    }

    /**
     * Same scheme as encryptPayLoad_XRC4_128, using the XRC4_40 cipher and the session's
     * xrc4_40_encrypt object; the key is derived from K2 and the IV in the same way.
     */
    private byte[] encryptPayLoad_XRC4_40() {
        byte[] tobeEncryptedPayLoad = encryptPayLoad_NONE();
        byte[] newEncryptedPayLoad = null;

        // first packet of the session: new IV and key, data offset 0
        if (Session.SessionSeq[0] == 0x01 && Session.SessionSeq[1] == 0x00 && Session.SessionSeq[2] == 0x00 && Session.SessionSeq[3] == 0x00)
        {
            byte[] iv = ByteUtility.random16Bytes();
            Session.ivForEncrypt = iv;


            byte[] tempcat = new byte[32];

            System.arraycopy(Session.K2, 0, tempcat, 0, 16);
            System.arraycopy(iv, 0, tempcat, 16, 16);


            Session.keyRcForEncrypt = new MD5_128().code(null, tempcat);
            ByteUtility.intTo4Bytes(Session.dataOffsetBytes, 0, 0);
            Session.xrc4_40_encrypt = new XRC4_40();
            byte[] encryptedPayLoad = Session.xrc4_40_encrypt.encrypt(iv, Session.keyRcForEncrypt, tobeEncryptedPayLoad);

            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-40)iv:" + ByteUtility.bytesToHex(iv));
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-40)encrypt:" + ByteUtility.bytesToHex(encryptedPayLoad));
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-40)test decrypt:" + ByteUtility.bytesToHex(Session.xrc4_40_encrypt.decrypt(iv, Session.keyRcForEncrypt, encryptedPayLoad)));

            newEncryptedPayLoad = new byte[20 + encryptedPayLoad.length];
            System.arraycopy(Session.dataOffsetBytes, 0, newEncryptedPayLoad, 0, 4);
            System.arraycopy(iv, 0, newEncryptedPayLoad, 4, 16);
            System.arraycopy(encryptedPayLoad, 0, newEncryptedPayLoad, 20, encryptedPayLoad.length);
        } else {
            ByteUtility.intTo4Bytes(Session.dataOffsetBytes, 0, Session.dataOffsetForEncrypt);

            byte[] encryptedPayLoad = Session.xrc4_40_encrypt.encrypt(Session.ivForEncrypt, Session.keyRcForEncrypt, tobeEncryptedPayLoad);
            newEncryptedPayLoad = new byte[4 + encryptedPayLoad.length];
            System.arraycopy(Session.dataOffsetBytes, 0, newEncryptedPayLoad, 0, 4);
            System.arraycopy(encryptedPayLoad, 0, newEncryptedPayLoad, 4, encryptedPayLoad.length);
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-40)dataOffsetBytes:" + ByteUtility.bytesToHex(Session.dataOffsetBytes));
            if (Logger.writeLog || Logger.displayLog)
                Logger.writeLog("(XRC4-40)test decrypt:" + ByteUtility.bytesToHex(Session.xrc4_40_encrypt.decrypt(Session.ivForEncrypt, Session.keyRcForEncrypt, encryptedPayLoad)));
        }

        Session.dataOffsetForEncrypt += tobeEncryptedPayLoad.length;

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(XRC4-40)encryptPayLoad:" + ByteUtility.bytesToHex(newEncryptedPayLoad));
        return newEncryptedPayLoad;
    }


    /**
     * Signs a packet that is already in final_return_sendBuf: the length of the second argument is
     * taken as the packet length, and the pad, pad length, next header and auth code are written
     * after it. Integrity value 0 has no case here, so it returns 0 and adds nothing.
     */
    public int refinalSignAuthCode(byte[] final_return_sendBuf, byte[] encryptedPayLoad) {
        int sendBufLength = 0;
        switch (Session.cipherSuite.getIntegrityAlgorithm()) {
            case 1:
                sendBufLength = this.finalSignAuthCode_HMAC_SHA1_96(final_return_sendBuf, encryptedPayLoad, true);
                break;
            case 2:
                sendBufLength = this.finalSignAuthCode_HMAC_MD5_128(final_return_sendBuf, encryptedPayLoad, true);
                break;
            case 3:
                sendBufLength = this.finalSignAuthCode_MD5_128(final_return_sendBuf, encryptedPayLoad, true);
                break;
            default:
                break;
        }
        return sendBufLength;
    }

    /**
     * Frames and signs by the cipher suite's integrity algorithm (0 none, 1 HMAC-SHA1-96, 2
     * HMAC-MD5-128, 3 MD5-128) and returns the total packet length; any other value returns 0 and
     * writes nothing.
     */
    private int finalSignAuthCode(byte[] final_return_sendBuf, byte[] encryptedPayLoad) {
        int sendBufLength = 0;
        switch (Session.cipherSuite.getIntegrityAlgorithm()) {
            case 0:
                sendBufLength = this.finalSignAuthCode_NONE(final_return_sendBuf, encryptedPayLoad);
                break;
            case 1:
                sendBufLength = this.finalSignAuthCode_HMAC_SHA1_96(final_return_sendBuf, encryptedPayLoad, false);
                break;
            case 2:
                sendBufLength = this.finalSignAuthCode_HMAC_MD5_128(final_return_sendBuf, encryptedPayLoad, false);
                break;
            case 3:
                sendBufLength = this.finalSignAuthCode_MD5_128(final_return_sendBuf, encryptedPayLoad, false);
                break;
            default:
                break;
        }
        return sendBufLength;
    }

    /**
     * Writes the RMCP header, auth type, payload type, session ID, sequence, 2-byte payload length
     * and the payload into the buffer and returns their combined length. The signing variants call
     * this first and then append their trailer.
     */
    private int finalSignAuthCode_NONE(byte[] final_return_sendBuf, byte[] encryptedPayLoad) {
        int retLength = Header.size() + sessionHeader.size() + 2 + encryptedPayLoad.length;
        byte[] payLoadLength = new byte[2];

        int index = 0;
        System.arraycopy(Header.rawData(), 0, final_return_sendBuf, index, Header.size());
        index += Header.size();
        // The bytes follow SessionHeader.rawData order: auth type, payload type, then ID before
        // sequence.
        final_return_sendBuf[index++] = sessionHeader.AuthType;
        final_return_sendBuf[index++] = sessionHeader.payLoadType;

        System.arraycopy(sessionHeader.SessionID, 0, final_return_sendBuf, index, 4);
        index += 4;
        System.arraycopy(sessionHeader.SessionSeq, 0, final_return_sendBuf, index, 4);
        index += 4;
        ByteUtility.intTo2Bytes(payLoadLength, 0, encryptedPayLoad.length);
        System.arraycopy(payLoadLength, 0, final_return_sendBuf, index, payLoadLength.length);
        index += payLoadLength.length;
        System.arraycopy(encryptedPayLoad, 0, final_return_sendBuf, index, encryptedPayLoad.length);
        // A copy of the unsigned packet is kept in the session for code that needs it after the
        // trailer is added.
        Session.originalEncryptedpayLoadWithoutAuthcode = new byte[retLength];
        System.arraycopy(final_return_sendBuf, 0, Session.originalEncryptedpayLoadWithoutAuthcode, 0, retLength);
        return retLength;

    }

    /**
     * Appends the integrity trailer and a 12-byte HMAC-SHA1-96 code keyed with Session.K1. When
     * shortPayloadLength is false the packet is framed first; when true the packet must already be
     * in the buffer and its length equal to the array length.
     */
    private int finalSignAuthCode_HMAC_SHA1_96(byte[] final_return_sendBuf, byte[] unpaddingencryptedPayLoad, boolean shortPayloadLength) {
        int retLength;
        if (shortPayloadLength) {
            retLength = unpaddingencryptedPayLoad.length;
        } else {
            retLength = this.finalSignAuthCode_NONE(final_return_sendBuf, unpaddingencryptedPayLoad);
        }

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("before encode :=" + ByteUtility.bytesToHex(final_return_sendBuf, retLength));


        //Pad to a 4-byte boundary, counting pad length and next header
        int padlength = (4 - (retLength + 2) % 4);
        // padlength is always 1 to 4, never 0. Example: a 48-byte packet gives (48 + 2) % 4 = 2,
        // so 2 pad bytes; 48 + 2 + 2 = 52 is then a multiple of 4. A 46-byte packet gives a pad of
        // 4.
        for (int i = 0; i < padlength; i++) {
            final_return_sendBuf[retLength + i] = (byte) 0xff;
        }
        final_return_sendBuf[retLength + padlength] = (byte) padlength;
        // The next-header byte 0x07 is written literally after the pad length.
        final_return_sendBuf[retLength + padlength + 1] = (byte) 0x07;//sessionTrailer.nextHeader


        byte[] copy = new byte[retLength + padlength + 2];
        System.arraycopy(final_return_sendBuf, 0, copy, 0, copy.length);
        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("before encode 2=" + ByteUtility.bytesToHex(copy));

        // Skip the 4-byte RMCP header
        byte[] updatedcopy = new byte[copy.length - 4];
        System.arraycopy(copy, 4, updatedcopy, 0, updatedcopy.length);

        // The code covers everything from the session header through the next-header byte, that
        // is, the whole packet except the 4-byte RMCP header.
        byte[] authcode = new HMAC_SHA1_96().code(Session.K1, updatedcopy);
        System.arraycopy(authcode, 0, final_return_sendBuf, retLength + padlength + 2, authcode.length);

        // Example: 48 + 2 + 2 + 12 = 64 bytes in total for the 48-byte packet above.
        return retLength + padlength + 2 + authcode.length;
    }

    /**
     * Same framing, padding and coverage as the HMAC-SHA1-96 variant, but the code is a 16-byte
     * HMAC-MD5 keyed with Session.K1.
     */
    private int finalSignAuthCode_HMAC_MD5_128(byte[] final_return_sendBuf, byte[] unpaddingencryptedPayLoad, boolean shortPayloadLength) {
        int retLength;
        if (shortPayloadLength) {
            retLength = unpaddingencryptedPayLoad.length;
        } else {
            retLength = this.finalSignAuthCode_NONE(final_return_sendBuf, unpaddingencryptedPayLoad);
        }


        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("before encode :=" + ByteUtility.bytesToHex(final_return_sendBuf, retLength));


        //Pad to a 4-byte boundary, counting pad length and next header
        int padlength = (4 - (retLength + 2) % 4);
        for (int i = 0; i < padlength; i++) {
            final_return_sendBuf[retLength + i] = (byte) 0xff;
        }
        final_return_sendBuf[retLength + padlength] = (byte) padlength;
        final_return_sendBuf[retLength + padlength + 1] = (byte) 0x07;//sessionTrailer.nextHeader

        byte[] copy = new byte[retLength + padlength + 2];
        System.arraycopy(final_return_sendBuf, 0, copy, 0, copy.length);
        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("size =" + copy.length);
        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("before encode 2=" + ByteUtility.bytesToHex(copy));

        // Skip the 4-byte RMCP header
        byte[] updatedcopy = new byte[copy.length - 4];
        System.arraycopy(copy, 4, updatedcopy, 0, updatedcopy.length);


        byte[] authcode = new HMAC_MD5_128().code(Session.K1, updatedcopy);
        System.arraycopy(authcode, 0, final_return_sendBuf, retLength + padlength + 2, authcode.length);

        return retLength + padlength + 2 + authcode.length;
    }

    /**
     * Same framing and padding as the HMAC variants, but the signed input is the user password
     * zero-padded to 20 bytes, then the covered packet bytes, then the padded password again, and
     * the 16-byte code is computed with MD5_128.
     */
    private int finalSignAuthCode_MD5_128(byte[] final_return_sendBuf, byte[] unpaddingencryptedPayLoad, boolean shortPayloadLength) {
        int retLength;
        if (shortPayloadLength) {
            retLength = unpaddingencryptedPayLoad.length;
        } else {
            retLength = this.finalSignAuthCode_NONE(final_return_sendBuf, unpaddingencryptedPayLoad);
        }

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("before encode :=" + ByteUtility.bytesToHex(final_return_sendBuf, retLength));


        byte[] copy;

        //Pad to a 4-byte boundary, counting pad length and next header
        int padlength = (4 - (retLength + 2) % 4);
        for (int i = 0; i < padlength; i++) {
            final_return_sendBuf[retLength + i] = (byte) 0xff;
        }
        final_return_sendBuf[retLength + padlength] = (byte) padlength;
        final_return_sendBuf[retLength + padlength + 1] = (byte) 0x07;//sessionTrailer.nextHeader
        copy = new byte[retLength + padlength + 2];
        System.arraycopy(final_return_sendBuf, 0, copy, 0, copy.length);

        // Skip the 4-byte RMCP header
        byte[] updatedcopy = new byte[copy.length - 4];
        System.arraycopy(copy, 4, updatedcopy, 0, updatedcopy.length);

        // password (padded to 20 bytes) + data + password
        byte[] temp_UserPassword = new byte[20];
        // PasswordLength must not exceed 20 or the length of UserPassword, otherwise arraycopy
        // throws; shorter passwords are filled with zeros up to 20 bytes.
        System.arraycopy(Session.UserPassword, 0, temp_UserPassword, 0, Session.PasswordLength);

        // Example: 48 covered bytes give 20 + 48 + 20 = 88 bytes of input to the digest.
        byte[] temp_updatedcopy = new byte[updatedcopy.length + temp_UserPassword.length * 2];
        System.arraycopy(temp_UserPassword, 0, temp_updatedcopy, 0, temp_UserPassword.length);
        System.arraycopy(updatedcopy, 0, temp_updatedcopy, temp_UserPassword.length, updatedcopy.length);
        System.arraycopy(temp_UserPassword, 0, temp_updatedcopy, temp_UserPassword.length + updatedcopy.length, temp_UserPassword.length);

        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("size =" + temp_updatedcopy.length);


        byte[] authcode = new MD5_128().code(Session.K1, temp_updatedcopy);
        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("auth code =" + ByteUtility.bytesToHex(authcode));
        System.arraycopy(authcode, 0, final_return_sendBuf, retLength + padlength + 2, authcode.length);


        return retLength + padlength + 2 + authcode.length;
    }

    /**
     * Writes the payload-type byte of the session header: the base type from payLoadType, bit 0x80
     * when a confidentiality algorithm is in use and bit 0x40 when an integrity algorithm is in
     * use. For any other payLoadType value the previous byte is kept and the flags are ORed into
     * it.
     */
    private void setIPMIMessagePayLoadTypeByCipherSuite() {
        if (payLoadType == PAYLOAD_IPMI_MESSAGE) {
            sessionHeader.payLoadType = PAYLOAD_IPMI_MESSAGE;
        } else if (payLoadType == PAYLOAD_SOL) {
            sessionHeader.payLoadType = PAYLOAD_SOL;
        }
        // encrypted flag
        if (Session.cipherSuite.getConfidentialityAlgorithm() > 0) {
            // Example: SOL with AES and HMAC-SHA1-96 gives 0x01 | 0x80 | 0x40 = 0xC1; an IPMI
            // message with no encryption and no integrity stays 0x00.
            sessionHeader.payLoadType |= (byte) 0x80;
        }
        // authenticated flag
        if (Session.cipherSuite.getIntegrityAlgorithm() > 0) {
            sessionHeader.payLoadType |= (byte) 0x40;
        }
    }


    /**
     * Parses a received RMCP+ packet: the auth code is checked first, then the payload is
     * decrypted and rebuilt into the IPMI 1.5 layout that the superclass parser expects.
     */
    @Override
    public void ResolvePacket(byte[] packet, int type, int size) {
        if (!checkRecvAuthCode(packet, size)) {
            retValue.removeAllElements();
            // A failed check leaves no parsed values and sets the completion code to 0xFF, and the
            // packet is not decrypted.
            compeletecode = (byte) 0xFF;
            return;
        }
        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("IPMI Response  =" + ByteUtility.bytesToHex(packet, size));
        byte[] decryptRecvBuf = decryptPayLoad(packet, size);

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("decryptRecvBuf =" + ByteUtility.bytesToHex(decryptRecvBuf));

        // type selects whether returnToOriginalRMCP inserts the 16-byte block used for SOL
        // messages.
        byte[] reverseReceBuf = this.returnToOriginalRMCP(decryptRecvBuf, type);

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("reverseReceBuf =" + ByteUtility.bytesToHex(reverseReceBuf));

        // size passed on is the received length, not the length of the rebuilt buffer.
        super.ResolvePacket(reverseReceBuf, type, size);
    }


    /**
     * Checks and decrypts like ResolvePacket but returns the decrypted packet still in RMCP+
     * layout, or null when the auth code does not match.
     */
    public byte[] ResolvePacketToOriginal(byte[] packet, int type, int size) {
        if (!checkRecvAuthCode(packet, size)) {
            return null;
        }
        if (Logger.writeLog || Logger.displayLog) Logger.writeLog("IPMI Response  =" + ByteUtility.bytesToHex(packet, size));
        byte[] decryptRecvBuf = decryptPayLoad(packet, size);

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("decryptRecvBuf =" + ByteUtility.bytesToHex(decryptRecvBuf));
        return decryptRecvBuf;
    }


    /**
     * Dispatches on the same confidentiality values as encryptPayLoad; any other value returns
     * null. Every variant except NONE returns the 14 header bytes, a new 2-byte length and the
     * plaintext, without the integrity trailer.
     */
    private byte[] decryptPayLoad(byte[] packet, int size) {
        byte[] encryptedipmiMessageBuf = null;
        switch (Session.cipherSuite.getConfidentialityAlgorithm()) {
            case 0:
                encryptedipmiMessageBuf = decryptPayLoad_NONE(packet, size);
                break;
            case 1:
                encryptedipmiMessageBuf = decryptPayLoad_AES_CBC_128(packet, size);
                break;
            case 2:
                encryptedipmiMessageBuf = decryptPayLoad_XRC4_128(packet, size);
                break;
            case 3:
                encryptedipmiMessageBuf = decryptPayLoad_XRC4_40(packet, size);
                break;
            default:
                break;
        }

        return encryptedipmiMessageBuf;
    }

    /**
     * With no encryption the first size bytes are returned unchanged, trailer included.
     */
    private byte[] decryptPayLoad_NONE(byte[] packet, int size) {
        byte[] payLoad = new byte[size];
        System.arraycopy(packet, 0, payLoad, 0, size);
        return payLoad;
    }

    /**
     * Reads the payload length at offset 14, after the 4-byte RMCP header and 10-byte session
     * header, takes the first 16 payload bytes as the IV and decrypts the rest with Session.K2.
     */
    private byte[] decryptPayLoad_AES_CBC_128(byte[] packet, int size) {
        byte[] payLoadLength = new byte[2];
        System.arraycopy(packet, 14, payLoadLength, 0, 2);
        byte[] encryptedipmiMessageBuf = new byte[ByteUtility.twoBytesToInt(payLoadLength)];  //content: encrypted ipmi message ,cipher suite config
        //encryptedipmiMessageBuf also includes IV 16 bytes and payload
        if (ByteUtility.twoBytesToInt(payLoadLength) < 16) {
            // A payload shorter than 16 bytes cannot hold the IV, so null is returned.
            return null;
        }
        System.arraycopy(packet, 16, encryptedipmiMessageBuf, 0, ByteUtility.twoBytesToInt(payLoadLength));

        byte[] iv = new byte[16];
        byte[] newEncryptedipmiMessageBuf = new byte[encryptedipmiMessageBuf.length - iv.length];
        System.arraycopy(encryptedipmiMessageBuf, 0, iv, 0, iv.length);
        System.arraycopy(encryptedipmiMessageBuf, iv.length, newEncryptedipmiMessageBuf, 0, newEncryptedipmiMessageBuf.length);

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)iv  =" + ByteUtility.bytesToHex(iv));
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)encryptPayLoad  =" + ByteUtility.bytesToHex(newEncryptedipmiMessageBuf));
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)encryptPayLoad.length =" + newEncryptedipmiMessageBuf.length);


        // Decrypts with the same key K2 used by encryptPayLoad_AES_CBC_128.
        byte[] decrypttext = new AES_CBC_128().decrypt(iv, Session.K2, newEncryptedipmiMessageBuf);

        int pad_length = 0;
        byte[] origPayLoad = null;
        // A last byte from 0 to 15 is taken as the pad length, and that many pad bytes plus the
        // length byte are dropped; any other value keeps the whole plaintext. Example: 16
        // decrypted bytes ending in 6 leave 16 - 6 - 1 = 9 payload bytes.
        if (decrypttext[decrypttext.length - 1] >= 0 && decrypttext[decrypttext.length - 1] <= 15) {
            pad_length = decrypttext[decrypttext.length - 1];
            origPayLoad = new byte[decrypttext.length - pad_length - 1]; // because there is 1 byte for pad_length byte
        } else {
            pad_length = 0;
            origPayLoad = new byte[decrypttext.length];
        }
        System.arraycopy(decrypttext, 0, origPayLoad, 0, origPayLoad.length);
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)DecryptPayload  =" + ByteUtility.bytesToHex(decrypttext));
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)originalPayLoad =" + ByteUtility.bytesToHex(origPayLoad));

        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)padLength =" + pad_length);
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("(AES-CBC)OriginalPayLoad.length =" + origPayLoad.length);


        // The rebuilt packet keeps the original 14 header bytes and replaces the length field with
        // the plaintext length.
        byte[] newbuf = new byte[16 + origPayLoad.length];
        byte[] twoByte = new byte[2];
        ByteUtility.intTo2Bytes(twoByte, 0, origPayLoad.length);

        System.arraycopy(packet, 0, newbuf, 0, 14);  //RMCP and session headers (14)
        System.arraycopy(twoByte, 0, newbuf, 14, 2);
        System.arraycopy(origPayLoad, 0, newbuf, 16, origPayLoad.length);
        return newbuf;


    }

    /**
     * Reads the 4-byte data offset at the start of the payload. Offset zero means the IV follows,
     * so a new key is derived and a new cipher object stored in the session; any other offset
     * decrypts with the IV, key and cipher object kept from that earlier packet.
     */
    private byte[] decryptPayLoad_XRC4_128(byte[] packet, int size) {
        byte[] payLoadLength = new byte[2];
        System.arraycopy(packet, 14, payLoadLength, 0, 2);
        byte[] encryptedipmiMessageBuf = new byte[ByteUtility.twoBytesToInt(payLoadLength)];  //content: encrypted ipmi message ,cipher suite config
        System.arraycopy(packet, 16, encryptedipmiMessageBuf, 0, ByteUtility.twoBytesToInt(payLoadLength));

        byte[] dataOffsetBytes = new byte[4];
        byte[] decrypttext = null;
        System.arraycopy(encryptedipmiMessageBuf, 0, dataOffsetBytes, 0, dataOffsetBytes.length);

        // data offset 0: the IV follows and a new key is derived
        if (dataOffsetBytes[0] == 0 && dataOffsetBytes[1] == 0 && dataOffsetBytes[2] == 0 && dataOffsetBytes[3] == 0) {
            // Bytes 4 to 19 of the payload are the IV; it is stored so packets with a non-zero
            // offset can be decrypted.
            byte[] iv = new byte[16];
            System.arraycopy(encryptedipmiMessageBuf, 4, iv, 0, iv.length);
            Session.ivForDecrypt = iv;

            byte[] tempcat = new byte[32];

            System.arraycopy(Session.K2, 0, tempcat, 0, 16);
            System.arraycopy(iv, 0, tempcat, 16, 16);

            // The key is the MD5 of K2 followed by the IV, matching the derivation in
            // encryptPayLoad_XRC4_128.
            Session.keyRcForDecrypt = new MD5_128().code(null, tempcat);
            //Separate the data
            byte[] tobeDecryptedPayLoad = new byte[encryptedipmiMessageBuf.length - 4 - 16];
            System.arraycopy(encryptedipmiMessageBuf, 20, tobeDecryptedPayLoad, 0, tobeDecryptedPayLoad.length);
            Session.xrc4_128_decrypt = new XRC4_128();
            decrypttext = Session.xrc4_128_decrypt.decrypt(iv, Session.keyRcForDecrypt, tobeDecryptedPayLoad);

        } else {
            //Separate the data
            byte[] tobeDecryptedPayLoad = new byte[encryptedipmiMessageBuf.length - 4];
            System.arraycopy(encryptedipmiMessageBuf, 4, tobeDecryptedPayLoad, 0, tobeDecryptedPayLoad.length);
            // This branch relies on a packet with offset zero having set ivForDecrypt,
            // keyRcForDecrypt and xrc4_128_decrypt earlier in the session; the offset value itself
            // is not otherwise used.
            decrypttext = Session.xrc4_128_decrypt.decrypt(Session.ivForDecrypt, Session.keyRcForDecrypt, tobeDecryptedPayLoad);
        }

        // Same rebuilt layout as the AES variant: 14 header bytes, the plaintext length, then the
        // plaintext.
        byte[] newbuf = new byte[16 + decrypttext.length];
        byte[] twoByte = new byte[2];
        ByteUtility.intTo2Bytes(twoByte, 0, decrypttext.length);

        System.arraycopy(packet, 0, newbuf, 0, 14);  //RMCP and session headers (14)
        System.arraycopy(twoByte, 0, newbuf, 14, 2);
        System.arraycopy(decrypttext, 0, newbuf, 16, decrypttext.length);
        return newbuf;

    }


    /**
     * Same scheme as decryptPayLoad_XRC4_128, using the XRC4_40 cipher and the session's
     * xrc4_40_decrypt object.
     */
    private byte[] decryptPayLoad_XRC4_40(byte[] packet, int size) {
        byte[] payLoadLength = new byte[2];
        System.arraycopy(packet, 14, payLoadLength, 0, 2);
        byte[] encryptedipmiMessageBuf = new byte[ByteUtility.twoBytesToInt(payLoadLength)];  //content: encrypted ipmi message ,cipher suite config
        System.arraycopy(packet, 16, encryptedipmiMessageBuf, 0, ByteUtility.twoBytesToInt(payLoadLength));

        byte[] dataOffsetBytes = new byte[4];
        byte[] decrypttext = null;
        System.arraycopy(encryptedipmiMessageBuf, 0, dataOffsetBytes, 0, dataOffsetBytes.length);

        // data offset 0: the IV follows and a new key is derived
        if (dataOffsetBytes[0] == 0 && dataOffsetBytes[1] == 0 && dataOffsetBytes[2] == 0 && dataOffsetBytes[3] == 0) {
            byte[] iv = new byte[16];
            System.arraycopy(encryptedipmiMessageBuf, 4, iv, 0, iv.length);
            Session.ivForDecrypt = iv;

            byte[] tempcat = new byte[32];

            System.arraycopy(Session.K2, 0, tempcat, 0, 16);
            System.arraycopy(iv, 0, tempcat, 16, 16);

            Session.keyRcForDecrypt = new MD5_128().code(null, tempcat);

            byte[] tobeDecryptedPayLoad = new byte[encryptedipmiMessageBuf.length - 4 - 16];
            System.arraycopy(encryptedipmiMessageBuf, 20, tobeDecryptedPayLoad, 0, tobeDecryptedPayLoad.length);
            Session.xrc4_40_decrypt = new XRC4_40();
            decrypttext = Session.xrc4_40_decrypt.decrypt(iv, Session.keyRcForDecrypt, tobeDecryptedPayLoad);
        } else {
            byte[] tobeDecryptedPayLoad = new byte[encryptedipmiMessageBuf.length - 4];
            System.arraycopy(encryptedipmiMessageBuf, 4, tobeDecryptedPayLoad, 0, tobeDecryptedPayLoad.length);
            decrypttext = Session.xrc4_40_decrypt.decrypt(Session.ivForDecrypt, Session.keyRcForDecrypt, tobeDecryptedPayLoad);
        }


        byte[] newbuf = new byte[16 + decrypttext.length];
        byte[] twoByte = new byte[2];
        ByteUtility.intTo2Bytes(twoByte, 0, decrypttext.length);

        System.arraycopy(packet, 0, newbuf, 0, 14);  //RMCP and session headers (14)
        System.arraycopy(twoByte, 0, newbuf, 14, 2);
        System.arraycopy(decrypttext, 0, newbuf, 16, decrypttext.length);
        return newbuf;
    }


    //Rebuilds an IPMI 1.5 style packet from the decrypted RMCP+ packet
    private byte[] returnToOriginalRMCP(byte[] packet, int type) {
        // These 16 filler bytes are inserted only when type is 1 (SOL).
        byte[] bin = {(byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77
                , (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77, (byte) 0x77};
        byte[] newbuf = new byte[packet.length + 15];  //headers (13), SOL filler (16), length, payload (packet.length - 16), 0
        // Bytes 0 to 3 are the RMCP header and byte 4 the auth type; the payload-type byte at
        // index 5 is not carried into the rebuilt packet.
        byte mod0 = packet[0];
        byte mod1 = packet[1];
        byte mod2 = packet[2];
        byte mod3 = packet[3];
        byte mod4 = packet[4];
        byte[] mod5 = new byte[4];
        byte[] mod6 = new byte[4];
        byte[] mod7 = new byte[2];
        byte[] mod8 = new byte[packet.length - 16];

        // In the RMCP+ layout the session ID is at 6 to 9 and the sequence at 10 to 13; the
        // rebuilt layout writes the sequence first.
        System.arraycopy(packet, 6, mod5, 0, 4);
        System.arraycopy(packet, 10, mod6, 0, 4);
        System.arraycopy(packet, 14, mod7, 0, 2);
        // The length field must not exceed packet.length - 16, the room left after the headers, or
        // arraycopy throws.
        System.arraycopy(packet, 16, mod8, 0, ByteUtility.twoBytesToInt(mod7));


        int index = 0;
        newbuf[index++] = mod0;
        newbuf[index++] = mod1;
        newbuf[index++] = mod2;
        newbuf[index++] = mod3;

        newbuf[index++] = mod4;
        System.arraycopy(mod6, 0, newbuf, index, 4);
        index += 4;
        System.arraycopy(mod5, 0, newbuf, index, 4);
        index += 4;

        // type 1 adds the 16 filler bytes between the session header and the length byte.
        if (type == 1)//solmessage
        {
            System.arraycopy(bin, 0, newbuf, index, 16);
            index += 16;
        }

        // The rebuilt length field is one byte, so only the low eight bits of the payload length
        // are kept.
        newbuf[index++] = (byte) (ByteUtility.twoBytesToInt(mod7));
        System.arraycopy(mod8, 0, newbuf, index, mod8.length);
        index += mod8.length;

        // Example: a 20-byte payload in a 36-byte packet gives a 51-byte buffer; SOL fills it as
        // 13 + 16 + 1 + 20 + 1 = 51, while other types use the first 35 bytes and leave the rest
        // zero.
        newbuf[index++] = 0;

        return newbuf;
    }


    //Checks the auth code at the end of a received packet by the integrity algorithm of the cipher suite
    public boolean checkRecvAuthCode(byte[] msg, int length) {
        boolean retbool = false;
        // Dispatches on the integrity algorithm; any value other than 0 to 3 yields false, so the
        // packet is rejected.
        switch (Session.cipherSuite.getIntegrityAlgorithm()) {
            case 0:
                retbool = checkRecvAuthCode_NONE(msg, length);
                break;
            case 1:
                retbool = checkRecvAuthCode_HMAC_SHA1_96(msg, length);
                break;
            case 2:
                retbool = checkRecvAuthCode_HMAC_MD5_128(msg, length);
                break;
            case 3:
                retbool = checkRecvAuthCode_MD5_128(msg, length);
                break;
            default:
                break;
        }
        return retbool;
    }


    /**
     * With no integrity algorithm every packet passes.
     */
    public boolean checkRecvAuthCode_NONE(byte[] checkAuthCodeByte, int length) {
        return true;
    }

    /**
     * The last 12 bytes are compared against HMAC-SHA1-96 keyed with K1 over the bytes between the
     * RMCP header and the code.
     */
    public boolean checkRecvAuthCode_HMAC_SHA1_96(byte[] checkAuthCodeByte, int length) {
        byte[] updatedcopy = recvIntegrityData(checkAuthCodeByte, length, 12);
        return updatedcopy != null && isRecvAuthCode(checkAuthCodeByte, length, new HMAC_SHA1_96().code(Session.K1, updatedcopy));
    }

    /**
     * Same as the SHA1 check with a 16-byte HMAC-MD5 code.
     */
    public boolean checkRecvAuthCode_HMAC_MD5_128(byte[] checkAuthCodeByte, int length) {
        byte[] updatedcopy = recvIntegrityData(checkAuthCodeByte, length, 16);
        return updatedcopy != null && isRecvAuthCode(checkAuthCodeByte, length, new HMAC_MD5_128().code(Session.K1, updatedcopy));
    }


    /**
     * Recomputes the code the way finalSignAuthCode_MD5_128 does, wrapping the covered bytes in
     * the 20-byte padded password on both sides.
     */
    public boolean checkRecvAuthCode_MD5_128(byte[] checkAuthCodeByte, int length) {
        byte[] updatedcopy = recvIntegrityData(checkAuthCodeByte, length, 16);
        if (updatedcopy == null) {
            return false;
        }
        // password (padded to 20 bytes) + data + password
        byte[] temp_UserPassword = new byte[20];
        System.arraycopy(Session.UserPassword, 0, temp_UserPassword, 0, Session.PasswordLength);

        byte[] temp_updatedcopy = new byte[updatedcopy.length + temp_UserPassword.length * 2];
        System.arraycopy(temp_UserPassword, 0, temp_updatedcopy, 0, temp_UserPassword.length);
        System.arraycopy(updatedcopy, 0, temp_updatedcopy, temp_UserPassword.length, updatedcopy.length);
        System.arraycopy(temp_UserPassword, 0, temp_updatedcopy, temp_UserPassword.length + updatedcopy.length, temp_UserPassword.length);
        return isRecvAuthCode(checkAuthCodeByte, length, new MD5_128().code(Session.K1, temp_updatedcopy));
    }

    // Session header to next header of a received packet that is authenticated and ends in an auth code of codeLength bytes, else null
    private byte[] recvIntegrityData(byte[] msg, int length, int codeLength) {
        // 18 is the RMCP header (4), session header (10), length field (2) and pad-length plus
        // next-header bytes (2). The packet must also have the authenticated bit 0x40 set in its
        // payload-type byte. Example: 64 bytes with a 12-byte code give 48 bytes copied from
        // offset 4.
        if (length < 18 + codeLength || (msg[5] & 0x40) == 0) {
            return null;
        }
        byte[] updatedcopy = new byte[length - 4 - codeLength];
        System.arraycopy(msg, 4, updatedcopy, 0, updatedcopy.length);
        return updatedcopy;
    }

    /**
     * The received code is the last authcode.length bytes before length, and MessageDigest.isEqual
     * compares it with the computed one in full.
     */
    private boolean isRecvAuthCode(byte[] msg, int length, byte[] authcode) {
        byte[] recvAuthcode = new byte[authcode.length];
        System.arraycopy(msg, length - authcode.length, recvAuthcode, 0, authcode.length);
        return MessageDigest.isEqual(authcode, recvAuthcode);
    }


    /**
     * Holds the RMCP+ session header fields for the packet being built; only auth type, payload
     * type, session ID and sequence are serialized.
     */
    public class SessionHeader {
        byte AuthType = 0x00;
        byte payLoadType = 0x00;
        byte[] SessionID = {0x00, 0x00, 0x00, 0x00};
        byte[] SessionSeq = {0x00, 0x00, 0x00, 0x00};
        byte[] OEM_IANA = {0x00, 0x00, 0x00, 0x00};
        byte[] OEM_Payload_ID = {0x00, 0x00};

        /**
         * 10 bytes: auth type, payload type, 4-byte session ID and 4-byte sequence; the OEM fields
         * are not counted.
         */
        public byte size() {
            return 10;
        }

        public byte[] rawData() {
            byte[] rdata = new byte[size()];
            rdata[0] = AuthType;
            rdata[1] = payLoadType;
            System.arraycopy(SessionID, 0, rdata, 2, 4);
            System.arraycopy(SessionSeq, 0, rdata, 6, 4);
            return rdata;
        }

        /**
         * Used by RMCPSetup and RMCPSOLSetup: vec elements 0, 1 and 2 are auth type, sequence and
         * session ID, and the payload type is left for the caller to set.
         */
        public void init(Vector gMessage) {
            AuthType = ((byte[]) gMessage.get(0))[0];

            byte[] s_seq = (byte[]) gMessage.get(1);
            System.arraycopy(s_seq, 0, SessionSeq, 0, 4);

            byte[] s_id = (byte[]) gMessage.get(2);
            System.arraycopy(s_id, 0, SessionID, 0, 4);
        }

        public void setAuthTypeToBeRMCPPLus() {
            AuthType = AUTH_RMCP_PLUS;
        }

        /**
         * Used by RAKPSetup: vec elements 0 to 3 are auth type, payload type, sequence and session
         * ID, each taken as given.
         */
        public void initForRMCPPlus(Vector gMessage) {
            AuthType = ((byte[]) gMessage.get(0))[0];
            payLoadType = ((byte[]) gMessage.get(1))[0];

            byte[] s_seq = (byte[]) gMessage.get(2);
            System.arraycopy(s_seq, 0, SessionSeq, 0, 4);

            byte[] s_id = (byte[]) gMessage.get(3);
            System.arraycopy(s_id, 0, SessionID, 0, 4);
        }

        public void setPayLoadType(byte type) {
            payLoadType = type;
        }
    }


    /**
     * The methods above write the payload straight from IMessage and solMessage rather than
     * through these fields.
     */
    public class Payload {
        byte[] payloadLength = {(byte) 0x00, (byte) 0x00};

        private RMCP.IPMIMessage ipmiMessage;
        byte[] confidentialityHeader;
        byte[] confidentialityTrailer;


        private void calPayloadLength() {
            ipmiMessage.size();
        }
    }


    /**
     * The signing methods write the pad, pad length, 0x07 next header and auth code straight into
     * the send buffer; this class reports a size of 0.
     */
    public class SessionTrailer {
        byte[] integrityPAD;
        byte padLength;
        byte nextHeader = 0x07;
        byte[] authCode;

        public int size() {
            return 0;
        }
    }

}
