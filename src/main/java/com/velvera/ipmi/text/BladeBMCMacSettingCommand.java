/*
 * Reads or writes the MAC address of a blade's BMC over IPMB. runCommand passes master, login,
 * presence and SimCardDetectPin checks first. It then writes through writeSIMBLMac when given one
 * argument, or reads through showSIMBLMac when given none. Both helpers put an IPMB wrapper for
 * the blade's channel around the shared interface of ipmiCMMOEMCommand, and turn off normal
 * function commands only around the one request.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCMacSettingCommand extends SuperBladeCommand {
	public boolean preValidate() {
		int bladeMaxSize = getBladeMaxSize();
		// A non-numeric index, or one above 127, throws NumberFormatException instead of returning
		// false.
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
			// Blade numbers are 1-based; the array bound relies on preValidate's range check.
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
		// Exactly one argument writes; zero arguments, or more than one, read.
		if(parameters!=null && parameters.length==1){
			String paraIP = parameters[0];
			// The argument is checked with isMacAddress, not the IP check used by the sibling
			// commands.
			boolean formatOK = IPMILanCommand.isMacAddress(paraIP);
			if(formatOK==false){
				MOut.println("MAC format error!");
				statusCode=147;
			}else{
				boolean isWriteOK = writeSIMBLMac(paraIP);
				if(isWriteOK==true){
					MOut.println("Done");
					// The restart notice is printed only after a successful write.
					MOut.println("Please wait a monent while BMC is restarting");
					statusCode=0;
				}else{
					MOut.println("Failed");
					statusCode=149;
				}
			}
		}else{
			// The read runs only when the chassis reports IPMB support; otherwise it ends with
			// statusCode 149.
			if(bladeSystem.isIsSupportIPMB()){
				showSIMBLMac();
				statusCode=0;
			}else{
				MOut.println("BMC installed, but cannot get MAC address");
				statusCode=149;
			}
		}
	}
	
	public void showSIMBLMac() throws IPMIException{
		IPMILanCommand ipmiCommand = new IPMILanCommand(null);
		// Setting the shared interface first only lets getIPMIInterface return it for wrapping;
		// the IPMB replaces it two lines later.
		ipmiCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		IPMB ipmb = new IPMB(ipmiCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiCommand.setIPMIInterface(ipmb);
		ipmb.setChannel(Byte.parseByte(preParameters.get(1)));
		// A null sessionController skips the request and all output, while runCommand still sets
		// statusCode 0.
		if(sessionController!=null ){
			ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
			String ip = null;
			ip = ipmiCommand.getMACEx();
			// The flag goes back to true as soon as getMACEx returns.
			ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);
			if(ip != null){
				MOut.println(ip);
			}else{
				MOut.println("BMC Installed");
			}
		}
	}

    /**
     * The same IPMB setup as showSIMBLMac, returning setMACEx's result unchanged.
     */
    public boolean writeSIMBLMac(String ip) throws IPMIException{
    	IPMILanCommand ipmiCommand = new IPMILanCommand(null);
    	IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiCommand.setIPMIInterface(ipmb);
		ipmb.setChannel(Byte.parseByte(preParameters.get(1)));
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
        boolean isOK=ipmiCommand.setMACEx(ip);
        ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);
		return isOK;
    }
	
}
