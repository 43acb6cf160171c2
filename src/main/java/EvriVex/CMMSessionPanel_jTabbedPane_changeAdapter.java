/*
 * Forwards change events from the session's tabbed pane to
 * CMMSessionPanel.jTabbedPane_stateChanged; jbInit registers it.
 */
package EvriVex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CMMSessionPanel_jTabbedPane_changeAdapter implements ChangeListener {
	private CMMSessionPanel adaptee;

	CMMSessionPanel_jTabbedPane_changeAdapter(CMMSessionPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.jTabbedPane_stateChanged(e);
	}
}
