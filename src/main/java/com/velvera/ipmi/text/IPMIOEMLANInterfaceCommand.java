/*
 * Reads the LAN interface mode (dedicated, shared onboard LAN1 or failover). When preValidate
 * matched an argument of 0, 1 or 2 it writes that mode; otherwise it prints the current mode and
 * the available choices.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIOEMCommand;

public class IPMIOEMLANInterfaceCommand extends SuperBladeCommand {
	public static final byte DEDICATED = 0x00;
	public static final byte SHARE = 0x01;
	public static final byte FAILOVER = 0x02;

	/**
	 * A value of -1 matches no mode constant, so it selects the print branch in runCommand.
	 */
	public byte lanType = -1;
	public byte currentLANType;
	@Override
	public boolean preValidate() {
		// This is reset on each call so a previous choice is not reused; any other argument still
		// validates as true.
		lanType = -1;

		if (this.parameters != null) {
			if (this.parameters[0].equalsIgnoreCase("0")) {
				lanType = DEDICATED;
			} else if (this.parameters[0].equalsIgnoreCase("1")) {
				lanType = SHARE;
			} else if (this.parameters[0].equalsIgnoreCase("2")) {
				lanType = FAILOVER;
			}
		}
		return true;
	}

	@Override
	public void runCommand() throws Exception {

		IPMIAMIOEMCommand ipmiOEMCommand = new IPMIAMIOEMCommand(
							this.ipmiCMMOEMCommand.getIPMIInterface());

		try {
			// The current mode is read first even when setting, so a device that throws here is
			// refused with 153 before any write.
			this.currentLANType = ipmiOEMCommand.getLANMode();
		} catch (Exception ex) {
			MOut.println("Not a supported device");
			statusCode = 153;
			return;
		}

		switch (lanType) {
		case DEDICATED:
			ipmiOEMCommand.setLANMode(DEDICATED);
			MOut.println("done");
			return;
		case SHARE:
			ipmiOEMCommand.setLANMode(SHARE);
			MOut.println("done");
			return;
		case FAILOVER:
			ipmiOEMCommand.setLANMode(FAILOVER);
			MOut.println("done");
			return;
		default:
				printLANType(currentLANType);
		}

	}


	private void printLANType(byte lanMode) {
		// A mode outside the three constants prints no current-mode line, only the list of
		// settings.
		switch (lanMode) {
		case DEDICATED:
			MOut.println("Current LAN interface is [ Dedicated LAN ]");
			break;
		case SHARE:
			MOut.println("Current LAN interface is [ On Board LAN1 ]");
			break;
		case FAILOVER:
			MOut.println("Current LAN interface is [ Failover ]");
			break;
		}

		MOut.println("\nParameter for setting:");
		MOut.println("0:Dedicated");
		MOut.println("1:On Board LAN1");
		MOut.println("2:Failover");
	}

}
