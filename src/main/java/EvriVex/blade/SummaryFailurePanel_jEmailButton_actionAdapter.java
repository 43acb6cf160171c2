/*
 * Forwards each action event straight to SummaryFailurePanel.jEmailButton_actionPerformed. All of
 * the behavior lives in that panel handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryFailurePanel_jEmailButton_actionAdapter implements ActionListener
{
    private SummaryFailurePanel adaptee;
    SummaryFailurePanel_jEmailButton_actionAdapter(SummaryFailurePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jEmailButton_actionPerformed(e);
    }
}
