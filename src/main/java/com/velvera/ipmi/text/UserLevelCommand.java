package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * The <code>UserLevelCommand</code> is a console command handler for changing
 * user's privilege level.<br>
 * Command usage:<br>
 * user level <user id> <user privilege>
 */
public class UserLevelCommand extends SuperBladeCommand {

	byte userID;

	byte privilege;

	/**
	 * The check method for command.
	 * 
	 * @return the <code>True</code> if all arguments are valid.
	 *         <code>False</code> if at least one of arguments is invaild.
	 */
	public boolean preValidate() {
		String errorMessage = "Usage: user level <user id> <privilege> \n"
				+ "For privilege level:" + "\n" + "Administrator level : 4"
				+ "\n" + "Operator level      : 3" + "\n"
				+ "User level          : 2" + "\n" + "Callback            : 1";

		// Exactly two arguments: user id and privilege.
		if (parameters == null || parameters.length != 2) {
			MOut.println(errorMessage);
			return false;
		}
		try {
			userID = Byte.parseByte(parameters[0]);
		} catch (NumberFormatException ex) {
			MOut.println("user id should be number");
			MOut.println(errorMessage);
			return false;
		}

		try {
			privilege = Byte.parseByte(parameters[1]);
		} catch (NumberFormatException ex) {
			MOut.println("privilege should be number");
			MOut.println(errorMessage);
			return false;
		}
		// Same 1..4 privilege range as user add.
		if (privilege < 1 || privilege > 4) {
			MOut.println("Privilege level error");
			MOut.println("Administrator level : 4");
			MOut.println("operator level      : 3");
			MOut.println("user level          : 2");
			MOut.println("callback            : 1");
			return false;
		}

		return true;
	}

	/** {@inheritDoc} */
	public void runCommand() throws Exception {

		IPMIMessagingCommand cmdSentUser = new IPMIMessagingCommand(null);
		cmdSentUser.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		// Privilege is set first, then repeated through setEnableUserPlusByID; if the second step
		// fails, the first is already applied.
		if (!cmdSentUser.setUserPrivilegeByID(userID, privilege)) {
			MOut.println("Set user privilege failed");
			statusCode = 149;
			return;
		}
		if (!cmdSentUser.setEnableUserPlusByID(userID, privilege)) {
			MOut.println("Set enable user(+) failed");
			statusCode = 149;
			return;
		}

		MOut.println("Done");
		statusCode = 0;
		return;
	}
}
