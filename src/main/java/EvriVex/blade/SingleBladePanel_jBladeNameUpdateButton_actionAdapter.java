/*
 * Passes each action event it receives to jBladeNameUpdateButton_actionPerformed on the
 * SingleBladePanel that was handed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jBladeNameUpdateButton_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jBladeNameUpdateButton_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBladeNameUpdateButton_actionPerformed(e);
	}
}
