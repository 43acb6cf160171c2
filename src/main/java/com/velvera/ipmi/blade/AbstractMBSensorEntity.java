package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * Base of the mother board sensor entities, one per blade. Each board type decodes its own sensor
 * block (fromRaw) and lists its readings as text rows (toFormatedString, getTemperatures). The
 * check methods of the subclasses give 0 = normal, 1 = out of range, 2 = no reading.
 */
public abstract class AbstractMBSensorEntity {
    protected byte flag;

    protected int moduleIndex;

    /**
     * Null until toFormatedString creates it, so addRaw must not run before that.
     */
    protected StringBuffer formatedString;

    /**
     * Columns are status, sensor, reading, low limit and high limit.
     */
    protected String formatTemplate = "  %-6s | %-20s | %12s | %9s | %10s |\n";

    public abstract boolean fromRaw(byte[] raw);

    public abstract byte getFlag();

    public abstract ArrayList generateFailureReport(BladeEntity blade, int slot);

    public abstract String toFormatedString();

    public abstract ArrayList<TemperatureData> getTemperatures();

    public int getModuleIndex() {
        return moduleIndex;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    /**
     * Appends one row to formatedString; toFormatedString must have created the buffer first.
     */
    protected void addRaw(int check, String sensor, String reading, String lowLimit, String hiLimit) {
        formatedString.append(String.format(formatTemplate, statusString(check), sensor, reading, lowLimit, hiLimit));
    }

    protected TemperatureData createTemperatureData(int check, String sensor, String reading, String lowLimit, String hiLimit) {
        return new TemperatureData(statusString(check), sensor, reading, lowLimit, hiLimit);
    }

    /**
     * Any other check value, 2 (no reading) included, gives N/A.
     */
    protected String statusString(int check) {
        switch (check) {
            case 0:
                return "OK";
            case 1:
                return "Fail";
            default:
                return "N/A";
        }
    }

    /**
     * -127 means no reading. Example: 40 gives "40C/104F", 25 gives "25C/ 77F".
     */
    public String showCandF(byte c) {
        if (c == -127)
            return "N/A";
        // Rounds to the nearest whole degree F. Values under 100 get a leading space so the column
        // stays three wide, e.g. 25 gives " 77".
        long round = Math.round(1.8 * c + 32);
        return c + "C/" + (round < 100 ? " " : "") + round + "F";
    }

    /**
     * Boards that report the CPU temperature as a level: 0 Low, 1 Medium, 2 High, 4 Overheat.
     */
    public String showCPUTempString(byte level) {
        switch (level) {
            case 0:
                return "Low";
            case 1:
                return "Medium";
            case 2:
                return "High";
            case 4:
                return "Overheat";
            default:
                return "N/A";
        }
    }

    /**
     * Truncates to two decimals: 3.296 gives "3.29V".
     */
    public String d2StrV(double d) {
        // The int cast truncates toward zero. A negative value also drops toward zero, e.g. -1.238
        // gives "-1.23V".
        return ((int) (d * 100) / 100d) + "V";
    }
}
