/*
 * Holds one power supply module's status record, decoded from a fixed-size byte block, and renders
 * it either as a field-by-field debug dump or as one row of a ten-column text table. fromRaw
 * copies bytes 0 to 33 into the byte fields in declaration order and keeps the array itself. The
 * formula methods turn those raw bytes into RPM, amps and watts for display. toFormatedHeader and
 * toFormatedString share the same column layout, so a caller prints the header once and then one
 * row per module, after setting moduleIndex to label the row.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

/**
 * Inherits Observable's observer list and changed flag, but no method in this class calls
 * setChanged or notifyObservers.
 */
public class PowerSupplyEntity extends Observable
{
  /**
   * toFormatedString treats zero here as an absent module and returns an empty row.
   */
  private byte present;
  /**
   * Read as signed degrees Celsius by showCandF, where -127 is shown as N/A.
   */
  private byte temperature;
  /**
   * Fan bytes are unsigned counts converted by fanRPMFormula, with 0xFF reported as 0 RPM.
   */
  private byte fan1Speed;
  private byte fan2Speed;
  /**
   * Mapped in toFormatedString: 0 is Off, 1 is On and 2 is Failure.
   */
  private byte status;
  private byte temperatureHighLimit;
  private byte fan1SpeedLowLimit;
  private byte fan2SpeedLowLimit;
  private byte fan3Speed;
  private byte fan4Speed;
  private byte fan3SpeedLowLimit;
  private byte fan4SpeedLowLimit;
  private byte acRMSCurrent;
  private byte dcOuputCurrent;
  private byte firmwareVersion;
  private byte fruVersion;
  private byte acCurrentLimit;
  private byte dcCurrentLimit;
  /**
   * Low byte of the wattage; getWatt pairs it with powerSupplyWattMSB.
   */
  private byte powerSupplyWattLSB;
  private byte powerSupplyWattMSB;
  private byte busNumber;
  private byte channel;
  private byte fanSpeed;
  private byte i2cError;
  private byte initialized;
  private byte pollCount;
  private byte psStatusCnt;
  private byte selReportError;
  private byte errors;
  private byte lastPwrOnState;
  private byte numOfFans;
  private byte reserve6;
  private byte reserve7;
  private byte reserve8;
  /**
   * The same array object last passed to fromRaw or setRaw, not a copy. Later writes to it by the
   * caller show in getRaw and in toString's RAW line, while the decoded fields keep the values
   * they had at decoding time.
   */
  private byte[] raw;
  /**
   * Not part of the byte block, so fromRaw leaves it untouched. Only setModuleIndex sets it, and
   * it labels the row as "PS n".
   */
  private int moduleIndex;

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("\npresent =" + this.present);
    buffer.append("\ntemperature =" + ByteUtility.byteToHex(this.temperature) + "h");
    buffer.append("\nfan1Speed =" + this.fan1Speed + "( " + fanRPMFormula(this.fan1Speed) + " RPM)");
    buffer.append("\nfan2Speed =" + this.fan2Speed + "( " + fanRPMFormula(this.fan2Speed) + " RPM)");
    buffer.append("\nstatus =" + this.status);
    buffer.append("\ntemperatureHighLimit =" + ByteUtility.byteToHex(this.temperatureHighLimit) + "h");
    buffer.append("\nfan1SpeedLowLimit =" + this.fan1SpeedLowLimit + "( " + fanRPMFormula(this.fan1SpeedLowLimit) + " RPM)");
    buffer.append("\nfan2SpeedLowLimit =" + this.fan2SpeedLowLimit + "( " + fanRPMFormula(this.fan2SpeedLowLimit) + " RPM)");
    buffer.append("\nfan3Speed =" + this.fan3Speed + "( " + fanRPMFormula(this.fan3Speed) + " RPM)");
    buffer.append("\nfan4Speed =" + this.fan4Speed + "( " + fanRPMFormula(this.fan4Speed) + " RPM)");
    buffer.append("\nfan3SpeedLowLimit =" + this.fan3SpeedLowLimit + "( " + fanRPMFormula(this.fan3SpeedLowLimit) + " RPM)");
    buffer.append("\nfan4SpeedLowLimit =" + this.fan4SpeedLowLimit + "( " + fanRPMFormula(this.fan4SpeedLowLimit) + " RPM)");
    buffer.append("\nacRMSCurrent =" + this.acRMSCurrent + "( " + getAcRMSCurrentFormula() + " A)");
    buffer.append("\ndcOuputCurrent =" + this.dcOuputCurrent + "( " + getDcOuputCurrentFormula() + " A)");
    buffer.append("\nfirmwareVersion =" + ByteUtility.byteToHex(this.firmwareVersion) + "h");
    buffer.append("\nfruVersion =" + ByteUtility.byteToHex(this.fruVersion) + "h");
    buffer.append("\nacCurrentLimit =" + this.acCurrentLimit + "( " + acRMSCurrentFormula(this.acCurrentLimit) + " A)");
    buffer.append("\ndcCurrentLimit =" + this.dcCurrentLimit + "( " + dcOuptutCurrentFormula(this.dcCurrentLimit) + " A)");
    buffer.append("\npowerSupplyWattLSB =" + ByteUtility.byteToHex(this.powerSupplyWattLSB) + "h");
    buffer.append("\npowerSupplyWattMSB =" + ByteUtility.byteToHex(this.powerSupplyWattMSB) + "h");
    buffer.append("\nbusNumber =" + this.busNumber);
    buffer.append("\nchannel =" + this.channel);
    buffer.append("\nfanSpeed =" + this.fanSpeed);
    buffer.append("\ni2cError =" + this.i2cError);
    buffer.append("\ninitialized =" + this.initialized);
    buffer.append("\npollCount =" + this.pollCount);
    buffer.append("\npsStatusCnt =" + this.psStatusCnt);
    buffer.append("\nselReportError =" + this.selReportError);
    buffer.append("\nerrors =" + this.errors);
    buffer.append("\nlastPwrOnState =" + this.lastPwrOnState);
    buffer.append("\nnumOfFans =" + this.numOfFans);
    buffer.append("\nreserve6 =" + this.reserve6);
    buffer.append("\nreserve7 =" + this.reserve7);
    buffer.append("\nreserve8 =" + this.reserve8);
    buffer.append("\nRAW =" + ByteUtility.bytesToHex(this.raw));

    return buffer.toString();
  }

  public boolean fromRaw(byte[] raw)
  {
    // A length mismatch returns false before any field changes. A null array throws
    // NullPointerException here instead of returning false.
    if (raw.length != BladeSystemEntity.POWER_SUPPLY_MODULE_DATA_SIZE) {
      return false;
    }
    try
    {
      this.present = raw[0];
      this.temperature = raw[1];
      this.fan1Speed = raw[2];
      this.fan2Speed = raw[3];
      this.status = raw[4];
      this.temperatureHighLimit = raw[5];
      this.fan1SpeedLowLimit = raw[6];
      this.fan2SpeedLowLimit = raw[7];
      this.fan3Speed = raw[8];
      this.fan4Speed = raw[9];
      this.fan3SpeedLowLimit = raw[10];
      this.fan4SpeedLowLimit = raw[11];
      this.acRMSCurrent = raw[12];
      this.dcOuputCurrent = raw[13];
      this.firmwareVersion = raw[14];
      this.fruVersion = raw[15];
      this.acCurrentLimit = raw[16];
      this.dcCurrentLimit = raw[17];
      this.powerSupplyWattLSB = raw[18];
      this.powerSupplyWattMSB = raw[19];
      this.busNumber = raw[20];
      this.channel = raw[21];
      this.fanSpeed = raw[22];
      this.i2cError = raw[23];
      this.initialized = raw[24];
      this.pollCount = raw[25];
      this.psStatusCnt = raw[26];
      this.selReportError = raw[27];
      this.errors = raw[28];
      this.lastPwrOnState = raw[29];
      this.numOfFans = raw[30];
      this.reserve6 = raw[31];
      this.reserve7 = raw[32];
      this.reserve8 = raw[33];
      this.raw = raw;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return false;
    }
    return true;
  }

  public double fanRPMFormula(byte input) {
    // -1 is the byte 0xFF, which is reported as 0 RPM rather than a speed.
    if (input == -1) {
      return 0.0D;
    }
    // The byte is masked to unsigned, and the integer part gives value times 30. For example, 0x64
    // (100) gives 6000 / 2 = 3000, which times 1/0.262 is about 11450.4 RPM.
    return (255 & input) * 60 / 2 * (1 / 0.262D);
  }

  public double acRMSCurrentFormula(byte input)
  {
    if (input == -1) {
      return 0.0D;
    }
    // Signed integer division happens before widening to double. So 40 gives 2.0, not 2.5, and -20
    // gives -1.0. toString uses this for acCurrentLimit, while the acRMSCurrent line uses the
    // unsigned divide-by-8.0 getAcRMSCurrentFormula.
    return input / 16;
  }

  public double dcOuptutCurrentFormula(byte input) {
    if (input == -1) {
      return 0.0D;
    }
    // Signed integer division again, so 45 gives 22.0 and the half is dropped.
    return input / 2;
  }

  public double getWatt()
  {
    // The array holds the LSB at index 0 and the MSB at index 1, as the ByteUtility method name
    // expects. Its int result is widened to double.
    byte[] watt = new byte[2];
    watt[0] = getPowerSupplyWattLSB();
    watt[1] = getPowerSupplyWattMSB();
    return ByteUtility.twoBytesToIntLSB(watt);
  }

  public String d2s(double din) {
    // Truncates toward zero to two decimals instead of rounding. For example, 3.14159 becomes 314
    // and then 3.14, and -1.239 becomes -1.23.
    return "" + (int)(din * 100.0D) / 100.0D;
  }

  public int d2i(double din) {
    // Drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2.
    return (int)din;
  }

  public void setPresent(byte present)
  {
    this.present = present;
  }

  public void setTemperature(byte temperature) {
    this.temperature = temperature;
  }

  public void setFan1Speed(byte fan1Speed)
  {
    this.fan1Speed = fan1Speed;
  }

  public void setFan2Speed(byte fan2Speed)
  {
    this.fan2Speed = fan2Speed;
  }

  public void setStatus(byte status)
  {
    this.status = status;
  }

  public void setTemperatureHighLimit(byte temperatureHighLimit)
  {
    this.temperatureHighLimit = temperatureHighLimit;
  }

  public void setFan1SpeedLowLimit(byte fan1SpeedLowLimit)
  {
    this.fan1SpeedLowLimit = fan1SpeedLowLimit;
  }

  public void setFan2SpeedLowLimit(byte fan2SpeedLowLimit)
  {
    this.fan2SpeedLowLimit = fan2SpeedLowLimit;
  }

  public void setFan3Speed(byte fan3Speed) {
    this.fan3Speed = fan3Speed;
  }

  public void setFan4Speed(byte fan4Speed) {
    this.fan4Speed = fan4Speed;
  }

  public void setFan3SpeedLowLimit(byte fan3SpeedLowLimit) {
    this.fan3SpeedLowLimit = fan3SpeedLowLimit;
  }

  public void setFan4SpeedLowLimit(byte fan4SpeedLowLimit) {
    this.fan4SpeedLowLimit = fan4SpeedLowLimit;
  }

  public void setAcRMSCurrent(byte acRMSCurrent)
  {
    this.acRMSCurrent = acRMSCurrent;
  }

  public void setDcOuputCurrent(byte dcOuputCurrent)
  {
    this.dcOuputCurrent = dcOuputCurrent;
  }

  public void setFirmwareVersion(byte firmwareVersion)
  {
    this.firmwareVersion = firmwareVersion;
  }

  public void setFruVersion(byte fruVersion)
  {
    this.fruVersion = fruVersion;
  }

  public void setAcCurrentLimit(byte acCurrentLimit)
  {
    this.acCurrentLimit = acCurrentLimit;
  }

  public void setDcCurrentLimit(byte dcCurrentLimit)
  {
    this.dcCurrentLimit = dcCurrentLimit;
  }

  public void setPowerSupplyWattLSB(byte powerSupplyWattLSB) {
    this.powerSupplyWattLSB = powerSupplyWattLSB;
  }

  public void setPowerSupplyWattMSB(byte powerSupplyWattMSB) {
    this.powerSupplyWattMSB = powerSupplyWattMSB;
  }

  public void setBusNumber(byte busNumber)
  {
    this.busNumber = busNumber;
  }

  public void setChannel(byte channel)
  {
    this.channel = channel;
  }

  public void setFanSpeed(byte fanSpeed)
  {
    this.fanSpeed = fanSpeed;
  }

  public void setI2cError(byte i2cError)
  {
    this.i2cError = i2cError;
  }

  public void setInitialized(byte initialized)
  {
    this.initialized = initialized;
  }

  public void setPollCount(byte pollCount)
  {
    this.pollCount = pollCount;
  }

  public void setRaw(byte[] raw)
  {
    this.raw = raw;
  }

  public void setReserve6(byte reserve6)
  {
    this.reserve6 = reserve6;
  }

  public void setReserve7(byte reserve7)
  {
    this.reserve7 = reserve7;
  }

  public void setReserve8(byte reserve8)
  {
    this.reserve8 = reserve8;
  }

  public void setModuleIndex(int moduleIndex) {
    this.moduleIndex = moduleIndex;
  }

  public void setErrors(byte errors) {
    this.errors = errors;
  }

  public void setLastPwrOnState(byte lastPwrOnState) {
    this.lastPwrOnState = lastPwrOnState;
  }

  public void setNumOfFans(byte numOfFans) {
    this.numOfFans = numOfFans;
  }

  public void setPsStatusCnt(byte psStatusCnt) {
    this.psStatusCnt = psStatusCnt;
  }

  public void setSelReportError(byte selReportError) {
    this.selReportError = selReportError;
  }

  public byte getPresent()
  {
    return this.present;
  }

  public byte getTemperature()
  {
    return this.temperature;
  }

  public byte getFan1Speed()
  {
    return this.fan1Speed;
  }

  public byte getFan2Speed()
  {
    return this.fan2Speed;
  }

  public byte getStatus()
  {
    return this.status;
  }

  public byte getTemperatureHighLimit()
  {
    return this.temperatureHighLimit;
  }

  public byte getFan1SpeedLowLimit()
  {
    return this.fan1SpeedLowLimit;
  }

  public byte getFan2SpeedLowLimit()
  {
    return this.fan2SpeedLowLimit;
  }

  public byte getFan3Speed()
  {
    return this.fan3Speed;
  }

  public byte getFan4Speed()
  {
    return this.fan4Speed;
  }

  public byte getFan3SpeedLowLimit()
  {
    return this.fan3SpeedLowLimit;
  }

  public byte getFan4SpeedLowLimit()
  {
    return this.fan4SpeedLowLimit;
  }

  public byte getAcRMSCurrent()
  {
    return this.acRMSCurrent;
  }

  public double getAcRMSCurrentFormula()
  {
    // Unsigned byte in eighths of an amp. For example, 0x64 (100) gives 12.5.
    return (acRMSCurrent & 0xFF) / 8.0D;
  }

  public byte getDcOuputCurrent()
  {
    return this.dcOuputCurrent; }

  public int getDcOuputCurrentFormula() {
    // Exact double comparison, so only a wattage decoding to exactly 2000 halves the value. With a
    // byte of 0xA0 (160), that case gives 80 and any other wattage gives 160.
    if (getWatt() == 2000.0D) {
      return (0xFF & this.dcOuputCurrent) / 2;
    }
    return 0xFF & this.dcOuputCurrent;
  }

  public byte getFirmwareVersion()
  {
    return this.firmwareVersion;
  }

  public byte getFruVersion()
  {
    return this.fruVersion;
  }

  public byte getAcCurrentLimit()
  {
    return this.acCurrentLimit;
  }

  public double getAcCurrentLimitFormula()
  {
    // Same eighths-of-an-amp scale as getAcRMSCurrentFormula. For example, 0x50 (80) gives 10.0.
    return (acCurrentLimit & 0xFF) / 8.0D;
  }

  public byte getDcCurrentLimit()
  {
    return this.dcCurrentLimit;
  }

  public double getDcCurrentLimitFormula()
  {
    // Unsigned byte taken directly as amps, so 0xC8 gives 200.0.
    return this.dcCurrentLimit & 0xFF;
  }

  public byte getPowerSupplyWattLSB()
  {
    return this.powerSupplyWattLSB;
  }

  public byte getPowerSupplyWattMSB()
  {
    return this.powerSupplyWattMSB;
  }

  public byte getBusNumber()
  {
    return this.busNumber;
  }

  public byte getChannel()
  {
    return this.channel;
  }

  public byte getFanSpeed()
  {
    return this.fanSpeed;
  }

  public byte getI2cError()
  {
    return this.i2cError;
  }

  public byte getInitialized()
  {
    return this.initialized;
  }

  public byte getPollCount()
  {
    return this.pollCount;
  }

  public byte[] getRaw()
  {
    return this.raw;
  }

  public int getModuleIndex() {
    return this.moduleIndex;
  }

  public byte getErrors() {
    return this.errors;
  }

  public byte getLastPwrOnState() {
    return this.lastPwrOnState;
  }

  public byte getNumOfFans() {
    return this.numOfFans;
  }

  public byte getPsStatusCnt() {
    return this.psStatusCnt;
  }

  public byte getSelReportError() {
    return this.selReportError;
  }

  public byte getReserve6()
  {
    return this.reserve6;
  }

  public byte getReserve7()
  {
    return this.reserve7;
  }

  public byte getReserve8()
  {
    return this.reserve8;
  }

  public String toFormatedHeader()
  {
    // Must stay identical to the format in toFormatedString, or the header and the rows will not
    // line up.
    String TABLE_FORMAT = " %-4s | %-5s | %5s | %5s | %-8s | %5s | %6s | %6s | %3s | %3s\n";

    StringBuffer buffer = new StringBuffer();

    buffer.append(String.format(TABLE_FORMAT, new Object[] { "PS", "Power", "Fan 1", "Fan 2", "Temp.", "Watts", "DC", "AC", "F/W", "FRU" }));

    buffer.append(String.format(TABLE_FORMAT, new Object[] { "--", "-----", "-----", "-----", "-----", "-----", "--", "--", "---", "---" }));

    return buffer.toString();
  }

  public String toFormatedString()
  {
    // Absent modules produce no text at all, not even a blank row.
    if (getPresent() == 0) {
      return "";
    }

    String TABLE_FORMAT = " %-4s | %-5s | %5s | %5s | %-8s | %5s | %6s | %6s | %3s | %3s\n";

    String psID = "PS " + this.moduleIndex;

    StringBuffer buffer = new StringBuffer();

    String psStatus = "";

    // Status values other than 0, 1 and 2 leave the column empty.
    switch (getStatus())
    {
    case 0:
      psStatus = "Off";
      break;
    case 1:
      psStatus = "On";
      break;
    case 2:
      psStatus = "Failure";
    }

    // RPM is truncated to a whole number, so 11450.4 prints as 11450.
    String fan1 = "" + (int)fanRPMFormula(getFan1Speed());
    String fan2 = "" + (int)fanRPMFormula(getFan2Speed());

    String dcCurrent = null;
    String acCurrent = null;
    String watt = null;

    // Both the DC and the AC columns depend on acCurrentLimit. When it is zero, both show N/A.
    if (getAcCurrentLimit() != 0) {
      dcCurrent = d2StrA(getDcOuputCurrentFormula());
    }
    else
    {
      dcCurrent = "N/A";
    }

    if (getAcCurrentLimit() != 0)
      acCurrent = d2StrA(getAcRMSCurrentFormula());
    else {
      acCurrent = "N/A";
    }

    // Wattage is truncated toward zero, not rounded.
    watt = "" + (int)getWatt();

    String temp = showCandF(getTemperature());

    String version = ByteUtility.byteToHex(getFirmwareVersion());
    String hardcode = ByteUtility.byteToHex(getFruVersion());
    // Uses the first two characters of the hex text with a dot between them. If byteToHex returns
    // "12", the column shows "1.2".
    String fwVersion = version.substring(0, 1) + "." + version.substring(1, 2);

    // String.format pads values to the column widths but does not cut longer ones, so a long value
    // pushes the later columns to the right.
    buffer.append(String.format(TABLE_FORMAT, new Object[] { psID, psStatus, fan1, fan2, temp, watt, dcCurrent, acCurrent, fwVersion, hardcode }));

    return buffer.toString();
  }

  protected String showCandF(byte data) {
    // -127 marks a missing reading. Every other byte, including -128, is converted.
    if (data == -127) return "N/A";
    // Fahrenheit is rounded to the nearest whole degree, and below 100 a space keeps the width.
    // For example, 25 gives "25C/ 77F" and 40 gives "40C/104F".
    long f = Math.round(1.8D * data + 32.0D);
    return data + "C/" + (f < 100L ? " " : "") + f + "F";
  }

  public String d2StrA(double din) {
    // Same truncation as d2s, with an "A" suffix added. For example, 12.5 gives "12.5A" and
    // 3.14159 gives "3.14A".
    return "" + (int)(din * 100.0D) / 100.0D + "A";
  }

  /**
   * Prints 243 three times, showing that masking -13 with 0xFF gives its unsigned value in either
   * operand order, then prints true for the equal bytes.
   */
  public static void main(String[] args) {
    byte b0 = -13;

    System.out.println(0xFF & b0);
    System.out.println(b0 & 0xFF);

    byte b1 = -13;
    System.out.println(b1 & 0xFF);

    System.out.println(b0 == b1);
  }
}
