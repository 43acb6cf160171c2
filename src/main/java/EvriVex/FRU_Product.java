/*
 * Serializes a product record in the IPMI FRU product info area layout: a three-byte header, five
 * fields each preceded by a byte of 0xc0 plus its length, the fixed assetTag bytes, an end marker,
 * zero padding and a checksum. The five byte arrays must be assigned before toRaw is called. The
 * length fields and checkSum are recomputed on every call, so values assigned to them beforehand
 * are ignored.
 */
package EvriVex;

class FRU_Product
{
	byte formatVesion = 1;
	byte length;
	byte languageCode = 0;
	byte productManufacturerNameLength;
	byte[] productManufacturerName;
	byte productNameLength;
	byte[] productName;
	byte productPartModelNumberLength;
	byte[] productPartModelNumber;
	byte productVersionLength;
	byte[] productVersion;
	byte productSerialNumberLength;
	byte[] productSerialNumber;
	/**
	 * Each byte is 0xc0 + 0, the form this code gives a zero-length field. They are copied in as
	 * they are, with no length prefix of their own.
	 */
	byte[] assetTag = new byte[]{(byte)0xc0, (byte)0xc0};
	byte endOfInfoField = (byte)0xc1;
	byte checkSum;
	
	public byte[] toRaw()
	{
		int i;
		int r, pos;
		byte[] ret;
		
		checkSum = 0;
		// size of the zero-pad field
		// 10 single-byte fields plus the variable-length data
		r = 10 + productManufacturerName.length + productName.length + productPartModelNumber.length + productVersion.length + productSerialNumber.length + assetTag.length;
		// The 10 fixed bytes are the header, the five length prefixes, the end marker and the
		// checksum. For example, fields of 5, 6, 4, 3 and 8 bytes, plus 2 asset bytes and 10, give
		// 38, so r = 2 and the record is 40 bytes; an exact multiple of 8 gives r = 8.
		r = 8 - r % 8;
		
		ret = new byte[10 + productManufacturerName.length + productName.length + productPartModelNumber.length + productVersion.length + productSerialNumber.length + assetTag.length + r];
		pos = 0;
		
		ret[pos++] = formatVesion;
		// Length in 8-byte units, which is 5 in the example above.
		ret[pos++] = (byte)(ret.length / 8);
		ret[pos++] = languageCode;

		productManufacturerNameLength = (byte)(0xc0 + productManufacturerName.length);
		ret[pos++] = productManufacturerNameLength;
		System.arraycopy(productManufacturerName, 0, ret, pos, productManufacturerName.length);
		pos += productManufacturerName.length;
		
		productNameLength = (byte)(0xc0 + productName.length);
		ret[pos++] = productNameLength;
		System.arraycopy(productName, 0, ret, pos, productName.length);
		pos += productName.length;
		
		productPartModelNumberLength = (byte)(0xc0 + productPartModelNumber.length);
		ret[pos++] = productPartModelNumberLength;
		System.arraycopy(productPartModelNumber, 0, ret, pos, productPartModelNumber.length);
		pos += productPartModelNumber.length;
		
		productVersionLength = (byte)(0xc0 + productVersion.length);
		ret[pos++] = productVersionLength;
		System.arraycopy(productVersion, 0, ret, pos, productVersion.length);
		pos += productVersion.length;
		
		productSerialNumberLength = (byte)(0xc0 + productSerialNumber.length);
		ret[pos++] = productSerialNumberLength;
		System.arraycopy(productSerialNumber, 0, ret, pos, productSerialNumber.length);
		pos += productSerialNumber.length;
		
		System.arraycopy(assetTag, 0, ret, pos, assetTag.length);
		pos += assetTag.length;

		ret[pos++] = endOfInfoField;

		for(i = 0; i < r; i++)
			ret[pos++] = 0;
		
		// Summing every byte but the last in wrapping byte arithmetic and negating the result
		// leaves the record summing to zero modulo 256.
		for(i = 0; i < ret.length - 1; i++)
			checkSum += ret[i];
		
		checkSum = (byte)(0 - checkSum);
		ret[pos] = checkSum;
		
		return ret;
	}
}
