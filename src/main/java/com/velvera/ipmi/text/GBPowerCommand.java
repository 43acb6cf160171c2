/*
 * Turns a gigabit switch's power on or off, or resets it, on the master CMM. preValidate checks
 * the switch number from preParameters position 1 and maps the first argument, ignoring case, to
 * subCommand. runCommand parses the switch number again, checks that the switch is present, and
 * sends the matching CMM OEM call, ending with status 0 on success or 149 on failure.
 */
package com.velvera.ipmi.text;

public class GBPowerCommand extends SuperBladeCommand {

	public final static int ON = 0;
	public final static int OFF = 1;
	public final static int RESET = 2;

	/**
	 * Stays -1 until preValidate matches a word; with -1, runCommand reaches the default branch
	 * and sends nothing.
	 */
	private int subCommand = -1;

	@Override
	public String[] getSubCommandsForTabCompletion() {
		return new String[] { "on", "off", "reset" };
	}

	@Override
	public boolean preValidate() {
		byte gbIndex = Byte.parseByte(preParameters.get(1));
		if (gbIndex < 1 || gbIndex > 4) {
			MOut.println("Gigabit switch Index out of range");
			return false;
		}

		boolean success = false;
		// Only parameters[0] is read; a missing or unknown word prints the list of commands and
		// fails.
		if (parameters != null) {
			if (parameters[0].equalsIgnoreCase("on")) {
				subCommand = ON;
				success = true;
			} else if (parameters[0].equalsIgnoreCase("off")) {
				subCommand = OFF;
				success = true;
			} else if (parameters[0].equalsIgnoreCase("reset")) {
				subCommand = RESET;
				success = true;
			}
		}

		if (success == false) {
			MOut.println("Available command: on,off,reset");
			return false;
		}

		return true;
	}

	@Override
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		// Parsed again because preValidate keeps the index only in a local variable.
		byte gbIndex = Byte.parseByte(preParameters.get(1));
		if (!isGigabitPresent(gbIndex)) {
			MOut.println("Gigabit Switch " + gbIndex + " is not presented");
			statusCode = 151;
			return;
		}

		switch (subCommand) {
		case ON:
			// 0x01 powers the switch on, and the OFF case below sends 0x00.
			if (ipmiCMMOEMCommand.enableGigabitSwitchPower(gbIndex, (byte) 0x01)) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case OFF:
			if (ipmiCMMOEMCommand.enableGigabitSwitchPower(gbIndex, (byte) 0x00)) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case RESET:
			if (ipmiCMMOEMCommand.resetGigabitSwitch(gbIndex)) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		default:
		}
	}
}
