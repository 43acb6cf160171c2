/*
 * Passes each Observable notification, with its source and argument, to
 * OtherSensorsPanel.handleMessageCenterObserver for that panel to handle.
 */
package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

class OtherSensorsMessageCenterObserver implements Observer {
	private OtherSensorsPanel adaptee;

	public OtherSensorsMessageCenterObserver(OtherSensorsPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void update(Observable o, Object arg) {
		adaptee.handleMessageCenterObserver(o, arg);
	}
}
