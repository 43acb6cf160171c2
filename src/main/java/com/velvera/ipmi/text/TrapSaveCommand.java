/*
 * Writes all collected traps to a text file in the same layout the list command prints: separator,
 * 1-based heading, then each trap's text. An empty collector returns with statusCode 0 before the
 * filename is checked; a missing filename sets 147.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;

import java.io.FileNotFoundException;
import java.io.PrintStream;

public class TrapSaveCommand extends Command {
	@Override
	public void execute() throws Exception {
		int trapCount = Receiver.getInstance().getTrapCollector().getTraps()
				.size();

		if (trapCount == 0) {
			MOut.println("No trap received");
			statusCode = 0;
			return;
		}

		if (parameters == null || parameters.length < 1) {
			MOut.print("Filename required");
			statusCode = 147;
			return;
		}

		String filename = parameters[0];
		if (save(filename)) {
			MOut.print("\"" + filename + "\" file saved");
		} else {
			MOut.print("save \"" + filename + "\" file failed");
		}
		statusCode = 0;

	}

	/**
	 * Returns false only when the file cannot be opened; the loop rereads the collector's size on
	 * each pass.
	 */
	public boolean save(String filename) {

		PrintStream p = null;
		try {
			p = new PrintStream(filename);
		} catch (FileNotFoundException e) {
			return false;
		}

		for (int count = 0;
				count < Receiver.getInstance().getTrapCollector().getTraps()
						.size(); count++) {
			Trap t = (Trap) Receiver.getInstance().getTrapCollector()
					.getTraps().get(count);
			p
					.println("\n-------------------------------------------------------------------------");
			p.print("Trap (" + (count + 1) + ")");
			p.print(t.toString());
		}

		p.close();
		return true;
	}
}
