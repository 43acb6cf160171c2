/*
 * Passes each action event straight on to the GeneralInfoPanel given at construction, with no work
 * of its own.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Save button's action to GeneralInfoPanel.jSaveButton_actionPerformed.
 */
class GeneralInfoPanel_jSaveButton_actionAdapter implements ActionListener {
	/**
	 * The receiving panel, fixed for this adapter's life.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jSaveButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSaveButton_actionPerformed(e);
	}
}
