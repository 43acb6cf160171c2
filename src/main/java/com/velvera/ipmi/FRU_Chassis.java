/*
 * Holds chassis info area fields, maps the chassis type byte to a description, and serializes the
 * area with toRaw. The layout matches what FRUInfo's chassis parser reads: version, length in
 * 8-byte units, type, part and serial type/length fields, custom bytes, the 0xC1 marker, zero
 * padding and a checksum. toRaw derives the type/length bytes, length and checksum, overwriting
 * those fields.
 */
package com.velvera.ipmi;

public class FRU_Chassis 
{
    public byte formatVersion = 0x01;
    public byte length;
    public byte chassisType;
    public byte partNumberLength;
    public byte[] partNumber = new byte[0];
    public byte serialNumberLength;
    public byte[] serialNumber = new byte[0];
    public byte[] customChassisInfo = new byte[0];
    public byte endOfInfoField = (byte) 0xffffffc1;
    public byte checkSum;
    
    /**
     * Indexed by the chassis type byte. It has 24 entries, so 0x17 (23) is the highest index.
     */
    public String[] chassisTypeDesc = {  "Unspecified",
                                                                            "Other",
                                                                            "Unknown",
                                                                            "Desktop",
                                                                            "Low Profile Desktop",
                                                                            "Pizza Box",
                                                                            "Mini Tower",
                                                                            "Tower",
                                                                            "Portable",
                                                                            "LapTop",
                                                                            "Notebook",
                                                                            "Hand Held",
                                                                            "Docking Station",
                                                                            "All in One",
                                                                            "Sub Notebook",
                                                                            "Space-saving",
                                                                            "Lunch Box",
                                                                            "Main Server Chassis",
                                                                            "Expansion Chassis",
                                                                            "SubChassis",
                                                                            "Bus Expansion Chassis",
                                                                            "Peripheral Chassis",
                                                                            "RAID Chassis",
                                                                            "Rack Mount Chassis"
                                                                           };
    
    public FRU_Chassis() {}
    
    /**
     * Only types 0x01 through 0x17 index the table; for example, 0x11 (17) gives "Main Server
     * Chassis". Type 0 gives "undefined", as do bytes from 0x80 up, which are negative as Java
     * bytes, so entry 0 is never returned.
     */
    public String getChassisTypeDesc()
    {
        if( chassisType >= 0x01 && chassisType <= 0x17 )
        {
            return chassisTypeDesc[chassisType];
        }    
    
        return "undefined";
    }
    
    /**
     * len counts seven fixed bytes (version, length, type, two type/length bytes, the 0xC1 marker
     * and the checksum) plus the field data. Part and serial numbers must each fit in 63 bytes for
     * the 0xc0-based size byte.
     */
    public byte[] toRaw()
    {
        checkSum = 0;
        
        int len = 7 +
                partNumber.length +
                serialNumber.length +
                customChassisInfo.length;
        
        // Set the chassis record length so that it is an even multiple of 8 bytes
        int pad = 8 - (len % 8);
        // With all fields empty, len is 7, pad is 1, and the 8-byte result is 01 01 type C0 C0 C1
        // 00 checksum, with a length byte of 1. At len 16, pad would be 8 and is reset to 0.
        if(pad == 8) pad = 0;
        
        byte[] ret = new byte[len + pad ];
        
        int pos = 0;
        ret[pos++] = formatVersion;
        ret[pos++] = (byte) (ret.length / 8); // chassis info area length in multiples of 8 bytes
        ret[pos++]  = chassisType;
        
        partNumberLength = (byte) (0xc0 + partNumber.length);
        ret[pos++] = partNumberLength;
        System.arraycopy(partNumber, 0, ret, pos, partNumber.length);
        pos += partNumber.length;  
        
        serialNumberLength = (byte) (0xc0 + serialNumber.length);
        ret[pos++] = serialNumberLength;
        System.arraycopy(serialNumber, 0, ret, pos, serialNumber.length);
        pos += serialNumber.length;
                        
        System.arraycopy(customChassisInfo, 0, ret, pos, customChassisInfo.length);
        pos += customChassisInfo.length;
        
        ret[pos++] = endOfInfoField;
        
        for(int i=0; i < pad; i++){ ret[pos++] = 0x00; };
        
        // Summing every byte before the last and negating gives a checksum that makes the whole
        // area add to zero modulo 256.
        for(int i=0; i < (ret.length - 1); i++)
            checkSum += ret[i];
        
        checkSum = (byte) -checkSum;
        ret[pos] = checkSum;
                
        return ret;
    }
    
    /**
     * Replaces custom chassis info with nine bytes and leaves the other fields as they are.
     */
    public void testData()
    {
                customChassisInfo = new byte[] 
                {
                                (byte) 0x02,
                                (byte) 0x03,
                                (byte) 0x04,
                                (byte) 0x05,
                                (byte) 0x06,
                                (byte) 0x07,
                                (byte) 0x08,
                                (byte) 0x09,
                                (byte) 0x0a,
                };	
    }
}
