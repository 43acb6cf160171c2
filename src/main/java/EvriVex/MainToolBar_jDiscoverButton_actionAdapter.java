/*
 * Passes every action event from the discover toolbar button to jDiscoverButton_actionPerformed of
 * the MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jDiscoverButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jDiscoverButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jDiscoverButton_actionPerformed(e);
    }
}
