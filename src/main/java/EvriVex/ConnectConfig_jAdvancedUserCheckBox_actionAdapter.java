/*
 * Action listener that passes clicks on the advanced-user check box to ConnectConfig, which then
 * locks or unlocks the manual protocol buttons.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jAdvancedUserCheckBox_actionAdapter implements ActionListener {
  ConnectConfig adaptee;

  ConnectConfig_jAdvancedUserCheckBox_actionAdapter(ConnectConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jAdvancedUserCheckBox_actionPerformed(e);
  }
}
