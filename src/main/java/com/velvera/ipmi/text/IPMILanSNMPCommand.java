/*
 * Lists the SNMP trap destinations, with IP and MAC per slot, or configures one slot. A
 * destination index, an IP and an optional MAC are validated. The system GUID of the configured
 * host then selects one of three routines, which write event filter, alert policy and LAN
 * destination entries in the layout each firmware family uses. Each routine ANDs the results of
 * its writes, and the list is printed afterwards whether the setup succeeded or not.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIPEFCommand;

public class IPMILanSNMPCommand extends SuperBladeCommand {

	@Override
	public void runCommand() throws Exception {

		IPMILanCommand ipmiLanCommand = new IPMILanCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		IPMIPEFCommand ipmiPEFCommand = new IPMIPEFCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		String ip, mac;
		int destination = 0;
		byte eventSeq = 0;
		byte[] guid;
		boolean setdefaultPEFret = false;

		// This is queried before the arguments are parsed because it bounds both the accepted
		// index and the printed list.
		int destinationNum = ipmiLanCommand.getNumberOfDestination();
		if ((parameters != null)
				&& (parameters.length == 2 || parameters.length == 3)) {
			String dst = new String();

			dst = parameters[0];
			ip = parameters[1];
			// With only two arguments the MAC defaults to all zeros and is not format-checked.
			mac = "00:00:00:00:00:00";

			if (parameters.length == 3) {
				mac = parameters[2];
			}

			try {
				// The parsed value is narrowed to a byte before the range check, so "300" becomes
				// 44 and "-1" stays -1.
				destination = (byte) Integer.parseInt(dst);
			} catch (NumberFormatException e) {
				MOut.println(" destination number format error!");
				statusCode = 147;
				return;
			}
			// Accepted indices run from 1 to destinationNum minus 1, and zero is rejected.
			if (destination <= 0 || destination >= destinationNum) {
				MOut.println("destination number out of range."
						+ " destiation size = " + destinationNum);
				statusCode = 147;
				return;
			} else if (IPMILanCommand.isIPAddress(ip) == false) {
				MOut.println("IP format error!");
				statusCode = 147;
				return;
			} else if (parameters.length == 3
					&& IPMILanCommand.isMacAddress(mac) == false) {
				MOut.println("MAC format error!");
				statusCode = 147;
				return;
			} else // everything good
			{
				guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
				if(guid == null) {
					MOut.println("Unknown GUID");
					statusCode = 149;
				}

				// If the GUID matches none of the listed families, no routine runs,
				// setdefaultPEFret stays false, and the command reports Failed with 149.
				if( IPMIMessagingCommand.isPepperconGUID(guid) ||
					IPMIMessagingCommand.isPepperconNoneKVMGUID(guid) ||
					IPMIMessagingCommand.isCMMGUID(guid) ||
					IPMIMessagingCommand.isNormalBladeCMMGUID(guid) ||
					IPMIMessagingCommand.isSIMBL(guid) ||
					IPMIMessagingCommand.isOSAGUID(guid)){
						setdefaultPEFret = setPEFforPeppercon(ipmiLanCommand, ipmiPEFCommand, destination, ip, mac, eventSeq);
				} else if (IPMIMessagingCommand.isAMIGUID(guid) ||
					IPMIMessagingCommand.isAMISIMBLGUID(guid) ||
					IPMIMessagingCommand.isAMIX9GUID(guid)) {
						setdefaultPEFret = setPEFForAMI(ipmiLanCommand, ipmiPEFCommand, destination, ip, mac, eventSeq);

				} else if (IPMIMessagingCommand.isATENGUID(guid)) {
						setdefaultPEFret = setPEFforATEN(ipmiLanCommand, ipmiPEFCommand, destination, ip, mac, eventSeq);

				}

				if (setdefaultPEFret == true) {
					MOut.println("Done");
					statusCode = 0;
				} else {
					MOut.println("Failed");
					statusCode = 149;
				}
				printSNMPList(ipmiLanCommand, destinationNum);
				return;
			}
		} else {
			printSNMPList(ipmiLanCommand, destinationNum);
			statusCode = 0;
			return;
		}
	}

	/**
	 * Writes event filter entry 1 and an alert policy entry whose number equals the destination
	 * index, then the destination address and its default type. All four writes run even if an
	 * earlier one fails, and the caller always passes 0 for eventSeq.
	 */
	private boolean setPEFforPeppercon(IPMILanCommand ipmiLanCommand, IPMIPEFCommand ipmiPEFCommand, int destination, String ip, String mac, byte eventSeq)
	{
		boolean result1 = true;
		boolean result2 = true;
		boolean result3 = true;
		boolean result4 = true;


		result1 = ipmiPEFCommand.setDefaultEventFilterTableEntry((byte) 0x01,
					eventSeq);

			// Set Alert Policy Table
		result2 = ipmiPEFCommand.setDefaultAlertPolicyTableEntry((byte) destination,
					eventSeq, (byte) destination);

		result3 = ipmiLanCommand.setDesitnationIPandMAC((byte) destination, ip, mac);

		result4 = ipmiLanCommand.setDefaultPEFDestinationType((byte) destination);

		if (result1 == true && result2 == true && result3 == true && result4 == true)
			return true;
		else
			return false;
	}

	private boolean setPEFForAMI(IPMILanCommand ipmiLanCommand, IPMIPEFCommand ipmiPEFCommand, int destination, String ip, String mac, byte eventSeq) {

		boolean result1 = true;
		boolean result3 = true;
		boolean result4 = true;

		// four alert policy entries per destination
		int alertinstancecounter = (destination - 1) * 4;
		for (int policyNo = 1; policyNo <= 4; policyNo++) {
			if (!ip.equals("0.0.0.0")) {
				// The &= keeps result1 true only if all four writes succeed, while still
				// attempting every one.
				result1 &= ipmiPEFCommand.setAlertPolicyTableEntry(
						(byte) (alertinstancecounter + policyNo),
						(byte) policyNo,
						true,
						(byte) 0x01,
						(byte) destination);
			} else {
				result1 &= ipmiPEFCommand.setAlertPolicyTableEntry(
						(byte) (alertinstancecounter + policyNo),
						(byte) policyNo,
						false,
						(byte) 0x00,
						(byte) destination);
			}
		}
		result3 = ipmiLanCommand.setDesitnationIPandMAC((byte) destination, ip, mac);
		result4 = ipmiLanCommand.setDefaultPEFDestinationType((byte) destination);
		if (result1 == true && result3 == true && result4 == true)
			return true;
		else
			return false;
	}

	private boolean setPEFforATEN(IPMILanCommand ipmiLanCommand, IPMIPEFCommand ipmiPEFCommand, int destination, String ip, String mac, byte eventSeq) {
		boolean result1 = true;
		boolean result2 = true;
		boolean result3 = true;
		boolean result4 = true;

		// Filter and alert policy entries sit one above the destination index, so destination 1
		// uses entry 2, and that policy entry points back at destination 1.
		if (ip.equals("0.0.0.0")) {
			// disable the event filter entries when the destination is cleared
			result1 = ipmiPEFCommand.setDefaultDisableEventFilterTableEntryForATEN((byte)(destination+1));
		} else {
			result1 = ipmiPEFCommand.setDefaultEventFilterTableEntryForATEN((byte)(destination+1), (byte) 0x04);
		}

		// Set Alert Policy Table
		result2 = ipmiPEFCommand.setDefaultAlertPolicyTableEntry((byte)(destination+1),
															(byte)0x04,
															(byte) destination);

		result3 = ipmiLanCommand.setDesitnationIPandMAC((byte) destination, ip, mac);
		result4 = ipmiLanCommand.setDefaultPEFDestinationType((byte) destination);

		if (result1 == true && result2 == true && result3 == true && result4 == true)
			return true;
		else
			return false;
	}

	private void printSNMPList(IPMILanCommand ipmiLanCommand, int destinationNum) {
		String format = "%3s %20s %20s \n";
		MOut.printf(format, "Seq", "IP", "MAC");
		MOut.printf(format, "---", "--", "---");
		// Rows run from 1 through destinationNum inclusive, with one device read for the IP and
		// one for the MAC on each row.
		for (byte destination = 1; destination <= destinationNum; destination++) {
			String ip = ipmiLanCommand.getDestinationIP(destination);
			String mac = ipmiLanCommand.getDestinationMAC(destination);
			MOut.printf(format, destination, ip, mac);
		}
	}
}
