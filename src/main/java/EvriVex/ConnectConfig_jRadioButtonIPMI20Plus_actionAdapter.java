/*
 * Action listener that passes each click on the RMCP+ radio button to the matching action handler
 * of the ConnectConfig it holds.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jRadioButtonIPMI20Plus_actionAdapter implements ActionListener {
ConnectConfig adaptee;

ConnectConfig_jRadioButtonIPMI20Plus_actionAdapter(ConnectConfig adaptee) {
  this.adaptee = adaptee;
}
public void actionPerformed(ActionEvent e) {
  adaptee.jRadioButtonIPMI20Plus_actionPerformed(e);
}
}
