package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

/**
 * Reads only the sensors of type SDRRecord.SENSOR_TYPE_TEMPERATURE (see CommandForReadingSensors).
 */
public class CommandForReadingTemperature extends CommandForReadingSensors {
	public CommandForReadingTemperature(){
		// The constructor sets the type filter. A later setOption call overrides it.
		option = SDRRecord.SENSOR_TYPE_TEMPERATURE;
	}

	public String toString(){
		return "Get Temperature Reading";
	}
}
