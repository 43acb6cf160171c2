/*
 * Fills one board's sensor table from a single sensor entity, calling the inherited addRaw once
 * per row with a status icon, a label, the reading, a low-limit value and a high-limit value.
 * createTable emits four temperature rows first and ten voltage rows last. Between the two groups
 * it may zero one or both CPU core voltages on the passed entity, depending on the CPU temperature
 * readings. The Vcore rows then read those voltages back, so this step changes both the shared
 * entity and what the later rows show.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B7DCL_SensorEntity;

import javax.swing.JTable;

/**
 * Keeps the parent's constructor and formatting helpers and replaces only the list of rows; it
 * declares no fields of its own.
 */
public class MB_B7DCL_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

    public MB_B7DCL_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
    }

    /**
     * Requires an MB_B7DCL_SensorEntity; any other AbstractMBSensorEntity subtype throws
     * ClassCastException at the cast, before any row is added. Temperature rows always pass "N/A"
     * as the low limit and a showCandF-formatted high limit.
     */
    @Override
    public void createTable(AbstractMBSensorEntity abstractSensor) {
        MB_B7DCL_SensorEntity sensor = (MB_B7DCL_SensorEntity) abstractSensor;

        addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp",
                showCandF(sensor.getRemoteCPU1Temp()),
                "N/A",
                "" + showCandF(sensor.getRemoteCPU1TempHighLimit()));
        addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp",
                showCandF(sensor.getRemoteCPU2Temp()),
                "N/A",
                "" + showCandF(sensor.getRemoteCPU2TempHighLimit()));
        // This row and the System Temp2 row below both take their high limit from
        // getSystemTempHighLimit.
        addRaw(toIcon(sensor.checkSystemTemp()), "System Temp1",
                showCandF(sensor.getSystemTemp()),
                "N/A",
                "" + showCandF(sensor.getSystemTempHighLimit()));
        // System Temp2 is read from RemoteCPU4Temp
        addRaw(toIcon(sensor.checkRemoteCPU4Temp()), "System Temp2",
                showCandF(sensor.getRemoteCPU4Temp()),
                "N/A",
                "" + showCandF(sensor.getSystemTempHighLimit()));

        // When getIsPECI() is above zero, CPU2's core voltage depends on RemoteCPU2Temp; at zero
        // or below it depends on RemoteCPU3Temp, while CPU1 uses RemoteCPU1Temp either way.
        // Example: isPECI 0, CPU2 temp 40, CPU3 temp -127 zeroes only CPU2's voltage.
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

        // These rows must stay after the block above so that check and formula see any voltage
        // zeroed there.
        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore",
                d2StrV(sensor.getCpu1CoreVoltageFormula()),
                d2StrV(sensor.getCpu1CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore",
                d2StrV(sensor.getCpu2CoreVoltageFormula()),
                d2StrV(sensor.getCpu2CoreVoltageLowLimit()),
                d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
        // The CPU VTT reading comes from the V1p2 formula, while its limits come from the CPUVTT
        // getters.
        addRaw(toIcon(sensor.checkCPUVTT()), "CPU VTT",
                d2StrV(sensor.getV1p2Formula()),
                d2StrV(sensor.getCPUVTTLowLimit()),
                d2StrV(sensor.getCPUVTTHighLimit()));
        addRaw(toIcon(sensor.checkV1p5()), "1.5V",
                d2StrV(sensor.getV1p5Formula()),
                d2StrV(sensor.getV1p5LowLimit()),
                d2StrV(sensor.getV1p5HighLimit()));
        // The "Memory Voltage" row is fed from the V1p8 getters.
        addRaw(toIcon(sensor.checkV1p8()), "Memory Voltage",
                d2StrV(sensor.getV1p8Formula()),
                d2StrV(sensor.getV1p8LowLimit()),
                d2StrV(sensor.getV1p8HighLimit()));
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
        // Like every voltage row, the reading and both limits all go through d2StrV.
        addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT",
                d2StrV(sensor.getBatteryVoltageFormula()),
                d2StrV(sensor.getBatteryVoltageLowLimit()),
                d2StrV(sensor.getBatteryVoltageHighLimit()));

    }

}
