/*
 * Decodes a fixed-length motherboard sensor frame into one signed byte per sensor, then grades
 * each sensor with a shared status code: 0 passes, 1 is a failure, and 2 means the check was
 * skipped, for example on a zero byte. Voltage bytes are read unsigned and multiplied by fixed
 * scale factors to get volts, which are compared with fixed limits. Temperature bytes are compared
 * as signed bytes against limit bytes. fromRaw must run first to fill the fields.
 * generateFailureReport, toFormatedString and getTemperatures all call the same check methods, so
 * the three outputs agree on every sensor they share.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * Adds sensors and limits on top of MB_B7DBE_SensorEntity, reading its inherited fields such as
 * pollCount, flag, v12 and batteryVoltage through the frame layout below.
 */
public class MB_B9DRGX_SensorEntity extends MB_B7DBE_SensorEntity {

	/**
	 * These label strings name sensors in the failure report, the formatted table and the
	 * temperature list, so changing one changes all three outputs.
	 */
	public final static String SYSTEM_TEMP_1 = "System";
	public final static String SYSTEM_TEMP_2 = "Peripheral";
	public static final String	V1P1 = "1.1V";
	public static final String	DIMM_AB_VOLTAGE = "DIMM AB voltage";
	public static final String	DIMM_CD_VOLTAGE = "DIMM CD voltage";
	public static final String	DIMM_EF_VOLTAGE = "DIMM EF voltage";
	public static final String	DIMM_GH_VOLTAGE = "DIMM GH voltage";
	
	
	public final static String V3P3SB	= "3.3VSB";
	public final static String PCH_TEMP = "PCH Temp";
	public final static String GPU1_TEMP = "GPU1 Temp";
	public final static String GPU2_TEMP = "GPU2 Temp";
	public final static String GPU3_TEMP = "GPU3 Temp";
	/**
	 * Raw frame bytes exactly as fromRaw stores them; the get…Formula methods convert the voltage
	 * bytes into volts when they are read.
	 */
	private byte system2Temp;
	private byte v1p1;
	private byte vDIMMABVoltage;
	private byte vDIMMCDVoltage;
	private byte vDIMMEFVoltage;
	private byte vDIMMGHVoltage;
	private byte v3p3sb;
	
	private byte pchTemp;
	private byte gpu1Temp;
	private byte gpu2Temp;
	private byte gpu3Temp;
	
	/**
	 * A limit of 85 holds only until fromRaw replaces it with frame bytes 24 to 26.
	 */
	private byte gpu1TempLimit = 85;
	private byte gpu2TempLimit = 85;
	private byte gpu3TempLimit = 85;
	/**
	 * fromRaw never assigns these two static limits, and they are the ones the PCH and system
	 * temperature checks compare against; 0x55 is 85.
	 */
	private byte staticPCHTempHighLimit = (byte)0x5F;     //95
	private byte staticSystemTempHighLimit = (byte)0x55;

		

	/**
	 * Rejects any frame whose length is not MOTHER_BOARD_SENSORS_DATA_SIZE, returning false and
	 * leaving every field unchanged; otherwise assigns bytes 0 to 28 by position and returns true.
	 */
	public boolean fromRaw(byte[] raw) {
		if(raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE)
			return false;

		// The assignment order matches the frame layout, so moving a line shifts which sensor gets
		// which byte.
		pollCount = 					raw[0];
		flag = 							raw[1];
		remoteCPU1Temp = 				raw[2];
		remoteCPU2Temp = 				raw[3];
		systemTemp = 					raw[4];
		system2Temp = 					raw[5];
		cpu1CoreVoltage = 				raw[6];
		cpu2CoreVoltage = 				raw[7];
		vDIMMABVoltage = 				raw[8];
		vDIMMCDVoltage = 				raw[9];
		vDIMMEFVoltage = 				raw[10];
		vDIMMGHVoltage = 				raw[11];
		v1p2 = 							raw[12];
		v1p1 = 							raw[13];
		v1p5 = 							raw[14];
		v3p3 = 							raw[15];
		v3p3sb = 						raw[16];
		v5 = 							raw[17];
		v12 = 							raw[18];
		batteryVoltage = 				raw[19];
		pchTemp = 						raw[20];
		gpu1Temp = 						raw[21];
		gpu2Temp = 						raw[22];
		gpu3Temp = 						raw[23];
		// The per-GPU limits and the CPU and system high limits are taken from the frame, which
		// replaces the 85 defaults above.
		gpu1TempLimit = 				raw[24];
		gpu2TempLimit = 				raw[25];
		gpu3TempLimit = 				raw[26];
		cpuTempHighLimit =				raw[27];
		systemTempHighLimit =			raw[28];
		// Keeps a reference to the caller's array rather than a copy, so later writes to that
		// array are visible through this field.
		this.raw = raw;

		return true;

	}
	
	/**
	 * Builds one failure entry for each check that returns exactly 1; when the flag byte is not 1,
	 * it returns an empty list and runs no checks.
	 */
	public ArrayList generateFailureReport(BladeEntity blade, int peripheralSlotNumber) {
		ArrayList arrayList = new ArrayList();
		//check if need to show failure list
		if (getFlag() != 1)
			return arrayList;

		// A result of 2 (skipped) is never reported, so a missing reading does not count as a
		// failure.
		if (checkRemoteCPU1Temp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "CPU1 Temp"));
		if (checkRemoteCPU2Temp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "CPU2 Temp"));
		if (checkSystemTemp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, SYSTEM_TEMP_1));
		if (checkSystemTemp2() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, SYSTEM_TEMP_2));
		if (checkCpu1CoreVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "CPU1 Vcore"));
		if (checkCpu2CoreVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "CPU2 Vcore"));
		if (checkVDIMMABVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, DIMM_AB_VOLTAGE));
		if (checkVDIMMCDVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, DIMM_CD_VOLTAGE));
		if (checkVDIMMEFVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, DIMM_EF_VOLTAGE));
		if (checkVDIMMGHVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, DIMM_GH_VOLTAGE));
		if (checkCPUVTT() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "CPU VTT"));
		if (checkV1p1() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, V1P1));
		if (checkV1p5() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "1.5V"));
		if (checkV3p3() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "3.3V"));
		if (checkV3p3sb() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, V3P3SB));
		if (checkV5() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "5V"));
		if (checkV12() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "12V"));
		if (checkBatteryVoltage() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, "VBAT"));
		if (checkPCHTemp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, PCH_TEMP));
		if (checkGPU1Temp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, GPU1_TEMP));
		if (checkGPU2Temp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, GPU2_TEMP));
		if (checkGPU3Temp() == 1)
			arrayList.add(generateBladeSensorFailure(blade,
					peripheralSlotNumber, GPU3_TEMP));
		

		
		return arrayList;
	}
	
	
	/**
	 * The CPU temperature byte is graded as a status code, not a reading: 0, 1 and 2 pass, 4
	 * fails, and every other value, including 3 and 7, returns 2.
	 */
	public  int checkRemoteCPU1Temp() {
		if(getRemoteCPU1Temp() == 0 || getRemoteCPU1Temp() ==   1 || getRemoteCPU1Temp() ==   2)
			return 0;
		
		if(getRemoteCPU1Temp() ==  4)
			return 1;
		
		return 2;
	}
	
	public int checkRemoteCPU2Temp() {
		if(getRemoteCPU2Temp() == 0 || getRemoteCPU2Temp() ==   1 || getRemoteCPU2Temp() ==   2)
			return 0;
		
		if(getRemoteCPU2Temp() ==  4)
			return 1;
		
		return 2;
		
	}
	
	/**
	 * Compares signed bytes, so a raw value of 0x80 or higher is negative and counts as below the
	 * 85 limit; exactly 85 already fails.
	 */
	public  int checkSystemTemp() {
		if(getSystemTemp() < staticSystemTempHighLimit)
			return 0;
		else
			return 1;
	}
	
	public int checkSystemTemp2() {
		if(system2Temp < staticSystemTempHighLimit)
			return 0;
		else
			return 1;
	}
	
	/**
	 * A status of 7 on CPU1 skips the check, and so does a raw byte of 0, because its formula then
	 * gives 0. Both bounds fail inclusively: for example, 0x4B is 75 × 0.016 = 1.2 V, which lies
	 * inside 0.62 to 1.54 and returns 0.
	 */
	public int checkCpu1CoreVoltage() {
		if(getRemoteCPU1Temp() ==  7)
			return 2;
		
		if(getCpu1CoreVoltageFormula() == 0)
			return 2;
		
		if (getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit()
				|| getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit())
			return 1;
		else
			return 0;
	}
	
	
	public int checkCpu2CoreVoltage() {
		
		if(getRemoteCPU2Temp() ==  7)
			return 2;
		
		if(getCpu2CoreVoltageFormula() == 0)
			return 2;
		
		if (getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit()
				|| getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit())
			return 1;
		else
			return 0;
	}
	
	
	
	/**
	 * The byte read unsigned times 0.016 V; toFormatedString shows this value in the CPU VTT row.
	 */
	public double getV1p2Formula(){
		return((((int)v1p2) & 0xFF)  * 0.008 * 2.0);
	}
	
	/**
	 * The byte read unsigned times 0.064 V; for example, 78 gives 4.992 V.
	 */
	public double getV5sbFormula(){
		return (((int)v5sb) & 0xFF) * 0.008 * 4.0 * 2.0;
	}
	
	public double getV5Formula() {
		return (((int) v5) & 0xFF) * 0.008 * 4.0 * 2.0;
	}

	/**
	 * Returns 0 when the CPU1 status is 7; the check then treats that 0 the same as a zero byte.
	 */
	public double getCpu1CoreVoltageFormula() {

		// no voltage reading while the CPU temp status is 7
		if (getRemoteCPU1Temp() == 7)
			return 0;
		return (((int) cpu1CoreVoltage) & 0xFF) * 0.016;
	}
	
	public double getCpu1CoreVoltageHighLimit() {
		return 1.54;
	}

	
	public double getCpu1CoreVoltageLowLimit() {
		return 0.62;
	}
	/**
	 * Mirrors the CPU1 formula, using the CPU2 status byte and core voltage byte.
	 */
	public double getCpu2CoreVoltageFormula() {
		if (getRemoteCPU2Temp() == 7)
			return 0;
		return (((int) cpu2CoreVoltage) & 0xFF) * 0.016;
	}
	
	public double getCpu2CoreVoltageHighLimit() {
		return 1.54;
	}
	
	public double getCpu2CoreVoltageLowLimit() {
		return 0.62;
	}

	
	/**
	 * The byte read unsigned times 0.048 V; for example, 63 gives 3.024 V, inside the 2.97 to 3.63
	 * range shown in the VBAT row.
	 */
	public double getBatteryVoltageFormula() {
		return (((int) batteryVoltage) & 0xFF) * 0.024 * 2.0;
	}
	
	public double getV3p3Formula() {
		return (((int) v3p3) & 0xFF) * 0.024 * 2.0;
	}
	
	/**
	 * The byte read unsigned times 0.016 V; for example, 69 gives 1.104 V, just above the 1.08 low
	 * limit.
	 */
	public double getV1p1Formula(){
		return((((int)v1p1) & 0xFF)  * 0.016);
	}
	
	public double getV1p1HighLimit(){
		return 1.32;
	}

	public double getV1p1LowLimit(){
		return 1.08;
	}
	
	/**
	 * A zero reading returns 2 before the limits are tested; reaching either limit exactly returns
	 * 1.
	 */
	public int checkV1p1(){
		if(getV1p1Formula() == 0)
			return 2;
		if (getV1p1Formula() <= getV1p1LowLimit()
				|| getV1p1Formula() >= getV1p1HighLimit())
			return 1;
		else
			return 0;
	}

	/**
	 * All four DIMM channels use the same 0.016 V step; for example, 94 gives 1.504 V, inside the
	 * shared 1.15 to 1.62 range.
	 */
	public double getVDIMMABVoltageFormula() {
		return (((int) vDIMMABVoltage) & 0xFF) * 0.016;
	}
	
	public double getVDIMMCDVoltageFormula(){
		return(((int) vDIMMCDVoltage) & 0xFF) * 0.016;
		
	}
	
	public double getVDIMMEFVoltageFormula() {
		return (((int) vDIMMEFVoltage) & 0xFF) * 0.016;
	}
	
	public double getVDIMMGHVoltageFormula(){
		return(((int)vDIMMGHVoltage) & 0xFF) * 0.016;
	}
	
	
	/**
	 * The byte read unsigned times 0.008, divided by 0.1510574018126888, then doubled; for
	 * example, 114 gives 0.912 / 0.15106 ≈ 6.037, so about 12.07 V.
	 */
	public double getV12Formula() {
		return (((((int) v12) & 0xFF) * 0.008) / 0.1510574018126888) * 2;
	}
	/**
	 * All four DIMM checks and their table rows share this low and high pair.
	 */
	public double getDIMMVoltageLowLimit() {
		return 1.15;
	}
	
	public double getDIMMVoltageHighLimit() {
		return 1.62;
	}
	
	/**
	 * The AB and CD channels are skipped when the CPU1 status is 7, before the zero-reading test.
	 */
	public int checkVDIMMABVoltage() {
		if(getRemoteCPU1Temp() == 7)
			return 2;
		
		if (getVDIMMABVoltageFormula() == 0)
			return 2;

		if (getVDIMMABVoltageFormula() <= getDIMMVoltageLowLimit()
				|| getVDIMMABVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		else
			return 0;
	}
	
	public int checkVDIMMCDVoltage(){
		if(getRemoteCPU1Temp() == 7)
			return 2;
		
		if (getVDIMMCDVoltageFormula() == 0)
			return 2;

		if (getVDIMMCDVoltageFormula() <= getDIMMVoltageLowLimit()
				|| getVDIMMCDVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		else
			return 0;
	}
	
	/**
	 * The EF and GH channels depend on the CPU2 status byte instead of CPU1.
	 */
	public int checkVDIMMEFVoltage(){
		if(getRemoteCPU2Temp() == 7)
			return 2;
		
		if (getVDIMMEFVoltageFormula() == 0)
			return 2;

		if (getVDIMMEFVoltageFormula() <= getDIMMVoltageLowLimit()
				|| getVDIMMEFVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		else
			return 0;
	}

	public int checkVDIMMGHVoltage(){
		if(getRemoteCPU2Temp() == 7)
			return 2;
		
		if (getVDIMMGHVoltageFormula() == 0)
			return 2;

		if (getVDIMMGHVoltageFormula() <= getDIMMVoltageLowLimit()
				|| getVDIMMGHVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		else
			return 0;
	}
	
	/**
	 * Same 0.048 V step as the battery; for example, 69 gives 3.312 V, inside 2.96 to 3.63.
	 */
	public double getV3p3sbFormula() {
		return (((int) v3p3sb) & 0xFF) * 0.024 * 2.0;
	}
	
	
	public double getV3p3sbHighLimit() {
		return 3.63;
	}

	
	public double getV3p3sbLowLimit() {
		return 2.96;
	}

 
	/**
	 * Returns 2 on a zero reading; otherwise it fails at or beyond either limit.
	 */
	public int checkV3p3sb() {
		if(getV3p3sbFormula() == 0)
			return 2;
		if (getV3p3sbFormula() <= getV3p3sbLowLimit()
				|| getV3p3sbFormula() >= getV3p3sbHighLimit())
			return 1;
		else
			return 0;
	}
	
	/**
	 * A signed byte compare against 0x5F (95): 95 itself fails, and raw bytes at or above 0x80
	 * read as negative and pass. Unlike the GPU checks, a zero byte is never skipped here.
	 */
	public int checkPCHTemp(){
		if(pchTemp < staticPCHTempHighLimit)
			return 0;
		else
			return 1;
	}

	/**
	 * A zero byte returns 2; otherwise the signed byte is compared with the limit taken from the
	 * frame, and equal to the limit fails.
	 */
	public int checkGPU1Temp(){
		if(gpu1Temp == 0)
			return 2;
		else if(gpu1Temp < gpu1TempLimit)
			return 0;
		else
			return 1;
	}

	public int checkGPU2Temp(){
		if(gpu2Temp == 0)
			return 2;
		else if(gpu2Temp < gpu2TempLimit)
			return 0;
		else
			return 1;
	}

	public int checkGPU3Temp(){
		if(gpu3Temp == 0)
			return 2;
		else if(gpu3Temp < gpu3TempLimit)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Rebuilds the table on each call, with a header line, a dash line and then one addRaw row per
	 * sensor in this fixed order, each carrying its check code, label, reading and limits.
	 */
	public String toFormatedString() {

		// Replacing the buffer, instead of appending to the previous one, keeps repeated calls
		// from stacking old rows.
		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "Sensor",
				"Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------", "------",
				"-------", "---------", "----------"));

		// CPU temperatures have no numeric limits, so both limit columns show N/A and the reading
		// is rendered from the status byte.
		addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
		addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");
		addRaw(checkPCHTemp(), PCH_TEMP, showCandF(pchTemp), "N/A", "" + showCandF(staticPCHTempHighLimit));
		addRaw(checkSystemTemp(), SYSTEM_TEMP_1, showCandF(getSystemTemp()), "N/A", "" + showCandF(staticSystemTempHighLimit));
		addRaw(checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(system2Temp), "N/A", "" + showCandF(staticSystemTempHighLimit));
		addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()),d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
		addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()),d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
		addRaw(checkVDIMMABVoltage(), DIMM_AB_VOLTAGE, d2StrV(getVDIMMABVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
		addRaw(checkVDIMMCDVoltage(), DIMM_CD_VOLTAGE, d2StrV(getVDIMMCDVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
		addRaw(checkVDIMMEFVoltage(), DIMM_EF_VOLTAGE, d2StrV(getVDIMMEFVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
		addRaw(checkVDIMMGHVoltage(), DIMM_GH_VOLTAGE, d2StrV(getVDIMMGHVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
		addRaw(checkV1p1(), V1P1, d2StrV(getV1p1Formula()), d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
		addRaw(checkCPUVTT(), "CPU VTT", d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));
		addRaw(checkV1p5(), "1.5V", d2StrV(getV1p5Formula()), d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));
		addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
		addRaw(checkV3p3sb(), V3P3SB, d2StrV(getV3p3sbFormula()), d2StrV(getV3p3sbLowLimit()), d2StrV(getV3p3sbHighLimit()));
		addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
		addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
		addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
		addRaw(checkGPU1Temp(), GPU1_TEMP, showCandF(gpu1Temp), "N/A", "" + showCandF(gpu1TempLimit));
		addRaw(checkGPU2Temp(), GPU2_TEMP, showCandF(gpu2Temp), "N/A", "" + showCandF(gpu2TempLimit));
		addRaw(checkGPU3Temp(), GPU3_TEMP, showCandF(gpu3Temp), "N/A", "" + showCandF(gpu3TempLimit));

		return formatedString.toString();
	}
	
	/**
	 * Repeats the temperature rows of toFormatedString with the same arguments, so both outputs
	 * agree on the eight temperature sensors.
	 */
	public ArrayList<TemperatureData> getTemperatures() {
		ArrayList<TemperatureData> temps = new ArrayList<TemperatureData>();
		temps.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
		temps.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));
		temps.add(createTemperatureData(checkPCHTemp(), PCH_TEMP, showCandF(pchTemp), "N/A", "" + showCandF(staticPCHTempHighLimit)));
		temps.add(createTemperatureData(checkSystemTemp(), SYSTEM_TEMP_1, showCandF(getSystemTemp()), "N/A", "" + showCandF(staticSystemTempHighLimit)));
		temps.add(createTemperatureData(checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(system2Temp), "N/A", "" + showCandF(staticSystemTempHighLimit)));
		temps.add(createTemperatureData(checkGPU1Temp(), GPU1_TEMP, showCandF(gpu1Temp), "N/A", "" + showCandF(gpu1TempLimit)));
		temps.add(createTemperatureData(checkGPU2Temp(), GPU2_TEMP, showCandF(gpu2Temp), "N/A", "" + showCandF(gpu2TempLimit)));
		temps.add(createTemperatureData(checkGPU3Temp(), GPU3_TEMP, showCandF(gpu3Temp), "N/A", "" + showCandF(gpu3TempLimit)));
		return temps;
	}

	/**
	 * The getters return the undecoded signed bytes; use the get…Formula methods for volts.
	 */
	public byte getSystem2Temp() {
		return system2Temp;
	}
	
	public byte getStaticPCHTempHighLimit(){
		return staticPCHTempHighLimit;
	}
	
	public byte getStaticSystemTempHighLimit(){
		return staticSystemTempHighLimit;
	}
	
	public byte getPchTemp() {
		return pchTemp;
	}

	public byte getGpu1Temp() {
		return gpu1Temp;
	}
	
	public byte getGpu1TempLimit() {
		return gpu1TempLimit;
	}

	public byte getGpu2Temp() {
		return gpu2Temp;
	}

	public byte getGpu2TempLimit() {
		return gpu2TempLimit;
	}

	public byte getGpu3Temp() {
		return gpu3Temp;
	}

	public byte getGpu3TempLimit() {
		return gpu3TempLimit;
	}
	
	/**
	 * These setters change only the decoded field and not the stored raw array, so the two can
	 * disagree afterwards.
	 */
	public void setVDIMMABVoltage(byte vDIMMABVoltage) {
		this.vDIMMABVoltage = vDIMMABVoltage;
	}

	public void setVDIMMCDVoltage(byte vDIMMCDVoltage) {
		this.vDIMMCDVoltage = vDIMMCDVoltage;
	}

	public void setVDIMMEFVoltage(byte vDIMMEFVoltage) {
		this.vDIMMEFVoltage = vDIMMEFVoltage;
	}

	public void setVDIMMGHVoltage(byte vDIMMGHVoltage) {
		this.vDIMMGHVoltage = vDIMMGHVoltage;
	}
	
	/**
	 * These battery limits appear in the VBAT row of the formatted table.
	 */
	public double getBatteryVoltageHighLimit() {
		return 3.63;
	}

	public double getBatteryVoltageLowLimit() {
		return 2.97;
	}
	
}
