/*
 * Sends operation 0x00 with domain 0 and policy 0. This is the global disable form of
 * enableDisableNodeManagerPolicyControl, and it prints "Done" on success.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20GlobalDisableMECommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		try {
			ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte) 0x00, (byte) 0x00, (byte) 0x00);
		} catch (IPMIException e) {
			MOut.println(e.getMessage());
			return;
		}
		
		MOut.println("Done");
	}
}
