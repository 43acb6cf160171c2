/*
 * Holds the state of one IPMI-style session: session ID, sequence counters, password, keys, cipher
 * suite, encryption state and vendor flags. The synchronized lockout and releaselock methods set
 * and clear inUse, which checkbusy reads; CipherSuitePanel.getCipherSuite calls lockout before
 * building a request and releaselock after it. The session sequence numbers are 4-byte
 * little-endian arrays that IncreaseSessionSeq advances only once SessionActivated is set. The SOL
 * sequence cycles through 1..15.
 */
package EvriVex;

import EvriVex.algo.XRC4_128;
import EvriVex.algo.XRC4_40;
import com.velvera.ipmi.CipherSuite;

public class CSession {
    /**
     * Returns true whenever inUse is set, that is between a lockout call and the matching
     * releaselock.
     */
    public synchronized boolean checkbusy() {
        long plongCurTime = System.currentTimeMillis();
        if (inUse == true) {
            return true;
        }
        if (plongCurTime < 10000) {
            return true;
        }
        return false;
    }

    /**
     * Marks the session busy and stamps lastsessiontime; nothing here can fail, so callers always
     * get true.
     */
    public synchronized boolean lockout() {
        inUse = true;
        lastsessiontime = System.currentTimeMillis();
        return true;
    }

    public synchronized void releaselock() {
        inUse = false;
    }

    public synchronized void IncreaseSessionSeq() {
        int number;

        // Counters advance only after SessionActivated is set, and the outbound and inbound
        // counters step together. Example: {0xFF,0,0,0} reads as 255, becomes 256 and is written
        // back as {0,1,0,0}; at 0xFFFFFFFF the int wraps to 0 and all four bytes clear.
        if (SessionActivated == true) {
            number = ByteToInt(SessionSeq, 0, 4);

            number++;

            IntToByte(SessionSeq, 0, number);
            
            number = ByteToInt(InboundSessionSeq, 0, 4);

            number++;

            IntToByte(InboundSessionSeq, 0, number);
        }
    }

    /**
     * Decodes little-endian by walking from the highest index down and shifting left 8 bits each
     * step, so {0x01,0x02,0,0} gives 0x0201 = 513; with len 4, a top byte of 0x80 or more yields a
     * negative int.
     */
    private int ByteToInt(byte abyte0[], int start, int len) {
        int value = 0;

        for (int i = start + len - 1; i >= start; i--) {
            value <<= 8;
            value = value + (abyte0[i] & 0xff);
        }

        return value;
    }

    /**
     * Writes the low byte first, matching ByteToInt; the array needs at least start+4 bytes or
     * this throws ArrayIndexOutOfBoundsException.
     */
    private void IntToByte(byte abyte0[], int start, int value) {
        abyte0[start + 0] = (byte) (value);
        abyte0[start + 1] = (byte) (value >> 8);
        abyte0[start + 2] = (byte) (value >> 16);
        abyte0[start + 3] = (byte) (value >> 24);
    }

    /**
     * Keeps SOLSeq in 1..15 by skipping 0: 3 becomes 4, while 15 becomes 16, whose low nibble is
     * 0, so it steps again to 17 and the mask leaves 1.
     */
    public void incSOLSeq() {
        SOLSeq++;
        if ((SOLSeq & 0x0000000f) == 0) {
            SOLSeq++;
        }
        SOLSeq &= 0x0000000f;
    }

    /**
     * Gives the value before SOLSeq in the same 1..15 cycle: 5 gives 4, while 1 gives 0, which is
     * mapped to 15.
     */
    public byte getPreviousSOLSeq() {
        byte b = (byte) (SOLSeq - 1);
        if ((b & 0x0000000f) == 0) {
            b = (byte) 0x0f;
        }
        return b;
    }

    String SIP = null;
    byte[] AuthType = { 0 };
    byte[] SessionID = { 0, 0, 0, 0 };
    /**
     * SessionSeq and InboundSessionSeq are the little-endian counters that IncreaseSessionSeq
     * reads and rewrites in place.
     */
    byte[] SessionSeq = { 0, 0, 0, 0 };
    byte[] ChallengeStringData = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0 };
    byte[] MaxLevel = { 0 };
    byte[] UserPassword = new byte[16];
    int PasswordLength;
    boolean SessionActivated = false;
    boolean RebootFlag = false;
    byte[] InboundSessionSeq = { 0, 0, 0, 0 };
    boolean inUse = false; // Is BMC busy?
    int Loading = -1; // if this session need to load config when activate
    // session?
    public int IPMIVersion = -1; // IPMI version:include 1_5,2_0
    long lastsessiontime = System.currentTimeMillis();
    EvriVex_2 TopMost;
    IPMISession ipmiSession;

    public byte SOLSeq = 1; // 1 ~ 15
    int SOLLocalPort = 0;
    String userID = "";
    String hostName = "";

    public CipherSuite cipherSuite = new CipherSuite();
    byte[] SIK = null; // session integrity key
    byte[] K1 = null;
    byte[] K2 = null;
    public boolean isPeppercon = false;
    byte[] originalEncryptedpayLoadWithoutAuthcode;
    boolean isSupportStandardGracefulShutdownForOSA = false;
    byte lanType = (byte) 0x63;
    byte lanDriver = 0x00;
    boolean isPowerSupplyFailureReverseForOSA = false;
    boolean noVMAndWebSupported = false;
    boolean isVLANSupported = false;
    boolean isAMI = false;
    boolean isOSA = false;
    boolean isATEN = false;
    boolean isAMIX9 = false;
    boolean isRemoveChassisIntrusionClearFlag = false;

    XRC4_128 xrc4_128_encrypt = null;
    XRC4_40 xrc4_40_encrypt = null;
    int dataOffsetForEncrypt = 0;
    byte[] dataOffsetBytes = new byte[4];
    byte[] keyRcForEncrypt = null;
    byte[] ivForEncrypt = null;

    XRC4_128 xrc4_128_decrypt = null;
    XRC4_40 xrc4_40_decrypt = null;
    int dataOffsetForDecrypt = 0;
    byte[] keyRcForDecrypt = null;
    byte[] ivForDecrypt = null;

    public byte bmcManufactory = (byte) 0x7f;
    public byte bios = (byte) 0x7f;
    public byte nic = (byte) 0x7f;
    public byte[] productID = null;
    public byte[] guid;
}
