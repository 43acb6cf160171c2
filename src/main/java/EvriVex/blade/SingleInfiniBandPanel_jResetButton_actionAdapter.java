/*
 * Passes each action event straight to jResetButton_actionPerformed on the SingleInfiniBandPanel
 * given at construction, with no filtering.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jResetButton_actionAdapter implements ActionListener {
	private SingleInfiniBandPanel adaptee;

	SingleInfiniBandPanel_jResetButton_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jResetButton_actionPerformed(e);
	}
}
