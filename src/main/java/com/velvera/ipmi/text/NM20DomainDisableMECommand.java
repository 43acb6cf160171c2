/*
 * Implements domainDisable. It sends operation 0x02 for the given domain with policy 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20DomainDisableMECommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (parameters == null || parameters.length < 1) {
			MOut.println("domainDisable <domain ID>");
			MOut.println("domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			return;
		}
		
		byte domainID = (byte) 0xFF;
		
		// The parse runs only when there is exactly one argument; with two or more, the default
		// 0xFF is sent as the domain ID.
		if (parameters != null && parameters.length == 1) {
			try {
				domainID = Byte.parseByte(parameters[0]);
			} catch (NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
		}
		
		try {
			// Only IPMIException is caught here, and any other exception goes to the caller.
			ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte) 0x02, domainID, (byte) 0x00);
		} catch (IPMIException e) {
			MOut.println(e.getMessage());
			return;
		}
		
		MOut.println("Done");
	}
}
