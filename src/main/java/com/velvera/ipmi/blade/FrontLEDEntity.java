/*
 * Holds the front-panel power LED and error LED codes for a blade system. fromRaw decodes them
 * from a fixed-size byte block, or the setters assign them directly. toString dumps both values
 * plus the raw bytes in hex.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class FrontLEDEntity extends Observable {

	public static final int PWRLED_PWRON 		= 0;
	public static final int PWRLED_PWRFAIL 		= 1;
	public static final int PWRLED_OVERPWR 		= 2;
	public static final int PWRLED_STANDBY 		= 3;

	public static final int ERRLED_NORMAL 		= 0;
	public static final int ERRLED_OVERTEMP 	= 1;
	public static final int ERRLED_FANFAIL 		= 2;

	/**
	 * FP Power LED
	 */
	private byte powerLED;

	/**
	 * FP Error LED
	 */
	private byte errorLED;

	private byte[] raw;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\npowerLED =" + powerLED);
		buf.append("\nerrorLED =" + errorLED);
		buf.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return buf.toString();

	}
	/**
	 * Returns false without changing any field when the length differs from
	 * BladeSystemEntity.FRONT_PANEL_LED_DATA_SIZE. Otherwise byte 0 becomes powerLED, byte 1
	 * becomes errorLED, and the array itself is kept by reference for toString. A null array
	 * throws NullPointerException at the length check.
	 */
	public boolean fromRaw(byte[] raw) {
		if ( raw.length != BladeSystemEntity.FRONT_PANEL_LED_DATA_SIZE ) {
			return false;
		}
        try {

			this.powerLED = raw[0];
			this.errorLED = raw[1];
			this.raw = raw;
        }
        catch ( ArrayIndexOutOfBoundsException exc ) {
                return false;
        }
        return true;
	}

	public void setPowerLED( byte powerLED ) {
		this.powerLED = powerLED;
	}

	public void setErrorLED( byte errorLED ) {
		this.errorLED = errorLED;
	}

	public byte getPowerLED() {
		return this.powerLED;
	}

	public byte getErrorLED() {
		return this.errorLED;
	}

}
