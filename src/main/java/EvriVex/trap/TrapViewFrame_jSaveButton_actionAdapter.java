/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * jSaveButton_actionPerformed and keeps no other state.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jSaveButton_actionAdapter implements ActionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_jSaveButton_actionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jSaveButton_actionPerformed(e);
    }
}
