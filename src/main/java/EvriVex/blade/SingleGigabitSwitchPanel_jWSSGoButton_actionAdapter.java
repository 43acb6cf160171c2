/*
 * Hands every action event on to jWSSGoButton_actionPerformed of the SingleGigabitSwitchPanel
 * given at construction, with no checks or state of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jWSSGoButton_actionAdapter implements ActionListener{
	private SingleGigabitSwitchPanel adaptee;
    SingleGigabitSwitchPanel_jWSSGoButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
    this.adaptee=adaptee;
    }
	public void actionPerformed(ActionEvent e) {
		
		adaptee.jWSSGoButton_actionPerformed(e);
	}

}
