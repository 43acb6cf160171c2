/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * jMenuFileExit_actionPerformed and keeps no other state.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jMenuFileExit_ActionAdapter implements ActionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_jMenuFileExit_ActionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileExit_actionPerformed(e);
    }
}
