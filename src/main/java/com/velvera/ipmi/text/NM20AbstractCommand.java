/*
 * Base class for Node Manager commands. runCommand reads the Node Manager OEM SDR through the SDR
 * command, then builds ipmiNM20Command. Over IPMB it is addressed with the slave address and
 * channel taken from the SDR; otherwise it runs directly on the current IPMI interface. It then
 * calls the subclass's runNM20Command, so subclasses can rely on ipmiNM20Command being set there.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMINM20Command;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public abstract class NM20AbstractCommand extends SuperBladeCommand{

	IPMINM20Command ipmiNM20Command = null;
	IPMISDRCommand ipmiSDRCommand = null;
	
	public abstract void runNM20Command() throws Exception;
	
	
	@Override
	public void runCommand() throws Exception {
		GlobalDefine.PAUSE_DEBUG = true;
		ipmiSDRCommand = new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface());
		
		SDRRecordC0h_NMOEMSDR nmSDR = null;
		try {
			nmSDR = ipmiSDRCommand.getNMSDR();
		} catch (Exception e) {
			MOut.println(e.getMessage());
			return;
		}
		
		if (nmSDR != null && nmSDR.isNMOEMSDR()) {
			if (nmSDR.isIPMB()) {
				IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
				ipmb.setAddress(nmSDR.getSlaveAddress());
				ipmb.setChannel(nmSDR.getChannel());
				ipmb.setIpmbType(0);
				ipmiNM20Command = new IPMINM20Command(ipmb);	
			} else {
				ipmiNM20Command = new IPMINM20Command(ipmiCMMOEMCommand.getIPMIInterface());
			}
			// Cleared only here, after the SDR lookup and interface setup and before the subclass
			// runs.
			GlobalDefine.PAUSE_DEBUG = false;
			runNM20Command();
		} else {
			MOut.println("This device does not support Node Manager");
			return ;
		}
	}
}
