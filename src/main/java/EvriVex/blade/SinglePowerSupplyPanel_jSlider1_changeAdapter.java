/*
 * Forwards each ChangeEvent to SinglePowerSupplyPanel.jSlider1_stateChanged. A slider fires this
 * both while it is being dragged and when it settles.
 */
package EvriVex.blade;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SinglePowerSupplyPanel_jSlider1_changeAdapter implements ChangeListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSlider1_changeAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void stateChanged(ChangeEvent e)
    {
        adaptee.jSlider1_stateChanged(e);
    }
}
