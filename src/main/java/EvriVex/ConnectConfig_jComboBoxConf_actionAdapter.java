/*
 * Action listener that passes each action from the confidentiality combo to the matching handler
 * of the ConnectConfig it holds.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jComboBoxConf_actionAdapter implements ActionListener {
ConnectConfig adaptee;

ConnectConfig_jComboBoxConf_actionAdapter(ConnectConfig adaptee) {
  this.adaptee = adaptee;
}
public void actionPerformed(ActionEvent e) {
  adaptee.jComboBoxConf_actionPerformed(e);
}
}
