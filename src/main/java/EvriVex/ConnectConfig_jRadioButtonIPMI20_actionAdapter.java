/*
 * Forwards action events from the IPMI 2.0 radio button to the ConnectConfig handler held since
 * construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jRadioButtonIPMI20_actionAdapter
	implements ActionListener {
  ConnectConfig adaptee;

  ConnectConfig_jRadioButtonIPMI20_actionAdapter(ConnectConfig adaptee) {
	this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
	adaptee.jRadioButtonIPMI20_actionPerformed(e);
  }
}
