/*
 * Holds one multi-record entry: a five-byte header (type ID, flag, length, record and header
 * checksums) and its data. toRaw writes the header then the data, and getRawSize gives the
 * matching size. isLastRecord tests flag bit 7, the same test the parser uses to stop reading
 * records.
 */
package com.velvera.ipmi;

public class FRU_MultiRecordData 
{
    public byte recordTypeID;
    public byte flag;
    public byte recordLength;
    public byte recordChecksum;
    public byte headerChecksum;
    /**
     * Has no default value, so getRawSize and toRaw need it set first. recordLength is written as
     * stored, not derived from this array's size.
     */
    public byte[] data;
    
    public byte[] raw;
    
    public FRU_MultiRecordData()
    {
        
    }
    
    public int getRawSize()
    {
        return 5 + data.length;
    }
    
    public byte[] toRaw()
    {
        byte[] ret = new byte[5 + data.length];
        
        int pos = 0;
        ret[pos++] = recordTypeID;
        ret[pos++] = flag;
        ret[pos++] = recordLength;
        ret[pos++] = recordChecksum;
        ret[pos++] = headerChecksum;
        
        System.arraycopy(data, 0, ret, pos, data.length);
        
        return ret;
    }
    
    /**
     * True when bit 7 of flag is set; for example, 0x82 returns true and 0x02 returns false.
     */
    public boolean isLastRecord()
    {
        if( (byte) (flag & 0x80 ) == (byte) 0x80 )
            return true;
        else 
            return false;
    }
        
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("MultiRecord Type ID       = " + ByteUtility.byteToHex(recordTypeID) + "\n");
        sb.append("Flag                      = " + ByteUtility.byteToHex(flag) + "\n");
        sb.append("Record Length             = " + ByteUtility.byteToHex(recordLength) + "\n");
        sb.append("Record Checksum           = " + ByteUtility.byteToHex(recordChecksum) + "\n");
        sb.append("Header Checksum           = " + ByteUtility.byteToHex(headerChecksum) + "\n");
        sb.append("Data                      = " + ByteUtility.bytesToHex(data) + "\n");
        
        return sb.toString();
    }
}
