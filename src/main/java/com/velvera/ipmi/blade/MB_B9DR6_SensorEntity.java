/*
 * Decodes one fixed-length motherboard sensor frame for a blade into signed byte fields, scales
 * the voltage bytes into volts with a factor per rail, and grades each sensor against its limits.
 * The class extends MB_B7DBE_SensorEntity. It fills that class's shared fields and reuses its
 * checks, and it adds a second system temperature, PCH, 1.1V, 3.3VSB, four DIMM-pair voltages and
 * sixteen DIMM temperatures. fromRaw must run first, because generateFailureReport,
 * toFormatedString and getTemperatures only read the fields it sets. Every check here returns 0
 * for in range, 1 for out of range and 2 for not evaluated, and only a 1 produces a failure entry.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * fromRaw fills inherited fields such as pollCount, flag, v1p2, cpu1CoreVoltage and batteryVoltage
 * alongside its own. Inherited checks such as checkV5, checkV1p5 and checkDIMMTemp are called here
 * without being redefined.
 */
public class MB_B9DR6_SensorEntity extends MB_B7DBE_SensorEntity {

    /**
     * These label strings name the sensors both in failure entries and in table rows, so the two
     * outputs always use the same wording for a sensor. Labels such as "CPU1 Temp" or "5V" are
     * written inline instead.
     */
    public static final String                  SYSTEM_TEMP_1               = "System";
    public static final String                  SYSTEM_TEMP_2               = "Peripheral";
    public static final String                  V1P1                        = "1.1V";
    public static final String                  DIMM_AB_VOLTAGE             = "DIMM AB voltage";
    public static final String                  DIMM_CD_VOLTAGE             = "DIMM CD voltage";
    public static final String                  DIMM_EF_VOLTAGE             = "DIMM EF voltage";
    public static final String                  DIMM_GH_VOLTAGE             = "DIMM GH voltage";
    public static final String                  V3P3SB                      = "3.3VSB";
    public static final String                  PCH_TEMP                    = "PCH Temp";
    public static final String                  DIMM_A1_Temp                = "DIMM A1 Temp";
    public static final String                  DIMM_A2_Temp                = "DIMM A2 Temp";
    public static final String                  DIMM_B1_Temp                = "DIMM B1 Temp";
    public static final String                  DIMM_B2_Temp                = "DIMM B2 Temp";
    public static final String                  DIMM_C1_Temp                = "DIMM C1 Temp";
    public static final String                  DIMM_C2_Temp                = "DIMM C2 Temp";
    public static final String                  DIMM_D1_Temp                = "DIMM D1 Temp";
    public static final String                  DIMM_D2_Temp                = "DIMM D2 Temp";
    public static final String                  DIMM_E1_Temp                = "DIMM E1 Temp";
    public static final String                  DIMM_E2_Temp                = "DIMM E2 Temp";
    public static final String                  DIMM_F1_Temp                = "DIMM F1 Temp";
    public static final String                  DIMM_F2_Temp                = "DIMM F2 Temp";
    public static final String                  DIMM_G1_Temp                = "DIMM G1 Temp";
    public static final String                  DIMM_G2_Temp                = "DIMM G2 Temp";
    public static final String                  DIMM_H1_Temp                = "DIMM H1 Temp";
    public static final String                  DIMM_H2_Temp                = "DIMM H2 Temp";

    /**
     * Each field holds the raw byte from its frame position, unconverted. Voltages become volts
     * only through the matching get...Formula method, while temperatures are compared and shown as
     * signed bytes.
     */
    private byte                                v1p1;
    private byte                                system2Temp;
    private byte                                vDIMMABVoltage;
    private byte                                vDIMMCDVoltage;
    private byte                                vDIMMEFVoltage;
    private byte                                vDIMMGHVoltage;
    private byte                                v3p3sb;
    private byte                                pchTemp;
    private byte                                dimmA1Temp;
    private byte                                dimmA2Temp;
    private byte                                dimmB1Temp;
    private byte                                dimmB2Temp;
    private byte                                dimmC1Temp;
    private byte                                dimmC2Temp;
    private byte                                dimmD1Temp;
    private byte                                dimmD2Temp;
    private byte                                dimmE1Temp;
    private byte                                dimmE2Temp;
    private byte                                dimmF1Temp;
    private byte                                dimmF2Temp;
    private byte                                dimmG1Temp;
    private byte                                dimmG2Temp;
    private byte                                dimmH1Temp;
    private byte                                dimmH2Temp;
    /**
     * These are shared by every row that uses them: the system limit grades both the System and
     * the Peripheral temperature. No method in this class assigns them after initialisation.
     */
    private byte                                staticPCHTempHighLimit      = 95;
    private byte                                staticSystemTempHighLimit   = 85;

    @Override
    public boolean fromRaw(byte[] raw_data) {
        // A frame of any other length is rejected with false and no field is touched, so the
        // previous reading stays in place. A null array throws NullPointerException here. Index 42
        // is the highest position read, so the size constant must be at least 43 or the
        // assignments below throw ArrayIndexOutOfBoundsException.
        if (raw_data.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE)
            return false;
        // Bytes 0 and 1 carry the poll count and the flag. generateFailureReport only produces
        // entries when the flag equals 1.
        pollCount = raw_data[0];
        flag = raw_data[1];
        remoteCPU1Temp = raw_data[2];
        remoteCPU2Temp = raw_data[3];
        remoteCPU3Temp = raw_data[4];
        remoteCPU4Temp = raw_data[5];
        systemTemp = raw_data[6];
        system2Temp = raw_data[7];
        v1p2 = raw_data[8];
        v1p1 = raw_data[9];
        v1p5 = raw_data[10];
        v5sb = raw_data[11];
        v5 = raw_data[12];
        v12 = raw_data[13];
        cpu1CoreVoltage = raw_data[14];
        cpu2CoreVoltage = raw_data[15];
        vDIMMABVoltage = raw_data[16];
        vDIMMCDVoltage = raw_data[17];
        vDIMMEFVoltage = raw_data[18];
        vDIMMGHVoltage = raw_data[19];
        v3p3 = raw_data[20];
        v3p3sb = raw_data[21];
        batteryVoltage = raw_data[22];

        // The temperature block starts at byte 23, after the rails in bytes 8 to 22. The gap at 28
        // to 30 means C1 comes from byte 31, not 28.
        pchTemp = raw_data[23];
        dimmA1Temp = raw_data[24];
        dimmA2Temp = raw_data[25];
        dimmB1Temp = raw_data[26];
        dimmB2Temp = raw_data[27];
        // bytes 28 to 30 are not read
        dimmC1Temp = raw_data[31];
        dimmC2Temp = raw_data[32];
        dimmD1Temp = raw_data[33];
        dimmD2Temp = raw_data[34];
        dimmE1Temp = raw_data[35];
        dimmE2Temp = raw_data[36];
        dimmF1Temp = raw_data[37];
        dimmF2Temp = raw_data[38];
        dimmG1Temp = raw_data[39];
        dimmG2Temp = raw_data[40];
        dimmH1Temp = raw_data[41];
        dimmH2Temp = raw_data[42];

        // The caller's array is kept by reference and not copied. Later writes by the caller to
        // that array show through raw.
        this.raw = raw_data;
        return true;
    }
    @Override
    public ArrayList generateFailureReport(BladeEntity blade, int _blade_num) {
        // Each call returns a fresh list. A flag other than 1 yields it empty without running any
        // check, so sensor values are only reported when the frame's flag says so.
        ArrayList fr = new ArrayList();
        if (getFlag() != 1)
            return fr;
        // Entries are appended in this fixed order: temperatures, then rails, then the DIMM
        // temperatures A1 through H2. A check returning 2 (not evaluated) or 0 adds nothing, just
        // like a passing sensor.
        if (checkRemoteCPU1Temp() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "CPU1 Temp"));
        }
        if (checkRemoteCPU2Temp() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "CPU2 Temp"));
        }
        if (checkSystemTemp() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, SYSTEM_TEMP_1));
        }
        if (checkSystemTemp2() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, SYSTEM_TEMP_2));
        }
        // The CPU VTT check is inherited. In the table its reading is produced by this class's
        // overridden getV1p2Formula.
        if (checkCPUVTT() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "CPU VTT"));
        }
        if (checkV1p1() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, V1P1));
        }
        if (checkV1p5() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "1.5V"));
        }
        if (checkV5sb() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "5VSB"));
        }
        if (checkV5() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "5V"));
        }
        if (checkV12() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "12V"));
        }
        if (checkCpu1CoreVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "CPU1 Vcore"));
        }
        if (checkCpu2CoreVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "CPU2 Vcore"));
        }
        if (checkVDIMMABVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_AB_VOLTAGE));
        }
        if (checkVDIMMCDVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_CD_VOLTAGE));
        }
        if (checkVDIMMEFVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_EF_VOLTAGE));
        }
        if (checkVDIMMGHVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_GH_VOLTAGE));
        }
        if (checkV3p3() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "3.3V"));
        }
        if (checkV3p3sb() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, V3P3SB));
        }
        if (checkBatteryVoltage() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, "VBAT"));
        }
        if (checkPCHTemp() == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, PCH_TEMP));
        }
        // The same inherited checkDIMMTemp grades all sixteen DIMM slots. It receives the raw
        // signed byte of each slot as its argument.
        if (checkDIMMTemp(dimmA1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_A1_Temp));
        }
        if (checkDIMMTemp(dimmA2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_A2_Temp));
        }
        if (checkDIMMTemp(dimmB1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_B1_Temp));
        }
        if (checkDIMMTemp(dimmB2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_B2_Temp));
        }
        if (checkDIMMTemp(dimmC1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_C1_Temp));
        }
        if (checkDIMMTemp(dimmC2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_C2_Temp));
        }
        if (checkDIMMTemp(dimmD1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_D1_Temp));
        }
        if (checkDIMMTemp(dimmD2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_D2_Temp));
        }
        if (checkDIMMTemp(dimmE1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_E1_Temp));
        }
        if (checkDIMMTemp(dimmE2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_E2_Temp));
        }
        if (checkDIMMTemp(dimmF1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_F1_Temp));
        }
        if (checkDIMMTemp(dimmF2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_F2_Temp));
        }
        if (checkDIMMTemp(dimmG1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_G1_Temp));
        }
        if (checkDIMMTemp(dimmG2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_G2_Temp));
        }
        if (checkDIMMTemp(dimmH1Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_H1_Temp));
        }
        if (checkDIMMTemp(dimmH2Temp) == 1) {
            fr.add(generateBladeSensorFailure(blade, _blade_num, DIMM_H2_Temp));
        }
        return fr;
    }
    @Override
    public int checkSystemTemp() {
        // This uses the inherited getSystemTemp() value as a signed byte. With a limit of 85, a
        // reading of 84 gives 0 and 85 or more gives 1. Bytes 0x80 to 0xFF read as negative and so
        // return 0.
        if (getSystemTemp() < staticSystemTempHighLimit)
            return 0;
        else
            return 1;
    }
    /**
     * This grades the Peripheral reading from byte 7 against the same 85 limit as the System
     * sensor. It reads the field directly, with the same signed-byte behaviour.
     */
    public int checkSystemTemp2() {
        if (system2Temp < staticSystemTempHighLimit)
            return 0;
        else
            return 1;
    }
    @Override
    public int checkCpu1CoreVoltage() {
        // A CPU1 temperature of -127 makes the check return 2 before any voltage is looked at.
        // That also skips the failure entry for this rail.
        if (getRemoteCPU1Temp() == -127){
            return 2;
        }
        if (getCpu1CoreVoltageFormula() == 0.0)
            return 2;
        // Both bounds count as failures. Raw 38 gives 0.608 V and returns 1, raw 39 gives 0.624 V
        // and returns 0, raw 96 gives 1.536 V and returns 0, and raw 97 gives 1.552 V and returns
        // 1.
        if (getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit() || getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit())
            return 1;
        return 0;
    }
    @Override
    public int checkCpu2CoreVoltage() {
        // This mirrors the CPU1 core check, but uses the CPU2 temperature and cpu2CoreVoltage with
        // the same 0.62 to 1.54 V window. A raw byte of 0 scales to exactly 0.0 and returns 2.
        if (getRemoteCPU2Temp() == -127){
            return 2;
        }
        if (getCpu2CoreVoltageFormula() == 0.0)
            return 2;
        if (getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit() || getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit())
            return 1;
        return 0;
    }
    @Override
    public double getV1p2Formula() {
        // Masking with 0xff treats the byte as 0 to 255 instead of -128 to 127. Raw 75 gives 75 ×
        // 0.008 × 2 = 1.2 V, and raw 0xC8 counts as 200 (3.2 V), not -56.
        return (v1p2 & 0xff) * 0.008 * 2;
    }
    @Override
    public double getV5sbFormula() {
        // The step of 0.008 is multiplied by 4 and then by 2, so each count is worth 0.064 V. Raw
        // 78 gives 4.992 V.
        return ((v5sb & 0xff) * 0.008 * 4) * 2;
    }
    @Override
    public double getV5Formula() {
        // The 5V rail uses the same 0.064 V per count as 5VSB, so raw 78 also reads 4.992 V. The
        // limits it is graded against come from the inherited getters.
        return ((v5 & 0xff) * 0.008 * 4) * 2;
    }
    @Override
    public double getCpu1CoreVoltageFormula() {
        // At a CPU1 temperature of -127 this returns 0.0 rather than scaling the byte. Both the
        // table and checkCpu1CoreVoltage then treat the rail as not evaluated. Otherwise raw 60
        // gives 60 × 0.016 = 0.96 V.
        if (getRemoteCPU1Temp() == -127)
            return 0.0;
        return (cpu1CoreVoltage & 0xff) * 0.016;
    }
    @Override
    public double getCpu1CoreVoltageHighLimit() {
        // This upper bound of the CPU1 core window is shared with the CPU2 window. Reaching 1.54 V
        // counts as out of range.
        return 1.54;
    }
    @Override
    public double getCpu1CoreVoltageLowLimit() {
        return 0.62;
    }
    @Override
    public double getCpu2CoreVoltageFormula() {
        // This behaves like the CPU1 formula: 0.0 when CPU2 reads -127, otherwise 0.016 V per
        // count.
        if (getRemoteCPU2Temp() == -127)
            return 0.0;
        return (cpu2CoreVoltage & 0xff) * 0.016;
    }
    @Override
    public double getCpu2CoreVoltageHighLimit() {
        return 1.54;
    }
    @Override
    public double getCpu2CoreVoltageLowLimit() {
        return 0.62;
    }
    @Override
    public double getBatteryVoltageFormula() {
        // Each count is worth 0.024 × 2 = 0.048 V. Raw 63 gives 3.024 V, inside the 2.7 to 3.3 V
        // window set below.
        return ((batteryVoltage & 0xff) * 0.024)*2;
    }
    @Override
    public double getV3p3Formula() {
        // The 3.3V rail uses the same 0.048 V per count as the battery and 3.3VSB. Raw 69 gives
        // 3.312 V.
        return ((v3p3 & 0xff) * 0.024) * 2;
    }

    public double getV1p1Formula() {
        // Each count is 0.016 V. Raw 69 gives 1.104 V, inside the 0.99 to 1.21 V window.
        return (v1p1 & 0xff) * 0.016;
    }
    public double getV1p1HighLimit() {
        return 1.21;
    }
    public double getV1p1LowLimit() {
        return 0.99;
    }
    public int checkV1p1() {
        // Only a raw byte of 0 scales to exactly 0.0, and that case is reported as 2 instead of a
        // low-voltage failure. Raw 62 gives 0.992 V and passes, while raw 61 gives 0.976 V and
        // returns 1.
        if (getV1p1Formula() == 0.0)
            return 2;
        if (getV1p1Formula() <= getV1p1LowLimit() || getV1p1Formula() >= getV1p1HighLimit())
            return 1;
        return 0;
    }

    public double getVDIMMABVoltageFormula() {
        // All four DIMM-pair rails scale at 0.016 V per count. Raw 94 gives 1.504 V.
        return (vDIMMABVoltage & 0xff) * 0.016;
    }
    public double getVDIMMCDVoltageFormula() {
        return (vDIMMCDVoltage & 0xff) * 0.016;
    }
    public double getVDIMMEFVoltageFormula() {
        return (vDIMMEFVoltage & 0xff) * 0.016;
    }
    public double getVDIMMGHVoltageFormula() {
        return (vDIMMGHVoltage & 0xff) * 0.016;
    }
    @Override
    public double getV12Formula() {
        // The byte is scaled by 0.008, divided by the fixed divisor and then doubled. Raw 113
        // gives 0.904 / 0.15105740… ≈ 5.984, times 2, or about 11.97 V.
        return 2*(((v12 & 0xff) * 0.008) / 0.1510574018126888);
    }
    /**
     * One window of 1.15 to 1.62 V grades all four DIMM-pair rails. Raw 72 gives 1.152 V and
     * passes, and raw 101 gives 1.616 V and passes. Raw 71 (1.136 V) and raw 102 (1.632 V) both
     * return 1.
     */
    public double getDIMMVoltageLowLimit() {
        return 1.15;
    }
    public double getDIMMVoltageHighLimit() {
        return 1.62;
    }

    public int checkVDIMMABVoltage() {
        // The AB and CD pairs are skipped with 2 when CPU1 reads -127. A zero reading also returns
        // 2 before the window is applied.
        if (getRemoteCPU1Temp() == -127)
            return 2;
        if (getVDIMMABVoltageFormula() == 0.0)
            return 2;
        if (getVDIMMABVoltageFormula() <= getDIMMVoltageLowLimit() || getVDIMMABVoltageFormula() >= getDIMMVoltageHighLimit())
            return 1;
        return 0;
    }
    public int checkVDIMMCDVoltage() {
        if (getRemoteCPU1Temp() == -127)
            return 2;
        if (getVDIMMCDVoltageFormula() == 0.0)
            return 2;
        if (getVDIMMCDVoltageFormula() <= getDIMMVoltageLowLimit() || getVDIMMCDVoltageFormula() >= getDIMMVoltageHighLimit())
            return 1;
        return 0;
    }
    public int checkVDIMMEFVoltage() {
        // The EF and GH pairs are gated on the CPU2 temperature instead. So one CPU reading -127
        // suppresses only its own two DIMM-pair rails.
        if (getRemoteCPU2Temp() == -127)
            return 2;
        if (getVDIMMEFVoltageFormula() == 0.0)
            return 2;
        if (getVDIMMEFVoltageFormula() <= getDIMMVoltageLowLimit() || getVDIMMEFVoltageFormula() >= getDIMMVoltageHighLimit())
            return 1;
        return 0;
    }
    public int checkVDIMMGHVoltage() {
        if (getRemoteCPU2Temp() == -127)
            return 2;
        if (getVDIMMGHVoltageFormula() == 0.0)
            return 2;
        if (getVDIMMGHVoltageFormula() <= getDIMMVoltageLowLimit() || getVDIMMGHVoltageFormula() >= getDIMMVoltageHighLimit())
            return 1;
        return 0;
    }

    public double getV3p3sbFormula() {
        // This uses 0.048 V per count like the 3.3V rail. Raw 62 gives 2.976 V, just above the
        // 2.96 V low bound, and raw 75 gives 3.6 V, just below the 3.63 V high bound.
        return ((v3p3sb & 0xff) * 0.024) * 2;
    }
    public double getV3p3sbHighLimit() {
        return 3.63;
    }
    public double getV3p3sbLowLimit() {
        return 2.96;
    }
    public int checkV3p3sb() {
        // A raw byte of 0 is not evaluated and returns 2, so it never produces a failure entry.
        // Any other reading is graded inclusively at both bounds.
        if (getV3p3sbFormula() == 0.0)
            return 2;
        if (getV3p3sbFormula() <= getV3p3sbLowLimit() || getV3p3sbFormula() >= getV3p3sbHighLimit())
            return 1;
        return 0;
    }

    public int checkPCHTemp() {
        // The signed byte is compared against 95: a reading of 94 returns 0 and 95 returns 1.
        // Unlike the voltage checks, there is no not-evaluated result, so a reading of 0 counts as
        // in range.
        if (pchTemp < staticPCHTempHighLimit) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toFormatedString() {
        // A new buffer is made on every call, so repeated calls don't accumulate rows.
        // formatTemplate must accept five string arguments, one per column.
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));

        // Rows follow this order: CPU, PCH and system temperatures, then CPU core and DIMM-pair
        // voltages, then the other rails, then the DIMM temperatures. This differs from the order
        // of failure entries. Temperature rows show "N/A" for the low limit because they are
        // graded only from above.
        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
        addRaw(checkPCHTemp(), PCH_TEMP, showCandF(pchTemp), "N/A", "" + showCandF(staticPCHTempHighLimit));
        addRaw(checkSystemTemp(), SYSTEM_TEMP_1, showCandF(getSystemTemp()), "N/A", "" + showCandF(staticSystemTempHighLimit));
        addRaw(checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(system2Temp), "N/A", "" + showCandF(staticSystemTempHighLimit));
        // Voltage rows pass the computed volts and both limits through d2StrV. When a CPU reads
        // -127 its core row shows the 0.0 that the formula returned, together with status 2.
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(checkVDIMMABVoltage(), DIMM_AB_VOLTAGE, d2StrV(getVDIMMABVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
        addRaw(checkVDIMMCDVoltage(), DIMM_CD_VOLTAGE, d2StrV(getVDIMMCDVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
        addRaw(checkVDIMMEFVoltage(), DIMM_EF_VOLTAGE, d2StrV(getVDIMMEFVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
        addRaw(checkVDIMMGHVoltage(), DIMM_GH_VOLTAGE, d2StrV(getVDIMMGHVoltageFormula()), d2StrV(getDIMMVoltageLowLimit()), d2StrV(getDIMMVoltageHighLimit()));
        addRaw(checkV1p1(), V1P1, d2StrV(getV1p1Formula()), d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
        // The CPU VTT row displays the value of getV1p2Formula against the inherited CPU VTT
        // limits. So changing the v1p2 scaling changes what this row shows.
        addRaw(checkCPUVTT(), "CPU VTT", d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));
        addRaw(checkV1p5(), "1.5V", d2StrV(getV1p5Formula()), d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));
        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
        addRaw(checkV3p3sb(), V3P3SB, d2StrV(getV3p3sbFormula()), d2StrV(getV3p3sbLowLimit()), d2StrV(getV3p3sbHighLimit()));
        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));
        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
        // The high limit shown for every DIMM temperature is the literal 85, passed as a byte. The
        // graded status comes from checkDIMMTemp, so the two must be kept in step by hand.
        addRaw(checkDIMMTemp(dimmA1Temp), DIMM_A1_Temp, showCandF(dimmA1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmA2Temp), DIMM_A2_Temp, showCandF(dimmA2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmB1Temp), DIMM_B1_Temp, showCandF(dimmB1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmB2Temp), DIMM_B2_Temp, showCandF(dimmB2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmC1Temp), DIMM_C1_Temp, showCandF(dimmC1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmC2Temp), DIMM_C2_Temp, showCandF(dimmC2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmD1Temp), DIMM_D1_Temp, showCandF(dimmD1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmD2Temp), DIMM_D2_Temp, showCandF(dimmD2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmE1Temp), DIMM_E1_Temp, showCandF(dimmE1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmE2Temp), DIMM_E2_Temp, showCandF(dimmE2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmF1Temp), DIMM_F1_Temp, showCandF(dimmF1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmF2Temp), DIMM_F2_Temp, showCandF(dimmF2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmG1Temp), DIMM_G1_Temp, showCandF(dimmG1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmG2Temp), DIMM_G2_Temp, showCandF(dimmG2Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmH1Temp), DIMM_H1_Temp, showCandF(dimmH1Temp), "N/A", "" + showCandF((byte) 85));
        addRaw(checkDIMMTemp(dimmH2Temp), DIMM_H2_Temp, showCandF(dimmH2Temp), "N/A", "" + showCandF((byte) 85));

        return formatedString.toString();
    }

    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        // This builds a new list per call with the same temperature rows and order as the table,
        // leaving out all voltage rows. Each entry carries its status, label, reading and limits
        // through createTemperatureData.
        ArrayList<TemperatureData> output = new ArrayList<TemperatureData>();

        output.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit())));
        output.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit())));
        output.add(createTemperatureData(checkPCHTemp(), PCH_TEMP, showCandF(pchTemp), "N/A", "" + showCandF(staticPCHTempHighLimit)));
        output.add(createTemperatureData(checkSystemTemp(), SYSTEM_TEMP_1, showCandF(getSystemTemp()), "N/A", "" + showCandF(staticSystemTempHighLimit)));
        output.add(createTemperatureData(checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(system2Temp), "N/A", "" + showCandF(staticSystemTempHighLimit)));
        output.add(createTemperatureData(checkDIMMTemp(dimmA1Temp), DIMM_A1_Temp, showCandF(dimmA1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmA2Temp), DIMM_A2_Temp, showCandF(dimmA2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmB1Temp), DIMM_B1_Temp, showCandF(dimmB1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmB2Temp), DIMM_B2_Temp, showCandF(dimmB2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmC1Temp), DIMM_C1_Temp, showCandF(dimmC1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmC2Temp), DIMM_C2_Temp, showCandF(dimmC2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmD1Temp), DIMM_D1_Temp, showCandF(dimmD1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmD2Temp), DIMM_D2_Temp, showCandF(dimmD2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmE1Temp), DIMM_E1_Temp, showCandF(dimmE1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmE2Temp), DIMM_E2_Temp, showCandF(dimmE2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmF1Temp), DIMM_F1_Temp, showCandF(dimmF1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmF2Temp), DIMM_F2_Temp, showCandF(dimmF2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmG1Temp), DIMM_G1_Temp, showCandF(dimmG1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmG2Temp), DIMM_G2_Temp, showCandF(dimmG2Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmH1Temp), DIMM_H1_Temp, showCandF(dimmH1Temp), "N/A", "" + showCandF((byte) 85)));
        output.add(createTemperatureData(checkDIMMTemp(dimmH2Temp), DIMM_H2_Temp, showCandF(dimmH2Temp), "N/A", "" + showCandF((byte) 85)));

        return output;
    }

    /**
     * This returns the raw signed Peripheral byte from frame position 7, without conversion.
     */
    public byte getSystem2Temp() {
        return system2Temp;
    }

    /**
     * This exposes the PCH limit of 95 that checkPCHTemp and both outputs use.
     */
    public byte getStaticPCHTempHighLimit() {
        return staticPCHTempHighLimit;
    }

    public byte getStaticSystemTempHighLimit() {
        return staticSystemTempHighLimit;
    }

    /**
     * This returns the raw signed PCH byte from frame position 23.
     */
    public byte getPchTemp() {
        return pchTemp;
    }

    /**
     * The DIMM getters return raw signed bytes. A1 to B2 come from positions 24 to 27, and C1 to
     * H2 come from positions 31 to 42.
     */
    public byte getDimmA1Temp() {
        return dimmA1Temp;
    }

    public byte getDimmA2Temp() {
        return dimmA2Temp;
    }

    public byte getDimmB1Temp() {
        return dimmB1Temp;
    }

    public byte getDimmB2Temp() {
        return dimmB2Temp;
    }

    public byte getDimmC1Temp() {
        return dimmC1Temp;
    }

    public byte getDimmC2Temp() {
        return dimmC2Temp;
    }

    public byte getDimmD1Temp() {
        return dimmD1Temp;
    }

    public byte getDimmD2Temp() {
        return dimmD2Temp;
    }

    public byte getDimmE1Temp() {
        return dimmE1Temp;
    }

    public byte getDimmE2Temp() {
        return dimmE2Temp;
    }

    public byte getDimmF1Temp() {
        return dimmF1Temp;
    }

    public byte getDimmF2Temp() {
        return dimmF2Temp;
    }

    public byte getDimmG1Temp() {
        return dimmG1Temp;
    }

    public byte getDimmG2Temp() {
        return dimmG2Temp;
    }

    public byte getDimmH1Temp() {
        return dimmH1Temp;
    }

    public byte getDimmH2Temp() {
        return dimmH2Temp;
    }

    /**
     * These setters store raw bytes, not volts, and the next check or table reads them directly.
     * For example, setting 94 makes getVDIMMABVoltageFormula return 1.504 V until fromRaw
     * overwrites it.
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

    @Override
    public double getBatteryVoltageHighLimit() {
        // The battery window is 2.7 to 3.3 V. With 0.048 V per count, raw 57 (2.736 V) is the
        // lowest passing byte and raw 68 (3.264 V) the highest.
        return 3.3;
    }

    @Override
    public double getBatteryVoltageLowLimit() {
        return 2.7;
    }
}
