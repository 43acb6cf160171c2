/*
 * Stand-in IPMI LAN server for the project's tests and programs (used by the stand-in CMM in
 * stubs/cmm/; another stand-in can reuse it with its own handlers). Not a real BMC.
 *
 * It answers on one UDP address:
 *  - RMCP/ASF presence ping,
 *  - IPMI 1.5 and 2.0 messages outside a session: only Get System GUID, Get Channel
 *    Authentication Capabilities and Get Channel Cipher Suites (others get D4h),
 *  - RMCP+ (IPMI 2.0): Open Session, RAKP 1-4 with RAKP-none/HMAC-SHA1/HMAC-MD5, integrity
 *    none/HMAC-SHA1-96/HMAC-MD5-128, confidentiality none/AES-CBC-128 (cipher suites 0-3, 6-8),
 *    session sequence numbers, Set Session Privilege Level, Close Session, Get Channel Cipher
 *    Suites.
 * IPMI 1.5 session logins are not offered. Every other request goes to the handlers, in the
 * order they were added; a request no handler knows gets completion code C1h (invalid command).
 * Use: server = new IpmiLanServer(address, 623, guid, users); server.addHandler(h); server.serve().
 * A handler that returns an empty array has taken the request but sends no reply (a device that
 * resets at once). Requests of up to 64 KiB are taken (some OEM flash writes carry 16 KiB).
 */
package lan;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IpmiLanServer {

    /** Answers IPMI requests that the server itself does not handle. */
    public interface Handler {
        /**
         * @return the completion code followed by the response data, an empty array for no reply
         *         at all, or null if this handler does not know the request
         */
        byte[] handle(int netFn, int cmd, byte[] data);
    }

    /** Cipher suites offered: {id, authentication, integrity, confidentiality}. */
    static final int[][] SUITES = {{0, 0, 0, 0}, {1, 1, 0, 0}, {2, 1, 1, 0}, {3, 1, 1, 1},
        {6, 2, 0, 0}, {7, 2, 2, 0}, {8, 2, 2, 1}};
    static final int IDLE_MS = 120000;

    final DatagramSocket socket;
    final byte[] guid;
    final Map<String, String> users;
    final List<Handler> handlers = new ArrayList<Handler>();
    final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    final SecureRandom random = new SecureRandom();

    /** One RMCP+ session. */
    static class Session {
        int consoleId, id, auth, integrity, conf, maxPriv, priv, role, outSeq = 1;
        byte[] rc, rm, user, sik, k1, k2;
        boolean active;
        long lastUsed = System.currentTimeMillis();
    }

    /**
     * @param users user name to password; every user may log in as administrator
     */
    public IpmiLanServer(String address, int port, byte[] guid, Map<String, String> users)
            throws Exception {
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), port));
        this.guid = guid;
        this.users = users;
    }

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    /** Serves requests until the process ends. */
    public void serve() throws Exception {
        byte[] buf = new byte[65536];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            socket.receive(p);
            byte[] in = Arrays.copyOf(p.getData(), p.getLength());
            byte[] out = null;
            try {
                out = packet(in);
            } catch (Exception e) {
                System.out.println("bad packet: " + e);
            }
            if (out != null) {
                socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
            }
        }
    }

    byte[] packet(byte[] in) throws Exception {
        dropIdleSessions();
        if (in.length < 5 || in[0] != 0x06) {
            return null;
        }
        if ((in[3] & 0x1f) == 0x06) {
            return asf(in);
        }
        if ((in[3] & 0x1f) != 0x07) {
            return null;
        }
        if (in[4] == 0x06) {
            return rmcpPlus(in);
        }
        if (in[4] == 0x00 && in.length >= 14) {
            // IPMI 1.5 outside a session: auth type, sequence, session ID, length, message
            byte[] rsp = message(Arrays.copyOfRange(in, 14, 14 + (in[13] & 0xff)), null);
            if (rsp == null) {
                return null;
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(in, 0, 4);
            o.write(new byte[9], 0, 9);
            o.write(rsp.length);
            o.write(rsp, 0, rsp.length);
            return o.toByteArray();
        }
        return null; // IPMI 1.5 sessions are not offered
    }

    /** ASF presence ping: answer with a pong that lists IPMI support. */
    byte[] asf(byte[] in) {
        if (in.length < 12 || (in[8] & 0xff) != 0x80) {
            return null;
        }
        return new byte[] {0x06, 0x00, (byte) 0xff, 0x06, 0x00, 0x00, 0x11, (byte) 0xbe, 0x40, in[9],
            0x00, 0x10, 0x00, 0x00, 0x11, (byte) 0xbe, 0, 0, 0, 0, (byte) 0x81, 0x00, 0, 0, 0, 0, 0, 0};
    }

    byte[] rmcpPlus(byte[] in) throws Exception {
        int type = in[5] & 0x3f;
        int sid = le32(in, 6);
        int len = (in[14] & 0xff) | (in[15] & 0xff) << 8;
        byte[] payload = Arrays.copyOfRange(in, 16, 16 + len);
        switch (type) {
            case 0x10:
                return openSession(payload);
            case 0x12:
                return rakp1(payload);
            case 0x14:
                return rakp3(payload);
            case 0x00:
                break;
            default:
                return null;
        }
        if (sid == 0) {
            byte[] rsp = message(payload, null);
            return rsp == null ? null : wrap(null, 0, rsp);
        }
        Session s = sessions.get(sid);
        if (s == null || !s.active || (s.integrity != 0) != ((in[5] & 0x40) != 0)
                || (s.conf != 0) != ((in[5] & 0x80) != 0)) {
            return null; // unknown session, or not signed / encrypted as the session requires
        }
        if ((in[5] & 0x40) != 0) {
            int n = codeLength(s.integrity);
            byte[] code = Arrays.copyOfRange(in, in.length - n, in.length);
            if (!Arrays.equals(code, integrityCode(s, Arrays.copyOfRange(in, 4, in.length - n)))) {
                System.out.println("session " + hex(sid) + ": bad integrity code, dropped");
                return null;
            }
        }
        if ((in[5] & 0x80) != 0) {
            byte[] plain = aes(Cipher.DECRYPT_MODE, Arrays.copyOf(s.k2, 16),
                Arrays.copyOf(payload, 16), Arrays.copyOfRange(payload, 16, payload.length));
            payload = Arrays.copyOf(plain, plain.length - 1 - (plain[plain.length - 1] & 0xff));
        }
        // The session sequence number at bytes 10..13 is never read, so repeated or out-of-order
        // packets are still answered; an IPMI 2.0 BMC drops packets whose sequence number falls
        // outside its acceptance window.
        s.lastUsed = System.currentTimeMillis();
        byte[] rsp = message(payload, s);
        return rsp == null ? null : wrap(s, 0, rsp);
    }

    /** Wraps a payload into an RMCP+ packet, signed and encrypted as the session asks. */
    byte[] wrap(Session s, int type, byte[] payload) throws Exception {
        boolean conf = s != null && s.conf != 0;
        boolean integ = s != null && s.integrity != 0;
        if (conf) {
            int pad = (16 - (payload.length + 1) % 16) % 16;
            byte[] plain = Arrays.copyOf(payload, payload.length + pad + 1);
            for (int i = 0; i < pad; i++) {
                plain[payload.length + i] = (byte) (i + 1);
            }
            plain[plain.length - 1] = (byte) pad;
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] enc = aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(s.k2, 16), iv, plain);
            payload = concat(iv, enc);
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[] {0x06, 0x00, (byte) 0xff, 0x07, 0x06,
            (byte) (type | (conf ? 0x80 : 0) | (integ ? 0x40 : 0))}, 0, 6);
        o.write(le32(s == null ? 0 : s.consoleId), 0, 4);
        o.write(le32(s == null || type != 0 ? 0 : s.outSeq++), 0, 4);
        o.write(payload.length & 0xff);
        o.write(payload.length >> 8);
        o.write(payload, 0, payload.length);
        if (integ) {
            int pad = (4 - (o.size() - 4 + 2) % 4) % 4;
            for (int i = 0; i < pad; i++) {
                o.write(0xff);
            }
            o.write(pad);
            o.write(0x07);
            byte[] b = o.toByteArray();
            byte[] code = integrityCode(s, Arrays.copyOfRange(b, 4, b.length));
            o.write(code, 0, code.length);
        }
        return o.toByteArray();
    }

    byte[] openSession(byte[] p) throws Exception {
        // tag, max privilege, 2 reserved, console session ID, 3 algorithm records of 8 bytes
        int tag = p[0], priv = p[1] & 0x0f;
        int consoleId = le32(p, 4);
        int auth = p[12] & 0x3f, integ = p[20] & 0x3f, conf = p[28] & 0x3f;
        int status = 0x11;
        for (int[] suite : SUITES) {
            if (suite[1] == auth && suite[2] == integ && suite[3] == conf) {
                status = 0;
            }
        }
        if (priv > 4) {
            status = 0x09;
        }
        if (status != 0) {
            return wrap(null, 0x11, concat(new byte[] {(byte) tag, (byte) status, 0, 0}, le32(consoleId)));
        }
        Session s = new Session();
        do {
            s.id = random.nextInt();
        } while (s.id == 0 || sessions.containsKey(s.id));
        s.consoleId = consoleId;
        s.auth = auth;
        s.integrity = integ;
        s.conf = conf;
        s.maxPriv = priv == 0 ? 4 : priv;
        sessions.put(s.id, s);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[] {(byte) tag, 0, (byte) s.maxPriv, 0}, 0, 4);
        o.write(le32(consoleId), 0, 4);
        o.write(le32(s.id), 0, 4);
        o.write(new byte[] {0, 0, 0, 8, (byte) auth, 0, 0, 0, 1, 0, 0, 8, (byte) integ, 0, 0, 0,
            2, 0, 0, 8, (byte) conf, 0, 0, 0}, 0, 24);
        return wrap(null, 0x11, o.toByteArray());
    }

    byte[] rakp1(byte[] p) throws Exception {
        // tag, 3 reserved, managed session ID, console random, role, 2 reserved, name length, name
        int tag = p[0];
        Session s = sessions.get(le32(p, 4));
        if (s == null) {
            return wrap(null, 0x13, new byte[] {(byte) tag, 0x02, 0, 0, 0, 0, 0, 0});
        }
        s.rc = Arrays.copyOfRange(p, 8, 24);
        s.role = p[24] & 0xff;
        s.user = Arrays.copyOfRange(p, 28, 28 + (p[27] & 0xff));
        String password = users.get(new String(s.user, "ISO-8859-1"));
        int status = 0;
        if (password == null) {
            status = 0x0d;
        } else if ((s.role & 0x0f) > s.maxPriv || (s.role & 0x0f) == 0) {
            status = 0x09;
        }
        byte[] head = concat(new byte[] {(byte) tag, (byte) status, 0, 0}, le32(s.consoleId));
        if (status != 0) {
            sessions.remove(s.id);
            return wrap(null, 0x13, head);
        }
        s.rm = new byte[16];
        random.nextBytes(s.rm);
        byte[] key = password.getBytes("ISO-8859-1");
        byte[] code = mac(s.auth, key, concat(le32(s.consoleId), le32(s.id), s.rc, s.rm, guid,
            new byte[] {(byte) s.role, (byte) s.user.length}, s.user));
        s.sik = mac(s.auth, key, concat(s.rc, s.rm, new byte[] {(byte) s.role, (byte) s.user.length}, s.user));
        if (s.sik.length > 0) {
            byte[] c1 = new byte[20], c2 = new byte[20];
            Arrays.fill(c1, (byte) 1);
            Arrays.fill(c2, (byte) 2);
            s.k1 = mac(s.auth, s.sik, c1);
            s.k2 = mac(s.auth, s.sik, c2);
        }
        return wrap(null, 0x13, concat(head, s.rm, guid, code));
    }

    byte[] rakp3(byte[] p) throws Exception {
        // tag, status, 2 reserved, managed session ID, key exchange code
        int tag = p[0];
        Session s = sessions.get(le32(p, 4));
        if (s == null || s.rm == null) {
            return wrap(null, 0x15, new byte[] {(byte) tag, 0x02, 0, 0, 0, 0, 0, 0});
        }
        byte[] head = concat(new byte[] {(byte) tag, 0, 0, 0}, le32(s.consoleId));
        if (p[1] != 0) {
            sessions.remove(s.id);
            return null;
        }
        byte[] key = users.get(new String(s.user, "ISO-8859-1")).getBytes("ISO-8859-1");
        byte[] expected = mac(s.auth, key, concat(s.rm, le32(s.consoleId),
            new byte[] {(byte) s.role, (byte) s.user.length}, s.user));
        if (!Arrays.equals(expected, Arrays.copyOfRange(p, 8, p.length))) {
            System.out.println("session " + hex(s.id) + ": wrong password for " + new String(s.user));
            sessions.remove(s.id);
            head[1] = 0x0f;
            return wrap(null, 0x15, head);
        }
        byte[] icv = mac(s.auth, s.sik, concat(s.rc, le32(s.id), guid));
        s.active = true;
        s.priv = 2;
        System.out.println("session " + hex(s.id) + " opened for " + new String(s.user)
            + " (cipher suite algorithms " + s.auth + "/" + s.integrity + "/" + s.conf + ")");
        return wrap(null, 0x15, concat(head, Arrays.copyOf(icv, s.auth == 1 ? 12 : icv.length)));
    }

    /**
     * Answers one IPMI request message (rsSA, netFn/LUN, check, rqSA, rqSeq/LUN, cmd, data,
     * check) with the whole response message.
     */
    byte[] message(byte[] m, Session s) {
        if (m.length < 7) {
            return null;
        }
        int netFn = (m[1] & 0xff) >> 2, cmd = m[5] & 0xff;
        byte[] data = Arrays.copyOfRange(m, 6, m.length - 1);
        byte[] r = session(netFn, cmd, data, s);
        if (s == null && !(netFn == 0x06 && (cmd == 0x37 || cmd == 0x38 || cmd == 0x54))) {
            r = new byte[] {(byte) 0xd4}; // outside a session only these are allowed
        }
        for (Iterator<Handler> i = handlers.iterator(); r == null && i.hasNext();) {
            r = i.next().handle(netFn, cmd, data);
        }
        if (r == null) {
            System.out.println("unknown request netfn " + hex(netFn) + " cmd " + hex(cmd) + " data "
                + hex(data) + ": C1h");
            r = new byte[] {(byte) 0xc1};
        }
        if (r.length == 0) {
            return null;
        }
        byte[] rsp = new byte[7 + r.length];
        rsp[0] = m[3];
        rsp[1] = (byte) ((netFn + 1) << 2 | (m[4] & 3));
        rsp[2] = (byte) -(rsp[0] + rsp[1]);
        rsp[3] = m[0];
        rsp[4] = (byte) ((m[4] & 0xfc) | (m[1] & 3));
        rsp[5] = m[5];
        System.arraycopy(r, 0, rsp, 6, r.length);
        int sum = 0;
        for (int i = 3; i < rsp.length - 1; i++) {
            sum += rsp[i];
        }
        rsp[rsp.length - 1] = (byte) -sum;
        return rsp;
    }

    /** The session-related requests of the application netFn. */
    byte[] session(int netFn, int cmd, byte[] data, Session s) {
        if (netFn != 0x06) {
            return null;
        }
        switch (cmd) {
            case 0x38: // Get Channel Authentication Capabilities
                boolean v2 = data.length > 0 && (data[0] & 0x80) != 0;
                return new byte[] {0, 0x01, (byte) (v2 ? 0x80 : 0x00), 0x04, 0x02, 0, 0, 0, 0};
            case 0x54: // Get Channel Cipher Suites
                if (data.length < 3) {
                    return new byte[] {(byte) 0xc7};
                }
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                for (int[] suite : SUITES) {
                    o.write(new byte[] {(byte) 0xc0, (byte) suite[0], (byte) suite[1],
                        (byte) (0x40 | suite[2]), (byte) (0x80 | suite[3])}, 0, 5);
                }
                byte[] all = o.toByteArray();
                // This always lists by cipher suite. The channel, the payload type and bit 7 of
                // data[2] are ignored, whereas IPMI answers with the plain list of supported
                // algorithms when that bit is clear.
                int from = Math.min(all.length, (data[2] & 0x3f) * 16);
                return concat(new byte[] {0, 0x01}, Arrays.copyOfRange(all, from, Math.min(all.length, from + 16)));
            case 0x3b: // Set Session Privilege Level
                if (s == null) {
                    return null;
                }
                int level = data.length > 0 ? data[0] & 0x0f : 0;
                if (level > s.maxPriv || level > (s.role & 0x0f) || level == 1) {
                    return new byte[] {(byte) 0x81};
                }
                if (level != 0) {
                    s.priv = level;
                }
                return new byte[] {0, (byte) s.priv};
            case 0x3c: // Close Session
                if (s == null) {
                    return null;
                }
                int id = data.length >= 4 ? le32(data, 0) : s.id;
                if (sessions.remove(id) == null) {
                    return new byte[] {(byte) 0x87};
                }
                System.out.println("session " + hex(id) + " closed");
                return new byte[] {0};
            default:
                return null;
        }
    }

    void dropIdleSessions() {
        long now = System.currentTimeMillis();
        sessions.values().removeIf(s -> now - s.lastUsed > IDLE_MS);
    }

    byte[] integrityCode(Session s, byte[] data) throws Exception {
        byte[] code = mac(s.integrity, s.k1, data);
        return Arrays.copyOf(code, codeLength(s.integrity));
    }

    static int codeLength(int integrity) {
        return integrity == 1 ? 12 : 16;
    }

    /** HMAC-SHA1 for algorithm 1, HMAC-MD5 for 2, nothing for 0. */
    static byte[] mac(int alg, byte[] key, byte[] data) throws Exception {
        if (alg == 0) {
            return new byte[0];
        }
        String name = alg == 1 ? "HmacSHA1" : "HmacMD5";
        Mac mac = Mac.getInstance(name);
        mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, name));
        return mac.doFinal(data);
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] b : parts) {
            o.write(b, 0, b.length);
        }
        return o.toByteArray();
    }

    static int le32(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    static byte[] le32(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static String hex(int v) {
        return String.format("%02Xh", v);
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x ", x & 0xff));
        }
        return sb.toString().trim();
    }
}
