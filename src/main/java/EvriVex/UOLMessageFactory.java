/*
 * Builds the fixed outgoing packets: an out-of-session connect request, a keep-session command,
 * and an out-of-session finish. Each uses version 0x09 and channel 0, and leaves both checksums at
 * 0. The two main methods drive the code by hand. One prints serialized messages. The other opens
 * a UDP socket, loads an image file, starts a UOLUDPHandler and sends the connect request.
 */
package EvriVex;

import java.net.SocketException;

public class UOLMessageFactory {

	
	public static UOLMessage establishConnectionMessage()
	{
		UOLMessage result = new UOLMessage(); 
		result.setVersion((byte)0x9);

		result.setChannelID((byte)0x0);
		
		result.setState((byte)0x00);
		// State 0x00 is an out-of-session packet with no-connection nibble, and status 0x20 is
		// OUT_OF_SESSION_STATUS_SYNCHRONIZED.
		result.setStatus((byte)0x20);
		
		result.setPacketSequenceNumber((byte)0x1);
		result.setACKSequenceNumber((byte)0x0);
		
		result.setDataSize(new byte[] {0, 0});
		
		result.setHeadChecksum((byte)0x0);
		
		return result;
	}
	
	
	public static UOLMessage keepSessionMessage(UOLSession session)
	{
		byte packetSequence;
		
		// A value of -1 means no keep-session packet has been counted yet, so the sequence follows
		// the main counter. Otherwise it follows the keep-session counter. For a session sequence
		// of 1, it sends 2. The byte cast wraps 127+1 to -128.
		if (session.getKeepSessionPacketSequence() == -1)
		{
			//the first keep session command
			packetSequence = (byte) (session.getPacketSequence()+1);
		}
		else
		{
			packetSequence = (byte) (session.getKeepSessionPacketSequence()+1);		
		}
		
	
		UOLMessage result = new UOLMessage(); 

		result.setVersion((byte)0x9);
		result.setChannelID((byte)0x0);
		// 0x12 is the command type with the connection-ready nibble.
		result.setState((byte)0x12);
		result.setStatus((byte)0x0);
		
		result.setPacketSequenceNumber(packetSequence);
		result.setACKSequenceNumber((byte)0x0);
		
		// A size of 2 matches the payload of COMMAND_KEEP_CONNECTION followed by 0xFF.
		result.setDataSize(new byte[] {0x2, 0});
		
		//Keep Session command
		result.setData(new byte[] {0x5, (byte)0xFF});

		result.setHeadChecksum((byte)0x0);
		
		return result;
	}
	
	
	public static UOLMessage closeConnectionMessage()
	{
		UOLMessage result = new UOLMessage(); 
		
		result.setVersion((byte)0x9);
		result.setChannelID((byte)0x0);
		// State 0x02 is out-of-session with the ready nibble, and status 0x10 is
		// OUT_OF_SESSION_STATUS_FINISH.
		result.setState((byte)0x02);
		result.setStatus((byte)0x10);
		
		result.setPacketSequenceNumber((byte)0x0);
		result.setACKSequenceNumber((byte)0x0);
		
		result.setDataSize(new byte[] {0, 0});
		
		result.setHeadChecksum((byte)0x0);
		
		return result;
	}
	
	
	
	public static void main_messageTest(String[] args) {
		UOLMessage msg = UOLMessageFactory.establishConnectionMessage();
		System.out.println(msg.toByteString());
		
		UOLSession session = new UOLSession();
		session.setPacketSequence((byte)1);
		msg = UOLMessageFactory.keepSessionMessage(session);		
		System.out.println(msg.toByteString());
		
		UOLMessage reply = msg.replyACKOnlyMessage();		
		System.out.println(reply.toByteString());
	}
	
	
	public static void main(String[] args) throws SocketException {

		UOLSession session = new UOLSession();
		
		UOLMessage msg = UOLMessageFactory.establishConnectionMessage();
		UOLUDPSocket udpSocket = new UOLUDPSocket("192.168.10.245");
		
		UOLImageFile file = new UOLImageFile();
		file.load("D:\\test.IMG");
			
		UOLUDPHandler handler = new UOLUDPHandler("192.168.10.245", 664, udpSocket, session, file, null);
		handler.start();
		
		udpSocket.sendPacket(msg.toByteArray());
		
		try {
			// Keeps main alive for 100 s after sending.
			Thread.sleep(100000);
		} catch (InterruptedException e) {
		}
		
		
	}

}
