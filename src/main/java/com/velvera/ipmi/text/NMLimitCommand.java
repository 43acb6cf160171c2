/*
 * Reads or sets the power limit of Node Manager policy 32 in domain 0. It looks up the Node
 * Manager SDR and stops with a message if none is usable, then builds a command object routed
 * either through IPMB or straight to the interface. One parameter writes a new limit in watts, and
 * any other count prints the current one.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * Node Manager Power limit command.
 * 
 */
public class NMLimitCommand extends SuperBladeCommand
{

	@Override
	public void runCommand() throws Exception
	{
		SDRRecordC0h_NMOEMSDR nmSDR = null;

		try {
			nmSDR = new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface()).getNMSDR();
		} catch (Exception e) {
			MOut.println(e.getMessage());
			return;
		}

		// the devices does not support Node Manager
		if(nmSDR == null || ! nmSDR.isNMOEMSDR())
		{
			MOut.println("This device does not support Node Manager");
			return;
		}

		// create IPMIDCMOEMCommand
		IPMIDCMOEMCommand dcm = null;

		// When the SDR says Node Manager sits behind IPMB, requests are bridged to the SDR's slave
		// address and channel; otherwise they go straight to the local interface.
		if(nmSDR.isIPMB())
		{
			IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
			ipmb.setAddress(nmSDR.getSlaveAddress());
			ipmb.setChannel(nmSDR.getChannel());
			ipmb.setIpmbType(0);
			dcm = new IPMIDCMOEMCommand(ipmb);
		}
		else
			dcm = new IPMIDCMOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

		String [] p = parameters;

		if(p == null || p.length !=1)
		{
			// get
			IPMIDCMOEMCommand.NodeManagerPolicy stat = null;

			try {
				stat = dcm.getNodeManagerPolicy((byte) 0, (byte) 32);
			} catch(Exception e) {
				MOut.println(e.getMessage());
				return;
			}

			if(stat == null)
			{
				MOut.println("Call getNodeManagerStatistics failed");
				return;
			}


			MOut.println("Power Limit = "+ ByteUtility.twoBytesToIntLSB(stat.powerLimit) + " w");

		}
		else
		{
			// set
			int watt ;

			try {
				// A non-numeric argument prints the parse message and ends the command before any
				// request is sent.
				watt = Integer.parseInt(p[0]);
			} catch(NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}

			IPMIDCMOEMCommand.NodeManagerPolicySetting sPolicy = dcm.createNodeManagerPolicySetting();

			sPolicy.domainID = 0;
			sPolicy.policyID = 32;
			sPolicy.policyConfig = 16;
			sPolicy.PolicyException = 1;
			ByteUtility.intTo2Bytes(sPolicy.powerLimit, 0, watt);
			ByteUtility.intTo4Bytes(sPolicy.correctionTimeLimit, 0, 60000);
			ByteUtility.intTo2Bytes(sPolicy.policyTriggerLimit, 0, 0);
			ByteUtility.intTo2Bytes(sPolicy.statisticsReportingPeriod, 0, 1);

			// Control is switched off globally and for policy 32 before the write, then switched
			// back on. If any call throws, later calls are skipped and "Done" is not printed.
			try {

				// disable policy control
				dcm.enableDisableNodeManagerPolicyControl((byte) 0, (byte) 0, (byte) 0);

				dcm.enableDisableNodeManagerPolicyControl((byte) 4, (byte) 0, (byte) 32);

				dcm.setNodeManagerPolicy(sPolicy);

				// enable policy control
				dcm.enableDisableNodeManagerPolicyControl((byte) 1, (byte) 0, (byte) 0);

				dcm.enableDisableNodeManagerPolicyControl((byte) 5, (byte) 0, (byte) 32);

			} catch(Exception e) {
				MOut.print(e.getMessage());
				return;
			}

			MOut.println("Done");
		}
	}
}
