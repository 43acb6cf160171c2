/*
 * Starts an ISO deployment on every present blade whose SIMBL IP can be read through the CMM.
 * preValidate requires the ISO path. runCommand, on the master CMM only, logs in, reads the blade
 * list and fetches each blade's IP over IPMB with getSIMBLIP. It then registers a DeployTarget
 * with DeployManager and runs its task on a new thread; progress is checked afterwards with the
 * deploy status command.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.text.deploy.DeployManager;
import com.velvera.ipmi.text.deploy.DeployTarget;

import java.io.File;

public class DeployAllCommand extends SuperBladeCommand
{
	String isoFilename="";
	@Override
	public boolean preValidate(){
		if(parameters == null ){
			MOut.println("ISO filename needed");
			return false;
		}
		isoFilename=parameters[0];
		File isoFile=new File(isoFilename);
		// Only the first parameter is used, and it must name an existing regular file, not a
		// directory.
		if(!isoFile.isFile()){
			MOut.println("ISO filename is not exist");
			return false;
		}	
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
			// Blades that are absent or lack the SIM card detect pin get no IP and are skipped.
			if(blade.getPresent()==0 ) continue;
			if(blade.isSimCardDetectPin()){
				// Normal CMM functions are paused, with a 500 ms settle time, while the IPMB query
				// runs and are re-enabled right after. The call after the loop re-enables them
				// once more.
				ipmiCMMOEMCommand.setEnabledNormalFunction(false);				
				try{
					Thread.sleep(500);
				}catch(InterruptedException e){}
				ip=getSIMBLIP(i);
				ipmiCMMOEMCommand.setEnabledNormalFunction(true);
				if(ip!=null)
				MOut.print("Blade " + (i + 1) + ", IP =" + ip );
			}
			
			if(ip!=null){				
				// Credentials must be read here from the field, because the local config declared
				// below shadows it for the rest of the block.
				String username=config.getUserName();
				String password=config.getPassword();
				IPMIInterfaceConfig config=new IPMIInterfaceConfig();
				config.setUserName(username);
				config.setPassword(password);
				config.setIp(ip);
				// DeployManager keys targets by IP, so a blade already being deployed is not
				// started twice.
				if(DeployManager.getInstance().getDeployTargets().containsKey(ip)){
					MOut.println(", The deploy task of IP:" + ip + " already running");
					continue;
				}
				try{
					DeployTarget target = DeployManager.getInstance().createDeployTarget(config, "Blade "+ (i + 1));
					target.getDeployTask().setIsoFilename(isoFilename);
					Thread deployTaskThread=new Thread(target.deployTask);
					deployTaskThread.start();	
					MOut.println(", Task started.");
				}catch(IPMIException e){
					MOut.println(", Unable to start Task (" + e.getMessage() + ")"  );
				}
			}
		}
		ipmiCMMOEMCommand.setEnabledNormalFunction(true);
		if ( DeployManager.getInstance().getDeployTargets().size() != 0 )
			MOut.println("Using \"deploy status\" command to check deploy status");
	}
	
	public String getSIMBLIP(int bladeNo) 
	{
		// Wraps the CMM's IPMI interface in IPMB type 1 on channel bladeNo + 1, so blade index 0
		// uses channel 1. Returns null when there is no session controller.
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
}
