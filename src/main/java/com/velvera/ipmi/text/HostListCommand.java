package com.velvera.ipmi.text;

/**
 * Lists the saved hosts and host groups.
 */
public class HostListCommand extends Command {
	public void execute() throws Exception {
		MOut.println(HostManager.getInstance().toString());
		// A failure surfaces as an exception, so reaching here means success.
		statusCode = 0;
	}
}
