/*
 * Reads the BMC's LAN settings for one host over a new IPMI session and reports them both as text
 * and as keyed values. execute gets a session controller from the host's config, starts a session,
 * binds a LAN command to the returned interface, then queries IP, MAC, subnet mask, gateway IP and
 * gateway MAC in that order before closing the session.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingLANConfiguration extends Command {
	/**
	 * Keys under which execute stores each value with setSingleData; a value the BMC does not
	 * return leaves its key unset.
	 */
	public static String IP = "IP";
	public static String MAC = "MAC";
	public static String GATEWAY_IP = "GATEWAY_IP";
	public static String GATEWAY_MAC = "GATEWAY_MAC";
	public static String SUBNET_MASK = "SUBNET_MASK";
	
	@Override
	public Result execute(Host host) {
		IPMILanCommand lanCommand = new IPMILanCommand(null);
		Result result = new Result(this, host);
		ISessionController sch = IPMIVersion.getSessionController(host.config);
		// A null controller or a failed login returns at once with a failure and skips
		// closeSession.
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
		// Each found value is appended on its own line after this newline; the last entry gets no
		// trailing newline.
		result.description += "\n";
		
		String ip = lanCommand.getIP();
		if(ip != null) {
			result.description += "IP          = " + ip + "\n";
			result.setSingleData(IP, ip);
		}
		String mac = lanCommand.getMAC();
		if(mac != null) {
			result.description += "MAC         = " + mac + "\n";
			result.setSingleData(MAC, mac);
		}
		String subnetMask = lanCommand.getSubnetMask();
		if(subnetMask != null) {
			result.description += "Subnet Mask = " + subnetMask + "\n";
			result.setSingleData(SUBNET_MASK, subnetMask);
		}
		String getWayIP = lanCommand.getGatewayIP();
		if(getWayIP != null) {
			result.description += "Getway IP   = " + getWayIP + "\n";
			result.setSingleData(GATEWAY_IP, getWayIP);
		}
		String getWayMAC = lanCommand.getGatewayMAC();
		if(getWayMAC != null) {
			result.description += "Getway MAC  = " + getWayMAC;
			result.setSingleData(GATEWAY_MAC, getWayMAC);
		}
		// Success is set whatever the five queries returned, so callers should check which keys
		// are present.
		result.booleanResult = true;
		sch.closeSession();
		return result;
	}

	@Override
	public String toString() {
		return "Get LAN Configuration";
	}
}
