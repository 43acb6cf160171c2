/*
 * Forwards interval combo-box item events to the ACPIPanel it was built with, which may reschedule
 * the refresh timer.
 */
package EvriVex.group;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ACPI_JComboBox1_itemAdapter implements ItemListener {
  private ACPIPanel adaptee;

  ACPI_JComboBox1_itemAdapter(ACPIPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBox1_itemStateChanged(e);
  }
}
