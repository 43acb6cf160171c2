/*
 * Passes every action event from the save toolbar button to jSaveButton_actionPerformed of the
 * MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jSaveButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jSaveButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jSaveButton_actionPerformed(e);
    }
}
