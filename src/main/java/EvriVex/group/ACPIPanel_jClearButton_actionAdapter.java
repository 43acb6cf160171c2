/*
 * Forwards clear-button action events to the ACPIPanel it was built with, which empties that
 * panel's table.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ACPIPanel_jClearButton_actionAdapter implements ActionListener {
  private ACPIPanel adaptee;

  ACPIPanel_jClearButton_actionAdapter(ACPIPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jClearButton_actionPerformed(e);
  }
}
