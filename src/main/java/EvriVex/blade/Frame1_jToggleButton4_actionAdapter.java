/*
 * Forwards every action event from the "BladeLEDs" toggle button to
 * Frame1.jToggleButton4_actionPerformed on the frame given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jToggleButton4_actionAdapter implements ActionListener {
    private Frame1 adaptee;
    Frame1_jToggleButton4_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jToggleButton4_actionPerformed(e);
    }
}
