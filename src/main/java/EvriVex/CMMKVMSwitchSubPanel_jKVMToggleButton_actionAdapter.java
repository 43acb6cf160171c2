package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the KVM toggle button to the switch panel, where the handler logic lives.
 */
class CMMKVMSwitchSubPanel_jKVMToggleButton_actionAdapter implements ActionListener {
	private CMMKVMSwitchSubPanel adaptee;

	CMMKVMSwitchSubPanel_jKVMToggleButton_actionAdapter(CMMKVMSwitchSubPanel adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Passes the toggle's event on unchanged; a null adaptee given to the constructor makes every
   * click throw.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jKVMToggleButton_actionPerformed(e);
  }
}
