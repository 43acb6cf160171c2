/*
 * Forwards every action event it receives to jButtonA12_actionPerformed on the CMMAPITestPanel
 * given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMAPITestPanel_jButtonA12_actionAdapter implements ActionListener {
	private CMMAPITestPanel adaptee;

	CMMAPITestPanel_jButtonA12_actionAdapter(CMMAPITestPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonA12_actionPerformed(e);
  }
}
