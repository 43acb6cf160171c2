/*
 * Passes each ActionEvent it receives, unchanged, to jSoftResetButton_actionPerformed on the
 * Single10GigabitSwitchPanel given to its constructor, adding no logic or state of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Single10GigabitSwitchPanel_jSoftResetButton_actionAdapter implements ActionListener {
 private Single10GigabitSwitchPanel adaptee;
  Single10GigabitSwitchPanel_jSoftResetButton_actionAdapter (Single10GigabitSwitchPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jSoftResetButton_actionPerformed(e);
  }
}
