/*
 * Prints the P-state and T-state of Node Manager domain 0 as text bars. It finds the Node Manager
 * SDR and routes requests through IPMB or directly, as the SDR says. It then reads the current and
 * available states and hands each pair to stateGraphics; parameters are ignored.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * Node Manager P-State and T-State command
 *
 */
public class NMPTStateCommand extends SuperBladeCommand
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

		// get
		byte[] current;
		byte[] number;

		try {

			// Index 0 of each reply holds the P-state values and index 1 the T-state values.
			current = dcm.getMaxAllowedCPU_P_T_State((byte) 0);
			number = dcm.getNumberOf_P_T_StateRequest((byte) 0);

			MOut.println("P-State : " + stateGraphics(current[0], number[0]));
			MOut.println("T-State : " + stateGraphics(current[1], number[1]));

		} catch(Exception e) {
			MOut.println(e.getMessage());
			return;
		}
	}


	/**
	 * Draws the states as a bar, marking the current one with '#'.
	 */
	public String stateGraphics(byte current, byte number)
	{
		// For current 2 and number 4 the loop builds "__#_", giving "High |__#_| Low" followed by
		// "[2/4]". A number of zero or below leaves the bar empty, and a current outside 0 to
		// number-1 marks no cell.
		String s = "";

		for(int i=0; i<number; i++)
		{
			if(current == i)
				s += "#";
			else
				s += "_";
		}

		return "High |" + s + "| Low \t[" + current + "/" + number + "] (Current/Number of State)";
	}
}
