/*
 * Forwards each action event, unchanged, to jPowerOffButton_actionPerformed of the
 * SingleIBQDRPanel supplied to its constructor, and adds no checks of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleIBQDRPanel_jPowerOffButton_actionAdapter implements ActionListener {
	  private SingleIBQDRPanel adaptee;

	  SingleIBQDRPanel_jPowerOffButton_actionAdapter(SingleIBQDRPanel adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) {
	    adaptee.jPowerOffButton_actionPerformed(e);
	  }

}
