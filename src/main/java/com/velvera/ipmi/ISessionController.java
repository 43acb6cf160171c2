package com.velvera.ipmi;

/**
 * Logs in to a BMC and hands back the network interface that the commands are sent through.
 */
public interface ISessionController {

	/**
	 * Open the session described by the configuration.
	 *
	 * @return the connected interface, or null when the login fails
	 */
	public IPMINetworkInterface startup(IPMIInterfaceConfig config);

	/**
	 * Close the session opened by startup.
	 *
	 * @return true when the BMC closed it
	 */
	public boolean closeSession();
}
