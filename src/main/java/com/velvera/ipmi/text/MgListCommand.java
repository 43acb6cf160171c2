/*
 * Prints the current managed-host group with its hosts and location tags.
 */
package com.velvera.ipmi.text;

public class MgListCommand extends SuperBladeCommand {

	@Override
	public void runCommand() throws Exception {
		list();
	}

	public  static void list() {
		String groupName = "";
		// The label depends on identity, not content: the current buffer is compared by reference
		// with the default and found buffers, and any other buffer is labelled with its file name.
		if (HostCenter.getInstance().getCurrHostBuffer() == HostCenter.getInstance().getDefaultHostBuffer()) {
			groupName = "Default Group";
		} else if (HostCenter.getInstance().getCurrHostBuffer() ==  HostCenter.getInstance().getFoundHostBuffer()) {
			groupName = "Found Group";
		} else {
			groupName = "File :" + HostCenter.getInstance().getCurrHostBuffer().filename;
		}
		
		MOut.println("Current managed system(s): (" + groupName + ") ");
		MOut.println("");
		MOut.println(HostCenter.getInstance().toFormatedStringWithTagLoc());
	}
}
