/*
 * Resets the gigabit switch named by preParameters.get(1) to factory defaults through the CMM OEM
 * command. preValidate accepts only indices 1 to 4. runCommand then stops with status 150 when
 * isMaster is false and 151 when the switch is absent. It gives 0 on success, and 149 when the
 * reset returns false or throws IPMIException.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

/**
 * system:gb %index rfd
 * Gigabit switch Index reset to factory default 
 *
 */
public class GBRFDCommand extends SuperBladeCommand {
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
			if (ipmiCMMOEMCommand.setGBResetToDefault(index)) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");		    
				statusCode = 149;
			}
		} catch (IPMIException e) {
			MOut.println("Set GB reset to default failed");
			statusCode = 149;
		}
	}
}
