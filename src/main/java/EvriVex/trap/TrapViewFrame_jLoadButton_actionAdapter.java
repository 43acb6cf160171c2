/*
 * Passes every ActionEvent it receives, unchanged, to the adaptee frame's
 * jLoadButton_actionPerformed and keeps no other state.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jLoadButton_actionAdapter implements ActionListener
{
    TrapViewFrame adaptee;

    TrapViewFrame_jLoadButton_actionAdapter(TrapViewFrame adaptee) { this.adaptee = adaptee; }
    @Override
    public void actionPerformed(ActionEvent e) { adaptee.jLoadButton_actionPerformed(e); }
}
