/*
 * Downloads the BIOS configuration into the file named by the first parameter. preValidate rejects
 * a call with no parameters, and the status becomes 0 or 149 from the download result.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

/**
 * The CLI command handler for download bios configuration.
 */
public class IPMIDownloadBIOSConfigurationCommand extends com.velvera.ipmi.text.SuperBladeCommand{
	
	public boolean preValidate(){
		if(parameters == null){
			MOut.println("Filename is needed");
			return false;
		}
		
		return true;		
	}
	
	public void runCommand() throws Exception {
		boolean status = false;
		IPMIBMCFileCommand fileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		
		status = fileCommand.downloadBIOSConfiguration(parameters[0]);
		statusCode = status ? 0 : 149;
	}
}
