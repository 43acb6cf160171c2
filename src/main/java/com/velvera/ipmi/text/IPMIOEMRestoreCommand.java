/*
 * Loads a configuration file back into the device through the OEM restore call. preValidate first
 * checks the filename and the restore option, and a third argument "noenc" makes the file be read
 * as unencrypted. Devices without backup-and-restore support are refused with 150.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

import java.io.File;

public class IPMIOEMRestoreCommand extends SuperBladeCommand {
	boolean isEnc = true;
	String filename = null; //configuration file to restore from
	/**
	 * Option 0 restores everything except the MAC; option 1 also leaves the IP, netmask and
	 * gateway untouched, as the usage text states.
	 */
	int restoreOption = 0;

	public IPMIOEMRestoreCommand() {
	}

	@Override
	public boolean preValidate() {
		if (this.parameters == null || this.parameters.length < 2)
		{
			MOut.println("\nUsage: restore <filename> <option>\nFilename: configuration file for restoring\nOption <0>: restore all except MAC\nOption <1>: restore all except MAC, IP, Netmask and Gateway IP\n");
			return false;
		}

		this.filename = this.parameters[0];
		try
		{
			restoreOption = Integer.parseInt(this.parameters[1]);
		}
		catch(NumberFormatException ex)
		{
			MOut.println("Do not support this option type:" + parameters[1]);
			return false;
		}
		// Any number other than 0 or 1 is rejected here, so the later byte cast never changes the
		// value.
		if (restoreOption != 0 && restoreOption != 1)
		{
			MOut.println("Do not support this option type:" + parameters[1]);
			return false;
		}

		return true;
	}
	@Override
	public void runCommand() throws Exception {

		//set parameters
		boolean isEnc = true;

		// Only the word noenc, in any letter case, turns encryption off; any other third argument
		// keeps it on.
		if (this.parameters.length >= 3 && this.parameters[2].equalsIgnoreCase("noenc")) {
			isEnc = false;
		}


		IPMIOEMCommand ipmiOEM;
		ipmiOEM = new IPMIOEMCommand(null);
		ipmiOEM.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());

		boolean restoreResult = false;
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
		restoreResult = ipmiOEM.restoreConfiguration(new File(filename), isEnc, (byte)restoreOption);
		if (restoreResult) {
			if (isEnc)
				MOut.println("done");
			else
				MOut.println("done (non-encrypt)");
		} else {
			MOut.println("failed");
		}
		statusCode = restoreResult?0:149;
	}

}
