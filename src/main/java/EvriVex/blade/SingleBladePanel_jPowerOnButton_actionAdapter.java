/*
 * Relays each action event to jPowerOnButton_actionPerformed on the SingleBladePanel passed to its
 * constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jPowerOnButton_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jPowerOnButton_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnButton_actionPerformed(e);
	}
}
