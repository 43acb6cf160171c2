/*
 * Relays every action event, as received, to
 * SinglePowerSupplyPanel.jPowerOnButton_actionPerformed. The adapter holds only the target panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jPowerOnButton_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jPowerOnButton_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}
