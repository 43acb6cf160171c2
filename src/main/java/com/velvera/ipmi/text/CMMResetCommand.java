/*
 * Cold-resets the connected management module picked by the 1-based index in the second
 * pre-parameter. The reset is sent through a global command object that shares the IPMI interface
 * of ipmiCMMOEMCommand. Status is 0 when the reset call reports success, 149 otherwise and 152 if
 * the module is not connected.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIGlobalCommand;

public class CMMResetCommand extends SuperBladeCommand {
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

		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
		ipmiGlobalCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		if (ipmiGlobalCommand.coldReset()) {
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
