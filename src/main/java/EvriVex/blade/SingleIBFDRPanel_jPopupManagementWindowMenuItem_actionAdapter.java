/*
 * Passes every action event on to jPopupManagementWindowMenuItem_actionPerformed of the stored
 * SingleIBFDRPanel, and keeps no state besides that panel reference.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jPopupManagementWindowMenuItem_actionAdapter implements ActionListener{
	private SingleIBFDRPanel adaptee;

	SingleIBFDRPanel_jPopupManagementWindowMenuItem_actionAdapter (SingleIBFDRPanel adaptee){
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
	}
}
