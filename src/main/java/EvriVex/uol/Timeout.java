package EvriVex.uol;

import EvriVex.Logger;
import EvriVex.UOLMessage;
import EvriVex.UOLUDPSocket;
import EvriVex.UOL_UFIMessageHandler;

/**
 * Resends a packet while it is still the current one and no reply has allowed
 * the next packet, giving up after a fixed number of retries.
 */
class Timeout extends Thread {

	UOLStorage storage;
	UOLUDPSocket uolUDPSocket;
	UOLMessage message;

	public Timeout(UOLStorage storage, UOLUDPSocket uolUDPSocket, UOLMessage message) {
		this.storage = storage;
		this.uolUDPSocket = uolUDPSocket;
		this.message = message;
	}

	/**
	 * Waits 500 ms before the first resend, then every 500 ms; up to 11 resends occur, since retry
	 * is compared before incrementing.
	 */
	public void run() {
		int retry = 0;

		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {
		}

		// Stops as soon as another packet has been taken from storage, so a stale timer never
		// resends a newer message.
		while (storage.getCurrentPacketSequence() == message.getPacketSequenceNumber()) {
			if (storage.isAllowGet()) {
				break;
			}
			// Clears the flag so a reply arriving after this point must set it again to end the
			// loop.
			storage.disAllowGet();
			Logger.writeLog("Timeout,resend packet seq =" + UOL_UFIMessageHandler.byteToString(message.getPacketSequenceNumber()));
			uolUDPSocket.sendPacket(message.toByteArray());
			if (retry++ == 10) {
				break;
			}

			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
		}
	}
}
