/*
 * Forwards each action event from the FW Version button to jCheckFWVerButton_actionPerformed on
 * the FlashFirmwareAMIX9 dialog passed at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlashFirmwareAMIX9_jCheckFWVerButton_actionAdapter
	implements ActionListener {
  private FlashFirmwareAMIX9 adaptee;
  FlashFirmwareAMIX9_jCheckFWVerButton_actionAdapter(FlashFirmwareAMIX9 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckFWVerButton_actionPerformed(e);
  }
}
