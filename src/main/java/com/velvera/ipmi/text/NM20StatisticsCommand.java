/*
 * Parses mode, domain ID and policy ID, fetches node manager statistics and prints the values with
 * a unit chosen from the mode. It then decodes the domain and state bits of domainIdAndPolicyState
 * and dumps the raw bytes as hex. A fetch error prints its message and stops, and fewer than three
 * parameters print usage.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20StatisticsCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {
		if ((parameters != null) && (parameters.length >= 3)) {
			String d= parameters[0];
			byte mode=-1;
			try {
				 // Byte.parseByte limits each field to -128..127, which covers the listed modes up
				 // to 31 (1Fh); a value such as 200 fails and prints the parse message without a
				 // newline.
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
			
			IPMINM20Command.NodeManagerStatistics ns = null;			
			try {
				// Any exception here, not only IPMIException, is printed and ends the command.
				ns = ipmiNM20Command.getNodeManagerStatistics(mode,domainID,policyID);				
			} catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}
			
			// A null result prints a message and stops before its fields are read.
			if(ns==null) {
				MOut.println("Call getNodeManagerStatistics failed");
				return;
			}

			// Bit 0x40 must be set to go on; when it is clear, only the suspended message is
			// printed.
			if( (byte) (ns.domainIdAndPolicyState & (byte)0x40) != (byte)0x40 ) {
				MOut.println("Measurements are suspended");
				return;
			}
			String tail="";		
			// Modes 1 and 11h get a watts suffix and modes 2 and 12h a Celsius one; every other
			// mode, such as 1Bh, gets only a space.
			if(mode!=1 && mode!=0x11 && mode!=2 && mode!=0x12) {
				tail=" ";							
			} else
			if(mode==1 || mode==0x11) {
				tail=" w";					
			} else
			if(mode==2 || mode==0x12) {
				tail=" c";					
			}

			// ByteUtility turns the two-byte fields into ints and the four-byte timestamp into a
			// date; the reporting period is printed in seconds.
			MOut.println("Current = "+ByteUtility.twoBytesToInt(ns.current)+""+tail);
			MOut.println("Minimum = "+ByteUtility.twoBytesToInt(ns.minimum)+""+tail);
			MOut.println("Maximum = "+ByteUtility.twoBytesToInt(ns.maximum)+""+tail);
			MOut.println("Average = "+ByteUtility.twoBytesToInt(ns.average)+""+tail);
			MOut.println("Time    = "+ByteUtility.fourByteToDate(ns.timeStamp));
			MOut.println("Reporting Period = "+ByteUtility.fourBytesToIntByLSBFirst(ns.statisticsReportingPeriod) +" sec" );
			
			MOut.println("Domain ID:");
			
			// The low four bits hold the domain ID; any value other than 0, 1 or 2 prints the
			// heading with no line under it.
			if(((byte)(ns.domainIdAndPolicyState & (byte)0xF) == (byte)0)) {
				MOut.println("    Entire platform");
			} else
			if(((byte)(ns.domainIdAndPolicyState & (byte)0xF) == (byte)1)) {
				MOut.println("    CPU subsystem");
			} else
			if(((byte)(ns.domainIdAndPolicyState & (byte)0xF) == (byte)2)) {
				MOut.println("    Memory subsystem");
			}
			
			MOut.println("Policy/Global Administrative state:");
			
			// Bits 0x10 to 0x80 are each tested on their own, so one byte reports all four states.
			if((byte)(ns.domainIdAndPolicyState & (byte)0x10) == (byte)0x10) {
				MOut.println("    policy is enabled by user and NM Policy Control is Globally Enabled");
			} else if( (byte) (ns.domainIdAndPolicyState & (byte)0x10)==(byte)0 ) {
				MOut.println("    policy is not enabled");
			}

			MOut.println("Policy Operational state:");
			
			if( (byte) (ns.domainIdAndPolicyState & (byte)0x20) == (byte)0x20) {
				MOut.println("    Policy is monitoring defined trigger and will start enforcing the ");
				MOut.println("    power limit if defined trigger is exceeded");
			} else if( (byte) (ns.domainIdAndPolicyState & (byte)0x20)==(byte)0 ) {
				MOut.println("    Policy is suspended");
			}

			MOut.println("Measurements state:");
				
			if( (byte) (ns.domainIdAndPolicyState & (byte)0x40) == (byte)0x40) {
				MOut.println("    Measurements in progress");
			} else if( (byte) (ns.domainIdAndPolicyState & (byte)0x40)==(byte)0 ) {
				MOut.println("    Measurements are suspended");
			}				
			
			MOut.println("Policy activation state:");

			// Here the cast matters: state byte 0xC5 is -59, -59 & -128 gives int -128, and
			// (byte)-128 equals (byte)0x80, so the policy reads as triggered.
			if( (byte) (ns.domainIdAndPolicyState & (byte)0x80) == (byte)0x80) {
				MOut.println("    Policy is triggered and is actively limiting the defined power limit");
			} else if( (byte) (ns.domainIdAndPolicyState & (byte)0x80)==(byte)0 ) {
				MOut.println("    Policy is not triggered");
			}							

			MOut.println("raw = "+ByteUtility.bytesToHex(ns.raw));			
		} else {
			// The usage says domain ID must be 0 for modes 1Bh to 1Fh and policy ID applies only
			// to 11h and 12h; the parsing above does not check either.
			MOut.println("statistics <mode> <domainID> <policy ID>");
			MOut.println("mode:");
			MOut.println("  1(01h) \u2013 global power statistics in [Watts]");
			MOut.println("  2(02h) \u2013 global inlet temperature statistics in [Celsius]");
			MOut.println(" 17(11h) \u2013 per policy power statistics in [Watts]");
			MOut.println(" 18(12h) \u2013 per policy trigger statistics in [Celsius]");
			MOut.println(" 27(1Bh) \u2013 global Host Unhandled Requests statistics");
			MOut.println(" 28(1Ch) \u2013 global Host Response Time statistics");
			MOut.println(" 29(1Dh) \u2013 global CPU throttling statistics");
			MOut.println(" 30(1Eh) \u2013 global memory throttling statistics");
			MOut.println(" 31(1Fh) \u2013 global Host Communication Failure statistics");
			MOut.println("Domain ID:");
			MOut.println(" 0 \u2013 Entire platform");
			MOut.println(" 1 \u2013 CPU subsystem");
			MOut.println(" 2 \u2013 Memory subsystem");
			MOut.println(" For mode in a range 1Bh to 1Fh Domain ID must be set to 00h");
			MOut.println("Policy ID:");					
			MOut.println(" Apply for mode 11h or 12h. otherwise set to 0");
		}
    }
}
