/*
 * Deployment task that mounts the ISO by starting a USB redirection session to the target's IP.
 * The session is authenticated with a token fetched using the target's user name and password. The
 * session is kept in a field so that unMountVM stops the same redirection.
 */
package com.velvera.ipmi.text.deploy;

import com.ami.iusb.IUSBRedirSession;
import com.ami.iusb.SMCVMManager;
import com.velvera.ipmi.IPMIInterfaceConfig;

public class DeployBIOSAMITask extends DeployAbstractTask {

	

	/**
	 * Set by mountVM; unMountVM dereferences it, so mountVM must have run first.
	 */
	IUSBRedirSession iUSBRedirSession;
	
	public DeployBIOSAMITask(DeployTarget deployTarget) {
		super(deployTarget);
	}

	@Override
	public void mountVM() throws Exception {
		
		  SMCVMManager smcVMManager= SMCVMManager.getInstance();
		  iUSBRedirSession = smcVMManager.createIUSBRedirSession(deployTarget.getConfig().getIp());
		  String sessionToken =smcVMManager.helpGetKVMSessionToken(deployTarget.getConfig().getIp(), deployTarget.getConfig().getUserName(), deployTarget.getConfig().getPassword());
		  iUSBRedirSession.simpleStartISORedir(deployTarget.getConfig().getIp(), sessionToken,isoFilename);					
	}

	@Override
	public void unMountVM() throws Exception {
			
		iUSBRedirSession.StopISORedir();
	}
	
	
	/**
	 * Demo entry point: it runs the task on its own thread, waits ten seconds and then calls
	 * clear, which resets the IDs and stops the redirection.
	 */
	public static void main(String args[]) throws Exception{
		
		  IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		  config.setIp("192.168.12.164");
		  config.setUserName("ADMIN");
		  config.setPassword("ADMIN");
		  
		  DeployTarget target = new DeployTarget(config,"name");
		  DeployBIOSAMITask task = new DeployBIOSAMITask(target);
		  task.setIsoFilename("c:\\fdoem.iso");
		  new Thread(task).start();
		  try {
			Thread.sleep(10*1000);
		} catch (InterruptedException e) {

		}
		  
		  task.clear();
	}

}
