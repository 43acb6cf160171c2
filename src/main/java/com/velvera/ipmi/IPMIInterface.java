package com.velvera.ipmi;

/**
 * A channel to a BMC: LAN (RMCP, RMCP+), KCS or a bridge over IPMB.
 */
public interface IPMIInterface {

	public void initialize(IPMIInterfaceConfig config);

	/**
	 * Send a request and wait for its response.
	 *
	 * @return the response, or null when none came
	 */
	public IPMIMessage send(IIPMIMessage message);

	public IPMIMessage receive();

	/**
	 * Send a request without waiting for a response.
	 */
	public void drop(IIPMIMessage message);
}
