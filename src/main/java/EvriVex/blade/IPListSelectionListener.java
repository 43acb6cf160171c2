/*
 * Calls jtableValueChanged on the CMMConfigPanel given at construction for every selection event,
 * including events fired while the selection is still adjusting.
 */
package EvriVex.blade;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class IPListSelectionListener implements ListSelectionListener {
	CMMConfigPanel cmmConfigPanel;

	public IPListSelectionListener( CMMConfigPanel cmmConfigPanel)
	{
		this.cmmConfigPanel = cmmConfigPanel;
	}
	public void valueChanged( ListSelectionEvent e)
	{
		cmmConfigPanel.jtableValueChanged();
	}
}
