/*
 * Passes each action event from the button it is registered on to jButton1_actionPerformed on the
 * UserManagementPanel given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManagementPanel_jButton1_actionAdapter implements ActionListener{
  private UserManagementPanel adaptee;
  UserManagementPanel_jButton1_actionAdapter(UserManagementPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
