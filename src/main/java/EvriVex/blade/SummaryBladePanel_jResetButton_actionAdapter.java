/*
 * Relays every action event, unchanged, to SummaryBladePanel.jResetButton_actionPerformed. All of
 * the reset handling lives in that method.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jResetButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jResetButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jResetButton_actionPerformed(e);
    }
}
