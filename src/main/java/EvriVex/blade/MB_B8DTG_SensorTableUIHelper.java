/*
 * Fills one board's sensor table from a single sensor entity through the inherited addRaw: five
 * temperature rows covering two CPUs, two GPUs and the system, then ten voltage rows. Between the
 * groups, createTable zeroes a CPU core voltage on the entity when its CPU temperature equals 7,
 * with no PECI branch. The Vcore rows read those voltages afterwards. DIMM voltages come from
 * dedicated per-CPU getters rather than the generic V1p5 and V1p8 ones.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B8DTG_SensorEntity;

import javax.swing.JTable;

/**
 * Passes table and sorter to the parent; the only change from the parent is the set of rows
 * createTable adds.
 */
public class MB_B8DTG_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

	public MB_B8DTG_SensorTableUIHelper(JTable table, TableSorter sorter) {
		super(table, sorter);
	}

	/**
	 * Casts to MB_B8DTG_SensorEntity, throwing ClassCastException for any other entity type before
	 * a row is written.
	 */
	@Override
	public void createTable(AbstractMBSensorEntity abstractSensor) {
		MB_B8DTG_SensorEntity sensor = (MB_B8DTG_SensorEntity) abstractSensor;

		// CPU rows use the entity's showCPUTempString and show "N/A" for both limits.
		addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp",
                sensor.showCPUTempString(sensor.getRemoteCPU1Temp()),
                "N/A",
                "N/A");
		addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp",
                sensor.showCPUTempString(sensor.getRemoteCPU2Temp()),
                "N/A",
                "N/A");
		// Each GPU row has a single limit getter, placed in the high-limit slot, while the low
		// slot stays "N/A".
		addRaw(toIcon(sensor.checkGPU1Temp()), "GPU1 Temp",
                showCandF(sensor.getGPU1Temp()),
                "N/A",
                "" + showCandF(sensor.getGPU1TempLimit()));
		addRaw(toIcon(sensor.checkGPU2Temp()), "GPU2 Temp",
                showCandF(sensor.getGPU2Temp()),
                "N/A",
                "" + showCandF(sensor.getGPU2TempLimit()));
		addRaw(toIcon(sensor.checkSystemTemp()), "System Temp",
                "" + showCandF(sensor.getSystemTemp()),
                "N/A",
                "" + showCandF(sensor.getSystemTempHighLimit()));

        // The threshold here is 7, not the -127 used by the other boards. CPU1 and CPU2 are
        // checked independently against RemoteCPU1Temp and RemoteCPU2Temp, so both voltages can be
        // cleared in one call. Example: CPU1 temp 7 and CPU2 temp 50 zeroes only CPU1.
        if (sensor.getRemoteCPU1Temp() == 7) {
            sensor.setCpu1CoreVoltage((byte) 0);    //InValid the cpu core voltage
        }
        if (sensor.getRemoteCPU2Temp() == 7) {
            sensor.setCpu2CoreVoltage((byte) 0);    //InValid the cpu core voltage
        }

        // Must stay after the checks above so that check and formula see any zeroed voltage.
        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore",
                d2StrV(sensor.getCpu1CoreVoltageFormula()),
                d2StrV(sensor.getCpu1CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore",
                d2StrV(sensor.getCpu2CoreVoltageFormula()),
                d2StrV(sensor.getCpu2CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu2CoreVoltageHighLimit()));

        // The reading is from the V1p2 formula, while the limits are from the CPUVTT getters.
        addRaw(toIcon(sensor.checkCPUVTT()), "CPU VTT",
                d2StrV(sensor.getV1p2Formula()),
                d2StrV(sensor.getCPUVTTLowLimit()),
                d2StrV(sensor.getCPUVTTHighLimit()));
        // Both DIMM rows read dedicated CPU1/CPU2 DIMM voltage getters for the reading and both
        // limits.
        addRaw(toIcon(sensor.checkCPU1DIMMVoltage()), "CPU1 DIMM voltage",
                d2StrV(sensor.getCPU1DIMMVoltageFormula()),
                d2StrV(sensor.getCPU1DIMMVoltageLowLimit()),
                d2StrV(sensor.getCPU1DIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCPU2DIMMVoltage()), "CPU2 DIMM voltage",
                d2StrV(sensor.getCPU2DIMMVoltageFormula()),
                d2StrV(sensor.getCPU2DIMMVoltageLowLimit()),
                d2StrV(sensor.getCPU2DIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkV3p3()), "3.3V",
                d2StrV(sensor.getV3p3Formula()),
                d2StrV(sensor.getV3p3LowLimit()),
                d2StrV(sensor.getV3p3HighLimit()));
        addRaw(toIcon(sensor.checkV12()), "12V",
                d2StrV(sensor.getV12Formula()),
                d2StrV(sensor.getV12LowLimit()),
                d2StrV(sensor.getV12HighLimit()));
        addRaw(toIcon(sensor.checkV5()), "5V",
                d2StrV(sensor.getV5Formula()),
                d2StrV(sensor.getV5LowLimit()),
                d2StrV(sensor.getV5HighLimit()));
        addRaw(toIcon(sensor.checkV5sb()), "5VSB",
                d2StrV(sensor.getV5sbFormula()),
                d2StrV(sensor.getV5sbLowLimit()),
                d2StrV(sensor.getV5sbHighLimit()));
        addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT",
                d2StrV(sensor.getBatteryVoltageFormula()),
                d2StrV(sensor.getBatteryVoltageLowLimit()),
                d2StrV(sensor.getBatteryVoltageHighLimit()));

	}

}
