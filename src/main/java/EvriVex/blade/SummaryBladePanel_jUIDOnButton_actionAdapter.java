/*
 * Passes every action event directly to SummaryBladePanel.jUIDOnButton_actionPerformed. All of the
 * handling is done in that panel method.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jUIDOnButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jUIDOnButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jUIDOnButton_actionPerformed(e);
    }
}
