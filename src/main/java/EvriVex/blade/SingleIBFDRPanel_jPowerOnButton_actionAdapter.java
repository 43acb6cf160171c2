/*
 * Hands each action event to jPowerOnButton_actionPerformed on the SingleIBFDRPanel given at
 * construction, and passes the event through untouched.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jPowerOnButton_actionAdapter implements ActionListener {
	private SingleIBFDRPanel adaptee;

	SingleIBFDRPanel_jPowerOnButton_actionAdapter(SingleIBFDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnButton_actionPerformed(e);
	}
}
