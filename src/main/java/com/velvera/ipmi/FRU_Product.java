/*
 * Builds the binary product-info area of an IPMI FRU record from the byte arrays held in the
 * public fields. Callers fill the arrays and then call toRaw. On each call toRaw recomputes all
 * seven type/length bytes, the area length and the checksum, so none of these need to be set by
 * hand. testData fills two of the arrays with sample content.
 */
package com.velvera.ipmi;

public class FRU_Product {
	public byte formatVersion = 1;
	public byte length;
	public byte languageCode = 0x00;
	public byte productManufacturerNameLength;
	public byte[] productManufacturerName = new byte[]{};
	public byte productNameLength;
	public byte[] productName = new byte[]{};
	public byte productPartModelNumberLength;
	public byte[] productPartModelNumber = new byte[]{};
	public byte productVersionLength;
	public byte[] productVersion = new byte[]{};
	public byte productSerialNumberLength;
	public byte[] productSerialNumber = new byte[]{};
	public byte assetTagLength;
	public byte[] assetTag = new byte[]{};
	public byte fruFileIDLength;
	public byte[] fruFileID = new byte[]{};
	public byte[] customProductInfo = new byte[]{};
	public byte endOfInfoField = (byte)0xc1;
	public byte checkSum;
	
	public byte[] toRaw(){
		checkSum = 0;
		// Twelve fixed bytes are format version, area length, language code, seven type/length
		// bytes, end marker and checksum; the field contents are added to them.
		int toalSize = 12 + productManufacturerName.length + productName.length + productPartModelNumber.length + productVersion.length + productSerialNumber.length + assetTag.length + fruFileID.length + customProductInfo.length;
		// Pads up to the next multiple of eight. For example, a total of 29 gives 8 - 5 = 3
		// padding bytes and a 32-byte area, while a total of 32 gives 8, which is reset to 0
		// below.
		int toalPaddingSize = 8 - (toalSize) % 8;
		if(toalPaddingSize == 8){
			toalPaddingSize = 0;
		}
		byte[] data = new byte[toalSize + toalPaddingSize];//total size should be 8 x multiple
		
		int pos = 0;
		data[pos++] = this.formatVersion;
		// The area length is stored in units of eight bytes, so a 32-byte area writes 4.
		data[pos++] = (byte)((data.length)/8);
		data[pos++] = this.languageCode;
		
		// Each type/length byte is 0xc0 plus the field length, with the length in the low bits. An
		// empty field writes 0xc0 alone.
		productManufacturerNameLength = (byte)(0xc0 + productManufacturerName.length);
		data[pos++] = productManufacturerNameLength;
		System.arraycopy(productManufacturerName, 0, data, pos, productManufacturerName.length);pos += productManufacturerName.length;
		
		productNameLength = (byte)(0xc0 + productName.length);
		data[pos++] = productNameLength;
		System.arraycopy(productName, 0, data, pos, productName.length);pos += productName.length;
		
		productPartModelNumberLength = (byte)(0xc0 + productPartModelNumber.length);
		data[pos++] = productPartModelNumberLength;
		System.arraycopy(productPartModelNumber, 0, data, pos, productPartModelNumber.length);pos += productPartModelNumber.length;
		
		productVersionLength = (byte)(0xc0 + productVersion.length);
		data[pos++] = productVersionLength;
		System.arraycopy(productVersion, 0, data, pos, productVersion.length);pos += productVersion.length;
		
		productSerialNumberLength = (byte)(0xc0 + productSerialNumber.length);
		data[pos++] = productSerialNumberLength;
		System.arraycopy(productSerialNumber, 0, data, pos, productSerialNumber.length);pos += productSerialNumber.length;
		
		assetTagLength = (byte)(0xc0 + assetTag.length);
		data[pos++] = assetTagLength;
		System.arraycopy(assetTag, 0, data, pos, assetTag.length);pos += assetTag.length;
		
		fruFileIDLength = (byte)(0xc0 + fruFileID.length);
		data[pos++] = fruFileIDLength;
		System.arraycopy(fruFileID, 0, data, pos, fruFileID.length);pos += fruFileID.length;
		
		// Custom info is copied as-is with no type/length byte of its own, so any such framing
		// must already be inside the array.
		System.arraycopy(customProductInfo, 0, data, pos, customProductInfo.length);pos += customProductInfo.length;
		
		data[pos++] = endOfInfoField;
		
		// Padding goes between the end marker and the checksum, which leaves pos at the last index
		// for the checksum.
		for(int i=0; i<toalPaddingSize; i++){
			data[pos++] = (byte)0x00;
		}
		
		// Sums every byte except the last in byte arithmetic, which wraps modulo 256. checkSum was
		// reset to zero above, so repeated calls start fresh.
		for(int i=0; i<data.length-1; i++){//dont take checksum value in
			this.checkSum += data[i];
		}
		
		byte tmp = this.checkSum;
		// Negating makes the whole area, checksum included, sum to zero modulo 256. For example, a
		// running sum of 0x37 gives a checksum of 0xC9.
		this.checkSum = (byte) -tmp;
		data[pos++] = this.checkSum;
		
		return data;
	}
	
	public void testData(){
		this.customProductInfo = new byte[]{0x3,0x4,0x5,0x6,0x7,0x8,0x9,0xa,0xb};
		// getBytes encodes with the platform default charset.
		this.fruFileID = "P_FRUID123".getBytes();
	}
}
