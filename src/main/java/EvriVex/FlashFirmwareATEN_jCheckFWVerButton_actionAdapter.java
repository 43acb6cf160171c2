/*
 * Forwards each click on the FW Version button to the version-check handler of the flash dialog it
 * was built with.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareATEN_jCheckFWVerButton_actionAdapter implements ActionListener {
  private FlashFirmwareATEN adaptee;
  FlashFirmwareATEN_jCheckFWVerButton_actionAdapter(FlashFirmwareATEN adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckFWVerButton_actionPerformed(e);
  }
}
