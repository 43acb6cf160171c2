/*
 * Displays the state of one IBFDR module slot of a blade system and lets the operator switch its
 * power or reset it. Each Observable notification stores the BladeSystemEntity and queues
 * helpUpdate on the Swing event thread. helpUpdate picks the slot's IBFDREntity by the 1-based
 * moduleIndex, swaps between the sensor view and a "Module not present" label, then either fills
 * the status labels and meters or blanks them when power is off. Button and popup-menu actions
 * confirm on a worker thread and open one IPMI session per command, closing it once the command
 * returns or throws. The privilege setters and the userPrivilege flag decide whether later
 * refreshes may re-enable the power controls.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.IBFDREntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * moduleIndex and cmmSessionPanel are inherited and used by every refresh and action. moduleIndex
 * is 1-based: slot 1 reads array element 0, while the IPMI commands receive the 1-based number as
 * it is.
 */
public class SingleIBFDRPanel extends SingleModuleAbstractPanel {

	public static int TEMPERATURE_FULL_SCALE = 100;
	/**
	 * Divisors that map a rail reading onto 256 meter units: units = reading * 256 / full scale.
	 * They are mutable statics, so changing one affects every instance and every later refresh.
	 */
	public static int VOLTAGE_V33_FULL_SCALE = 5;
	public static int VOLTAGE_V12_FULL_SCALE = 2;
	public static int VOLTAGE_V09_FULL_SCALE = 2;
	

	/**
	 * Set by the first refresh that finds the module present and powered on, after the meters are
	 * re-initialised with real scales and limits. Later refreshes only call updateValue, so the
	 * limits passed then stay fixed.
	 */
	boolean initSensors = false;
	/**
	 * True after setUserPrivilege. It stops helpUpdate from re-enabling the power buttons and menu
	 * items; the operator and administrator setters clear it.
	 */
	boolean userPrivilege = false;
	Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
	Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));
	Icon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
	Icon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
	Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
	Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
	Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
	
	JTempPanel tempSwitchPanel = new JTempPanel();
	JTempPanel tempBoardPanel = new JTempPanel();
	JVolPanel p3v3VoltagePanel = new JVolPanel();
	JVolPanel p1v25VoltagePanel = new JVolPanel();
	JVolPanel p0v9VoltagePanel = new JVolPanel();
	JPanel jRightPanel = new JPanel();
	JPanel jCenterPanel = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	TitledBorder titledBorder2 = new TitledBorder("");
	JPanel jLeftPanel = new JPanel();
	TitledBorder titledBorder3 = new TitledBorder("");
	JPanel jStatusPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1 = BorderFactory.createEmptyBorder();
	Border border2 = new TitledBorder(border1, "Status");
	GridLayout gridLayout2 = new GridLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	GridLayout gridLayout3 = new GridLayout();
	GridLayout gridLayout4 = new GridLayout();
	GridLayout gridLayout5 = new GridLayout();
	GridLayout gridLayout6 = new GridLayout();
	GridLayout gridLayout7 = new GridLayout();
	JLabel jTempBoardStringLabel = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jTempBoardLabel = new JLabel();
	JLabel jPowerStatusStringLabel = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jPowerStatusLabel = new JLabel();
	JLabel j3v3StringLabel = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel j3v3Label = new JLabel();
	JLabel j1v25StringLabel = new JLabel();
	JLabel jLabel11 = new JLabel();
	JLabel j1v25Label = new JLabel();
	JLabel j0v9Label = new JLabel();
	JLabel j0v9StringLabel =new JLabel();
	JLabel jTempSwitchStringLabel = new JLabel();
	JLabel jTempSwitchLabel = new JLabel();
	JLabel jLabel15 = new JLabel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JLabel jLabel09Dummy = new JLabel();
	/**
	 * Swapped in for jCenterPanel by setPresentUI when the slot reports no module.
	 */
	JLabel notPresent = new JLabel("Module not present");
	/**
	 * Latest entity passed to update. helpUpdate reads it later on the event thread, so a queued
	 * refresh shows the most recent notification, not necessarily the one that queued it.
	 */
	BladeSystemEntity bladeSystemEntity = null;


	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jVoltagePanel = new JPanel();
	JPanel jTempPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Returned by getJPopupMenuForLabel; jbInit fills it with the power, reset, management-window
	 * and focus items.
	 */
	JPopupMenu jPopupMenuForLabel = new JPopupMenu();
	JMenuItem jFocusHereMenuItem = new JMenuItem();
	JPanel jPanel8 = new JPanel();
	TitledBorder titledBorder4 = new TitledBorder("");
	JButton jPowerResetButton = new JButton();
	JButton jPowerOffButton = new JButton();
	JButton jPowerOnButton = new JButton();
	JMenuItem jPowerOnMenuItem = new JMenuItem();
	JMenuItem jPowerOffMenuItem = new JMenuItem();
	JMenuItem jResetMenuItem = new JMenuItem();
	JMenuItem jPopupManagementWindowMenuItem = new JMenuItem();
	GridLayout gridLayout8 = new GridLayout();

	/**
	 * Builds the fixed layout first, then sizes and seeds the meters. An exception from either is
	 * printed and swallowed, so the panel is still created, possibly only partly built.
	 */
	public SingleIBFDRPanel() {
		try {
			jbInit();
			myInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Seeds every meter with zero value, zero scale and empty text, so it can be drawn before the
	 * first notification. helpUpdate replaces these once, through init, when the module is first
	 * seen powered on.
	 */
	private void myInit() {
		tempSwitchPanel.tempMeter.setPreferredSize(new Dimension(120, 35));
		tempBoardPanel.tempMeter.setPreferredSize(new Dimension(120, 35));
		p3v3VoltagePanel.volMeter.setPreferredSize(new Dimension(117, 69));
        p1v25VoltagePanel.volMeter.setPreferredSize(new Dimension(117, 69));
        p0v9VoltagePanel.volMeter.setPreferredSize(new Dimension(117, 69));

		// layout
		jTempPanel.add(tempBoardPanel);
		jTempPanel.add(tempSwitchPanel);
		jVoltagePanel.add(p3v3VoltagePanel);
		jVoltagePanel.add(p1v25VoltagePanel);
		jVoltagePanel.add(p0v9VoltagePanel);
		tempSwitchPanel.init("Temp. Switch", (byte)0, (byte)0, "", "");
		tempBoardPanel.init("Temp. Board", (byte)0, (byte)0, "", "");
		p3v3VoltagePanel.init("3.3V", (byte)0, (byte)0, (byte)0, "", "", "");
        p1v25VoltagePanel.init("1.2V", (byte)0, (byte)0, (byte)0, "", "", "");
        p0v9VoltagePanel.init("0.9V", (byte)0, (byte)0, (byte)0, "", "", "");
	}

	/**
	 * Toggles only the three buttons. The popup menu items and userPrivilege stay as they are, so
	 * a later powered-on refresh turns the buttons back on unless user privilege was set.
	 */
	public void setEnableControls(boolean enabled) {
		jPowerOnButton.setEnabled(enabled);
		jPowerOffButton.setEnabled(enabled);
		jPowerResetButton.setEnabled(enabled);
	}

	/**
	 * Disables every power button and menu item, and records the restriction so that helpUpdate
	 * keeps them disabled on later refreshes.
	 */
	@Override
	public void setUserPrivilege() {
		jPowerOnButton.setEnabled(false);
		jPowerOffButton.setEnabled(false);
		jPowerResetButton.setEnabled(false);
		jPowerOnMenuItem.setEnabled(false);
		jPowerOffMenuItem.setEnabled(false);
		jResetMenuItem.setEnabled(false);
		userPrivilege = true;
	}

	/**
	 * Clears the restriction and enables the buttons at once. The popup menu items stay as they
	 * were until the next refresh that finds the module powered on.
	 */
	@Override
	public void setOperatorPrivilege() {
		userPrivilege = false;
		jPowerOnButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jPowerResetButton.setEnabled(true);
	}

	/**
	 * Same effect as setOperatorPrivilege.
	 */
	@Override
	public void setAdministratorPrivilege() {		
		userPrivilege = false;
		jPowerOnButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jPowerResetButton.setEnabled(true);
	}
	
	/**
	 * Swaps the panel's centre child between the sensor view and the not-present label. It tests
	 * component 0, so the panel must hold at least one child. When the wanted view is already
	 * shown, it returns without relayout, so repeated refreshes in the same state do no work.
	 */
	public void setPresentUI(boolean present) {
		if (present) {
			// Already present panel?
			if (getComponent(0).equals(jCenterPanel))  {
				return;
			}
			remove(notPresent);
			add(jCenterPanel, BorderLayout.CENTER);
			
			// invalidate and validate make the layout account for the swapped child, and repaint
			// redraws it. Without them the change is not laid out or drawn until something else
			// triggers it.
			invalidate();
			validate();
			repaint();
		}
		else {
			// Already not present panel?
			if (getComponent(0).equals(notPresent))  {
				return;
			}
			remove(jCenterPanel);			
			add(notPresent, BorderLayout.CENTER);
			
			invalidate();
			validate();
			repaint();
		}
	}

	
	/**
	 * Observer callback, which may arrive off the Swing thread. It only stores the entity, which
	 * must be a BladeSystemEntity or the cast throws, and queues the UI work on the event thread,
	 * where Swing components must be changed.
	 */
	@Override
	public void update(Observable arg0, Object arg1) {		
        if(CMMDebug.notifyDebug) Logger.printLog("[SingleIBFDRPanel] [Notify]");
		bladeSystemEntity = (BladeSystemEntity)arg0;		
		
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				// A NullPointerException during the refresh is dropped, and the panel keeps
				// whatever part of the update was already applied.
				try {
					helpUpdate();
				}
				catch (NullPointerException e) {
				}
			}
		});		
		
	}

	/**
	 * Refreshes the whole panel from bladeSystemEntity. It picks this slot's entity and decides
	 * presence, then either blanks the sensors when power is off, or sets the status labels,
	 * scales each rail onto meter units, initialises the meters once and pushes the current
	 * values.
	 */
	private void helpUpdate() {
		IBFDREntity ibfdr = bladeSystemEntity.getIBFDRs()[moduleIndex - 1];
		// The slot counts as present only when getPresent is non-zero and isIBFDR is true. A zero
		// presence short-circuits without asking isIBFDR.
		boolean present = ibfdr.getPresent() == 0 ? false : ibfdr.isIBFDR();
		// Used as the temperature meter full scale, the same figure as the Normal/Error threshold
		// below.
		int moduleTemperatureScale = 80;
		
		//for ibmodule not present
		
		if(!present)
		{
			setPresentUI(false);
			return;
		}
		else {
			setPresentUI(true);
		}
		
		if (ibfdr.isPowerOn())
		{
			jPowerStatusLabel.setText("On");
			jPowerStatusLabel.setIcon(powerOnIcon);			
			helpShowUIForPowerOn();
			// The power buttons and menu items are enabled whenever the module is on, unless
			// user privilege was applied before.
			if (!userPrivilege) {
				jPowerOnButton.setEnabled(true);
				jPowerOffButton.setEnabled(true);
				jPowerResetButton.setEnabled(true);
				jPowerOnMenuItem.setEnabled(true);
				jPowerOffMenuItem.setEnabled(true);
				jResetMenuItem.setEnabled(true);
			}
			//for temp_switch
			if(ibfdr.getSwitchTempFormula() < 80)
			{
				jTempSwitchLabel.setIcon(okGreenIcon);
				jTempSwitchLabel.setForeground(Color.GREEN);
				jTempSwitchLabel.setText("Normal");
			}
			else
			{
				jTempSwitchLabel.setIcon(xRedIcon);
				jTempSwitchLabel.setForeground(Color.RED);
				jTempSwitchLabel.setText("Error");
			}
			//for temp_board
			if(ibfdr.getBoardTempFormula() < 80)
			{
				jTempBoardLabel.setIcon(okGreenIcon);
				jTempBoardLabel.setForeground(Color.GREEN);
				jTempBoardLabel.setText("Normal");
			}
			else
			{
				jTempBoardLabel.setIcon(xRedIcon);
				jTempBoardLabel.setForeground(Color.RED);
				jTempBoardLabel.setText("Error");
			}
			//for 3.3V voltage
			double p3v3VoltageFormula, p3v3VoltageMin, p3v3VoltageMax;
			byte p3v3VoltageByte, p3v3VoltageByteMin, p3v3VoltageByteMax;
			String p3v3VoltageString, p3v3VoltageMinString, p3v3VoltageMaxString;

			p3v3VoltageFormula = ibfdr.getP3v3Formula();

			// The normal band is 3.3 V plus or minus 10%, 2.97 to 3.63.
			p3v3VoltageMin = 2.9699999999999998;
			p3v3VoltageMax = 3.63;
			// The scaled value is truncated to int, then narrowed to byte, so results above 127
			// wrap. With full scale 5, 3.3 V gives 168.96, then 168, stored as byte -88. The
			// limits become 152 (-104) and 185 (-71).
			p3v3VoltageByte = (byte)(p3v3VoltageFormula*256.0/VOLTAGE_V33_FULL_SCALE);
			p3v3VoltageByteMin = (byte)(p3v3VoltageMin*256.0/VOLTAGE_V33_FULL_SCALE);
			p3v3VoltageByteMax = (byte)(p3v3VoltageMax*256.0/VOLTAGE_V33_FULL_SCALE);

			p3v3VoltageString = doubleToString(p3v3VoltageFormula);
			p3v3VoltageMinString = doubleToString(p3v3VoltageMin);
			p3v3VoltageMaxString = doubleToString(p3v3VoltageMax);	



			//for 1.25V voltage

			double p1v25VoltageFormula, p1v25VoltageMin, p1v25VoltageMax;
			byte p1v25VoltageByte, p1v25VoltageByteMin, p1v25VoltageByteMax;
			String p1v25VoltageString, p1v25VoltageMinString, p1v25VoltageMaxString;

			p1v25VoltageFormula = ibfdr.getP1v25Formula();
			// 1.08 to 1.32 is plus or minus 10% of 1.2 V. Full scale 2 gives 128 units per volt,
			// so 1.08 becomes 138 (byte -118) and 1.32 becomes 168 (byte -88).
			p1v25VoltageMin = 1.08;
			p1v25VoltageMax = 1.32;
			p1v25VoltageByte = (byte)(p1v25VoltageFormula*256.0/VOLTAGE_V12_FULL_SCALE);
			p1v25VoltageByteMin = (byte)(p1v25VoltageMin*256.0/VOLTAGE_V12_FULL_SCALE);
			p1v25VoltageByteMax = (byte)(p1v25VoltageMax*256.0/VOLTAGE_V12_FULL_SCALE);

			p1v25VoltageString = doubleToString(p1v25VoltageFormula);
			p1v25VoltageMinString = doubleToString(p1v25VoltageMin);
			p1v25VoltageMaxString = doubleToString(p1v25VoltageMax);						
			
            //for 0.9V voltage

            double p0v9VoltageFormula, p0v9VoltageMin, p0v9VoltageMax;
            byte p0v9VoltageByte, p0v9VoltageByteMin, p0v9VoltageByteMax;
            String p0v9VoltageString, p0v9VoltageMinString, p0v9VoltageMaxString;

            p0v9VoltageFormula = ibfdr.getP0v9Formula();
            // 0.81 to 0.99 is plus or minus 10% of 0.9 V. At 128 units per volt these map to 103
            // and 126, and 0.9 V maps to 115, all within byte range, so nothing wraps here.
            p0v9VoltageMin = 0.81;
            p0v9VoltageMax = 0.9900000000000001;
            p0v9VoltageByte = (byte)(p0v9VoltageFormula*256.0/VOLTAGE_V09_FULL_SCALE);
            p0v9VoltageByteMin = (byte)(p0v9VoltageMin*256.0/VOLTAGE_V09_FULL_SCALE);
            p0v9VoltageByteMax = (byte)(p0v9VoltageMax*256.0/VOLTAGE_V09_FULL_SCALE);

            p0v9VoltageString = doubleToString(p0v9VoltageFormula);
            p0v9VoltageMinString = doubleToString(p0v9VoltageMin);
            p0v9VoltageMaxString = doubleToString(p0v9VoltageMax);  
            
            
			// Runs only on the first powered-on refresh and sets names, scales and limit markers;
			// the max limit is passed before the min. Scale changes made after this are not shown,
			// because later refreshes only call updateValue.
			if (!initSensors) {
				tempSwitchPanel.init(
						"Temp. Switch", 
						ibfdr.getSwitchTemp(), (byte)moduleTemperatureScale, "" + ibfdr.getSwitchTemp(), "" + moduleTemperatureScale);
				tempBoardPanel.init(
						"Temp. Board", 
						ibfdr.getBoardTemp(), (byte)moduleTemperatureScale, "" + ibfdr.getBoardTemp(), "" + moduleTemperatureScale);
				p3v3VoltagePanel.init(
						"3.3V",
						p3v3VoltageByte, p3v3VoltageByteMax, p3v3VoltageByteMin,
						p3v3VoltageString, p3v3VoltageMaxString, p3v3VoltageMinString);

                p1v25VoltagePanel.init(
                		"1.25V",
						p1v25VoltageByte, p1v25VoltageByteMax, p1v25VoltageByteMin,
						p1v25VoltageString, p1v25VoltageMaxString, p1v25VoltageMinString);
                
                p0v9VoltagePanel.init(
                		"0.9V",
                		p0v9VoltageByte, p0v9VoltageByteMax, p0v9VoltageByteMin,
                		p0v9VoltageString, p0v9VoltageMaxString, p0v9VoltageMinString);

				initSensors = true;
			}
			// A reading outside the band shows Abnormal. The bounds themselves count as Normal.
			if((p3v3VoltageFormula < p3v3VoltageMin) || (p3v3VoltageFormula > p3v3VoltageMax))
			{
				j3v3Label.setIcon(xRedIcon);
				j3v3Label.setForeground(Color.RED);
				j3v3Label.setText("Abnormal");
			}
			else
			{
				j3v3Label.setIcon(okGreenIcon);
				j3v3Label.setForeground(Color.GREEN);
				j3v3Label.setText("Normal");
			}
			if((p1v25VoltageFormula < p1v25VoltageMin) || (p1v25VoltageFormula> p1v25VoltageMax))
			{
				j1v25Label.setIcon(xRedIcon);
				j1v25Label.setForeground(Color.RED);
				j1v25Label.setText("Abnormal");
			}
			else
			{
				j1v25Label.setIcon(okGreenIcon);
				j1v25Label.setForeground(Color.GREEN);
				j1v25Label.setText("Normal");				
			}
            if((p0v9VoltageFormula < p0v9VoltageMin) || (p0v9VoltageFormula> p0v9VoltageMax))
            {
                j0v9Label.setIcon(xRedIcon);
                j0v9Label.setForeground(Color.RED);
                j0v9Label.setText("Abnormal");
            }
            else
            {
                j0v9Label.setIcon(okGreenIcon);
                j0v9Label.setForeground(Color.GREEN);
                j0v9Label.setText("Normal");
            }
			if (present) {
				tempSwitchPanel.updateValue(ibfdr.getSwitchTemp(), "" + ibfdr.getSwitchTemp());
				tempBoardPanel.updateValue(ibfdr.getBoardTemp(), "" + ibfdr.getBoardTemp());
				p3v3VoltagePanel.updateValue(p3v3VoltageByte,
											p3v3VoltageString);
				p1v25VoltagePanel.updateValue(p1v25VoltageByte,
											p1v25VoltageString);
				
                p0v9VoltagePanel.updateValue(p0v9VoltageByte,
                        p0v9VoltageString);				
			}

		}// power on
		else
		{
			// The power controls are left untouched, so they keep the state set by the last
			// powered-on refresh or privilege call.
			jPowerStatusLabel.setText("Off");
			jPowerStatusLabel.setIcon(powerOffIcon);			
			helpHideUIForPowerOff();
		}
	}
	
	/**
	 * Hides the five status labels and puts every meter into its N/A state.
	 */
	public void helpHideUIForPowerOff() {
		j3v3Label.setVisible(false);
		j1v25Label.setVisible(false);
		j0v9Label.setVisible(false);
		jTempSwitchLabel.setVisible(false);
		jTempBoardLabel.setVisible(false);
		tempSwitchPanel.setNA();
		tempBoardPanel.setNA();
		p3v3VoltagePanel.setNA();
		p1v25VoltagePanel.setNA();
		p0v9VoltagePanel.setNA();
	}
	/**
	 * Makes the status labels visible again. The meters recover only through the updateValue calls
	 * that follow in helpUpdate.
	 */
	public void helpShowUIForPowerOn() {
		j3v3Label.setVisible(true);
		j1v25Label.setVisible(true);
		j0v9Label.setVisible(true);
		jTempSwitchLabel.setVisible(true);
		jTempBoardLabel.setVisible(true);
	}


	/**
	 * Builds the fixed component tree. A status column with the power-control panel beneath it
	 * goes on the west, and a right panel holds the temperature row above the voltage row. The
	 * titled borders are recreated here before use, replacing the blank ones from the field
	 * initialisers.
	 */
	private void jbInit() throws Exception {
		titledBorder4 = new TitledBorder(L.t("cmm.single.ib.Power_Control"));
		titledBorder3 = new TitledBorder("Status");
		titledBorder1 = new TitledBorder("Voltage and Temperature");
		jRightPanel.setBorder(titledBorder1);
		jRightPanel.setLayout(gridLayout1);
		jCenterPanel.setLayout(borderLayout2);
		jLeftPanel.setLayout(borderLayout1);
		jCenterPanel.setBorder(null);
		jLeftPanel.setBorder(null);
		jStatusPanel.setBorder(titledBorder3);
		jStatusPanel.setLayout(gridLayout2);
		// Eight rows, of which seven are filled: power, three rails, two temperatures and an empty
		// spacer panel.
		gridLayout2.setRows(8);
		jPanel5.setLayout(gridLayout3);
		jPanel4.setLayout(gridLayout4);
		jPanel3.setLayout(gridLayout5);
		jPanel2.setLayout(gridLayout6);
		jPanel1.setLayout(gridLayout7);
		// Zero rows with three columns lets GridLayout add rows as needed. Each status row holds a
		// name, a value and a blank filler label.
		gridLayout3.setColumns(3);
		gridLayout3.setRows(0);
		gridLayout4.setColumns(3);
		gridLayout4.setRows(0);
		gridLayout6.setColumns(3);
		gridLayout6.setRows(0);
		gridLayout7.setColumns(3);
		gridLayout7.setRows(0);
		jTempBoardStringLabel.setForeground(Color.blue);
		jTempBoardStringLabel.setText("Temp. Board:");
		gridLayout5.setColumns(3);
		gridLayout5.setRows(0);
		jPowerStatusStringLabel.setForeground(Color.blue);
		jPowerStatusStringLabel.setText("Power Status:");
		j3v3StringLabel.setForeground(Color.blue);
		j3v3StringLabel.setText("3.3V:");
		j1v25StringLabel.setForeground(Color.blue);
		j1v25StringLabel.setText("1.25V:");
        j0v9StringLabel.setForeground(Color.blue);
        j0v9StringLabel.setText("0.9V:");
		jTempSwitchStringLabel.setForeground(Color.blue);
		jTempSwitchStringLabel.setText("Temp. Switch:");
		gridLayout1.setColumns(1);
		// Two rows and one column: temperature meters above voltage meters.
		gridLayout1.setRows(2);
		jFocusHereMenuItem.setText("Focus Here");
		jFocusHereMenuItem.addActionListener(new SingleIBFDRPanel_jMenuItem1_actionAdapter(this));
		jPanel8.setBorder(titledBorder4);
		// Style 1 is Font.BOLD. Off and Reset are bold and red, while On keeps the default look.
		jPowerResetButton.setFont(new Font("Dialog", 1, 12));
		jPowerResetButton.setForeground(Color.red);
		jPowerResetButton.setText(L.t("cmm.single.ib.Reset"));
		jPowerResetButton.addActionListener(new SingleIBFDRPanel_jPowerResetButton_actionAdapter(this));
		jPowerOffButton.setFont(new Font("Dialog", 1, 12));
		jPowerOffButton.setForeground(Color.red);
		jPowerOffButton.setText(L.t("cmm.single.ib.Power_Off"));
		jPowerOffButton.addActionListener(new SingleIBFDRPanel_jPowerOffButton_actionAdapter(this));
		jPowerOnButton.setText(L.t("cmm.single.ib.Power_On"));
		jPowerOnButton.addActionListener(new SingleIBFDRPanel_jPowerOnButton_actionAdapter(this));
		jPowerOnMenuItem.setText(L.t("cmm.single.ib.Power_On"));
		jPowerOnMenuItem.addActionListener(new SingleIBFDRPanel_jPowerOnMenuItem_actionAdapter(this));
		jPowerOffMenuItem.setText(L.t("cmm.single.ib.Power_Off"));
		jPowerOffMenuItem.addActionListener(new SingleIBFDRPanel_jPowerOffMenuItem_actionAdapter(this));
		jResetMenuItem.setText(L.t("cmm.single.ib.Reset"));
		jResetMenuItem.addActionListener(new SingleIBFDRPanel_jResetMenuItem_actionAdapter(this));
		jPopupManagementWindowMenuItem.setText(L.t("cmm.single.ib.Popup_Management_Window"));
		jPopupManagementWindowMenuItem.addActionListener(new SingleIBFDRPanel_jPopupManagementWindowMenuItem_actionAdapter(this));
		jPanel7.setLayout(gridLayout8);
		
		//CENTER Panel
		this.add(jCenterPanel, BorderLayout.CENTER);
		jLeftPanel.add(jStatusPanel, BorderLayout.CENTER);
		jStatusPanel.add(jPanel4, null);
		jPanel4.add(jPowerStatusStringLabel, null);
		jPanel4.add(jPowerStatusLabel, null);
		jPanel4.add(jLabel5, null);
		jStatusPanel.add(jPanel3, null);
		jPanel3.add(j3v3StringLabel, null);
		jPanel3.add(j3v3Label, null);
		jPanel3.add(jLabel8, null);
		jStatusPanel.add(jPanel2, null);
		jPanel2.add(j1v25StringLabel, null);
		jPanel2.add(j1v25Label, null);
		jPanel2.add(jLabel11, null);
        jStatusPanel.add(jPanel7, null);
        jPanel7.add(j0v9StringLabel, null);
        jPanel7.add(j0v9Label, null);
        jPanel7.add(jLabel09Dummy, null);
		jStatusPanel.add(jPanel1, null);
		jPanel1.add(jTempSwitchStringLabel, null);
		jPanel1.add(jTempSwitchLabel, null);
		jStatusPanel.add(jPanel5, null);
		jPanel5.add(jTempBoardStringLabel, null);
		jPanel5.add(jTempBoardLabel, null);
		jPanel5.add(jLabel2, null);
		// Filler for the temperature-switch row. It is added after the other rows but is still the
		// third entry of jPanel1.
		jPanel1.add(jLabel15, null);
		jStatusPanel.add(jPanel6, null);
		jCenterPanel.add(jRightPanel, BorderLayout.CENTER);
		jRightPanel.add(jTempPanel, null);
		jRightPanel.add(jVoltagePanel, null);
		jCenterPanel.add(jLeftPanel, BorderLayout.WEST);

		jPopupMenuForLabel.add(jPowerOnMenuItem);
		jPopupMenuForLabel.add(jPowerOffMenuItem);
		jPopupMenuForLabel.add(jResetMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jFocusHereMenuItem);
		// The power-control panel's default flow lays the buttons out as Off, On, Reset.
		jLeftPanel.add(jPanel8, BorderLayout.SOUTH);
		jPanel8.add(jPowerOffButton, null);
		jPanel8.add(jPowerOnButton, null);
		jPanel8.add(jPowerResetButton, null);
	}


	/**
	 * Truncates toward zero to two decimals rather than rounding: 1.319 becomes 131.9, then 131,
	 * then "1.31", and -1.239 gives "-1.23".
	 */
	public String doubleToString(double d) {
		return "" + ((int)(d * 100.0)) / 100.0;
	}
	
	/**
	 * Same truncation to four decimals: 0.98765 becomes 9876.5, then 9876, then "0.9876".
	 */
	public String doubleToString4(double d) {
		return "" + ((int)(d * 10000.0)) / 10000.0;
	}
	public JPopupMenu getJPopupMenuForLabel() {
		return jPopupMenuForLabel;
	}

/**
 * Makes this module the selected one in the blade system view. It sets the selected-name and side
 * labels, marks only this module's indicator as visible, sets the bookmarked selection label, and
 * switches the card layout to this module's card.
 */
public void jMenuItem1_actionPerformed(ActionEvent e) {
	    			    
	    LabelBladeComponent lbc = this.cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelIBFDR[this.moduleIndex - 1];
	    
	    cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(
	    		"" + lbc.getModuleName() + 
				" " + lbc.getNumber());
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(
				"" + lbc.getModuleName() + 
				" " + lbc.getNumber());
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText(
					"Side: Rear");
		lbc.labelBladeGroup.setIndicatorUnique(true);
		lbc.setIndicatorVisible(true);
	    
	    String selectedModule = ""
	    	+ lbc.getModuleName() + " " + lbc.getNumber();
	    
	    // left top panel
	    this.cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(this.cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);				
	    this.cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + selectedModule + " ]");
	    // right bottom panel (or card)
	    this.cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(
	    		this.cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, ""
	    		+ lbc.getModuleName() + lbc.getNumber());
	}

	public void jPowerOffButton_actionPerformed(ActionEvent e) {
		// The confirmation dialog and the blocking IPMI call run on a new thread so the event
		// thread is not stalled. Only YES_OPTION proceeds; answering No, or closing the dialog,
		// aborts.
		new Thread() {
			@Override
			public void run() {
				if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.ib.Are_you_power_off"), "Confirmation", 
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				powerOff();				
			}
		}.start();		
	}

	public void jPowerOnButton_actionPerformed(ActionEvent e) {
		// Same confirm-then-send flow as power off, on its own thread, sending the power-on
		// command.
		new Thread() {
			@Override
			public void run() {
				if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.ib.Are_you_power_on"), "Confirmation", 
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				powerOn();
			}
		}.start();			
	}

	@SuppressWarnings("synthetic-access")
	public void jPowerResetButton_actionPerformed(ActionEvent e) {
		// Same confirm-then-send flow, sending the reset command.
		new Thread() {
			@Override
			public void run() {
				if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.ib.Are_you_reset"), "Confirmation", 
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
								
				reset();				
			}
		}.start();		
	}
	
	/**
	 * Opens an IPMI session for this panel's interface config and sends the OEM power command for
	 * this slot with value 1. A false result shows the failure text, an IPMIException shows its
	 * text, and finally closes the session either way. If no session controller is created,
	 * nothing is sent and nothing is shown.
	 */
	private void powerOn() throws HeadlessException {
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController isc = SessionControllerFactory.createSessionController(
				cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
		if (isc != null) {
			int count = 0;
			
			try {
				if (!ipmiCMMOEMCommand.enableInfinibandPower(
						(byte)this.moduleIndex, (byte)1/* 1 on, 0 off*/)) {
					JOptionPane.showMessageDialog(
							findParentFrame(),
							L.t("cmm.single.ib.Power_on_failed"));
				}
			} catch (IPMIException e1) {
				JOptionPane.showMessageDialog(
						findParentFrame(),
						e1.toString());
			} finally {
				isc.closeSession();
			}
		}
	}

	/**
	 * Same as powerOn, with value 0 to switch the slot off.
	 */
	private void powerOff() throws HeadlessException {
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController isc = SessionControllerFactory.createSessionController(
				cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
		if (isc != null) {
			int count = 0;
			
			try {
				if (!ipmiCMMOEMCommand.enableInfinibandPower(
						(byte)this.moduleIndex, (byte)0/* 1 on, 0 off*/)) {
					JOptionPane.showMessageDialog(
							findParentFrame(),
							L.t("cmm.single.ib.Power_off_failed"));
				}
			} catch (IPMIException e1) {
				JOptionPane.showMessageDialog(
						findParentFrame(),
						e1.toString());
			} finally {
				isc.closeSession();
			}
		}
	}

	/**
	 * Same session pattern with the reset command, which takes only the 1-based slot number.
	 */
	private void reset() throws HeadlessException {
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController isc = SessionControllerFactory.createSessionController(
				cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
		if (isc != null) {
			int count = 0;
			
			try {
				if (!ipmiCMMOEMCommand.resetInfiniband((byte)this.moduleIndex)) {
					JOptionPane.showMessageDialog(
							findParentFrame(),
							L.t("cmm.single.ib.Reset_failed"));
				}
			} catch (IPMIException e1) {
				JOptionPane.showMessageDialog(
						findParentFrame(),
						e1.toString());
			} finally {
				isc.closeSession();
			}
		}
	}
	
	/**
	 * Menu items reuse the button handlers, which ignore the event, so the same confirmation and
	 * worker thread apply.
	 */
	public void jPowerOnMenuItem_actionPerformed(ActionEvent e) {
		jPowerOnButton_actionPerformed(null);
	}

	public void jPowerOffMenuItem_actionPerformed(ActionEvent e) {
		
		jPowerOffButton_actionPerformed(null);
	}

	public void jResetMenuItem_actionPerformed(ActionEvent e) {
		
	    jPowerResetButton_actionPerformed(null);
	}	
	
	/**
	 * Passes this slot's rear label component, found by the 0-based lookup from moduleIndex, to
	 * helpTakeSinglePanelOut.
	 */
	public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent e) {
		cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelIBFDR[this.moduleIndex - 1]);
	}	
}
