/*
 * Decodes a differently laid out motherboard sensor record into the inherited fields plus two DIMM
 * rails and a 3.3 V standby rail. It then grades the readings and renders them as failure
 * messages, a text table and a temperature list. Several voltage formulas, the core-voltage checks
 * and their low limits are overridden so the readings are scaled and judged for this board.
 * fromRaw must run first; checks return 0 in range, 1 out of range and 2 ungraded, and only 1
 * becomes a message. toFormatedString also changes state: a CPU status byte of 7 zeros that CPU's
 * stored core voltage.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_B8DTT_ACER_SensorEntity extends MB_B7DBE_SensorEntity {
    /**
     * Labels used by the report, the table and the temperature list.
     */
    static public final String SYSTEM_TEMP1 = "System Temp";
    static public final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM";
    static public final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM";
    static public final String V3VSB = "3.3VSB";
    static public final String CPU1_TEMP = "CPU1 Temp";
    static public final String CPU2_TEMP = "CPU2 Temp";
    /**
     * Raw readings for the rails this class adds; the matching Formula methods mask them to 0 to
     * 255 and scale them.
     */
    private byte cpu1DIMMVoltage;
    private byte cpu2DIMMVoltage;
    private byte v3vsb;

    public MB_B8DTT_ACER_SensorEntity() {
        super();
    }
    
    @Override
    public boolean fromRaw(byte[] data) {
        // Only an exact-size record is accepted. Indices 0 to 14 plus 27 and 28 are read, so the
        // size constant must be above 28 for an accepted record to decode.
        if (data.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) {
            return false;
        }
        pollCount = data[0];
        flag = data[1];
        
        // Readings start at index 2 with no PECI byte, and the two temperature limits are taken
        // from the record's tail at 27 and 28.
        remoteCPU1Temp = data[2];
        remoteCPU2Temp = data[3];
        systemTemp = data[4];
        cpu1CoreVoltage = data[5];
        cpu2CoreVoltage = data[6];
        cpu1DIMMVoltage = data[7];
        cpu2DIMMVoltage = data[8];
        v1p5 = data[9];
        v3p3 = data[10];
        v3vsb = data[11];
        v5 = data[12];
        v12 = data[13];
        batteryVoltage = data[14];
        cpuTempHighLimit = data[27];
        systemTempHighLimit = data[28];

        // The array is stored by reference, not copied.
        this.raw = data;
        return true;
    }
    
    @Override
    public ArrayList generateFailureReport(BladeEntity blade, int slot) {
        ArrayList messages = new ArrayList();
        // A flag byte other than 1 yields an empty list.
        if (this.getFlag() != 1)
            return messages;
        if (checkRemoteCPU1Temp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, CPU1_TEMP));
        if (checkRemoteCPU2Temp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, CPU2_TEMP));
        if (checkSystemTemp() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, SYSTEM_TEMP1));
        if (checkCpu1CoreVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU1 Vcore"));
        if (checkCpu2CoreVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "CPU2 Vcore"));
        if (checkCpu1DIMMVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, CPU1_DIMM_VOLTAGE));
        if (checkCpu2DIMMVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, CPU2_DIMM_VOLTAGE));
        if (checkV1p5() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "1.5V"));
        if (checkV3p3() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "3.3V"));
        // The 12V rail is checked after the 5V rail, in the same order as the formatted table.
        if (checkV3vsb() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, V3VSB));
        if (checkV5() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "5V"));
        if (checkV12() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "12V"));
        if (checkBatteryVoltage() == 1)
            messages.add(generateBladeSensorFailure(blade, slot, "VBAT"));
        return messages;
    }

    @Override
    public String toFormatedString() {
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
          
        // The table shows the CPU readings as temperatures through showCandF with their high
        // limits, while getTemperatures shows the same readings through showCPUTempString with no
        // limits.
        addRaw(checkRemoteCPU1Temp(), CPU1_TEMP, showCandF(getRemoteCPU1Temp()), "N/A", showCandF(getRemoteCPU1TempHighLimit())+"");
        addRaw(checkRemoteCPU2Temp(), CPU2_TEMP, showCandF(getRemoteCPU2Temp()), "N/A", showCandF(getRemoteCPU2TempHighLimit())+"");
        addRaw(checkSystemTemp(), SYSTEM_TEMP1, showCandF(getSystemTemp()), "N/A", showCandF(getSystemTempHighLimit())+"");
        // A CPU status byte of 7 zeros that CPU's stored core voltage before the Vcore rows are
        // built. The field stays zero after this call, and checkCpu1CoreVoltage already grades
        // such a CPU 2.
        if (getRemoteCPU1Temp() == 7) setCpu1CoreVoltage((byte)0);
        if (getRemoteCPU2Temp() == 7) setCpu2CoreVoltage((byte)0);
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(checkCpu1DIMMVoltage(), CPU1_DIMM_VOLTAGE, d2StrV(getCpu1DIMMVoltageFormula()), d2StrV(getCpu1DIMMVoltageLowLimit()), d2StrV(getCpu1DIMMVoltageHighLimit()));
        addRaw(checkCpu2DIMMVoltage(), CPU2_DIMM_VOLTAGE, d2StrV(getCpu2DIMMVoltageFormula()), d2StrV(getCpu2DIMMVoltageLowLimit()), d2StrV(getCpu2DIMMVoltageHighLimit()));
        addRaw(checkV1p5(),   "1.5V",   d2StrV(getV1p5Formula()),   d2StrV(getV1p5LowLimit()),   d2StrV(getV1p5HighLimit()));
        addRaw(checkV3p3(),   "3.3V",   d2StrV(getV3p3Formula()),   d2StrV(getV3p3LowLimit()),   d2StrV(getV3p3HighLimit()));
        addRaw(checkV3vsb(),  V3VSB,  d2StrV(getV3vsbFormula()),  d2StrV(getV3vsbLowLimit()),   d2StrV(getV3vsbHighLimit()));
        addRaw(checkV5(),   "5V",   d2StrV(getV5Formula()),   d2StrV(getV5LowLimit()),   d2StrV(getV5HighLimit()));
        addRaw(checkV12(),  "12V",  d2StrV(getV12Formula()),  d2StrV(getV12LowLimit()),  d2StrV(getV12HighLimit()));
        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
        
        return formatedString.toString();
    }
    
    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        ArrayList<TemperatureData> temperatures = new ArrayList<TemperatureData>();
        // The CPU entries use showCPUTempString with no limits, while the system entry shows its
        // reading and high limit.
        temperatures.add(this.createTemperatureData(checkRemoteCPU1Temp(), CPU1_TEMP, showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
        temperatures.add(this.createTemperatureData(checkRemoteCPU2Temp(), CPU2_TEMP, showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));
        temperatures.add(this.createTemperatureData(checkSystemTemp(), SYSTEM_TEMP1, showCandF(getSystemTemp()), "N/A", showCandF(getSystemTempHighLimit()) + ""));
        return temperatures;
    }
    
    @Override
    public int checkCpu1CoreVoltage() {
        // A CPU status byte of 7 or a zero reading is graded 2; otherwise a reading at or beyond
        // either limit fails. With the 0.6 V low limit here, a reading of exactly 0.6 V is
        // reported.
        if (getRemoteCPU1Temp() == 7) return 2;
        if (getCpu1CoreVoltageFormula() == 0) return 2;
        if ((getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit()) || 
                    (getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit())) return 1;
        return 0;
    }
    
    @Override
    public int checkCpu2CoreVoltage() {
        if (getRemoteCPU2Temp() == 7) return 2;
        if (getCpu2CoreVoltageFormula() == 0) return 2;
        if ((getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit()) || 
                    (getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit())) return 1;
        return 0;
    }
    
    @Override
    public double getCpu1CoreVoltageLowLimit() {
        // Lowers the core low limit to 0.6 V for both CPUs; checkCpu1CoreVoltage and the table
        // read it through these methods.
        return 0.600;
    }

    @Override
    public double getCpu2CoreVoltageLowLimit() {
        return 0.600;
    }
    
    public double getCpu1DIMMVoltageLowLimit() {
        // DIMM limits are fixed at 1.2 V and 1.65 V for both CPUs.
        return 1.200;
    }

    public double getCpu1DIMMVoltageHighLimit() {
        return 1.650;
    }
    
    public double getCpu2DIMMVoltageLowLimit() {
        return 1.200;
    }

    public double getCpu2DIMMVoltageHighLimit() {
        return 1.650;
    }
    
    public double getV3vsbLowLimit() {
        // Window for the 3.3 V standby rail, from 2.96 V to 3.63 V.
        return 2.960;
    }

    public double getV3vsbHighLimit() {
        return 3.630;
    }
    
    public double getCpu1DIMMVoltageFormula() {
        // Unsigned byte times 8 mV: byte 160 gives 1.28 V, inside the DIMM window.
        return (double) (cpu1DIMMVoltage & 0xff) * 0.008d;
    }
    
    public double getCpu2DIMMVoltageFormula() {
        return (double) (cpu2DIMMVoltage & 0xff) * 0.008d;
    }
    
    public double getV3vsbFormula() {
        // Unsigned byte times 24 mV: byte 138 gives about 3.31 V, inside the standby window.
        return (double) (v3vsb & 0xff) * 0.024d;
    }
    
    @Override
    public double getV1p5Formula() {
        // The overridden formulas rescale inherited fields for this board: 8 mV steps for 1.5 V,
        // and 24 mV steps for 3.3 V and the battery, so battery byte 125 gives 3.0 V.
        return (double) (v1p5 & 0xff) * 0.008d;
    }

    @Override
    public double getV3p3Formula() {
        return (double) (v3p3 & 0xff) * 0.024d;
    }

    @Override
    public double getV5Formula() {
        // 8 mV steps times 5.02: byte 125 gives 1.0 V before the factor and 5.02 V after it.
        return (double) (v5 & 0xff) * 0.008d * 5.02d;
    }
    
    @Override
    public double getBatteryVoltageFormula() {
        return (double) (batteryVoltage & 0xff) * 0.024d;
    }
    
    public int checkCpu1DIMMVoltage() {
    // The CPU status byte is not consulted here; only a zero reading is graded 2, and a reading at
    // or outside 1.2 V and 1.65 V fails.
    if (getCpu1DIMMVoltageFormula() == 0) return 2;
    if ((getCpu1DIMMVoltageFormula() <= getCpu1DIMMVoltageLowLimit()) ||
                (getCpu1DIMMVoltageFormula() >= getCpu1DIMMVoltageHighLimit())) return 1;
    return 0;
   }
    
    public int checkCpu2DIMMVoltage() {
    if (getCpu2DIMMVoltageFormula() == 0) return 2;
    if ((getCpu2DIMMVoltageFormula() <= getCpu2DIMMVoltageLowLimit()) ||
                (getCpu2DIMMVoltageFormula() >= getCpu2DIMMVoltageHighLimit())) return 1;
    return 0;
   }
    
    public int checkV3vsb() {
        // A zero reading is graded 2; readings at or outside 2.96 V and 3.63 V fail.
        if (getV3vsbFormula() == 0) return 2;
        if ((getV3vsbFormula() <= getV3vsbLowLimit()) || 
                    (getV3vsbFormula() >= getV3vsbHighLimit())) return 1;
        return 0;
    }
    
    public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage) {
        // Setters store raw bytes with no scaling; the next check or Formula call picks them up.
        this.cpu1DIMMVoltage = cpu1DIMMVoltage;
    }

    public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage) {
        this.cpu2DIMMVoltage = cpu2DIMMVoltage;
    }

    public void setV3vsb(byte v3vsb) {
        this.v3vsb = v3vsb;
    }

    public byte getCpu1DIMMVoltage() {
        // Getters return the raw signed byte, not volts; the Formula methods give the scaled
        // values.
        return cpu1DIMMVoltage;
    }
    
    public byte getCpu2DIMMVoltage() {
        return cpu2DIMMVoltage;
    }

    public byte getV3vsb() {
        return v3vsb;
    }
}
