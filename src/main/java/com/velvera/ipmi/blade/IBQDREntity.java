/*
 * Decodes the status record of one IBQDR module and prints it as a row of the command-line module
 * table. fromRaw must succeed before the getters and printers mean anything, since every field
 * starts at zero and raw stays null until then. fromRaw takes the power bits from byte 0 and
 * single-byte readings from fixed offsets. toFormatedHeader and toFormatedString use the same
 * column format, so one header lines up with each module's row. moduleIndex, set by the caller,
 * only labels that row.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * Status of one IBQDR module, decoded from the 22-byte InfiniBand slot record. Flag bit 0x04 marks
 * an IBQDR switch and bit 0x02 an IBQDR pass-thru (which has no sensors).
 */
public class IBQDREntity extends Observable {
	private boolean powerOn;// [0] bit 5
	private boolean powerReset;// [0] bit 4
	private byte present;// [2]
	private byte p3v3;// [3]
	private byte p1v25;// [4]
	private byte switchTemp;// [5]
	private byte boardTemp;// [6]
	private byte i2cError;// [9]
	private byte busNumber;// [10]
	private byte channel;// [11]
	private byte initialized;// [12]
	private byte pollCount;// [13]
	private byte flag;// [14]

	private byte[] raw;

	private int moduleIndex;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\npowerOn =" + powerOn);
		buf.append("\npowerReset =" + powerReset);
		buf.append("\npresent =" + present);
		buf.append("\np3v3 =" + p3v3);
		buf.append("\np1v25 =" + p1v25);
		buf.append("\nswitchTemp =" + switchTemp);
		buf.append("\nboardTemp =" + boardTemp);
		buf.append("\ni2cError =" + i2cError);
		buf.append("\nbusNumber =" + busNumber);
		buf.append("\nchannel =" + channel);
		buf.append("\ninitialized =" + initialized);
		buf.append("\npollCount =" + pollCount);
		buf.append("\nflag =" + flag);
		buf.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return buf.toString();
	}

	/**
	 * Returns false unless the buffer is exactly INFINI_BAND_MODULE_DATA_SIZE bytes.
	 */
	public boolean fromRaw(byte[] raw) {
		// A rejected buffer leaves every field as it was, so an earlier successful decode stays
		// visible; a null buffer throws NullPointerException here.
		if ( raw.length != BladeSystemEntity.INFINI_BAND_MODULE_DATA_SIZE ) {
			return false;
		}
		// The power bits are active-high here: 0x30 in byte 0 gives powerOn and powerReset both
		// true.
		this.powerOn = (raw[0] & 0x20) == 0x20;
		this.powerReset = (raw[0] & 0x10) == 0x10;
		this.present = raw[2];
		this.p3v3 = raw[3];
		this.p1v25 = raw[4];
		this.switchTemp = raw[5];
		this.boardTemp = raw[6];
		this.i2cError = raw[9];
		this.busNumber = raw[10];
		this.channel = raw[11];
		this.initialized = raw[12];
		this.pollCount = raw[13];
		this.flag = raw[14];
		// The caller's array itself is kept, not a copy, so later writes to it change what
		// toString prints.
		this.raw = raw;
		return true;
	}

	// 3.3V = reading x 8mV x 2, 1.25V = reading x 8mV
	public double getP3v3Formula() {
		// The byte is masked to 0..255 before scaling: a byte of -50 (0xCE) reads as 206, and 206
		// x 0.008 x 2 = 3.296, which d2StrV shows as "3.29V".
		return (0xFF & p3v3) * 0.008 * 2;
	}

	public double getP1v25Formula() {
		return (0xFF & p1v25) * 0.008;
	}

	public boolean isIBQDR() {
		// The switch and pass-thru bits are tested separately, so both tests can be true for one
		// flag value.
		return (this.getFlag() & 0x04) == 0x04;
	}

	public boolean isIBQDRPassThru() {
		return (this.getFlag() & 0x02) == 0x02;
	}

	public boolean isPowerOn() {
		return powerOn;
	}

	public byte getPresent() {
		return present;
	}

	public byte getSwitchTemp() {
		return switchTemp;
	}

	public byte getBoardTemp() {
		return boardTemp;
	}

	public byte getI2cError() {
		return i2cError;
	}

	public byte getFlag() {
		return flag;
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
		String rowFormat = " %-7s | %-5s | %13s | %13s | %6s | %6s\n";

	    StringBuffer buf = new StringBuffer();
	    buf.append(String.format(rowFormat,
	    				"IBQDR",
				    	"Power",
				    	"Temp. Switch",
				    	"Temp. Board",
				    	"3.3V",
				    	"1.25V"
				    	));
	    buf.append(String.format(rowFormat,
	    			"-----",
			    	"-----",
			    	"------------",
			    	"-----------",
			    	"----",
			    	"-----"
			    	));
	    return buf.toString();
	}

	public String toFormatedString() {
		// An absent module gives an empty string, so the caller can append every slot without
		// checking presence.
		if( this.getPresent() == 0 )
			return "";

		String rowFormat = " %-7s | %-5s | %13s | %13s | %6s | %6s\n";

	    StringBuffer buf = new StringBuffer();
	    buf.append(String.format(rowFormat,
	    				"IBQDR " + this.moduleIndex,
				    	this.isPowerOn() ? "On" : "Off",
				    	showCandF(this.getSwitchTemp()),
				    	showCandF(this.getBoardTemp()),
				    	d2StrV(this.getP3v3Formula()),
				    	d2StrV(this.getP1v25Formula())
				    	));
	    return buf.toString();
	}

	/**
	 * Unlike the InfiniBand version, there is no padding below 100F: 25 gives "25C/77F".
	 */
	protected String showCandF(byte c){
		if ( c == -127 )
			return "N/A";
		long round = Math.round(1.8 * c + 32);
		return c + "C/"+ round +"F";
	}

	/**
	 * The cast truncates toward zero and does not round: 1.248 gives "1.24V".
	 */
	public String d2StrV(double d){
		return ((int)(d*100)/100.0) + "V";
	}
}
