package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

/*
 * download general file
 * Command: system generalfiledl %bmcIndex %fileName
 */
public class GeneralFileDownloadCommand extends SuperBladeCommand {

	public boolean preValidate()
	{ 
		// Only a null parameter list is rejected; runCommand still reads two parameters.
		if ( parameters == null) {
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
