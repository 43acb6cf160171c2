/*
 * Reacts to packets from the BMC. process dispatches USB-over-LAN commands by their first payload
 * byte and only ACKs other types. processReply handles ACKs to packets this side sent. Each
 * command handler ACKs first, then reuses the incoming message object, overwriting its payload
 * (and usually its sequence) with the response, sends it and arms checkNeedResend. Bulk replies
 * and default-control-pipe commands are passed to UOL_UFIMessageHandler. Any other reply clears
 * the pending resend.
 */
package EvriVex;

import EvriVex.uol.UOLPacketSender;
import EvriVex.uol.UOLStorage;

public class UOLMessageHandler {

	UOLSession session;
	UOLUDPSocket udpSocket;
	UOL_UFIMessageHandler ufiMessageHandler;
	UOLOutputInterface output = null;
	UOLImageFile file;
	
	UOLStorage uolStorage;
	UOLPacketSender uolPacketSender;
	
	/**
	 * The message awaiting an ACK, compared by reference in the resend thread; null means nothing
	 * is pending.
	 */
	UOLMessage sentUOLMessage=null;
	
	
	
	public UOLMessageHandler(UOLSession session, UOLUDPSocket udpSocket,
			UOLImageFile file, UOLOutputInterface output, UOLStorage uolStorage,
			UOLPacketSender uolPacketSender) {
		super();
		this.session = session;
		this.udpSocket = udpSocket;
		this.file = file;
		this.output = output;
		this.uolStorage = uolStorage;
		this.uolPacketSender = uolPacketSender;
		
		ufiMessageHandler = new UOL_UFIMessageHandler(session, udpSocket, file, output, uolStorage);
	}

	public void processReply(UOLMessage reply)
	{
    	Logger.writeLog("Reply Seq ="+UOL_UFIMessageHandler.byteToString(reply.getPacketSequenceNumber()));
    	
    	// Calls allowGet on the storage only when the reply's sequence equals its current one.
    	if (uolStorage.getCurrentPacketSequence() == reply.getPacketSequenceNumber())
    		uolStorage.allowGet();
    	
    	

    	// For a non-bulk reply, the pending resend is cleared without comparing sequence numbers.
    	if ( (byte)(reply.getState() & 0xF0) == UOLMessage.UOL_TYPE_BULK_TRANSFER)
		{
    		ufiMessageHandler.processReply(reply);
		}
		else
		{
			unCheckNeedResend();			
		}
		
	}	
	
	
	
	public void process(UOLMessage msg)
	{
		String result = "";
		byte msgState = (byte)(msg.getState() & 0xF0);
		int state = msg.getState() & 0xF; 
		
		// Command packets must carry a payload. An unknown command ID gets no reply, not even an
		// ACK.
		if (msgState == UOLMessage.UOL_TYPE_USB_OVER_LAN_COMMAND)
		{
			//see which command is sent.
			switch(msg.getData()[0])
			{
			case UOLMessage.COMMAND_GET_DESCRIPTOR:
				UOLCommandGetDescriptor(msg);
				
				break;
			case UOLMessage.COMMAND_GET_STRING_DESCRIPTOR:
				UOLCommandGetStringDescriptor(msg);
				break;				
			case UOLMessage.COMMAND_DESCRIPTION_NOTIFICATION:
				UOLCommandDescriptionNotification(msg);
				break;
			case UOLMessage.COMMAND_SETUP_SESSION:
				UOLCommandSetupSession(msg);	
				break;
			case UOLMessage.COMMAND_KEEP_CONNECTION:
				UOLCommandKeepConnection(msg);
				break;
			case UOLMessage.COMMAND_SEND_DEFAULT_CONTROL_PIPE_DATA:
				UOLCommandSendDefaultControlPipeData(msg);
				break;
			}
		
		}
		else
		{
			this.replyACK(msg);
		}
	
	} 
	
	
	
	public void UOLCommandGetDescriptor(UOLMessage msg)
	{
		// Unlike the string-descriptor and setup handlers, this one keeps the incoming packet
		// sequence instead of advancing the session counter.
		this.replyACK(msg);
		
		// device descriptor followed by the configuration descriptor
		byte[] data = new byte[] {0x1, (byte)0xFF, 0, 0x12/*Lenth*/, 
				1, 2, 0, 0, 0,
				0, 8, (byte)0xEE, 3, 
				1, 0x69, 0, 1, 1, 2, 
				0, 1, 9, 2, 0x27 /*config length*/, 0, 1, 1, 
				0 /*iConfig String*/,(byte)0x80, (byte)0xFA, 
				
				/*inferface 1**/
				9, 4, 0, 0, 3, 8, 4, 0, 0/*iInterface String*/, 
				7, 5, (byte)0x81, 2, 0x40, 0, 0, 1, 1, 
				7, 5, 2, 2, 0x40, 0, 0, 1, 1, 
				
				7, 5, (byte)0x83, 3, 2, 0, (byte)0xFF, 1, 1/*inferface 1 end*/};
		

		// The 66-byte payload sets dataSize to {0x42, 0x00} and yields a 9+66+1 = 76 byte packet.
		msg.setData(data);
		msg.setDataSize(data.length);
		
		udpSocket.sendPacket(msg.toByteArray());
		
		this.checkNeedResend(msg);
		
	}
	
	
	public void UOLCommandGetStringDescriptor(UOLMessage msg)
	{
		this.replyACK(msg);		
		
		byte[] data = new byte[] {0x2, (byte)0xFF, 0x0, 
				
				0x04 /*Lenth*/,
				0x03, 0x09, 0x04, 0x10, 0x03, 0x4F, 0x00,0x53, 0x00,0x41, 0x00,0x20, 0x00, 
				0x55,0x00,0x4F,0x00,0x4C,0x00,0x1E,0x03,0x56,0x00,0x69,0x00,0x72,0x00,0x74,0x00, 
				0x75,0x00,0x61,0x00,0x6C,0x00,0x20,0x00,0x46,0x00,0x6C,0x00,0x6F,0x00,
				0x70,0x00,0x70,0x00,0x79,0x00,0x10,0x03,0x4F,0x00,0x53,0x00,0x41,0x00,
				0x20,0x00,0x55,0x00,0x4F,0x00,0x4C,0x00	};

		// Holding the session lock keeps the increment, the stamping and the send together
		// relative to the watchdog's forced keep-session, which locks the same session.
		synchronized(session)
		{
			session.incSequence();
			msg.setPacketSequenceNumber(session.getPacketSequence());
			
			msg.setData(data);
			msg.setDataSize(data.length);
						
			udpSocket.sendPacket(msg.toByteArray());
		}
		
		this.checkNeedResend(msg);
		
	}
	
	public void UOLCommandDescriptionNotification(UOLMessage msg)
	{
		replyACK(msg);
	}
	
	public void UOLCommandSetupSession(UOLMessage msg)
	{
		replyACK(msg);		
		
		byte[] data = new byte[] {0x04, (byte)0xFF, 0x00};		

		synchronized(session)
		{
			session.incSequence();
			msg.setPacketSequenceNumber(session.getPacketSequence());

			msg.setData(data);
			msg.setDataSize(data.length);	
			
			udpSocket.sendPacket(msg.toByteArray());

			// The session is marked ready before connectSuccessful runs on its own thread, so a
			// slow callback does not hold the lock or block reception.
			session.setState(UOLMessage.SERVER_STATE_CONNECTION_IS_READY);
			
			if (output != null)
			{
				output.outputLog("Connect Successful ");
				
				new Thread() {
					public void run()
					{
						output.connectSuccessful();
					}
				
				}.start();
				
			}
		}
		

		this.checkNeedResend(msg);
		
		
	}
	
	public void UOLCommandKeepConnection(UOLMessage msg)
	{
		replyACK(msg);
		
		// A set flag means this is the BMC's answer to our keep-session. The counter advanced
		// mirrors keepSessionMessage: the main sequence while the keep-session sequence is still
		// -1, the keep-session counter after that. Clearing the flag makes the next unsolicited
		// keep-session just an ACK.
		if (session.isSendKeepSession())
		{
			byte packetSequence ;	
			
			if (session.getKeepSessionPacketSequence() == -1)
			{
				//the first keep session command			
				packetSequence = session.incSequence();
			}
			else
			{
				packetSequence = session.incKeepSessionSequence();
				
			}
			
			session.setSendKeepSession(false);
			
			if (UOLDebug.debugLevel == 1)
				Logger.writeLog("Keep Session Command Reply."+" We can inc Seq to "+Integer.toHexString(packetSequence));
		}
		else
		{
			if (UOLDebug.debugLevel == 1)
				Logger.writeLog("A Keep Session Command Singlely from BMC. Just ACK it");			
		}		
	}
	
	
	
	public void UOLCommandSendDefaultControlPipeData(UOLMessage msg)
	{
		ufiMessageHandler.process(msg);	
	}
	
	public void unCheckNeedResend()
	{
		sentUOLMessage = null;
	}	
	
	/**
	 * Every 500 ms the thread resends the message while it is still the pending object. It stops
	 * when unCheckNeedResend clears it or a newer checkNeedResend replaces it. ii is tested after
	 * each resend (0, 1, 2, then 3 breaks), so there are at most 4 resends, about 2 s.
	 */
	public void checkNeedResend(UOLMessage msg)
	{
		this.sentUOLMessage = msg;
		new Thread() {
			public void run()
			{
				UOLMessage sentMsg = sentUOLMessage;
				int ii = 0;
				
				while( sentMsg == sentUOLMessage)
				{
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					
					if (sentMsg == sentUOLMessage)
					{
						Logger.writeLog("Timeout(UOLMessageHandler)."+" resend it");
						if (sentMsg != null)
						{
							udpSocket.sendPacket(sentMsg.toByteArray());							
						}
					}
					
					if (ii++ == 3)
					{
						break;
					}
				}
			}
		}.start();
	}

	
	public void replyACK(UOLMessage msg)
	{
		UOLMessage reply = msg.replyACKOnlyMessage();
		
		// Keeps the type nibble and substitutes the session state. For example, incoming state
		// 0x15 with a session state of 0x2 gives 0x12.
		reply.setState((byte)((byte)(reply.getState() & (byte)0xF0) | session.getState()));
		
		udpSocket.sendPacket(reply.toByteArray());	
	}
}
