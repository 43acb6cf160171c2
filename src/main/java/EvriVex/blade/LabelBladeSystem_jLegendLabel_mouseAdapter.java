/*
 * Forwards clicks, enters and exits on the legend label to the matching jLegendLabel handlers of
 * LabelBladeSystem. The event is passed on unchanged, so all legend mouse logic stays in that
 * class.
 */
package EvriVex.blade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelBladeSystem_jLegendLabel_mouseAdapter extends MouseAdapter {
                private LabelBladeSystem adaptee;
                LabelBladeSystem_jLegendLabel_mouseAdapter(LabelBladeSystem adaptee) {
                    this.adaptee = adaptee;
                }

                public void mouseClicked(MouseEvent e) {
                    adaptee.jLegendLabel_mouseClicked(e);
                }

                public void mouseEntered(MouseEvent e) {
                    adaptee.jLegendLabel_mouseEntered(e);
                }

                public void mouseExited(MouseEvent e) {
                    adaptee.jLegendLabel_mouseExited(e);
                }
            }
