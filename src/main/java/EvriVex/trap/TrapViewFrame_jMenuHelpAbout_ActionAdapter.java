/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * jMenuHelpAbout_actionPerformed and keeps no other state at all.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
    TrapViewFrame adaptee;

    TrapViewFrame_jMenuHelpAbout_ActionAdapter(TrapViewFrame adaptee) {
        this.adaptee = adaptee;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
