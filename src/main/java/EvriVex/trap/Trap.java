/*
 * Holds one received trap: the sender address, community, sensor, a local time string, decoded
 * event fields and a copy of the raw bytes, plus two untyped slots for display objects.
 * TrapCollector numbers it and files it by sender, community and sensor, and TrapDaemon serializes
 * it whole to its socket clients.
 */
package EvriVex.trap;

import java.io.Serializable;

public class Trap implements Serializable
{
	private byte[] dataBuff;
	private String community;
	private String enterprise;
	private String ip;
	private String description;
	private String oid;
	private String time;
	private int messageLength;
	private String messageVersion;
	private int dataLength;
	private boolean read;
	private int num;
	private String sensor = "";
	
	/**
	 * These are written along with the trap when it is serialized, so anything stored here must be
	 * serializable or writeObject throws NotSerializableException.
	 */
	Object uiObject1;
	Object uiObject2;
	
	//Assertion or De-assertion: 0 or 1
	private int assertionType;
	private byte eventSensorType;
	private byte eventType;
	private byte eventOffset;

	public Trap()
	{
	}

	/**
	 * Returns the internal array itself, so changes made by the caller change this trap's bytes.
	 */
	public byte[] getDataBuff()
	{
		return dataBuff;
	}

	public void copyDataBuff(byte[] newDataBuff)
	{
		// Copies into a fresh array so later changes to the caller's buffer don't reach this trap;
		// a null argument throws NullPointerException.
		dataBuff = new byte[newDataBuff.length];
		System.arraycopy(newDataBuff, 0, dataBuff, 0, newDataBuff.length);
	}

	public String getCommunity()
	{
		return community;
	}

	public void setCommunity(String community)
	{
		this.community = community;
	}

	public String getEnterprise()
	{
		return enterprise;
	}

	public void setEnterprise(String enterprise)
	{
		this.enterprise = enterprise;
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public String getDescription()
	{
		// Any value other than 0 counts as de-assertion: with assertionType 1 and description "Fan
		// low" the result is "De-assertion:Fan low".
		String assertionStr = (assertionType == 0) ? "Assertion" : "De-assertion";
		return  assertionStr +":"+ description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getOid()
	{
		return oid;
	}

	public void setOid(String oid)
	{
		this.oid = oid;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

	public int getMessageLength()
	{
		return messageLength;
	}

	public void setMessageLength(int messageLength)
	{
		this.messageLength = messageLength;
	}

	public String getMessageVersion()
	{
		return messageVersion;
	}

	public void setMessageVersion(String messageVersion)
	{
		this.messageVersion = messageVersion;
	}

	public int getDataLength()
	{
		return dataLength;
	}

	public void setDataLength(int dataLength)
	{
		this.dataLength = dataLength;
	}

	public String getSensor()
	{
		return sensor;
	}

	public void setSensor(String sensor)
	{
		this.sensor = sensor;
	}
	
	public Object getUiObject1()
	{
		return uiObject1;
	}

	public Object getUiObject2()
	{
		return uiObject2;
	}

	public void setUiObject1(Object uiObject1)
	{
		this.uiObject1 = uiObject1;
	}

	public void setUiObject2(Object uiObject2)
	{
		this.uiObject2 = uiObject2;
	}

	public int getNum()
	{
		return num;
	}

	public int getAssertionType()
	{
		return assertionType;
	}

	public byte getEventSensorType()
	{
		return eventSensorType;
	}

	public byte getEventType()
	{
		return eventType;
	}

	public byte getEventOffset()
	{
		return eventOffset;
	}

	/**
	 * TrapCollector.put sets this to the trap's 1-based position in its list.
	 */
	public void setNum(int num)
	{
		this.num = num;
	}

	public void setAssertionType(int assertionType)
	{
		this.assertionType = assertionType;
	}

	public void setEventSensorType(byte eventSensorType)
	{
		this.eventSensorType = eventSensorType;
	}

	public void setEventType(byte eventType)
	{
		this.eventType = eventType;
	}

	public void setEventOffset(byte eventOffset)
	{
		this.eventOffset = eventOffset;
	}

	public String toString()
	{
		StringBuffer string = new StringBuffer();

		string.append("\nSender      = " + this.getIp());
		string.append("\nCommunity   = " + this.getCommunity());
		string.append("\nSensor      = " + this.getSensor());
		string.append("\nLocal Time Stamp = " + this.getTime());
		// Goes through getDescription, so the printed description carries the Assertion or
		// De-assertion prefix.
		string.append("\nDescription : \n" + this.getDescription());

		return string.toString();
	}

}
