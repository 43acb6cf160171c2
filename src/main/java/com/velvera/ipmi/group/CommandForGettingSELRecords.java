/*
 * Reads every System Event Log entry of one host over a new IPMI session and stores them on
 * host.selRecords. On the way it refreshes host.productID and, when not yet cached, the host's SDR
 * data. The SEL summary is read first because its log entry count sizes the entry request; without
 * a summary no entries are fetched.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.lang.L;

import java.util.ArrayList;

public class CommandForGettingSELRecords extends Command {

	@Override
	public Result execute(Host host) {
		IPMISELCommand selCommand = new IPMISELCommand(null);
		IPMISDRCommand sdrCommand = new IPMISDRCommand(null);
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
		selCommand.setIPMIInterface(iface);
		sdrCommand.setIPMIInterface(iface);
		oemCommand.setIPMIInterface(iface);
		
		byte[] productID = oemCommand.getProductID();
		// A missing product ID becomes a two-byte array of zeros, so host.productID is not left
		// null once login succeeds.
		if(productID==null)productID = new byte[2];
		
				
		host.productID = productID;
		
		// SDR records are fetched once per host and reused; if fetching them fails, sdrInfo is
		// cleared as well, so both stay null and the next run tries again.
		if(host.sdrRecords==null)
		{
		host.sdrInfo = sdrCommand.getSDRRepositoryInfoModal();
		if(host.sdrInfo!=null)host.sdrRecords = sdrCommand.getSDRs(host.sdrInfo.getRecordCount());
		if(host.sdrRecords==null)host.sdrInfo = null;
		}
		
		SELInfo selInfo = selCommand.getSELInfoModal();
		ArrayList<SELRecord> records = selInfo==null?null:selCommand.getSELEntries(selInfo.getLogEntries());
		
		
		if(records != null && records.size()!=0)
		for(SELRecord record:records)
		{
		}
		else
		{
			// A null or empty entry list posts a localized notice to the shared MessageCenter.
			MessageCenter.getInstance().put(L.t("group.Get_SEL_Entry_failed"));
		}
		
		// An empty list still counts as success and replaces host.selRecords; only null marks
		// failure.
		if(records != null) {
			result.booleanResult = true;
			result.description += "ok";
			host.selRecords = records;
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
		return "Get SEL Records";
	}
}
