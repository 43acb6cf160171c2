/*
 * Relays each action event to jGracefulPowerDownButton_actionPerformed on the SingleBladePanel
 * that was passed in at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jGracefulPowerDownButton_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jGracefulPowerDownButton_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jGracefulPowerDownButton_actionPerformed(e);
	}
}
