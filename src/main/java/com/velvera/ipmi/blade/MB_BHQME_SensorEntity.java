/*
 * Decodes a fixed-size motherboard sensor packet for a four-CPU blade, classifies each reading
 * against its limits, and renders the results as a debug dump, a formatted table, a failure list
 * or temperature records. fromRaw fills the byte fields from fixed offsets, and every other method
 * reads those fields through the decoding and check methods. The CPU3 and CPU4 checks return 0
 * when a reading is in range, 1 when it is out of range, and 2 when it is skipped.
 * generateFailureReport and toFormatedString visit the sensors in the same order. toFormatedString
 * also zeroes some voltage fields, so later calls see those zeroed values until the next fromRaw.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.ArrayList;

public class MB_BHQME_SensorEntity extends MB_B7DBE_SensorEntity {

    /**
     * These labels name both failure entries and table rows, so the CPU3 and CPU4 Vcore text
     * matches in both outputs; CPU1 and CPU2 Vcore use literal strings instead.
     */
    public static final String CPU3_VOLTAGE              = "CPU3 Vcore";
    public static final String CPU4_VOLTAGE              = "CPU4 Vcore";

    public static final String CPU1_TEMP                 = "CPU1 Temp";
    public static final String CPU2_TEMP                 = "CPU2 Temp";
    public static final String CPU3_TEMP                 = "CPU3 Temp";
    public static final String CPU4_TEMP                 = "CPU4 Temp";

    /**
     * Raw core-voltage counts, read as unsigned and scaled by 0.016 V per count in the matching
     * formula methods.
     */
    protected byte cpu3CoreVoltage;
    protected byte cpu4CoreVoltage;

    /**
     * Each line shows a field as hex followed by its decoded value in parentheses, then the whole
     * packet as last passed to fromRaw.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\npollCount = 0x" + ByteUtility.byteToHex(pollCount));
        sb.append("\nflag = 0x" + ByteUtility.byteToHex(flag));
        sb.append("\nremoteCPU1Temp = 0x" + ByteUtility.byteToHex(remoteCPU1Temp) +"("+getRemoteCPU1Temp()+")");
        sb.append("\nremoteCPU2Temp = 0x" + ByteUtility.byteToHex(remoteCPU2Temp) +"("+getRemoteCPU2Temp()+")");
        sb.append("\nremoteCPU3Temp = 0x" + ByteUtility.byteToHex(remoteCPU3Temp) +"("+getRemoteCPU3Temp()+")");
        sb.append("\nremoteCPU4Temp = 0x" + ByteUtility.byteToHex(remoteCPU4Temp) +"("+getRemoteCPU4Temp()+")");
        sb.append("\nsystemTemp = 0x" + ByteUtility.byteToHex(systemTemp) +"("+getSystemTemp()+")");
        sb.append("\ncpu1CoreVoltage = 0x" + ByteUtility.byteToHex(cpu1CoreVoltage) +"("+getCpu1CoreVoltageFormula()+")");
        sb.append("\ncpu2CoreVoltage = 0x" + ByteUtility.byteToHex(cpu2CoreVoltage) +"("+getCpu2CoreVoltageFormula()+")");
        sb.append("\ncpu3CoreVoltage = 0x" + ByteUtility.byteToHex(cpu3CoreVoltage) +"("+getCpu3CoreVoltageFormula()+")");
        sb.append("\ncpu4CoreVoltage = 0x" + ByteUtility.byteToHex(cpu4CoreVoltage) +"("+getCpu4CoreVoltageFormula()+")");
        sb.append("\nv1p2 = 0x" + ByteUtility.byteToHex(v1p2) +"("+getV1p2Formula()+")");
        sb.append("\nv3p3 = 0x" + ByteUtility.byteToHex(v3p3) +"("+getV3p3Formula()+")");
        sb.append("\nv12 = 0x" + ByteUtility.byteToHex(v12) +"("+getV12Formula()+")");
        sb.append("\nv5 = 0x" + ByteUtility.byteToHex(v5) +"("+getV5Formula()+")"); 
        sb.append("\nv5sb = 0x" + ByteUtility.byteToHex(v5sb)+"("+getV5sbFormula()+")");
        sb.append("\nbatteryVoltage = 0x" + ByteUtility.byteToHex(batteryVoltage) +"("+getBatteryVoltageFormula()+")");
        sb.append("\nRAW ="+ByteUtility.bytesToHex(raw));
        return sb.toString();
    }

    /**
     * A packet of the wrong length returns false and leaves every field as it was, so callers must
     * check the result before trusting the fields.
     */
    public boolean fromRaw(byte b[]) {
        if(b.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) {
            return false;
        } else {
            pollCount = b[0];
            flag = b[1];
            remoteCPU1Temp = b[2];
            remoteCPU2Temp = b[3];
            remoteCPU3Temp = b[4];
            remoteCPU4Temp = b[5];
            systemTemp = b[6];
            cpu1CoreVoltage = b[7];
            cpu2CoreVoltage = b[8];
            cpu3CoreVoltage = b[9];
            cpu4CoreVoltage = b[10];
            v1p2 = b[11];
            v3p3 = b[12];
            v12 = b[13];
            v5 = b[14];
            v5sb = b[15];
            batteryVoltage = b[16];
            // Bytes 17 to 26 are not read here; the two limit bytes sit at fixed offsets 27 and
            // 28.
            cpuTempHighLimit = b[27];
            systemTempHighLimit = b[28];
            // Keeps a reference to the caller's array rather than a copy, so later writes to that
            // array show up in the RAW line of toString.
            raw  = b;
            return true;
        }

    }

    /* setters */
    public void setCpu3CoreVoltage(byte v){
        cpu3CoreVoltage = v;
    }

    public void setCpu4CoreVoltage(byte v){
        cpu4CoreVoltage = v;
    }

    /* getters */
    public byte getCpu3CoreVoltage(){
        return cpu3CoreVoltage;
    }

    public byte getCpu4CoreVoltage(){
        return cpu4CoreVoltage;
    }
    
    @Override
    public double getCpu1CoreVoltageHighLimit(){
        return 1.5;
    }
    
    @Override
    public double getCpu2CoreVoltageHighLimit(){
        return 1.5;
    }
    
    /**
     * Fixed limits for CPU3 and CPU4, with the same 1.5 V ceiling that the CPU1 and CPU2 overrides
     * return.
     */
    public double getCpu3CoreVoltageHighLimit(){
        return 1.5;
    }

    public double getCpu3CoreVoltageLowLimit(){
        return 0.92;
    }

    /**
     * The 0xFF mask reads the byte as 0 to 255; for example 0x50 is 80 counts, giving 1.28 V, and
     * 0xF0 is 240 counts, giving 3.84 V rather than a negative value.
     */
    public double getCpu3CoreVoltageFormula(){
        return (0xFF&cpu3CoreVoltage)*0.016;
    }

    public double getCpu4CoreVoltageHighLimit(){
        return 1.5;
    }

    public double getCpu4CoreVoltageLowLimit(){
        return 0.92;
    }

    public double getCpu4CoreVoltageFormula(){
        return (0xFF&cpu4CoreVoltage)*0.016;
    }

    /**
     * The checks run in order: installation, then empty data, then range. Both bounds are
     * inclusive failures: 57 counts gives 0.912 V and returns 1, 58 gives 0.928 V and returns 0,
     * 93 gives 1.488 V and returns 0, and 94 gives 1.504 V and returns 1.
     */
    public int checkCpu3CoreVoltage(){
        if(getRemoteCPU3Temp() == -127){ //not installed
            return 2;
        }
        // The formula is exactly 0.0 only when the byte is 0, so this exact double comparison is
        // reliable.
        if(getCpu3CoreVoltageFormula() == 0){ //empty data
            return 2;
        }

        if((getCpu3CoreVoltageFormula() <= getCpu3CoreVoltageLowLimit()) ||
            (getCpu3CoreVoltageFormula() >= getCpu3CoreVoltageHighLimit())) {
            return 1;
        }
        return 0;
    }

    /**
     * Same rules and worked numbers as the CPU3 check, applied to the fourth CPU's temperature and
     * voltage.
     */
    public int checkCpu4CoreVoltage(){
        if(getRemoteCPU4Temp() == -127){ //not installed
            return 2;
        }
        if(getCpu4CoreVoltageFormula() == 0){ //empty data 
            return 2;
        }

        if((getCpu4CoreVoltageFormula() <= getCpu4CoreVoltageLowLimit()) ||
            (getCpu4CoreVoltageFormula() >= getCpu4CoreVoltageHighLimit())) {
            return 1;
        }
        return 0;
    }

    /**
     * Any flag value other than 1 yields an empty list. Otherwise only checks that return 1 add an
     * entry: temperatures first, then core voltages, rails and battery. A skipped or in-range
     * sensor adds nothing.
     */
    public ArrayList generateFailureReport(BladeEntity bladeEntity, int slotNo){
        ArrayList al = new ArrayList();
        int flag = getFlag();
        if(flag != 1){
            return al;
        }

        if(checkRemoteCPU1Temp() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, CPU1_TEMP));
        }
        if(checkRemoteCPU2Temp() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, CPU2_TEMP));
        }
        if(checkRemoteCPU3Temp() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, CPU3_TEMP));
        }
        if(checkRemoteCPU4Temp() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, CPU4_TEMP));
        }
        if(checkSystemTemp() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "System Temp"));
        }

        if(checkCpu1CoreVoltage() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "CPU1 Vcore"));
        }
        if(checkCpu2CoreVoltage() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "CPU2 Vcore"));
        }
        if(checkCpu3CoreVoltage() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, CPU3_VOLTAGE));
        }
        if(checkCpu4CoreVoltage() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, CPU4_VOLTAGE));
        }

        if(checkV1p2() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "1.2V"));
        }

        if(checkV3p3() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "3.3V"));
        }

        if(checkV12() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "12V"));
        }
        if(checkV5() == 1) {
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "5V"));
        }
        if(checkV5sb() == 1){
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "5VSB"));
        }

        if(checkBatteryVoltage() == 1){
            al.add(generateBladeSensorFailure(bladeEntity, slotNo, "VBAT"));
        }

        return al;
    }

    /**
     * The formatedString field is rebuilt from scratch on each call. Each row takes its status
     * from the matching check and its readings from the formula methods.
     */
    public String toFormatedString() {
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
        // Temperature rows print N/A as the low limit and show only the high limit, in both scales
        // through showCandF.
        addRaw(checkRemoteCPU1Temp(), CPU1_TEMP, ""+showCandF(getRemoteCPU1Temp()), "N/A", ""+showCandF(getRemoteCPU1TempHighLimit()));
        addRaw(checkRemoteCPU2Temp(), CPU2_TEMP, ""+showCandF(getRemoteCPU2Temp()), "N/A", ""+showCandF(getRemoteCPU2TempHighLimit()));
        addRaw(checkRemoteCPU3Temp(), CPU3_TEMP, ""+showCandF(getRemoteCPU3Temp()), "N/A", ""+showCandF(getRemoteCPU3TempHighLimit()));
        addRaw(checkRemoteCPU4Temp(), CPU4_TEMP, ""+showCandF(getRemoteCPU4Temp()), "N/A", ""+showCandF(getRemoteCPU4TempHighLimit()));
        addRaw(checkSystemTemp(), "System Temp", ""+showCandF(getSystemTemp()), "N/A", ""+showCandF(getSystemTempHighLimit()));

        // When a CPU temperature reads exactly 0, its voltage byte is cleared before the voltage
        // rows are built. For CPU3 and CPU4, this sends the check to the empty-data branch and
        // returns 2. The cleared bytes persist, so later calls to generateFailureReport or
        // toString see the zeroed values until the next fromRaw.
        if(getRemoteCPU1Temp() == 0){// reset voltage
            setCpu1CoreVoltage( (byte) 0);
        }
        if(getRemoteCPU2Temp() == 0){
            setCpu2CoreVoltage((byte) 0);
        }

        if(getRemoteCPU3Temp() == 0){
            setCpu3CoreVoltage((byte) 0);
        }

        if(getRemoteCPU4Temp() == 0){
            setCpu4CoreVoltage((byte) 0);
        }

        // These rows must come after the reset above so that their readings and statuses reflect
        // any cleared voltages.
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(checkCpu3CoreVoltage(), CPU3_VOLTAGE, d2StrV(getCpu3CoreVoltageFormula()), d2StrV(getCpu3CoreVoltageLowLimit()), d2StrV(getCpu3CoreVoltageHighLimit()));
        addRaw(checkCpu4CoreVoltage(), CPU4_VOLTAGE, d2StrV(getCpu4CoreVoltageFormula()), d2StrV(getCpu4CoreVoltageLowLimit()), d2StrV(getCpu4CoreVoltageHighLimit()));

        addRaw(checkV1p2(), "1.2V", d2StrV(getV1p2Formula()), d2StrV(getV1p2LowLimit()), d2StrV(getV1p2HighLimit()));
        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));
        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));

        return formatedString.toString();
    }

    /**
     * Builds the same five temperature rows as toFormatedString, as records instead of text. This
     * method does not reset any voltage fields, so calling it changes no state.
     */
    public ArrayList<TemperatureData> getTemperatures(){
        ArrayList<TemperatureData> alTemperature = new ArrayList<TemperatureData>();
        alTemperature.add(createTemperatureData(checkRemoteCPU1Temp(), CPU1_TEMP, "" + showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit() )));
        alTemperature.add(createTemperatureData(checkRemoteCPU2Temp(), CPU2_TEMP, ""+showCandF(getRemoteCPU2Temp()), "N/A", ""+showCandF(getRemoteCPU2TempHighLimit())));
        alTemperature.add(createTemperatureData(checkRemoteCPU3Temp(), CPU3_TEMP, ""+showCandF(getRemoteCPU3Temp()), "N/A", ""+showCandF(getRemoteCPU3TempHighLimit())));
        alTemperature.add(createTemperatureData(checkRemoteCPU4Temp(), CPU4_TEMP, ""+showCandF(getRemoteCPU4Temp()), "N/A", ""+showCandF(getRemoteCPU4TempHighLimit())));
        alTemperature.add(createTemperatureData(checkSystemTemp(), "System Temp", ""+showCandF(getSystemTemp()), "N/A", ""+showCandF(getSystemTempHighLimit())));
        return alTemperature;
    }
}
