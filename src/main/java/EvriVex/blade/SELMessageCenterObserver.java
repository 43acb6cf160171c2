/*
 * Passes each notification from an observed message center on to the SEL panel, with the same
 * observable and argument.
 */
package EvriVex.blade;

import java.util.Observable;
import java.util.Observer;

/**
 * SEL message center observer
 */

class SELMessageCenterObserver implements Observer {

	private SELPanel adaptee;

	public SELMessageCenterObserver(SELPanel adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void update(Observable observerable, Object obj) {
		adaptee.handleMessageCenterObserver(observerable, obj);
	}
}
