/*
 * Forwards every action event it receives to jButtonA1_actionPerformed on the CMMAPITestPanel
 * given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMAPITestPanel_jButtonA1_actionAdapter implements ActionListener {
	private CMMAPITestPanel adaptee;

	CMMAPITestPanel_jButtonA1_actionAdapter(CMMAPITestPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonA1_actionPerformed(e);
  }
}
