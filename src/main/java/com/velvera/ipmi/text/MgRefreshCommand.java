/*
 * Reloads the current host buffer from its source and starts a background lookup of location tags;
 * on a load exception nothing is printed.
 */
package com.velvera.ipmi.text;

import java.io.IOException;

public class MgRefreshCommand extends SuperBladeCommand{

	
	@Override
	public void runCommand() throws Exception {
		reload();
	}

	public void reload() {
		try {
			HostCenter.getInstance().getCurrHostBuffer().load();
			HostCenter.getInstance().getCurrHostBuffer().getTagLocInBackGround();
			MOut.println("Managed hosts loaded.");
		} catch (ClassNotFoundException | IOException e) {
		}
	}
}
