/*
 * Starts an ISO deployment for the single host in config. preValidate checks the ISO path.
 * runCommand reads the system GUID by IP and proceeds only when one of the four GUID checks
 * matches. It refuses if DeployManager already has a target for that IP; otherwise it creates one
 * labelled "Server" and runs its task on a new thread.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.text.deploy.DeployManager;
import com.velvera.ipmi.text.deploy.DeployTarget;

import java.io.File;

public class DeployOneCommand extends SuperBladeCommand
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
		if(!isoFile.isFile()){
			MOut.println("ISO filename is not exist");
			return false;
		}
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		boolean supportDeployHardware=false;
		byte[] guid=IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
		if(IPMIMessagingCommand.isAMIGUID(guid) || IPMIMessagingCommand.isAMISIMBLGUID(guid)){
			supportDeployHardware = true;
		}else if(IPMIMessagingCommand.isPepperconGUID(guid) || IPMIMessagingCommand.isSIMBL(guid)){
			supportDeployHardware = true;
		}else{
			supportDeployHardware = false;
		}
		// Unsupported hardware prints the slave-CMM message and returns without setting
		// statusCode.
		if(!supportDeployHardware){
			printSlaveCMMUnavailableMessage();
			return;
		}
		if(DeployManager.getInstance().getDeployTargets().containsKey(config.getIp())){
			MOut.println("The deploy task of IP:" + config.getIp() + " is already running");
			MOut.println("Try \"deploy status\" command to check status");
			MOut.println("Try \"deply clear\" command to clear task");
			return;
		}
		DeployTarget deployTarget = DeployManager.getInstance().createDeployTarget(config, "Server");
		deployTarget.getDeployTask().setIsoFilename(isoFilename);
		// The task runs in the background, so the command returns right away.
		Thread deployTaskThread=new Thread(deployTarget.deployTask);
		deployTaskThread.start();			
		MOut.println("Task started. Using \"deploy status\" command to check deploy status");
		MOut.println("Please execute \"deploy clear\" after task finished");
	}
}
