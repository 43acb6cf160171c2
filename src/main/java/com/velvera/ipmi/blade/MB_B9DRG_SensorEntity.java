/*
 * Decodes one fixed-size motherboard sensor packet for a blade board and judges each reading
 * against limits. It extends the parent sensor entity with extra temperatures (second system, PCH,
 * two GPUs) and per-CPU memory voltages. fromRaw fills the fields from the byte array, and every
 * other method reads those fields. Each check method returns 0 for a reading within limits, 1 for
 * a breach, or 2 when the reading is zero or its CPU slot is flagged. generateFailureReport,
 * toFormatedString and getTemperatures all build their output from the same check methods and
 * scaling formulas, so fromRaw has to run before any of them.
 */
package com.velvera.ipmi.blade;

import java.util.ArrayList;

public class MB_B9DRG_SensorEntity extends MB_B7DBE_SensorEntity {
   private byte system2Temp;
   private byte vDDQP1Voltage;
   private byte vDDQP2Voltage;
   private byte vTTP1Voltage;
   private byte vTTP2Voltage;
   private byte v3p3sb;
   private byte pchTemp;
   private byte gpu1Temp;
   private byte gpu2Temp;
   /**
    * Per-GPU limits are taken from the packet (bytes 21 and 22), not fixed here, so each reading
    * carries its own threshold.
    */
   private byte gpu1TempLimit;
   private byte gpu2TempLimit;
   /**
    * Fixed PCH and second-system temperature limits, compared as signed bytes. A reading equal to
    * the limit counts as a breach.
    */
   private byte staticPCHTempHighLimit = 95;
   private byte staticSystemTempHighLimit = 85;
   /**
    * These labels name both the report rows and the sensors passed to generateBladeSensorFailure,
    * so renaming one changes both outputs.
    */
   public static final String SYSTEM_TEMP_1 = "System";
   public static final String SYSTEM_TEMP_2 = "Peripheral";
   public static final String VDDQP1_VOLTAGE = "VDDQP1 voltage";
   public static final String VDDQP2_VOLTAGE = "VDDQP2 voltage";
   public static final String VTTP1_VOLTAGE = "VTTP1 voltage";
   public static final String VTTP2_VOLTAGE = "VTTP2 voltage";
   public static final String GPU_TEMP_1 = "GPU1 Temp";
   public static final String GPU_TEMP_2 = "GPU2 Temp";
   public static final String V3P3SB = "3.3VSB";
   public static final String PCH_TEMP = "PCH Temp";

   /**
    * Reads bytes 0 to 22 in packet order, so the size constant must be at least 23 or the reads
    * throw. On a length mismatch it returns false and leaves every field unchanged. The array
    * itself is kept by reference, not copied.
    */
   public boolean fromRaw(byte[] raw) {
      if (raw.length != BladeSystemEntity.MOTHER_BOARD_SENSORS_DATA_SIZE) {
         return false;
      }

      this.pollCount = raw[0];
      this.flag = raw[1];
      this.remoteCPU1Temp = raw[2];
      this.remoteCPU2Temp = raw[3];
      this.systemTemp = raw[4];
      this.system2Temp = raw[5];
      this.pchTemp = raw[6];
      this.cpu1CoreVoltage = raw[7];
      this.cpu2CoreVoltage = raw[8];
      this.vDDQP1Voltage = raw[9];
      this.vDDQP2Voltage = raw[10];
      this.vTTP1Voltage = raw[11];
      this.vTTP2Voltage = raw[12];
      this.v1p5 = raw[13];
      this.v3p3 = raw[14];
      this.v3p3sb = raw[15];
      this.v5 = raw[16];
      this.v12 = raw[17];
      this.batteryVoltage = raw[18];
      this.gpu1Temp = raw[19];
      this.gpu2Temp = raw[20];
      this.gpu1TempLimit = raw[21];
      this.gpu2TempLimit = raw[22];
      this.raw = raw;
      return true;
   }

   /**
    * Returns 0 for a reading of 0, 1 or 2, returns 1 only for 4, and returns 2 for any other
    * value; for example, a reading of 3 gives 2. Only the value 1 is turned into a failure by
    * generateFailureReport.
    */
   public int checkRemoteCPU1Temp() {
      return this.getRemoteCPU1Temp() != 0 && this.getRemoteCPU1Temp() != 1 && this.getRemoteCPU1Temp() != 2 ? (this.getRemoteCPU1Temp() == 4 ? 1 : 2) : 0;
   }

   public int checkRemoteCPU2Temp() {
      return this.getRemoteCPU2Temp() != 0 && this.getRemoteCPU2Temp() != 1 && this.getRemoteCPU2Temp() != 2 ? (this.getRemoteCPU2Temp() == 4 ? 1 : 2) : 0;
   }

   /**
    * No zero guard, unlike the GPU checks. For example, 84 gives 0 and 85 gives 1.
    */
   public int checkSystemTemp2() {
      return this.system2Temp < this.staticSystemTempHighLimit ? 0 : 1;
   }

   /**
    * Scales the raw byte by 0.016 V without masking. For example, 80 gives 1.28 V.
    */
   public double getVDDQP1VoltageFormula() {
      return (double)this.vDDQP1Voltage * 0.016D;
   }

   public double getVDDQP1VoltageLowLimit() {
      return 1.15D;
   }

   public double getVDDQP1VoltageHighLimit() {
      return 1.62D;
   }

   /**
    * When the CPU1 temperature reading is 7, returns 2 before any scaling. A zero reading also
    * gives 2. Both limits are exclusive: 72 gives 1.152 V, which is 0, while 71 gives 1.136 V,
    * which is at or below 1.15 and so gives 1.
    */
   public int checkVDDQP1Voltage() {
      return this.getRemoteCPU1Temp() == 7 ? 2 : (this.getVDDQP1VoltageFormula() == 0.0D ? 2 : (this.getVDDQP1VoltageFormula() <= this.getVDDQP1VoltageLowLimit() ? 1 : (this.getVDDQP1VoltageFormula() >= this.getVDDQP1VoltageHighLimit() ? 1 : 0)));
   }

   public double getVDDQP2VoltageFormula() {
      return (double)this.vDDQP2Voltage * 0.016D;
   }

   public double getVDDQP2VoltageLowLimit() {
      return 1.15D;
   }

   public double getVDDQP2VoltageHighLimit() {
      return 1.62D;
   }

   /**
    * Same rule as the VDDQP1 check, but keyed on the CPU2 temperature reading and the VDDQP2 byte.
    */
   public int checkVDDQP2Voltage() {
      return this.getRemoteCPU2Temp() == 7 ? 2 : (this.getVDDQP2VoltageFormula() == 0.0D ? 2 : (this.getVDDQP2VoltageFormula() <= this.getVDDQP2VoltageLowLimit() ? 1 : (this.getVDDQP2VoltageFormula() >= this.getVDDQP2VoltageHighLimit() ? 1 : 0)));
   }

   public double getVTTP1VoltageFormula() {
      return (double)this.vTTP1Voltage * 0.016D;
   }

   public double getVTTP1VoltageLowLimit() {
      return 0.99D;
   }

   public double getVTTP1VoltageHighLimit() {
      return 1.22D;
   }

   /**
    * Same rule with 0.99 to 1.22 V limits. For example, 70 gives 1.12 V, which is 0, and 62 gives
    * 0.992 V, which is 0.
    */
   public int checkVTTP1Voltage() {
      return this.getRemoteCPU1Temp() == 7 ? 2 : (this.getVTTP1VoltageFormula() == 0.0D ? 2 : (this.getVTTP1VoltageFormula() <= this.getVTTP1VoltageLowLimit() ? 1 : (this.getVTTP1VoltageFormula() >= this.getVTTP1VoltageHighLimit() ? 1 : 0)));
   }

   public double getVTTP2VoltageFormula() {
      return (double)this.vTTP2Voltage * 0.016D;
   }

   public double getVTTP2VoltageLowLimit() {
      return 0.99D;
   }

   public double getVTTP2VoltageHighLimit() {
      return 1.22D;
   }

   public int checkVTTP2Voltage() {
      return this.getRemoteCPU2Temp() == 7 ? 2 : (this.getVTTP2VoltageFormula() == 0.0D ? 2 : (this.getVTTP2VoltageFormula() <= this.getVTTP2VoltageLowLimit() ? 1 : (this.getVTTP2VoltageFormula() >= this.getVTTP2VoltageHighLimit() ? 1 : 0)));
   }

   /**
    * Masks to 0 to 255 before scaling by 0.048 V per step. For example, 69 gives 3.312 V.
    */
   public double getV3p3Formula() {
      return (double)(this.v3p3 & 255) * 0.024D * 2.0D;
   }

   public double getV3p3sbFormula() {
      return (double)(this.v3p3sb & 255) * 0.024D * 2.0D;
   }

   public double getV3p3sbHighLimit() {
      return 3.63D;
   }

   public double getV3p3sbLowLimit() {
      return 2.96D;
   }

   /**
    * Zero gives 2. Otherwise both limits are exclusive: 70 gives 3.36 V, which is 0, and 61 gives
    * 2.928 V, which is at or below 2.96 and so gives 1.
    */
   public int checkV3p3sb() {
      return this.getV3p3sbFormula() == 0.0D ? 2 : (this.getV3p3sbFormula() <= this.getV3p3sbLowLimit() ? 1 : (this.getV3p3sbFormula() >= this.getV3p3sbHighLimit() ? 1 : 0));
   }

   /**
    * Masked byte times 0.008, divided by the constant, then doubled. For example, 113 gives 0.904
    * / 0.15106 × 2 ≈ 11.97 V.
    */
   public double getV12Formula() {
      return 2.0D * ((double)(this.v12 & 255) * 0.008D / 0.1510574018126888D);
   }

   /**
    * Masked byte times 0.064 V. For example, 78 gives 4.992 V.
    */
   public double getV5Formula() {
      return (double)(this.v5 & 255) * 0.008D * 4.0D * 2.0D;
   }

   /**
    * Masked byte times 0.048 V. For example, 63 gives 3.024 V, which is checked against the 2.7 to
    * 3.3 V limits defined at the end of this class.
    */
   public double getBatteryVoltageFormula() {
      return (double)(this.batteryVoltage & 255) * 0.024D * 2.0D;
   }

   /**
    * Zero gives 2. Otherwise the reading is compared, as a signed byte, with the packet's own
    * limit: 70 against a limit of 90 gives 0, and 90 against 90 gives 1.
    */
   public int checkGPU1Temp() {
      return this.gpu1Temp == 0 ? 2 : (this.gpu1Temp < this.gpu1TempLimit ? 0 : 1);
   }

   public int checkGPU2Temp() {
      return this.gpu2Temp == 0 ? 2 : (this.gpu2Temp < this.gpu2TempLimit ? 0 : 1);
   }

   public int checkPCHTemp() {
      return this.pchTemp < this.staticPCHTempHighLimit ? 0 : 1;
   }

   /**
    * Forces 0 V when the CPU1 temperature reading is 7, so readers of the value see no voltage for
    * that slot. Otherwise the masked byte times 0.016 V; 75 gives 1.2 V.
    */
   public double getCpu1CoreVoltageFormula() {
      return this.getRemoteCPU1Temp() == 7 ? 0.0D : (double)(this.cpu1CoreVoltage & 255) * 0.016D;
   }

   public double getCpu1CoreVoltageHighLimit() {
      return 1.54D;
   }

   public double getCpu1CoreVoltageLowLimit() {
      return 0.62D;
   }

   public double getCpu2CoreVoltageFormula() {
      return this.getRemoteCPU2Temp() == 7 ? 0.0D : (double)(this.cpu2CoreVoltage & 255) * 0.016D;
   }

   public double getCpu2CoreVoltageHighLimit() {
      return 1.54D;
   }

   public double getCpu2CoreVoltageLowLimit() {
      return 0.62D;
   }

   /**
    * Returns 2 when the CPU1 temperature reading is 7 or the voltage is zero. Otherwise both
    * limits are exclusive: 1.2 V gives 0, and 0.62 V or below gives 1.
    */
   public int checkCpu1CoreVoltage() {
      return this.getRemoteCPU1Temp() == 7 ? 2 : (this.getCpu1CoreVoltageFormula() == 0.0D ? 2 : (this.getCpu1CoreVoltageFormula() <= this.getCpu1CoreVoltageLowLimit() ? 1 : (this.getCpu1CoreVoltageFormula() >= this.getCpu1CoreVoltageHighLimit() ? 1 : 0)));
   }

   public int checkCpu2CoreVoltage() {
      return this.getRemoteCPU2Temp() == 7 ? 2 : (this.getCpu2CoreVoltageFormula() == 0.0D ? 2 : (this.getCpu2CoreVoltageFormula() <= this.getCpu2CoreVoltageLowLimit() ? 1 : (this.getCpu2CoreVoltageFormula() >= this.getCpu2CoreVoltageHighLimit() ? 1 : 0)));
   }

   /**
    * Returns an empty list unless the packet flag byte is 1. Only status 1 adds an entry, so
    * status-2 readings never appear. Entries follow this fixed sensor order, and the inherited
    * checks cover the first system temperature and the 1.5, 3.3, 5, 12 V and battery rails.
    */
   public ArrayList generateFailureReport(BladeEntity blade, int bmcId) {
      ArrayList failures = new ArrayList();
      if (this.getFlag() != 1) {
         return failures;
      } else {
         if (this.checkRemoteCPU1Temp() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "CPU1 Temp"));
         }

         if (this.checkRemoteCPU2Temp() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "CPU2 Temp"));
         }

         if (this.checkSystemTemp() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, SYSTEM_TEMP_1));
         }

         if (this.checkSystemTemp2() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, SYSTEM_TEMP_2));
         }

         if (this.checkCpu1CoreVoltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "CPU1 Vcore"));
         }

         if (this.checkCpu2CoreVoltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "CPU2 Vcore"));
         }

         if (this.checkVDDQP1Voltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, VDDQP1_VOLTAGE));
         }

         if (this.checkVDDQP2Voltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, VDDQP2_VOLTAGE));
         }

         if (this.checkVTTP1Voltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, VTTP1_VOLTAGE));
         }

         if (this.checkVTTP2Voltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, VTTP2_VOLTAGE));
         }

         if (this.checkV1p5() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "1.5V"));
         }

         if (this.checkV3p3() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "3.3V"));
         }

         if (this.checkV3p3sb() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, V3P3SB));
         }

         if (this.checkV5() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "5V"));
         }

         if (this.checkV12() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "12V"));
         }

         if (this.checkBatteryVoltage() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, "VBAT"));
         }

         if (this.checkGPU1Temp() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, GPU_TEMP_1));
         }

         if (this.checkGPU2Temp() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, GPU_TEMP_2));
         }

         if (this.checkPCHTemp() == 1) {
            failures.add(this.generateBladeSensorFailure(blade, bmcId, PCH_TEMP));
         }

         return failures;
      }
   }

   public String toFormatedString() {
      // Replaces the shared buffer on each call, so output never accumulates across calls. The
      // header and separator rows use the inherited column template.
      this.formatedString = new StringBuffer();
      this.formatedString.append(String.format(this.formatTemplate, "Status", "Sensor", "Reading", "Low Limit", "High Limit"));
      this.formatedString.append(String.format(this.formatTemplate, "------", "------", "-------", "---------", "----------"));
      this.addRaw(this.checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(this.getRemoteCPU1Temp()), "N/A", "N/A");
      this.addRaw(this.checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(this.getRemoteCPU2Temp()), "N/A", "N/A");
      this.addRaw(this.checkGPU1Temp(), GPU_TEMP_1, showCandF(this.gpu1Temp), "N/A", "" + showCandF(this.gpu1TempLimit));
      this.addRaw(this.checkGPU2Temp(), GPU_TEMP_2, showCandF(this.gpu2Temp), "N/A", "" + showCandF(this.gpu2TempLimit));
      this.addRaw(this.checkSystemTemp(), SYSTEM_TEMP_1, showCandF(this.getSystemTemp()), "N/A", "" + showCandF(this.staticSystemTempHighLimit));
      this.addRaw(this.checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(this.system2Temp), "N/A", "" + showCandF(this.staticSystemTempHighLimit));
      this.addRaw(this.checkPCHTemp(), PCH_TEMP, showCandF(this.pchTemp), "N/A", "" + showCandF(this.staticPCHTempHighLimit));
      // Zeroes the slot's voltage fields when its CPU temperature reading is 7, so the voltage
      // rows below show 0.00. This changes state: the VDDQ and VTT getters keep returning 0 until
      // the next fromRaw. It must run before the voltage rows to take effect.
      if (this.getRemoteCPU1Temp() == 7) {
         this.cpu1CoreVoltage = 0;
         this.vDDQP1Voltage = 0;
         this.vTTP1Voltage = 0;
      }

      if (this.getRemoteCPU2Temp() == 7) {
         this.cpu2CoreVoltage = 0;
         this.vDDQP2Voltage = 0;
         this.vTTP2Voltage = 0;
      }

      this.addRaw(this.checkCpu1CoreVoltage(), "CPU1 Vcore", d2StrV(this.getCpu1CoreVoltageFormula()), d2StrV(this.getCpu1CoreVoltageLowLimit()), d2StrV(this.getCpu1CoreVoltageHighLimit()));
      this.addRaw(this.checkCpu2CoreVoltage(), "CPU2 Vcore", d2StrV(this.getCpu2CoreVoltageFormula()), d2StrV(this.getCpu2CoreVoltageLowLimit()), d2StrV(this.getCpu2CoreVoltageHighLimit()));
      this.addRaw(this.checkVDDQP1Voltage(), VDDQP1_VOLTAGE, d2StrV(this.getVDDQP1VoltageFormula()), d2StrV(this.getVDDQP1VoltageLowLimit()), d2StrV(this.getVDDQP1VoltageHighLimit()));
      this.addRaw(this.checkVDDQP2Voltage(), VDDQP2_VOLTAGE, d2StrV(this.getVDDQP2VoltageFormula()), d2StrV(this.getVDDQP2VoltageLowLimit()), d2StrV(this.getVDDQP2VoltageHighLimit()));
      this.addRaw(this.checkVTTP1Voltage(), VTTP1_VOLTAGE, d2StrV(this.getVTTP1VoltageFormula()), d2StrV(this.getVTTP1VoltageLowLimit()), d2StrV(this.getVTTP1VoltageHighLimit()));
      this.addRaw(this.checkVTTP2Voltage(), VTTP2_VOLTAGE, d2StrV(this.getVTTP2VoltageFormula()), d2StrV(this.getVTTP2VoltageLowLimit()), d2StrV(this.getVTTP2VoltageHighLimit()));
      this.addRaw(this.checkV1p5(), "1.5V", d2StrV(this.getV1p5Formula()), d2StrV(this.getV1p5LowLimit()), d2StrV(this.getV1p5HighLimit()));
      this.addRaw(this.checkV3p3(), "3.3V", d2StrV(this.getV3p3Formula()), d2StrV(this.getV3p3LowLimit()), d2StrV(this.getV3p3HighLimit()));
      this.addRaw(this.checkV3p3sb(), V3P3SB, d2StrV(this.getV3p3sbFormula()), d2StrV(this.getV3p3sbLowLimit()), d2StrV(this.getV3p3sbHighLimit()));
      this.addRaw(this.checkV5(), "5V", d2StrV(this.getV5Formula()), d2StrV(this.getV5LowLimit()), d2StrV(this.getV5HighLimit()));
      this.addRaw(this.checkV12(), "12V", d2StrV(this.getV12Formula()), d2StrV(this.getV12LowLimit()), d2StrV(this.getV12HighLimit()));
      this.addRaw(this.checkBatteryVoltage(), "VBAT", d2StrV(this.getBatteryVoltageFormula()), d2StrV(this.getBatteryVoltageLowLimit()), d2StrV(this.getBatteryVoltageHighLimit()));
      return this.formatedString.toString();
   }

   public ArrayList<TemperatureData> getTemperatures() {
      // Lists only the temperature rows with the same status codes and labels as the text table.
      // Here the system rows come before the GPU rows, unlike in toFormatedString.
      ArrayList list = new ArrayList();
      list.add(this.createTemperatureData(this.checkRemoteCPU1Temp(), "CPU1 Temp", showCPUTempString(this.getRemoteCPU1Temp()), "N/A", "N/A"));
      list.add(this.createTemperatureData(this.checkRemoteCPU2Temp(), "CPU2 Temp", showCPUTempString(this.getRemoteCPU2Temp()), "N/A", "N/A"));
      list.add(this.createTemperatureData(this.checkSystemTemp(), SYSTEM_TEMP_1, showCandF(this.getSystemTemp()), "N/A", "" + showCandF(this.staticSystemTempHighLimit)));
      list.add(this.createTemperatureData(this.checkSystemTemp2(), SYSTEM_TEMP_2, showCandF(this.system2Temp), "N/A", "" + showCandF(this.staticSystemTempHighLimit)));
      list.add(this.createTemperatureData(this.checkGPU1Temp(), GPU_TEMP_1, showCandF(this.gpu1Temp), "N/A", "" + showCandF(this.gpu1TempLimit)));
      list.add(this.createTemperatureData(this.checkGPU2Temp(), GPU_TEMP_2, showCandF(this.gpu2Temp), "N/A", "" + showCandF(this.gpu2TempLimit)));
      list.add(this.createTemperatureData(this.checkPCHTemp(), PCH_TEMP, showCandF(this.pchTemp), "N/A", "" + showCandF(this.staticPCHTempHighLimit)));
      return list;
   }

   public byte getGpu1Temp() {
      return this.gpu1Temp;
   }

   public byte getGpu2Temp() {
      return this.gpu2Temp;
   }

   public byte getGpu1TempLimit() {
      return this.gpu1TempLimit;
   }

   public byte getGpu2TempLimit() {
      return this.gpu2TempLimit;
   }

   public byte getStaticSystemTempHighLimit() {
      return this.staticSystemTempHighLimit;
   }

   public byte getSystem2Temp() {
      return this.system2Temp;
   }

   public byte getPchTemp() {
      return this.pchTemp;
   }

   public byte getStaticPCHTempHighLimit() {
      return this.staticPCHTempHighLimit;
   }

   /**
    * These setters overwrite decoded bytes, so later checks and formulas use the new value until
    * fromRaw runs again.
    */
   public void setVDDQP1Voltage(byte vDDQP1Voltage) {
      this.vDDQP1Voltage = vDDQP1Voltage;
   }

   public void setVDDQP2Voltage(byte vDDQP2Voltage) {
      this.vDDQP2Voltage = vDDQP2Voltage;
   }

   public void setVTTP1Voltage(byte vTTP1Voltage) {
      this.vTTP1Voltage = vTTP1Voltage;
   }

   public void setVTTP2Voltage(byte vTTP2Voltage) {
      this.vTTP2Voltage = vTTP2Voltage;
   }

   /**
    * Battery limits used by the VBAT row and, presumably, by the inherited battery check; a 3.3 V
    * reading equals the high limit.
    */
   public double getBatteryVoltageHighLimit() {
      return 3.3D;
   }

   public double getBatteryVoltageLowLimit() {
      return 2.7D;
   }
}
