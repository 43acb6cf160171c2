/*
 * Implements addPowerPolicy, a shorter form of addPolicy. It takes four arguments, fixes the
 * domain to 0, sets the policy config byte to 0x10 and the exception action to 0x01, then sets and
 * enables the policy as addPolicy does.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20AddPowerPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		// Four arguments are needed; extra ones are ignored.
		if (parameters == null || parameters.length < 4) {
			MOut.println("addPowerPolicy <pID> <limit> <t> <p>");
			MOut.println("pID: Policy ID");
			MOut.println("limit: Policy Target Limit");
			MOut.println("t: Correction Time Limit (ms)");
			MOut.println("p: Statistics Reporting Period in seconds");
			MOut.println("");
			MOut.println("* domainID will be 0(Entire platform) for this command");
			MOut.println("ex: nm20 addPowerPolicy  1 100 6000 10");
			return;
		}
		
		byte domainID = (byte) 0x00; // Entire platform
		byte policyID = (byte) 0x00;
		int l = 0x0000EA60;
		int t = 0x00000001;
		int p = 0x00000000;
		
		try {
			// The policy ID is parsed as an int and then narrowed, so out-of-range input wraps
			// rather than failing; for example, 200 becomes (byte) -56.
			policyID = (byte) Integer.parseInt(parameters[0]);
			l = Integer.parseInt(parameters[1]);
			t = Integer.parseInt(parameters[2]);
			p = Integer.parseInt(parameters[3]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		
		IPMINM20Command.NodeManagerPolicySetting setting = ipmiNM20Command.createNodeManagerPolicySetting();
		setting.domainID = (byte) (domainID | 0x10);
		setting.policyID = policyID;
		// 0x10 leaves the aggressive mode and trigger type bits at zero, which matches addPolicy
		// with agg=0 and ptt=0.
		setting.policyConfig = 0x10;
		setting.PolicyException = 0x01;
		ByteUtility.intTo2Bytes(setting.powerLimit, 0, l);
    	ByteUtility.intTo4Bytes(setting.correctionTimeLimit, 0, t);
    	ByteUtility.intTo2Bytes(setting.policyTriggerLimit, 0, l);
    	ByteUtility.intTo2Bytes(setting.statisticsReportingPeriod, 0, p);
		
		try {
			ipmiNM20Command.setNodeManagerPolicy(setting);
			// The same operation 5 call as in addPolicy, made only after setNodeManagerPolicy
			// succeeds.
			ipmiNM20Command.enableDisableNodeManagerPolicyControl((byte) 0x05, domainID, policyID);
		} catch (Exception e) {
			MOut.print(e.getMessage());
			return;
		}
		MOut.println("Done");
	}	
}
