/*
 * Calls SummaryBladePanel.jtableValueChanged on every list selection event and discards the event
 * itself, so it reads neither the changed range nor getValueIsAdjusting.
 */
package EvriVex.blade;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SummaryBladeSelectionListener implements ListSelectionListener
{
    SummaryBladePanel summaryBladePanel;

    public SummaryBladeSelectionListener(SummaryBladePanel summaryBladePanel)
    {
        this.summaryBladePanel = summaryBladePanel;
    }

    /**
     * Adjusting events during a drag also get here, so the panel method can run several times for
     * one selection gesture.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        summaryBladePanel.jtableValueChanged();
    }
}
