/*
 * Parses mode, domain ID and policy ID from the first three parameters and asks the node manager
 * to reset the matching statistics, printing Done or the failure message. With fewer than three
 * parameters it prints usage listing the accepted values, and extra parameters are ignored.
 */
package com.velvera.ipmi.text;

public class NM20ResetStatisticsCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {
		if ((parameters != null) && (parameters.length >= 3)) {
			String d= parameters[0];
			byte mode=-1;
			try {
				 // Byte.parseByte bounds each field to -128..127. The listed modes 0 to 31 fit,
				 // but 128 or above fails here and prints the parse message without a newline.
				 mode = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			d= parameters[1];
			byte domainID=-1;
			try {
				domainID = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			d= parameters[2];
			byte policyID=-1;
			try {
				policyID = Byte.parseByte(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			
			try {
				// Any exception from the reset call, not just IPMIException, is printed and ends
				// the command without Done.
				ipmiNM20Command.resetNodeManagerStatistics(mode,domainID,policyID);
			} catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}
			MOut.println( "Done");
		} else {
			MOut.println("resetStatistics <mode> <domain ID> <policy ID>");
			MOut.println("mode:");
			MOut.println("  0(00h) \u2013 reset global statistics including power and inlet temp");
			MOut.println("  1(01h) \u2013 per policy statistics including power and trigger statistics");
			MOut.println(" 27(1Bh) \u2013 global Host Unhandled Requests statistics");
			MOut.println(" 28(1Ch) \u2013 global Host Response Time statistics");
			MOut.println(" 29(1Dh) \u2013 global CPU throttling statistics");
			MOut.println(" 30(1Eh) \u2013 global memory throttling statistics");
			MOut.println(" 31(1Fh) \u2013 global Host Communication Failure statistics");
			MOut.println("Domain ID:");
			MOut.println(" 0 \u2013 Entire platform");
			MOut.println(" 1 \u2013 CPU subsystem");
			MOut.println(" 2 \u2013 Memory subsystem");
			MOut.println("Policy ID:");
			MOut.println(" ignored if field Mode is 0h, Set to 0");
			return;
		}
	}
}
