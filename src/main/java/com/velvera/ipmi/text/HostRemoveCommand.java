/*
 * Handles host removal from the CLI. The first parameter is taken as the host name; a missing or
 * unknown name sets status 147, otherwise the host is removed through HostManager and the status
 * is 0.
 */
package com.velvera.ipmi.text;

/**
 * The CLI command handler for removing host
 */
public class HostRemoveCommand extends Command{
	public void execute() throws Exception {
		StatusPrompt statusPrompt = null;
		
		if(getParameters() == null){
			MOut.println("hostname required");
			statusCode = 147;
			return;
		}
		
		String hostname = getParameters()[0];
		
		if(HostManager.getInstance().findHost(hostname) == null){
			MOut.println("cannot find \"" + hostname + "\" host name");
			statusCode = 147;
			return;
		}
		
		if(HostManager.getInstance().removeHostByName(hostname)){
			MOut.println("Done");
			statusCode = 0;
		}
	}
	
}
