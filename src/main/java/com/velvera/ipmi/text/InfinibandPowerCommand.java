/*
 * Turns an Infiniband module's power on or off, or resets it, through the CMM OEM command set.
 * preValidate reads the module index from the second pre-parameter and the action from the first
 * parameter. runCommand parses the index again, then requires this CMM to be master (else
 * statusCode 150) and the module to be present (else 151), and finally sets 0 or 149.
 */
package com.velvera.ipmi.text;

public class InfinibandPowerCommand extends SuperBladeCommand {

	public static final int ON = 0;
	public static final int OFF = 1;
	public static final int RESET = 2;
	/**
	 * -1 means no action was chosen; runCommand's switch then does nothing.
	 */
	private int subCommand = -1;

	public String[] getSubCommandsForTabCompletion() {
		String subCommands[] = { "on", "off", "reset" };
		return subCommands;
	}

	public boolean preValidate() {
		boolean valid = false;
		// Byte.parseByte throws NumberFormatException for a non-numeric index; only 1 and 2 pass
		// the range check.
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 2) {
			MOut.println("Infiniband Index out of range");
			return false;
		}

		if (parameters != null) {
			if (parameters[0].equalsIgnoreCase("on")) {
				subCommand = ON;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("off")) {
				subCommand = OFF;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("reset")) {
				subCommand = RESET;
				valid = true;
			}
		}

		if (!valid) {
			MOut.println("Available command: on,off,reset");
			return false;
		} else {
			return true;
		}
	}

	public void runCommand() throws Exception {
		boolean result;

		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		byte index = Byte.parseByte(preParameters.get(1));

		if (!isIBPresent(index)) {
			MOut.println("Infiniband " + index + " is not present");
			statusCode = 151;
			return;
		}

		switch (subCommand) {
		case ON:
			// ON and OFF share one call and differ only in the state byte, 1 for on and 0 for off.
			result = ipmiCMMOEMCommand.enableInfinibandPower(index, (byte) 1);
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case OFF:
			result = ipmiCMMOEMCommand.enableInfinibandPower(index, (byte) 0);
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case RESET:
			result = ipmiCMMOEMCommand.resetInfiniband(index);
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		default:
			break;
		}
	}

}
