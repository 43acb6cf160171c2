/*
 * Routes each action event to jWSSIPSetButton_actionPerformed on the SingleGigabitSwitchPanel
 * supplied to its constructor, and passes the event through unchanged.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jWSSIPSetButton_actionAdapter implements ActionListener {
 private SingleGigabitSwitchPanel adaptee;
 SingleGigabitSwitchPanel_jWSSIPSetButton_actionAdapter(SingleGigabitSwitchPanel adaptee) {
	 this.adaptee=adaptee;
 }
public void actionPerformed(ActionEvent e) {
	adaptee.jWSSIPSetButton_actionPerformed(e);
}
}
