/*
 * Turns one chassis power supply on or off. preValidate checks that the index in preParameters is
 * from 1 to 4 and maps the on/off parameter to subCommand. runCommand works only on the master
 * CMM: it checks that the supply is present, then sends the enable flag.
 */
package com.velvera.ipmi.text;

public class PowerSupplyPowerCommand extends SuperBladeCommand {
	public static final int ON = 0;
	public static final int OFF = 1;
	private int subCommand = -1;

	@Override
	public String[] getSubCommandsForTabCompletion() {
		return new String[] { "on", "off" };
	}

	@Override
	public boolean preValidate() {
		boolean validate = false;
		// Byte.parseByte throws NumberFormatException for input that is not numeric or does not
		// fit a byte, such as "200".
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 4) {
			MOut.println("Power Supply Index out of range");
			return false;
		}
		if (parameters != null) {
			if (parameters[0].equalsIgnoreCase("on")) {
				subCommand = ON;
				validate = true;
			} else if (parameters[0].equalsIgnoreCase("off")) {
				subCommand = OFF;
				validate = true;
			}
		}
		if (validate == false) {
			MOut.println("Available command: on,off");
			return false;
		}
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		// Status codes: 150 for a slave CMM, 151 for a supply that is not present, 149 when the
		// request fails, and 0 when it is done.
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		byte index = Byte.parseByte(preParameters.get(1));
		if (!isPowerSupplyPresent(index)) {
			MOut.println("Power Supply " + index + " is not presented");
			statusCode = 151;
			return;
		}
		boolean r = false;
		switch (subCommand) {
		case ON:
			// Flag 1 enables the supply, and 0 disables it.
			r = ipmiCMMOEMCommand.enablePowerSupply(index,
					(byte) 1);
			if (r) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case OFF:
			r = ipmiCMMOEMCommand.enablePowerSupply(index,
					(byte) 0);
			if (r) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		}
	}
}
