/*
 * Forwards action events from the email-enable checkbox to EmailDialog's
 * jIsEmailCheckBox_actionPerformed handler, holding the dialog as its target.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailDialog_jIsEmailCheckBox_actionAdapter implements ActionListener {
  EmailDialog adaptee;

  EmailDialog_jIsEmailCheckBox_actionAdapter(EmailDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jIsEmailCheckBox_actionPerformed(e);
  }
}
