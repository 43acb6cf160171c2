/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * jNoFilterButton_actionPerformed and keeps no other state at all.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jNoFilterButton_actionAdapter implements ActionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_jNoFilterButton_actionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jNoFilterButton_actionPerformed(e);
    }
}
