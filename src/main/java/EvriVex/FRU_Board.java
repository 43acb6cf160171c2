/*
 * Serializes a board record in the IPMI FRU board info area layout: a three-byte header, the three
 * mfgDateTime bytes, four fields each preceded by a byte of 0xc0 plus its length, two fixed marker
 * bytes, zero padding and a final checksum. The four byte arrays must be assigned before toRaw is
 * called. toRaw recomputes checkSum and the four length fields on every call, so any values
 * assigned to them beforehand are ignored.
 */
package EvriVex;

class FRU_Board
{
	byte formatVesion = 1;
	byte length;
	byte languageCode = 0;
	byte[] mfgDateTime = new byte[3];
	byte boardManufacturerLength;
	byte[] boardManufacturer;
	byte boardProductNameLength;
	byte[] boardProductName;
	byte boardSerialNumberLength;
	byte[] boardSerialNumber;
	byte boardPartNumberLength;
	byte[] boardPartNumber;
	byte fruFileID = (byte)0xc0;
	byte endOfInfoField = (byte)0xc1;
	byte checkSum;
	
	public byte[] toRaw()
	{
		int i;
		int r, pos;
		byte[] ret;

		// checkSum accumulates the sum below, so it is cleared first; otherwise a second call
		// would start from the previous result.
		checkSum = 0;

		// size of the zero-pad field
		// 10 single-byte fields plus the variable-length data
		r = 10 + mfgDateTime.length + boardManufacturer.length + boardProductName.length + boardSerialNumber.length + boardPartNumber.length;
		// Pads the record to a multiple of 8 bytes. For example, 3 date bytes and four 4-byte
		// fields give 29, so r = 3 and the record is 32 bytes; a total already divisible by 8
		// gives r = 8, a whole extra block of zeros.
		r = 8 - (r % 8);

		ret = new byte[10 + mfgDateTime.length + boardManufacturer.length + boardProductName.length + boardSerialNumber.length + boardPartNumber.length + r];
		pos = 0;

		ret[pos++] = formatVesion;
		// Record length in 8-byte units, so 32 bytes gives 4.
		ret[pos++] = (byte)(ret.length / 8);
		ret[pos++] = languageCode;

		System.arraycopy(mfgDateTime, 0, ret, pos, mfgDateTime.length);
		pos += mfgDateTime.length;

		// Field lengths must stay below 64 so that they fit in the low six bits under 0xc0.
		boardManufacturerLength = (byte)(0xc0 + boardManufacturer.length);
		ret[pos++] = boardManufacturerLength;
		System.arraycopy(boardManufacturer, 0, ret, pos, boardManufacturer.length);
		pos += boardManufacturer.length;

		boardProductNameLength = (byte)(0xc0 + boardProductName.length);
		ret[pos++] = boardProductNameLength;
		System.arraycopy(boardProductName, 0, ret, pos, boardProductName.length);
		pos += boardProductName.length;

		boardSerialNumberLength = (byte)(0xc0 + boardSerialNumber.length);
		ret[pos++] = boardSerialNumberLength;
		System.arraycopy(boardSerialNumber, 0, ret, pos, boardSerialNumber.length);
		pos += boardSerialNumber.length;

		boardPartNumberLength = (byte)(0xc0 + boardPartNumber.length);
		ret[pos++] = boardPartNumberLength;
		System.arraycopy(boardPartNumber, 0, ret, pos, boardPartNumber.length);
		pos += boardPartNumber.length;
		
		ret[pos++] = fruFileID;
		ret[pos++] = endOfInfoField;

		for(i = 0; i < r; i++)
			ret[pos++] = 0;
		
		// Byte addition wraps modulo 256, so negating the sum makes the whole record, checksum
		// included, sum to zero modulo 256.
		for(i = 0; i < ret.length - 1; i++)
			checkSum += ret[i];
		
		checkSum = (byte)(0 - checkSum);
		ret[pos] = checkSum;
		
		return ret;
	}
}
