/*
 * Passes every action event as it is to the GeneralInfoPanel supplied at construction, so the
 * panel itself holds the handling logic.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Less radio button's action to GeneralInfoPanel.jSelectLessRadioButton_actionPerformed.
 */
class GeneralInfoPanel_jSelectLessRadioButton_actionAdapter implements ActionListener {
	/**
	 * Fixed by the constructor; all events are sent to it.
	 */
	private GeneralInfoPanel adaptee;

	GeneralInfoPanel_jSelectLessRadioButton_actionAdapter(GeneralInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSelectLessRadioButton_actionPerformed(e);
	}
}
