/*
 * Relays every action event to jResetMenuItem_actionPerformed of the SingleInfiniBandPanel it
 * holds, and keeps no state besides that panel reference.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jResetMenuItem_actionAdapter implements ActionListener {
	private SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jResetMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetMenuItem_actionPerformed(e);
	}
}
