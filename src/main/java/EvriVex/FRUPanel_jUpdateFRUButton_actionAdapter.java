/*
 * Forwards action events from the update-FRU button to FRUPanel.jUpdateFRUButton_actionPerformed.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FRUPanel_jUpdateFRUButton_actionAdapter implements ActionListener {
  private FRUPanel adaptee;

  FRUPanel_jUpdateFRUButton_actionAdapter(FRUPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jUpdateFRUButton_actionPerformed(e);
  }
}
