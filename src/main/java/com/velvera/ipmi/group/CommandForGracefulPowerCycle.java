/*
 * Asks one host to power-cycle gracefully through the OEM command set over a new IPMI session and
 * reports whether the request was accepted. A failed controller lookup or login returns early
 * without sending anything; otherwise the session is closed after the request.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGracefulPowerCycle extends Command {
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
		
		if(oemCommand.gracefulPowerCycle()) {
			result.booleanResult = true;
			// The fixed English text only confirms the request was sent, not that the cycle
			// finished; the failure text goes through L.t.
			result.description = "Graceful power cycle command has been sent";
		}
		else {
			result.booleanResult = false;
			result.description = L.t("group.Send_graceful_power_cycle_failed");
		}
		
		sch.closeSession();
		return result;
	}
	@Override
	public String toString() {
		// The display name is localized, unlike the success message.
		return L.t("group.Graceful_Power_Cycle");
	}
}
