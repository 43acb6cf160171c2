package com.velvera.ipmi.text;

/**
 * Power supply fans: without a parameter prints the fan control mode; "auto" or "manual" sets the
 * mode; a speed level 1 to 4 sets the fan speed of the power supply chosen by the second
 * pre-parameter.
 */
public class PowerSupplyFanCommand extends SuperBladeCommand {

	@Override
	public String[] getSubCommandsForTabCompletion() {
		return new String[] { "auto", "manual", "1", "2", "3", "4" };
	}

	@Override
	public boolean preValidate() {
		// The second pre-parameter is the power supply index. A non-number, or one outside the
		// byte range, throws NumberFormatException instead of printing the range message.
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 4) {
			MOut.println("Power Supply Index out of range");
			return false;
		}
		// Null parameters means a query and passes. Only the first parameter is checked;
		// runCommand ignores any others.
		if (parameters != null && !parameters[0].equalsIgnoreCase("auto")
				&& !parameters[0].equalsIgnoreCase("manual")
				&& !parameters[0].matches("[1-4]")) {
			MOut.println("Available command: auto,manual,1,2,3,4");
			return false;
		}
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		// Only the master CMM handles fan control; a slave exits with status 150.
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		byte index = Byte.parseByte(preParameters.get(1));
		// The index is checked for presence before any mode or speed is sent.
		if (!isPowerSupplyPresent(index)) {
			MOut.println("Power Supply " + index + " is not presented");
			statusCode = 151;
			return;
		}
		boolean r;
		if (parameters == null) {
			// mode 0 is automatic, 1 manual
			MOut.println("Fan control mode: " + (ipmiCMMOEMCommand.getFanControlMode() == 0 ? "auto" : "manual"));
			statusCode = 0;
			return;
		} else if (parameters[0].equalsIgnoreCase("auto")) {
			r = ipmiCMMOEMCommand.setFanControlMode((byte) 0);
		} else if (parameters[0].equalsIgnoreCase("manual")) {
			r = ipmiCMMOEMCommand.setFanControlMode((byte) 1);
		} else {
			// speed levels 1..4 are sent as 0..3
			r = ipmiCMMOEMCommand.setPowerSupplyFanSpeed(index, (byte) (Integer.parseInt(parameters[0]) - 1));
		}
		if (r) {
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
