/*
 * Shows and controls one switch module of a blade system in a Swing panel: status labels,
 * temperature and voltage meters, power buttons, and a form for the switch's IP address, gateway,
 * netmask and time. update() receives a BladeSystemEntity from an Observable, and helpUpdate()
 * then redraws the panel on the event thread from the TenGSwitchEntity at moduleIndex-1, hiding or
 * showing parts as the module's presence, power and init state change. Each command opens its own
 * IPMI session through SessionControllerFactory with a new IPMICMMOEMCommand, addresses the switch
 * as moduleIndex+2, and closes the session when done; most commands run on a new thread after a
 * Yes/No confirmation. Flags such as isPowerOffFlag, runHelpGetWSSConfigurationFirst and
 * isGBV1_5CmdSupported carry state between updates and command results. Small adapter classes at
 * the end forward each button, radio and menu event to its handler.
 */
package EvriVex.blade;

import EvriVex.BrowserControl;
import EvriVex.CMMDebug;
import EvriVex.CMMSessionPanel;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Panel for one switch slot. moduleIndex selects the module and is treated as 1-based by
 * helpUpdate's array lookup; the component tree built in jbInit stays in place while helpUpdate
 * only swaps the center content, label states and field enablement.
 */
public class Single10GigabitSwitchPanel extends SingleModuleAbstractPanel
{
    public static int TEMPERATURE_FULL_SCALE = 100;
    /**
     * Full scale in volts for the 3.3 V meter: a reading is mapped as value*256/5, so 3.3 V gives
     * 168.96, which the cast truncates to 168 and stores in a signed byte as -88 (bit pattern
     * 0xA8).
     */
    public static int VOLTAGE_3V3_FULL_SCALE = 5;
    /**
     * Full scale for the 1.25 V meter: 1.25*256/3 is about 106.7, stored as 106; the lower and
     * upper limits 1.025 V and 1.375 V map to 87 and 117 in the same way.
     */
    public static int VOLTAGE_1V25_FULL_SCALE = 3;

    /**
     * One dialog body reused for every username and password reset; showResetAccountDialog clears
     * it once per dialog and hands it to JOptionPane as the message.
     */
    SingleGigabitSwitchResetAccountPanel resetAccountPanel = new SingleGigabitSwitchResetAccountPanel();
    /**
     * Icons loaded from the classpath at construction; the power, OK and error icons are set on
     * the status labels by helpUpdate.
     */
    Icon powerOnIcon =
    new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_on.gif"));
    Icon powerOffIcon =
    new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_off.gif"));
    Icon powerFailureIcon =
    new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_failure.gif"));
    Icon uidLEDOnIcon =
    new ImageIcon(this.getClass().getResource("/images/uidLEDOn.gif"));
    Icon uidLEDOffIcon =
    new ImageIcon(this.getClass().getResource("/images/uidLEDOff.gif"));
    Icon saveIcon =
    new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
    Icon okGreenIcon =
    new ImageIcon(this.getClass().getResource("/images/ok_green.gif"));
    Icon xRedIcon =
    new ImageIcon(this.getClass().getResource("/images/x_red.gif"));

    /**
     * Temperature meters; myInit sizes them and gives them zero placeholders, and helpUpdate
     * initializes them with real values and a limit of 80 on its first run.
     */
    JTempPanel switchTemperature = new JTempPanel();
    JTempPanel boardTemperature = new JTempPanel();

    /**
     * Voltage meters fed with readings scaled to a byte against the VOLTAGE_*_FULL_SCALE
     * constants.
     */
    JVolPanel p3v3Voltage = new JVolPanel();
    JVolPanel p1v25Voltage = new JVolPanel();

    /**
     * Makes the DHCP and Static IP radio buttons mutually exclusive.
     */
    ButtonGroup ipModeButtonGroup = new ButtonGroup();

    /**
     * True after helpHideUIForPowerOff and false after helpShowUIForPowerOn; helpUpdate compares
     * it with the current power state so each hide or show runs once per on/off change rather than
     * on every update.
     */
    boolean isPowerOffFlag = false;

    /**
     * Set by helpGetWSSConfiguration when the IP mode query answers 1 or 2. While true, the IP
     * mode radio buttons and the soft reset and reset-to-default buttons are shown, and the
     * address fields follow the DHCP choice.
     */
    boolean isGBV1_5CmdSupported = false;
    
    /**
     * Shown in place of jCenterPanel by setPresentUI when the module reports not present.
     */
    JLabel notPresent = new JLabel(L.t("cmm.single.switch.Module_not_present"));
    JPanel jCenterPanel = new JPanel();
    JPanel jLeftPanel = new JPanel();
    JPanel jRightPanel = new JPanel();
    JPanel jVoltagePanel = new JPanel();
    JPanel jTemperaturePanel = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jManagementPanel = new JPanel();

    JPanel jStatusPanel = new JPanel();
    TitledBorder titledBorder3 = new TitledBorder("");
    TitledBorder titledBorder4 = new TitledBorder("");
    GridLayout gridLayout4 = new GridLayout();

    JLabel jLabel1 = new JLabel();
    JLabel j3v3StatusLabel = new JLabel();
    JLabel j3v3StatusStringLabel = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jInitializedLabel = new JLabel();
    JLabel jInitializedStringLabel = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jErrorLEDLabel = new JLabel();
    JLabel jErrorLEDStringLabel = new JLabel();
    JLabel jPowerStatusTailLabel = new JLabel();
    JLabel jPowerStatusLabel = new JLabel();
    JLabel jPowerStatusStringLabel = new JLabel();
    JPanel jWebManagementPanel = new JPanel();
    JPanel jPowerControlPanel = new JPanel();
    TitledBorder titledBorder5 = new TitledBorder("");
    JButton jResetButton = new JButton();
    JButton jPowerOffButton = new JButton();
    JButton jPowerOnButton = new JButton();
    GridLayout gridLayout6 = new GridLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jBoardTempLabel = new JLabel();
    JLabel jBoardTempStringLabel = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jSwitchTempLabel = new JLabel();
    JLabel jSwitchTempStringLabel = new JLabel();
    JLabel jLabel12 = new JLabel();
    JLabel jLabel14 = new JLabel();
    JLabel j1v25StatusLabel = new JLabel();
    JLabel j1v25StatusStringLabel = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Becomes true after helpUpdate first calls init on the four meters with real values and
     * limits; later updates only call updateValue on them.
     */
    boolean initSensors = false;
    JPanel jWebWSSIPPanel = new JPanel();
    GridLayout gridLayout5 = new GridLayout();
    JLabel jLabel3 = new JLabel();
    JTextField jWSSIPTextField = new JTextField();
    JPanel jWebButtonPanel = new JPanel();
    GridLayout gridLayout7 = new GridLayout();
    JPanel jPanel4 = new JPanel();
    GridLayout gridLayout8 = new GridLayout();
    JButton jWSSIPSetButton = new JButton();
    JButton jWSSIPGetButton = new JButton();
    JPanel jWebDatatimePanel = new JPanel();
    JPanel jWebGatewayPanel = new JPanel();
    JPanel jWebNetmaskPanel = new JPanel();
    GridLayout gridLayout9 = new GridLayout();
    GridLayout gridLayout10 = new GridLayout();
    GridLayout gridLayout11 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JTextField jNetmaskTextField = new JTextField();
    JLabel jLabel5 = new JLabel();
    JTextField jGatewayTextField = new JTextField();
    JLabel jLabel6 = new JLabel();
    JTextField jDatetimeTextField = new JTextField();
    JButton jWSSGoButton = new JButton();
    JLabel jLabel13 = new JLabel();

    /**
     * Set true at the end of a helpGetWSSConfiguration that obtained a session. helpUpdate starts
     * an automatic read only while it is false, and sets it back to false when the module is
     * absent, powered off or not ready, so the next ready state triggers a fresh read.
     */
    boolean runHelpGetWSSConfigurationFirst = false;
    /**
     * Menu returned by getJPopupMenuForLabel; its items reuse the power button handlers or act on
     * the blade system panel.
     */
    JPopupMenu jPopupMenuForLabel = new JPopupMenu();
    JMenuItem jPowerOnMenuItem = new JMenuItem();
    JMenuItem jPowerOffMenuItem = new JMenuItem();
    JMenuItem jResetMenuItem = new JMenuItem();
    JMenuItem jWebManagementMenuItem = new JMenuItem();
    JMenuItem jPopupManagementWindowMenuItem = new JMenuItem();
    JMenuItem jCursorHereMenuItem = new JMenuItem();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    JPanel jResetUsernamePasswordPanel = new JPanel();
    JButton jResetUsernamePasswordButton = new JButton();
    JLabel jLabel11 = new JLabel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jSeparatePanel = new JPanel();
    TitledBorder titledBorder6 = new TitledBorder("");

    byte lastFlag = 0;
    /**
     * Last entity passed to update(); written on the notifying thread and read by helpUpdate on
     * the event thread.
     */
    BladeSystemEntity bladeSystemEntity = null;
    JButton jSoftResetButton = new JButton();
    JButton jResetToDefaultButton = new JButton();
    JLabel jIPModeLabel = new JLabel();
    JRadioButton jStaticIPRadioButton = new JRadioButton();
    JRadioButton jDHCPRadioButton = new JRadioButton();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();

    /**
     * Builds the component tree and then adjusts it; an exception from either step is printed and
     * the panel is left as far as construction got.
     */
    public Single10GigabitSwitchPanel()
    {
        try {
            jbInit();
            myInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs after jbInit because it adds the meters into panels jbInit configured, then initializes
     * them with zero values and empty strings until helpUpdate supplies readings.
     */
    private void myInit()
    {
        switchTemperature.tempMeter.setPreferredSize(new Dimension(120, 28));
        boardTemperature.tempMeter.setPreferredSize(new Dimension(120, 28));
        p3v3Voltage.volMeter.setPreferredSize(new Dimension(98, 58));
        p1v25Voltage.volMeter.setPreferredSize(new Dimension(98, 58));
        jTemperaturePanel.add(switchTemperature);
        jTemperaturePanel.add(boardTemperature);

        // 1.25 V is added before 3.3 V, so it appears first in the voltage panel's default flow
        // layout.
        jVoltagePanel.add(p1v25Voltage);
        jVoltagePanel.add(p3v3Voltage);

        // Placeholder init; helpUpdate calls init again with real values on its first run, guarded
        // by initSensors.
        switchTemperature.init(L.t("cmm.single.switch.Swtich_CPU"), (byte)0, (byte)0, "", "");
        boardTemperature.init(L.t("cmm.single.switch.Board"), (byte)0, (byte)0, "", "");

        p3v3Voltage.init("3.3 V", (byte)0, (byte)0, (byte)0, "", "", "");
        p1v25Voltage.init("1.25 V", (byte)0, (byte)0, (byte)0, "", "","");

        // The board temperature row and meter are hidden; helpUpdate still computes board values
        // and feeds them to the hidden meter.
        jBoardTempLabel.setVisible(false);
        jBoardTempStringLabel.setVisible(false);
        boardTemperature.setVisible(false);

        // Two build flags on EvriVex_2 replace the configuration border title and the IP label
        // text; if both are set, the second block runs last and its title stays.
        if(EvriVex_2.acer) {
            titledBorder5.setTitle("ACER Switch Configuration");
            jLabel3.setText("IP");
        }
        if(EvriVex_2.gateway) {
            titledBorder5.setTitle("Gateway Switch Configuration");
            jLabel3.setText("IP");
        }
    }

    /**
     * Lowest privilege: disables the three power buttons and their popup menu items, and hides the
     * whole web configuration panel together with disabling its menu entry.
     */
    @Override
    public void setUserPrivilege()
    {
        jPowerOnButton.setEnabled(false);
        jPowerOffButton.setEnabled(false);
        jResetButton.setEnabled(false);
        jWebManagementPanel.setVisible(false);

        jPowerOnMenuItem.setEnabled(false);
        jPowerOffMenuItem.setEnabled(false);
        jResetMenuItem.setEnabled(false);
        jWebManagementMenuItem.setEnabled(false);
    }

    /**
     * Enables the three power buttons and shows the web configuration panel.
     */
    @Override
    public void setOperatorPrivilege()
    {
        jPowerOnButton.setEnabled(true);
        jPowerOffButton.setEnabled(true);
        jResetButton.setEnabled(true);
        jWebManagementPanel.setVisible(true);
    }

    /**
     * Same effect as setOperatorPrivilege.
     */
    @Override
    public void setAdministratorPrivilege()
    {
        jPowerOnButton.setEnabled(true);
        jPowerOffButton.setEnabled(true);
        jResetButton.setEnabled(true);
        jWebManagementPanel.setVisible(true);
    }

    /**
     * Swaps the center child between jCenterPanel and the not-present label. getComponent(0)
     * relies on the first child being whichever of the two is showing, which jbInit sets up, so an
     * unchanged state returns early. The invalidate, validate and repaint calls after remove and
     * add make the new child laid out and drawn.
     */
    public void setPresentUI(boolean present){
        if(present) {
            if(getComponent(0).equals(jCenterPanel)){
                return;
            }else{
                remove(notPresent);
                add(jCenterPanel, BorderLayout.CENTER);
                this.invalidate();this.validate();this.repaint();
            }
        }
        else {
            if(getComponent(0).equals(notPresent)){
                return;
            }else{
                remove(jCenterPanel);
                add(notPresent, BorderLayout.CENTER);
                this.invalidate();this.validate();this.repaint();
            }
        }
    }

    /**
     * Enables or disables the power buttons and the three web buttons together; soft reset, reset
     * to default, the radio buttons and the menu items are left as they are.
     */
    public void setEnableControls(boolean b)
    {
        jPowerOnButton.setEnabled(b);
        jPowerOffButton.setEnabled(b);
        jResetButton.setEnabled(b);

        jWSSIPSetButton.setEnabled(b);
        jWSSIPGetButton.setEnabled(b);
        jWSSGoButton.setEnabled(b);
    }

    /**
     * Builds the static layout: border and label texts come from L.t keys, each listener is an
     * adapter object bound to this panel, and panels are nested with status and power/temperature
     * on the left and web configuration plus voltage on the right.
     */
    private void jbInit() throws Exception
    {
        // The borders created with empty titles at field initialization are replaced here before
        // any panel uses them, so only these localized borders get attached.
        titledBorder5 = new TitledBorder(L.t("cmm.single.switch.WebSuperSmart_Configuration"));
        titledBorder4 = new TitledBorder(L.t("cmm.single.switch.Power_Control"));
        titledBorder3 = new TitledBorder(L.t("cmm.single.switch.Status"));
        titledBorder2 = new TitledBorder(L.t("cmm.single.switch.Voltage"));
        titledBorder1 = new TitledBorder(L.t("cmm.single.switch.Temperature"));
        jCenterPanel.setLayout(borderLayout2);
        jRightPanel.setLayout(borderLayout3);
        jTemperaturePanel.setBorder(titledBorder1);
        jTemperaturePanel.setLayout(flowLayout1);
        jVoltagePanel.setBorder(titledBorder2);
        jLeftPanel.setLayout(borderLayout4);
        jStatusPanel.setBorder(titledBorder3);
        jStatusPanel.setLayout(gridLayout4);
        jManagementPanel.setLayout(borderLayout1);

        // 6 rows by 3 columns match the 18 labels added below: each row is a caption, a value
        // label with icon, and a tail label; only the power row's tail gets text, from the
        // changeTo...UI methods.
        gridLayout4.setColumns(3);
        gridLayout4.setRows(6);

        jInitializedStringLabel.setForeground(Color.blue);
        jInitializedStringLabel.setText(L.t("cmm.single.switch.Initialized"));

        jErrorLEDStringLabel.setForeground(Color.blue);
        jErrorLEDStringLabel.setText(L.t("cmm.single.switch.Error_LED"));

        jPowerStatusStringLabel.setForeground(Color.blue);
        jPowerStatusStringLabel.setDisplayedMnemonic('0');
        jPowerStatusStringLabel.setText(L.t("cmm.single.switch.Power_Status"));
        jManagementPanel.setBorder(null);

        jPowerControlPanel.setBorder(titledBorder4);
        jPowerControlPanel.setLayout(gridLayout6);
        jWebManagementPanel.setBorder(titledBorder5);
        jWebManagementPanel.setLayout(gridLayout1);

        jResetButton.setFont(new java.awt.Font("Dialog", 1, 12));
        jResetButton.setForeground(Color.red);
        jResetButton.setMargin(new Insets(0, 14, 0, 14));
        jResetButton.setText(L.t("cmm.single.switch.Reset"));
        jResetButton.addActionListener(new Single10GigabitSwitchPanel_jResetButton_actionAdapter(this));

        jPowerOffButton.setFont(new java.awt.Font("Dialog", 1, 12));
        jPowerOffButton.setForeground(Color.red);
        jPowerOffButton.setMargin(new Insets(0, 14, 0, 14));
        jPowerOffButton.setText(L.t("cmm.single.switch.Power_Off"));
        jPowerOffButton.addActionListener(new Single10GigabitSwitchPanel_jPowerOffButton_actionAdapter(this));

        jPowerOnButton.setFont(new java.awt.Font("Dialog", 0, 12));
        jPowerOnButton.setMargin(new Insets(0, 14, 0, 14));
        jPowerOnButton.setText(L.t("cmm.single.switch.Power_On"));
        jPowerOnButton.addActionListener(new Single10GigabitSwitchPanel_jPowerOnButton_actionAdapter(this));

        // 3 rows by 2 columns hold the five power buttons, leaving the last cell empty.
        gridLayout6.setColumns(2);
        gridLayout6.setRows(3);

        jSwitchTempStringLabel.setForeground(Color.blue);
        jSwitchTempStringLabel.setText(L.t("cmm.single.switch.Switch_Temp"));

        jBoardTempStringLabel.setForeground(Color.blue);
        jBoardTempStringLabel.setText(L.t("cmm.single.switch.Board_Temp"));

        j3v3StatusStringLabel.setForeground(Color.blue);
        j3v3StatusStringLabel.setText("3.3V Status:");

        j1v25StatusStringLabel.setForeground(Color.blue);
        j1v25StatusStringLabel.setText(L.t("cmm.single.switch.1.25V_Status"));

        // Seven rows of one column, one per child of jWebManagementPanel: reset account, IP mode,
        // IP, netmask, gateway, datetime and the button row.
        gridLayout1.setColumns(1);
        gridLayout1.setRows(7);
        gridLayout1.setVgap(1);
        jWebWSSIPPanel.setLayout(gridLayout5);
        jLabel3.setText(L.t("cmm.single.switch.WSS_IP"));
        jWebButtonPanel.setLayout(gridLayout7);
        gridLayout7.setColumns(2);
        jPanel4.setLayout(gridLayout8);
        // With rows set to 0 the grid adds rows as needed for 4 columns, so the label and three
        // buttons in jPanel4 share one line.
        gridLayout8.setColumns(4);
        gridLayout8.setHgap(1);
        gridLayout8.setRows(0);
        jWSSIPSetButton.setText(L.t("cmm.single.switch.Update"));
        jWSSIPSetButton.addActionListener(new
        Single10GigabitSwitchPanel_jWSSIPSetButton_actionAdapter(this));
        jWSSIPGetButton.setText("Refresh");
        jWSSIPGetButton.addActionListener(new
        Single10GigabitSwitchPanel_jWSSIPGetButton_actionAdapter(this));
        jWebNetmaskPanel.setLayout(gridLayout9);
        jWebGatewayPanel.setLayout(gridLayout10);
        jWebDatatimePanel.setLayout(gridLayout11);
        gridLayout9.setColumns(2);
        gridLayout10.setColumns(2);
        gridLayout11.setColumns(2);
        jLabel2.setText(L.t("cmm.single.switch.Netmask"));
        jLabel5.setText(L.t("cmm.single.switch.Gateway"));
        jLabel6.setText(L.t("cmm.single.switch.Datetime"));
        jWSSGoButton.setText("Open Web");
        jWSSGoButton.addActionListener(new Single10GigabitSwitchPanel_jWSSGoButton_actionAdapter(this));

        jPowerOnMenuItem.setText(L.t("cmm.single.switch.Power_On"));
        jPowerOnMenuItem.addActionListener(new Single10GigabitSwitchPanel_jPowerOnMenuItem_actionAdapter(this));
        jPowerOffMenuItem.setText(L.t("cmm.single.switch.Power_Off"));
        jPowerOffMenuItem.addActionListener(new Single10GigabitSwitchPanel_jPowerOffMenuItem_actionAdapter(this));
        jResetMenuItem.setText(L.t("cmm.single.switch.Reset"));
        jResetMenuItem.addActionListener(new Single10GigabitSwitchPanel_jResetMenuItem_actionAdapter(this));
        jWebManagementMenuItem.setText(L.t("cmm.single.switch.Web_Management"));
        jWebManagementMenuItem.addActionListener(new Single10GigabitSwitchPanel_jWebManagementMenuItem_actionAdapter(this));
        jPopupManagementWindowMenuItem.setText(L.t("cmm.single.switch.Popup_Management_Window"));
        jPopupManagementWindowMenuItem.addActionListener(new Single10GigabitSwitchPanel_jPopupManagementWindowMenuItem_actionAdapter(this));
        jCursorHereMenuItem.setText(L.t("cmm.single.switch.Focus_Here"));
        jCursorHereMenuItem.addActionListener(new
        Single10GigabitSwitchPanel_jCursorHereMenuItem_actionAdapter(this));
        jResetUsernamePasswordButton.setText(L.t("cmm.single.switch.Reset")+"...");
        jResetUsernamePasswordButton.addActionListener(new
        Single10GigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter(this));
        jResetUsernamePasswordPanel.setLayout(borderLayout5);
        jLabel11.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel11.setText(L.t("cmm.single.switch.Username_and_Password"));
        jSeparatePanel.setBorder(null);
        // jSeparatePanel holds the IP mode label and radio buttons; inside the GridLayout of its
        // parent each row gets equal height, so these size hints do not shrink it.
        jSeparatePanel.setMaximumSize(new Dimension(32767, 1));
        jSeparatePanel.setMinimumSize(new Dimension(12, 1));
        jSeparatePanel.setLayout(borderLayout6);

        jSoftResetButton.setFont(new java.awt.Font("Dialog", 1, 12));
        jSoftResetButton.setForeground(Color.red);
        jSoftResetButton.setMargin(new Insets(0, 14, 0, 14));
        jSoftResetButton.setText("Soft Reset");
        jSoftResetButton.addActionListener(new Single10GigabitSwitchPanel_jSoftResetButton_actionAdapter(this));
        jResetToDefaultButton.setFont(new java.awt.Font("Dialog", 1, 12));
        jResetToDefaultButton.setForeground(Color.red);
        jResetToDefaultButton.setMargin(new Insets(0, 14, 0, 14));
        jResetToDefaultButton.setText("Reset Default");
        jResetToDefaultButton.addActionListener(new Single10GigabitSwitchPanel_jResetToDefaultButton_actionAdapter(this));
        jIPModeLabel.setText("IP Mode:");
        jStaticIPRadioButton.setMargin(new Insets(0, 0, 0, 0));
        jStaticIPRadioButton.setText("Static IP");
        jStaticIPRadioButton.addActionListener(new Single10GigabitSwitchPanel_jStaticIPRadioButton_actionAdapter(this));
        jDHCPRadioButton.setMargin(new Insets(0, 0, 0, 0));
        jDHCPRadioButton.setText("DHCP");
        jDHCPRadioButton.addActionListener(new Single10GigabitSwitchPanel_jDHCPRadioButton_actionAdapter(this));
        // Both radio buttons join one group so selecting one deselects the other.
        ipModeButtonGroup.add(jStaticIPRadioButton);
        ipModeButtonGroup.add(jDHCPRadioButton);
        jPanel1.setLayout(borderLayout7);
        // jCenterPanel becomes the first child of this panel, which setPresentUI relies on when it
        // checks getComponent(0).
        add(jCenterPanel, BorderLayout.CENTER);

        // Added in row order: power, error LED, initialized, switch temperature, 3.3 V and 1.25 V,
        // each as caption, value and tail.
        jStatusPanel.add(jPowerStatusStringLabel, null);
        jStatusPanel.add(jPowerStatusLabel, null);
        jStatusPanel.add(jPowerStatusTailLabel, null);
        jStatusPanel.add(jErrorLEDStringLabel, null);
        jStatusPanel.add(jErrorLEDLabel, null);
        jStatusPanel.add(jLabel7, null);
        jStatusPanel.add(jInitializedStringLabel, null);
        jStatusPanel.add(jInitializedLabel, null);
        jStatusPanel.add(jLabel12, null);
        jStatusPanel.add(jSwitchTempStringLabel, null);
        jStatusPanel.add(jSwitchTempLabel, null);
        jStatusPanel.add(jLabel8, null);
        jStatusPanel.add(j3v3StatusStringLabel, null);
        jStatusPanel.add(j3v3StatusLabel, null);
        jStatusPanel.add(jLabel1, null);
        jStatusPanel.add(j1v25StatusStringLabel, null);
        jStatusPanel.add(j1v25StatusLabel, null);
        jStatusPanel.add(jLabel14, null);

        jPowerControlPanel.add(jPowerOnButton, null);
        jPowerControlPanel.add(jPowerOffButton, null);
        jPowerControlPanel.add(jResetButton, null);
        jPowerControlPanel.add(jSoftResetButton, null);
        jPowerControlPanel.add(jResetToDefaultButton, null);

        jWebManagementPanel.add(jResetUsernamePasswordPanel, null);
        jWebManagementPanel.add(jSeparatePanel, null);
        jWebManagementPanel.add(jWebWSSIPPanel, null);
        jWebManagementPanel.add(jWebNetmaskPanel, null);
        jWebManagementPanel.add(jWebGatewayPanel, null);
        jWebManagementPanel.add(jWebDatatimePanel, null);
        jWebManagementPanel.add(jWebButtonPanel, null);

        jWebNetmaskPanel.add(jLabel2, null);
        jWebNetmaskPanel.add(jNetmaskTextField, null);
        jWebGatewayPanel.add(jLabel5, null);
        jWebGatewayPanel.add(jGatewayTextField, null);
        jWebDatatimePanel.add(jLabel6, null);
        jWebDatatimePanel.add(jDatetimeTextField, null);
        jWebButtonPanel.add(jPanel4, null);
        jPanel4.add(jLabel13, null);
        jPanel4.add(jWSSIPGetButton, null);
        jPanel4.add(jWSSIPSetButton, null);
        jPanel4.add(jWSSGoButton, null);
        jWebWSSIPPanel.add(jLabel3, null);
        jWebWSSIPPanel.add(jWSSIPTextField, null);
        jCenterPanel.add(jRightPanel, BorderLayout.CENTER);
        jCenterPanel.add(jLeftPanel,  BorderLayout.WEST);

        // Separators split the menu into power actions, web management, the pop-out window and
        // focus.
        jPopupMenuForLabel.add(jPowerOnMenuItem);
        jPopupMenuForLabel.add(jPowerOffMenuItem);
        jPopupMenuForLabel.add(jResetMenuItem);
        jPopupMenuForLabel.addSeparator();
        jPopupMenuForLabel.add(jWebManagementMenuItem);
        jPopupMenuForLabel.addSeparator();
        jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
        jPopupMenuForLabel.addSeparator();
        jPopupMenuForLabel.add(jCursorHereMenuItem);

        // The status grid sits at the top of the left side, with power control and temperatures
        // below it.
        jLeftPanel.add(jStatusPanel, BorderLayout.NORTH);
        jLeftPanel.add(jManagementPanel, BorderLayout.CENTER);

        jRightPanel.add(jWebManagementPanel, BorderLayout.CENTER);
        jRightPanel.add(jVoltagePanel, BorderLayout.SOUTH);

        jManagementPanel.add(jPowerControlPanel, BorderLayout.NORTH);
        jManagementPanel.add(jTemperaturePanel, BorderLayout.CENTER);

        jResetUsernamePasswordPanel.add(jLabel11,  BorderLayout.WEST);
        jResetUsernamePasswordPanel.add(jResetUsernamePasswordButton,  BorderLayout.EAST);
        jSeparatePanel.add(jIPModeLabel, BorderLayout.WEST);
        jSeparatePanel.add(jPanel1, BorderLayout.EAST);
        jPanel1.add(jDHCPRadioButton,  BorderLayout.WEST);
        jPanel1.add(jStaticIPRadioButton,  BorderLayout.CENTER);
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void preset(CMMSessionPanel session, JLabel indicator)
    {
        super.preset(session, indicator);
    }

    /****************** Observer Pattern *********************************/
    public void update(Observable o, Object arg)
    {
        if(CMMDebug.notifyDebug) {
            Logger.printLog("[Single10GigabitSwitchPanel] [Notify]");
        }

        // The cast requires the notifier to be a BladeSystemEntity. The entity is stored here and
        // the redraw is queued to the event thread, where a NullPointerException from helpUpdate
        // is swallowed so later notifications still redraw.
        bladeSystemEntity = (BladeSystemEntity) o;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    helpUpdate();
                }catch (NullPointerException e) {

                }
            }
        });
    }

    private void helpUpdate()
    {
        // moduleIndex is 1-based here: moduleIndex 1 reads element 0 of the 10G switch array.
        TenGSwitchEntity tenGSwitchEntity = bladeSystemEntity.getTenGSwitches()[moduleIndex-1];
        if(tenGSwitchEntity.getPresent() == 0) {
            // Clearing the flag makes the panel read the switch configuration again once the
            // module returns and is ready.
            runHelpGetWSSConfigurationFirst = false;
            setPresentUI(false);
            return;
        }

        setPresentUI(true);
        lastFlag = tenGSwitchEntity.getFlag();
        // The automatic read of IP settings happens only on a master, for a switch whose present
        // value is exactly 1, powered on by voltage and initialized, and only until a read
        // completes. It runs on its own thread because helpGetWSSConfiguration blocks on IPMI
        // calls; its exceptions are dropped.
        if(tenGSwitchEntity.is10GSwitch()
                    && (tenGSwitchEntity.getPresent() == 1)
                    && tenGSwitchEntity.isPowerOnCheckedByVoltage()
                    && tenGSwitchEntity.isInitOK()
                    && bladeSystemEntity.getIsMaster()
                    && !runHelpGetWSSConfigurationFirst) {
            new Thread() {
                public void run() {
                    try { helpGetWSSConfiguration(); }catch(Exception e) {}
                }
            }.start();
        }

        if(tenGSwitchEntity.isPowerOnCheckedByVoltage()) {
            jPowerStatusLabel.setIcon(powerOnIcon);
            jPowerStatusLabel.setText(L.t("cmm.single.switch.On"));
            // Restores the hidden labels and controls only on an off-to-on change; the readiness
            // branch further down then decides which fields end up enabled.
            if(isPowerOffFlag) helpShowUIForPowerOn();
        }else {
            jPowerStatusLabel.setIcon(powerOffIcon);
            jPowerStatusLabel.setText(L.t("cmm.single.switch.Off"));
            // Hides and disables only on an on-to-off change, and clears the read flag so settings
            // are fetched again after power returns.
            if(!isPowerOffFlag) {
                runHelpGetWSSConfigurationFirst = false;
                helpHideUIForPowerOff();
            }
        }

        if(tenGSwitchEntity.isError()) {
            jErrorLEDLabel.setIcon(xRedIcon);
            jErrorLEDLabel.setForeground(Color.RED);
            jErrorLEDLabel.setText(L.t("cmm.single.switch.Error"));
        }else {
            jErrorLEDLabel.setIcon(okGreenIcon);
            jErrorLEDLabel.setForeground(Color.GREEN);
            jErrorLEDLabel.setText(L.t("cmm.single.switch.Normal"));
        }

        // Web controls follow readiness: initialized, powered and present. The address, gateway
        // and netmask fields stay disabled when the IP mode feature is supported and DHCP is
        // selected, matching jDHCPRadioButton_actionPerformed.
        if(tenGSwitchEntity.isInitOK() && tenGSwitchEntity.isPowerOnCheckedByVoltage() && tenGSwitchEntity.getPresent() > 0) {
            jInitializedLabel.setIcon(okGreenIcon);
            jInitializedLabel.setForeground(Color.GREEN);
            jInitializedLabel.setText(L.t("cmm.single.switch.OK"));
            jWSSIPGetButton.setEnabled(true);
            jWSSIPSetButton.setEnabled(true);
            jWSSGoButton.setEnabled(true);
            jResetUsernamePasswordButton.setEnabled(true);
            jDatetimeTextField.setEnabled(true);
            if (isGBV1_5CmdSupported) {
                jStaticIPRadioButton.setEnabled(true);
                jDHCPRadioButton.setEnabled(true);
            }
            if (!isGBV1_5CmdSupported ||!jDHCPRadioButton.isSelected()) {
                jWSSIPTextField.setEnabled(true);
                jGatewayTextField.setEnabled(true);
                jNetmaskTextField.setEnabled(true);
            }
        }else {
            jInitializedLabel.setIcon(xRedIcon);
            jInitializedLabel.setForeground(Color.RED);
            jInitializedLabel.setText(L.t("cmm.single.switch.Not_Ready"));
            jWSSIPGetButton.setEnabled(false);
            jWSSIPSetButton.setEnabled(false);
            jWSSGoButton.setEnabled(false);
            jResetUsernamePasswordButton.setEnabled(false);
            jWSSIPTextField.setEnabled(false);
            jGatewayTextField.setEnabled(false);
            jNetmaskTextField.setEnabled(false);
            jDatetimeTextField.setEnabled(false);
            if (isGBV1_5CmdSupported) {
                jStaticIPRadioButton.setEnabled(false);
                jDHCPRadioButton.setEnabled(false);
            }
            // Losing readiness also clears the read flag, so the configuration is read again when
            // the switch becomes ready.
            runHelpGetWSSConfigurationFirst = false;
        }

        // The reading is a signed byte, so -128 through 79 shows Normal and 80 through 127 shows
        // Error.
        if(tenGSwitchEntity.getSwitchTemperature() < 80) {
            jSwitchTempLabel.setIcon(okGreenIcon);
            jSwitchTempLabel.setForeground(Color.GREEN);
            jSwitchTempLabel.setText(L.t("cmm.single.switch.Normal"));
        }else {
            jSwitchTempLabel.setIcon(xRedIcon);
            jSwitchTempLabel.setForeground(Color.RED);
            jSwitchTempLabel.setText(L.t("cmm.single.switch.Error"));
        }

        if(tenGSwitchEntity.getBoardTemperature() < 80) {
            jBoardTempLabel.setIcon(okGreenIcon);
            jBoardTempLabel.setForeground(Color.GREEN);
            jBoardTempLabel.setText(L.t("cmm.single.switch.Normal"));
        }else {
            jBoardTempLabel.setIcon(xRedIcon);
            jBoardTempLabel.setForeground(Color.RED);
            jBoardTempLabel.setText(L.t("cmm.single.switch.Error"));
        }

        // The same limit of 80 is passed to the meters as their limit marker the first time they
        // are initialized.
        byte switchTemperature = tenGSwitchEntity.getSwitchTemperature();
        int switchTemperatureLimit = 80;

        byte boardTemperature = tenGSwitchEntity.getBoardTemperature();
        int boardTemperatureLimit = 80;

        // 3.3 V voltage
        double p3v3_value = tenGSwitchEntity.p3v3Formula();
        // The normal window for the 3.3 V rail is 2.97 to 3.63 V, which is 3.3 V minus and plus 10
        // percent.
        double p3v3_LC = 2.97;
        double p3v3_UC = 3.63;
        // Limits are scaled the same way as the reading: 2.97*256/5 is 152.064, stored as 152, and
        // 3.63*256/5 is 185.856, stored as 185.
        byte p3v3Voltage = (byte)((p3v3_value * 256 )/VOLTAGE_3V3_FULL_SCALE);
        byte p3v3VoltageLimit_LC = (byte)((p3v3_LC * 256 )/VOLTAGE_3V3_FULL_SCALE);
        byte p3v3VoltageLimit_UC = (byte)((p3v3_UC * 256 )/VOLTAGE_3V3_FULL_SCALE);

        // Value text is truncated to two decimals by doubleToString; the limits are shown as the
        // double literals print.
        String p3v3_strVal = doubleToString(p3v3_value);
        String p3v3_strValLimit_LC = ""+p3v3_LC;
        String p3v3_strValLimit_UC = ""+p3v3_UC;

        //1.25 V voltage
        double p1v25_value = tenGSwitchEntity.p1v25Formula();
        // The normal window for the 1.25 V rail is 1.025 to 1.375 V.
        double p1v25_LC = 1.025;
        double p1v25_UC = 1.375;
        // With full scale 3, a 1.25 V reading maps to about 106.7 and is stored as 106; the limits
        // become 87 and 117.
        byte p1v25Voltage = (byte)((p1v25_value * 256 )/VOLTAGE_1V25_FULL_SCALE);
        byte p1v25VoltageLimit_LC = (byte)((p1v25_LC * 256 )/VOLTAGE_1V25_FULL_SCALE);
        byte p1v25VoltageLimit_UC = (byte)((p1v25_UC * 256 )/VOLTAGE_1V25_FULL_SCALE);

        // Four decimals, truncated, for this narrower window: 1.23456 shows as 1.2345.
        String p1v25_strVal = doubleToString4(p1v25_value);
        String p1v25_strValLimit_LC = ""+p1v25_LC;
        String p1v25_strValLimit_UC = ""+p1v25_UC;

        // Meters are initialized once, from the first reading and its limits, whatever the power
        // state is at that moment; afterwards only updateValue changes them.
        if(!initSensors) {
            this.switchTemperature.init(L.t("cmm.single.switch.Switch")+" ", switchTemperature, (byte)switchTemperatureLimit, ""+switchTemperature, ""+switchTemperatureLimit);
            this.boardTemperature.init(L.t("cmm.single.switch.Board")+" ", boardTemperature, (byte)boardTemperatureLimit, ""+boardTemperature, ""+boardTemperatureLimit);
            this.p3v3Voltage.init("3.3 V", p3v3Voltage, p3v3VoltageLimit_UC, p3v3VoltageLimit_LC, p3v3_strVal, p3v3_strValLimit_UC, p3v3_strValLimit_LC);
            this.p1v25Voltage.init("1.25 V", p1v25Voltage, p1v25VoltageLimit_UC, p1v25VoltageLimit_LC, p1v25_strVal, p1v25_strValLimit_UC, p1v25_strValLimit_LC);
            initSensors = true;
        }

        // The range check uses the unscaled double, so readings of exactly 2.97 or 3.63 still show
        // Normal; the same holds for 1.025 and 1.375 below.
        if(p3v3_value < p3v3_LC  || p3v3_value > p3v3_UC) {
            j3v3StatusLabel.setIcon(xRedIcon);
            j3v3StatusLabel.setForeground(Color.RED);
            j3v3StatusLabel.setText(L.t("cmm.single.switch.Abnormal"));
        }else {
            j3v3StatusLabel.setIcon(okGreenIcon);
            j3v3StatusLabel.setForeground(Color.GREEN);
            j3v3StatusLabel.setText(L.t("cmm.single.switch.Normal"));
        }

        if(p1v25_value < p1v25_LC  || p1v25_value > p1v25_UC) {
            j1v25StatusLabel.setIcon(xRedIcon);
            j1v25StatusLabel.setForeground(Color.RED);
            j1v25StatusLabel.setText(L.t("cmm.single.switch.Abnormal"));
        }else {
            j1v25StatusLabel.setIcon(okGreenIcon);
            j1v25StatusLabel.setForeground(Color.GREEN);
            j1v25StatusLabel.setText(L.t("cmm.single.switch.Normal"));
        }

        // Meter values move only while powered on; when off, helpHideUIForPowerOff has set them to
        // NA and they stay so until power returns.
        if(tenGSwitchEntity.isPowerOnCheckedByVoltage()) {
            this.switchTemperature.updateValue(switchTemperature, ""+switchTemperature);
            this.boardTemperature.updateValue(boardTemperature, ""+boardTemperature);
            this.p3v3Voltage.updateValue(p3v3Voltage, p3v3_strVal);
            this.p1v25Voltage.updateValue(p1v25Voltage, p1v25_strVal);
        }

        // Visibility of the IP mode and extra reset controls is reapplied on every update from the
        // latest mode query result.
        if (isGBV1_5CmdSupported) {
           setGBV1_5UIVisible(true);
        }else {
           setGBV1_5UIVisible(false);
        }
    }

    /**
     * Hides the per-module value labels, disables every web field and button including the radio
     * buttons, and sets three meters to NA; the board meter is hidden by myInit and left alone.
     * Setting isPowerOffFlag stops helpUpdate from repeating this on the next off reading.
     */
    public void helpHideUIForPowerOff()
    {
        jErrorLEDLabel.setVisible(false);
        jInitializedLabel.setVisible(false);
        jSwitchTempLabel.setVisible(false);
        j3v3StatusLabel.setVisible(false);
        j1v25StatusLabel.setVisible(false);
        jWSSIPTextField.setEnabled(false);
        jNetmaskTextField.setEnabled(false);
        jGatewayTextField.setEnabled(false);
        jDatetimeTextField.setEnabled(false);
        jWSSIPGetButton.setEnabled(false);
        jWSSIPSetButton.setEnabled(false);
        jWSSGoButton.setEnabled(false);
        jResetUsernamePasswordButton.setEnabled(false);
        jDHCPRadioButton.setEnabled(false);
        jStaticIPRadioButton.setEnabled(false);
        switchTemperature.setNA();
        p3v3Voltage.setNA();
        p1v25Voltage.setNA();
        isPowerOffFlag = true;
    }

    /**
     * Reverses helpHideUIForPowerOff. The radio buttons are re-enabled only when the IP mode
     * feature is supported, and the address fields only when it is supported and DHCP is not
     * selected; otherwise the readiness branch in helpUpdate, which runs after this, enables them.
     */
    public void helpShowUIForPowerOn()
    {
        jErrorLEDLabel.setVisible(true);
        jInitializedLabel.setVisible(true);
        jSwitchTempLabel.setVisible(true);
        j3v3StatusLabel.setVisible(true);
        j1v25StatusLabel.setVisible(true);
        if (isGBV1_5CmdSupported) {
            jDHCPRadioButton.setEnabled(true);
            jStaticIPRadioButton.setEnabled(true);
            if (!jDHCPRadioButton.isSelected()) {
                jWSSIPTextField.setEnabled(true);
                jGatewayTextField.setEnabled(true);
                jNetmaskTextField.setEnabled(true);
            }
        }
        jDatetimeTextField.setEnabled(true);
        jWSSIPGetButton.setEnabled(true);
        jWSSIPSetButton.setEnabled(true);
        jWSSGoButton.setEnabled(true);
        jResetUsernamePasswordButton.setEnabled(true);
        isPowerOffFlag = false;
    }

    /**
     * Truncates toward zero to two decimals with int arithmetic: 3.287 becomes 328.7, then 328,
     * then 3.28.
     */
    public String doubleToString(double value)
    {
        return ""+ ((int)(value*100))/100D;
    }


    /**
     * Same truncation at four decimals: 1.23456 becomes 12345.6, then 12345, then 1.2345.
     */
    public String doubleToString4(double value)
    {
        return ""+ ((int)(value*10000))/10000D;
    }

    /******************** Power Control ***************************/
    public void jPowerOnButton_actionPerformed(ActionEvent event)
    {
        // Runs on a new thread so that the confirmation and the blocking IPMI call do not hold the
        // event thread. Only a Yes answer goes on to powerOn().
        new Thread() {
            public void run() {
                if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_power_on"), "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return;
                powerOn();
            }
        }.start();
    }

    /**
     * Opens a session from the chassis interface settings, sends the power-enable command with 1
     * for on, and closes the session after the command returns. A false result shows the localized
     * failure dialog and an IPMIException shows its text; if the factory returns no session,
     * nothing is sent and no message appears.
     */
    private void powerOn() throws HeadlessException
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            int rc = 0;
            try
            {
                // moduleIndex 1 becomes target 3; the same +2 offset is used by every OEM command
                // in this panel.
                if(ipmiCmmOEMCommand.enableGigabitSwitchPower((byte)(moduleIndex+2), (byte)1)==false) {
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Power_on_failed"));
                }
                session.closeSession();
            }
            catch(IPMIException e)
            {
                JOptionPane.showMessageDialog(findParentFrame(), e.toString());
            }
        }
    }

    /**
     * Same pattern as power on: the confirmation and the command both run off the event thread,
     * and any answer other than Yes cancels.
     */
    public void jPowerOffButton_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_power_off"), "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return;
                powerOff();
            }
        }.start();
    }

    /**
     * Same steps as powerOn, with enable byte 0 for off.
     */
    private void powerOff() throws HeadlessException
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            int rc = 0;
            try
            {
                if(ipmiCmmOEMCommand.enableGigabitSwitchPower((byte)(moduleIndex+2), (byte)0)==false) {
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Power_off_failed"));
                }
                session.closeSession();
            }
            catch(IPMIException e)
            {
                JOptionPane.showMessageDialog(findParentFrame(), e.toString());
            }
        }
    }

    /**
     * Confirmation and reset run on a new thread so the event thread keeps painting while the
     * dialog waits.
     */
    public void jResetButton_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_reset"), "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return;
                reset();
            }
        }.start();
    }

    /**
     * Sends the reset command to target moduleIndex+2; a false return shows the localized reset
     * failure message.
     */
    private void reset() throws HeadlessException
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            int rc = 0;
            try
            {
                if(ipmiCmmOEMCommand.resetGigabitSwitch((byte)(moduleIndex+2))==false) {
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Reset_failed"));
                }
                session.closeSession();
            }
            catch(IPMIException e)
            {
                JOptionPane.showMessageDialog(findParentFrame(), e.toString());
            }
        }
    }

    /**
     * The confirmation text here is a fixed English string rather than an L.t key.
     */
    public void jSoftResetButton_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                if(JOptionPane.showConfirmDialog(findParentFrame(), "Are you sure soft reset ?", "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
                    return;
                softReset();
            }
        }.start();
    }

    /**
     * setGBRestart returning false is reported as an unsupported command; an IPMIException shows
     * its own text instead.
     */
    private void softReset() throws HeadlessException
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            int rc = 0;
            try
            {
                if(ipmiCmmOEMCommand.setGBRestart((byte)(moduleIndex+2))==false) {
                    JOptionPane.showMessageDialog(findParentFrame(), "Soft reset failed. Command is not supported");
                }
                session.closeSession();
            }
            catch(IPMIException e)
            {
                JOptionPane.showMessageDialog(findParentFrame(), e.toString());
            }
        }
    }

    /**
     * Confirms on a new thread before restoring the switch's default settings.
     */
    public void jResetToDefaultButton_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                if(JOptionPane.showConfirmDialog(findParentFrame(), "Are you sure reset to default ?", "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
                    return;
                resetToDefault();
            }
        }.start();
    }

    /**
     * setGBResetToDefault returning false is reported as an unsupported command.
     */
    private void resetToDefault() throws HeadlessException
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            int rc = 0;
            try
            {
                if(ipmiCmmOEMCommand.setGBResetToDefault((byte)(moduleIndex+2))==false) {
                    JOptionPane.showMessageDialog(findParentFrame(), "Reset to default failed. Command is not supported");
                }
                session.closeSession();
            }
            catch(IPMIException e)
            {
                JOptionPane.showMessageDialog(findParentFrame(), e.toString());
            }
        }
    }

    /**
     * Builds a fresh panel through the constructor and copies only moduleIndex; entity, flags and
     * field contents start empty and fill in on the next update.
     */
    public Object clone()
    {
        Single10GigabitSwitchPanel result = new Single10GigabitSwitchPanel();
        result.moduleIndex = this.moduleIndex;
        return result;
    }

    /**
     * Runs the read directly on the calling thread, so the event thread waits until all IPMI
     * queries finish.
     */
    public void jWSSIPGetButton_actionPerformed(ActionEvent event)
    {
        helpGetWSSConfiguration();
    }

    /**
     * Reads IP, gateway, netmask, time and IP mode in separate try blocks, so one failing query
     * does not stop the rest. Failures of the first three put the message on xMessage, a time
     * failure is ignored and the field keeps its old text, and the mode result decides
     * isGBV1_5CmdSupported. With no session nothing changes, including the read flag.
     */
    private void helpGetWSSConfiguration()
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            String gbIP = null;
            try
            {
                gbIP = ipmiCmmOEMCommand.getGBIP((byte)(moduleIndex+2));
                jWSSIPTextField.setText(gbIP);
            }
            catch(IPMIException e){
                xMessage.setText(e.getMessage());
            }

            String gbGateway = null;
            try
            {
                gbGateway = ipmiCmmOEMCommand.getGBGateway((byte)(moduleIndex+2));
                jGatewayTextField.setText(gbGateway);
            }
            catch(IPMIException e){
                xMessage.setText(e.getMessage());
            }

            String gbNetMask = null;
            try
            {
                gbNetMask = ipmiCmmOEMCommand.getGBNetMask((byte)(moduleIndex+2));
                jNetmaskTextField.setText(gbNetMask);
            }
            catch(IPMIException e){
                xMessage.setText(e.getMessage());
            }

            Calendar gbTime = null;
            try
            {
                gbTime = ipmiCmmOEMCommand.getGBTime((byte)(moduleIndex+2));
                // Same pattern that helpSetWSSConfiguration parses strictly, so a time shown here
                // passes that check unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
                String dateString = sdf.format(gbTime.getTime());
                jDatetimeTextField.setText(dateString);
            }
            catch(IPMIException e){
            }

            try{
                byte gbIPMode = ipmiCmmOEMCommand.getGBIPMode((byte)(moduleIndex+2));
                // 1 = static IP, 2 = DHCP; anything else means the command is unsupported
                if (gbIPMode == (byte)1) {
                   jDHCPRadioButton.setSelected(false);
                   jStaticIPRadioButton.setSelected(true);
                   // Calling the radio handler with null applies the same field enablement a user
                   // click would.
                   jStaticIPRadioButton_actionPerformed(null);
                }else if (gbIPMode == (byte)2) {
                   jDHCPRadioButton.setSelected(true);
                   jStaticIPRadioButton.setSelected(false);
                   jDHCPRadioButton_actionPerformed(null);
                }else {
                   // Any other mode byte is treated as a failed query by throwing into the catch
                   // below, which marks the feature unsupported.
                   throw new IPMIException("");
                }

                isGBV1_5CmdSupported = true;
                setGBV1_5UIVisible(true);
            }catch(IPMIException e) {
                // Clears the radio selections and hides the mode and extra reset controls;
                // helpUpdate keeps them hidden while the flag is false.
                isGBV1_5CmdSupported = false;
                jDHCPRadioButton.setSelected(false);
                jStaticIPRadioButton.setSelected(false);
                setGBV1_5UIVisible(false);
            }
            session.closeSession();
            // Set only after a session was obtained and closed, which stops helpUpdate from
            // starting further automatic reads.
            runHelpGetWSSConfigurationFirst = true;
        }
    }

    /**
     * Shows or hides the controls that depend on IP mode support: both radio buttons, the mode
     * label, soft reset and reset to default.
     */
    private void setGBV1_5UIVisible(boolean isVisible)
    {
        jDHCPRadioButton.setVisible(isVisible);
        jStaticIPRadioButton.setVisible(isVisible);
        jIPModeLabel.setVisible(isVisible);
        jSoftResetButton.setVisible(isVisible);
        jResetToDefaultButton.setVisible(isVisible);
    }

    public void jWSSIPSetButton_actionPerformed(ActionEvent event)
    {
        // Runs off the event thread because the update pauses for two and then five seconds.
        new Thread() {
            public void run() {
                // Only a Yes answer goes on. The prompt reminds the user that the datetime field is
                // validated and sent with the update.
                if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_update")+" Please make sure date time is correct", "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return;
                helpSetWSSConfiguration();
            }
        }.start();
    }

    /**
     * Validates the form, writes the settings over one session, commits, then waits five seconds
     * and reads them back. With DHCP selected only the datetime is checked, and the address fields
     * are not written when the mode feature is supported.
     */
    private void helpSetWSSConfiguration()
    {
        String ip       = jWSSIPTextField.getText();
        String gateway  = jGatewayTextField.getText();
        String netmask  = jNetmaskTextField.getText();
        String datetime = jDatetimeTextField.getText();

        // Any state with DHCP unselected requires valid, non-zero, same-subnet address values and
        // a non-empty datetime.
        if (!jDHCPRadioButton.isSelected()) {
            if(IPMILanCommand.isIPAddress(ip)==false) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.IP_format_error"));
                return;
            }
            if(IPMILanCommand.isIPAddress(gateway)==false) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Gateway_format_error"));
                return;
            }
            if(IPMILanCommand.isIPAddress(netmask)==false) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Netmask_format_error"));
                return;
            }
            if(ip.equals("0.0.0.0")) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.IP_cannot_be_0"));
                return;
            }
            if(gateway.equals("0.0.0.0")) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Gateway_cannot_be_0"));
                return;
            }
            if(netmask.equals("0.0.0.0")) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Netmask_cannot_be_0"));
                return;
            }
            // An empty datetime is refused here only on the static path; on the DHCP path the
            // strict parse below rejects it instead.
            if(datetime.length() == 0) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Time_cannot_empty"));
                return;
            }
            // a valid netmask has contiguous leading one bits
            int n = ByteUtility.ipToInt(netmask);
            if(((((0-n)&n)-1)|n)!=0xffffffff) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Wrong_netmask"));
                return;
            }
            int ipv4 = ByteUtility.ipToInt(ip);
            int gatewayv4 = ByteUtility.ipToInt(gateway);
            int netmaskv4 = ByteUtility.ipToInt(netmask);
            if((ipv4&netmaskv4)!=(gatewayv4&netmaskv4)) {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.IP_and_Gateway_not_same_subnet"));
                return;
            }
        }

        // Non-lenient parsing refuses out-of-range fields such as month 13 instead of rolling them
        // into the next year; the parse message is shown and nothing is sent.
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
            sdf.setLenient(false);
            sdf.parse(jDatetimeTextField.getText());
        }
        catch(ParseException ex) {
            JOptionPane.showMessageDialog(findParentFrame(), ex.getMessage());
            return;
        }

        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            // With mode support, the chosen mode (2 for DHCP, 1 for static) is written and
            // committed first, followed by a two-second pause whose interruption is ignored; an
            // exception here is shown, and the steps below still run.
            if (isGBV1_5CmdSupported) {
                try{
                    if (jDHCPRadioButton.isSelected()) {
                       ipmiCmmOEMCommand.setGBIPMode((byte)(moduleIndex+2), (byte)2);
                    }else {
                       ipmiCmmOEMCommand.setGBIPMode((byte)(moduleIndex+2), (byte)1);
                    }
                    ipmiCmmOEMCommand.setGBCommit((byte)(moduleIndex+2));
                    try { Thread.sleep(2000); }catch(InterruptedException e) {}
                }catch(Exception ex) {
                    JOptionPane.showMessageDialog(findParentFrame(), ex.getMessage());
                }
            }
            // Address, gateway and netmask are written from the current field text, each in its
            // own try so a failure is reported and the next write is still attempted.
            if (!isGBV1_5CmdSupported ||!jDHCPRadioButton.isSelected() ) {
                  try
                  {
                      ipmiCmmOEMCommand.setGBIP((byte)(moduleIndex+2), jWSSIPTextField.getText());
                  }
                  catch(IPMIException e){
                      JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
                  }
                  try
                  {
                      ipmiCmmOEMCommand.setGBGateway((byte)(moduleIndex+2), jGatewayTextField.getText());
                  }
                  catch(IPMIException e){
                      JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
                  }
                  try
                  {
                      ipmiCmmOEMCommand.setGBNetMask((byte)(moduleIndex+2), jNetmaskTextField.getText());
                  }
                  catch(IPMIException e){
                      JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
                  }
            }
            // A final commit follows the writes; the success text is set on xMessage after it even
            // if an earlier step showed an error dialog.
            try
            {
                ipmiCmmOEMCommand.setGBCommit((byte)(moduleIndex+2));
            }
            catch(IPMIException e){
                JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
            }
            session.closeSession();
            xMessage.setText(L.t("cmm.single.switch.Update_configuration_successfully"));

        }

        // After five seconds the settings are read back so the form shows what the switch reports;
        // this read also runs when no session was obtained.
        try { Thread.sleep(5000); helpGetWSSConfiguration(); }catch(InterruptedException e) {}
    }

    public void jWSSGoButton_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                BrowserControl.displayURL("http://"+jWSSIPTextField.getText());
            }
        }.start();
    }

    /**
     * Lets the owning label show this panel's power and management menu.
     */
    public JPopupMenu getJPopupMenuForLabel ()
    {
        return jPopupMenuForLabel;
    }

    /**
     * The button handlers do not read the event, so the menu items pass null and get the same
     * confirmations.
     */
    public void jPowerOnMenuItem_actionPerformed(ActionEvent event)
    {
        jPowerOnButton_actionPerformed(null);
    }

    public void jPowerOffMenuItem_actionPerformed(ActionEvent event)
    {
        jPowerOffButton_actionPerformed(null);
    }

    public void jResetMenuItem_actionPerformed(ActionEvent event)
    {
        jResetButton_actionPerformed(null);
    }

    /**
     * Reads the address of this panel's switch, using the same target as the other switch
     * commands. A null address means the error was already shown.
     */
    public void jWebManagementMenuItem_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                try {
                    String wssIP = helpGetWSSIP((byte)moduleIndex);
                    if(wssIP == null) return;
                    BrowserControl.displayURL("http://"+wssIP);
                }catch (Exception ex) {
                    JOptionPane.showMessageDialog(findParentFrame(), ex.getMessage());
                }
            }
        }.start();
    }

    /**
     * Opens its own session, reads the address for target switchIndex+2, and closes the session in
     * finally on both paths. An IPMIException is shown and turned into null; with no session it
     * returns null without a message.
     */
    private String helpGetWSSIP(byte switchIndex) throws Exception
    {
        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        if(session != null) {
            String wssIP = null;
            try
            {
                wssIP = ipmiCmmOEMCommand.getGBIP((byte)(switchIndex+2));
            }
            catch(IPMIException e){
                JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
                return null;
            }
            finally
            {
                session.closeSession();
            }
            return wssIP;
        }
        return null;
    }

    /**
     * Rear switch labels are 0-based, so moduleIndex+2-1 picks element moduleIndex+1: moduleIndex
     * 1 uses element 2. The chosen label is handed to the blade system panel's
     * helpTakeSinglePanelOut.
     */
    public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent event)
    {
        LabelBladeComponent labelGBSwitch = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelGigibitSwitch[moduleIndex+2-1];
        cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(labelGBSwitch);
    }

    /**
     * Marks this module as selected: sets the name and side labels, makes its indicator the only
     * one shown in its group, bookmarks it, and flips the card layout to the card keyed by module
     * name and number joined without a space, while the displayed text uses a space.
     */
    public void jCursorHereMenuItem_actionPerformed(ActionEvent event)
    {
        LabelBladeComponent labelGBSwitch = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelGigibitSwitch[moduleIndex+2-1];
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(labelGBSwitch.getModuleName()+" "+labelGBSwitch.getNumber());
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: Rear");
        labelGBSwitch.labelBladeGroup.setIndicatorUnique(true);
        labelGBSwitch.setIndicatorVisible(true);

        String moduleId = labelGBSwitch.getModuleName() + " "+ labelGBSwitch.getNumber();
        cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
        cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ "+ moduleId + " ]");
        cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, labelGBSwitch.getModuleName()+labelGBSwitch.getNumber());
    }

    /**
     * The dialog loop blocks, so it runs on its own thread; the cursor is set back to default when
     * the dialog ends.
     */
    public void jResetUsernamePasswordButton_actionPerformed(ActionEvent event)
    {
        new Thread() {
            public void run() {
                showResetAccountDialog();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }.start();
    }

    /**
     * Shows the reset panel in an OK/Cancel dialog until the user cancels or a reset succeeds. A
     * failed check or command shows its own message and the dialog reopens with the same panel,
     * since clear() is called once before the loop.
     */
    public void showResetAccountDialog()
    {
        Object[] message = new Object[1];
        resetAccountPanel.clear();
        message[0] = resetAccountPanel;

        boolean continueOrNot = true;
        while(continueOrNot) {
            int optionSelected = JOptionPane.showOptionDialog(findParentFrame(),
                        message, L.t("cmm.single.switch.Username_and_Password_Reset"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null, null, null);
            // Cancel, closing the window, or any result other than OK ends the loop without a
            // reset.
            if(optionSelected != JOptionPane.OK_OPTION)
                continueOrNot = false;
            else {
                boolean result = helpResetAccount();
                if(result) {
                    continueOrNot = false;
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Reset_user_pw_successfully"));
                }
            }
        }
    }

    /**
     * Checks the panel's fields, then sends username, password and commit to target moduleIndex+2
     * over one session and returns true only if all three calls return true. Each refusal shows a
     * message and returns false, keeping the dialog open.
     */
    public boolean helpResetAccount()
    {
        if(resetAccountPanel.jUsernameTextField.getText() == null || resetAccountPanel.jUsernameTextField.getText().length() == 0) {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Username_cannot_be_empty"));
            return false;
        }
        // Both password fields need at least 5 characters, so a 4-character entry is refused with
        // the same message key as an empty one.
        if(resetAccountPanel.jPasswordField.getPassword().length == 0 || resetAccountPanel.jPasswordField.getPassword().length < 5) {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Password_cannot_be_empty"));
            return false;
        }
        if(resetAccountPanel.jPasswordConfirmField.getPassword().length == 0 || resetAccountPanel.jPasswordConfirmField.getPassword().length < 5) {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Password_Confirm_cannot_be_empty"));
            return false;
        }
        // Unequal lengths are refused first; equal lengths with different characters are caught by
        // the equals check below.
        if(resetAccountPanel.jPasswordField.getPassword().length != resetAccountPanel.jPasswordConfirmField.getPassword().length) {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Two_password_did_not_match"));
            return false;
        }

        String username =  resetAccountPanel.jUsernameTextField.getText();
        String password =  new String(resetAccountPanel.jPasswordField.getPassword());
        String confirmPassword =  new String(resetAccountPanel.jPasswordConfirmField.getPassword());
        if(password.equals(confirmPassword) == false) {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Two_password_did_not_match"));
            return false;
        }

        IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController session = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
        boolean rcUsername = false, rcPassword = false, rcCommit = false;
        if(session != null) {
            int rc = 0;
            try
            {
                // The three calls run in order; an exception from any skips the rest and returns
                // false after finally closes the session.
                rcUsername = ipmiCmmOEMCommand.setGBUsername((byte)(moduleIndex+2), username);
                rcPassword = ipmiCmmOEMCommand.setGBPassword((byte)(moduleIndex+2), password);
                rcCommit = ipmiCmmOEMCommand.setGBCommit((byte)(moduleIndex+2));
            }
            catch(IPMIException e)
            {
                JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
                return false;
            }
            finally
            {
                session.closeSession();
            }
        }else {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Update_failed"));
            return false;
        }

        // All three results are already computed, so & gives false if any call returned false,
        // such as a refused commit.
        return (rcUsername & rcPassword & rcCommit);
    }

    /**
     * Hides web configuration and labels the power row from the switch flag: flags 1 and 4 set
     * different tail texts, and any other flag keeps the previous text.
     */
    public void changeToPassThroughUI(GigabitSwitchEntity gbs)
    {
        jWebManagementPanel.setVisible(false);
        if (gbs.getFlag() == 1) {
            jPowerStatusTailLabel.setText(L.t("cmm.single.switch.GB_Pass_Thru"));
        }else if (gbs.getFlag() == 4) {
            jPowerStatusTailLabel.setText(L.t("[20x Pass Thru]"));
        }
    }

    /**
     * Shows web configuration and marks the power row with the L3 switch text.
     */
    public void changeToL3SwitchUI()
    {
        jWebManagementPanel.setVisible(true);
        jPowerStatusTailLabel.setText(L.t("cmm.single.switch.L3_Switch"));
    }

    /**
     * Shows web configuration and clears the power row's tail text.
     */
    public void changeToGBSwitchUI()
    {
        jWebManagementPanel.setVisible(true);
        jPowerStatusTailLabel.setText("");
    }

    /**
     * Address fields are disabled under DHCP while the datetime stays editable;
     * helpGetWSSConfiguration also calls this with null to mirror the mode read from the switch.
     */
    public void jDHCPRadioButton_actionPerformed(ActionEvent event)
    {
        jWSSIPTextField.setEnabled(false);
        jNetmaskTextField.setEnabled(false);
        jGatewayTextField.setEnabled(false);
        jDatetimeTextField.setEnabled(true);
    }

    /**
     * Static addressing makes all four fields editable; helpGetWSSConfiguration calls this with
     * null when the switch reports mode 1.
     */
    public void jStaticIPRadioButton_actionPerformed(ActionEvent event)
    {
        jWSSIPTextField.setEnabled(true);
        jNetmaskTextField.setEnabled(true);
        jGatewayTextField.setEnabled(true);
        jDatetimeTextField.setEnabled(true);
    }
}

/**
 * Forwards the reset button's event to the panel; the adapters below follow the same pattern, each
 * bound to one handler of the same panel.
 */
class Single10GigabitSwitchPanel_jResetButton_actionAdapter implements java.awt.event.ActionListener
{
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jResetButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jResetButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jPowerOffButton_actionAdapter implements java.awt.event.ActionListener
{
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jPowerOffButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOffButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jPowerOnButton_actionAdapter implements java.awt.event.ActionListener
{
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jPowerOnButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jWSSIPSetButton_actionAdapter implements java.awt.event.ActionListener
{
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jWSSIPSetButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jWSSIPSetButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jWSSIPGetButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jWSSIPGetButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jWSSIPGetButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jWSSGoButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jWSSGoButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jWSSGoButton_actionPerformed(e);
    }
}

/**
 * Menu adapters call the menu handlers, which in turn reuse the button handlers and their
 * confirmations.
 */
class Single10GigabitSwitchPanel_jPowerOnMenuItem_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jPowerOnMenuItem_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOnMenuItem_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jPowerOffMenuItem_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jPowerOffMenuItem_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOffMenuItem_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jResetMenuItem_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jResetMenuItem_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jResetMenuItem_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jWebManagementMenuItem_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jWebManagementMenuItem_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jWebManagementMenuItem_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jPopupManagementWindowMenuItem_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jPopupManagementWindowMenuItem_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jCursorHereMenuItem_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jCursorHereMenuItem_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCursorHereMenuItem_actionPerformed(e);
    }
}

/**
 * Starts the account reset dialog through the panel's handler, which moves it to its own thread.
 */
class Single10GigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jResetUsernamePasswordButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jSoftResetButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jSoftResetButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jSoftResetButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jResetToDefaultButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jResetToDefaultButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jResetToDefaultButton_actionPerformed(e);
    }
}

/**
 * A radio click runs the same enablement logic that helpGetWSSConfiguration triggers with a null
 * event.
 */
class Single10GigabitSwitchPanel_jStaticIPRadioButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jStaticIPRadioButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jStaticIPRadioButton_actionPerformed(e);
    }
}

class Single10GigabitSwitchPanel_jDHCPRadioButton_actionAdapter implements java.awt.event.ActionListener {
    Single10GigabitSwitchPanel adaptee;

    Single10GigabitSwitchPanel_jDHCPRadioButton_actionAdapter(Single10GigabitSwitchPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jDHCPRadioButton_actionPerformed(e);
    }
}
