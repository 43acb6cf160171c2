/*
 * Draws the physical HDD map read over the CMM's IPMI interface. A null map prints nothing and an
 * IPMIException prints an unsupported-device message. statusCode ends as 0 on every path that
 * reaches the end.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * system:hdd map
 * Draw HDD Map
 * 
 */
public class HDDMapCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand hdd = new IPMIHDDOEMCommand(null);
		hdd.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		
		IPMIHDDOEMCommand.HDDMap hddMap;
		try {
			hddMap = hdd.getHDDMap();
			if (hddMap != null) {
				MOut.println(hddMap.drawAllMap());
			}
		} catch (IPMIException e) {
			MOut.println("This device does not support HDD interface");
		}
		
		statusCode = 0;
	}
}
