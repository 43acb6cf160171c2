/*
 * Passes each received action event straight to jResetMenuItem_actionPerformed on the
 * SingleBladePanel it was built with.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jResetMenuItem_actionAdapter implements ActionListener
{
  private SingleBladePanel adaptee;
  SingleBladePanel_jResetMenuItem_actionAdapter(SingleBladePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jResetMenuItem_actionPerformed(e);
  }
}
