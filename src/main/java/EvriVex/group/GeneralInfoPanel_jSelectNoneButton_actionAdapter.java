/*
 * Relays each action event unchanged to the GeneralInfoPanel given at construction; the adapter
 * does no work of its own.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Less button's action to GeneralInfoPanel.jSelectNoneButton_actionPerformed.
 */
class GeneralInfoPanel_jSelectNoneButton_actionAdapter implements ActionListener {
	/**
	 * Set once when the adapter is built and never changed.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jSelectNoneButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSelectNoneButton_actionPerformed(e);
	}
}
