/*
 * Passes each action event from the registered button to jRefreshButton_actionPerformed on the
 * UserManagementPanel given at construction, adding no logic of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManagementPanel_jRefreshButton_actionAdapter implements ActionListener{
  private UserManagementPanel adaptee;
  UserManagementPanel_jRefreshButton_actionAdapter(UserManagementPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRefreshButton_actionPerformed(e);
  }
}
