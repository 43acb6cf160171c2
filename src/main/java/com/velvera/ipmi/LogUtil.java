/*
 * Writes timestamped log lines to standard output and, by appending, to a file: log.txt in the
 * working directory or a given path. Two static flags gate writeLog: displayLog for console output
 * and writeLog for file output, while testLog and printLog ignore both. Each file write opens,
 * writes and closes a FileWriter, and every method that touches the shared outs field is
 * synchronized on the class. getSystemDateTime supplies the bracketed prefix.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LogUtil {
    public static boolean displayLog = false;
    public static boolean writeLog = false;
    private static FileWriter outs;


    /**
     * Appends to log.txt whatever the two flags say; an IOException is reported on standard
     * output, not thrown.
     */
    public synchronized static void testLog(String log) {
        String basePath =System.getProperty("user.dir");
        String filepath = basePath + File.separator + "log.txt";
        try {
            outs = new FileWriter(filepath, true);
            outs.write("[" + getSystemDateTime() + "]" + log + "\n");
            outs.close();
        } catch (IOException ie) {
            System.out.println("--- error to write log[" + filepath + "]! ---");
        }

    }
    /**
     * Both flags default to false, so nothing appears until a caller turns one on.
     */
    public synchronized static void writeLog(String log) {
        String basePath =System.getProperty("user.dir");
        String filepath = basePath + File.separator + "log.txt";
        writeLog(filepath, log);
    }

    public synchronized  static void printLog(String log) {
        System.out.println("[" + getSystemDateTime() + "]" + log);
    }

    /**
     * The file is opened in append mode (second FileWriter argument true) and closed after each
     * line, so every call reopens it.
     */
    public synchronized static void writeLog(String filepath, String log) {
        if (displayLog) {
            System.out.println("[" + getSystemDateTime() + "]" + log);
        }
        if (writeLog) {
            try {
                outs = new FileWriter(filepath, true);
                outs.write("[" + getSystemDateTime() + "]" + log + "\n");
                outs.close();
            } catch (IOException ie) {
                System.out.println("--- error to write log[" + filepath + "]! ---");
            }
        }
    }


    public static String getDateTime() {
        String curTime = "";
        Calendar c = Calendar.getInstance();
        // Gives year-month-day-hour_minute_second with no colons or spaces, using a new
        // SimpleDateFormat on each call.
        SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss");
        curTime = formatter.format(c.getTime());
        return curTime;
    }

    /**
     * Pads month, day, hour, minute and second to two digits but not milliseconds, so 7 ms prints
     * as ".7" rather than ".007".
     */
    public static String getSystemDateTime() {
        String strTime = "";
        GregorianCalendar gc = new GregorianCalendar();
        int year = gc.get(Calendar.YEAR);
        strTime = strTime + year + "/";
        int month = gc.get(Calendar.MONTH) + 1;
        if (month < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + month + "/";
        int day = gc.get(Calendar.DATE);
        if (day < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + day + " ";
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        if(hour < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + hour + ":";
        int minute = gc.get(Calendar.MINUTE);
        if (minute < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + minute + ":";
        int second = gc.get(Calendar.SECOND);
        if (second < 10) {
            strTime = strTime + "0";
        }
        strTime = strTime + second;
        int millis = gc.get(Calendar.MILLISECOND);
        strTime = strTime + "."+ millis;
        return strTime;
    }


    /**
     * Prints the default zone's raw offset in milliseconds and the zone and DST offsets in whole
     * hours. Integer division truncates, so an offset of 19800000 ms (5.5 hours) prints as 5.
     */
    public static void main(String[] args) {
        int rawOffset = TimeZone.getDefault().getRawOffset();
        System.out.println("abc=" + rawOffset);
        Calendar cal = Calendar.getInstance();
        int zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
        System.out.println("ZONE_OFFSET: " + zoneOffset / (60 * 60 * 1000));
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        System.out.println("DST_OFFSET: " + dstOffset / (60 * 60 * 1000));
    }

    /**
     * These instance methods work on the static field, so a change made through any instance
     * applies to every caller.
     */
    public boolean isDisplayLog() {
        return displayLog;
    }

    public void setDisplayLog(boolean displayLog) {
        LogUtil.displayLog = displayLog;
    }
}
