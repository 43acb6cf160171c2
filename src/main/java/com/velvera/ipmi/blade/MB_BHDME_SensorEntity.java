/*
 * Changes the parent's sensor reporting for a board whose report lists a single 1.2V rail and no
 * DIMM rails. It overrides only the failure report, the text table, the temperature list and the
 * CPU2 core voltage check. CPU temperatures are shown in degrees with high limits rather than as
 * status codes. toFormatedString zeroes a CPU's core voltage field when that CPU's temperature
 * reads 0, and the change stays in the object. Only a grade of 1 becomes a failure entry.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_BHDME_SensorEntity extends MB_BHQME_SensorEntity
{

    /**
     * Returns an empty list unless getFlag() equals 1. Otherwise it adds one entry per sensor
     * graded exactly 1, in the order written, which matches the table order row for row.
     */
    @Override
    public ArrayList generateFailureReport(BladeEntity blade, int slot)
    {
    		ArrayList entitylist = new ArrayList();
        int failureflag = getFlag();
        if (failureflag != 1)
            return entitylist;
        if (checkRemoteCPU1Temp() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "CPU1 Temp"));
        }

        if (checkRemoteCPU2Temp() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "CPU2 Temp"));
        }
        if (checkSystemTemp() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "System Temp"));
        }
        if (checkCpu1CoreVoltage() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "CPU1 Vcore"));
        }
        if (checkCpu2CoreVoltage() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "CPU2 Vcore"));
        }
        if (checkV1p2() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "1.2V"));
        }
        if (checkV3p3() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "3.3V"));
        }
        if (checkV12() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "12V"));
        }
        if (checkV5() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "5V"));
        }
        if (checkV5sb() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "5VSB"));
        }
        if (checkBatteryVoltage() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "VBAT"));
        }


        return entitylist;
    }
    
    

    /**
     * The CPU temperature rows show degrees through showCandF, each with a high limit from the
     * parent. Concatenating an empty string turns each value into a String argument for addRaw.
     */
    @Override
    public String toFormatedString()
    {
        StringBuffer sb = new StringBuffer();
        formatedString = sb;
        sb.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        sb.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));
        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCandF(getRemoteCPU1Temp()) + "", "N/A",
            showCandF(getRemoteCPU1TempHighLimit()) + "");
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCandF(getRemoteCPU2Temp()) + "", "N/A", showCandF(
            getRemoteCPU2TempHighLimit())
            + "");
        addRaw(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()) + "", "N/A", showCandF(getSystemTempHighLimit())
            + "");
        
        // A CPU temperature of 0 zeroes that CPU's core voltage field before its row is graded.
        // For CPU2, the override below then grades the zero reading 2. The zero persists for later
        // generateFailureReport calls until fromRaw runs again.
        if(getRemoteCPU1Temp()==0)
        	setCpu1CoreVoltage((byte)0x00);
        if(getRemoteCPU2Temp()==0)
        	setCpu2CoreVoltage((byte)0x00);
        	
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()), d2StrV(getCpu1CoreVoltageLowLimit()),
            d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()), d2StrV(getCpu2CoreVoltageLowLimit()),
            d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(checkV1p2(), "1.2V", d2StrV(getV1p2Formula()), d2StrV(getV1p2LowLimit()), d2StrV(getV1p2HighLimit()));
        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));

        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));

        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(this.getBatteryVoltageLowLimit()), d2StrV(this.getBatteryVoltageHighLimit()));
        return sb.toString();
    }
    
    /**
     * Mirrors the first three table rows, so consumers of the temperature list see the same grades
     * and limit text.
     */
    @Override
    public ArrayList<TemperatureData> getTemperatures()
    {
    	ArrayList tdlist = new ArrayList();
    	tdlist.add(createTemperatureData(checkRemoteCPU1Temp(),"CPU1 Temp",showCandF(getRemoteCPU1Temp()) + "", "N/A",
                showCandF(getRemoteCPU1TempHighLimit()) + ""));
    	tdlist.add(createTemperatureData(checkRemoteCPU2Temp(),"CPU2 Temp",showCandF(getRemoteCPU2Temp()) + "", "N/A",
                showCandF(getRemoteCPU2TempHighLimit()) + ""));
    	tdlist.add(createTemperatureData(checkSystemTemp(),"System Temp",showCandF(getSystemTemp()) + "", "N/A",
                showCandF(getSystemTempHighLimit())+ ""));
    	return tdlist;    		
    }


    /**
     * A zero reading grades 2 ahead of the limit test, so a CPU2 voltage zeroed in
     * toFormatedString is not reported. Otherwise a reading at or beyond either inherited limit
     * grades 1.
     */
    @Override
    public int checkCpu2CoreVoltage()
    {
        if (getCpu2CoreVoltageFormula() == 0)
        {
            return 2;
        }
        else if (getCpu2CoreVoltageFormula() <= getCpu2CoreVoltageLowLimit() ||
            getCpu2CoreVoltageFormula() >= getCpu2CoreVoltageHighLimit())
            return 1;
        else
            return 0;
    }
    

}
