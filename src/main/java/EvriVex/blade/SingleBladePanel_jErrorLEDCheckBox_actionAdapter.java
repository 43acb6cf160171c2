/*
 * Passes every action event it gets to jErrorLEDCheckBox_actionPerformed on the SingleBladePanel
 * given to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jErrorLEDCheckBox_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jErrorLEDCheckBox_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jErrorLEDCheckBox_actionPerformed(e);
	}
}
