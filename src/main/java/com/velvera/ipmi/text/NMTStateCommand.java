/*
 * Reads or sets the CPU T-state limit through Node Manager domain 0. After locating the Node
 * Manager SDR and choosing IPMB or direct routing from it, one parameter sets the limit. Any other
 * count prints the current T-state and the number of T-states.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * 
 * Node Manager T-State command
 *
 */
public class NMTStateCommand extends SuperBladeCommand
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


		String [] p = parameters;

		if(p == null || p.length !=1)
		{
			// get
			byte[] current;
			byte[] number;

			try {

				// These are the same replies NMPStateCommand reads, but the T-state values are
				// taken from index 1.
				current = dcm.getMaxAllowedCPU_P_T_State((byte) 0);
				number = dcm.getNumberOf_P_T_StateRequest((byte) 0);

				MOut.println("Current T-State   = " + current[1]);
				MOut.println("Number of T-State = " + number[1]);

			} catch(Exception e) {
				MOut.println(e.getMessage());
				return;
			}
		}
		else
		{
			// set
			byte state;

			try {
				// The cast keeps only the low eight bits, so "257" becomes 1.
				state = (byte) Integer.parseInt(p[0]);
			} catch(NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}

			try {

				// The P-state slot gets 0xff and the T-state slot gets the parsed value, the
				// reverse of NMPStateCommand.
				dcm.setMaxAllowedCPU_P_T_State(
					(byte) 0,
					(byte)0xff,
					state);

			} catch(Exception e) {
				MOut.println(e.getMessage());
				MOut.println("(Node manager should be disabled for setting T-State)");
				return;
			}

			MOut.print("Done");
		}
	}
}
