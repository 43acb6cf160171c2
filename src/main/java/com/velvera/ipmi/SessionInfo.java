/*
 * Holds one session-information record and decodes it from raw bytes. fromRaw splits an 18-byte
 * block into six single-byte fields followed by 4 address bytes, 6 hardware-address bytes and 2
 * port bytes, while fromRaw6Bytes fills only the six single-byte fields. The getters, setters and
 * formatting helpers all read the same fields. toString joins the hex dumps of each field with the
 * readable forms returned by the getFormated methods.
 */
package com.velvera.ipmi;

public class SessionInfo {
	private byte  sessionHandle;
	private byte  numberOfPossibleActiveSessions;
	private byte  numberOfCurrentlyActiveSessions;
	private byte  userID;
	private byte  operatingPrivilegeLevel;
	private byte  sessionProtocol;
	/**
	 * The constructor sizes these arrays at 4, 6 and 2 bytes, and the getFormated methods index
	 * exactly those positions.
	 */
	private byte[]  ipAddress;
	private byte[]  macAddress;
	private byte[] portNumber;

	/**
	 * Allocating the zero-filled arrays here means objects built by fromRaw6Bytes still have
	 * non-null arrays to format.
	 */
	public SessionInfo() {
		ipAddress = new byte[4];
		macAddress = new byte[6];
		portNumber = new byte[2];
	}

	public static SessionInfo fromRaw (byte[] data)
	{
		// Only an exact 18-byte block is accepted, because 6 single bytes plus 4 + 6 + 2 array
		// bytes is 18; any other length returns null, so callers must check for null.
		if (data.length != 18 )
			return null;

		SessionInfo session = new SessionInfo();
		int i = 0;
		session.sessionHandle = data[i++];
		session.numberOfPossibleActiveSessions = data[i++];
		session.numberOfCurrentlyActiveSessions = data[i++];
		session.userID = data[i++];
		session.operatingPrivilegeLevel = data[i++];
		session.sessionProtocol = data[i++];
		// The arrays are copied into the ones the constructor allocated, and i advances 6 to 10,
		// 10 to 16, then 16 to 18.
		System.arraycopy(data, i, session.ipAddress, 0, 4);i+=4;
		System.arraycopy(data, i, session.macAddress, 0, 6);i+=6;
		System.arraycopy(data, i, session.portNumber, 0, 2);i+=2;

		return session;
	}

	/**
	 * There is no length check: data[0] to data[5] are read, so a shorter array throws
	 * ArrayIndexOutOfBoundsException, extra bytes are ignored, and the address arrays stay all
	 * zero.
	 */
	public static SessionInfo fromRaw6Bytes (byte[] data)
	{
		SessionInfo session = new SessionInfo();
		int i = 0;
		session.sessionHandle = data[i++];
		session.numberOfPossibleActiveSessions = data[i++];
		session.numberOfCurrentlyActiveSessions = data[i++];
		session.userID = data[i++];
		session.operatingPrivilegeLevel = data[i++];
		session.sessionProtocol = data[i];

		return session;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nSessionHandler = " + ByteUtility.byteToHex(sessionHandle) + "h");
		sb.append("\nNumber of possible active sessions = " + numberOfPossibleActiveSessions);
		sb.append("\nNumber of currently active sessions = " + numberOfCurrentlyActiveSessions);
		sb.append("\nUser ID = " + ByteUtility.byteToHex(userID) + "h");
		sb.append("\nOperating Privilege Level = " + ByteUtility.byteToHex(operatingPrivilegeLevel) +"h");
		sb.append("\nSession protocol auxiliary data = " + ByteUtility.byteToHex(sessionProtocol) + "h");
		sb.append("\nIP Address of remote console = " + ByteUtility.bytesToHex(ipAddress) + "(" + getFormatedIPAddress() + ")");
		sb.append("\nMac Address of remote console= " + ByteUtility.bytesToHex(macAddress) + "(" + getFormatedMACAddress() + ")");
		sb.append("\nPort Number = " + ByteUtility.bytesToHex(portNumber) + "(" + getFormatedPortNumber() + ")");

		return sb.toString();
	}

	public void setSessionHandle (byte b)
	{
		sessionHandle = b;
	}

	public void setNumberOfPossibleActiveSessions (byte b)
	{
		numberOfPossibleActiveSessions = b;
	}

	public void setNumberOfCurrentlyActiveSession (byte b)
	{
		numberOfCurrentlyActiveSessions = b;
	}

	public void setUserID (byte b)
	{
		userID = b;
	}

	public void setOperatingPrivilegeLevel (byte b)
	{
		operatingPrivilegeLevel = b;
	}

	public void setSessionProtocol (byte b)
	{
		sessionProtocol = b;
	}

	/**
	 * The caller's array is stored as is, not copied, so later changes by the caller show here;
	 * the formatting methods assume it holds at least 4 bytes.
	 */
	public void setIpAddress (byte[] b)
	{
		ipAddress = b;
	}

	public void setMacAddress (byte[] b)
	{
		macAddress = b;
	}

	public void setPortNumber (byte[] b)
	{
		portNumber = b;
	}

	public byte getSessionHandle ()
	{
		return sessionHandle;
	}

	public byte getNumberOfPossibleActiveSessions ()
	{
		return numberOfPossibleActiveSessions;
	}

	public byte getNumberOfCurrentlyActiveSession ()
	{
		return numberOfCurrentlyActiveSessions;
	}

	public byte getUserID ()
	{
		return userID;
	}

	public byte getOperatingPrivilegeLevel ()
	{
		return operatingPrivilegeLevel;
	}

	public byte getSessionProtocol ()
	{
		return sessionProtocol;
	}

	/**
	 * Returns the internal array itself, so writes to it change this object.
	 */
	public byte[] getIpAddress ()
	{
		return ipAddress;
	}

	public byte[] getMacAddress ()
	{
		return macAddress;
	}

	public byte[] getPortNumber ()
	{
		return portNumber;
	}

	public String getFormatedMACAddress()
	{
		return ByteUtility.byteToHex(macAddress[0]) + ":" + ByteUtility.byteToHex(macAddress[1]) + ":" + ByteUtility.byteToHex(macAddress[2])
			+ ":" + ByteUtility.byteToHex(macAddress[3]) + ":" + ByteUtility.byteToHex(macAddress[4]) + ":" + ByteUtility.byteToHex(macAddress[5]);
	}

	public String getFormatedIPAddress()
	{
		// Masking with 0xff prints each byte as 0 to 255; for example, byte -64 becomes 192
		// instead of -64.
		return "" + (ipAddress[0]&0xff) + "." + (ipAddress[1]&0xff) + "." + (ipAddress[2]&0xff) + "." + (ipAddress[3]&0xff);
	}

	public int getFormatedPortNumber()
	{
		// The two port bytes are combined into one int by ByteUtility.twoBytesToIntMSB.
		return ByteUtility.twoBytesToIntMSB(portNumber);
	}
}
