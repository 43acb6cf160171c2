/*
 * Hands every action event as it is to the GeneralInfoPanel given at construction, keeping the
 * listener apart from the panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Query button's action to GeneralInfoPanel.jQueryButton_actionPerformed.
 */
class GeneralInfoPanel_jQueryButton_actionAdapter implements ActionListener {
	/**
	 * Set once by the constructor and never replaced.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jQueryButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jQueryButton_actionPerformed(e);
	}
}
