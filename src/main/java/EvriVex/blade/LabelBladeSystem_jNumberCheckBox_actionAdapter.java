/*
 * Routes action events from the number check box to
 * LabelBladeSystem.jNumberCheckBox_actionPerformed, passing the event on unchanged.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelBladeSystem_jNumberCheckBox_actionAdapter implements ActionListener {
    private LabelBladeSystem adaptee;
    LabelBladeSystem_jNumberCheckBox_actionAdapter(LabelBladeSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jNumberCheckBox_actionPerformed(e);
    }
}
