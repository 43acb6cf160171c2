/*
 * Relays every action event, unchanged, to
 * SummaryBladePanel.jGracefulPowerDownButton_actionPerformed. This listener keeps no state except
 * the panel reference it forwards to.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jGracefulPowerDownButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jGracefulPowerDownButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jGracefulPowerDownButton_actionPerformed(e);
    }
}
