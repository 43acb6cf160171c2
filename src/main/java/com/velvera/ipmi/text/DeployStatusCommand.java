/*
 * Reports deployment progress by reading the DeployManager singleton's targets and printing its
 * formatted status list.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.text.deploy.DeployManager;

/**
 * Prints the status of each deployment target.
 */
public class DeployStatusCommand extends SuperBladeCommand
{
	@Override
	public void runCommand() throws Exception {
		// With no targets, it prints a notice and returns before asking for the status list.
		if(DeployManager.getInstance().getDeployTargets().size()==0){
			MOut.println("No Task running");
			return;
		}
		MOut.print(DeployManager.getInstance().listStatus());
	}
}
