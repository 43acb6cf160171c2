/*
 * Prints every system event log record to MOut, one block per record. As in the CSV export, it
 * reads the product ID and loads all SDRs before the SEL entries, so the static SDRRecord maps can
 * supply sensor names and convert threshold readings. Each block has a separator, a header with
 * index, time and type, the sensor name, then the event text with any reading on its own line.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;

import java.util.ArrayList;
import java.util.Iterator;

public class SELListCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMISELCommand selCommand = new IPMISELCommand(null);
		IPMISDRCommand sdrCommand = new IPMISDRCommand(null);
		IPMIOEMCommand oemCommand = new IPMIOEMCommand(null);

		selCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		sdrCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		oemCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		byte[] productID = oemCommand.getProductID();

		if (productID == null)
			productID = new byte[2];
		MOut.println("Getting SDR records ...");
		// Loads the SDRs so the sensor number lookup tables are filled
		sdrCommand.getSDRs(sdrCommand
				.getSDRRepositoryInfoModal().getRecordCount());

		SELInfo selInfo = selCommand.getSELInfoModal();
		MOut.println("Getting SEL records ...");
		ArrayList selRecords = selCommand.getSELEntries(selInfo
				.getLogEntries());

		int recordId = 0;
		// An empty SEL prints only a notice, but the status is still 0.
		if (selRecords.size() != 0) {

			for (Iterator itRecord = selRecords.iterator(); itRecord.hasNext();) {

				SELRecord record = (SELRecord) itRecord.next();
				ArrayList sdrList = new ArrayList();

				// A dashed separator starts each record's block.
				MOut
						.println("------------------------------------------------------------------");
				// print, not println, keeps index, time and type on one header line, e.g. "Event:1
				// Time:... Type:...".
				MOut.print("Event:" + (recordId + 1));

				MOut.print(" Time:"
						+ ByteUtility
								.fourByteToDate(record.getTimeStamp()));

				MOut.println(" Type:"
						+ GlobalDefine.getSensorType((record.getSensorType()&0xFF),
								record.getEventData1()));

				// When the first parameter equals -v, the raw record goes to System.out rather
				// than MOut.
				if (parameters != null && parameters.length >= 1 && parameters[0].equals("-v"))
					System.out.println(record.toString());

				// For OEM types 0xC1 to 0xC5, the type text is printed in place of a sensor name.
				if ((record.getSensorType()&0xFF) >= 0xC1 && (record.getSensorType() & 0xFF) <= 0xC5) {// OEM
					// The sensor number, cast to a signed byte, is appended only when event data 1
					// equals 0xC0.
					if (record.getEventData1() == 0xC0)
						MOut.print(GlobalDefine.getSensorType(
								(record.getSensorType()&0xFF), record
										.getEventData1())
								+ " "
								+ (byte) (record.getSensorNumber() & 0xFF));
					else
						MOut.print(GlobalDefine.getSensorType(
								(record.getSensorType()&0xFF), record
										.getEventData1()));
				} else {
					// Other types look up the name under the unsigned sensor number as a decimal
					// string; a miss prints nothing.
					Object sensorName = SDRRecord.sensorNumberToSensorName.get("" + (record.getSensorNumber() & 0xFF));
					if (sensorName != null)
						MOut.print(sensorName.toString());
					else
						MOut.print("");
				}

				String sensorString = "";
				// For threshold events (type 0x01), the raw data 2 and data 3 bytes are converted
				// through the sensor's SDR into reading and threshold.
				if (record.getEventType() == 0x01) {
					record.getEventData1();
					SDRRecord sdr = (SDRRecord) SDRRecord.sensorNumberToSDRRecord
							.get("" + (record.getSensorNumber()&0xFF));
					if (sdr != null) {
						double reading =sdr.calSensorReading(record.getEventData2()&0xFF);
						double threshold = sdr.calSensorReading(record.getEventData3()&0xFF);
						
						// Fan readings are truncated to whole RPM, e.g. 4500.7 prints 4500;
						// voltage and temperature use two decimals.
						if (record.getSensorType() == (byte) 0x04)
							sensorString += "\nReading = " + (int) reading + " RPM, Threshold = " + (int) threshold + " RPM";
						else if (record.getSensorType() == (byte) 0x02)
							sensorString += "\nReading = " + String.format("%3.2f", reading) + " V, Threshold = "  + String.format("%3.2f", threshold) + " V";
						else if (record.getSensorType() == (byte) 0x01)
							sensorString += "\nReading = " + String.format("%3.2f", reading) + " C, Threshold = "  + String.format("%3.2f", threshold) + " C";
					}
				}

				// The event text is indented two spaces, and any reading follows on a new line.
				MOut.println("  "
						+ GlobalDefine.getEventType(
								(byte) (record.getEventDir() | record
										.getEventType()), record
										.getSensorType(), record
										.getEventData1(), record
										.getEventData2(), record
										.getEventData3(), productID) + sensorString);

				++recordId;
			}
		} else {
			MOut.println("SEL empty");
		}



		statusCode = 0;

	}

}
