package com.velvera.ipmi.trap;

/**
 * Called by the Receiver for each trap it receives, after the trap is put in the collector.
 */
public interface TrapReceiverListener {
	public void action(Trap trap);
}
