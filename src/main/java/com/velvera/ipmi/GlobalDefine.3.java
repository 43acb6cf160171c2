package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;

import java.util.HashMap;

/**
 * Global definition class
 */
public class GlobalDefine {

	// EventType: [0]: event type, [1]: offset, [2]: description
	static String[][] EventTypeCodes = {
			{ "01", "00", L.t("define.Lower_Non-critical_-_going_low") },
			{ "01", "01", L.t("define.Lower_Non-critical_-_going_high") },
			{ "01", "02", L.t("define.Lower_Critical_-_going_low") },
			{ "01", "03", L.t("define.Lower_Critical_-_going_high") },
			{ "01", "04", L.t("define.Lower_Non-recoverable_-_going_low") },
			{ "01", "05", L.t("define.Lower_Non-recoverable_-_going_high") },
			{ "01", "06", L.t("define.Upper_Non-critical_-_going_low") },
			{ "01", "07", L.t("define.Upper_Non-critical_-_going_high") },
			{ "01", "08", L.t("define.Upper_Critical_-_going_low") },
			{ "01", "09", L.t("define.Upper_Critical_-_going_high") },
			{ "01", "0A", L.t("define.Upper_Non-recoverable_-_going_low") },
			{ "01", "0B", L.t("define.Upper_Non-recoverable_-_going_high") },
			{ "02", "00", "Transition to Idle" }, { "02", "01", "Transition to Active" },
			{ "02", "02", "Transition to Busy" }, { "03", "00", "State Deasserted" },
			{ "03", "01", "State Asserted" }, { "04", "00", "Predictive Failure deasserted" },
			{ "04", "01", "Predictive Failure asserted" }, { "05", "00", "Limit Not Exceeded" },
			{ "05", "01", "Limit Exceeded" }, { "06", "00", "Performance Met" },
			{ "06", "01", "Performance Lags" }, { "07", "00", "transition to OK" },
			{ "07", "01", "transition to Non-Critical from OK" },
			{ "07", "02", "transition to Critical from less severe" },
			{ "07", "03", "transition to Non-recoverable from less severe" },
			{ "07", "04", "transition to Non-Critical from more severe" },
			{ "07", "05", "transition to Critical from Non-recoverable" },
			{ "07", "06", "transition to Non-recoverable" }, { "07", "07", "Monitor" },
			{ "07", "08", "Informational" }, { "08", "00", "Device Removed / Device Absent" },
			{ "08", "01", "Device Inserted / Device Present" }, { "09", "00", "Device Disabled" },
			{ "09", "01", "Device Enabled" }, { "0A", "00", "transition to Running" },
			{ "0A", "01", "transition to In Test" }, { "0A", "02", "transition to Power Off" },
			{ "0A", "03", "transition to On Line" }, { "0A", "04", "transition to Off Line" },
			{ "0A", "05", "transition to Off Duty" }, { "0A", "06", "transition to Degraded" },
			{ "0A", "07", "transition to Power Save" }, { "0A", "08", "Install Error" },
			{ "0B", "00", "Redundancy Regained" }, { "0B", "01", "Redundancy Lost" },
			{ "0B", "02", "Redundancy Degraded" }, { "0B", "03", "Non-Redundant" },
			{ "0B", "04", "Non-Redundant" }, { "0B", "05", "Non-Redundant" },
			{ "0B", "06", "Redundancy Degraded" }, { "0B", "07", "Redundancy Degraded" },
			{ "0C", "00", "D0 Power State" }, { "0C", "01", "D1 Power State" },
			{ "0C", "02", "D2 Power State" }, { "0C", "03", "D3 Power State" },
			{ "-", "-", "-" } };

	public static String[] MESensorNumber = { "Memory Throttling Status for CPU 0 /Memory Channel 0",
			"Memory Throttling Status for CPU 0 /Memory Channel 1",
			"Memory Throttling Status for CPU 0 /Memory Channel 2", "CPU 0 Temperature",
			"Memory Throttling Status for CPU 1 /Memory Channel 0",
			"Memory Throttling Status for CPU 1 /Memory Channel 1",
			"Memory Throttling Status for CPU 1 /Memory Channel 2", "CPU 1 Temperature",
			"Reversed", "Reversed", "Reversed", "CPU 2 Temperature",
			"Reversed", "Reversed", "Reversed", "CPU 3 Temperature",
			"Reversed", "Reversed", "Reversed", "Reversed",
			"ICH9 on-die temperature Sensor 0", "ICH9 on-die temperature Sensor 1",
			"ME Power State", "Server Platform Services Firmware health",
			"Node Manager event Sensor", "Node Manager Health Sensor",
			"Node Manager Operational Capabilities Sensor",
			"Node Manager Alert Threshold Exceeded Sensor", };

	public static HashMap completionCodeString = new HashMap();
	static {

		completionCodeString.put("0", "Command Completed Normally.");
		completionCodeString.put("C0", "Node Busy. " + "Command could not be processed "
				+ "because command processing resources are temporarily unavailable.");
		completionCodeString.put("C1", "Invalid Command. Used to indicate an unrecognized or unsupported command.");
		completionCodeString.put("C2", "Command invalid for given LUN.");
		completionCodeString.put("C3", "Timeout while processing command. Response unavailable.");

		completionCodeString.put("C4", "Out of space. " + "Command could not be completed because of a lack of "
				+ "storage space required to execute the given command operation.");
		completionCodeString.put("C5", "Reservation Canceled or Invalid Reservation ID.");
		completionCodeString.put("C6", "Request data truncated.");
		completionCodeString.put("C7", "Request data length invalid.");
		completionCodeString.put("C8", "Request data field length limit exceeded.");
		completionCodeString.put("C9", "Parameter out of range. " + "One or more parametders in the data field of the Request are out of range. " + "This is different from ‘Invalid data field’ (CCh) code "
				+ "in that it indicates that the erroneous field(s) has a "
				+ "contiguous range of possible values.");
		completionCodeString.put("CA", "Cannot return number of requested data bytes.");
		completionCodeString.put("CB", "Requested Sensor, data, or record not present.");
		completionCodeString.put("CC", "Invalid data field in Request");
		completionCodeString.put("CD", "Command illegal for specified sensor or record type.");
		completionCodeString.put("CE", "Command response could not be provided.");

		completionCodeString.put("CF", "Cannot execute duplicated request. "
				+ "This completion code is for devices which cannot return the response " + "that was returned for the original instance of the request. "
				+ "Such devices should provide separate commands that allow the "
				+ "completion status of the original request to be determined. "
				+ "An Event Receiver does not use this completion code, but "
				+ "returns the 00h completion code in the response to" + " (valid) duplicated requests.");

		completionCodeString.put("D0", "Command response could not be provided. SDR Repository in update mode.");
		completionCodeString.put("D1", "Command response could not be provided. Device in firmware update mode.");

		completionCodeString.put("D2", "Command response could not be provided. " + "BMC initialization or initialization agent in progress.");

		completionCodeString.put("D3", "Destination unavailable. " + "Cannot deliver request to selected destination. "
				+ "E.g. this code can be returned if a request message is targeted to " + "SMS, but receive message queue reception is disabled "
				+ "for the particular channel.");

		completionCodeString
				.put("D4", "Cannot execute command due to insufficient privilege " + "level or other securitybased restriction " + "(e.g. disabled for ‘firmware firewall’).");
		completionCodeString.put("D5", "Cannot execute command. " + "Command, or request parameter(s), not supported in present state.");
		completionCodeString.put("D6", "Cannot execute command. " + "Parameter is illegal because command sub-function has been disabled " + "or is unavailable (e.g. disabled for ‘firmware firewall’). ");
	}

	public static String[][] X9ECCDIMMLocation = { { "1A", "80", "P1 DIMMA1" }, { "1B", "80", "P1 DIMMA2" },
			{ "1C", "80", "P1 DIMMA3" }, { "2A", "80", "P1 DIMMB1" }, { "2B", "80", "P1 DIMMB2" },
			{ "2C", "80", "P1 DIMMB3" }, { "3A", "80", "P1 DIMMC1" }, { "3B", "80", "P1 DIMMC2" },
			{ "3C", "80", "P1 DIMMC3" }, { "4A", "80", "P1 DIMMD1" }, { "4B", "80", "P1 DIMMD2" },
			{ "4C", "80", "P1 DIMMD3" }, { "1A", "81", "P2 DIMME1" }, { "1B", "81", "P2 DIMME2" },
			{ "1C", "81", "P2 DIMME3" }, { "2A", "81", "P2 DIMMF1" }, { "2B", "81", "P2 DIMMF2" },
			{ "2C", "81", "P2 DIMMF3" }, { "3A", "81", "P2 DIMMG1" }, { "3B", "81", "P2 DIMMG2" },
			{ "3C", "81", "P2 DIMMG3" }, { "4A", "81", "P2 DIMMH1" }, { "4B", "81", "P2 DIMMH2" },
			{ "4C", "81", "P2 DIMMH3" }, { "1A", "82", "P3 DIMMI1" }, { "1B", "82", "P3 DIMMI2" },
			{ "1C", "82", "P3 DIMMI3" }, { "2A", "82", "P3 DIMMJ1" }, { "2B", "82", "P3 DIMMJ2" },
			{ "2C", "82", "P3 DIMMJ3" }, { "3A", "82", "P3 DIMMK1" }, { "3B", "82", "P3 DIMMK2" },
			{ "3C", "82", "P3 DIMMK3" }, { "4A", "82", "P3 DIMML1" }, { "4B", "82", "P3 DIMML2" },
			{ "4C", "82", "P3 DIMML3" }, { "1A", "83", "P4 DIMMM1" }, { "1B", "83", "P4 DIMMM2" },
			{ "1C", "83", "P4 DIMMM3" }, { "2A", "83", "P4 DIMMN1" }, { "2B", "83", "P4 DIMMN2" },
			{ "2C", "83", "P4 DIMMN3" }, { "3A", "83", "P4 DIMMO1" }, { "3B", "83", "P4 DIMMO2" },
			{ "3C", "83", "P4 DIMMO3" }, { "4A", "83", "P4 DIMMP1" }, { "4B", "83", "P4 DIMMP2" },
			{ "4C", "83", "P4 DIMMP3" }, };

	public static String getSensorType(int a) {
		if (a == 0xc1)
			return "Blade";
		else if (a == 0xc2)
			return "Power Supply";
		else if (a == 0xc3)
			return "Gigabit Switch";
		else if (a == 0xc4)
			return "Infiniband";
		else if (a == 0xc5)
			return "CMM";

		for (int i = 0; i < SensorTypeCodes.length; i++) {
			if (ByteUtility.byteToHex((byte) a).compareToIgnoreCase(
					SensorTypeCodes[i][0]) == 0) {
				return SensorTypeCodes[i][4];
			}
		}
		return "undefined";
	}
	
	public static String getSensorType(int a, byte[] b) {

		if (IPMIMessagingCommand.isCMMGUID(b)){
			if (a == 0xc1)
				return "Blade";
			else if (a == 0xc2)
				return "Power Supply";
			else if (a == 0xc3)
				return "Gigabit Switch";
			else if (a == 0xc4)
				return "Infiniband";
			else if (a == 0xc5)
				return "CMM";		
		}else{
			if (a == 0xc2)
				return "CPLD";
			else if (a == 0xc3)
				return "CPU";			
		}

		for (int i = 0; i < SensorTypeCodes.length; i++) {
			if (ByteUtility.byteToHex((byte) a).compareToIgnoreCase(
					SensorTypeCodes[i][0]) == 0) {
				return SensorTypeCodes[i][4];
			}
		}
		return "undefined";
	}
	
	public static String getSensorType(int a, byte b) {

		if (b == (byte) 0xc0){
			if (a == 0xc1)
				return "Blade";
			else if (a == 0xc2)
				return "Power Supply";
			else if (a == 0xc3)
				return "Gigabit Switch";
			else if (a == 0xc4)
				return "Infiniband";
			else if (a == 0xc5)
				return "CMM";		
		}else{
			if (a == 0xc2)
				return "CPLD";
			else if (a == 0xc3)
				return "CPU";			
		}

		for (int i = 0; i < SensorTypeCodes.length; i++) {
			if (ByteUtility.byteToHex((byte) a).compareToIgnoreCase(
					SensorTypeCodes[i][0]) == 0) {
				return SensorTypeCodes[i][4];
			}
		}
		return "undefined";
	}

	public static String LookupEventType(byte sensortype, byte offset) {
		int loop;
		for (loop = 0; EventTypeCodes[loop][0] != "-"; loop++) {
			if (ByteUtility.byteToHex(sensortype).compareToIgnoreCase(
					EventTypeCodes[loop][0]) == 0
					&& ByteUtility.byteToHex(offset).compareToIgnoreCase(
							EventTypeCodes[loop][1]) == 0) {
				return EventTypeCodes[loop][2];
			}
		}
		return "undefined";
	}

	public static String LookupSensorType(byte sensortype, byte offset,
			byte product, byte bus) {
		return LookupSensorType(sensortype, offset, product, bus, new byte[2]);
	}

	public static String LookupSensorType(byte sensortype, byte offset,
			byte product, byte bus, byte[] guid) {
        int loop;
		for (loop = 0; SensorTypeCodes[loop][0] != "-"; loop++) {
			if (ByteUtility.byteToHex(sensortype).compareToIgnoreCase(
					SensorTypeCodes[loop][0]) == 0) {
				for (; ByteUtility.byteToHex(sensortype).compareToIgnoreCase(
						SensorTypeCodes[loop][0]) == 0; loop++) {
					if (SensorTypeCodes[loop][1].equals("-")) {
						// return the meaning of the event
						return SensorTypeCodes[loop][5];
					}
					if ((byte) (offset & 0xc0) == (byte) 0xc0) {
						if (ByteUtility.byteToHex(offset).compareToIgnoreCase(
								SensorTypeCodes[loop][1]) == 0
								&& ByteUtility.byteToHex(product)
										.compareToIgnoreCase(
												SensorTypeCodes[loop][2]) == 0) {
							return SensorTypeCodes[loop][4] + "| Event = "
									+ SensorTypeCodes[loop][5];
						}
					} else if ((byte) (offset & (byte) 0xa0) == (byte) 0xa0) {
						if (ByteUtility.byteToHex(offset).compareToIgnoreCase(
								SensorTypeCodes[loop][1]) == 0
								&& ByteUtility.byteToHex(product)
										.compareToIgnoreCase(
												SensorTypeCodes[loop][2]) == 0) {
							return SensorTypeCodes[loop][4] + "| Event = "
									+ SensorTypeCodes[loop][5];
						}
					}
					if (ByteUtility.byteToHex(
							(byte) (offset & (byte) 0x0f))
							.compareToIgnoreCase(SensorTypeCodes[loop][1]) == 0
							&& (SensorTypeCodes[loop][2].equals("-") || ByteUtility
									.byteToHex(product).compareToIgnoreCase(
											SensorTypeCodes[loop][2]) == 0)) {
						// found an event map to this sensor type
						return SensorTypeCodes[loop][4]
								+ "| Event = " + SensorTypeCodes[loop][5]
								+ LookupOEMSensorType(sensortype, offset,
										product, bus, guid);
					}
				}
				return "undefined";
			}
		}
		return "undefined";
	}

	public static int checkChipSetType(byte[] guid) {
		String s = IPMIOEMCommand.getBoardModel(guid);
		s = s == null ? "" : s;
		if (s.toUpperCase().indexOf("X9D") != -1
				|| s.toUpperCase().indexOf("X9Q") != -1
				|| s.toUpperCase().indexOf("B9D") != -1
				|| s.toUpperCase().indexOf("X9SR") != -1
				|| s.toUpperCase().indexOf("X9SB") != -1) {
			if (s.toUpperCase().indexOf("X9DAL") != -1
					|| s.toUpperCase().indexOf("X9DB") != -1
					|| s.toUpperCase().indexOf("X9SB") != -1) {
				return 2;
			} else {
				return 1;
			}
		}
		return 0;
	}

	public static String memoryECCLocation(byte dimm, byte board,
			byte[] guid) {
		String s = "";
		switch (checkChipSetType(guid)) {
		case 0:
			s = String.format("@DIMM%2X(CPU%x)", dimm, (board & 0x1));
			break;
		case 1:
			s = String.format("@DIMM%c%c(CPU%x)", (byte) ((dimm >> 4) + 0x40
					+ (board & 0x3) * 4), (byte) ((dimm & 0x0f) + 0x27),
					(board & 0x3) + 1);
			break;
		case 2:
			s = String.format("@DIMM%c%c(CPU%x)", (byte) ((dimm >> 4) + 0x40
					+ (board & 0x3) * 3), (byte) ((dimm & 0x0f) + 0x27),
					(board & 0x3) + 1);
			break;
		}
		return s;
	}

	public static String LookupOEMSensorType(byte sensortype, byte offset,
			byte product, byte bus) {
		return LookupOEMSensorType(sensortype, offset, product, bus,
				new byte[2]);
	}

	public static String LookupOEMSensorType(byte sensortype, byte offset,
			byte product, byte bus, byte guid[]) {
		String s = "";

		if (sensortype == (byte) 0x0c && ((offset & (byte) 0x0f) == 0 || (offset & (byte) 0x0f) == 1)) {
			if (!(product == 0 && bus == 0)) {
				s = memoryECCLocation(product, bus, guid);
			}
		} else if (sensortype == (byte) 0x13 && ((offset & (byte) 0x0f) == 4 || (offset & (byte) 0x0f) == 5)) {
			if (!(product == 0 && bus == 0)) {
				s = (", Bus " + product + "/Device " + (byte) (bus >> 3) + "/Function " + (byte) (bus & 7));
			}
		}
		return s;
	}

	public static String getEventType(byte gensen, byte eventtype1, byte event1, byte event2, byte event3){
		return getEventType(gensen,eventtype1,event1,event2,event3, new byte[2]);
	}

}
