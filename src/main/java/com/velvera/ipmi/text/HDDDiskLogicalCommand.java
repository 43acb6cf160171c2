/*
 * Prints the information structure of one logical drive, using the logical HDD map rather than the
 * physical one. preValidate fills the index field from parameters[0] and refuses non-numeric text
 * as Invalid Index. runCommand prints a message for an absent drive, and an IPMIException from the
 * map or the info query gives status 153.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * system:hdd %index disk
 * View HDD's Identification Information
 * 
 */
public class HDDDiskLogicalCommand extends SuperBladeCommand {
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
		
		IPMIHDDOEMCommand.HDDLogicalMap hddMap;
		try {
			hddMap = hdd.getLogicalHDDMap();
			if (!hddMap.isExist(index)) {
				MOut.println("This HDD is not present");
				return;
			}
			MOut.print(hdd.getLogicalHDDInfoStructure((byte)index).toString());
		} catch (IPMIException e) {
			MOut.println("This device does not support HDD interface");
			statusCode = 153;
			return;
		}
		statusCode = 0;
	}
}
