/*
 * Decodes one fixed-size motherboard sensor frame into raw per-sensor bytes, then turns them into
 * voltages, status codes, a printable table, temperature records and failure entries. fromRaw must
 * run first: it fills the inherited fields plus the three extra bytes declared here, and every
 * formula and check reads from them. Each check method maps a reading to 0 (ok), 1 (out of range)
 * or 2 (off or not available), and generateFailureReport, toFormatedString and getTemperatures all
 * build their output from those codes. toFormatedString also writes back into the core voltage
 * fields, so calling it changes later readings.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * This class is the bridge with MB8DTT sensor info.
 */
public class MB_B8DTT_SensorEntity extends MB_B7DBE_SensorEntity {

	/**
	 * SYSTEM TEMP 1
	 */
	public static final String SYSTEM_TEMP1 = "System Temp";
	/**
	 * SYSTEM CPU1 DIMM
	 */
	public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM";
	/**
	 * SYSTEM CPU2 DIMM
	 */
	public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM";
	/**
	 * SYSTEM 3.3V STB
	 */
	public static final String V3VSB = "3.3VSB";
	/**
	 * CPU1 TEMP
	 */
	public static final String CPU1_TEMP = "CPU1 Temp";
	/**
	 * CPU2 TEMP
	 */
	public static final String CPU2_TEMP = "CPU2 Temp";

	/**
	 * Raw unscaled readings taken from the frame by fromRaw; Java bytes are signed, so the formula
	 * methods mask them with 0xff to get 0 to 255 before scaling.
	 */
	private byte cpu1DIMMVoltage;
	private byte cpu2DIMMVoltage;
	private byte v3vsb;

	/**
	 * Create SensorData from byte array.
	 */
	@Override
	public boolean fromRaw(byte[] raw) {
		// A frame of any other length is rejected before any field is written, so a failed call
		// leaves the previous readings in place.
		if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE)
			return false;

		// Offsets 15 to 26 are not copied into fields, and the two high limits come from offsets
		// 27 and 28; the array reference itself is also kept in raw.
		pollCount = raw[0];
		flag = raw[1];
		remoteCPU1Temp = raw[2];
		remoteCPU2Temp = raw[3];
		systemTemp = raw[4];
		cpu1CoreVoltage = raw[5];
		cpu2CoreVoltage = raw[6];
		cpu1DIMMVoltage = raw[7];
		cpu2DIMMVoltage = raw[8];
		v1p5 = raw[9];
		v3p3 = raw[10];
		v3vsb = raw[11];
		v5 = raw[12];
		v12 = raw[13];
		batteryVoltage = raw[14];
		cpuTempHighLimit = raw[27];
		systemTempHighLimit = raw[28];
		this.raw = raw;

		return true;
	}

	@Override
	public ArrayList generateFailureReport(BladeEntity blade, int sensorDataId) {
		ArrayList<FailureEntity> bladeSensorFailureList = new ArrayList<FailureEntity>();

		// Unless the frame's flag is 1, an empty list comes back and no sensor is checked.
		if (getFlag() != 1)
			return bladeSensorFailureList;

		// status 1 means the reading is out of range
		if (checkRemoteCPU1Temp() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, CPU1_TEMP));

		if (checkRemoteCPU2Temp() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, CPU2_TEMP));

		if (checkSystemTemp() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, SYSTEM_TEMP1));

		if (checkCpu1CoreVoltage() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "CPU1 Vcore"));

		if (checkCpu2CoreVoltage() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "CPU2 Vcore"));

		if (checkCpu1DIMMVoltage() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, CPU1_DIMM_VOLTAGE));

		if (checkCpu2DIMMVoltage() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, CPU2_DIMM_VOLTAGE));

		if (checkV1p5() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "1.5V"));

		if (checkV3p3() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "3.3V"));

		if (checkV3vsb() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, V3VSB));

		if (checkV5() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "5V"));

		// The 12V reading is reported here as well as shown in toFormatedString.
		if (checkV12() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "12V"));

		if (checkBatteryVoltage() == 1)
			bladeSensorFailureList.add(generateBladeSensorFailure(blade, sensorDataId, "VBAT"));

		// Only status 1 adds an entry; sensors reporting status 2 are left out, so a zero reading
		// never produces a failure.
		return bladeSensorFailureList;
	}

	@Override
	public String toFormatedString() {

		// A new buffer is created on each call, so repeated calls do not pile up rows from earlier
		// calls.
		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));

		addRaw(checkRemoteCPU1Temp(), CPU1_TEMP, showCandF(getRemoteCPU1Temp()), "N/A",
				"" + showCandF(getRemoteCPU1TempHighLimit()));

		addRaw(checkRemoteCPU2Temp(), CPU2_TEMP, showCandF(getRemoteCPU2Temp()), "N/A",
				"" + showCandF(getRemoteCPU2TempHighLimit()));

		addRaw(checkSystemTemp(), SYSTEM_TEMP1, showCandF(getSystemTemp()), "N/A",
				"" + showCandF(getSystemTempHighLimit()));


		// This runs after the temperature rows and before the core voltage rows. When a CPU's
		// temperature code is 7, its core voltage byte is zeroed on the object itself, so the
		// change outlasts this call and the getter returns 0 afterwards.
		if (getRemoteCPU1Temp() == 7)
			setCpu1CoreVoltage((byte) 0);

		if (getRemoteCPU2Temp() == 7)
			setCpu2CoreVoltage((byte) 0);

		addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()),
				d2StrV(getCpu1CoreVoltageHighLimit()));
		
		addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()),
				d2StrV(getCpu2CoreVoltageHighLimit()));

		addRaw(checkCpu1DIMMVoltage(), CPU1_DIMM_VOLTAGE, d2StrV(getCpu1DIMMVoltageFormula()),
				d2StrV(getCpu1DIMMVoltageLowLimit()), d2StrV(getCpu1DIMMVoltageHighLimit()));

		addRaw(checkCpu2DIMMVoltage(), CPU2_DIMM_VOLTAGE, d2StrV(getCpu2DIMMVoltageFormula()),
				d2StrV(getCpu2DIMMVoltageLowLimit()), d2StrV(getCpu2DIMMVoltageHighLimit()));

		addRaw(checkV1p5(), "1.5V", d2StrV(getV1p5Formula()), d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));

		addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));

		addRaw(checkV3vsb(), V3VSB, d2StrV(getV3vsbFormula()), d2StrV(getV3vsbLowLimit()), d2StrV(getV3vsbHighLimit()));

		addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));

		addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
		addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()),
				d2StrV(getBatteryVoltageHighLimit()));

		return formatedString.toString();
	}

	@Override
	public ArrayList<TemperatureData> getTemperatures() {
		ArrayList<TemperatureData> tds = new ArrayList<TemperatureData>();
		TemperatureData td;

		// CPU rows show the code through showCPUTempString and carry no limits, unlike
		// toFormatedString, which prints a high limit for them.
		td = createTemperatureData(checkRemoteCPU1Temp(), CPU1_TEMP, showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
		tds.add(td);

		td = createTemperatureData(checkRemoteCPU2Temp(), CPU2_TEMP, showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");
		tds.add(td);

		td = createTemperatureData(checkSystemTemp(), SYSTEM_TEMP1, showCandF(getSystemTemp()), "N/A",
				"" + showCandF(getSystemTempHighLimit()));
		tds.add(td);

		return tds;
	}

	/**
	 * Sets the core voltage floor to 0.8 V; the high limit still comes from the parent class.
	 */
	@Override
	public double getCpu1CoreVoltageLowLimit() {
		return 0.8;
	}
	
	@Override
	public double getCpu2CoreVoltageLowLimit() {
		return 0.8;
	}

	/**
	 * Both DIMM windows span 1.2 to 1.65 V. The checks treat a reading equal to either bound as
	 * out of range.
	 */
	public double getCpu1DIMMVoltageLowLimit() {
		return 1.2;
	}

	public double getCpu1DIMMVoltageHighLimit() {
		return 1.65;
	}

	public double getCpu2DIMMVoltageLowLimit() {
		return 1.2;
	}

	public double getCpu2DIMMVoltageHighLimit() {
		return 1.65;
	}

	public double getV3vsbLowLimit() {
		return 2.96;
	}

	public double getV3vsbHighLimit() {
		return 3.63;
	}

	/**
	 * At 0.008 V per count, the byte range covers 0 to 2.04 V; raw 150 gives 1.2 V, which sits on
	 * the low limit and so reports status 1.
	 */
	public double getCpu1DIMMVoltageFormula() {
		return ((double) (cpu1DIMMVoltage & 0xff)) * 0.008;
	}

	public double getCpu2DIMMVoltageFormula() {
		return ((double) (cpu2DIMMVoltage & 0xff)) * 0.008;
	}

	/**
	 * At 0.024 V per count, raw 138 gives 3.312 V, which is ok, while raw 123 gives 2.952 V, below
	 * the 2.96 V floor.
	 */
	public double getV3vsbFormula() {
		return ((double) (v3vsb & 0xff)) * 0.024;
	}

	@Override
	public double getV1p5Formula() {
		return ((double) (v1p5 & 0xff)) * 0.008 ;
	}

	@Override
	public double getV3p3Formula() {
		return ((double) (v3p3 & 0xff)) * 0.024;
	}

	@Override
	public double getV5Formula() {
		// Uses the same 0.008 V step as 1.5V, multiplied by 5.02; raw 125 gives 125 × 0.008 × 5.02
		// = 5.02 V.
		return ((double) (v5 & 0xff)) * 0.008 * 5.02;
	}

	@Override
	public double getBatteryVoltageFormula() {
		return ((double) (batteryVoltage & 0xff)) * 0.024;
	}
	
	// status: 0 = ok, 1 = out of range, 2 = off / not available
	@Override
	public int checkCpu1CoreVoltage() {
		// Code 7 from this CPU's temperature reading marks the core voltage as not available
		// before any range test, matching the zeroing done in toFormatedString.
		if(getRemoteCPU1Temp() == 7)
			return 2;
		
		// A zero result means no reading and gives 2, so a missing sensor is never flagged as a
		// failure.
		if(getCpu1CoreVoltageFormula() == 0)
			return 2;
		
		// Both bounds count as failures: a value equal to the low or the high limit returns 1.
		if (getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit()
				|| getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit())
			return 1;
		else
			return 0;
	}

	@Override
	public int checkCpu2CoreVoltage() {
		if(getRemoteCPU2Temp() == 7)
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
	 * The zero test comes first because a zero reading would otherwise fall below 1.2 V and be
	 * reported as out of range.
	 */
	public int checkCpu1DIMMVoltage() {
		if(getCpu1DIMMVoltageFormula() == 0)
			return 2;
		
		if (getCpu1DIMMVoltageFormula() <= getCpu1DIMMVoltageLowLimit()
				|| getCpu1DIMMVoltageFormula() >= getCpu1DIMMVoltageHighLimit())
			return 1;
		else
			return 0;
	}

	public int checkCpu2DIMMVoltage() {
		if(getCpu2DIMMVoltageFormula() == 0)
			return 2;
		
		if (getCpu2DIMMVoltageFormula() <= getCpu2DIMMVoltageLowLimit()
				|| getCpu2DIMMVoltageFormula() >= getCpu2DIMMVoltageHighLimit())
			return 1;
		else
			return 0;
	}

	public int checkV3vsb() {
		if(getV3vsbFormula() == 0)
			return 2;
		
		
		if (getV3vsbFormula() <= getV3vsbLowLimit()
				|| getV3vsbFormula() >= getV3vsbHighLimit())
			return 1;
		else
			return 0;
	}

	@Override
	public int checkRemoteCPU1Temp() {
		// The temperature byte is treated here as a status code. 0, 1 and 2 map to ok, 4 maps to
		// out of range, and any other value, 3 and 7 included, maps to not available.
		if (getRemoteCPU1Temp() == 0
				|| getRemoteCPU1Temp() == 1
				|| getRemoteCPU1Temp() == 2)
			return 0;
		else if (getRemoteCPU1Temp() == 4)
			return 1;
		else
			return 2;
	}

	@Override
	public int checkRemoteCPU2Temp() {
		if (getRemoteCPU2Temp() == 0
				|| getRemoteCPU2Temp() == 1
				|| getRemoteCPU2Temp() == 2)
			return 0;
		// The first branch returns, so this plain if behaves the same as the else-if in
		// checkRemoteCPU1Temp.
		if (getRemoteCPU2Temp() == 4)
			return 1;
		else
			return 2;
	}
	
	public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage) {
		this.cpu1DIMMVoltage = cpu1DIMMVoltage;
	}

	public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage) {
		this.cpu2DIMMVoltage = cpu2DIMMVoltage;
	}

	public void setV3vsb(byte v3vsb) {
		this.v3vsb = v3vsb;
	}

	/**
	 * Returns the signed raw byte, so raw 200 reads as -56 here, while getCpu1DIMMVoltageFormula
	 * masks it back to 200.
	 */
	public byte getCpu1DIMMVoltage() {
		return cpu1DIMMVoltage;
	}

	public byte getCpu2DIMMVoltage() {
		return cpu2DIMMVoltage;
	}

	public byte getV3vsb() {
		return v3vsb;
	}
}
