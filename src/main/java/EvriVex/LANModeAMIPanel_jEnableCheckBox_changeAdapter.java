/*
 * Forwards every state change of the enable checkbox to the panel's jEnableCheckBox_stateChanged
 * handler, on the panel given at construction.
 */
package EvriVex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LANModeAMIPanel_jEnableCheckBox_changeAdapter
    implements ChangeListener {
  private LANModeAMIPanel adaptee;
  LANModeAMIPanel_jEnableCheckBox_changeAdapter(LANModeAMIPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.jEnableCheckBox_stateChanged(e);
  }
}
