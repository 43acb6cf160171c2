/*
 * Describes the sensor set of one motherboard by overriding three reporting methods of
 * MB_B7DBE_SensorEntity, while every reading, limit and check comes from the parent class.
 * generateFailureReport turns each sensor whose check returns 1 into a failure entry.
 * toFormatedString renders all sensors as a five-column status table, and getTemperatures returns
 * the four temperature rows as TemperatureData. The board has two system temperatures: System
 * Temp1 comes from the system temperature reading and System Temp2 from the remote CPU4 reading,
 * and the table judges both against the system high limit. toFormatedString also writes to the
 * inherited Vcore values, so calling it changes what later calls read.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * MB_B7DCL Motherboard
 */
public class MB_B7DCL_SensorEntity extends MB_B7DBE_SensorEntity
{
    /* String for sensor name */
    public static final String SYSTEM_TEMP1 = "System Temp1";
    /**
     * SYSTEM_TEMP2 labels the remote CPU4 reading, not a second system temperature getter; the
     * same constant names it in failure entries, table rows and temperature data.
     */
    public static final String SYSTEM_TEMP2 = "System Temp2";

    /**
     * Returns an empty list unless getFlag() is exactly 1. Otherwise it checks sensors in a fixed
     * order and adds one generateBladeSensorFailure entry for each check that returns 1, so any
     * other check code adds nothing. Example: with flag 1 and only CPU2 Temp and 12V returning 1,
     * the list holds two entries in that order. A new raw-typed list is built on each call.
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
        // The CPU4 check is reported under the System Temp2 name and comes before System Temp1
        // here, although the table lists System Temp1 first.
        if (checkRemoteCPU4Temp() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, SYSTEM_TEMP2));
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
        // The CPU VTT failure comes from checkCPUVTT, while the table's reading for this row comes
        // from getV1p2Formula.
        if (checkCPUVTT() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "CPU VTT"));
        }
        if (checkV1p5() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "1.5V"));
        }
        // On this board, checkV1p8 is reported under the name Memory Voltage.
        if (checkV1p8() == 1) {
            result.add(generateBladeSensorFailure(blade, bladeSum, "Memory Voltage"));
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
     * Replaces the shared formatedString buffer on each call, so rows never pile up across calls.
     * It writes a header and a dashed underline, then one addRaw row per sensor with status code,
     * name, reading, low limit and high limit. Temperature rows have no low limit and print N/A in
     * that column.
     */
    @Override
    public String toFormatedString()
    {
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate  , "Status"   , "Sensor"    , "Reading"      , "Low Limit"    , "High Limit"    ));
        formatedString.append(String.format(formatTemplate  , "------"   , "------"    , "-------"      , "---------"    , "----------"    ));
        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp"    , showCandF(getRemoteCPU1Temp()),
               "N/A", "" + showCandF(getRemoteCPU1TempHighLimit())       );
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp"    , showCandF(getRemoteCPU2Temp()),
               "N/A", "" + showCandF(getRemoteCPU2TempHighLimit())       );
        addRaw(checkSystemTemp()    , SYSTEM_TEMP1   , showCandF(getSystemTemp()   ),
               "N/A", "" + showCandF(getSystemTempHighLimit())   );
        // System Temp2 shows the CPU4 reading but uses the system temperature high limit, the same
        // value printed for System Temp1.
        addRaw(checkRemoteCPU4Temp(), SYSTEM_TEMP2   , showCandF(getRemoteCPU4Temp()),
               "N/A", "" + showCandF(getSystemTempHighLimit())   );

        //if CPU1 Temp = -127, make Vcore reading 0.
        if (getRemoteCPU1Temp() == -127) {
            // This must run before the CPU1 Vcore row below, because that row's check and reading
            // use the stored value. The zero stays on the object after the call, and
            // generateFailureReport does no zeroing of its own, so it sees the zero only if
            // toFormatedString has already run.
            setCpu1CoreVoltage((byte) 0);
        }

        //if CPU2 Temp = -127, make Vcore reading 0.
        if (getRemoteCPU2Temp() == -127) {
            setCpu2CoreVoltage((byte) 0);
        }
        // Voltage rows print the reading from the Formula getter and both limits through d2StrV.
        addRaw(checkCpu1CoreVoltage()       , "CPU1 Vcore"   , d2StrV(getCpu1CoreVoltageFormula())  ,
               d2StrV(getCpu1CoreVoltageLowLimit())    , d2StrV(getCpu1CoreVoltageHighLimit())    );
        addRaw(checkCpu2CoreVoltage()       , "CPU2 Vcore"   , d2StrV(getCpu2CoreVoltageFormula())  ,
               d2StrV(getCpu2CoreVoltageLowLimit())    , d2StrV(getCpu2CoreVoltageHighLimit())    );
        // The CPU VTT row reads getV1p2Formula but takes its status and limits from the CPU VTT
        // methods.
        addRaw(checkCPUVTT()                , "CPU VTT"      , d2StrV(getV1p2Formula())  ,
               d2StrV(getCPUVTTLowLimit())    , d2StrV(getCPUVTTHighLimit())    );
        addRaw(checkV1p5()                  , "1.5V"         , d2StrV(getV1p5Formula())  ,
               d2StrV(getV1p5LowLimit())    , d2StrV(getV1p5HighLimit())    );
        addRaw(checkV1p8()                  , "Memory Voltage", d2StrV(getV1p8Formula())  ,
               d2StrV(getV1p8LowLimit())    , d2StrV(getV1p8HighLimit())    );
        addRaw(checkV3p3()                    , "3.3V"         , d2StrV(getV3p3Formula()  ),
               d2StrV(getV3p3LowLimit())      , d2StrV(getV3p3HighLimit()   ) );
        addRaw(checkV12()                   , "12V"          , d2StrV(getV12Formula()  ),
               d2StrV(getV12LowLimit())      , d2StrV(getV12HighLimit()   ) );
        addRaw(checkV5()                    , "5V"           , d2StrV(getV5Formula()  ),
               d2StrV(getV5LowLimit())      , d2StrV(getV5HighLimit()   ) );
        addRaw(checkV5sb()                  , "5VSB"         , d2StrV(getV5sbFormula()  ),
               d2StrV(getV5sbLowLimit())      , d2StrV(getV5sbHighLimit()   ) );
        addRaw(checkBatteryVoltage()        , "VBAT"         , d2StrV(getBatteryVoltageFormula()  ),
               d2StrV(getBatteryVoltageLowLimit())      , d2StrV(getBatteryVoltageHighLimit()   ) );
        return formatedString.toString();
    }

    /**
     * Returns a new list of four TemperatureData entries in table order: CPU1, CPU2, System Temp1,
     * System Temp2. Each entry uses the same status, reading and limits as the matching
     * toFormatedString row. It neither touches formatedString nor zeroes any Vcore value.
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

        // As in the table, System Temp2 pairs the CPU4 reading with the system high limit.
        temperatures.add(createTemperatureData(checkRemoteCPU4Temp(), SYSTEM_TEMP2,
            showCandF(getRemoteCPU4Temp()),
            "N/A", "" + showCandF(getSystemTempHighLimit())));

        return temperatures;
    }
}
