/*
 * Forwards each action event to SummaryBladePanel.jUIDOffButton_actionPerformed without changes.
 * This adapter keeps only the target panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jUIDOffButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jUIDOffButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jUIDOffButton_actionPerformed(e);
    }
}
