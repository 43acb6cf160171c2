/*
 * Reads the SEL summary over the interface held by ipmiCMMOEMCommand and prints entry count,
 * version, free space, and the last add and erase times.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.SELInfo;

public class SELInfoCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		IPMISELCommand command = new IPMISELCommand(null);
		command.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		SELInfo selInfo = command.getSELInfoModal();

		MOut.println("Total Entries:\t\t" + selInfo.getLogEntries());
		MOut.println("SEL Version:\t\t" + selInfo.getSELVersionString());
		MOut.println("Free Space:\t\t" + selInfo.getFreeSpace() + "bytes");
		// Both timestamps are four-byte values that ByteUtility converts to dates.
		MOut.println("Recent Entry Added:\t"
				+ ByteUtility.fourByteToDate(selInfo
						.getMostRecentAdditionTimeStamp()));
		MOut.println("Recent Entry Erased:\t"
				+ ByteUtility.fourByteToDate(selInfo
						.getMostRecentEraseTimeStamp()));
		// Status 0 is set whenever getSELInfoModal returns without throwing.
		statusCode = 0;
	}

}
