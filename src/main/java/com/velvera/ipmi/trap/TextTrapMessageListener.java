package com.velvera.ipmi.trap;

/**
 * Prints each received trap as text on standard output.
 */
public class TextTrapMessageListener implements TrapReceiverListener {
	public void action(Trap trap) {
		// Goes straight to System.out, not through MOut like the text commands.
		System.out.println(trap.toString());
	}
}
