/*
 * Forwards every action event, as received, to
 * SinglePowerSupplyPanel.jSpeed3Button_actionPerformed. Each event leads to exactly one handler
 * call.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jSpeed3Button_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jSpeed3Button_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jSpeed3Button_actionPerformed(e);
    }
}
