/*
 * Forwards every action event to jPowerOnMenuItem_actionPerformed of the stored SingleIBFDRPanel;
 * a null panel would make each event throw NullPointerException.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jPowerOnMenuItem_actionAdapter  implements ActionListener {
	private SingleIBFDRPanel adaptee;

	SingleIBFDRPanel_jPowerOnMenuItem_actionAdapter(SingleIBFDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnMenuItem_actionPerformed(e);
	}
}
