/*
 * Prints the maximum user count and the enabled user count, then one table row for each user whose
 * name is non-empty. Each row shows the ID, the name, the privilege word from getPriviledgeString
 * and whether the user is enabled. The command always ends with status 0, whatever the queries
 * return.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * The <code>UserListCommand</code> is a console command handler for listing the
 * user information. <br>
 * Command usage:<br>
 * user list
 */
public class UserListCommand extends SuperBladeCommand {

	/** {@inheritDoc} */
	public void runCommand() throws Exception {

		IPMIMessagingCommand cmdSentUser = new IPMIMessagingCommand(null);
		cmdSentUser.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		int numberOfAvailableUserID = cmdSentUser.getNumberOfAvailableUser();
		int countOfCurrentEnabledUser = cmdSentUser
				.getCountOfCurrentEnabledUser();

		MOut.println("Maximum number of Users          : "
				+ numberOfAvailableUserID);
		MOut.println("Count of currently enabled Users : "
				+ countOfCurrentEnabledUser);

		// The ID is right-aligned in 8 characters, the other columns are left-aligned in 14, 18
		// and 12, and every line ends with a newline.
		String displayTemplate = "%8s | %-14s | %-18s | %-12s \n";
		MOut.printf(displayTemplate, "User ID", "User Name", "Privilege Level",
				"Enable");
		MOut.printf(displayTemplate, "-------", "-----------", "---------------",
				"------");
		// IDs run from 2 up to and including the reported maximum, so ID 1 is never listed, and a
		// maximum below 2 prints no rows.
		for (int i = 2; i <= numberOfAvailableUserID; i++) {
			String userName = cmdSentUser.getUserNameByID((byte) i);
			// A null or empty name skips the ID without querying its privilege or enabled state.
			if (userName == null || userName.length() == 0) {
				continue;
			}
			int userPrivilege = cmdSentUser.getUserPrivilegeByID((byte) i);
			boolean enableUser = cmdSentUser.isEnableUser((byte) i);
			MOut.printf(displayTemplate, "" + i, userName,
					this.getPriviledgeString(userPrivilege),
					enableUser ? "Yes" : "No");

		}

		statusCode = 0;
		return;
	}

	/**
	 * Maps levels 1 to 4 to words; any other value returns an empty string, which leaves the
	 * column blank.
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
