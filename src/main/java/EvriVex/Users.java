package EvriVex;

import EvriVex.blade.UserManagementPanel;

import com.velvera.ipmi.IPMIInterfaceConfig;

import javax.swing.JLabel;

/**
 * Users tab of a session: the logon management of a CMM session (UserManagementPanel) on the
 * session's BMC, which lists, adds, deletes and changes (privilege, password) its users, each
 * action in a session of its own with the login of the tab.
 */
public class Users extends UserManagementPanel {

    IPMIInterfaceConfig ipmiInterfaceConfig;

    /**
     * Takes the session's login and level and reads the list.
     */
    public void preset(CSession session, JLabel message) {
        ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp(session.SIP);
        ipmiInterfaceConfig.setUserName(session.userID);
        // Only the first PasswordLength bytes of UserPassword form the password.
        ipmiInterfaceConfig.setPassword(new String(session.UserPassword, 0, session.PasswordLength));
        ipmiInterfaceConfig.setPrivilege(session.MaxLevel[0]);
        xMessage = message;
        setIPMIPrivilege(session.MaxLevel[0]);
        // Reads the list on the calling thread, with the login set just above.
        loadUser();
    }

    public void setXMessgage(JLabel message) {
        xMessage = message;
    }

    /**
     * Replaces the CMM session login, so every action logs in with this session's own login.
     */
    protected IPMIInterfaceConfig getIPMIInterfaceConfig() {
        return ipmiInterfaceConfig;
    }
}
