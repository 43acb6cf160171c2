/*
 * Routes each action event to jPowerOnButton_actionPerformed of the SingleInfiniBandPanel supplied
 * to its constructor, and never inspects the event itself.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleInfiniBandPanel_jPowerOnButton_actionAdapter implements ActionListener  {
	private SingleInfiniBandPanel adaptee;
	SingleInfiniBandPanel_jPowerOnButton_actionAdapter(SingleInfiniBandPanel adaptee) {
		this.adaptee=adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jPowerOnButton_actionPerformed(e);
	}

}
