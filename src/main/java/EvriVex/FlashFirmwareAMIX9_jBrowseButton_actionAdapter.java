/*
 * Forwards each action event from the Browse button to the owning FlashFirmwareAMIX9 dialog, which
 * registers this adapter in jbInit.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareAMIX9_jBrowseButton_actionAdapter
	implements ActionListener {
  private FlashFirmwareAMIX9 adaptee;
  FlashFirmwareAMIX9_jBrowseButton_actionAdapter(FlashFirmwareAMIX9 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBrowseButton_actionPerformed(e);
  }
}
