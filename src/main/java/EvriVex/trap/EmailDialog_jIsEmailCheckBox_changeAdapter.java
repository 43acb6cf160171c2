/*
 * Forwards change events from the email-enable checkbox to EmailDialog's
 * jIsEmailCheckBox_stateChanged handler, through the dialog reference given at construction.
 */
package EvriVex.trap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EmailDialog_jIsEmailCheckBox_changeAdapter implements ChangeListener {
  EmailDialog adaptee;

  EmailDialog_jIsEmailCheckBox_changeAdapter(EmailDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e) {
    adaptee.jIsEmailCheckBox_stateChanged(e);
  }
}
