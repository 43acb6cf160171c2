package com.velvera.ipmi.group;

/**
 * The user account that CommandForCreateAccount writes into a BMC user slot.
 */
public class IPMIUserAccount {
	/**
	 * userId selects the BMC user slot. Nothing here checks any field.
	 */
	public byte userId;
	public String username;
	public String password;
	public byte userPrivilege;
}
