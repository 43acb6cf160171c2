/*
 * Shows or configures NTP time sync on the connected management module picked by the 1-based index
 * in the second pre-parameter. With at least two parameters, a UTC offset and a primary server
 * plus an optional secondary, runCommand checks the offset and takes one of two paths. When the
 * module's LAN settings come from DHCP, only NTP mode and offset are sent. Otherwise the offset
 * and both server names are written together. Fewer parameters print the stored servers and usage.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;

public class CMMNtpCommand extends SuperBladeCommand {
	@Override
	public boolean preValidate() {
		byte index = (Byte.parseByte(preParameters.get(1)));
		if (index >= 1 && index <= 2) {
			return true;
		} else {
			MOut.println("CMM Index out of range");
			return false;
		}
	}

	@Override
	public void runCommand() throws Exception {
		if (!isConnectToCMM(Byte.parseByte(preParameters.get(1)) - 1)) {
			MOut.println("This function is only available for the CMM connected");
			statusCode = 152;
			return;
		}

		if ((parameters != null) && (parameters.length >= 2)) {
			String primaryNTPServer = "", secondNTPServer = "";
			byte timeOffSet;

			try {
				// The parsed int is narrowed to its low byte before the range check; non-numeric
				// text prints the parse error and sets status 147.
				timeOffSet = (byte) Integer.parseInt(parameters[0]);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				statusCode = 147;
				return;
			}

			if ((timeOffSet < -11) || (timeOffSet > 12)) {
				MOut.print("UTC Offset out of range (-11 to +12)");
				statusCode = 147;
				return;
			}

			primaryNTPServer = parameters[1];
			if (parameters.length > 2) {
				secondNTPServer = parameters[2];
			}

			// In DHCP mode the server names are not used, and status is 0 even if setting the mode
			// or offset failed.
			if (processNTPServerIfDHCPMode(timeOffSet)) {
				statusCode = 0;
				return;
			}

			writeNTPServer(timeOffSet, primaryNTPServer, secondNTPServer);
		} else {
			printNTPServerList();
			statusCode = 0;
		}
	}

	public boolean processNTPServerIfDHCPMode(byte timeOffSet) {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(
				ipmiCMMOEMCommand.getIPMIInterface());

		// 2: LAN settings obtained by DHCP
		if (ipmiLanCommand.getLanSettingType() != 2)
			return false;

		MOut.println("The NTP Server configuration is obtained automatically. For proper");
		MOut.println("fucntion, please make sure that the BOOTP/DHCP server used by");
		MOut.println("this device provides correct time server information.");

		MOut.print("\nSet synchronize with NTP Server...");

		try {
			boolean bOK1 = ipmiCMMOEMCommand.setNTPMode();
			boolean bOK2 = ipmiCMMOEMCommand.setUTCOffset(timeOffSet);

			if (bOK1 && bOK2) {
				MOut.println("Done");
			} else {
				MOut.println("Failed");
			}
		} catch (IPMIException e) {
			MOut.println(e.toString());
		}

		// Returns true whenever DHCP mode was detected, even when setting failed or threw, so
		// runCommand never reaches writeNTPServer in that mode.
		return true;
	}

	public void writeNTPServer(byte timeOffSet, String primaryNTPServer,
			String secondNTPServer) {
		try {
			// An empty secondary server string is passed when only two parameters were given.
			ipmiCMMOEMCommand.setAllNTPServer(timeOffSet, primaryNTPServer,
					secondNTPServer);
		} catch (IPMIException ie) {
			MOut.println("Set NTP server failed");
			statusCode = 149;
			return;
		}

		MOut.println("Done");
		statusCode = 0;
	}

	public void printNTPServerList() {
		try {
			String primaryNTPServer = ipmiCMMOEMCommand.getNTPServerPrimary();
			String secondNTPServer = ipmiCMMOEMCommand.getNTPServerSecondary();
			MOut.println("Primary NTP Server   :" + primaryNTPServer);
			MOut.println("Secondary NTP Server :" + secondNTPServer);
			MOut.println("\nUsage: ntp <UTC Offset> <NTP1> [NTP2]\nUTC Offset: -11 to +12\nNTP1: domain name or IP of Primary NTP server\nNTP2: domain name or IP of Secondary NTP server");

		} catch (IPMIException ie) {
			MOut.println("Command is not available");
		}
	}
}
