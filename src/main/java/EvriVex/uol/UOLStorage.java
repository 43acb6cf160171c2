/*
 * Holds a queue of outgoing messages behind a gate flag, so one packet is in flight at a time. get
 * waits until the queue is non-empty and the gate is open, then closes the gate and records the
 * taken packet's sequence. allowGet reopens the gate.
 */
package EvriVex.uol;

import EvriVex.UOLMessage;

import java.util.ArrayList;

public class UOLStorage {

	private ArrayList packets = new ArrayList();
	private boolean allowGet = true;
	private byte currentPacketSequence = 0;

	private void traceAllowGet() {
		new Thread() {

			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
					System.out.println("allowGet =" + allowGet);
				}
			}
		}.start();
	}

	public synchronized UOLMessage get() {
		// Woken by notify in put or allowGet; the loop rechecks both conditions after each wake.
		while (packets.size() == 0 || allowGet != true) {
			try {
				wait();
			} catch (Exception ex) {
			}
		}

		allowGet = false;
		UOLMessage message = null;
		message = (UOLMessage) (packets.remove(0));
		currentPacketSequence = message.getPacketSequenceNumber();
		notify();
		return message;
	}

	public synchronized void put(UOLMessage message) {
		packets.add(message);
		notify();
	}

	public synchronized void clear() {
		packets.clear();
	}

	public synchronized void allowGet() {
		this.allowGet = true;
		notify();
	}

	public synchronized void disAllowGet() {
		this.allowGet = false;
	}

	public synchronized boolean isAllowGet() {
		return allowGet;
	}

	public synchronized byte getCurrentPacketSequence() {
		return currentPacketSequence;
	}

	public synchronized int size() {
		return packets.size();
	}
}
