/*
 * Fills the sensor table for another board variant by casting the entity and adding one row per
 * sensor through the inherited addRaw, giving each row a check icon, a label, a reading, a low
 * limit and a high limit. The order is CPU, PCH and system temperatures, then the voltage rows. A
 * CPU temperature of 7 first zeroes that CPU's core and DIMM voltages on the entity itself.
 * Because of this, the matching voltage rows are computed from zero.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B9DRT_SensorEntity;

import javax.swing.JTable;

public class MB_B9DRT_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {
    public MB_B9DRT_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
    }

    @Override
    public void createTable(AbstractMBSensorEntity entity) {
        // Passing any other entity subtype fails here with ClassCastException.
        MB_B9DRT_SensorEntity sensor = (MB_B9DRT_SensorEntity) entity;

        // The CPU rows have no limits of their own and are formatted by the entity's
        // showCPUTempString.
        addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp", sensor.showCPUTempString(sensor.getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp", sensor.showCPUTempString(sensor.getRemoteCPU2Temp()), "N/A", "N/A");
        addRaw(toIcon(sensor.checkPCHTemp()), "PCH Temp", sensor.showCandF(sensor.getPchTemp()), "N/A", "" + sensor.showCandF(sensor.getStaticPCHTempHighLimit()));
        // Both the system and peripheral rows use the static system high limit as their only
        // limit.
        addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", "" + showCandF(sensor.getSystemTemp()), "N/A", "" + showCandF(sensor.getStaticSystemTempHighLimit()));
        addRaw(toIcon(sensor.checkSystemTemp2()), "Peripheral", "" + showCandF(sensor.getSystem2Temp()), "N/A", "" + showCandF(sensor.getStaticSystemTempHighLimit()));

        // Runs before any voltage row is built. CPU1 reading 7 zeroes its core voltage and the AB
        // and CD DIMM voltages.
        if (sensor.getRemoteCPU1Temp() == 7) {
            sensor.setCpu1CoreVoltage((byte) 0);
            sensor.setVDIMMABVoltage((byte) 0);
            sensor.setVDIMMCDVoltage((byte) 0);
        }
        // CPU2 reading 7 zeroes its core voltage and the EF and GH DIMM voltages.
        if (sensor.getRemoteCPU2Temp() == 7) {
            sensor.setCpu2CoreVoltage((byte) 0);
            sensor.setVDIMMEFVoltage((byte) 0);
            sensor.setVDIMMGHVoltage((byte) 0);
        }

        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore", d2StrV(sensor.getCpu1CoreVoltageFormula()), d2StrV(sensor.getCpu1CoreVoltageLowLimit()), d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore", d2StrV(sensor.getCpu2CoreVoltageFormula()), d2StrV(sensor.getCpu2CoreVoltageLowLimit()), d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
        // All four DIMM rows share one pair of limits, from getDIMMVoltageLowLimit and
        // getDIMMVoltageHighLimit, so changing those bounds moves every DIMM row.
        addRaw(toIcon(sensor.checkVDIMMABVoltage()), "DIMM AB voltage", d2StrV(sensor.getVDIMMABVoltageFormula()), d2StrV(sensor.getDIMMVoltageLowLimit()), d2StrV(sensor.getDIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkVDIMMCDVoltage()), "DIMM CD voltage", d2StrV(sensor.getVDIMMCDVoltageFormula()), d2StrV(sensor.getDIMMVoltageLowLimit()), d2StrV(sensor.getDIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkVDIMMEFVoltage()), "DIMM EF voltage", d2StrV(sensor.getVDIMMEFVoltageFormula()), d2StrV(sensor.getDIMMVoltageLowLimit()), d2StrV(sensor.getDIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkVDIMMGHVoltage()), "DIMM GH voltage", d2StrV(sensor.getVDIMMGHVoltageFormula()), d2StrV(sensor.getDIMMVoltageLowLimit()), d2StrV(sensor.getDIMMVoltageHighLimit()));
        addRaw(toIcon(sensor.checkV1p1()), "1.1V", d2StrV(sensor.getV1p1Formula()), d2StrV(sensor.getV1p1LowLimit()), d2StrV(sensor.getV1p1HighLimit()));
        addRaw(toIcon(sensor.checkCPUVTT()), "CPU VTT", d2StrV(sensor.getV1p2Formula()), d2StrV(sensor.getCPUVTTLowLimit()), d2StrV(sensor.getCPUVTTHighLimit()));
        addRaw(toIcon(sensor.checkV1p5()), "1.5V", d2StrV(sensor.getV1p5Formula()), d2StrV(sensor.getV1p5LowLimit()), d2StrV(sensor.getV1p5HighLimit()));
        addRaw(toIcon(sensor.checkV3p3()), "3.3V", d2StrV(sensor.getV3p3Formula()), d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor.getV3p3HighLimit()));
        addRaw(toIcon(sensor.checkV3p3sb()), "3.3VSB", d2StrV(sensor.getV3p3sbFormula()), d2StrV(sensor.getV3p3sbLowLimit()), d2StrV(sensor.getV3p3sbHighLimit()));
        addRaw(toIcon(sensor.checkV5()), "5V", d2StrV(sensor.getV5Formula()), d2StrV(sensor.getV5LowLimit()), d2StrV(sensor.getV5HighLimit()));
        addRaw(toIcon(sensor.checkV12()), "12V", d2StrV(sensor.getV12Formula()), d2StrV(sensor.getV12LowLimit()), d2StrV(sensor.getV12HighLimit()));
        addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT", d2StrV(sensor.getBatteryVoltageFormula()), d2StrV(sensor.getBatteryVoltageLowLimit()), d2StrV(sensor.getBatteryVoltageHighLimit()));
    }
}
