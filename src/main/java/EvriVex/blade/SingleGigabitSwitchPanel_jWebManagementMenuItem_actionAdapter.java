/*
 * Relays every action event it gets to jWebManagementMenuItem_actionPerformed on the
 * SingleGigabitSwitchPanel it holds, so all handling stays in that panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jWebManagementMenuItem_actionAdapter implements ActionListener {
	private SingleGigabitSwitchPanel adaptee;
	SingleGigabitSwitchPanel_jWebManagementMenuItem_actionAdapter (SingleGigabitSwitchPanel adaptee){
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jWebManagementMenuItem_actionPerformed(e);
	}
}
