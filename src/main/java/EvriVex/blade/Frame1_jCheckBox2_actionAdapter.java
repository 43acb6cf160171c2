/*
 * Forwards every action event from the "ShowStatus" check box to Frame1.jCheckBox2_actionPerformed
 * on the frame given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jCheckBox2_actionAdapter implements ActionListener {
    private Frame1 adaptee;
    Frame1_jCheckBox2_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBox2_actionPerformed(e);
    }
}
