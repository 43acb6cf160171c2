package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

/**
 * Reads only the sensors of type SDRRecord.SENSOR_TYPE_POWER_SUPPLY (see CommandForReadingSensors).
 */
public class CommandForReadingPowerSupply extends CommandForReadingSensors {
	public CommandForReadingPowerSupply(){
		// The type filter comes from the constructor. A later setOption call overrides it.
		option = SDRRecord.SENSOR_TYPE_POWER_SUPPLY;
	}

	public String toString(){
		return "Get Power Supply State";
	}
}
