/*
 * Passes every action event, as received, to SummaryBladePanel.jPowerOffButton_actionPerformed.
 * Each event leads to exactly one handler call.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jPowerOffButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jPowerOffButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOffButton_actionPerformed(e);
    }
}
