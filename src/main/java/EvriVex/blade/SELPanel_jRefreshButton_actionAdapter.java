/*
 * Forwards each action event from the refresh button to SELPanel.jRefreshButton_actionPerformed on
 * the panel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;

class SELPanel_jRefreshButton_actionAdapter implements java.awt.event.ActionListener{
  private SELPanel adaptee;
  SELPanel_jRefreshButton_actionAdapter(SELPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRefreshButton_actionPerformed(e);
  }
}
