/*
 * Forwards each action event from the clear LAN button on LanSettingPanel to that panel's
 * jClearLANButton_actionPerformed handler, unchanged.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanSettingPanel_jClearLANButton_actionAdapter implements
		ActionListener {
	private LanSettingPanel adaptee;

	LanSettingPanel_jClearLANButton_actionAdapter(LanSettingPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jClearLANButton_actionPerformed(e);
	}
}
