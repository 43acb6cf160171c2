/*
 * Relays each action event to jStaticIPRadioButton_actionPerformed on the stored
 * SingleGigabitSwitchPanel; if it is built with null, the first event throws NullPointerException.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jStaticIPRadioButton_actionAdapter implements ActionListener{
	private SingleGigabitSwitchPanel adaptee;

	SingleGigabitSwitchPanel_jStaticIPRadioButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jStaticIPRadioButton_actionPerformed(e);
	
	}

}
