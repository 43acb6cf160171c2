package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Open button's action to GroupSOLPanel.jButton1_actionPerformed.
 */
class SOLPanel_jButton1_actionAdapter implements ActionListener {
	private GroupSOLPanel adaptee;

	/**
	 * The panel that receives every click on the Open button.
	 */
	SOLPanel_jButton1_actionAdapter(GroupSOLPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
