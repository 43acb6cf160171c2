/*
 * Copies each host in HostCenter's found-host buffer, in buffer order, into the main host list and
 * prints each IP. The host list is saved once, after the loop.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class FoundCopyAllCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception {
        for (int i = 0; i < HostCenter.getInstance().getFoundHostBuffer().size(); i++) {
	    IPMIInterfaceConfig tmp = HostCenter.getInstance().getFoundHostBuffer().getHost(i);
	    HostCenter.getInstance().addHost(tmp);
	    MOut.println("" + tmp.getIp() + " copied");
	}
        HostCenter.getInstance().save();
        statusCode = 0;
    }
}
