/*
 * Restores FRU data from a file. preValidate requires a name that refers to an existing regular
 * file. runCommand reads the file into a buffer sized to its length, parses it with
 * FRUInfo.fromRaw, and writes the parsed FRU between unlockFRU and lockFRU, setting status 0 or
 * 149 from the writeFRU result.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The CLI command handler for restore iPMI FRU data
 */
public class IPMIFRURestoreCommand extends com.velvera.ipmi.text.SuperBladeCommand {
	public boolean preValidate(){
		if(parameters == null){
			MOut.println("Filename is needed");
			return false;
		}
		
		if(!new File(parameters[0]).isFile()){
			MOut.println("File(" + parameters[0] + ") not found");
			return false;
		}
		
		return true;		
	}
	
	public void runCommand() throws Exception {
		IPMIFRUCommand fru = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		boolean result = false;
		byte[] newFRU = null;
		InputStream stream = null;
		File f = null;
		FRUInfo orig = null;

		f = new File(parameters[0]);
		stream = new FileInputStream(f);		
		newFRU = new byte[(int)f.length()];
		stream.read(newFRU);
		
		orig = FRUInfo.fromRaw(newFRU);

		fru.unlockFRU();
		result = fru.writeFRU(orig.fru);
		// lockFRU follows the write whether the result is true or false.
		fru.lockFRU();
		
		if(result){
			MOut.println("Restore FRU raw data successfully");
			statusCode = 0;
		} else {
			MOut.println("Restore FRU raw data failed");
			statusCode = 149;
		}
	}
}
