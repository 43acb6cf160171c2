/*
 * Forwards action events to the panel's helpButton_actionPerformed, which shows the usage steps
 * dialog.
 */
package EvriVex;

import java.awt.event.ActionEvent;

class UOLPanel_helpButton_actionAdapter implements java.awt.event.ActionListener {
	UOLPanel adaptee;

	UOLPanel_helpButton_actionAdapter(UOLPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.helpButton_actionPerformed(e);
	}
}
