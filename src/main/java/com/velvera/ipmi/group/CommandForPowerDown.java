/*
 * Powers one host off with the chassis command over a new IPMI session. The result's boolean is
 * the value powerDown returns, with a fixed success text or a localized failure text. A failed
 * controller lookup or login returns early, before any command is sent.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForPowerDown extends Command {
	@Override
	public Result execute(Host host) {
		IPMIChassisCommand chassisCommand = new IPMIChassisCommand(null);
		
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
		chassisCommand.setIPMIInterface(iface);
		if(chassisCommand.powerDown()) {
			result.booleanResult = true;
			result.description = "Power down successful";
		}
		else {
			result.booleanResult = false;
			result.description = L.t("group.Power_down_failed");
		}
		// Reached on both outcomes, so every logged-in run ends its session.
		sch.closeSession();
		return result;
	}
	@Override
	public String toString() {
		return L.t("group.Power_Down");
	}
}
