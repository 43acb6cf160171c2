/*
 * Forwards each action event it receives to jResetUsernamePasswordButton_actionPerformed on the
 * SingleGigabitSwitchPanel passed to its constructor, and keeps no other state.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter implements ActionListener{
	private SingleGigabitSwitchPanel adaptee;
	SingleGigabitSwitchPanel_jResetUsernamePasswordButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
	      this.adaptee = adaptee;
	    }
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetUsernamePasswordButton_actionPerformed(e);
		
	}

}
