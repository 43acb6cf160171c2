/*
 * Overrides only keyReleased and forwards it to SinglePowerSupplyPanel.jSlider1_keyReleased. Key
 * presses and typed keys fall to KeyAdapter's empty defaults.
 */
package EvriVex.blade;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SinglePowerSupplyPanel_jSlider1_keyAdapter extends KeyAdapter
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSlider1_keyAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e)
    {
        adaptee.jSlider1_keyReleased(e);
    }
}
