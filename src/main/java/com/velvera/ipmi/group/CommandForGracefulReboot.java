/*
 * Asks one host to reboot gracefully by sending the OEM gracefulPowerReset request over a new IPMI
 * session. The result carries true only when that call returns true. A failed controller lookup or
 * login returns early and sends nothing; after login, closeSession runs on both branches.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGracefulReboot extends Command {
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
		
		if(oemCommand.gracefulPowerReset()) {
			result.booleanResult = true;
			// Only the sending is confirmed here; whether the reboot completes is not checked.
			result.description = "Graceful power reboot command has been sent";
		}
		else {
			result.booleanResult = false;
			result.description = L.t("group.Send_graceful_power_reboot_failed");
		}
		
		sch.closeSession();
		return result;
	}
	@Override
	public String toString() {
		return L.t("group.Graceful_Power_Reboot");
	}
}
