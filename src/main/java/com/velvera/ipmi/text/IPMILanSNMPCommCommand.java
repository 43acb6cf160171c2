/*
 * Shows the SNMP community string, or with exactly one argument writes it without any check and
 * then reads it back.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanSNMPCommCommand extends SuperBladeCommand {
	@Override
	public void runCommand() {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		String cc = "";

		if (parameters != null
				&& parameters.length == 1) {
			boolean bRet = false;
			cc = parameters[0];
			bRet = ipmiLanCommand.setCommunityString(cc);
			if (bRet) {
				MOut.println("Done");
				// The printed value is read again from the device rather than echoing the
				// argument, so it shows what the device now reports.
				printSNMPCommunity(ipmiLanCommand);
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}

		} else {
			printSNMPCommunity(ipmiLanCommand);
			statusCode = 0;
		}
	}

	private void printSNMPCommunity(IPMILanCommand ipmiLanCommand) {
		MOut.println(ipmiLanCommand.getCommunityString());
	}
}
