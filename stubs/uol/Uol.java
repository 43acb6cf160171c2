/*
 * Stand-in for the BMC side of a remote boot (USB over LAN, "UOL") for the project's tests and
 * programs; not a rebuild of a real BMC. The UOL console (EvriVex.UOLPanel) poses as a USB floppy
 * drive holding a disk image: it sends to UDP port 664 of the BMC and receives on its own port
 * 664, and the BMC asks it for the drive's descriptors and blocks. This stand-in does what a
 * booting server behind the BMC would: after the console's "establish connection" it sends Get
 * Descriptor and Setup Session, then the UFI commands Inquiry, Read Capacity, Request Sense (the
 * console then reports the host as booting) and Read(10) of block 0, acknowledging every answer.
 * It logs each step with what came back and writes the block read to OUTFILE. A keep-session
 * from the console is acknowledged and answered with Keep Connection; "close connection" ends
 * the session and the next "establish connection" starts it again.
 *
 * The console on the same machine holds port 664 of every address, so this stand-in listens on
 * another port (start.sh sends UDP ADDRESS:664 there) and answers to port 664 of the sender.
 *
 * Usage: java uol.Uol [address [port [outfile]]]   (default 127.0.0.9, 1664, block0.img)
 */
package uol;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class Uol {

    /** The port the console receives on. */
    static final int CONSOLE_PORT = 664;
    /** Message types (high nibble of the state byte) and the state this side reports. */
    static final int TYPE_OUT_OF_SESSION = 0x00, TYPE_COMMAND = 0x10, TYPE_BULK = 0x20;
    static final int STATE_CONFIGURED = 0x6;
    /** Commands of the UOL command messages. */
    static final int GET_DESCRIPTOR = 1, SETUP_SESSION = 4, KEEP_CONNECTION = 5, CONTROL_PIPE = 0xa;

    /**
     * The steps of a session: a UOL command, or UFI command bytes with the byte count of their
     * answer.
     */
    static final Object[][] STEPS = {
        {GET_DESCRIPTOR, null, 0},
        {SETUP_SESSION, null, 0},
        {CONTROL_PIPE, ufi(0x12, 0, 0), 36},   // Inquiry
        {CONTROL_PIPE, ufi(0x25, 0, 0), 8},    // Read Capacity
        {CONTROL_PIPE, ufi(0x03, 0, 0), 18},   // Request Sense
        {CONTROL_PIPE, ufi(0x28, 0, 1), 512},  // Read(10): block 0, one block
    };

    final DatagramSocket socket;
    final String outFile;
    InetAddress console;
    int sequence;
    int step = -1;
    byte[] answer = new byte[0];

    Uol(String address, int port, String outFile) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(address, port));
        this.outFile = outFile;
    }

    /** A 12-byte UFI command with a block address and a block count. */
    static byte[] ufi(int opcode, int lba, int blocks) {
        byte[] b = new byte[12];
        b[0] = (byte) opcode;
        b[2] = (byte) (lba >> 24);
        b[3] = (byte) (lba >> 16);
        b[4] = (byte) (lba >> 8);
        b[5] = (byte) lba;
        b[7] = (byte) (blocks >> 8);
        b[8] = (byte) blocks;
        return b;
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : "127.0.0.9";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 1664;
        Uol uol = new Uol(address, port, args.length > 2 ? args[2] : "block0.img");
        System.out.println("UOL stand-in on " + address + " (UDP " + CONSOLE_PORT + " through " + port + ")");
        uol.run();
    }

    void run() throws IOException {
        byte[] buf = new byte[2048];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            socket.receive(p);
            byte[] m = Arrays.copyOf(buf, p.getLength());
            if (m.length < 8 || m[0] != 0x09) {
                continue;
            }
            console = p.getAddress();
            handle(m);
        }
    }

    void handle(byte[] m) throws IOException {
        int type = m[2] & 0xF0;
        int seq = m[4] & 0xFF;
        if (type == TYPE_BULK) {
            // 8-byte header: size at 5..6, data from 8
            int size = (m[5] & 0xFF) | (m[6] & 0xFF) << 8;
            send(header(TYPE_BULK | STATE_CONFIGURED, 0, seq, 0), null);
            answer = concat(answer, Arrays.copyOfRange(m, 8, Math.min(m.length, 8 + size)));
            if (step >= 0 && step < STEPS.length && answer.length >= (Integer) STEPS[step][2]) {
                log("<- " + answered((byte[]) STEPS[step][1], answer));
                next();
            }
            return;
        }
        int ack = m[5] & 0xFF;
        int size = (m[6] & 0xFF) | (m[7] & 0xFF) << 8;
        byte[] data = size > 0 && m.length >= 9 + size ? Arrays.copyOfRange(m, 9, 9 + size) : new byte[0];
        if (seq == 0 && ack != 0) {
            return; // the console acknowledges a command
        }
        if (type == TYPE_OUT_OF_SESSION && (m[3] & 0x20) != 0) {
            log("<- establish connection from " + console.getHostAddress());
            send(header(TYPE_OUT_OF_SESSION | STATE_CONFIGURED, 0, 0, seq), null);
            sequence = 0;
            step = -1;
            next();
        } else if (type == TYPE_OUT_OF_SESSION && (m[3] & 0x10) != 0) {
            log("<- close connection");
            step = -1;
        } else if (type == TYPE_COMMAND && data.length > 0 && data[0] == KEEP_CONNECTION) {
            log("<- keep session");
            send(header(TYPE_COMMAND | STATE_CONFIGURED, 0, 0, seq), null);
            send(header(TYPE_COMMAND | STATE_CONFIGURED, 0, nextSequence(), 0), new byte[] {KEEP_CONNECTION, (byte) 0xFF});
        } else if (type == TYPE_COMMAND) {
            // the answer to Get Descriptor or Setup Session
            send(header(TYPE_COMMAND | STATE_CONFIGURED, 0, 0, seq), null);
            if (step >= 0 && step < STEPS.length && data.length > 0 && data[0] == (Integer) STEPS[step][0]) {
                log("<- " + (data[0] == GET_DESCRIPTOR ? "descriptors, " + (data.length - 3) + " bytes: "
                        + hex(Arrays.copyOfRange(data, 3, Math.min(data.length, 21)))
                        : "session set up, completion code " + hex(new byte[] {data[2]})));
                next();
            }
        }
    }

    /** Sends the command of the next step. */
    void next() throws IOException {
        step++;
        answer = new byte[0];
        if (step >= STEPS.length) {
            return;
        }
        int command = (Integer) STEPS[step][0];
        byte[] u = (byte[]) STEPS[step][1];
        int seq = nextSequence();
        byte[] data = u == null ? new byte[] {(byte) command, (byte) seq} : concat(new byte[] {(byte) command, (byte) seq}, u);
        log("-> " + (u == null ? (command == GET_DESCRIPTOR ? "Get Descriptor" : "Setup Session") : "UFI " + hex(u)));
        send(header(TYPE_COMMAND | STATE_CONFIGURED, 0, seq, 0), data);
    }

    int nextSequence() {
        sequence = sequence % 255 + 1;
        return sequence;
    }

    /** What an answer to a UFI command says. */
    String answered(byte[] u, byte[] a) throws IOException {
        switch (u[0]) {
        case 0x12:
            return "inquiry: " + new String(a, 8, Math.min(a.length, 36) - 8, "US-ASCII").trim();
        case 0x25:
            return "capacity: last block " + (((a[0] & 0xFF) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF))
                    + ", block size " + (((a[4] & 0xFF) << 24) | ((a[5] & 0xFF) << 16) | ((a[6] & 0xFF) << 8) | (a[7] & 0xFF));
        case 0x03:
            return "sense: key " + hex(new byte[] {a[2]}) + ", code " + hex(new byte[] {a[12]});
        default:
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                out.write(a);
            }
            return "block 0, " + a.length + " bytes, starts " + hex(Arrays.copyOf(a, 11)) + ", ends "
                    + hex(Arrays.copyOfRange(a, a.length - 2, a.length)) + " (written to " + outFile + ")";
        }
    }

    /** The 9-byte header of a message to the console (the data size is filled in by send). */
    static byte[] header(int state, int status, int seq, int ack) {
        return new byte[] {0x09, 0, (byte) state, (byte) status, (byte) seq, (byte) ack, 0, 0, 0};
    }

    void send(byte[] header, byte[] data) throws IOException {
        byte[] m = header;
        if (data != null) {
            m = concat(header, Arrays.copyOf(data, data.length + 1)); // data and its checksum
            m[6] = (byte) data.length;
            m[7] = (byte) (data.length >> 8);
        }
        socket.send(new DatagramPacket(m, m.length, console, CONSOLE_PORT));
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X ", x & 0xFF));
        }
        return s.toString().trim();
    }

    static void log(String s) {
        System.out.println(s);
    }
}
