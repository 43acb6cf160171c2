/*
 * Forwards only mouseDragged events to SinglePowerSupplyPanel.jSlider1_mouseDragged. Plain mouse
 * moves without a button held reach MouseMotionAdapter's empty default.
 */
package EvriVex.blade;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class SinglePowerSupplyPanel_jSlider1_mouseMotionAdapter extends MouseMotionAdapter
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSlider1_mouseMotionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void mouseDragged(MouseEvent e)
    {
        adaptee.jSlider1_mouseDragged(e);
    }
}
