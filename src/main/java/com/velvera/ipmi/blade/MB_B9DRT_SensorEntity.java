/*
 * Decodes one fixed-size motherboard sensor frame into byte fields, some declared here and some
 * inherited. Getters scale those bytes into volts, and checks compare readings with limits,
 * returning 0 when in range, 1 when out of range and 2 when there is no usable reading. The
 * failure report, the text table and the temperature list all take their status from these same
 * checks. fromRaw must fill the fields first, since every later method reads them as they stand.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_B9DRT_SensorEntity extends MB_B7DBE_SensorEntity {

	/**
	 * Sensor labels shared by the failure report, the formatted table and the temperature list, so
	 * the same sensor carries one name in all three outputs.
	 */
	public static final String SYSTEM_TEMP_1 = "System";
	public static final String SYSTEM_TEMP_2 = "Peripheral";
	public static final String V1P1 = "1.1V";
	public static final String DIMM_AB_VOLTAGE = "DIMM AB voltage";
	public static final String DIMM_CD_VOLTAGE = "DIMM CD voltage";
	public static final String DIMM_EF_VOLTAGE = "DIMM EF voltage";
	public static final String DIMM_GH_VOLTAGE = "DIMM GH voltage";
	public static final String V3P3SB = "3.3VSB";
	public static final String PCH_TEMP = "PCH Temp";

	/**
	 * Raw, unscaled bytes for the sensors this subclass adds; each formula masks them with 0xFF
	 * before scaling.
	 */
	private byte v1p1;
	private byte system2Temp;
	private byte vDIMMABVoltage;
	private byte vDIMMCDVoltage;
	private byte vDIMMEFVoltage;
	private byte vDIMMGHVoltage;
	private byte v3p3sb;
	private byte pchTemp;
	/**
	 * Fixed thresholds used by checkPCHTemp, checkSystemTemp and checkSystemTemp2, and printed as
	 * the High Limit column.
	 */
	private byte staticPCHTempHighLimit = 95;
	private byte staticSystemTempHighLimit = 85;

	/**
	 * Maps each byte index of the frame to a field and returns true; bytes 21 to 26 are not read.
	 */
	@Override
	public boolean fromRaw(byte[] raw) {
		// A frame of the wrong length is rejected before any field is written, so the previous
		// readings stay in place.
		if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE)
			return false;

		pollCount = raw[0];
		flag = raw[1];
		remoteCPU1Temp = raw[2];
		remoteCPU2Temp = raw[3];
		systemTemp = raw[4];
		system2Temp = raw[5];
		cpu1CoreVoltage = raw[6];
		cpu2CoreVoltage = raw[7];
		this.vDIMMABVoltage = raw[8];
		this.vDIMMCDVoltage = raw[9];
		this.vDIMMEFVoltage = raw[10];
		this.vDIMMGHVoltage = raw[11];
		v1p2 = raw[12];
		v1p1 = raw[13];
		v1p5 = raw[14];
		v3p3 = raw[15];
		this.v3p3sb = raw[16];
		v5 = raw[17];
		v12 = raw[18];
		batteryVoltage = raw[19];
		pchTemp = raw[20];
		// The limits decoded from bytes 27 and 28 are stored, but the temperature checks in this
		// class compare against the static limits instead.
		cpuTempHighLimit = raw[27];
		systemTempHighLimit = raw[28];

		// Keeps the caller's array itself rather than a copy.
		this.raw = raw;
		return true;
	}
	
	/**
	 * Builds one failure entry per sensor whose check returns exactly 1, in the same order as the
	 * table; a return of 2 is never reported.
	 */
	@Override
	public ArrayList generateFailureReport(BladeEntity bEntity, int type) {

		ArrayList _failures = new ArrayList();

		// When the frame's flag byte is not 1, the readings are treated as invalid and an empty
		// list is returned.
		if (this.getFlag() != 1) {
			// not valid data, do nothing
		} else {
			if (checkRemoteCPU1Temp() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						"CPU1 Temp"));
			}
			if (checkRemoteCPU2Temp() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						"CPU2 Temp"));
			}
			if (checkSystemTemp() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						SYSTEM_TEMP_1));
			}
			if (checkSystemTemp2() == 1) {
				_failures
						.add(generateBladeSensorFailure(bEntity, type, SYSTEM_TEMP_2));
			}
			if (checkCpu1CoreVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						"CPU1 Vcore"));
			}
			if (checkCpu2CoreVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						"CPU2 Vcore"));
			}
			if (checkVDIMMABVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						DIMM_AB_VOLTAGE));
			}
			if (checkVDIMMCDVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						DIMM_CD_VOLTAGE));
			}
			if (checkVDIMMEFVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						DIMM_EF_VOLTAGE));
			}
			if (checkVDIMMGHVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						DIMM_GH_VOLTAGE));
			}
			// checkCPUVTT is inherited; the table shows its reading from getV1p2Formula.
			if (checkCPUVTT() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						"CPU VTT"));
			}
			if (checkV1p1() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, V1P1));
			}
			if (checkV1p5() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, "1.5V"));
			}
			if (checkV3p3() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, "3.3V"));
			}
			if (checkV3p3sb() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, V3P3SB));
			}
			if (checkV5() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, "5V"));
			}
			if (checkV12() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, "12V"));
			}
			if (checkBatteryVoltage() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type,
						"VBAT"));
			}
			if (checkPCHTemp() == 1) {
				_failures.add(generateBladeSensorFailure(bEntity, type, PCH_TEMP));
			}
		}

		return _failures;
	}

	/**
	 * Compares the signed byte directly with 85: a byte of 84 returns 0, and 85 or more returns 1.
	 */
	@Override
	public int checkSystemTemp() {
		if (getSystemTemp() < staticSystemTempHighLimit) {
			return 0;
		} else
			return 1;
	}

	public int checkSystemTemp2() {
		// system2Temp is a signed byte, compared without masking against the same fixed limit as
		// the first system sensor.
		if (system2Temp < staticSystemTempHighLimit) {
			return 0;
		} else
			return 1;
	}

	/**
	 * Returns 2 when the CPU1 status byte equals 0x07 or the reading is zero, and 1 when the
	 * reading falls outside 0.62 to 1.54 V. Both bounds are inclusive failures: a byte of 80 gives
	 * 1.28 V and returns 0, while a byte of 38 gives 0.608 V and returns 1.
	 */
	@Override
	public int checkCpu1CoreVoltage() {
		if (getRemoteCPU1Temp() == 0x07)
			return 2;
		if (getCpu1CoreVoltageFormula() == 0)
			return 2;
		if (getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit())
			return 1;
		if (getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit())
			return 1;
		return 0;
	}

	@Override
	public int checkCpu2CoreVoltage() {
		if (getRemoteCPU2Temp() == 0x07)
			return 2;
		if (getCpu2CoreVoltageFormula() == 0)
			return 2;
		if (getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit())
			return 1;
		if (getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit())
			return 1;
		return 0;
	}

	/**
	 * 0.016 V per count, for example a byte of 150 (stored as -106) gives 2.4 V.
	 */
	@Override
	public double getV1p2Formula() {
		return (double) (v1p2 & 0xFF) * 0.008d * 2d;
	}

	@Override
	public double getV5sbFormula() {
		return (double) (v5sb & 0xFF) * 0.008d * 4d * 2d;
	}

	/**
	 * 0.064 V per count, for example a byte of 80 gives 5.12 V.
	 */
	@Override
	public double getV5Formula() {
		return (double) (v5 & 0xFF) * 0.008d * 4d * 2d;
	}

	/**
	 * Returns 0 when the CPU1 status byte equals 0x07, so that the check treats the reading as
	 * unusable.
	 */
	@Override
	public double getCpu1CoreVoltageFormula() {
		if (getRemoteCPU1Temp() == 0x07)
			return 0d;
		return (double) (cpu1CoreVoltage & 0xFF) * 0.016d;
	}

	@Override
	public double getCpu1CoreVoltageHighLimit() {
		return 1.54d;
	}

	@Override
	public double getCpu1CoreVoltageLowLimit() {
		return 0.62d;
	}

	@Override
	public double getCpu2CoreVoltageFormula() {
		if (getRemoteCPU2Temp() == 0x07)
			return 0d;
		return (double) (cpu2CoreVoltage & 0xFF) * 0.016d;
	}

	@Override
	public double getCpu2CoreVoltageHighLimit() {
		return 1.54d;
	}

	@Override
	public double getCpu2CoreVoltageLowLimit() {
		return 0.62d;
	}

	/**
	 * 0.048 V per count, for example a byte of 70 gives 3.36 V, inside the 2.97 to 3.63 V limits
	 * set below.
	 */
	@Override
	public double getBatteryVoltageFormula() {
		return (double) (batteryVoltage & 0xFF) * 0.024d * 2d;
	}

	@Override
	public double getV3p3Formula() {
		return (double) (v3p3 & 0xFF) * 0.024d * 2d;
	}
	
	/**
	 * 0.016 V per count, for example a byte of 75 gives 1.2 V, which lies between the 1.08 and
	 * 1.32 limits.
	 */
	public double getV1p1Formula() {
		return (double) (v1p1 & 0xFF) * 0.016d;
	}
	
	public double getV1p1HighLimit() {
		return 1.32d;
	}
	
	public double getV1p1LowLimit() {
		return 1.08d;
	}

	public int checkV1p1() {
		// A zero byte means no reading and returns 2 rather than a low-voltage failure.
		if(getV1p1Formula() == 0d) {
			return 2;
		}
		if (getV1p1Formula() <= getV1p1LowLimit())
			return 1;
		if (getV1p1Formula() >= getV1p1HighLimit())
			return 1;
		return 0;
	}
	
	/**
	 * All four DIMM rails use 0.016 V per count and share the 1.15 to 1.62 V limits; a byte of 94
	 * gives 1.504 V.
	 */
	public double getVDIMMABVoltageFormula() {
		return (double) (vDIMMABVoltage & 0xFF) * 0.016d;
	}

	public double getVDIMMCDVoltageFormula() {
		return (double) (vDIMMCDVoltage & 0xFF) * 0.016d;
	}
	
	public double getVDIMMEFVoltageFormula() {
		return (double) (vDIMMEFVoltage & 0xFF) * 0.016d;
	}
	
	public double getVDIMMGHVoltageFormula() {
		return (double) (vDIMMGHVoltage & 0xFF) * 0.016d;
	}
	
	/**
	 * Scales in steps: a byte of 100 gives 0.8, divided by 0.1510574 gives about 5.296, and
	 * doubled gives about 10.59 V.
	 */
	@Override
	public double getV12Formula() {
		double d = (double) (v12 & 0xFF);
		d = d * 0.008d;
		d = d / 0.1510574018126888d;
		d = d * 2d;
		return d;
	}

	public double getDIMMVoltageLowLimit() {
		return 1.15d;
	}

	public double getDIMMVoltageHighLimit() {
		return 1.62d;
	}

	/**
	 * The AB and CD rails are gated on the CPU1 status byte; a value of 0x07 returns 2 before the
	 * voltage is looked at.
	 */
	public int checkVDIMMABVoltage() {
		if (getRemoteCPU1Temp() == 0x07)
			return 2;
		if (getVDIMMABVoltageFormula() == 0)
			return 2;
		if (getVDIMMABVoltageFormula() <= getDIMMVoltageLowLimit())
			return 1;
		if (getVDIMMABVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		return 0;
	}
	
	public int checkVDIMMCDVoltage() {
		if (getRemoteCPU1Temp() == 0x07)
			return 2;
		if (getVDIMMCDVoltageFormula() == 0)
			return 2;
		if (getVDIMMCDVoltageFormula() <= getDIMMVoltageLowLimit())
			return 1;
		if (getVDIMMCDVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		return 0;
	}
	
	/**
	 * The EF and GH rails are gated on the CPU2 status byte instead of CPU1.
	 */
	public int checkVDIMMEFVoltage() {
		if (getRemoteCPU2Temp() == 0x07)
			return 2;
		if (getVDIMMEFVoltageFormula() == 0)
			return 2;
		if (getVDIMMEFVoltageFormula() <= getDIMMVoltageLowLimit())
			return 1;
		if (getVDIMMEFVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		return 0;
	}
	
	public int checkVDIMMGHVoltage() {
		if (getRemoteCPU2Temp() == 0x07)
			return 2;
		if (getVDIMMGHVoltageFormula() == 0)
			return 2;
		if (getVDIMMGHVoltageFormula() <= getDIMMVoltageLowLimit())
			return 1;
		if (getVDIMMGHVoltageFormula() >= getDIMMVoltageHighLimit())
			return 1;
		return 0;
	}
	
	/**
	 * 0.048 V per count: a byte of 69 gives 3.312 V and passes, while a byte of 61 gives 2.928 V,
	 * below 2.96, and fails.
	 */
	public double getV3p3sbFormula() {
		return (double) (v3p3sb & 0xFF) * 0.024d * 2d;
	}
	
	public double getV3p3sbHighLimit() {
		return 3.63d;
	}
	
	public double getV3p3sbLowLimit() {
		return 2.96d;
	}

	public int checkV3p3sb() {
		if(getV3p3sbFormula() == 0d) {
			return 2;
		}
		if (getV3p3sbFormula() <= getV3p3sbLowLimit())
			return 1;
		if (getV3p3sbFormula() >= getV3p3sbHighLimit())
			return 1;
		return 0;
	}
	
	/**
	 * Compares the signed PCH byte with the fixed limit of 95; 95 or above returns 1.
	 */
	public int checkPCHTemp() {
		if (pchTemp < staticPCHTempHighLimit) {
			return 0;
		} else
			return 1;
	}

	/**
	 * The CPU temperature byte is read here as a status code, not a temperature: 0, 1 and 2 pass,
	 * 4 fails, and every other value, including 3 and 0x07, returns 2.
	 */
	@Override
	public int checkRemoteCPU1Temp() {
		if (getRemoteCPU1Temp() == 0x00 
				|| getRemoteCPU1Temp() == 0x01
				|| getRemoteCPU1Temp() == 0x02) {
			return 0;
		}

		if (getRemoteCPU1Temp() == 0x04) {
			return 1;
		}
		return 2;
	}

	@Override
	public int checkRemoteCPU2Temp() {
		if (getRemoteCPU2Temp() == 0x00 
				|| getRemoteCPU2Temp() == 0x01
				|| getRemoteCPU2Temp() == 0x02) {
			return 0;
		}

		if (getRemoteCPU2Temp() == 0x04) {
			return 1;
		}

		return 2;
	}

	@Override
	public String toFormatedString() {
		// Starts a new buffer on each call, so repeated calls do not pile up rows; addRaw appends
		// one row per sensor after the two header lines.
		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "Sensor",
				"Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------",
				"------", "-------", "---------", "----------"));

		/* Temperatures */
		addRaw(this.checkRemoteCPU1Temp(), "CPU1 Temp",
				showCPUTempString(getRemoteCPU1Temp()), "N/A",
				"N/A");
		addRaw(this.checkRemoteCPU2Temp(), "CPU2 Temp",
				showCPUTempString(getRemoteCPU2Temp()), "N/A",
				"N/A");
		addRaw(this.checkPCHTemp(), PCH_TEMP, showCandF(pchTemp),
				"N/A", "" + showCandF(staticPCHTempHighLimit));
		addRaw(this.checkSystemTemp(), SYSTEM_TEMP_1, showCandF(getSystemTemp()),
				"N/A", "" + showCandF(staticSystemTempHighLimit));
		addRaw(this.checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(system2Temp),
				"N/A", "" + showCandF(staticSystemTempHighLimit));
		

		/* On Board Voltages */
		addRaw(this.checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()),
				d2StrV(getCpu1CoreVoltageLowLimit()),
				d2StrV(getCpu1CoreVoltageHighLimit()));
		addRaw(this.checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()),
				d2StrV(getCpu2CoreVoltageLowLimit()),
				d2StrV(getCpu2CoreVoltageHighLimit()));
		addRaw(this.checkVDIMMABVoltage(),
				DIMM_AB_VOLTAGE, d2StrV(getVDIMMABVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()),
				d2StrV(getDIMMVoltageHighLimit()));
		addRaw(this.checkVDIMMCDVoltage(),
				DIMM_CD_VOLTAGE, d2StrV(getVDIMMCDVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()),
				d2StrV(getDIMMVoltageHighLimit()));
		addRaw(this.checkVDIMMEFVoltage(),
				DIMM_EF_VOLTAGE, d2StrV(getVDIMMEFVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()),
				d2StrV(getDIMMVoltageHighLimit()));
		addRaw(this.checkVDIMMGHVoltage(),
				DIMM_GH_VOLTAGE, d2StrV(getVDIMMGHVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()),
				d2StrV(getDIMMVoltageHighLimit()));
		addRaw(this.checkV1p1(), V1P1, d2StrV(getV1p1Formula()),
				d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
		// The CPU VTT row takes its reading from the v1p2 byte while using the CPU VTT limits.
		addRaw(this.checkCPUVTT(), "CPU VTT",
				d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));
		addRaw(this.checkV1p5(), "1.5V", d2StrV(getV1p5Formula()),
				d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));
		addRaw(this.checkV3p3(), "3.3V", d2StrV(getV3p3Formula()),
				d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
		addRaw(this.checkV3p3sb(), V3P3SB, d2StrV(getV3p3sbFormula()),
				d2StrV(getV3p3sbLowLimit()), d2StrV(getV3p3sbHighLimit()));
		addRaw(this.checkV5(), "5V", d2StrV(getV5Formula()),
				d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
		addRaw(this.checkV12(), "12V",
				d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));

		addRaw(this.checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()),
				d2StrV(getBatteryVoltageLowLimit()),
				d2StrV(getBatteryVoltageHighLimit()));

		return formatedString.toString();

	}

	/**
	 * Returns the same five temperature rows as the table's temperature section, with the same
	 * statuses and labels.
	 */
	@Override
	public ArrayList<TemperatureData> getTemperatures() {
		ArrayList<TemperatureData> _temp_arr = new ArrayList<TemperatureData>();
		
		_temp_arr.add(createTemperatureData(this.checkRemoteCPU1Temp(), "CPU1 Temp",
				showCPUTempString(getRemoteCPU1Temp()), "N/A",
				"N/A"));
		_temp_arr.add(createTemperatureData(this.checkRemoteCPU2Temp(), "CPU2 Temp",
				showCPUTempString(getRemoteCPU2Temp()), "N/A",
				"N/A"));
		_temp_arr.add(createTemperatureData(this.checkPCHTemp(), PCH_TEMP, showCandF(pchTemp),
				"N/A", "" + showCandF(staticPCHTempHighLimit)));
		_temp_arr.add(createTemperatureData(this.checkSystemTemp(), SYSTEM_TEMP_1, showCandF(getSystemTemp()),
				"N/A", "" + showCandF(staticSystemTempHighLimit)));
		_temp_arr.add(createTemperatureData(this.checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(system2Temp),
				"N/A", "" + showCandF(staticSystemTempHighLimit)));
		
		return _temp_arr;
	}
	
	public byte getSystem2Temp() {
		return system2Temp;
	}

	public byte getStaticPCHTempHighLimit() {
		return staticPCHTempHighLimit;
	}

	public byte getStaticSystemTempHighLimit() {
		return staticSystemTempHighLimit;
	}

	public byte getPchTemp() {
		return pchTemp;
	}
	
	/**
	 * The setters only replace the raw byte; formulas read the field on every call, so the next
	 * check or table picks up the new value.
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
	 * Limits for the battery reading, which is scaled at 0.048 V per count.
	 */
	@Override
	public double getBatteryVoltageHighLimit() {
		return 3.63d;
	}

	@Override
	public double getBatteryVoltageLowLimit() {
		return 2.97d;
	}
}
