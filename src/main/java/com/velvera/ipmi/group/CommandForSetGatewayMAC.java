/*
 * Sets a host's gateway MAC address over an IPMI session, taking it as a String option that is
 * checked with IPMILanCommand.isMacAddress before any connection.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetGatewayMAC extends Command {
	public Result execute(Host host) {
		IPMILanCommand networkCommand = new IPMILanCommand(null);
		IPMINetworkInterface intf = null;
		Result r = new Result(this,host);
		if(option instanceof String == false){
			r.booleanResult = false;
			r.description = "Parameter error";
			return r;
		}
		
		String mac = (String)option;
		if(!IPMILanCommand.isMacAddress(mac)){
			r.booleanResult = false;
			r.description = "MAC format error";
			return r;
		}

		// The steps run in a fixed order: pick a controller for the host config, start it to get
		// an interface, bind the LAN command to it, then set and close. A null at either of the
		// first two steps returns with no session to close.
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
		if(networkCommand.setGatewayMAC(mac)){
			r.booleanResult=true;
			r.description = "Set gateway MAC OK";
		}else{
			r.booleanResult=false;
			r.description=L.t("group.Set_gateway_MAC_failed");
		}
		controller.closeSession();
		return r;
	}
	
	public String toString(){
		return "Set Gateway MAC";
	}
}
