/*
 * Parses a fixed-layout sensor data record from a byte array into typed fields, converts raw 8-bit
 * readings and thresholds into engineering values, and formats the record as text. A caller hands
 * the whole record, ID bytes included, to fromRaw. fromRaw walks one index through the bytes in
 * order and unpacks the bit-packed conversion factors. As a side effect it registers the record in
 * three static sorted maps shared by every instance. Converted values come from calSensorReading,
 * which applies m, b, Bexp, Rexp and the linearization code; most reading and limit accessors
 * first pass the byte through getNumericDataFormatValue, which picks a signed or unsigned reading
 * from sensorUnits1.
 */
package com.velvera.ipmi;

import java.util.SortedMap;
import java.util.TreeMap;

public class SDRRecord {

	/**
	 * Each constant is a byte meant for comparison with the sensorType field; the cast stores 0xc0
	 * as -64 and 0x79 as 121, so compare against the byte field itself rather than an unsigned int
	 * taken from it.
	 */
	public static byte SENSOR_TYPE_VOLTAGE = (byte) 0x02;
	public static byte SENSOR_TYPE_TEMPERATURE = (byte) 0x01;
	public static byte SENSOR_TYPE_FAN = (byte) 0x04;
	public static byte SENSOR_TYPE_INTRUSION = (byte) 0x05;
	public static byte SENSOR_TYPE_POWER_SUPPLY = (byte) 8;
	public static byte SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION = (byte) 0x79;
	public static byte SENSOR_TYPE_TEXT_TEMPERATURE = (byte) 0xc0;

	/**
	 * Built from two bytes, low byte first, so it ranges 0 to 65535; bytes 0x34 then 0x12 give
	 * 0x1234 = 4660.
	 */
	private int recordID;// 00h LS First
	private byte SDRVersion; // 02h
	private byte recordType; // 03h
	private byte recordLength; // 04h
	private byte sensorOwnerID; // 05h
	private byte sensorOwnerLUN; // 06h
	private byte sensorNumber; // 07h
	private byte entityID; // 08h
	private byte entityInstance; // 09h
	private byte sensorInitialization; // 0Ah
	private byte sensorCapabilities; // 0Bh
	private byte sensorType; // 0Ch
	private byte eventReadingTypeCode; // 0Dh
	private byte[] assertionEventMask_LowerThresholdReadingMask; // 0Fh-0Eh
	private byte[] dassertionEventMask_UpperThresholdReadingMask; // 11h-10h
	private byte[] discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask; // 12h-13h
	private byte sensorUnits1; // 14h
	private byte sensorUnits2; // 15h
	private byte sensorUnits3; // 16h
	private byte linearization; // 17h
	/**
	 * Signed 10-bit multiplier kept in -512 to 511 after the sign step in fromRaw.
	 */
	private int m; // 19h,18h
	private byte tolerance; // 19h
	/**
	 * Signed 10-bit offset in -512 to 511, scaled by 10^Bexp before the 10^Rexp factor is applied.
	 */
	private int b;// 1Bh,1Ah
	private byte accuracyExp; // 1Ch
	/**
	 * Unsigned 10-bit value, 0 to 1023, built from the low six bits of the byte at 1Bh and the
	 * high four bits of the byte at 1Ch.
	 */
	private int accuracy; // 1Ch,1Bh
	/**
	 * Rexp and Bexp hold 4-bit two's-complement exponents, -8 to 7, unpacked from the high and low
	 * halves of the byte at 1Dh.
	 */
	private byte Rexp;
	private byte Bexp;
	private byte analogCharacteristicFlags; // 1Eh
	private byte nominalReading; // 1Fh
	private byte normalMaximum; // 20h
	private byte normalMinimum; // 21h
	private byte sensorMaximumReading; // 22h
	private byte sensorMinimumReading; // 23h
	private byte upperNonRecoverableThreshold; // 24h
	private byte upperCriticalThreshold; // 25h
	private byte upperNonCriticalThreshold; // 26h
	private byte lowerNonRecoverableThreshold; // 27h
	private byte lowerCriticalThreshold; // 28h
	private byte lowerNonCriticalThreshold; // 29h
	private byte positiveGoingThresholdHysteresisValue; // 2Ah
	private byte negativeGoingThresholdHysteresisValue; // 2Bh
	private byte reserved45; // 2Ch
	private byte reserved46; // 2Dh
	private byte OEM; // 2Eh
	private byte idStringType; // 2Fh
	/**
	 * Everything from offset 30h to the end of the input; getSensorName derives the name from it,
	 * so the name keys in the static maps come from these bytes.
	 */
	private byte[] idStringBytes;
	/**
	 * Low two bits of the byte at 1Ch, 0 to 3.
	 */
	private byte sensorDirection;
	/**
	 * These maps are static, so all records share them and they grow with every fromRaw call;
	 * sensor numbers are written as decimal strings of the unsigned byte, and string keys in a
	 * TreeMap sort lexicographically, so "10" comes before "2".
	 */
	public static SortedMap sensorNumberToSensorName = new TreeMap();
	public static SortedMap sensorNumberToSDRRecord = new TreeMap();
	public static SortedMap sensorNameToSensorNumber = new TreeMap();


	/**
	 * Raw reading supplied through setCurrentValue; fromRaw does not set it, so it stays 0 until a
	 * caller does.
	 */
	private byte currentValue;
	
	private boolean isValueAvailable = true;
	private byte[] raw;

	/**
	 * If Analog Data Format is UnSigned, this value ignore sign flag and do '& 0xff'
	 */
	public int getNumericDataFormatValue(byte value) {
		// Masking with ~63 keeps only the top two bits of sensorUnits1; any nonzero setting
		// returns the sign-extended byte, so 0xC8 becomes -56 here instead of 200.
		if ((sensorUnits1 & (~63)) == 0) //0x00 => interprets the byte as an unsigned value in the range of 0 to 255.
			return 0xff & value;
		return value;
	}

	/**
	 * Expects at least 48 bytes; a shorter array throws ArrayIndexOutOfBoundsException before any
	 * map is touched, and exactly 48 bytes leaves an empty ID string. Fields are read strictly in
	 * sequence, so adding or removing a read shifts every later field.
	 */
	public static SDRRecord fromRaw(byte[] data) {
		SDRRecord sdrRecord = new SDRRecord();
		int index = 0;
		sdrRecord.recordID = (data[index++] & 0xff);
		sdrRecord.recordID += ((data[index++] & 0xff) << 8);

		// After the two ID bytes, index equals the hex offset written beside each field, which
		// makes the layout easy to check.
		sdrRecord.SDRVersion = data[index++];
		sdrRecord.recordType = data[index++];
		sdrRecord.recordLength = data[index++];
		sdrRecord.sensorOwnerID = data[index++]; // 05h
		sdrRecord.sensorOwnerLUN = data[index++]; // 06h
		sdrRecord.sensorNumber = data[index++]; // 07h
		sdrRecord.entityID = data[index++]; // 08h
		sdrRecord.entityInstance = data[index++]; // 09h
		sdrRecord.sensorInitialization = data[index++]; // 0Ah
		sdrRecord.sensorCapabilities = data[index++]; // 0Bh
		sdrRecord.sensorType = data[index++]; // 0Ch
		sdrRecord.eventReadingTypeCode = data[index++]; // 0Dh
		// Fresh arrays are filled by copying, so later changes to the input array do not alter
		// these masks.
		sdrRecord.assertionEventMask_LowerThresholdReadingMask = new byte[2]; // 0Fh-0Eh
		sdrRecord.dassertionEventMask_UpperThresholdReadingMask = new byte[2]; // 11h-10h
		sdrRecord.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = new byte[2]; // 12h-13h
		System.arraycopy(data, index, sdrRecord.assertionEventMask_LowerThresholdReadingMask, 0, 2);
		index += 2;
		System.arraycopy(data, index, sdrRecord.dassertionEventMask_UpperThresholdReadingMask, 0, 2);
		index += 2;
		System.arraycopy(data, index, sdrRecord.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask, 0, 2);
		index += 2;

		sdrRecord.sensorUnits1 = data[index++]; // 14h
		sdrRecord.sensorUnits2 = data[index++]; // 15h
		sdrRecord.sensorUnits3 = data[index++]; // 16h
		sdrRecord.linearization = data[index++]; // 17h
		// M is split: 18h holds the low eight bits and the top two bits of 19h supply bits 8 and
		// 9, because masking with 0xc0 and multiplying by 4 shifts bits 6-7 up by two. For example
		// 0xFF at 18h and 0xC0 at 19h give 768 + 255 = 1023.
		sdrRecord.m = (data[index + 1] & 0xc0) * 4 + (data[index] & 0xff);
		// A value of 512 or more has the 10-bit sign bit set and is folded into the negative
		// range: 1023 becomes -(512 - 511) = -1, and 512 becomes -512.
		if (sdrRecord.m >= (1 << 9)) {
			sdrRecord.m = -(512 - (sdrRecord.m & 511));
		}
		// Only one step, because the byte at 19h still holds the tolerance in its low six bits.
		index += 1; // 10bits signed
		sdrRecord.tolerance = (byte) (data[index] & 0x3f); // 19h
		index += 1;
		// B uses the same 10-bit split and sign rule as M, with 1Ah as the low byte and the top
		// two bits of 1Bh.
		sdrRecord.b = (data[index + 1] & 0xc0) * 4 + (data[index] & 0xff);
		 if (sdrRecord.b >= (1 << 9)) {
			 sdrRecord.b = -(512 - (sdrRecord.b & 511));
		 }
                   
		// Again one step, leaving index on 1Bh, whose low six bits feed accuracy next.
		index += 1; // 1Bh,1Ah 10bits signed
		// Low six bits of 1Bh plus the high four bits of 1Ch, moved to bits 6-9 by the multiply;
		// 0x3F at 1Bh and 0xF0 at 1Ch give 63 + 960 = 1023.
		sdrRecord.accuracy = 4 * ((data[index + 1]) & 0xf0) + (byte) (data[index] & 0x3f); // 1Ch,1Bh
		index += 1;
		// Bits 2-3 of 1Ch become accuracyExp in 0 to 3, and bits 0-1 become sensorDirection on the
		// next line.
		sdrRecord.accuracyExp = (byte) ((data[index] & 0xc) >> 2); // 1Ch
		sdrRecord.sensorDirection = (byte) (data[index] & 0x3); // 1Ch
		index += 1;
		// Each nibble is 4-bit two's complement: a high nibble of 0xE gives -(8 - 6) = -2, while
		// 0x7 stays 7; Bexp below follows the same rule.
		sdrRecord.Rexp = (byte) ((data[index] & 0xf0) >> 4); // 1Dh
		if (sdrRecord.Rexp >= 8) {
			sdrRecord.Rexp = (byte) -(8 - (sdrRecord.Rexp & (7)));
		}
		sdrRecord.Bexp = (byte) (data[index] & (15));
		if (sdrRecord.Bexp >= 8) {
			sdrRecord.Bexp = (byte) -(8 - (sdrRecord.Bexp & (7)));
		}
		index += 1; // 1Dh

		// The remaining single-byte fields are copied without conversion; readings and thresholds
		// stay raw until passed to calSensorReading.
		sdrRecord.analogCharacteristicFlags = data[index++]; // 1Eh
		sdrRecord.nominalReading = data[index++]; // 1Fh
		sdrRecord.normalMaximum = data[index++]; // 20h
		sdrRecord.normalMinimum = data[index++]; // 21h
		sdrRecord.sensorMaximumReading = data[index++]; // 22h
		sdrRecord.sensorMinimumReading = data[index++]; // 23h
		sdrRecord.upperNonRecoverableThreshold = data[index++]; // 24h
		sdrRecord.upperCriticalThreshold = data[index++]; // 25h
		sdrRecord.upperNonCriticalThreshold = data[index++]; // 26h
		sdrRecord.lowerNonRecoverableThreshold = data[index++]; // 27h
		sdrRecord.lowerCriticalThreshold = data[index++]; // 28h
		sdrRecord.lowerNonCriticalThreshold = data[index++]; // 29h
		sdrRecord.positiveGoingThresholdHysteresisValue = data[index++]; // 2Ah
		sdrRecord.negativeGoingThresholdHysteresisValue = data[index++]; // 2Bh
		sdrRecord.reserved45 = data[index++]; // 2Ch
		sdrRecord.reserved46 = data[index++]; // 2Dh
		sdrRecord.OEM = data[index++]; // 2Eh
		sdrRecord.idStringType = data[index++]; // 2Fh
		// Every byte after the type byte becomes the ID string, whatever its length.
		sdrRecord.idStringBytes = new byte[data.length - index];
		System.arraycopy(data, index, sdrRecord.idStringBytes, 0, data.length - index);

                            // Registration runs on every call, so parsing the same sensor number
                            // again replaces its earlier name and record. Two sensors with the
                            // same trimmed name leave only the last number in
                            // sensorNameToSensorNumber. A sensor number of 0x8A is stored under
                            // the key "138".
                            sensorNumberToSensorName.put("" + (sdrRecord.getSensorNumber() & 0xff), sdrRecord.getSensorName());
                            sensorNumberToSDRRecord.put("" + (sdrRecord.getSensorNumber() & 0xff), sdrRecord);
                            sensorNameToSensorNumber.put(sdrRecord.getSensorName() , "" + (sdrRecord.getSensorNumber() & 0xff));

		return sdrRecord;
	}

	/**
	 * Dumps every parsed field one per line, with bytes in hex via ByteUtility; m, b and accuracy
	 * are appended as decimal integers.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Record ID          = " + recordID + " \n");
		sb.append("SDRVersion         = " + ByteUtility.byteToHex(SDRVersion) + "h \n");
		sb.append("recordType         = " + ByteUtility.byteToHex(recordType) + "h \n");
		sb.append("recordLength       = " + ByteUtility.byteToHex(recordLength) + "h \n");
		sb.append("sensorOwnerID      = " + ByteUtility.byteToHex(sensorOwnerID) + "h \n");
		sb.append("sensorOwnerLUN     = " + ByteUtility.byteToHex(sensorOwnerLUN) + "h \n");
		sb.append("sensorNumber       = " + ByteUtility.byteToHex(sensorNumber) + "h \n");
		sb.append("entityID           = " + ByteUtility.byteToHex(entityID) + "h \n");
		sb.append("entityInstance     = " + ByteUtility.byteToHex(entityInstance) + "h \n");
		sb.append("sensorInitialization = " + ByteUtility.byteToHex(sensorInitialization) + "h \n");
		sb.append("sensorCapabilities   = " + ByteUtility.byteToHex(sensorCapabilities) + "h \n");
		sb.append("sensorType           = " + ByteUtility.byteToHex(sensorType) + "h \n");
		sb.append("eventReadingTypeCode = " + ByteUtility.byteToHex(eventReadingTypeCode) + "h \n");
		sb.append("assertionEventMask_LowerThresholdReadingMask  = " + ByteUtility.bytesToHex(assertionEventMask_LowerThresholdReadingMask) + "\n");
		sb.append("dassertionEventMask_UpperThresholdReadingMask = " + ByteUtility.bytesToHex(dassertionEventMask_UpperThresholdReadingMask) + "\n");
		sb.append("discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = " + ByteUtility.bytesToHex(discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask) + "\n");
		sb.append("sensorUnits1   = " + ByteUtility.byteToHex(sensorUnits1) + "h \n");
		sb.append("sensorUnits2   = " + ByteUtility.byteToHex(sensorUnits2) + "h \n");
		sb.append("sensorUnits3   = " + ByteUtility.byteToHex(sensorUnits3) + "h \n");
		sb.append("linearization  = " + ByteUtility.byteToHex(linearization) + "h \n");
		sb.append("m              = " + m + "h \n");
		sb.append("tolerance    = " + ByteUtility.byteToHex(tolerance) + "h \n");
		sb.append("b              = " + b + "h \n");
		sb.append("accuracy       = " + accuracy + "h \n");
		sb.append("accuracy exp   = " + ByteUtility.byteToHex(accuracyExp) + "h \n");
		sb.append("sensorDirection= " + ByteUtility.byteToHex(sensorDirection) + "h \n");
		sb.append("Rexp           = " + ByteUtility.byteToHex(Rexp) + "h \n");
		sb.append("Bexp           = " + ByteUtility.byteToHex(Bexp) + "h \n");
		sb.append("analogCharacteristicFlags  = " + ByteUtility.byteToHex(analogCharacteristicFlags) + "h \n");
		sb.append("nominalReading             = " + ByteUtility.byteToHex(nominalReading) + "h \n");
		sb.append("normalMaximum              = " + ByteUtility.byteToHex(normalMaximum) + "h \n");
		sb.append("normalMinimum              = " + ByteUtility.byteToHex(normalMinimum) + "h \n");
		sb.append("sensorMaximumReading       = " + ByteUtility.byteToHex(sensorMaximumReading) + "h \n");
		sb.append("sensorMinimumReading       = " + ByteUtility.byteToHex(sensorMinimumReading) + "h \n");
		sb.append("upperNonRecoverableThreshold  = " + ByteUtility.byteToHex(upperNonRecoverableThreshold) + "h \n");
		sb.append("upperCriticalThreshold        = " + ByteUtility.byteToHex(upperCriticalThreshold) + "h \n");
		sb.append("upperNonCriticalThreshold     = " + ByteUtility.byteToHex(upperNonCriticalThreshold) + "h \n");
		sb.append("lowerNonRecoverableThreshold  = " + ByteUtility.byteToHex(lowerNonRecoverableThreshold) + "h \n");
		sb.append("lowerCriticalThreshold        = " + ByteUtility.byteToHex(lowerCriticalThreshold) + "h \n");
		sb.append("lowerNonCriticalThreshold     = " + ByteUtility.byteToHex(lowerNonCriticalThreshold) + "h \n");
		sb.append("positiveGoingThresholdHysteresisValue  = " + ByteUtility.byteToHex(positiveGoingThresholdHysteresisValue) + "h \n");
		sb.append("negativeGoingThresholdHysteresisValue  = " + ByteUtility.byteToHex(negativeGoingThresholdHysteresisValue) + "h \n");
		sb.append("reserved45  = " + ByteUtility.byteToHex(reserved45) + "h \n");
		sb.append("reserved46  = " + ByteUtility.byteToHex(reserved46) + "h \n");
		sb.append("OEM         = " + ByteUtility.byteToHex(OEM) + "h \n");

		sb.append("idStringType  = " + ByteUtility.byteToHex(idStringType) + "h \n");
		sb.append("idStringBytes = " + ByteUtility.bytesToHex(idStringBytes) + "\n");
		// Decoded with the platform default charset and not trimmed, unlike getSensorName.
		sb.append("idStringBytes(String) = " + new String(idStringBytes) + "\n");

		return sb.toString();

	}

	/**
	 * Short summary of the conversion inputs; m, b, the exponents and the nominal and normal
	 * readings print as signed decimals, so a raw 0xC8 reading shows as -56.
	 */
	public String toSensorString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Sensor         = " + getSensorName() + " \n");
		sb.append("linearization  = " + ByteUtility.byteToHex(linearization) + "h \n");
		sb.append("m              = " + m + " \n");
		sb.append("b              = " + b + " \n");
		sb.append("Rexp           = " + Rexp + " \n");
		sb.append("Bexp           = " + Bexp + " \n");
		sb.append("sensorUnits1   = " + ByteUtility.byteToHex(sensorUnits1) + "h \n");
		sb.append("nominalReading             = " + nominalReading + " \n");
		sb.append("normalMaximum              = " + normalMaximum + " \n");
		sb.append("normalMinimum              = " + normalMinimum + " \n");
		sb.append("eventReadingTypeCode = " + ByteUtility.byteToHex(eventReadingTypeCode) + "h \n");
		return sb.toString();

	}

	/**
	 * Converted view of one sensor: nominal and normal values pass through
	 * getNumericDataFormatValue before calSensorReading, and their raw bytes are also shown in
	 * hex.
	 */
	public String toEileenString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Sensor             = " + getSensorName() + " \n");
		sb.append("sensorNumber       = " + ByteUtility.byteToHex(sensorNumber) + "h \n");
		sb.append("Unit               = " + getUnit() + "\n");

		sb.append("nominalReading       = " + calSensorReading(getNumericDataFormatValue(nominalReading)) + "\n");
		sb.append("normalMaximum        = " + calSensorReading(getNumericDataFormatValue(normalMaximum)) + " \n");
		sb.append("normalMinimum        = " + calSensorReading(getNumericDataFormatValue(normalMinimum)) + " \n");

		sb.append("nominalReading(H)     = " + ByteUtility.byteToHex(nominalReading) + "\n");
		sb.append("normalMaximum(H)     = " + ByteUtility.byteToHex(normalMaximum) + " \n");
		sb.append("normalMinimum(H)     = " + ByteUtility.byteToHex(normalMinimum) + " \n");

		// Upper thresholds are masked to 0-255 regardless of sensorUnits1, while the lower ones
		// below go in as sign-extended bytes, so 0xC8 converts from 200 here and from -56 there.
		sb.append("upperNonRecoverableThreshold  = " + calSensorReading((upperNonRecoverableThreshold & 0xff)) + "\n");
		sb.append("upperCriticalThreshold        = " + calSensorReading((upperCriticalThreshold & 0xff)) + " \n");
		sb.append("upperNonCriticalThreshold     = " + calSensorReading((upperNonCriticalThreshold & 0xff)) + " \n");
		sb.append("lowerNonRecoverableThreshold  = " + calSensorReading(lowerNonRecoverableThreshold) + " \n");
		sb.append("lowerCriticalThreshold        = " + calSensorReading(lowerCriticalThreshold) + " \n");
		sb.append("lowerNonCriticalThreshold     = " + calSensorReading(lowerNonCriticalThreshold) + " \n\n");

		return sb.toString();

	}

	public String getSensorTypeName() {
		// Passes the raw sensorType byte to GlobalDefine.getSensorType and returns its result.
		return GlobalDefine.getSensorType(sensorType);

	}

	public String getSensorName() {
		// Decodes with the platform default charset, then trim strips leading and trailing
		// characters up to U+0020, including NUL padding; a record not built by fromRaw throws
		// NullPointerException here until setIdStringBytes is called.
		return new String(idStringBytes).trim();

	}

	public double getReading() {
		// Converts the record's stored nominal reading, not a live value; getCurrentReading
		// converts the value set through setCurrentValue.
		return calSensorReading(getNumericDataFormatValue(nominalReading));
	}

	/**
	 * Normally returns the converted upper non-critical threshold. The swap applies only when the
	 * name contains '-' and that threshold converts below zero and below the lower one: with upper
	 * -13.2 and lower -10.8 the method returns -10.8.
	 */
	public double getHiLimit() {
                // negative-voltage sensors may report their thresholds swapped
                if (getSensorName().indexOf("-") != -1 &&
                    calSensorReading(getNumericDataFormatValue(upperNonCriticalThreshold)) < 0 &&
                    calSensorReading(getNumericDataFormatValue(upperNonCriticalThreshold)) < calSensorReading(getNumericDataFormatValue(lowerNonCriticalThreshold))) {

                    return calSensorReading(getNumericDataFormatValue(lowerNonCriticalThreshold));
                }
		return calSensorReading(getNumericDataFormatValue(upperNonCriticalThreshold));
	}

	public double getLowLimit() {
                // Mirrors getHiLimit but tests the lower threshold for sign: with upper -13.2 and
                // lower -10.8, -10.8 is below zero and above -13.2, so -13.2 is returned and the
                // low limit stays below the high limit.
                if (getSensorName().indexOf("-") != -1 &&
                    calSensorReading(getNumericDataFormatValue(lowerNonCriticalThreshold)) < 0 &&
                    calSensorReading(getNumericDataFormatValue(upperNonCriticalThreshold)) < calSensorReading(getNumericDataFormatValue(lowerNonCriticalThreshold))) {

                    return calSensorReading(getNumericDataFormatValue(upperNonCriticalThreshold));
                }
                
		return calSensorReading(getNumericDataFormatValue(lowerNonCriticalThreshold));
	}

	public double getCurrentReading() {
		// Always reads currentValue as unsigned 0-255, whatever sensorUnits1 says, so 0xC8
		// converts from 200.
		return (calSensorReading(currentValue & 0xff));

	}

	/**
	 * Converts a raw sensor value with y = L[(M*x + B*10^Bexp) * 10^Rexp].
	 */
	public double calSensorReading(int sensorRawData) {
		double ret = 0;
		// Worked case: m = 63, b = 0, Bexp = 0, Rexp = -3 and raw 200 give 63 * 200 * 10^-3 =
		// 12.6; with b = 5 and Bexp = 1 the offset adds 50 before scaling, giving 12.65.
		ret = (m * sensorRawData + (b * Math.pow(10, Bexp))) * Math.pow(10, Rexp);
		// A linearization code not listed here leaves the linear result unchanged. Log cases give
		// NaN or -Infinity for a result of zero or below, and the reciprocal case gives Infinity
		// for zero.
		switch (linearization) {
			case 0x1:
				ret = Math.log(ret);
				break;
			case 0x2:
				ret = Math.log10(ret);
				break;
			case 0x3:
				// Base-2 logarithm by change of base, since java.lang.Math offers only natural and
				// base-10 logs.
				ret = Math.log(ret) / Math.log(2);
				break;
			case 0x4:
				ret = Math.exp(ret);
				break;
			case 0x5:
				ret = Math.pow(10, ret);
				break;
			case 0x6:
				ret = Math.pow(2, ret);
				break;
			case 0x7:
				ret = 1 / ret;
				break;
			case 0x8:
				ret = ret * ret;
				break;
			case 0x9:
				ret = ret * ret * ret;
				break;
			case 0xa:
				ret = Math.sqrt(ret);
				break;
			case 0xb:
				ret = Math.cbrt(ret);
				break;
		}

		return ret;
	}

	public String getUnit() {

		String unit = "";
		// Only the listed codes produce a label; any other value, including every negative byte,
		// returns an empty string rather than null.
		switch (sensorUnits2) {
			case 0:
				unit = "unspecified";
				break;
			case 1: // degree C
				unit = "degree C";
				break;
			case 2: // degree F
				unit = "degree F";
				break;
			case 3: // degree K
				unit = "degree K";
				break;
			case 4:
				unit = "Volts";
				break;
			case 5:
				unit = "Amps";
				break;
			case 6:
				unit = "Watts";
				break;
			case 0x12:
				unit = "RPM";
				break;
		}
		return unit;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public void setRecordType(byte recordType) {
		this.recordType = recordType;
	}

	public void setRecordLength(byte recordLength) {
		this.recordLength = recordLength;
	}

	public void setSensorOwnerID(byte sensorOwnerID) {
		this.sensorOwnerID = sensorOwnerID;
	}

	public void setSensorOwnerLUN(byte sensorOwnerLUN) {
		this.sensorOwnerLUN = sensorOwnerLUN;
	}

	/**
	 * Changes only this field; the static maps keep the number recorded when fromRaw ran.
	 */
	public void setSensorNumber(byte sensorNumber) {
		this.sensorNumber = sensorNumber;
	}

	public void setEntityID(byte entityID) {
		this.entityID = entityID;
	}

	public void setEntityInstance(byte entityInstance) {
		this.entityInstance = entityInstance;
	}

	public void setSensorInitialization(byte sensorInitialization) {
		this.sensorInitialization = sensorInitialization;
	}

	public void setSensorCapabilities(byte sensorCapabilities) {
		this.sensorCapabilities = sensorCapabilities;
	}

	public void setSensorType(byte sensorType) {
		this.sensorType = sensorType;
	}

	public void setEventReadingTypeCode(byte eventReadingTypeCode) {
		this.eventReadingTypeCode = eventReadingTypeCode;
	}

	public void setAssertionEventMask_LowerThresholdReadingMask(byte[] assertionEventMask_LowerThresholdReadingMask) {
		this.assertionEventMask_LowerThresholdReadingMask = assertionEventMask_LowerThresholdReadingMask;
	}

	public void setDassertionEventMask_UpperThresholdReadingMask(byte[] dassertionEventMask_UpperThresholdReadingMask) {
		this.dassertionEventMask_UpperThresholdReadingMask = dassertionEventMask_UpperThresholdReadingMask;
	}

	public void setDiscreteReadingMask_SettableThresholdMask_ReadableThreasholdMask(byte[] discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask) {
		this.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask;
	}

	public void setSensorUnits1(byte sensorUnits1) {
		this.sensorUnits1 = sensorUnits1;
	}

	public void setSensorUnits2(byte sensorUnits2) {
		this.sensorUnits2 = sensorUnits2;
	}

	public void setSensorUnits3(byte sensorUnits3) {
		this.sensorUnits3 = sensorUnits3;
	}

	/**
	 * setM, setB, setRexp, setBexp and setLinearization store values in their unpacked form, e.g.
	 * M as -512 to 511, and each takes effect on the next calSensorReading call.
	 */
	public void setM(int m) {
		this.m = m;
	}

	public void setTolerance(byte tolerance) {
		this.tolerance = tolerance;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setAccuracyExp(byte accuracyExp) {
		this.accuracyExp = accuracyExp;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setAnalogCharacteristicFlags(byte analogCharacteristicFlags) {
		this.analogCharacteristicFlags = analogCharacteristicFlags;
	}

	public void setNominalReading(byte nominalReading) {
		this.nominalReading = nominalReading;
	}

	public void setNormalMaximum(byte normalMaximum) {
		this.normalMaximum = normalMaximum;
	}

	public void setNormalMinimum(byte normalMinimum) {
		this.normalMinimum = normalMinimum;
	}

	public void setSensorMaximumReading(byte sensorMaximumReading) {
		this.sensorMaximumReading = sensorMaximumReading;
	}

	public void setSensorMinimumReading(byte sensorMinimumReading) {
		this.sensorMinimumReading = sensorMinimumReading;
	}

	public void setUpperNonRecoverableThreshold(byte upperNonRecoverableThreshold) {
		this.upperNonRecoverableThreshold = upperNonRecoverableThreshold;
	}

	public void setUpperCriticalThreshold(byte upperCriticalThreshold) {
		this.upperCriticalThreshold = upperCriticalThreshold;
	}

	public void setUpperNonCriticalThreshold(byte upperNonCriticalThreshold) {
		this.upperNonCriticalThreshold = upperNonCriticalThreshold;
	}

	public void setLowerCriticalThreshold(byte lowerCriticalThreshold) {
		this.lowerCriticalThreshold = lowerCriticalThreshold;
	}

	public void setLowerNonCriticalThreshold(byte lowerNonCriticalThreshold) {
		this.lowerNonCriticalThreshold = lowerNonCriticalThreshold;
	}

	public void setLowerNonRecoverableThreshold(byte lowerNonRecoverableThreshold) {
		this.lowerNonRecoverableThreshold = lowerNonRecoverableThreshold;
	}

	public void setPositiveGoingThresholdHysteresisValue(byte positiveGoingThresholdHysteresisValue) {
		this.positiveGoingThresholdHysteresisValue = positiveGoingThresholdHysteresisValue;
	}

	public void setNegativeGoingThresholdHysteresisValue(byte negativeGoingThresholdHysteresisValue) {
		this.negativeGoingThresholdHysteresisValue = negativeGoingThresholdHysteresisValue;
	}

	public void setReserved45(byte reserved45) {
		this.reserved45 = reserved45;
	}

	public void setReserved46(byte reserved46) {
		this.reserved46 = reserved46;
	}

	public void setIdStringType(byte idStringType) {
		this.idStringType = idStringType;
	}

	/**
	 * Stores the given array itself; getSensorName follows it, but entries fromRaw placed in the
	 * static maps keep the old name.
	 */
	public void setIdStringBytes(byte[] idStringBytes) {
		this.idStringBytes = idStringBytes;
	}

	public void setLinearization(byte linearization) {
		this.linearization = linearization;
	}

	public void setSensorDirection(byte sensorDirection) {
		this.sensorDirection = sensorDirection;
	}

	/**
	 * Supplies the raw byte that getCurrentReading converts.
	 */
	public void setCurrentValue(byte currentValue) {
		this.currentValue = currentValue;
	}

	public void setIsValueAvailable(boolean isValueAvailable) {
		this.isValueAvailable = isValueAvailable;
	}

	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	public void setBexp(byte Bexp) {
		this.Bexp = Bexp;
	}

	public void setRexp(byte Rexp) {
		this.Rexp = Rexp;
	}

	public void setOEM(byte OEM) {
		this.OEM = OEM;
	}

	public void setSDRVersion(byte SDRVersion) {
		this.SDRVersion = SDRVersion;
	}

	public int getRecordID() {
		// Range 0 to 65535 when set by fromRaw.
		return recordID;
	}

	public byte getRecordType() {
		return recordType;
	}

	public byte getRecordLength() {
		return recordLength;
	}

	public byte getSensorOwnerID() {
		return sensorOwnerID;
	}

	public byte getSensorOwnerLUN() {
		return sensorOwnerLUN;
	}

	public byte getSensorNumber() {
		// Returns the signed byte; mask with 0xff, as fromRaw does for the map keys, to get 0-255.
		return sensorNumber;
	}

	public byte getEntityID() {
		return entityID;
	}

	public byte getEntityInstance() {
		return entityInstance;
	}

	public byte getSensorInitialization() {
		return sensorInitialization;
	}

	public byte getSensorCapabilities() {
		return sensorCapabilities;
	}

	public byte getSensorType() {
		return sensorType;
	}

	public byte getEventReadingTypeCode() {
		return eventReadingTypeCode;
	}

	public byte[] getAssertionEventMask_LowerThresholdReadingMask() {
		// Returns the record's own array, so writing into it changes the record.
		return assertionEventMask_LowerThresholdReadingMask;
	}

	public byte[] getDassertionEventMask_UpperThresholdReadingMask() {
		return dassertionEventMask_UpperThresholdReadingMask;
	}

	public byte[] getDiscreteReadingMask_SettableThresholdMask_ReadableThreasholdMask() {
		return discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask;
	}

	public byte getSensorUnits1() {
		return sensorUnits1;
	}

	public byte getSensorUnits2() {
		return sensorUnits2;
	}

	public byte getSensorUnits3() {
		return sensorUnits3;
	}

	public int getM() {
		return m;
	}

	public byte getTolerance() {
		return tolerance;
	}

	public int getB() {
		return b;
	}

	public byte getAccuracyExp() {
		return accuracyExp;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public byte getAnalogCharacteristicFlags() {
		return analogCharacteristicFlags;
	}

	public byte getNominalReading() {
		return nominalReading;
	}

	public byte getNormalMaximum() {
		return normalMaximum;
	}

	public byte getNormalMinimum() {
		return normalMinimum;
	}

	public byte getSensorMaximumReading() {
		return sensorMaximumReading;
	}

	public byte getSensorMinimumReading() {
		return sensorMinimumReading;
	}

	public byte getUpperNonRecoverableThreshold() {
		return upperNonRecoverableThreshold;
	}

	public byte getUpperCriticalThreshold() {
		return upperCriticalThreshold;
	}

	public byte getUpperNonCriticalThreshold() {
		return upperNonCriticalThreshold;
	}

	public byte getLowerCriticalThreshold() {
		return lowerCriticalThreshold;
	}

	public byte getLowerNonCriticalThreshold() {
		return lowerNonCriticalThreshold;
	}

	public byte getLowerNonRecoverableThreshold() {
		return lowerNonRecoverableThreshold;
	}

	public byte getPositiveGoingThresholdHysteresisValue() {
		return positiveGoingThresholdHysteresisValue;
	}

	public byte getNegativeGoingThresholdHysteresisValue() {
		return negativeGoingThresholdHysteresisValue;
	}

	public byte getReserved45() {
		return reserved45;
	}

	public byte getReserved46() {
		return reserved46;
	}

	public byte getIdStringType() {
		return idStringType;
	}

	public byte[] getIdStringBytes() {
		return idStringBytes;
	}

	public byte getLinearization() {
		return linearization;
	}

	public byte getSensorDirection() {
		return sensorDirection;
	}

	public byte getCurrentValue() {
		return currentValue;
	}

	public boolean isIsValueAvailable() {
		return isValueAvailable;
	}

	public byte[] getRaw() {
		return raw;
	}

	public byte getBexp() {
		return Bexp;
	}

	public byte getRexp() {
		return Rexp;
	}

	public byte getOEM() {
		return OEM;
	}

	public byte getSDRVersion() {
		return SDRVersion;
	}

	public String doubleToString(double d) {
		// Truncates toward zero at two decimals by scaling, casting to int and dividing: 12.349
		// gives 12.34 and -1.239 gives -1.23.
		return "" + (int) (d * 100) / 100.0;
	}

}
