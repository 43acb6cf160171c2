/*
 * Requests ME power state 0 and prints Done with a wake-up note. Completion code -43 prints a
 * not-supported message instead, and other errors propagate.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20PowerOffCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {

		try {
			ipmiNM20Command.setMEPowerState((byte)0);
		} catch (IPMIException ie) {
			if (ie.getIPMIMessage().completionCode == -43) {
				MOut.println("Not supported in present state");
				 return;
			}  else {
				 throw ie;
			}
		}
			MOut.println("Done");
			MOut.println("ME will wake-up on Host CPU goes to S0");
    }
}
