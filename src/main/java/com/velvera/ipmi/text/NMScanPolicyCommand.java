/*
 * Lists Node Manager policies in domain 0 by probing policy ids one after another. After locating
 * the Node Manager SDR and choosing IPMB or direct routing, it queries each id below a bound. For
 * every id that answers, it prints the limit, state flags and exception actions.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * Node Manager ScanPolicy command
 * 
 */
public class NMScanPolicyCommand extends SuperBladeCommand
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


		// parse parameters
		int maxID = 255;

		// Without a single argument, ids 0 to 254 are probed. An argument of 10 probes 0 to 9, and
		// zero or a negative value probes nothing.
		if(this.parameters != null && this.parameters.length == 1) 
		{
			try {
				maxID = Integer.parseInt(this.parameters[0]);
			} catch(NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
		}

		for(int id = 0 ; id < maxID; id++)
		{
			IPMIDCMOEMCommand.NodeManagerPolicy policy = null;
			try {
				// A failed request leaves policy null, so a missing id is skipped silently and the
				// scan goes on.
				policy = dcm.getNodeManagerPolicy((byte) 0, (byte) id);
			} catch(Exception e) {
				// policy id not available, skip it
			}

			if(policy != null)
			{
				MOut.println("============================================================" );
				MOut.println("Policy ID = " + id + ", Power Limit = " + ByteUtility.twoBytesToIntLSB(policy.powerLimit) + " w");

				MOut.println("Policy state:");

				// Bits 0x10, 0x20 and 0x40 of domainIDAndPolicyState are tested independently, so
				// several state lines may print for one policy.
				if((policy.domainIDAndPolicyState & 0x10) == 0x10)
				{
					MOut.println(" Policy enabled");
				}
				else
				{
					MOut.println(" Policy is not enabled");
				}

				if((policy.domainIDAndPolicyState & 0x20) == 0x20) 
				{
					MOut.println(" Per Domain Node Manager policy control enabled");
				}

				if((policy.domainIDAndPolicyState & 0x40) == 0x40)
				{
					MOut.println(" Global Node Manager policy control enabled");
				}

				MOut.println("Exception action:");

				// Bits 1 and 2 of policyException may both be set; if neither is, only the heading
				// prints.
				if( (policy.policyException & 1) == 1)
				{
					MOut.println(" send alert" );
				}

				if((policy.policyException & 2) == 2)
				{
					MOut.println(" shutdown system");
				}
			}
		}
	}
}
