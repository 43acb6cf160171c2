/*
 * Decodes one mother-board sensor record for a blade into per-sensor bytes, converts each voltage
 * byte to volts, and grades every reading against fixed limits. Those grades feed a failure list,
 * a text table and a temperature list. fromRaw must run first, because every other method reads
 * the fields it fills, several of them inherited from the parent class. Each check method returns
 * 0, 1 or 2, and only 1 makes generateFailureReport add an entry. toFormatedString zeroes the core
 * and DIMM voltage fields of a CPU whose temperature byte is 0x07, and that change stays in the
 * object for later calls.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_BHDGT_SensorEntity extends MB_B7DBE_SensorEntity
{
    /**
     * Each of these voltage bytes is an unsigned count held in a signed byte, so the Formula
     * methods mask with 0xff before scaling.
     */
    private byte cpu1DIMMVoltage;
    private byte cpu2DIMMVoltage;
    private byte v1p1;
    private byte v1p2h1;
    private byte v1p2h2;
    private byte v3p3vsb;


    /**
     * The failure report and the table share these labels, so both name a reading the same way.
     */
    public static final String V1P1 = "1.1V";

    public static final String V1P2H1 = "1.2V H1";

    public static final String V1P2H2 = "1.2V H2";

    public static final String V3P3VSB = "3.3VSB";

    public static final String CPU1_DIMM_VOLTAGE = "CPU1 DIMM voltage";

    public static final String CPU2_DIMM_VOLTAGE = "CPU2 DIMM voltage";

    /**
     * Accepts only a record of exactly MOTHER_BOARD_SENSORS_DATA_SIZE bytes and otherwise returns
     * false with no field changed; a null array throws NullPointerException at the length check.
     * Bytes map by fixed position: 0 is the poll count, 1 the flag, 2 to 4 the temperatures, and 5
     * to 17 the voltages in the order read here. A change in the record layout must move these
     * indexes together. The array reference itself is kept, not copied.
     */
    @Override
    public boolean fromRaw(byte[] raw)
    {
        if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE)
        {
            return false;
        }
        pollCount = raw[0];
        flag = raw[1];

        remoteCPU1Temp = raw[2];
        remoteCPU2Temp = raw[3];
        systemTemp = raw[4];

        cpu1CoreVoltage = raw[5];
        cpu2CoreVoltage = raw[6];
        cpu1DIMMVoltage = raw[7];
        cpu2DIMMVoltage = raw[8];
        v1p1 = raw[9];
        v1p2h1 = raw[10];
        v1p2h2 = raw[11];
        v3p3 = raw[12];
        v3p3vsb = raw[13];
        v5 = raw[14];
        v5sb = raw[15];
        v12 = raw[16];
        batteryVoltage = raw[17];
        this.raw = raw;
        return true;
    }


    /**
     * Returns an empty list unless getFlag() equals 1. Otherwise it adds one failure per sensor
     * whose check returns exactly 1, so readings graded 2 are left out. Entries follow the order
     * of the checks below, which matches the table except that 12V comes after 5VSB here.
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
        if (checkCPU1DIMMVoltage() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, CPU1_DIMM_VOLTAGE));
        }
        if (checkCPU2DIMMVoltage() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, CPU2_DIMM_VOLTAGE));
        }
        if (checkV1p1() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, V1P1));
        }
        if (checkV1p2H1() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, V1P2H1));
        }
        if (checkV1p2H2() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, V1P2H2));
        }
        if (checkV3p3() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "3.3V"));
        }
        if (checkV3p3VSB() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, V3P3VSB));
        }
        if (checkV5() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "5V"));
        }
        if (checkV5sb() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "5VSB"));
        }
        if (checkV12() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "12V"));
        }
        if (checkBatteryVoltage() == 1)
        {
            entitylist.add(generateBladeSensorFailure(blade, slot, "VBAT"));
        }


        return entitylist;
    }


    /**
     * Builds a five-column table through formatTemplate and addRaw, one row per sensor. The buffer
     * is assigned to formatedString before any row is written. The CPU temperature rows show a
     * status string from showCPUTempString, with N/A for both limits, rather than degrees.
     */
    @Override
    public String toFormatedString()
    {
        StringBuffer sb = new StringBuffer();
        formatedString = sb;
        sb.append(String.format(formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
        sb.append(String.format(formatTemplate, "------", "------", "-------", "---------", "----------"));

        addRaw(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A");
        addRaw(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A");

        addRaw(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A",
            "" + showCandF(getSystemTempHighLimit()));

        //Do not express the CPU Core, DIMM for N/A(7)
        if( getRemoteCPU1Temp() == (byte)0x07 ) //CPU Temp : N/A
        {
           // These setters overwrite the stored readings, so a later generateFailureReport also
           // sees zero for them until fromRaw runs again.
           setCpu1CoreVoltage((byte)0x00);
           setCpu1DIMMVoltage((byte)0x00);
        }
        if( getRemoteCPU2Temp() == (byte)0x07 ) //CPU Temp : N/A
        {
           setCpu2CoreVoltage((byte)0x00);
           setCpu2DIMMVoltage((byte)0x00);
        }

        // Each voltage row shows volts from its Formula method beside its fixed limits, all
        // rendered through d2StrV.
        addRaw(checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(getCpu1CoreVoltageFormula()),
           d2StrV(getCpu1CoreVoltageLowLimit()), d2StrV(getCpu1CoreVoltageHighLimit()));
        addRaw(checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(getCpu2CoreVoltageFormula()),
           d2StrV(getCpu2CoreVoltageLowLimit()), d2StrV(getCpu2CoreVoltageHighLimit()));
        addRaw(checkCPU1DIMMVoltage(), CPU1_DIMM_VOLTAGE, d2StrV(getCPU1DIMMVoltageFormula()),
           d2StrV(getCPU1DIMMVoltageLowLimit()), d2StrV(getCPU1DIMMVoltageHighLimit()));
        addRaw(checkCPU2DIMMVoltage(), CPU2_DIMM_VOLTAGE, d2StrV(getCPU2DIMMVoltageFormula()),
           d2StrV(getCPU2DIMMVoltageLowLimit()), d2StrV(getCPU2DIMMVoltageHighLimit()));

        addRaw(checkV1p1(), V1P1, d2StrV(getV1p1Formula()), d2StrV(getV1p1LowLimit()), d2StrV(getV1p1HighLimit()));
        addRaw(checkV1p2H1(), V1P2H1, d2StrV(getV1p2H1Formula()), d2StrV(getV1p2H1LowLimit()), d2StrV(getV1p2H1HighLimit()));
        addRaw(checkV1p2H2(), V1P2H2, d2StrV(getV1p2H2Formula()), d2StrV(getV1p2H2LowLimit()), d2StrV(getV1p2H2HighLimit()));

        addRaw(checkV3p3(), "3.3V", d2StrV(getV3p3Formula()), d2StrV(getV3p3LowLimit()), d2StrV(getV3p3HighLimit()));
        addRaw(checkV3p3VSB(), V3P3VSB, d2StrV(getV3p3VSBFormula()), d2StrV(getV3p3VSBLowLimit()), d2StrV(getV3p3VSBHighLimit()));

        addRaw(checkV12(), "12V", d2StrV(getV12Formula()), d2StrV(getV12LowLimit()), d2StrV(getV12HighLimit()));
        addRaw(checkV5(), "5V", d2StrV(getV5Formula()), d2StrV(getV5LowLimit()), d2StrV(getV5HighLimit()));
        addRaw(checkV5sb(), "5VSB", d2StrV(getV5sbFormula()), d2StrV(getV5sbLowLimit()), d2StrV(getV5sbHighLimit()));

        addRaw(checkBatteryVoltage(), "VBAT", d2StrV(getBatteryVoltageFormula()), d2StrV(this.getBatteryVoltageLowLimit()),
            d2StrV(this.getBatteryVoltageHighLimit()));

        return sb.toString();
    }


    /**
     * The CPU temperature byte is a status code here, not degrees. Values 0x00, 0x01 and 0x02
     * grade 0, and 0x04 grades 1, which makes it a failure. Every other value, including 0x03 and
     * 0x07, grades 2.
     */
    @Override
    public int checkRemoteCPU1Temp()
    {
        if (getRemoteCPU1Temp() == (byte) 0x00 ||
            getRemoteCPU1Temp() == (byte) 0x01 ||
            getRemoteCPU1Temp() == (byte) 0x02)
                return 0;
        else if (getRemoteCPU1Temp() == (byte) 0x04)
            return 1;
        else
            return 2;
    }

    /**
     * Same grading as checkRemoteCPU1Temp, applied to the second CPU's byte.
     */
    @Override
    public int checkRemoteCPU2Temp()
    {
        if (getRemoteCPU2Temp() == (byte) 0x00 ||
            getRemoteCPU2Temp() == (byte) 0x01 ||
            getRemoteCPU2Temp() == (byte) 0x02)
            return 0;
        else if (getRemoteCPU2Temp() == (byte) 0x04)
            return 1;
        else
            return 2;
    }




    /**
     * Masks to the unsigned count 0 to 255 and scales by 0.008 V, so the reading tops out at 2.04
     * V. For example, 0x7D (125) gives 1.0 V, inside the 0.75 to 1.5 V window.
     */
    @Override
    public double getCpu1CoreVoltageFormula()
    {
        return ((cpu1CoreVoltage & 0xff) * 0.008);
    }


    /**
     * These fixed core-voltage limits override the parent's limit methods for both CPUs.
     */
    @Override
    public double getCpu1CoreVoltageHighLimit()
    {
        return 1.5;
    }


    @Override
    public double getCpu1CoreVoltageLowLimit()
    {
        return 0.75;
    }


    @Override
    public double getCpu2CoreVoltageFormula()
    {
        return ((cpu2CoreVoltage & 0xff) * 0.008);
    }


    @Override
    public double getCpu2CoreVoltageHighLimit()
    {
        return 1.5;
    }


    @Override
    public double getCpu2CoreVoltageLowLimit()
    {
        return 0.75;
    }


    /**
     * Grades 2 when the CPU1 temperature byte is 0x07 or the DIMM byte is 0, before any limit
     * test, so an absent reading never counts as a failure. The Formula result equals 0 only for a
     * raw 0, since any nonzero count times 0.008 is nonzero. Both limits count as failures, so a
     * reading equal to a limit grades 1. A raw 190 gives 1.52 V, between 1.2 and 1.65 V, and
     * grades 0.
     */
    public int checkCPU1DIMMVoltage()
    {
        if ( getRemoteCPU1Temp() == (byte)0x07 )//Check CPU Temperature N/A
        {
           return 2;
        }
        else if (getCPU1DIMMVoltageFormula() == 0)
        {
            return 2;
        }
        else if (getCPU1DIMMVoltageFormula() <= getCPU1DIMMVoltageLowLimit() ||
            getCPU1DIMMVoltageFormula() >= getCPU1DIMMVoltageHighLimit())
            return 1;
        else
            return 0;
    }
    /**
     * Uses the same 0.008 V per count as the core voltages, so 200 counts gives 1.6 V.
     */
    public double getCPU1DIMMVoltageFormula()
    {
        return ((cpu1DIMMVoltage & 0xff) * 0.008);
    }

    public double getCPU1DIMMVoltageLowLimit()
    {
        return 1.2;
    }
    public double getCPU1DIMMVoltageHighLimit()
    {
        return 1.65;
    }
    /**
     * Mirrors checkCPU1DIMMVoltage but keys off the CPU2 temperature byte.
     */
    public int checkCPU2DIMMVoltage()
    {
        if ( getRemoteCPU2Temp() == (byte)0x07 )//Check CPU Temperature N/A
        {
           return 2;
        }
        else if (getCPU2DIMMVoltageFormula() == 0)
        {
            return 2;
        }
        else if (getCPU2DIMMVoltageFormula() <= getCPU2DIMMVoltageLowLimit() ||
            getCPU2DIMMVoltageFormula() >= getCPU2DIMMVoltageHighLimit())
            return 1;
        else
            return 0;
    }
    public double getCPU2DIMMVoltageFormula()
    {
        return ((cpu2DIMMVoltage & 0xff) * 0.008);
    }

    public double getCPU2DIMMVoltageLowLimit()
    {
        return 1.2;
    }
    public double getCPU2DIMMVoltageHighLimit()
    {
        return 1.65;
    }


    /**
     * A zero raw byte grades 2. Otherwise a reading at or outside 0.98 and 1.21 V grades 1. A raw
     * 137 gives 1.096 V and grades 0.
     */
    public int checkV1p1()
    {
        if (getV1p1Formula() == 0)
        {
            return 2;
        }
        else if (getV1p1Formula() <= getV1p1LowLimit() ||
            getV1p1Formula() >= getV1p1HighLimit())
            return 1;
        else
            return 0;
    }


    public double getV1p1Formula()
    {
        return ((v1p1 & 0xff) * 0.008);
    }

    public double getV1p1HighLimit()
    {
        return 1.21;
    }

    public double getV1p1LowLimit()
    {
        return 0.98;
    }

    /**
     * The 1.2V H1 and H2 rails share the 1.08 to 1.32 V window and the same zero-means-2 rule. A
     * raw 150 gives about 1.2 V and grades 0.
     */
    public int checkV1p2H1()
    {
        if (getV1p2H1Formula() == 0)
        {
            return 2;
        }
        else if (getV1p2H1Formula() <= getV1p2H1LowLimit() ||
            getV1p2H1Formula() >= getV1p2H1HighLimit())
            return 1;
        else
            return 0;
    }


    public double getV1p2H1Formula()
    {
        return ((v1p2h1 & 0xff) * 0.008);
    }


    public double getV1p2H1HighLimit()
    {
        return 1.32;
    }

    public double getV1p2H1LowLimit()
    {
        return 1.08;
    }

    public int checkV1p2H2()
    {
        if (getV1p2H2Formula() == 0)
        {
            return 2;
        }
        else if (getV1p2H2Formula() <= getV1p2H2LowLimit() ||
            getV1p2H2Formula() >= getV1p2H2HighLimit())
            return 1;
        else
            return 0;
    }


    public double getV1p2H2Formula()
    {
        return ((v1p2h2 & 0xff) * 0.008);
    }


    public double getV1p2H2HighLimit()
    {
        return 1.32;
    }

    public double getV1p2H2LowLimit()
    {
        return 1.08;
    }

    /**
     * At 0.024 V per count, the 2.96 to 3.63 V window passes raw counts 124 through 151. A raw 138
     * gives about 3.31 V and grades 0, and a raw 0 grades 2.
     */
    public int checkV3p3VSB()
    {
        if (getV3p3VSBFormula() == 0)
        {
            return 2;
        }
        else if (getV3p3VSBFormula() <= getV3p3VSBLowLimit() ||
            getV3p3VSBFormula() >= getV3p3VSBHighLimit())
            return 1;
        else
            return 0;
    }


    /**
     * The 3.3 V rails scale at 0.024 V per count, three times the low-voltage step, so the full
     * byte range reaches 6.12 V.
     */
    @Override
    public double getV3p3Formula()
    {
        return ((v3p3 & 0xff) * 0.024);
    }

    public double getV3p3VSBFormula()
    {
        return ((v3p3vsb & 0xff) * 0.024);
    }

    public double getV3p3VSBHighLimit()
    {
        return 3.63;
    }

    public double getV3p3VSBLowLimit()
    {
        return 2.96;
    }


    /**
     * The 5 V rails use 0.04 V per count, so a raw 125 gives 5.0 V.
     */
    @Override
    public double getV5Formula()
    {
        return ((v5 & 0xff) * 0.04);
    }

    @Override
    public double getV5sbFormula()
    {
        return ((v5sb & 0xff) * 0.04);
    }

    /**
     * The battery reading shares the 0.024 V step, so a raw 125 gives 3.0 V.
     */
    @Override
    public double getBatteryVoltageFormula()
    {
        return ((batteryVoltage & 0xff) * 0.024);
    }


    /**
     * A stored limit of 0 falls back to 80, and any nonzero value is returned as it is.
     */
    @Override
    public byte getSystemTempHighLimit()
    {
        return systemTempHighLimit != 0 ? systemTempHighLimit : (byte) 80;
    }


    /**
     * Returns the same three temperature rows as the top of toFormatedString, with the same grades
     * and limit text.
     */
    @Override
    public ArrayList<TemperatureData> getTemperatures()
    {
        ArrayList tdlist = new ArrayList();
        tdlist.add(createTemperatureData(checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(getRemoteCPU1Temp()), "N/A", "N/A"));
        tdlist.add(createTemperatureData(checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(getRemoteCPU2Temp()), "N/A", "N/A"));
        tdlist.add(createTemperatureData(checkSystemTemp(), "System Temp", showCandF(getSystemTemp()), "N/A",
            "" + showCandF(getSystemTempHighLimit())));
        return tdlist;
    }

    public byte getCpu1DIMMVoltage()
    {
        return cpu1DIMMVoltage;
    }

    public byte getCpu2DIMMVoltage()
    {
        return cpu2DIMMVoltage;
    }

    public byte getV1p1()
    {
        return v1p1;
    }

    public byte getV1p2h1()
    {
        return v1p2h1;
    }

    public byte getV1p2h2()
    {
        return v1p2h2;
    }

    public byte getV3p3vsb()
    {
        return v3p3vsb;
    }

    /**
     * toFormatedString also calls this to zero a DIMM reading when its CPU temperature byte is
     * 0x07.
     */
    public void setCpu1DIMMVoltage(byte cpu1DIMMVoltage)
    {
        this.cpu1DIMMVoltage = cpu1DIMMVoltage;
    }

    public void setCpu2DIMMVoltage(byte cpu2DIMMVoltage)
    {
        this.cpu2DIMMVoltage = cpu2DIMMVoltage;
    }

    public void setV1p1(byte v1p1)
    {
        this.v1p1 = v1p1;
    }

    public void setV1p2h1(byte v1p2h1)
    {
        this.v1p2h1 = v1p2h1;
    }

    public void setV1p2h2(byte v1p2h2)
    {
        this.v1p2h2 = v1p2h2;
    }

    public void setV3p3vsb(byte v3p3vsb)
    {
        this.v3p3vsb = v3p3vsb;
    }

}
