/*
 * Asks a host to shut down softly through the IPMI chassis command and reports whether the request
 * succeeded; it takes no option. A session is opened for the host config and the chassis command
 * is bound to its interface. The session is then closed after the request either way.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSoftShutdown extends Command {
	public Result execute(Host host) {
		IPMIChassisCommand chassisCommand = new IPMIChassisCommand(null);
		IPMINetworkInterface intf = null;
		Result r = new Result(this,host);

		ISessionController controller = IPMIVersion.getSessionController( host.config);
		if (controller == null) {
			r.booleanResult=false;
			r.description=L.t("group.Cannot_connect_to_the_host");
			return r;
		}
		
		// A failed startup returns here with no session to close.
		intf = controller.startup( host.config);
		if (intf == null){
			r.booleanResult=false;
			r.description =  L.t("group.Cannot_login_to")+host.getIp();
			return r;
		}
		chassisCommand.setIPMIInterface(intf);
		if(chassisCommand.softShutdown()){
			r.booleanResult=true;
			r.description = "Soft shutdown command has been sent";
		}else{
			r.booleanResult=false;
			r.description = L.t("group.Send_soft_shut_down_failed");
		}
		controller.closeSession();
		return r;
	}
	
	public String toString(){
		return L.t("group.Soft_shutdown");
	}
}
