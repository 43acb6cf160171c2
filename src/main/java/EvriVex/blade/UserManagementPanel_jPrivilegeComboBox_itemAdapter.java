/*
 * Passes every item selection change from the registered combo box to
 * jPrivilegeComboBox_itemStateChanged on the UserManagementPanel given at construction.
 */
package EvriVex.blade;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UserManagementPanel_jPrivilegeComboBox_itemAdapter implements ItemListener {
	private UserManagementPanel adaptee;
	UserManagementPanel_jPrivilegeComboBox_itemAdapter(UserManagementPanel adaptee){
		this.adaptee = adaptee;
	}	
	public void itemStateChanged(ItemEvent e) {
		adaptee.jPrivilegeComboBox_itemStateChanged(e);
	}
}
