/*
 * Relays each action event unchanged to the GeneralInfoPanel it was built with, so the handler
 * lives on the panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the All button's action to GeneralInfoPanel.jSelectAllButton_actionPerformed.
 */
class GeneralInfoPanel_jSelectAllButton_actionAdapter implements ActionListener {
	/**
	 * Set once in the constructor; every event goes here.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jSelectAllButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSelectAllButton_actionPerformed(e);
	}
}
