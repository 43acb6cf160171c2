package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each ActionEvent it receives, unchanged, to jLoginPasswordField_actionPerformed on the
 * CMMLoginUI given at construction.
 */
class CMMLoginUI_jLoginPasswordField_actionAdapter implements ActionListener{
	private CMMLoginUI adaptee;

	CMMLoginUI_jLoginPasswordField_actionAdapter(CMMLoginUI adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent actionevent)
	{
		adaptee.jLoginPasswordField_actionPerformed(actionevent);
	}

}
