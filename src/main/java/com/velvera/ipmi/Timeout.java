/*
 * Background thread that watches one sent SOL packet by its sequence number. After each solTimeout
 * wait it checks whether the controller's solSeqToSolMessage map still holds that sequence, and if
 * so resends the stored message through ipmiNetworkInterface.drop. On the third check it gives up,
 * removes the entry and calls storage.allowGet.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.sol.SOLPacketSender;

class Timeout extends Thread {
	 SOLSessionController solSessionController;
	SOLPacketSender solPacketSender;
	byte seq;

	public Timeout(SOLSessionController solSessionController, SOLPacketSender solPacketSender, byte seq){
		this.solSessionController = solSessionController;		
		this.solPacketSender = solPacketSender;
		this.seq = seq;
	}

	public void run(){
		int tryCount = 0;
		// The sequence is boxed once so the same Byte key, compared by value, is used for every
		// lookup.
		Byte byteSeq = new Byte(seq);	

		try {							
			// An interruption only shortens this wait; the loop checks the map either way.
			Thread.sleep(solSessionController.solTimeout);
		}
		catch (InterruptedException e) {
		}

		while (solSessionController.solSeqToSolMessage.containsKey(byteSeq)) {
			// Trace: on check 0 and check 1 the message is resent, and on check 2 the entry is
			// dropped and allowGet is called, so there are at most two resends.
			if (tryCount++==2) {
				solSessionController.solSeqToSolMessage.remove(byteSeq);
				solPacketSender.storage.allowGet();
				break;
			}
			else 
			{
				SOLMessage m = (SOLMessage) solSessionController.solSeqToSolMessage.get(byteSeq);
				// The entry can be removed between containsKey and get, so a null message is
				// skipped.
				if (m!=null)
					solSessionController.ipmiNetworkInterface.drop(m);

				try {							
					Thread.sleep(solSessionController.solTimeout);
				}
				catch (InterruptedException e) {
				}
			}
		}


	}
}
