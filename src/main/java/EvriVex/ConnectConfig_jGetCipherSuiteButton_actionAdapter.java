/*
 * Action listener that passes clicks on the cipher-suite button to ConnectConfig, which fetches
 * the suites and shows the selection dialog.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectConfig_jGetCipherSuiteButton_actionAdapter implements ActionListener {
  ConnectConfig adaptee;

  ConnectConfig_jGetCipherSuiteButton_actionAdapter(ConnectConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jGetCipherSuiteButton_actionPerformed(e);
  }
}
