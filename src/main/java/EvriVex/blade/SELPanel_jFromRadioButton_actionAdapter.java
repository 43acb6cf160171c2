/*
 * Routes action events from the from radio button to the SEL panel's handler, passing the event
 * through unchanged.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SELPanel_jFromRadioButton_actionAdapter implements ActionListener {

	private SELPanel adaptee;

	SELPanel_jFromRadioButton_actionAdapter(SELPanel adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jFromRadioButton_actionPerformed(e);
	}
}
