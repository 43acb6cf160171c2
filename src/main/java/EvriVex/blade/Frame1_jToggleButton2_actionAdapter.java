/*
 * Forwards every action event from the "Alert" toggle button to
 * Frame1.jToggleButton2_actionPerformed on the frame given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jToggleButton2_actionAdapter implements ActionListener {
    private Frame1 adaptee;
    Frame1_jToggleButton2_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jToggleButton2_actionPerformed(e);
    }
}
