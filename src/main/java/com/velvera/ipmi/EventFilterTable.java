/*
 * Holds one event-filter entry as 21 single-byte fields and converts it to and from a 21-byte
 * array. The static presets build ready-made entries that share most bytes and differ in
 * configuration, alert policy, severity and offset masks. toRaw and fromRaw use the same index for
 * each field, so an array produced by one is read back field for field by the other. Setters let
 * callers adjust a preset before serialising it.
 */
package com.velvera.ipmi;

public class EventFilterTable {
	/**
	 * Written at raw[0] by toRaw. The presets leave it at zero, so callers set it with
	 * setFilterNumber.
	 */
	private byte filterNumber;

	/**
	 * Every field starts at zero, so any byte a preset does not assign is serialised as 0x00.
	 */
	private byte filterConfiguration;
	private byte eventFilterAction;
	private byte alertPolicyNumber;
	private byte eventSeverity;
	private byte generatorIDByte1;
	private byte generatorIDByte2;
	private byte sensorType;
	private byte sensorNumber;
	private byte eventTrigger;
	private byte eventData1EventOffsetMask1;
	private byte eventData1EventOffsetMask2;
	private byte eventData1AndMask;
	private byte eventData1Compare1;
	private byte eventData1Compare2;
	private byte eventData2AndMask;
	private byte eventData2Compare1;
	private byte eventData2Compare2;
	private byte eventData3AndMask;
	private byte eventData3Compare1;
	private byte eventData3Compare2;

	public EventFilterTable() {
	}

	/**
	 * filterConfiguration 0x80 sets only bit 7. The action is 0x01, policy and severity are zero,
	 * and the generator, sensor, trigger and both offset-mask bytes are 0xff. All event-data mask
	 * and compare bytes stay zero.
	 */
	public static EventFilterTable getDefault() {
		EventFilterTable newET = new EventFilterTable();
		newET.filterConfiguration = (byte) (1 << 7);
		newET.eventFilterAction = (byte) 0x01;
		newET.alertPolicyNumber = 0x00;
		newET.eventSeverity = 0x00;
		newET.generatorIDByte1 = (byte) 0xff;
		newET.generatorIDByte2 = (byte) 0xff;
		newET.sensorType = (byte) 0XFF;
		newET.sensorNumber = (byte) 0xff;
		newET.eventTrigger = (byte) 0xff;
		newET.eventData1EventOffsetMask1 = (byte) 0xff;
		newET.eventData1EventOffsetMask2 = (byte) 0xff;

		return newET;
	}

	/**
	 * Identical to getDefault except that eventSeverity is 0x02.
	 */
	public static EventFilterTable getDefaultForAMI() {
		EventFilterTable newET = new EventFilterTable();
		newET.filterConfiguration = (byte) (1 << 7);
		newET.eventFilterAction = (byte) 0x01;
		newET.alertPolicyNumber = 0x00;
		newET.eventSeverity = 0x02;
		newET.generatorIDByte1 = (byte) 0xff;
		newET.generatorIDByte2 = (byte) 0xff;
		newET.sensorType = (byte) 0XFF;
		newET.sensorNumber = (byte) 0xff;
		newET.eventTrigger = (byte) 0xff;
		newET.eventData1EventOffsetMask1 = (byte) 0xff;
		newET.eventData1EventOffsetMask2 = (byte) 0xff;

		return newET;
	}

	/**
	 * Matches the preset above, severity 0x02 included, but sets alertPolicyNumber to 0x04.
	 */
	public static EventFilterTable getDefaultForATEN() {
		EventFilterTable newET = new EventFilterTable();
		newET.filterConfiguration = (byte) (1 << 7);
		newET.eventFilterAction = (byte) 0x01;
		newET.alertPolicyNumber = (byte) 0x04;
		newET.eventSeverity = 0x02;
		newET.generatorIDByte1 = (byte) 0xff;
		newET.generatorIDByte2 = (byte) 0xff;
		newET.sensorType = (byte) 0XFF;
		newET.sensorNumber = (byte) 0xff;
		newET.eventTrigger = (byte) 0xff;
		newET.eventData1EventOffsetMask1 = (byte) 0xff;
		newET.eventData1EventOffsetMask2 = (byte) 0xff;

		return newET;
	}

	/**
	 * Keeps alert policy 0x04 but sets filterConfiguration to 0x00, leaving bit 7 clear where the
	 * other presets set it. Severity is zero and the two offset masks are 0x95 and 0x0A instead of
	 * 0xff.
	 */
	public static EventFilterTable getDefaultDisableForATEN() {
		EventFilterTable newET = new EventFilterTable();
		newET.filterConfiguration = 0x00;
		newET.eventFilterAction = (byte) 0x01;
		newET.alertPolicyNumber = (byte) 0x04;
		newET.eventSeverity = 0x00;
		newET.generatorIDByte1 = (byte) 0xff;
		newET.generatorIDByte2 = (byte) 0xff;
		newET.sensorType = (byte) 0XFF; // for sensor type
		newET.sensorNumber = (byte) 0xff;
		newET.eventTrigger = (byte) 0xff;
		newET.eventData1EventOffsetMask1 = (byte) 0x95;
		newET.eventData1EventOffsetMask2 = (byte) 0x0A;

		return newET;
	}

	/**
	 * Always returns 21 bytes, with filterNumber at index 0 and eventData3Compare2 at index 20.
	 * Example: getDefault().toRaw() gives 00 80 01 00 00, then seven 0xff bytes, then nine zeros.
	 */
	public byte[] toRaw() {
		byte[] raw = new byte[21];
		raw[0] = filterNumber;
		raw[1] = filterConfiguration;
		raw[2] = eventFilterAction;
		raw[3] = alertPolicyNumber;
		raw[4] = eventSeverity;
		raw[5] = generatorIDByte1;
		raw[6] = generatorIDByte2;
		raw[7] = sensorType;
		raw[8] = sensorNumber;
		raw[9] = eventTrigger;
		raw[10] = eventData1EventOffsetMask1;
		raw[11] = eventData1EventOffsetMask2;
		raw[12] = eventData1AndMask;
		raw[13] = eventData1Compare1;
		raw[14] = eventData1Compare2;
		raw[15] = eventData2AndMask;
		raw[16] = eventData2Compare1;
		raw[17] = eventData2Compare2;
		raw[18] = eventData3AndMask;
		raw[19] = eventData3Compare1;
		raw[20] = eventData3Compare2;

		return raw;
	}

	/**
	 * Rejects any length but 21 by returning false and leaving every field untouched; a null array
	 * throws NullPointerException at the length check. On success all 21 fields are overwritten,
	 * filterNumber included.
	 */
	public boolean fromRaw(byte[] raw) {
		if (raw.length != 21)
			return false;

		filterNumber = raw[0];
		filterConfiguration = raw[1];
		eventFilterAction = raw[2];
		alertPolicyNumber = raw[3];
		eventSeverity = raw[4];
		generatorIDByte1 = raw[5];
		generatorIDByte2 = raw[6];
		sensorType = raw[7];
		sensorNumber = raw[8];
		eventTrigger = raw[9];
		eventData1EventOffsetMask1 = raw[10];
		eventData1EventOffsetMask2 = raw[11];
		eventData1AndMask = raw[12];
		eventData1Compare1 = raw[13];
		eventData1Compare2 = raw[14];
		eventData2AndMask = raw[15];
		eventData2Compare1 = raw[16];
		eventData2Compare2 = raw[17];
		eventData3AndMask = raw[18];
		eventData3Compare1 = raw[19];
		eventData3Compare2 = raw[20];

		// Prints the accepted bytes to standard output as hex on each successful call.
		System.out.println("raw = " + ByteUtility.bytesToHex(raw));

		return true;
	}

	// //////////////////////////////////////////////////
	// Setters
	// //////////////////////////////////////////////////
	public void setFilterConfiguration(byte filterConfiguration) {
		// Each setter stores the byte as given, with no range or bit checks.
		this.filterConfiguration = filterConfiguration;
	}

	public void setEventFilterAction(byte eventFilterAction) {
		this.eventFilterAction = eventFilterAction;
	}

	public void setAlertPolicyNumber(byte alertPolicyNumber) {
		this.alertPolicyNumber = alertPolicyNumber;
	}

	public void setEventSeverity(byte eventSeverity) {
		this.eventSeverity = eventSeverity;
	}

	public void setGeneratorIDByte1(byte generatorIDByte1) {
		this.generatorIDByte1 = generatorIDByte1;
	}

	public void setGeneratorIDByte2(byte generatorIDByte2) {
		this.generatorIDByte2 = generatorIDByte2;
	}

	public void setSensorType(byte sensorType) {
		this.sensorType = sensorType;
	}

	public void setSensorNumber(byte sensorNumber) {
		this.sensorNumber = sensorNumber;
	}

	public void setEventTrigger(byte eventTrigger) {
		this.eventTrigger = eventTrigger;
	}

	public void setEventData1EventOffsetMask1(byte eventData1EventOffsetMask1) {
		this.eventData1EventOffsetMask1 = eventData1EventOffsetMask1;
	}

	public void setEventData1EventOffsetMask2(byte eventData1EventOffsetMask2) {
		this.eventData1EventOffsetMask2 = eventData1EventOffsetMask2;
	}

	public void setEventData1AndMask(byte eventData1AndMask) {
		this.eventData1AndMask = eventData1AndMask;
	}

	public void setEventData1Compare1(byte eventData1Compare1) {
		this.eventData1Compare1 = eventData1Compare1;
	}

	public void setEventData1Compare2(byte eventData1Compare2) {
		this.eventData1Compare2 = eventData1Compare2;
	}

	public void setEventData2AndMask(byte eventData2AndMask) {
		this.eventData2AndMask = eventData2AndMask;
	}

	public void setEventData2Compare1(byte eventData2Compare1) {
		this.eventData2Compare1 = eventData2Compare1;
	}

	public void setEventData2Compare2(byte eventData2Compare2) {
		this.eventData2Compare2 = eventData2Compare2;
	}

	public void setEventData3AndMask(byte eventData3AndMask) {
		this.eventData3AndMask = eventData3AndMask;
	}

	public void setEventData3Compare1(byte eventData3Compare1) {
		this.eventData3Compare1 = eventData3Compare1;
	}

	public void setEventData3Compare2(byte eventData3Compare2) {
		this.eventData3Compare2 = eventData3Compare2;
	}

	/**
	 * Sets the byte toRaw writes at index 0; a later fromRaw replaces it with raw[0].
	 */
	public void setFilterNumber(byte filterNumber) {
		this.filterNumber = filterNumber;
	}

	// //////////////////////////////////////////////////
	// Getters
	// //////////////////////////////////////////////////
	public byte getFilterConfiguration() {
		return filterConfiguration;
	}

	public byte getEventFilterAction() {
		return eventFilterAction;
	}

	public byte getAlertPolicyNumber() {
		return alertPolicyNumber;
	}

	public byte getEventSeverity() {
		return eventSeverity;
	}

	public byte getGeneratorIDByte1() {
		return generatorIDByte1;
	}

	public byte getGeneratorIDByte2() {
		return generatorIDByte2;
	}

	public byte getSensorType() {
		return sensorType;
	}

	public byte getSensorNumber() {
		return sensorNumber;
	}

	public byte getEventTrigger() {
		return eventTrigger;
	}

	public byte getEventData1EventOffsetMask1() {
		return eventData1EventOffsetMask1;
	}

	public byte getEventData1EventOffsetMask2() {
		return eventData1EventOffsetMask2;
	}

	public byte getEventData1AndMask() {
		return eventData1AndMask;
	}

	public byte getEventData1Compare1() {
		return eventData1Compare1;
	}

	public byte getEventData1Compare2() {
		return eventData1Compare2;
	}

	public byte getEventData2AndMask() {
		return eventData2AndMask;
	}

	public byte getEventData2Compare1() {
		return eventData2Compare1;
	}

	public byte getEventData2Compare2() {
		return eventData2Compare2;
	}

	public byte getEventData3AndMask() {
		return eventData3AndMask;
	}

	public byte getEventData3Compare1() {
		return eventData3Compare1;
	}

	public byte getEventData3Compare2() {
		return eventData3Compare2;
	}

	/**
	 * Stays zero for preset objects unless setFilterNumber or fromRaw has changed it.
	 */
	public byte getFilterNumber() {
		return filterNumber;
	}
}
