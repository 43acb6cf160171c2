/*
 * Clears all deploy targets held by DeployManager, or prints a notice when none exist; a failing
 * clear prints its stack trace and still reports Done.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.text.deploy.DeployManager;

public class DeployClearCommand extends SuperBladeCommand
{
	@Override
	public void runCommand() throws Exception {
		
		if(DeployManager.getInstance().getDeployTargets().size()==0){
			MOut.println("No Task running");
			return;
		}else{
			try{
				DeployManager.getInstance().clear();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		MOut.println("Done");
	}


}
