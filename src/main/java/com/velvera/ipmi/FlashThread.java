/*
 * Flashes firmware to one host on its own thread. run builds an interface config from the
 * constructor's values and hands the config and the OEM command to SessionControllerFactory before
 * calling flashFirmware. Success or failure is printed to standard output rather than thrown.
 */
package com.velvera.ipmi;

class FlashThread extends Thread{
	String ip;
	String id;
	String password;
	String firmware;
	
	public FlashThread(String ip , String id, String password, String firmware){
		this.ip = ip;
		this.id = id;
		this.password = password;
		this.firmware = firmware;
	}
	
	public void run(){
		
		
		System.out.println("Flashing firmware to " + ip + "...");
		
		IPMIInterfaceConfig c = new IPMIInterfaceConfig();
		c.setIp(ip);
		c.setUserName(id);
		c.setPassword(password);
		c.setPrivilege((byte) 0x04);

		IPMIRaritanOEMCommand cmd = new IPMIRaritanOEMCommand(null);
		SessionControllerFactory.createSessionController(c, cmd);
		
		try{
			cmd.flashFirmware(firmware);
			System.out.println("Flash frimware to " + ip + " Done");
		}catch(Exception e){
			System.out.println("Flash frimware to " + ip + " Failed" + "(" + e.getMessage() + ")");
		}
	}
}
