/*
 * Shows or changes the MAC address of the connected management module picked by the 1-based index
 * in the second pre-parameter, using a LAN command object on the IPMI interface of
 * ipmiCMMOEMCommand. One parameter triggers a set: malformed or all-zero values give status 147. A
 * successful set prints old and new MAC with status 0, and a failure prints the old MAC with
 * status 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class CMMMACCommand extends SuperBladeCommand {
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
			String mac = parameters[0];

			if (!IPMILanCommand.isMacAddress(mac)) {
				MOut.println("MAC format error!");
				statusCode = 147;
				return;
			}

			if (mac.equals("00:00:00:00:00:00")) {
				MOut.println("MAC cannot be 00:00:00:00:00:00!");
				statusCode = 147;
				return;
			}

			// Fetched before setMAC so either outcome can print it.
			String oldMAC = ipmiLanCommand.getMAC();

			if (ipmiLanCommand.setMAC(mac)) {
				MOut.println("old MAC:" + oldMAC);
				MOut.println("new MAC:" + mac);
				statusCode = 0;
			} else {
				MOut.println(oldMAC);
				MOut.println("Update MAC failed");
				statusCode = 149;
			}
		} else {
			MOut.println(ipmiLanCommand.getMAC());
			statusCode = 0;
		}
	}
}
