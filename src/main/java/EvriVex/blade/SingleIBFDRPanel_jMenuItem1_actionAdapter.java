/*
 * Forwards each action event to jMenuItem1_actionPerformed on the SingleIBFDRPanel given at
 * construction, without inspecting the event.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jMenuItem1_actionAdapter implements ActionListener{
	private SingleIBFDRPanel adaptee;

	SingleIBFDRPanel_jMenuItem1_actionAdapter(SingleIBFDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem1_actionPerformed(e);
	}
}
