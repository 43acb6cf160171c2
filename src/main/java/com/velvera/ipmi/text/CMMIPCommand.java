/*
 * Shows or changes the IP address of the connected management module picked by the 1-based index
 * in the second pre-parameter. It works through a LAN command object that shares the IPMI
 * interface of ipmiCMMOEMCommand. With exactly one parameter it validates and sets the address;
 * with none or several it only prints the current one.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class CMMIPCommand extends SuperBladeCommand {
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
			String ip = parameters[0];

			if (!IPMILanCommand.isIPAddress(ip)) {
				MOut.println("IP format error!");
				statusCode = 147;
				return;
			}

			// The all-zero address is refused separately, with the same status 147 as a malformed
			// one.
			if (ip.equals("0.0.0.0")) {
				MOut.println("IP cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}

			// Fetched before setIP so both outcomes can print the previous address.
			String oldIP = ipmiLanCommand.getIP();

			if (ipmiLanCommand.setIP(ip)) {
				MOut.println("old IP:" + oldIP);
				MOut.println("new IP:" + ip);
				statusCode = 0;
			} else {
				MOut.println(oldIP);
				MOut.println("Update IP failed");
				statusCode = 149;
			}
		} else {
			MOut.println(ipmiLanCommand.getIP());
			statusCode = 0;
		}
	}
}
