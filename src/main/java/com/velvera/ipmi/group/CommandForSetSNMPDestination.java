/*
 * Sets one SNMP destination entry on a host from an SnmpDestination option holding an index, an IP
 * address and a MAC address. All three fields are checked before any connection. The IP and MAC go
 * through the IPMILanCommand format checks and the index must be 1 to 3. Each failed check returns
 * its own message.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetSNMPDestination extends Command {
	public Result execute(Host host) {
		IPMILanCommand networkCommand = new IPMILanCommand(null);
		IPMINetworkInterface intf = null;
		Result r = new Result(this,host);
		if(option instanceof SnmpDestination == false){
			r.booleanResult = false;
			r.description = "Parameter error";
			return r;
		}
		
		SnmpDestination destination = (SnmpDestination)option;
		if(!IPMILanCommand.isIPAddress(destination.ip)){
			r.booleanResult = false;
			r.description = L.t("group.IP_format_error");
			return r;
		}
		if(!IPMILanCommand.isMacAddress(destination.mac)){
			r.booleanResult = false;
			r.description = L.t("group.MAC_format_error");
			return r;
		}
		
		// An index of 0 or 4 fails here. An index of 1, 2 or 3 passes unchanged to
		// setDesitnationIPandMAC.
		if(destination.index <1 || destination.index > 3){
			r.booleanResult = false;
			r.description = "Index range error (should be 1 to 3)";
			return r;
		}
		
		ISessionController controller = IPMIVersion.getSessionController( host.config);
		if (controller == null) {
			r.booleanResult=false;
			r.description=L.t("group.Cannot_connect_to_the_host");
			return r;
		}
		
		intf = controller.startup( host.config);
		if (intf == null){
			r.booleanResult=false;
			r.description =  L.t("group.Cannot_login_to")+host.getIp();
			return r;
		}
		networkCommand.setIPMIInterface(intf);
		// The arguments are passed as index, then IP, then MAC. The session is closed after the
		// call whether it succeeds or fails.
		if(networkCommand.setDesitnationIPandMAC(destination.index,destination.ip, destination.mac)){
			r.booleanResult=true;
			r.description = "Set SNMP Desitnation OK";
		}else{
			r.booleanResult=false;
			r.description=L.t("group.Set_SNMP_Desitnation_failed");
		}
		controller.closeSession();
		return r;
	}
	
	public String toString(){
		return "Set SNMP Destination";
	}
}
