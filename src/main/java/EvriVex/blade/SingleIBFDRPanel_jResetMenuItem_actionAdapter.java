/*
 * Passes each action event on to jResetMenuItem_actionPerformed of the SingleIBFDRPanel it holds,
 * and keeps no state besides that reference.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jResetMenuItem_actionAdapter   implements ActionListener{
	private SingleIBFDRPanel adaptee;

	SingleIBFDRPanel_jResetMenuItem_actionAdapter(SingleIBFDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetMenuItem_actionPerformed(e);
	}
}
