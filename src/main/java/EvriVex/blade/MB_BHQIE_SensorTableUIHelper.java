/*
 * Fills the sensor table for another blade board model. createTable casts the entity and appends
 * four CPU temperature rows and a system temperature row, each with a high limit. It then appends
 * core-voltage and board-rail rows through the inherited addRaw. Between the two groups, it sets
 * the core voltage to zero for any CPU whose temperature reads 0, which changes the entity passed
 * in.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_BHQIE_SensorEntity;

import javax.swing.JTable;

/**
 * Reuses the parent's table and formatting helpers; only createTable is replaced.
 */
public class MB_BHQIE_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper{

	public MB_BHQIE_SensorTableUIHelper(JTable jtable, TableSorter tableSorter) {
		super(jtable, tableSorter);
	}
	
	/**
	 * Create table
	 * @param obj 
	 */
	@Override
	public void createTable(AbstractMBSensorEntity obj){
		// A different entity type makes this cast throw ClassCastException, so the helper and the
		// entity model must match.
		MB_BHQIE_SensorEntity s = (MB_BHQIE_SensorEntity) obj;

		// Temperature readings and high limits both go through showCandF. The low-limit column is
		// N/A for every temperature row.
		addRaw(toIcon(s.checkRemoteCPU1Temp()), 
				"CPU1 Temp", 
				"" + showCandF(s.getRemoteCPU1Temp()),
				"N/A",
				"" + showCandF(s.getRemoteCPU1TempHighLimit()));
		addRaw(toIcon(s.checkRemoteCPU2Temp()), 
				"CPU2 Temp", 
				"" + showCandF(s.getRemoteCPU2Temp()),
				"N/A",
				"" + showCandF(s.getRemoteCPU2TempHighLimit()));
		addRaw(toIcon(s.checkRemoteCPU3Temp()), 
				"CPU3 Temp", 
				"" + showCandF(s.getRemoteCPU3Temp()),
				"N/A",
				"" + showCandF(s.getRemoteCPU3TempHighLimit()));
		addRaw(toIcon(s.checkRemoteCPU4Temp()), 
				"CPU4 Temp", 
				"" + showCandF(s.getRemoteCPU4Temp()),
				"N/A",
				"" + showCandF(s.getRemoteCPU4TempHighLimit()));
		
		//add system temperature
		addRaw(toIcon(s.checkSystemTemp()), 
				"System Temp", 
				"" + showCandF(s.getSystemTemp()),
				"N/A",
				"" + showCandF(s.getSystemTempHighLimit()));

		//zero the core voltage of CPUs without a temperature reading
		if (s.getRemoteCPU1Temp() == 0)
			s.setCpu1CoreVoltage((byte)0);
		// Only the core voltage is reset here, and the test is for 0. The resets run before the
		// Vcore rows are added, so those rows are built from the updated entity.
		if (s.getRemoteCPU2Temp() == 0)
			s.setCpu2CoreVoltage((byte)0);
		if (s.getRemoteCPU3Temp() == 0)
			s.setCpu3CoreVoltage((byte)0);
		if (s.getRemoteCPU4Temp() == 0)
			s.setCpu4CoreVoltage((byte)0);
		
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

		// This model has no per-CPU DIMM rows. The rails are 1.1V, 3.3V, 3.3VSB, 5V, 12V and the
		// battery, which gives 15 rows per call.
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

		addRaw(toIcon(s.checkV12()), 
				"12V", 
				d2StrV(s.getV12Formula()),
				d2StrV(s.getV12LowLimit()),
				d2StrV(s.getV12HighLimit()));

		addRaw(toIcon(s.checkBatteryVoltage()), 
				"VBAT", 
				d2StrV(s.getBatteryVoltageFormula()),
				d2StrV(s.getBatteryVoltageLowLimit()),
				d2StrV(s.getBatteryVoltageHighLimit()));
		
	}
}
