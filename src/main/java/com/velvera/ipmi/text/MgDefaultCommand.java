/*
 * Switches HostCenter to its default host group, then points the current config at the first host
 * in that group that ChangeHostCommand reports as connectable, copying its IP and credentials.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class MgDefaultCommand extends SuperBladeCommand{

	@Override
	public void runCommand() throws Exception {
		HostCenter.getInstance().switchToDefault();
		MOut.println("done");
		for (int i = 0; i <HostCenter.getInstance().getDefaultHostBuffer().size(); i++) {
			IPMIInterfaceConfig host = HostCenter.getInstance().getHost(i);
			if (ChangeHostCommand.checkIfConnectable(host.getIp())) {
				config.setIp(host.getIp());
				config.setUserName(host.getUserName());
				config.setPassword(host.getPassword());
				break;
			}
		}
	}

	
}
