/*
 * Forwards each action event to jFocusHereMenuItem_actionPerformed on the SingleInfiniBandPanel
 * passed to its constructor, and leaves the event unchanged.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jFocusHereMenuItem_actionAdapter implements ActionListener {
	private SingleInfiniBandPanel adaptee;
	SingleInfiniBandPanel_jFocusHereMenuItem_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jFocusHereMenuItem_actionPerformed(e);
	}
}
