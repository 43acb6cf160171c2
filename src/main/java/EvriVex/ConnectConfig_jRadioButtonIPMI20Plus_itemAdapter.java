/*
 * Item listener that passes every selection change of the RMCP+ button, including changes made
 * from code, to ConnectConfig, which turns the cipher controls on or off.
 */
package EvriVex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ConnectConfig_jRadioButtonIPMI20Plus_itemAdapter implements ItemListener {
  ConnectConfig adaptee;

  ConnectConfig_jRadioButtonIPMI20Plus_itemAdapter(ConnectConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.jRadioButtonIPMI20Plus_itemStateChanged(e);
  }
}
