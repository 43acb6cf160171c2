/*
 * Relays each action event to jB15Button_actionPerformed on the CMMKVMSwitchSubPanel given at
 * construction, adding no logic of its own.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMKVMSwitchSubPanel_jB15Button_actionAdapter implements ActionListener {
	private CMMKVMSwitchSubPanel adaptee;

	CMMKVMSwitchSubPanel_jB15Button_actionAdapter(CMMKVMSwitchSubPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jB15Button_actionPerformed(e);
  }
}
