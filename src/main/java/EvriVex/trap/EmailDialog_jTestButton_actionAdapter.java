/*
 * Routes Test button clicks to EmailDialog, which starts the background thread that sends the test
 * email.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailDialog_jTestButton_actionAdapter implements ActionListener {
  EmailDialog adaptee;

  EmailDialog_jTestButton_actionAdapter(EmailDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jTestButton_actionPerformed(e);
  }
}
