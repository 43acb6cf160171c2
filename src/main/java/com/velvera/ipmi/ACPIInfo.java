/*
 * Holds a pair of power-state codes, one for the whole system and one for a device, and turns each
 * into a short ACPI-style label and a longer description. fromRaw builds an instance from a
 * two-byte response, and the setters and getters allow building or reading it field by field. The
 * four text methods only read the stored bytes and fall back to "undefined" for any code they do
 * not list.
 */
package com.velvera.ipmi;

public class ACPIInfo {

	private byte systemState;
	private byte deviceState;
	public static ACPIInfo fromRaw(byte[] data)
	{
		// Any length other than exactly two yields null rather than an exception, so callers must
		// check the result. Byte 0 is the system state and byte 1 the device state; for example
		// {5, 3} reads as S5/G2 "soft off" and D3 with an empty description.
		if (data.length != 2) {
			return null;
		}
		ACPIInfo info = new ACPIInfo();
		info.systemState = data[0];
		info.deviceState = data[1];
		return info;
	}
	public String getSystemStateInfo()
	{
		String Info = "";
		// Codes are signed bytes and every case is non-negative, so any raw value of 0x80 or above
		// arrives negative and reads "undefined". Note that 0x2A "unknown" is a listed code, while
		// "undefined" means any unlisted one.
		switch (systemState)
		{
			case 0 : {
				Info = "S0/G0";
				break;
			}
			case 1 : {
				Info = "S1";
				break;
			}
			case 2 : {
				Info = "S2";
				break;
			}
			case 3 : {
				Info = "S3";
				break;
			}
			case 4 : {
				Info = "S4";
				break;
			}
			case 5 : {
				Info = "S5/G2";
				break;
			}
			case 6 : {
				Info = "S4/S5";
				break;
			}
			case 7 : {
				Info = "G3";
				break;
			}
			case 8 : {
				Info = "sleeping";
				break;
			}
			case 9 : {
				Info = "G1 sleeping";
				break;
			}
			case 10 : {
				Info = "override";
				break;
			}
			case 0x20 : {
				Info = "Legacy On";
				break;
			}
			case 0x21 : {
				Info = "Legacy Off";
				break;
			}
			case 0x2A : {
				Info = "unknown";
				break;
			}
			default : {
				Info = "undefined";
			}
		}

		return Info;
	}
	public String getSystemStateDescription()
	{
		String Descr = "";
		// These cases mirror getSystemStateInfo one for one, so a code added there needs a
		// matching case here.
		switch (systemState)
		{
			case 0 : {
				Descr = "working";
				break;
			}
			case 1 : {
				Descr = "hardware context maintained, typically equates to processor/chip set clocks stopped";
				break;
			}
			case 2 : {
				Descr = "typically equates to stopped clocks with processor/cache context lost";
				break;
			}
			case 3 : {
				Descr = "typically equates to \"suspend-to-RAM\"";
				break;
			}
			case 4 : {
				Descr = "typically equates to \"suspend-to-disk\"";
				break;
			}
			case 5 : {
				Descr = "soft off";
				break;
			}
			case 6 : {
				Descr = "soft off, cannot differentiate between S4 and S5";
				break;
			}
			case 7 : {
				Descr = "mechanical off";
				break;
			}
			case 8 : {
				Descr = "sleeping - cannot differentiate between S1-S3";
				break;
			}
			case 9 : {
				Descr = "sleeping - cannot differentiate between S1-S4";
				break;
			}
			case 10 : {
				Descr = "S5 entered by override";
				break;
			}
			case 0x20 : {
				Descr = "Legacy On (indicates On for system that don't support ACPI or have ACPI capabilities disabled)";
				break;
			}
			case 0x21 : {
				Descr = "Legacy Soft-Off";
				break;
			}
			case 0x2A : {
				Descr = "power state has not been initialized, or device lost track of power state";
				break;
			}
			default : {
				Descr = "undefined";
			}
		}

		return Descr;
	}
	public String getDeviceStateInfo()
	{
		String Info = "";
		// Only D0 to D3 and 0x2A are named; every other byte, including negatives, falls to
		// "undefined".
		switch (deviceState)
		{
			case 0 : {
				Info = "D0";
				break;
			}
			case 1 : {
				Info = "D1";
				break;
			}
			case 2 : {
				Info = "D2";
				break;
			}
			case 3 : {
				Info = "D3";
				break;
			}
			case 0x2A : {
				Info = "unknown";
				break;
			}
			default : {
				Info = "undefined";
			}
		}

		return Info;
	}
	public String getDeviceStateDescription()
	{
		String Descr = "";
		switch (deviceState)
		{
			// D0 to D3 return an empty string, not "undefined", so a caller can tell a known state
			// without extra text from an unlisted code.
			case 0 : {
				Descr = "";
				break;
			}
			case 1 : {
				Descr = "";
				break;
			}
			case 2 : {
				Descr = "";
				break;
			}
			case 3 : {
				Descr = "";
				break;
			}
			case 0x2A : {
				Descr = "power state has not been initialized, or device lost track of power state";
				break;
			}
			default : {
				Descr = "undefined";
			}
		}

		return Descr;
	}
	/**
	 * The setters store any byte unchecked; unlisted values simply read as "undefined".
	 */
	public void setDeviceState(byte deviceState) {
		this.deviceState = deviceState;
	}
	public void setSystemState(byte systemState) {
		this.systemState = systemState;
	}
	public byte getDeviceState() {
		return deviceState;
	}
	public byte getSystemState() {
		return systemState;
	}

}
