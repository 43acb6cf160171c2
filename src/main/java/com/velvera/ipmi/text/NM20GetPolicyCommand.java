/*
 * Implements getPolicy. It parses a domain ID and a policy ID, fetches the policy with
 * getNodeManagerPolicy, and hands it to printPolicy. printPolicy is public and static, so callers
 * can reuse it to print any policy object. It decodes the bit fields of the domain/state byte, the
 * policy/trigger byte and the exception byte into text lines, and ends with the raw response in
 * hex.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20GetPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (parameters == null || parameters.length < 2) {
			MOut.println("getPolicy <domain ID> <policy ID>");
			MOut.println("Domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			return;
		}
		
		int did = -1;
		int pid = -1;
		
		try {
			// Both IDs are parsed as ints and then narrowed to bytes when sent, so out-of-range
			// values wrap; for example, 256 is sent as 0.
			did = Integer.parseInt(parameters[0]);
			pid = Integer.parseInt(parameters[1]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		
		IPMINM20Command.NodeManagerPolicy policy = null;
		try {
			policy = ipmiNM20Command.getNodeManagerPolicy((byte) did, (byte) pid);
		} catch (Exception e) {
			MOut.print(e.getMessage());
			return;
		}
		
		if (policy == null) {
			MOut.println("Call getNodeManagerPolicy failed");
		}
		
		printPolicy(policy);
	}
	
	/**
	 * Prints the numeric values first, then the domain, the three enable flags, the ownership
	 * flag, the trigger type, the correction mode and the exception actions, in that order.
	 */
	public static void printPolicy(IPMINM20Command.NodeManagerPolicy policy) {
		MOut.println("Values: ");
		MOut.println("Power Limit                 = " + ByteUtility.twoBytesToIntLSB(policy.powerLimit) + " w");
		MOut.println("Correction Time limit       = " + ByteUtility.fourBytesToIntByLSBFirst(policy.correctionTimeLimit) +" ms");
		MOut.println("Statistics Reporting Period = " + ByteUtility.twoBytesToIntLSB(policy.statisticsReportingPeriod) + " s");
		MOut.println("Policy Trigger Limit        = " + ByteUtility.twoBytesToIntLSB(policy.policyTriggerLimit));			
		
		//print domain that applies to this
		MOut.println("Domain ID:");
		// The low nibble of domainIDAndPolicyState is the domain. Only 0 to 2 produce a name.
		if ((policy.domainIDAndPolicyState & 0x0f) == (byte)0x00) {
			MOut.println("    Entire platform");
		}
		else if ((policy.domainIDAndPolicyState & 0x0f) == (byte)0x01) {
			MOut.println("    CPU subsystem");
		}
		else if ((policy.domainIDAndPolicyState & 0x0f) == (byte)0x02) {
			MOut.println("    Memory subsystem");
		}

		//print to the user if either of these flags is enabled
		MOut.println("Policy state:");
		// Bits 4, 5 and 6 of the same byte are the policy, domain and global enable flags. They
		// are printed on a single line, and the last one ends that line.
		if ((policy.domainIDAndPolicyState & 0x10) == (byte)0x10) {
			MOut.print("    Policy(Enabled)  ");
		}
		else {
			MOut.print("    Policy(Disabled)  ");
		}
		
		if ((policy.domainIDAndPolicyState & 0x20) == (byte)0x20) {
			MOut.print("Domain(Enabled)  ");
		}
		else {
			MOut.print("Domain(Disabled)  ");
		}
		
		if ((policy.domainIDAndPolicyState & 0x40) == (byte)0x40) {
			MOut.println("Global(Enabled)");
		}
		else {
			MOut.println("Global(Disabled)");
		}

		//notifies user if policy was created and is managed by another management client
		if ((byte) (policy.domainIDAndPolicyState & 0x80) == (byte)0x80) {
			MOut.println("    Policy is created and managed by other management client");
		}
			
		//print type of policy trigger
		MOut.println("Policy Trigger Type:");
		// The trigger type is the low nibble. Only 0 to 3 are named here, so any other value
		// prints just the heading.
		if ((policy.policyAndTriggerType & 0x0f) == (byte)0x00) {
			MOut.println("    No Policy Trigger");
		}
		else if ((policy.policyAndTriggerType & 0x0f) == (byte)0x01) {
			MOut.println("    Inlet Temperature Limit Policy Trigger in [Celsius]");
		}
		else if ((policy.policyAndTriggerType & 0x0f) == (byte)0x02) {
			MOut.println("    Missing Power Reading Timeout in 1/10th of second");
		}
		else if ((policy.policyAndTriggerType & 0x0f) == (byte)0x03) {
			MOut.println("    Time After Host Reset Trigger in 1/10th of second");
		}
			
		//print correction configuration for policy
		MOut.println("Aggressive CPU Power correction:");
		// Bits 5 and 6 hold the correction mode. 0x00, 0x20 and 0x40 are named, and 0x60 prints
		// nothing.
		if ((policy.policyAndTriggerType & 0x60) == (byte)0x00) {
			MOut.println("    Backward compatible with NMV1.5");
		}
		else if ((policy.policyAndTriggerType & 0x60) == (byte)0x20) {
			MOut.println("    NM is not allowed to use T-states");
		}
		else if ((policy.policyAndTriggerType & 0x60) == (byte)0x40) {
			MOut.println("    NM is allowed to use T-states");
		}
		
		//print to the user the policy exception action states
		MOut.println("Policy Exception action state:");
		//ALERT
		if ((policy.policyException & 0x01) == (byte)0x01) {
			// Bits 0 and 1 are tested separately, so a value of 3 prints both actions and 0 prints
			// none.
			MOut.println("    Send alert");
		}
		//SHUT DOWN SYSTEM
		if ((policy.policyException & 0x02) == (byte)0x02) {
			MOut.println("    Shutdown system");
		}
		
		// Hex of the full raw response, covering bits not decoded above.
		MOut.println("raw = " + ByteUtility.bytesToHex(policy.raw));
	}
}
