/*
 * Passes every action event, as received, to SummaryFailurePanel.jGoButton_actionPerformed. Each
 * event leads to exactly one handler call.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryFailurePanel_jGoButton_actionAdapter implements ActionListener
{
    private SummaryFailurePanel adaptee;
    SummaryFailurePanel_jGoButton_actionAdapter(SummaryFailurePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jGoButton_actionPerformed(e);
    }
}
