/*
 * Shows or switches Node Manager policy control for domain 0. It locates the Node Manager SDR and
 * routes requests through IPMB or directly, as the SDR says. A single "enable" or "disable"
 * argument, in any letter case, sends one control request. Anything else reads the global
 * statistics record and reports whether Node Manager is enabled.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 *
 * Node Manager Status command
 *
 */
public class NMStatusCommand extends SuperBladeCommand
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

		// "enable" or "disable" switches Node Manager Policy Control
		if(this.parameters != null && this.parameters.length == 1) 
		{
			// Each switch branch returns whether or not its request succeeded, so status is never
			// shown after a switch attempt. An unrecognised single word falls through to the
			// status display.
			String parameter = this.parameters[0];

			// enable
			if(parameter.equalsIgnoreCase("enable"))
			{
				try {

					dcm.enableDisableNodeManagerPolicyControl((byte) 1, (byte) 0, (byte) 0);

					MOut.println("Done");

				} catch(Exception e) {
					MOut.print(e.getMessage());
				}

				return;
			}

			// disable
			if(parameter.equalsIgnoreCase("disable"))
			{
				try {
	
					dcm.enableDisableNodeManagerPolicyControl((byte) 0, (byte) 0, (byte) 0);

					MOut.println("Done");

				} catch(Exception e) {
					MOut.print(e.getMessage());
				}

				return;
			}
		}

		// get stat
		IPMIDCMOEMCommand.NodeManagerStatistics stat = null;

		try {

			// This requests record type 1, as NMStatCommand does without parameters, but with
			// policy id 0 instead of -1.
			stat = dcm.getNodeManagerStatistics(
				(byte) 1,
				(byte) 0,
				(byte) 0
			);

		} catch(Exception e) {
			MOut.println(e.getMessage());
			return;
		}

		if(stat == null)
		{
			MOut.println("Call getNodeManagerStatistics failed");
			return;
		}

		// Display status
		if((stat.domainIdAndPolicyState & 0x10) == 0x10 )
		{
			// Only bit 0x10 decides the message here; the measurement bit 0x40 that NMStatCommand
			// checks is not read.
			MOut.println("Node Manager is enabled");
		}
		else
		{
			MOut.println("Node Manager is not enabled");
		}
	}
}
