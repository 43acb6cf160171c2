package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.HostManager;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the group management tabs: initialData() takes the devices selected in the main window
 * and the group login, and readies the main window's HostManager so that only those hosts run.
 */
public class PPanel extends JPanel {
    protected HostManager hostManager;
    protected String[] selectedHostNames = new String[0];
    protected String loginID;
    protected String loginPassword;
    protected JLabel xMessage;
    protected boolean queryResult = false;

    /**
     * Hosts are kept in the manager by device name and reused, so data cached on a Host (SDR
     * records) and the console windows opened for it stay tied to it.
     */
    public boolean initialData() {
        // Every field is read again on each call, so changes made in the main window take effect
        // on the next query.
        EvriVex_2 main = EvriVex_2.getInstance();
        hostManager = main.hostManager;
        xMessage = main.Message;
        loginID = main.groupLoginID;
        loginPassword = main.groupLoginPassword;
        selectedHostNames = main.getSelectedDeivceNames();
        // ips is read by the same index as selectedHostNames, so ips[i] is the address of device
        // i.
        String[] ips = main.getSelectedDeivceIPs();
        // With no selection or no login the call returns false, and the manager's hosts are not
        // changed.
        if (selectedHostNames.length == 0) {
            JOptionPane.showMessageDialog(main, L.t("group.Please_select_the_host(s)"));
            return false;
        }
        if (loginID == null || loginID.length() == 0
            || loginPassword == null || loginPassword.length() == 0) {
            JOptionPane.showMessageDialog(main, L.t("group.Please_set_the_group_login_ID_and_password"));
            return false;
        }
        // Testing is switched off for every host here and back on below only for the selected
        // ones.
        hostManager.setAllowTestForAll(false);
        for (int i = 0; i < selectedHostNames.length; i++) {
            Host host = hostManager.getHost(selectedHostNames[i]);
            // A device whose IP changed gets a new Host, so data cached for the old address is
            // dropped.
            if (host != null && !ips[i].equals(host.getIp())) {
                hostManager.removeHost(selectedHostNames[i]);
                host = null;
            }
            if (host == null) {
                host = new Host(ips[i], loginID, loginPassword);
                host.setHostname(selectedHostNames[i]);
                hostManager.addHost(selectedHostNames[i], host);
            }
            // Hosts that are reused also receive the current group login.
            host.setUserName(loginID);
            host.setPassword(loginPassword);
            host.setAllowTest(true);
        }
        return true;
    }

    /**
     * True while this tab is on screen; timed refreshes do nothing while it is hidden.
     */
    public boolean isShowMeNow() {
        return isShowing();
    }
}
