/*
 * Asks one host to shut down gracefully with the OEM gracefulPowerShutDown request over a new IPMI
 * session and reports the boolean it returns. A missing controller or failed login ends early with
 * a localized error; otherwise the session is closed after the request.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGracefulShutdown extends Command {
	@Override
	public Result execute(Host host) {
		IPMIOEMCommand oemCommand = new IPMIOEMCommand(null);
		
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
		oemCommand.setIPMIInterface(iface);
		
		if(oemCommand.gracefulPowerShutDown()) {
			result.booleanResult = true;
			// A true return means the request was sent, not that the host is already off.
			result.description = "Graceful power down command has been sent";
		}
		else {
			result.booleanResult = false;
			result.description = L.t("group.Send_graceful_power_down_failed");
		}
		
		sch.closeSession();
		return result;
	}
	@Override
	public String toString() {
		return L.t("group.Graceful_Power_Down");
	}
}
