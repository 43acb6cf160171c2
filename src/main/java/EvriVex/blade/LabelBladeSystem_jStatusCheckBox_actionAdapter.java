/*
 * Relays every ActionEvent it receives, unchanged, to jStatusCheckBox_actionPerformed of the
 * LabelBladeSystem passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelBladeSystem_jStatusCheckBox_actionAdapter implements ActionListener {
    private LabelBladeSystem adaptee;

    LabelBladeSystem_jStatusCheckBox_actionAdapter(LabelBladeSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jStatusCheckBox_actionPerformed(e);
    }
}
