/*
 * Prints the firmware version of the connected management module picked by the 1-based index in
 * the second pre-parameter. It queries the module through an OEM command object that reuses the
 * IPMI interface of ipmiCMMOEMCommand.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class CMMVersionCommand extends SuperBladeCommand {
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
		if (!isConnectToCMM(Byte.parseByte(preParameters.get(1))  - 1)) {
			MOut.println("This function is only available for the CMM connected");
			statusCode = 152;
			return;
		}

		IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(
				null);

		ipmiRaritanOEMCommand.setIPMIInterface(ipmiCMMOEMCommand
				.getIPMIInterface());

		// Status is set to 0 for whatever string is returned.
		String fewVersion = ipmiRaritanOEMCommand
				.getFirmwareVersionFromIPMI(1);

		MOut.println("Version:" + fewVersion);
		statusCode = 0;
	}
}
