/*
 * Lists BMC sensors as a text table. It reads the SDR repository once per BMC IP, caches the
 * record list, then queries each handled sensor's current value. Threshold sensors are converted
 * and judged against their SDR limits by checkSensorValue, while discrete sensors show raw state
 * bytes and get a status from fixed byte rules. Each row goes through addRaw into formatedString,
 * which is printed at the end; statusCode is 149 only when the repository info cannot be read.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IPMISensorCommand extends SuperBladeCommand {

	/**
	 * Status codes from checkSensorValue and the discrete rules; addRaw turns them into Status
	 * column text.
	 */
	public static final int READING_SAFE = 0;
	public static final int READING_UNSAFE = 1;
	public static final int READING_UNKNOWN = 2;

	/**
	 * Rebuilt on every runCommand call, so addRaw needs runCommand to have started a new buffer
	 * first.
	 */
	StringBuffer formatedString;
	String formatTemplate = "  %-6s | %-24s | %12s | %9s | %10s |\n";
	/**
	 * Maps a BMC IP to its SDR record list for the life of this object, so later runs for the same
	 * IP never reread the repository.
	 */
	HashMap ipToSDRs = new HashMap();

	public void runCommand() throws Exception {

		String sensorString = "";
		String lowLimit = "";
		String hiLimit = "";
		String name = "";
		byte sensorReading;
		boolean found = false;
		byte[] sdrData;
		IPMISDRCommand sdrCommand = new IPMISDRCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		SDRInfo sdrRepositoryInfo = null;
		ArrayList sdrs = null;

		MOut.println("Getting SDR data ...");

		// A failed info request returns before anything is cached, so the next run tries again.
		if (ipToSDRs.get(config.getIp()) == null) {
			sdrRepositoryInfo = sdrCommand.getSDRRepositoryInfoModal();
			if (sdrRepositoryInfo == null) {
				MOut.println("Get SDR Repository error");
				statusCode = 149;
				return;
			}
			sdrs = sdrCommand.getSDRs(sdrRepositoryInfo.getRecordCount());
			ipToSDRs.put(config.getIp(), sdrs);
		} else {
			sdrs = (ArrayList) ipToSDRs.get(config.getIp());
		}

		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status",
				"(#)Sensor", "Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------",
				"---------", "-------", "---------", "----------"));

		MOut.println("Getting sensors ...");

		for (Iterator iter = sdrs.iterator(); iter.hasNext();) {
			SDRRecord record = (SDRRecord) iter.next();

			// threshold sensors: temperature (1), voltage (2), fan (4) and OEM type 0xC0
			if (record.getSensorType() == 1
					|| record.getSensorType() == 2
					|| record.getSensorType() == 4
					|| record.getSensorType() == -64) {
				// The raw reading is fetched once and serves both the displayed value and
				// checkSensorValue.
				sensorReading = sdrCommand.getSensorReading(record
						.getSensorNumber());
				name = getSensornameAndNumber(record);
				sensorString = "";
				lowLimit = "";
				hiLimit = "";

				switch (record.getSensorType()) {

				case 1:
					// For temperature only 0xFF means no reading; other values are converted,
					// truncated to whole degrees and formatted by showCandF.
					if (sensorReading == (byte) 0xFF)
						sensorString = "N/A";
					else
						sensorString = showCandF((int) record
								.calSensorReading((sensorReading & 0xFF)));

					hiLimit = showCandF((int) record.getHiLimit());
					lowLimit = showCandF((int) record.getLowLimit());
					break;

				case 2:
					// Voltage and fan treat both 0x00 and 0xFF as no reading.
					if (sensorReading == (byte) 0xFF || sensorReading == 0x00)
						sensorString = "N/A";
					else
						sensorString = record
								.doubleToString(record.calSensorReading((sensorReading & 0xFF)))
								+ " V";

					hiLimit = record.doubleToString(record.getHiLimit()) + " V";
					lowLimit = record.doubleToString(record.getLowLimit())
							+ " V";
					break;

				case 4:
					if (sensorReading == (byte) 0xFF || sensorReading == 0x00)
						sensorString = "N/A";
					else
						sensorString = ""
								+ (int) record
										.calSensorReading((sensorReading & 0xFF))
								+ " RPM";

					hiLimit = "" + (int) record.getHiLimit() + " RPM";
					lowLimit = "" + (int) record.getLowLimit() + " RPM";
					break;
				// -64 is the signed byte form of OEM type 0xC0.
				case -64:
					sdrData = sdrCommand.getFullSensorValue(record
							.getSensorNumber());
					// continue skips addRaw and found, so this sensor gets no table row.
					if (sdrData == null) {
						sensorString = "N/A";
						continue;
					}

					// A set 0x20 bit in the second response byte replaces the reading with 7,
					// which checkSensorValue maps to READING_UNKNOWN for this type.
					if ((sdrData[1] & 0x20) > 0) {
						sensorReading = 7;
						sensorString = "N/A";
					} else if (sdrData != null) {
						// The third response byte is the level that both the label below and
						// checkSensorValue use.
						sensorReading = (byte) (sdrData[2] & 0xff);

						switch ((int) sensorReading) {
						case 0x00:
							sensorString = "Low";
							break;
						case 0x01:
							sensorString = "Medium";
							break;
						case 0x02:
							sensorString = "High";
							break;
						case 0x04:
							sensorString = "Overheat";
							break;
						default:
							sensorString = "N/A";
						}
					}
					break;
				}

				addRaw(checkSensorValue(sensorReading, record), name,
						sensorString, lowLimit, hiLimit);
				found = true;

			} else if (record.getSensorType() == 5
					|| record.getSensorType() == 8
					|| record.getSensorType() == 21
					|| record.getSensorType() == 7) {
				// discrete sensors: the raw state bytes are shown in hex
				sdrData = sdrCommand.getFullSensorValue(record.getSensorNumber());
				if (sdrData != null) {
					int state = READING_SAFE;
					
					// These checks run in order and later ones overwrite state; for type 8 on an
					// OSA-GUID BMC the last block alone decides, so 0x01 ends as READING_UNKNOWN
					// there.
					if (sdrData[2] == 0)
						state = READING_SAFE;
					else
						state = READING_UNSAFE;

					if(record.getSensorType() == 8 && sdrData[2] == (byte) 0x01)
						state = READING_SAFE;
					
					if(record.getSensorType() == 8){						
						// When no GUID is found for the configured IP, the OSA rule is skipped.
						byte []guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
						if(guid != null && IPMIMessagingCommand.isOSAGUID(guid)){
							if(sdrData[2] == (byte) 0x02)
								state = READING_SAFE;
							else if(sdrData[2] == (byte) 0x00)
								state = READING_UNSAFE;
							else
								state = READING_UNKNOWN;
						}
					}

					addRaw(state, getSensornameAndNumber(record),
							ByteUtility.bytesToHex(sdrData), "N/A", "N/A");
				} else {
					// A discrete sensor without a response still gets a row, with a blank status.
					addRaw(READING_UNKNOWN, getSensornameAndNumber(record), "N/A", "N/A", "N/A");
				}
				found = true;
			}
		}

		// found is set only where a row is added, so this message replaces a table holding just
		// its header.
		if (!found) {
			MOut.println("no sensor data");
		} else {
			MOut.println(formatedString.toString());
		}

		statusCode = 0;
	}

	private String getSensornameAndNumber(SDRRecord record) {
		return "(" + record.getRecordID() + ") " + record.getSensorName();
	}

	/**
	 * Check if the sensor reading value is okay
	 * 
	 * @param reading
	 *            [in] sensor reading value
	 * @param sdrRecord
	 *            [in] SDR record storing high and low default hold value
	 * @return 0: okay, 1: not okay, and 2: unknown
	 */
	public int checkSensorValue(byte reading, SDRRecord sdrRecord) {
		double sensorValue = 0;
		double hiLimit;
		double lowLimit;
		// OEM 0xC0 values are levels, not measurements, so limits are not used; the 7 set for an
		// unavailable reading lands in the unknown branch.
		if (sdrRecord.getSensorType() == -64) {
			// reading must be 0x00, 0x01 or 0x02
			if (reading == 0x00 || reading == 0x01 || reading == 0x02)
				return READING_SAFE;
			else if (reading == 0x04)
				return READING_UNSAFE;
			else
				return READING_UNKNOWN;
		} else if (reading == 0x00) {
			// For all other types 0x00 and 0xFF are treated as no reading.
			return READING_UNKNOWN;
		} else if (reading == (byte) 0xFF) {
			return READING_UNKNOWN;
		} else {
			sensorValue = sdrRecord.calSensorReading((reading & 0xFF));
			hiLimit = sdrRecord.getHiLimit();
			lowLimit = sdrRecord.getLowLimit();
			// Both limits count as failing: with low 5 and high 80, a converted 80.0 or 5.0 is
			// Fail and 79.9 is OK.
			if (sensorValue >= hiLimit || sensorValue <= lowLimit)
				return READING_UNSAFE;
			else
				return READING_SAFE;
		}
	}

	protected void addRaw(int check, String sensorName, String reading,
			String lowLimit, String hiLimit) {
		String status = null;
		// READING_UNKNOWN leaves the Status column blank; only codes outside 0..2 print Unknown.
		switch (check) {
		case READING_SAFE:
			status = "OK";
			break;
		case READING_UNSAFE:
			status = "Fail";
			break;
		case READING_UNKNOWN:
			status = "";
			break;
		default:
			status = "Unknown";
			break;
		}

		formatedString.append(String.format(formatTemplate, status, sensorName,
				reading, lowLimit, hiLimit));
	}

	protected String showCandF(int C) {
		// Zero is shown as N/A whether it is a reading or a limit.
		if (C == 0)
			return "N/A";
		// Fahrenheit is rounded to a whole degree: 25 gives 77, so "25C/77F"; 37 gives 98.6, shown
		// as 99F.
		long F = Math.round(C * 1.8 + 32);
		return C + "C/" + F + "F";
	}

	private void faridaWorkAround() {
	}
}
