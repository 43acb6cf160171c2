/*
 * Adds a user from four console arguments: preValidate parses and checks them into fields, and
 * runCommand sends them over the interface held by ipmiCMMOEMCommand, so preValidate must succeed
 * first. runCommand applies five settings in a fixed order: name, password, enable, privilege, and
 * then the enable-plus step with the same privilege. The first step that reports failure stops the
 * command with status 149 and leaves the earlier steps applied. "Done" and status 0 come only when
 * all five succeed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * The <code>UserAddCommand</code> is a console command handler for adding one
 * user. <br>
 * Command usage:<br>
 * user add <user id> <user name> <user password> <user privilege>
 */
public class UserAddCommand extends SuperBladeCommand {

    byte userID;
    String username;
    String password;
    byte privilege;

    /**
     * The check method for command.
     * 
     * @return the <code>True</code> if all arguments are valid.
     *         <code>False</code> if at least one of arguments is invaild.
     */
    public boolean preValidate() {
        String errorMessage = "Usage: user add <user id> <user name> <password> <privilege> \n"
                + "For privilege level:" + "\n" + "Administrator level : 4"
                + "\n" + "Operator level      : 3" + "\n"
                + "User level          : 2" + "\n" + "Callback            : 1";

        // Exactly four arguments are required; a missing or extra one prints the usage text.
        if (parameters == null || parameters.length != 4) {
            MOut.println(errorMessage);
            return false;
        }

        try {
            // Byte.parseByte accepts only -128..127, so "300" is rejected as not a number, while a
            // negative ID passes this check.
            userID = Byte.parseByte(parameters[0]);
        } catch (NumberFormatException ex) {
            MOut.println("user id should be number");
            MOut.println(errorMessage);
            return false;
        }

        username = parameters[1];
        // Up to 20 characters are accepted; a 21-character name is rejected.
        if (username.length() > 20) {
            MOut.println("username should less then 20 characters");
            MOut.println(errorMessage);
            return false;
        }

        password = parameters[2];
        if (password.length() > 20) {
            MOut.println("password should less then 20 characters");
            MOut.println(errorMessage);
            return false;
        }

        try {
            privilege = Byte.parseByte(parameters[3]);
        } catch (NumberFormatException ex) {
            MOut.println("privilege should be number");
            MOut.println(errorMessage);
            return false;
        }
        // A value such as "5" parses as a number but is rejected here, and this path prints only
        // the level list, not the usage line.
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

        // Shares the interface already held by ipmiCMMOEMCommand rather than setting up its own.
        IPMIMessagingCommand cmdSentUser = new IPMIMessagingCommand(null);
        cmdSentUser.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (!cmdSentUser.setUserNameByID(userID, username)) {
            MOut.println("Set user name failed");
            statusCode = 149;
            return;
        }
        if (!cmdSentUser.setUserPasswordByID(userID, password)) {
            MOut.println("Set user password failed");
            statusCode = 149;
            return;
        }
        if (!cmdSentUser.setEnableUserByID(userID)) {
            MOut.println("Set enable user failed");
            statusCode = 149;
            return;
        }
        if (!cmdSentUser.setUserPrivilegeByID(userID, privilege)) {
            MOut.println("Set user privilege failed");
            statusCode = 149;
            return;
        }
        // Repeats the privilege as the argument of the enable-plus step.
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
