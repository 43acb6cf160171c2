/*
 * Holds an ASF message as raw byte fields. raw() builds an 8-byte header from the defaults set at
 * construction, and fromRaw() reads a full 24-byte message back into a new instance. toString()
 * renders the fields as hex through ByteUtility. Only fromRaw() fills the fields that follow
 * dataLength.
 */
package com.velvera.ipmi;

public class ASFMessage {
	
	byte[] IANAnum = new byte[4];	
	byte messageType;
	byte messageTag;
	byte reserved;
	byte dataLength;
	byte[] IANAnum2 = new byte[4];
	byte[] OEMDefined = new byte[4];
	byte supportedEntities;
	byte supportedInteractions;
	byte[] reserved6bytes = new byte[6];
	
	/**
	 * fromRaw() overwrites these defaults field by field, so they matter only for messages that
	 * are built here and sent.
	 */
	public ASFMessage(){
		IANAnum[0] = 0x00; IANAnum[1] = 0x00; IANAnum[2] = 0x11; IANAnum[3] = (byte) 0xbe;
		messageType = (byte) 0x80; messageTag=(byte) 0x00; reserved = 0x00; dataLength = 0x00;
		
	}
	
	/**
	 * Output is always 8 bytes: IANAnum at offsets 0 to 3, then type, tag, reserved and length at
	 * 4 to 7.
	 */
	public byte[] raw(){
		byte[] data = new byte[8];
		System.arraycopy(IANAnum, 0, data, 0, 4);
		data[4] = messageType; data[5]=messageTag;data[6] = reserved;data[7]=dataLength;
		return data;
		}
	
	/**
	 * data must hold at least 24 bytes (8 header, 4 IANAnum2, 4 OEMDefined, 2 single bytes, 6
	 * reserved), or the indexing or arraycopy throws; bytes past 24 are ignored.
	 */
	public static ASFMessage fromRaw(byte[] data){
		ASFMessage message = new ASFMessage();
		int pos = 0;
		System.arraycopy(data, 0, message.IANAnum, 0, 4);
		pos += 4;
		message.messageType = data[pos++];
		message.messageTag = data[pos++];
		message.reserved = data[pos++];
		message.dataLength  = data[pos++];
		System.arraycopy(data, pos, message.IANAnum2, 0, 4);
		pos += 4;
		System.arraycopy(data, pos, message.OEMDefined, 0, 4);
		pos += 4;
		message.supportedEntities = data[pos++];
		message.supportedInteractions = data[pos++];
		// Here pos is 18, so reserved6bytes takes offsets 18 to 23.
		System.arraycopy(data, pos, message.reserved6bytes, 0, 6);
		
		return message;
		}
	
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("IANANum               = " + ByteUtility.bytesToHex(IANAnum)+"\n");
		buf.append("messageTag            = " + ByteUtility.byteToHex(messageTag)+"\n");
		buf.append("messageType           = " + ByteUtility.byteToHex(messageType)+"\n");
		buf.append("reserved              = " + ByteUtility.byteToHex(reserved)+"\n");
		buf.append("IANAnum2              = " + ByteUtility.bytesToHex(IANAnum2)+"\n");
		buf.append("OEMDefined            = " + ByteUtility.bytesToHex(OEMDefined)+"\n");
		buf.append("supportedEntities     = " + ByteUtility.byteToHex(supportedEntities)+"\n");
		buf.append("supportedInteractions = " + ByteUtility.byteToHex(supportedInteractions)+"\n");
		buf.append("reserved6bytes        = " + ByteUtility.bytesToHex(reserved6bytes)+"\n");
		
		return buf.toString();
	}

}
