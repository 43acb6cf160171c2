/*
 * Decodes one fixed-size motherboard sensor packet for a four-CPU blade and judges each reading
 * against fixed limits. fromRaw must run first, since the check, report and table methods all read
 * the fields it fills. Each check method returns a status: 0 in range, 1 failed, 2 not available.
 * generateFailureReport turns every status of 1 into a failure entry, while toFormatedString and
 * getTemperatures show every sensor with its status, whatever its value.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_BHQG6_SensorEntity extends MB_BHQIE_SensorEntity {  
    /**
     * These labels name the DIMM sensors in both the failure report and the formatted table, so
     * the two outputs stay worded alike.
     */
    public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM Voltage";
    public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM Voltage";
    public static final String CPU3_DIMM_VOLTAGE = "CPU3 DIMM Voltage";
    public static final String CPU4_DIMM_VOLTAGE = "CPU4 DIMM Voltage";
    
    /**
     * Raw bytes 11 to 14 of the packet, read as unsigned and scaled by 0.008 V in the matching
     * formula methods.
     */
    protected byte cpu1DIMMVoltage;
	protected byte cpu2DIMMVoltage;
	protected byte cpu3DIMMVoltage;
	protected byte cpu4DIMMVoltage;
    
    @Override
    public boolean fromRaw(byte[] raw) {
        // Input of any other length is refused with false and leaves every field unchanged. A null
        // array throws NullPointerException here.
        if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) {
            return false;
        }
        // Every byte goes to a fixed field by position, so the packet layout is set by these
        // indices alone.
        pollCount = raw[0];
        flag = raw[1];
        remoteCPU1Temp = raw[2];
        remoteCPU2Temp = raw[3];
        remoteCPU3Temp = raw[4];
        remoteCPU4Temp = raw[5];
        systemTemp = raw[6];
        cpu1CoreVoltage = raw[7];
        cpu2CoreVoltage = raw[8];
        cpu3CoreVoltage = raw[9];
        cpu4CoreVoltage = raw[10];
        cpu1DIMMVoltage = raw[11];
        cpu2DIMMVoltage = raw[12];
        cpu3DIMMVoltage = raw[13];
        cpu4DIMMVoltage = raw[14];
        v1p1 = raw[15];
        v3p3 = raw[16];
        v3sb = raw[17];
        v5 = raw[18];
        v5sb = raw[19];
        v12 = raw[20];
        batteryVoltage = raw[21];
        // Keeps a reference to the caller's array rather than a copy.
        this.raw = raw;
        return true;
   }
    
    @Override
    public ArrayList generateFailureReport(BladeEntity bladeEntity, int bladeNumber) {
        // When the flag byte is not 1, the list comes back empty, whatever the readings are.
        ArrayList reportList = new ArrayList();
        if (getFlag() == 1) {            
            // Only status 1 is reported. A sensor that is not available (status 2) adds nothing to
            // the list.
            if(checkRemoteCPU1Temp() == 1) {
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU1 Temp"));
            }
            if(checkRemoteCPU2Temp() == 1) {
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU2 Temp"));
            }
            if(checkRemoteCPU3Temp() == 1) {
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU3 Temp"));
            }
            if(checkRemoteCPU4Temp() == 1) {
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU4 Temp"));
            }
            if(checkSystemTemp() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "System Temp"));
            }
            if(checkCpu1CoreVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU1 Vcore"));
            }
            if(checkCpu2CoreVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU2 Vcore"));
            }
            if(checkCpu3CoreVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU3 Vcore"));
            }
            if(checkCpu4CoreVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "CPU4 Vcore"));
            }
            if(checkCPU1DIMMVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, CPU1_DIMM_VOLTAGE));
            }
            if(checkCPU2DIMMVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, CPU2_DIMM_VOLTAGE));
            }
            if(checkCPU3DIMMVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, CPU3_DIMM_VOLTAGE));
            }
            if(checkCPU4DIMMVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, CPU4_DIMM_VOLTAGE));
            }
            // The voltage rails are checked in the order 1.1V, 3.3V, 12V, 5V, 5VSB, 3.3VSB, VBAT,
            // which differs from the row order in toFormatedString.
            if(checkV1p1() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "1.1V"));
            }
            if(checkV3p3() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "3.3V"));
            }
            if(checkV12() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "12V"));
            }
            if(checkV5() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "5V"));
            }
            if(checkV5sb() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "5VSB"));
            }
            if(checkV3sb() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "3.3VSB"));
            }
            if(checkBatteryVoltage() == 1){
                reportList.add(generateBladeSensorFailure(bladeEntity, bladeNumber, "VBAT"));
            }
        }
            
        return reportList;
    }
    
    /**
     * The byte is masked to 0..255 before scaling, so the reading runs from 0 to 2.04 V. For
     * example, (byte)0xC8 is -56 signed, becomes 200 and gives 1.6 V.
     */
    public double getCPU1DIMMVoltageFormula(){
        return (0x000000FF & cpu1DIMMVoltage) * 0.008;
    }
    
    public double getCPU2DIMMVoltageFormula(){
        return (0x000000FF & cpu2DIMMVoltage) * 0.008;
    }
    
    public double getCPU3DIMMVoltageFormula(){
        return (0x000000FF & cpu3DIMMVoltage) * 0.008;
    }
    
    public double getCPU4DIMMVoltageFormula(){
        return (0x000000FF & cpu4DIMMVoltage) * 0.008;
    }
    
    /**
     * The low and high limits are the same for all four DIMM sensors.
     */
    public double getCPU1DIMMVoltageLowLimit(){
        return 1.04;
    }
    
    public double getCPU2DIMMVoltageLowLimit(){
        return 1.04;
    }
    
    public double getCPU3DIMMVoltageLowLimit(){
        return 1.04;
    }
    
    public double getCPU4DIMMVoltageLowLimit(){
        return 1.04;
    }
    
    public double getCPU1DIMMVoltageHighLimit(){
        return 1.85;
    }
    
    public double getCPU2DIMMVoltageHighLimit(){
        return 1.85;
    }
    
    public double getCPU3DIMMVoltageHighLimit(){
        return 1.85;
    }
    
    public double getCPU4DIMMVoltageHighLimit(){
        return 1.85;
    }
    
    /**
     * A CPU1 temperature status of 7 forces status 2 before the reading is examined.
     */
    public int checkCPU1DIMMVoltage(){
        if(getRemoteCPU1Temp() == 7)
            return 2;
        // A raw byte of 0 gives exactly 0.0, which is treated as no reading (status 2) rather than
        // as a low-voltage failure.
        if(getCPU1DIMMVoltageFormula() == 0.0 )
            return 2;
        // Both bounds count as failures when reached. Byte 129 gives 1.032 (failure), byte 200
        // gives 1.6 (pass), and byte 232 gives 1.856 (failure).
        if( getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit() ||  getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit())
            return 1;
        else
            return 0;
    }
    
    public int checkCPU2DIMMVoltage(){
        if(getRemoteCPU2Temp() == 7)/* a CPU temperature of N/A (7) means the DIMM voltage is N/A as well */
            return 2;
        // Same order as for CPU1: unavailable first, then zero, then the range test.
        if(getCPU2DIMMVoltageFormula() == 0.0)
            return 2;
        if( getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit() ||  getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit())
            return 1;
        else
            return 0;
    }
    
    public int checkCPU3DIMMVoltage(){
        if(getRemoteCPU3Temp() == 7)
            return 2;
        if(getCPU3DIMMVoltageFormula() == 0.0)
            return 2;
        if( getCPU3DIMMVoltageFormula() <= getCPU3DIMMVoltageLowLimit() ||  getCPU3DIMMVoltageFormula() >= getCPU3DIMMVoltageHighLimit())
            return 1;
        else
            return 0;
    }
    
    public int checkCPU4DIMMVoltage(){
        if(getRemoteCPU4Temp() == 7)
            return 2;
        if(getCPU4DIMMVoltageFormula() == 0.0)
            return 2;
        if( getCPU4DIMMVoltageFormula() <= getCPU4DIMMVoltageLowLimit() ||  getCPU4DIMMVoltageFormula() >= getCPU4DIMMVoltageHighLimit())
            return 1;
        else
            return 0;
    }
            
    @Override
    public String toFormatedString(){
        // Each call starts a fresh buffer, so repeated calls do not append to earlier output.
        formatedString = new StringBuffer();
        
        // formatTemplate takes five columns: status, sensor, reading, low limit and high limit.
        formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");
        addRaw(checkRemoteCPU3Temp(), "CPU3 Temp", showCPUTempString(getRemoteCPU3Temp()), "N/A", "N/A");
        addRaw(checkRemoteCPU4Temp(), "CPU4 Temp", showCPUTempString(getRemoteCPU4Temp()), "N/A", "N/A");
        // The system temperature has no low limit; only its high limit is shown.
        addRaw(checkSystemTemp(), "System Temp", "" + showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));
        /*
         *  If the CPU temperature is N/A (7), set the CPU Vcore reading to 0
         */
        if(getRemoteCPU1Temp() == 7) 
            setCpu1CoreVoltage((byte)0);
        // These writes change the object's state and are not undone. A later checkCpu2CoreVoltage
        // or generateFailureReport on the same object sees the zeroed Vcore byte.
        if(getRemoteCPU2Temp() == 7)
            setCpu2CoreVoltage((byte)0);
        if(getRemoteCPU3Temp() == 7)
            setCpu3CoreVoltage((byte)0);
        if(getRemoteCPU4Temp() == 7)
            setCpu4CoreVoltage((byte)0);
        // The Vcore rows must come after the zeroing above, or they would show the bytes as
        // received.
        addRaw(checkCpu1CoreVoltage(),"CPU1 Vcore",d2StrV(getCpu1CoreVoltageFormula()),d2StrV(getCpu1CoreVoltageLowLimit()),d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(),"CPU2 Vcore",d2StrV(getCpu2CoreVoltageFormula()),d2StrV(getCpu2CoreVoltageLowLimit()),d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(checkCpu3CoreVoltage(),"CPU3 Vcore",d2StrV(getCpu3CoreVoltageFormula()),d2StrV(getCpu3CoreVoltageLowLimit()),d2StrV(getCpu3CoreVoltageHighLimit()));
        addRaw(checkCpu4CoreVoltage(),"CPU4 Vcore",d2StrV(getCpu4CoreVoltageFormula()),d2StrV(getCpu4CoreVoltageLowLimit()),d2StrV(getCpu4CoreVoltageHighLimit()));
        // The DIMM rows need no zeroing, because checkCPUnDIMMVoltage already returns 2 when the
        // CPU temperature status is 7.
        addRaw(checkCPU1DIMMVoltage(),CPU1_DIMM_VOLTAGE,d2StrV(getCPU1DIMMVoltageFormula()),d2StrV(getCPU1DIMMVoltageLowLimit()),d2StrV(getCPU1DIMMVoltageHighLimit()));
        addRaw(checkCPU2DIMMVoltage(),CPU2_DIMM_VOLTAGE,d2StrV(getCPU2DIMMVoltageFormula()),d2StrV(getCPU2DIMMVoltageLowLimit()),d2StrV(getCPU2DIMMVoltageHighLimit()));
        addRaw(checkCPU3DIMMVoltage(),CPU3_DIMM_VOLTAGE,d2StrV(getCPU3DIMMVoltageFormula()),d2StrV(getCPU3DIMMVoltageLowLimit()),d2StrV(getCPU3DIMMVoltageHighLimit()));
        addRaw(checkCPU4DIMMVoltage(),CPU4_DIMM_VOLTAGE,d2StrV(getCPU4DIMMVoltageFormula()),d2StrV(getCPU4DIMMVoltageLowLimit()),d2StrV(getCPU4DIMMVoltageHighLimit()));
        addRaw(checkV1p1(),"1.1V",d2StrV(getV1p1Formula()),d2StrV(getV1p1LowLimit()),d2StrV(getV1p1HighLimit()));
        addRaw(checkV3p3(),"3.3V",d2StrV(getV3p3Formula()),d2StrV(getV3p3LowLimit()),d2StrV(getV3p3HighLimit()));
        addRaw(checkV3sb(),"3.3VSB",d2StrV(getV3sbFormula()),d2StrV(getV3sbLowLimit()),d2StrV(getV3sbHighLimit()));
        addRaw(checkV5(),"5V",d2StrV(getV5Formula()),d2StrV(getV5LowLimit()),d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(),"5VSB",d2StrV(getV5sbFormula()),d2StrV(getV5sbLowLimit()),d2StrV(getV5sbHighLimit()));
        addRaw(checkV12(),"12V",d2StrV(getV12Formula()),d2StrV(getV12LowLimit()),d2StrV(getV12HighLimit()));
        // VBAT is the last row, so the table always ends with the battery voltage.
        addRaw(checkBatteryVoltage(),"VBAT",d2StrV(getBatteryVoltageFormula()),d2StrV(getBatteryVoltageLowLimit()),d2StrV(getBatteryVoltageHighLimit()));		

        
        return formatedString.toString();
    }
    
    
    @Override
    public ArrayList<TemperatureData> getTemperatures() {
        // Always five entries, carrying the same status and text as the first five table rows.
        ArrayList<TemperatureData> tempList = new ArrayList<TemperatureData>();
        tempList.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
        tempList.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));
        tempList.add(createTemperatureData(checkRemoteCPU3Temp(), "CPU3 Temp", showCPUTempString(getRemoteCPU3Temp()), "N/A", "N/A"));
        tempList.add(createTemperatureData(checkRemoteCPU4Temp(), "CPU4 Temp", showCPUTempString(getRemoteCPU4Temp()), "N/A", "N/A"));
        // Passes showCandF's result directly, while the high limit is turned into a string by
        // concatenation, as in the table.
        tempList.add(createTemperatureData(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));   
        return tempList;
    }
    
    @Override
    public int checkRemoteCPU1Temp() {
        // The CPU temperature byte holds a status code, not a degree value. Codes 0, 1 and 2 mean
        // normal.
        if (getRemoteCPU1Temp() == 0x00 || getRemoteCPU1Temp() == 0x01 ||getRemoteCPU1Temp() == 0x02) {
            return 0;
        } else if(getRemoteCPU1Temp() == 0x04) {
            // Code 4 is the only failure. Code 3, code 7 and any other value fall through to
            // status 2.
            return 1;
        } else {
            return 2;
        }
    }
    
    @Override
    public int checkRemoteCPU2Temp() {
        // Mirrors the CPU1 mapping: 0, 1 or 2 gives normal, 4 gives failure, anything else gives
        // 2.
        if (getRemoteCPU2Temp() == 0x00 || getRemoteCPU2Temp() == 0x01 ||getRemoteCPU2Temp() == 0x02) {
            return 0;
        } else if(getRemoteCPU2Temp() == 0x04) {
            return 1;
        } else {
            return 2;
        }
    }
    
    @Override
    public int checkRemoteCPU3Temp() {
        // Same code mapping, applied to the third CPU's status byte.
        if (getRemoteCPU3Temp() == 0x00 || getRemoteCPU3Temp() == 0x01 ||getRemoteCPU3Temp() == 0x02) {
            return 0;
        } else if(getRemoteCPU3Temp() == 0x04) {
            return 1;
        } else {
            return 2;
        }
    }
    
    @Override
    public int checkRemoteCPU4Temp() {
        // Same code mapping, applied to the fourth CPU's status byte.
        if (getRemoteCPU4Temp() == 0x00 || getRemoteCPU4Temp() == 0x01 ||getRemoteCPU4Temp() == 0x02) {
            return 0;
        } else if(getRemoteCPU4Temp() == 0x04) {
            return 1;
        } else {
            return 2;
        }
    }

    
    /**
     * @return the cpu1DIMMVoltage
     */
    public byte getCpu1DIMMVoltage() {
        // Returns the raw signed byte. Use getCPU1DIMMVoltageFormula for the volts.
        return cpu1DIMMVoltage;
    }

    /**
     * @return the cpu2DIMMVoltage
     */
    public byte getCpu2DIMMVoltage() {
        return cpu2DIMMVoltage;
    }

    /**
     * @return the cpu3DIMMVoltage
     */
    public byte getCpu3DIMMVoltage() {
        return cpu3DIMMVoltage;
    }

    /**
     * @return the cpu4DIMMVoltage
     */
    public byte getCpu4DIMMVoltage() {
        return cpu4DIMMVoltage;
    }

    /**
     * @param cpu1DIMMVoltage the cpu1DIMMVoltage to set
     */
    public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage) {
        // Setting 0 makes checkCPU1DIMMVoltage return 2, the same effect as the Vcore zeroing in
        // toFormatedString.
        this.cpu1DIMMVoltage = cpu1DIMMVoltage;
    }

    /**
     * @param cpu2DIMMVoltage the cpu2DIMMVoltage to set
     */
    public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage) {
        this.cpu2DIMMVoltage = cpu2DIMMVoltage;
    }

    /**
     * @param cpu3DIMMVoltage the cpu3DIMMVoltage to set
     */
    public void setCpu3DIMMVoltage(byte cpu3DIMMVoltage) {
        this.cpu3DIMMVoltage = cpu3DIMMVoltage;
    }

    /**
     * @param cpu4DIMMVoltage the cpu4DIMMVoltage to set
     */
    public void setCpu4DIMMVoltage(byte cpu4DIMMVoltage) {
        this.cpu4DIMMVoltage = cpu4DIMMVoltage;
    }

    @Override
    public double getV5sbFormula() {
        // Unsigned byte times 0.04 V, so a byte of 125 gives 5.0 V and the range tops out at 10.2
        // V.
        return (0x000000FF & v5sb) * 0.04;
    }
    @Override
    public double getV5Formula() {
        // Same scale as 5VSB. For example, byte 130 gives 5.2 V.
        return (0x000000FF & v5) * 0.04;
    }
    @Override
    public double getV12Formula() {
        // A coarser step of 0.096 V: byte 125 gives 12.0 V, and the maximum, byte 255, gives 24.48
        // V.
        return (0x000000FF & v12) * 0.096;
    }

}
