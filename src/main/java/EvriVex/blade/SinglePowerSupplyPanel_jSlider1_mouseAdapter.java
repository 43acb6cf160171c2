/*
 * Overrides only mouseReleased and passes it to SinglePowerSupplyPanel.jSlider1_mouseReleased.
 * Clicks, presses, enters and exits are ignored by MouseAdapter's defaults.
 */
package EvriVex.blade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SinglePowerSupplyPanel_jSlider1_mouseAdapter extends MouseAdapter
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSlider1_mouseAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void mouseReleased(MouseEvent e)
    {
        adaptee.jSlider1_mouseReleased(e);
    }
}
