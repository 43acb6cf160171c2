/*
 * Decodes a 14-byte block into a version byte, a record count, a free-space value, two 4-byte
 * timestamps and an operation-support byte, keeping a copy of the raw bytes. toString renders
 * these through ByteUtility in hex, decimal and date form.
 */
package com.velvera.ipmi;

public class SDRInfo {
	private byte SDRVersion;
	private int recordCount;
	private int freeSpace;
	private byte[] mostRecentAdditionTimeStamp;
	private byte[] mostRecentEraseTimeStamp;
	private byte operationSupport;
	private byte[] raw;

	
	/**
	 * Returns null for any length other than 14. The 16-bit values are little-endian: bytes 0x34
	 * and 0x12 at indexes 1 and 2 give 0x34 + (0x12 << 8) = 4660 records. The & 0xFF masks stop
	 * sign extension, so a byte 0xFF adds 255 rather than -1.
	 */
	public static SDRInfo fromRaw(byte[]data){
		SDRInfo info = new SDRInfo();
		if(data.length != 14) return null;
		info.SDRVersion = data[0];
		info.recordCount = (data[1]&0xFF) + ((data[2]&0xFF)<<8);
		info.freeSpace = (data[3]&0xFF)+((data[4]&0xFF)<<8);
		info.mostRecentAdditionTimeStamp = new byte[4];
		System.arraycopy(data, 5, info.mostRecentAdditionTimeStamp, 0, 4);
		info.mostRecentEraseTimeStamp = new byte[4];
		System.arraycopy(data, 9, info.mostRecentEraseTimeStamp, 0, 4);
		info.operationSupport = data[13];
		// raw is a fresh copy, so later changes to the caller's array do not reach this object.
		info.raw = new byte[14];
		System.arraycopy(data, 0, info.raw, 0, 14);
		return info;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SDR Version        = "+ByteUtility.byteToHex(SDRVersion)+"h \n");
		sb.append("Record count       = "+recordCount + "\n");
		sb.append("Free Space         = "+freeSpace+ "\n");
		// Timestamps are kept as their 4 raw bytes and only converted by
		// ByteUtility.fourByteToDate when printed.
		sb.append("most Add Time      = "+ByteUtility.fourByteToDate(mostRecentAdditionTimeStamp)+"\n");
		sb.append("most Era Time      = "+ByteUtility.fourByteToDate(mostRecentEraseTimeStamp)+"\n");
		sb.append("Operation Support  = "+ByteUtility.byteToHex(operationSupport)+"h \n");
		sb.append("Raw data           = "+ByteUtility.bytesToHex(raw)+"\n");
		return sb.toString();
	}

	public void setSDRVersion(byte sDRVersion) {
		SDRVersion = sDRVersion;
	}

	public byte getSDRVersion() {
		return SDRVersion;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}

	public void setMostRecentAdditionTimeStamp(byte[] mostRecentAdditionTimeStamp) {
		this.mostRecentAdditionTimeStamp = mostRecentAdditionTimeStamp;
	}

	public void setMostRecentEraseTimeStamp(byte[] mostRecentEraseTimeStamp) {
		this.mostRecentEraseTimeStamp = mostRecentEraseTimeStamp;
	}

	public void setOperationSupport(byte operationSupport) {
		this.operationSupport = operationSupport;
	}

	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public int getFreeSpace() {
		return freeSpace;
	}

	public byte[] getMostRecentAdditionTimeStamp() {
		return mostRecentAdditionTimeStamp;
	}

	public byte[] getMostRecentEraseTimeStamp() {
		return mostRecentEraseTimeStamp;
	}

	public byte getOperationSupport() {
		return operationSupport;
	}

	public byte[] getRaw() {
		return raw;
	}
}
