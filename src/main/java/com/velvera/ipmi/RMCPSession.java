/*
 * Holds the RMCP session header fields: auth type, outbound sequence, session ID and MD5 auth
 * code. RMCP calls calcAuthCode before raw so the header carries the fresh code, and calls
 * IncreaseSessionSeq after sending.
 */
package com.velvera.ipmi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RMCPSession {
    public static final byte AUTH_TYPE_NONE = 0x00;
    public static final byte AUTH_TYPE_MD2 = 0x01;
    public static final byte AUTH_TYPE_MD5 = 0x02;
    public static final byte SOL_PAYLOAD = (byte) 0x80;

    /**
     * Defaults to MD5, so a new session sends the 25-byte header until authType is set to NONE.
     */
    byte authType = AUTH_TYPE_MD5; // offset_0
    byte[] sessionSeq = {0x00, 0x00, 0x00, 0x00}; // offset_1: little endian
    byte[] sessionID = {0x00, 0x00, 0x00, 0x00}; // offset_5
    byte[] authCode = new byte[16]; // offset_9
    byte[] inboundSessionSeq = {0x00, 0x00, 0x00, 0x00};


    public byte[] raw() {
        byte[] raw = null;

        // With auth the header is 25 bytes; without it, 9 bytes with no auth code, and byte 0
        // stays zero, which equals AUTH_TYPE_NONE.
        if (authType != AUTH_TYPE_NONE) {
            raw = new byte[25];
            raw[0] = authType;
            System.arraycopy(sessionSeq, 0, raw, 1, 4);
            System.arraycopy(sessionID, 0, raw, 5, 4);
            System.arraycopy(authCode, 0, raw, 9, 16);
        } else {
            raw = new byte[9];
            System.arraycopy(sessionSeq, 0, raw, 1, 4);
            System.arraycopy(sessionID, 0, raw, 5, 4);
        }

        return raw;
    }

    /**
     * MD5 is taken over the padded password, session ID, message bytes, sequence and the padded
     * password again. A password longer than 16 characters is cut to 16; on
     * NoSuchAlgorithmException authCode keeps its previous value.
     */
    public void calcAuthCode(IIPMIMessage ipmiMsg, String password) {
        // password padded with zeros to 16 bytes
        byte[] password2 = new byte[16];
        int passwordSize = password.length() >= 16 ? 16 : password.length();

        System.arraycopy(password.getBytes(), 0, password2, 0, passwordSize);

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(password2);
            digest.update(sessionID);
            digest.update(ipmiMsg.raw());
            digest.update(sessionSeq);
            digest.update(password2);

            System.arraycopy(digest.digest(), 0, authCode, 0, 16);


        } catch (NoSuchAlgorithmException e) {
        }

    }

    synchronized public void IncreaseSessionSeq() {

        // Adds one to the little-endian value; 0xFFFFFFFF wraps to 0.
        int seq = this.ByteToInt(sessionSeq, 0, 4) + 1;
        this
                .IntToByte(sessionSeq, 0, seq);

        seq = this.ByteToInt(inboundSessionSeq, 0, inboundSessionSeq.length) + 1;
        this.IntToByte(inboundSessionSeq, 0, seq);
    }

    synchronized public void DeincreaseSessionSeq() {
        int seq = this.ByteToInt(sessionSeq, 0, 4) - 1;
        this
                .IntToByte(sessionSeq, 0, seq);

        seq = this.ByteToInt(inboundSessionSeq, 0, inboundSessionSeq.length) - 1;
        this.IntToByte(inboundSessionSeq, 0, seq);
    }

    /**
     * Reads len bytes little-endian, walking from the highest index down: {0x01,0x02,0x00,0x00}
     * gives 0x0201 = 513.
     */
    private int ByteToInt(byte[] b, int index, int len) {
        int value = 0;
        for (int i = index + len - 1; i >= index; i--) {

            int shift = 8;
            value <<= shift;

            int v = b[i] & 0xff;
            value |= v;
        }

        return value;
    }

    /**
     * Writes the low byte first, the reverse of ByteToInt.
     */
    private void IntToByte(byte[] b, int index, int value) {

        b[index + 0] = (byte) (value);
        b[index + 1] = (byte) (value >> 8);
        b[index + 2] = (byte) (value >> 16);
        b[index + 3] = (byte) (value >> 24);

    }

    /**
     * These getters return the live arrays, so writing into them changes what raw and calcAuthCode
     * use.
     */
    public byte[] getSessionID() {
        return sessionID;
    }

    public byte[] getSessionSeq() {
        return sessionSeq;
    }

    public byte[] getAuthCode() {
        return authCode;
    }

    /**
     * Stores the reference itself; raw copies 16 bytes from it, so it must hold at least 16.
     */
    public void setAuthCode(byte[] authCode) {
        this.authCode = authCode;
    }

    public void setAuthType(byte authType) {
        this.authType = authType;
    }


}
