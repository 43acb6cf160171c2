/*
 * Shows or changes the gateway address of the connected management module picked by the 1-based
 * index in the second pre-parameter. A LAN command object borrows the IPMI interface of
 * ipmiCMMOEMCommand. Exactly one parameter means set, and any other count means print. A set is
 * refused with status 147 for a malformed or all-zero address. Otherwise it prints old and new
 * values with status 0, or the old value with status 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class CMMGatewayCommand extends SuperBladeCommand {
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
			String gateway = parameters[0];

			if (!IPMILanCommand.isIPAddress(gateway)) {
				MOut.println("Gateway format error!");
				statusCode = 147;
				return;
			}

			if (gateway.equals("0.0.0.0")) {
				MOut.println("Gateway cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}

			// Read before the set so the old value can be shown whether the update succeeds or
			// fails.
			String oldGateway = ipmiLanCommand.getGatewayIP();

			if (ipmiLanCommand.setGatewayIP(gateway)) {
				MOut.println("old Gateway:" + oldGateway);
				MOut.println("new Gateway:" + gateway);
				statusCode = 0;
			} else {
				MOut.println(oldGateway);
				MOut.println("Update Gateway failed");
				statusCode = 149;
			}

		} else {
			MOut.println(ipmiLanCommand.getGatewayIP());
			statusCode = 0;
		}
	}
}
