/*
 * Builds the 4-byte RMCP header that starts every packet; classOfMesg selects IPMI or ASF.
 */
package com.velvera.ipmi;

public class RMCPHeader {

    final static public byte IPMI_Message = 0x07;
    final static public byte ASF_Message = 0x06;

    byte version = 0x06; // offset_0
    byte reserved = 0x00; // offset_1
    byte RMCPSeqNum = (byte) 0xff; // offset_2
    byte classOfMesg = IPMI_Message; // offset_3

    public byte[] raw() {
        byte[] result = new byte[4];
        result[0] = version;
        result[1] = reserved;
        result[2] = RMCPSeqNum;
        result[3] = classOfMesg;

        return result;
    }

    /**
     * Matches the length of the array built by raw().
     */
    public byte size() {
        return 4;
    }


}
