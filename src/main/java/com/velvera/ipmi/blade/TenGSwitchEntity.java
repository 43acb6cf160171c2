/*
 * Decodes one fixed-size status block for a switch module into status flags and readings, then
 * renders it as a table row. fromRaw must succeed first: it checks the block length, splits four
 * flags out of byte 0, copies the remaining bytes by position and keeps the block as raw. Most row
 * columns are gated by isPowerOnCheckedByVoltage, which needs both the power flag and nonzero
 * voltage bytes, and the voltage formulas scale those bytes into volts. is10GSwitch reads the type
 * byte so callers can tell this module kind apart, and moduleIndex, set only through its setter,
 * feeds the row labels.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.text.DecimalFormat;
import java.util.Observable;

public class TenGSwitchEntity extends Observable {
    private boolean reset;// 0
    /** Indicate On not not */
    private boolean powerOn;// 1
    /** Indicate error or not */
    private boolean error;// 5
    /** Indicate initialize is OK or not */
    private boolean initOK; // 6
    private byte present;// [2]
    private byte p3v3;// [3]
    private byte p1v25;// [4]
    private byte switchTemperature;// [5]
    private byte boardTemperature;// [6]
    private byte i2cError;// [7]
    private byte busNumber;// [8]
    private byte channel;// [9]
    private byte initialized;// [10]
    private byte pollCount;// [11]
    private byte selReportError;// [12]
    private byte flag;// [13]
    private byte reserve3;// [14]
    private byte reserve4;// [15]
    private byte reserve5;// [16]
    private byte reserve6;// [17]
    private byte reserve7;// [18]
    private byte reserve8;// [19]
    private byte[] raw;

    /**
     * Set by callers; toFormatedString shows it shifted by two in the name column and unshifted in
     * the type column.
     */
    private int moduleIndex;

    /**
     * Byte 15 (reserve4) holds the module type; 0x04 marks a 10G switch.
     * 
     * @return true = type of "10GSW".
     */
    public boolean is10GSwitch() {
        // Signed byte compare, so only an exact 4 in byte 15 counts as a switch.
        if (this.reserve4 == 0x04) {
            return true;
        }
        return false;
    }

    /**
     * @return Expect + 3.3v
     */
    public double p3v3Formula() {
        // The 0xFF mask reads the byte as 0 to 255, so byte -50 counts as 206. Each step is 8 mV,
        // doubled, giving 206 × 0.016 = 3.296 V.
        return (0xFF & this.p3v3) * 0.008 * 2;
    }

    /**
     * @return Expect + 1.25v
     */
    public double p1v25Formula() {
        // Same unsigned read without doubling, so 156 gives 1.248 V.
        return (0xFF & this.p1v25) * 0.008;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("\n10G SW type");
        result.append("\nreset =" + this.reset);
        result.append("\npowerOn =" + this.powerOn);
        result.append("\nerror =" + this.error);
        result.append("\ninitOK =" + this.initOK);
        result.append("\npresent =" + this.present);
        // Voltage and temperature bytes are printed in hex here, while the other byte fields print
        // as signed decimal.
        result.append("\np3v3 =" + ByteUtility.byteToHex(this.p3v3));
        result.append("\np1v25 =" + ByteUtility.byteToHex(this.p1v25));
        result.append("\nswitchTemperature ="
                + ByteUtility.byteToHex(this.switchTemperature));
        result.append("\nboardTemperature ="
                + ByteUtility.byteToHex(this.boardTemperature));
        result.append("\ni2cError =" + this.i2cError);
        result.append("\nbusNumber =" + this.busNumber);
        result.append("\nchannel =" + this.channel);
        result.append("\ninitialized =" + this.initialized);
        result.append("\npollCount =" + this.pollCount);
        result.append("\nselReportError =" + this.selReportError);
        result.append("\nflag =" + this.flag);
        result.append("\nreserve3 =" + this.reserve3);
        result.append("\ntype     =" + this.reserve4);
        result.append("\nreserve5 =" + this.reserve5);
        result.append("\nreserve6 =" + this.reserve6);
        result.append("\nreserve7 =" + this.reserve7);
        result.append("\nreserve8 =" + this.reserve8);

        result.append("\nRAW =" + ByteUtility.bytesToHex(this.raw));
        return result.toString();
    }

    // The input is raw bytes. So don't reverse
    public boolean fromRaw(byte[] oemSDR) {
        // Only a block of exactly the shared module size is accepted, and byte 1 is never read. If
        // that size is under 20, the catch returns false after earlier fields were already
        // overwritten, and raw keeps its old value.
        if (oemSDR.length != BladeSystemEntity.INFINI_BAND_MODULE_DATA_SIZE) {
            return false;
        }
        try {

            // Byte 0 carries four flags with mixed polarity: bits 0 and 1 are active when set
            // (reset, powerOn), while bits 5 and 6 are active when clear (error, initOK). For
            // example, 0x62 gives powerOn true, reset false, error false and initOK false.
            this.reset = ((oemSDR[0] & 0x01) == 0x01);
            this.powerOn = ((oemSDR[0] & 0x02) == 0x02);
            this.error = ((oemSDR[0] & 0x20) != 0x20);
            this.initOK = ((oemSDR[0] & 0x40) != 0x40);
            this.present = oemSDR[2];
            this.p3v3 = oemSDR[3];
            this.p1v25 = oemSDR[4];
            this.switchTemperature = oemSDR[5];
            this.boardTemperature = oemSDR[6];
            this.i2cError = oemSDR[7];
            this.busNumber = oemSDR[8];
            this.channel = oemSDR[9];
            this.initialized = oemSDR[10];
            this.pollCount = oemSDR[11];
            this.selReportError = oemSDR[12];
            this.flag = oemSDR[13];
            this.reserve3 = oemSDR[14];
            this.reserve4 = oemSDR[15]; // to check 10G switch or not
            this.reserve5 = oemSDR[16];
            this.reserve6 = oemSDR[17];
            this.reserve7 = oemSDR[18];
            this.reserve8 = oemSDR[19];
            // The caller's array itself is kept, not a copy, so later writes to it show in getRaw
            // and toString.
            this.raw = oemSDR;
        } catch (ArrayIndexOutOfBoundsException inde) {
            return false;
        }
        return true;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setInitOK(boolean initOK) {
        this.initOK = initOK;
    }

    public void setPresent(byte present) {
        this.present = present;
    }

    public void setP3v3(byte p3v3) {
        this.p3v3 = p3v3;
    }

    public void setP1v25(byte p1v25) {
        this.p1v25 = p1v25;
    }

    public void setSwitchTemperature(byte switchTemperature) {
        this.switchTemperature = switchTemperature;
    }

    public void setBoardTemperature(byte boardTemperature) {
        this.boardTemperature = boardTemperature;
    }

    public void setI2cError(byte i2cError) {
        this.i2cError = i2cError;
    }

    public void setBusNumber(byte busNumber) {
        this.busNumber = busNumber;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setInitialized(byte initialized) {
        this.initialized = initialized;
    }

    public void setPollCount(byte pollCount) {
        this.pollCount = pollCount;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public void setSELReportError(byte selReportError) {
        this.selReportError = selReportError;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setReserve3(byte reserve3) {
        this.reserve3 = reserve3;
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

    public void setModuleIndex(int index) {
        moduleIndex = index;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isPowerOn() {
        return powerOn;
    }
    
    /**
     * This check only for 10G SW Infiniband card.
     * @return true if power on 
     */
    public boolean isPowerOnCheckedByVoltage(){
        // Both voltage bytes must be nonzero in addition to the power bit, so a module whose power
        // bit is set but that reads 0 on either rail counts as off.
        return isPowerOn() && this.getP1v25() !=0  && this.getP3v3()!=0;
    }

    public boolean isError() {
        return error;
    }

    public boolean isInitOK() {
        return initOK;
    }

    public byte getPresent() {
        return present;
    }

    public byte getP3v3() {
        return p3v3;

    }

    public byte getP1v25() {
        return p1v25;
    }

    public byte getSwitchTemperature() {
        return switchTemperature;
    }

    public byte getBoardTemperature() {
        return boardTemperature;
    }

    public byte getI2cError() {
        return i2cError;
    }

    public byte getBusNumber() {
        return busNumber;
    }

    public byte getChannel() {
        return channel;
    }

    public byte getInitialized() {
        return initialized;
    }

    public byte getPollCount() {
        return pollCount;
    }

    public byte[] getRaw() {
        return raw;
    }

    public byte getSELReportError() {
        return selReportError;
    }

    public byte getFlag() {
        return flag;
    }

    public byte getReserve3() {
        return reserve3;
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

    public byte getReserve8() {
        return reserve8;
    }
    
    public int getModuleIndex(){
        return moduleIndex;
    }

    public String toFormatedHeader() {
        // Must match the format string in toFormatedString column for column so the header and the
        // rows line up.
        String format3 = " %-8s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";
        StringBuffer result = new StringBuffer();
        // Allways show 1st header
        result.append(String.format(format3, "10G SW", "Power", "Error",
                "Init", "Switch", "3.3V", "1.25V", "Type"));
        result.append(String.format(format3, "------", "-----", "-----", "----",
                "------", "----", "-----", "----------"));
        return result.toString();
    }

    public String toFormatedString() {

        // An absent module (present byte 0) yields an empty string; any nonzero present value,
        // including negative bytes, is printed.
        if (this.getPresent() == 0) {
            return "";
        }
        // #.### keeps at most three decimals and drops trailing zeros, so 3.296 prints as 3.296
        // and 1.2 as 1.2; DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("#.###");
        // formate report info
        String fromat3 = " %-8s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";
        StringBuffer result = new StringBuffer();
        // The displayed number is moduleIndex plus 2, so index 0 shows 10G SW 2, while typeStr
        // below uses the index as stored.
        String ibName = "10G SW " + String.valueOf((this.moduleIndex + 2));
        // When the voltage check fails, only the name, Off and the type column are filled; the
        // error, init, temperature and both voltage columns are left blank.
        String pOn = this.isPowerOnCheckedByVoltage() ? "On" : "Off";
        String hasError = this.isPowerOnCheckedByVoltage() && this.isError() ? "Error": "";
        // Init shows OK only when isGBInitialized also passes, otherwise Not.
        String iInit = this.isPowerOnCheckedByVoltage() ? this.isGBInitialized() ? "OK" : "Not"
                : "";
        String tSw = this.isPowerOnCheckedByVoltage() ? this.showCandF(this.getSwitchTemperature())
                : "";
        String pSw_3v3 = this.isPowerOnCheckedByVoltage() ? df
                .format(this.p3v3Formula()) + "V" : "";
        String pSw_1v25 = this.isPowerOnCheckedByVoltage() ? df
                .format(this.p1v25Formula()) + "V" : "";
        String typeStr = "10G(IB loc:" + moduleIndex + ")";
       
        result.append(String.format(fromat3, ibName, pOn, hasError, iInit, tSw,
                pSw_3v3, pSw_1v25, typeStr));

        return result.toString();
    }

    /**
     * Checks the init flag, power and presence.
     * @return true if GB module is initialized.
     */
    private boolean isGBInitialized(){
        // present is a signed byte, so values 0x80 to 0xFF are negative and fail the > 0 test,
        // even though toFormatedString treats them as present.
        if(this.isInitOK() && this.isPowerOn() && this.getPresent() >0){
            return true;
        }else{
            return false;
        }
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
        long tempF = Math.round((double) temp * 1.8 + 32);
        // Fahrenheit values under 100 get a leading space so the column keeps three characters: 25
        // gives 25C/ 77F and 40 gives 40C/104F.
        return temp + "C/" + ((tempF < 100) ? " " : "") + tempF + "F";
    }
}
