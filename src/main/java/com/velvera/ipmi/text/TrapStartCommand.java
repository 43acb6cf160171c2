/*
 * Starts the shared trap Receiver once, prints the outcome and sets statusCode.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

/**
 * Starts the SNMP trap receiver (UDP port 162).
 */
public class TrapStartCommand extends Command {
	@Override
	public void execute() throws Exception {
		// A receiver that is already running counts as success with status 0, and it is not
		// started a second time.
		if (Receiver.getInstance().isStart) {
			MOut.println("Trap Receiver is running");
			statusCode = 0;
			return;
		}
		if (Receiver.getInstance().startReceiver()) {
			MOut.println("Trap Receiver Started");
			statusCode = 0;
		} else {
			MOut.println("Start Trap Receiver failed");
			statusCode = 149;
		}
	}
}
