package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

/**
 * The <code>VMFloppyCommand</code> is a console command handler for uploading
 * floppy image to BMC. <br>
 * Command usage:<br>
 * vm floppy <drive ID> <floppy filename>
 */
public class VMFloppyCommand extends SuperBladeCommand {
	String filename = "";

	byte driveID;

	/**
	 * The check method for command.
	 * 
	 * @return the <code>True</code> if all arguments are valid.
	 *         <code>False</code> if at least one of arguments is invaild.
	 */
	public boolean preValidate() {
		// Exactly two arguments: drive id 1 or 2 and the image file name.
		String errorMessage = "Usage: vm floppy <drive ID> <floppy_filename>\n"
				+ "drive ID = <1|2>" + "\n"
				+ "Please make sure the drive is empty";

		if (parameters == null || parameters.length != 2) {
			MOut.println(errorMessage);
			return false;
		}

		try {
			driveID = Byte.parseByte(parameters[0]);
		} catch (NumberFormatException ex) {
			MOut.println("drive ID should be number");
			MOut.println(errorMessage);
			return false;
		}

		// Only drives 1 and 2 are valid.
		if (driveID < 1 || driveID > 2) {
			MOut.println("Invalid drive number");
			MOut.println(errorMessage);
			return false;
		}

		// The file name is not checked here; a bad path only shows up as a failed upload.
		filename = parameters[1];

		return true;
	}

	/** {@inheritDoc} */
	public void runCommand() throws Exception {
		// Status 150 means virtual media is unavailable on this CMM; 153 means the device has
		// none; 149 means the upload failed.
		if (this.isVirutalMediaSupported() == false) {
			this.printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		IPMIOEMCommand support = new IPMIOEMCommand(null);
		support.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		if (support.checkNoVMAndWeb()) {
			MOut.println("This device doesn't support virtual media");
			statusCode = 153;
			return;
		}

		IPMIRaritanOEMCommand vmCommand = new IPMIRaritanOEMCommand(null);
		vmCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		if (vmCommand.uploadFloppyImageForTextMode(driveID, filename)) {
			MOut.println("Done");
			statusCode = 0;
			return;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}

}
