/*
 * Hands every action event to jPowerOffMenuItem_actionPerformed on the SingleIBQDRPanel it was
 * built with, and passes the event through untouched.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jPowerOffMenuItem_actionAdapter  implements ActionListener{
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jPowerOffMenuItem_actionAdapter(SingleIBQDRPanel adaptee) {
		  this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffMenuItem_actionPerformed(e);
		}
}
