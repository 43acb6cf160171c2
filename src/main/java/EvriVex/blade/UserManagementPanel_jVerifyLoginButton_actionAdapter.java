/*
 * Passes each action event from the registered button to jVerifyLoginButton_actionPerformed on the
 * UserManagementPanel given at construction, adding no logic of its own.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManagementPanel_jVerifyLoginButton_actionAdapter implements ActionListener{
    private UserManagementPanel adaptee;
    UserManagementPanel_jVerifyLoginButton_actionAdapter(UserManagementPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jVerifyLoginButton_actionPerformed(e);
    }
}
