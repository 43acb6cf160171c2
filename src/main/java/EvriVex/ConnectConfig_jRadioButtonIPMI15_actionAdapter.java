/*
 * Action listener that passes each click on the IPMI 1.5 radio button to the matching handler of
 * the ConnectConfig it holds.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jRadioButtonIPMI15_actionAdapter implements ActionListener {
ConnectConfig adaptee;

ConnectConfig_jRadioButtonIPMI15_actionAdapter(ConnectConfig adaptee) {
  this.adaptee = adaptee;
}
public void actionPerformed(ActionEvent e) {
  adaptee.jRadioButtonIPMI15_actionPerformed(e);
}
}
