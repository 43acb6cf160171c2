/*
 * Models the internal use area as a block of fixedInternalAreaSize bytes: a format version byte
 * followed by useData. toRaw writes both back with no padding or checksum.
 */
package com.velvera.ipmi;

public class FRU_Internal 
{     
    /**
     * FRUInfo's parser reads exactly this many bytes. Because this is a non-final static, changing
     * it alters both the parser and new instances.
     */
    public static int fixedInternalAreaSize = 8;
    
    public byte formatVersion = 0x01;
    public byte[] useData = new byte[0];
    
    public FRU_Internal()
    {
        useData = new byte[fixedInternalAreaSize - 1]; // -1 for the formatVersion byte
    }
    
    public byte[] toRaw()
    {
        byte[] ret = new byte[ 1 + useData.length];
        ret[0] = formatVersion;
        
        System.arraycopy(useData, 0, ret, 1, useData.length);
        
        return ret;
    }
    
    /**
     * Writes 0 through 6 into useData, which must still hold at least seven bytes.
     */
    public void testData()
    {
        for(byte i=0; i < fixedInternalAreaSize - 1; i++)
            useData[i] = i;
    }
}
