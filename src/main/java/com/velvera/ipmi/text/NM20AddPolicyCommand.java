/*
 * Implements the addPolicy text command. It parses nine numeric arguments and packs them into a
 * policy setting object from ipmiNM20Command. It sends that object with setNodeManagerPolicy, then
 * calls enableDisableNodeManagerPolicyControl with operation 5 for the same domain and policy. Too
 * few arguments print the usage text instead. A parse error or a failure from either call prints
 * only the exception message and skips "Done".
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20AddPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		// Exactly nine arguments are needed in the order shown in the usage line; any extra
		// arguments are ignored.
		if (parameters == null || parameters.length < 9) {
			MOut.println("addPolicy <dID> <pID> <ptt> <agg> <a> <l> <t> <tl> <p>");
			MOut.println("dID: Domain ID");
			MOut.println("  0 – Entire platform");
			MOut.println("  1 – CPU subsystem");
			MOut.println("  2 – Memory subsystem");
			MOut.println("pID: Policy ID");
			MOut.println("ptt: Policy Trigger Type:");
			MOut.println("  0 – No Policy Trigger");
			MOut.println("  1 – Inlet Temperature Limit Policy Trigger in [Celsius]");
			MOut.println("  2 – Missing Power Reading Timeout in 1/10th of second");
			MOut.println("  3 – Time After Host Reset Trigger in 1/10th of second");
			MOut.println("  4 – Boot time policy");
			MOut.println("agg: Aggressive CPU Power Correction:");
			MOut.println("  0 – Automatic mode (default).");
			MOut.println("  1 – Force non-aggressive mode");
			MOut.println("  2 – Force aggressive mode");
			MOut.println("a: Policy Exception Actions");
			MOut.println("  1 - send alert");
			MOut.println("  2 - shutdown system");
			MOut.println("  3 - send alert & shutdown system");
			MOut.println("l: Policy Target Limit");
			MOut.println("t: Correction Time Limit (ms)");
			MOut.println("tl: Policy Trigger Limit");
			MOut.println("p: Statistics Reporting Period in seconds");
			return;
		}
		
		byte domainID = (byte) 0x00;
		byte policyID = (byte) 0x00;
		byte policyTriggerTpye = (byte) 0x00;
		byte policyAgg = (byte) 0x00;
		byte policyException = (byte) 0x00;
		int l = 0x0000EA60;
		int t = 0x00000001;
		int tl = 0x00000000;
		int p = 0x00000000;
		
		try {
			// Byte.parseByte accepts only -128 to 127, so an input such as "200" throws
			// NumberFormatException, and the handler below prints its message and returns.
			domainID = Byte.parseByte(parameters[0]);
			policyID = Byte.parseByte(parameters[1]);
			policyTriggerTpye = Byte.parseByte(parameters[2]);
			policyAgg = Byte.parseByte(parameters[3]);
			policyException = Byte.parseByte(parameters[4]);
			l = Integer.parseInt(parameters[5]);
			t = Integer.parseInt(parameters[6]);
			tl = Integer.parseInt(parameters[7]);
			p = Integer.parseInt(parameters[8]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		
		IPMINM20Command.NodeManagerPolicySetting setting = ipmiNM20Command.createNodeManagerPolicySetting();
		// Bit 0x10 is ORed into the domain byte sent with the setting, so domain 1 goes out as
		// 0x11.
		setting.domainID = (byte) (domainID | 0x10);
		setting.policyID = policyID;
		// Aggressive mode goes in bits 5–6, bit 4 is forced on, and the trigger type takes the low
		// nibble; for agg=2 and ptt=1 this gives 0x40 | 0x10 | 0x01 = 0x51.
		setting.policyConfig = (byte) (((policyAgg << 5) & 0x60) | 0x10 | ((policyTriggerTpye) & 0x0f));
		setting.PolicyException = policyException;
		// The limit, trigger limit and period are written as 2-byte values, and the correction
		// time as a 4-byte value, starting at offset 0 of each buffer.
		ByteUtility.intTo2Bytes(setting.powerLimit, 0, l);
    	ByteUtility.intTo4Bytes(setting.correctionTimeLimit, 0, t);
    	ByteUtility.intTo2Bytes(setting.policyTriggerLimit, 0, tl);
    	ByteUtility.intTo2Bytes(setting.statisticsReportingPeriod, 0, p);
		
		try {
			ipmiNM20Command.setNodeManagerPolicy(setting);
			// Operation 5 runs only after the policy has been set, and it is given the plain
			// domain ID without the 0x10 bit.
			ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte) 5, domainID, policyID);
		} catch (Exception e) {
			MOut.print(e.getMessage());
			return;
		}
		MOut.println("Done");
	}	
}
