/*
 * Implements delPolicy. It reads the existing policy, then writes it back with config byte 0,
 * keeping its exception action, limits, correction time, trigger limit and reporting period.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20DelPolicyCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (parameters == null || parameters.length < 2) {
			MOut.println("delPolicy <domain ID> <policy ID>");
			MOut.println("Domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			return;
		}
		
		int did = -1;
		int pid = -1;
		
		try {
			did = Integer.parseInt(parameters[0]);
			pid = Integer.parseInt(parameters[1]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		
		IPMINM20Command.NodeManagerPolicy policy = null;
		try {
			// The stored policy must be read first, because every field except domain, ID and
			// config is copied from it into the new setting.
			policy = ipmiNM20Command.getNodeManagerPolicy((byte) did, (byte) pid);
		} catch (Exception e) {
			MOut.print(e.getMessage());
			return;
		}
		IPMINM20Command.NodeManagerPolicySetting setting = ipmiNM20Command.createNodeManagerPolicySetting();
		// Unlike addPolicy, the domain byte goes out without bit 0x10, and the config byte is
		// cleared as well.
		setting.domainID = (byte) did;
		setting.policyID = (byte) pid;
		setting.policyConfig = (byte) 0x00; // disable
		setting.PolicyException = policy.policyException;
		setting.powerLimit = policy.powerLimit;
		setting.correctionTimeLimit = policy.correctionTimeLimit;
		setting.policyTriggerLimit = policy.policyTriggerLimit;
		setting.statisticsReportingPeriod = policy.statisticsReportingPeriod;
		
		try {
			ipmiNM20Command.setNodeManagerPolicy(setting);
		} catch (Exception e) {
			MOut.print(e.getMessage());
			return;
		}
		
		MOut.println("Done");
	}
}
