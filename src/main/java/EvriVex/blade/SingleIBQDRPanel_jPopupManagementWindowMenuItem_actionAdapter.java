/*
 * Relays every action event to jPopupManagementWindowMenuItem_actionPerformed on the stored
 * SingleIBQDRPanel, and holds no state besides that panel reference.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jPopupManagementWindowMenuItem_actionAdapter implements ActionListener{
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jPopupManagementWindowMenuItem_actionAdapter (SingleIBQDRPanel adaptee){
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
	}
}
