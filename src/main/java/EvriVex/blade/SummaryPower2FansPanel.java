/*
 * Displays four power supply slots, each with a status icon, two fan gauges and a temperature
 * gauge, plus a power budget section. The panel is an observer: update stores the notifying
 * BladeSystemEntity and queues helpUpdate on the Swing event thread. helpUpdate reads supply slots
 * 0 to 3 in turn, then fills the power budget either from the consumption status reported by the
 * CMM or from an estimate built from the supply and blade entities. The constructor must run
 * jbInit, which builds the container tree, before myInit, which gives the gauges placeholder
 * values and places them. Four per-slot flags make the first present reading call init with real
 * limits; every later reading only calls updateValue.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: First summary panel for bladeview</p>
 *
 * <p>Description: Manage system level power supply status includes 4 power supplies with 2 fans each</p>
 * <p>A Fan and Temperature composition sensor panel include speed gauge and illustrator of sensor threshold.
 *    This panel also show sensor reading value and sensor name.   </p>
 *
 */
public class SummaryPower2FansPanel extends SummaryAbstractPanel
{
    /**
     * Full-scale RPM handed to JFanPanel.level for every fan gauge. Because it is static and not
     * final, changing it rescales the gauges of all instances on their next update.
     */
    public static int FAN_FULL_SPEED_RPM = 15000;
    public static int TEMPERATURE_FULL_SCALE = 100;
    /**
     * Icons loaded once from the classpath at construction and shared by the status label of every
     * slot. Off and unrecognised status codes both use the off icon.
     */
    Icon powerOnIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_on.gif"));
    Icon powerOffIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_off.gif"));
    Icon powerFailureIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_failure.gif"));
    /**
     * Status labels start empty and get an icon and text only once helpUpdate sees the supply
     * present. The absent branch sets only the gauges to NA, so a supply that disappears keeps its
     * last status icon and text.
     */
    JLabel p1PowerStatusLabel = new JLabel("");
    JLabel p2PowerStatusLabel = new JLabel("");
    JLabel p3PowerStatusLabel = new JLabel("");
    JLabel p4PowerStatusLabel = new JLabel("");
    /**
     * One fan gauge per fan and one temperature gauge per slot. myInit reaches into their fanMeter
     * and tempMeter fields directly to set preferred sizes, so those fields must stay accessible
     * from this package.
     */
    JFanPanel p1Fan1Panel = new JFanPanel();
    JFanPanel p1Fan2Panel = new JFanPanel();
    JTempPanel p1TempPanel = new JTempPanel();
    JFanPanel p2Fan1Panel = new JFanPanel();
    JFanPanel p2Fan2Panel = new JFanPanel();
    JTempPanel p2TempPanel = new JTempPanel();
    JFanPanel p3Fan1Panel = new JFanPanel();
    JFanPanel p3Fan2Panel = new JFanPanel();
    JTempPanel p3TempPanel = new JTempPanel();
    JFanPanel p4Fan1Panel = new JFanPanel();
    JFanPanel p4Fan2Panel = new JFanPanel();
    JTempPanel p4TempPanel = new JTempPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jCenterPanel = new JPanel();
    JPanel jPowerFanPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPowerSupplyTemperaturePanel = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    TitledBorder titledBorder3 = new TitledBorder("");
    TitledBorder titledBorder4 = new TitledBorder("");
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Each flag stays false until its slot is first seen present, then init is called with that
     * reading's limits and the flag is set for good. Low and high limits are therefore taken from
     * that first reading only. Later passes change the current value but never the thresholds.
     */
    boolean initPower1Sensors = false;
    boolean initPower2Sensors = false;
    boolean initPower3Sensors = false;
    boolean initPower4Sensors = false;
    /**
     * Per-slot containers. Each jP panel holds the status label and two fan gauges under that
     * slot's titled border. Each jT panel holds the slot's temperature gauge.
     */
    JPanel jP4Panel = new JPanel();
    JPanel jP3Panel = new JPanel();
    JPanel jP2Panel = new JPanel();
    JPanel jP1Panel = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jT4Panel = new JPanel();
    JPanel jT3Panel = new JPanel();
    JPanel jT2Panel = new JPanel();
    JPanel jT1Panel = new JPanel();
    TitledBorder titledBorder5 = new TitledBorder("");
    TitledBorder titledBorder6 = new TitledBorder("");
    TitledBorder titledBorder7 = new TitledBorder("");
    TitledBorder titledBorder8 = new TitledBorder("");
    TitledBorder titledBorder9 = new TitledBorder("");
    JPanel jTempAndPowerConsumePanel = new JPanel();
    JPanel jPowerConsumePanel1 = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    TitledBorder titledBorder10 = new TitledBorder("");
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jConsumeDetailPanel = new JPanel();
    JPanel jConsumeUIPanel = new JPanel();
    GridLayout gridLayout4 = new GridLayout();
    /**
     * Labels of the 3-column power budget grid. Their meaning depends on which show method ran
     * last: the watt cells show supply, blade and remaining power in the estimate mode, and total,
     * blade-reserved and peripheral-reserved power in the CMM-status mode.
     */
    JLabel jTotalPowerStringLabel = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jAvailablePercentLabel = new JLabel();
    JLabel jNoOfBladeCanPowerOnLabel = new JLabel();
    JLabel jAvailableLabel = new JLabel();
    JLabel jAvailableStringLabel = new JLabel();
    JLabel jNoOfBladePowerOnLabel = new JLabel();
    JLabel jUsedLabel = new JLabel();
    JProgressBar jPowerBarProgressBar = new JProgressBar();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jUsedStringLabel = new JLabel();
    JLabel jNoOfPowerLabel = new JLabel();
    JLabel jTotalPowerLabel = new JLabel();

    /**
     * Written by update on whatever thread notifies and read by helpUpdate on the event thread.
     * Each queued run reads the entity stored most recently, not the one that queued it.
     */
    BladeSystemEntity bladeSystemEntity = null;

    /**
     * An exception from jbInit or myInit is printed and swallowed. The panel is still constructed,
     * possibly with part of its layout or gauge setup missing.
     */
    public SummaryPower2FansPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives every gauge a caption and zero placeholder values so the panel can render before the
     * first notification. The real limits arrive later through the per-slot init calls in
     * helpUpdate.
     */
    private void myInit() throws Exception {
        p1Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), (byte) 0, (byte) 0, "", "");
        p1Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), (byte) 0, (byte) 0, "", "");
        p1TempPanel.init(L.t("cmm.summary.power.Power_1_Temperature"), (byte) 0, (byte) 0, "", "");
        p2Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), (byte) 0, (byte) 0, "", "");
        p2Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), (byte) 0, (byte) 0, "", "");
        p2TempPanel.init(L.t("cmm.summary.power.Power_2_Temperature"), (byte) 0, (byte) 0, "", "");
        p3Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), (byte) 0, (byte) 0, "", "");
        p3Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), (byte) 0, (byte) 0, "", "");
        p3TempPanel.init(L.t("cmm.summary.power.Power_3_Temperature"), (byte) 0, (byte) 0, "", "");
        p4Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), (byte) 0, (byte) 0, "", "");
        p4Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), (byte) 0, (byte) 0, "", "");
        p4TempPanel.init(L.t("cmm.summary.power.Power_4_Temperature"), (byte) 0, (byte) 0, "", "");

        // dm1 is a wide, short bar for the temperature meters. dm2 is an 80 by 80 square for the
        // round fan meters.
        Dimension dm1 = new Dimension(110, 28);
        Dimension dm2 = new Dimension(80, 80);

        p1Fan1Panel.fanMeter.setPreferredSize(dm2);
        p1Fan2Panel.fanMeter.setPreferredSize(dm2);
        p1TempPanel.tempMeter.setPreferredSize(dm1);

        p2Fan1Panel.fanMeter.setPreferredSize(dm2);
        p2Fan2Panel.fanMeter.setPreferredSize(dm2);
        p2TempPanel.tempMeter.setPreferredSize(dm1);

        p3Fan1Panel.fanMeter.setPreferredSize(dm2);
        p3Fan2Panel.fanMeter.setPreferredSize(dm2);
        p3TempPanel.tempMeter.setPreferredSize(dm1);

        p4Fan1Panel.fanMeter.setPreferredSize(dm2);
        p4Fan2Panel.fanMeter.setPreferredSize(dm2);
        p4TempPanel.tempMeter.setPreferredSize(dm1);

        // Slot panels keep JPanel's default FlowLayout, so the order of the add calls sets the
        // order on screen: status label first, then fan 1, then fan 2.
        jP1Panel.add(p1PowerStatusLabel);
        jP1Panel.add(p1Fan1Panel);
        jP1Panel.add(p1Fan2Panel);

        jP2Panel.add(p2PowerStatusLabel);
        jP2Panel.add(p2Fan1Panel);
        jP2Panel.add(p2Fan2Panel);

        jP3Panel.add(p3PowerStatusLabel);
        jP3Panel.add(p3Fan1Panel);
        jP3Panel.add(p3Fan2Panel);

        jP4Panel.add(p4PowerStatusLabel);
        jP4Panel.add(p4Fan1Panel);
        jP4Panel.add(p4Fan2Panel);

        jT1Panel.add(p1TempPanel);
        jT2Panel.add(p2TempPanel);
        jT3Panel.add(p3TempPanel);
        jT4Panel.add(p4TempPanel);
    }

    /**
     * Builds the container tree. this (BorderLayout) holds jCenterPanel in CENTER. jCenterPanel
     * holds the 2x2 fan grid in CENTER and a one-column, two-row panel in EAST, with power
     * consumption above the temperature grid. Borders 7, 9, 6 and 8 go on slots 1 to 4; the string
     * keys decide which slot each title names.
     */
    private void jbInit() throws Exception {
        titledBorder10 = new TitledBorder(L.t("cmm.summary.power.Power_Consumption"));
        titledBorder9 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_2"));
        titledBorder8 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_4"));
        titledBorder7 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_1"));
        titledBorder6 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_3"));
        titledBorder5 = new TitledBorder(L.t("cmm.summary.power.Fan"));
        titledBorder4 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_4"));
        titledBorder3 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_3"));
        titledBorder2 = new TitledBorder(L.t("cmm.summary.power.Power_Temperatures"));
        titledBorder1 = new TitledBorder(L.t("cmm.summary.power.Power_Supply_Fans"));
        this.setLayout(borderLayout1);
        // Both 2x2 grids fill row by row, so slots 1 and 2 sit on the top row and slots 3 and 4 on
        // the bottom row, in the fan grid and the temperature grid alike.
        jPowerFanPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        gridLayout1.setRows(2);
        jPowerSupplyTemperaturePanel.setBorder(titledBorder2);
        jPowerSupplyTemperaturePanel.setLayout(gridLayout2);
        jCenterPanel.setLayout(borderLayout2);
        gridLayout2.setColumns(2);
        gridLayout2.setRows(2);
        jP3Panel.setBorder(titledBorder6);
        jP1Panel.setBorder(titledBorder7);
        jP4Panel.setBorder(titledBorder8);
        jP2Panel.setBorder(titledBorder9);
        jPowerFanPanel.setBorder(null);
        jTempAndPowerConsumePanel.setLayout(gridLayout3);
        gridLayout3.setColumns(1);
        gridLayout3.setRows(2);
        jPowerConsumePanel1.setLayout(borderLayout3);
        jPowerConsumePanel1.setBorder(titledBorder10);
        jConsumeDetailPanel.setLayout(gridLayout4);
        gridLayout4.setColumns(3);
        gridLayout4.setRows(4);
        // These captions are only initial values. showPowerConsumptionStatus replaces the captions
        // of the first three rows, and both show methods rewrite jAvailablePercentLabel.
        jTotalPowerStringLabel.setForeground(Color.blue);
        jTotalPowerStringLabel.setText(L.t("cmm.summary.power.Total_Power"));
        jAvailableStringLabel.setForeground(Color.blue);
        jAvailableStringLabel.setText(L.t("cmm.summary.power.Available"));
        jConsumeUIPanel.setLayout(borderLayout4);
        jUsedStringLabel.setForeground(Color.blue);
        jUsedStringLabel.setToolTipText("");
        jUsedStringLabel.setText(L.t("cmm.summary.power.Power_Reserved"));
        jUsedLabel.setToolTipText("");
        jAvailablePercentLabel.setForeground(Color.blue);
        jAvailablePercentLabel.setText(L.t("cmm.summary.power.Available"));
        this.add(jCenterPanel, BorderLayout.CENTER);
        jPowerFanPanel.add(jP1Panel);
        jPowerFanPanel.add(jP2Panel);
        jPowerFanPanel.add(jP3Panel);
        jPowerFanPanel.add(jP4Panel);

        jCenterPanel.add(jPowerFanPanel, BorderLayout.CENTER);
        jPowerSupplyTemperaturePanel.add(jT1Panel);
        jPowerSupplyTemperaturePanel.add(jT2Panel);
        jPowerSupplyTemperaturePanel.add(jT3Panel);
        jPowerSupplyTemperaturePanel.add(jT4Panel);
        jCenterPanel.add(jTempAndPowerConsumePanel, BorderLayout.EAST);
        jTempAndPowerConsumePanel.add(jPowerConsumePanel1, null);
        jTempAndPowerConsumePanel.add(jPowerSupplyTemperaturePanel, null);
        jPowerConsumePanel1.add(jConsumeDetailPanel, BorderLayout.CENTER);
        // The 3 by 4 grid fills row-major, so each row reads caption, watt value, count in
        // parentheses. The fourth row holds the percentage caption, jLabel3, and jLabel2, which no
        // shown code gives any text.
        jConsumeDetailPanel.add(jTotalPowerStringLabel, null);
        jConsumeDetailPanel.add(jTotalPowerLabel, null);
        jConsumeDetailPanel.add(jNoOfPowerLabel, null);
        jConsumeDetailPanel.add(jUsedStringLabel, null);
        jConsumeDetailPanel.add(jUsedLabel, null);
        jConsumeDetailPanel.add(jNoOfBladePowerOnLabel, null);
        jConsumeDetailPanel.add(jAvailableStringLabel, null);
        jConsumeDetailPanel.add(jAvailableLabel, null);
        jConsumeDetailPanel.add(jNoOfBladeCanPowerOnLabel, null);
        jConsumeDetailPanel.add(jAvailablePercentLabel, null);
        jConsumeDetailPanel.add(jLabel3, null);
        jConsumeDetailPanel.add(jLabel2, null);
        // The progress bar sits alone in the SOUTH of the consumption panel, below the label grid.
        jConsumeUIPanel.add(jPowerBarProgressBar, BorderLayout.CENTER);
        jPowerConsumePanel1.add(jConsumeUIPanel, BorderLayout.SOUTH);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (CMMDebug.notifyDebug) {
            Logger.printLog("[SummaryPower2FansPanel] [Notify]");
        }
        // Stored before invokeLater so the queued Runnable finds it. Several notifications
        // arriving before the event thread runs each queue a pass, and every one of them reads the
        // latest entity.
        bladeSystemEntity = (BladeSystemEntity) o;
        //1. Update Power Supply
        //2. Update Power Supply Temperature
        //3. Update Power Supply Fans
        /**
         * You must update UI with invokeLater. Or UI will be out of control
         */
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A NullPointerException anywhere in the entity graph ends the pass at that point.
                // Slots already handled keep their new values, while later slots and the power
                // budget keep what the previous pass showed.
                try {
                    helpUpdate();
                } catch (NullPointerException npe) {
                    //If npe occur, update failed. Let it go.
                }
            }
        });
    }

    /**
     * Help update is the SwingUtilities Runnable entry point.
     */
    private void helpUpdate()
    {
        // 1. Update Power Supply 1
        PowerSupplyEntity powerSupplyEntity1 = bladeSystemEntity.getPowerSupplies()[0];
        // A supply counts as present for any positive getPresent value. Status codes are 0 off, 1
        // on and 2 failure; any other code is displayed like off.
        if (powerSupplyEntity1.getPresent() > 0) {
            // The switch sets the status label and blanks gauges, but the reading code below still
            // runs for every status. Any updateValue call that follows in the same pass therefore
            // replaces an NA set here.
            switch (powerSupplyEntity1.getStatus()) {
                case 0: // off
                    p1PowerStatusLabel.setIcon(powerOffIcon);
                    p1PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p1Fan1Panel.setNA();
                    p1Fan2Panel.setNA();
                    break;
                case 1: // on
                    p1PowerStatusLabel.setIcon(powerOnIcon);
                    p1PowerStatusLabel.setText(L.t("cmm.summary.power.On"));
                    break;
                case 2: // failure
                    p1PowerStatusLabel.setIcon(powerFailureIcon);
                    p1PowerStatusLabel.setText(L.t("cmm.summary.power.Failure"));
                    p1TempPanel.setNA();
                    p1Fan1Panel.setNA();
                    p1Fan2Panel.setNA();
                    break;

                default:
                    p1PowerStatusLabel.setIcon(powerOffIcon);
                    p1PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p1TempPanel.setNA();
                    p1Fan1Panel.setNA();
                    p1Fan2Panel.setNA();
                    break;
            }

            // Each raw sensor byte goes through the entity's fanRPMFormula and is truncated to
            // int. fan3, fan4 and their limits are computed the same way, but only fans 1 and 2
            // have gauges on this panel.
            int fan1 = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan1Speed());
            int fan1LowLimit = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan1SpeedLowLimit());
            int fan2 = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan2Speed());
            int fan2LowLimit = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan2SpeedLowLimit());
            int fan3 = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan3Speed());
            int fan3LowLimit = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan3SpeedLowLimit());
            int fan4 = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan4Speed());
            int fan4LowLimit = (int) powerSupplyEntity1.fanRPMFormula(
                    powerSupplyEntity1.getFan4SpeedLowLimit());

            // Scales RPM to the gauge's 0..255 range against FAN_FULL_SPEED_RPM: 7500 RPM gives
            // 7500*256/15000 = 128, and anything at or above 15000 RPM is held at 255. Values from
            // 7500 RPM up come out negative in a signed byte; the gauge reads them unsigned.
            byte draw_fan1 = JFanPanel.level(fan1, FAN_FULL_SPEED_RPM);
            byte draw_fan1LowLimit = JFanPanel.level(fan1LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan2 = JFanPanel.level(fan2, FAN_FULL_SPEED_RPM);
            byte draw_fan2LowLimit = JFanPanel.level(fan2LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan3 = JFanPanel.level(fan3, FAN_FULL_SPEED_RPM);
            byte draw_fan3LowLimit = JFanPanel.level(fan3LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan4 = JFanPanel.level(fan4, FAN_FULL_SPEED_RPM);
            byte draw_fan4LowLimit = JFanPanel.level(fan4LowLimit, FAN_FULL_SPEED_RPM);

            // Temperature and its high limit go to the gauge as raw bytes without scaling. The
            // same bytes are also turned into the text shown beside the gauge.
            byte temperature1 = powerSupplyEntity1.getTemperature();
            byte temperatureHighLimit1 = powerSupplyEntity1.getTemperatureHighLimit();

            // Runs only on the first pass that finds slot 1 present. This is the one place the fan
            // low limits and temperature high limit reach the gauges.
            if (initPower1Sensors == false) {

                p1Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), draw_fan1, draw_fan1LowLimit,
                                 "" + fan1, "" + fan1LowLimit);
                p1Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), draw_fan2, draw_fan2LowLimit,
                                 "" + fan2, "" + fan2LowLimit);
                p1TempPanel.init(L.t("cmm.summary.power.Power_1_Temperature"), temperature1, temperatureHighLimit1,
                                 "" + temperature1, "" + temperatureHighLimit1);

                initPower1Sensors = true;
            }

            // The skip applies only when both fans read 0 RPM; then both gauges keep their
            // previous values. If fan 1 reads 0 and fan 2 reads 6000, both are updated, so fan 1
            // shows 0.
            if (fan1 == 0 && fan2 == 0)	{
                //Both fans read zero: keep the previous readings
            } else {
                p1Fan1Panel.updateValue(draw_fan1, "" + fan1);
                p1Fan2Panel.updateValue(draw_fan2, "" + fan2);
            }

            // Temperature is updated on every pass while the supply is present, whatever its
            // status code.
            p1TempPanel.updateValue(temperature1, "" + temperature1);
        } else {
            // Absent supply: all three gauges show NA. The status label is left as it was.
            p1Fan1Panel.setNA();
            p1Fan2Panel.setNA();
            p1TempPanel.setNA();
        }

        // 1. Update Power Supply 2
        PowerSupplyEntity powerSupplyEntity2 = bladeSystemEntity.getPowerSupplies()[1];
        // Slot 2 (array index 1) follows the same rules as slot 1: positive present value, status
        // switch, then readings regardless of status.
        if (powerSupplyEntity2.getPresent() > 0) {
            switch (powerSupplyEntity2.getStatus()) {
                case 0: // off
                    p2PowerStatusLabel.setIcon(powerOffIcon);
                    p2PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p2Fan1Panel.setNA();
                    p2Fan2Panel.setNA();
                    break;
                case 1: // on
                    p2PowerStatusLabel.setIcon(powerOnIcon);
                    p2PowerStatusLabel.setText(L.t("cmm.summary.power.On"));
                    break;
                case 2: // failure
                    p2PowerStatusLabel.setIcon(powerFailureIcon);
                    p2PowerStatusLabel.setText(L.t("cmm.summary.power.Failure"));
                    p2Fan1Panel.setNA();
                    p2Fan2Panel.setNA();
                    p2TempPanel.setNA();
                    break;
                default:

                    p2PowerStatusLabel.setIcon(powerOffIcon);
                    p2PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p2Fan1Panel.setNA();
                    p2Fan2Panel.setNA();
                    p2TempPanel.setNA();
                    break;
            }

            int fan1 = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan1Speed());
            int fan1LowLimit = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan1SpeedLowLimit());
            int fan2 = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan2Speed());
            int fan2LowLimit = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan2SpeedLowLimit());
            int fan3 = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan3Speed());
            int fan3LowLimit = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan3SpeedLowLimit());
            int fan4 = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan4Speed());
            int fan4LowLimit = (int) powerSupplyEntity2.fanRPMFormula(
                    powerSupplyEntity2.getFan4SpeedLowLimit());

            byte draw_fan1 = JFanPanel.level(fan1, FAN_FULL_SPEED_RPM);
            byte draw_fan1LowLimit = JFanPanel.level(fan1LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan2 = JFanPanel.level(fan2, FAN_FULL_SPEED_RPM);
            byte draw_fan2LowLimit = JFanPanel.level(fan2LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan3 = JFanPanel.level(fan3, FAN_FULL_SPEED_RPM);
            byte draw_fan3LowLimit = JFanPanel.level(fan3LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan4 = JFanPanel.level(fan4, FAN_FULL_SPEED_RPM);
            byte draw_fan4LowLimit = JFanPanel.level(fan4LowLimit, FAN_FULL_SPEED_RPM);

            byte temperature2 = powerSupplyEntity2.getTemperature();
            byte temperatureHighLimit2 = powerSupplyEntity2.getTemperatureHighLimit();

            // Slot 2's thresholds are fixed by its first present reading, independently of the
            // other slots.
            if (initPower2Sensors == false) {

                p2Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), draw_fan1, draw_fan1LowLimit,
                                 "" + fan1, "" + fan1LowLimit);
                p2Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), draw_fan2, draw_fan2LowLimit,
                                 "" + fan2, "" + fan2LowLimit);
                p2TempPanel.init(L.t("cmm.summary.power.Power_2_Temperature"), temperature2, temperatureHighLimit2,
                                 "" + temperature2, "" + temperatureHighLimit2);

                initPower2Sensors = true;
            }

            // As for slot 1, only a double zero keeps the previous fan readings.
            if (fan1 == 0 && fan2 == 0) {
                //Both fans read zero: keep the previous readings
            } else {
                p2Fan1Panel.updateValue(draw_fan1, "" + fan1);
                p2Fan2Panel.updateValue(draw_fan2, "" + fan2);
            }
            p2TempPanel.updateValue(temperature2, "" + temperature2);
        } else {
            p2Fan1Panel.setNA();
            p2Fan2Panel.setNA();
            p2TempPanel.setNA();
        }

        // 1. Update Power Supply 3
        PowerSupplyEntity powerSupplyEntity3 = bladeSystemEntity.getPowerSupplies()[2];
        // Slot 3 is array index 2. getPowerSupplies must return at least four entries, or the
        // index throws before slot 4 is reached.
        if (powerSupplyEntity3.getPresent() > 0) {
            switch (powerSupplyEntity3.getStatus()) {
                case 0: // off
                    p3PowerStatusLabel.setIcon(powerOffIcon);
                    p3PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p3Fan1Panel.setNA();
                    p3Fan2Panel.setNA();
                    break;
                case 1: // on
                    p3PowerStatusLabel.setIcon(powerOnIcon);
                    p3PowerStatusLabel.setText(L.t("cmm.summary.power.On"));
                    break;
                case 2: // failure
                    p3PowerStatusLabel.setIcon(powerFailureIcon);
                    p3PowerStatusLabel.setText(L.t("cmm.summary.power.Failure"));
                    p3TempPanel.setNA();
                    p3Fan1Panel.setNA();
                    p3Fan2Panel.setNA();
                    break;
                default:

                    p3PowerStatusLabel.setIcon(powerOffIcon);
                    p3PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p3TempPanel.setNA();
                    p3Fan1Panel.setNA();
                    p3Fan2Panel.setNA();
                    break;
            }

            int fan1 = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan1Speed());
            int fan1LowLimit = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan1SpeedLowLimit());
            int fan2 = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan2Speed());
            int fan2LowLimit = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan2SpeedLowLimit());
            int fan3 = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan3Speed());
            int fan3LowLimit = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan3SpeedLowLimit());
            int fan4 = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan4Speed());
            int fan4LowLimit = (int) powerSupplyEntity3.fanRPMFormula(
                    powerSupplyEntity3.getFan4SpeedLowLimit());

            byte draw_fan1 = JFanPanel.level(fan1, FAN_FULL_SPEED_RPM);
            byte draw_fan1LowLimit = JFanPanel.level(fan1LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan2 = JFanPanel.level(fan2, FAN_FULL_SPEED_RPM);
            byte draw_fan2LowLimit = JFanPanel.level(fan2LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan3 = JFanPanel.level(fan3, FAN_FULL_SPEED_RPM);
            byte draw_fan3LowLimit = JFanPanel.level(fan3LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan4 = JFanPanel.level(fan4, FAN_FULL_SPEED_RPM);
            byte draw_fan4LowLimit = JFanPanel.level(fan4LowLimit, FAN_FULL_SPEED_RPM);

            byte temperature3 = powerSupplyEntity3.getTemperature();
            byte temperatureHighLimit3 = powerSupplyEntity3.getTemperatureHighLimit();

            // One-time init for slot 3, with its limits from the first present reading.
            if (initPower3Sensors == false) {

                p3Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), draw_fan1, draw_fan1LowLimit,
                                 "" + fan1, "" + fan1LowLimit);
                p3Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), draw_fan2, draw_fan2LowLimit,
                                 "" + fan2, "" + fan2LowLimit);
                p3TempPanel.init(L.t("cmm.summary.power.Power_3_Temperature"), temperature3, temperatureHighLimit3,
                                 "" + temperature3, "" + temperatureHighLimit3);

                initPower3Sensors = true;
            }
            if (fan1 == 0 && fan2 == 0) {
                //Both fans read zero: keep the previous readings
            } else {
                p3Fan1Panel.updateValue(draw_fan1, "" + fan1);
                p3Fan2Panel.updateValue(draw_fan2, "" + fan2);
            }
            p3TempPanel.updateValue(temperature3, "" + temperature3);
        } else {
            p3Fan1Panel.setNA();
            p3Fan2Panel.setNA();
            p3TempPanel.setNA();
        }

        // 1. Update Power Supply 4
        PowerSupplyEntity powerSupplyEntity4 = bladeSystemEntity.getPowerSupplies()[3];
        // Slot 4 is array index 3, the last supply read by this method.
        if (powerSupplyEntity4.getPresent() > 0) {
            switch (powerSupplyEntity4.getStatus()) {
                case 0: // off
                    p4PowerStatusLabel.setIcon(powerOffIcon);
                    p4PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p4Fan1Panel.setNA();
                    p4Fan2Panel.setNA();
                    break;
                case 1: // on
                    p4PowerStatusLabel.setIcon(powerOnIcon);
                    p4PowerStatusLabel.setText(L.t("cmm.summary.power.On"));
                    break;
                case 2: // failure
                    p4PowerStatusLabel.setIcon(powerFailureIcon);
                    p4PowerStatusLabel.setText(L.t("cmm.summary.power.Failure"));
                    p4TempPanel.setNA();
                    p4Fan1Panel.setNA();
                    p4Fan2Panel.setNA();
                    break;
                default:

                    p4PowerStatusLabel.setIcon(powerOffIcon);
                    p4PowerStatusLabel.setText(L.t("cmm.summary.power.Off"));
                    p4TempPanel.setNA();
                    p4Fan1Panel.setNA();
                    p4Fan2Panel.setNA();
                    break;
            }

            int fan1 = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan1Speed());
            int fan1LowLimit = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan1SpeedLowLimit());
            int fan2 = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan2Speed());
            int fan2LowLimit = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan2SpeedLowLimit());
            int fan3 = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan3Speed());
            int fan3LowLimit = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan3SpeedLowLimit());
            int fan4 = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan4Speed());
            int fan4LowLimit = (int) powerSupplyEntity4.fanRPMFormula(
                    powerSupplyEntity4.getFan4SpeedLowLimit());

            byte draw_fan1 = JFanPanel.level(fan1, FAN_FULL_SPEED_RPM);
            byte draw_fan1LowLimit = JFanPanel.level(fan1LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan2 = JFanPanel.level(fan2, FAN_FULL_SPEED_RPM);
            byte draw_fan2LowLimit = JFanPanel.level(fan2LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan3 = JFanPanel.level(fan3, FAN_FULL_SPEED_RPM);
            byte draw_fan3LowLimit = JFanPanel.level(fan3LowLimit, FAN_FULL_SPEED_RPM);

            byte draw_fan4 = JFanPanel.level(fan4, FAN_FULL_SPEED_RPM);
            byte draw_fan4LowLimit = JFanPanel.level(fan4LowLimit, FAN_FULL_SPEED_RPM);

            byte temperature4 = powerSupplyEntity4.getTemperature();
            byte temperatureHighLimit4 = powerSupplyEntity4.getTemperatureHighLimit();

            if (initPower4Sensors == false) {

                p4Fan1Panel.init(L.t("cmm.summary.power.Fan_1"), draw_fan1, draw_fan1LowLimit,
                                 "" + fan1, "" + fan1LowLimit);
                p4Fan2Panel.init(L.t("cmm.summary.power.Fan_2"), draw_fan2, draw_fan2LowLimit,
                                 "" + fan2, "" + fan2LowLimit);
                p4TempPanel.init(L.t("cmm.summary.power.Power_4_Temperature"), temperature4, temperatureHighLimit4,
                                 "" + temperature4, "" + temperatureHighLimit4);

                initPower4Sensors = true;
            }
            // Same double-zero rule for slot 4 before its fan gauges are updated.
            if (fan1 == 0 && fan2 == 0) {
                //Both fans read zero: keep the previous readings
            } else {
                p4Fan1Panel.updateValue(draw_fan1, "" + fan1);
                p4Fan2Panel.updateValue(draw_fan2, "" + fan2);
            }

            p4TempPanel.updateValue(temperature4, "" + temperature4);
        } else {
            // Slot 4 absent: its gauges go to NA and its status label keeps its last text.
            p4Fan1Panel.setNA();
            p4Fan2Panel.setNA();
            p4TempPanel.setNA();
        }

        // 2. Update Power Consumption
        if (bladeSystemEntity.getPowerConsumptionStatus() != null) {
            showPowerConsumptionStatus(bladeSystemEntity.getPowerConsumptionStatus());
        } else {
            showPowerConsumptionStatusBeforeUL();
        }
    }

    /**
     * Shows the power consumption in UL format, using the status reported by the CMM.
     */
    private void showPowerConsumptionStatus(IPMICMMOEMCommand.PowerConsumptionStatus pcs) {
        // Estimated available power is total minus both reservations. For total 2000, blade
        // reserve 1200 and peripheral reserve 300, it is 2000 - (1200 + 300) = 500, shown in
        // jLabel3.
        jTotalPowerLabel.setText("" + pcs.totalPower + "(W)");
        jUsedLabel.setText("" + pcs.serverBladePowerReserved + "(W)");
        jAvailableLabel.setText("" + pcs.peripheralPowerReserved + "(W)");
        int est_avalible =
                pcs.totalPower - (pcs.serverBladePowerReserved + pcs.peripheralPowerReserved);
        jLabel3.setText("" + est_avalible + "(W)");

        // Captions are rewritten on every call. showPowerConsumptionStatusBeforeUL sets only
        // jAvailablePercentLabel's caption, so after this mode has run, the first three row
        // captions keep this mode's wording.
        jTotalPowerStringLabel.setText(L.t("cmm.summary.power.Total"));
        jUsedStringLabel.setText(L.t("cmm.summary.power.Blade_s"));
        jAvailableStringLabel.setText(L.t("cmm.summary.power.Peripheral"));
        jAvailablePercentLabel.setText(L.t("cmm.summary.power.Est.Available"));

        // The count cells are cleared so no text left from the estimate mode stays on screen.
        jNoOfBladeCanPowerOnLabel.setText("");
        jNoOfBladePowerOnLabel.setText("");
        jNoOfPowerLabel.setText("");

        // The range is set before the value. JProgressBar's model clamps the value into the range,
        // so a negative estimate draws an empty bar.
        jPowerBarProgressBar.setMaximum(pcs.totalPower);
        jPowerBarProgressBar.setMinimum(0);
        jPowerBarProgressBar.setValue(est_avalible);
        // The percentage is truncated toward zero. In the example, 500 / 2000 * 100 = 25, so the
        // bar reads "Available 25%".
        jPowerBarProgressBar.setString(L.t("cmm.summary.power.Available") + " "
                                       + (int) (((double) est_avalible / (double) pcs.totalPower) *
                                                100) + "%");
        jPowerBarProgressBar.setStringPainted(true);
    }

    /**
     * Estimate used when the CMM gives no consumption status. Supply wattage is summed over
     * supplies with present exactly 1 and status exactly 1, which is stricter than the
     * positive-present test used for the gauges.
     */
    private void showPowerConsumptionStatusBeforeUL() {
        double ttlw = 0., uw = 0.;
        int ppo = 0;// this value is calculate the power supply on;
        int bpo = 0; // this value is calculate the blade power on;
        PowerSupplyEntity pse;
        // ppo counts the supplies added to ttlw. For three supplies on at 1000 W each, ttlw
        // becomes 3000 and ppo 3.
        for (int i = 0; i < bladeSystemEntity.getPowerSupplies().length; i++) {
            pse = bladeSystemEntity.getPowerSupplies()[i];
            if (pse.getPresent() == 1 && pse.getStatus() == 1) {
                ttlw = ttlw + pse.getWatt();
                ppo++;
            }
        }

        BladeEntity be;
        for (int i = 0; i < bladeSystemEntity.getBlades().length; i++) {
            be = bladeSystemEntity.getBlades()[i];
            // if the board present and 12v power enable and 3.3 power on.
            if (be.getPresent() == 1 && be.isV12vEnable() && be.isV3_3v()) {
                bpo++;
                // A blade whose formula reading is 0 is charged 300 W. For blades reading 250, 350
                // and 0, uw = 250 + 350 + 300 = 900.
                if (be.getWattByFormula() == 0) {
                    uw += 300; // no reading: assume 300 W for this blade
                } else {
                    uw += be.getWattByFormula();
                }
            }
        }

        // Watt values are truncated to int for display. Continuing the example, the labels show
        // 3000(W), 900(W) and 2100(W).
        jTotalPowerLabel.setText("" + (int) ttlw + "(W)");
        jUsedLabel.setText("" + (int) uw + "(W)");
        jAvailableLabel.setText("" + (int) (ttlw - uw) + "(W)");
        // Counts of 0 or 1 take the singular key, and only counts above 1 take the plural.
        if (ppo > 1) {
            jNoOfPowerLabel.setText("( " + ppo + " " + L.t("cmm.summary.power.Powers") + " )");
        } else {
            jNoOfPowerLabel.setText("( " + ppo + " " + L.t("cmm.summary.power.Power") + " )");
        }

        if (bpo > 1) {
            jNoOfBladePowerOnLabel.setText("( " + bpo + " " + L.t("cmm.summary.power.Blades") +
                                           " )");
        } else {
            jNoOfBladePowerOnLabel.setText("( " + bpo + " " + L.t("cmm.summary.power.Blade") +
                                           " )");
        }
        // estimated number of blades that can still be powered on
        int bcp = (int) ((ttlw - uw) / 300);

        // Caps the estimate at the empty blade slots. With 3 blades powered and 7 more possible, a
        // 10-slot chassis shows 7, since 10 is not greater than 10. An 8-slot chassis shows 8 - 3
        // = 5.
        if (bcp + bpo > bladeSystemEntity.getBlades().length) {
            jNoOfBladeCanPowerOnLabel.setText("( " + (bladeSystemEntity.getBlades().length - bpo) +
                                              " Blades )");
        } else {
            jNoOfBladeCanPowerOnLabel.setText("( " + bcp + " " + L.t("cmm.summary.power.Blades") +
                                              " )");
        }

        // Only this caption carries the percentage in this mode: (2100 / 3000) * 100 truncates to
        // 70. The bar's painted string is not touched here.
        jAvailablePercentLabel.setText(L.t("cmm.summary.power.Available_no") + " " + (int) (((ttlw - uw) / ttlw) * 100) + "%");
        // The bar maximum is total supply watts and its value is the remaining watts, so the bar
        // fills in proportion to what is still available, 2100 of 3000 in the example.
        jPowerBarProgressBar.setMaximum((int) ttlw);
        jPowerBarProgressBar.setMinimum(0);
        jPowerBarProgressBar.setValue((int) (ttlw - uw));
    }
}
