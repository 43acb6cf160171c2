/*
 * Sends each action event straight to SummaryBladePanel.jPowerOnButton_actionPerformed. The panel
 * reference is fixed when the adapter is built.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jPowerOnButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jPowerOnButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}
