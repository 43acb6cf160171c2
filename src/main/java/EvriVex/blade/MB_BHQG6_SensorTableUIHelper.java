/*
 * Fills the sensor table for one blade board model. createTable casts the entity to its model type
 * and appends rows through the inherited addRaw: first four CPU temperatures and the system
 * temperature, then core, DIMM and board-rail voltages. Before the voltage rows, it writes zeros
 * into the entity's core and DIMM voltages for any CPU whose temperature reads 7. That changes the
 * entity the caller passed in.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_BHQG6_SensorEntity;

import javax.swing.JTable;

/**
 * Inherits the table, the sorter and the row helpers (addRaw, toIcon, showCandF, d2StrV) from the
 * parent helper and replaces only createTable.
 */
public class MB_BHQG6_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper{

	public MB_BHQG6_SensorTableUIHelper(JTable jtable, TableSorter tableSorter) {
		super(jtable, tableSorter);
	}
	
	/**
	 * Create table
	 * @param obj 
	 */
	@Override
	public void createTable(AbstractMBSensorEntity obj){
		// The cast throws ClassCastException for any other entity type, so callers must pair this
		// helper with the matching entity.
		MB_BHQG6_SensorEntity s = (MB_BHQG6_SensorEntity) obj;

		// Each row passes a status icon built from the check result, a label, the reading text and
		// two limit texts. CPU temperature rows format the reading with the entity's own
		// showCPUTempString and put N/A in both limit columns, unlike the system row below.
		addRaw(toIcon(s.checkRemoteCPU1Temp()), 
				"CPU1 Temp", 
				s.showCPUTempString(s.getRemoteCPU1Temp()),
				"N/A",
				"N/A");
		addRaw(toIcon(s.checkRemoteCPU2Temp()), 
				"CPU2 Temp", 
				s.showCPUTempString(s.getRemoteCPU2Temp()),
				"N/A",
				"N/A");
		addRaw(toIcon(s.checkRemoteCPU3Temp()), 
				"CPU3 Temp", 
				s.showCPUTempString(s.getRemoteCPU3Temp()),
				"N/A",
				"N/A");
		addRaw(toIcon(s.checkRemoteCPU4Temp()), 
				"CPU4 Temp", 
				s.showCPUTempString(s.getRemoteCPU4Temp()),
				"N/A",
				"N/A");	
		//add system temperature
		addRaw(toIcon(s.checkSystemTemp()), 
				"System Temp", 
				"" + showCandF(s.getSystemTemp()),
				"N/A",
				"" + showCandF(s.getSystemTempHighLimit()));

		//zero the voltage readings of CPUs whose temperature reads 7
		if (s.getRemoteCPU1Temp() == 7) {
			// These setters act on the caller's entity, not a copy. They run after the temperature
			// rows and before any voltage row, so the voltage rows below are built from the entity
			// after the reset. Moving this block further down would put the unreset values in the
			// table.
			s.setCpu1CoreVoltage((byte)0);
			s.setCpu1DIMMVoltage((byte)0);
		}
		if (s.getRemoteCPU2Temp() == 7) {
			s.setCpu2CoreVoltage((byte)0);
			s.setCpu2DIMMVoltage((byte)0);
		}
		if (s.getRemoteCPU3Temp() == 7) {
			s.setCpu3CoreVoltage((byte)0);
			s.setCpu3DIMMVoltage((byte)0);
		}
		if (s.getRemoteCPU4Temp() == 7) {
			s.setCpu4CoreVoltage((byte)0);
			s.setCpu4DIMMVoltage((byte)0);
		}
		
		//CPU 1/2/3/4 Core voltage
		addRaw(toIcon(s.checkCpu1CoreVoltage()), 
				"CPU1 Vcore", 
				d2StrV(s.getCpu1CoreVoltageFormula()),
				d2StrV(s.getCpu1CoreVoltageLowLimit()),
				d2StrV(s.getCpu1CoreVoltageHighLimit()));
		
		addRaw(toIcon(s.checkCpu2CoreVoltage()), 
				"CPU2 Vcore", 
				d2StrV(s.getCpu2CoreVoltageFormula()),
				d2StrV(s.getCpu2CoreVoltageLowLimit()),
				d2StrV(s.getCpu2CoreVoltageHighLimit()));

		addRaw(toIcon(s.checkCpu3CoreVoltage()), 
				"CPU3 Vcore", 
				d2StrV(s.getCpu3CoreVoltageFormula()),
				d2StrV(s.getCpu3CoreVoltageLowLimit()),
				d2StrV(s.getCpu3CoreVoltageHighLimit()));

		addRaw(toIcon(s.checkCpu4CoreVoltage()), 
				"CPU4 Vcore", 
				d2StrV(s.getCpu4CoreVoltageFormula()),
				d2StrV(s.getCpu4CoreVoltageLowLimit()),
				d2StrV(s.getCpu4CoreVoltageHighLimit()));
		
		//CPU 1/2/3/4 DIMM voltage
		addRaw(toIcon(s.checkCPU1DIMMVoltage()), 
				"CPU1 DIMM Voltage", 
				d2StrV(s.getCPU1DIMMVoltageFormula()),
				d2StrV(s.getCPU1DIMMVoltageLowLimit()),
				d2StrV(s.getCPU1DIMMVoltageHighLimit()));
		
		addRaw(toIcon(s.checkCPU2DIMMVoltage()), 
				"CPU2 DIMM Voltage", 
				d2StrV(s.getCPU2DIMMVoltageFormula()),
				d2StrV(s.getCPU2DIMMVoltageLowLimit()),
				d2StrV(s.getCPU2DIMMVoltageHighLimit()));

		addRaw(toIcon(s.checkCPU3DIMMVoltage()), 
				"CPU3 DIMM Voltage", 
				d2StrV(s.getCPU3DIMMVoltageFormula()),
				d2StrV(s.getCPU3DIMMVoltageLowLimit()),
				d2StrV(s.getCPU3DIMMVoltageHighLimit()));

		addRaw(toIcon(s.checkCPU4DIMMVoltage()), 
				"CPU4 DIMM Voltage", 
				d2StrV(s.getCPU4DIMMVoltageFormula()),
				d2StrV(s.getCPU4DIMMVoltageLowLimit()),
				d2StrV(s.getCPU4DIMMVoltageHighLimit()));

		// The board-rail rows follow the per-CPU rows: 1.1V, 3.3V, 3.3VSB, 5V, 5VSB, 12V and the
		// battery. Each takes its reading and both limits through d2StrV.
		addRaw(toIcon(s.checkV1p1()), 
				"1.1V", 
				d2StrV(s.getV1p1Formula()),
				d2StrV(s.getV1p1LowLimit()),
				d2StrV(s.getV1p1HighLimit()));
		
		addRaw(toIcon(s.checkV3p3()), 
				"3.3V", 
				d2StrV(s.getV3p3Formula()),
				d2StrV(s.getV3p3LowLimit()),
				d2StrV(s.getV3p3HighLimit()));

		addRaw(toIcon(s.checkV3sb()), 
				"3.3VSB", 
				d2StrV(s.getV3sbFormula()),
				d2StrV(s.getV3sbLowLimit()),
				d2StrV(s.getV3sbHighLimit()));

		addRaw(toIcon(s.checkV5()), 
				"5V", 
				d2StrV(s.getV5Formula()),
				d2StrV(s.getV5LowLimit()),
				d2StrV(s.getV5HighLimit()));

		addRaw(toIcon(s.checkV5sb()), 
				"5VSB", 
				d2StrV(s.getV5sbFormula()),
				d2StrV(s.getV5sbLowLimit()),
				d2StrV(s.getV5sbHighLimit()));

		addRaw(toIcon(s.checkV12()), 
				"12V", 
				d2StrV(s.getV12Formula()),
				d2StrV(s.getV12LowLimit()),
				d2StrV(s.getV12HighLimit()));

		// The battery row is appended last. Each call adds 20 rows: five temperature rows and
		// fifteen voltage rows.
		addRaw(toIcon(s.checkBatteryVoltage()), 
				"VBAT", 
				d2StrV(s.getBatteryVoltageFormula()),
				d2StrV(s.getBatteryVoltageLowLimit()),
				d2StrV(s.getBatteryVoltageHighLimit()));
		
	}
}
