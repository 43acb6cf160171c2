package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

/**
 * Stops the SNMP trap receiver; the received traps are kept.
 */
public class TrapStopCommand extends Command {
	@Override
	public void execute() throws Exception {
		// Stopping a receiver that is not running succeeds with status 0, so stop can be repeated.
		if (!Receiver.getInstance().isStart) {
			MOut.println("Trap Receiver is not running");
			statusCode = 0;
			return;
		}
		Receiver.getInstance().stopReceiver();
		MOut.println("Trap Receiver Stopped");
		statusCode = 0;
	}
}
