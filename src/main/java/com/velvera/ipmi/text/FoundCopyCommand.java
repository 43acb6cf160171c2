/*
 * Copies the chosen hosts from the found-host buffer into the main host list by their 1-based
 * positions, then saves the list once.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class FoundCopyCommand extends SuperBladeCommand {

    public void usage() {
	MOut.println("Exampe:");
	MOut.println(">found copy 1 2 3");
	MOut.println("Copy found deivces which index number are 1,2 and 3 into curr group");
    }

    @Override
    public void runCommand() throws Exception {
	// With no arguments it prints the usage text and leaves statusCode unset.
	if (parameters == null) {
	    usage();
	    return;
	}

	// Bad entries are skipped silently. With three found hosts, "found copy 1 x 5" copies only
	// host 1, and an index given twice is copied twice.
	for (int i = 0; i < parameters.length; i++) {
	    int index = -1;
	    try {
		index = Integer.parseInt(parameters[i]);
	    } catch (NumberFormatException ex) {
		continue;
	    }

	    // indexes given by the user are 1-based
	    if (index < 1 || index > HostCenter.getInstance().getFoundHostBuffer().size()) {
		continue;
	    }

	    IPMIInterfaceConfig tmp = HostCenter.getInstance().getFoundHostBuffer().getHost(index-1);
	    HostCenter.getInstance().addHost(tmp);
	    MOut.println("" + index +"->" + tmp.getIp() + " copied");
	}

	// The list is saved even when no index was valid.
	HostCenter.getInstance().save();
	statusCode = 0;
    }
}
