/*
 * Forwards each action event from the Focus Here menu item to jMenuItem1_actionPerformed on the
 * Single10gPassThruPanel given to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Single10gPassThruPanel_jMenuItem1_actionAdapter implements ActionListener {
	private Single10gPassThruPanel adaptee;

	Single10gPassThruPanel_jMenuItem1_actionAdapter(Single10gPassThruPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem1_actionPerformed(e);
	}
}
