/*
 * Forwards each ActionEvent it receives to jg1WebManagementButton_actionPerformed on the
 * SummarySwitchPanel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummarySwitchPanel_jg1WebManagementButton_actionAdapter implements ActionListener
{
	private SummarySwitchPanel adaptee;

	SummarySwitchPanel_jg1WebManagementButton_actionAdapter(SummarySwitchPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jg1WebManagementButton_actionPerformed(e);
	}
}
