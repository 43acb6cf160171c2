/*
 * Forwards each action event from the Flash button to jFlashButton_actionPerformed on the
 * FlashFirmwareAMIX9 dialog passed at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareAMIX9_jFlashButton_actionAdapter implements ActionListener {
  private FlashFirmwareAMIX9 adaptee;
  FlashFirmwareAMIX9_jFlashButton_actionAdapter(FlashFirmwareAMIX9 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jFlashButton_actionPerformed(e);
  }
}
