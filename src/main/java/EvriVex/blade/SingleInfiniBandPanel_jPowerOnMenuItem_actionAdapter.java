/*
 * Forwards every action event to jPowerOnMenuItem_actionPerformed on the stored
 * SingleInfiniBandPanel; a null panel would make each event throw NullPointerException.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jPowerOnMenuItem_actionAdapter implements ActionListener  {
	private SingleInfiniBandPanel adaptee;
	SingleInfiniBandPanel_jPowerOnMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnMenuItem_actionPerformed(e);
	}

}
