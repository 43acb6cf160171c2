/*
 * Fills a sensor table for an MB_B9DR6_SensorEntity using the inherited addRaw, toIcon, showCandF
 * and d2StrV helpers. createTable emits rows in a fixed order: five temperatures, then fifteen
 * core, DIMM and rail voltages, then sixteen DIMM temperatures. Each row pairs a check method's
 * result, turned into an icon, with a label, the reading, and the low and high limits, with "N/A"
 * where a limit is missing. A CPU temperature of -127 makes it zero that CPU's core voltage and
 * two DIMM voltages on the entity before those rows are built, so the caller's entity is modified.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B9DR6_SensorEntity;

import javax.swing.JTable;

public class MB_B9DR6_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {
	
	/**
	 * Only passes the table and sorter to the superclass.
	 */
	public MB_B9DR6_SensorTableUIHelper(JTable table,TableSorter model)
	{
		super(table,model);
	}
	
	public void createTable(AbstractMBSensorEntity entity)
	{
		// The cast throws ClassCastException if the caller passes any other AbstractMBSensorEntity
		// subtype.
		MB_B9DR6_SensorEntity obj = (MB_B9DR6_SensorEntity)entity;
	    
	    // Here CPU temperatures go through the inherited showCandF with a high limit read from the
	    // entity. The B8DTT and B9DRGX helpers instead use showCPUTempString and show no limits.
	    addRaw(toIcon(obj.checkRemoteCPU1Temp()), "CPU1 Temp",  showCandF(obj.getRemoteCPU1Temp()) , "N/A", ""+showCandF(obj.getRemoteCPU1TempHighLimit()));      
	    addRaw(toIcon(obj.checkRemoteCPU2Temp()), "CPU2 Temp",  showCandF(obj.getRemoteCPU2Temp()) , "N/A", "" + showCandF(obj.getRemoteCPU2TempHighLimit()));
	    // The PCH row formats both values with the entity's own showCandF rather than the
	    // inherited one.
	    addRaw(toIcon(obj.checkPCHTemp()), "PCH Temp",  obj.showCandF(obj.getPchTemp()), "N/A", ""+ obj.showCandF(obj.getStaticPCHTempHighLimit()));
	    addRaw(toIcon(obj.checkSystemTemp()), "System Temp", "" + showCandF(obj.getSystemTemp()) , "N/A", ""+ showCandF(obj.getStaticSystemTempHighLimit()));
	    // The Peripheral row is checked by checkSystemTemp2 but shows the same static high limit
	    // as the System Temp row.
	    addRaw(toIcon(obj.checkSystemTemp2()), "Peripheral", "" + showCandF(obj.getSystem2Temp()), "N/A", "" + showCandF(obj.getStaticSystemTempHighLimit()));
	    
	    // a CPU temperature reading of -127 zeroes that CPU's core and DIMM voltages
	    if(obj.getRemoteCPU1Temp() == -127)
	    {
	    	// For CPU1 the cleared DIMM voltages are AB and CD; for CPU2 below they are EF and GH.
	    	obj.setCpu1CoreVoltage((byte)0);
	    	obj.setVDIMMABVoltage((byte)0);
		    obj.setVDIMMCDVoltage((byte)0);
	    }
	    if(obj.getRemoteCPU2Temp() == -127)
	    {
	    	obj.setCpu2CoreVoltage((byte)0);
	    	obj.setVDIMMEFVoltage((byte)0);
		    obj.setVDIMMGHVoltage((byte)0);
	    }
	    
	    // This row and the DIMM voltage rows must stay after the zeroing above. The temperature
	    // rows still show the raw -127 reading, while these rows check and format the zeroed
	    // values.
	    addRaw(toIcon(obj.checkCpu1CoreVoltage()), "CPU1 Vcore",      d2StrV(obj.getCpu1CoreVoltageFormula()), d2StrV(obj.getCpu1CoreVoltageLowLimit()), d2StrV(obj.getCpu1CoreVoltageHighLimit()));
	    addRaw(toIcon(obj.checkCpu2CoreVoltage()), "CPU2 Vcore",      d2StrV(obj.getCpu2CoreVoltageFormula()), d2StrV(obj.getCpu2CoreVoltageLowLimit()), d2StrV(obj.getCpu2CoreVoltageHighLimit()));
	    // All four DIMM voltage rows share one low/high limit pair, from getDIMMVoltageLowLimit
	    // and getDIMMVoltageHighLimit, rather than per-channel limits.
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
	    // Among the three helpers here, only this one adds a 5VSB row.
	    addRaw(toIcon(obj.checkV5sb()), "5VSB",              d2StrV(obj.getV5sbFormula()),             d2StrV(obj.getV5sbLowLimit()),             d2StrV(obj.getV5sbHighLimit()));    
	    addRaw(toIcon(obj.checkV12()), "12V",              d2StrV(obj.getV12Formula()),             d2StrV(obj.getV12LowLimit()),             d2StrV(obj.getV12HighLimit()));    
	    addRaw(toIcon(obj.checkBatteryVoltage()), "VBAT",             d2StrV(obj.getBatteryVoltageFormula()),  d2StrV(obj.getBatteryVoltageLowLimit()),  d2StrV(obj.getBatteryVoltageHighLimit()));
	    
	    // Each DIMM temperature row formats its reading with showCandFForDIMM and passes that same
	    // reading to the shared checkDIMMTemp for its icon. The high-limit column is the byte
	    // constant 85 run through showCandF, not a value read from the entity, so changing that
	    // limit means editing all sixteen rows.
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmA1Temp())), "DIMM A1 Temp",      ""+showCandFForDIMM(obj.getDimmA1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmA2Temp())), "DIMM A2 Temp",      ""+showCandFForDIMM(obj.getDimmA2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmB1Temp())), "DIMM B1 Temp",      ""+showCandFForDIMM(obj.getDimmB1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmB2Temp())), "DIMM B2 Temp",      ""+showCandFForDIMM(obj.getDimmB2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmC1Temp())), "DIMM C1 Temp",      ""+showCandFForDIMM(obj.getDimmC1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmC2Temp())), "DIMM C2 Temp",      ""+showCandFForDIMM(obj.getDimmC2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmD1Temp())), "DIMM D1 Temp",      ""+showCandFForDIMM(obj.getDimmD1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmD2Temp())), "DIMM D2 Temp",      ""+showCandFForDIMM(obj.getDimmD2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmE1Temp())), "DIMM E1 Temp",      ""+showCandFForDIMM(obj.getDimmE1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmE2Temp())), "DIMM E2 Temp",      ""+showCandFForDIMM(obj.getDimmE2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmF1Temp())), "DIMM F1 Temp",      ""+showCandFForDIMM(obj.getDimmF1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmF2Temp())), "DIMM F2 Temp",      ""+showCandFForDIMM(obj.getDimmF2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmG1Temp())), "DIMM G1 Temp",      ""+showCandFForDIMM(obj.getDimmG1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmG2Temp())), "DIMM G2 Temp",      ""+showCandFForDIMM(obj.getDimmG2Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmH1Temp())), "DIMM H1 Temp",      ""+showCandFForDIMM(obj.getDimmH1Temp()), "N/A", ""+showCandF((byte)85));
	    addRaw(toIcon(obj.checkDIMMTemp(obj.getDimmH2Temp())), "DIMM H2 Temp",      ""+showCandFForDIMM(obj.getDimmH2Temp()), "N/A", ""+showCandF((byte)85));	
	}
}
