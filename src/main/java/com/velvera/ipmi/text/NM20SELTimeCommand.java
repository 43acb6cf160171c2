package com.velvera.ipmi.text;

/**
 * Prints the SEL time of the Node Manager (ME).
 */
public class NM20SELTimeCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		// The value is printed as getSELTime returns it, without formatting.
		MOut.println("SEL Time = " + ipmiNM20Command.getSELTime());
	}
}
