/*
 * Forwards action events to the panel's disconnectButton_actionPerformed, which stops the handler
 * and resets the buttons.
 */
package EvriVex;

import java.awt.event.ActionEvent;

class UOLPanel_disconnectButton_actionAdapter implements java.awt.event.ActionListener {
	UOLPanel adaptee;

	UOLPanel_disconnectButton_actionAdapter(UOLPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.disconnectButton_actionPerformed(e);
	}
}
