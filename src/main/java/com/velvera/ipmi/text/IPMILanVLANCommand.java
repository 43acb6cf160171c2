/*
 * Shows whether VLAN tagging is on and its tag, or with two arguments (enable or disable, then a
 * tag) writes both in one call and prints the state read back. Any other argument count only
 * prints the state.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;

public class IPMILanVLANCommand extends SuperBladeCommand {
	@Override
	public void runCommand() {
		IPMILanCommand ipmiLanCommand;
		boolean isEnable = false;
		int tag = 0;
		ipmiLanCommand = new IPMILanCommand(null);
		ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		// The tag is required even for disable and is passed along with the flag.
		if ((parameters != null)&&(parameters.length == 2)) {
			if (parameters[0].equalsIgnoreCase("enable")) {
				isEnable = true;
			} else if (parameters[0].equalsIgnoreCase("disable")) {
				isEnable = false;
			} else {
				MOut.println("Parameter error!");
				statusCode = 147;
				return;
			}

			try {
				tag = Integer.parseInt(parameters[1]);
			} catch (NumberFormatException e) {
				MOut.println("VLAN Tag invalid");
				statusCode = 147;
				return;
			}

			// The accepted range is 0 to 4094 inclusive, and both bounds are checked before
			// anything is sent to the device.
			if (tag > 4094 || tag <0) {
				MOut.println("VLAN Tag Invalid. 0 < vlanTag < 4095 ");
				statusCode = 147;
				return;
			}

			try {
				if(ipmiLanCommand.setVLANEnabled(isEnable, tag)) {
					MOut.println("Done");
					printVLANStatus(ipmiLanCommand);
					statusCode = 0;
				} else {
					MOut.println("Failed");
					statusCode = 149;
				}

			} catch (IPMIException e) {
				MOut.println(e.getMessage());
				statusCode = 149;
				return;

			}


		} else {
			printVLANStatus(ipmiLanCommand);
		}
	}

	/**
	 * Both values are read before anything is printed, so an IPMIException on either read prints
	 * only "failed" and sets 149.
	 */
	private void printVLANStatus(IPMILanCommand ipmiLanCommand) {
		boolean vlanStatus =false;
		int vlanTag = 0;
		try {
			vlanStatus = ipmiLanCommand.isVLANEnabled();
			vlanTag = ipmiLanCommand.getVLANTag();

		} catch (IPMIException e) {
			MOut.println("failed");
			statusCode = 149;
			return;
		}
		MOut.println("VLAN : " + (vlanStatus ? "Enable" : "Disable"));
		MOut.println("VLAN Tag: "+vlanTag);
	}
}
