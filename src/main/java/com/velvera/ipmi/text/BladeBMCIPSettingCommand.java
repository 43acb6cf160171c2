/*
 * Reads or writes the IP address of a blade's BMC over IPMB. runCommand checks master role,
 * chassis login, blade presence and SimCardDetectPin. With one argument it validates the address
 * and writes it via writeSIMBLIP; with none it reads it via showSIMBLIP. Both helpers wrap the
 * shared interface of ipmiCMMOEMCommand in an IPMB on the blade's channel, and disable normal
 * function commands only for the duration of their one request.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCIPSettingCommand extends SuperBladeCommand {
	public boolean preValidate() {
		int bladeMaxSize = getBladeMaxSize();
		// A non-numeric index, or one above 127, throws NumberFormatException rather than
		// returning false.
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
			// The 1-based blade number maps to element bladeIndex-1, and the range is assumed
			// checked by preValidate.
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
		// Exactly one argument selects the write path; any other count falls through to the read
		// path.
		if(parameters!=null && parameters.length==1){
			String paraIP = parameters[0];
			boolean formatOK = IPMILanCommand.isIPAddress(paraIP);
			if(formatOK==false){
				MOut.println("IP format error!");
				statusCode=147;
			}else{
				if(paraIP.equals("0.0.0.0")){
					MOut.println("IP cannot be 0.0.0.0!");
					statusCode=147;
				}else{
					boolean isWriteOK = writeSIMBLIP(paraIP);
					if(isWriteOK==true){
						MOut.println("Done");
						statusCode=0;
					}else{
						MOut.println("Failed");
						statusCode=149;
					}
				}
			}
		}else{
			// Reading needs IPMB support reported by the chassis; without it the result is
			// statusCode 149.
			if(bladeSystem.isIsSupportIPMB()){
				showSIMBLIP();
				statusCode=0;
			}else{
				MOut.println("BMC installed, but cannot get IP");
				statusCode=149;
			}
		}
	}
	
	public void showSIMBLIP() throws IPMIException{
		// The IPMILanCommand starts with no interface; it borrows the shared one only so the IPMB
		// can wrap it, then switches to the wrapper.
		IPMILanCommand ipmiCommand = new IPMILanCommand(null);
		ipmiCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		IPMB ipmb = new IPMB(ipmiCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiCommand.setIPMIInterface(ipmb);
		ipmb.setChannel(Byte.parseByte(preParameters.get(1)));
		// When sessionController is null no request is sent and nothing is printed, yet the caller
		// still reports statusCode 0.
		if(sessionController!=null ){
			ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
			String ip = null;
			ip = ipmiCommand.getIPEx();
			// The flag is restored right after getIPEx returns, keeping it off only for this
			// request.
			ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);
			if(ip != null){
				MOut.println(ip);
			}else{
				MOut.println("BMC Installed");
			}
		}
	}

    /**
     * Uses the same IPMB-on-blade-channel setup as showSIMBLIP and returns setIPEx's result
     * unchanged.
     */
    public boolean writeSIMBLIP(String ip) throws IPMIException {
    	IPMILanCommand ipmiCommand = new IPMILanCommand(null);
    	IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiCommand.setIPMIInterface(ipmb);
		ipmb.setChannel(Byte.parseByte(preParameters.get(1)));
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
        boolean isOK=ipmiCommand.setIPEx(ip);
        ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);
		return isOK;
    }
	
}
