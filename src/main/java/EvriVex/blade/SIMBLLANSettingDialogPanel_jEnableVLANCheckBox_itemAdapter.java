/*
 * Forwards each item event from the VLAN-enable checkbox to
 * SIMBLLANSettingDialogPanel.jEnableVLANCheckBox_itemStateChanged on the panel given at
 * construction.
 */
package EvriVex.blade;

import java.awt.event.ItemEvent;

class SIMBLLANSettingDialogPanel_jEnableVLANCheckBox_itemAdapter
    implements java.awt.event.ItemListener {
  private SIMBLLANSettingDialogPanel adaptee;
  SIMBLLANSettingDialogPanel_jEnableVLANCheckBox_itemAdapter(
      SIMBLLANSettingDialogPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jEnableVLANCheckBox_itemStateChanged(e);
  }
}
