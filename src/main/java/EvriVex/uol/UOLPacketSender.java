/*
 * Runs a loop that takes each message from the shared storage, sends it over the UDP socket and
 * starts a Timeout thread to resend it. The get call blocks until a packet is queued and sending
 * is allowed.
 */
package EvriVex.uol;

import EvriVex.Logger;
import EvriVex.UOLMessage;
import EvriVex.UOLUDPSocket;
import EvriVex.UOL_UFIMessageHandler;

public class UOLPacketSender extends Thread {

	UOLStorage storage;
	UOLUDPSocket uolUDPSocket;
	boolean run = true;

	public UOLPacketSender(UOLStorage storage, UOLUDPSocket uolUDPSocket) {
		this.storage = storage;
		this.uolUDPSocket = uolUDPSocket;
	}

	public void run() {
		while (run) {
			UOLMessage message = storage.get();
			Logger.writeLog("Send Seq =" + UOL_UFIMessageHandler.byteToString(message.getPacketSequenceNumber()));
			uolUDPSocket.sendPacket(message.toByteArray());
			new Timeout(storage, uolUDPSocket, message).start();
		}
	}

	public void stopSend() {
		run = false;
	}

	public void disconnect() {
	}
}
