/*
 * Forwards refresh-checkbox clicks to the panel's jCheckBox1_actionPerformed, which starts or
 * stops the timer.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Voltage_JCheckBox1_actionAdapter implements ActionListener {
  private VoltagePanel adaptee;
  Voltage_JCheckBox1_actionAdapter(VoltagePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBox1_actionPerformed(e);
  }
}
