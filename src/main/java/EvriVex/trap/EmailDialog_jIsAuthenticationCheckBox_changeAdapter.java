/*
 * Forwards every change event from the authentication checkbox to EmailDialog, which enables or
 * disables the username and password fields.
 */
package EvriVex.trap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EmailDialog_jIsAuthenticationCheckBox_changeAdapter implements ChangeListener {
  EmailDialog adaptee;

  EmailDialog_jIsAuthenticationCheckBox_changeAdapter(EmailDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.jIsAuthenticationCheckBox_stateChanged(e);
  }
}
