/*
 * Fetches the FRU data over the IPMI interface, prints its readable form and sets status 0 once
 * printing finishes.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;

/**
 * The CLI command handler for list iPMI FRU data
 */
public class IPMIFRUListCommand extends com.velvera.ipmi.text.SuperBladeCommand {

	public void runCommand() throws Exception {
		MOut.println("Getting FRU ...");
		IPMIFRUCommand fru = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		FRUInfo info = fru.getFRUData();
		MOut.print(info.toReadableString());
		statusCode = 0;
	}
}
