/*
 * Forwards each ActionEvent it receives, unchanged, to jResetToggleButton_actionPerformed on the
 * CMMKVMSwitchSubPanel given at construction, holding no state of its own.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMKVMSwitchSubPanel_jResetToggleButton_actionAdapter implements ActionListener{
	private CMMKVMSwitchSubPanel adaptee;

	CMMKVMSwitchSubPanel_jResetToggleButton_actionAdapter(CMMKVMSwitchSubPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent actionevent)
	{
		adaptee.jResetToggleButton_actionPerformed(actionevent);
	}
}
