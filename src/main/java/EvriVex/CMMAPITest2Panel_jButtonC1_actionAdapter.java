/*
 * Forwards each click on button C1 to the panel's C1 handler; jbInit registers it on that button.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMAPITest2Panel_jButtonC1_actionAdapter implements ActionListener {
	private CMMAPITest2Panel adaptee;
	CMMAPITest2Panel_jButtonC1_actionAdapter(CMMAPITest2Panel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonC1_actionPerformed(e);
	}
}
