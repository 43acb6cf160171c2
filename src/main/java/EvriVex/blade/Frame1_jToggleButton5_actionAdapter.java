/*
 * Forwards every action event from the "PowerSupplyLEDs" toggle button to
 * Frame1.jToggleButton5_actionPerformed on the frame given at construction.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jToggleButton5_actionAdapter implements ActionListener {
    private Frame1 adaptee;
    Frame1_jToggleButton5_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jToggleButton5_actionPerformed(e);
    }
}
