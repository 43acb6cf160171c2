package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

/**
 * Reads only the power supply and chassis intrusion sensors (see CommandForReadingSensors).
 */
public class CommandForReadingPowerSupplyAndIntrusion extends CommandForReadingSensors {
	public CommandForReadingPowerSupplyAndIntrusion(){
		// A single combined type selects both power supply and intrusion sensors, and a later
		// setOption replaces it.
		option = SDRRecord.SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION;
	}

	public String toString(){
		return "Get Power Supply and Intrusion State";
	}
}
