/*
 * Static logger that stamps each line with local time and prints it, appends it to a file, or
 * both. writeLog is gated by the displayLog and writeLog flags, testLog always appends to log.txt
 * in the working directory, and printLog always prints. Each file write opens the file in append
 * mode and closes it again. The synchronized methods share the outs field.
 */
package EvriVex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class Logger {
  private static FileWriter outs;

  public static boolean displayLog = false;
  public static boolean writeLog = false;

  /**
   * Ignores both flags; an IOException prints the path instead of propagating.
   */
  public static synchronized void testLog(String content) {
    String userDir = System.getProperty("user.dir");
    String path = userDir + File.separator + "log.txt";

    try {
      outs = new FileWriter(path, true);
      outs.write("[" + getSystemDateTime() + "]" + content + "\n");
      outs.close();
    }
    catch (IOException ioe) {
      System.out.println("--- error to write log[" + path + "]! ---");
    }
  }

  public static synchronized void writeLog(String content) {
    String userDir = System.getProperty("user.dir");
    writeLog(userDir + File.separator + "log.txt", content);
  }

  public static synchronized void printLog(String content) {
    System.out.println("[" +
                       getSystemDateTime() + "]" + content);
  }

  public static synchronized void writeLog(String path, String content) {
    if (displayLog) {
      System.out.println("[" + getSystemDateTime() + "]" + content);
    }
    if (writeLog) {
      try {
        outs = new FileWriter(path, true);
        outs.write("[" + getSystemDateTime() + "]" + content + "\n");
        outs.close();
      }
      catch (IOException ioe) {
        System.out.println("--- error to write log[" + path + "]! ---");
      }
    }
  }

  /**
   * Month is shifted from zero-based to 1 to 12, and month, day and time fields below 10 get a
   * leading zero. Milliseconds are appended unpadded, so 9:05:07 with 42 ms gives "09:05:07.42".
   */
  public static String getSystemDateTime() {
    java.util.GregorianCalendar now = new java.util.GregorianCalendar();
    String nowdate = "";
    nowdate += now.get(java.util.GregorianCalendar.YEAR) + "/";
    int month = now.get(java.util.GregorianCalendar.MONTH) + 1;
    if (month < 10) {
      nowdate += "0";
    }
    nowdate += month + "/";
    int day = now.get(java.util.GregorianCalendar.DATE);
    if (day < 10) {
      nowdate += "0";
    }
    nowdate += day + " ";
    int hour = now.get(java.util.GregorianCalendar.HOUR_OF_DAY);
    if (hour < 10) {
      nowdate += "0";
    }
    nowdate += hour + ":";
    int min = now.get(java.util.GregorianCalendar.MINUTE);
    if (min < 10) {
      nowdate += "0";
    }
    nowdate += min + ":";
    int sec = now.get(java.util.GregorianCalendar.SECOND);
    if (sec < 10) {
      nowdate += "0";
    }
    nowdate += sec + "." + now.get(java.util.GregorianCalendar.MILLISECOND);
    return nowdate;
  }

  /**
   * Integer division by 3600000 truncates to whole hours, so an offset of 19800000 ms prints 5.
   */
  public static void main(String[] args) {
    System.out.println("abc="+TimeZone.getDefault().getRawOffset());
    Calendar calendar = Calendar.getInstance();
    System.out.println("ZONE_OFFSET: "
                       + (Calendar.getInstance().get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));
    System.out.println("DST_OFFSET: "
                       + (calendar.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));
  }

  public boolean isDisplayLog() {
    return displayLog;
  }

  /**
   * Writes the static flag, so console output changes for every caller, not just this instance.
   */
  public void setDisplayLog(boolean displayLog) {
    Logger.displayLog = displayLog;
  }
}
