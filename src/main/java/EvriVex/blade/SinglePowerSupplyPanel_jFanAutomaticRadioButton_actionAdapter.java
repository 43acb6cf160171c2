/*
 * Passes every action event straight to
 * SinglePowerSupplyPanel.jFanAutomaticRadioButton_actionPerformed. It does no filtering, so each
 * event fires that handler once.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jFanAutomaticRadioButton_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jFanAutomaticRadioButton_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jFanAutomaticRadioButton_actionPerformed(e);
    }
}
