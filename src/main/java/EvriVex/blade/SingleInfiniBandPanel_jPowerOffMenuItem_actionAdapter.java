/*
 * Relays every action event, unchanged, to jPowerOffMenuItem_actionPerformed on the
 * SingleInfiniBandPanel it was built with, so handling stays there.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jPowerOffMenuItem_actionAdapter implements ActionListener {
	private SingleInfiniBandPanel adaptee;
	SingleInfiniBandPanel_jPowerOffMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffMenuItem_actionPerformed(e);
	}
}
