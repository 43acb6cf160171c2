/*
 * Passes every action event from the window-narrow toolbar toggle to
 * jWindowNarrowButton_actionPerformed of the MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jWindowNarrowButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jWindowNarrowButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jWindowNarrowButton_actionPerformed(e);
    }
}
