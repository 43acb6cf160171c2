/*
 * Draws the logical HDD map read over the CMM's IPMI interface. A null map prints nothing and an
 * IPMIException prints an unsupported-device message. statusCode is set to 0 on every path that
 * reaches the end of runCommand.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * system:hdd map
 * Draw HDD Map
 * 
 */
public class HDDMapLogicalCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand hdd = new IPMIHDDOEMCommand(null);
		hdd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		
		IPMIHDDOEMCommand.HDDLogicalMap hddLogMap;
		try {
			hddLogMap = hdd.getLogicalHDDMap();
			if (hddLogMap != null) {
				MOut.println(hddLogMap.drawAllMap());
			}
		} catch (IPMIException e) {
			MOut.println("This device does not support HDD interface");
		}
		
		statusCode = 0;
	}
}
