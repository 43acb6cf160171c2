package com.velvera.ipmi.sol;

import EvriVex.sol.Storage;
import com.velvera.ipmi.SOLSessionController;

/**
 * A thread that sends the typed keys of a SOL session: it takes them from the storage one chunk
 * at a time; the storage lets the next chunk go when the BMC acknowledges this one.
 */
public class SOLPacketSender extends Thread {
	public Storage storage;
	SOLSessionController solSessionController;
	boolean run = true;

	public SOLPacketSender(Storage storage, SOLSessionController solSessionController) {
		this.storage = storage;
		this.solSessionController = solSessionController;
		// Daemon, so a blocked get() does not keep the JVM alive after the console closes.
		setDaemon(true);
	}

	@Override
	public void run() {
		while (this.run) {
			byte[] bytes = this.storage.get();
			// Checked again after get() returns, so a chunk taken after stopSend is not sent.
			if (this.run) {
				solSessionController.dropKey(bytes, this);
			}
		}
	}

	public void stopSend() {
		// Takes effect after the current get() returns.
		this.run = false;
	}
}
