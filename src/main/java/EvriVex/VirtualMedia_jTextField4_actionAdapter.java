/*
 * Relays each ActionEvent it receives, unchanged, to jTextField4_actionPerformed on the
 * VirtualMedia instance given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualMedia_jTextField4_actionAdapter implements ActionListener {
  private VirtualMedia adaptee;
  VirtualMedia_jTextField4_actionAdapter(VirtualMedia adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jTextField4_actionPerformed(e);
  }
}
