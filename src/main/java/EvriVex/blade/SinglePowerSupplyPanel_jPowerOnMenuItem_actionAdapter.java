/*
 * Hands each action event to SinglePowerSupplyPanel.jPowerOnMenuItem_actionPerformed without
 * changes. The panel reference passed in at construction receives all of the events.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jPowerOnMenuItem_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jPowerOnMenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOnMenuItem_actionPerformed(e);
    }
}
