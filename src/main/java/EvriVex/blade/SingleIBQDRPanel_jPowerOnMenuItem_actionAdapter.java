/*
 * Passes every action event on to jPowerOnMenuItem_actionPerformed of the SingleIBQDRPanel given
 * at construction, with no filtering.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jPowerOnMenuItem_actionAdapter implements ActionListener{
	private SingleIBQDRPanel adaptee;

	SingleIBQDRPanel_jPowerOnMenuItem_actionAdapter(SingleIBQDRPanel adaptee) {
		  this.adaptee = adaptee;
		}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnMenuItem_actionPerformed(e);
	}
}
