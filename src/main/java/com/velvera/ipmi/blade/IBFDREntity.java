/*
 * Decodes an IBFDR module status block into power flags, voltage and temperature readings and
 * bookkeeping bytes. It renders them as a diagnostic dump or as one aligned table row. fromRaw
 * fills the fields from a fixed-length array. The voltage and temperature formula methods combine
 * a main byte with shared extra bits from pvlsb and trlsb. toFormatedHeader and toFormatedString
 * share one row format, and moduleIndex comes only from setModuleIndex. p0v9, pvlsb, trlsb and
 * i2cResetCount have no setters, so only fromRaw assigns them.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class IBFDREntity extends Observable {
	private boolean powerOn;
	private boolean powerReset;
	private byte present;
	private byte p3v3;
	private byte p1v25;
	private byte switchTemp;
	private byte boardTemp;
	private byte i2cError;
	private byte busNumber;
	private byte channel;
	private byte initialized;
	private byte pollCount;
	private byte flag;
	private byte reserve2;
	private byte type;
	private byte i2cResetCount;
	private byte trlsb;
	private byte reserve6;
	private byte reserve7;
	private byte reserve8;
	private byte p0v9;
	private byte pvlsb;

	private byte[] raw;

	private int moduleIndex;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\npowerOn =" + powerOn);
		buf.append("\npowerReset =" + powerReset);
		buf.append("\npresent =" + present);
		buf.append("\np3v3 =" + p3v3);
		buf.append("\np1v25 =" + p1v25);
		buf.append("\nvswitchTemp =" + switchTemp);
		buf.append("\nvboardTemp =" + boardTemp);
		buf.append("\ni2cError =" + i2cError);
		buf.append("\nbusNumber =" + busNumber);
		buf.append("\nchannel =" + channel);
		buf.append("\ninitialized =" + initialized);
		buf.append("\npollCount =" + pollCount);
		buf.append("\nflag =" + flag);
		buf.append("\nreserve2 =" + reserve2);
		buf.append("\ntype* =" + type);
		buf.append("\ni2cResetCount =" + i2cResetCount);
		buf.append("\ntrlsb =" + trlsb);
		buf.append("\nreserve6 =" + reserve6);
		buf.append("\nreserve7 =" + reserve7);
		buf.append("\nreserve8 =" + reserve8);
		buf.append("\np0v9 =" + p0v9);
		buf.append("\npvlsb =" + pvlsb);
		buf.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		buf.append("\n3.3V = " + this.getP3v3Formula());
		buf.append("\n1.25V = " + this.getP1v25Formula());
		return buf.toString();
	}

	/**
	 * Rejects lengths other than BladeSystemEntity.INFINI_BAND_MODULE_DATA_SIZE without touching
	 * state. Byte 1 is not read, and p0v9 and pvlsb sit at bytes 7 and 8 ahead of the error and
	 * bus bytes, so the layout differs from the field declaration order; indices 0 to 21 are read.
	 */
	public boolean fromRaw(byte[] raw) {
		if ( raw.length != BladeSystemEntity.INFINI_BAND_MODULE_DATA_SIZE ) {
			return false;
		}
        try {

		// Power comes from bit 5 (0x20) and reset from bit 4 (0x10) of byte 0; for example, 0x30
		// sets both.
		this.powerOn = (raw[0] & 0x20) == 0x20;
		this.powerReset = (raw[0] & 0x10) == 0x10;
		this.present = raw[2];
		this.p3v3 = raw[3];
		this.p1v25 = raw[4];
		this.switchTemp = raw[5];
		this.boardTemp = raw[6];
		this.p0v9 = raw[7];
		this.pvlsb = raw[8];
		this.i2cError = raw[9];
		this.busNumber = raw[10];
		this.channel = raw[11];
		this.initialized = raw[12];
		this.pollCount = raw[13];
		this.flag = raw[14];
		this.reserve2 = raw[15];
		this.type = raw[16];
		this.i2cResetCount = raw[17];
		this.trlsb = raw[18];
		this.reserve6 = raw[19];
		this.reserve7 = raw[20];
		this.reserve8 = raw[21];

		this.raw = raw;
        }
        catch ( ArrayIndexOutOfBoundsException exc ) {
                return false;
        }
        return true;
	}
	public double getP3v3Formula() {
		// Forms a 10-bit reading: the byte masked to 0..255 times 4, plus bits 6 and 7 of pvlsb as
		// 0..3, scaled by 0.004 V. Example: p3v3 0xCE (206) with pvlsb 0x80 gives 824 + 2 = 826,
		// about 3.304 V.
		return (((int)p3v3 & 0xff) * 4 + (pvlsb&0xc0)/64) * 0.004;
	}

	public double getP1v25Formula() {
		// Same 10-bit build with a 0.002 V step: p1v25 0x9C (156) and pvlsb 0x80 give 626, about
		// 1.252 V. The same two pvlsb bits feed all three voltages.
		return (((int)p1v25&0xff)*4 + (pvlsb&0xc0)/64) * 0.002;

	}

	public double getP0v9Formula() {
		return (((int)p0v9&0xff)*4 + (pvlsb&0xc0)/64) * 0.002;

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

	public byte getReserve6() {
		return reserve6;
	}

	public byte getReserve7() {
		return reserve7;
	}

	public byte getSwitchTemp() {
		return switchTemp;
	}
	public byte getType() {
		return type;
	}

	public byte getBoardTemp(){
		return boardTemp;
	}
	public int getSwitchTempFormula() {
		// Adds trlsb in steps of 0.125 degrees to the signed switch byte, then truncates toward
		// zero. switchTemp 40 with trlsb 4 gives 40.5, then 40; trlsb -8 gives 39. Board
		// temperature uses the same trlsb.
		return (int)(switchTemp + trlsb * 0.125);
	}

	public int getBoardTempFormula() {
		return (int)(boardTemp + trlsb * 0.125);
	}

	public byte getP1v25() {
		return p1v25;
	}

	public byte getP3v3() {
		return p3v3;
	}

	public byte getReserve8() {
		return reserve8;
	}

	public void setBusNumber( byte busNumber ) {
		this.busNumber = busNumber;
	}

	public void setChannel( byte channel ) {
		this.channel = channel;
	}

	public void setFlag( byte flag ) {
		this.flag = flag;
	}

	public void setI2cError( byte error ) {
		this.i2cError = error;
	}

	public void setModuleIndex( int moduleIndex ) {
		this.moduleIndex = moduleIndex;
	}

	public void setInitialized( byte initialized ) {
		this.initialized = initialized;
	}

	public void setPollCount( byte pollCount ) {
		this.pollCount = pollCount;
	}

	public void setPowerOn( boolean powerOn ) {
		this.powerOn = powerOn;
	}

	public void setPowerReset( boolean powerReset ) {
		this.powerReset = powerReset;
	}

	public void setPresent( byte present ) {
		this.present = present;
	}

	public void setRaw( byte[] raw ) {
		this.raw = raw;
	}

	public void setReserve2( byte reserve2 ) {
		this.reserve2 = reserve2;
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

	public void setSwitchTemp( byte switchTemp ) {
		this.switchTemp = switchTemp;
	}

	public void setBoardTemp( byte boardTemp ) {
		this.boardTemp = boardTemp;
	}

	public void setType( byte type ) {
		this.type = type;
	}

	public void setP1v25( byte p1v25 ) {
		this.p1v25 = p1v25;
	}

	public void setP3v3( byte p3v3 ) {
		this.p3v3 = p3v3;
	}

	public String toFormatedHeader() {
	    // 0123456789012345678901234567890123456789
		String rowFormat = " %-7s | %-5s | %13s | %13s | %6s | %6s | %6s\n";

	    StringBuffer buf = new StringBuffer();
	    buf.append(String.format(rowFormat,
	    				"IBFDR",
				    	"Power",
				    	"Temp. Switch",
				    	"Temp. Board",
				    	"3.3V",
				    	"1.25V",
				    	"0.9V"
				    	));

	    buf.append(String.format(rowFormat,
	    			"-----",
			    	"-----",
			    	"------------",
			    	"-----------",
			    	"----",
			    	"-----",
			    	"----"
			    	));
	    return buf.toString();
	}
	public String toFormatedString() {
		// Returns an empty string unless present is nonzero and initialized equals 1. Unlike the
		// gigabit switch row, temperatures and voltages are shown whether or not power is on.
		if( this.getPresent() == 0 )
			return "";

        if( this.getInitialized() != 1 )
            return "";

		// 0123456789012345678901234567890123456789
		String rowFormat = " %-7s | %-5s | %13s | %13s | %6s | %6s | %6s\n";

	    StringBuffer buf = new StringBuffer();
	    String name 	= "IBFDR " + this.moduleIndex;
	    String power	= this.isPowerOn() ? "On" : "Off";
	    String temperS	= "" + this.showCandF(this.getSwitchTempFormula());
	    String temperB	= "" + this.showCandF(this.getBoardTempFormula());
	    String V3300	= d2StrV(this.getP3v3Formula());
	    String V1250	= d2StrV(this.getP1v25Formula());
	    String V0900	= d2StrV(this.getP0v9Formula());

	    buf.append(String.format(rowFormat,
	    				name,
				    	power,
				    	temperS,
				    	temperB,
				    	V3300,
				    	V1250,
				    	V0900
				    	));

	    return buf.toString();
	}
	/**
	 * Returns "N/A" only when the computed temperature is exactly -127; otherwise prints Celsius,
	 * then rounded Fahrenheit with no padding, e.g. 40 gives "40C/104F".
	 */
	protected String showCandF(int c){
		if ( c == -127 )
			return "N/A";

		long round = Math.round(1.8 * c + 32);
		return c + "C/"+ round +"F";
	}
	public String d2StrV(double d){
    	// Truncates toward zero to two decimals before appending V: 3.304 becomes 330, then 3.3,
    	// printed "3.3V"; 1.252 prints "1.25V".
    	double D = (int)(d*100)/100.0;
		return D + "V";
	}

	/**
	 * True when bit 3 (0x08) of the flag byte is set, e.g. flag 0x0C.
	 */
	public boolean isIBFDR(){
		//check whether flag bit 0x08 is set
		if((this.getFlag() & 8) == 8)
			return true;
		return false;
	}
}
