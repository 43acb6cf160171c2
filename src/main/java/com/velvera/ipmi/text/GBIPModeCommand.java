/*
 * Shows or sets whether a gigabit switch gets its address statically or by DHCP, in the same flow
 * as the boot-image command. preValidate parses the switch number and an optional mode. runCommand
 * checks for the master CMM (150) and switch presence (151), then queries, or sets and commits.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class GBIPModeCommand extends SuperBladeCommand {

	private byte gbIndex = 0;
	/**
	 * 0 means query; 1 is static IP and 2 is DHCP.
	 */
	private byte ipMode = 0;

	@Override
	public boolean preValidate() {
		gbIndex = Byte.parseByte(preParameters.get(1));
		if (gbIndex < 1 || gbIndex > 4) {
			MOut.println("Gigabit switch Index out of range");
			return false;
		}
		ipMode = 0;
		if (parameters != null) {
			ipMode = Byte.parseByte(parameters[0]);
			if (ipMode < 1 || ipMode > 2) {
				MOut.println("Parameter invalid");
				return false;
			}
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
		if (!isGigabitPresent(gbIndex)) {
			MOut.println("Gigabit Switch " + gbIndex + " is not presented");
			statusCode = 151;
			return;
		}

		if (ipMode == 0) {
			showIPMode();
		} else {

			try {

				// Both calls always run before the test, so the commit is sent even if setting the
				// mode failed. The status is 149 unless both return true.
				boolean ret1 = ipmiCMMOEMCommand.setGBIPMode(gbIndex, ipMode);
				boolean ret2 = ipmiCMMOEMCommand.setGBCommit(gbIndex);

				if (ret1 & ret2) {

					MOut.println("Done");
					statusCode = 0;
				} else {
					MOut.println("Failed");
					statusCode = 149;
				}
			} catch (IPMIException ex) {
				MOut.println("Set GB IP Mode failed");
				statusCode = 149;
			}
		}
	}

	private void showIPMode() {
		try {
			byte ret = ipmiCMMOEMCommand.getGBIPMode(gbIndex);

			switch (ret) {
			case 1:
				MOut.println("Static IP");
				break;
			case 2:
				MOut.println("DHCP");
				break;
			default:
				MOut.println("Unknown IP Mode");
			}

		} catch (IPMIException ex) {
			// Query errors print the exception's own message rather than fixed text.
			MOut.println(ex.getMessage());
			statusCode = 149;
		}

	}
}
