package com.velvera.ipmi.group;

/**
 * One SNMP trap receiver (slot 1 to 3) that CommandForSetSNMPDestination writes into a BMC.
 */
public class SnmpDestination {
	/**
	 * index picks the receiver slot, 1 to 3. Nothing here checks the range.
	 */
	public byte index;
	public String ip;
	public String mac;
}
