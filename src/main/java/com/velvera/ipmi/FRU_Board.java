/*
 * Holds board info area fields and serializes them with toRaw into the padded, checksummed bytes
 * that FRUInfo's board parser reads. Callers fill the public byte arrays. toRaw derives the
 * type/length bytes, the area length and the checksum itself, overwriting any values left in those
 * fields.
 */
package com.velvera.ipmi;

public class FRU_Board 
{
    public byte formatVersion = 0x01;
    public byte length;
    public byte languageCode = 0x00;
    public byte[] mfgDateTime = new byte[3];
    public byte boardManufacturerLength;
    public byte[] boardManufacturer = new byte[0];
    public byte boardProductNameLength;
    public byte[] boardProductName  = new byte[0];
    public byte boardSerialNumberLength;
    public byte[] boardSerialNumber = new byte[0];
    public byte boardPartNumberLength;
    public byte[] boardPartNumber = new byte[0];
    public byte boardFruFileIDLength;
    public byte[] boardFruFileID = new byte[0];
    public byte[] customBoardInfo = new byte[0];
    /**
     * Casting the int 0xffffffc1 to byte keeps its low eight bits, 0xC1, which is the
     * end-of-fields marker the parser scans for.
     */
    public byte endOfInfoField = (byte) 0xffffffc1;
    public byte checkSum;
    
    public FRU_Board() {}
    
    /**
     * Each string field must be at most 63 bytes, because its size is added to 0xc0 and read back
     * through the low six bits.
     */
    public byte[] toRaw()
    {
        checkSum = 0;
        
        int len = 11 +
                mfgDateTime.length +
                boardManufacturer.length +
                boardProductName.length +
                boardSerialNumber.length +
                boardPartNumber.length +
                boardFruFileID.length +
                customBoardInfo.length;
        
        // Set the board record length so that it is an even multiple of 8 bytes
        int pad = 8 - (len % 8);
        // Rounds the area up to a multiple of 8, using 0 rather than 8 when it already fits. With
        // all fields empty, len is 11 + 3 = 14, pad is 2, and the area is 16 bytes with a length
        // byte of 2.
        if(pad == 8) pad = 0;
        
        byte[] ret = new byte[len + pad];
        
        int pos = 0;
        ret[pos++] = formatVersion;
        ret[pos++] = (byte) (ret.length / 8); // board info area length in multiples of 8 bytes
        ret[pos++] = languageCode;
        
        System.arraycopy(mfgDateTime, 0, ret, pos, mfgDateTime.length);
        pos += mfgDateTime.length;
        
        // 0xc0 sets the two type bits above the six-bit size, so a 6-byte manufacturer name gets
        // the type/length byte 0xC6.
        boardManufacturerLength = (byte) (0xc0 + boardManufacturer.length);            
        ret[pos++] = boardManufacturerLength;
        System.arraycopy(boardManufacturer, 0, ret, pos, boardManufacturer.length);
        pos += boardManufacturer.length;
        
        boardProductNameLength = (byte) (0xc0 + boardProductName.length);      
        ret[pos++] = boardProductNameLength;
        System.arraycopy(boardProductName, 0, ret, pos, boardProductName.length);
        pos += boardProductName.length;
        
        boardSerialNumberLength = (byte) (0xc0 + boardSerialNumber.length);      
        ret[pos++] = boardSerialNumberLength;
        System.arraycopy(boardSerialNumber, 0, ret, pos, boardSerialNumber.length);
        pos += boardSerialNumber.length;
        
        boardPartNumberLength = (byte) (0xc0 + boardPartNumber.length);      
        ret[pos++] = boardPartNumberLength;
        System.arraycopy(boardPartNumber, 0, ret, pos, boardPartNumber.length);
        pos += boardPartNumber.length;
        
        boardFruFileIDLength = (byte) (0xc0 + boardFruFileID.length);  
        ret[pos++] = boardFruFileIDLength;
        System.arraycopy(boardFruFileID, 0, ret, pos, boardFruFileID.length);
        pos += boardFruFileID.length;
        
        System.arraycopy(customBoardInfo, 0, ret, pos, customBoardInfo.length);
        pos += customBoardInfo.length;
        
        ret[pos++] = endOfInfoField;
        
        for(int i=0; i < pad; i++){ ret[pos++] = 0x00; };
        
        // Calculate the checkSum and set the last byte of the array to it
        for(int i=0; i < (ret.length - 1); i++)
            checkSum += ret[i];
        
        // The sum covers every byte but the last, and the slot at pos is still zero when it is
        // taken. Storing the negated sum there makes all bytes add to zero modulo 256.
        checkSum = (byte) -checkSum;
        ret[pos] = checkSum;
        
        return ret;
    }
    
    /**
     * Sets custom info to nine bytes and the FRU file ID to a fixed string encoded in the platform
     * default charset. Other fields keep their values.
     */
    public void testData()
    {
                customBoardInfo = new byte[] 
                {
                                (byte) 0x01,
                                (byte) 0x02,
                                (byte) 0x03,
                                (byte) 0x04,
                                (byte) 0x05,
                                (byte) 0x06,
                                (byte) 0x07,
                                (byte) 0x08,
                                (byte) 0x09,
                };
                
                boardFruFileID = "B_FRUID123".getBytes();
    }
}
