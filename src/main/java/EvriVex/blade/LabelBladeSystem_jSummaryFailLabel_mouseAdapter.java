/*
 * Relays mouse clicks, unchanged, to jSummaryFailLabel_mouseClicked of the LabelBladeSystem passed
 * in; other mouse events keep MouseAdapter's empty defaults.
 */
package EvriVex.blade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelBladeSystem_jSummaryFailLabel_mouseAdapter extends MouseAdapter {
    private LabelBladeSystem adaptee;

    LabelBladeSystem_jSummaryFailLabel_mouseAdapter(LabelBladeSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jSummaryFailLabel_mouseClicked(e);
    }
}
