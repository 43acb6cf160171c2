/*
 * Sets a host's gateway IP address over an IPMI session, taking the address as a String option.
 * The option type and IPMILanCommand.isIPAddress are checked first, so a bad value returns a
 * failed Result without contacting the host.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetGatewayIP extends Command {
	public Result execute(Host host) {
		IPMILanCommand networkCommand = new IPMILanCommand(null);
		IPMINetworkInterface intf = null;
		Result r = new Result(this,host);
		if(option instanceof String == false){
			r.booleanResult = false;
			r.description = "Parameter error";
			return r;
		}
		
		String ip = (String)option;
		if(!IPMILanCommand.isIPAddress(ip)){
			r.booleanResult = false;
			r.description = "IP format error";
			return r;
		}

		ISessionController controller = IPMIVersion.getSessionController( host.config);
		if (controller == null) {
			r.booleanResult=false;
			r.description=L.t("group.Cannot_connect_to_the_host");
			return r;
		}
		
		// When startup returns null no session exists, so this return has nothing to close. Once
		// startup succeeds, closeSession runs after the set call on both outcomes.
		intf = controller.startup( host.config);
		if (intf == null){
			r.booleanResult=false;
			r.description =  L.t("group.Cannot_login_to")+host.getIp();
			return r;
		}
		networkCommand.setIPMIInterface(intf);
		if(networkCommand.setGatewayIP(ip)){
			r.booleanResult=true;
			r.description = "Set gateway IP OK";
		}else{
			r.booleanResult=false;
			r.description=L.t("group.Set_gateway_IP_failed");
		}
		controller.closeSession();
		return r;
	}
	
	public String toString(){
		return "Set Gateway IP";
	}
}
