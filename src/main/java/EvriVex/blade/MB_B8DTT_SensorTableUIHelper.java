/*
 * Fills a sensor table for one board type from an MB_B8DTT_SensorEntity, using the table handling
 * and formatting helpers inherited from MB_B7DBE_SensorTableUIHelper. createTable calls addRaw
 * once per sensor, in the order written. Each call gets a status icon from the entity's check
 * method, a label, the formatted reading, and the low and high limits, with "N/A" where no limit
 * is shown. Between the temperature rows and the voltage rows it may zero a CPU core voltage on
 * the entity itself, so the caller's entity is changed, not just read.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B8DTT_SensorEntity;

import javax.swing.JTable;

public class MB_B8DTT_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {
  /**
   * Only passes the table and sorter to the superclass; this class keeps no state of its own.
   */
  public MB_B8DTT_SensorTableUIHelper(JTable table,TableSorter model)
  {
	super(table,model);
  }
  
  public void createTable(AbstractMBSensorEntity entity)
  {
	// The cast throws ClassCastException if the caller passes any other AbstractMBSensorEntity
	// subtype.
	MB_B8DTT_SensorEntity obj = (MB_B8DTT_SensorEntity)entity;
    
    // CPU temperatures are formatted by the entity's own showCPUTempString and show no limits.
    // System Temp instead uses the inherited showCandF and the entity's high limit.
    addRaw(toIcon(obj.checkRemoteCPU1Temp()), "CPU1 Temp",  obj.showCPUTempString(obj.getRemoteCPU1Temp()) , "N/A", "N/A");      
    addRaw(toIcon(obj.checkRemoteCPU2Temp()), "CPU2 Temp",  obj.showCPUTempString(obj.getRemoteCPU2Temp()) , "N/A", "N/A");
    addRaw(toIcon(obj.checkSystemTemp()), "System Temp", "" + showCandF(obj.getSystemTemp()) , "N/A", ""+ showCandF(obj.getSystemTempHighLimit()));
    
    
    // a CPU temperature reading of 7 zeroes that CPU's core voltage
    if(obj.getRemoteCPU1Temp() == 7)
    	obj.setCpu1CoreVoltage((byte)0);
    if(obj.getRemoteCPU2Temp() == 7)
    	obj.setCpu2CoreVoltage((byte)0);
    
    // These voltage rows must stay after the zeroing above, because checkCpu1CoreVoltage and the
    // formula getters read the values just set; moved earlier, the rows would be built from the
    // voltages as they were before zeroing.
    addRaw(toIcon(obj.checkCpu1CoreVoltage()), "CPU1 Vcore",      d2StrV(obj.getCpu1CoreVoltageFormula()), d2StrV(obj.getCpu1CoreVoltageLowLimit()), d2StrV(obj.getCpu1CoreVoltageHighLimit()));
    addRaw(toIcon(obj.checkCpu2CoreVoltage()), "CPU2 Vcore",      d2StrV(obj.getCpu2CoreVoltageFormula()), d2StrV(obj.getCpu2CoreVoltageLowLimit()), d2StrV(obj.getCpu2CoreVoltageHighLimit()));
    addRaw(toIcon(obj.checkCpu1DIMMVoltage()), "CPU1 DIMM",      d2StrV(obj.getCpu1DIMMVoltageFormula()), d2StrV(obj.getCpu1DIMMVoltageLowLimit()), d2StrV(obj.getCpu1DIMMVoltageHighLimit()));
    addRaw(toIcon(obj.checkCpu2DIMMVoltage()), "CPU2 DIMM",      d2StrV(obj.getCpu2DIMMVoltageFormula()), d2StrV(obj.getCpu2DIMMVoltageLowLimit()), d2StrV(obj.getCpu2DIMMVoltageHighLimit()));    
    addRaw(toIcon(obj.checkV1p5()), "1.5V",            d2StrV(obj.getV1p5Formula()),            d2StrV(obj.getV1p5LowLimit()),            d2StrV(obj.getV1p5HighLimit()));    
    addRaw(toIcon(obj.checkV3p3()), "3.3V",            d2StrV(obj.getV3p3Formula()),            d2StrV(obj.getV3p3LowLimit()),            d2StrV(obj.getV3p3HighLimit()));    
    addRaw(toIcon(obj.checkV3vsb()), "3.3VSB",          d2StrV(obj.getV3vsbFormula()),           d2StrV(obj.getV3vsbLowLimit()),           d2StrV(obj.getV3vsbHighLimit()));    
    addRaw(toIcon(obj.checkV5()), "5V",               d2StrV(obj.getV5Formula()),              d2StrV(obj.getV5LowLimit()),              d2StrV(obj.getV5HighLimit()));    
    addRaw(toIcon(obj.checkV12()), "12V",              d2StrV(obj.getV12Formula()),             d2StrV(obj.getV12LowLimit()),             d2StrV(obj.getV12HighLimit()));    
    addRaw(toIcon(obj.checkBatteryVoltage()), "VBAT",             d2StrV(obj.getBatteryVoltageFormula()),  d2StrV(obj.getBatteryVoltageLowLimit()),  d2StrV(obj.getBatteryVoltageHighLimit()));    
  }
}
