/*
 * Loads a host list from the file named by the first parameter, then makes the first connectable
 * host in HostCenter the current target.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.io.IOException;

public class MgLoadCommand extends SuperBladeCommand {

	@Override
	public void runCommand() throws Exception {
		// A missing filename sets status 147 and leaves HostCenter untouched.
		if (parameters == null || parameters.length < 1) {
			MOut.print("Filename required");
			statusCode = 147;
			return ;
		} else {
			String selectedFilename = parameters[0];
			// A load IOException is printed but does not stop the command: the host search below
			// still runs over whatever HostCenter holds, and the status ends as 0.
			try {
				HostCenter.getInstance().load(selectedFilename);
				MOut.print("\"" + selectedFilename + "\" file loaded");
			} catch (IOException e) {
				MOut.print("load \"" + selectedFilename + "\" file failed");
			}
			
			
			for (int i = 0; i <HostCenter.getInstance().size(); i++) {
				IPMIInterfaceConfig host = HostCenter.getInstance().getHost(i);
				if (ChangeHostCommand.checkIfConnectable(host.getIp())) {
					config.setIp(host.getIp());
					config.setUserName(host.getUserName());
					config.setPassword(host.getPassword());
					break;
				}
			}

			statusCode = 0;
			
		} 
	}
}
