package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMILanCommand;

public class IPMILanNetmaskCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		String netmask, nnetmask;
		IPMILanCommand ipmiLanCommand;
		ipmiLanCommand = new IPMILanCommand(null);
		ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null && parameters.length == 1) {
			nnetmask = parameters[0];
			if (!IPMILanCommand.isIPAddress(nnetmask)) {
				MOut.println("Netmask format error!");
				statusCode = 147;
				return;
			} else if (nnetmask.equals("0.0.0.0")) {
				MOut.println("Netmask cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}
			// a valid netmask has only contiguous leading one bits
			int ipInValue = ByteUtility.ipToInt(nnetmask);
			// Lowest-set-bit test: -x & x isolates the lowest one bit, subtracting one gives all
			// bits below it, and OR with x is all ones only when no zero bit lies above it. For
			// 0xFFFFFF00 this gives 0x100, then 0xFF, then 0xFFFFFFFF, which passes; for
			// 0xFF00FF00 it ends as 0xFF00FFFF, which fails.
			int tmp = 0 - ipInValue;
			tmp &= ipInValue;
			tmp = tmp - 1;
			tmp |= ipInValue;

			if (tmp != 0xffffffff) {
				MOut.println("Wrong netmask!");
				statusCode = 147;
				return;
			}

			netmask = ipmiLanCommand.getSubnetMask();
			if (ipmiLanCommand.setSubnetMask(nnetmask)) {
				MOut.println("old Netmask:" + netmask);
				MOut.println("new Netmask:" + nnetmask);
				statusCode = 0;
			} else {
				MOut.println(netmask);
				MOut.println("Update Netmask failed");
				statusCode = 149;
			}
		} else {
			MOut.println(ipmiLanCommand.getSubnetMask());
			statusCode = 0;
			return;
		}
	}
}
