/*
 * Relays every action event, unchanged, to SummaryFailurePanel.jClearButton_actionPerformed. The
 * adapter holds only the target panel.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryFailurePanel_jClearButton_actionAdapter implements ActionListener
{
    private SummaryFailurePanel adaptee;
    SummaryFailurePanel_jClearButton_actionAdapter(SummaryFailurePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jClearButton_actionPerformed(e);
    }
}
