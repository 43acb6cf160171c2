/*
 * Forwards save-button clicks to the panel's jSaveButton_actionPerformed; jbInit attaches it to
 * the save button.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VoltagePanel_jSaveButton_actionAdapter implements ActionListener {
  private VoltagePanel adaptee;
  VoltagePanel_jSaveButton_actionAdapter(VoltagePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jSaveButton_actionPerformed(e);
  }
}
