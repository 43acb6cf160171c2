/*
 * Empties the trap collector held by the Receiver singleton, or reports "No trap received" when it
 * is already empty; statusCode is 0 in both cases.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

public class TrapClearCommand extends Command {
	@Override
	public void execute() throws Exception {

		if (Receiver.getInstance().getTrapCollector().getTraps().size() == 0) {
			MOut.print("No trap received");
		} else {
			Receiver.getInstance().getTrapCollector().clear();
			MOut.print("Trap cleared");
		}
		statusCode = 0;
	}
}
