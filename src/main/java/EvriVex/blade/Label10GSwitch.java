/*
 * Keeps a switch module label in step with one entry of the observed blade system's switch list.
 * update records the notifying entity and defers helpUpdate to the Swing event thread, which reads
 * the newest recorded entity. helpUpdate then sets the label's visibility, icon, power status and
 * alert from that entry.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class Label10GSwitch extends LabelBladeComponent {

	ImageIcon label10GigabitSwitchUp = new ImageIcon(getClass().getResource(
			"/images/label10gSwitch-up.jpg"));

	ImageIcon label10GigabitSwitchDown = new ImageIcon(getClass().getResource(
			"/images/label10gSwitch-up.jpg"));

	BladeSystemEntity bladeSystemEntity = null;

	/**
	 * Starts with power status 1 and the power indicator shown until the first update.
	 */
	public Label10GSwitch() {

		this.setIcon(label10GigabitSwitchUp);
		this.setSize(21, 144);
		this.setPowerStatus(1);
		this.setPowerVisible(true);
		this.setModuleName("10G Switch");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {

		if (CMMDebug.notifyDebug) {
			Logger.printLog("[Label10GSwitch] [Notify]");
		}

		bladeSystemEntity = (BladeSystemEntity) o;

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {

					helpUpdate();

				} catch (NullPointerException npe) {

				}
			}

		});
	}

	private void helpUpdate() {

		TenGSwitchEntity singleGigaSwitchEntity = bladeSystemEntity
				.getTenGSwitches()[this.number - 1];

		// Shown only when the entry is both present and a 10G switch; hiding also clears the
		// group's indicator if it pointed at this label.
		if (singleGigaSwitchEntity.getPresent() != 0
				&& singleGigaSwitchEntity.is10GSwitch()) {
			this.setVisible(true);
		} else {
			this.setVisible(false);

			if (this.labelBladeGroup.labelBladeComponentIndicatorOn == this) {
				this.labelBladeGroup.labelBladeComponentIndicatorOn = null;
			}
		}

		if (this.number == 1) {
			this.setIcon(label10GigabitSwitchUp);
		} else {
			this.setIcon(label10GigabitSwitchDown);
		}

		// Power status is 0 when voltage confirms power and 1 otherwise.
		if (singleGigaSwitchEntity.isPowerOnCheckedByVoltage()) {
			this.setPowerStatus(0);
		} else {
			this.setPowerStatus(1);
		}

		// The alert shows only when the switch is powered and in error, so an error on an
		// unpowered switch stays hidden.
		if (singleGigaSwitchEntity.isPowerOnCheckedByVoltage()
				&& singleGigaSwitchEntity.isError()) {
			this.setAlertVisible(true);
		} else {
			this.setAlertVisible(false);
		}
	}

}
