package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.SessionControllerFactory;

/**
 * The <code>UserTestCommand</code> is a console command handler for testing the
 * user's password and privilege.<br>
 * Command usage:<br>
 * user test <user name> <user password>
 */
public class UserTestCommand extends SuperBladeCommand {

	String username;

	String password;

	/**
	 * The check method for command.
	 * 
	 * @return the <code>True</code> if all arguments are valid.
	 *         <code>False</code> if at least one of arguments is invaild.
	 */
	public boolean preValidate() {
		String errorMessage = "Usage: user test <user name> <password>";

		if (parameters == null || parameters.length != 2) {
			MOut.println(errorMessage);
			return false;
		}

		// Same 20-character limits as user add.
		username = parameters[0];
		if (username.length() > 20) {
			MOut.println("username should less then 20 characters");
			MOut.println(errorMessage);
			return false;
		}

		password = parameters[1];
		if (password.length() > 20) {
			MOut.println("password should less then 20 characters");
			MOut.println(errorMessage);
			return false;
		}

		return true;
	}

	/** {@inheritDoc} */
	public void runCommand() throws Exception {

		IPMIMessagingCommand cmdSentUser = new IPMIMessagingCommand(null);
		cmdSentUser.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		// A separate session is opened with the given credentials, so a successful login is the
		// test itself.
		IPMIMessagingCommand commandMessage = new IPMIMessagingCommand(null);
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(this.config.getIp());
		config.setUserName(username);
		config.setPassword(password);
		// Success needs both a session controller and an interface set on commandMessage.
		if (SessionControllerFactory
				.createSessionControllerWithAutomaticllyCheckPrivilege(config,
						commandMessage) != null
				&& commandMessage.getIPMIInterface() != null) {
			MOut.println("pass");
			// The privilege is read back from the config the session factory filled in, not from
			// the user table.
			MOut.println("privilege: " + this.getPriviledgeString(config.getPrivilege()));
			
			statusCode = 0;
		} else {
			MOut.println("failed");
			statusCode = 149;
		}

		return;
	}

	/**
	 * Levels outside 1..4 show as an empty string.
	 */
	private String getPriviledgeString(int userPrivilege) {
		String privilegeString = "";
		switch (userPrivilege) {
		case 0x0001:
			privilegeString = "CallBack";
			break;
		case 0x0002:
			privilegeString = "User";
			break;
		case 0x0003:
			privilegeString = "Operator";
			break;
		case 0x0004:
			privilegeString = "Administrator";
			break;

		}
		return privilegeString;
	}
}
