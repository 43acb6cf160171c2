/*
 * Shows the LAN MAC address of the connected device, or with one argument sets it after checking
 * its format and refusing the all-zero address. On failure it prints the current address and then
 * the failure message.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanMACCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		String mac,nmac;
		IPMILanCommand ipmiLanCommand;
		ipmiLanCommand = new IPMILanCommand(null);
		ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		// Any other argument count, whether none or two or more, falls through to the read-only
		// branch and returns 0.
		if (parameters != null && parameters.length == 1) {
			nmac = parameters[0];
			if (IPMILanCommand.isMacAddress(nmac) == false) {
				MOut.println("MAC format error!");
				statusCode =147;
				return;
			} else if (nmac.equals("00:00:00:00:00:00")) {
				MOut.println("MAC cannot be 00:00:00:00:00:00!");
				statusCode =147;
				return;
			}
			// The address is read before setMAC so the previous value can still be reported after
			// it is replaced.
			mac = ipmiLanCommand.getMAC();
			if(ipmiLanCommand.setMAC(nmac)) {
				MOut.println("old MAC:" +mac);
				MOut.println("new MAC:"+nmac);
				statusCode =0;
			} else {
				MOut.println(mac);
				MOut.println("Update MAC failed");
				statusCode = 149;
			}
		} else {
			MOut.println(ipmiLanCommand.getMAC());
			statusCode =0;
			return;
		}

	}
}
