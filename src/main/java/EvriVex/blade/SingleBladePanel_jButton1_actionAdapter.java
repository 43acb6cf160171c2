/*
 * Hands every action event to jButton1_actionPerformed on the SingleBladePanel it was constructed
 * with.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jButton1_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jButton1_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
