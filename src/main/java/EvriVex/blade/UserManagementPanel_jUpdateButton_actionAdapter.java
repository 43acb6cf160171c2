/*
 * Passes each action event from the registered button to jUpdateButton_actionPerformed on the
 * UserManagementPanel given at construction, without any logic.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManagementPanel_jUpdateButton_actionAdapter implements ActionListener{
  private UserManagementPanel adaptee;
  UserManagementPanel_jUpdateButton_actionAdapter(UserManagementPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jUpdateButton_actionPerformed(e);
  }
}
