package EvriVex;

import EvriVex.group.GroupManagementPanel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Main Frame
 */
public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace {

    public DeviceFile xDeviceFile;

    JTabbedPane jTabbedPane;

    /**
     * Static, so it is shared by every instance of this frame.
     */
    public static boolean configurationChanged = false;

    public String groupLoginID = "";
    public String groupLoginPassword = "";
    DeviceStatus deviceStatus = new DeviceStatus();
    public JList deviceList;
    public JSplitPane jSplitPane1;
    private JRadioButtonMenuItem normalMenuItem;
    private JRadioButtonMenuItem groupMenuItem;
    private GroupManagementPanel groupPanel;
    public MainToolBar toolbar;
    Component rightUI = null;

    boolean isSelectNormal = true;
    boolean isSelectGroup = false;
    JTextField loginIDTextField = new JTextField();

    /**
     * @param e
     * Open IPMI setup
     */
    public void jMiConnectSettingActionPerformed(AWTEvent e) {
        editConnectSettingActionPerformed(null);
    }

    /**
     * @param e
     * Open in browser
     */
    public void jOpenInBrowserActionPerformed(AWTEvent e) {
        String deviceIP = null;
        Vector openedInBrowser = new Vector(20);

        Object HostName = null;
        Object IP = null;
        Object Username = null;

        // Only the single selected value is opened, over plain http, using element 1 of its device
        // record as the address.
        if (deviceList.getSelectedValue() != null) {  //user selects a device
            HostName = deviceList.getSelectedValue().toString();
            deviceIP = xDeviceFile.getDevice(HostName.toString()).get(1).toString();

            BrowserControl.displayURL("http://" + deviceIP);
        }
    }

    /**
     * The named config is loaded and its IP replaced before it is shown. It is saved only on OK,
     * and the message tells the user it affects new sessions only.
     */
    public void showConnectConfig(String configName, String IP) {
        ConnectConfig config;

        Object[] msg = new Object[1];
        config = new ConnectConfig();
        config.load(configName);
        config.setIP(IP);
        msg[0] = config;

        int option = JOptionPane.showOptionDialog(this, msg, L.t("main.IPMI_Security"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        if (option == 0) {
            config.save(configName);
            JOptionPane.showMessageDialog(this, L.t("main.The_change_will_be_applied_in_the_next_new_session"), "Info", JOptionPane.INFORMATION_MESSAGE);
        }
    }


    /**
     * Already in server mode, so there is nothing to do.
     */
    public void normalMenuItemActionPerformed(ActionEvent e) {
        if (isSelectNormal) {
            return;
        }
        // This handler returns at once because the swap runs on its own thread. UI_debug resets
        // the cursor when it finishes.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new Thread() {
            public void run() {
                // The divider position is read before the swap and reapplied after it, so
                // switching modes leaves the divider where the user put it.
                int loc=jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(rightUI);
                jSplitPane1.setDividerLocation(loc);
                deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                UI_debug();

                isSelectNormal = true;
                isSelectGroup = false;

                toolbar.selectServer();
                normalMenuItem.setSelected(true);
            }
        }.start();
    }

    /**
     * Walks all 20 session slots, treating slot i as outer tab i. For each slot whose KVM panel
     * has built its UI, it brings that tab forward, switches the inner pane to tab 7 for 100 ms
     * and back, then restores the outer tab selected on entry. It also clears the wait cursor set
     * by normalMenuItemActionPerformed.
     */
    private void UI_debug() {
        int i;
        int count = jTabbedPane.getSelectedIndex();
        for (i = 0; i < 20; i++) {
            if ((sessionarray[i] != null) &&
                    (sessionarray[i].HostName != null) &&
                    (sessionarray[i].sessionpane != null) &&
                    (sessionarray[i].sessionpane.kvmPanel != null &&
                    sessionarray[i].sessionpane.kvmPanel.isCreateUI) &&
                    (sessionarray[i].sessionpane.jTabbedPane1.getTabCount() >= 7)) {

                jTabbedPane.setSelectedIndex(i);
                jTabbedPane.validate();

                int j1 = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(7);
                sessionarray[i].sessionpane.jTabbedPane1.validate();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                }
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(j1);
                sessionarray[i].sessionpane.jTabbedPane1.validate();
                //Set back
            }
        }
        jTabbedPane.setSelectedIndex(count);
        jTabbedPane.validate();

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void UI_debug2() {
        int count = jTabbedPane.getTabCount();
        int index = jTabbedPane.getSelectedIndex();
        if (count >= 2) {

            if (index != 0) {
                jTabbedPane.setSelectedIndex(0);
            } else {
                jTabbedPane.setSelectedIndex(1);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e2) {
            }
            jTabbedPane.validate();
            jTabbedPane.setSelectedIndex(index);
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void groupMenuItemActionPerformed(ActionEvent e) {
        if (isSelectGroup) {
            return;
        }

        // Saves the server-mode component so normalMenuItemActionPerformed can put it back. The
        // isSelectGroup guard stops a second entry, so groupPanel never overwrites the saved
        // component.
        rightUI = jSplitPane1.getRightComponent();
        int loc=jSplitPane1.getDividerLocation();
        jSplitPane1.setRightComponent(groupPanel);
        jSplitPane1.setDividerLocation(loc);
        // Group mode allows several devices to be selected; server mode goes back to single
        // selection.
        deviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        invalidate();
        isSelectNormal = false;
        isSelectGroup = true;

        toolbar.selectGroup();
        groupMenuItem.setSelected(true);
    }

    public void groupLoginMenuItemActionPerformed(ActionEvent e) {
        Object[] msg = new Object[4];

        String loginString = L.t("main.Login_ID");
        JPasswordField jpf2 = new JPasswordField();
        String passwordString = L.t("main.Password");

        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayout(1, 2));
        panel1.add(new JLabel(loginString));
        panel1.add(loginIDTextField);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayout(1, 2));
        panel2.add(new JLabel(passwordString));
        panel2.add(jpf2);

        JCheckBox saveTF = new JCheckBox(L.t("login.save_ID_and_Password"));
        // The checkbox starts ticked when a saved group account already exists.
        if (DeviceNameAccount.getID("GROUP_ACCOUNT") != null) {
            saveTF.setSelected(true);
        } else {
            saveTF.setSelected(false);
        }

        JLabel helpLabel = new JLabel("* " + L.t("main.Administrator_level_is_required"));

        loginIDTextField.setText(groupLoginID);
        jpf2.setText(groupLoginPassword);

        msg[0] = panel1;
        msg[1] = panel2;
        msg[2] = saveTF;
        msg[3] = helpLabel;


        // showOptionDialog blocks until the dialog closes, so focus is requested from another
        // thread after a 100 ms pause, once the dialog is showing.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
                loginIDTextField.requestFocus();
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

        int option = JOptionPane.showOptionDialog(this, msg, L.t("main.Group_Login_Setting"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);

        // Only OK (0) updates the in-memory login. A ticked box stores it under GROUP_ACCOUNT; an
        // unticked box removes any stored entry, but the login still stays in memory for this run.
        if (option == 0) {
            groupLoginID = loginIDTextField.getText();
            groupLoginPassword = new String(jpf2.getPassword());

            if (saveTF.isSelected()) {
                DeviceNameAccount.save("GROUP_ACCOUNT", groupLoginID, groupLoginPassword);
            } else {
                DeviceNameAccount.remove("GROUP_ACCOUNT");
            }
        }
    }


    /**
     * Element 1 of each device record is taken as the IP. With no selection this returns an empty
     * array. The order matches getSelectedDeivceNames, since both read getSelectedValues.
     */
    public String[] getSelectedDeivceIPs() {
        Object[] devices = (Object[]) deviceList.getSelectedValues();
        String[] ips = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            ips[i] = xDeviceFile.getDevice(devices[i].toString()).get(1).toString();
        }
        return ips;
    }

    public String[] getSelectedDeivceNames() {
        Object[] devices = (Object[]) deviceList.getSelectedValues();
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            names[i] = devices[i].toString();
        }
        return names;
    }

    public void flashFirmwareMenuItemActionPerformed(ActionEvent e) {

        String[] deviceIPs = EvriVex_2.this.getInstance().getSelectedDeivceIPs();
        String[] deviceNames = EvriVex_2.this.getInstance().getSelectedDeivceNames();

        // Only the first selected device is flashed
        if (deviceIPs == null || deviceIPs.length == 0) {
            JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_firmware"));
            return;
        }

        // Firmware update is refused while a session to the same IP is open.
        if (helpCheckIfOpenSession(deviceIPs[0])) {
            JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + deviceNames[0] + "(" + deviceIPs[0] + ")" + " " + L.t("before_firmware_update"), null, JOptionPane.ERROR_MESSAGE);
            return;
        }

        int option = 0;

        // Types 0 and 1 and any unlisted type stop here. Types 2 to 11 ask for confirmation, and
        // option stays 0 only when OK is pressed.
        switch (deviceStatus.getDeviceType(deviceIPs[0])) {
            case 0:
                JOptionPane.showMessageDialog(this, L.t("main.Unable_to_connect_to_this_device"));
                return;
            case 1:
                JOptionPane.showMessageDialog(this, L.t("main.This_device_does_not_support_firmware_update_via_network"));
                return;
            case 2:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_SIM_IPMI_KVM_device_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 3:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_SIM_IPMI_device_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 4:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_Blade_CMM_device_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 5:
                option = JOptionPane.showConfirmDialog(this, L.t("This is an Office Blade CMM device. Please make sure you have correct firmware for update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 6:
                option = JOptionPane.showConfirmDialog(this, L.t("This is a TiwnBlade CMM device. Please make sure you have correct firmware for update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 7:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_SIM_IPMI_KVM_device_for_blade_module_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 8:		//SIMW
                option = JOptionPane.showConfirmDialog(this, "This is SIM(W) device. Please make sure you have correct firmware for update (*.ima)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 9:
                option = JOptionPane.showConfirmDialog(this, "This is SIMBL(W) device. Please make sure you have correct firmware for update (*.ima)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 10:	//SIMWALITE
                option = JOptionPane.showConfirmDialog(this, "This is SIM(WA) device. Please make sure you have correct firmware for update (*.bin)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 11:		//SIMX9
                option = JOptionPane.showConfirmDialog(this, "This is SIM(X9) device. Please make sure you have correct firmware for update (*.ima)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            default:
                JOptionPane.showMessageDialog(this, L.t("Unknown device"));
                return;
        }

        if (option != 0) {
            return;
        }

        // The flash dialog threads read this field, so it must be set before a dialog is started.
        // Each launch overwrites it.
        tempSelectedDeviceIP = deviceIPs[0];

        // Types 8 and 9 share one dialog, and 11 and 10 each have their own. The remaining
        // accepted types, 2 to 7, use the last dialog.
        if (deviceStatus.getDeviceType(deviceIPs[0]) == 8 || deviceStatus.getDeviceType(deviceIPs[0]) == 9) {
            showAMIFlashDialog();
        } else if (deviceStatus.getDeviceType(deviceIPs[0]) == 11) {
            showAMIFlashX9Dialog();
        } else if (deviceStatus.getDeviceType(deviceIPs[0]) == 10) {
            showATENFlashDialog();
        } else {
            showPepperconFlashDialog();
        }
    }

    /**
     * Builds the dialog on its own thread and centres it over this frame. For example, frame x
     * 100, frame width 800 and dialog width 400 give dialog x 100 + (800 - 400) / 2 = 300. If the
     * dialog is modal, setVisible blocks until it closes, so modalDlg refers to it only while it
     * is shown.
     */
    private void showPepperconFlashDialog() {
        new Thread() {
            public void run() {
                FlashFirmware flashDialog = new FlashFirmware(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();

    }

    JDialog modalDlg = null;

    private void showAMIFlashX9Dialog() {
        new Thread() {
            public void run() {
                FlashFirmwareAMIX9 flashDialog = new FlashFirmwareAMIX9(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();
    }

    String tempSelectedDeviceIP;

    private void showAMIFlashDialog() {
        new Thread() {
            public void run() {
                FlashFirmwareAMI flashDialog = new FlashFirmwareAMI(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();
    }

    private void showATENFlashDialog() {
        new Thread() {
            public void run() {
                FlashFirmwareATEN flashDialog = new FlashFirmwareATEN(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();
    }

    /**
     * Compares the exact IP string against the 20 session slots and skips empty slots. A host name
     * will not match a session opened by IP.
     */
    public boolean helpCheckIfOpenSession(String sIP) {
        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].sIP.compareTo(sIP) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The flag is static, so it is shared by every frame instance.
     */
    public void setConfigurationUpdated() {
        configurationChanged = true;

        toolbar.enableSaveButton();
    }

    /**
     * Selects the first list entry whose name matches exactly; if none matches, the selection
     * stays cleared. It then waits 2 s and sends a button-1 click with a click count of 2. After 5
     * s for the session to open, it logs in every session whose host name matches.
     */
    public void scriptOpenDevice(String deviceName) {
        Logger.printLog("Select Device :" + deviceName);
        deviceList.clearSelection();
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if (deviceList.getModel().getElementAt(i).toString().compareTo(deviceName) == 0) {
                deviceList.setSelectedIndex(i);
                break;
            }
        }

        delay(2000);
        Logger.printLog("Click on the device");
        deviceListMouseClicked(new MouseEvent(this, 0, 0, MouseEvent.BUTTON1_MASK, 0, 0, 2, false));

        delay(5000);
        Logger.printLog("Login");
        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].HostName.compareTo(deviceName) == 0) {
                    sessionarray[i].sessionpane.jLoginActionPerformed(null);
                }
            }
        }
    }

    public void scriptCloseCurrentDevice() {
        Logger.printLog("Close tab");
        toolbar.jCloseSessionButton_actionPerformed(null);
    }

    public void scriptChangeTab(String deviceName, int tabIndex) {
        Logger.printLog("Change tab to " + tabIndex);

        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].HostName.compareTo(deviceName) == 0) {
                    sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(tabIndex);
                }
            }
        }
    }

    public void scriptSelectServerMode() {
        toolbar.jServerManagementButton_actionPerformed(null);
    }

    public void scriptSelectGroupMode() {
        toolbar.jGroupManagementButton_actionPerformed(null);
    }

    /**
     * Adds every matching entry to the current selection without clearing it first. Each list
     * element is cast to String.
     */
    public void scriptSelectDeviceOnGrorpMode(String deviceName) {
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if (((String) deviceList.getModel().getElementAt(i)).equals(deviceName)) {
                deviceList.addSelectionInterval(i, i);
            }
        }
    }

    public void scriptSetLoginData(String ID, String PWD) {
        groupLoginID = ID;
        groupLoginPassword = PWD;
    }

    public void scriptChangeGroupTab(int tabIndex) {
        groupPanel.jTabbedPane1.setSelectedIndex(tabIndex);
    }

    /**
     * Switches the group panel to tab 4, ticks its checkbox, picks the given combo entry and runs
     * the query.
     */
    public void scriptGroupSelectSEL(int index) {
        groupPanel.jTabbedPane1.setSelectedIndex(4);
        groupPanel.selPanel.jCheckBox1.setSelected(true);
        groupPanel.selPanel.jComboBox1.setSelectedIndex(index);
        groupPanel.selPanel.jQueryButton_actionPerformed(null);
    }

    /**
     * An interrupt ends the wait early and is not passed on.
     */
    public void delay(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e3) {
        }
    }

    /**
     * All loops in this class use the fixed bound 20, so they must change together with this size.
     */
    static SessionArray sessionarray[] = new SessionArray[20];

    public static boolean isIPAddress(String str) {
        Pattern pattern = java.util.regex.Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");

        return pattern.matcher(str).matches();
    }

    /**
     * The whole string must be six colon-separated hex pairs in either case. Other separators do
     * not match.
     */
    public static boolean isMacAddress(String str) {
        Pattern pattern = java.util.regex.Pattern.compile("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}");
        return pattern.matcher(str).matches();
    }

    /**
     * Maximum heap minus the heap in use. For example, max 1024 MB, total 256 MB and free 56 MB
     * give 1024 - (256 - 56) = 824 MB.
     */
    public static long availableMemory() {
        long heap_size = Runtime.getRuntime().totalMemory();
        long heap_maxsize = Runtime.getRuntime().maxMemory();
        long heap_freesize = Runtime.getRuntime().freeMemory();
        return heap_maxsize - (heap_size - heap_freesize);
    }

    /**
     * Device names are resolved to IPs, then ordered so that devices with a true status come
     * first. Between two such devices, the one with the higher device type sorts after the other.
     */
    class AvailableComparator implements Comparator {

        public int compare(Object first, Object second) {
            String s1 = (String) first;
            String s2 = (String) second;

            String d1 = xDeviceFile.hostnameToIP(s1);
            String d2 = xDeviceFile.hostnameToIP(s2);

            boolean b1 = deviceStatus.getStatus(d1);
            boolean b2 = deviceStatus.getStatus(d2);

            int d11 = deviceStatus.getDeviceType(d1);
            int d22 = deviceStatus.getDeviceType(d2);

            if (b1) {
                if (b1 == b2) {
                    if (d11 > d22) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return -1;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Reverse lexical order of the device names.
     */
    class DescendComparator implements Comparator {

        public int compare(Object first, Object second) {
            String s1 = (String) first;
            String s2 = (String) second;

            return s2.compareTo(s1);
        }
    }

    class AscendComparator implements Comparator {

        public int compare(Object first, Object second) {
            String s1 = (String) first;
            String s2 = (String) second;
            return s1.compareTo(s2);
        }
    }
}
