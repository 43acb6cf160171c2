/*
 * Builds the 8-byte common header: a version byte, five area offsets in 8-byte units, a pad byte,
 * and a checksum that makes all eight bytes sum to zero modulo 256.
 */
package EvriVex;

class FRU_Common
{
	byte formatVersion = 1;
	byte internalUserArea = 0;
	byte chassisInfoArea = 0;
	/**
	 * An offset of 1 places the board area at byte 8, directly after this header.
	 */
	byte boardInfoArea = 1;
	byte productInfoArea = 0;
	byte multiRecordArea = 0;
	byte pad = 0;
	byte checkSum;
	
	public byte[] toRaw()
	{
		checkSum = 0;
		byte[] ret = new byte[8];
		ret[0] = formatVersion;
		ret[1] = internalUserArea;
		ret[2] = chassisInfoArea;
		ret[3] = boardInfoArea;
		ret[4] = productInfoArea;
		ret[5] = multiRecordArea;
		ret[6] = pad;
		checkSum = (byte)-(ret[0] + ret[1] + ret[2] + ret[3] + ret[4] + ret[5] + ret[6]);
		ret[7] = checkSum;
		return ret;
	}
}
