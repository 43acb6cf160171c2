/*
 * Turns an entity of this board type into table rows: three temperature rows, then the core, DIMM
 * and supply voltage rows, each added through the inherited addRaw with an icon, label, reading
 * and limits. Before the voltages are listed, a CPU whose temperature reads 7 has its core and
 * DIMM voltages set to zero on the entity.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_BHDGT_SensorEntity;

import javax.swing.JTable;

public class MB_BHDGT_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {
    public MB_BHDGT_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
    }

    @Override
    public void createTable(AbstractMBSensorEntity entity) {
        // The cast requires an MB_BHDGT_SensorEntity and throws ClassCastException for anything
        // else.
        MB_BHDGT_SensorEntity sensor = (MB_BHDGT_SensorEntity) entity;

        // Like the other CPU rows here, these have "N/A" in both limit columns.
        addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp", sensor.showCPUTempString(sensor.getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp", sensor.showCPUTempString(sensor.getRemoteCPU2Temp()), "N/A", "N/A");
        // The system row's high limit comes from getSystemTempHighLimit, not a static limit
        // getter.
        addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", "" + showCandF(sensor.getSystemTemp()), "N/A", "" + showCandF(sensor.getSystemTempHighLimit()));

        // Must come before the voltage rows. A CPU1 reading of 7 zeroes only its core and DIMM
        // voltages, so the CPU1 Vcore and CPU1 DIMM rows below are checked and shown with 0.
        if (sensor.getRemoteCPU1Temp() == 7) {
            sensor.setCpu1CoreVoltage((byte) 0);
            sensor.setCpu1DIMMVoltage((byte) 0);
        }
        // Same reset for CPU2's core and DIMM voltages.
        if (sensor.getRemoteCPU2Temp() == 7) {
            sensor.setCpu2CoreVoltage((byte) 0);
            sensor.setCpu2DIMMVoltage((byte) 0);
        }

        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore", d2StrV(sensor.getCpu1CoreVoltageFormula()), d2StrV(sensor.getCpu1CoreVoltageLowLimit()), d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore", d2StrV(sensor.getCpu2CoreVoltageFormula()), d2StrV(sensor.getCpu2CoreVoltageLowLimit()), d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
        // The DIMM rows use per-CPU limit getters rather than a shared DIMM limit.
        addRaw(toIcon(sensor.checkCPU1DIMMVoltage()), "CPU1 DIMM voltage", d2StrV(sensor.getCPU1DIMMVoltageFormula()), d2StrV(sensor.getCPU1DIMMVoltageLowLimit()), d2StrV(sensor.getCPU1DIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCPU2DIMMVoltage()), "CPU2 DIMM voltage", d2StrV(sensor.getCPU2DIMMVoltageFormula()), d2StrV(sensor.getCPU2DIMMVoltageLowLimit()), d2StrV(sensor.getCPU2DIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkV1p1()), "1.1V", d2StrV(sensor.getV1p1Formula()), d2StrV(sensor.getV1p1LowLimit()), d2StrV(sensor.getV1p1HighLimit()));
        addRaw(toIcon(sensor.checkV1p2H1()), "1.2V H1", d2StrV(sensor.getV1p2H1Formula()), d2StrV(sensor.getV1p2H1LowLimit()), d2StrV(sensor.getV1p2H1HighLimit()));
        addRaw(toIcon(sensor.checkV1p2H2()), "1.2V H2", d2StrV(sensor.getV1p2H2Formula()), d2StrV(sensor.getV1p2H2LowLimit()), d2StrV(sensor.getV1p2H2HighLimit()));
        addRaw(toIcon(sensor.checkV3p3()), "3.3V", d2StrV(sensor.getV3p3Formula()), d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor.getV3p3HighLimit()));
        addRaw(toIcon(sensor.checkV3p3VSB()), "3.3VSB", d2StrV(sensor.getV3p3VSBFormula()), d2StrV(sensor.getV3p3VSBLowLimit()), d2StrV(sensor.getV3p3VSBHighLimit()));
        addRaw(toIcon(sensor.checkV12()), "12V", d2StrV(sensor.getV12Formula()), d2StrV(sensor.getV12LowLimit()), d2StrV(sensor.getV12HighLimit()));
        addRaw(toIcon(sensor.checkV5()), "5V", d2StrV(sensor.getV5Formula()), d2StrV(sensor.getV5LowLimit()), d2StrV(sensor.getV5HighLimit()));
        addRaw(toIcon(sensor.checkV5sb()), "5VSB", d2StrV(sensor.getV5sbFormula()), d2StrV(sensor.getV5sbLowLimit()), d2StrV(sensor.getV5sbHighLimit()));
        addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT", d2StrV(sensor.getBatteryVoltageFormula()), d2StrV(sensor.getBatteryVoltageLowLimit()), d2StrV(sensor.getBatteryVoltageHighLimit()));

    }
}
