/*
 * Decodes a fixed-size motherboard sensor record for a four-CPU blade into one byte per sensor. It
 * converts each byte to volts or degrees and grades it against fixed limits. fromRaw fills the
 * fields: those inherited from the parent, plus the CPU3 and CPU4 core voltages, 1.1V and 3.3VSB.
 * The check methods defined here return 0 for in range, 1 for out of range and 2 for a zero
 * reading. generateFailureReport, toFormatedString and getTemperatures all build their output from
 * those grades, and toFormatedString also changes stored state.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.ArrayList;

public class MB_BHQIE_SensorEntity extends MB_B7DBE_SensorEntity {

	/**
	 * Sensor bytes the parent does not hold; fromRaw and the setters write them, and the matching
	 * Formula methods turn them into volts.
	 */
	protected byte cpu3CoreVoltage;
	protected byte cpu4CoreVoltage;
	protected byte v1p1;
	protected byte v3sb;

	
	/**
	 * Sensor labels passed to generateBladeSensorFailure; toFormatedString and getTemperatures
	 * spell the same labels as literals, so a rename must change both places.
	 */
	public static final String CPU3_VOLTAGE = "CPU3 Vcore";
	public static final String CPU4_VOLTAGE = "CPU4 Vcore";

	public static final String CPU1_TEMP = "CPU1 Temp";
	public static final String CPU2_TEMP = "CPU2 Temp";

	public static final String CPU3_TEMP = "CPU3 Temp";
	public static final String CPU4_TEMP = "CPU4 Temp";

	public static final String V1P1 = "1.1V";
	public static final String V3VSB = "3.3VSB";

	/**
	 * Prints each stored byte as hex with its converted value in parentheses, then the whole raw
	 * record; the line labelled v3vsb prints the v3sb field.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("\npollCount = 0x" + ByteUtility.byteToHex(this.pollCount));
		s.append("\nflag = 0x" + ByteUtility.byteToHex(this.flag));

		s.append("\nremoteCPU1Temp = 0x" + ByteUtility.byteToHex(remoteCPU1Temp) + "(" + getRemoteCPU1Temp() + ")");
		s.append("\nremoteCPU2Temp = 0x" + ByteUtility.byteToHex(remoteCPU2Temp) + "(" + getRemoteCPU2Temp() + ")");
		s.append("\nremoteCPU3Temp = 0x" + ByteUtility.byteToHex(remoteCPU3Temp) + "(" + getRemoteCPU3Temp() + ")");
		s.append("\nremoteCPU4Temp = 0x" + ByteUtility.byteToHex(remoteCPU4Temp) + "(" + getRemoteCPU4Temp() + ")");

		s.append("\nsystemTemp = 0x" + ByteUtility.byteToHex(this.systemTemp) + "(" + getSystemTemp() + ")");

		s.append("\ncpu1CoreVoltage = 0x" + ByteUtility.byteToHex(this.cpu1CoreVoltage) + "("
				+ getCpu1CoreVoltageFormula() + ")");
		s.append("\ncpu2CoreVoltage = 0x" + ByteUtility.byteToHex(this.cpu2CoreVoltage) + "("
				+ getCpu2CoreVoltageFormula() + ")");
		s.append("\ncpu3CoreVoltage = 0x" + ByteUtility.byteToHex(this.cpu3CoreVoltage) + "("
				+ getCpu3CoreVoltageFormula() + ")");
		s.append("\ncpu4CoreVoltage = 0x" + ByteUtility.byteToHex(this.cpu4CoreVoltage) + "("
				+ getCpu4CoreVoltageFormula() + ")");
		s.append("\nv1p1 = 0x" + ByteUtility.byteToHex(v1p1) + "(" + getV1p1Formula() + ")");
		s.append("\nv3p3 = 0x" + ByteUtility.byteToHex(v3p3) + "(" + getV3p3Formula() + ")");
		s.append("\nv3vsb = 0x" + ByteUtility.byteToHex(v3sb) + "(" + getV3sbFormula() + ")");
		s.append("\nv5 = 0x" + ByteUtility.byteToHex(v5) + "(" + getV5Formula() + ")");
		s.append("\nv12 = 0x" + ByteUtility.byteToHex(v12) + "(" + getV12Formula() + ")");
		s.append("\nbatteryVoltage = 0x" + ByteUtility.byteToHex(batteryVoltage) + "(" + getBatteryVoltageFormula()
				+ ")");

		s.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return s.toString();
	}

	public boolean fromRaw(byte[] raw) {
		// Any length other than MOTHER_BOARD_SENSORS_DATA_SIZE returns false and leaves every
		// field unchanged; a null array throws NullPointerException at raw.length.
		if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE)
			return false;

		// Offsets 0 to 16 hold one sensor each, 17 to 26 are skipped, and 27 and 28 hold the limit
		// bytes, so the record must be at least 29 bytes or this throws
		// ArrayIndexOutOfBoundsException.
		this.pollCount = raw[0];
		this.flag = raw[1];
		this.remoteCPU1Temp = raw[2];
		this.remoteCPU2Temp = raw[3];
		this.remoteCPU3Temp = raw[4];
		this.remoteCPU4Temp = raw[5];
		this.systemTemp = raw[6];
		this.cpu1CoreVoltage = raw[7];
		this.cpu2CoreVoltage = raw[8];
		this.cpu3CoreVoltage = raw[9];
		this.cpu4CoreVoltage = raw[10];
		this.v1p1 = raw[11];
		this.v3p3 = raw[12];
		this.v3sb = raw[13];
		this.v5 = raw[14];
		this.v12 = raw[15];
		this.batteryVoltage = raw[16];
		this.cpuTempHighLimit = raw[27];
		this.systemTempHighLimit = raw[28];

		// Stores the caller's array reference itself, so later writes to that array show up in
		// toString.
		this.raw = raw;
		return true;
	}

	public double getV3p3Formula() {
		double data;

		// Masking with 0xff reads the byte as unsigned 0 to 255; each count is 0.024 V, so 0x89
		// (137) gives 3.288 V.
		data = ((double) (this.v3p3 & 0xff)) * (6.0 / 250.0);

		return data;
	}

	public double getV5Formula() {
		double data;

		// Each count is 1/125 V times 4, i.e. 0.032 V; a reading of 156 gives 4.992 V.
		data = ((double) (this.v5 & 0xff)) * (1.0 / 125.0) * 4;

		return data;

	}

	public double getV12Formula() {
		double data;

		// Count/125 is divided by 3/19.85, about 0.0529 V per count: 227 gives 1.816 times 6.6167,
		// roughly 12.016 V.
		data = ((double) (this.v12 & 0xff)) * (1.0 / 125.0) / (3.0 / 19.85);

		return data;
	}

	public byte getV1p1() {
		return v1p1;
	}

	public double getV1p1HighLimit() {
		return 1.21;
	}

	public double getV1p1LowLimit() {
		return 0.98;
	}

	public double getV1p1Formula() {
		double data;

		// 0.008 V per count; 137 gives 1.096 V, inside the 0.98 to 1.21 band.
		data = ((double) (this.v1p1 & 0xff)) * (1.0 / 125.0);

		return data;
	}

	/**
	 * Only a zero byte yields 2, since any nonzero count gives a positive reading; a reading equal
	 * to either limit counts as out of range and returns 1.
	 */
	public int checkV1p1() {
		if (getV1p1Formula() == 0.0) {
			return 2;
		}
		if (getV1p1Formula() <= getV1p1LowLimit() || getV1p1Formula() >= getV1p1HighLimit()) {
			return 1;
		}
		return 0;
	}

	public byte getV3sb() {
		return v3sb;
	}

	public double getV3sbHighLimit() {
		return 3.63;
	}

	public double getV3sbLowLimit() {
		return 2.96;
	}

	public double getV3sbFormula() {
		double data;

		// Same 0.024 V scale as 3.3V, so 138 gives 3.312 V.
		data = ((double) (this.v3sb & 0xff)) * (6.0 / 250.0);

		return data;
	}

	public int checkV3sb() {
		if (getV3sbFormula() == 0.0) {
			return 2;
		}
		// With 0.024 V steps, count 124 (2.976 V) is the lowest passing count and 151 (3.624 V)
		// the highest; 123 and 152 both return 1.
		if (getV3sbFormula() <= getV3sbLowLimit() ||
			getV3sbFormula() >= getV3sbHighLimit()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Battery uses the same limits and scale as 3.3VSB, so the same passing counts 124 to 151
	 * apply.
	 */
	public double getBatteryVoltageHighLimit() {
		return 3.63;
	}

	public double getBatteryVoltageLowLimit() {
		return 2.96;
	}

	public double getBatteryVoltageFormula() {
		double data;

		data = ((double) (this.batteryVoltage & 0xff)) * (6.0 / 250.0);

		return data;
	}

	public int checkBatteryVoltage() {
		if (getBatteryVoltageFormula() == 0.0) {
			return 2;
		}
		if (getBatteryVoltageFormula() <= getBatteryVoltageLowLimit() ||
			getBatteryVoltageFormula() >= getBatteryVoltageHighLimit()) {
			return 1;
		}
		return 0;
	}

	/**
	 * toFormatedString calls these to zero a core voltage byte, which makes the matching check
	 * return 2.
	 */
	public void setCpu3CoreVoltage(byte voltage) {
		this.cpu3CoreVoltage = voltage;
	}

	public void setCpu4CoreVoltage(byte voltage) {
		this.cpu4CoreVoltage = voltage;
	}

	public byte getCpu3CoreVoltage() {
		return this.cpu3CoreVoltage;
	}

	public byte getCpu4CoreVoltage() {
		return this.cpu4CoreVoltage;
	}

	/**
	 * Only the high limits of CPU1 and CPU2 are set here; their low limits, formulas and checks
	 * are inherited, so the four CPU rows can mix values from both classes.
	 */
	public double getCpu1CoreVoltageHighLimit() {
		return 1.50;
	}

	public double getCpu2CoreVoltageHighLimit() {
		return 1.50;
	}

	public double getCpu3CoreVoltageHighLimit() {
		return 1.50;
	}

	public double getCpu3CoreVoltageLowLimit() {
		return 0.92;
	}

	public double getCpu3CoreVoltageFormula() {
		double data;

		// 0.008 V per count against the 0.92 to 1.50 band: counts 116 (0.928 V) to 187 (1.496 V)
		// pass, while 115 gives exactly 0.92 and fails.
		data = ((double) (this.cpu3CoreVoltage & 0xff)) * (1.0 / 125.0);

		return data;
	}

	public double getCpu4CoreVoltageHighLimit() {
		return 1.50;
	}

	public double getCpu4CoreVoltageLowLimit() {
		return 0.92;
	}

	public double getCpu4CoreVoltageFormula() {
		double data;

		data = ((double) (this.cpu4CoreVoltage & 0xff)) * (1.0 / 125.0);

		return data;
	}

	/**
	 * A CPU3 temperature of -127 returns 2 before the voltage is examined, so no failure is raised
	 * whatever the voltage byte holds.
	 */
	public int checkCpu3CoreVoltage() {
		if(getRemoteCPU3Temp() == -127) {
			return 2;
		}
		if (getCpu3CoreVoltageFormula() == 0.0) {
			return 2;
		}
		if (getCpu3CoreVoltageFormula() <= getCpu3CoreVoltageLowLimit() ||
			getCpu3CoreVoltageFormula() >= getCpu3CoreVoltageHighLimit()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Same logic as checkCpu3CoreVoltage, keyed on the CPU4 temperature.
	 */
	public int checkCpu4CoreVoltage() {
		if(getRemoteCPU4Temp() == -127) {
			return 2;
		}
		if (getCpu4CoreVoltageFormula() == 0.0) {
			return 2;
		}
		if (getCpu4CoreVoltageFormula() <= getCpu4CoreVoltageLowLimit() ||
			getCpu4CoreVoltageFormula() >= getCpu4CoreVoltageHighLimit()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Adds one failure per sensor whose check returns exactly 1, in the order of the checks below;
	 * a result of 2 never adds an entry.
	 */
	public ArrayList generateFailureReport(BladeEntity blade, int tid) {
		ArrayList failures = new ArrayList();

		// Any flag value other than 1 yields an empty list without running a single check.
		if (getFlag() != 1) {
			return failures;
		}

		if (checkRemoteCPU1Temp() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, CPU1_TEMP));
		}
		if (checkRemoteCPU2Temp() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, CPU2_TEMP));
		}
		if (checkRemoteCPU3Temp() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, CPU3_TEMP));
		}
		if (checkRemoteCPU4Temp() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, CPU4_TEMP));
		}
		if (checkSystemTemp() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "System Temp"));
		}
		if (checkCpu1CoreVoltage() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "CPU1 Vcore"));
		}
		if (checkCpu2CoreVoltage() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "CPU2 Vcore"));
		}
		if (checkCpu3CoreVoltage() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, CPU3_VOLTAGE));
		}
		if (checkCpu4CoreVoltage() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, CPU4_VOLTAGE));
		}
		if (checkV1p1() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, V1P1));
		}
		if (checkV3p3() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "3.3V"));
		}
		if (checkV12() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "12V"));
		}
		if (checkV5() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "5V"));
		}
		if (checkV3sb() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, V3VSB));
		}
		if (checkBatteryVoltage() == 1) {
			failures.add(this.generateBladeSensorFailure(blade, tid, "VBAT"));
		}
		return failures;
	}
	
	@Override
	public String toFormatedString() {
		// Replaces the shared formatedString buffer on each call, writes a header and divider,
		// then one row per sensor through addRaw.
		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));

		// Temperature rows have no low limit, so "N/A" fills that column.
		addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", "" + showCandF(getRemoteCPU1Temp()), "N/A",
				"" + showCandF(getRemoteCPU1TempHighLimit()));
		addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", "" + showCandF(getRemoteCPU2Temp()), "N/A",
				"" + showCandF(getRemoteCPU2TempHighLimit()));
		addRaw(checkRemoteCPU3Temp(), "CPU3 Temp", "" + showCandF(getRemoteCPU3Temp()), "N/A",
				"" + showCandF(getRemoteCPU3TempHighLimit()));
		addRaw(checkRemoteCPU4Temp(), "CPU4 Temp", "" + showCandF(getRemoteCPU4Temp()), "N/A",
				"" + showCandF(getRemoteCPU4TempHighLimit()));

		addRaw(checkSystemTemp(), "System Temp", "" + showCandF(getSystemTemp()), "N/A",
				"" + showCandF(getSystemTempHighLimit()));

		// A CPU reporting a temperature of 0 gets its core voltage cleared
		if (getRemoteCPU1Temp() == 0)
			setCpu1CoreVoltage((byte) 0);
		if (getRemoteCPU2Temp() == 0)
			setCpu2CoreVoltage((byte) 0);
		if (getRemoteCPU3Temp() == 0)
			setCpu3CoreVoltage((byte) 0);
		if (getRemoteCPU4Temp() == 0)
			setCpu4CoreVoltage((byte) 0);

		// These checks run after the clearing above, so a CPU whose temperature is 0 shows 0 V
		// here, and CPU3 or CPU4 gets status 2. The cleared bytes stay zero afterwards, so
		// generateFailureReport also sees them until fromRaw runs again.
		addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()),
				d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
		addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()),
				d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
		addRaw(checkCpu3CoreVoltage(), "CPU3 Vcore", d2StrV(getCpu3CoreVoltageFormula()),
				d2StrV(getCpu3CoreVoltageLowLimit()), d2StrV(getCpu3CoreVoltageHighLimit()));
		addRaw(checkCpu4CoreVoltage(), "CPU4 Vcore", d2StrV(getCpu4CoreVoltageFormula()),
				d2StrV(getCpu4CoreVoltageLowLimit()), d2StrV(getCpu4CoreVoltageHighLimit()));
		addRaw(checkV1p1(), "1.1V", d2StrV(getV1p1Formula()), d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
		addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
		addRaw(checkV3sb(), "3.3VSB", d2StrV(getV3sbFormula()), d2StrV(getV3sbLowLimit()), d2StrV(getV3sbHighLimit()));
		addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
		addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
		addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()),
				d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));

		return formatedString.toString();
	}

	/**
	 * Returns the same five temperature rows as toFormatedString, as TemperatureData objects,
	 * without clearing any voltage field or touching the format buffer.
	 */
	public ArrayList<TemperatureData> getTemperatures() {
		ArrayList<TemperatureData> temperatures = new ArrayList<TemperatureData>();

		temperatures.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", "" + showCandF(getRemoteCPU1Temp()),
				"N/A", "" + showCandF(getRemoteCPU1TempHighLimit())));

		temperatures.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", "" + showCandF(getRemoteCPU2Temp()),
				"N/A", "" + showCandF(getRemoteCPU2TempHighLimit())));

		temperatures.add(createTemperatureData(checkRemoteCPU3Temp(), "CPU3 Temp", "" + showCandF(getRemoteCPU3Temp()),
				"N/A", "" + showCandF(getRemoteCPU3TempHighLimit())));
		temperatures.add(createTemperatureData(checkRemoteCPU4Temp(), "CPU4 Temp", "" + showCandF(getRemoteCPU4Temp()),
				"N/A", "" + showCandF(getRemoteCPU4TempHighLimit())));
		temperatures.add(createTemperatureData(checkSystemTemp(), "System Temp", "" + showCandF(getSystemTemp()), "N/A",
				"" + showCandF(getSystemTempHighLimit())));

		return temperatures;
	}
}
