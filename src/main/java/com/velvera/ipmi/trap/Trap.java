/*
 * Holds the fields of one received trap: sender address, community, sensor, text, time stamp, raw
 * bytes, sequence number and event codes. It is filled through setters and read back through
 * getters. TrapCollector.put sets the sequence number and files the trap by sender, community and
 * sensor. getDescription and toString build display text from the stored fields.
 */
package com.velvera.ipmi.trap;

/**
 * <p>
 * Title: Trap.java
 * </p>
 *
 * <p>
 * Description: Abstract A trap data structure.
 * </p>
 *
 */

public class Trap {
	/**
	 * sensor starts as "" rather than null, so getSensor returns "" until it is set; TrapCollector
	 * files an empty sensor under "None".
	 */
	private String ip, community, sensor = "", description, oid, time,
		messageVersion;
	private int messageLength, dataLength;
	private boolean read;

	private byte[] dataBuff;
	/**
	 * TrapCollector.put sets this to the list size before adding plus one, so the first stored
	 * trap is 1.
	 */
	private int num; // sequence num of incoming trap;

	/**
	 * <p><code>1: De-Assertion type, 0: Assertion type.</code></p>
	 */
	private int assertionType;

	/**
	 * <p>The trap event type.</p>
	 */
	private byte eventSensorType;
	private byte eventType;
	private byte eventOffset;
	private String enterprise;
	Object uiObject1, uiObject2;

	public Trap() {
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in this trap.
	 */
	public byte[] getDataBuff() {
		return this.dataBuff;
	}

	/**
	 * Copies d so that later writes to the caller's array do not change this trap; a null d throws
	 * NullPointerException.
	 */
	public void copyDataBuff(byte[] d) {
		this.dataBuff = new byte[d.length];
		System.arraycopy(d, 0, this.dataBuff, 0, d.length);
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String sender) {
		this.ip = sender;
	}

	public String getDescription() {
		// Prefix the description with the event direction.
		String eventType = (this.assertionType == 0) ? "Assertion" :
			"De-assertion";
		// A description that was never set shows as "null" after the direction line.
		return "Event Dir : " + eventType + "\n" + description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getMessageLength() {
		return messageLength;
	}

	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}

	public String getMessageVersion() {
		return messageVersion;
	}

	public void setMessageVersion(String messageVersion) {
		this.messageVersion = messageVersion;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public Object getUiObject1() {
		return uiObject1;
	}

	public Object getUiObject2() {
		return uiObject2;
	}

	public void setUiObject1(Object o1) {
		uiObject1 = o1;
	}

	public void setUiObject2(Object o2) {
		uiObject2 = o2;
	}

	public int getNum() {
		return this.num;
	}

	public int getAssertionType() {
		return this.assertionType;
	}

	public byte getEventSensorType() {
		return this.eventSensorType;
	}

	public byte getEventType() {
		return this.eventType;
	}

	public byte getEventOffset() {
		return this.eventOffset;
	}

	public void setNum(int n) {
		this.num = n;
	}

	public void setAssertionType(int aType) {
		this.assertionType = aType;
	}

	public void setEventSensorType(byte eventSensorType) {
		this.eventSensorType = eventSensorType;
	}

	public void setEventType(byte eventType) {
		this.eventType = eventType;
	}

	public void setEventOffset(byte eventOffset) {
		this.eventOffset = eventOffset;
	}

	public String toString() {
		StringBuffer b;
		b = new StringBuffer();
		b.append("\nSender      = ").append(getIp());
		b.append("\nCommunity   = ").append(getCommunity());
		b.append("\nSensor      = ").append(getSensor());
		b.append("\nLocal Time Stamp = ").append(getTime());
		// Uses getDescription, so the text starts with the Event Dir line; unset fields print as
		// "null".
		b.append("\nDescription : \n").append(getDescription());
		return b.toString();
	}

}
