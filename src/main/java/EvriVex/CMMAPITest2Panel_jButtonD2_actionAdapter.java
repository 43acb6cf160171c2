/*
 * Forwards each click on button D2 to the panel's D2 handler; jbInit registers it on that button.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMAPITest2Panel_jButtonD2_actionAdapter implements ActionListener {
	private CMMAPITest2Panel adaptee;
	CMMAPITest2Panel_jButtonD2_actionAdapter(CMMAPITest2Panel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonD2_actionPerformed(e);
	}
}
