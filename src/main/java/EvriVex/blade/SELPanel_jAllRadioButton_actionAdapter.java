/*
 * Routes action events from the all-entries radio button to the SEL panel's handler, unchanged.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SELPanel_jAllRadioButton_actionAdapter implements ActionListener {

	private SELPanel adaptee;

	SELPanel_jAllRadioButton_actionAdapter(SELPanel adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.jAllRadioButton_actionPerformed(e);
	}
}
