package com.velvera.ipmi;

/**
 * Four-byte entry. Byte 0 is the entry number. Byte 1 holds the policy number (high nibble), the
 * enable bit 0x08 and the policy (low 3 bits). Byte 2 holds the channel (high nibble) and the
 * destination (low nibble). Byte 3 is the alert string key.
 */
public class AlertPolicyTable {
    private byte entryNumber;
    private byte policyNumber;
    private byte policy;
    private byte channel;
    private byte destination;
    private byte alertStringKey;
    private boolean isEnable;

    /**
     * Fields are ORed in without masking, so each must already fit its bits. Policy number 2,
     * enabled, policy 1 gives byte 1 = 0x29.
     */
    public byte[] toRaw() {
        byte[] raw = new byte[4];
        raw[0] = entryNumber;
        byte b = (byte) (policyNumber << 4);
        b = isEnable ? (byte)(b | (byte)0x08) : b;
        b = (byte) (b | policy);
        raw[1] = b;
        b = (byte) (channel << 4);
        b = (byte) (b | destination);
        raw[2] = b;
        raw[3] = alertStringKey;
        
        return raw;
    }
    /**
     * Returns false and leaves all fields unchanged unless given exactly 4 bytes.
     */
    public boolean fromRaw(byte[] raw) {
        if (raw.length != 4) {
            return false;
        }
        entryNumber = raw[0];
        // Masking with 0xFF first keeps sign bits out of the shift, so the result stays 0 to 15.
        policyNumber = (byte)((0xFF & raw[1]) >> 4);
        policy = (byte)( (raw[1]) & (byte) 0x07);
        isEnable = (raw[1] & (byte)0x08) > 0 ? true : false;
        channel = (byte) ((0xFF & raw[2]) >> 4);
        destination = (byte) ((raw[2]) & (byte) 0x0F);
        alertStringKey = raw[3];
        System.out.println("Araw = " + ByteUtility.bytesToHex(raw));
        return true;
    }
    /**
     * @param policyNumber the policyNumber to set
     */
    public void setPolicyNumber(byte policyNumber) {
        this.policyNumber = policyNumber;
    }
    /**
     * @param policy the policy to set
     */
    public void setPolicy(byte policy) {
        this.policy = policy;
    }
    /**
     * @param channel the channel to set
     */
    public void setChannel(byte channel) {
        this.channel = channel;
    }
    /**
     * @param destination the destination to set
     */
    public void setDestination(byte destination) {
        this.destination = destination;
    }
    /**
     * @param alertStringKey the alertStringKey to set
     */
    public void setAlertStringKey(byte alertStringKey) {
        this.alertStringKey = alertStringKey;
    }
    
    /**
     * @param entryNumber the entryNumber to set
     */
    public void setEntryNumber(byte entryNumber) {
        this.entryNumber = entryNumber;
    }
    /**
     * @param isEnable the isEnable to set
     */
    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
    /**
     * @return the policy
     */
    public byte getPolicy() {
        return policy;
    }
    /**
     * @return the destination
     */
    public byte getDestination() {
        return destination;
    }
    /**
     * @return the alertStringKey
     */
    public byte getAlertStringKey() {
        return alertStringKey;
    }
    /**
     * @return the entryNumber
     */
    public byte getEntryNumber() {
        return entryNumber;
    }
    /**
     * @return the channel
     */
    public byte getChannel() {
        return channel;
    }
    /**
     * @return the policyNumber
     */
    public byte getPolicyNumber() {
        return policyNumber;
    }
    /**
     * @return the isEnable
     */
    public boolean isIsEnable() {
        return isEnable;
    }
}
