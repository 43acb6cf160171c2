/*
 * Forwards clear-button clicks to the panel's jClearButton_actionPerformed; jbInit attaches it to
 * the clear button.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VoltagePanel_jClearButton_actionAdapter implements ActionListener {
  private VoltagePanel adaptee;
  VoltagePanel_jClearButton_actionAdapter(VoltagePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jClearButton_actionPerformed(e);
  }
}
