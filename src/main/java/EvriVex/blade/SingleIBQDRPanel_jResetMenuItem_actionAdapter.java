/*
 * Relays every action event to jResetMenuItem_actionPerformed of the SingleIBQDRPanel supplied to
 * its constructor, and keeps no other state.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jResetMenuItem_actionAdapter   implements ActionListener{
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jResetMenuItem_actionAdapter(SingleIBQDRPanel adaptee) {
		  this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetMenuItem_actionPerformed(e);
	}
}
