/*
 * Prints HostCenter's found-host buffer under a heading, with tag and location columns, followed
 * by the device count. An empty buffer prints a hint to run find instead; both paths end with
 * status 0.
 */
package com.velvera.ipmi.text;

public class FoundListCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		if (HostCenter.getInstance().getFoundHostBuffer().size() == 0) {
			MOut.println("No IPMI Device found! Please use find command to discover IPMI device");
			statusCode = 0;
			return;
		}
		
		MOut.println("");
		MOut.println("Found IPMI Devices");
		MOut.println("------------------");

		MOut.println(HostCenter.getInstance().getFoundHostBuffer().toFormatedStringWithTagLoc());
		MOut.print("" + HostCenter.getInstance().getFoundHostBuffer().size() + " IPMI device(s) found. ");
		statusCode = 0;
	}
}
