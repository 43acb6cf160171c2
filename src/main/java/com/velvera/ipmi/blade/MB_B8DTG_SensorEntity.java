/*
 * Decodes a fixed-size motherboard sensor record for one blade board into byte fields. It then
 * grades each reading against limits and renders the results three ways: a list of failure
 * messages, a fixed-width text table and a list of temperature entries. fromRaw must succeed
 * first, because the checks and renderers read the fields it fills. Each check returns 0 for in
 * range, 1 for out of range and 2 for a reading it will not grade, and only status 1 becomes a
 * failure message. GPU temperatures and the two DIMM rails are handled here; the other fields,
 * formulas and limits are inherited.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_B8DTG_SensorEntity extends MB_B7DBE_SensorEntity {
    /**
     * Sensor labels used by the failure report, the text table and the temperature list, so a GPU
     * row has the same name in all three.
     */
    static public final String GPU1_TEMP = "GPU1 Temp";
    static public final String GPU2_TEMP = "GPU2 Temp";
    /**
     * Raw GPU readings and their limits, kept as signed bytes; the limits are read from the same
     * record as the readings rather than being constants.
     */
    private byte gpu1Temp;
    private byte gpu2Temp;
    private byte gpu1TempLimit;
    private byte gpu2TempLimit;
    static public final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM voltage";
    static public final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM voltage";
    /**
     * Raw DIMM rail readings; getCPU1DIMMVoltageFormula and its twin scale them to volts.
     */
    private byte cpu1DIMMVoltage;
    private byte cpu2DIMMVoltage;
    
    public MB_B8DTG_SensorEntity() {
        super();
    }

    @Override
    public boolean fromRaw(byte[] data) {
        // A record of any other length is rejected before any field is touched, so a failed call
        // leaves the previous reading in place. Only indices 0 to 19 are read below.
        if (data.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) {
            return false;
        }
        pollCount = data[0];
        flag = data[1];
        isPECI = data[2];
        remoteCPU1Temp = data[3];
        remoteCPU2Temp = data[4];
        // The GPU readings at 5 and 6 sit between the CPU status bytes and the system temperature;
        // their limits are at 18 and 19, after the battery byte.
        gpu1Temp = data[5];
        gpu2Temp = data[6];
        systemTemp = data[7];
        cpu1CoreVoltage = data[8];
        cpu2CoreVoltage = data[9];
        v1p2 = data[10];
        cpu1DIMMVoltage = data[11];
        cpu2DIMMVoltage = data[12];
        v3p3 = data[13];
        v12 = data[14];
        v5 = data[15];
        v5sb = data[16];
        batteryVoltage = data[17];
        gpu1TempLimit = data[18];
        gpu2TempLimit = data[19];
        // The caller's array itself is kept, not a copy, so later writes to it show through raw.
        this.raw = data;
        return true;
    }

    @Override
    public ArrayList generateFailureReport(BladeEntity blade, int slot) {
        ArrayList messages = new ArrayList();
        // Only a record whose flag byte is exactly 1 is graded; any other flag yields an empty
        // list, not an error.
        if (this.getFlag() != 1)
            return messages;

        // Checks run in the same order as the rows of toFormatedString, and only status 1 adds a
        // message, so status 0 and 2 are both silent here.
        if (checkRemoteCPU1Temp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU1 Temp"));
        if (checkRemoteCPU2Temp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU2 Temp"));
        if (checkGPU1Temp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, GPU1_TEMP));
        if (checkGPU2Temp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, GPU2_TEMP));
        if (checkSystemTemp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "System Temp"));

        if (checkCpu1CoreVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU1 Vcore"));
        if (checkCpu2CoreVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU2 Vcore"));
        if (checkCPUVTT() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU VTT"));
        if (checkCPU1DIMMVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, CPU1_DIMM_VOLTAGE));
        if (checkCPU2DIMMVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, CPU2_DIMM_VOLTAGE));
        if (checkV3p3() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "3.3V"));
        if (checkV12() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "12V"));
        if (checkV5() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "5V"));
        if (checkV5sb() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "5VSB"));
        if (checkBatteryVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "VBAT"));

        return messages;
    }

    public int checkGPU1Temp() {
        // A reading of -127 is graded 2 and never compared with the limit. Otherwise the signed
        // comparison passes only below the limit: with a limit of 80, a reading of 79 gives 0 and
        // a reading of 80 gives 1.
        if (getGPU1Temp() == -127)
            return 2;
        if (getGPU1Temp() < getGPU1TempLimit())
            return 0;
        return 1;
    }

    public byte getGPU1Temp() {
        return gpu1Temp;
    }

    public byte getGPU1TempLimit() {
        return gpu1TempLimit;
    }

    public int checkGPU2Temp() {
        if (getGPU2Temp() == -127)
            return 2;
        if (getGPU2Temp() < getGPU2TempLimit())
            return 0;
        return 1;
    }

    public byte getGPU2Temp() {
        return gpu2Temp;
    }

    public byte getGPU2TempLimit() {
        return gpu2TempLimit;
    }

    public int checkCPU1DIMMVoltage() {
        // The DIMM rail is not graded while the CPU1 status byte is 7, and a zero reading is also
        // graded 2 instead of failing the low limit.
        if (getRemoteCPU1Temp() == 7)
            return 2;
        if (getCPU1DIMMVoltageFormula() == 0)
            return 2;
        // Both limits count as failures when reached: a reading equal to 1.2 V or 1.65 V is
        // reported as out of range.
        if ((getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit())
                || (getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit()))
            return 1;
        return 0;
    }

    public double getCPU1DIMMVoltageFormula() {
        // Masking with 0xff reads the byte as 0 to 255 before scaling by 16 mV, so byte 80 gives
        // 1.28 V (in range) and byte -100, read as 156, gives about 2.50 V (out of range).
        return (double) (cpu1DIMMVoltage & 0xff) * 0.016d;
    }

    public double getCPU1DIMMVoltageLowLimit() {
        // Fixed limits shared by both DIMM rails, unlike the GPU limits, which come from the
        // record.
        return 1.200;
    }

    public double getCPU1DIMMVoltageHighLimit() {
        return 1.650;
    }

    public int checkCPU2DIMMVoltage() {
        // Same rules as checkCPU1DIMMVoltage, keyed on the CPU2 status byte and the CPU2 DIMM
        // reading.
        if (getRemoteCPU2Temp() == 7)
            return 2;
        if (getCPU2DIMMVoltageFormula() == 0)
            return 2;
        if ((getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit())
                || (getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit()))
            return 1;
        return 0;
    }

    public double getCPU2DIMMVoltageFormula() {
        return (double) (cpu2DIMMVoltage & 0xff) * 0.016d;
    }

    public double getCPU2DIMMVoltageLowLimit() {
        return 1.200;
    }

    public double getCPU2DIMMVoltageHighLimit() {
        return 1.650;
    }

    @Override
    public double getCpu1CoreVoltageLowLimit() {
        // Replaces the inherited core-voltage low limit with 0.8 V for both CPUs; the table rows
        // read it through these methods.
        return 0.800;
    }

    @Override
    public double getCpu2CoreVoltageLowLimit() {
        return 0.800;
    }
    
    @Override
    public String toFormatedString() {
        // The buffer is replaced on every call, so repeated calls do not pile up rows; the first
        // two rows are the header and its underline.
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
          
        // CPU rows show the status byte through showCPUTempString with no limits, since the CPU
        // temperature here is graded from a set of code values rather than against a limit.
        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");
        // Appending an empty string turns the formatted limit into a String for the high-limit
        // column.
        addRaw(checkGPU1Temp(), GPU1_TEMP, showCandF(getGPU1Temp()), "N/A", showCandF(getGPU1TempLimit())+"");
        addRaw(checkGPU2Temp(), GPU2_TEMP, showCandF(getGPU2Temp()), "N/A", showCandF(getGPU2TempLimit())+"");
        addRaw(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", showCandF(getSystemTempHighLimit())+"");
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        // The CPU VTT row shows the v1p2 reading against the CPUVTT limits.
        addRaw(checkCPUVTT(), "CPU VTT", d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));
        addRaw(checkCPU1DIMMVoltage(), CPU1_DIMM_VOLTAGE, d2StrV(getCPU1DIMMVoltageFormula()), d2StrV(getCPU1DIMMVoltageLowLimit()), d2StrV(getCPU1DIMMVoltageHighLimit()));
        addRaw(checkCPU2DIMMVoltage(), CPU2_DIMM_VOLTAGE, d2StrV(getCPU2DIMMVoltageFormula()), d2StrV(getCPU2DIMMVoltageLowLimit()), d2StrV(getCPU2DIMMVoltageHighLimit()));
        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));
        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
        
        return formatedString.toString();
    }
    
    @Override
    public int checkRemoteCPU1Temp() {
        // The CPU temperature byte is graded as a code: 0, 1 and 2 pass, 4 fails, and every other
        // value, 7 included, is graded 2 and so never reported.
        if ((getRemoteCPU1Temp() == 0) || (getRemoteCPU1Temp() == 1) || (getRemoteCPU1Temp() == 2))
            return 0;
        if (getRemoteCPU1Temp() == 4)
            return 1;
        return 2;
    }

    @Override
    public int checkRemoteCPU2Temp() {
        if ((getRemoteCPU2Temp() == 0) || (getRemoteCPU2Temp() == 1) || (getRemoteCPU2Temp() == 2))
            return 0;
        if (getRemoteCPU2Temp() == 4)
            return 1;
        return 2;
    }
    
    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        // Returns a fresh list of five temperature entries, built with the same statuses and
        // strings as the matching rows of toFormatedString.
        ArrayList<TemperatureData> temperatures = new ArrayList<TemperatureData>();
        temperatures.add(this.createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
        temperatures.add(this.createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));
        temperatures.add(this.createTemperatureData(checkGPU1Temp(), GPU1_TEMP, showCandF(getGPU1Temp()), "N/A", showCandF(getGPU1TempLimit()) + ""));
        temperatures.add(this.createTemperatureData(checkGPU2Temp(), GPU2_TEMP, showCandF(getGPU2Temp()), "N/A", showCandF(getGPU2TempLimit()) + ""));
        temperatures.add(this.createTemperatureData(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", showCandF(getSystemTempHighLimit()) + ""));
        return temperatures;
    }
}
