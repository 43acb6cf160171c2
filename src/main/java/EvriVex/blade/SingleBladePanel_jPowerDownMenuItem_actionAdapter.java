/*
 * Forwards every action event to jPowerDownMenuItem_actionPerformed on the SingleBladePanel
 * supplied to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jPowerDownMenuItem_actionAdapter implements ActionListener {
	private SingleBladePanel adaptee;

	SingleBladePanel_jPowerDownMenuItem_actionAdapter(SingleBladePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerDownMenuItem_actionPerformed(e);
	}
}
