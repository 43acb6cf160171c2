package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each ActionEvent it receives, unchanged, to jUnregisterButton_actionPerformed on the
 * CMMLoginUI given at construction.
 */
class CMMLoginUI_jUnregisterButton_actionAdapter implements ActionListener{
	private CMMLoginUI adaptee;

	CMMLoginUI_jUnregisterButton_actionAdapter(CMMLoginUI adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent actionevent)
	{
		adaptee.jUnregisterButton_actionPerformed(actionevent);
	}

}
