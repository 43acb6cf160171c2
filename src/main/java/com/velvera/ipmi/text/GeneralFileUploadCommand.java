/*
 * Uploads a local file to the BMC numbered by parameters[0], using IPMIBMCFileCommand over the
 * CMM's IPMI interface. preValidate needs two parameters and a path that File.isFile accepts, so a
 * missing path or a directory is refused. runCommand sets 0 on success and 149 otherwise.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

/*
 * upload general file
 * Command: system generalfileul %bmcIndex %fileName
 */
public class GeneralFileUploadCommand extends SuperBladeCommand {

	public boolean preValidate()
	{ 
		if ( parameters == null || parameters.length < 2) {
			MOut.println("Filename is needed");
			return false;
		}

		File file = new File(parameters[1]);
		if(!file.isFile()){
			MOut.println("File(" + parameters[1] + ") not found");
			return false;
		}

		return true;
	}
	
	public void runCommand() throws Exception {
	
		IPMIBMCFileCommand f = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		if(f.generalFileUpload(Byte.parseByte(parameters[0]), parameters[1]))
			statusCode = 0;	
		else
			statusCode = 149;

	}
}
