/*
 * Picks a deployment task class from the target host's system GUID and stores the task on the
 * target.
 */
package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.IPMIMessagingCommand;

public class DeployTaskFactory {

	
	public static DeployAbstractTask createDeployTask(DeployTarget deployTarget){
		
		DeployAbstractTask task = null;
		
		//deploy task depends on target host vendor; 
		
		byte[] pguid = IPMIMessagingCommand.getSystemGUIDByIP(deployTarget.getConfig().getIp());	
		
		// The checks run in order and the first match wins. With no match, the task stays null and
		// the target is left without one.
		if(IPMIMessagingCommand.isAMIGUID(pguid)||IPMIMessagingCommand.isAMISIMBLGUID(pguid)){
			task = new DeployBIOSAMITask(deployTarget);
		}
		else
		if(IPMIMessagingCommand.isPepperconGUID(pguid)||IPMIMessagingCommand.isSIMBL(pguid)){
			task = new DeployBIOSPepperconTask(deployTarget);
		}
		else
		if(IPMIMessagingCommand.isATENGUID(pguid)){
			task = new DeployBIOSATENTask(deployTarget);
		}	
		
		deployTarget.setDeployTask(task) ;
		
		return task;
	}
	
}
