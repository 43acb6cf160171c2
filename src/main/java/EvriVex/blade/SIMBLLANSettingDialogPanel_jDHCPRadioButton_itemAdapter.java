/*
 * Forwards each item event from the DHCP radio button to
 * SIMBLLANSettingDialogPanel.jDHCPRadioButton_itemStateChanged on the panel given at construction.
 */
package EvriVex.blade;

import java.awt.event.ItemEvent;

class SIMBLLANSettingDialogPanel_jDHCPRadioButton_itemAdapter
    implements java.awt.event.ItemListener {
  private SIMBLLANSettingDialogPanel adaptee;
  SIMBLLANSettingDialogPanel_jDHCPRadioButton_itemAdapter(
      SIMBLLANSettingDialogPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jDHCPRadioButton_itemStateChanged(e);
  }
}
