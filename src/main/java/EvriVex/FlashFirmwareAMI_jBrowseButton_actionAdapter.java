/*
 * Forwards each action event it receives to jBrowseButton_actionPerformed on the FlashFirmwareAMI
 * instance passed at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareAMI_jBrowseButton_actionAdapter
	implements ActionListener {
  private FlashFirmwareAMI adaptee;
  FlashFirmwareAMI_jBrowseButton_actionAdapter(FlashFirmwareAMI adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBrowseButton_actionPerformed(e);
  }
}
