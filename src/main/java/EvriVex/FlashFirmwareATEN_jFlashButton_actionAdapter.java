/*
 * Forwards each click on the Flash button to the flash handler of the flash dialog it was built
 * with.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareATEN_jFlashButton_actionAdapter implements ActionListener {
  private FlashFirmwareATEN adaptee;
  FlashFirmwareATEN_jFlashButton_actionAdapter(FlashFirmwareATEN adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jFlashButton_actionPerformed(e);
  }
}
