/*
 * Implements the cap command. It parses a domain ID and a trigger type and asks
 * getNodeManagerCapabilities for that pair. It then prints the limit ranges, the domain and the
 * power source the limit is based on. Multi-byte fields are decoded with ByteUtility, and the raw
 * response is shown in hex at the end.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20CapCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		// Two arguments are needed. Both are parsed with Byte.parseByte, so values outside -128 to
		// 127 print the parse message and stop.
		if (parameters == null || parameters.length < 2) {
			MOut.println("cap <domain ID> <Trigger Type>");
			MOut.println("Domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			MOut.println("Policy Trigger Type:");
			MOut.println("0 – No Policy Trigger");
			MOut.println("1 – Inlet Temperature Policy Trigger value in [Celsius]");
			MOut.println("2 – Missing Power Reading Timeout in 1/10th of second");
			MOut.println("3 – Time After Host Reset Trigger in 1/10th of second");
			MOut.println("4 – Boot time policy");
			return;
		}
		
		byte domainID = (byte) 0xFF;
		byte policyTriggerType = (byte) 0x00;
		
		try {
			domainID = Byte.parseByte(parameters[0]);
			policyTriggerType = Byte.parseByte(parameters[1]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		
		IPMINM20Command.NodeManagerCapabilities capabilities = null;
		try {
			// The trigger type is sent with bit 0x10 set, in the same way addPolicy builds its
			// config byte; type 2 goes out as 0x12.
			capabilities = ipmiNM20Command.getNodeManagerCapabilities(domainID, (byte) (policyTriggerType | 0x10));
		} catch (Exception e) {
			MOut.println(e.getMessage());
			return;
		}
		
		if (capabilities == null) {
			MOut.println("Call getNodeManagerCapabilities failed");
		}
		
		MOut.println("Max concurrent settings            = " + capabilities.maxCurrentSettings);
		// The maximum and minimum apply to whichever quantity the trigger type chose: power,
		// temperature or time after reset.
		MOut.println("Max Power/Thermal/Time After Reset = " + ByteUtility.twoBytesToIntLSB(capabilities.maxValue));
		MOut.println("Min Power/Thermal/Time After Reset = " + ByteUtility.twoBytesToIntLSB(capabilities.minValue));
		MOut.println("Max Correction Time settable       = " + ByteUtility.fourBytesToIntByLSBFirst(capabilities.maxCorrectionTime) + " ms");
		MOut.println("Min Correction Time settable       = " + ByteUtility.fourBytesToIntByLSBFirst(capabilities.minCorrectionTime) + " ms");
		MOut.println("Max Statistics Reporting period    = " + ByteUtility.twoBytesToIntLSB(capabilities.maxStatisticsReportingPeriod) + " s");
		MOut.println("Min Statistics Reporting period    = " + ByteUtility.twoBytesToIntLSB(capabilities.minStatisticsReportingPeriod) + " s");
		
		//print requested domain
		MOut.println("Domain ID:");
		// Only the low nibble gives the domain. Values 0 to 2 print a name, and any other value
		// leaves the heading with no entry beneath it.
		if ((capabilities.domainLimitingScope & 0x0f) == (byte)0x00)
			MOut.println("    Entire platform");
		else if ((capabilities.domainLimitingScope & 0x0f) == (byte)0x01)
			MOut.println("    CPU subsystem");
		else if ((capabilities.domainLimitingScope & 0x0f) == (byte)0x02)
			MOut.println("    Memory subsystem");
		
		//displays type of domain based on the limit scope
		MOut.println("Limiting based on:");
		// The top bit chooses the text: clear means wall/PSU input power, set means DC power. The
		// byte cast keeps the comparison in byte range, as in the alert command.
		if ((byte) (capabilities.domainLimitingScope & 0x80) == (byte)0x00)
		{
			MOut.println("    Wall input power. PSU input power");
		}
		else //limit is based on DC power only
		{
			MOut.println("    DC power - PSU output power or bladed system");
		}
		
		// The raw bytes are printed so that fields not decoded above can still be checked.
		MOut.println("raw = " + ByteUtility.bytesToHex(capabilities.raw));
	}
}
