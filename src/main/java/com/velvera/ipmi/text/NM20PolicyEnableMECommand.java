/*
 * Parses a domain ID and a policy ID from the first two parameters and sends the policy control
 * call with 5 as its first argument. Extra parameters are ignored, and fewer than two print usage.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20PolicyEnableMECommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {
		if ((parameters != null) && (parameters.length >= 2)) {
			String d = parameters[0];
			byte domainID = -1;
			try {
				// Input outside -128..127, such as 300, fails here and prints the parse message
				// without a newline.
				domainID = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}

			d = parameters[1];
			byte policyID;
			try {
				policyID = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			try {
				// An IPMIException prints its message and returns before Done; any other exception
				// propagates.
				ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte) 5, domainID, policyID);
			} catch (IPMIException ie) {
				MOut.println(ie.getMessage());
				return;
			}

			MOut.println("Done");
		} else {
			MOut.println("policyEnable <domain ID> <policy ID>");
			MOut.println("Domain ID:");
			MOut.println("0 \u2013 Entire platform");
			MOut.println("1 \u2013 CPU subsystem");
			MOut.println("2 \u2013 Memory subsystem");
			return;
		}

	}
}
