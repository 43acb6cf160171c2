/*
 * Decodes the status record of one InfiniBand module and prints it as a row of the command-line
 * module table. fromRaw must run first; it reads bit flags from byte 0 and single-byte readings
 * from fixed offsets. Five voltage getters turn these readings into volts. toFormatedHeader prints
 * the column titles once, and toFormatedString prints one row per module, blank when the module is
 * absent. The two share a column format, and moduleIndex, set by the caller, labels the row.
 * setPresent lets a caller override the presence byte after decoding, which also decides whether a
 * row is printed.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * Status of one InfiniBand module, decoded from its 22-byte slot record (the same record the 10G
 * pass-thru, IBQDR, IBFDR and 10G switch entities read). A flag of 1 marks an InfiniBand switch.
 */
public class InfiniBandEntity extends Observable {
	private boolean powerOn;// [0] bit 0: 0 = on
	private boolean powerReset;// [0] bit 1
	private byte present;// [2]
	private byte v33Aux;// [3]
	private byte vvdd;// [4]
	private byte v33;// [5]
	private byte v18;// [6]
	private byte v12;// [7]
	private byte temperature;// [8]
	private byte i2cError;// [9]
	private byte busNumber;// [10]
	private byte channel;// [11]
	private byte initialized;// [12]
	private byte pollCount;// [13]
	private byte flag;// [14]
	private byte reserve2;// [15]
	private byte reserve3;// [16] non-zero: another module type in the slot

	private byte[] raw;

	private int moduleIndex;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\npowerOn =" + powerOn);
		buf.append("\npowerReset =" + powerReset);
		buf.append("\npresent =" + present);
		buf.append("\nv33Aux =" + v33Aux);
		buf.append("\nvvdd =" + vvdd);
		buf.append("\nv33 =" + v33);
		buf.append("\nv18 =" + v18);
		buf.append("\nv12 =" + v12);
		buf.append("\ntemperature =" + temperature);
		buf.append("\ni2cError =" + i2cError);
		buf.append("\nbusNumber =" + busNumber);
		buf.append("\nchannel =" + channel);
		buf.append("\ninitialized =" + initialized);
		buf.append("\npollCount =" + pollCount);
		buf.append("\nflag =" + flag);
		buf.append("\nreserve2 =" + reserve2);
		buf.append("\nreserve3 =" + reserve3);
		buf.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return buf.toString();
	}

	/**
	 * Returns false unless the buffer is exactly INFINI_BAND_MODULE_DATA_SIZE bytes.
	 */
	public boolean fromRaw(byte[] raw) {
		// A rejected buffer changes no field, so values from an earlier decode stay; a null buffer
		// throws NullPointerException here.
		if ( raw.length != BladeSystemEntity.INFINI_BAND_MODULE_DATA_SIZE ) {
			return false;
		}
		// Power bit 0 is active-low: byte 0 = 0x00 gives powerOn true, and 0x01 gives false. Reset
		// bit 1 is active-high, so 0x02 gives on and in reset.
		this.powerOn = (raw[0] & 0x01) != 0x01;
		this.powerReset = (raw[0] & 0x02) == 0x02;
		this.present = raw[2];
		this.v33Aux = raw[3];
		this.vvdd = raw[4];
		this.v33 = raw[5];
		this.v18 = raw[6];
		this.v12 = raw[7];
		this.temperature = raw[8];
		this.i2cError = raw[9];
		this.busNumber = raw[10];
		this.channel = raw[11];
		this.initialized = raw[12];
		this.pollCount = raw[13];
		this.flag = raw[14];
		this.reserve2 = raw[15];
		this.reserve3 = raw[16];
		// The caller's array itself is kept, not a copy, so later writes to it show up in
		// toString.
		this.raw = raw;
		return true;
	}

	// 3.3V rails: reading x 8mV x 2, the others: reading x 8mV
	public double getV33AuxFormula() {
		// Masking makes the byte unsigned: -50 (0xCE) reads as 206, and 206 x 0.008 x 2 = 3.296
		// volts.
		return (0xFF & v33Aux) * 0.008 * 2;
	}

	public double getVvddFormula() {
		return (0xFF & vvdd) * 0.008;
	}

	public double getV33Formula() {
		return (0xFF & v33) * 0.008 * 2;
	}

	public double getV18Formula() {
		return (0xFF & v18) * 0.008;
	}

	public double getV12Formula() {
		return (0xFF & v12) * 0.008;
	}

	public boolean isPowerOn() {
		return powerOn;
	}

	public byte getPresent() {
		return present;
	}

	/**
	 * Overwriting presence with 0 makes toFormatedString print nothing for this module, whatever
	 * the record said.
	 */
	public void setPresent( byte present ) {
		this.present = present;
	}

	public byte getTemperature() {
		return temperature;
	}

	public byte getI2cError() {
		return i2cError;
	}

	public byte getInitialized() {
		return initialized;
	}

	public byte getFlag() {
		return flag;
	}

	public byte getReserve3() {
		return reserve3;
	}

	public int getModuleIndex() {
		return moduleIndex;
	}

	public void setModuleIndex( int moduleIndex ) {
		this.moduleIndex = moduleIndex;
	}

	public String toFormatedHeader() {
		// The header and the row share these column widths, so a change must be made in both
		// methods.
		String rowFormat = " %-6s | %-5s | %-4s | %8s | %6s | %6s | %6s | %6s | %6s\n";

	    StringBuffer buf = new StringBuffer();
	    buf.append(String.format(rowFormat,
	    				"IB",
				    	"Power",
				    	"Init",
				    	"Temp.",
				    	"3.3VA",
				    	"VVDD",
				    	"3.3V",
				    	"1.8V",
				    	"1.2V"
				    	));
	    buf.append(String.format(rowFormat,
	    			"--",
			    	"-----",
			    	"----",
			    	"-----",
			    	"-----",
			    	"----",
			    	"----",
			    	"----",
			    	"----"
			    	));
	    return buf.toString();
	}

	/**
	 * Prints nothing for a module that is absent; readings are left blank while it is off.
	 */
	public String toFormatedString() {
		if( this.getPresent() == 0 )
			return "";

		String rowFormat = " %-6s | %-5s | %-4s | %8s | %6s | %6s | %6s | %6s | %6s\n";

	    StringBuffer buf = new StringBuffer();
	    // Power is read once so that every column of the row follows the same on or off state.
	    boolean on = this.isPowerOn();
	    buf.append(String.format(rowFormat,
	    				"IB " + this.moduleIndex,
				    	on ? "On" : "Off",
				    	on ? (this.getInitialized() > 0 ? "OK" : "Not") : "",
				    	on ? showCandF(this.getTemperature()) : "",
				    	on ? d2StrV(this.getV33AuxFormula()) : "",
				    	on ? d2StrV(this.getVvddFormula()) : "",
				    	on ? d2StrV(this.getV33Formula()) : "",
				    	on ? d2StrV(this.getV18Formula()) : "",
				    	on ? d2StrV(this.getV12Formula()) : ""
				    	));
	    return buf.toString();
	}

	protected String showCandF(byte c){
		if ( c == -127 )
			return "N/A";
		long round = Math.round(1.8 * c + 32);
		// The padding space keeps the 8-wide column aligned: 25 gives "25C/ 77F" and 40 gives
		// "40C/104F".
		return c + "C/"+ (round < 100 ? " " : "") + round +"F";
	}

	public String d2StrV(double d){
		// The cast truncates instead of rounding: 3.296 gives "3.29V".
		return ((int)(d*100)/100.0) + "V";
	}
}
