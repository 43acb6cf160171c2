/*
 * Wraps a TagLoc record in a ten-byte SDR-style header: record ID, version, type, length, a
 * three-byte manufacturer ID, the TagLoc ID byte and a version byte. toRaw builds header plus the
 * 42 TagLoc bytes. fromSDRRaw parses an array whose header starts two bytes in, and isTagLocSDR
 * tests such an array at the same offsets.
 */
package com.velvera.ipmi.loc;

import com.velvera.ipmi.ByteUtility;

public class TagLocSDR {
	public byte[] recordID = new byte[2];
	public byte SDRVersion = 0x51;
	public byte recordType = (byte)0xc0;
	public byte recordLength;
	public byte[] manufacturerID;
	public byte tagLocID = TagLoc.TAGLOC_ID;
	public byte tagLocVer = 0x00;
	public TagLoc tagLoc;
	
	public TagLocSDR(){
		manufacturerID = new byte[]{0x7c,0x2a,0x00};
		tagLoc = new TagLoc();
	}
	
	public String toString(){
		String ret = "";
		ret += "recordID       = " + ByteUtility.bytesToHex(recordID) + "\n";
		ret += "SDRVersion     = " + ByteUtility.byteToHex(SDRVersion) + "h\n";
		ret += "recordType     = " + ByteUtility.byteToHex(recordType) + "h\n";
		ret += "recordLength   = " + recordLength + "\n";
		ret += "manufacturerID = " + ByteUtility.bytesToHex(manufacturerID) + "\n";
		ret += "tagLocID       = " + ByteUtility.byteToHex(tagLocID) + "h\n";
		ret += "tagLocVer      = " + ByteUtility.byteToHex(tagLocVer) + "h\n";
		ret += tagLoc.toString();		
		return ret;
	}
	
	/**
	 * Expects two leading bytes before the record ID, so each header field sits two bytes later
	 * than in toRaw output; all bytes after the header go to TagLoc.fromRaw.
	 */
	public void fromSDRRaw(byte[] raw){
		int index = 2;
		recordID[0] = raw[index];
		index++;
		recordID[1] = raw[index];
		index++;
		SDRVersion = raw[index];
		index++;
		recordType = raw[index];
		index++;
		recordLength = raw[index];
		index++;
		manufacturerID[0] = raw[index];
		index++;
		manufacturerID[1] = raw[index];
		index++;
		manufacturerID[2] = raw[index];
		index++;
		tagLocID = raw[index];
		index++;
		tagLocVer = raw[index];
		index++;
		byte[] taglocRaw = new byte[raw.length-index];
		System.arraycopy(raw, index, taglocRaw, 0, taglocRaw.length);
		tagLoc.fromRaw(taglocRaw);		
	}
	
	public byte[] toRaw(){
		byte[] raw;
		byte[] taglocRaw = tagLoc.toRaw();
		
		// With the 42-byte TagLoc body the array is 52 bytes, so recordLength becomes 47, the
		// count of bytes after the first five header bytes.
		raw = new byte[10+taglocRaw.length];
		//set length
		recordLength = (byte)(raw.length - 5);
		
		int index = 0;
		raw[index] = recordID[0];
		index++;
		raw[index] = recordID[1];
		index++;
		raw[index] = SDRVersion;
		index++;
		raw[index] = recordType;
		index++;
		raw[index] = recordLength;
		index++;
		raw[index] = manufacturerID[0];
		index++;
		raw[index] = manufacturerID[1];
		index++;
		raw[index] = manufacturerID[2];
		index++;
		raw[index] = tagLocID;
		index++;
		raw[index] = tagLocVer;
		index++;
		System.arraycopy(taglocRaw, 0, raw, index, taglocRaw.length);
		index += taglocRaw.length;
		
		return raw;
	}
	
	/**
	 * Compares the record type, manufacturer ID and TagLoc ID with the constructor defaults, at
	 * the offsets fromSDRRaw uses; sdr needs at least 11 bytes or the indexing throws.
	 */
	public static boolean isTagLocSDR(byte[] sdr){
		if (sdr[5] == (byte)0xc0 && sdr[7] == (byte)0x7c && sdr[8] == (byte)0x2a && sdr[9] == (byte)0x00 && sdr[10] == TagLoc.TAGLOC_ID) {
			return true;
		}
		return false;
	}
}
