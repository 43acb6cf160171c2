/*
 * Builds the sensor table for one board by casting the generic entity to its own type and passing
 * one row per sensor to the inherited addRaw: a status icon from the entity's check method, a
 * label, the formatted reading, a low limit and a high limit. Temperature rows come first and
 * voltage rows last. Between the two groups, a CPU's voltage fields are zeroed when that CPU's
 * temperature reads 7, and the voltage rows are then built from the zeroed values.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B9DRG_SensorEntity;

import javax.swing.JTable;

public class MB_B9DRG_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {
    public MB_B9DRG_SensorTableUIHelper(JTable table, TableSorter sorter) {
        super(table, sorter);
    }

    @Override
    public void createTable(AbstractMBSensorEntity entity) {
        // The cast throws ClassCastException for any other AbstractMBSensorEntity subtype, so this
        // helper must only be given an MB_B9DRG_SensorEntity.
        MB_B9DRG_SensorEntity sensor = (MB_B9DRG_SensorEntity) entity;

        // CPU temperature rows carry no limits, so both limit columns say "N/A", and their reading
        // goes through showCPUTempString instead of showCandF.
        addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp", sensor.showCPUTempString(sensor.getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp", sensor.showCPUTempString(sensor.getRemoteCPU2Temp()), "N/A", "N/A");
        // GPU rows have only a high limit, each from its own GPU's limit getter.
        addRaw(toIcon(sensor.checkGPU1Temp()), "GPU1 Temp", sensor.showCandF(sensor.getGpu1Temp()), "N/A", "" + showCandF(sensor.getGpu1TempLimit()));
        addRaw(toIcon(sensor.checkGPU2Temp()), "GPU2 Temp", sensor.showCandF(sensor.getGpu2Temp()), "N/A", "" + showCandF(sensor.getGpu2TempLimit()));
        // System Temp and Peripheral are both compared against the same static system high limit.
        addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", "" + showCandF(sensor.getSystemTemp()), "N/A", "" + showCandF(sensor.getStaticSystemTempHighLimit()));
        addRaw(toIcon(sensor.checkSystemTemp2()), "Peripheral", "" + showCandF(sensor.getSystem2Temp()), "N/A", "" + showCandF(sensor.getStaticSystemTempHighLimit()));
        addRaw(toIcon(sensor.checkPCHTemp()), "PCH Temp", sensor.showCandF(sensor.getPchTemp()), "N/A", "" + sensor.showCandF(sensor.getStaticPCHTempHighLimit()));

        // This must run before the voltage rows. A CPU1 temperature of exactly 7 writes zero into
        // its core, VDDQP1 and VTTP1 voltages through the caller's own entity object, so the check
        // and Formula getters below read 0.
        if (sensor.getRemoteCPU1Temp() == 7) {
            sensor.setCpu1CoreVoltage((byte) 0);
            sensor.setVDDQP1Voltage((byte) 0);
            sensor.setVTTP1Voltage((byte) 0);
        }
        if (sensor.getRemoteCPU2Temp() == 7) {
            sensor.setCpu2CoreVoltage((byte) 0);
            sensor.setVDDQP2Voltage((byte) 0);
            sensor.setVTTP2Voltage((byte) 0);
        }

        // Each voltage row shows the value from a Formula getter plus a low and a high limit, all
        // three formatted by d2StrV.
        addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore", d2StrV(sensor.getCpu1CoreVoltageFormula()), d2StrV(sensor.getCpu1CoreVoltageLowLimit()), d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore", d2StrV(sensor.getCpu2CoreVoltageFormula()), d2StrV(sensor.getCpu2CoreVoltageLowLimit()), d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
        addRaw(toIcon(sensor.checkVDDQP1Voltage()), "VDDQP1 voltage", d2StrV(sensor.getVDDQP1VoltageFormula()), d2StrV(sensor.getVDDQP1VoltageLowLimit()), d2StrV(sensor.getVDDQP1VoltageHighLimit()));
        addRaw(toIcon(sensor.checkVDDQP2Voltage()), "VDDQP2 voltage", d2StrV(sensor.getVDDQP2VoltageFormula()), d2StrV(sensor.getVDDQP2VoltageLowLimit()), d2StrV(sensor.getVDDQP2VoltageHighLimit()));
        addRaw(toIcon(sensor.checkVTTP1Voltage()), "VTTP1 voltage", d2StrV(sensor.getVTTP1VoltageFormula()), d2StrV(sensor.getVTTP1VoltageLowLimit()), d2StrV(sensor.getVTTP1VoltageHighLimit()));
        addRaw(toIcon(sensor.checkVTTP2Voltage()), "VTTP2 voltage", d2StrV(sensor.getVTTP2VoltageFormula()), d2StrV(sensor.getVTTP2VoltageLowLimit()), d2StrV(sensor.getVTTP2VoltageHighLimit()));
        addRaw(toIcon(sensor.checkV1p5()), "1.5V", d2StrV(sensor.getV1p5Formula()), d2StrV(sensor.getV1p5LowLimit()), d2StrV(sensor.getV1p5HighLimit()));
        addRaw(toIcon(sensor.checkV3p3()), "3.3V", d2StrV(sensor.getV3p3Formula()), d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor.getV3p3HighLimit()));
        addRaw(toIcon(sensor.checkV3p3sb()), "3.3VSB", d2StrV(sensor.getV3p3sbFormula()), d2StrV(sensor.getV3p3sbLowLimit()), d2StrV(sensor.getV3p3sbHighLimit()));
        addRaw(toIcon(sensor.checkV5()), "5V", d2StrV(sensor.getV5Formula()), d2StrV(sensor.getV5LowLimit()), d2StrV(sensor.getV5HighLimit()));
        addRaw(toIcon(sensor.checkV12()), "12V", d2StrV(sensor.getV12Formula()), d2StrV(sensor.getV12LowLimit()), d2StrV(sensor.getV12HighLimit()));
        addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT", d2StrV(sensor.getBatteryVoltageFormula()), d2StrV(sensor.getBatteryVoltageLowLimit()), d2StrV(sensor.getBatteryVoltageHighLimit()));
    }
}
