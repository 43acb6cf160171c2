/*
 * Prints Node Manager power statistics for domain 0, either the global figures or those of one
 * policy. It locates the Node Manager SDR and routes requests through IPMB or directly, as the SDR
 * says. It then parses an optional policy id, fetches one statistics record and prints its power
 * readings, timestamp, reporting period and state.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * Node Manager Statistics command
 * 
 */
public class NMStatCommand extends SuperBladeCommand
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
		byte pid = -1;
		
		// get Policy Id
		if(this.parameters != null && this.parameters.length == 1) 
		{
			// Only -128 to 127 parse; "200" prints the parse message and ends the command before
			// any request.
			try {
				pid = Byte.parseByte(this.parameters[0]);
			} catch(NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
		}

		// get stat
		IPMIDCMOEMCommand.NodeManagerStatistics stat = null;

		try {

			// 1: global statistics, 17: statistics of the given policy
			stat = dcm.getNodeManagerStatistics(
				(byte) (this.parameters == null ? 1 : 17),
				(byte) 0,
				pid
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

		if(this.parameters == null)
		{
			MOut.println("Global Power statistic");
		}
		else
		{
			MOut.println("Policy Id = " + pid);
		}

		// Bit 0x40 of domainIdAndPolicyState must be set for the readings to be printed; without
		// it the command stops right after the heading line.
		if((stat.domainIdAndPolicyState & 0x40) != 0x40 ) 
		{
			MOut.println("Measurements are suspended");
			return;
		}

		MOut.println("Current = " + ByteUtility.twoBytesToInt(stat.current) + " w");
		MOut.println("Minimum = " + ByteUtility.twoBytesToInt(stat.minimum) + " w");
		MOut.println("Maximum = " + ByteUtility.twoBytesToInt(stat.maximum) + " w" );
		MOut.println("Average = " + ByteUtility.twoBytesToInt(stat.average) + " w" );
		MOut.println("Time    = " + ByteUtility.fourByteToDate(stat.timeStamp));

		// The reporting period is decoded with fourBytesToIntByLSBFirst, while the power values
		// above go through twoBytesToInt.
		MOut.println("Reporting Period = " +
					ByteUtility.fourBytesToIntByLSBFirst(stat.statisticsReportingPeriod) + " sec");
		// pid stays -1 unless a single argument was parsed. In that case bit 0x10 is reported as
		// Node Manager state, otherwise as the state of the given policy.
		if( pid == -1 )
		{ 

			if((stat.domainIdAndPolicyState & 0x10) == 0x10 ) 
			{	
				MOut.println("Node Manager is enabled");
			}
			else
			{ 
				MOut.println("Node Manager is not enabled");
			}
		}
		else
		{
			if((stat.domainIdAndPolicyState & 0x10) == 0x10 )
			{
				MOut.println("Policy is enabled and Node Manager is Globally Enabled");
			}
			else
			{
				MOut.println("Policy is not enabled");
			}
		}

		if((stat.domainIdAndPolicyState & 0x40) == 0x40 ) 
		{
			MOut.println("Measurements in progress");
		}
		else
		{
			MOut.println("Measurements are suspended");
		}

	}
}
