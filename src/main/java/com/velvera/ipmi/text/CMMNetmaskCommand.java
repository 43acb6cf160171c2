/*
 * Shows or changes the subnet mask of the connected management module picked by the 1-based index
 * in the second pre-parameter. Before setting, the single parameter must be a well-formed,
 * non-zero address whose one bits form a single run from the top bit down.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMILanCommand;

public class CMMNetmaskCommand extends SuperBladeCommand {
	@Override
	public boolean preValidate() {
		byte index = (Byte.parseByte(preParameters.get(1)));
		if (index >= 1 && index <= 2)
			return true;
		else {
			MOut.println("CMM Index out of range");
			return false;
		}
	}

	@Override
	public void runCommand() throws Exception {
		if (!isConnectToCMM(Byte.parseByte(preParameters.get(1)) - 1)) {
			MOut.println("This function is only available for the CMM connected");
			statusCode = 152;
			return;
		}

		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		if (parameters != null && parameters.length == 1) {
			String netmask = parameters[0];

			if (!IPMILanCommand.isIPAddress(netmask)) {
				MOut.println("Netmask format error!");
				statusCode = 147;
				return;
			}

			// Zero must be caught here, because for 0 the calculation below yields -1 and would
			// pass the contiguity test.
			if (netmask.equals("0.0.0.0")) {
				MOut.println("Netmask cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}

			// Check if this netmask is valid
			int netmaskInt = ByteUtility.ipToInt(netmask);
			// x & -x isolates the lowest set bit, and subtracting 1 gives every bit below it.
			// OR-ing that with the mask yields all ones only when no zero bit sits above a one.
			// For example, 0xFFFFFF00 gives 0xFF and passes, while 0xFF00FF00 gives 0xFF00FFFF and
			// fails.
			int calcMask = ((0 - netmaskInt) & netmaskInt) - 1;

			if ((netmaskInt | calcMask) != 0xFFFFFFFF) {
				MOut.println("Wrong netmask!");
				statusCode = 147;
				return;
			}

			String oldNetmask = ipmiLanCommand.getSubnetMask();

			if (ipmiLanCommand.setSubnetMask(netmask)) {
				MOut.println("old Netmask:" + oldNetmask);
				MOut.println("new Netmask:" + netmask);
				statusCode = 0;
			} else {
				MOut.println(oldNetmask);
				MOut.println("Update Netmask failed");
				statusCode = 149;
			}

		} else {
			MOut.println(ipmiLanCommand.getSubnetMask());
			statusCode = 0;
		}
	}
}
