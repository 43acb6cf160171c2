/*
 * Hands each action event to SummaryFailurePanel.jRefreshButton_actionPerformed without inspecting
 * it. The panel reference is set once, by the constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryFailurePanel_jRefreshButton_actionAdapter implements ActionListener
{
    private SummaryFailurePanel adaptee;
    SummaryFailurePanel_jRefreshButton_actionAdapter(SummaryFailurePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jRefreshButton_actionPerformed(e);
    }
}
