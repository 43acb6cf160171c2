/*
 * Shows or sets the alert destination. Any argument count other than one reads the current
 * destination and reports whether a receiver is registered. Exactly one argument is taken as the
 * destination selector and written back with channel 1 and alert string selector 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20AlertCommand extends NM20AbstractCommand {
	
	@Override
	public void runNM20Command() throws Exception {
		if (parameters == null || parameters.length != 1) {
			IPMINM20Command.NodeManagerAlertDestination destination = null;
			
			try {
				destination = ipmiNM20Command.getNodeManagerAlertDestination();
			} 
			catch (Exception e) {
				e.printStackTrace();
				MOut.println(e.getMessage());
				return;
			}
			
			if (destination == null) {
				MOut.println("Call getNodeManagerStatistics failed");
				return;
			}
			
			// Both sides are cast to byte, so a set top bit compares -128 with -128. Removing only
			// the left cast would compare 128 with -128, and the test would never match.
			if ((byte)(destination.channelNumber & 0x80) == (byte)0x80) {
				MOut.println("Destionation receiver not registered");
			}
			else {
				MOut.println("Destionation selector = " + destination.destinationSelector);
			}

		} // END: IF
		else {
			int selector = 0;
			int alertStringSelector = 0;
			try {
				selector = Integer.parseInt(parameters[0]);
			} 
			catch (NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
			
			// The current destination is read first, so any fields not overwritten below are sent
			// back unchanged.
			IPMINM20Command.NodeManagerAlertDestination destination = ipmiNM20Command.getNodeManagerAlertDestination();
			// The channel is fixed to 1 whatever was read, and the selector is narrowed to a byte,
			// so 300 becomes 44.
			destination.channelNumber = 1;
			destination.destinationSelector = (byte) selector;
			destination.alertStringSelector = (byte) alertStringSelector;
			
			try {
				ipmiNM20Command.setNodeManagerAlertDestination(destination);
			} catch (Exception e) {
				MOut.print(e.getMessage());
				return;
			}
			MOut.println("Done");
			
		} // END: ELSE
	}
}
