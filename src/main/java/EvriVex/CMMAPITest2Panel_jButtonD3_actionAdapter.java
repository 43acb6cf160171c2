/*
 * Forwards every action event it receives to jButtonD3_actionPerformed on the CMMAPITest2Panel
 * given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMAPITest2Panel_jButtonD3_actionAdapter implements ActionListener {
	private CMMAPITest2Panel adaptee;

	CMMAPITest2Panel_jButtonD3_actionAdapter(CMMAPITest2Panel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonD3_actionPerformed(e);
  }
}
