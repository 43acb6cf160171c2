/*
 * Action listener that passes each click on the Auto radio button to the matching handler of the
 * ConnectConfig it holds.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jRadioButtonAuto_actionAdapter implements ActionListener {
ConnectConfig adaptee;

ConnectConfig_jRadioButtonAuto_actionAdapter(ConnectConfig adaptee) {
  this.adaptee = adaptee;
}
public void actionPerformed(ActionEvent e) {
  adaptee.jRadioButtonAuto_actionPerformed(e);
}
}
