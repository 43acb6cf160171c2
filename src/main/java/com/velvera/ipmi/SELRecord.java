/*
 * Parses a 16-byte event log record into its fields, keeps a private copy of the whole record, and
 * offers plain getters and setters. fromRaw is the only place that splits the record, and toString
 * formats each field through ByteUtility, with the timestamp shown as a date.
 */
package com.velvera.ipmi;

public class SELRecord {
	private int recordID;
	private byte recordType;
	private byte[] timeStamp;
	private byte[] generatorID;
	private byte evMRev;
	private byte sensorType;
	private byte sensorNumber;
	private byte eventDir;
	private byte eventType;
	private byte eventData1;
	private byte eventData2;
	private byte eventData3;
	private byte[] raw;

	public SELRecord() {
	}
	
	/**
	 * Returns null unless the array is exactly 16 bytes long. The byte offsets read below only
	 * hold for that length.
	 */
	public static SELRecord fromRaw(byte[] raw)
	{
		SELRecord sel = new SELRecord();

		if (raw.length != 16)
			return null;

		// The record ID is stored low byte first: raw[0]=0x34 and raw[1]=0x12 give 0x1234 = 4660.
		// The & 0xff masks stop sign extension, so raw[0]=(byte)0x80 adds 128 and not -128.
		sel.recordID = (raw[1]&0xff)<<8;
		sel.recordID += raw[0]&0xff;

		sel.recordType = raw[2];

		sel.timeStamp = new byte[4];
		// Bytes 3 to 6 hold the timestamp and are copied unchanged. toString later turns them into
		// a date with ByteUtility.fourByteToDate.
		System.arraycopy(raw, 3, sel.timeStamp, 0, 4);

		sel.generatorID = new byte[2];
		// Bytes 7 and 8 form the two-byte generator ID, kept in record order.
		sel.generatorID[0] = raw[7];
		sel.generatorID[1] = raw[8];

		sel.evMRev = raw[9];

		sel.sensorType = raw[10];
		sel.sensorNumber = raw[11];
		// Byte 12 holds two fields. The top bit is kept in place, so eventDir is 0x00 or 0x80
		// (-128 as a byte), never 1. The low seven bits give eventType: 0xEF yields dir 0x80 and
		// type 0x6F, and 0x6F yields dir 0x00 and the same type.
		sel.eventDir = (byte)(raw[12]&0x80);
		sel.eventType = (byte)(raw[12]&0x7f);
		sel.eventData1 = raw[13];
		sel.eventData2 = raw[14];
		sel.eventData3 = raw[15];
		
		// The record is copied, so later writes to the caller's array do not change this object's
		// raw bytes.
		sel.raw = new byte[16];
		System.arraycopy(raw, 0, sel.raw, 0, 16);

		return sel;
	}

	//--- Set functions ---
	public void setRecordID(int value)
	{
		this.recordID = value;
	}

	public void setRecordType(byte value)
	{
		this.recordType = value;
	}

	/**
	 * Array setters and getters store and return the reference itself, so a caller who changes the
	 * array also changes this record.
	 */
	public void setTimeStamp(byte[] value)
	{
		this.timeStamp = value;
	}

	public void setGeneratorID(byte[] value)
	{
		this.generatorID = value;
	}

	public void setEvMRev(byte value)
	{
		this.evMRev = value;
	}

	public void setSensorType(byte value)
	{
		this.sensorType = value;
	}

	public void setSensorNumber(byte value)
	{
		this.sensorNumber = value;
	}

	public void setEventDir(byte value)
	{
		this.eventDir = value;
	}

	public void setEventType(byte value)
	{
		this.eventType = value;
	}

	public void setEventData1(byte value)
	{
		this.eventData1 = value;
	}

	public void setEventData2(byte value)
	{
		this.eventData2 = value;
	}

	public void setEventData3(byte value)
	{
		this.eventData3 = value;
	}

	public void setRaw(byte[] value)
	{
		this.raw = value;
	}

	//--- Get functions ---
	public int getRecordID()
	{
		return this.recordID;
	}

	public byte getRecordType()
	{
		return this.recordType;
	}

	public byte[] getTimeStamp()
	{
		return this.timeStamp;
	}

	public byte[] getGeneratorID()
	{
		return this.generatorID;
	}

	public byte getEvMRev()
	{
		return this.evMRev;
	}

	public byte getSensorType()
	{
		return this.sensorType;
	}

	public byte getSensorNumber()
	{
		return this.sensorNumber;
	}

	public byte getEventDir()
	{
		return this.eventDir;
	}

	public byte getEventType()
	{
		return this.eventType;
	}

	public byte getEventData1()
	{
		return this.eventData1;
	}

	public byte getEventData2()
	{
		return this.eventData2;
	}

	public byte getEventData3()
	{
		return this.eventData3;
	}

	public byte[] getRaw()
	{
		return this.raw;
	}

	/**
	 * Builds one line per field, each byte in hex with an "h" suffix, and ends with the full raw
	 * record in hex.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Record ID     = "+recordID+"\n");
		sb.append("Record Type   = "+ByteUtility.byteToHex(recordType)+"h \n");

		sb.append("Timestamp     = "+ByteUtility.fourByteToDate(timeStamp)+"\n");
		sb.append("GeneratorID   = "+ByteUtility.bytesToHex(generatorID)+"h \n");
		sb.append("EvM Rev       = "+ByteUtility.byteToHex(evMRev)+"h \n");
		sb.append("Sensor Type   = "+ByteUtility.byteToHex(sensorType)+"h \n");
		sb.append("Sensor Number = "+ByteUtility.byteToHex(sensorNumber)+"h \n");
		sb.append("Event Dir     = "+ByteUtility.byteToHex(eventDir)+"h \n");
		sb.append("Event Type    = "+ByteUtility.byteToHex(eventType)+"h \n");
		sb.append("Event Data 1  = "+ByteUtility.byteToHex(eventData1)+"h \n");
		sb.append("Event Data 2  = "+ByteUtility.byteToHex(eventData2)+"h \n");
		sb.append("Event Data 3  = "+ByteUtility.byteToHex(eventData3)+"h \n");

		sb.append("Raw data      = "+ByteUtility.bytesToHex(raw)+"\n");
		return sb.toString();
	}
}
