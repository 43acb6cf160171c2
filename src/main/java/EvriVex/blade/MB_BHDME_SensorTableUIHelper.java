/*
 * Adds rows for this board's sensors through the inherited addRaw. The three temperature rows come
 * first and the voltage rows after them. Unlike the sibling helpers, it formats CPU temperatures
 * with showCandF and gives them a high limit. It also zeroes a CPU's core voltage only when that
 * CPU's temperature reads 0.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_BHDME_SensorEntity;

import javax.swing.JTable;

public class MB_BHDME_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {
    public MB_BHDME_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
    }

    @Override
    public void createTable(AbstractMBSensorEntity entity) {
        // Any other entity subtype makes this cast throw ClassCastException.
        MB_BHDME_SensorEntity sensor = (MB_BHDME_SensorEntity) entity;

        // Each CPU row has a high limit from its own getter, and its low limit is "N/A".
        addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp", "" + showCandF(sensor.getRemoteCPU1Temp()), "N/A", "" + showCandF(sensor.getRemoteCPU1TempHighLimit()));
        addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp", "" + showCandF(sensor.getRemoteCPU2Temp()), "N/A", "" + showCandF(sensor.getRemoteCPU2TempHighLimit()));
        addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", "" + showCandF(sensor.getSystemTemp()), "N/A", "" + showCandF(sensor.getSystemTempHighLimit()));

        // The test here is for 0, not 7. A CPU1 temperature of 0 sets only the CPU1 core voltage
        // to zero on the entity, before the Vcore rows below read it.
        if (sensor.getRemoteCPU1Temp() == 0) {
            sensor.setCpu1CoreVoltage((byte) 0);
        }
        if (sensor.getRemoteCPU2Temp() == 0) {
            sensor.setCpu2CoreVoltage((byte) 0);
        }

        // The voltage rows follow the same pattern: the Formula reading, then the low and high
        // limits, all three through d2StrV.
        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore", d2StrV(sensor.getCpu1CoreVoltageFormula()), d2StrV(sensor.getCpu1CoreVoltageLowLimit()), d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore", d2StrV(sensor.getCpu2CoreVoltageFormula()), d2StrV(sensor.getCpu2CoreVoltageLowLimit()), d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkV1p2()), "1.2V", d2StrV(sensor.getV1p2Formula()), d2StrV(sensor.getV1p2LowLimit()), d2StrV(sensor.getV1p2HighLimit()));
        addRaw(toIcon(sensor.checkV3p3()), "3.3V", d2StrV(sensor.getV3p3Formula()), d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor.getV3p3HighLimit()));
        addRaw(toIcon(sensor.checkV12()), "12V", d2StrV(sensor.getV12Formula()), d2StrV(sensor.getV12LowLimit()), d2StrV(sensor.getV12HighLimit()));
        addRaw(toIcon(sensor.checkV5()), "5V", d2StrV(sensor.getV5Formula()), d2StrV(sensor.getV5LowLimit()), d2StrV(sensor.getV5HighLimit()));
        addRaw(toIcon(sensor.checkV5sb()), "5VSB", d2StrV(sensor.getV5sbFormula()), d2StrV(sensor.getV5sbLowLimit()), d2StrV(sensor.getV5sbHighLimit()));
        addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT", d2StrV(sensor.getBatteryVoltageFormula()), d2StrV(sensor.getBatteryVoltageLowLimit()), d2StrV(sensor.getBatteryVoltageHighLimit()));

    }
}
