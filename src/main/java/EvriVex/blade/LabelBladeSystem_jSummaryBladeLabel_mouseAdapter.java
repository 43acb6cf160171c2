/*
 * Relays mouse clicks, unchanged, to jSummaryBladeLabel_mouseClicked of the LabelBladeSystem
 * passed in; other mouse events keep MouseAdapter's empty defaults.
 */
package EvriVex.blade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelBladeSystem_jSummaryBladeLabel_mouseAdapter extends MouseAdapter {
    private LabelBladeSystem adaptee;

    LabelBladeSystem_jSummaryBladeLabel_mouseAdapter(LabelBladeSystem adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jSummaryBladeLabel_mouseClicked(e);
    }
}
