/*
 * Fetches the System Event Log summary of one host over a new IPMI session, keeps it on
 * host.selInfo, and returns it as text and under SEL_INFO_OBJECT. After a successful login the
 * session is closed on both the success and the failure path.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.lang.L;

public class CommandForGettingSELInfo extends Command {
	
	/**
	 * Key under which the SELInfo object itself, not its text form, is stored in the result.
	 */
	public static String SEL_INFO_OBJECT = "SEL_INFO_OBJECT";
	
	@Override
	public Result execute(Host host) {
		IPMISELCommand selCommand = new IPMISELCommand(null);
		IPMISDRCommand sdrCommand = new IPMISDRCommand(null);
		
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
		selCommand.setIPMIInterface(iface);
		sdrCommand.setIPMIInterface(iface);
		
		SELInfo selInfo = selCommand.getSELInfoModal();
		
		// Only a non-null summary replaces host.selInfo; on failure the old value stays and the
		// description is replaced by the localized error rather than appended to.
		if(selInfo != null) {
			host.selInfo = selInfo;
			result.booleanResult = true;
			result.description += "\n";
			result.description += selInfo.toString();
			result.setSingleData(SEL_INFO_OBJECT, selInfo);
		}
		else {
			result.booleanResult = false;
			result.description = L.t("group.Get_SEL_Info_failed");
		}
		
		sch.closeSession();
		return result;
	}
	@Override
	public String toString() {
		return "Get SEL Info";
	}
}
