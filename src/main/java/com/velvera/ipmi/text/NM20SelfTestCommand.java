/*
 * Fetches the raw self-test result bytes and prints the text that the same helper builds from
 * them.
 */
package com.velvera.ipmi.text;

/**
 * The selftest command.
 */
public class NM20SelfTestCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		byte[] b = ipmiNM20Command.getSelfTestResults();
		MOut.println(ipmiNM20Command.selfTestResultToString(b));			
	}	
}
