/*
 * Passes every action event from the trap toolbar button to jGotTrapButton_actionPerformed of the
 * MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jGotTrapButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jGotTrapButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jGotTrapButton_actionPerformed(e);
    }
}
