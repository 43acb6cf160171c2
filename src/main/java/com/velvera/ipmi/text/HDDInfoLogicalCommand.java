/*
 * Lists every present logical drive as a table. It loads the logical HDD map, scans indices 0 to
 * 63, and prints the header once, just before the first present drive. An IPMIException at any
 * point stops the scan with status 153, after any rows already printed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.HDDStatusLogical;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * system:hddlogical info
 * Show HDD DataPack
 * 
 */
public class HDDInfoLogicalCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {		
		IPMIHDDOEMCommand hdd = new IPMIHDDOEMCommand(null);
		hdd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		
		IPMIHDDOEMCommand.HDDLogicalMap hddLogMap;
		try {
			hddLogMap = hdd.getLogicalHDDMap();
			
			// Print header before the first present HDD
			boolean foundHeader = false;
			for (int i = 0; i < 64; i++) {
				if (!hddLogMap.isExist(i)) {
					continue;
				}
				if (!foundHeader) {
					MOut.print(HDDStatusLogical.toTableFormatedHeader());
					foundHeader = true;
				}
				
				HDDStatusLogical hddStatus = hdd.getLogicalHDDInfoStructure((byte)i);
				hddStatus.setIndex(i);
				MOut.print(hddStatus.toTableFormatedString());
				// These three legend lines are inside the loop, so they follow every drive's row
				// rather than the whole table.
				MOut.println("PRL: " + "Primary Raid Level");
				MOut.println("SRL: " + "Secondary Raid Level");
				MOut.println("RLQ: " + "Raid Level Qualifier");
			}

			if (!foundHeader) {
				MOut.println("Empty HDD Info");
			}
		} catch (IPMIException e) {
			MOut.println("This device does not support HDD interface");
			statusCode = 153;
			return;
		}

		statusCode = 0;
	}
}
