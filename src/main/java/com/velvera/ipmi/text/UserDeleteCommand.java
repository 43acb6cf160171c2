/*
 * Removes a user given one ID. runCommand empties the password, sets the privilege to 0x0f,
 * disables the user, runs the disable-plus step with that same value, and finally clears the name.
 * The name is cleared by filling when the system GUID matches any of three type checks, and
 * otherwise by setting an empty name. The first step that fails stops the command with status 149,
 * and earlier changes stay applied.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * The <code>UserDeleteCommand</code> is a console command handler for deleting
 * one user. <br>
 * Command usage:<br>
 * user delete <user id>
 */
public class UserDeleteCommand extends SuperBladeCommand {

    byte userID;

    /**
     * The check method for command.
     * 
     * @return the <code>True</code> if all arguments are valid.
     *         <code>False</code> if an of arguments is invaild.
     */
    public boolean preValidate() {
        String errorMessage = "Usage: user delete <user id> \n";

        // Exactly one argument is required.
        if (parameters == null || parameters.length != 1) {
            MOut.println(errorMessage);
            return false;
        }
        try {
            // Accepts -128..127 only; any other text or value fails here.
            userID = Byte.parseByte(parameters[0]);

        } catch (NumberFormatException ex) {
            MOut.println("user id should be number");
            MOut.println(errorMessage);
            return false;
        }

        return true;
    }

    /** {@inheritDoc} */
    public void runCommand() throws Exception {

        IPMIMessagingCommand cmdSentUser = new IPMIMessagingCommand(null);
        cmdSentUser.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        cmdSentUser.getUserPrivilegeByID(userID);
        // Password and privilege are reset before the user is disabled, and the name is cleared
        // last.
        if (!cmdSentUser.setUserPasswordByID(userID, "")) {
            MOut.println("Set user password failed");
            statusCode = 149;
            return;
        }
        if (!cmdSentUser.setUserPrivilegeByID(userID, (byte) 0x0f)) {
            MOut.println("clear user privilege failed");
            statusCode = 149;
            return;
        }
        if (!cmdSentUser.setDisableUserByID(userID)) {
            MOut.println("disable user failed");
            statusCode = 149;
            return;
        }
        if (!cmdSentUser.setDisableUserPlusByID(userID, (byte) 0x0f)) {
            MOut.println("disable user(+) failed");
            statusCode = 149;
            return;
        }
        // The GUID is read only after the four earlier steps succeed, because it decides how the
        // name is cleared.
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config
                .getIp());
        boolean clearSuccess = true;
        if ((IPMIMessagingCommand.isAMIGUID(guid))
                || (IPMIMessagingCommand.isAMISIMBLGUID(guid))
                || (IPMIMessagingCommand.isAMIX9GUID(guid))) {
            // For the three matching GUID types, the name is cleared with a dedicated fill call
            // instead of an empty name.
            clearSuccess = cmdSentUser.clearUserNameByFill0XFF(userID);
        } else {
            clearSuccess = cmdSentUser.setUserNameByID(userID, "");
        }
        if (!clearSuccess) {
            MOut.println("clear user name failed");
            statusCode = 149;
            return;
        }

        MOut.println("Done");
        statusCode = 0;
        return;
    }
}
