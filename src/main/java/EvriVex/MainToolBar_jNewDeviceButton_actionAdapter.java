/*
 * Passes every action event from the new-device toolbar button to jNewDeviceButton_actionPerformed
 * of the MainToolBar given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolBar_jNewDeviceButton_actionAdapter implements ActionListener {
    private MainToolBar adaptee;
    MainToolBar_jNewDeviceButton_actionAdapter(MainToolBar adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jNewDeviceButton_actionPerformed(e);
    }
}
