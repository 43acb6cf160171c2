/*
 * Hands each action event to jPowerOffButton_actionPerformed on the SingleBladePanel this adapter
 * was built with.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jPowerOffButton_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jPowerOffButton_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffButton_actionPerformed(e);
	}
}
