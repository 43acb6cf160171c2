/*
 * Hands each action event to jPowerOffButton_actionPerformed on the SingleInfiniBandPanel given at
 * construction, and adds no checks or logic of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jPowerOffButton_actionAdapter  implements ActionListener {
	private SingleInfiniBandPanel adaptee;
	SingleInfiniBandPanel_jPowerOffButton_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOffButton_actionPerformed(e);
	}
}
