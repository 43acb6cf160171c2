/*
 * Handles renaming a host from the CLI and needs exactly two parameters, old name then new name. A
 * wrong count or an unknown old name sets status 147; success sets 0, and a false return from
 * updateHostname sets 149.
 */
package com.velvera.ipmi.text;

/**
 * The CLI command handler for update host name 
 */
public class HostRenameCommand extends Command{
	public void execute() throws Exception {
		String oldname = null;
		String hostname = null;
		
		if(getParameters() == null || getParameters().length != 2){
			MOut.println("host old name and new name are required");
			statusCode = 147;
			return;
		}
		
		oldname = getParameters()[0];
		hostname = getParameters()[1];
		
		if(HostManager.getInstance().findHost(oldname) == null){
			MOut.println("cannot find \"" + oldname + "\" host name");
			statusCode = 147;
			return;
		}
		
		if(HostManager.getInstance().updateHostname(oldname, hostname)){
			MOut.println("Done");
			statusCode = 0;
		} else {
			statusCode = 149;
		}
		
	}
	
}
