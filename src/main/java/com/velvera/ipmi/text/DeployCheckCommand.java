/*
 * Reports, for each present blade, whether its SIMBL IP can be read through the CMM and whether
 * the CMM credentials can log in to that IP. On the master CMM it reads the blade list and queries
 * each IP with getSIMBLIP while normal CMM functions are paused. It then calls checkLogin with a
 * fresh config holding the same user name and password; nothing is deployed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class DeployCheckCommand extends SuperBladeCommand
{
	String isoFilename="";
	@Override
	public boolean preValidate(){
		// No parameters are required, and isoFilename stays at its empty default.
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		if(!isMaster){
			printSlaveCMMUnavailableMessage();
			statusCode = 150; 
			return;
		}
		
		MOut.println("Collecting information for all blades ...");
		BladeSystemEntity entity =new BladeSystemEntity(config);
		entity.setEnableAllQuery(false);
		entity.setIsQueryBladeEntity(true);
		entity.getData();
		if(!entity.isLoginSuccessful){
			MOut.println("Login error!");
			statusCode = 146;
			return;
		}	
		for(int i = 0 ; i < entity.getBlades().length;i++){
			String ip=null;
			BladeEntity blade=entity.getBlades()[i];
			if(blade.getPresent()==0 ) continue;
			if(blade.isSimCardDetectPin()){
				ipmiCMMOEMCommand.setEnabledNormalFunction(false);				
				try{
					Thread.sleep(500);
				}catch(InterruptedException e){}
				ip=getSIMBLIP(i);
				ipmiCMMOEMCommand.setEnabledNormalFunction(true);
				// A null IP ends the line here since no login is tried; otherwise the print
				// without a newline is completed by the login result.
				if(ip==null){
					MOut.println("Blade " + (i + 1) + ", IP = NONE" );
				}else{				
					MOut.print("Blade " + (i + 1) + ", IP =" + ip );
				}
			}
			
			if(ip!=null){				
				// Must be read from the field before the local config below shadows it.
				String username=config.getUserName();
				String password=config.getPassword();
				IPMIInterfaceConfig config=new IPMIInterfaceConfig();
				config.setUserName(username);
				config.setPassword(password);
				config.setIp(ip);
				if(checkLogin(config)){
					MOut.println(", Test login OK");
				}else{
					MOut.println(", Test login failed");
				}
			}
		}
		ipmiCMMOEMCommand.setEnabledNormalFunction(true);
	}
	
	public String getSIMBLIP(int bladeNo) 
	{
		// Same IPMB lookup as in DeployAllCommand: type 1 on channel bladeNo + 1, returning null
		// when no session controller exists.
		String ip = null;
	        IPMILanCommand lanCommand = new IPMILanCommand(null); // dummy
	        lanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
	        IPMB ipmb = new IPMB(lanCommand.getIPMIInterface());
		// Set SIMBL interface
	        ipmb.setIpmbType(1);
	        // Select the blade by channel
		lanCommand.setIPMIInterface(ipmb);

		ipmb.setChannel((byte)(bladeNo + 1));
		
		if ( sessionController != null)
			ip = lanCommand.getIP();
		return ip;
	}
	public boolean checkLogin(IPMIInterfaceConfig config) throws IPMIException{
		IPMIMessagingCommand messageCommand=new IPMIMessagingCommand(null);
		//Try to log in to the blade
		ISessionController controller=SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config, messageCommand);
		// A null controller or an interface never set on messageCommand counts as a failed login.
		// On success the session is closed at once, so the test leaves no session open.
		if(controller==null || messageCommand.getIPMIInterface()==null){
			return false;
		}
		controller.closeSession();
		return true;
	}
}
