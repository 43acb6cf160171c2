/*
 * Passes every action event on to jPopupManagementWindowMenuItem_actionPerformed of the stored
 * SingleInfiniBandPanel, and holds no state besides that panel reference.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jPopupManagementWindowMenuItem_actionAdapter implements ActionListener {
	private SingleInfiniBandPanel adaptee;
	SingleInfiniBandPanel_jPopupManagementWindowMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
	}

}
