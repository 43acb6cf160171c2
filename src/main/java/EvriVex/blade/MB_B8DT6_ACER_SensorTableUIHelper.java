/*
 * Populates one board's sensor table from a single sensor entity using the inherited addRaw: three
 * temperature rows, then ten voltage rows. The CPU temperature readings are formatted by the
 * entity's own showCandF, while their high limits and the system temperature go through the
 * helper's showCandF. Between the groups, createTable may zero CPU core voltages on the passed
 * entity when a CPU temperature reads -127, and the Vcore rows read them afterwards.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B8DT6_ACER_SensorEntity;

import javax.swing.JTable;

/**
 * Reuses the parent's constructor and helpers and declares no state; only createTable differs.
 */
public class MB_B8DT6_ACER_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

    public MB_B8DT6_ACER_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
	}

    /**
     * Requires an MB_B8DT6_ACER_SensorEntity; any other type fails the cast with
     * ClassCastException before any row is added.
     */
    @Override
    public void createTable(AbstractMBSensorEntity abstractSensor) {
        MB_B8DT6_ACER_SensorEntity sensor = (MB_B8DT6_ACER_SensorEntity) abstractSensor;

        // The reading calls sensor.showCandF on the entity, but the high limit calls the inherited
        // showCandF, so the two cells of one row may be formatted by different code.
        addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp",
                sensor.showCandF(sensor.getRemoteCPU1Temp()),
                "N/A",
                "" + showCandF(sensor.getRemoteCPU1TempHighLimit()));
        addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp",
                sensor.showCandF(sensor.getRemoteCPU2Temp()),
                "N/A",
                "" + showCandF(sensor.getRemoteCPU2TempHighLimit()));
        addRaw(toIcon(sensor.checkSystemTemp()), "System Temp1",
                showCandF(sensor.getSystemTemp()),
                "N/A",
                "" + showCandF(sensor.getSystemTempHighLimit()));

        // PECI above zero ties CPU2's core voltage to RemoteCPU2Temp; zero or below ties it to
        // RemoteCPU3Temp. CPU1 follows RemoteCPU1Temp in both cases. Example: isPECI 0, CPU1 temp
        // -127 and CPU3 temp 35 zeroes only CPU1.
        if (sensor.getIsPECI() > 0) {
            if (sensor.getRemoteCPU1Temp() == -127) {
                sensor.setCpu1CoreVoltage((byte) 0);    //InValid the cpu core voltage
            }
            if (sensor.getRemoteCPU2Temp() == -127) {
                sensor.setCpu2CoreVoltage((byte) 0);    //InValid the cpu core voltage
            }
        } else {
            if (sensor.getRemoteCPU1Temp() == -127) {
                sensor.setCpu1CoreVoltage((byte) 0);    //InValid the cpu core voltage
            }
            if (sensor.getRemoteCPU3Temp() == -127) {
                sensor.setCpu2CoreVoltage((byte) 0);    //InValid the cpu core voltage
            }
        }

        // Must follow the zeroing block so that check and formula see a cleared voltage.
        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore",
                d2StrV(sensor.getCpu1CoreVoltageFormula()),
                d2StrV(sensor.getCpu1CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore",
                d2StrV(sensor.getCpu2CoreVoltageFormula()),
                d2StrV(sensor.getCpu2CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
        // The reading comes from the V1p2 formula, while the limits come from the CPUVTT getters.
        addRaw(toIcon(sensor.checkCPUVTT()), "CPU VTT",
                d2StrV(sensor.getV1p2Formula()),
                d2StrV(sensor.getCPUVTTLowLimit()),
                d2StrV(sensor.getCPUVTTHighLimit()));
        // "CPU1 DIMM" reads the V1p8 getters and comes before "CPU2 DIMM", which reads V1p5.
        addRaw(toIcon(sensor.checkV1p8()), "CPU1 DIMM",
                d2StrV(sensor.getV1p8Formula()),
                d2StrV(sensor.getV1p8LowLimit()),
                d2StrV(sensor.getV1p8HighLimit()));
        addRaw(toIcon(sensor.checkV1p5()), "CPU2 DIMM",
                d2StrV(sensor.getV1p5Formula()),
                d2StrV(sensor.getV1p5LowLimit()),
                d2StrV(sensor.getV1p5HighLimit()));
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
