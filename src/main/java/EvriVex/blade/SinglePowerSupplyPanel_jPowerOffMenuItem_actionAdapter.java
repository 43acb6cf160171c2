/*
 * Passes each action event directly to SinglePowerSupplyPanel.jPowerOffMenuItem_actionPerformed.
 * Any handling or confirmation happens in that method, not here.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jPowerOffMenuItem_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jPowerOffMenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOffMenuItem_actionPerformed(e);
    }
}
