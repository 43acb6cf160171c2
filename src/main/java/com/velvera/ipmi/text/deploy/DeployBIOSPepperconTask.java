/*
 * Deployment task that mounts the ISO through a drive-redirection plug-in configured from the
 * target's config. It unmounts by closing the virtual media session with an IPMI OEM command.
 */
package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import nn.pp.drvredir.DrvRedirPlugIn;

public class DeployBIOSPepperconTask extends DeployAbstractTask {

	public DeployBIOSPepperconTask(DeployTarget deployTarget) {
		super(deployTarget);
	}

	@Override
	public void mountVM() throws Exception {
	
      DrvRedirPlugIn plugIn = new DrvRedirPlugIn();
      plugIn.setConfig(deployTarget.getConfig());	      
      // Redirection uses slot 0, the same index that unMountVM closes.
      plugIn.setISORedir(0,isoFilename);
	}

	@Override
	public void unMountVM() throws Exception {		

        IPMIRaritanOEMCommand cmd = new IPMIRaritanOEMCommand(null);	     
	    ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), cmd);
	    cmd.closeVirtualMediaSession((byte)0);
	    controller.closeSession();	
	}
	
	public static void main(String[] args){
	}	
}
