package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

/**
 * Reads only the sensors of type SDRRecord.SENSOR_TYPE_VOLTAGE (see CommandForReadingSensors).
 */
public class CommandForReadingVoltage extends CommandForReadingSensors {
	public CommandForReadingVoltage(){
		// This filter comes from the constructor. A later setOption call overrides it.
		option = SDRRecord.SENSOR_TYPE_VOLTAGE;
	}

	public String toString(){
		return "Get Voltage Reading";
	}
}
