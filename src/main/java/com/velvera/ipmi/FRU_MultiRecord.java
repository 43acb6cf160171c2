/*
 * Keeps multi-record entries in order and serializes or prints them by concatenating each entry's
 * own output. toRaw first totals getRawSize over the list to size one array, then copies each
 * record's bytes in order. The list is raw and each loop casts it, so an element that is not a
 * FRU_MultiRecordData raises ClassCastException.
 */
package com.velvera.ipmi;

import java.util.ArrayList;

public class FRU_MultiRecord 
{  
    /**
     * FRUInfo.parseMultiRecordInfo appends entries in input order. When the list is filled that
     * way, the entry with flag bit 7 set is the final one.
     */
    public ArrayList multiRecordData = new ArrayList();
    
    public FRU_MultiRecord()
    {
    }
    
    public byte[] toRaw()
    {
        byte[] ret;
        
        int len = 0;
        for(FRU_MultiRecordData mrd: (ArrayList<FRU_MultiRecordData>) multiRecordData)
        {
            len += mrd.getRawSize();
        }
        
        ret = new byte[len];
        int pos = 0;
        for(FRU_MultiRecordData mrd: (ArrayList<FRU_MultiRecordData>) multiRecordData)
        {
            // The copy relies on getRawSize matching the length of toRaw, both being 5 +
            // data.length. Two records with 8 data bytes each produce 26 bytes.
            System.arraycopy(mrd.toRaw(), 0, ret, pos, mrd.getRawSize());
            pos += mrd.getRawSize();
        }
        
        return ret;        
    }
                
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();        
        
        for(FRU_MultiRecordData mrd: (ArrayList<FRU_MultiRecordData>) multiRecordData)
        {
            sb.append( mrd.toString() );
        }
        
        return sb.toString();
    }
    
    /**
     * Adds two records with eight data bytes each. Only the second flag, 0x82, has bit 7 set,
     * which marks that record as last. Checksum bytes are assigned directly, not computed.
     */
    public void testData()
    {
        FRU_MultiRecordData mrd;
        
        mrd = new FRU_MultiRecordData();
        mrd.recordTypeID = 0x00;
        mrd.flag = 0x02;
        mrd.recordLength = 0x08;
        mrd.recordChecksum = (byte) 0xff;
        mrd.headerChecksum = (byte) 0xfe;
        mrd.data  = new byte[] 
                {
                                (byte) 0x00,
                                (byte) 0x01,
                                (byte) 0x02,
                                (byte) 0x03,
                                (byte) 0x04,
                                (byte) 0x05,
                                (byte) 0x06,
                                (byte) 0x07,       
                };
        
        FRU_MultiRecordData mrd2 = new FRU_MultiRecordData();
        mrd2.recordTypeID = 0x01;
        mrd2.flag = (byte) 0x82;
        mrd2.recordLength = 0x08;
        mrd2.recordChecksum = (byte) 0xff;
        mrd2.headerChecksum = (byte) 0xfe;
        mrd2.data = new byte[] 
                {
                                (byte) 0x07,
                                (byte) 0x06,
                                (byte) 0x05,
                                (byte) 0x04,
                                (byte) 0x03,
                                (byte) 0x02,
                                (byte) 0x01,
                                (byte) 0x00,
                };
        
        multiRecordData.add(mrd);
        multiRecordData.add(mrd2);
    }
}
