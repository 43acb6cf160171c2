package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Update button clicks to the panel.
 */
class LANModePanel_jUpdateButton_actionAdapter
    implements ActionListener {
  private LANModePanel adaptee;
  LANModePanel_jUpdateButton_actionAdapter(LANModePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jUpdateButton_actionPerformed(e);
  }
}
