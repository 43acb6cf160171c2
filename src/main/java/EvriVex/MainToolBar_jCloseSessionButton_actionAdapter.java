/*
 * Passes every action event from the close-session toolbar button to
 * jCloseSessionButton_actionPerformed of the MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jCloseSessionButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jCloseSessionButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCloseSessionButton_actionPerformed(e);
    }
}
