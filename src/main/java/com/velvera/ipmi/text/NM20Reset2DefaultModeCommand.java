/*
 * Resets the node manager to defaults and prints Done; the catch rethrows, so a failure skips
 * Done.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20Reset2DefaultModeCommand extends NM20AbstractCommand{

	@Override
	public void runNM20Command() throws Exception {

		try {
			ipmiNM20Command.resetToDefault();
		} catch (IPMIException ie) {
			throw ie;
		}
		MOut.println("Done");
	}
}
