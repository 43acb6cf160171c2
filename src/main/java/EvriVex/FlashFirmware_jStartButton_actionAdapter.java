/*
 * Passes each action event from the Start button straight to jStartButton_actionPerformed on the
 * FlashFirmware it was given.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmware_jStartButton_actionAdapter implements ActionListener {
  private FlashFirmware adaptee;
  FlashFirmware_jStartButton_actionAdapter(FlashFirmware adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jStartButton_actionPerformed(e);
  }
}
