/*
 * Fills the sensor table for a third blade board model, in the same shape as its sibling helpers.
 * createTable casts the entity and appends five temperature rows with high limits. It then sets
 * the core voltage to zero for each CPU whose temperature reads 0, and appends core-voltage and
 * board-rail rows. The reset writes into the entity the caller passed.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_BHQME_SensorEntity;

import javax.swing.JTable;

/**
 * Inherits the table, the sorter and all row-building helpers from the parent; only the row list
 * is specific to this model.
 */
public class MB_BHQME_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper{

	public MB_BHQME_SensorTableUIHelper(JTable jtable, TableSorter tableSorter) {
		super(jtable, tableSorter);
	}
	
	/**
	 * Create table
	 * @param obj 
	 */
	@Override
	public void createTable(AbstractMBSensorEntity obj){
		// The cast fails with ClassCastException if the entity belongs to another model.
		MB_BHQME_SensorEntity s = (MB_BHQME_SensorEntity) obj;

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
		// The reset must come before the Vcore rows so that those rows are built from the updated
		// entity.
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

		// The rails here start with 1.2V rather than 1.1V, and there is no 3.3VSB row. 12V is
		// added before 5V and 5VSB, and the battery comes last, so each call appends 15 rows.
		addRaw(toIcon(s.checkV1p2()), 
				"1.2V", 
				d2StrV(s.getV1p2Formula()),
				d2StrV(s.getV1p2LowLimit()),
				d2StrV(s.getV1p2HighLimit()));
		
		addRaw(toIcon(s.checkV3p3()), 
				"3.3V", 
				d2StrV(s.getV3p3Formula()),
				d2StrV(s.getV3p3LowLimit()),
				d2StrV(s.getV3p3HighLimit()));

		addRaw(toIcon(s.checkV12()), 
				"12V", 
				d2StrV(s.getV12Formula()),
				d2StrV(s.getV12LowLimit()),
				d2StrV(s.getV12HighLimit()));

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

		addRaw(toIcon(s.checkBatteryVoltage()), 
				"VBAT", 
				d2StrV(s.getBatteryVoltageFormula()),
				d2StrV(s.getBatteryVoltageLowLimit()),
				d2StrV(s.getBatteryVoltageHighLimit()));
		
	}
}
