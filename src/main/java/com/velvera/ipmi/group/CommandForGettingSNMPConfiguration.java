/*
 * Reads the SNMP alert settings of one host's BMC over a new IPMI session: the community string,
 * then the IP and MAC of each numbered alert destination. Values go into the description text and,
 * for destinations 1 to 3, into keyed data under the SNMP_* names. The session is closed before a
 * successful return.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingSNMPConfiguration extends Command {
	/**
	 * Keys for setSingleData; only three destination slots have keys, so destinations above 3
	 * appear in the text alone.
	 */
	public static String SNMP_COMMUNITY = "SNMP_COMMUNITY";
	public static String SNMP_DESC_IP_1 = "SNMP_DESC_IP_1";
	public static String SNMP_DESC_MAC_1 = "SNMP_DESC_MAC_1";
	public static String SNMP_DESC_IP_2 = "SNMP_DESC_IP_2";
	public static String SNMP_DESC_MAC_2 = "SNMP_DESC_MAC_2";
	public static String SNMP_DESC_IP_3 = "SNMP_DESC_IP_3";
	public static String SNMP_DESC_MAC_3 = "SNMP_DESC_MAC_3";
	
	@Override
	public Result execute(Host host) {
		IPMILanCommand lanCommand = new IPMILanCommand(null);
		Result result = new Result(this, host);
		ISessionController sch = IPMIVersion.getSessionController(host.config);
		if(sch==null)
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_connect_to_the_host");
		return result;
		}
		IPMINetworkInterface iface = sch.startup(host.config);
		if(iface==null)
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_login_to")+host.getIp();
			return result;
		}
		lanCommand.setIPMIInterface(iface);
		result.description += "\n";
		
		String communityString = lanCommand.getCommunityString();
		if(communityString!=null) {
			result.description += "Community String = " + communityString + "\n";
			result.setSingleData(SNMP_COMMUNITY, communityString);
		}
		
		int count = lanCommand.getNumberOfDestination();
		
		// Destinations 1 through count-1 are queried; with count 4 the loop reads destinations 1,
		// 2 and 3, and with count 1 or less it reads none.
		for(int i=1; i<count; i++) {
			String destinationIP = lanCommand.getDestinationIP((byte)i);
			String destinationMAC = lanCommand.getDestinationMAC((byte)i);
			// A destination is reported only when its IP was read; its MAC is stored as returned,
			// which may be null.
			if(destinationIP != null) {
				result.description += "Destination(" + i + ") IP address : " + destinationIP + "   MAC : " + destinationMAC;
				
				switch(i) {
				case 1:
					result.setSingleData(SNMP_DESC_IP_1, destinationIP);
					result.setSingleData(SNMP_DESC_MAC_1, destinationMAC);
					break;
				case 2:
					result.setSingleData(SNMP_DESC_IP_2, destinationIP);
					result.setSingleData(SNMP_DESC_MAC_2, destinationMAC);
					break;
				case 3:
					result.setSingleData(SNMP_DESC_IP_3, destinationIP);
					result.setSingleData(SNMP_DESC_MAC_3, destinationMAC);
					break;
				}
			}
			// A newline follows every index except the last, so the text has no trailing line
			// break.
			if(i != count-1)
				result.description += "\n";
		}
		
		// Success is set even when no community string or destination was read.
		result.booleanResult = true;
		sch.closeSession();
		return result;
	}

	@Override
	public String toString() {
		return "Get SNMP Configuration";
	}
}
