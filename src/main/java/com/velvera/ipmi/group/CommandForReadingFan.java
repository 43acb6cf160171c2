package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

/**
 * Reads only the sensors of type SDRRecord.SENSOR_TYPE_FAN (see CommandForReadingSensors).
 */
public class CommandForReadingFan extends CommandForReadingSensors {
	public CommandForReadingFan(){
		// Setting option here fixes the filter; a later setOption replaces it.
		option = SDRRecord.SENSOR_TYPE_FAN;
	}

	public String toString(){
		return "Get Fan Reading";
	}
}
