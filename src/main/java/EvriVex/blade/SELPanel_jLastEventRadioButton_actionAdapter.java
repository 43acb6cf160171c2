/*
 * Forwards each action event from the last-event radio button to
 * SELPanel.jLastEventRadioButton_actionPerformed on the panel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;

class SELPanel_jLastEventRadioButton_actionAdapter
    implements java.awt.event.ActionListener {
  private SELPanel adaptee;
  SELPanel_jLastEventRadioButton_actionAdapter(SELPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jLastEventRadioButton_actionPerformed(e);
  }
}
