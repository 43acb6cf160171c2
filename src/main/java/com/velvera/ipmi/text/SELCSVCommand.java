/*
 * Exports the system event log to a CSV file, writing one line per record. runCommand points SEL,
 * SDR and OEM command objects at the IPMI interface held by ipmiCMMOEMCommand and reads the
 * product ID. It then fetches all SDRs before the SEL entries, because the per-record sensor name
 * and reading lookups use the static SDRRecord maps. Each row holds a 1-based index, the
 * timestamp, the sensor type, the sensor name and the event text, plus threshold readings where
 * available. preValidate has to run first, since it sets filename.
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

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class SELCSVCommand extends SuperBladeCommand {
	/**
	 * Output path, copied from the first parameter by preValidate and null until then.
	 */
	String filename;

	/**
	 * Prints a prompt and returns false when no parameters array was given; otherwise keeps the
	 * first parameter as the output path.
	 */
	public boolean preValidate() {
		if (parameters == null) {
			MOut.println("Please specify filename");
			return false;
		} else {
			filename = parameters[0];
			return true;
		}
	}

	public void runCommand() throws Exception {
		IPMISELCommand selCommand = new IPMISELCommand(null);
		IPMISDRCommand sdrCommand = new IPMISDRCommand(null);
		IPMIOEMCommand oemCommand = new IPMIOEMCommand(null);

		selCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		sdrCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		oemCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		byte[] productID = oemCommand.getProductID();

		// Without an OEM product ID, a zeroed two-byte array is used so getEventType below
		// receives an array rather than null.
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
		// The file is created only when the SEL has entries, so an empty log writes no file.
		if (selRecords.size() != 0) {

			FileWriter fileWriter = new FileWriter(filename);
			BufferedWriter  bufWriter = new BufferedWriter(fileWriter);
			for (Iterator itRecord = selRecords.iterator(); itRecord.hasNext();) {

				SELRecord record = (SELRecord) itRecord.next();
				ArrayList sdrList = new ArrayList();
				
				// recordId starts at 0 and is printed plus one, so the first row is numbered 1.
				bufWriter.write("" + (recordId + 1));
				
				bufWriter.write("," + ByteUtility.fourByteToDate(record.getTimeStamp()));
				
				// Masking with 0xFF turns the signed byte into 0..255, e.g. byte -63 becomes 0xC1
				// (193).
				bufWriter.write("," + GlobalDefine.getSensorType((record.getSensorType()&0xFF),
						record.getEventData1()));
				
				// When the first parameter equals -v, the raw record goes to System.out rather
				// than MOut.
				if (parameters != null && parameters.length >= 1 && parameters[0].equals("-v"))
					System.out.println(record.toString());

				// Types 0xC1 to 0xC5 are written as the type text plus the sensor number cast back
				// to a signed byte, e.g. 0x85 prints as -123.
				if ((record.getSensorType()&0xFF) >= 0xC1 && (record.getSensorType() & 0xFF) <= 0xC5)// OEM
					bufWriter.write("," + GlobalDefine.getSensorType(
							(record.getSensorType()&0xFF), record.getEventData1()) + " " + (byte) (record.getSensorNumber() & 0xFF));
				else {
					// Other types look up the name under the unsigned sensor number as a decimal
					// string, e.g. "12"; a miss still writes the comma so the column count stays
					// the same.
					Object sensorName = SDRRecord.sensorNumberToSensorName.get("" + (record.getSensorNumber() & 0xFF));

					if (sensorName != null)
						bufWriter.write("," + sensorName);
					else
						bufWriter.write(",");
				}

				String sensorString = "";
				// Event type 0x01 is the IPMI threshold class, where data 2 and data 3 carry the
				// raw reading and threshold that the sensor's SDR converts.
				if (record.getEventType() == 0x01) {
					record.getEventData1();
					SDRRecord sdr = (SDRRecord) SDRRecord.sensorNumberToSDRRecord
							.get("" + (record.getSensorNumber()&0xFF));
					if (sdr != null) {
						double reading =sdr.calSensorReading(record.getEventData2()&0xFF);
						double threshold = sdr.calSensorReading(record.getEventData3()&0xFF);

						// Only fan (0x04), voltage (0x02) and temperature (0x01) sensors get a
						// reading column; other types leave sensorString empty.
						if (record.getSensorType() == (byte) 0x04)
							sensorString += ",Reading = " + (int) reading + " RPM (Threshold = " + (int) threshold + " RPM)";
						else if (record.getSensorType() == (byte) 0x02)
							sensorString += ",Reading = " + String.format("%3.2f", reading) + " V (Threshold = "  + String.format("%3.2f", threshold) + " V)";
						else if (record.getSensorType() == (byte) 0x01)
							sensorString += ",Reading = " + String.format("%3.2f", reading) + " C (Threshold = "  + String.format("%3.2f", threshold) + " C)";
					}
				}

				// Direction and type are ORed into one byte before lookup; sensorString is
				// appended after the event text.
				bufWriter.write("," + GlobalDefine.getEventType(
						(byte) (record.getEventDir() | record.getEventType()),
						record.getSensorType(), record.getEventData1(),
						record.getEventData2(), record.getEventData3(),
						productID) + sensorString);
				bufWriter.write("\n");
				++recordId;
			}
			// Closing the BufferedWriter flushes buffered rows before the underlying FileWriter is
			// closed.
			bufWriter.close();
			fileWriter.close();
			MOut.println("file \"" + filename + "\" saved");
		} else {
			MOut.println("SEL empty");
		}
		
		// Status 0 is set both after saving and when the SEL was empty.
		statusCode = 0;
	}
}
