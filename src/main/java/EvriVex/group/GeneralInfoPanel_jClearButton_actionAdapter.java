/*
 * Forwards each action event, unchanged, to the GeneralInfoPanel passed in, so the panel need not
 * implement ActionListener itself.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Clear button's action to GeneralInfoPanel.jClearButton_actionPerformed.
 */
class GeneralInfoPanel_jClearButton_actionAdapter implements ActionListener {
	/**
	 * Fixed at construction; every event goes to this panel.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jClearButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jClearButton_actionPerformed(e);
	}
}
