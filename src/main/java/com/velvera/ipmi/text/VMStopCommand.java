package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

/**
 * The <code>VMStopCommand</code> is a console command handler for stoping
 * virtual media. <br>
 * Command usage:<br>
 * vm stop <drive ID>
 */
public class VMStopCommand extends SuperBladeCommand {
	byte driveID;

	/**
	 * The check method for command.
	 * 
	 * @return the <code>True</code> if all arguments are valid.
	 *         <code>False</code> if at least one of arguments is invaild.
	 */
	public boolean preValidate() {
		String errorMessage = "Usage: vm stop <drive ID>\n" + "drive ID = <1|2>";

		if (parameters == null || parameters.length != 1) {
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

		// Only drives 1 and 2 are valid; the usage text is shown again.
		if (driveID < 1 || driveID > 2) {
			MOut.println(errorMessage);
			return false;
		}

		return true;
	}

	/** {@inheritDoc} */
	public void runCommand() throws Exception {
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
		// The stop counts as done only when a reply comes back with completion code 0.
		IPMIMessage message = vmCommand.closeVirtualMediaSession(driveID);
		if (message != null && message.completionCode == 0) {
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
		return;

	}
}
