/*
 * Hands each action event to SinglePowerSupplyPanel.jSpeed4Button_actionPerformed without
 * inspecting it. All behavior is in that panel method.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jSpeed4Button_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSpeed4Button_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jSpeed4Button_actionPerformed(e);
    }
}
