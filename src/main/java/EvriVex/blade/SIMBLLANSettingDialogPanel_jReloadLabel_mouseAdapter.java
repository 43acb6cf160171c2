/*
 * Relays mouse enter, click and exit events on the reload label to the matching
 * SIMBLLANSettingDialogPanel handlers. Other mouse events fall through to MouseAdapter's empty
 * default methods.
 */
package EvriVex.blade;

import java.awt.event.MouseEvent;

class SIMBLLANSettingDialogPanel_jReloadLabel_mouseAdapter
    extends java.awt.event.MouseAdapter {
  private SIMBLLANSettingDialogPanel adaptee;
  SIMBLLANSettingDialogPanel_jReloadLabel_mouseAdapter(
      SIMBLLANSettingDialogPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jReloadLabel_mouseEntered(e);
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jReloadLabel_mouseClicked(e);
  }
  public void mouseExited(MouseEvent e) {
      adaptee.jReloadLabel_mouseExited(e);
  }
}
