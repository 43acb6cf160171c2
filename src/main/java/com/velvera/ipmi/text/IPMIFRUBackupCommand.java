/*
 * Saves the raw FRU data read over the IPMI interface into the file named by the first parameter,
 * replacing any existing contents. A null read prints a failure and sets status 149; otherwise the
 * bytes are written and the status is 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIFRUCommand;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The CLI command handler for backup iPMI FRU data
 */
public class IPMIFRUBackupCommand extends com.velvera.ipmi.text.SuperBladeCommand {

	public boolean preValidate(){
		if(parameters == null){
			MOut.println("Filename is needed");
			return false;
		}
		
		return true;		
	}
	
	public void runCommand() throws Exception {
		byte[] raw = null;
		IPMIFRUCommand fru = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());

		raw = fru.getFRURawData();		
		if(raw == null){
			MOut.println("Backup FRU raw data failed");
			statusCode = 149;
		} else {
			OutputStream stream = new FileOutputStream(parameters[0]);
			stream.write(raw);
			stream.close();
			MOut.println("Backup FRU raw data successfully");			
			statusCode = 0;
		}
	}
}
