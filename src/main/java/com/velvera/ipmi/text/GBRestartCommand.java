/*
 * Restarts the gigabit switch named by preParameters.get(1) through the CMM OEM command, after
 * preValidate has limited the index to 1 to 4. runCommand sets status 150 when isMaster is false
 * and 151 when the switch is absent. It sets 0 when setGBRestart returns true, and 149 when it
 * returns false or throws IPMIException.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

/**
 * system:gb %index restart
 * Gigabit switch Index restart 
 *
 */
public class GBRestartCommand extends SuperBladeCommand {

	public boolean preValidate() {
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 4) {
			MOut.println("Gigabit switch Index out of range");
			return false;
		}		
		return true;
	}

	public void runCommand() throws Exception {

		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		byte index  = Byte.parseByte(preParameters.get(1));
		if (!isGigabitPresent(index)) {
			MOut.println("Gigabit Switch " + index + " is not presented");
			statusCode = 151;
			return;
		}

		try {
			if (ipmiCMMOEMCommand.setGBRestart(index)) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
		} catch (IPMIException e) {
			MOut.println("Set GB restart failed");
			statusCode = 149;
		}

	}
}
