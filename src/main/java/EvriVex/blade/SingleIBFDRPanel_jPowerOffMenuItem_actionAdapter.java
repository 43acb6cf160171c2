/*
 * Relays every action event to jPowerOffMenuItem_actionPerformed on the SingleIBFDRPanel it was
 * built with, and adds no logic of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jPowerOffMenuItem_actionAdapter implements ActionListener {
  private SingleIBFDRPanel adaptee;

  SingleIBFDRPanel_jPowerOffMenuItem_actionAdapter(SingleIBFDRPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPowerOffMenuItem_actionPerformed(e);
  }
}
