/*
 * Sets the global sort key and direction on IPMIInterfaceConfig from the parameters, sorts
 * HostCenter's hosts and prints the list. Without parameters it prints usage and sets status 147.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class MgSortCommand extends SuperBladeCommand{

	public void usage() {
		MOut.println("Usage: mg sort <IP|BOARD|LOC|BMC> [desc]");
		MOut.println("Options: ");
		MOut.println("        IP:    sort by IP address");
		MOut.println("        BOARD: sort by MB name");
		MOut.println("        BMC:   sort by BMC type");
		MOut.println("        LOC:   sort by Location Tag");
		MOut.println("        desc:  sort as descending. Default is ascending");
	}
	@Override
	public void runCommand() throws Exception {
		if (parameters == null || parameters.length < 1) {
			usage();
			statusCode = 147;
		} else {
			// Keys are matched without regard to case; an unrecognized key leaves the previous
			// sortType in place, and the sort still runs with it.
			if (parameters[0].toUpperCase().equals("IP")) {
				IPMIInterfaceConfig.sortType = IPMIInterfaceConfig.SORT_TYPE.IP;
			} else if (parameters[0].toUpperCase().equals("BOARD")) {
				IPMIInterfaceConfig.sortType = IPMIInterfaceConfig.SORT_TYPE.BOARD;
			} else if (parameters[0].toUpperCase().equals("LOC")) {
				IPMIInterfaceConfig.sortType = IPMIInterfaceConfig.SORT_TYPE.LOC;
			} else if (parameters[0].toUpperCase().equals("BMC")) {
				IPMIInterfaceConfig.sortType = IPMIInterfaceConfig.SORT_TYPE.BMC;
			}

			// The direction is reset on every call: a missing second parameter, or anything other
			// than DESC, means ascending.
			if (parameters.length >= 2 && parameters[1].toUpperCase().equals("DESC")) {
				IPMIInterfaceConfig.isAscending = false;
			} else {
				IPMIInterfaceConfig.isAscending = true;
			}
			HostCenter.getInstance().sort();
			MgListCommand.list();
		}
	}
}
