/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * jStartButton_actionPerformed and keeps no other state.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jStartButton_actionAdapter implements ActionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_jStartButton_actionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jStartButton_actionPerformed(e);
    }
}
