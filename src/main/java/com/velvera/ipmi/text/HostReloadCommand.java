package com.velvera.ipmi.text;

/**
 * Reads the hosts and host groups again from the host file.
 */
public class HostReloadCommand extends Command {
	public void execute() throws Exception {
		// "Done" is printed only after load returns without throwing.
		HostManager.getInstance().load();
		MOut.println("Done");
		statusCode = 0;
	}
}
