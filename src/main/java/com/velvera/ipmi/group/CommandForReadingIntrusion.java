package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

/**
 * Reads only the sensors of type SDRRecord.SENSOR_TYPE_INTRUSION (see CommandForReadingSensors).
 */
public class CommandForReadingIntrusion extends CommandForReadingSensors {
	public CommandForReadingIntrusion(){
		// The constructor sets the filter, and a later setOption call overrides it.
		option = SDRRecord.SENSOR_TYPE_INTRUSION;
	}

	public String toString(){
		return "Get Chassis Intrusion State";
	}
}
