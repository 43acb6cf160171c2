/*
 * Forwards every selection change of a list or table to the user management panel, which reacts in
 * jtableValueChanged.
 */
package EvriVex.blade;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MyListSelectionListener implements ListSelectionListener {
	UserManagementPanel userManagementPanel;
	public MyListSelectionListener(UserManagementPanel userManagementPanel) {
		this.userManagementPanel = userManagementPanel;
	}
	
	
	  @Override
	  public void valueChanged(ListSelectionEvent e) {
		  // getValueIsAdjusting is not checked, so the panel is also called for intermediate
		  // events while a selection is being dragged.
		  userManagementPanel.jtableValueChanged();
	  }
}
