package com.velvera.ipmi.blade;

/**
 * One temperature row of a blade sensor entity: status ("OK", "Fail" or "N/A"), sensor name,
 * reading and limits, all as display text.
 */
public class TemperatureData {
    /**
     * Every field is fixed at construction. The values arrive already formatted as display text
     * and are shown as given.
     */
    private String status;
    private String sensor;
    private String reading;
    private String hiLimit;

    public TemperatureData(String status, String sensor, String reading, String lowLimit, String hiLimit) {
        this.status = status;
        this.sensor = sensor;
        this.reading = reading;
        this.hiLimit = hiLimit;
    }

    public String getStatus() {
        return status;
    }

    public String getSensor() {
        return sensor;
    }

    public String getReading() {
        return reading;
    }

    public String getHiLimit() {
        return hiLimit;
    }
}
