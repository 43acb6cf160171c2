/*
 * Builds one board's sensor table from a single sensor entity via the inherited addRaw: three
 * temperature rows, then ten voltage rows. The CPU temperatures are formatted by the entity's own
 * showCandF, while their limits use the helper's showCandF. Between the groups, a CPU temperature
 * equal to 7 zeroes that CPU's core voltage on the entity, and the Vcore rows read it back. Unlike
 * the parent's other boards shown here, there is no CPU VTT row, and 3.3VSB takes the place of
 * 5VSB.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B8DTT_ACER_SensorEntity;

import javax.swing.JTable;

/**
 * Hands construction to the parent and adds no fields.
 */
public class MB_B8DTT_ACER_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

	public MB_B8DTT_ACER_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
	}

	/**
	 * Casts to MB_B8DTT_ACER_SensorEntity; any other type throws ClassCastException before a row
	 * is added.
	 */
	@Override
	public void createTable(AbstractMBSensorEntity abstractSensor) {
		MB_B8DTT_ACER_SensorEntity sensor = (MB_B8DTT_ACER_SensorEntity) abstractSensor;

		addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp",
                sensor.showCandF(sensor.getRemoteCPU1Temp()),
                "N/A",
                "" + showCandF(sensor.getRemoteCPU1TempHighLimit()));
		addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp",
                sensor.showCandF(sensor.getRemoteCPU2Temp()),
                "N/A",
                "" + showCandF(sensor.getRemoteCPU2TempHighLimit()));
		addRaw(toIcon(sensor.checkSystemTemp()), "System Temp",
                "" + showCandF(sensor.getSystemTemp()),
                "N/A",
                "" + showCandF(sensor.getSystemTempHighLimit()));

		// CPU1 and CPU2 are tested separately and there is no PECI branch. Example: both
		// temperatures equal 7 clears both core voltages.
		if (sensor.getRemoteCPU1Temp() == 7) {
			sensor.setCpu1CoreVoltage((byte) 0); // InValid the cpu core voltage
		}

		if (sensor.getRemoteCPU2Temp() == 7) {
			sensor.setCpu2CoreVoltage((byte) 0);  // InValid the cpu core voltage
		}

		// Placed after the zeroing so that check and formula read the updated voltages.
		addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore",
                d2StrV(sensor.getCpu1CoreVoltageFormula()),
                d2StrV(sensor.getCpu1CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore",
                d2StrV(sensor.getCpu2CoreVoltageFormula()),
                d2StrV(sensor.getCpu2CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
		// The DIMM rows use per-CPU getters named with Cpu rather than CPU.
		addRaw(toIcon(sensor.checkCpu1DIMMVoltage()), "CPU1 DIMM",
                d2StrV(sensor.getCpu1DIMMVoltageFormula()),
                d2StrV(sensor.getCpu1DIMMVoltageLowLimit()),
                d2StrV(sensor.getCpu1DIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu2DIMMVoltage()), "CPU2 DIMM",
                d2StrV(sensor.getCpu2DIMMVoltageFormula()),
                d2StrV(sensor.getCpu2DIMMVoltageLowLimit()),
                d2StrV(sensor.getCpu2DIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkV1p5()), "1.5V",
                d2StrV(sensor.getV1p5Formula()),
                d2StrV(sensor.getV1p5LowLimit()),
                d2StrV(sensor.getV1p5HighLimit()));
		addRaw(toIcon(sensor.checkV3p3()), "3.3V",
                d2StrV(sensor.getV3p3Formula()),
                d2StrV(sensor.getV3p3LowLimit()),
                d2StrV(sensor.getV3p3HighLimit()));
		// 3.3VSB reads the V3vsb getters.
		addRaw(toIcon(sensor.checkV3vsb()), "3.3VSB",
                d2StrV(sensor.getV3vsbFormula()),
                d2StrV(sensor.getV3vsbLowLimit()),
                d2StrV(sensor.getV3vsbHighLimit()));
		// Here 5V is listed before 12V, and VBAT below stays the final row.
		addRaw(toIcon(sensor.checkV5()), "5V",
                d2StrV(sensor.getV5Formula()),
                d2StrV(sensor.getV5LowLimit()),
                d2StrV(sensor.getV5HighLimit()));
		addRaw(toIcon(sensor.checkV12()), "12V",
                d2StrV(sensor.getV12Formula()),
                d2StrV(sensor.getV12LowLimit()),
                d2StrV(sensor.getV12HighLimit()));
		addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT",
                d2StrV(sensor.getBatteryVoltageFormula()),
                d2StrV(sensor.getBatteryVoltageLowLimit()),
                d2StrV(sensor.getBatteryVoltageHighLimit()));
	}

}
