/*
 * Forwards each action event from the save button to SELPanel.jSaveButton_actionPerformed on the
 * panel given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;

class SELPanel_jSaveButton_actionAdapter implements java.awt.event.ActionListener {
  private SELPanel adaptee;
  SELPanel_jSaveButton_actionAdapter(SELPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jSaveButton_actionPerformed(e);
  }
}
