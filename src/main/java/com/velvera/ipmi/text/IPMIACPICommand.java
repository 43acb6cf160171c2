/*
 * Reads the ACPI power state over the IPMI interface held by ipmiCMMOEMCommand and prints the
 * state value together with its description.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.IPMIGlobalCommand;

/**
 * The CLI command handler for get ACPI data
 */
public class IPMIACPICommand extends com.velvera.ipmi.text.SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIGlobalCommand global = new IPMIGlobalCommand(ipmiCMMOEMCommand.getIPMIInterface());
		ACPIInfo acpi = global.getACPI();
		
		MOut.println("ACPI Power Status: " + acpi.getSystemStateInfo() + " (" + acpi.getSystemStateDescription() + ")");
	}
}
