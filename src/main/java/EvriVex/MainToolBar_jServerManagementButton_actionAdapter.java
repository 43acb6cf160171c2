/*
 * Passes every action event from the server-management toolbar toggle to
 * jServerManagementButton_actionPerformed of the MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jServerManagementButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jServerManagementButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jServerManagementButton_actionPerformed(e);
    }
}
