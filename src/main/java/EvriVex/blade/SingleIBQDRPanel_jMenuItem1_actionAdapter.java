/*
 * Forwards each action event to jMenuItem1_actionPerformed on the SingleIBQDRPanel given at
 * construction, without looking at the event.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jMenuItem1_actionAdapter implements ActionListener{
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jMenuItem1_actionAdapter(SingleIBQDRPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem1_actionPerformed(e);
	}
}
