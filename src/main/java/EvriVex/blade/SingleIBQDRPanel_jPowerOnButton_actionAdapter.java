/*
 * Routes each action event to jPowerOnButton_actionPerformed on the stored SingleIBQDRPanel, so
 * all handling logic stays in that panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jPowerOnButton_actionAdapter implements ActionListener {
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jPowerOnButton_actionAdapter(SingleIBQDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnButton_actionPerformed(e);
	}
}
