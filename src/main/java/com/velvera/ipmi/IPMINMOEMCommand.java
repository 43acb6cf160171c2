package com.velvera.ipmi;

/**
 * IPMI OEM command set; no commands are defined yet.
 */
public class IPMINMOEMCommand extends IPMICommand {

	/**
	 * Only passes the interface to the base class.
	 */
	public IPMINMOEMCommand(IPMIInterface i) {
		super(i);
	}
	
}
