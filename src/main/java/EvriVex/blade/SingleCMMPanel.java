/*
 * Shows one chassis management module of a blade system in a Swing panel and sends IPMI commands
 * to it. Observer notifications store the blade system entity and schedule helpUpdate on the event
 * thread. helpUpdate swaps between a not-present label and the detail view, fills the master/slave
 * and status labels, and removes the command controls when the module is not connected. It also
 * calls the parent session panel's master or slave UI switch when the role flips. preset, called
 * with the parent session panel, uses the privilege level to choose which firmware, time and
 * backup-support queries run; each command method opens its own session from the parent's IPMI
 * interface configuration, runs its requests and closes it.
 */
package EvriVex.blade;

import EvriVex.BrowserControl;
import EvriVex.CMMDebug;
import EvriVex.CMMSessionPanel;
import EvriVex.FlashFirmware;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SingleCMMPanel extends SingleModuleAbstractPanel
{
    FlashFirmware flashFirmware = null;
    /**
     * CMM slot number written by getCMMSlot; it stays -1 until that call succeeds.
     */
    int slot = -1;
    /**
     * Time-setting form shown by showUTCTimeDialog; preset gives it the parent's IPMI interface
     * configuration.
     */
    UTCTimePanel utcTimePanel = new UTCTimePanel();
    /**
     * Set only by the administrator firmware query; its value decides whether configurationPanel
     * is shown.
     */
    boolean isBackupAndRestoreFuncExist = false;

    Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
    Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
    Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));

    Icon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
    Icon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
    Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
    Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
    Icon tipIcon = new ImageIcon(getClass().getResource("/images/toolbar_about.gif"));

    /**
     * jbInit builds the component tree before myInit adjusts it. Exceptions are printed and
     * swallowed, so a failure leaves a partly built panel rather than failing construction.
     */
    public SingleCMMPanel()
    {
        super();
        try {
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void myInit() throws Exception
    {
        // The CMM time can only be changed through the time-setting dialog, never by typing here;
        // setCMMTime therefore parses whatever getCMMTime last wrote.
        jCMMTimeTextField.setEditable(false);
    }

    public void setUserPrivilege()
    {
        // Lowest access level: time controls are hidden and reset is disabled. Only the firmware
        // caption labels are hidden, while the firmware value labels stay in the grid.
        jCMMTimeSetButton.setVisible(false);
        jCMMTimeReloadButton.setVisible(false);
        jCMMTimeStrLabel.setVisible(false);
        jCMMTimeTextField.setVisible(false);

        jResetButton.setEnabled(false);
        jFirmwareTagStringLabel.setVisible(false);
        jFirmwareVersionStringLabel.setVisible(false);
    }

    public void setOperatorPrivilege()
    {
        // Operator access matches the administrator for time controls and reset, but still hides
        // the firmware captions.
        jCMMTimeSetButton.setVisible(true);
        jCMMTimeReloadButton.setVisible(true);
        jCMMTimeStrLabel.setVisible(true);
        jCMMTimeTextField.setVisible(true);

        jResetButton.setEnabled(true);
        jFirmwareTagStringLabel.setVisible(false);
        jFirmwareVersionStringLabel.setVisible(false);
    }

    public void setAdministratorPrivilege()
    {
        // Administrator access shows every control, including the firmware captions whose values
        // come from the administrator-only firmware query.
        jCMMTimeSetButton.setVisible(true);
        jCMMTimeReloadButton.setVisible(true);
        jCMMTimeStrLabel.setVisible(true);
        jCMMTimeTextField.setVisible(true);

        jResetButton.setEnabled(true);
        jFirmwareTagStringLabel.setVisible(true);
        jFirmwareVersionStringLabel.setVisible(true);
    }

    /**
     * Placeholder that setPresentUI puts in the centre slot instead of jCenterPanel when the
     * module reports itself absent.
     */
    JLabel notPresent = new JLabel(L.t("cmm.single.cmm.Module_not_present"));

    public void setPresentUI(boolean present)
    {
        // Swaps the single child of this panel between jCenterPanel and notPresent. It relies on
        // that child sitting at index 0, which holds because jbInit adds only jCenterPanel here.
        // The early returns skip a re-layout on every poll when nothing changed; invalidate,
        // validate and repaint are needed because the tree changes after display.
        if (present) {
            if (this.getComponent(0).equals(jCenterPanel))
                return;
            this.remove(notPresent);
            this.add(jCenterPanel,BorderLayout.CENTER);
            this.invalidate();
            this.validate();
            this.repaint();
        } else {
            if (this.getComponent(0).equals(notPresent))
                return;
            this.remove(jCenterPanel);
            this.add(notPresent,BorderLayout.CENTER);
            this.invalidate();
            this.validate();
            this.repaint();
        }
    }


    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jCenterPanel = new JPanel();
    JPanel jRightPanel = new JPanel();
    JPanel jLeftPanel = new JPanel();
    Border border1 = BorderFactory.createEmptyBorder();
    Border border2 = new TitledBorder(border1,L.t("cmm.single.cmm.Status"));
    JPanel jCommandPanel = new JPanel();
    JPanel jStatusPanel = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    GridLayout gridLayout3 = new GridLayout();
    JLabel jMasterSlaveStringLabel = new JLabel();
    JLabel jCMMTimeStrLabel = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jFirmwareTagLabel = new JLabel();
    JLabel jFirmwareTagStringLabel = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jFirmwareVersionLabel = new JLabel();
    JLabel jFirmwareVersionStringLabel = new JLabel();
    JLabel jLabel11 = new JLabel();
    JLabel jStatusLabel = new JLabel();
    JLabel jStatusStringLabel = new JLabel();
    JLabel jRedundantLabel = new JLabel();
    JLabel jMasterSlaveLabel = new JLabel();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    JButton jResetButton = new JButton();
    TitledBorder titledBorder3 = new TitledBorder("");
    JLabel jResetMessageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextField jCMMTimeTextField = new JTextField();
    JPanel jPanel1 = new JPanel();
    JButton jCMMTimeReloadButton = new JButton();
    JButton jCMMTimeSetButton = new JButton();
    GridLayout gridLayout4 = new GridLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jConnectionTipLabel = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jIPLabel = new JLabel();
    JLabel jIPStringLabel = new JLabel();
    JPopupMenu jPopupMenuForLabel = new JPopupMenu();
    JMenuItem jPopupManagementWindowMenuItem = new JMenuItem();
    JMenuItem jCursorHereMenuItem = new JMenuItem();
    JButton jWebManagementButton = new JButton();
    GridLayout gridLayout5 = new GridLayout();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout2 = new FlowLayout();

    //Component initialization
    private void jbInit() throws Exception {
        // Borders are rebuilt here with captions, replacing the captionless ones created by the
        // field initialisers.
        titledBorder3 = new TitledBorder(L.t("cmm.single.cmm.Setting"));
        titledBorder2 = new TitledBorder(L.t("cmm.single.cmm.Command"));
        titledBorder1 = new TitledBorder(L.t("cmm.single.cmm.Status"));
        this.setLayout(borderLayout1);
        jCenterPanel.setLayout(borderLayout5);
        jLeftPanel.setBorder(null);
        jLeftPanel.setLayout(gridLayout2);
        gridLayout2.setColumns(1);
        gridLayout2.setRows(2);
        jStatusPanel.setLayout(gridLayout3);
        // The status grid is 6 rows by 3 columns, and the 18 adds below fill it row by row as
        // caption, value and a third cell. Inserting or removing one component shifts every later
        // row.
        gridLayout3.setColumns(3);
        gridLayout3.setRows(6);
        jMasterSlaveStringLabel.setForeground(Color.blue);
        jMasterSlaveStringLabel.setText(L.t("cmm.single.cmm.Master_Slave"));
        jStatusStringLabel.setForeground(Color.blue);
        jStatusStringLabel.setText(L.t("cmm.single.cmm.Status"));
        jMasterSlaveLabel.setToolTipText("");
        jStatusPanel.setBorder(titledBorder1);
        jCommandPanel.setBorder(titledBorder2);
        jCommandPanel.setLayout(borderLayout3);
        jResetButton.setFont(new java.awt.Font("Dialog", 1, 11));
        jResetButton.setForeground(Color.red);
        jResetButton.setHorizontalAlignment(SwingConstants.LEFT);
        jResetButton.setText(L.t("cmm.single.cmm.Reset"));
        jResetButton.addActionListener(new SingleCMMPanel_jResetButton_actionAdapter(this));
        jResetMessageLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        jResetMessageLabel.setForeground(Color.red);
        jResetMessageLabel.setText(L.t("cmm.single.cmm.reset_CMM"));
        jFirmwareVersionStringLabel.setForeground(Color.blue);
        jFirmwareVersionStringLabel.setToolTipText("");
        jFirmwareVersionStringLabel.setText(L.t("cmm.single.cmm.Firmware_Version"));
        jFirmwareTagStringLabel.setForeground(Color.blue);
        jFirmwareTagStringLabel.setText(L.t("cmm.single.cmm.Firmware_Tag"));
        jCMMTimeStrLabel.setForeground(Color.blue);
        jCMMTimeStrLabel.setText(L.t("cmm.single.cmm.CMM_Time"));
        jCMMTimeReloadButton.setText(L.t("cmm.single.cmm.Get"));
        jCMMTimeReloadButton.addActionListener(new SingleCMMPanel_jCMMTimeReloadButton_actionAdapter(this));
        jCMMTimeSetButton.setText(L.t("cmm.single.cmm.Set") + "...");
        jCMMTimeSetButton.addActionListener(new SingleCMMPanel_jCMMTimeSetButton_actionAdapter(this));
        jPanel1.setLayout(gridLayout4);
        jConnectionTipLabel.setForeground(Color.blue);
        jConnectionTipLabel.setIcon(tipIcon);
        jPanel3.setLayout(borderLayout4);
        jIPStringLabel.setForeground(Color.blue);
        jIPStringLabel.setText("IP:");
        jPopupManagementWindowMenuItem.setText(L.t("cmm.single.cmm.Popup_Management_Window"));
        jPopupManagementWindowMenuItem.addActionListener(new SingleCMMPanel_jPopupManagementWindowMenuItem_actionAdapter(this));
        jCursorHereMenuItem.setText(L.t("cmm.single.cmm.Focus_Here"));
        jCursorHereMenuItem.addActionListener(new SingleCMMPanel_jCursorHereMenuItem_actionAdapter(this));
        jWebManagementButton.setText(L.t("cmm.single.cmm.Web_Management"));
        jWebManagementButton.addActionListener(new SingleCMMPanel_jWebManagementButton_actionAdapter(this));
        jPanel2.setLayout(gridLayout5);
        gridLayout5.setColumns(1);
        gridLayout5.setRows(3);
        jPanel5.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jPanel4.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        // Six rows are reserved, but initFlashManualPanel adds four instruction labels.
        jFlashManualPanel.setLayout(new GridLayout(6,1));
        jLabel3.setText("jLabel3");
        this.add(jCenterPanel,  BorderLayout.CENTER);
        jLeftPanel.add(jStatusPanel, null);
        jStatusPanel.add(jIPStringLabel, null);
        jStatusPanel.add(jIPLabel, null);
        jStatusPanel.add(jLabel1, null);
        jStatusPanel.add(jMasterSlaveStringLabel, null);
        jStatusPanel.add(jMasterSlaveLabel, null);
        jStatusPanel.add(jRedundantLabel, null);
        jStatusPanel.add(jStatusStringLabel, null);
        jStatusPanel.add(jStatusLabel, null);
        jStatusPanel.add(jLabel11, null);
        jStatusPanel.add(jFirmwareVersionStringLabel, null);
        jStatusPanel.add(jFirmwareVersionLabel, null);
        jStatusPanel.add(jLabel8, null);
        jStatusPanel.add(jFirmwareTagStringLabel, null);
        jStatusPanel.add(jFirmwareTagLabel, null);
        jStatusPanel.add(jLabel5, null);
        jStatusPanel.add(jCMMTimeStrLabel, null);
        jStatusPanel.add(jCMMTimeTextField, null);
        jStatusPanel.add(jPanel1, null);
        jPanel1.add(jCMMTimeSetButton, null);
        jPanel1.add(jCMMTimeReloadButton, null);
        jLeftPanel.add(jCommandPanel, null);
        jPanel4.add(jResetButton, null);
        jPanel4.add(jResetMessageLabel, null);
        jCommandPanel.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jConnectionTipLabel, BorderLayout.CENTER);
        jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
        jPopupMenuForLabel.addSeparator();
        jPopupMenuForLabel.add(jCursorHereMenuItem);
        jPanel5.add(jWebManagementButton, null);
        jPanel2.add(jPanel4, null);
        jPanel2.add(jPanel5, null);
        jCommandPanel.add(jPanel2, BorderLayout.NORTH);
        jRightPanel.setLayout(new GridLayout(2,1));

        // getInstance is called before the static clearCube flag is read. The flash instructions
        // panel is added only when that flag is false; otherwise the right panel holds only
        // configurationPanel.
        EvriVex_2.getInstance();
        if (EvriVex_2.clearCube == false)
            jRightPanel.add(jFlashManualPanel);

        jRightPanel.add(configurationPanel);
        jCenterPanel.add(jLeftPanel,  BorderLayout.WEST);
        jCenterPanel.add(jRightPanel, BorderLayout.CENTER);

        // initModels has to run first, because initConfigurationPanel registers configModel as the
        // listener of the backup, restore and sync buttons.
        initModels();
        initConfigurationPanel(configModel);
        initFlashManualPanel();
        // This overrides the setVisible(true) inside initConfigurationPanel; the panel reappears
        // only if the firmware query finds the backup/restore function.
        configurationPanel.setVisible(false);
    }
    /**
     * Initializes the configuration model
     */
    private void initModels() {
        // The model is created with a null second argument; updateConfigurationPanel later gives
        // it the parent's IPMI configuration on every refresh.
        configModel = new SingleCMMPanelConfigModel(this, null);
    }

    SingleCMMPanelConfigModel configModel;
    JLabel backupRestoreString = new JLabel(L.t("cmm.single.cmm.Backup_Restore_configuration"));
    JLabel syncString = new JLabel(L.t("cmm.single.cmm.Sync_configuration"));
    /**
     * These buttons are created in initConfigurationPanel, so updateConfigurationPanel depends on
     * jbInit having run.
     */
    JButton backupButton, restoreButton, syncButton;

    private void initFlashManualPanel() {
        jFlashFirmware0Label.setText(L.t("cmm.single.cmm.Instruction"));
        jFlashFirmware1Label.setText(L.t("cmm.single.cmm.1.Close_session"));
        jFlashFirmware2Label.setText(L.t("cmm.single.cmm.2.Select_CMM"));
        jFlashFirmware3Label.setText(L.t("cmm.single.cmm.3.Select_File"));

        jFlashManualPanel.add(jFlashFirmware0Label);
        jFlashManualPanel.add(jFlashFirmware1Label);
        jFlashManualPanel.add(jFlashFirmware2Label);
        jFlashManualPanel.add(jFlashFirmware3Label);

        jFlashManualPanel.setBorder(new TitledBorder(L.t("cmm.single.cmm.Flash_Firmware")));
    }

    private int getCMMModuleCount() {
        // Counts entries whose presence value is above zero; for example, presence values 1 and 0
        // give a count of 1. bladeSystemEntity must already be set by update.
        CMMModuleEntity cmmEntity[]= bladeSystemEntity.getCmmModules();
        int count = 0;
        for (int i = 0; i < cmmEntity.length; i++) {
            if (cmmEntity[i].getPresent() > 0)
                count ++;
        }
        return count;
    }

    private void updateConfigurationPanel() {
        // Sync needs a second module. With fewer than two present modules, for example one, the
        // sync caption and button are hidden.
        if (getCMMModuleCount() < 2) {
            syncString.setVisible(false);
            syncButton.setVisible(false);
        } else {
            syncString.setVisible(true);
            syncButton.setVisible(true);
        }
        // Pushes the parent's current IPMI configuration into configModel every time the panel
        // refreshes.
        configModel.setIPMIConfig(cmmSessionPanel.ipmiInterfaceConfig);
    }

    JPanel configurationPanel = new JPanel();
    private void initConfigurationPanel(SingleCMMPanelConfigModel _configModel) {
        // Builds two stacked sections, each a caption above a left-aligned button row: backup and
        // restore first, then sync. All three buttons share the single listener _configModel.
        configurationPanel.setLayout(new GridLayout(2,1));
        configurationPanel.setBorder(new TitledBorder(L.t("cmm.single.cmm.Configuration")));
        configurationPanel.setVisible(true);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(2,1));
        panel.add(backupRestoreString);
        JPanel panel2 = new JPanel();
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        backupButton = new JButton(L.t("cmm.single.cmm.Backup"));
        backupButton.addActionListener(_configModel);
        backupButton.setToolTipText(L.t("cmm.single.cmm.Backup_configuration"));
        panel2.add(backupButton);
        restoreButton = new JButton(L.t("cmm.single.cmm.Restore"));
        restoreButton.addActionListener(_configModel);
        restoreButton.setToolTipText(L.t("cmm.single.cmm.Restore_configuration"));
        panel2.add(restoreButton);
        panel.add(panel2);
        configurationPanel.add(panel);

        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayout(2,1));
        panel3.add(syncString);
        JPanel panel4 = new JPanel();
        panel4.setLayout(new FlowLayout(FlowLayout.LEFT));
        syncButton = new JButton(L.t("cmm.single.cmm.Sync"));
        syncButton.addActionListener(_configModel);
        syncButton.setToolTipText(L.t("cmm.single.cmm.Sync_configuration"));
        panel4.add(syncButton);
        panel3.add(panel4);
        configurationPanel.add(panel3);
    }

    /**
     * Master/slave value seen on the previous refresh. -1 means none yet, so the first refresh
     * never triggers a role switch.
     */
    byte lastGetMasterSlave = -1;
    JLabel jFlashFirmware2Label = new JLabel();
    JPanel jFlashManualPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel3 = new JLabel();
    JLabel jFlashFirmware1Label = new JLabel();
    JLabel jFlashFirmware0Label = new JLabel();
    JLabel jFlashFirmware3Label = new JLabel();
    /**
     * Set by update from the observed object and read by helpUpdate and getCMMModuleCount.
     */
    BladeSystemEntity bladeSystemEntity = null;

    //Overridden from Observer
    public void update(Observable o, Object arg) {
        if (CMMDebug.notifyDebug)
            Logger.printLog("[SingleCMMPanel] [Notify]");

        // The cast throws ClassCastException for any observable that is not a BladeSystemEntity.
        // All widget work is deferred to the event thread through invokeLater.
        bladeSystemEntity = (BladeSystemEntity)o;

        SwingUtilities.invokeLater(new Runnable() {
            public  void run()
            {
                try
                {
                    // A NullPointerException thrown during the refresh is dropped, for example
                    // while cmmSessionPanel is still unset. The labels then stay as far as the
                    // refresh got.
                    SingleCMMPanel.this.helpUpdate();
                }
                catch (NullPointerException e)
                {
                }
            }
        });
    }

    private void helpUpdate()
    {
        // moduleIndex is one-based, so module 2 reads array element 1.
        CMMModuleEntity entity = bladeSystemEntity.getCmmModules()[moduleIndex - 1];
        // For an absent module the method returns before lastGetMasterSlave is updated, so the
        // next present reading is compared with the last value seen while present.
        if (entity.getPresent() == 0)
        {
            this.setPresentUI(false);
            return;
        }
        else
            this.setPresentUI(true);

        // 0 means master and 1 means slave, which also gets the Redundant tag. Any other value
        // shows Unknown and leaves jRedundantLabel with its previous text.
        if (entity.getMasterSlave() == 0)
        {
            jMasterSlaveLabel.setText(L.t("cmm.single.cmm.Master"));
            jRedundantLabel.setText("");
        }
        else if (entity.getMasterSlave() == 1)
        {
            jMasterSlaveLabel.setText(L.t("cmm.single.cmm.Slave"));
            jRedundantLabel.setText(L.t("cmm.single.cmm.Redundant"));
        }
        else
        {
            jMasterSlaveLabel.setText(L.t("cmm.single.cmm.Unknown"));
        }

        // Only status 0 counts as normal; any nonzero value is shown as abnormal with the red
        // icon.
        if (entity.getStatus() == 0)
        {
            jStatusLabel.setForeground(Color.GREEN);
            jStatusLabel.setIcon(okGreenIcon);
            jStatusLabel.setText(L.t("cmm.single.cmm.Normal"));
        }
        else
        {
            jStatusLabel.setForeground(Color.RED);
            jStatusLabel.setIcon(xRedIcon);
            jStatusLabel.setText(L.t("cmm.single.cmm.Abnormal"));
        }
        // When not connected, the firmware rows, time rows and command panels are removed and the
        // right panel is emptied. Nothing in this class adds them back.
        if (!entity.isConnected())
        {
            jFirmwareVersionStringLabel.setText("");
            jFirmwareVersionLabel.setText("");
            jFirmwareTagStringLabel.setText("");
            jFirmwareTagLabel.setText("");
            jCMMTimeStrLabel.setText("");
            jStatusPanel.remove(jCMMTimeTextField);
            jStatusPanel.remove(jPanel1);
            jCommandPanel.remove(jPanel2);
            jCommandPanel.remove(jPanel3);
            jCommandPanel.setBorder(null);
            jResetButton.setEnabled(false);
            jResetMessageLabel.setEnabled(false);
            jRightPanel.setBorder(null);
            jRightPanel.removeAll();

            // The address lookup runs on its own thread so the event thread is not held during the
            // network request. A new thread starts on every notification received while
            // disconnected.
            Thread thread = new Thread() {
                @Override
				public void run() {
                    getOtherCMMIP();
                }
            };
            thread.start();
        }
        else
        {
    		// The tip reuses the role text just written to jMasterSlaveLabel, and the IP label
    		// shows the address from the parent's configuration.
    		jConnectionTipLabel.setText(L.t("cmm.single.cmm.You_are_connecting") + " " + this.jMasterSlaveLabel.getText() +" " + L.t("cmm.single.cmm.CMM_now"));
            jIPLabel.setText(cmmSessionPanel.ipmiInterfaceConfig.getIp());
            // Compares the role with the previous refresh: 0 then 1 calls changeToSlaveUI, and 1
            // then 0 calls changeToMasterUI. Unknown values on either side trigger neither call.
            if (lastGetMasterSlave != -1)
            {
                if (lastGetMasterSlave == 0 && entity.getMasterSlave() == 1)
                {
                    cmmSessionPanel.changeToSlaveUI();
                }

                if (lastGetMasterSlave == 1 && entity.getMasterSlave() == 0)
                {
                    cmmSessionPanel.changeToMasterUI();
                }
            }
        }

        // The role is recorded whether or not the module is connected, so a flip seen while
        // disconnected does not fire a switch later.
        lastGetMasterSlave = entity.getMasterSlave();
        updateConfigurationPanel();
    }

    /**
     * Privilege 4 runs the firmware, time and backup-support queries on a background thread.
     * Privilege 3 fetches only the time, synchronously on the caller's thread, and any other level
     * queries nothing. utcTimePanel receives the configuration in every case, possibly after the
     * background thread has already started.
     */
    public void preset(CMMSessionPanel parentPanel, JLabel label)
    {
        super.preset(parentPanel, label);
        // 4 = administrator, 3 = operator
        if (parentPanel.ipmiInterfaceConfig.getPrivilege() == 4)
        {
            Thread thr = new Thread() {
                @Override
				public void run() {
                    getFrimwareInformationAndCheckIsExistBackupRestoreFunction();
                }
            };
            thr.start();
            if (CMMDebug.singleCMMPanelDebug)
                Logger.printLog("[SingleCMMpanel] Get firmware Information Thread Start");
        }
        else if (parentPanel.ipmiInterfaceConfig.getPrivilege() == 3)
        {
            this.getCMMTime();
        }
        if (CMMDebug.singleCMMPanelDebug)
            Logger.printLog("[SingleCMMpanel] Present finish");

        utcTimePanel.setIPMIInterfaceConfig(parentPanel.ipmiInterfaceConfig);
    }

    public Object clone()
    {
        // The copy keeps only moduleIndex. bladeSystemEntity, the privilege-driven visibility and
        // all other state come from a fresh constructor run.
        SingleCMMPanel newPanel = new SingleCMMPanel();
        newPanel.moduleIndex = this.moduleIndex;
        return newPanel;
    }

    public void getFrimwareInformationAndCheckIsExistBackupRestoreFunction()
    {

        // One session serves three command objects. The Raritan command opens it, and the CMM and
        // OEM commands reuse its IPMI interface through setIPMIInterface, so the time and backup
        // queries need no new login.
        IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
        IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiRaritanOEMCommand);
        if (sessionController != null )
        {
            // The result for argument 1 goes to the version label and the result for argument 2 to
            // the tag label. A null for either shows a dialog and returns before the time and
            // backup queries run.
            String iPMIFirmwareVersion = ipmiRaritanOEMCommand.getFirmwareVersionFromIPMI(1);

            String bMCFirmwareTag = ipmiRaritanOEMCommand.getFirmwareVersionFromIPMI(2);

            if ((iPMIFirmwareVersion == null) || (bMCFirmwareTag == null))
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), L.t("cmm.single.cmm.get_firmware_version_failed"));
                return;
            }

            jFirmwareVersionLabel.setText(iPMIFirmwareVersion);
            jFirmwareTagLabel.setText(bMCFirmwareTag);

            ipmicmmOEMCommand.setIPMIInterface(ipmiRaritanOEMCommand.getIPMIInterface());
            // A failed time read only shows a dialog; the backup-support query still runs
            // afterwards.
            try
            {
                jCMMTimeTextField.setText(ipmicmmOEMCommand.getCMMTime());
            }
            catch (IPMIException x)
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), x.getMessage());
            }

            ipmiOEMCommand.setIPMIInterface(ipmiRaritanOEMCommand.getIPMIInterface());
            // After jbInit, this is the only place that can make configurationPanel visible.
            isBackupAndRestoreFuncExist = ipmiOEMCommand.isBackupAndRestoreFuncExist();
            if (isBackupAndRestoreFuncExist)
                configurationPanel.setVisible(true);
            else
                configurationPanel.setVisible(false);

            sessionController.closeSession();
        }
    }

    public void getCMMTime()
    {
        // Opens its own session and writes the result straight into the read-only time field. If
        // no session controller can be created, the method returns without any message.
        IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmicmmOEMCommand);
        if (sessionController != null )
        {
            try
            {
                jCMMTimeTextField.setText(ipmicmmOEMCommand.getCMMTime());
            }
            catch (IPMIException x)
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), x.getMessage());
            }

            sessionController.closeSession();
        }
    }

    public void getCMMSlot()
    {
        // The slot is stored in the field slot. On an IPMI error or a null controller the previous
        // value stays, which is -1 before the first success.
        IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmicmmOEMCommand);
        if (sessionController != null )
        {
            try
            {
                slot = ipmicmmOEMCommand.getCMMSlot();
            }
            catch (IPMIException x)
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), x.getMessage());
            }

            sessionController.closeSession();
        }

    }

    public void getOtherCMMIP()
    {
        // helpUpdate calls this when the module is not connected. It asks, over the configured
        // session, for the other CMM's address and shows it in jIPLabel, which the web management
        // button later opens.
        IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmicmmOEMCommand);
        if (sessionController != null )
        {
            try
            {
                String address = ipmicmmOEMCommand.getCMMOtherIP();
                jIPLabel.setText(address);
            }
            catch (IPMIException x)
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), x.getMessage());
            }

            sessionController.closeSession();
        }
    }

    public void jResetButton_actionPerformed(ActionEvent e)
    {
        // The confirmation dialog and the reset both run on a new thread. Polling stops before the
        // cold reset so no further status requests go out, and the login UI is closed afterwards
        // whether or not the reset reported success.
        Thread thread = new Thread() {
            @Override
			public void run() {

                int i = JOptionPane.showConfirmDialog(findParentFrame(),L.t("cmm.single.cmm.Are_you_sure_to_reset_CMM"),"Confirmation",JOptionPane.YES_NO_OPTION);
                if (i != JOptionPane.YES_OPTION)
                    return;

                xMessage.setText(L.t("cmm.single.cmm.Sending_reset_command") + "...");
                cmmSessionPanel.bladeSystemEntity.stopPooling();
                coldReset();
                cmmSessionPanel.cmmLoginPanel.cmmLoginUI.closeLoginUI();
            }
        };

        thread.start();

    }

    private void coldReset() throws HeadlessException
    {
        // A false result from coldReset shows a dialog. The session is closed after either
        // outcome, and a null controller does nothing.
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);

        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiGlobalCommand);
        if (sessionController != null)
        {
            boolean bStatus = ipmiGlobalCommand.coldReset();
            if (bStatus == false)
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), L.t("cmm.single.cmm.cold_Reset_failed"));
            }

            sessionController.closeSession();
        }
    }

    public void jCMMTimeReloadButton_actionPerformed(ActionEvent e)
    {
        java.lang.Thread thread = new java.lang.Thread() {
            @Override
			public void run() {
                // The button is disabled while the request runs so a second click cannot start an
                // overlapping fetch. getCMMTime catches its own IPMI errors, so re-enabling always
                // runs.
                jCMMTimeReloadButton.setEnabled(false);
                getCMMTime();
                jCMMTimeReloadButton.setEnabled(true);
            }
        };
        thread.start();
    }

    public void jCMMTimeSetButton_actionPerformed(ActionEvent e)
    {
        java.lang.Thread thread = new java.lang.Thread() {
            @Override
			public void run() {
                // testCMMTimeAvailable probes the CMM first, and any exception skips the dialog
                // and shows its message. Because the catch covers Exception, the button is
                // re-enabled on every path.
                jCMMTimeSetButton.setEnabled(false);
                try
                {
                    testCMMTimeAvailable();
                    showUTCTimeDialog();
                }
                catch (Exception x)
                {
                    JOptionPane.showMessageDialog(findParentFrame(), x.getMessage());
                }

                jCMMTimeSetButton.setEnabled(true);
            }
        };
        thread.start();
    }

    /**
     * Reads the time and discards it, only to see whether the call throws. If no session can be
     * created it returns normally, and the dialog opens anyway.
     */
    public void testCMMTimeAvailable() throws Exception
    {
        IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmicmmOEMCommand);
        if (sessionController != null)
        {
            ipmicmmOEMCommand.getCMMTime();

            sessionController.closeSession();
        }
    }

    public void showUTCTimeDialog()
    {
        // If loadData fails, the method restores the cursor and returns without showing the
        // dialog.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean dataValidate = utcTimePanel.loadData();
        if (dataValidate == false)
        {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        Object[] options = new Object[] {utcTimePanel};

        // Keeps the dialog open until the time is set or the user gives up. Invalid input reopens
        // it silently, and a failed setData reopens it after an error message.
        while (true)
        {
            // utcTimePanel is passed as the message inside an array, and the null options give the
            // standard OK and Cancel buttons.
            int i = JOptionPane.showOptionDialog(this.findParentFrame(),
                options,
                L.t("cmm.single.cmm.CMM_Time_Setting"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                null);

            // Cancel and closing the window both return values other than OK_OPTION, so either one
            // leaves the loop.
            if (i == JOptionPane.OK_OPTION)
            {
                boolean bResult = utcTimePanel.validateUserInput();
                if (bResult == false)
                    continue;

                bResult = utcTimePanel.setData();
                if (bResult == false)
                {
                    JOptionPane.showMessageDialog(this.findParentFrame(), L.t("cmm.single.cmm.Set_CMM_Date_Time_failed") );
                    continue;
                }
                // With NTP synchronisation selected, an extra notice tells the user the CMM is
                // synchronising before the loop ends.
                if (utcTimePanel.jSynchronizeNTPRadioButton.isSelected())
                    JOptionPane.showMessageDialog(this.findParentFrame(), L.t("cmm.single.cmm.CMM_is_synchronizing"));

                break;
            }
            else
                break;
        }
    }

    public void setCMMTime() throws HeadlessException
    {
        String strUserInputCMMTime = null;
        java.util.Date dateUserInputCMMTime = null;

        // The text comes from the read-only time field, so it is whatever getCMMTime last wrote.
        strUserInputCMMTime = jCMMTimeTextField.getText();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // Strict parsing against MM/dd/yyyy HH:mm:ss rejects a month of 13 instead of rolling it
        // into the next year. A parse failure shows an error and returns before any session is
        // opened.
        sdf.setLenient(false);
        try
        {
            dateUserInputCMMTime = sdf.parse(strUserInputCMMTime);
        }
        catch (ParseException x)
        {
            JOptionPane.showMessageDialog(this.findParentFrame(), x.getMessage(), L.t("cmm.single.cmm.Parse_error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Calendar.getInstance uses the default time zone, so the parsed fields are taken as local
        // time when they are sent.
        Calendar newCMMTime = Calendar.getInstance();
        newCMMTime.setTime(dateUserInputCMMTime);

        IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmicmmOEMCommand);
        if (sessionController != null)
        {
            try
            {

                boolean bStatusCode = ipmicmmOEMCommand.setCMMTime(newCMMTime);
                if (bStatusCode) {
                    xMessage.setText(L.t("cmm.single.cmm.Set_CMM_Time_successfully"));
                } else {
                    xMessage.setText(L.t("cmm.single.cmm.Set_CMM_Time_failed"));
                }
            }
            catch (IPMIException x)
            {
                JOptionPane.showMessageDialog(this.findParentFrame(), x.getMessage());
            }
            sessionController.closeSession();
        }
    }

    public JPopupMenu getJPopupMenuForLabel()
    {
        return jPopupMenuForLabel;
    }

    public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent e)
    {
        // Passes this module's rear-view label, chosen with the one-based moduleIndex, to the
        // blade system panel.
        cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelCMM[moduleIndex - 1]);
    }

    public void jCursorHereMenuItem_actionPerformed(ActionEvent e)
    {
        // Selects this CMM in the rear view: it sets the name and side labels, makes the indicator
        // unique and visible, sets the bookmark title, and then switches the card. The card key
        // joins name and number without the space used in the titles.
        LabelBladeComponent bladeComponent = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelCMM[moduleIndex - 1];
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(bladeComponent.getModuleName() + " " + bladeComponent.getNumber());
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: Rear");
        bladeComponent.labelBladeGroup.setIndicatorUnique(true);
        bladeComponent.setIndicatorVisible(true);
        String panelTitle = bladeComponent.getModuleName() + " " + bladeComponent.getNumber();
        cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
        cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + panelTitle + " ]");
        cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, bladeComponent.getModuleName() + bladeComponent.getNumber());
    }

    public void jWebManagementButton_actionPerformed(ActionEvent e)
    {
        // The URL is built from whatever jIPLabel shows at that moment. That is the configured
        // address when connected and the other CMM's address when not; the browser is launched on
        // its own thread.
        Thread thread = new Thread() {
            @Override
			public void run() {
                BrowserControl.displayURL("http://" + jIPLabel.getText());
            }
        };
        thread.start();
    }
}
