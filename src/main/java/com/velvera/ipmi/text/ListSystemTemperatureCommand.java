/*
 * Builds and prints one temperature table for the blades, power supplies, gigabit switches and
 * InfiniBand modules of a blade system. runCommand requires the master controller and a system
 * entity, then writes a header into the shared formatedString buffer. Each add*Temp helper appends
 * rows through addRaw, which uses one fixed column template. showCandF renders a Celsius byte as
 * Celsius and Fahrenheit. Modules reported absent are skipped, so only present ones appear.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;
import com.velvera.ipmi.blade.TemperatureData;

import java.util.ArrayList;

public class ListSystemTemperatureCommand extends SuperBladeCommand {
	/**
	 * Recreated at the start of each runCommand; addRaw appends to it and needs it to be non-null.
	 */
	StringBuffer formatedString ;
	/**
	 * Five columns: left-aligned widths 6, 12 and 20, then two right-aligned columns of width 10,
	 * with a newline after each row.
	 */
	String formatTemplate = "  %-6s | %-12s | %-20s | %10s | %10s |\n"; 
	@Override
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return ;
		}
		BladeSystemEntity bsEntity = getBladeSystemEntity();
		if (bsEntity == null) {
			statusCode = 149;
			return ;
		}
		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, 
				"Status", "Module", "Sensor", "Reading", "High Limit"));
		formatedString.append(String.format(formatTemplate, 
				"------", "------", "------", "-------", "----------"));
		// The loop bound is the blade count but each element comes from the sensor array, so
		// getMbSensors() must hold at least as many entries as getBlades(); the shown module
		// number is i+1.
		for (int i = 0; i < bsEntity.getBlades().length; i++) {
			addBladeTemp(bsEntity.getMbSensors()[i], i + 1);
		}

		for (int i = 0; i < bsEntity.getPowerSupplies().length; i++) {
			addPowerTemp(bsEntity.getPowerSupplies()[i], i + 1);
		}
		
		for (int i = 0; i < bsEntity.getGigabitSwitchs().length; i++) {
			addGBTemp(bsEntity.getGigabitSwitchs()[i], i + 1);
		}		
		for (int i = 0; i < bsEntity.getInfiniBands().length; i++) {
			addIBTemp(bsEntity.getInfiniBands()[i], i + 1);
		}			
		MOut.println(formatedString.toString());
		statusCode = 0;
	}
	
	private void addBladeTemp(AbstractMBSensorEntity sensorEntity, int id) {
		// A zero flag marks the blade sensor entry as unpopulated, and no rows are added for it.
		if (sensorEntity.getFlag() == 0) {
			return ;
		}
		
		ArrayList<TemperatureData> temps = sensorEntity.getTemperatures();
		
		if (temps != null) {
			for (int i = 0; i < temps.size(); i++) {
				TemperatureData temp = temps.get(i);
				addRaw(temp.getStatus(), "Blade " + id, temp.getSensor(), temp.getReading(), temp.getHiLimit());						
			}
		}
		
	}
	
	private void addPowerTemp(PowerSupplyEntity powerSupplyEntity, int id) {
		if (powerSupplyEntity.getPresent() == 0) 
			return ;
		
		
		String status = "";
		// The status is OK only when the reading is strictly below the limit; a reading equal to
		// the limit shows Fail.
		if (powerSupplyEntity.getTemperature() < powerSupplyEntity.getTemperatureHighLimit()) {
			status = "OK";
		} else {
			status = "Fail";
		}
		
		addRaw(status, "Power " + id, "Temp.", showCandF(powerSupplyEntity.getTemperature()),
				showCandF(powerSupplyEntity.getTemperatureHighLimit()));
	}
	
	
	private void addGBTemp(GigabitSwitchEntity gigabitSwitchEntity, int id) {
		if (gigabitSwitchEntity.getPresent() == 0) 
			return ;
		
		
		String status = "";
		// No limit is read from the switch, so a fixed 80 C threshold serves both for the status
		// and for the High Limit column.
		if (gigabitSwitchEntity.getSwitchTemperature() < 80) {
			status = "OK";
		} else {
			status = "Fail";
		}
		
		addRaw(status, "GBSW " + id, "Switch", "" + showCandF(gigabitSwitchEntity.getSwitchTemperature()), 
				showCandF((byte) 80));
	}
	
	
	private void addIBTemp(InfiniBandEntity infiniBandEntity, int id) {
		if (infiniBandEntity.getPresent() == 0) 
			return ;
		
		
		String status = "";
		// Uses the same fixed 80 C threshold as the gigabit switch rows.
		if (infiniBandEntity.getTemperature() < 80) {
			status = "OK";
		} else {
			status = "Fail";
		}
		
		addRaw(status, "InfiniBand " + id, "Temp.", showCandF(infiniBandEntity.getTemperature()), 
				showCandF((byte) 80));
	}

	
	protected void addRaw(String status, String module, String sensor, String reading, String highlimit) {
		formatedString.append(String.format(formatTemplate, 
				status, module, sensor, reading, highlimit));
	}
	
	protected String showCandF(byte tempC) {
		byte c = tempC;
		// -127 is treated as a no-reading marker and shown as N/A.
		if (c == -127) {
			return "N/A";
		}
		// Fahrenheit is rounded to the nearest degree: 25 C gives 32 + 45.0 = 77F, and 37 C gives
		// 32 + 66.6 = 98.6, which rounds to 99F.
		long f = Math.round(32 + tempC * 1.8 );
		String cStr = c + "";
		// Values under 100 get a leading space so that two- and three-digit Fahrenheit values line
		// up, e.g. "25C/ 77F" against "40C/104F".
		String fStr = f < 100 ? " " + f : f + "";
		return cStr + "C/" + fStr + "F" ;
	}
	
	public String getBar(byte percentage) {
		return null;
	}
	
	public static void main(String[] args) {
		for (int i = 0; i < 254; i++) {
			MOut.printf("%c", i);
		}
	}
	
}
