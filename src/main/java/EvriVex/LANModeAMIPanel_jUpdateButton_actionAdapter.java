/*
 * Forwards each Update button click to LANModeAMIPanel's jUpdateButton_actionPerformed, which
 * confirms with the user and then writes the settings.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LANModeAMIPanel_jUpdateButton_actionAdapter
    implements ActionListener {
  private LANModeAMIPanel adaptee;
  LANModeAMIPanel_jUpdateButton_actionAdapter(LANModeAMIPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jUpdateButton_actionPerformed(e);
  }
}
