/*
 * Forwards each action event from the Get SEL button to SELPanel.jGetSELButton_actionPerformed on
 * the panel given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;

class SELPanel_jGetSELButton_actionAdapter implements java.awt.event.ActionListener{
  private SELPanel adaptee;
  SELPanel_jGetSELButton_actionAdapter(SELPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jGetSELButton_actionPerformed(e);
  }
}
