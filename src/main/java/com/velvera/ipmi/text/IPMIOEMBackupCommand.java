/*
 * Saves the device configuration to a local file through the OEM backup call. It refuses early
 * with 150 when the device reports no backup-and-restore support or the query throws. The filename
 * comes from preValidate, and optional second and third arguments turn off encryption and list the
 * saved file afterwards.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class IPMIOEMBackupCommand extends SuperBladeCommand {
	/**
	 * Set by preValidate from the first argument, and read by both runCommand and printContent.
	 */
	String filename = null; //filename to save configuration

	public IPMIOEMBackupCommand() {
	}

	@Override
	public boolean preValidate()
	{
		if (parameters == null)
		{
			MOut.println("Please specify filename");
			return false;
		}
		else
		{
			filename = parameters[0];
			return true;
		}
	}

	@Override
	public void runCommand() throws Exception {
		//set parameters
		boolean isEnc = true;
		boolean isList = false;
		boolean backupResult = false;

		// Arguments are positional, and "list" is honoured only as the third one. Listing
		// therefore needs some second value: "cfg x list" stays encrypted and lists the file.
		if (this.parameters.length >= 2 && this.parameters[1].equalsIgnoreCase("noenc")) {
			isEnc = false;
		}

		if (this.parameters.length >= 3 && this.parameters[2].equalsIgnoreCase("list")) {
			isList = true;
		}



		IPMIOEMCommand ipmiOEM;
		ipmiOEM = new IPMIOEMCommand(null);
		ipmiOEM.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());

		backupResult = false;
		try {
			if (ipmiOEM.isBackupAndRestoreFuncExist() == false) {
				MOut.println("Not a supported command");
				statusCode = 150;
				return;
			}
		} catch (Exception ex) {
			MOut.println("Not a supported command");
			statusCode = 150;
			return;
		}
		backupResult = ipmiOEM.backupConfiguration(new File(filename), isEnc);

		if (backupResult) {
			if (isList) {
				printContent();
			} else {
				if (isEnc) {
					MOut.println("done");
				} else {
					MOut.println("done (non-encrypt)");
				}
			}
		} else {
			MOut.println("failed");
		}

		statusCode = backupResult?0:149;

	}

	public void printContent()
	{
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(this.filename);
			br = new BufferedReader(fr);
			String line = "";
			// Printing stops at the first empty line or at end of file, and each line is written
			// with a CRLF ending.
			while((line = br.readLine()) != null) {
				if (line.length() ==0) break;
				MOut.print(line + "\r\n");
			}


		} catch(FileNotFoundException ex) {
			MOut.println(ex.toString());
		} catch(IOException e) {
			MOut.println(e.toString());
		}
	}

}
