/*
 * Fills a sensor table for an MB_B9DRGX_SensorEntity through the inherited addRaw and formatting
 * helpers. It produces, in order, CPU, PCH and system temperatures, then core, DIMM and rail
 * voltages, then three GPU temperatures. Each addRaw call gets an icon from the entity's check
 * result, a label, the reading, and the low and high limits. A CPU temperature of 7 zeroes that
 * CPU's core voltage and two DIMM voltages on the entity between the temperature and voltage rows.
 * The voltage rows therefore see the zeroed values, and the caller's entity stays changed
 * afterwards.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B9DRGX_SensorEntity;

import javax.swing.JTable;

public class MB_B9DRGX_SensorTableUIHelper  extends MB_B7DBE_SensorTableUIHelper{
	
	/**
	 * Only passes the table and sorter to the superclass.
	 */
	public MB_B9DRGX_SensorTableUIHelper(JTable table,TableSorter model)
	{
		super(table,model);
	}
	
	public void createTable(AbstractMBSensorEntity entity)
	{
		// The cast throws ClassCastException if the caller passes any other AbstractMBSensorEntity
		// subtype.
		MB_B9DRGX_SensorEntity obj = (MB_B9DRGX_SensorEntity)entity;
	    
	    // As in the B8DTT helper, CPU rows use the entity's showCPUTempString and "N/A" for both
	    // limits. The B9DR6 helper shows a high limit instead.
	    addRaw(toIcon(obj.checkRemoteCPU1Temp()), "CPU1 Temp",  obj.showCPUTempString(obj.getRemoteCPU1Temp()) , "N/A", "N/A");      
	    addRaw(toIcon(obj.checkRemoteCPU2Temp()), "CPU2 Temp",  obj.showCPUTempString(obj.getRemoteCPU2Temp()) , "N/A", "N/A");
	    addRaw(toIcon(obj.checkPCHTemp()), "PCH Temp",  obj.showCandF(obj.getPchTemp()), "N/A", ""+ obj.showCandF(obj.getStaticPCHTempHighLimit()));
	    addRaw(toIcon(obj.checkSystemTemp()), "System Temp", "" + showCandF(obj.getSystemTemp()) , "N/A", ""+ showCandF(obj.getStaticSystemTempHighLimit()));
	    addRaw(toIcon(obj.checkSystemTemp2()), "Peripheral", "" + showCandF(obj.getSystem2Temp()), "N/A", "" + showCandF(obj.getStaticSystemTempHighLimit()));
	    
	    // a CPU temperature reading of 7 zeroes that CPU's core and DIMM voltages
	    if(obj.getRemoteCPU1Temp() == 7)
	    {
	    	// The DIMM pairing matches the B9DR6 helper, with AB and CD for CPU1 and EF and GH for
	    	// CPU2, but that helper tests the reading against -127 rather than 7.
	    	obj.setCpu1CoreVoltage((byte)0);
	    	obj.setVDIMMABVoltage((byte)0);
		    obj.setVDIMMCDVoltage((byte)0);
	    }
	    if(obj.getRemoteCPU2Temp() == 7)
	    {
	    	obj.setCpu2CoreVoltage((byte)0);
	    	obj.setVDIMMEFVoltage((byte)0);
		    obj.setVDIMMGHVoltage((byte)0);
	    }
	    
	    // The voltage rows must stay after the zeroing block, since their check and formula calls
	    // read the values it sets.
	    addRaw(toIcon(obj.checkCpu1CoreVoltage()), "CPU1 Vcore",      d2StrV(obj.getCpu1CoreVoltageFormula()), d2StrV(obj.getCpu1CoreVoltageLowLimit()), d2StrV(obj.getCpu1CoreVoltageHighLimit()));
	    addRaw(toIcon(obj.checkCpu2CoreVoltage()), "CPU2 Vcore",      d2StrV(obj.getCpu2CoreVoltageFormula()), d2StrV(obj.getCpu2CoreVoltageLowLimit()), d2StrV(obj.getCpu2CoreVoltageHighLimit()));
	    // All four DIMM voltage rows share one low/high limit pair instead of per-channel limits.
	    addRaw(toIcon(obj.checkVDIMMABVoltage()), "DIMM AB voltage",  d2StrV(obj.getVDIMMABVoltageFormula()), d2StrV(obj.getDIMMVoltageLowLimit()), d2StrV(obj.getDIMMVoltageHighLimit()));
	    addRaw(toIcon(obj.checkVDIMMCDVoltage()), "DIMM CD voltage",  d2StrV(obj.getVDIMMCDVoltageFormula()), d2StrV(obj.getDIMMVoltageLowLimit()), d2StrV(obj.getDIMMVoltageHighLimit()));
	    addRaw(toIcon(obj.checkVDIMMEFVoltage()), "DIMM EF voltage",  d2StrV(obj.getVDIMMEFVoltageFormula()), d2StrV(obj.getDIMMVoltageLowLimit()), d2StrV(obj.getDIMMVoltageHighLimit()));
	    addRaw(toIcon(obj.checkVDIMMGHVoltage()), "DIMM GH voltage",  d2StrV(obj.getVDIMMGHVoltageFormula()), d2StrV(obj.getDIMMVoltageLowLimit()), d2StrV(obj.getDIMMVoltageHighLimit()));
	    addRaw(toIcon(obj.checkV1p1()), "1.1V",            d2StrV(obj.getV1p1Formula()),            d2StrV(obj.getV1p1LowLimit()),            d2StrV(obj.getV1p1HighLimit()));    
	    addRaw(toIcon(obj.checkCPUVTT()), "CPU VTT",            d2StrV(obj.getV1p2Formula()),            d2StrV(obj.getCPUVTTLowLimit()),            d2StrV(obj.getCPUVTTHighLimit()));    
	    addRaw(toIcon(obj.checkV1p5()), "1.5V",            d2StrV(obj.getV1p5Formula()),            d2StrV(obj.getV1p5LowLimit()),            d2StrV(obj.getV1p5HighLimit()));    
	    addRaw(toIcon(obj.checkV3p3()), "3.3V",            d2StrV(obj.getV3p3Formula()),            d2StrV(obj.getV3p3LowLimit()),            d2StrV(obj.getV3p3HighLimit()));    
	    addRaw(toIcon(obj.checkV3p3sb()), "3.3VSB",          d2StrV(obj.getV3p3sbFormula()),           d2StrV(obj.getV3p3sbLowLimit()),           d2StrV(obj.getV3p3sbHighLimit()));    
	    addRaw(toIcon(obj.checkV5()), "5V",               d2StrV(obj.getV5Formula()),              d2StrV(obj.getV5LowLimit()),              d2StrV(obj.getV5HighLimit()));    
	    addRaw(toIcon(obj.checkV12()), "12V",              d2StrV(obj.getV12Formula()),             d2StrV(obj.getV12LowLimit()),             d2StrV(obj.getV12HighLimit()));    
	    addRaw(toIcon(obj.checkBatteryVoltage()), "VBAT",             d2StrV(obj.getBatteryVoltageFormula()),  d2StrV(obj.getBatteryVoltageLowLimit()),  d2StrV(obj.getBatteryVoltageHighLimit()));
	    
	    // Each GPU row has its own check method and limit getter, and both the reading and the
	    // limit are formatted by the entity's showCandF. These are the last rows added, so they
	    // end the table.
	    addRaw(toIcon(obj.checkGPU1Temp()), "GPU1 Temp",      obj.showCandF(obj.getGpu1Temp()) , "N/A", "" + obj.showCandF(obj.getGpu1TempLimit()));
	    addRaw(toIcon(obj.checkGPU2Temp()), "GPU2 Temp",      obj.showCandF(obj.getGpu2Temp()) , "N/A", "" + obj.showCandF(obj.getGpu2TempLimit()));
	    addRaw(toIcon(obj.checkGPU3Temp()), "GPU3 Temp",      obj.showCandF(obj.getGpu3Temp()) , "N/A", "" + obj.showCandF(obj.getGpu3TempLimit()));
	}
}
