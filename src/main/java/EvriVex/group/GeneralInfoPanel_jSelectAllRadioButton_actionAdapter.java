/*
 * Forwards each action event, untouched, to the GeneralInfoPanel given at construction, letting
 * the panel keep the handling code.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the All radio button's action to GeneralInfoPanel.jSelectAllRadioButton_actionPerformed.
 */
class GeneralInfoPanel_jSelectAllRadioButton_actionAdapter implements ActionListener {
	/**
	 * The panel that receives every event; set once when built.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jSelectAllRadioButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSelectAllRadioButton_actionPerformed(e);
	}
}
