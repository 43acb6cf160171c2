/*
 * Times getACPI calls over the CMM's IPMI interface: one call, then batches of 10 and 100. It
 * prints each batch's elapsed wall-clock milliseconds and, for the batches, the per-call average.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIGlobalCommand;

public class TestTimeCommand extends SuperBladeCommand {

	@Override
	public void runCommand() throws Exception {
		IPMIGlobalCommand ge = new IPMIGlobalCommand(ipmiCMMOEMCommand.getIPMIInterface());
		long t1, t2;
		
		MOut.println("1 command");
		t1 = System.currentTimeMillis();
			ge.getACPI();
		t2 = System.currentTimeMillis();
		System.out.println("time = " + (t2-t1) + "ms");

		MOut.println("10 commands");
		t1 = System.currentTimeMillis();
		int x = 10;
		for ( int i=0 ; i<x ; ++i ) {
			ge.getACPI();
		}
		t2 = System.currentTimeMillis();
		// The average uses integer division, so 95 ms over 10 calls prints avg = 9ms.
		System.out.println("time = " + (t2-t1) + "ms," + "avg = " + ((t2-t1)/x) + "ms");
		
		MOut.println("100 commands");
		t1 = System.currentTimeMillis();
		x = 100;
		for ( int i=0 ; i<x ; ++i ) {
			ge.getACPI();
		}
		t2 = System.currentTimeMillis();
		System.out.println("time = " + (t2-t1) + "ms," + "avg = " + ((t2-t1)/x) + "ms");		
		
	}
}
