/*
 * Forwards each ActionEvent it receives, unchanged, to jR7Button_actionPerformed on the
 * CMMKVMSwitchSubPanel given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMKVMSwitchSubPanel_jR7Button_actionAdapter implements ActionListener{
	private CMMKVMSwitchSubPanel adaptee;

	CMMKVMSwitchSubPanel_jR7Button_actionAdapter(CMMKVMSwitchSubPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent actionevent)
	{
		adaptee.jR7Button_actionPerformed(actionevent);
	}
}
