/*
 * Forwards every action event directly to
 * SinglePowerSupplyPanel.jFanSpeed3MenuItem_actionPerformed. The panel given to the constructor
 * receives all of the events.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jFanSpeed3MenuItem_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jFanSpeed3MenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jFanSpeed3MenuItem_actionPerformed(e);
    }
}
