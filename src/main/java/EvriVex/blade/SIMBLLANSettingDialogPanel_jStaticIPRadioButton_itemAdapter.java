/*
 * Forwards each item event from the static-IP radio button to
 * SIMBLLANSettingDialogPanel.jStaticIPRadioButton_itemStateChanged on the panel given at
 * construction.
 */
package EvriVex.blade;

import java.awt.event.ItemEvent;

class SIMBLLANSettingDialogPanel_jStaticIPRadioButton_itemAdapter
    implements java.awt.event.ItemListener {
  private SIMBLLANSettingDialogPanel adaptee;
  SIMBLLANSettingDialogPanel_jStaticIPRadioButton_itemAdapter(
      SIMBLLANSettingDialogPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jStaticIPRadioButton_itemStateChanged(e);
  }
}
