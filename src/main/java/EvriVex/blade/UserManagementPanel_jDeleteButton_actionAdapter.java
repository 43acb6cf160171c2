/*
 * Passes each action event from the registered button to jDeleteButton_actionPerformed on the
 * UserManagementPanel given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManagementPanel_jDeleteButton_actionAdapter implements ActionListener{
  private UserManagementPanel adaptee;
  UserManagementPanel_jDeleteButton_actionAdapter(UserManagementPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jDeleteButton_actionPerformed(e);
  }
}
