/*
 * Holds one gigabit switch module's status decoded from a fixed-length byte block: power, reset,
 * error and init flags from a bit field, raw voltage and temperature bytes, bookkeeping bytes and
 * a module type flag. fromRaw fills every field except moduleIndex, which only setModuleIndex
 * assigns; setters can also change fields one by one. toFormatedHeader and toFormatedString render
 * an aligned table row, where absent or uninitialized modules produce nothing and most columns
 * depend on isPowerOnCheckedByVoltage. toString gives a line-per-field dump ending with the raw
 * bytes in hex.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class GigabitSwitchEntity extends Observable {
	/**
	 * Module type codes matched against the flag byte (raw byte 12) to pick the Type column text
	 * and to decide how isGBInitialized judges the module.
	 */
	public static final byte GB_SWITCH 	 	= 0;
	public static final byte GB_PASSTHRU  	= 1;
	public static final byte GB_L3_SWITCH 	= 2;
	public static final byte GB_20X_PASSTHRU= 4;

	private boolean reset;
	private boolean powerOn;
	private boolean error;
	private boolean initOK;
	private byte present;
	private byte p2v5;
	private byte p1v25;
	private byte switchTemperature;
	private byte boardTemperature;
	private byte i2cError;
	private byte busNumber;
	private byte channel;
	private byte initialized;
	private byte pollCount;
	private byte selReportError;
	private byte flag;
	private byte reserve3;
	private byte reserve4;
	private byte reserve5;
	private byte reserve6;
	private byte reserve7;
	private byte reserve8;

	private byte[] raw;

	/**
	 * Slot number shown in the formatted row name as "GBSW n"; fromRaw never sets it, so it stays
	 * 0 unless setModuleIndex is called.
	 */
	private int moduleIndex;

	/**
	 * Treats the byte as unsigned and scales by 0.016 V per count (0.008 doubled); 0x9C (156)
	 * gives about 2.496 V.
	 */
	public double p2v5Formula() {
		return (p2v5 & 0xff) * 0.008 * 2;

	}

	/**
	 * Unsigned byte times 0.008 V per count; 0x9C (156) gives about 1.248 V.
	 */
	public double p1v25Formula() {
		return (p1v25 & 0xff) * 0.008;

	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\nreset =" + reset);
		buf.append("\npowerOn =" + powerOn);
		buf.append("\nerror =" + error);
		buf.append("\ninitOK =" + initOK);
		buf.append("\npresent =" + present);
		buf.append("\np2v5 =" + ByteUtility.byteToHex(p2v5));
		buf.append("\np1v25 =" + ByteUtility.byteToHex(p1v25));
		buf.append("\nswitchTemperature =" + ByteUtility.byteToHex(switchTemperature));
		buf.append("\nboardTemperature =" + ByteUtility.byteToHex(boardTemperature));
		buf.append("\ni2cError =" + i2cError);
		buf.append("\nbusNumber =" + busNumber);
		buf.append("\nchannel =" + channel);
		buf.append("\ninitialized =" + initialized);
		buf.append("\npollCount =" + pollCount);
		buf.append("\nselReportError =" + selReportError);
		buf.append("\nflag =" + flag);
		buf.append("\nreserve3 =" + reserve3);
		buf.append("\nreserve4 =" + reserve4);
		buf.append("\nreserve5 =" + reserve5);
		buf.append("\nreserve6 =" + reserve6);
		buf.append("\nreserve7 =" + reserve7);
		buf.append("\nreserve8 =" + reserve8);
		buf.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return buf.toString();

	}
	public boolean fromRaw(byte[] raw) {
		// Rejects any array whose length is not BladeSystemEntity.GIGABIT_SWITCH_MODULE_DATA_SIZE
		// and leaves the previous state in place; the mapping below reads indices 0 to 18.
		if ( raw.length != BladeSystemEntity.GIGABIT_SWITCH_MODULE_DATA_SIZE ) {
			return false;
		}
        try {

        	// Byte 0 is a bit field: reset and powerOn are true when bits 0 and 1 are set, while
        	// error and initOK are true when bits 5 (0x20) and 6 (0x40) are clear. Example: 0x02
        	// gives powerOn true, reset false, error true, initOK true; 0x62 gives powerOn true
        	// with error and initOK false.
        	this.reset = (raw[0] & 0x1) == 0x1;
        	this.powerOn = (raw[0] & 0x2) == 0x2;
        	this.error = (raw[0] & 0x20) != 0x20;
        	this.initOK = (raw[0] & 0x40) != 0x40;
        	this.present = raw[1];
        	this.p2v5 = raw[2];
        	this.p1v25 = raw[3];
        	this.switchTemperature = raw[4];
        	this.boardTemperature = raw[5];
        	this.i2cError = raw[6];
        	this.busNumber = raw[7];
        	this.channel = raw[8];
        	this.initialized = raw[9];
        	this.pollCount = raw[10];
        	this.selReportError = raw[11];
        	this.flag = raw[12];
        	this.reserve3 = raw[13];
        	this.reserve4 = raw[14];
        	this.reserve5 = raw[15];
        	this.reserve6 = raw[16];
        	this.reserve7 = raw[17];
        	this.reserve8 = raw[18];

			// Kept by reference for toString and getRaw, so later changes to the caller's array
			// show through.
			this.raw = raw;
        }
        catch ( ArrayIndexOutOfBoundsException exc ) {
                return false;
        }
        return true;
	}

	public void setReset( boolean reset ) {
		this.reset = reset;
	}

	public void setPowerOn( boolean powerOn ) {
		this.powerOn  = powerOn;
	}

	public void setError( boolean error ) {
		this.error = error;
	}

	public void setInitOK( boolean initOK ) {
		this.initOK = initOK;
	}

	public void setPresent( byte present ) {
		this.present = present;
	}

	public void setP2v5( byte p2v5 ) {
		this.p2v5 = p2v5;
	}

	public void setP1v25( byte p1v25 ) {
		this.p1v25 = p1v25;
	}

	public void setSwitchTemperature( byte switchTemperature ) {
		this.switchTemperature = switchTemperature;
	}

	public void setBoardTemperature( byte boardTemperature ) {
		this.boardTemperature = boardTemperature;
	}

	public void setI2cError( byte i2cError ) {
		this.i2cError = i2cError;
	}

	public void setBusNumber( byte busNumber ) {
		this.busNumber = busNumber;
	}

	public void setChannel( byte channel ) {
		this.channel = channel;
	}

	public void setInitialized( byte initialized ) {
		this.initialized = initialized;
	}

	public void setPollCount( byte pollCount ) {
		this.pollCount = pollCount;
	}

	public void setRaw( byte[] raw ) {
		this.raw = raw;
	}

	public void setSELReportError( byte selError ) {
		this.selReportError = selError;
	}

	public void setFlag( byte flag ) {
		this.flag = flag;
	}

	public void setReserve3( byte reserve3 ) {
		this.reserve3 = reserve3;
	}

	public void setReserve4( byte reserve4 ) {
		this.reserve4 = reserve4;
	}

	public void setReserve5( byte reserve5 ) {
		this.reserve5 = reserve5;
	}

	public void setReserve6( byte reserve6 ) {
		this.reserve6 = reserve6;
	}

	public void setReserve7( byte reserve7 ) {
		this.reserve7 = reserve7;
	}

	public void setReserve8( byte reserve8 ) {
		this.reserve8 = reserve8;
	}

	public void setModuleIndex( int moduleIndex ) {
		this.moduleIndex = moduleIndex;
	}

	public boolean isReset() {
		return this.reset;
	}

	public boolean isPowerOn() {
		return this.powerOn;
	}

	public boolean isPowerOnCheckedByVoltage(){
		// Counts the module as powered only when the powerOn bit is set and both voltage bytes are
		// nonzero; any nonzero byte passes, including ones that read negative as signed.
		return this.isPowerOn() && (this.getP1v25() != 0) && (this.getP2v5() != 0);
	}

	public boolean isError() {
		return this.error;
	}

	public boolean isInitOK() {
		return this.initOK;
	}

	public byte getPresent() {
		return this.present;
	}

	public byte getP2v5() {
		return this.p2v5;
	}

	public byte getP1v25() {
		return this.p1v25;
	}

	public byte getSwitchTemperature() {
		return this.switchTemperature;
	}

	public byte getBoardTemperature() {
		return this.boardTemperature;
	}

	public byte getI2cError() {
		return this.i2cError;
	}

	public byte getBusNumber() {
		return this.busNumber;
	}

	public byte getChannel() {
		return this.channel;
	}

	public byte getInitialized() {
		return this.initialized;
	}

	public byte getPollCount() {
		return this.pollCount;
	}

	public byte[] getRaw() {
		return this.raw;
	}

	public byte getSELReportError() {
		return this.selReportError;
	}

	public byte getFlag() {
		return this.flag;
	}

	public byte getReserve3() {
		return this.reserve3;
	}

	public byte getReserve4() {
		return this.reserve4;
	}

	public byte getReserve5() {
		return this.reserve5;
	}

	public byte getReserve6() {
		return this.reserve6;
	}

	public byte getReserve7() {
		return this.reserve7;
	}

	public byte getReserve8() {
		return this.reserve8;
	}

	public int getModuleIndex() {
		return this.moduleIndex;
	}

	/**
	 * Builds the column title line and a dashed underline with the same format string as
	 * toFormatedString, so the two must change together to keep columns aligned.
	 */
	public String toFormatedHeader() {
	    // 0123456789012345678901234567890123456789
		String rowFormat = " %-6s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";

	    StringBuffer buf = new StringBuffer();
	    buf.append(String.format(rowFormat,
	    				"GBSW",
				    	"Power",
				    	"Error",
				    	"Init",
				    	"Switch",
				    	"2.5V",
				    	"1.25V",
				    	"Type"
				    	));

	    buf.append(String.format(rowFormat,
	    			"----",
			    	"-----",
			    	"-----",
			    	"----",
			    	"------",
			    	"----",
			    	"-----",
			    	"----------"
			    	));
	    return buf.toString();
	}

	public String toFormatedString() {
		// Returns an empty string, so the table gets no row, when present is zero or initialized
		// is anything other than 1.
		if( this.getPresent() == 0 )
			return "";

        if( this.getInitialized() != 1 )
            return "";

		// 0123456789012345678901234567890123456789
		String rowFormat = " %-6s | %-5s | %-5s | %-4s | %8s | %6s | %6s | %-10s\n";

	    StringBuffer buf = new StringBuffer();

	    String name 	= "GBSW " + this.moduleIndex;
	    // Every column after Power is left blank when isPowerOnCheckedByVoltage is false, so an
	    // unpowered module shows only its name, "Off" and its type.
	    String power	= this.isPowerOnCheckedByVoltage() ? "On" : "Off";
	    String error	= this.isPowerOnCheckedByVoltage() ? (this.isError() ? "Error" : "") : "";
	    String init		= this.isPowerOnCheckedByVoltage() ? (this.isGBInitialized() ? "OK" :"Not") : "";
	    String switchT	= this.isPowerOnCheckedByVoltage() ? (this.showCandF(this.getSwitchTemperature())) : "";
	    // Voltages are appended as plain double text, so 156 counts prints as about "2.496V" with
	    // no rounding.
	    String V2500	= this.isPowerOnCheckedByVoltage() ? (this.p2v5Formula() + "V") : "";
	    String V1250	= this.isPowerOnCheckedByVoltage() ? (this.p1v25Formula() + "V") : "";

	    String TypeOfSevice = "";

	    // Flag values other than the four type codes leave the Type column empty.
	    switch(this.getFlag()){
	    	case GB_SWITCH:
	    		TypeOfSevice = "GB Switch";
	    		break;
	    	case GB_PASSTHRU:
	    		TypeOfSevice = "Pass Thru";
	    		break;
	    	case GB_L3_SWITCH:
	    		TypeOfSevice = "L3 Switch";
	    		break;
	    	case GB_20X_PASSTHRU:
	    		TypeOfSevice = "20x Pass Thru";
	    		break;
	    	default:
	    		break;
	    }

	    buf.append(String.format(rowFormat,
	    				name,
				    	power,
				    	error,
				    	init,
				    	switchT,
				    	V2500,
				    	V1250,
				    	TypeOfSevice
				    	));

	    return buf.toString();
	}
	/**
	 * Switch and L3 switch modules count as initialized only when initOK, powerOn and a positive
	 * present byte all hold; because present is a signed byte, values 0x80 to 0xFF read negative
	 * and fail. Pass-through types count as initialized with no further check, and any other flag
	 * gives false.
	 */
	private boolean isGBInitialized(){
		if(this.getFlag() == GB_SWITCH || this.getFlag() == GB_L3_SWITCH){
			if( this.isInitOK() && this.isPowerOn() && (this.getPresent() > 0) )
				return true;
		}
		else if ((this.getFlag() == GB_PASSTHRU) || (this.getFlag() == GB_20X_PASSTHRU))
			return true;

		return false;
	}

	/**
	 * Returns "N/A" for -127; otherwise prints Celsius, then Fahrenheit rounded to a whole degree,
	 * padding results under 100 with one space so the column lines up. Example: 25 gives 77,
	 * printed "25C/ 77F"; 40 gives 104, printed "40C/104F".
	 */
	protected String showCandF(byte c){
		if ( c == -127 )
			return "N/A";

		final double K2F = 1.8;
		long round = Math.round(K2F * c + 32);
		return c + "C/"+ (round < 100 ? " " : "")+  round + "F";
	}

}
