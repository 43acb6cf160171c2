/*
 * Decodes one fixed-size motherboard sensor frame into per-sensor bytes, turns each voltage byte
 * into volts with a per-rail scale, and grades every reading against fixed limits as 0, 1 or 2.
 * fromRaw (or the setters) must fill the fields first; until then every byte is zero, so every
 * voltage check answers 2 and every temperature check answers 0. The isPECI byte picks the
 * labeling: positive gives two CPU temperatures, otherwise four core temperatures. The graded
 * results feed three outputs: a failure list of out-of-range items, a text table built in the
 * inherited buffer, and a list of temperature rows.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.ArrayList;

public class MB_B7DBE_SensorEntity extends AbstractMBSensorEntity {
    /**
     * Compared in checkDIMMTemp against the DIMM byte read as unsigned, so 0xC8 counts as 200 and
     * is over this limit rather than -56.
     */
    public static final byte DIMM_TEMP_HIGH_LIMIT = 85;

    /**
     * Row labels and failure item ids; CPU1 and CPU2 are used when isPECI is positive, the four
     * core labels otherwise.
     */
    public final static String CPU1 = "CPU1 Temp";
    
    public final static String CPU2 = "CPU2 Temp";
    
    public final static String CPU1_CORE_A = "CPU1 Core A Temp";
    
    public final static String CPU1_CORE_B = "CPU1 Core B Temp";
    
    public final static String CPU2_CORE_A = "CPU2 Core A Temp";
    
    public final static String CPU2_CORE_B = "CPU2 Core B Temp";
    
    public final static String SYSTEM_TEMP = "System Temp";

    public final static String CPU1_VOLTAGE = "CPU1 Vcore";

    public final static String CPU2_VOLTAGE = "CPU2 Vcore";

    public final static String V1P2 = "1.2V";
    
    public final static String CPU_VTT = "CPU VTT";

    /**
     * Label for the reading held in v1p8, decoded with the 0.016 V step in getV1p8Formula.
     */
    public final static String V1P8 = "Memory Voltage";

    public final static String V1P5 = "1.5V";

    public final static String V3P3 = "3.3V";

    public final static String V12  = "12V";

    public final static String V5 = "5V";

    public final static String V5SB = "5VSB";
    
    public final static String BATTERY_VOLTAGE = "VBAT";

    /**
     * Decoded bytes, each filled from a fixed offset by fromRaw; the formula getters read voltage
     * bytes as unsigned 0..255, while the temperature checks compare temperature bytes as signed
     * values.
     */
    protected byte pollCount;
    /**
     * Positive means two-CPU labeling; zero or a negative byte (0x80..0xFF) takes the four-core
     * branches, though generateFailureReport checks CPU3 and CPU4 only when it is exactly zero.
     */
    protected byte isPECI;
    protected byte remoteCPU1Temp;
    protected byte remoteCPU2Temp;
    protected byte remoteCPU3Temp;
    protected byte remoteCPU4Temp;
    protected byte systemTemp;
    protected byte cpu1CoreVoltage;
    protected byte cpu2CoreVoltage;
    protected byte v1p2;
    protected byte v1p8;
    protected byte v1p5;
    protected byte v3p3;
    protected byte v12;
    protected byte v5;
    protected byte v5sb;
    protected byte batteryVoltage;
    /**
     * Filled from bytes 27 and 28; the check methods take their limits from the constant getters
     * below.
     */
    protected byte cpuTempHighLimit;
    protected byte systemTempHighLimit;
        
    /**
     * The very array passed to fromRaw, kept by reference, so later writes by the caller show up
     * in the RAW line of toString.
     */
    protected byte raw[];

    /**
     * Debug dump of each field in hex; temperatures add the signed byte value in parentheses,
     * voltages add the scaled volts.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\npollCount = 0x" + ByteUtility.byteToHex(pollCount));
        buf.append("\nflag = 0x" + ByteUtility.byteToHex(flag));
        buf.append("\nisPECI = 0x" + ByteUtility.byteToHex(isPECI));
        buf.append("\nremoteCPU1Temp = 0x" + ByteUtility.byteToHex(remoteCPU1Temp) + "(" + getRemoteCPU1Temp() + ")");
        buf.append("\nremoteCPU2Temp = 0x" + ByteUtility.byteToHex(remoteCPU2Temp) + "(" + getRemoteCPU2Temp() + ")");
        buf.append("\nremoteCPU3Temp = 0x" + ByteUtility.byteToHex(remoteCPU3Temp) + "(" + getRemoteCPU3Temp() + ")");
        buf.append("\nremoteCPU4Temp = 0x" + ByteUtility.byteToHex(remoteCPU4Temp) + "(" + getRemoteCPU4Temp() + ")");
        buf.append("\nsystemTemp = 0x" + ByteUtility.byteToHex(systemTemp) + "(" + getSystemTemp() + ")");
        buf.append("\ncpu1CoreVoltage = 0x" + ByteUtility.byteToHex(cpu1CoreVoltage) + "(" + getCpu1CoreVoltageFormula() + ")");
        buf.append("\ncpu2CoreVoltage = 0x" + ByteUtility.byteToHex(cpu2CoreVoltage) + "(" + getCpu2CoreVoltageFormula() + ")");
        buf.append("\nv1p2 = 0x" + ByteUtility.byteToHex(v1p2) + "(" + getV1p2Formula() + ")");
        buf.append("\nv1p8 = 0x" + ByteUtility.byteToHex(v1p8) + "(" + getV1p8Formula() + ")");
        buf.append("\nv1p5 = 0x" + ByteUtility.byteToHex(v1p5) + "(" + getV1p5Formula() + ")");
        buf.append("\nv3p3 = 0x" + ByteUtility.byteToHex(v3p3) + "(" + getV3p3Formula() + ")");
        buf.append("\nv12 = 0x" + ByteUtility.byteToHex(v12) + "(" + getV12Formula() + ")");
        buf.append("\nv5 = 0x" + ByteUtility.byteToHex(v5) + "(" + getV5Formula() + ")");
        buf.append("\nv5sb = 0x" + ByteUtility.byteToHex(v5sb) + "(" + getV5sbFormula() + ")");
        buf.append("\nbatteryVoltage = 0x" + ByteUtility.byteToHex(batteryVoltage) + "(" + getBatteryVoltageFormula() + ")");
        buf.append("\nRAW =" + ByteUtility.bytesToHex(raw));
        return buf.toString();
        
    }

    /**
     * Accepts only an array of exactly MOTHER_BOARD_SENSORS_DATA_SIZE bytes; any other length
     * returns false and leaves every field as it was, and a null array throws. Reading index 28
     * means that size must be at least 29. Bytes 18 to 26 are not copied into fields and remain
     * only in raw.
     */
    public boolean fromRaw(final byte raw[]) {
	    if(raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) return false;

	    pollCount = raw[0];
	    flag = raw[1];
	    isPECI = raw[2];
	    remoteCPU1Temp = raw[3];
	    remoteCPU2Temp = raw[4];
	    remoteCPU3Temp = raw[5];
	    remoteCPU4Temp = raw[6];
	    systemTemp = raw[7];
	    cpu1CoreVoltage = raw[8];
	    cpu2CoreVoltage = raw[9];
	    v1p2 = raw[10];
	    v1p8 = raw[11];
	    v1p5 = raw[12];
	    v3p3 = raw[13];
	    v12 = raw[14];
	    v5 = raw[15];
	    v5sb = raw[16];
	    batteryVoltage = raw[17];
	    cpuTempHighLimit = raw[27];
	    systemTempHighLimit = raw[28];
	    this.raw = raw;
	    return true;
    }

    /**
     * Each setter overwrites one decoded byte without touching raw, so toString may then show
     * fields that differ from the RAW dump.
     */
    public void setPollCount(byte pollCount) {
        this.pollCount = pollCount;
    }
    
    public void setFlag(byte flag) {
        this.flag = flag;
    }
    
    public void setIsPECI(byte isPECI) {
        this.isPECI = isPECI;
    }

    public void setRemoteCPU1Temp(byte remoteCPU1Temp) {
        this.remoteCPU1Temp = remoteCPU1Temp;
    }
    public void setRemoteCPU2Temp(byte remoteCPU2Temp) {
        this.remoteCPU2Temp = remoteCPU2Temp;
    }
    public void setRemoteCPU3Temp(byte remoteCPU3Temp) {
        this.remoteCPU3Temp = remoteCPU3Temp;
    }
    public void setRemoteCPU4Temp(byte remoteCPU4Temp) {
        this.remoteCPU4Temp = remoteCPU4Temp;
    }
    public void setSystemTemp(byte systemTemp) {
        this.systemTemp = systemTemp;
    }
    public void setCpu1CoreVoltage(byte cpu1CoreVoltage) {
        this.cpu1CoreVoltage = cpu1CoreVoltage;
    }
    public void setCpu2CoreVoltage(byte cpu2CoreVoltage) {
        this.cpu2CoreVoltage = cpu2CoreVoltage;
    }
    public void setV1p2(byte v1p2) {
        this.v1p2 = v1p2;
    }
    public void setV1p8(byte v1p8) {
        this.v1p8 = v1p8;
    }
    public void setV1p5(byte v1p5) {
        this.v1p5 = v1p5;
    }
    public void setV3p3(byte v3p3) {
        this.v3p3 = v3p3;
    }
    public void setV12(byte v12) {
        this.v12 = v12;
    }
    public void setV5(byte v5) {
        this.v5 = v5;
    }
    public void setV5sb(byte v5sb) {
        this.v5sb = v5sb;
    }
    public void setBatteryVoltage(byte batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public byte getPollCount() { return pollCount; }
    public byte getFlag() { return flag; }
    public byte getIsPECI() { return isPECI; }

    public byte getRemoteCPU1Temp() { return remoteCPU1Temp; }
    /**
     * Temperature limits are fixed here, in the same signed byte units the check methods compare
     * against.
     */
    public byte getRemoteCPU1TempHighLimit() { return 95; }
    public byte getRemoteCPU2Temp() { return remoteCPU2Temp; }
    public byte getRemoteCPU2TempHighLimit() { return 95; }
    public byte getRemoteCPU3Temp() { return remoteCPU3Temp; }
    public byte getRemoteCPU3TempHighLimit() { return 95; }
    public byte getRemoteCPU4Temp() { return remoteCPU4Temp; }
    public byte getRemoteCPU4TempHighLimit() { return 95; }

    public byte getSystemTemp() { return systemTemp; }
    public byte getSystemTempHighLimit() { return 85; }

    public byte getCpu1CoreVoltage() { return cpu1CoreVoltage; }
    /**
     * Voltage limits are in volts and are compared with the Formula results using <= and >=, so
     * both bounds themselves count as out of range.
     */
    public double getCpu1CoreVoltageHighLimit() { return 1.380; }
    public double getCpu1CoreVoltageLowLimit() { return 0.920; }
    /**
     * Masking with 0xFF reads the byte as 0..255 before scaling; e.g. 0x96 = 150 gives 150 * 0.008
     * = 1.2 V, and 0xC8 gives 200 * 0.008 = 1.6 V instead of a negative value.
     */
    public double getCpu1CoreVoltageFormula() { return ((double) (0xFF & cpu1CoreVoltage)) * 0.008; }
    public byte getCpu2CoreVoltage() { return cpu2CoreVoltage; }
    public double getCpu2CoreVoltageHighLimit() { return 1.380; }
    public double getCpu2CoreVoltageLowLimit() { return 0.920; }
    public double getCpu2CoreVoltageFormula() { return ((double) (0xFF & cpu2CoreVoltage)) * 0.008; }

    public byte getV1p2() { return v1p2; }
    public double getV1p2HighLimit() { return 1.320; }
    public double getV1p2LowLimit() { return 1.080; }
    /**
     * CPU VTT has no byte of its own: checkCPUVTT grades the v1p2 reading against these wider
     * limits.
     */
    public double getCPUVTTHighLimit() { return 1.320; }
    public double getCPUVTTLowLimit() { return 0.990; }
    public double getV1p2Formula() { return ((double) (0xFF & v1p2)) * 0.008; }
    public byte getV1p8() { return v1p8; }
    public double getV1p8HighLimit() { return 1.980; }
    public double getV1p8LowLimit() { return 1.340; }
    /**
     * 0.016 V per step; e.g. 94 gives 1.504 V, inside 1.34..1.98.
     */
    public double getV1p8Formula() { return ((double) (0xFF & v1p8)) * 0.016; }
    public byte getV1p5() { return v1p5; }
    public double getV1p5HighLimit() { return 1.650; }
    public double getV1p5LowLimit() { return 1.340; }
    public double getV1p5Formula() { return ((double) (0xFF & v1p5)) * 0.016; }
    public byte getV3p3() { return v3p3; }
    public double getV3p3HighLimit() { return 3.630; }
    public double getV3p3LowLimit() { return 2.960; }
    /**
     * e.g. 206 * 0.016 = 3.296 V, inside 2.96..3.63.
     */
    public double getV3p3Formula() { return ((double) (0xFF & v3p3)) * 0.016; }

    public byte getV12() { return v12; }
    public double getV12HighLimit() { return 13.250; }
    public double getV12LowLimit() { return 10.750; }
    /**
     * Dividing by 1/12 multiplies by 12, so each step is 0.096 V; e.g. 125 gives 125 * 0.008 * 12
     * = 12.0 V, inside 10.75..13.25.
     */
    public double getV12Formula() { return ((double) (0xFF & v12)) * 0.008 / (1.0/12.0); }

    public byte getV5() { return v5; }
    public double getV5HighLimit() { return 5.500; }
    public double getV5LowLimit() { return 4.490; }
    /**
     * 0.024 V per step; 229 gives 5.496 V (status 0) while 230 gives 5.52 V, past the 5.5 V limit.
     */
    public double getV5Formula() { return ((double) (0xFF & v5)) * 0.024; }
    public byte getV5sb() { return v5sb; }
    public double getV5sbHighLimit() { return 5.500; }
    public double getV5sbLowLimit() { return 4.490; }
    public double getV5sbFormula() { return ((double) (0xFF & v5sb)) * 0.024; }

    public byte getBatteryVoltage() { return batteryVoltage; }
    public double getBatteryVoltageHighLimit() { return 3.630; }
    public double getBatteryVoltageLowLimit() { return 2.960; }
    /**
     * Same 0.016 V step and same limits as the 3.3 V rail.
     */
    public double getBatteryVoltageFormula() { return ((double) (0xFF & batteryVoltage)) * 0.016; }


    /**
     * Prints an entity that fromRaw has never filled, so every field shows its default.
     */
    public static void main(String args[]) {
	    MB_B7DBE_SensorEntity sensor = new MB_B7DBE_SensorEntity();
	    System.out.println(sensor.toString());
    }

    // status codes: 0 = normal, 1 = out of range, 2 = no reading
    public int checkRemoteCPU1Temp() {
        // -127 (0x81) marks no reading and is tested first. The rest compares the signed byte: 94
        // gives 0, 95 gives 1, and other bytes from 0x80 up read as negative and give 0.
        if (getRemoteCPU1Temp() == -127)
            return 2;
        else if (getRemoteCPU1Temp() < getRemoteCPU1TempHighLimit())
            return 0;
        else
            return 1;
    }
    /**
     * Each remote temperature check repeats the CPU1 rule on its own byte and its own 95 limit.
     */
    public int checkRemoteCPU2Temp() {
        if (getRemoteCPU2Temp() == -127)
            return 2;
        else if (getRemoteCPU2Temp() < getRemoteCPU2TempHighLimit())
            return 0;
        else
            return 1;
    }
    public int checkRemoteCPU3Temp() {
        if (getRemoteCPU3Temp() == -127)
            return 2;
        else if (getRemoteCPU3Temp() < getRemoteCPU3TempHighLimit())
            return 0;
        else
            return 1;
    }
    public int checkRemoteCPU4Temp() {
        if (getRemoteCPU4Temp() == -127)
            return 2;
        else if (getRemoteCPU4Temp() < getRemoteCPU4TempHighLimit())
            return 0;
        else
            return 1;
    }
    public int checkSystemTemp() {
        // No no-reading case here: zero or any negative byte gives 0, and only values of 85 or
        // more give 1.
        if (getSystemTemp() < getSystemTempHighLimit())
            return 0;
        else
            return 1;
    }
    public int checkCpu1CoreVoltage() {
        // A missing CPU1 temperature marks the core voltage as no reading before the voltage is
        // looked at; otherwise a raw byte of 0, the only one that scales to exactly 0.0, also
        // gives 2.
        if (getRemoteCPU1Temp() == -127)
            return 2;
        else if ( getCpu1CoreVoltageFormula() == 0 )
            return 2;
        else if ( (getCpu1CoreVoltageFormula() <= getCpu1CoreVoltageLowLimit() ) || (getCpu1CoreVoltageFormula() >= getCpu1CoreVoltageHighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkCpu2CoreVoltage() {
        // The presence test follows the labeling: with PECI the second CPU is remoteCPU2Temp,
        // without it the first core of CPU2 is remoteCPU3Temp, and -127 there gives 2.
        if (getIsPECI() > 0){
            if (getRemoteCPU2Temp() == -127)
                return 2;
        }
        else {
            if (getRemoteCPU3Temp() == -127)
                return 2;
        }
        if ( getCpu2CoreVoltageFormula() == 0 )
            return 2;
        else if ( (getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit() ) || (getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV1p2() {
        // e.g. 140 gives 1.12 V, status 0; 170 gives 1.36 V, above 1.32, status 1.
        if ( getV1p2Formula() == 0 )
            return 2;
        else if ( (getV1p2Formula() <= getV1p2LowLimit() ) || (getV1p2Formula() >= getV1p2HighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkCPUVTT() {
        // Same v1p2 byte as checkV1p2 but a wider window, 0.99..1.32, so 125 (1.0 V) gives 0 here
        // yet 1 in checkV1p2.
        if ( getV1p2Formula() == 0 )
            return 2;
        else if ( (getV1p2Formula() <= getCPUVTTLowLimit() ) || (getV1p2Formula() >= getCPUVTTHighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV1p5() {
        // Shares the 0.016 V step with v1p8 but has a lower top of 1.65 V; e.g. 100 gives 1.6 V,
        // status 0.
        if ( getV1p5Formula() == 0 )
            return 2;
        else if ( (getV1p5Formula() <= getV1p5LowLimit() ) || (getV1p5Formula() >= getV1p5HighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV1p8() {
        if ( getV1p8Formula() == 0 )
            return 2;
        else if ( (getV1p8Formula() <= getV1p8LowLimit() ) || (getV1p8Formula() >= getV1p8HighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV3p3() {
        if ( getV3p3Formula() == 0 )
            return 2;
        else if ( (getV3p3Formula() <= getV3p3LowLimit() ) || (getV3p3Formula() >= getV3p3HighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV12() {
        // Zero is tested before the range, so a 0 byte reads as no reading (2) rather than as far
        // below 10.75 V.
        if ( getV12Formula() == 0 )
            return 2;
        else if ( (getV12Formula() <= getV12LowLimit() ) || (getV12Formula() >= getV12HighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV5() {
        if ( getV5Formula() == 0 )
            return 2;
        else if ( (getV5Formula() <= getV5LowLimit() ) || (getV5Formula() >= getV5HighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkV5sb() {
        if ( getV5sbFormula() == 0 )
            return 2;
        else if ( (getV5sbFormula() <= getV5sbLowLimit() ) || (getV5sbFormula() >= getV5sbHighLimit() ) )
            return 1;
        else
            return 0;
    }
    public int checkBatteryVoltage() {
        if ( getBatteryVoltageFormula() == 0 )
            return 2;
        else if ( (getBatteryVoltageFormula() <= getBatteryVoltageLowLimit() ) || (getBatteryVoltageFormula() >= getBatteryVoltageHighLimit() ) )
            return 1;
        else
            return 0;
    }

    /**
     * The DIMM byte comes in as an argument, not from the frame. 0 means no reading; anything else
     * is read unsigned, so 84 gives 0 while 85 or 0xC8 give 1.
     */
    public int checkDIMMTemp(final byte dimmTemp) {
	    if(dimmTemp == 0) return 2;
	    if ((0x00FF & dimmTemp) < DIMM_TEMP_HIGH_LIMIT) return 0;
	    else return 1;
    }

    /**
     * Builds a level-2 failure for one sensor; slot is zero-based here, so slot 0 is reported as
     * "Blade 1".
     */
    protected FailureEntity generateBladeSensorFailure(final BladeEntity blade, final int slot, final String itemId) {
	    FailureEntity failure = new FailureEntity();
	    failure.setLevel(2);
	    failure.setCurrentDataTime();
	    failure.setSourceObject(blade);
	    failure.setSource("Blade " + (slot+1));
	    failure.setFailureItem(itemId);
	    failure.setFailureDetail("Reading out of range");
	    return failure;
    }

        /**
         * check whether each reading is in range and report the ones that are not.
         * 
         * @param blade
         * @param slot
         * @return
         */
        public ArrayList generateFailureReport(final BladeEntity blade, final int slot) {
	    // Only status 1 is reported; no-reading results (2) add nothing. Items are added in the
	    // order of the checks below, one per failing sensor.
	    ArrayList failureList = new ArrayList();

	    // Any flag value other than 1 returns the empty list without running a single check.
	    if(getFlag() != 1) return failureList;

	    
            if ( checkRemoteCPU1Temp() == 1 ){
                // The label follows isPECI in the same way as toFormatedString, so a failing
                // sensor carries the same name in both outputs.
                if (getIsPECI() > 0){
                    failureList.add(generateBladeSensorFailure(blade, slot, CPU1));
                }
                else{
                    failureList.add(generateBladeSensorFailure(blade, slot, CPU1_CORE_A));
                }
            }
            if ( checkRemoteCPU2Temp() == 1 ){
                if (getIsPECI() > 0){
                    failureList.add(generateBladeSensorFailure(blade, slot, CPU2));
                }
                else{
                    failureList.add(generateBladeSensorFailure(blade, slot, CPU1_CORE_B));
                }
            }
            // CPU3 and CPU4 exist only in the four-core layout; since these test == 0 rather than
            // taking the else of > 0, a negative isPECI reports CPU1 and CPU2 under core names but
            // skips these two.
            if ((checkRemoteCPU3Temp() == 1) && (getIsPECI() == 0))
                failureList.add(generateBladeSensorFailure(blade, slot, CPU2_CORE_A));
        	if ((checkRemoteCPU4Temp() == 1) && (getIsPECI() == 0))
                failureList.add(generateBladeSensorFailure(blade, slot, CPU2_CORE_B));
            if ( checkSystemTemp() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, SYSTEM_TEMP));
            if ( checkCpu1CoreVoltage() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, CPU1_VOLTAGE));
            if ( checkCpu2CoreVoltage() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, CPU2_VOLTAGE));
            // The v1p2 byte is reported under the CPU VTT label, graded with the CPU VTT limits.
            if ( checkCPUVTT() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, CPU_VTT));
            if ( checkV1p5() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, V1P5));
            if ( checkV1p8() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, V1P8));
            if ( checkV3p3() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, V3P3));
            if ( checkV12() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, V12));
            if ( checkV5() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, V5));
            if ( checkV5sb() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, V5SB));
            if ( checkBatteryVoltage() == 1 )
		    failureList.add(generateBladeSensorFailure(blade, slot, BATTERY_VOLTAGE));

	    return failureList;	    
            
        }

    public String toFormatedString() {
	    // Starts a new inherited buffer on each call, dropping any earlier table; the two header
	    // rows use the same inherited template as the addRaw rows.
	    formatedString = new StringBuffer();
            formatedString.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
            formatedString.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
	    // Temperature rows show N/A for the low limit; the branch picks two or four CPU rows,
	    // matching generateFailureReport.
	    if ( getIsPECI() > 0){
    	        addRaw(checkRemoteCPU1Temp(), CPU1, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
	        addRaw(checkRemoteCPU2Temp(), CPU2, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
            }
            else{
    	        addRaw(checkRemoteCPU1Temp(), CPU1_CORE_A, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit()));
	        addRaw(checkRemoteCPU2Temp(), CPU1_CORE_B, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit()));
	        addRaw(checkRemoteCPU3Temp(), CPU2_CORE_A, showCandF(getRemoteCPU3Temp()), "N/A", "" + showCandF(getRemoteCPU3TempHighLimit()));
	        addRaw(checkRemoteCPU4Temp(), CPU2_CORE_B, showCandF(getRemoteCPU4Temp()), "N/A", "" + showCandF(getRemoteCPU4TempHighLimit()));
            }
    	    addRaw(checkSystemTemp(), SYSTEM_TEMP, showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit()));
    	    // When the matching temperature is -127 the core voltage byte is cleared to 0 so its
    	    // row shows 0 V; the change stays in the field and appears in later getters and
    	    // toString. The voltage check already gives 2 in that case, so the status is
    	    // unchanged.
    	    if ( getIsPECI() > 0){
        	if(getRemoteCPU1Temp() == -127) setCpu1CoreVoltage((byte) 0x0);
        	if(getRemoteCPU2Temp() == -127) setCpu2CoreVoltage((byte) 0x0);
            }
            else{
    	        if(getRemoteCPU1Temp() == -127) setCpu1CoreVoltage((byte) 0x0);
    	        if(getRemoteCPU3Temp() == -127) setCpu2CoreVoltage((byte) 0x0);
            }    	    
    	    // Voltage rows pass the reading and both limits through d2StrV; the CPU VTT row shows
    	    // the v1p2 reading with the CPU VTT limits.
    	    addRaw(checkCpu1CoreVoltage(), CPU1_VOLTAGE, d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
    	    addRaw(checkCpu2CoreVoltage(), CPU2_VOLTAGE, d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
    	    addRaw(checkCPUVTT(), CPU_VTT, d2StrV(getV1p2Formula()), d2StrV(getCPUVTTLowLimit()), d2StrV(getCPUVTTHighLimit()));
    	    addRaw(checkV1p5(), V1P5, d2StrV(getV1p5Formula()), d2StrV(getV1p5LowLimit()), d2StrV(getV1p5HighLimit()));
    	    addRaw(checkV1p8(), V1P8, d2StrV(getV1p8Formula()), d2StrV(getV1p8LowLimit()), d2StrV(getV1p8HighLimit()));
    	    addRaw(checkV3p3(), V3P3, d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
    	    addRaw(checkV12(), V12, d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
    	    addRaw(checkV5(), V5, d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
    	    addRaw(checkV5sb(), V5SB, d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));
    	    addRaw(checkBatteryVoltage(), BATTERY_VOLTAGE, d2StrV(getBatteryVoltageFormula()), d2StrV(getBatteryVoltageLowLimit()), d2StrV(getBatteryVoltageHighLimit()));
	    return formatedString.toString();
    }   

    /**
     * Same temperature rows, statuses and labels as the top of the table, built as separate
     * TemperatureData items; unlike toFormatedString it changes no field.
     */
    public ArrayList<TemperatureData> getTemperatures() {
	    ArrayList<TemperatureData> temperatures = new ArrayList<TemperatureData>();
            if ( getIsPECI() > 0){
                temperatures.add(createTemperatureData(checkRemoteCPU1Temp(), CPU1, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit())));
                temperatures.add(createTemperatureData(checkRemoteCPU2Temp(), CPU2, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit())));
            }
            else{
	        temperatures.add(createTemperatureData(checkRemoteCPU1Temp(), CPU1_CORE_A, showCandF(getRemoteCPU1Temp()), "N/A", "" + showCandF(getRemoteCPU1TempHighLimit())));
	        temperatures.add(createTemperatureData(checkRemoteCPU2Temp(), CPU1_CORE_B, showCandF(getRemoteCPU2Temp()), "N/A", "" + showCandF(getRemoteCPU2TempHighLimit())));
	        temperatures.add(createTemperatureData(checkRemoteCPU3Temp(), CPU2_CORE_A, showCandF(getRemoteCPU3Temp()), "N/A", "" + showCandF(getRemoteCPU3TempHighLimit())));
	        temperatures.add(createTemperatureData(checkRemoteCPU4Temp(), CPU2_CORE_B, showCandF(getRemoteCPU4Temp()), "N/A", "" + showCandF(getRemoteCPU4TempHighLimit())));
            }
	    temperatures.add(createTemperatureData(checkSystemTemp(), SYSTEM_TEMP, showCandF(getSystemTemp()), "N/A", "" + showCandF(getSystemTempHighLimit())));
	    return temperatures;
    }

}
