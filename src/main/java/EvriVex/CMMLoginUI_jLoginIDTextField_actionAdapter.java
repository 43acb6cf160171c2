package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each ActionEvent it receives, unchanged, to jLoginIDTextField_actionPerformed on the
 * CMMLoginUI given at construction.
 */
class CMMLoginUI_jLoginIDTextField_actionAdapter implements ActionListener{
	private CMMLoginUI adaptee;

	CMMLoginUI_jLoginIDTextField_actionAdapter(CMMLoginUI adaptee)
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent actionevent)
	{
		adaptee.jLoginIDTextField_actionPerformed(actionevent);
	}

}
