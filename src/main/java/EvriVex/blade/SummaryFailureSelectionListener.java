/*
 * Relays every list selection change to the panel's jtableValueChanged, so the panel must read the
 * current selection itself.
 */
package EvriVex.blade;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SummaryFailureSelectionListener implements ListSelectionListener
    {
	SummaryFailurePanel summaryFailurePanel;
	
	public SummaryFailureSelectionListener(SummaryFailurePanel summaryFailurePanel)
	{
	    this.summaryFailurePanel = summaryFailurePanel;
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
	    // The event is dropped, and adjusting events are not filtered, so one drag may call this
	    // repeatedly.
	    summaryFailurePanel.jtableValueChanged();
	}
    }
