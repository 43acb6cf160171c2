/*
 * Passes every action event from the About toolbar button to jAboutButton_actionPerformed of the
 * MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jAboutButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jAboutButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jAboutButton_actionPerformed(e);
    }
}
