/*
 * Relays every action event to
 * SinglePowerSupplyPanel.jManualFanRadioButtonMenuItem_actionPerformed without inspecting it. All
 * behavior lives in that panel handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jManualFanRadioButtonMenuItem_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jManualFanRadioButtonMenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jManualFanRadioButtonMenuItem_actionPerformed(e);
    }
}
