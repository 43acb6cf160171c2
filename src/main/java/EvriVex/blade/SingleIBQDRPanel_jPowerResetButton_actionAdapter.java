/*
 * Forwards each action event to jPowerResetButton_actionPerformed on the SingleIBQDRPanel it
 * holds; a null panel would throw NullPointerException per event.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jPowerResetButton_actionAdapter implements ActionListener {
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jPowerResetButton_actionAdapter(SingleIBQDRPanel adaptee) {
		  this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerResetButton_actionPerformed(e);
	}
}
