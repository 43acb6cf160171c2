/*
 * Shows the state of one module of a blade chassis, read from the array returned by the entity's
 * getTenGPassThrus, as a Swing panel. The panel observes a BladeSystemEntity: update keeps each
 * notifying entity and queues helpUpdate on the Swing event thread. helpUpdate picks this panel's
 * module, swaps between the sensor view and a "Module not present" label, colours status labels
 * against fixed limits and feeds two temperature meters and two voltage meters. The meters get
 * their limits once, on the first update with the module present, and only new readings after
 * that. A "Focus Here" popup item reaches jMenuItem1_actionPerformed through a separate adapter
 * class, and that method points the chassis view at this module.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.TenGPassThruEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class Single10gPassThruPanel extends SingleModuleAbstractPanel {

	public static int TEMPERATURE_FULL_SCALE = 100;
	/**
	 * VOLTAGE_V33_FULL_SCALE and VOLTAGE_V12_FULL_SCALE are the divisors that scale the 3.3V and
	 * 1.2V readings for their meters in helpUpdate; they are static and not final, so changing one
	 * affects every panel.
	 */
	public static int VOLTAGE_V33_FULL_SCALE = 5;
	public static int VOLTAGE_V12_FULL_SCALE = 2;
	/**
	 * Set once the meters have received their thresholds in helpUpdate; while false, the next
	 * present update calls init on each meter before updating it.
	 */
	boolean initSensors = false;

	Icon powerOnIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_off.gif"));

	Icon powerFailureIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_failure.gif"));

	Icon uidLEDOnIcon = new ImageIcon(this.getClass().getResource("/images/uidLEDOn.gif"));
	Icon uidLEDOffIcon = new ImageIcon(this.getClass().getResource("/images/uidLEDOff.gif"));
	Icon saveIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
	Icon okGreenIcon = new ImageIcon(this.getClass().getResource("/images/ok_green.gif"));
	Icon xRedIcon = new ImageIcon(this.getClass().getResource("/images/x_red.gif"));

	JTempPanel temp1v25 = new JTempPanel();
	JTempPanel temp3v3 = new JTempPanel();

	JVolPanel vram3v3Voltage = new JVolPanel();
	JVolPanel vcore1v2Voltage = new JVolPanel();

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
	JLabel jTemp3v3StringLabel = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jTemp3v3Label = new JLabel();
	JLabel jPowerStatusStringLabel = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jPowerStatusLabel = new JLabel();
	JLabel jVram3v3StringLabel = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jVram3v3Label = new JLabel();
	JLabel jCvore1v25StringLabel = new JLabel();
	JLabel jLabel11 = new JLabel();
	JLabel jVcore1v25Label = new JLabel();
	JLabel jTemp1v25StringLabel = new JLabel();
	JLabel jTemp1v25Label = new JLabel();
	JLabel jLabel15 = new JLabel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	/**
	 * Swapped with jCenterPanel by setPresentUI when the module is absent.
	 */
	JLabel notPresent = new JLabel("Module not present");
	/**
	 * Latest entity passed to update and read later on the event thread by helpUpdate, so it stays
	 * null until the first notification.
	 */
	BladeSystemEntity bladeSystemEntity = null;
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jVoltagePanel = new JPanel();
	JPanel jTempPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Exposed through getJPopupMenuForLabel; its single item triggers jMenuItem1_actionPerformed.
	 */
	JPopupMenu jPopupMenuForLabel = new JPopupMenu();
	JMenuItem jMenuItem1 = new JMenuItem();

	/**
	 * jbInit builds the component tree and makes jCenterPanel the first child, which setPresentUI
	 * inspects later; myInit then fills the meter panels. An exception from either is printed and
	 * construction continues.
	 */
	public Single10gPassThruPanel() {
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the four meters, adds them to their panels (3.3V temperature before 1.25V) and gives
	 * them zero readings and blank labels until helpUpdate has real data.
	 */
	private void myInit() {

		temp1v25.tempMeter.setPreferredSize(new Dimension(120, 35));
		temp3v3.tempMeter.setPreferredSize(new Dimension(120, 35));

		vram3v3Voltage.volMeter.setPreferredSize(new Dimension(117, 69));
		vcore1v2Voltage.volMeter.setPreferredSize(new Dimension(117, 69));

		jTempPanel.add(temp3v3);
		jTempPanel.add(temp1v25);
		jVoltagePanel.add(vram3v3Voltage);
		jVoltagePanel.add(vcore1v2Voltage);

		temp1v25.init("Temp. VR1.25V", (byte) 0, (byte) 0, "", "");
		temp3v3.init("Temp. VR3.3V", (byte) 0, (byte) 0, "", "");
		vram3v3Voltage.init("3.3V", (byte) 0, (byte) 0, (byte) 0, "", "", "");
		vcore1v2Voltage.init("1.2V", (byte) 0, (byte) 0, (byte) 0, "", "", "");

	}

	/**
	 * Keeps exactly one of jCenterPanel and notPresent as the first child. getComponent(0) needs a
	 * child to exist, which the constructor supplies; when the wanted view is already first, the
	 * method returns early, so repeated updates cause no relayout.
	 */
	public void setPresentUI(boolean present) {
		if (present) {
			if (this.getComponent(0).equals(jCenterPanel))
				return;
			remove(notPresent);
			add(jCenterPanel, BorderLayout.CENTER);
			// Revalidating and repainting is needed because the child is swapped after the panel
			// may already be on screen.
			this.invalidate();
			this.validate();
			this.repaint();

		} else {
			if (this.getComponent(0).equals(notPresent))
				return;
			remove(jCenterPanel);
			add(notPresent, BorderLayout.CENTER);
			this.invalidate();
			this.validate();
			this.repaint();
		}
	}

	// for Observer by BladeSystemEntity(10GE module: CMM Pass Through switch)
	public void update(Observable o, Object arg) {

		if (CMMDebug.notifyDebug)
			Logger.printLog("[Single10gPassThruPanel] [Notify]");

		// The cast expects every observed object to be a BladeSystemEntity; the field is
		// overwritten on each notification, so a queued helpUpdate reads whichever entity arrived
		// last.
		bladeSystemEntity = (BladeSystemEntity) o;

		// helpUpdate changes Swing components, so it runs on the event dispatch thread; a
		// NullPointerException inside it is caught and ignored, leaving the view as it was.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					helpUpdate();
				} catch (NullPointerException npe) {
				}

			}
		});

	}

	/**
	 * Refreshes the whole view from the stored entity for this panel's module.
	 */
	private void helpUpdate() {

		// moduleIndex is treated as 1-based: module 1 reads array element 0.
		TenGPassThruEntity tenGPassThruEntity = bladeSystemEntity.getTenGPassThrus()[moduleIndex - 1];

		// The module counts as present only when getPresent() is non-zero and getType() equals 1;
		// any other combination shows the not-present view.
		boolean present = !(tenGPassThruEntity.getPresent() == 0 || tenGPassThruEntity.getType() != 1);

		// Limit shared by both temperatures: 79 shows Normal in green, while 80 and above shows
		// Error in red; the meters also receive it as their threshold.
		byte normalTemp = 80;

		if (!present) {
			setPresentUI(false);
			return;
		}

		setPresentUI(true);

		// power
		if (present) {
			jPowerStatusLabel.setText("On");
			jPowerStatusLabel.setIcon(powerOnIcon);
		} else {
			jPowerStatusLabel.setText("Off");
			jPowerStatusLabel.setIcon(powerOffIcon);
		}

		if (tenGPassThruEntity.getTemp_1v25() < normalTemp) {
			jTemp1v25Label.setIcon(okGreenIcon);
			jTemp1v25Label.setForeground(Color.GREEN);
			jTemp1v25Label.setText("Normal");
		} else {
			jTemp1v25Label.setIcon(xRedIcon);
			jTemp1v25Label.setForeground(Color.RED);
			jTemp1v25Label.setText("Error");
		}

		if (tenGPassThruEntity.getTemp_3v3() < normalTemp) {
			jTemp3v3Label.setIcon(okGreenIcon);
			jTemp3v3Label.setForeground(Color.GREEN);
			jTemp3v3Label.setText("Normal");
		} else {
			jTemp3v3Label.setIcon(xRedIcon);
			jTemp3v3Label.setForeground(Color.RED);
			jTemp3v3Label.setText("Error");
		}

		// Both voltage windows are the nominal value plus or minus 10 percent: 3.3 × 0.9 = 2.97
		// and 3.3 × 1.1 = 3.63, and below it 1.2 × 0.9 = 1.08 and 1.2 × 1.1 = 1.32.
		double vram_33V = tenGPassThruEntity.getVram_3v3Formula();
		double vram_33V_Low = 2.9699999999999998;
		double vram_33V_High = 3.63;
		// Each meter position and limit mark is the voltage as a share of its full scale, times
		// 256, narrowed to byte; the text forms are cut to two decimals by doubleToString.
		byte vram_33V_Perc = (byte) (256 * vram_33V / VOLTAGE_V33_FULL_SCALE);
		byte vram_33V_LowPerc = (byte) (256 * vram_33V_Low / VOLTAGE_V33_FULL_SCALE);
		byte vram_33V_HighPerc = (byte) (256 * vram_33V_High / VOLTAGE_V33_FULL_SCALE);
		String vram_33V_str = doubleToString(vram_33V);
		String vram_33V_LowStr = doubleToString(vram_33V_Low);
		String vram_33V_HighStr = doubleToString(vram_33V_High);

		double vcore_12V = tenGPassThruEntity.getVcore_1v2Formula();
		double vcore_12V_Low = 1.08;
		double vcore_12V_High = 1.32;
		// Same scaling for the 1.2V rail, against VOLTAGE_V12_FULL_SCALE.
		byte vcore_12V_Perc = (byte) (256 * vcore_12V / VOLTAGE_V12_FULL_SCALE);
		byte vcore_12V_LowPerc = (byte) (256 * vcore_12V_Low / VOLTAGE_V12_FULL_SCALE);
		byte vcore_12V_HighPerc = (byte) (256 * vcore_12V_High / VOLTAGE_V12_FULL_SCALE);
		String vcore_12V_str = doubleToString(vcore_12V);
		String vcore_12V_LowStr = doubleToString(vcore_12V_Low);
		String vcore_12V_HighStr = doubleToString(vcore_12V_High);

		// Limits reach the meters only here, on the first present update; for voltages, init takes
		// the high mark and its text before the low mark.
		if (!initSensors) {
			temp1v25.init("Temp. VR1.25V", tenGPassThruEntity.getTemp_1v25(), normalTemp, tenGPassThruEntity.getTemp_1v25() + "",
					normalTemp + "");
			temp3v3.init("Temp. VR3.3V", tenGPassThruEntity.getTemp_3v3(), normalTemp, tenGPassThruEntity.getTemp_3v3() + "",
					normalTemp + "");
			vram3v3Voltage.init("3.3V", vram_33V_Perc, vram_33V_HighPerc, vram_33V_LowPerc, vram_33V_str, vram_33V_HighStr, vram_33V_LowStr);
			vcore1v2Voltage.init("1.2V", vcore_12V_Perc, vcore_12V_HighPerc, vcore_12V_LowPerc, vcore_12V_str, vcore_12V_HighStr, vcore_12V_LowStr);

			initSensors = true;
		}

		// The window is inclusive: exactly 2.97 or 3.63 still shows Normal, while 3.64 shows
		// Abnormal.
		if (vram_33V < vram_33V_Low || vram_33V > vram_33V_High) {
			jVram3v3Label.setIcon(xRedIcon);
			jVram3v3Label.setForeground(Color.RED);
			jVram3v3Label.setText("Abnormal");
		} else {
			jVram3v3Label.setIcon(okGreenIcon);
			jVram3v3Label.setForeground(Color.GREEN);
			jVram3v3Label.setText("Normal");
		}

		// Inclusive as well: 1.08 through 1.32 shows Normal, e.g. 1.33 shows Abnormal.
		if (vcore_12V < vcore_12V_Low || vcore_12V > vcore_12V_High) {
			jVcore1v25Label.setIcon(xRedIcon);
			jVcore1v25Label.setForeground(Color.RED);
			jVcore1v25Label.setText("Abnormal");
		} else {
			jVcore1v25Label.setIcon(okGreenIcon);
			jVcore1v25Label.setForeground(Color.GREEN);
			jVcore1v25Label.setText("Normal");
		}

		// Pushes the current readings on every present update, including the first, just after
		// init has set the limits.
		if (present) {
			temp1v25.updateValue(tenGPassThruEntity.getTemp_1v25(), tenGPassThruEntity.getTemp_1v25() + "");
			temp3v3.updateValue(tenGPassThruEntity.getTemp_3v3(), tenGPassThruEntity.getTemp_3v3() + "");

			vram3v3Voltage.updateValue(vram_33V_Perc, vram_33V_str);
			vcore1v2Voltage.updateValue(vcore_12V_Perc, vcore_12V_str);

		}

	}

	/**
	 * Builds the fixed layout: jCenterPanel holds the status column (jLeftPanel, west) and the
	 * meter area (jRightPanel, centre). Each status row is a three-column grid of caption, value
	 * and a blank cell.
	 */
	private void jbInit() throws Exception {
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
		// Eight rows hold the five status rows plus the two empty filler panels, leaving one row
		// unused.
		gridLayout2.setRows(8);
		jPanel5.setLayout(gridLayout3);
		jPanel4.setLayout(gridLayout4);
		jPanel3.setLayout(gridLayout5);
		jPanel2.setLayout(gridLayout6);
		jPanel1.setLayout(gridLayout7);
		gridLayout3.setColumns(3);
		gridLayout3.setRows(0);
		gridLayout4.setColumns(3);
		gridLayout4.setRows(0);
		gridLayout6.setColumns(3);
		gridLayout6.setRows(0);
		gridLayout7.setColumns(3);
		gridLayout7.setRows(0);
		jTemp3v3StringLabel.setForeground(Color.blue);
		jTemp3v3StringLabel.setText("Temp. VR3.3V:");
		gridLayout5.setColumns(3);
		gridLayout5.setRows(0);
		jPowerStatusStringLabel.setForeground(Color.blue);
		jPowerStatusStringLabel.setText("Power Status:");
		jVram3v3StringLabel.setForeground(Color.blue);
		jVram3v3StringLabel.setText("3.3V:");
		jCvore1v25StringLabel.setForeground(Color.blue);
		jCvore1v25StringLabel.setText("1.2V:");
		jTemp1v25StringLabel.setForeground(Color.blue);
		jTemp1v25StringLabel.setText("Temp. VR1.25V:");
		// Meter area with two rows: temperatures on top and voltages below.
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);

		jMenuItem1.setText("Focus Here");
		jMenuItem1.addActionListener(new Single10gPassThruPanel_jMenuItem1_actionAdapter(this));
		// jCenterPanel becomes the first child, as setPresentUI expects.
		this.add(jCenterPanel, BorderLayout.CENTER);
		jLeftPanel.add(jStatusPanel, BorderLayout.CENTER);
		jStatusPanel.add(jPanel4, null);
		jPanel4.add(jPowerStatusStringLabel, null);
		jPanel4.add(jPowerStatusLabel, null);
		jPanel4.add(jLabel5, null);
		jStatusPanel.add(jPanel3, null);
		jPanel3.add(jVram3v3StringLabel, null);
		jPanel3.add(jVram3v3Label, null);
		jPanel3.add(jLabel8, null);
		jStatusPanel.add(jPanel2, null);
		jPanel2.add(jCvore1v25StringLabel, null);
		jPanel2.add(jVcore1v25Label, null);
		jPanel2.add(jLabel11, null);
		jStatusPanel.add(jPanel1, null);
		jPanel1.add(jTemp1v25StringLabel, null);
		jPanel1.add(jTemp1v25Label, null);

		jStatusPanel.add(jPanel5, null);
		jPanel5.add(jTemp3v3StringLabel, null);
		jPanel5.add(jTemp3v3Label, null);
		jPanel5.add(jLabel2, null);
		// jLabel15 is added after jPanel5 is filled, yet it still becomes the third cell of the
		// 1.25V temperature row.
		jPanel1.add(jLabel15, null);
		jStatusPanel.add(jPanel7, null);
		jStatusPanel.add(jPanel6, null);
		jCenterPanel.add(jRightPanel, BorderLayout.CENTER);
		jRightPanel.add(jTempPanel, null);
		jRightPanel.add(jVoltagePanel, null);
		jCenterPanel.add(jLeftPanel, BorderLayout.WEST);

		jPopupMenuForLabel.add(jMenuItem1);
	}

	/**
	 * Truncates toward zero rather than rounding: 3.456 becomes 345, giving "3.45", and -1.239
	 * gives "-1.23"; a whole value such as 3.0 prints as "3.0", not "3.00".
	 */
	public String doubleToString(double d) {
		return "" + ((int) (d * 100)) / (100.0);
	}

	/**
	 * Same truncation to four decimals: 1.23456 becomes 12345, giving "1.2345".
	 */
	public String doubleToString4(double d) {
		return "" + ((int) (d * 10000)) / (10000.0);
	}

	public void setEnableControls(boolean enable) {
	}

	/**
	 * Returns the menu whose only item is Focus Here.
	 */
	public JPopupMenu getJPopupMenuForLabel() {
		return jPopupMenuForLabel;
	}

	/**
	 * Points the chassis view at this module. It takes the rear label component at the 1-based
	 * moduleIndex, shows its name and number with "Side: Rear" and calls setIndicatorUnique(true)
	 * on its group before showing its indicator. It then sets the bookmark icon and bracketed name
	 * and switches the card layout to this module's card.
	 */
	public void jMenuItem1_actionPerformed(ActionEvent e) {
		LabelBladeComponent labelBladeComponent = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.label10GPassThru[moduleIndex - 1];
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
		cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: Rear");
		labelBladeComponent.labelBladeGroup.setIndicatorUnique(true);
		labelBladeComponent.setIndicatorVisible(true);
		String indexStr = labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber();
		cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
		cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + indexStr + " ]");
		// The card name joins module name and number with no space, unlike the label text; a name
		// N with number 2 gives card "N2" but label "N 2".
		cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, labelBladeComponent.getModuleName() + labelBladeComponent.getNumber());

	}
}
