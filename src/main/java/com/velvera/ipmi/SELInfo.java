/*
 * Decodes a 14-byte block into a SEL version, a 16-bit log entry count, a 16-bit free space, two
 * 4-byte timestamps and an operation-support byte, keeping a raw copy. It offers hex, date and
 * version-string renderings through ByteUtility. The layout and parsing match SDRInfo, except that
 * the count is named logEntries and toString omits the raw bytes.
 */
package com.velvera.ipmi;

public class SELInfo {
	private byte SELVersion;
	private int logEntries;
	private int freeSpace;
	private byte[] mostRecentAdditionTimeStamp;
	private byte[] mostRecentEraseTimeStamp;
	private byte operationSupport;
	private byte[] raw;

	
	/**
	 * Returns null unless data is exactly 14 bytes. Counts are little-endian: free-space bytes
	 * 0x00 and 0x02 give 0 + (2 << 8) = 512.
	 */
	public static SELInfo fromRaw(byte[]data){
		SELInfo info = new SELInfo();
		if(data.length != 14) return null;
		info.SELVersion = data[0];
		info.logEntries = (data[1]&0xFF) + ((data[2]&0xFF)<<8);
		info.freeSpace = (data[3]&0xFF)+((data[4]&0xFF)<<8);
		info.mostRecentAdditionTimeStamp = new byte[4];
		System.arraycopy(data, 5, info.mostRecentAdditionTimeStamp, 0, 4);
		info.mostRecentEraseTimeStamp = new byte[4];
		System.arraycopy(data, 9, info.mostRecentEraseTimeStamp, 0, 4);
		info.operationSupport = data[13];
		// The copy keeps this object independent of later changes to the caller's array.
		info.raw = new byte[14];
		System.arraycopy(data, 0, info.raw, 0, 14);
		return info;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SEL Version        = " + ByteUtility.byteToHex(SELVersion)
				+ "h \n");
		sb.append("Log Entries        = " + logEntries + "\n");
		sb.append("Free Space         = " + freeSpace + "\n");
		// Timestamps stay as raw bytes until ByteUtility converts them here.
		sb.append("most Add Time      = "
				+ ByteUtility.fourByteToDate(mostRecentAdditionTimeStamp) + "\n");
		sb.append("most Era Time      = "
				+ ByteUtility.fourByteToDate(mostRecentEraseTimeStamp) + "\n");
		sb.append("Operation Support  = "
				+ ByteUtility.byteToHex(operationSupport) + "h");
		return sb.toString();
	}

	public void setSELVersion(byte sELVersion) {
		SELVersion = sELVersion;
	}

	public byte getSELVersion() {
		return SELVersion;
	}

	/**
	 * The low nibble is printed first, then the high nibble, so SELVersion 0x51 gives "1.5".
	 * Masking with 0xF0 before the shift keeps the result within 0 to 15 even when the byte is
	 * negative, so 0xF1 gives "1.15".
	 */
	public String getSELVersionString() {
		return "" + (SELVersion & 0x0F) + "." +((SELVersion & 0xF0)>>4) ;
	}
	
	public void setLogEntries(int logEntries) {
		this.logEntries = logEntries;
	}

	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}

	public void setMostRecentAdditionTimeStamp(
			byte[] mostRecentAdditionTimeStamp) {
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

	public int getLogEntries() {
		return logEntries;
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
