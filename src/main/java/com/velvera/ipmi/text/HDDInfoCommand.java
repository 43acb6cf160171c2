/*
 * Lists every present physical HDD as a table over the CMM's IPMI interface. The HDD map is loaded
 * once; then indices 0 to 239 are scanned, and the info structure is fetched only for present
 * slots and stamped with its index.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.HDDStatus;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * system:hdd info
 * Show HDD DataPack
 * 
 */
public class HDDInfoCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand hdd = new IPMIHDDOEMCommand(null);
		hdd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		
		IPMIHDDOEMCommand.HDDMap hddMap;
		try {
			hddMap = hdd.getHDDMap();
			
			// Print header before the first present HDD
			boolean foundHeader = false;
			// Indices above 127 reach getHDDInfoStructure as negative bytes with the same low 8
			// bits; for example, 200 is sent as -56.
			for (int i = 0; i < 240; i++) {
				if (!hddMap.isExist(i)) {
					continue;
				}
				if (!foundHeader) {
					MOut.print(HDDStatus.toTableFormatedHeader());
					foundHeader = true;
				}
				
				HDDStatus hddStatus = hdd.getHDDInfoStructure((byte)i);
				hddStatus.setIndex(i);
				MOut.print(hddStatus.toTableFormatedString());
			}

			// No present slot means no header was printed.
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
