/*
 * Passes each action event straight to SinglePowerSupplyPanel.jSpeed2Button_actionPerformed. The
 * only state it keeps is the panel set by the constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jSpeed2Button_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSpeed2Button_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jSpeed2Button_actionPerformed(e);
    }
}
