/*
 * Parses a domain ID and a policy ID from the first two parameters and sends the policy control
 * call with 4 as its first argument. With fewer than two parameters it prints usage.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20PolicyDisableMECommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {
		if ((parameters != null) && (parameters.length >= 2)) {			
			String d= parameters[0];
			byte domainID=-1;
			try {
				 // Byte.parseByte limits each ID to -128..127; a bad value prints the parse
				 // message without a newline and stops.
				 domainID = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			
			d= parameters[1];			
			byte policyID;
			try {
				 policyID = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}			
			try {	
				// An IPMIException prints its message and skips Done; other exceptions reach the
				// caller.
				ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte)4,domainID,policyID);
			} catch (IPMIException ie) {
				MOut.println(ie.getMessage());
				return;
			}
					
			MOut.println("Done");			
		} else {
			MOut.println("policyDisable <domain ID> <policy ID>");
			MOut.println("Domain ID:");
			MOut.println("0 \u2013 Entire platform");
			MOut.println("1 \u2013 CPU subsystem");
			MOut.println("2 \u2013 Memory subsystem");			
		}
    }
}
