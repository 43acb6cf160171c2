/*
 * Passes every action event from the group-management toolbar toggle to
 * jGroupManagementButton_actionPerformed of the MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jGroupManagementButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jGroupManagementButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jGroupManagementButton_actionPerformed(e);
    }
}
