/*
 * Switches HostCenter to the found host group, then sets the current config's IP and credentials
 * from the first host in it that ChangeHostCommand reports as connectable.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class MgFoundCommand extends SuperBladeCommand{

	@Override
	public void runCommand() throws Exception {
		HostCenter.getInstance().switchToFound();
		
		MOut.println("done");
		for (int i = 0; i <HostCenter.getInstance().size(); i++) {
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
