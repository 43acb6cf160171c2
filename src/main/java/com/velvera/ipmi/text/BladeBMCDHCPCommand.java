/*
 * Shows or switches whether a blade's BMC takes its LAN address from DHCP or uses a static one.
 * runCommand first requires master role, a successful chassis login, a present blade and a set
 * SimCardDetectPin, and each failure stops with its own statusCode. It then sends over IPMB on the
 * channel equal to the blade number. With exactly one argument it writes the setting and reports
 * it; otherwise it only reports it through printDHCPStatus.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCDHCPCommand extends SuperBladeCommand {
	public boolean preValidate() {
		int bladeMaxSize = getBladeMaxSize();
		// Byte.parseByte throws NumberFormatException for a non-numeric index or one above 127;
		// the accepted range is 1 to getBladeMaxSize inclusive.
		byte bladeIndex = Byte.parseByte(preParameters.get(1));
		if (bladeIndex < 1 || bladeIndex > bladeMaxSize) {
			MOut.println("blade Index out of range");
			return false;
		}
		return true;
	}
	@Override
	public void runCommand()  throws Exception{
		if(isMaster==false){
			printSlaveCMMUnavailableMessage();
			statusCode=150;
			return;
		}
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryBladeEntity(true);
		bladeSystem.getData();
		if(bladeSystem.isLoginSuccessful){
			byte bladeIndex = Byte.parseByte(preParameters.get(1));
			// Blade numbers are 1-based, so blade 1 is element 0; the range comes from preValidate
			// and is not rechecked here.
			BladeEntity bladeEntity = bladeSystem.getBlades()[bladeIndex-1];
			if (bladeEntity.getPresent() == 0) {
				MOut.println("Blade "+bladeIndex+" is not presented");
				statusCode=151;
				return;
			}
			if(bladeEntity.isSimCardDetectPin()==false){
				MOut.println("BMC Not Installed");
				statusCode=149;
				return;
			}
		}else{
			MOut.println("Login error!");
			statusCode=146;
			return;
		}
		IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		IPMILanCommand ipmiCommand = new IPMILanCommand(ipmb);
		// The blade number doubles as the IPMB channel, so blade 3 is addressed on channel 3.
		ipmb.setChannel(Byte.parseByte(preParameters.get(1)));
		if(parameters!=null && parameters.length==1){
			String paraDHCP = parameters[0];
			boolean isOK = false;
			if(paraDHCP.equalsIgnoreCase("enable")){
				// enable writes type 2 and disable writes type 1, the same codes printDHCPStatus
				// decodes; the comparison ignores case, so ENABLE also works.
				isOK = ipmiCommand.setLanSettingType((byte) 2);
			}else if(paraDHCP.equalsIgnoreCase("disable")){
				isOK = ipmiCommand.setLanSettingType((byte) 1);
			}else{
				MOut.println("Parameter error!");
				statusCode=147;
				return;
			}
			if(isOK){
				MOut.println("Done");
				printDHCPStatus(ipmiCommand);
				statusCode=0;
			}else{
				MOut.println("Failed");
				statusCode=149;
			}
		}else{
			// With no argument, or more than one, nothing is written and the current type is only
			// printed.
			printDHCPStatus(ipmiCommand);
			statusCode=0;
		}
	}
	
	/**
	 * Reads the type back through the given command's IPMB path; 1 is reported as static, 2 as
	 * DHCP, anything else as unknown.
	 */
	private void printDHCPStatus(IPMILanCommand ipmiCommand){
		switch(ipmiCommand.getLanSettingType()){
			case 1:
				MOut.println("stataic IP enabled");
				break;
			case 2:
				MOut.println("DHCP enabled");
				break;
			default:
				MOut.println("unknown LAN setting");
				break;
		}
	}
}
