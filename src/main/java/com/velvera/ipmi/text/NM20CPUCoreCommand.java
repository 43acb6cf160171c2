/*
 * Reads or sets the CPU core limit for domain 0. With no argument or more than one, it prints the
 * current maximum and the core and package counts. Exactly one argument sets the maximum.
 */
package com.velvera.ipmi.text;

public class NM20CPUCoreCommand extends NM20AbstractCommand {
	
	@Override
	public void runNM20Command() throws Exception {
		if (parameters == null || parameters.length != 1) {
			try {
				int maxCPUcoreLimitSetting = ipmiNM20Command.getMaxAllowedCPUCores((byte) 0);
				// The response array's first byte holds the logical cores per processor and its
				// second the installed package count.
				byte[] resp = ipmiNM20Command.getNumberOfCPUCoresRequest((byte) 0);
				
				MOut.println("Current Max allowed cores   = " + maxCPUcoreLimitSetting);
				MOut.println("Number of logical cores on each processor = " + resp[0]);
				MOut.println("Number of installed processor packages    = " + resp[1]);
			} 
			catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}
			
		} // END: IF
		else {
			int coreCount = 0;
			try {
				coreCount = Integer.parseInt(parameters[0]);
			} 
			catch (NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
			
			try {
				// The core count is narrowed to a byte, so 257 is sent as 1.
				ipmiNM20Command.setMaxAllowedCPUCores((byte) 0, (byte) coreCount);
			}
			catch (Exception e) {
				MOut.println(e.getMessage());
				// A failure here is followed by a hint that Node Manager must be disabled before
				// cores can be set.
				MOut.println("(Node Manager should be disabled for setting CPU cores)");
				return;
			}
			
			MOut.print("Done");		
		} // END: ELSE
	}
}
