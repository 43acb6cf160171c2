/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * JEmailButton_actionPerformed and keeps no other state.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_JEmailButton_actionAdapter implements ActionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_JEmailButton_actionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.JEmailButton_actionPerformed(e);
    }
}
