/*
 * Forwards only mouse clicks to the adaptee frame's jTrapTable_mouseClicked; other mouse events
 * use MouseAdapter's empty defaults.
 */
package EvriVex.trap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrapViewFrame_jTrapTable_mouseAdapter extends MouseAdapter
{
    TrapViewFrame adaptee;

    TrapViewFrame_jTrapTable_mouseAdapter(TrapViewFrame adaptee) { this.adaptee = adaptee; }
    @Override
    public void mouseClicked(MouseEvent e) { adaptee.jTrapTable_mouseClicked(e); }
}
