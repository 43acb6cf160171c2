/*
 * Sets a host's subnet mask over an IPMI session, taking it as a String option. The mask is
 * checked with the same IPMILanCommand.isIPAddress test used for addresses. Any value that test
 * accepts is sent, and a rejected one fails with a subnet-mask message before connecting.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetSubnetMask extends Command {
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
			r.description = L.t("group.Subnet_Mask_format_error");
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
		// Binding must come before setSubnetMask, because the LAN command is built without an
		// interface. closeSession then runs on success and failure alike.
		networkCommand.setIPMIInterface(intf);
		if(networkCommand.setSubnetMask(ip)){
			r.booleanResult=true;
			r.description = "Set Subnet Mask OK";
		}else{
			r.booleanResult=false;
			r.description=L.t("group.Set_Subnet_Mask_failed");
		}
		controller.closeSession();
		return r;
	}
	
	public String toString(){
		return "Set Subnet Mask";
	}
}
