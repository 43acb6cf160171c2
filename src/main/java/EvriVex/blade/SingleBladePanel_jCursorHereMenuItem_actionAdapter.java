/*
 * Forwards each action event to jCursorHereMenuItem_actionPerformed on the SingleBladePanel
 * supplied when the adapter was built.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jCursorHereMenuItem_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jCursorHereMenuItem_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jCursorHereMenuItem_actionPerformed(e);
	}
}
