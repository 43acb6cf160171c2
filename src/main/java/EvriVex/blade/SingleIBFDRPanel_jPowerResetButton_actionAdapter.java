/*
 * Routes each action event to jPowerResetButton_actionPerformed on the SingleIBFDRPanel passed in
 * at construction, with no filtering.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jPowerResetButton_actionAdapter implements ActionListener {
	  private SingleIBFDRPanel adaptee;

	SingleIBFDRPanel_jPowerResetButton_actionAdapter(SingleIBFDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerResetButton_actionPerformed(e);
	}
}
