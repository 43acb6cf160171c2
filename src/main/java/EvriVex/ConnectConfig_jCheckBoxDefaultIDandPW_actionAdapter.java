/*
 * Action listener that passes each click on the default-login check box to the matching handler of
 * the ConnectConfig it holds.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jCheckBoxDefaultIDandPW_actionAdapter implements ActionListener {
ConnectConfig adaptee;

ConnectConfig_jCheckBoxDefaultIDandPW_actionAdapter(ConnectConfig adaptee) {
  this.adaptee = adaptee;
}
public void actionPerformed(ActionEvent e) {
  adaptee.jCheckBoxDefaultIDandPW_actionPerformed(e);
}
}
