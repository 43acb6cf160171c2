/*
 * Base class for a deployment job that mounts an ISO on a remote host and tracks progress over
 * IPMI. A subclass supplies mountVM and unMountVM. doTask mounts the image and records
 * REFRESH_BIOS_ACTION in user ID 0x0a. It then sets the media attach mode and the boot device,
 * powers the host up and resets it. getAction and getFilename read back the progress byte and a
 * file name from IDs 0x0a and 0x09. clear wipes both IDs and unmounts. Each IPMI helper opens its
 * own session from the target's config and closes it after one command.
 */
package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

public abstract class DeployAbstractTask implements Runnable {

	/**
	 * Progress codes kept in user ID 0x0a. The BIOS group is 0x01-0x04 and the IPMI group is
	 * 0x11-0x14; DeployTarget.getStatus names only the BIOS group.
	 */
	public static final byte INVALID_ACTION = 0x00;
	public static final byte REFRESH_BIOS_ACTION = 0x01;
	public static final byte CHECK_BIOS_VERSION_ACTION = 0x02;
	public static final byte SUCCESS_REFRESH_BIOS = 0x03;
	public static final byte FAIL_REFRESH_BIOS = 0x04;


	public static final byte REFRESH_IPMI_ACTION = 0x11;
	public static final byte CHECK_IPMI_VERSION_ACTION = 0x12;
	public static final byte SUCCESS_REFRESH_IPMI = 0x13;
	public static final byte FAIL_REFRESH_IPMI = 0x14;


    public DeployTarget deployTarget;
	/**
	 * Image path that subclasses read in mountVM, so it must be set before the task runs.
	 */
	public String isoFilename;
	
	public DeployAbstractTask(DeployTarget deployTarget) {
		this.deployTarget = deployTarget;
	}
	
	public abstract void mountVM() throws Exception;
	public abstract void unMountVM() throws Exception;
	
	public void doTask(){
		
		try {
			mountVM();			
			// wait(2) resolves to the private int helper below, not Object.wait, so it just sleeps
			// two seconds and needs no monitor.
			wait(2);
			setAction(REFRESH_BIOS_ACTION);
			wait(2);
		
			try{
			// An IPMIException from the attach mode or boot option step is swallowed, so power-up
			// and reset still happen.
			setAttachMode();
			setBootOption();
			}catch(IPMIException pe){}
				
			powerUpTarget();
			// The reset comes five seconds after power-up; the waits in the whole sequence add up
			// to nine seconds.
			wait(5);
			resetTarget();			
		
		} catch (IPMIException ie) {
			// Any other failure skips the remaining steps and is only printed.
			ie.printStackTrace();
		} catch (Exception ie) {
			ie.printStackTrace();
		} 
	}
	
	private void wait(int second){
		
		try {
			// Seconds are converted to milliseconds, so 5 becomes 5000; an interrupt ends the
			// sleep early.
			Thread.sleep(second*1000);
		} catch (InterruptedException e) {
			
		}
		
	}

	@Override
	public void run() {
		
		try{		
		doTask();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	
	public void setAction(byte value) throws IPMIException {

		IPMIMessagingCommand smbCmd = new IPMIMessagingCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), smbCmd);
		// Stores the action code as a binary value in user ID 0x0a, the same ID that getAction
		// reads.
		smbCmd.setUserNameBinByID((byte) 0x0a, value);
		controller.closeSession();

	}
	
	public byte getAction() throws IPMIException {

		IPMIMessagingCommand smbCmd = new IPMIMessagingCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), smbCmd);
		byte result = smbCmd.getUserNameBinByID((byte) 0x0a);
		controller.closeSession();
		return result;
	}	
	
	public String getFilename() throws IPMIException {

		IPMIMessagingCommand smbCmd = new IPMIMessagingCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), smbCmd);
		
		// The result may be null; DeployTarget.getStatus turns null into an empty string.
		String result = smbCmd.getUserNameByID((byte) 0x09);
		controller.closeSession();
		return result;
	}	
	
	
	public void clear() throws IPMIException, Exception {

		IPMIMessagingCommand smbCmd = new IPMIMessagingCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), smbCmd);
		
		byte[] pguid = IPMIMessagingCommand.getSystemGUIDByIP(deployTarget.getConfig().getIp());	
		// The GUID family decides how both IDs are wiped: they are filled with 0xFF for the listed
		// families and set to empty names otherwise.
		if(IPMIMessagingCommand.isAMIGUID(pguid)||IPMIMessagingCommand.isAMISIMBLGUID(pguid))
		{
			smbCmd.clearUserNameByFill0XFF( (byte) 0x09);
			smbCmd.clearUserNameByFill0XFF( (byte) 0x0a);
		}
		else {
		smbCmd.setUserNameByID((byte) 0x09, "");
		smbCmd.setUserNameByID((byte) 0x0a, "");
		}
		controller.closeSession();
		// Unmounting is the last step, after both IDs have been reset.
		this.unMountVM();
	}

	private  void resetTarget() throws IPMIException {

		IPMIChassisCommand chCmd = new IPMIChassisCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), chCmd);
		chCmd.reset();
		controller.closeSession();
			
	}
	
	private void powerUpTarget() throws IPMIException {

		IPMIChassisCommand chCmd = new IPMIChassisCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), chCmd);
		chCmd.powerUp();
		controller.closeSession();
			
	}	
	
	private void setAttachMode() throws IPMIException {

		IPMIAMIOEMCommand cmd = new IPMIAMIOEMCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), cmd);
		cmd.setVirtualMediaAttachMode((byte)0);
		controller.closeSession();
			
	}

	
	private void setBootOption() throws IPMIException {

		IPMIChassisCommand chCmd = new IPMIChassisCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionControllerEx(deployTarget.getConfig(), chCmd);
		// Points the next boot at removable media, so the reset at the end of doTask starts from
		// the mounted image.
		chCmd.setBootDeviceOption(GlobalDefine.BootDevice.FLOPPY_REMOVABLE_MEDIA);
		controller.closeSession();
		
	}
	public String getIsoFilename() {
		return isoFilename;
	}

	public void setIsoFilename(String isoFilename) {
			this.isoFilename = isoFilename;
	}
	

	
	
    
}
