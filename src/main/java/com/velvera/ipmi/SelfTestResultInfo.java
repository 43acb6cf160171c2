package com.velvera.ipmi;

/**
 * Result of Get Self Test: a status code plus a failure bitmask.
 */
public class SelfTestResultInfo
{
	private byte result;
	private byte description; // bit mask

	/**
	 * Returns null unless exactly 2 bytes.
	 */
	public static SelfTestResultInfo fromRaw(byte[] raw)
	{
		if (raw.length != 2)
			return null;
		SelfTestResultInfo theResultInfo = new SelfTestResultInfo();
		theResultInfo.result = raw[0];
		theResultInfo.description = raw[1];
		return theResultInfo;	
	}
	
	/**
	 * Self Test Results:
	 *    FFh = reserved.
	 *    55h = No error. All Self Tests Passed.
	 *    56h = Self Test function not implemented in this controller.
	 *    57h = Corrupted or inaccessible data or devices.
	 *    58h = Fatal hardware error (system should consider BMC inoperative)
	 *    
	 *    other  = Device-specific 'internal' failure. Refer to the particular
	 *              device's specification for definition.
	 */
	public String getResultInfo()
	{
		String resultInfo = "";
		// Cases are cast to byte because result is signed, so 0xFF compares as -1.
		switch(result)
		{
			case (byte)0xFF:
				resultInfo = "reserved";
				break;
			case (byte)0x55:
				resultInfo = "No error. All Self Tests Passed.";
				break;
			case (byte)0x56:
				resultInfo = "Self Test function not implemented in this controller";
				break;
			case (byte)0x57:
				resultInfo = "Corrupted or inaccessible data or devices"; 
				break;
			case (byte)0x58:
				resultInfo = "Fatal hardware error (system should consider BMC inoperative). This will indicate that the controller hardware (including associated devices such as sensor hardware or RAM) may need to be repaired or replaced.";
				break;			
			default:
				resultInfo = "Device-specific 'internal' failure. Refer to the particular device's specification for definition.";
		}
		return resultInfo;
	}
	
	/**
	 * Lists one line for each failure bit set in the description.
	 */
	public String getDescriptionInfo()
	{
		StringBuffer allFailure = new StringBuffer();
		// Self Test Result Description
		if((description&1) > 0)
			allFailure.append("controller operational firmware corrupted\n");
		// Testing with > 0 works for bit 7 as well, since description is promoted to int before
		// the mask: (byte)0x80 & 0x80 = 128.
		if((description&(1<<1)) > 0)
			allFailure.append("controller update 'boot block' firmware corrupted\n");
		if((description&(1<<2)) > 0)
			allFailure.append("Internal Use Area of BMC FRU corrupted\n");
		if((description&(1<<3)) > 0)
			allFailure.append("SDR Repository empty\n");
		if((description&(1<<4)) > 0)
			allFailure.append("IPMB signal lines do not respond\n");
		if((description&(1<<5)) > 0)
			allFailure.append("Cannot access BMC FRU device\n");
		if((description&(1<<6)) > 0)
			allFailure.append("Cannot access SDR Repository\n");
		if((description&(1<<7)) > 0)
			allFailure.append("Cannot access SEL device\n");
		
		// An empty string means no failure bits are set.
		return allFailure.toString();
	}
	
	public void setResult(byte result)
	{
		this.result = result;
	}
	
	public void setDescription(byte description)
	{
		this.description = description;
	}
	
	public byte getResult()
	{
		return result;
	}
	
	public byte getDescription()
	{
		return description;
	}
}
