/*
 * Sends the node manager policy control call with arguments 1, 0 and 0 and prints Done, or prints
 * the IPMIException message instead.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20GlobalEnableMECommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {

		try {
			ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte)1,(byte) 0,(byte) 0);
		} catch (IPMIException ie) {
			MOut.println(ie.getMessage());
			return;
		}
        MOut.println("Done");
    }
}
