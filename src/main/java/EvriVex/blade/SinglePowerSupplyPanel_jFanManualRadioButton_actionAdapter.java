/*
 * Forwards each action event, as received, to
 * SinglePowerSupplyPanel.jFanManualRadioButton_actionPerformed. All decisions are made by that
 * handler, not here.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jFanManualRadioButton_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jFanManualRadioButton_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jFanManualRadioButton_actionPerformed(e);
    }
}
