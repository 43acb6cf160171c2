/*
 * Prints the identification structure of one physical HDD whose index is given in parameters[0].
 * preValidate resets the index field to -1, then parses it, and runCommand reads it, so
 * preValidate must run first. runCommand checks the HDD map, prints a message for an absent drive,
 * and turns an IPMIException from either query into status 153.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * system:hdd %index disk
 * View HDD's Identification Information
 * 
 */
public class HDDDiskCommand extends SuperBladeCommand {
	int index;

	public boolean preValidate() {
		index = -1;
		
		if (parameters != null) {
			try {
				index = Integer.parseInt(parameters[0]);
			} catch (NumberFormatException ex) {
				MOut.println("Invalid Index");
				return false;
			}
			return true;
		}	
		
		MOut.println("Index required");
		return false;
	}

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand hdd = new IPMIHDDOEMCommand(null);
		hdd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		
		IPMIHDDOEMCommand.HDDMap hddMap;
		try {
			hddMap = hdd.getHDDMap();
			if (!hddMap.isExist(index)) {
				MOut.println("This HDD is not present");
				return;
			}
			MOut.print(hdd.getHDDInfoStructure((byte)index).toString());
		} catch (IPMIException e) {
			MOut.println("This device does not support HDD interface");
			statusCode = 153;
			return;
		}
		statusCode = 0;
	}
}
