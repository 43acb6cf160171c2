/*
 * Forwards every action event to jPowerOnMenuItem_actionPerformed on the SingleBladePanel given at
 * construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jPowerOnMenuItem_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jPowerOnMenuItem_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnMenuItem_actionPerformed(e);
	}
}
