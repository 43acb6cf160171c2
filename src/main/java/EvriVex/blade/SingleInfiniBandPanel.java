/*
 * Implements a Swing panel that shows and controls one InfiniBand module of a blade system, picked
 * by the inherited 1-based moduleIndex. Observer notifications hand in a BladeSystemEntity;
 * update() stores it and queues helpUpdate() on the event thread. helpUpdate() reads this module's
 * entry, swaps between the status view and a "not present" label, shows or hides the status labels
 * when the power state changes, and scales each voltage onto a byte meter. The flags
 * isPowerOffFlag and initSensors carry state from one update to the next. Buttons and popup items
 * reach their handlers through small adapter classes; each handler confirms on a worker thread,
 * then opens an IPMI session, sends one command and closes the session.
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
import com.velvera.ipmi.blade.InfiniBandEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Relies on moduleIndex and cmmSessionPanel, which are not declared here and come from
 * SingleModuleAbstractPanel; moduleIndex must be set before the first update or any power action.
 */
public class SingleInfiniBandPanel extends SingleModuleAbstractPanel {
	/**
	 * Full-scale values divide each reading in helpUpdate() before it is multiplied by 256. They
	 * are public, static and non-final, so changing one rescales every panel from the next update
	 * on.
	 */
	public static int TEMPERATURE_FULL_SCALE = 100; // in degree Celsius
	public static int VOLTAGE_33V_AUX_FULL_SCALE = 5; // in Volt
	public static int VOLTAGE_VVDD_FULL_SCALE = 2; // in Volt
	public static int VOLTAGE_12V_FULL_SCALE = 2; // in Volt
	public static int VOLTAGE_18V_FULL_SCALE = 2; // in Volt
	public static int VOLTAGE_33V_FULL_SCALE = 5; // in Volt

	/**
	 * isPowerOffFlag makes the hide/show helpers run only on a change of power state. initSensors
	 * is set to true once in helpUpdate() and never cleared, so each meter keeps the limits from
	 * the first update that found the module present.
	 */
	boolean isPowerOffFlag = false; // = true: power-off
											// = false: power-on
	boolean initSensors = false; // = true: meter has been initialized already
									// = false: meter has not been initialized
									// yet
	Icon powerOnIcon = new ImageIcon(this.getClass().getResource(
			"/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(this.getClass().getResource(
			"/images/blade_kvm_power_off.gif"));
	Icon powerFailureIcon = new ImageIcon(this.getClass().getResource(
			"/images/blade_kvm_power_failure.gif"));
	Icon uidLEDOnIcon = new ImageIcon(this.getClass().getResource(
			"/images/uidLEDOn.gif"));
	Icon uidLEDOffIcon = new ImageIcon(this.getClass().getResource(
			"/images/uidLEDOff.gif"));
	Icon saveIcon = new ImageIcon(this.getClass().getResource(
			"/images/toolbar_save.gif"));
	Icon okGreenIcon = new ImageIcon(this.getClass().getResource(
			"/images/ok_green.gif"));
	Icon xRedIcon = new ImageIcon(this.getClass().getResource(
			"/images/x_red.gif"));

	/**
	 * Each meter sits in one of the three jVol rows; the init() calls pass the caption, then
	 * value, max and min as bytes, then the same three as strings.
	 */
	JTempPanel temperature = new JTempPanel();
	JVolPanel v33vAuxVoltage = new JVolPanel();
	JVolPanel vvddVoltage = new JVolPanel();
	JVolPanel v12vVoltage = new JVolPanel();
	JVolPanel v18vVoltage = new JVolPanel();
	JVolPanel v33vVoltage = new JVolPanel();
	/**
	 * Swapped with jCenterPanel by setPresentUI(), so only one of the two is the panel's centre
	 * child at a time.
	 */
	JLabel notPresent = new JLabel(L.t("cmm.single.ib.Module_not_present"));
	/**
	 * Written by update() on the notifying thread and read by helpUpdate() on the event thread; it
	 * stays null until the first notification.
	 */
	BladeSystemEntity bladeSystemEntity = null;

	JPanel jCenterPanel = new JPanel();
	JPanel jVoltagePanel = new JPanel();
	JPanel jLeftPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	TitledBorder titledBorder1 = new TitledBorder("");
	JPanel jPanel1 = new JPanel();
	JPanel jStatusPanel = new JPanel();
	GridLayout gridLayout3 = new GridLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	GridLayout gridLayout4 = new GridLayout();
	GridLayout gridLayout5 = new GridLayout();
	GridLayout gridLayout6 = new GridLayout();
	GridLayout gridLayout7 = new GridLayout();
	GridLayout gridLayout8 = new GridLayout();
	GridLayout gridLayout9 = new GridLayout();
	GridLayout gridLayout10 = new GridLayout();
	JLabel jPowerStatusStringLabel = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jPowerStatusLabel = new JLabel();
	JLabel jInitializedStringLabel = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jInitializedLabel = new JLabel();
	JLabel j33vAuxStringLabel = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel j33vAuxLabel = new JLabel();
	JLabel j12vStringLabel = new JLabel();
	JLabel jLabel11 = new JLabel();
	JLabel j12vLabel = new JLabel();
	JLabel j18vStringLabel = new JLabel();
	JLabel jLabel14 = new JLabel();
	JLabel j18vLabel = new JLabel();
	JLabel j33vStringLabel = new JLabel();
	JLabel jLabel17 = new JLabel();
	JLabel j33vLabel = new JLabel();
	JLabel jTempStringLabel = new JLabel();
	JLabel jLabel20 = new JLabel();
	JLabel jtempLabel = new JLabel();
	TitledBorder titledBorder2 = new TitledBorder("");
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder3 = new TitledBorder("");
	JPanel jPowerControlPanel = new JPanel();
	TitledBorder titledBorder4 = new TitledBorder("");
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JButton jResetButton = new JButton();
	JButton jPowerOffButton = new JButton();
	JButton jPowerOnButton = new JButton();
	GridLayout gridLayout2 = new GridLayout();
	JPanel jVol2Panel = new JPanel();
	JPanel jVol1Panel = new JPanel();
	JPanel jVol3Panel = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel10 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jvvddLabel = new JLabel();
	JLabel jvvddStringLabel = new JLabel();
	GridLayout gridLayout11 = new GridLayout();
	JPopupMenu jPopupMenuForLabel = new JPopupMenu();
	JMenuItem jPowerOnMenuItem = new JMenuItem();
	JMenuItem jPowerOffMenuItem = new JMenuItem();
	JMenuItem jResetMenuItem = new JMenuItem();
	JMenuItem jPopupManagementWindowMenuItem = new JMenuItem();
	JMenuItem jFocusHereMenuItem = new JMenuItem();

	/**
	 * jbInit() builds the layout and myInit() fills in the meters. Any exception from either is
	 * printed and the constructor still returns, leaving the panel as far as it got.
	 */
	public SingleInfiniBandPanel() {
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Touches only the three buttons; the popup menu items keep whatever state they had.
	 */
	public void setEnableControls(boolean EnablePlease) {
		jPowerOnButton.setEnabled(EnablePlease);
		jPowerOffButton.setEnabled(EnablePlease);
		jResetButton.setEnabled(EnablePlease);
	}

	/**
	 * The lowest privilege disables both the buttons and the matching popup items.
	 */
	public void setUserPrivilege() {
		jPowerOnButton.setEnabled(false);
		jPowerOffButton.setEnabled(false);
		jResetButton.setEnabled(false);

		jPowerOnMenuItem.setEnabled(false);
		jPowerOffMenuItem.setEnabled(false);
		jResetMenuItem.setEnabled(false);
	}

	/**
	 * Re-enables only the buttons; the popup items are left as they are, so after
	 * setUserPrivilege() they stay disabled.
	 */
	public void setOperatorPrivilege() {
		jPowerOnButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jResetButton.setEnabled(true);
	}

	public void setAdministratorPrivilege() {
		jPowerOnButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jResetButton.setEnabled(true);
	}

	/**
	 * Decides by comparing child 0 with the wanted view. When that view is already shown it
	 * returns early, so repeated calls with the same value cost nothing.
	 */
	public void setPresentUI(boolean isPresent) {
		if (isPresent) {
			if (this.getComponent(0).equals(jCenterPanel)) {
				return;
			} else {
				this.remove(notPresent);
				this.add(jCenterPanel, BorderLayout.CENTER);

				// After the children change, invalidate and validate redo the layout, and repaint
				// clears the old component from the screen.
				this.invalidate();
				this.validate();
				this.repaint();
			}
		} else {
			if (this.getComponent(0).equals(notPresent)) {
				return;
			} else {
				this.remove(jCenterPanel);
				this.add(notPresent, BorderLayout.CENTER);

				this.invalidate();
				this.validate();
				this.repaint();
			}
		}
	}

	/**
	 * Sets the meter sizes, puts two meters in each row panel, and starts them at zero with empty
	 * strings until real data arrives.
	 */
	private void myInit() throws Exception {
		temperature.tempMeter.setPreferredSize(new Dimension(120, 28));
		v33vAuxVoltage.volMeter.setPreferredSize(new Dimension(98, 58));
		vvddVoltage.volMeter.setPreferredSize(new Dimension(98, 58));
		v12vVoltage.volMeter.setPreferredSize(new Dimension(98, 58));
		v18vVoltage.volMeter.setPreferredSize(new Dimension(98, 58));
		v33vVoltage.volMeter.setPreferredSize(new Dimension(98, 58));
		jVol1Panel.add(temperature);
		jVol1Panel.add(vvddVoltage);
		jVol2Panel.add(v33vAuxVoltage);
		jVol2Panel.add(v12vVoltage);
		jVol3Panel.add(v18vVoltage);
		jVol3Panel.add(v33vVoltage);
		// first set zero value
		temperature.init(L.t("cmm.single.ib.Board"), (byte) 0, (byte) 0, "", "");
		v33vAuxVoltage
				.init("3.3V AUX", (byte) 0, (byte) 0, (byte) 0, "", "", "");
		vvddVoltage.init("VVDD", (byte) 0, (byte) 0, (byte) 0, "", "", "");
		v12vVoltage.init("1.2V", (byte) 0, (byte) 0, (byte) 0, "", "", "");
		v18vVoltage.init("1.8V", (byte) 0, (byte) 0, (byte) 0, "", "", "");
		v33vVoltage.init("3.3V", (byte) 0, (byte) 0, (byte) 0, "", "", "");

	}

	/**
	 * <br>
	 * Description: Implement Observer
	 * 
	 * @param observable
	 * @param arg
	 */
	public void update(Observable observable, Object arg) {
		if (CMMDebug.notifyDebug)
			Logger.printLog("[SingleInfiniBandPanel] [Notify]");

		// Any other Observable type makes this cast throw ClassCastException on the notifying
		// thread, before anything is queued.
		bladeSystemEntity = (BladeSystemEntity) observable;

		// update UI
		SwingUtilities.invokeLater(new Runnable() {

			// Runs later on the event thread, so it reads whichever entity was stored last, which
			// may be newer than the one from the notification that queued it.
			public void run() {
				try {
					// A NullPointerException anywhere in helpUpdate(), for example a null entity
					// or array entry, ends the update at that point; changes made before it stay
					// on screen.
					helpUpdate();
				} catch (NullPointerException npe) {
					// do nothing here
				}
			}

		});
	}

	/**
	 * <br>
	 * Description: Helper method. Update UI based on the InfiniBand entity of
	 * the blade system. This method must be called after the entity has been
	 * set.
	 */
	private void helpUpdate() {
		// moduleIndex is 1-based: module 1 reads array element 0. An index outside the array
		// throws ArrayIndexOutOfBoundsException, which the catch in update() does not handle.
		InfiniBandEntity ibe = bladeSystemEntity.getInfiniBands()[this.moduleIndex - 1];

		// update present status
		if (ibe.getPresent() == 0x0) {
			// An absent module returns here, so power labels and meters keep their last values
			// while hidden behind the not-present label.
			setPresentUI(false);
			return;
		} else {
			setPresentUI(true);
		}

		// Power status
		if (ibe.isPowerOn()) { // power-on
			jPowerStatusLabel.setText(L.t("cmm.single.ib.On"));
			jPowerStatusLabel.setIcon(powerOnIcon);

			if (isPowerOffFlag) { // need to show all status icons
				// Labels come back only when the low bit of getFlag() is set. If it is clear,
				// isPowerOffFlag stays true and the next update tries again.
				if ((ibe.getFlag() & 0x01) == 0x01) {
					helpShowUIForPowerOn();
				}
			}
		} else { // power-off
			jPowerStatusLabel.setText(L.t("cmm.single.ib.Off"));
			jPowerStatusLabel.setIcon(powerOffIcon);

			if (!isPowerOffFlag) { // need to hide all status icons
				// Runs once per change to power-off, because helpShowUIForPowerOff() sets
				// isPowerOffFlag; later off updates skip it.
				helpShowUIForPowerOff();
			}
		}

		// power on initialized status and temperature
		if (ibe.getInitialized() > 0) {
			jInitializedLabel.setIcon(okGreenIcon);
			jInitializedLabel.setForeground(Color.GREEN);
			jInitializedLabel.setText(L.t("cmm.single.ib.OK"));
		} else {
			jInitializedLabel.setIcon(xRedIcon);
			jInitializedLabel.setForeground(Color.RED);
			jInitializedLabel.setText(L.t("cmm.single.ib.Error"));
		}

		// The temperature status uses 80 as a fixed limit: 79 shows Normal, and 80 or above shows
		// Error. tempLimit below repeats the same value for the meter.
		if (ibe.getTemperature() < 80) {
			jtempLabel.setIcon(okGreenIcon);
			jtempLabel.setForeground(Color.GREEN);
			jtempLabel.setText(L.t("cmm.single.ib.Normal"));
		} else {
			jtempLabel.setIcon(xRedIcon);
			jtempLabel.setForeground(Color.RED);
			jtempLabel.setText(L.t("cmm.single.ib.Error"));
		}

		// This local shadows the temperature meter field, so the meter is reached below as
		// this.temperature.
		byte temperature = ibe.getTemperature();
		int tempLimit = 80;

		// voltages are scaled onto the meter's 0..256 axis by full scale
		double doubleValue_33vAux = ibe.getV33AuxFormula();
		double doubleValue_33vAuxMin = 2.9699999999999998;
		double doubleValue_33vAuxMax = 3.63;
		// Narrowing a double to byte goes through int and keeps the low eight bits. Example: 3.3 V
		// gives 3.3 * 256 / 5 = 168.96, which becomes 168 and is stored as the byte -88.
		byte byte_33vAux = (byte) (doubleValue_33vAux * 256.0 / SingleInfiniBandPanel.VOLTAGE_33V_AUX_FULL_SCALE);
		byte byte_33vAuxMin = (byte) (doubleValue_33vAuxMin * 256.0 / SingleInfiniBandPanel.VOLTAGE_33V_AUX_FULL_SCALE);
		byte byte_33vAuxMax = (byte) (doubleValue_33vAuxMax * 256.0 / SingleInfiniBandPanel.VOLTAGE_33V_AUX_FULL_SCALE);
		String string_33vAux = doubleToString(doubleValue_33vAux);
		String string_33vAuxMin = doubleToString(doubleValue_33vAuxMin);
		String string_33vAuxMax = doubleToString(doubleValue_33vAuxMax);

		double doubleValue_vvdd = ibe.getVvddFormula();
		double doubleValue_vvddMin = 1.4400000000000002;
		double doubleValue_vvddMax = 1.7600000000000002;
		// With a full scale of 2, 1.6 V gives 1.6 * 128 = 204.8, which becomes 204 and is stored
		// as -52. The meter receives those bits together with the printed string.
		byte byte_vvdd = (byte) (doubleValue_vvdd * 256.0 / SingleInfiniBandPanel.VOLTAGE_VVDD_FULL_SCALE);
		byte byte_vvddMin = (byte) (doubleValue_vvddMin * 256.0 / SingleInfiniBandPanel.VOLTAGE_VVDD_FULL_SCALE);
		byte byte_vvddMax = (byte) (doubleValue_vvddMax * 256.0 / SingleInfiniBandPanel.VOLTAGE_VVDD_FULL_SCALE);
		String string_vvdd = doubleToString(doubleValue_vvdd);
		String string_vvddMin = doubleToString(doubleValue_vvddMin);
		String string_vvddMax = doubleToString(doubleValue_vvddMax);

		double doubleValue_12v = ibe.getV12Formula();
		double doubleValue_12vMin = 1.08;
		double doubleValue_12vMax = 1.32;
		// The limits go through the same scaling, so a meter's value and its bounds always share
		// one full scale.
		byte byte_12v = (byte) (doubleValue_12v * 256.0 / SingleInfiniBandPanel.VOLTAGE_12V_FULL_SCALE);
		byte byte_12vMin = (byte) (doubleValue_12vMin * 256.0 / SingleInfiniBandPanel.VOLTAGE_12V_FULL_SCALE);
		byte byte_12vMax = (byte) (doubleValue_12vMax * 256.0 / SingleInfiniBandPanel.VOLTAGE_12V_FULL_SCALE);
		String string_12v = doubleToString(doubleValue_12v);
		String string_12vMin = doubleToString(doubleValue_12vMin);
		String string_12vMax = doubleToString(doubleValue_12vMax);

		double doubleValue_18v = ibe.getV18Formula();
		double doubleValue_18vMin = 1.62;
		double doubleValue_18vMax = 1.9800000000000002;
		byte byte_18v = (byte) (doubleValue_18v * 256.0 / SingleInfiniBandPanel.VOLTAGE_18V_FULL_SCALE);
		byte byte_18vMin = (byte) (doubleValue_18vMin * 256.0 / SingleInfiniBandPanel.VOLTAGE_18V_FULL_SCALE);
		byte byte_18vMax = (byte) (doubleValue_18vMax * 256.0 / SingleInfiniBandPanel.VOLTAGE_18V_FULL_SCALE);
		String string_18v = doubleToString(doubleValue_18v);
		String string_18vMin = doubleToString(doubleValue_18vMin);
		String string_18vMax = doubleToString(doubleValue_18vMax);

		double doubleValue_33v = ibe.getV33Formula();
		double doubleValue_33vMin = 2.9699999999999998;
		double doubleValue_33vMax = 3.63;
		byte byte_33v = (byte) (doubleValue_33v * 256.0 / SingleInfiniBandPanel.VOLTAGE_33V_FULL_SCALE);
		byte byte_33vMin = (byte) (doubleValue_33vMin * 256.0 / SingleInfiniBandPanel.VOLTAGE_33V_FULL_SCALE);
		byte byte_33vMax = (byte) (doubleValue_33vMax * 256.0 / SingleInfiniBandPanel.VOLTAGE_33V_FULL_SCALE);
		String string_33v = doubleToString(doubleValue_33v);
		String string_33vMin = doubleToString(doubleValue_33vMin);
		String string_33vMax = doubleToString(doubleValue_33vMax);

		// init sensor meters
		if (!initSensors) {
			// Runs on the first present update only. The caption ends with a space and the limit
			// passed is 80 as a byte and "80" as a string.
			this.temperature.init(L.t("cmm.single.ib.Board") + " ", temperature,
					(byte) tempLimit, "" + temperature, "" + tempLimit);
			// The caption here is "3.3V Aux", while myInit() used "3.3V AUX"; after the first real
			// update the meter shows this one.
			v33vAuxVoltage.init("3.3V Aux", byte_33vAux, byte_33vAuxMax,
					byte_33vAuxMin, string_33vAux, string_33vAuxMax,
					string_33vAuxMin);

			vvddVoltage.init("VVDD", byte_vvdd, byte_vvddMax, byte_vvddMin,
					string_vvdd, string_vvddMax, string_vvddMin);

			v12vVoltage.init("1.2 V", byte_12v, byte_12vMax, byte_12vMin,
					string_12v, string_12vMax, string_12vMin);

			v18vVoltage.init("1.8 V", byte_18v, byte_18vMax, byte_18vMin,
					string_18v, string_18vMax, string_18vMin);

			v33vVoltage.init("3.3 V", byte_33v, byte_33vMax, byte_33vMin,
					string_33v, string_33vMax, string_33vMin);

			// Set after all five voltage meters have been initialised, so an exception in one
			// init() leaves the flag false and the next update repeats them all.
			initSensors = true;
		}

		// for status labels
		if ((doubleValue_33vAux < doubleValue_33vAuxMin)
				|| (doubleValue_33vAux > doubleValue_33vAuxMax)) {
			// show error icon
			j33vAuxLabel.setIcon(xRedIcon);
			j33vAuxLabel.setForeground(Color.RED);
			j33vAuxLabel.setText(L.t("cmm.single.ib.Abnormal"));
		} else {
			// show OK icon
			j33vAuxLabel.setIcon(okGreenIcon);
			j33vAuxLabel.setForeground(Color.GREEN);
			j33vAuxLabel.setText(L.t("cmm.single.ib.Normal"));
		}

		// These range checks use strict comparisons, so a reading exactly at a limit counts as
		// Normal. For example, with the 1.2 V limits, 1.08 is Normal and 1.079 is Abnormal.
		if ((doubleValue_vvdd < doubleValue_vvddMin)
				|| (doubleValue_vvdd > doubleValue_vvddMax)) {
			// show error icon
			jvvddLabel.setIcon(xRedIcon);
			jvvddLabel.setForeground(Color.RED);
			jvvddLabel.setText(L.t("cmm.single.ib.Abnormal"));
		} else {
			// show OK icon
			jvvddLabel.setIcon(okGreenIcon);
			jvvddLabel.setForeground(Color.GREEN);
			jvvddLabel.setText(L.t("cmm.single.ib.Normal"));
		}

		if ((doubleValue_12v < doubleValue_12vMin)
				|| (doubleValue_12v > doubleValue_12vMax)) {
			// show error icon
			j12vLabel.setIcon(xRedIcon);
			j12vLabel.setForeground(Color.RED);
			j12vLabel.setText(L.t("cmm.single.ib.Abnormal"));
		} else {
			// show OK icon
			j12vLabel.setIcon(okGreenIcon);
			j12vLabel.setForeground(Color.GREEN);
			j12vLabel.setText(L.t("cmm.single.ib.Normal"));
		}

		if ((doubleValue_18v < doubleValue_18vMin)
				|| (doubleValue_18v > doubleValue_18vMax)) {
			// show error icon
			j18vLabel.setIcon(xRedIcon);
			j18vLabel.setForeground(Color.RED);
			j18vLabel.setText(L.t("cmm.single.ib.Abnormal"));
		} else {
			// show OK icon
			j18vLabel.setIcon(okGreenIcon);
			j18vLabel.setForeground(Color.GREEN);
			j18vLabel.setText(L.t("cmm.single.ib.Normal"));
		}

		if ((doubleValue_33v < doubleValue_33vMin)
				|| (doubleValue_33v > doubleValue_33vMax)) {
			// show error icon
			j33vLabel.setIcon(xRedIcon);
			j33vLabel.setForeground(Color.RED);
			j33vLabel.setText(L.t("cmm.single.ib.Abnormal"));
		} else {
			// show OK icon
			j33vLabel.setIcon(okGreenIcon);
			j33vLabel.setForeground(Color.GREEN);
			j33vLabel.setText(L.t("cmm.single.ib.Normal"));
		}

		// update values
		if (ibe.isPowerOn()) {
			// Meters move only while the module is powered. When it is off they keep the N/A state
			// set by helpShowUIForPowerOff(), although the status labels above are still updated
			// while hidden.
			this.temperature.updateValue(temperature, "" + temperature);
			v33vAuxVoltage.updateValue(byte_33vAux, string_33vAux);
			vvddVoltage.updateValue(byte_vvdd, string_vvdd);
			v12vVoltage.updateValue(byte_12v, string_12v);
			v18vVoltage.updateValue(byte_18v, string_18v);
			v33vVoltage.updateValue(byte_33v, string_33v);
		}
	}

	/**
	 * Use to obtain value under 0
	 * 
	 * @param value
	 * @param multiplyNumber
	 * @return
	 */
	public double underZero2Digit(double value, double multiplyNumber) {
		// Multiplies, then divides by 100. Example: value 150 with multiplyNumber 2 gives 300 /
		// 100 = 3.0.
		double temp = value * multiplyNumber;
		return (temp / 100.0);
	}

	/**
	 * <br>
	 * Description: show all status icons
	 */
	private void helpShowUIForPowerOn() {
		// Only helpUpdate() calls this, and only when isPowerOffFlag was true and the flag bit
		// allowed it. Clearing the flag at the end stops it running again until the next
		// power-off.
		jInitializedLabel.setVisible(true);
		j33vAuxLabel.setVisible(true);
		jvvddLabel.setVisible(true);
		j12vLabel.setVisible(true);
		j18vLabel.setVisible(true);
		j33vLabel.setVisible(true);
		jtempLabel.setVisible(true);

		isPowerOffFlag = false;
	}

	/**
	 * <br>
	 * Description: hide all status icons
	 */
	private void helpShowUIForPowerOff() {
		// Hides the same seven labels that helpShowUIForPowerOn() shows, so the two stay in step.
		jInitializedLabel.setVisible(false);
		j33vAuxLabel.setVisible(false);
		jvvddLabel.setVisible(false);
		j12vLabel.setVisible(false);
		j18vLabel.setVisible(false);
		j33vLabel.setVisible(false);
		jtempLabel.setVisible(false);

		// Sets every meter to N/A until a powered-on update calls updateValue() again.
		temperature.setNA();
		v33vAuxVoltage.setNA();
		vvddVoltage.setNA();
		v12vVoltage.setNA();
		v18vVoltage.setNA();
		v33vVoltage.setNA();

		isPowerOffFlag = true;
	}

	/**
	 * <br>
	 * Description: Convert double to string truncated to two digits after
	 * the decimal point
	 * 
	 * @param value
	 *            double
	 * @return String string
	 */
	public String doubleToString(double value) {
		// The int cast truncates toward zero rather than rounding, and Double.toString drops
		// trailing zeros. Examples: 1.239 gives 123.9, then 123, then "1.23"; -1.239 gives
		// "-1.23"; 1.5 gives "1.5".
		return "" + ((int) (value * 100) / 100.0);
	}

	/**
	 * <br>
	 * Description: Convert double to string with four digits example: 1.7600000
	 * => 1.76
	 * 
	 * @param value
	 *            double
	 * @return String string
	 */
	public String doubleToString4(double value) {
		// Works like doubleToString() with four places. Example: 1.7600000000000002 * 10000 =
		// 17600.000000000004, which truncates to 17600 and prints as "1.76".
		return "" + (int) (value * 10000) / 10000.0;
	}

	/**
	 * Builds the whole component tree. This panel's only direct child is jCenterPanel, which
	 * setPresentUI() later expects as child 0.
	 */
	private void jbInit() throws Exception {
		// The titled borders are recreated with localized titles here, before any setBorder call
		// below uses them.
		this.titledBorder4 = new TitledBorder(L.t("cmm.single.ib.Power_Control"));
		this.titledBorder3 = new TitledBorder(L.t("cmm.single.ib.Temperature"));
		this.titledBorder2 = new TitledBorder(L.t("cmm.single.ib.Status"));
		this.titledBorder1 = new TitledBorder(L.t("cmm.single.ib.Voltage_and_Temperature"));
		// Two columns: the left holds status rows and power buttons, and the right holds the meter
		// panel.
		jCenterPanel.setLayout(gridLayout1);
		gridLayout1.setColumns(2);
		jVoltagePanel.setBorder(titledBorder1);
		jVoltagePanel.setLayout(gridLayout2);
		jLeftPanel.setLayout(borderLayout1);
		// Eight rows, one per status line, added below in this order: power, initialized, VVDD,
		// 3.3V AUX, 1.2V, 1.8V, 3.3V, temperature.
		jStatusPanel.setLayout(gridLayout3);
		gridLayout3.setColumns(1);
		gridLayout3.setRows(8);
		jPanel3.setLayout(gridLayout4);
		jPanel9.setLayout(gridLayout5);
		jPanel8.setLayout(gridLayout6);
		jPanel7.setLayout(gridLayout7);
		jPanel6.setLayout(gridLayout8);
		jPanel5.setLayout(gridLayout9);
		jPanel4.setLayout(gridLayout10);
		// Each status row has three cells: a blue caption, the value label, and an empty spacer
		// label.
		gridLayout4.setColumns(3);
		gridLayout10.setColumns(3);
		gridLayout9.setColumns(3);
		gridLayout8.setColumns(3);
		gridLayout7.setColumns(3);
		gridLayout6.setColumns(3);
		gridLayout5.setColumns(3);
		jPowerStatusStringLabel.setForeground(Color.blue);
		jPowerStatusStringLabel.setText(L.t("cmm.single.ib.Power_Status"));
		jInitializedStringLabel.setForeground(Color.blue);
		jInitializedStringLabel.setText(L.t("cmm.single.ib.Initialized"));
		j33vAuxStringLabel.setForeground(Color.blue);
		j33vAuxStringLabel.setText("3.3V AUX:");
		j12vStringLabel.setForeground(Color.blue);
		j12vStringLabel.setText("1.2V:");
		j18vStringLabel.setForeground(Color.blue);
		j18vStringLabel.setText("1.8V:");
		j33vStringLabel.setForeground(Color.blue);
		j33vStringLabel.setText("3.3V:");
		jTempStringLabel.setForeground(Color.blue);
		jTempStringLabel.setText(L.t("cmm.single.ib.Temperature"));
		jStatusPanel.setBorder(titledBorder2);
		jPowerControlPanel.setBorder(titledBorder4);
		jPanel2.setLayout(borderLayout2);
		jResetButton.setFont(new Font("Dialog", 1, 12));
		jResetButton.setForeground(Color.red);
		jResetButton.setText(L.t("cmm.single.ib.Reset"));
		jResetButton
				.addActionListener(new SingleInfiniBandPanel_jResetButton_actionAdapter(
						this));
		jPowerOffButton.setFont(new Font("Dialog", 1, 12));
		jPowerOffButton.setForeground(Color.red);
		jPowerOffButton.setText(L.t("cmm.single.ib.Power_Off"));
		jPowerOffButton
				.addActionListener(new SingleInfiniBandPanel_jPowerOffButton_actionAdapter(
						this));
		jPowerOnButton.setText(L.t("cmm.single.ib.Power_On"));
		jPowerOnButton
				.addActionListener(new SingleInfiniBandPanel_jPowerOnButton_actionAdapter(
						this));
		// One column of three rows, filled with jVol1Panel, jVol2Panel and jVol3Panel as they are
		// added below.
		gridLayout2.setColumns(1);
		gridLayout2.setRows(3);
		jVol3Panel.setLayout(flowLayout1);
		jvvddStringLabel.setForeground(Color.blue);
		jvvddStringLabel.setText("VVDD:");
		jPanel10.setLayout(gridLayout11);
		gridLayout11.setColumns(3);
		// Unlike the other items, this text is set directly rather than through L.t.
		jPowerOnMenuItem.setText("Power On");
		jPowerOnMenuItem
				.addActionListener(new SingleInfiniBandPanel_jPowerOnMenuItem_actionAdapter(
						this));
		jPowerOffMenuItem.setText(L.t("cmm.single.ib.Power_Off"));
		jPowerOffMenuItem
				.addActionListener(new SingleInfiniBandPanel_jPowerOffMenuItem_actionAdapter(
						this));
		jResetMenuItem.setText(L.t("cmm.single.ib.Reset"));
		jResetMenuItem
				.addActionListener(new SingleInfiniBandPanel_jResetMenuItem_actionAdapter(
						this));
		jPopupManagementWindowMenuItem.setText(L.t("cmm.single.ib.Popup_Management_Window"));
		jPopupManagementWindowMenuItem
				.addActionListener(new SingleInfiniBandPanel_jPopupManagementWindowMenuItem_actionAdapter(
						this));
		jFocusHereMenuItem.setText(L.t("cmm.single.ib.Focus_Here"));
		jFocusHereMenuItem
		.addActionListener(new SingleInfiniBandPanel_jFocusHereMenuItem_actionAdapter(
				this));
		this.add(jCenterPanel, BorderLayout.CENTER);
		jCenterPanel.add(jLeftPanel);
		jStatusPanel.add(jPanel3);
		jPanel3.add(jPowerStatusStringLabel);
		jPanel3.add(jPowerStatusLabel);
		jPanel3.add(jLabel2);
		jStatusPanel.add(jPanel9);
		jPanel9.add(jInitializedStringLabel);
		jPanel9.add(jInitializedLabel);
		jPanel9.add(jLabel5);
		jStatusPanel.add(jPanel10);
		jPanel10.add(jvvddStringLabel);
		jPanel10.add(jvvddLabel);
		jPanel10.add(jLabel1);
		jStatusPanel.add(jPanel8);
		jPanel8.add(j33vAuxStringLabel);
		jPanel8.add(j33vAuxLabel);
		jPanel8.add(jLabel8);
		jStatusPanel.add(jPanel7);
		jPanel7.add(j12vStringLabel);
		jPanel7.add(j12vLabel);
		jPanel7.add(jLabel11);
		jStatusPanel.add(jPanel6);
		jPanel6.add(j18vStringLabel);
		jPanel6.add(j18vLabel);
		jPanel6.add(jLabel14);
		jStatusPanel.add(jPanel5);
		jPanel5.add(j33vStringLabel);
		jPanel5.add(j33vLabel);
		jPanel5.add(jLabel17);
		jStatusPanel.add(jPanel4);
		jPanel4.add(jTempStringLabel);
		jPanel4.add(jtempLabel);
		jPanel4.add(jLabel20);
		jCenterPanel.add(jVoltagePanel);
		jVoltagePanel.add(jVol1Panel);
		jVoltagePanel.add(jVol2Panel);
		jPowerControlPanel.add(jPowerOffButton);
		jPowerControlPanel.add(jPowerOnButton);
		jPowerControlPanel.add(jResetButton);
		jVoltagePanel.add(jVol3Panel);
		jPanel2.add(jPowerControlPanel, BorderLayout.NORTH);
		jLeftPanel.add(jStatusPanel, BorderLayout.CENTER);
		jLeftPanel.add(jPanel2, BorderLayout.SOUTH);

		// The popup groups the three power actions, then the management-window item, then focus,
		// with separators between the groups.
		jPopupMenuForLabel.add(jPowerOnMenuItem);
		jPopupMenuForLabel.add(jPowerOffMenuItem);
		jPopupMenuForLabel.add(jResetMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
		jPopupMenuForLabel.addSeparator();
		jPopupMenuForLabel.add(jFocusHereMenuItem);
		
	}

	/**
	 * Panel cloning: a new panel for the same module
	 */
	public Object clone() {
		// Builds a fresh panel through the constructor and copies only moduleIndex; the copy has
		// its own components and no entity until its next update.
		SingleInfiniBandPanel panel = new SingleInfiniBandPanel();
		panel.moduleIndex = this.moduleIndex;
		return panel;
	}

	public void jPowerOnButton_actionPerformed(ActionEvent e) {
		// The confirm dialog and the blocking IPMI call run on a new thread, so the event thread
		// is not held up. Only a Yes answer goes ahead; No or closing the dialog cancels.
		new Thread() {
			public void run() {
				if (JOptionPane
						.showConfirmDialog(findParentFrame(),
								L.t("cmm.single.ib.Are_you_power_on"),
								"Confirmation",
								JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				
				powerOn();
			}
		}.start();
	}
	
	private void powerOn() throws HeadlessException {
		// One command object is created per action and tied to a new session from the factory,
		// using the connection settings held by cmmSessionPanel.
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						ipmiCMMOEMCommand);
		// If no session can be created the method returns without any message to the user.
		if (sessionController != null) {
			try {
				// moduleIndex is narrowed to a byte. A false result shows a failure message, and
				// an IPMIException shows its text instead.
				if (!ipmiCMMOEMCommand.enableInfinibandPower((byte)this.moduleIndex, (byte)1)) { // 1: power-on
					JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.ib.Power_on_failed"));
				}
			} catch (IPMIException e) {
				JOptionPane.showMessageDialog(findParentFrame(), e.toString());
			} finally {
				// The session is closed on every path once it exists, including after an
				// exception.
				sessionController.closeSession();
			}
		}
	}

	public void jPowerOffButton_actionPerformed(ActionEvent e) {
		// As with power-on, this runs off the event thread, but only a Yes answer goes
		// ahead.
		new Thread() {
			public void run() {
				if (JOptionPane
						.showConfirmDialog(findParentFrame(),
								L.t("cmm.single.ib.Are_you_power_off"),
								"Confirmation",
								JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
						
				powerOff();
			}
		}.start();
	}
	
	/**
	 * Follows the same session, command, message and close sequence as powerOn(), with power value
	 * 0.
	 */
	private void powerOff() throws HeadlessException {
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						ipmiCMMOEMCommand);
		if (sessionController != null) {
			try {
				if (!ipmiCMMOEMCommand.enableInfinibandPower((byte) this.moduleIndex, (byte)0)) { // 0: power-off
					JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.ib.Power_off_failed"));
				}
			} catch (IPMIException e) {
				JOptionPane.showMessageDialog(findParentFrame(), e.toString());
			} finally {
				sessionController.closeSession();
			}
		}
	}

	public void jResetButton_actionPerformed(ActionEvent e) {
		// As with power-on, this runs off the event thread, but only a Yes answer goes
		// ahead.
		new Thread() {
			public void run() {
				if (JOptionPane
						.showConfirmDialog(findParentFrame(),
								L.t("cmm.single.ib.Are_you_reset"),
								"Confirmation",
								JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				
				reset();
			}
		}.start();
	}
	
	/**
	 * Follows the same sequence as powerOn(), but sends resetInfiniband for this module.
	 */
	private void reset() throws HeadlessException {
		IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						ipmiCMMOEMCommand);
		if (sessionController != null) {
			try {
				if (!ipmiCMMOEMCommand.resetInfiniband((byte)this.moduleIndex)) {
					JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.ib.Reset_failed"));
				}
			} catch (IPMIException e) {
				JOptionPane.showMessageDialog(findParentFrame(), e.toString());
			} finally {
				sessionController.closeSession();
			}
		}
	}

	/**
	 * Lets callers show the same popup that offers the power, management-window and focus actions.
	 */
	public JPopupMenu getJPopupMenuForLabel() {
		return this.jPopupMenuForLabel;
	}

	/**
	 * The menu handlers pass null because the button handlers never read the event; each one still
	 * asks for confirmation.
	 */
	public void jPowerOnMenuItem_actionPerformed(ActionEvent e) {
		jPowerOnButton_actionPerformed(null);
	}

	public void jPowerOffMenuItem_actionPerformed(ActionEvent e) {
		jPowerOffButton_actionPerformed(null);
	}

	public void jResetMenuItem_actionPerformed(ActionEvent e) {
		jResetButton_actionPerformed(null);
	}

	public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent e) {
		// Passes the rear-side InfiniBand label for this module, found by the same 1-based index
		// as helpUpdate().
		cmmSessionPanel.cmmBladeSystemPanel
				.helpTakeSinglePanelOut(cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelInfiniBand[this.moduleIndex - 1]);
	}
	
	public void jFocusHereMenuItem_actionPerformed(ActionEvent e) {
		// Looks up the rear InfiniBand label for this module, fills in the selected-module labels,
		// marks the label as selected, and switches the card view.
		LabelBladeComponent labelBladeComponent = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.
		bladeSystemRear.labelInfiniBand[this.moduleIndex - 1];
		
		// update UI
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: Rear");
		
		// set this module to be selected
		labelBladeComponent.labelBladeGroup.setIndicatorUnique(true);
		labelBladeComponent.setIndicatorVisible(true);
		
		// show single panel
		String panelID = labelBladeComponent.getModuleName() + " " +
						labelBladeComponent.getNumber();
		
		cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
		cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + panelID + " ]");
		// The card key has no space between name and number, unlike panelID, and it must match the
		// name the card was added under.
		cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(
				cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel,
				labelBladeComponent.getModuleName() + labelBladeComponent.getNumber());
		
	}
	
	
}


/**
 * Each adapter class holds the panel and forwards actionPerformed to exactly one of its handler
 * methods, passing the event on unchanged.
 */
class SingleInfiniBandPanel_jPowerOnButton_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jPowerOnButton_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnButton_actionPerformed(e);
	}
}

class SingleInfiniBandPanel_jPowerOffButton_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jPowerOffButton_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffButton_actionPerformed(e);
	}
}

class SingleInfiniBandPanel_jResetButton_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jResetButton_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jResetButton_actionPerformed(e);
	}
}

class SingleInfiniBandPanel_jPowerOnMenuItem_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jPowerOnMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnMenuItem_actionPerformed(e);
	}
}

class SingleInfiniBandPanel_jPowerOffMenuItem_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jPowerOffMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffMenuItem_actionPerformed(e);
	}
}

class SingleInfiniBandPanel_jResetMenuItem_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jResetMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jResetMenuItem_actionPerformed(e);
	}
}

class SingleInfiniBandPanel_jPopupManagementWindowMenuItem_actionAdapter implements
		java.awt.event.ActionListener {
	SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jPopupManagementWindowMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
	}
}

/**
 * Forwards the Focus Here popup item to jFocusHereMenuItem_actionPerformed, which runs on the
 * event thread without a confirmation dialog.
 */
class SingleInfiniBandPanel_jFocusHereMenuItem_actionAdapter implements
java.awt.event.ActionListener {
SingleInfiniBandPanel adaptee;

SingleInfiniBandPanel_jFocusHereMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
adaptee.jFocusHereMenuItem_actionPerformed(e);
}
}
