package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

/*
 * download general file
 * Command: system generalfiledl %bmcIndex %fileName
 */
public class GeneralFileDownloadCommand extends SuperBladeCommand {

	public boolean preValidate()
	{ 
		// runCommand reads two parameters, so fewer than two are rejected.
		if ( parameters == null || parameters.length < 2) {
			MOut.println("Filename is needed");
			return false;
		}

		return true;
	}
	
	public void runCommand() throws Exception {
	
		IPMIBMCFileCommand f = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		// parameters[0] is the BMC index and must parse as a byte, or Byte.parseByte throws.
		if(f.generalFileDownload(Byte.parseByte(parameters[0]), parameters[1]))
			statusCode = 0;	
		else
			statusCode = 149;

	}
}
