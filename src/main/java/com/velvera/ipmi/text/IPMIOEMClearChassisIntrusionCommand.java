/*
 * Sends the OEM clear-chassis-intrusion request to the device and reports either Done with status
 * 0 or Failed with 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMClearChassisIntrusionCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiCMMChassisCommand = new IPMIOEMCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		if (ipmiCMMChassisCommand.clearChassisIntrusion()) {
			MOut.println("Done");
			statusCode =0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
