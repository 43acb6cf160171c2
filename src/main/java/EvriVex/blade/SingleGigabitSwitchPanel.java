/*
 * Shows and controls one gigabit switch module of a blade chassis: a status grid, temperature and
 * voltage meters, power and reset buttons, and a form for the switch's IP, gateway, netmask,
 * date-time and IP mode. Status arrives through update(), which stores the observed
 * BladeSystemEntity and queues helpUpdate() on the Swing event thread; helpUpdate() reads the
 * entry at moduleIndex - 1 and redraws labels, meters and enabled states. Power, reset, save and
 * browser actions start new threads that confirm with the user, open a session from
 * cmmSessionPanel.ipmiInterfaceConfig, send IPMICMMOEMCommand calls addressed by (byte)moduleIndex
 * and close the session. The fields isPowerOffFlag, isGBV1_5CmdSupported,
 * runHelpGetWSSConfigurationFirst, initSensors and lastFlag carry state between updates, so layout
 * switches, first meter setup and the automatic configuration read are not repeated on every
 * update. jbInit() must run before myInit(), which edits widgets and borders that jbInit()
 * creates.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
 * Uses moduleIndex, cmmSessionPanel, xMessage and findParentFrame() from
 * SingleModuleAbstractPanel; moduleIndex counts from 1, as every array lookup here subtracts one
 * from it while the IPMI calls pass it unchanged as a byte.
 */
public class SingleGigabitSwitchPanel extends SingleModuleAbstractPanel{
	public static int TEMPERATURE_FULL_SCALE = 100;
	/**
	 * Divisors that turn a voltage reading into a meter byte as value * 256 / scale; with a scale
	 * of 3, a 1.25 V reading gives 1.25 * 256 / 3 = 106.67, cast to (byte)106.
	 */
	public static int VOLTAGE_2V5_FULL_SCALE = 3;
	public static int VOLTAGE_1V25_FULL_SCALE = 3;
	
	/**
	 * One dialog body reused by every call to showResetAccountDialog, which clears it before
	 * showing it.
	 */
	SingleGigabitSwitchResetAccountPanel resetAccountPanel = new SingleGigabitSwitchResetAccountPanel();

	Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
	Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));
	Icon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
	Icon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
	Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
	Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
	Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
	
	/**
	 * The two temperature meters and two voltage meters are first set up in myInit with zero
	 * placeholders and then re-initialised once with real readings in helpUpdate.
	 */
	JTempPanel switchTemperature = new JTempPanel();
	JTempPanel boardTemperature = new JTempPanel();
	JVolPanel p2v5Voltage = new JVolPanel();
	JVolPanel p1v25Voltage = new JVolPanel();
	ButtonGroup ipModeButtonGroup = new ButtonGroup();

	/**
	 * True after helpHideUIForPowerOff and false after helpShowUIForPowerOn, so helpUpdate runs
	 * each of them only on a power-state change rather than on every notification.
	 */
	boolean isPowerOffFlag = false;
	/**
	 * Set by helpGetWSSConfiguration when the switch answers the IP-mode query with 1 or 2; it
	 * gates the IP-mode radio buttons, Soft Reset and Reset Default, and whether saving sends the
	 * IP mode.
	 */
	boolean isGBV1_5CmdSupported = false;
	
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
	JLabel j2v5StatusLabel = new JLabel();
	JLabel j2v5StatusStringLabel = new JLabel();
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
	 * False until the first helpUpdate passes real readings and limits to the meters' init; later
	 * updates only call updateValue.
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
	 * Becomes true when helpGetWSSConfiguration finishes and is reset when the module is absent,
	 * powered off or not ready, so helpUpdate reads the switch configuration automatically once
	 * after each return to a ready state.
	 */
	boolean runHelpGetWSSConfigurationFirst = false;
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
	/**
	 * Last seen module mode flag; starting at 0 matches the default layout (configuration form
	 * shown, empty tail label), so a first update with flag 0 needs no layout change.
	 */
	byte lastFlag = 0;
	/**
	 * Written by update() on the notifying thread and read later by helpUpdate() on the event
	 * thread.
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
	 * An exception while building the widgets is printed and swallowed, so construction finishes
	 * even with a partly built panel.
	 */
	public SingleGigabitSwitchPanel() {
		try {
			jbInit();
			myInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void myInit() {
		// Fixed preferred sizes for the meter drawing areas; the FlowLayout of the temperature
		// panel and the voltage panel use them to size the meters.
		switchTemperature.tempMeter.setPreferredSize(new Dimension(120, 28));
		boardTemperature.tempMeter.setPreferredSize(new Dimension(120, 28));
		p2v5Voltage.volMeter.setPreferredSize(new Dimension(98, 58));
		p1v25Voltage.volMeter.setPreferredSize(new Dimension(98, 58));
		
		jTemperaturePanel.add(switchTemperature);
		jTemperaturePanel.add(boardTemperature);

		jVoltagePanel.add(p1v25Voltage);
		jVoltagePanel.add(p2v5Voltage);
		
		// Zero readings and empty texts are placeholders until helpUpdate re-initialises the
		// meters with live values and limits.
		switchTemperature.init(L.t("cmm.single.switch.Swtich_CPU"), (byte)0, (byte)0, "", "");
		boardTemperature.init(L.t("cmm.single.switch.Board"), (byte)0, (byte)0, "", "");
		
		p2v5Voltage.init("2.5 V", (byte)0, (byte)0, (byte)0, "", "", "");
		p1v25Voltage.init("1.25 V", (byte)0, (byte)0, (byte)0, "", "", "");
		
		// The board temperature row and meter are hidden; helpUpdate still computes their values
		// and updates them alongside the visible ones.
		jBoardTempLabel.setVisible(false);
		jBoardTempStringLabel.setVisible(false);
		boardTemperature.setVisible(false);
		
		// Two boolean flags on EvriVex_2 replace the configuration border title and the IP label
		// text; titledBorder5 here is the border jbInit attached, and if both flags are set the
		// second check wins.
		if(EvriVex_2.acer){
			titledBorder5.setTitle("ACER Switch Configuration");
			jLabel3.setText("IP");
		}
		if(EvriVex_2.gateway){
			titledBorder5.setTitle("Gateway Switch Configuration");
			jLabel3.setText("IP");
		}
	}

	/**
	 * Read-only access: the power buttons and matching popup items are disabled and the whole
	 * configuration form is hidden.
	 */
	public void setUserPrivilege() {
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
	 * Operator access enables the three power buttons and shows the configuration form.
	 */
	public void setOperatorPrivilege() {
		jPowerOnButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jResetButton.setEnabled(true);
		jWebManagementPanel.setVisible(true);
	}
	
	/**
	 * Administrator access gets the same result as operator access in this panel.
	 */
	public void setAdministratorPrivilege() {
		jPowerOnButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jResetButton.setEnabled(true);
		jWebManagementPanel.setVisible(true);
	}

	/**
	 * Swaps the centre content between jCenterPanel and the "not present" label; comparing the
	 * first child with the target makes repeated calls for the same state return without touching
	 * the layout, and invalidate, validate and repaint are needed for Swing to show the swapped
	 * child.
	 */
	public void setPresentUI(boolean present) {
		if(present) {
			if(getComponent(0).equals(jCenterPanel)) return;
			remove(notPresent);
			add(jCenterPanel, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
		}else {
			if(getComponent(0).equals(notPresent)) return;
			remove(jCenterPanel);
			add(notPresent, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
		}
	}

	/**
	 * Enables or disables the power buttons and the refresh, update and open-web buttons together;
	 * Soft Reset, Reset Default and the reset-account button are not covered.
	 */
	public void setEnableControls(boolean enabled) {
		jPowerOnButton.setEnabled(enabled);
		jPowerOffButton.setEnabled(enabled);
		jResetButton.setEnabled(enabled);
		
		jWSSIPSetButton.setEnabled(enabled);
		jWSSIPGetButton.setEnabled(enabled);
		jWSSGoButton.setEnabled(enabled);
	}

	/**
	 * Builds the widget tree; the five titled borders are replaced here with localised titles, so
	 * the empty borders from the field initialisers are never attached.
	 */
	private void jbInit() throws Exception {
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
		// Six rows by three columns matches the 18 labels added below as name, value and tail per
		// row, filled left to right, so adding or reordering one label shifts every later cell.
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
		// Listeners are adapter objects defined at the end of this file, each holding this panel
		// and forwarding to a handler method named after the widget.
		jResetButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jResetButton_actionAdapter(this));
		jPowerOffButton.setFont(new java.awt.Font("Dialog", 1, 12));
		jPowerOffButton.setForeground(Color.red);
		jPowerOffButton.setMargin(new Insets(0, 14, 0, 14));
		jPowerOffButton.setText(L.t("cmm.single.switch.Power_Off"));
		jPowerOffButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jPowerOffButton_actionAdapter(this));
		jPowerOnButton.setFont(new java.awt.Font("Dialog", 0, 12));
		jPowerOnButton.setMargin(new Insets(0, 14, 0, 14));
		jPowerOnButton.setText(L.t("cmm.single.switch.Power_On"));
		jPowerOnButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jPowerOnButton_actionAdapter(this));
		// Two columns by three rows holds the five power buttons, leaving the last cell empty.
		gridLayout6.setColumns(2);
		gridLayout6.setRows(3);
		jSwitchTempStringLabel.setForeground(Color.blue);
		jSwitchTempStringLabel.setText(L.t("cmm.single.switch.Switch_Temp"));
		jBoardTempStringLabel.setForeground(Color.blue);
		jBoardTempStringLabel.setText(L.t("cmm.single.switch.Board_Temp"));
		j2v5StatusStringLabel.setForeground(Color.blue);
		j2v5StatusStringLabel.setText(L.t("cmm.single.switch.2.5V_Status"));
		j1v25StatusStringLabel.setForeground(Color.blue);
		j1v25StatusStringLabel.setText(L.t("cmm.single.switch.1.25V_Status"));
		
		// Seven rows in one column, one per child added to jWebManagementPanel further down:
		// account reset, IP mode, IP, netmask, gateway, date-time and the button row.
		gridLayout1.setColumns(1);
		gridLayout1.setRows(7);
		gridLayout1.setVgap(1);
		
		jWebWSSIPPanel.setLayout(gridLayout5);
		jLabel3.setText(L.t("cmm.single.switch.WSS_IP"));
		jWebButtonPanel.setLayout(gridLayout7);
		gridLayout7.setColumns(2);
		jPanel4.setLayout(gridLayout8);
		// With rows set to 0, GridLayout derives the row count from the child count, so the four
		// children in jPanel4 form a single row.
		gridLayout8.setColumns(4);
		gridLayout8.setHgap(1);
		gridLayout8.setRows(0);
		jWSSIPSetButton.setText(L.t("cmm.single.switch.Update"));
		jWSSIPSetButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jWSSIPSetButton_actionAdapter(this));
		jWSSIPGetButton.setText("Refresh");
		jWSSIPGetButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jWSSIPGetButton_actionAdapter(this));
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
		jWSSGoButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jWSSGoButton_actionAdapter(this));
		jPowerOnMenuItem.setText(L.t("cmm.single.switch.Power_On"));
		jPowerOnMenuItem.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jPowerOnMenuItem_actionAdapter(this));
		jPowerOffMenuItem.setText(L.t("cmm.single.switch.Power_Off"));
		jPowerOffMenuItem.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jPowerOffMenuItem_actionAdapter(this));
		jResetMenuItem.setText(L.t("cmm.single.switch.Reset"));
		jResetMenuItem.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jResetMenuItem_actionAdapter(this));
		jWebManagementMenuItem.setText(L.t("cmm.single.switch.Web_Management"));
		jWebManagementMenuItem.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jWebManagementMenuItem_actionAdapter(this));
		jPopupManagementWindowMenuItem.setText(L.t("cmm.single.switch.Popup_Management_Window"));
		jPopupManagementWindowMenuItem.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jPopupManagementWindowMenuItem_actionAdapter(this));
		jCursorHereMenuItem.setText(L.t("cmm.single.switch.Focus_Here"));
		jCursorHereMenuItem.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jCursorHereMenuItem_actionAdapter(this));
		
		// Opens the username and password reset dialog on a new thread through
		// jResetUsernamePasswordButton_actionPerformed.
		jResetUsernamePasswordButton.setText(L.t("cmm.single.switch.Reset") + "...");
		jResetUsernamePasswordButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter(this));
		jResetUsernamePasswordPanel.setLayout(borderLayout5);
		jLabel11.setFont(new java.awt.Font("Dialog", 1, 12));
		jLabel11.setText(L.t("cmm.single.switch.Username_and_Password"));
		jSeparatePanel.setBorder(null);
		jSeparatePanel.setMaximumSize(new Dimension(32767, 1));
		jSeparatePanel.setMinimumSize(new Dimension(12, 1));
		jSeparatePanel.setLayout(borderLayout6);
		jSoftResetButton.setFont(new java.awt.Font("Dialog", 1, 12));
		jSoftResetButton.setForeground(Color.red);
		jSoftResetButton.setMargin(new Insets(0, 14, 0, 14));
		jSoftResetButton.setText("Soft Reset");
		jSoftResetButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jSoftResetButton_actionAdapter(this));
		jResetToDefaultButton.setFont(new java.awt.Font("Dialog", 1, 12));
		jResetToDefaultButton.setForeground(Color.red);
		jResetToDefaultButton.setMargin(new Insets(0, 14, 0, 14));
		jResetToDefaultButton.setText("Reset Default");
		jResetToDefaultButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jResetToDefaultButton_actionAdapter(this));
		jIPModeLabel.setText("IP Mode:");
		jStaticIPRadioButton.setMargin(new Insets(0, 0, 0, 0));
		jStaticIPRadioButton.setText("Static IP");
		jStaticIPRadioButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jStaticIPRadioButton_actionAdapter(this));
		jDHCPRadioButton.setMargin(new Insets(0, 0, 0, 0));
		jDHCPRadioButton.setText("DHCP");
		jDHCPRadioButton.addActionListener(new EvriVex.blade.SingleGigabitSwitchPanel_jDHCPRadioButton_actionAdapter(this));
		// The button group lets at most one of DHCP and Static IP be selected through user clicks.
		ipModeButtonGroup.add(jStaticIPRadioButton);
		ipModeButtonGroup.add(jDHCPRadioButton);
		jPanel1.setLayout(borderLayout7);
		// jCenterPanel is added first so it is child 0, which setPresentUI compares against to
		// decide whether a swap is needed.
		this.add(jCenterPanel, BorderLayout.CENTER);
        // The three labels per line here make one row of the status grid; jPowerStatusTailLabel is
        // the third cell of the power row and carries the pass-through or L3 mode text.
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
        jStatusPanel.add(j2v5StatusStringLabel, null);
        jStatusPanel.add(j2v5StatusLabel, null);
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
		// Left side holds status, power control and temperature; right side holds the
		// configuration form above the voltage meters.
		jCenterPanel.add(jRightPanel, java.awt.BorderLayout.CENTER);
		jCenterPanel.add(jLeftPanel, java.awt.BorderLayout.WEST);
		// The popup menu is handed out through getJPopupMenuForLabel; its power and reset items
		// call the same handlers as the buttons.
		jPopupMenuForLabel.add(jPowerOnMenuItem);
		jPopupMenuForLabel.add(jPowerOffMenuItem);
		jPopupMenuForLabel.add(jResetMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jWebManagementMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jCursorHereMenuItem);
		jLeftPanel.add(jStatusPanel, BorderLayout.NORTH);
		jLeftPanel.add(jManagementPanel, BorderLayout.CENTER);
		jRightPanel.add(jWebManagementPanel, BorderLayout.CENTER);
		jRightPanel.add(jVoltagePanel, BorderLayout.SOUTH);
		jManagementPanel.add(jPowerControlPanel, BorderLayout.NORTH);
		jManagementPanel.add(jTemperaturePanel, BorderLayout.CENTER);
		jResetUsernamePasswordPanel.add(jLabel11, BorderLayout.WEST);
		jResetUsernamePasswordPanel.add(jResetUsernamePasswordButton, BorderLayout.EAST);
		// jSeparatePanel carries the IP-mode label and the DHCP and Static IP buttons shown only
		// when isGBV1_5CmdSupported is true.
		jSeparatePanel.add(jIPModeLabel, BorderLayout.WEST);
		jSeparatePanel.add(jPanel1, BorderLayout.EAST);
		jPanel1.add(jDHCPRadioButton, BorderLayout.WEST);
		jPanel1.add(jStaticIPRadioButton, BorderLayout.CENTER);
	}

	/**
	 * Passes the session panel and message label to the superclass, which holds them for the
	 * command methods here.
	 */
	public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
		super.preset(cmmSessionPanel, xMessage);
	}

	//implements Observer
	public void update(Observable observed, Object arg) {
		if(CMMDebug.notifyDebug) Logger.printLog("[SingleGigabitSwitchPanel] [Notify]");
		bladeSystemEntity = (BladeSystemEntity)observed;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try{
					helpUpdate();
				}catch (NullPointerException nullPointerException) {
				}
			}
		});
	}
	
	private void helpUpdate() {
		// Picks this module's entry from the entity's switch array with the 1-based moduleIndex;
		// index 1 reads element 0.
		GigabitSwitchEntity gigabitSwitchEntity = bladeSystemEntity.getGigabitSwitchs()[moduleIndex - 1];
		
		// An absent module shows the "not present" label and stops here, also clearing the
		// read-once flag so the configuration is read again when the module returns.
		if(gigabitSwitchEntity.getPresent() == 0) {
			runHelpGetWSSConfigurationFirst = false;
			setPresentUI(false);
			return;
		} else {
			setPresentUI(true);
		}
		
		// Mode flag values: 0 shows the standard switch layout, 1 and 4 the pass-through layout
		// without the configuration form, 2 the L3 layout; the layout is changed only when the
		// flag differs from lastFlag, and other values change neither layout nor the error and
		// initialised labels.
		if(gigabitSwitchEntity.getFlag() == 0) {
			if(gigabitSwitchEntity.getFlag() != lastFlag) {
				changeToGBSwitchUI();
				if(CMMDebug.notifyDebug) Logger.printLog("[SingleGigabitSwitchPanel] changeToGBSwitchUI()");
			}
		}else if(gigabitSwitchEntity.getFlag() == 1 || gigabitSwitchEntity.getFlag() == 4) {
			if(gigabitSwitchEntity.getFlag() != lastFlag) {
				changeToPassThroughUI(gigabitSwitchEntity);
				if(CMMDebug.notifyDebug) Logger.printLog("[SingleGigabitSwitchPanel] changeToPassThroughUI()");
			}
		}else if(gigabitSwitchEntity.getFlag() == 2) {
			if(gigabitSwitchEntity.getFlag() != lastFlag) {
				changeToL3SwitchUI();
				if(CMMDebug.notifyDebug) Logger.printLog("[SingleGigabitSwitchPanel] changeToL3SwitchUI()");
			}
		}
		lastFlag = gigabitSwitchEntity.getFlag();
		
		// Reads the switch configuration in the background only when the module is present,
		// powered according to its voltage check, initialised, this chassis controller is master,
		// and no read has completed since the last reset of the flag.
		if((gigabitSwitchEntity.getPresent() == 1) && gigabitSwitchEntity.isPowerOnCheckedByVoltage() &&
		gigabitSwitchEntity.isInitOK() && bladeSystemEntity.getIsMaster() && !runHelpGetWSSConfigurationFirst) {
			new Thread() {
				public void run() {
					try{
						helpGetWSSConfiguration();
					}catch (Exception ex) {
					}
				};
			}.start();
		}
		
		// Power state comes from the voltage check; the isPowerOffFlag test makes the show or hide
		// step run only on the transition between states.
		if(gigabitSwitchEntity.isPowerOnCheckedByVoltage()) {
			jPowerStatusLabel.setIcon(powerOnIcon);
			jPowerStatusLabel.setText(L.t("cmm.single.switch.On"));
			if(isPowerOffFlag) helpShowUIForPowerOn();
		} else {
			jPowerStatusLabel.setIcon(powerOffIcon);
			jPowerStatusLabel.setText(L.t("cmm.single.switch.Off"));
			if(!isPowerOffFlag){
				// Clearing the read-once flag on power-off makes the configuration be read again
				// after the next power-on.
				runHelpGetWSSConfigurationFirst = false;
				helpHideUIForPowerOff();
			}
		}
		// Standard and L3 switches report their error LED; pass-through modules show N/A in black
		// and keep whatever icon was set earlier.
		if(gigabitSwitchEntity.getFlag() == 0 || gigabitSwitchEntity.getFlag() == 2) {
			if(gigabitSwitchEntity.isError()) {
				jErrorLEDLabel.setIcon(xRedIcon);
				jErrorLEDLabel.setForeground(Color.RED);
				jErrorLEDLabel.setText(L.t("cmm.single.switch.Error"));
			} else {
				jErrorLEDLabel.setIcon(okGreenIcon);
				jErrorLEDLabel.setForeground(Color.GREEN);
				jErrorLEDLabel.setText(L.t("cmm.single.switch.Normal"));
			}
		} else if(gigabitSwitchEntity.getFlag() == 1 || gigabitSwitchEntity.getFlag() == 4) {
			jErrorLEDLabel.setForeground(Color.BLACK);
			jErrorLEDLabel.setText(L.t("cmm.single.switch.N_A"));
		}
		
		// For switch modes, the form is usable only when initialised, powered and present; DHCP
		// mode leaves IP, gateway and netmask disabled because the switch assigns them.
		if(gigabitSwitchEntity.getFlag() == 0 || gigabitSwitchEntity.getFlag() == 2) {
			if(gigabitSwitchEntity.isInitOK() && gigabitSwitchEntity.isPowerOnCheckedByVoltage() && gigabitSwitchEntity.getPresent() > 0) {
				jInitializedLabel.setIcon(okGreenIcon);
				jInitializedLabel.setForeground(Color.GREEN);
				jInitializedLabel.setText(L.t("cmm.single.switch.OK"));
				jWSSIPGetButton.setEnabled(true);
				jWSSIPSetButton.setEnabled(true);
				jWSSGoButton.setEnabled(true);
				jResetUsernamePasswordButton.setEnabled(true);
				jDatetimeTextField.setEnabled(true);
				
				if(isGBV1_5CmdSupported) {
					jStaticIPRadioButton.setEnabled(true);
					jDHCPRadioButton.setEnabled(true);
				}
				
				// Without IP-mode support there is no DHCP choice, so the address fields are
				// enabled whenever the switch is ready.
				if(!isGBV1_5CmdSupported || !jDHCPRadioButton.isSelected()) {
					jWSSIPTextField.setEnabled(true);
					jGatewayTextField.setEnabled(true);
					jNetmaskTextField.setEnabled(true);
				}
			} else {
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
				
				if(isGBV1_5CmdSupported) {
					jStaticIPRadioButton.setEnabled(false);
					jDHCPRadioButton.setEnabled(false);
				}
				
				// A not-ready switch forces a fresh configuration read once it becomes ready
				// again.
				runHelpGetWSSConfigurationFirst = false;
			}
		} else if(gigabitSwitchEntity.getFlag() == 1 || gigabitSwitchEntity.getFlag() == 4) {
			jInitializedLabel.setIcon(okGreenIcon);
			jInitializedLabel.setForeground(Color.GREEN);
			jInitializedLabel.setText(L.t("cmm.single.switch.OK"));
		}
		
		// Temperatures below 80 show Normal; 80 or more shows Error, matching the 80 used as the
		// meter maximum below.
		if(gigabitSwitchEntity.getSwitchTemperature() < 80) {
			jSwitchTempLabel.setIcon(okGreenIcon);
			jSwitchTempLabel.setForeground(Color.GREEN);
			jSwitchTempLabel.setText(L.t("cmm.single.switch.Normal"));
		} else {
			jSwitchTempLabel.setIcon(xRedIcon);
			jSwitchTempLabel.setForeground(Color.RED);
			jSwitchTempLabel.setText(L.t("cmm.single.switch.Error"));
		}
		
		if(gigabitSwitchEntity.getBoardTemperature() < 80) {
			jBoardTempLabel.setIcon(okGreenIcon);
			jBoardTempLabel.setForeground(Color.GREEN);
			jBoardTempLabel.setText(L.t("cmm.single.switch.Normal"));
		} else {
			jBoardTempLabel.setIcon(xRedIcon);
			jBoardTempLabel.setForeground(Color.RED);
			jBoardTempLabel.setText(L.t("cmm.single.switch.Error"));
		}
		
		// Temperatures are passed to the meters as raw bytes with a fixed maximum of 80.
		byte switchTempValue = gigabitSwitchEntity.getSwitchTemperature();
		byte switchTempMax = (byte)80;
		byte boardTempValue = gigabitSwitchEntity.getBoardTemperature();
		byte boardTempMax = (byte)80;
		double tmp2v5Value = gigabitSwitchEntity.p2v5Formula();
		double tmp2v5Min = 2.25;
		double tmp2v5Max = 2.75;
		// Voltages are scaled into meter bytes as value * 256 / full scale, and the normal window
		// limits are scaled the same way so the meter can mark them.
		byte p2v5 = (byte)(tmp2v5Value * 256.0 / VOLTAGE_2V5_FULL_SCALE);
		byte p2v5Min = (byte)(tmp2v5Min * 256.0 / VOLTAGE_2V5_FULL_SCALE);
		byte p2v5Max = (byte)(tmp2v5Max * 256.0 / VOLTAGE_2V5_FULL_SCALE);
		// Readings are shown truncated to two decimals for 2.5 V and four decimals for 1.25 V; the
		// limits use Java's default double text.
		String p2v5CurrentString = doubleToString(tmp2v5Value);
		String p2v5MinString = "" + tmp2v5Min;
		String p2v5MaxString = "" + tmp2v5Max;
		
		double tmp1v25Value = gigabitSwitchEntity.p1v25Formula();
		double tmp1v25Min = 1.025;
		double tmp1v25Max = 1.375;
		byte p1v25 = (byte)(tmp1v25Value * 256.0 / VOLTAGE_1V25_FULL_SCALE);
		byte p1v25Min = (byte)(tmp1v25Min * 256.0 / VOLTAGE_1V25_FULL_SCALE);
		byte p1v25Max = (byte)(tmp1v25Max * 256.0 / VOLTAGE_1V25_FULL_SCALE);
		String p1v25CurrentString = doubleToString4(tmp1v25Value);
		String p1v25MinString = "" + tmp1v25Min;
		String p1v25MaxString = "" + tmp1v25Max;

		// First update only: the meters get their label, reading and limits once; later updates go
		// through updateValue below.
		if(!initSensors) {
			switchTemperature.init(L.t("cmm.single.switch.Switch") + " ", switchTempValue, switchTempMax,
			"" + switchTempValue, "" + switchTempMax);
			boardTemperature.init(L.t("cmm.single.switch.Board") + " ", boardTempValue, boardTempMax,
			"" + boardTempValue, "" + boardTempMax);
			p2v5Voltage.init("2.5 V", p2v5, p2v5Max, p2v5Min, p2v5CurrentString, p2v5MaxString, p2v5MinString);
			p1v25Voltage.init("1.25 V", p1v25, p1v25Max, p1v25Min, p1v25CurrentString, p1v25MaxString, p1v25MinString);
			initSensors = true;
		}

		// Bounds are inclusive, so exactly 2.25 V or 2.75 V is Normal; for 1.25 V the window is
		// 1.025 to 1.375.
		if( 
		(tmp2v5Value < tmp2v5Min) ||
		(tmp2v5Value > tmp2v5Max)
		) {
			j2v5StatusLabel.setIcon(xRedIcon);
			j2v5StatusLabel.setForeground(Color.RED);
			j2v5StatusLabel.setText(L.t("cmm.single.switch.Abnormal"));
		}else {
			j2v5StatusLabel.setIcon(okGreenIcon);
			j2v5StatusLabel.setForeground(Color.GREEN);
			j2v5StatusLabel.setText(L.t("cmm.single.switch.Normal"));
		}
		
		if( 
		(tmp1v25Value < tmp1v25Min) ||
		(tmp1v25Value > tmp1v25Max)
		) {
			j1v25StatusLabel.setIcon(xRedIcon);
			j1v25StatusLabel.setForeground(Color.RED);
			j1v25StatusLabel.setText(L.t("cmm.single.switch.Abnormal"));
		}else {
			j1v25StatusLabel.setIcon(okGreenIcon);
			j1v25StatusLabel.setForeground(Color.GREEN);
			j1v25StatusLabel.setText(L.t("cmm.single.switch.Normal"));
		}
		// Meter readings are refreshed only while powered, so the N/A state set by
		// helpHideUIForPowerOff is not overwritten with stale values.
		if(gigabitSwitchEntity.isPowerOnCheckedByVoltage()) {
			switchTemperature.updateValue(switchTempValue, "" + switchTempValue);
			boardTemperature.updateValue(boardTempValue, "" + boardTempValue);
			p2v5Voltage.updateValue(p2v5, p2v5CurrentString);
			p1v25Voltage.updateValue(p1v25, p1v25CurrentString);
		}
		
		// Reapplies the visibility of the IP-mode and reset-default controls on every update from
		// the flag helpGetWSSConfiguration last set.
		if(isGBV1_5CmdSupported) {
			setGBV1_5UIVisible(true);
		} else {
			setGBV1_5UIVisible(false);
		}
	}
	
	/**
	 * Shows or hides the controls that need the IP-mode command set: the IP-mode label and radio
	 * buttons, Soft Reset and Reset Default.
	 */
	private void setGBV1_5UIVisible(boolean visible) {
		jDHCPRadioButton.setVisible(visible);
		jStaticIPRadioButton.setVisible(visible);
		jIPModeLabel.setVisible(visible);
		
		jSoftResetButton.setVisible(visible);
		jResetToDefaultButton.setVisible(visible);
	}
	
	/**
	 * Hides the status values, disables the whole configuration form and sets the visible meters
	 * to N/A; setting isPowerOffFlag lets helpUpdate skip this on later powered-off updates.
	 */
	public void helpHideUIForPowerOff() {
		jErrorLEDLabel.setVisible(false);
		jInitializedLabel.setVisible(false);
		jSwitchTempLabel.setVisible(false);
		j2v5StatusLabel.setVisible(false);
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
		p2v5Voltage.setNA();
		p1v25Voltage.setNA();
		isPowerOffFlag = true;
	}

	/**
	 * Restores the status values and buttons after power-on; with IP-mode support the address
	 * fields follow the DHCP choice, and without it they are enabled by helpUpdate's ready branch.
	 */
	public void helpShowUIForPowerOn() {
		jErrorLEDLabel.setVisible(true);
		jInitializedLabel.setVisible(true);
		jSwitchTempLabel.setVisible(true);
		j2v5StatusLabel.setVisible(true);
		j1v25StatusLabel.setVisible(true);
		
		if(isGBV1_5CmdSupported) {
			jDHCPRadioButton.setEnabled(true);
			jStaticIPRadioButton.setEnabled(true);
			
			if(!jDHCPRadioButton.isSelected()) {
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
	 * Truncates toward zero to two decimals: 2.4567 becomes (int)245.67 = 245, then 245 / 100.0 =
	 * 2.45, so the result is "2.45".
	 */
	public String doubleToString(double value) {
		return "" + (int)(value * 100)/100.0;
	}

	/**
	 * Same truncation to four decimals: 1.23456 becomes (int)12345.6 = 12345, giving "1.2345".
	 */
	public String doubleToString4(double value) {
		return "" + (int)(value * 10000)/10000.0;
	}

	/**
	 * Runs on a new thread so the confirm dialog and the IPMI call do not block the event thread;
	 * only a Yes answer continues.
	 */
	public void jPowerOnButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				int result = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_power_on"),
				"Confirmation", JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
				powerOn();
			}
		}.start();
	}
	
	/**
	 * Sends the power command with argument 1; a false result shows the failure text, and an
	 * IPMIException shows its text instead; nothing is sent when no session could be created.
	 */
	private void powerOn() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			boolean result = false;
			try{
				result = ipmiCmmOEMCommand.enableGigabitSwitchPower((byte)moduleIndex, (byte)1);
				if(!result) JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Power_on_failed"));
				sessionController.closeSession();
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.toString());
			}
		}
	}

	public void jPowerOffButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				int result = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_power_off"),
				"Confirmation", JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
				powerOff();
			}
		}.start();
	}
	
	/**
	 * Same flow as powerOn with argument 0, which turns the module's power off.
	 */
	private void powerOff() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			boolean result = false;
			try{
				result = ipmiCmmOEMCommand.enableGigabitSwitchPower((byte)moduleIndex, (byte)0);
				if(!result) JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Power_off_failed"));
				sessionController.closeSession();
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.toString());
			}
		}
	}

	/**
	 * Confirms on a new thread before the hard reset; the popup Reset item calls this too.
	 */
	public void jResetButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				int result = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_reset"),
				"Confirmation", JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
				reset();
			}
		}.start();
	}
	
	/**
	 * Sends resetGigabitSwitch for this module; a false result or IPMIException is shown in a
	 * dialog.
	 */
	private void reset() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			boolean result = false;
			try{
				result = ipmiCmmOEMCommand.resetGigabitSwitch((byte)moduleIndex);
				if(!result) JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Reset_failed"));
				sessionController.closeSession();
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.toString());
			}
		}
	}
	
	/**
	 * Soft reset and reset-to-default buttons are shown only when isGBV1_5CmdSupported is true;
	 * each confirms on a new thread first.
	 */
	public void jSoftResetButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				int result = JOptionPane.showConfirmDialog(findParentFrame(), "Are you sure soft reset ?",
				"Confirmation", JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
				softReset();
			}
		}.start();
	}
	
	/**
	 * Sends setGBRestart; a false result is reported as the command not being supported.
	 */
	private void softReset() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			boolean result = false;
			try{
				result = ipmiCmmOEMCommand.setGBRestart((byte)moduleIndex);
				if(!result) JOptionPane.showMessageDialog(findParentFrame(), "Soft reset failed. Command is not supported");
				sessionController.closeSession();
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.toString());
			}
		}
	}
	
	public void jResetToDefaultButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				int result = JOptionPane.showConfirmDialog(findParentFrame(), "Are you sure reset to default ?",
				"Confirmation", JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
				resetToDefault();
			}
		}.start();
	}
	
	/**
	 * Sends setGBResetToDefault; a false result is reported as the command not being supported.
	 */
	private void resetToDefault() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			boolean result = false;
			try{
				result = ipmiCmmOEMCommand.setGBResetToDefault((byte)moduleIndex);
				if(!result) JOptionPane.showMessageDialog(findParentFrame(), "Reset to default failed. Command is not supported");
				sessionController.closeSession();
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.toString());
			}
		}
	}
	
	/**
	 * Builds a fresh panel and copies only moduleIndex; widgets, flags and the observed entity
	 * start over in the copy.
	 */
	public Object clone() {
		SingleGigabitSwitchPanel newPanel = new SingleGigabitSwitchPanel();
		newPanel.moduleIndex = this.moduleIndex;
		return newPanel;
	}

	/**
	 * Runs the configuration read directly on the calling thread, which is the event thread for a
	 * button click, so the form stays blocked until every query returns.
	 */
	public void jWSSIPGetButton_actionPerformed(ActionEvent e) {
        helpGetWSSConfiguration();
	}
	
	/**
	 * Reads IP, gateway, netmask, time and IP mode from the switch in one session and fills the
	 * form; it also decides isGBV1_5CmdSupported from the IP-mode answer.
	 */
	private void helpGetWSSConfiguration() {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			String ip = null;
			// Each query has its own try block, so one failing query leaves its field unchanged
			// and the later queries still run; the error text goes to the xMessage label.
			try{
				ip = ipmiCmmOEMCommand.getGBIP((byte)moduleIndex);
				jWSSIPTextField.setText(ip);
			}catch (IPMIException ipmiException) {
				this.xMessage.setText(ipmiException.getMessage());
			}
			
			String gateway = null;
			try{
				gateway = ipmiCmmOEMCommand.getGBGateway((byte)moduleIndex);
				jGatewayTextField.setText(gateway);
			}catch (IPMIException ipmiException) {
				this.xMessage.setText(ipmiException.getMessage());
			}
			
			String netmask = null;
			try{
				netmask = ipmiCmmOEMCommand.getGBNetMask((byte)moduleIndex);
				jNetmaskTextField.setText(netmask);
			}catch (IPMIException ipmiException) {
				this.xMessage.setText(ipmiException.getMessage());
			}
			
			try{
				Calendar time = ipmiCmmOEMCommand.getGBTime((byte)moduleIndex);
				// The pattern MM/dd/yyyy HH:mm:ss matches the one helpSetWSSConfiguration parses,
				// so a read value can be saved back unchanged; a failed time query leaves the
				// field as it was.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				String timeString = sdf.format(time.getTime());
				jDatetimeTextField.setText(timeString);
			}catch (IPMIException ipmiException) {
			}
			
			try{
				byte ipMode = ipmiCmmOEMCommand.getGBIPMode((byte)moduleIndex);
				
				// Mode 1 selects Static IP and mode 2 selects DHCP, and the matching radio handler
				// is called directly so the address fields are enabled or disabled to match.
				if(ipMode == 1) {
					jDHCPRadioButton.setSelected(false);
					jStaticIPRadioButton.setSelected(true);
					
					jStaticIPRadioButton_actionPerformed(null);
				}else if(ipMode == 2) {
					jDHCPRadioButton.setSelected(true);
					jStaticIPRadioButton.setSelected(false);
					
					jDHCPRadioButton_actionPerformed(null);
				} else {
					// Any other mode value is thrown so it falls into the same branch as a switch
					// that does not answer, marking the command set as unsupported and hiding its
					// controls.
					throw new IPMIException("");
				}
				
				isGBV1_5CmdSupported = true;
				setGBV1_5UIVisible(true);
			}catch (IPMIException ipmiException) {
				isGBV1_5CmdSupported = false;
				jDHCPRadioButton.setSelected(false);
				jStaticIPRadioButton.setSelected(false);
				setGBV1_5UIVisible(false);
			}
			sessionController.closeSession();
		}
		
		// Set even when no session could be created, which stops helpUpdate from starting another
		// automatic read until a power, presence or readiness change resets it.
		runHelpGetWSSConfigurationFirst = true;
	}

	/**
	 * Confirms on a new thread, with an added reminder to check the date-time, before validating
	 * and saving the form.
	 */
	public void jWSSIPSetButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				int result = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.switch.Are_you_sure_update")
				+ " Please make sure date time is correct",
				"Confirmation", JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
				helpSetWSSConfiguration();
			}
		}.start();
	}
	
	/**
	 * Validates the form, sends IP mode and addresses, commits, then waits 5 seconds and reads the
	 * configuration back so the form shows what the switch now holds.
	 */
	private void helpSetWSSConfiguration() {
		String ip = jWSSIPTextField.getText();
		String gw = jGatewayTextField.getText();
		String nm = jNetmaskTextField.getText();
		String dt = jDatetimeTextField.getText();

		// Address checks apply only when DHCP is not selected, since in DHCP mode the address
		// fields are not sent.
		if(!jDHCPRadioButton.isSelected()) {
			if(!IPMILanCommand.isIPAddress(ip)) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.IP_format_error"));
				return;
			}
			
			if(!IPMILanCommand.isIPAddress(gw)) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Gateway_format_error"));
				return;
			}
			
			if(!IPMILanCommand.isIPAddress(nm)) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Netmask_format_error"));
				return;
			}
			
			// Zero addresses are rejected by text; the netmask bit test below would accept an
			// all-zero mask, so this check is what turns it away.
			if(ip.equals("0.0.0.0")) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.IP_cannot_be_0"));
				return;
			}
			if(gw.equals("0.0.0.0")) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Gateway_cannot_be_0"));
				return;
			}
			
			if(nm.equals("0.0.0.0")) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Netmask_cannot_be_0"));
				return;
			}
			
			if(dt.length() == 0){
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Time_cannot_empty"));
				return;
			}
			
			// a valid netmask has all bits set above its lowest set bit
			int nmInt = ByteUtility.ipToInt(nm);
			// n & -n isolates the lowest set bit, minus one sets every bit below it, and OR-ing
			// with n gives -1 only for a contiguous mask: if n is 0xFFFFFF00 the result is 0xFF |
			// n = 0xFFFFFFFF, but 0xFF00FF00 gives 0xFF00FFFF and is rejected.
			if(((((0 - nmInt) & nmInt) - 1) | nmInt) != -1) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Wrong_netmask"));
				return;
			}
			int ipInt = ByteUtility.ipToInt(ip);
			int gwInt = ByteUtility.ipToInt(gw);
			int nmInt2 = ByteUtility.ipToInt(nm);
			if((ipInt & nmInt2) != (gwInt & nmInt2)) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.IP_and_Gateway_not_same_subnet"));
				return;
			}
		}
		
		try{
			// Non-lenient parsing rejects out-of-range fields such as month 13 or minute 61
			// instead of rolling them into the next unit; this check runs in both DHCP and static
			// mode.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			sdf.setLenient(false);
			sdf.parse(jDatetimeTextField.getText());
		}catch (ParseException parseException) {
			JOptionPane.showMessageDialog(findParentFrame(), parseException.getMessage());
			return;
		}
		
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			// With IP-mode support the mode is sent first (2 for DHCP, 1 for static) and
			// committed, followed by a 2-second pause before the address values are sent.
			if(isGBV1_5CmdSupported) {
				try {
					if(jDHCPRadioButton.isSelected()) {
						ipmiCmmOEMCommand.setGBIPMode((byte)moduleIndex, (byte)2);
					} else {
						ipmiCmmOEMCommand.setGBIPMode((byte)moduleIndex, (byte)1);
					}
					ipmiCmmOEMCommand.setGBCommit((byte)moduleIndex);
					try{
						Thread.sleep(2000);
					}catch (InterruptedException ex) {
					}
				}catch (Exception ex) {
					JOptionPane.showMessageDialog(findParentFrame(), ex.getMessage());
				}
			}
			
			// Addresses are sent when the switch has no IP-mode support or static mode is chosen;
			// each set has its own try block, so a failed IP does not stop the gateway and
			// netmask.
			if(!isGBV1_5CmdSupported || !jDHCPRadioButton.isSelected()) {
				try{
					ipmiCmmOEMCommand.setGBIP((byte)moduleIndex, jWSSIPTextField.getText());
				}catch (IPMIException ipmiException) {
					JOptionPane.showMessageDialog(findParentFrame(), ipmiException.getMessage());
				}
				
				try{
					ipmiCmmOEMCommand.setGBGateway((byte)moduleIndex, jGatewayTextField.getText());
				}catch (IPMIException ipmiException) {
					JOptionPane.showMessageDialog(findParentFrame(), ipmiException.getMessage());
				}
				
				try{
					ipmiCmmOEMCommand.setGBNetMask((byte)moduleIndex, jNetmaskTextField.getText());
				}catch (IPMIException ipmiException) {
					JOptionPane.showMessageDialog(findParentFrame(), ipmiException.getMessage());
				}
			}
			
			// A final commit is sent whatever the individual set calls returned.
			try{
				ipmiCmmOEMCommand.setGBCommit((byte)moduleIndex);
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.getMessage());
			}
			sessionController.closeSession();
			
			xMessage.setText(L.t("cmm.single.switch.Update_configuration_successfully"));
		}
		// Waits 5 seconds before re-reading so the values shown come from the switch after the
		// commit.
		try{
			Thread.sleep(5000);
			helpGetWSSConfiguration();
		}catch (InterruptedException ex) {
		}
	}

	/**
	 * Opens the address typed in the IP field as an http URL through BrowserControl.displayURL, on
	 * a new thread.
	 */
	public void jWSSGoButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				BrowserControl.displayURL("http://" + jWSSIPTextField.getText());
			}
		}.start();
	}

	/**
	 * Gives the panel's popup menu to the component that shows it for this module.
	 */
	public JPopupMenu getJPopupMenuForLabel() {
		return jPopupMenuForLabel;
	}

	/**
	 * Popup items reuse the button handlers with a null event; none of those handlers reads the
	 * event.
	 */
	public void jPowerOnMenuItem_actionPerformed(ActionEvent e) {
		this.jPowerOnButton_actionPerformed(null);
	}

	public void jPowerOffMenuItem_actionPerformed(ActionEvent e) {
		this.jPowerOffButton_actionPerformed(null);
	}

	public void jResetMenuItem_actionPerformed(ActionEvent e) {
		this.jResetButton_actionPerformed(null);
	}

	/**
	 * Unlike the Open Web button, this asks the switch for its current IP instead of using the
	 * form field; a null result means no session or an error already shown.
	 */
	public void jWebManagementMenuItem_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				try{
					String ip = helpGetWSSIP((byte)moduleIndex);
					if(ip == null) return;
					BrowserControl.displayURL("http://" + ip);
				}catch (Exception exception) {
					JOptionPane.showMessageDialog(findParentFrame(), exception.getMessage());
				}
			}
		}.start();
	}
	
	/**
	 * The parameter shadows the inherited moduleIndex; the session is closed in finally on both
	 * the return and the error path, and null is returned after an IPMIException or when no
	 * session exists.
	 */
	private String helpGetWSSIP(byte moduleIndex) throws Exception {
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
		if(sessionController != null) {
			try{
				return ipmiCmmOEMCommand.getGBIP(moduleIndex);
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.getMessage());
			}finally {
				sessionController.closeSession();
			}
		}
		return null;
	}
	
	/**
	 * Passes the rear-side label of this module, from the label array indexed by moduleIndex - 1,
	 * to the blade system panel's helpTakeSinglePanelOut.
	 */
	public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent e) {
		cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(
			cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelGigibitSwitch[moduleIndex - 1]);
	}

	/**
	 * Marks this module as the selected one in the blade system panel: name and side labels, a
	 * unique indicator on its label, the bookmark caption, and the matching card.
	 */
	public void jCursorHereMenuItem_actionPerformed(ActionEvent e) {
		LabelBladeComponent labelBladeComponent = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelGigibitSwitch[moduleIndex - 1];
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(
		labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: Rear");
		labelBladeComponent.labelBladeGroup.setIndicatorUnique(true);
		labelBladeComponent.setIndicatorVisible(true);
		
		String moduleName = labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber();
		cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
		cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + moduleName + " ]");
		// The card key is module name and number joined with no space, unlike the displayed
		// caption, which puts a space between them.
		cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, labelBladeComponent.getModuleName() + labelBladeComponent.getNumber());
	}

	/**
	 * Runs the dialog loop on a new thread and resets the cursor to the default once the loop
	 * ends.
	 */
	public void jResetUsernamePasswordButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				showResetAccountDialog();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}.start();
	}
	
	/**
	 * clear() runs once before the loop, not before each retry, so what the user typed stays in
	 * the panel when an attempt fails and the dialog reappears.
	 */
	public void showResetAccountDialog() {
		Object[] message = new Object[1];
		resetAccountPanel.clear();
		message[0] = resetAccountPanel;
		int retry = 1;
		// keep asking while the user confirms and the reset has not succeeded
		while(retry != 0 && JOptionPane.showOptionDialog(findParentFrame(), message, L.t("cmm.single.switch.Username_and_Password_Reset"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null) == JOptionPane.OK_OPTION) {
			// A false result leaves retry at 1 and shows the dialog again; validation and IPMI
			// errors are reported inside helpResetAccount before it returns.
			if(helpResetAccount()) {
				JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Reset_user_pw_successfully"));					
				retry = 0;
			}
		}
	}
	
	/**
	 * Checks the form, then sends username, password and commit in one session; returns true only
	 * when all three calls report success.
	 */
	public boolean helpResetAccount() {
		if(	
			(resetAccountPanel.jUsernameTextField.getText() == null) ||
			(resetAccountPanel.jUsernameTextField.getText().length() == 0)) {
			JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Username_cannot_be_empty"));
			return false;
		}
		
		// Passwords shorter than 5 characters fail here; the empty case is included in that length
		// test.
		if(
			(resetAccountPanel.jPasswordField.getPassword().length == 0) ||
			(resetAccountPanel.jPasswordField.getPassword().length < 5)) {
			JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Password_cannot_be_empty"));
			return false;
		}
		
		if(
			(resetAccountPanel.jPasswordConfirmField.getPassword().length == 0) ||
			(resetAccountPanel.jPasswordConfirmField.getPassword().length < 5)) {
			JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Password_Confirm_cannot_be_empty"));
			return false;
		}
		
		// Lengths are compared before building Strings, and the contents are compared afterwards,
		// so both must match.
		if(resetAccountPanel.jPasswordField.getPassword().length != resetAccountPanel.jPasswordConfirmField.getPassword().length) {
			JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Two_password_did_not_match"));
			return false;
		}
		
		String newUsername = resetAccountPanel.jUsernameTextField.getText();
		String newPassword = new String(resetAccountPanel.jPasswordField.getPassword());
		String newPasswordConfirm = new String(resetAccountPanel.jPasswordConfirmField.getPassword());
		
		if(!newPassword.equals(newPasswordConfirm)) {
			JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Two_password_did_not_match"));
			return false;
		}
		
		IPMICMMOEMCommand ipmiCmmOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCmmOEMCommand);
    	
		int callStatus = 0;
		int updateStatus = 0;
		int saveStatus = 0;
		if(sessionController != null) {
			try{
				// Username, password and commit are sent in this order; an IPMIException at any
				// step skips the remaining ones and shows its message.
				boolean updateStatusUsername = ipmiCmmOEMCommand.setGBUsername((byte)moduleIndex, newUsername);
				boolean updateStatusPassword = ipmiCmmOEMCommand.setGBPassword((byte)moduleIndex, newPassword);
				boolean saveStatusCommit = ipmiCmmOEMCommand.setGBCommit((byte)moduleIndex);
				
				// All three calls have already run at this point, and the non-short-circuit AND
				// combines their results, so one false makes the whole reset report failure.
				return updateStatusUsername & updateStatusPassword & saveStatusCommit;
			}catch (IPMIException ipmiException) {
				JOptionPane.showMessageDialog(findParentFrame(), ipmiException.getMessage());
				return false;
			}finally {
				sessionController.closeSession();
			}
		}else {
			// No session could be created, so nothing was sent to the switch.
			JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.switch.Update_failed"));
			return false;
		}
	}

	/**
	 * Pass-through modules have no configuration form; flag 1 and flag 4 differ only in the tail
	 * text next to the power status.
	 */
	public void changeToPassThroughUI(GigabitSwitchEntity gigabitSwitchEntity) {
		jWebManagementPanel.setVisible(false);
		if(gigabitSwitchEntity.getFlag() == 1){
			jPowerStatusTailLabel.setText(L.t("cmm.single.switch.GB_Pass_Thru"));
		}else if(gigabitSwitchEntity.getFlag() == 4){
			jPowerStatusTailLabel.setText(L.t("[20x Pass Thru]"));
		}
	}
	
	/**
	 * L3 switches keep the configuration form and show their mode in the tail cell of the power
	 * row.
	 */
	public void changeToL3SwitchUI() {
		jWebManagementPanel.setVisible(true);
		jPowerStatusTailLabel.setText(L.t("cmm.single.switch.L3_Switch"));
	}
	
	/**
	 * Standard switch layout: configuration form shown and the tail cell cleared.
	 */
	public void changeToGBSwitchUI() {
		jWebManagementPanel.setVisible(true);
		jPowerStatusTailLabel.setText("");
	}

	/**
	 * DHCP lets the switch obtain its addresses, so only the date-time field stays editable; also
	 * called from helpGetWSSConfiguration with a null event.
	 */
	public void jDHCPRadioButton_actionPerformed(ActionEvent e) {
		jWSSIPTextField.setEnabled(false);
		jNetmaskTextField.setEnabled(false);
		jGatewayTextField.setEnabled(false);
		jDatetimeTextField.setEnabled(true);
	}

	/**
	 * Static IP makes all four form fields editable; also called from helpGetWSSConfiguration with
	 * a null event.
	 */
	public void jStaticIPRadioButton_actionPerformed(ActionEvent e) {
		jWSSIPTextField.setEnabled(true);
		jNetmaskTextField.setEnabled(true);
		jGatewayTextField.setEnabled(true);
		jDatetimeTextField.setEnabled(true);
	}
}

/**
 * Holds the panel it was built with and forwards every action event to the matching handler there;
 * the adapters below follow the same pattern for their own widgets.
 */
class SingleGigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetUsernamePasswordButton_actionPerformed(e);
	}
}

/**
 * Forwards popup Focus Here events to jCursorHereMenuItem_actionPerformed on the stored panel.
 */
class SingleGigabitSwitchPanel_jCursorHereMenuItem_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jCursorHereMenuItem_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jCursorHereMenuItem_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jPopupManagementWindowMenuItem_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jPopupManagementWindowMenuItem_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jWebManagementMenuItem_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jWebManagementMenuItem_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jWebManagementMenuItem_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jResetMenuItem_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jResetMenuItem_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetMenuItem_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jPowerOffMenuItem_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jPowerOffMenuItem_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffMenuItem_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jPowerOnMenuItem_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jPowerOnMenuItem_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnMenuItem_actionPerformed(e);
	}
}

/**
 * Forwards Open Web clicks to jWSSGoButton_actionPerformed, which opens the form's IP on a new
 * thread.
 */
class SingleGigabitSwitchPanel_jWSSGoButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jWSSGoButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jWSSGoButton_actionPerformed(e);
	}
}

/**
 * Forwards Update clicks to jWSSIPSetButton_actionPerformed, which confirms and saves the form on
 * a new thread.
 */
class SingleGigabitSwitchPanel_jWSSIPSetButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jWSSIPSetButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jWSSIPSetButton_actionPerformed(e);
	}
}

/**
 * Forwards Refresh clicks to jWSSIPGetButton_actionPerformed, which reads the configuration on the
 * event thread.
 */
class SingleGigabitSwitchPanel_jWSSIPGetButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jWSSIPGetButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jWSSIPGetButton_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jResetButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jResetButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetButton_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jPowerOffButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jPowerOffButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffButton_actionPerformed(e);
	}
}

class SingleGigabitSwitchPanel_jPowerOnButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jPowerOnButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnButton_actionPerformed(e);
	}
}

/**
 * Forwards Static IP selections so the address fields become editable.
 */
class SingleGigabitSwitchPanel_jStaticIPRadioButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jStaticIPRadioButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jStaticIPRadioButton_actionPerformed(e);
	}
}

/**
 * Forwards DHCP selections so the address fields become read-only.
 */
class SingleGigabitSwitchPanel_jDHCPRadioButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jDHCPRadioButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jDHCPRadioButton_actionPerformed(e);
	}
}

/**
 * Forwards Reset Default clicks to the confirm-then-send handler on the panel.
 */
class SingleGigabitSwitchPanel_jResetToDefaultButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jResetToDefaultButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetToDefaultButton_actionPerformed(e);
	}
}

/**
 * Forwards Soft Reset clicks to the confirm-then-send handler on the panel.
 */
class SingleGigabitSwitchPanel_jSoftResetButton_actionAdapter implements java.awt.event.ActionListener {
	SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jSoftResetButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jSoftResetButton_actionPerformed(e);
	}
}
