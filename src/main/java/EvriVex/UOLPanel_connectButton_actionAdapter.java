/*
 * Forwards action events to the panel's connectButton_actionPerformed, which starts the Remote
 * Boot sequence.
 */
package EvriVex;

import java.awt.event.ActionEvent;

class UOLPanel_connectButton_actionAdapter implements java.awt.event.ActionListener {
	UOLPanel adaptee;

	UOLPanel_connectButton_actionAdapter(UOLPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.connectButton_actionPerformed(e);
	}
}
