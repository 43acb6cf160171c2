/*
 * Forwards every action event from the "Show Picture" check box to
 * Frame1.jCheckBox1_actionPerformed on the frame given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jCheckBox1_actionAdapter implements ActionListener {
    private Frame1 adaptee;
    Frame1_jCheckBox1_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBox1_actionPerformed(e);
    }
}
