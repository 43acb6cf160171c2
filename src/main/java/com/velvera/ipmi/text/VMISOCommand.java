package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

/**
 * The <code>VMISOCommand</code> is a console command handler for mounting image
 * to BMC. <br>
 * Command usage:<br>
 * vm iso <drive ID> <host IP> <share name> <path to image> [username]
 * [password]<br>
 * [username] [password] is optional
 */
public class VMISOCommand extends SuperBladeCommand {
	byte driveID;

	String hostIP;

	String shareName;

	String imageName;

	String username;

	String password;

	/**
	 * The check method for command.
	 * 
	 * @return the <code>True</code> if all arguments are valid.
	 *         <code>False</code> if at least one of arguments is invaild.
	 */
	public boolean preValidate() {
		String errorMessage = "Usage: vm iso <drive ID> <host IP> <share name> <path to image> [username] [password]\n"
				+ "drive ID = <1|2>" + "\n"
				+ "Please make sure the drive is empty";

		// Four to six arguments; username and password are optional and stay null when left out.
		if (parameters == null || parameters.length < 4 || parameters.length > 6) {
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

		hostIP = parameters[1];
		// The host must be an IP address; no usage text is printed on this failure.
		if (!IPMILanCommand.isIPAddress(hostIP)) {
			MOut.println("host IP is not valid");
			return false;
		}

		shareName = parameters[2];
		imageName = parameters[3];
		if (parameters.length > 4)
			username = parameters[4];
		// A password is only taken when a username is given too, since it is the sixth argument.
		if (parameters.length > 5)
			password = parameters[5];

		return true;
	}

	/** {@inheritDoc} */
	public void runCommand() throws Exception {
		// Uses the same status codes as vm floppy: 150, 153, then 149 on a failed mount.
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
		if (vmCommand.mountISOImageForTextMode(driveID, hostIP, shareName,
				imageName, username, password)) {
			MOut.println("Done");
			statusCode = 0;
			return;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
