/*
 * Turns the UID LED on or off, or prints usage when run without arguments. preValidate maps the
 * argument to subCommand before runCommand checks support. A device qualifies if its system GUID
 * belongs to one of the listed AMI families or the OEM UID-present query returns true.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMUIDCommand extends SuperBladeCommand {
	public static final int ON = 0x00;
	public static final int OFF = 0x01;
	public static final int NO_COMMAND = 99;
	/**
	 * This holds -1 until preValidate sets it; a value that matches no case makes runCommand do
	 * nothing after the support check.
	 */
	private int subCommand = -1;

	@Override
	public String[] getSubCommandsForTabCompletion() {
		String[] subCmds = {"on", "off"};
		return subCmds;
	}
	@Override
	public boolean preValidate() {
		boolean isParametersOK = false;

		// An unrecognised first argument leaves isParametersOK false, so the usage is printed and
		// the command stops.
		if (this.parameters != null) {
			if (this.parameters[0].equalsIgnoreCase("on")) {
				this.subCommand = ON;
				isParametersOK = true;
			} else if (this.parameters[0].equalsIgnoreCase("off")) {
				this.subCommand = OFF;
				isParametersOK = true;
			}
		} else {
			this.subCommand = NO_COMMAND;
			isParametersOK = true;
		}

		if (isParametersOK == false) {
			printUsage();
			return false;
		} else {
			return true;
		}
	}

	public void printUsage() {
		MOut.println("Available commands: on,off");
	}

	@Override
	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(
							this.ipmiCMMOEMCommand.getIPMIInterface());

		IPMIMessagingCommand ipmiMessageCommand = new IPMIMessagingCommand(
						this.ipmiCMMOEMCommand.getIPMIInterface());

		byte[] guid = ipmiMessageCommand.getSystemGUID();

		boolean isUIDComandOK = (IPMIMessagingCommand.isAMIAddOnGUID(guid) ||
								IPMIMessagingCommand.isAMIGUID(guid)||
								IPMIMessagingCommand.isAMIOnBoardGUID(guid) ||
								IPMIMessagingCommand.isAMIX9GUID(guid));


		// isUIDPresent is evaluated first, so the device is queried even when the GUID already
		// qualifies.
		isUIDComandOK = (ipmiOEMCommand.isUIDPresent() ? true : false)
								|| (isUIDComandOK ? true : false);
		if (!isUIDComandOK) {
			MOut.println("This device does not support UID LED");
			statusCode = 153;
			return;
		}

		switch (this.subCommand) {
		case ON:
			if (ipmiOEMCommand.enableUIDLED()) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			return;
		case OFF:
			if (ipmiOEMCommand.disableUIDLED()) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			return;
		// Without arguments only the usage is printed, and the status is 0.
		case NO_COMMAND:
			printUsage();
			statusCode = 0;
			return;
		}
	}
}
