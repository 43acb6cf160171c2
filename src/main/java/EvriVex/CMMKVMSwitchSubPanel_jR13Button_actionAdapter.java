package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the R13 button to the switch panel, where the handler logic lives.
 */
class CMMKVMSwitchSubPanel_jR13Button_actionAdapter implements ActionListener {
	private CMMKVMSwitchSubPanel adaptee;

	CMMKVMSwitchSubPanel_jR13Button_actionAdapter(CMMKVMSwitchSubPanel adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Passes the event on unchanged; a null adaptee given to the constructor makes every click
   * throw.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jR13Button_actionPerformed(e);
  }
}
