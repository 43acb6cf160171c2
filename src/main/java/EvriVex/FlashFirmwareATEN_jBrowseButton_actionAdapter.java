/*
 * Forwards each click on the Browse button to the browse handler of the flash dialog it was built
 * with.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareATEN_jBrowseButton_actionAdapter implements ActionListener {
  private FlashFirmwareATEN adaptee;
  FlashFirmwareATEN_jBrowseButton_actionAdapter(FlashFirmwareATEN adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBrowseButton_actionPerformed(e);
  }
}
