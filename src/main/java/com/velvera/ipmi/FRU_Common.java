/*
 * Holds the eight-byte common header: format version, five area offsets in 8-byte units, a pad
 * byte and a checksum. FRUInfo.fromRaw treats an offset of 0 as an absent area. The fields are
 * package-private and set directly by that parser. toRaw writes them in order with a checksum that
 * makes all eight bytes sum to zero modulo 256.
 */
package com.velvera.ipmi;

public class FRU_Common 
{
    byte formatVersion = 0x01;
    byte internalUseArea = 0x00;
    byte chassisInfoArea = 0x00;
    byte boardInfoArea = 0x00;
    byte productInfoArea = 0x00;
    byte multiRecordArea = 0x00;
    byte pad = 0x00;
    byte checkSum;
    
    public FRU_Common() { }
    
    public byte[] toRaw()
    {
        checkSum = 0;
        
        byte[] ret = new byte[8];
        ret[0] = formatVersion;
        ret[1] = internalUseArea;
        ret[2] = chassisInfoArea;
        ret[3] = boardInfoArea;
        ret[4] = productInfoArea;
        ret[5] = multiRecordArea;
        ret[6] = pad;
        
        // The bytes are summed as ints, and the negation is cast to byte. A sum of 0x103 gives
        // 0xFD, and 0x103 + 0xFD = 0x200, which is zero modulo 256.
        checkSum = (byte) -(ret[0] + ret[1] + ret[2] + ret[3] + ret[4] + ret[5] + ret[6]);
        ret[7] = checkSum;
        
        return ret;
    }
}
