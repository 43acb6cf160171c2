/*
 * Relays each action event it receives to jGracefulShutdownMenuItem_actionPerformed on the
 * SingleBladePanel held since construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jGracefulShutdownMenuItem_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jGracefulShutdownMenuItem_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jGracefulShutdownMenuItem_actionPerformed(e);
	}
}
