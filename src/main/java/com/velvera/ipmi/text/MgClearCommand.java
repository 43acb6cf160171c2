/*
 * Empties the managed-host list held by HostCenter, then saves it so the cleared state persists.
 */
package com.velvera.ipmi.text;

public class MgClearCommand extends SuperBladeCommand{
	
	@Override
	public void runCommand() throws Exception {
		HostCenter.getInstance().clear();
		HostCenter.getInstance().save();
		MOut.println("done");
	}
}
