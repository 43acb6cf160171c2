package EvriVex;

import java.security.MessageDigest;
import java.util.Vector;

/**
 * IPMI 1.5 LAN packets (RMCP header, IPMI session header, IPMI message) for the session panes.
 * RMCPSetup builds a request: the parameter vector holds the session header's authentication
 * type (element 0), session sequence (1) and session ID (2), then the request data (byte arrays
 * or strings). ResolvePacket reads the response: compeletecode gets its completion code and
 * retValue the response data, split into the fields of the command (one byte array each; the
 * whole data as one array for a command not listed in FIELDS). RMCPPlus builds on it for IPMI
 * 2.0.
 */
public class RMCP {

    public static final byte AUTH_NONE = 0x00;
    public static final byte AUTH_MD2 = 0x01;
    public static final byte AUTH_MD5 = 0x02;
    public static final byte AUTH_STRAIGHT_PASSWORD = 0x04;
    public static final byte AUTH_RMCP_PLUS = 0x06;

    /**
     * Completion code of the last resolved response.
     */
    public byte compeletecode = 0;

    /**
     * Fields of the last resolved response; the same Vector is refilled by every call.
     */
    public Vector retValue = new Vector(1);

    CSession Session;

    RMCPHeader Header = new RMCPHeader();

    IPMIMessage IMessage = new IPMIMessage();

    SOLMessage solMessage = new SOLMessage();

    /**
     * Field widths of the response data after the completion code, by request netFn (not shifted)
     * and command; -1 is the rest of the data, -2 the rest of the data as a String.
     */
    static final int[][][] FIELDS = {
        // netFn, cmd, widths
        {{0x06, GlobalDefine.GET_DEVICE_ID}, {1, 1, 1, 1, 1, 1, 3, 2, -1}},      // Get Device ID
        {{0x06, GlobalDefine.GET_CHANNEL_AUTH_CAP}, {1, 1, 1, 1, 3, 1}},         // Get Channel Authentication Capabilities
        {{0x06, GlobalDefine.GET_SESSION_CHALLENGE}, {4, 16}},                   // Get Session Challenge
        // Activate Session: the initial inbound sequence stands in its place (2) and once more
        // at the end (4), where the SOL login reads it
        {{0x06, GlobalDefine.ACTIVATE_SESSION}, {1, 4, 4, 1, 4}},
        {{0x06, GlobalDefine.GET_CHANNEL_CIPHER_SUITES}, {1, -1}},               // Get Channel Cipher Suites
        {{0x0A, GlobalDefine.GET_FRU_INVENTORY_AREA_INFO}, {1, 1, 1}},           // Get FRU Inventory Area Info
        {{0x0A, GlobalDefine.READ_FRU_INVENTORY_DATA}, {1, -1}},                 // Read FRU Data
        {{0x0A, GlobalDefine.GET_SDR_REPOSITORY_INFO}, {1, 2, 2, 4, 4, 1}},      // Get SDR Repository Info
        {{0x0A, GlobalDefine.GET_SDR}, {2, -1}},                                 // Get SDR
        {{0x0A, GlobalDefine.GET_SEL_INFO}, {1, 2, 2, 4, 4, 1}},                 // Get SEL Info
        {{0x0A, GlobalDefine.GET_SEL}, {2, -1}},                                 // Get SEL Entry
        {{0x0C, GlobalDefine.GET_LAN_CONFIGURATION}, {1, -1}},                   // Get LAN Configuration Parameters
        // long ASCII command: two header bytes (flags and length), then the text
        {{0x08, 0x30}, {2, -2}},
        {{0x08, 0x31}, {-2}},                              // firmware information text
    };

    /**
     * Builds an IPMI request.
     *
     * @param msgClass RMCP message class (7: IPMI)
     * @param netFnLun netFn shifted left by two, with the LUN
     * @param cmd      command
     * @param rqSA     requester's address
     * @param vec      auth type, session sequence, session ID, then the request data
     * @param retbuf   gets the packet
     * @param len      len[0] gets the packet length
     */
    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSA, Vector vec, CSession gSession,
                          byte[] retbuf, int[] len) {
        // Cleared so a caller never reads fields left from the previous response.
        retValue.removeAllElements();
        Header.init(msgClass);
        Session = gSession;

        IMessage.MessageCmd(netFnLun, cmd, rqSA);
        IMessage.MessageData(vec);
        // Data holds 256 bytes, so the request data may take at most 255, leaving the slot for
        // this checksum.
        IMessage.Data[IMessage.DataPointer] = IMessage.checksum2();

        byte[] message = new byte[IMessage.size()];
        int index = 0;
        message[index++] = IMessage.rsSA;
        message[index++] = IMessage.NetFnLun;
        message[index++] = IMessage.checksum1;
        message[index++] = IMessage.rqSA;
        message[index++] = IMessage.rqSeqLun;
        message[index++] = IMessage.cmd;
        // size() - 6 is DataPointer + 1: the request data plus the trailing checksum.
        System.arraycopy(IMessage.Data, 0, message, index, IMessage.size() - 6);

        len[0] = assemble(vec, message, retbuf);
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("IPMI Command:  =" + ByteUtility.bytesToHex(retbuf, len[0]));
    }

    /**
     * Builds an IPMI 1.5 SOL packet: the session header of vec, then the SOL parameters (packet
     * sequence, ack sequence, accepted count, operation, data) as they are.
     */
    public void RMCPSOLSetup(Vector vec, Vector vecSolParams, CSession gSession, byte[] retbuf, int[] len) {
        retValue.removeAllElements();
        // Resets the message class to IPMI, since RMCPSetup may have set another class on the
        // shared header.
        Header.init();
        Session = gSession;
        solMessage.init(vecSolParams);

        len[0] = assemble(vec, solMessage.getContent(), retbuf);
        if (Logger.writeLog || Logger.displayLog)
            Logger.writeLog("SOL Command:  =" + ByteUtility.bytesToHex(retbuf, len[0]));
    }

    /**
     * RMCP header, session header (with the auth code unless the auth type is none), length and
     * body into retbuf. A request of an activated session goes with the session's auth type, as
     * IPMI 1.5 asks of every message after the activation.
     *
     * @return the packet length
     */
    private int assemble(Vector vec, byte[] body, byte[] retbuf) {
        byte authType = ((byte[]) vec.get(0))[0];
        // Only an auth type of none is replaced; an explicit type in vec is kept even after
        // activation.
        if (authType == AUTH_NONE && Session != null && Session.SessionActivated) {
            authType = Session.AuthType[0];
        }
        byte[] seq = (byte[]) vec.get(1);
        byte[] id = (byte[]) vec.get(2);

        int index = 0;
        System.arraycopy(Header.rawData(), 0, retbuf, index, Header.size());
        index += Header.size();
        retbuf[index++] = authType;
        // Sequence and session ID must each have at least 4 bytes; only the first 4 are copied.
        System.arraycopy(seq, 0, retbuf, index, 4);
        index += 4;
        System.arraycopy(id, 0, retbuf, index, 4);
        index += 4;
        if (authType != AUTH_NONE) {
            System.arraycopy(authCode(authType, id, body, seq), 0, retbuf, index, 16);
            index += 16;
        }
        // The length is one byte, so the body must stay within 255 bytes; retbuf needs 4 + 9 + 16
        // + 1 + body length.
        retbuf[index++] = (byte) body.length;
        System.arraycopy(body, 0, retbuf, index, body.length);
        return index + body.length;
    }

    /**
     * IPMI 1.5 auth code: the password itself, or the MD2/MD5 digest of password, session ID,
     * body, session sequence and password.
     */
    private byte[] authCode(byte authType, byte[] id, byte[] body, byte[] seq) {
        // The password is zero-padded or cut to exactly 16 bytes; with no session it is all zeros.
        byte[] password = new byte[16];
        if (Session != null) {
            System.arraycopy(Session.UserPassword, 0, password, 0, Math.min(16, Session.UserPassword.length));
        }
        // Only the low nibble selects the algorithm.
        byte type = (byte) (authType & 0x0f);
        if (type == AUTH_STRAIGHT_PASSWORD) {
            return password;
        }
        // Any other type, or a digest that cannot be made, gives a 16-byte zero filler so the
        // header layout stays the same.
        if (type != AUTH_MD5 && type != AUTH_MD2) {
            return new byte[16];
        }
        try {
            MessageDigest md = MessageDigest.getInstance(type == AUTH_MD5 ? "MD5" : "MD2");
            md.update(password);
            md.update(id, 0, 4);
            md.update(body);
            md.update(seq, 0, 4);
            md.update(password);
            return md.digest();
        } catch (Exception e) {
            return new byte[16];
        }
    }

    /**
     * Reads an IPMI 1.5 response (RMCPPlus hands its packets over in this form).
     *
     * @param type 1 when the session header carries a 16-byte auth code under the RMCP+ auth type
     *             (RMCPPlus puts a filler there for these)
     */
    public void ResolvePacket(byte[] packet, int type, int size) {
        retValue.removeAllElements();
        // Preset so that an early return for a short or truncated packet leaves 0xFF and an empty
        // retValue.
        compeletecode = (byte) 0xFF;

        int index = Header.size();
        byte authType = packet[index];
        // Skips the auth type, session sequence (4) and session ID (4).
        index += 9;
        if ((authType != AUTH_NONE && authType != AUTH_RMCP_PLUS) || (authType == AUTH_RMCP_PLUS && type == 1)) {
            index += 16;
        }
        int msgLength = packet[index++] & 0xff;
        // rqSA, netFn/LUN, checksum, rsSA, rqSeq/LUN, cmd, completion code, data, checksum
        if (msgLength < 8 || index + msgLength > packet.length) {
            return;
        }
        // A response netFn is the request netFn plus one; e.g. byte 0x1C >> 2 = 7, minus 1 gives
        // 6, which matches the FIELDS keys.
        int netFn = ((packet[index + 1] & 0xff) >> 2) - 1;
        int cmd = packet[index + 5] & 0xff;
        compeletecode = packet[index + 6];

        int start = index + 7;
        // Excludes the trailing checksum.
        int end = index + msgLength - 1;
        int[] widths = new int[] {-1};
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i][0][0] == netFn && FIELDS[i][0][1] == cmd) {
                widths = FIELDS[i][1];
                break;
            }
        }
        for (int i = 0; i < widths.length; i++) {
            // Widths are capped at the bytes left, and fields past the end come out empty; e.g.
            // Get Session Challenge with 20 data bytes gives 4 + 16.
            int n = widths[i] < 0 ? end - start : Math.min(widths[i], end - start);
            if (n < 0) {
                n = 0;
            }
            byte[] field = new byte[n];
            System.arraycopy(packet, start, field, 0, n);
            start += n;
            if (widths[i] == -2) {
                // Decoded with the platform default charset.
                retValue.addElement(new String(field));
            } else {
                retValue.addElement(field);
            }
        }
    }

    /**
     * RMCP header: version 6, reserved, sequence 0xFF (no ACK), message class.
     */
    public class RMCPHeader {
        byte version = 0x06;
        byte reserved = 0x00;
        /**
         * 0xFF asks for no RMCP acknowledgement.
         */
        byte seq = (byte) 0xFF;
        byte msgClass = GlobalDefine.IPMIMessage;

        public void init() {
            init(GlobalDefine.IPMIMessage);
        }

        public void init(byte msgClass) {
            this.msgClass = msgClass;
        }

        public int size() {
            return 4;
        }

        public byte[] rawData() {
            return new byte[] {version, reserved, seq, msgClass};
        }
    }

    /**
     * IPMI request message; Data holds the request data followed by the second checksum at
     * DataPointer.
     */
    public class IPMIMessage {
        byte rsSA = 0x20;
        byte NetFnLun;
        byte checksum1;
        byte rqSA;
        byte rqSeqLun = 0x00;
        byte cmd;
        byte[] Data = new byte[256];
        int DataPointer = 0;

        public void MessageCmd(byte netFnLun, byte cmd, byte rqSA) {
            this.NetFnLun = netFnLun;
            this.cmd = cmd;
            this.rqSA = rqSA;
            // Makes rsSA + NetFnLun + checksum1 zero modulo 256; e.g. 0x20 + 0x18 = 0x38 gives
            // 0xC8.
            checksum1 = (byte) -(rsSA + NetFnLun);
        }

        /**
         * Request data: the vector's elements from 3 on, one after the other.
         */
        public void MessageData(Vector vec) {
            DataPointer = 0;
            for (int i = 3; i < vec.size(); i++) {
                Object o = vec.get(i);
                // Strings are encoded with the platform default charset; every other element must
                // be a byte array.
                byte[] b = (o instanceof String) ? ((String) o).getBytes() : (byte[]) o;
                System.arraycopy(b, 0, Data, DataPointer, b.length);
                DataPointer += b.length;
            }
        }

        public byte checksum2() {
            // Covers rqSA through the last data byte, so those bytes plus the result add to zero
            // modulo 256.
            byte sum = (byte) (rqSA + rqSeqLun + cmd);
            for (int i = 0; i < DataPointer; i++) {
                sum += Data[i];
            }
            return (byte) -sum;
        }

        /**
         * Six header bytes, the data and the checksum.
         */
        public int size() {
            // E.g. two data bytes give 6 + 2 + 1 = 9.
            return 6 + DataPointer + 1;
        }
    }

    /**
     * SOL payload: the parameters of RMCPSOLSetup one after the other.
     */
    public class SOLMessage {
        byte[] content = new byte[0];

        /**
         * The first pass sizes the content and the second copies it; every parameter must be a
         * byte array.
         */
        public void init(Vector params) {
            int n = 0;
            for (int i = 0; i < params.size(); i++) {
                n += ((byte[]) params.get(i)).length;
            }
            content = new byte[n];
            n = 0;
            for (int i = 0; i < params.size(); i++) {
                byte[] b = (byte[]) params.get(i);
                System.arraycopy(b, 0, content, n, b.length);
                n += b.length;
            }
        }

        public byte[] getContent() {
            return content;
        }
    }
}
