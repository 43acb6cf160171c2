/*
 * Models a serial-over-LAN packet: a four-byte header (sequence number, ack/nack sequence number,
 * character count, operation) followed by character data. fromRaw and raw() use the same layout,
 * so a parsed message serializes back to the same bytes.
 */
package com.velvera.ipmi;

public class SOLMessage implements IIPMIMessage {
	private byte packetSequenceNumber;
	private byte packetACKandNACKSequenceNumber;
	private byte characterCount;
	private byte operation;
	/**
	 * Public so callers can fill the payload directly, as SOLSessionController does. null means a
	 * header-only packet.
	 */
	public byte[] data;

	/**
	 * Needs at least 4 bytes. A shorter array fails on the header reads or on the negative data
	 * length. With exactly 4 bytes, data becomes an empty array, not null.
	 */
	public static SOLMessage fromRaw(byte[] raw)
	{
		SOLMessage solMessage = new SOLMessage();

		solMessage.packetSequenceNumber = raw[0];
		solMessage.packetACKandNACKSequenceNumber = raw[1];
		solMessage.characterCount = raw[2];
		solMessage.operation = raw[3];

		solMessage.data = new byte[raw.length-4];
		System.arraycopy(raw, 4, solMessage.data, 0, solMessage.data.length);
		return solMessage;
	}

	public byte[] raw()
	{
		// Length is 4 plus the data length. For example, one key byte gives a 5-byte packet, and
		// null data gives only the 4 header bytes.
		byte[] raw = new byte[4 + ((data==null)?0:data.length)];
		raw[0] = packetSequenceNumber;
		raw[1] = packetACKandNACKSequenceNumber ;
		raw[2] = characterCount;
		raw[3] = operation;

		if (data != null)
			System.arraycopy(data, 0, raw, 4, data.length);

		return raw;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("packetSequenceNumber =" + ByteUtility.byteToHex(packetSequenceNumber)+"\n");
		sb.append("packetACKandNACKSequenceNumber ="+ByteUtility.byteToHex(packetACKandNACKSequenceNumber)+"\n");
		sb.append("characterCount ="+ByteUtility.byteToHex(characterCount)+"\n");
		sb.append("operation ="+ByteUtility.byteToHex(operation)+"\n");

		// Data is turned into text with the platform default charset, not shown as hex like the
		// header fields.
		if (data != null)
			sb.append("data =" + new String(data)+"\n");

		return sb.toString();
	}

	public SOLMessage()
	{
	}

	/**
	 * @return Returns the characterCount.
	 */
	public byte getCharacterCount() {
		return characterCount;
	}
	/**
	 * @param characterCount
	 *            The characterCount to set.
	 */
	public void setCharacterCount(byte characterCount) {
		this.characterCount = characterCount;
	}
	/**
	 * @return Returns the data.
	 */
	public byte[] getData() {
		return data;
	}
	/**
	 * @param data
	 *            The data to set.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
	/**
	 * @return Returns the operation.
	 */
	public byte getOperation() {
		return operation;
	}
	/**
	 * @param operation
	 *            The operation to set.
	 */
	public void setOperation(byte operation) {
		this.operation = operation;
	}
	/**
	 * @return Returns the packetSequenceNumber.
	 */
	public byte getPacketSequenceNumber() {
		return packetSequenceNumber;
	}
	/**
	 * @param packetSequenceNumber
	 *            The packetSequenceNumber to set.
	 */
	public void setPacketSequenceNumber(byte packetSequenceNumber) {
		this.packetSequenceNumber = packetSequenceNumber;
	}
	/**
	 * @return Returns the packetACKandNACKSequenceNumber.
	 */
	public byte getPacketACKandNACKSequenceNumber() {
		return packetACKandNACKSequenceNumber;
	}
	/**
	 * @param packetACKandNACKSequenceNumber
	 *            The packetACKandNACKSequenceNumber to set.
	 */
	public void setPacketACKandNACKSequenceNumber(
			byte packetACKandNACKSequenceNumber) {
		this.packetACKandNACKSequenceNumber = packetACKandNACKSequenceNumber;
	}

	public byte[] humanReadRaw() {
		return null;
	}
}
