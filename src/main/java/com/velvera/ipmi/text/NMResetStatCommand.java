/*
 * Resets Node Manager power statistics for domain 0, either globally or for one policy. It locates
 * the Node Manager SDR and routes requests through IPMB or directly, as the SDR says. It then
 * parses an optional policy id and sends one reset request.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * Node Manager Statistics Reset
 * 
 */
public class NMResetStatCommand extends SuperBladeCommand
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

		// default policy id
		byte pid = (byte) 0xff;

		// get Policy Id
		if(this.parameters != null && this.parameters.length == 1) 
		{
			try {
				// Byte.parseByte accepts only -128 to 127, so "200" prints the parse message and
				// no reset is sent.
				pid = Byte.parseByte(this.parameters[0]);
			} catch(NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
		}

		// reset
		try {
			// Only a null parameter array selects the global reset; a non-null array of any other
			// length resets policy 0xff.
			if(this.parameters == null)
			{
				// global statistics
				dcm.resetNodeManagerStatistics((byte) 0, (byte) 0, (byte) 0);
			}
			else
			{
				// statistics of the given policy
				dcm.resetNodeManagerStatistics((byte) 1, (byte) 0, pid);
			}

			MOut.println("Done");

		} catch(Exception e) {
			MOut.print(e.getMessage());
		}
	}
}
