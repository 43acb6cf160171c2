/*
 * Relays every action event it receives, unchanged, to
 * SinglePowerSupplyPanel.jAutomaticFanRadioButtonMenuItem_actionPerformed, so all of the handling
 * logic stays in the panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jAutomaticFanRadioButtonMenuItem_actionAdapter implements ActionListener
{
    /**
     * Set only by the constructor. If it is null, the first event throws a NullPointerException.
     */
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jAutomaticFanRadioButtonMenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jAutomaticFanRadioButtonMenuItem_actionPerformed(e);
    }
}
