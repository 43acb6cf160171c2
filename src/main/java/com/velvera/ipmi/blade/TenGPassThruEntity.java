/*
 * Decodes one fixed-size block of module status bytes into named fields and renders them for
 * display. fromRaw must run first: it checks the block length, copies each byte position into its
 * field, decodes two power bits from byte 0 and keeps the block as raw. The voltage getters then
 * scale the stored readings into volts. toFormatedHeader and toFormatedString print an aligned
 * table row built from those getters, showCandF and d2StrV. The setters let callers overwrite any
 * decoded field, and moduleIndex, set only through its setter, labels the row.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class TenGPassThruEntity extends Observable {
    private boolean powerOn;// [0]:0=turn on. 1= turn off.
    private boolean powerReset;//[1]
    private byte present;// [2]
    private byte v33Aux;// [3]
    private byte vvdd;// [4]
    private byte vram_3v3;// [5]
    private byte vcore_1v2;// [6]
    private byte temp_1v25;// [7]
    private byte temp_3v3;// [8]
    private byte i2cError;// [9]
    private byte busNumber;// [10]
    private byte channel;// [11]
    private byte initialized;// [12]
    private byte pollCount;// [13]
    private byte flag;// [14]
    private byte reserve2;// [15]
    private byte type;// [16]
    private byte reserve4;// [17]
    private byte reserve5;// [18]
    private byte reserve6;// [19]
    private byte reserve7;// [20]
    private byte reserve8;// [21]
    /**
     * The block last accepted by fromRaw, stored as the same array the caller passed, so later
     * writes to that array show up here and in toString.
     */
    private byte[] raw;
    /**
     * Number appended to the row label in toFormatedString; fromRaw does not set it.
     */
    private int moduleIndex;
    private double vcore_1v2Formula;
    private double vram_3v3Formula;

    /**
     * Byte 17 (reserve4) holds the module type; 0x01 marks a 10G pass-thru module.
     * 
     * @return true if this is a 10G pass-thru module
     */
    public boolean is10GPassthru() {
        // Compared as a signed byte, so only the exact value 1 in byte 17 counts; any other value
        // returns false.
        if (reserve4 == 0x01) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("\npowerOn =" + this.powerOn);
        result.append("\npowerReset =" + this.powerReset);
        result.append("\npresent =" + this.present);
        result.append("\nv33Aux =" + this.v33Aux);
        result.append("\nvvdd =" + this.vvdd);
        result.append("\nvram_3v3* =" + this.vram_3v3);
        result.append("\nvcore_1v2* =" + this.vcore_1v2);
        result.append("\ntemp_1v25* =" + this.temp_1v25);
        result.append("\ntemp3v3* =" + this.temp_3v3);
        result.append("\ni2cError =" + this.i2cError);
        result.append("\nbusNumber =" + this.busNumber);
        result.append("\nchannel =" + this.channel);
        result.append("\ninitialized =" + this.initialized);
        result.append("\npollCount =" + this.pollCount);
        result.append("\nflag =" + this.flag);
        result.append("\nreserve2 =" + this.reserve2);
        result.append("\ntype* =" + this.type);
        result.append("\nreserve4 =" + this.reserve4);
        result.append("\nreserve5 =" + this.reserve5);
        result.append("\nreserve6 =" + this.reserve6);
        result.append("\nreserve7 =" + this.reserve7);
        result.append("\nreserve8 =" + this.reserve8);
        result.append("\nRAW =" + ByteUtility.bytesToHex(this.raw));
        result
                .append("\n* Only end of (*) is validate field. Others is dummy field");
        // The two derived voltages are appended unrounded, e.g. a 3.3V reading of 206 prints as
        // about 3.296.
        result.append("\nVram 3v3 = " + getVram_3v3Formula());
        result.append("\nVcore 1v2 = " + getVcore_1v2Formula());
        return result.toString();
    }

    public boolean fromRaw(byte[] oemSDR) {
        // The length must equal the shared module block size exactly, so a shorter or longer block
        // is rejected before any field changes. Reading up to index 21 needs that size to be at
        // least 22; otherwise the catch below fires after earlier fields were already overwritten,
        // leaving the object partly updated and raw unchanged.
        if (oemSDR.length != BladeSystemEntity.INFINI_BAND_MODULE_DATA_SIZE) {
            return false;
        }
        try {

            // Bit 0 of byte 0 is inverted: clear means powered on, set means off. Bit 1 set makes
            // powerReset true. For example, 0x02 gives powerOn true and powerReset true, and 0x01
            // gives both false. Byte 1 is not read.
            this.powerOn = ((oemSDR[0] & 0x1) != 0x1);
            this.powerReset = ((oemSDR[0] & 0x02) == 0x02);
            this.present = oemSDR[2];
            this.v33Aux = oemSDR[3];
            this.vvdd = oemSDR[4];
            this.vram_3v3 = oemSDR[5];// for check 3.3v
            this.vcore_1v2 = oemSDR[6];// for check 1.2v
            this.temp_1v25 = oemSDR[7];
            this.temp_3v3 = oemSDR[8];
            this.i2cError = oemSDR[9];
            this.busNumber = oemSDR[10];
            this.channel = oemSDR[11];
            this.initialized = oemSDR[12];
            this.pollCount = oemSDR[13];
            this.flag = oemSDR[14];
            this.reserve2 = oemSDR[15];
            this.type = oemSDR[16];
            this.reserve4 = oemSDR[17];// to check 10G module or not
            this.reserve5 = oemSDR[18];
            this.reserve6 = oemSDR[19];
            this.reserve7 = oemSDR[20];
            this.reserve8 = oemSDR[21];
            this.raw = oemSDR;
            return true;
        } catch (ArrayIndexOutOfBoundsException inde) {
            return false;
        }

    }

    // Vram 3v3 = Sensor Reading x 8mV x 2
    // Vcore 1v2 = Sensor Reading x 8mV

    public double getVram_3v3Formula() {
        // Masking with 0xFF reads the byte as 0 to 255 instead of a signed value, so byte -50
        // becomes 206, and 206 × 0.008 × 2 gives 3.296 volts.
        return ((this.vram_3v3 & 0xFF) * 0.008 * 2);
    }

    public double getVcore_1v2Formula() {
        // Same unsigned read at 8 mV per step with no doubling, so a reading of 150 gives about
        // 1.2 volts.
        return ((this.vcore_1v2 & 0xFF) * 0.008);
    }

    public byte getBusNumber() {
        return busNumber;
    }

    public byte getChannel() {
        return channel;
    }

    public byte getFlag() {
        return flag;
    }

    public byte getI2cError() {
        return i2cError;
    }

    public byte getInitialized() {
        return initialized;
    }

    public int getModuleIndex() {
        return moduleIndex;
    }

    public byte getPollCount() {
        return pollCount;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public boolean isPowerReset() {
        return powerReset;
    }

    public byte getPresent() {
        return present;
    }

    public byte[] getRaw() {
        return raw;
    }

    public byte getReserve2() {
        return reserve2;
    }

    public byte getReserve4() {
        return reserve4;
    }

    public byte getReserve5() {
        return reserve5;
    }

    public byte getReserve6() {
        return reserve6;
    }

    public byte getReserve7() {
        return reserve7;
    }

    public byte getTemp_1v25() {
        return temp_1v25;
    }

    public byte getType() {
        return type;
    }

    public byte getTemp_3v3() {
        return temp_3v3;
    }

    public byte getV33Aux() {
        return v33Aux;
    }

    public byte getVcore_1v2() {
        return vcore_1v2;
    }

    public byte getVram_3v3() {
        return vram_3v3;
    }

    public byte getVvdd() {
        return vvdd;
    }

    public byte getReserve8() {
        return reserve8;
    }

    public void setBusNumber(byte busNumber) {
        this.busNumber = busNumber;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setI2cError(byte i2cError) {
        this.i2cError = i2cError;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public void setInitialized(byte initialized) {
        this.initialized = initialized;
    }

    public void setPollCount(byte pollCount) {
        this.pollCount = pollCount;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setPowerReset(boolean powerReset) {
        this.powerReset = powerReset;
    }

    public void setPresent(byte present) {
        this.present = present;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public void setReserve2(byte reserve2) {
        this.reserve2 = reserve2;
    }

    public void setReserve4(byte reserve4) {
        this.reserve4 = reserve4;
    }

    public void setReserve5(byte reserve5) {
        this.reserve5 = reserve5;
    }

    public void setReserve6(byte reserve6) {
        this.reserve6 = reserve6;
    }

    public void setReserve7(byte reserve7) {
        this.reserve7 = reserve7;
    }

    public void setReserve8(byte reserve8) {
        this.reserve8 = reserve8;
    }

    public void setTemp_1v25(byte temp_1v25) {
        this.temp_1v25 = temp_1v25;
    }

    public void setTemp_3v3(byte temp_3v3) {
        this.temp_3v3 = temp_3v3;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setV33Aux(byte v33Aux) {
        this.v33Aux = v33Aux;
    }

    public void setVcore_1v2(byte vcore_1v2) {
        this.vcore_1v2 = vcore_1v2;
    }

    public void setVcore_1v2Formula(double vcore_1v2Formula) {
        this.vcore_1v2Formula = vcore_1v2Formula;
    }

    public void setVram_3v3(byte vram_3v3) {
        this.vram_3v3 = vram_3v3;
    }

    public void setVram_3v3Formula(double vram_3v3Formula) {
        this.vram_3v3Formula = vram_3v3Formula;
    }

    public void setVvdd(byte vvdd) {
        this.vvdd = vvdd;
    }
    
    public String toFormatedHeader() {
        // Must keep the same widths as format4 in toFormatedString so header and data rows line
        // up; print this once before the module rows.
        String format3 = " %-14s | %-5s | %13s | %13s | %6s | %6s\n";
        StringBuffer result = new StringBuffer();
        // Allways show 1st header
        result.append(String.format(format3,
                "10G Pass Thru", "Power", "Temp. VR3.3V", "Temp. VR1.25V",
                "3.3V", "1.2V"));
        result.append(String.format(format3,
                "-------------", "-----", "------------","-------------",
                "----", "----"));
        return result.toString();
    }

    public String toFormatedString() {
        // Absent modules (present byte 0) and modules whose initialized byte is anything but 1
        // produce an empty string, so callers can concatenate rows without blank lines.
        if (this.getPresent() == 0) {
            return "";
        }

        if (this.getInitialized() != 1) {
            return "";

        }
        String format4 = " %-14s | %-5s | %13s | %13s | %6s | %6s\n";
        StringBuffer result = new StringBuffer();
        // The index is appended with no separator, e.g. moduleIndex 3 gives the label 10G Pass3.
        String modName = "10G Pass" + String.valueOf(moduleIndex);
        // Power is shown as "On" or "Off" from the decoded powerOn state.
        String pMod = this.isPowerOn() ? "On" : "Off";
        // The variable names cross over the bytes: tVR33 holds the temp_1v25 reading and tVR13 the
        // temp_3v3 reading. The append below passes tVR13 first, so the Temp. VR3.3V column shows
        // temp_3v3 and Temp. VR1.25V shows temp_1v25.
        String tVR33 = this.showCandF(this.getTemp_1v25()) + "";
        String tVR13 = this.showCandF(this.getTemp_3v3()) + "";
        // d2StrV cuts off digits rather than rounding, e.g. 3.296 V shows as 3.29V.
        String tVram33 = this.d2StrV(this.getVram_3v3Formula());
        String tVcore12 = this.d2StrV(this.getVcore_1v2Formula());

        result.append(String.format(format4, modName, pMod, tVR13, tVR33,
                tVram33, tVcore12));
        return result.toString();

    }

    /**
     * @param temp
     *            temperature in degrees C; -127 (0x81) means N/A.
     * @return temperature in Degree (C) and F
     */
    protected String showCandF(byte temp) {
        if (temp == -127) {
            return "N/A";
        }
        // Celsius to Fahrenheit, rounded to the nearest whole degree: 25 gives 77 and -10 gives
        // 14, so 25 prints as 25C/77F.
        long tempF = Math.round(((double) temp * 1.8) + 32);
        return temp + "C/" + tempF+ "F";
    }
    
    public String d2StrV(double formula){
        // Multiplying by 100 and casting to int drops everything past two decimals instead of
        // rounding: 3.296 becomes 329.6, then 329, then 3.29, printed as 3.29V.
        return ((int)(formula * 100)/100d) + "V";
    }

}
