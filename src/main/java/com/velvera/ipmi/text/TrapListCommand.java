/*
 * Prints every trap collected by the Receiver singleton, each preceded by a dashed separator and a
 * 1-based "Trap (n)" heading. statusCode becomes 0 only when at least one trap was listed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;

public class TrapListCommand extends Command {
	@Override
	public void execute() throws Exception {
		int trapCount = Receiver.getInstance().getTrapCollector().getTraps()
				.size();

		if (trapCount == 0) {
			MOut.println("No trap received");
		} else {

			for (int count = 0; count < trapCount; count++) {
				Trap t = (Trap) Receiver.getInstance().getTrapCollector()
						.getTraps().get(count);
				MOut
						.println("\n-------------------------------------------------------------------------");
				MOut.print("Trap (" + (count + 1) + ")");
				MOut.print(t.toString());
			}
			
			statusCode = 0;
		}

	}
}
