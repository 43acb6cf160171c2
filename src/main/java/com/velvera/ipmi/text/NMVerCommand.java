/*
 * Prints the Node Manager version and firmware revision. It locates the Node Manager SDR and
 * routes the request through IPMB or directly, as the SDR says. It then turns the numeric version
 * code into a release string.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

/**
 * Node Manager version command
 *
 */
public class NMVerCommand extends SuperBladeCommand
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

		// IPMB routing uses the slave address and channel taken from the SDR.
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
		IPMIDCMOEMCommand.NodeManagerVersion version = null;

		try {
			version = dcm.getNodeManagerVersion();
		} catch(Exception e) {
			MOut.println(e.getMessage());
			return;
		}

		if(version == null)
		{
			MOut.println("Call getNodeManagerVersion failed");
			return;
		}

		// Codes 1, 2 and 3 map to 1.0, 1.5 and 2.0; any other code prints unknown rather than
		// failing.
		if(version.nodeManagerVersion == 1)
			MOut.println("Node Manager Version = 1.0");
		else if(version.nodeManagerVersion == 2)
			MOut.println("Node Manager Version = 1.5");
		else if(version.nodeManagerVersion == 3)
			MOut.println("Node Manager Version = 2.0");
		else
			MOut.println("Node Manager Version = unknown");

		// The major revision is concatenated as it stands while the minor one goes through
		// byteToHex, so the two halves are formatted differently.
		MOut.println("Firmware Version     = " + 
					version.majorFirmwareRevision +  "." +
					ByteUtility.byteToHex(version.minorFirmwareRevision));

	}
}
