/*
 * Relays every ActionEvent it receives, unchanged, to jPictureCheckBox_actionPerformed of the
 * LabelBladeSystem passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelBladeSystem_jPictureCheckBox_actionAdapter implements ActionListener {
    private LabelBladeSystem adaptee;

    LabelBladeSystem_jPictureCheckBox_actionAdapter(LabelBladeSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPictureCheckBox_actionPerformed(e);
    }
}
