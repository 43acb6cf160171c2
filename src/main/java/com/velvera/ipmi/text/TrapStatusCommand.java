/*
 * Prints whether the trap receiver is running, taken from its isStart flag, and how many traps
 * have been collected. When there is at least one, it also prints the text of the last trap in the
 * collector's list.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;

public class TrapStatusCommand extends Command {
	@Override
	public void execute() throws Exception {

		int trapCount;
		MOut.printf("%-20s: %-20s \n", "Trap Receiver status", 
				Receiver.getInstance().isStart ? 
						"Running" : "Stopped");
		
		trapCount = Receiver.getInstance().getTrapCollector().getTraps().size();
		MOut.printf("%-20s: %-20d \n", "Trap Received", trapCount);
		
		if (trapCount > 0) {
			MOut.printf("%-20s  ", "Last Trap: ");
			Trap t = (Trap)Receiver.getInstance().getTrapCollector().getTraps().get(trapCount -1);
			MOut.print(t.toString());
		}
		statusCode = 0;
	}
}
