/*
 * Forwards each action event, unchanged, to jPowerOffButton_actionPerformed on the
 * SingleIBFDRPanel supplied to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBFDRPanel_jPowerOffButton_actionAdapter implements ActionListener {
  private SingleIBFDRPanel adaptee;

  SingleIBFDRPanel_jPowerOffButton_actionAdapter(SingleIBFDRPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPowerOffButton_actionPerformed(e);
  }
}
