/*
 * Writes the FRU object passed as the option to a host over an IPMI session and reports the
 * outcome in a Result. Anything other than a FRU, null included, is rejected before any connection
 * is tried. Otherwise a session is started for the host config and the FRU command is bound to its
 * interface. The session is then closed after the write, whether the write succeeded or failed.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.FRU;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForSetFRU extends Command {
	public Result execute(Host host) {
		IPMIFRUCommand fruCommand = new IPMIFRUCommand(null);
		IPMINetworkInterface intf = null;
		Result r = new Result(this,host);
		if(option instanceof FRU == false){
			r.booleanResult = false;
			r.description = "Parameter error";
			return r;
		}
		
		FRU fru = (FRU)option;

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
		fruCommand.setIPMIInterface(intf);		
		if(fruCommand.writeFRU(fru)){
			r.booleanResult=true;
			r.description = "Write FRU OK";
		}else{
			r.booleanResult=false;
			r.description=L.t("group.Write_FRU_failed");
		}
		controller.closeSession();
		return r;
	}
	
	public String toString(){
		return "Write FRU";
	}
}
