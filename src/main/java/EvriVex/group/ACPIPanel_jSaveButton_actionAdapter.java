/*
 * Forwards save-button action events to the ACPIPanel it was built with, which starts the file
 * export.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ACPIPanel_jSaveButton_actionAdapter implements ActionListener {
  private ACPIPanel adaptee;

  ACPIPanel_jSaveButton_actionAdapter(ACPIPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jSaveButton_actionPerformed(e);
  }
}
