/*
 * Holds one protocol packet, meaning its header bytes and an optional payload, and converts it to
 * and from the bytes carried over UDP. The high nibble of state selects the packet type, and the
 * type selects the layout. Command and out-of-session packets use a 9-byte header that includes an
 * ACK sequence byte. Bulk and interrupt packets use an 8-byte header without it. Isochronous and
 * control types serialize to null. makeMessage parses received bytes and marks them BMC_TO_SERVER,
 * which changes how stateToString names the low nibble. Checksums are stored and written as given
 * and never computed here.
 */
package EvriVex;

public class UOLMessage {

	/**
	 * Packet types, held in the high nibble of the state byte.
	 */
	public static final byte UOL_TYPE_OUT_OF_SESSION_MESSAGE = 0x00;
	public static final byte UOL_TYPE_USB_OVER_LAN_COMMAND = 0x10;
	public static final byte UOL_TYPE_BULK_TRANSFER = 0x20;
	public static final byte UOL_TYPE_INTERRUPT_TRANSFER = 0x30;
	public static final byte UOL_TYPE_ISOCHRONOUS_TRANSFER = 0x40;
	public static final byte UOL_TYPE_CONTROL_TRANSFER = 0x50;	
	
	/**
	 * Low-nibble state values named by stateToString for packets received from the BMC.
	 */
	public static final byte BMC_STATE_DISCONNECT = 0x0;
	public static final byte BMC_STATE_CONNECT = 0x1;
	public static final byte BMC_STATE_POWER = 0x3;
	public static final byte BMC_STATE_DEFAULT = 0x4;
	public static final byte BMC_STATE_ADDRESS = 0x5;
	public static final byte BMC_STATE_CONFIGURED = 0x6;
	public static final byte BMC_STATE_POWER_SUSPENDED = 0x7;
	public static final byte BMC_STATE_DEFAULT_SUSPENDED = 0x8;
	public static final byte BMC_STATE_ADDRESS_SUSPENDED = 0x9;
	public static final byte BMC_STATE_CONFIGURED_SUSPENDED = 0xa;
	
	/**
	 * Low-nibble state values named by stateToString for packets going to the BMC.
	 */
	public static final byte SERVER_STATE_NO_CONNECTION = 0x0;
	public static final byte SERVER_STATE_PREPARE_CONNECTION = 0x1;
	public static final byte SERVER_STATE_CONNECTION_IS_READY = 0x2;

	/**
	 * Status byte values used by out-of-session packets; UOLMessageFactory uses SYNCHRONIZED to
	 * connect and FINISH to close.
	 */
	public static final byte OUT_OF_SESSION_STATUS_RESET = 0x40;
	public static final byte OUT_OF_SESSION_STATUS_SYNCHRONIZED = 0x20;
	public static final byte OUT_OF_SESSION_STATUS_FINISH = 0x10;

	
	public static final byte TRANSFER_STATUS_ACK = (byte)0x80;
	public static final byte TRANSFER_STATUS_RESET = (byte)0x40;
	
	
	/**
	 * Command IDs, carried in the first payload byte of a USB-over-LAN command packet.
	 */
	public static final byte COMMAND_GET_DESCRIPTOR = 0x1;
	public static final byte COMMAND_GET_STRING_DESCRIPTOR = 0x2;
	public static final byte COMMAND_DESCRIPTION_NOTIFICATION = 0x3;
	public static final byte COMMAND_SETUP_SESSION = 0x4;
	public static final byte COMMAND_KEEP_CONNECTION = 0x5;
	public static final byte COMMAND_SEND_DEFAULT_CONTROL_PIPE_DATA = 0xa;
		
	
	
	class CommandRequestFormat
	{
		public byte commandID;
		public byte seq;
		public byte[] requestData;		
	}
	
	class CommandResponseFormat
	{
		public byte commandID;
		public byte seq;
		public byte completeCode;
		public byte[] requestData;
		
	}

	public static final byte SERVER_TO_BMC = 0;
	public static final byte BMC_TO_SERVER = 1;
	
	//header
	private byte version;
	private byte channelID;
	private byte state;
	private byte status;
	private byte packetSequenceNumber;
	private byte ACKSequenceNumber;
	/**
	 * Two-byte little-endian payload length, low byte first; it must hold a 2-element array before
	 * setDataSize(int) or serialization is used.
	 */
	private byte[] dataSize;
	
	//checksum for header
	private byte headChecksum = (byte)0;
	
	//data
	private byte[] data;
	private byte dataChecksum = (byte)0;
	
	/**
	 * Locally built messages keep SERVER_TO_BMC; only makeMessage switches it.
	 */
	private int direction = SERVER_TO_BMC;
	
	public UOLMessage()
	{

	}
	
	public byte getVersion() {
		return version;
	}
	public void setVersion(byte version) {
		this.version = version;
	}
	public byte getChannelID() {
		return channelID;
	}
	public void setChannelID(byte channelID) {
		this.channelID = channelID;
	}
		
	public byte getState() {
		return state;
	}
	public void setState(byte state) {
		this.state = state;
	}
	
	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	public byte getPacketSequenceNumber() {
		return packetSequenceNumber;
	}
	public void setPacketSequenceNumber(byte packetSequenceNumber) {
		this.packetSequenceNumber = packetSequenceNumber;
	}
	public byte getACKSequenceNumber() {
		return ACKSequenceNumber;
	}
	public void setACKSequenceNumber(byte sequenceNumber) {
		ACKSequenceNumber = sequenceNumber;
	}
	public byte[] getDataSize() {
		return dataSize;
	}
	public void setDataSize(byte[] dataSize) {
		this.dataSize = dataSize;
	}
	
	/**
	 * Writes into the existing array, so setDataSize(byte[]) or makeMessage must have created it
	 * first. Example: 300 gives {0x2C, 0x01}, and 66 gives {0x42, 0x00}. Bits above 16 are
	 * dropped.
	 */
	public void setDataSize(int dataSize) {
		this.dataSize[0] = (byte) (dataSize & 0xFF);
		this.dataSize[1] = (byte) ((dataSize & 0xFF00) >> 8);
	}
	
	public byte getHeadChecksum() {
		return headChecksum;
	}
	public void setHeadChecksum(byte headChecksum) {
		this.headChecksum = headChecksum;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public byte getDataChecksum() {
		return dataChecksum;
	}
	public void setDataChecksum(byte dataChecksum) {
		this.dataChecksum = dataChecksum;
	}

	/**
	 * The ACK carries sequence 0 and sets its ACK field to this packet's sequence. It keeps this
	 * packet's state and has no payload, so it serializes as a bare header. replyACK then replaces
	 * the low nibble of the state.
	 */
	public UOLMessage replyACKOnlyMessage()
	{
		UOLMessage replyMessage = new UOLMessage(); 

		replyMessage.setVersion((byte)0x9);
		replyMessage.setChannelID((byte)0x0);
		replyMessage.setState(this.getState());
		replyMessage.setStatus((byte)0x0);
		replyMessage.setPacketSequenceNumber((byte)0x0);
		replyMessage.setACKSequenceNumber(this.getPacketSequenceNumber());
		
		//clear data size
		replyMessage.setDataSize(new byte[] {0, 0});
		
		return replyMessage;
	}
	
	
	public int dataSizeToInt()
	{
		// Masking with 0xFF stops sign extension: {0x2C, 0x01} gives 1*256+44 = 300, and a byte
		// 0xC8 counts as 200 rather than -56.
		return (dataSize[1]&0xFF)*256+(dataSize[0]&0xFF);
	}
	
	public byte[] toByteArray()
	{
		byte[] data = null;
		
		// Only the type nibble chooses the layout; for example, 0x12 masks to 0x10 and uses the
		// command layout. The byte cast lets the byte case labels match.
		switch( (byte)(state&0xF0))
		{
		case UOL_TYPE_OUT_OF_SESSION_MESSAGE:		//out of session message
		case UOL_TYPE_USB_OVER_LAN_COMMAND:			//USB over LAN command
			data = this.toUOLCommandByteArray();
			break;
		case UOL_TYPE_BULK_TRANSFER:		//Bulk Transfer
		case UOL_TYPE_INTERRUPT_TRANSFER:		//Interrupt Transfer
			data = this.toBulkByteArray();
			break;
		// Isochronous and control types fall through to return null.
		case UOL_TYPE_ISOCHRONOUS_TRANSFER:		//Isochronous Transfer
			break;
		case UOL_TYPE_CONTROL_TRANSFER:		//Control Transfer
			break;		
		}
		
		return data;
	}
	
	public byte[] toUOLCommandByteArray()
	{
		// The packet is a 9-byte header, plus the payload and one checksum byte when there is a
		// payload. A 2-byte keep-session payload gives 9+2+1 = 12 bytes.
		int messageLenth = 9; 	//header
		
		int dataSize = this.dataSizeToInt();
		
		
		if (dataSize != 0)
		{
			messageLenth+=dataSize+1;				//1:data checksum
		}
		
		byte[] data = new byte[messageLenth];

		//header
		data[0] = version;
		data[1] = channelID;
		data[2] = state;
		data[3] = status;
		data[4] = this.packetSequenceNumber;
		data[5] = this.ACKSequenceNumber;
		data[6] = this.dataSize[0];
		data[7] = this.dataSize[1];
		
		data[8] = headChecksum;		

		if (dataSize != 0)
		{
			
			//data
			System.arraycopy(this.data, 0, data, 9, this.data.length);			
			data[data.length-1] = dataChecksum;
		}
		
		return data;	
	}
	
	
	public byte[] toBulkByteArray()
	{
		// Same as the command layout but without the ACK byte, so size sits at bytes 5–6 and the
		// header checksum at byte 7. A 3-byte payload gives 8+3+1 = 12 bytes.
		int messageLenth = 8; 	//header
		
		int dataSize = this.dataSizeToInt();
		
		
		if (dataSize != 0)
		{
			messageLenth+=dataSize+1;				//1:data checksum
		}
		
		byte[] data = new byte[messageLenth];

		//header (no ACK sequence number)
		data[0] = version;
		data[1] = channelID;
		data[2] = state;
		data[3] = status;
		data[4] = this.packetSequenceNumber;
		
		data[5] = this.dataSize[0];
		data[6] = this.dataSize[1];
		
		data[7] = headChecksum;		

		if (dataSize != 0)
		{
			
			//data
			System.arraycopy(this.data, 0, data, 8, this.data.length);			
			data[data.length-1] = dataChecksum;
		}
		
		return data;	
	}	
	
	private String byteToString(byte b)
	{
		String result = "";

		result = Integer.toHexString(b & 0xFF);
		// Pads single digits, so 0x5 becomes "05".
		if (result.length() == 1)
		{
			result = "0" + result;
		}

		if (result.length()>2)
		{
			result = result.substring(result.length()-1, result.length());
		}
		
		return result.toUpperCase();
	}	
	
	
	public String toByteString()
	{
		StringBuffer result = new StringBuffer();
		
		// Renders the serialized packet as uppercase hex pairs, each followed by a space, e.g. "09
		// 00 12 ...".
		byte[] data = this.toByteArray();
		
		for (int ii=0; ii<data.length; ii++)
		{
			result.append(byteToString(data[ii]) + " ");	
		}
		
		
		return result.toString();
	}
	
	
	public static UOLMessage makeMessage(byte[] data)
	{
		UOLMessage result = null;
		
		// Returns null for null input, fewer than 9 bytes, or a version byte other than 0x09.
		if (data == null || data.length < 9 || data[0] != (byte)0x09)
			return result;
		
		result = new UOLMessage();
		
		//version
		result.version = data[0];
		result.channelID = data[1];
		result.state = data[2];
		result.status = data[3];
		result.packetSequenceNumber = data[4];
		result.ACKSequenceNumber = data[5];
		
		result.dataSize = new byte[]{data[6], data[7]};
		result.dataChecksum = data[8];
		
		int dataSize = result.dataSizeToInt();

		// A payload needs 9 header bytes, dataSize payload bytes and 1 checksum byte. For dataSize
		// 3, at least 13 bytes are needed, with the checksum at index 12. Shorter input returns
		// null.
		if (dataSize != 0)
		{
			//data			
			if (data.length < 10 + dataSize)
				return null;
			
			byte[] data2 = new byte[dataSize];
			
			System.arraycopy(data, 9, data2, 0, dataSize); 
			
			result.data = data2;
			result.dataChecksum = data[9+dataSize];
		}	
		
		// Marks the message as received, so stateToString uses the BMC state names.
		result.direction = BMC_TO_SERVER;
		
		return result;
	}
	
	
	/**
	 * Builds "Msg Type:<type>[(Command:...)],<state>". For a locally built keep-session packet
	 * with state 0x12 and payload {0x5, 0xFF}, it gives "Msg Type:USB over LAN
	 * Command(Command:Keep Connection),Connection is ready".
	 */
	public String stateToString()
	{
		String result = "";
		byte msgState = (byte)(state & 0xF0);
		// This local shadows the state field and holds only the low nibble.
		int state = this.state & 0xF; 

		result = "Msg Type:";
		
		//type first
		switch(msgState)
		{
		case 0x00:
			result += "Out of Session";
			break;
		case 0x10:
			result += "USB over LAN Command";
			break;
		case 0x20:
			result += "Bulk Transfer";
			break;
		case 0x30:
			result += "Interrupt Transfer";
			break;
		case 0x40:
			result += "Isochronous Transfer";
			break;
		case 0x50:
			result += "Control Transfer";
			break;
		}
		
		// For command packets, data must be non-null and hold at least one byte; an unknown
		// command ID appends nothing.
		if (msgState == 0x10)
		{
			//see which command is sent.
			switch(this.data[0])
			{
			case COMMAND_GET_DESCRIPTOR:
				result+="(Command:Get Descriptor)";
				break;
			case COMMAND_GET_STRING_DESCRIPTOR:
				result+="(Command:Get String Descriptor)";
				break;				
			case COMMAND_DESCRIPTION_NOTIFICATION:
				result+="(Command:Description Notification)";
				break;
			case COMMAND_SETUP_SESSION:
				result+="(Command:Setup Session)";
				break;
			case COMMAND_KEEP_CONNECTION:
				result+="(Command:Keep Connection)";
				break;
			case COMMAND_SEND_DEFAULT_CONTROL_PIPE_DATA:
				result+="(Command:Send Default Control PIPE Data)";
				break;
			}
			
			
		}
		
		result+=",";
		
		//now, state
		if (this.direction == BMC_TO_SERVER)
		{
			// A low-nibble value with no case, such as 0x2 from the BMC, leaves the text ending at
			// the comma.
			switch(state)
			{
			case 0x0:
				result+="Disconnect";
				break;
			case 0x1:
				result+="Connect";
				break;
			case 0x3:
				result+="Power";
				break;
			case 0x4:
				result+="Default";
				break;
			case 0x5:
				result+="Address";
				break;
			case 0x6:
				result+="Configured";
				break;
			case 0x7:
				result+="Power Suspended";
				break;
			case 0x8:
				result+="Default Suspended";
				break;
			case 0x9:
				result+="Address Suspended";
				break;
			case 0xa:
				result+="Configured Suspended";
				break;
			}
		}
		else
		{
			switch(state)
			{
			case 0x0:
				result+="No Connection";
				break;
			case 0x1:
				result+="Prepare Connection";
				break;
			case 0x2:
				result+="Connection is ready";
				break;
			}
		}
		
		return result;
	}
	
	public int getDirection()
	{
		return direction;
	}

	public static void main(String[] args) {

		int ii=1;
		System.out.println(ii);
	}

}
