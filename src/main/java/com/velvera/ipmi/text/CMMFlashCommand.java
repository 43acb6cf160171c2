/*
 * Flashes firmware from the file named in the first parameter onto the connected management
 * module. A new OEM command object reuses the IPMI interface of ipmiCMMOEMCommand. Status is 0 on
 * success, 149 on failure and 152 if the chosen module is not connected.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class CMMFlashCommand extends SuperBladeCommand {
	@Override
	public boolean preValidate() {
		byte index = (Byte.parseByte(preParameters.get(1)));
		if (index >= 1 && index <= 2) {
			// runCommand reads parameters[0] without a null check, so this guard must run first.
			if (parameters == null) {
				MOut.println("firmware filename needed");
				return false;
			}

			return true;
		} else {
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

		IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(
				null);

		ipmiRaritanOEMCommand.setIPMIInterface(ipmiCMMOEMCommand
				.getIPMIInterface());

		if (ipmiRaritanOEMCommand.flashFirmwareWithMessage(parameters[0])) {
			statusCode = 0;
		} else {
			statusCode = 149;
		}
	}
}
