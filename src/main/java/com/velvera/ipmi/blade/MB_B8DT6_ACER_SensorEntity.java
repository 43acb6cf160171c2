/*
 * Describes a board that uses the same DIMM names and voltage limits as MB_B8DT6E_SensorEntity but
 * keeps the inherited CPU temperature checks, so its CPU temperatures show degree readings with
 * high limits. generateFailureReport lists the sensors whose check returns 1 when getFlag() is 1.
 * toFormatedString renders every sensor as a table row, and getTemperatures returns the three
 * temperature rows. When a CPU temperature is -127, toFormatedString zeroes the matching stored
 * Vcore value, which later calls then read.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * B8DT6 variant motherboard with its own sensor thresholds.
 */
public class MB_B8DT6_ACER_SensorEntity extends MB_B7DBE_SensorEntity
{
    /* String for sensor name */
    public static final String SYSTEM_TEMP1 = "System Temp1";
    /**
     * The V1p8 channel is shown as CPU1 DIMM and the V1p5 channel as CPU2 DIMM, in both the
     * failure report and the table.
     */
    public static final String V1P8 = "CPU1 DIMM";
    public static final String V1P5 = "CPU2 DIMM";

    /**
     * Returns an empty list unless getFlag() is 1, then adds an entry for each check returning 1;
     * the CPU temperatures use the inherited checks. Example: with flag 1 and only checkV12 and
     * checkV5sb returning 1, the list holds 12V, then 5VSB.
     */
    @Override
    public ArrayList generateFailureReport(BladeEntity blade, int bladeSum) {
        ArrayList result = new ArrayList();

        if (getFlag() != 1) {
            return result;
        }

        if (checkRemoteCPU1Temp() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "CPU1 Temp"));
        }
        if (checkRemoteCPU2Temp() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "CPU2 Temp"));
        }
        if (checkSystemTemp() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, SYSTEM_TEMP1));
        }
        if (checkCpu1CoreVoltage() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "CPU1 Vcore"));
        }
        if (checkCpu2CoreVoltage() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "CPU2 Vcore"));
        }
        if (checkCPUVTT() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "CPU VTT"));
        }
        // CPU2 DIMM is checked before CPU1 DIMM here, the opposite of the table order.
        if (checkV1p5() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, V1P5));
        }
        if (checkV1p8() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, V1P8));
        }
        if (checkV3p3() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "3.3V"));

        }
        if (checkV12() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "12V"));
        }
        if (checkV5() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "5V"));
        }
        if (checkV5sb() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "5VSB"));
        }
        if (checkBatteryVoltage() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "VBAT"));
        }
        return result;
    }

    
    /**
     * Clears formatedString, writes the header and the underline, then one row per sensor.
     * Temperature rows show showCandF readings with N/A as the low limit and the inherited high
     * limit.
     */
    @Override
    public String toFormatedString()
    {
        formatedString = new StringBuffer();

        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading",
            "Low Limit", "High Limit"));

        formatedString.append(String.format(formatTemplate, "------",  "------", "-------",
            "---------", "----------"));

        addRaw(checkRemoteCPU1Temp        (), "CPU1 Temp"    , showCandF(getRemoteCPU1Temp()),
            "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));

        addRaw(checkRemoteCPU2Temp        (), "CPU2 Temp"    , showCandF(getRemoteCPU2Temp()),
            "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));

        addRaw(checkSystemTemp            (), SYSTEM_TEMP1   , showCandF(getSystemTemp()),
            "N/A", "" + showCandF(getSystemTempHighLimit()));

        //if CPU1 Temp = -127, make Vcore reading 0.
        if (getRemoteCPU1Temp() == -127) {
            // The zeroing must come before the Vcore rows so that their status and reading reflect
            // it. The stored value stays zero after return, and generateFailureReport, which does
            // no zeroing, sees it only after this method has run.
            setCpu1CoreVoltage((byte) 0);
        }

        //if CPU2 Temp = -127, make Vcore reading 0.
        if (getRemoteCPU2Temp() == -127) {
            setCpu2CoreVoltage((byte) 0);
        }

        addRaw(checkCpu1CoreVoltage     (), "CPU1 Vcore"   , d2StrV(getCpu1CoreVoltageFormula()),
            d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));

        addRaw(checkCpu2CoreVoltage     (), "CPU2 Vcore"   , d2StrV(getCpu2CoreVoltageFormula()),
            d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));

        // CPU VTT shows the getV1p2Formula reading against the CPU VTT limits.
        addRaw(checkCPUVTT             (), "CPU VTT"      , d2StrV(getV1p2Formula()),
            d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));

        // The DIMM rows print the 1.2 and 1.65 limits from the overrides at the end of the class.
        addRaw(checkV1p8                       (), V1P8           , d2StrV(getV1p8Formula()),
            d2StrV(getV1p8LowLimit()), d2StrV(getV1p8HighLimit()));

        addRaw(checkV1p5                       (), V1P5           , d2StrV(getV1p5Formula()),
            d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));

        addRaw(checkV3p3                    (), "3.3V"         , d2StrV(getV3p3Formula()),
            d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));

        addRaw(checkV12                     (), "12V"          , d2StrV(getV12Formula()),
            d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));

        addRaw(checkV5                      (), "5V"           , d2StrV(getV5Formula()),
            d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));

        addRaw(checkV5sb                    (), "5VSB"         , d2StrV(getV5sbFormula()),
            d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));

        addRaw(checkBatteryVoltage      (), "VBAT"         , d2StrV(getBatteryVoltageFormula()),
            d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));

        return formatedString.toString();
    }


    /**
     * Builds a new list with CPU1, CPU2 and System Temp1 entries matching the first three table
     * rows; it only reads state.
     */
    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        ArrayList<TemperatureData> temperatures =
            new ArrayList<TemperatureData>();
        temperatures.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp",
            showCandF(getRemoteCPU1Temp()),
            "N/A", "" + showCandF(getRemoteCPU1TempHighLimit())));

        temperatures.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp",
            showCandF(getRemoteCPU2Temp()),
            "N/A", "" + showCandF(getRemoteCPU2TempHighLimit())));

        temperatures.add(createTemperatureData(checkSystemTemp(), SYSTEM_TEMP1,
            showCandF(getSystemTemp()),
            "N/A", "" + showCandF(getSystemTempHighLimit())));

        return temperatures;
    }

    /**
     * Sets the CPU1 Vcore low limit to 0.6; through dynamic dispatch, inherited callers on this
     * object also get this value.
     */
    @Override
    public double getCpu1CoreVoltageLowLimit()
    {
        return 0.6;
    }

    /**
     * Same 0.6 low limit for CPU2 Vcore.
     */
    @Override
    public double getCpu2CoreVoltageLowLimit()
    {
        return 0.6;
    }

    /**
     * Upper bound of the CPU1 DIMM rail (V1p8); with the low limit of 1.2 below, a reading of 1.5
     * lies inside the printed range.
     */
    @Override
    public double getV1p8HighLimit()
    {
        return 1.65;
    }

    @Override
    public double getV1p8LowLimit()
    {
        return 1.2;
    }

    /**
     * The CPU2 DIMM rail (V1p5) uses the same 1.2 to 1.65 range.
     */
    @Override
    public double getV1p5HighLimit()
    {
        return 1.65;
    }

    @Override
    public double getV1p5LowLimit()
    {
        return 1.2;
    }
}
