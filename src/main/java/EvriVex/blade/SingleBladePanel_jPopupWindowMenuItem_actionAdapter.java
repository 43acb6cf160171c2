/*
 * Passes each incoming action event to jPopupWindowMenuItem_actionPerformed on the
 * SingleBladePanel given when this adapter was created.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jPopupWindowMenuItem_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jPopupWindowMenuItem_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupWindowMenuItem_actionPerformed(e);
	}
}
