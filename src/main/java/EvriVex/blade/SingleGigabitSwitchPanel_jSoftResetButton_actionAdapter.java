/*
 * Passes every action event straight on to jSoftResetButton_actionPerformed of the
 * SingleGigabitSwitchPanel it was built with, and holds no state besides that panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jSoftResetButton_actionAdapter implements ActionListener{
	private SingleGigabitSwitchPanel adaptee;
	 SingleGigabitSwitchPanel_jSoftResetButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		 this.adaptee=adaptee;
	 }
	public void actionPerformed(ActionEvent e) {
		adaptee.jSoftResetButton_actionPerformed(e);
	}
}
