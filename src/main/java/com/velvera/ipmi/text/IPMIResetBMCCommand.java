/*
 * Issues a BMC cold reset through the global command set and prints Done with statusCode 0 or
 * Failed with statusCode 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIGlobalCommand;

public class IPMIResetBMCCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		boolean result;

		result = globalCommand.coldReset();
		if (result == true) {
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
