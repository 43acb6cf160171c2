/*
 * Forwards every action event, unchanged, to
 * SinglePowerSupplyPanel.jPowerOffButton_actionPerformed. The adapter holds only the target panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jPowerOffButton_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jPowerOffButton_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOffButton_actionPerformed(e);
    }
}
