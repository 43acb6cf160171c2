package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each ActionEvent it receives, unchanged, to jRegisterButton_actionPerformed on the
 * CMMLoginUI given at construction.
 */
class CMMLoginUI_jRegisterButton_actionAdapter implements ActionListener{
	private CMMLoginUI adaptee;

	CMMLoginUI_jRegisterButton_actionAdapter(CMMLoginUI adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent actionevent)
	{
		adaptee.jRegisterButton_actionPerformed(actionevent);
	}

}
