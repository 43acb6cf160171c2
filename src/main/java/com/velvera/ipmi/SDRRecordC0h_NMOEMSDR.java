/*
 * Decodes one record from a byte array whose first two bytes are skipped. It fills a header, a
 * 3-byte OEM ID, a subtype, a slave address, a channel and four sensor numbers, and keeps the
 * array itself as raw. isNMOEMSDR tests the decoded OEM ID and subtype against fixed values and
 * isIPMB tests the slave address, so fromRaw or the setters must run before either is called.
 * toString prints each decoded field in hex but leaves raw out.
 */
package com.velvera.ipmi;

public class SDRRecordC0h_NMOEMSDR {

	private byte[] recordID;
	private byte SDRVersion;
	private byte recordType;
	private byte recordLength;
	private byte[] oemID; // must be {0x57, 0x01, 0x00};
	private byte recordSubtype; // must be 0x0D
	private byte subTypeVersion;
	private byte slaveAddress;
	private byte channel;
	private byte healthEventSensorNumber;
	private byte exceptionEventSensorNumber;
	private byte operationalCapailitiesSensorNumber;
	private byte alertThresholdExceededSensorNumber;
	private byte[] raw;

	/**
	 * Matches only when all three OEM ID bytes equal 57h 01h 00h and the subtype is 0Dh; oemID
	 * must be set first, or this throws NullPointerException.
	 */
	public boolean isNMOEMSDR() {
		if (oemID[0] == (byte) 0x57 && oemID[1] == (byte) 0x01
				&& oemID[2] == (byte) 0x00 && recordSubtype == (byte) 0x0D)
			return true;
		return false;
	}
	
	/**
	 * Returns false only for slave address 20h and true for any other value, including the 88h
	 * that fromRaw puts in place of 00h.
	 */
	public boolean isIPMB(){
		if(slaveAddress == (byte)0x20) return false;
		return true;
	}

	/**
	 * Offsets after the two skipped bytes are: record ID 2 to 3, SDR version 4, type 5, length 6,
	 * OEM ID 7 to 9, subtype 10, subtype version 11, slave address 12, channel 13 and sensor
	 * numbers 14 to 17. Data shorter than 18 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public void fromRaw(byte[] data) {
		int index = 0;
		// The first two bytes of data are skipped and not decoded into any field.
		index +=2;
		recordID = new byte[2];
		System.arraycopy(data, index, recordID, 0, recordID.length);
		index += recordID.length;
		SDRVersion = data[index++];
		recordType = data[index++];
		recordLength = data[index++];
		oemID = new byte[3];
		System.arraycopy(data, index, oemID, 0, oemID.length);
		index += oemID.length;
		recordSubtype = data[index++];
		subTypeVersion = data[index++];
		slaveAddress = data[index++];
		channel = data[index++];
		healthEventSensorNumber = data[index++];
		exceptionEventSensorNumber = data[index++];
		operationalCapailitiesSensorNumber = data[index++];
		alertThresholdExceededSensorNumber = data[index++];
		// raw refers to the caller's array itself, not a copy, so later writes to that array show
		// through getRaw.
		raw = data;
		// A slave address of 00h is stored as 88h. This runs after raw is set, so raw still holds
		// 00h at index 12.
		if (slaveAddress == (byte)0x00) slaveAddress = (byte)0x88;
	}

	/**
	 * Each field is formatted in hex with an "h" suffix, except recordID, which gets none.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Record ID          = " + ByteUtility.bytesToHex(recordID)
				+ " \n");
		sb.append("SDR Version        = "
				+ ByteUtility.byteToHex(SDRVersion) + "h \n");
		sb.append("Record Type        = "
				+ ByteUtility.byteToHex(recordType) + "h \n");
		sb.append("Record Length      = "
				+ ByteUtility.byteToHex(recordLength) + "h \n");
		sb.append("OEM ID             = "
				+ ByteUtility.bytesToHex(oemID) + "h \n");
		sb.append("Record Subtype     = "
				+ ByteUtility.byteToHex(recordSubtype) + "h \n");
		sb.append("SubType Version    = "
				+ ByteUtility.byteToHex(subTypeVersion) + "h \n");
		sb.append("Slave Address      = "
				+ ByteUtility.byteToHex(slaveAddress) + "h \n");
		sb.append("Channel            = "
				+ ByteUtility.byteToHex(channel) + "h \n");
		sb.append("Health Event Sensor Number             = "
				+ ByteUtility.byteToHex(healthEventSensorNumber) + "h \n");
		sb.append("Exception Event Sensor Number          = "
				+ ByteUtility.byteToHex(exceptionEventSensorNumber) + "h \n");
		sb.append("Operational Capailities Sensor Number  = "
				+ ByteUtility.byteToHex(operationalCapailitiesSensorNumber) + "h \n");
		sb.append("Alert Threshold Exceeded Sensor Number = "
				+ ByteUtility.byteToHex(alertThresholdExceededSensorNumber) + "h \n");
		return sb.toString();
	}

	public void setRecordID(byte[] recordID) {
		this.recordID = recordID;
	}

	public void setSDRVersion(byte sDRVersion) {
		SDRVersion = sDRVersion;
	}

	public void setRecordType(byte recordType) {
		this.recordType = recordType;
	}

	public void setRecordLength(byte recordLength) {
		this.recordLength = recordLength;
	}

	public void setOemID(byte[] oemID) {
		this.oemID = oemID;
	}

	public void setRecordSubtype(byte recordSubtype) {
		this.recordSubtype = recordSubtype;
	}

	public void setSubTypeVersion(byte subTypeVersion) {
		this.subTypeVersion = subTypeVersion;
	}

	public void setSlaveAddress(byte slaveAddress) {
		this.slaveAddress = slaveAddress;
	}

	public void setChannel(byte channel) {
		this.channel = channel;
	}

	public void setHealthEventSensorNumber(byte healthEventSensorNumber) {
		this.healthEventSensorNumber = healthEventSensorNumber;
	}

	public void setExceptionEventSensorNumber(byte exceptionEventSensorNumber) {
		this.exceptionEventSensorNumber = exceptionEventSensorNumber;
	}

	public void setOperationalCapailitiesSensorNumber(
			byte operationalCapailitiesSensorNumber) {
		this.operationalCapailitiesSensorNumber = operationalCapailitiesSensorNumber;
	}

	public void setAlertThresholdExceededSensorNumber(
			byte alertThresholdExceededSensorNumber) {
		this.alertThresholdExceededSensorNumber = alertThresholdExceededSensorNumber;
	}

	public byte[] getRecordID() {
		return recordID;
	}

	public byte getSDRVersion() {
		return SDRVersion;
	}

	public byte getRecordType() {
		return recordType;
	}

	public byte getRecordLength() {
		return recordLength;
	}

	public byte[] getOemID() {
		return oemID;
	}

	public byte getRecordSubtype() {
		return recordSubtype;
	}

	public byte getSubTypeVersion() {
		return subTypeVersion;
	}

	public byte getSlaveAddress() {
		return slaveAddress;
	}

	public byte getChannel() {
		return channel;
	}

	public byte getHealthEventSensorNumber() {
		return healthEventSensorNumber;
	}

	public byte getExceptionEventSensorNumber() {
		return exceptionEventSensorNumber;
	}

	public byte getOperationalCapailitiesSensorNumber() {
		return operationalCapailitiesSensorNumber;
	}

	public byte getAlertThresholdExceededSensorNumber() {
		return alertThresholdExceededSensorNumber;
	}
}
