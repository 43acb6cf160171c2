/*
 * Parses a raw FRU image into a FRU object and renders it as text. fromRaw reads the six offset
 * bytes at the start of src, which count in 8-byte units, and passes each nonzero offset to its
 * area parser in the order internal use, chassis, board, product, multi-record. Each parser starts
 * at offset times 8, walks forward through the same src array and guards its reads with
 * checkRange. fromRaw turns the IllegalArgumentException from checkRange into a null result.
 * toReadableString reads the filled fru fields back line by line and decodes the board date
 * through getMfgDateTime.
 */
package com.velvera.ipmi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FRUInfo 
{
    /**
     * Holds the parsed result. fromRaw fills its common header, exist flags and area objects, and
     * toReadableString reads them back.
     */
    public FRU fru;
    
    public FRUInfo()
    { 
        fru = new FRU(); 
    }
    
    /**
     * Returns null when src is shorter than six bytes, when the format version byte is not 0x01,
     * or when an area parser runs past the end of src. Otherwise it returns the filled object. The
     * offsets are copied into the common header before the version check.
     */
    public static FRUInfo fromRaw(byte[] src)
    {
        FRUInfo frui = new FRUInfo();
        
        if(src.length < 6)
        {
            return null;
        }
        
        // Header bytes are signed, so each offset is masked with 0xff below. That way 0x90 becomes
        // 144, which is byte 1152, rather than a negative index.
        byte formatVersion = src[0];
        byte internalUseArea = src[1];
        byte chassisInfoArea = src[2];
        byte boardInfoArea = src[3];
        byte productInfoArea = src[4];
        byte multiRecordArea = src[5];
        
        frui.fru.common.formatVersion = src[0];
        frui.fru.common.internalUseArea = src[1];
        frui.fru.common.chassisInfoArea = src[2];
        frui.fru.common.boardInfoArea = src[3];
        frui.fru.common.productInfoArea = src[4];
        frui.fru.common.multiRecordArea = src[5];
        
        if(formatVersion != 0x01)
        {
            return null;
        }   
        
        // Only IllegalArgumentException is caught. Each parser calls checkRange before its reads,
        // so a truncated image ends here with null.
        try
        {
            if(internalUseArea != 0)
            {
                frui.fru.isInternalExist = true;
                parseFRUInternalUse(frui, internalUseArea & 0xff, src);
            }
            
            if(chassisInfoArea != 0)
            {
                frui.fru.isChassisExist = true;
                parseFRUChassisInfo(frui, chassisInfoArea & 0xff, src);
            }
            
            if(boardInfoArea != 0)
            {
                frui.fru.isBoardExist = true;
                parseFRUBoardInfo(frui, boardInfoArea & 0xff, src);
            }
            
            if(productInfoArea != 0)
            {
                frui.fru.isProductExist = true;
                parseFRUProductInfo(frui, productInfoArea & 0xff, src);
            }
            
            if(multiRecordArea != 0)
            {
                frui.fru.isMultiRecordExist = true;
                parseMultiRecordInfo(frui, multiRecordArea & 0xff, src);
            }
        }
        catch(IllegalArgumentException e)
        {
            return null;
        }
        
        return frui;    
    }
    
    /**
     * Throws when len bytes starting at pos do not fit in src. Comparing pos with src.length - len
     * avoids overflowing pos + len. For a 16-byte src, pos 12 with len 4 passes (12 > 12 is false)
     * while len 5 fails (12 > 11).
     */
    private static void checkRange(byte[] src, int pos, int len)
    {
        if(pos < 0 || len < 0 || pos > src.length - len)
            throw new IllegalArgumentException("FRU data truncated at offset " + pos);
    }
    
    /**
     * Reads the internal use area as exactly fixedInternalAreaSize bytes, whatever offset the next
     * area has. The first byte is the format version and the rest becomes useData.
     */
    private static void parseFRUInternalUse(FRUInfo frui, int idx, byte[] src)
    {
        int fInternal = idx * 8;
        checkRange(src, fInternal, FRU_Internal.fixedInternalAreaSize);
        
        int len = FRU_Internal.fixedInternalAreaSize;        
        frui.fru.internal.formatVersion = src[fInternal++];
        byte[] b = new byte[len - 1];
        System.arraycopy(src, fInternal, b, 0, b.length);
        frui.fru.internal.useData = b;
    }
    
    /**
     * Reads four header bytes: version, length in 8-byte units, chassis type and the part number
     * type/length byte. Then it reads the part and serial number fields and the custom bytes up to
     * the 0xC1 marker.
     */
    private static void parseFRUChassisInfo(FRUInfo frui, int idx, byte[] src)
    {
        int fChassis = idx * 8;
        checkRange(src, fChassis, 4);
        
        frui.fru.chassis.formatVersion = src[fChassis++];
        frui.fru.chassis.length = src[fChassis++];
        frui.fru.chassis.chassisType = src[fChassis++];
        frui.fru.chassis.partNumberLength = src[fChassis++];
        
        // part number
        byte[] b = new byte[frui.fru.chassis.partNumberLength & 0x3f];
        // The +1 also covers the serial number type/length byte that is read right after the part
        // number. The low six bits of a type/length byte give the field size, so 0xC8 yields an
        // 8-byte field.
        checkRange(src, fChassis, b.length + 1);
        System.arraycopy(src, fChassis, b, 0, b.length);
        String s = new String(b);
        frui.fru.chassis.partNumber = b;
        fChassis += b.length;
        
        frui.fru.chassis.serialNumberLength = src[fChassis++];
        
        // serial number
        b = new byte[frui.fru.chassis.serialNumberLength & 0x3f];
        checkRange(src, fChassis, b.length);
        System.arraycopy(src, fChassis, b, 0, b.length);
        s = new String(b);
        frui.fru.chassis.serialNumber = b;
        fChassis += b.length;
        
        // custom chassis info, up to the end-of-fields marker (C1h)
        int len = 0;
        int end = fChassis;
        checkRange(src, end, 1);
        // The byte is widened to int with sign extension, so 0xC1 compares equal to 0xffffffc1.
        // Every step is range checked, so an area with no marker throws, and fromRaw returns null.
        while(src[end] != 0xffffffc1)
        {
        	end++;
        	len++;
        	checkRange(src, end, 1);
        }
        
        // Bytes between the last fixed field and the marker are kept raw as custom info. When
        // there are none, the field keeps whatever it already held.
        if( len > 0 ) {	
        	b = new byte[len];	
        	System.arraycopy(src, fChassis, b, 0, b.length);
        	frui.fru.chassis.customChassisInfo = b;
        	fChassis += b.length;
        }
    }
    
    /**
     * The board area holds version, length, language and three manufacture date bytes. Then come
     * five type/length fields (manufacturer, product name, serial, part number, FRU file ID) and
     * the custom bytes before 0xC1.
     */
    private static void parseFRUBoardInfo(FRUInfo frui, int idx, byte[] src)
    {
        int fBoard = idx * 8;
        checkRange(src, fBoard, 6);
        
        int lang = src[fBoard+2];
        String n = "" + src[fBoard+3] + "" + src[fBoard+4] + "" + src[fBoard+5];
        
        frui.fru.board.formatVersion = src[fBoard];
        frui.fru.board.length = src[fBoard+1];
        frui.fru.board.languageCode = src[fBoard+2];
        // The date bytes are kept in stored order, least significant first, which is the order
        // getMfgDateTime decodes.
        frui.fru.board.mfgDateTime[0] = src[fBoard+3];
        frui.fru.board.mfgDateTime[1] = src[fBoard+4];
        frui.fru.board.mfgDateTime[2] = src[fBoard+5];
        
        fBoard += 6;
        
        // board manufacturer
        checkRange(src, fBoard, 1);
        // Each field repeats one step: check and read the type/length byte, check the bytes after
        // it, copy them and advance by size + 1. For 0xC5 the mask gives 5, bytes fBoard+1 through
        // fBoard+5 are copied, and fBoard moves on by 6.
        byte[] b = new byte[(int) (src[fBoard]) & 0x3f];
        checkRange(src, fBoard + 1, b.length);
        System.arraycopy(src, fBoard + 1, b, 0, b.length);
        String s = new String(b);
        frui.fru.board.boardManufacturer = b;
        fBoard += b.length + 1;
        
        // board name
        checkRange(src, fBoard, 1);
        b = new byte[(int) (src[fBoard]) & 0x3f];
        checkRange(src, fBoard + 1, b.length);
        System.arraycopy(src, fBoard + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.board.boardProductName = b;
        fBoard += b.length + 1;
        
        // board serial number
        checkRange(src, fBoard, 1);
        b = new byte[(int) (src[fBoard]) & 0x3f];
        checkRange(src, fBoard + 1, b.length);
        System.arraycopy(src, fBoard + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.board.boardSerialNumber = b;
        fBoard += b.length + 1;
        
        // part number
        checkRange(src, fBoard, 1);
        b = new byte[(int) (src[fBoard]) & 0x3f];
        checkRange(src, fBoard + 1, b.length);
        System.arraycopy(src, fBoard + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.board.boardPartNumber = b;
        fBoard += b.length + 1;

        // board fruID
        checkRange(src, fBoard, 1);
        b = new byte[(int) (src[fBoard]) & 0x3f];
        checkRange(src, fBoard + 1, b.length);
        System.arraycopy(src, fBoard + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.board.boardFruFileID = b;
        fBoard += b.length + 1;
        
        // custom board info, up to the end-of-fields marker (C1h)
        int len = 0;
        int end = fBoard;
        checkRange(src, end, 1);
        // Uses the same marker scan as the chassis area, with the same null result in fromRaw when
        // no 0xC1 follows.
        while(src[end] != 0xffffffc1)
        {
        	end++;
        	len++;
        	checkRange(src, end, 1);
        }
        
        if( len > 0 ) {	
        	b = new byte[len];	
        	System.arraycopy(src, fBoard, b, 0, b.length);
        	frui.fru.board.customBoardInfo = b;
        	fBoard += b.length;
        }
    }
    
    /**
     * The product area has three header bytes (version, length, language), then seven type/length
     * fields from manufacturer name through FRU file ID, then custom bytes before 0xC1. The fields
     * are read with the same check-copy-advance step as the board fields.
     */
    private static void parseFRUProductInfo(FRUInfo frui, int idx, byte[] src)
    {
        int fProduct = idx * 8;
        checkRange(src, fProduct, 3);
        
        int lang = src[fProduct+2];
        
        frui.fru.product.formatVersion = src[fProduct];
        frui.fru.product.length = src[fProduct+1];
        frui.fru.product.languageCode = src[fProduct+2];
        
        fProduct += 3;
        
        // product manufacturer name
        checkRange(src, fProduct, 1);
        byte[] b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        String s = new String(b);
        frui.fru.product.productManufacturerName = b;
        fProduct += b.length + 1;
        
        // product name
        checkRange(src, fProduct, 1);
        b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.product.productName = b;
        fProduct += b.length + 1;
        
        // product partModel number
        checkRange(src, fProduct, 1);
        b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.product.productPartModelNumber = b;
        fProduct += b.length + 1;
        
        // product version
        checkRange(src, fProduct, 1);
        b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.product.productVersion = b;
        fProduct += b.length + 1;
        
        // product serial number
        checkRange(src, fProduct, 1);
        b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.product.productSerialNumber = b;
        fProduct += b.length + 1;
        
        // asset tag
        checkRange(src, fProduct, 1);
        b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.product.assetTag = b;
        fProduct += b.length + 1;
        
        // FRU fileID
        checkRange(src, fProduct, 1);
        b = new byte[(int) (src[fProduct]) & 0x3f];
        checkRange(src, fProduct + 1, b.length);
        System.arraycopy(src, fProduct + 1, b, 0, b.length);
        s = new String(b);
        frui.fru.product.fruFileID = b;
        fProduct += b.length + 1;
        
        // custom product info, up to the end-of-fields marker (C1h)
        int len = 0;
        int end = fProduct;
        checkRange(src, end, 1);
        while(src[end] != 0xffffffc1)
        {
        	end++;
        	len++;
        	checkRange(src, end, 1);
        }
        
        if( len > 0 ) {	
        	b = new byte[len];	
        	System.arraycopy(src, fProduct, b, 0, b.length);
        	frui.fru.product.customProductInfo = b;
        	fProduct += b.length;
        }
    }
    
    /**
     * Reads multi-record entries back to back from idx * 8. Each entry is a five-byte header
     * (type, flag, length, record checksum, header checksum) followed by its data bytes. Checksums
     * are stored as read, and records are appended in input order.
     */
    private static void parseMultiRecordInfo(FRUInfo frui, int idx, byte[] src)
    {
        int fMultiRecord = idx * 8;        
        boolean isBreak = true;
        
        do
        {            
            FRU_MultiRecordData mrd = new FRU_MultiRecordData();
            // A list that never sets the last-record flag keeps looping until checkRange throws at
            // the end of src.
            checkRange(src, fMultiRecord, 5);
            mrd.recordTypeID = src[fMultiRecord++];
            mrd.flag = src[fMultiRecord++];
            mrd.recordLength = src[fMultiRecord++];
            mrd.recordChecksum = src[fMultiRecord++];
            mrd.headerChecksum = src[fMultiRecord++];
            
            // Masking keeps lengths of 0x80 and above positive, so the size runs from 0 to 255;
            // for example, 0xA0 gives a 160-byte data block.
            mrd.data = new byte[mrd.recordLength & 0xff];
            checkRange(src, fMultiRecord, mrd.data.length);
            System.arraycopy(src, fMultiRecord, mrd.data, 0, mrd.data.length);
            fMultiRecord += mrd.data.length;
                        
            // bit 7 of the flag marks the last record
            isBreak = !((byte) (mrd.flag & 0x80) == (byte) 0x80);
            frui.fru.multiRecord.multiRecordData.add(mrd);
            
        }while(isBreak);
    }
    
    @Override
    public String toString()
    {        
        return toReadableString();
    }
    
    /**
     * The internal use, chassis and multi-record sections depend on their exist flags, while board
     * and product lines are appended without checking theirs. Byte arrays become text through the
     * platform default charset, and custom info is shown in hex only when it is non-empty.
     */
    public String toReadableString() 
    {        
        StringBuffer sb = new StringBuffer();
        
        if(fru.isInternalExist)
        {
            // free form internal use area
            sb.append("Internal Use Area         = " + ByteUtility.bytesToHex(fru.internal.useData) + "\n");
        }
        
        if(fru.isChassisExist)
        {
            // chassis type
            sb.append("Chassis Type (CT)              = " + fru.chassis.getChassisTypeDesc() + " (" + ByteUtility.byteToHex(fru.chassis.chassisType) + "h)\n");
            
            // chassis part number
            sb.append("Chassis Part Number (CP)       = " + new String(fru.chassis.partNumber) + "\n");
            
            // chassis serial number
            sb.append("Chassis Serial Number (CS)     = " + new String(fru.chassis.serialNumber) + "\n");
            
            // custom chassis info
            if(fru.chassis.customChassisInfo != null && fru.chassis.customChassisInfo.length != 0)
           	 sb.append("Chassis custom Info            = " + ByteUtility.bytesToHex(fru.chassis.customChassisInfo) + "\n");            
        }
        
        // mfg date time
        sb.append("Board mfg. Date/Time (BDT)     = " + new String(getMfgDateTime(fru.board.mfgDateTime)) + "\n");

        // board mfg name
        sb.append("Board Manufacturer Name (BM)   = " + new String(fru.board.boardManufacturer) + "\n");

        // board product name
        sb.append("Board Product Name (BPN)       = " + new String(fru.board.boardProductName) + "\n");
        
        // board serial number
        sb.append("Board Serial Number (BS)       = " + new String(fru.board.boardSerialNumber) + "\n");
        
        // board part number
        sb.append("Board Part Number (BP)         = " + new String(fru.board.boardPartNumber) + "\n");        
        
        // board fruID
        sb.append("Board FRU File ID              = " + new String(fru.board.boardFruFileID) + "\n");        
        
        // custom board info
        if(fru.board.customBoardInfo != null && fru.board.customBoardInfo.length != 0)
        	sb.append("Board custom Info              = " + ByteUtility.bytesToHex(fru.board.customBoardInfo) + "\n");        
        
        // product manufacturer name
        sb.append("Product Manufacturer Name (PM) = " + new String(fru.product.productManufacturerName) + "\n");
        
        // product name
        sb.append("Product Name (PN)              = " + new String(fru.product.productName) + "\n");
        
        // product partModel number
        sb.append("Product PartModel Number (PPM) = " + new String(fru.product.productPartModelNumber) + "\n");
        
        // product version
        sb.append("Product Version (PV)           = " + new String(fru.product.productVersion) + "\n");
        
        // product serial number
        sb.append("Product Serial Number (PS)     = " + new String(fru.product.productSerialNumber) + "\n");
        
        // asset tag
        sb.append("Product Asset Tag (PAT)        = " + new String(fru.product.assetTag) + "\n");
        
        // FRU fileID
        sb.append("Product FRU File ID            = " + new String(fru.product.fruFileID) + "\n");
        
        // custom product info
        if(fru.product.customProductInfo != null && fru.product.customProductInfo.length != 0)
        	sb.append("Product custom Info            = " + ByteUtility.bytesToHex(fru.product.customProductInfo) + "\n");        
        
        if(fru.isMultiRecordExist)
        {
            sb.append(fru.multiRecord.toString());
        }
        return sb.toString();
    }
    
    /**
     * Reads the three little-endian bytes as minutes after 1996-01-01 00:00 in the default time
     * zone, formats that moment and appends the raw bytes in hex. For bytes 00 01 00, dateVal is 1
     * << 8 = 256 minutes, which gives 1996/01/01 04:16:00.
     */
    private String getMfgDateTime(byte[] mfgDateTime)
    {
        // MfgDateTime field contains the number of minutes since 0:00 1/1/1996
        // The following block of code converts those minutes to a regular calendar date and time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.set(1996, 0, 1, 0, 0, 0); // the base of calculation
        // Byte 2 is the most significant. Masking each byte with 0xff stops sign extension, so the
        // largest value is 16,777,215 minutes.
        long dateVal = ((long) (mfgDateTime[2] & 0xff) << 16) + ((long) (mfgDateTime[1] & 0xff) << 8) + (mfgDateTime[0] & 0xff);
        // dateVal is a long, so multiplying by 60,000 cannot overflow for any 24-bit minute count.
        dateVal *= 60 * 1000; // convert minutes to milliseconds
        cal.setTimeInMillis(cal.getTimeInMillis() + dateVal);
        
        return sdf.format(cal.getTime()) + 
        	" (" + ByteUtility.byteToHex(mfgDateTime[0]) + " " + ByteUtility.byteToHex(mfgDateTime[1]) + " " + ByteUtility.byteToHex(mfgDateTime[2]) + ")";
    }
}
