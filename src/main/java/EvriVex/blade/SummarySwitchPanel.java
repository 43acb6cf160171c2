/*
 * Shows a summary of two gigabit switches in a blade system: power state, error LED,
 * initialization state, temperature and voltage meters, and a button that opens each switch's web
 * management page. update receives the observed BladeSystemEntity, stores it, and queues
 * helpUpdate on the Swing event thread. helpUpdate reads switch entries 0 and 1 and refreshes one
 * column each through updateSwitch1 and updateSwitch2. The meter scales are set once, on the first
 * reading where a switch is present; after that the meters only get updateValue or setNA. Each web
 * button starts a background thread that opens an IPMI session, asks for the switch's address with
 * an OEM command, and passes an http URL to BrowserControl.
 */
package EvriVex.blade;

import EvriVex.BrowserControl;
import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SummarySwitchPanel extends SummaryAbstractPanel {

	public static int TEMPERATURE_FULL_SCALE = 100;
	/**
	 * Voltage readings are mapped onto the meters' byte scale as volts * 256 / full scale, so a
	 * full scale of 3 puts 3 V at the top. For 1.25 V this gives 106.67, and the cast truncates
	 * that to 106.
	 */
	public static int VOLTAGE_2V5_FULL_SCALE = 3;
	public static int VOLTAGE_1V25_FULL_SCALE = 3;

	/**
	 * Becomes true once the switch's meters have been given their real scale and labels. It is
	 * never reset, so the scale set by that first reading is kept for the life of the panel.
	 */
	boolean initSwitch1Sensors = false;
	boolean initSwitch2Sensors = false;

	/**
	 * These icons are shared by the labels of both switch columns and are loaded from the
	 * classpath when the panel is built.
	 */
	Icon powerOnIcon = new ImageIcon(
			getClass().getResource("/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(
			getClass().getResource("/images/blade_kvm_power_off.gif"));
	Icon powerFailureIcon = new ImageIcon(
			getClass().getResource("/images/blade_kvm_power_failure.gif"));
	Icon okGreenIcon = new ImageIcon(
			getClass().getResource("/images/ok_green.gif"));
	Icon xRedIcon = new ImageIcon(
			getClass().getResource("/images/x_red.gif"));

	/**
	 * Switch 1 meters. The board temperature meter is hidden in myInit, and later code only
	 * initializes it or sets it to N/A; updateValue is never called on it.
	 */
	JTempPanel g1SwitchTemperature = new JTempPanel();
	JTempPanel g1BoardTemperature = new JTempPanel();
	
	JVolPanel g1P2v5Voltage = new JVolPanel();
	JVolPanel g1P1v25Voltage = new JVolPanel();
	
	/**
	 * Switch 2 meters, laid out the same way as the switch 1 set.
	 */
	JTempPanel g2SwitchTemperature = new JTempPanel();
	JTempPanel g2BoardTemperature = new JTempPanel();
	
	JVolPanel g2P2v5Voltage = new JVolPanel();
	JVolPanel g2P1v25Voltage = new JVolPanel();
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jCenterPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jSensorPanel = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jTemperaturePanel = new JPanel();
	JPanel jVoltagePanel = new JPanel();
	JPanel jInfoPanel = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	TitledBorder titledBorder2 = new TitledBorder("");

	GridLayout gridLayout2 = new GridLayout();
	TitledBorder titledBorder3 = new TitledBorder("");
	GridLayout gridLayout3 = new GridLayout();
	TitledBorder titledBorder4 = new TitledBorder("");
	JPanel jSwitch2TempPanel = new JPanel();
	JPanel jSwitch1TempPanel = new JPanel();
	JPanel jSwitch1VolPanel = new JPanel();
	JPanel jSwitch2VolPanel = new JPanel();
	TitledBorder titledBorder5 = new TitledBorder("");
	TitledBorder titledBorder6 = new TitledBorder("");
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	GridLayout gridLayout4 = new GridLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jSwitch2InfoPanel = new JPanel();
	JPanel jSwitch1InfoPanel = new JPanel();
	GridLayout gridLayout5 = new GridLayout();
	GridLayout gridLayout6 = new GridLayout();

	JPanel jPanel1 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	GridLayout gridLayout7 = new GridLayout();
	GridLayout gridLayout8 = new GridLayout();
	JLabel jg1PowerStatusStringLabel = new JLabel();
	JLabel jg1PowerStatusLabel = new JLabel();
	javax.swing.border.TitledBorder titledBorder7 = new TitledBorder("");
	javax.swing.border.TitledBorder titledBorder8 = new TitledBorder("");
	JLabel jg1ErrorLEDStringLabel = new JLabel();
	JLabel jg1ErrorLEDLabel = new JLabel();
	JLabel jg1InitializedLabel = new JLabel();
	JLabel jg2ErrorLEDLabel = new JLabel();
	JLabel jg1InitializedStringLabel = new JLabel();
	GridLayout gridLayout9 = new GridLayout();
	JButton jg1WebManagementButton = new JButton();
	GridLayout gridLayout10 = new GridLayout();
	GridLayout gridLayout11 = new GridLayout();
	GridLayout gridLayout12 = new GridLayout();
	JLabel jg2PowerStatusLabel = new JLabel();
	JLabel jg2PowerStatusStringLabel = new JLabel();
	JLabel jg2ErrorLEDStringLabel = new JLabel();
	JLabel jg2InitializedStringLabel = new JLabel();
	JLabel jg2InitializedLabel = new JLabel();
	JButton jg2WebManagementButton = new JButton();

	/**
	 * Holds the most recently observed entity. update writes it on the notifying thread, and
	 * helpUpdate reads it later on the event thread, so a queued refresh always uses the latest
	 * notification.
	 */
	BladeSystemEntity bladeSystemEntity = null;

	/** Construct the panel */
	public SummarySwitchPanel() {
		// jbInit builds the layout tree and borders, then myInit adds and sizes the meters. An
		// exception from either one is only printed, which leaves the panel partly built.
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Component initialization */
	private void myInit() throws Exception {

		g1SwitchTemperature.tempMeter.setPreferredSize(new Dimension(144, 42));
		g1BoardTemperature.tempMeter.setPreferredSize(new Dimension(120, 35));
		
		g1P2v5Voltage.volMeter.setPreferredSize(new Dimension(117, 69));
		g1P1v25Voltage.volMeter.setPreferredSize(new Dimension(117, 69));		
		
		g2SwitchTemperature.tempMeter.setPreferredSize(new Dimension(144, 42));
		g2BoardTemperature.tempMeter.setPreferredSize(new Dimension(120, 35));
		
		g2P2v5Voltage.volMeter.setPreferredSize(new Dimension(117, 69));
		g2P1v25Voltage.volMeter.setPreferredSize(new Dimension(117, 69));
		
		jSwitch1TempPanel.add(g1SwitchTemperature);
		jSwitch1TempPanel.add(g1BoardTemperature);
		
		jSwitch2TempPanel.add(g2SwitchTemperature);
		jSwitch2TempPanel.add(g2BoardTemperature);
		
		// The 1.25 V meter is added before the 2.5 V meter, so FlowLayout places it on the left.
		jSwitch1VolPanel.add(g1P1v25Voltage);
		jSwitch1VolPanel.add(g1P2v5Voltage);
		
		jSwitch2VolPanel.add(g2P1v25Voltage);
		jSwitch2VolPanel.add(g2P2v5Voltage);
		
		// init
		g1SwitchTemperature.init(L.t("cmm.summary.switch.Switch"), (byte) 0, (byte) 0,
				"", "");
		g1BoardTemperature.init(L.t("cmm.summary.switch.Board"), (byte) 0, (byte) 0,
				"", "");
		
		g1P2v5Voltage.init("2.5 V", (byte) 0, (byte) 0, (byte) 0, "",
				"", "");
		
		g1P1v25Voltage.init("1.25 V", (byte) 0, (byte) 0, (byte) 0, 
				"", "", "");
		
		g2SwitchTemperature.init(L.t("cmm.summary.switch.Switch"), (byte) 0, (byte) 0,
				"", "");
		g2BoardTemperature.init(L.t("cmm.summary.switch.Board"), (byte) 0, (byte) 0,
				"", "");
		
		g2P2v5Voltage.init("2.5 V", (byte) 0, (byte) 0, (byte) 0, "",
				"", "");
		
		g2P1v25Voltage.init("1.25 V", (byte) 0, (byte) 0, (byte) 0, 
				"", "", "");
		
		// The board temperature meters stay hidden; only the switch temperature meter is visible
		// in each temperature group.
		g1BoardTemperature.setVisible(false);
		g2BoardTemperature.setVisible(false);
	}

	private void jbInit() throws Exception {
		// The borders are built again here with localized titles, replacing the empty ones the
		// fields were given.
		titledBorder8 = new TitledBorder(L.t("cmm.summary.switch.Switch_2_Information"));
		titledBorder7 = new TitledBorder(L.t("cmm.summary.switch.Switch_1_Information"));
		titledBorder6 = new TitledBorder(L.t("cmm.summary.switch.Switch_2_Voltage"));
		titledBorder5 = new TitledBorder(L.t("cmm.summary.switch.Switch_1_Voltage"));
		titledBorder3 = new TitledBorder(L.t("cmm.summary.switch.Information"));
		titledBorder2 = new TitledBorder(L.t("cmm.summary.switch.Switch_2_Temperature"));
		titledBorder1 = new TitledBorder(L.t("cmm.summary.switch.Switch_1_Temperature"));
		// The tree is: this (BorderLayout) holds jCenterPanel. jCenterPanel holds the sensors in
		// its center and jPanel2, with the info panels, on its east side. jSensorPanel puts
		// temperatures in the west and voltages in the center, and each of those groups is two
		// rows, switch 1 over switch 2.
		this.setLayout(borderLayout1);
		jCenterPanel.setLayout(borderLayout2);
		jSensorPanel.setLayout(borderLayout3);
		jTemperaturePanel.setLayout(gridLayout3);
		jVoltagePanel.setLayout(gridLayout4);
		jPanel2.setLayout(gridLayout2);
		gridLayout2.setColumns(1);
		jInfoPanel.setLayout(gridLayout1);
		gridLayout3.setColumns(1);
		gridLayout3.setRows(2);
		jVoltagePanel.setBorder(null);
		jSwitch1TempPanel.setLayout(flowLayout1);
		jSwitch2TempPanel.setLayout(flowLayout2);
		jSwitch1VolPanel.setLayout(flowLayout3);
		jSwitch2VolPanel.setLayout(flowLayout4);
		jSwitch1TempPanel.setBorder(titledBorder1);
		jTemperaturePanel.setBorder(null);
		jSwitch2TempPanel.setBorder(titledBorder2);
		jSwitch1VolPanel.setBorder(titledBorder5);
		jSwitch2VolPanel.setBorder(titledBorder6);
		gridLayout4.setColumns(1);
		gridLayout4.setRows(2);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);
		// Each switch info panel has four rows: power status, error LED, initialized state, and
		// the web management button.
		jSwitch1InfoPanel.setLayout(gridLayout5);
		jSwitch2InfoPanel.setLayout(gridLayout6);
		gridLayout5.setColumns(1);
		gridLayout5.setRows(4);
		gridLayout6.setColumns(1);
		gridLayout6.setRows(4);
		jPanel1.setLayout(gridLayout8);
		jPanel6.setLayout(gridLayout7);
		jg1PowerStatusStringLabel.setForeground(Color.blue);
		jg1PowerStatusStringLabel.setMinimumSize(new Dimension(60, 15));
		jg1PowerStatusStringLabel.setText(L.t("cmm.summary.switch.Power_Status"));
		jg1PowerStatusLabel.setPreferredSize(new Dimension(80, 15));
		jInfoPanel.setBorder(null);
		jSwitch1InfoPanel.setBorder(titledBorder7);
		jSwitch2InfoPanel.setBorder(titledBorder8);
		jg1ErrorLEDStringLabel.setForeground(Color.blue);
		jg1ErrorLEDStringLabel.setText(L.t("cmm.summary.switch.Error_LED"));
		jg1InitializedStringLabel.setForeground(Color.blue);
		jg1InitializedStringLabel.setText(L.t("cmm.summary.switch.Initialized"));
		jPanel5.setLayout(gridLayout9);
		// The button stays disabled until an update finds the switch powered on with a flag of 0
		// or 2.
		jg1WebManagementButton.setEnabled(false);
		jg1WebManagementButton.setText(L.t("cmm.summary.switch.Web_Management"));
		jg1WebManagementButton.addActionListener(new SummarySwitchPanel_jg1WebManagementButton_actionAdapter(
				this));
		jPanel7.setLayout(gridLayout10);
		jPanel11.setLayout(gridLayout11);
		jPanel10.setLayout(gridLayout12);
		jg2PowerStatusStringLabel.setForeground(Color.blue);
		jg2PowerStatusStringLabel.setText(L.t("cmm.summary.switch.Power_Status"));
		jg2ErrorLEDStringLabel.setForeground(Color.blue);
		jg2ErrorLEDStringLabel.setText(L.t("cmm.summary.switch.Error_LED"));
		jg2InitializedStringLabel.setForeground(Color.blue);
		jg2InitializedStringLabel.setText(L.t("cmm.summary.switch.Initialized"));
		jg2WebManagementButton.setEnabled(false);
		jg2WebManagementButton.setText(L.t("cmm.summary.switch.Web_Management"));
		jg2WebManagementButton.addActionListener(new SummarySwitchPanel_jg2WebManagementButton_actionAdapter(
				this));
		jPanel2.add(jInfoPanel);
		jInfoPanel.add(jSwitch1InfoPanel);
		jSwitch1InfoPanel.add(jPanel1);
		jPanel1.add(jg1PowerStatusStringLabel);
		jPanel1.add(jg1PowerStatusLabel);
		jSwitch1InfoPanel.add(jPanel6);
		jPanel6.add(jg1ErrorLEDStringLabel);
		jPanel6.add(jg1ErrorLEDLabel);
		jSwitch1InfoPanel.add(jPanel5);
		jPanel5.add(jg1InitializedStringLabel);
		jPanel5.add(jg1InitializedLabel);
		jSwitch1InfoPanel.add(jPanel4);
		jPanel4.add(jg1WebManagementButton);
		jInfoPanel.add(jSwitch2InfoPanel);
		jSwitch2InfoPanel.add(jPanel7);
		jPanel7.add(jg2PowerStatusStringLabel);
		jPanel7.add(jg2PowerStatusLabel);
		jSwitch2InfoPanel.add(jPanel11);
		jPanel11.add(jg2ErrorLEDStringLabel);
		jPanel11.add(jg2ErrorLEDLabel);
		jSwitch2InfoPanel.add(jPanel10);
		jPanel10.add(jg2InitializedStringLabel);
		jPanel10.add(jg2InitializedLabel);
		jSwitch2InfoPanel.add(jPanel9);
		jPanel9.add(jg2WebManagementButton);
		jCenterPanel.add(jSensorPanel, BorderLayout.CENTER);
		jTemperaturePanel.add(jSwitch1TempPanel);
		jTemperaturePanel.add(jSwitch2TempPanel);
		jVoltagePanel.add(jSwitch1VolPanel);
		jVoltagePanel.add(jSwitch2VolPanel);
		this.add(jCenterPanel, BorderLayout.CENTER);
		jCenterPanel.add(jPanel2, BorderLayout.EAST);
		jSensorPanel.add(jVoltagePanel, BorderLayout.CENTER);
		jSensorPanel.add(jTemperaturePanel, BorderLayout.WEST);
	}

	public void update(Observable observable, Object obj) {
		if (CMMDebug.notifyDebug)
			Logger.printLog("[SummarySwitchPanel] [Notify]");

		// This cast requires the notifier to be a BladeSystemEntity; any other Observable throws
		// ClassCastException here.
		bladeSystemEntity = (BladeSystemEntity) observable;

		// The Swing work is deferred to the event thread. A NullPointerException in the entity
		// data is dropped, so the display keeps its previous state until the next notification.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					helpUpdate();
				} catch (NullPointerException e) {
					// ignore
				}
			}
		});

	}

	/**
	 * The array must hold at least two entries; index 0 drives the switch 1 column and index 1 the
	 * switch 2 column.
	 */
	private void helpUpdate() {
		GigabitSwitchEntity gSwitch1 = bladeSystemEntity.getGigabitSwitchs()[0];
		GigabitSwitchEntity gSwitch2 = bladeSystemEntity.getGigabitSwitchs()[1];

		updateSwitch1(gSwitch1);

		updateSwitch2(gSwitch2);
	}

	private void updateSwitch1(GigabitSwitchEntity gSwitch) {
		// Any getPresent value above zero counts as present. Otherwise the whole column is blanked
		// by setSwitch1UIVisible(false).
		if (gSwitch.getPresent() > 0) {
			jg1PowerStatusLabel.setVisible(true);
			// Power status
			if (gSwitch.isPowerOn()) {
				jg1PowerStatusLabel.setIcon(powerOnIcon);
				jg1PowerStatusLabel.setText(L.t("cmm.summary.switch.On"));

				jg1ErrorLEDLabel.setVisible(true);
				jg1InitializedLabel.setVisible(true);
				if (gSwitch.getFlag() == 0 || gSwitch.getFlag() == 2) {
					jg1WebManagementButton.setEnabled(true);
				}
			} else {

				jg1PowerStatusLabel.setIcon(powerOffIcon);
				jg1PowerStatusLabel.setText(L.t("cmm.summary.switch.Off"));

				jg1ErrorLEDLabel.setVisible(false);
				jg1InitializedLabel.setVisible(false);
				jg1WebManagementButton.setEnabled(false);
			}

			// Error LED
			if (gSwitch.getFlag() == 0 || gSwitch.getFlag() == 2) {
				if (gSwitch.isError()) {
					jg1ErrorLEDLabel.setIcon(xRedIcon);
					jg1ErrorLEDLabel.setForeground(Color.RED);
					jg1ErrorLEDLabel.setText(L.t("cmm.summary.switch.Error"));
				} else {
					jg1ErrorLEDLabel.setIcon(okGreenIcon);
					jg1ErrorLEDLabel.setForeground(Color.GREEN);
					jg1ErrorLEDLabel.setText(L.t("cmm.summary.switch.Normal"));
				}
			} else {
				jg1ErrorLEDLabel.setForeground(Color.BLACK);
				jg1ErrorLEDLabel.setText(L.t("cmm.summary.switch.N_A"));
				jg1WebManagementButton.setEnabled(false);
			}

			// Initialized
			if (gSwitch.getInitialized() > 0) {
				jg1InitializedLabel.setIcon(okGreenIcon);
				jg1InitializedLabel.setForeground(Color.GREEN);
				jg1InitializedLabel.setText(L.t("cmm.summary.switch.OK"));
			} else {
				jg1InitializedLabel.setIcon(xRedIcon);
				jg1InitializedLabel.setForeground(Color.RED);
				jg1InitializedLabel.setText(L.t("cmm.summary.switch.Error"));
			}

			// Sensors field
			// Temperature
			byte tempSwitch = gSwitch.getSwitchTemperature();
			// The constant 80 is passed to the meters as their temperature scale and as the
			// caption for the maximum; it fits in a byte without wrapping.
			int maxSwitch = 80;
			byte tempBoard = gSwitch.getBoardTemperature();
			int maxBoard = 80;
			
			// Voltage
			double db2v5 = gSwitch.p2v5Formula();
			double mid2v5 = 2.25;
			double max2v5 = 2.75;
			// Example for the 1.25 V meter below: mid 1.025 * 256 / 3 = 87.47 becomes 87, and max
			// 1.375 * 256 / 3 = 117.33 becomes 117. For 2.5 V, mid 2.25 gives exactly 192, which
			// is above 127, so the byte keeps only its low 8 bits.
			byte b2v5 = (byte) ((db2v5 * 256) / VOLTAGE_2V5_FULL_SCALE);
			byte d2v5midVal = (byte) ((mid2v5 * 256) / VOLTAGE_2V5_FULL_SCALE);
			byte d2v5maxVal = (byte) ((max2v5 * 256) / VOLTAGE_2V5_FULL_SCALE);
			// The 2.5 V reading is shown truncated to two decimals, while the 1.25 V reading below
			// keeps four.
			String s2v5 = doubleToString(db2v5);
			// The mid and max captions come from Double.toString, which gives "2.25" and "2.75".
			String d2v5mid = "" + mid2v5;
			String d2v5max = "" + max2v5;
			
			double db1_25 = gSwitch.p1v25Formula();
			double mid1_25 = 1.025;
			double max1_25 = 1.375;
			byte b1_25 = (byte) ((db1_25 * 256) / VOLTAGE_1V25_FULL_SCALE);
			byte d1_25midVal = (byte) ((mid1_25 * 256) / VOLTAGE_1V25_FULL_SCALE);
			byte d1_25maxVal = (byte) ((max1_25 * 256) / VOLTAGE_1V25_FULL_SCALE);
			String s1_25 = doubleToString4(db1_25);
			String d1_25mid = "" + mid1_25;
			String d1_25max = "" + max1_25;

			// The first present reading sets the meters' scale, captions and starting value, even
			// if the switch is powered off at that moment. Later calls skip this block.
			if (!initSwitch1Sensors) {
				this.g1SwitchTemperature
						.init(L.t("cmm.summary.switch.Switch") + " ", tempSwitch, (byte) maxSwitch, tempSwitch
								+ "", maxSwitch + "");
				
				this.g1BoardTemperature
						.init(L.t("cmm.summary.switch.Board") + " ", tempBoard, (byte) maxBoard, tempBoard
								+ "", maxBoard + "");

				this.g1P2v5Voltage.init("2.5 V", b2v5,
						d2v5maxVal, d2v5midVal, s2v5, d2v5max, d2v5mid);
				
				this.g1P1v25Voltage.init("1.25 V", b1_25,
						d1_25maxVal, d1_25midVal, s1_25, d1_25max, d1_25mid);

				initSwitch1Sensors = true;
			}

			// Power Status
			if (gSwitch.isPowerOn()) {
				this.g1SwitchTemperature.updateValue(tempSwitch, tempSwitch + "");
				
				this.g1P2v5Voltage.updateValue(b2v5, s2v5);
				this.g1P1v25Voltage.updateValue(b1_25, s1_25);
				
			} else {
				// about temperature field
				this.g1SwitchTemperature.setNA();
				
				// about voltage field
				this.g1P2v5Voltage.setNA();
				this.g1P1v25Voltage.setNA();
			}

		} else
			setSwitch1UIVisible(false);

	}

	/**
	 * With false, all four meters are set to N/A, the status labels are hidden, and the button is
	 * disabled. With true, the labels are shown and the button is enabled, but the meters are not
	 * touched.
	 */
	private void setSwitch1UIVisible(boolean bln) {
		if (!bln) {
			this.g1SwitchTemperature.setNA();
			this.g1BoardTemperature.setNA();
			
			this.g1P2v5Voltage.setNA();
			this.g1P1v25Voltage.setNA();
		}

		jg1PowerStatusLabel.setVisible(bln);
		jg1ErrorLEDLabel.setVisible(bln);
		jg1InitializedLabel.setVisible(bln);
		jg1WebManagementButton.setEnabled(bln);
	}

	/**
	 * Does the same work as updateSwitch1 for the second column, using that switch's own present,
	 * power, flag and sensor values.
	 */
	private void updateSwitch2(GigabitSwitchEntity gSwitch) {
		if (gSwitch.getPresent() > 0) {
			jg2PowerStatusLabel.setVisible(true);

			// Power status
			if (gSwitch.isPowerOn()) {
				jg2PowerStatusLabel.setIcon(powerOnIcon);
				jg2PowerStatusLabel.setText(L.t("cmm.summary.switch.On"));

				jg2ErrorLEDLabel.setVisible(true);
				jg2InitializedLabel.setVisible(true);
				if (gSwitch.getFlag() == 0 || gSwitch.getFlag() == 2) {
					jg2WebManagementButton.setEnabled(true);				
				}
			} else {
				jg2PowerStatusLabel.setIcon(powerOffIcon);
				jg2PowerStatusLabel.setText(L.t("cmm.summary.switch.Off"));

				jg2ErrorLEDLabel.setVisible(false);
				jg2InitializedLabel.setVisible(false);

				jg2WebManagementButton.setEnabled(false);
			}

			// Error LED
			if (gSwitch.getFlag() == 0 || gSwitch.getFlag() == 2) {
				if (gSwitch.isError()) {
					jg2ErrorLEDLabel.setIcon(xRedIcon);
					jg2ErrorLEDLabel.setForeground(Color.RED);
					jg2ErrorLEDLabel.setText(L.t("cmm.summary.switch.Error"));
				} else {
					jg2ErrorLEDLabel.setIcon(okGreenIcon);
					jg2ErrorLEDLabel.setForeground(Color.GREEN);
					jg2ErrorLEDLabel.setText(L.t("cmm.summary.switch.Normal"));
				}
			} else {
				// Unlike switch 1, this N/A branch leaves the web button alone, so with another
				// flag the button keeps whatever state it already had.
				jg2ErrorLEDLabel.setForeground(Color.BLACK);
				jg2ErrorLEDLabel.setText(L.t("cmm.summary.switch.N_A"));
			}

			// Initialized
			if (gSwitch.getInitialized() > 0) {
				jg2InitializedLabel.setIcon(okGreenIcon);
				jg2InitializedLabel.setForeground(Color.GREEN);
				jg2InitializedLabel.setText(L.t("cmm.summary.switch.OK"));
			} else {
				jg2InitializedLabel.setIcon(xRedIcon);
				jg2InitializedLabel.setForeground(Color.RED);
				jg2InitializedLabel.setText(L.t("cmm.summary.switch.Error"));
			}

			// Sensors field
			// Temperature
			byte tempSwitch = gSwitch.getSwitchTemperature();
			int maxSwitch = 80;
			byte tempBoard = gSwitch.getBoardTemperature();
			int maxBoard = 80;
			
			// Voltage
			double db2v5 = gSwitch.p2v5Formula();
			double mid2v5 = 2.25;
			double max2v5 = 2.75;
			byte b2v5 = (byte) ((db2v5 * 256) / VOLTAGE_2V5_FULL_SCALE);
			byte d2v5midVal = (byte) ((mid2v5 * 256) / VOLTAGE_2V5_FULL_SCALE);
			byte d2v5maxVal = (byte) ((max2v5 * 256) / VOLTAGE_2V5_FULL_SCALE);
			String s2v5 = doubleToString(db2v5);
			String d2v5mid = "" + mid2v5;
			String d2v5max = "" + max2v5;
			
			double db1_25 = gSwitch.p1v25Formula();
			double mid1_25 = 1.025;
			double max1_25 = 1.375;
			byte b1_25 = (byte) ((db1_25 * 256) / VOLTAGE_1V25_FULL_SCALE);
			byte d1_25midVal = (byte) ((mid1_25 * 256) / VOLTAGE_1V25_FULL_SCALE);
			byte d1_25maxVal = (byte) ((max1_25 * 256) / VOLTAGE_1V25_FULL_SCALE);
			String s1_25 = doubleToString4(db1_25);
			String d1_25mid = "" + mid1_25;
			String d1_25max = "" + max1_25;

			// The same one-time scale setup as for switch 1, guarded by its own flag so each
			// column is initialized on its own first present reading.
			if (!initSwitch2Sensors) {
				this.g2SwitchTemperature
						.init(L.t("cmm.summary.switch.Switch") + " ", tempSwitch, (byte) maxSwitch, tempSwitch
								+ "", maxSwitch + "");
				
				this.g2BoardTemperature
						.init(L.t("cmm.summary.switch.Board") + " ", tempBoard, (byte) maxBoard, tempBoard
								+ "", maxBoard + "");

				this.g2P2v5Voltage.init("2.5 V", b2v5,
						d2v5maxVal, d2v5midVal, s2v5, d2v5max, d2v5mid);
				
				this.g2P1v25Voltage.init("1.25 V", b1_25,
						d1_25maxVal, d1_25midVal, s1_25, d1_25max, d1_25mid);

				initSwitch2Sensors = true;
			}

			// Power Status
			if (gSwitch.isPowerOn()) {
				this.g2SwitchTemperature.updateValue(tempSwitch, tempSwitch + "");
				
				this.g2P2v5Voltage.updateValue(b2v5, s2v5);
				this.g2P1v25Voltage.updateValue(b1_25, s1_25);
			} else {
				// about temperature field
				this.g2SwitchTemperature.setNA();

				// about voltage field
				this.g2P2v5Voltage.setNA();
				this.g2P1v25Voltage.setNA();
			}

		} else
			setSwitch2UIVisible(false);

	}

	/**
	 * Same as setSwitch1UIVisible, applied to the switch 2 meters, labels and button.
	 */
	private void setSwitch2UIVisible(boolean bln) {
		if (!bln) {
			this.g2SwitchTemperature.setNA();
			this.g2BoardTemperature.setNA();
			
			this.g2P2v5Voltage.setNA();
			this.g2P1v25Voltage.setNA();
		}

		jg2PowerStatusLabel.setVisible(bln);
		jg2ErrorLEDLabel.setVisible(bln);
		jg2InitializedLabel.setVisible(bln);
		jg2WebManagementButton.setEnabled(bln);
	}

	public String doubleToString(double db) {
		// The (int) cast truncates toward zero rather than rounding: 2.468 becomes 246, then 2.46,
		// giving "2.46". A whole value such as 2.0 gives "2.0".
		return (((int) (db * 100)) / 100.0) + "";
	}

	public String doubleToString4(double db) {
		// Truncates to four decimals the same way: 1.23456 becomes 12345, then 1.2345, giving
		// "1.2345".
		return (((int) (db * 10000)) / 10000.0) + "";
	}

	public void jg1WebManagementButton_actionPerformed(ActionEvent e) {
		// The IPMI lookup runs off the event thread so the network round trip does not freeze the
		// UI. Exceptions thrown here are shown to the user in a message dialog.
		new Thread() {
			public void run() {
				try {
					
					// get the web management IP of switch 1
					String strWSSIP_G1 = null;
					strWSSIP_G1 = helpGetWSSIP((byte)1);
					// A null address means no session could be made or the IPMI error was already
					// reported, so no browser is opened.
					if (strWSSIP_G1 == null)
						return;
					else {
						// The URL is built as plain http from the address returned for instance 1.
						BrowserControl.displayURL("http://" + strWSSIP_G1);
					}
					
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(findParentFrame(), ex
							.getMessage());
				}
			}
		}.start();
	}

	public void jg2WebManagementButton_actionPerformed(ActionEvent e) {
		// Same flow as the switch 1 button, but it asks for instance 2.
		new Thread() {
			public void run() {
				try {
					// get the web management IP of switch 2
					String strWSSIP_G2 = null;
					strWSSIP_G2 = helpGetWSSIP((byte)2);
					if (strWSSIP_G2 == null)
						return;
					else
						BrowserControl.displayURL("http://" + strWSSIP_G2);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(findParentFrame(), ex
							.getMessage());
				}

			}
		}.start();
	}

	/**
	 * Opens a session with the interface settings from cmmSessionPanel and sends getGBIP for the
	 * given switch instance. It returns null if no session controller is created, or after showing
	 * an IPMIException in a dialog; any other exception propagates to the caller's catch.
	 */
	private String helpGetWSSIP(byte instance) throws Exception {
		IPMICMMOEMCommand ipmiCMMOemCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionCtrl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOemCommand);
		if (sessionCtrl == null)
			return null;
		else {
			try {
				return ipmiCMMOemCommand.getGBIP(instance);
			} catch (IPMIException e) {
				JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
				return null;
			}finally {
				// The session is closed on every path once it exists, whether getGBIP returns,
				// fails with IPMIException, or throws something else.
				sessionCtrl.closeSession();
			}
		}
		
	}
}
