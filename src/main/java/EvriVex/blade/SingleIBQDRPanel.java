/*
 * Shows the live state of one module, picked by the inherited 1-based moduleIndex, from a blade
 * system model: presence, power, two temperatures and two voltage rails, with meters and
 * Normal/Error labels. Observable notifications reach update(), which stores the entity and defers
 * helpUpdate() to the Swing event thread. helpUpdate() swaps the present/absent view, sets the
 * power UI, and enables or disables controls through the shared controlsAllowed flag. That flag is
 * set by the privilege setters. Power and reset buttons or menu items go through small listener
 * adapters to handlers that confirm on a worker thread, open an IPMI session, send one OEM command
 * and close the session.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.IBQDREntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Relies on the superclass for moduleIndex, cmmSessionPanel and findParentFrame(). The constructor
 * must finish jbInit() before any refresh, because setPresentUI() expects jCenterPanel to already
 * be a child.
 */
public class SingleIBQDRPanel extends SingleModuleAbstractPanel {

    /**
     * Full-scale values map a reading onto a 0–256 meter scale as value * 256 / fullScale,
     * narrowed to a byte. TEMPERATURE_FULL_SCALE is not read in this class.
     */
    public static int TEMPERATURE_FULL_SCALE = 100;
    public static int VOLTAGE_V33_FULL_SCALE = 5;
    public static int VOLTAGE_V12_FULL_SCALE = 2;
    /**
     * Set after the first powered-on refresh gives the meters their full init with limits; later
     * refreshes only call updateValue. Nothing in this class sets it back to false.
     */
    boolean initSensors=false;
    /**
     * Written by the privilege setters and copied onto the buttons and menu items whenever a
     * powered-on, non-pass-through module is refreshed.
     */
    private boolean controlsAllowed = true;
    Icon powerOnIcon = new ImageIcon(this.getClass().getResource(
            "/images/blade_kvm_power_on.gif"));
    Icon powerOffIcon = new ImageIcon(this.getClass().getResource(
            "/images/blade_kvm_power_off.gif"));
    Icon powerFailureIcon = new ImageIcon(this.getClass().getResource(
            "/images/blade_kvm_power_failure.gif"));
    Icon uidLEDOnIcon = new ImageIcon(this.getClass().getResource(
            "/images/uidLEDOn.gif"));
    Icon uidLEDOffIcon = new ImageIcon(this.getClass().getResource(
            "/images/uidLEDOff.gif"));
    Icon saveIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
    Icon okGreenIcon = new ImageIcon(this.getClass().getResource("/images/ok_green.gif"));
    Icon xRedIcon = new ImageIcon(this.getClass().getResource("/images/x_red.gif"));
    /**
     * Two temperature meters and two voltage meters. myInit() sizes them and places them in
     * jTempPanel and jVoltagePanel.
     */
    JTempPanel tempSwitchPanel = new JTempPanel();
    JTempPanel tempBoardPanel = new JTempPanel();
    JVolPanel p3v3VoltagePanel = new JVolPanel();
    JVolPanel p1v25VoltagePanel = new JVolPanel();
    JPanel jRightPanel = new JPanel();
    JPanel jCenterPanel = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jLeftPanel = new JPanel();
    TitledBorder titledBorder3 = new TitledBorder("");
    JPanel jStatusPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1 = BorderFactory.createEmptyBorder();
    Border border2 = new TitledBorder(border1, "Status");
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    GridLayout gridLayout4 = new GridLayout();
    GridLayout gridLayout5 = new GridLayout();
    GridLayout gridLayout6 = new GridLayout();
    GridLayout gridLayout7 = new GridLayout();
    JLabel jTempBoardStringLabel = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jTempBoardLabel = new JLabel();
    JLabel jPowerStatusStringLabel = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jPowerStatusLabel = new JLabel();
    JLabel j3v3StringLabel = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel j3v3Label = new JLabel();
    JLabel j1v25StringLabel = new JLabel();
    JLabel jLabel11 = new JLabel();
    JLabel j1v25Label = new JLabel();
    JLabel jTempSwitchStringLabel = new JLabel();
    JLabel jTempSwitchLabel = new JLabel();
    JLabel jLabel15 = new JLabel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    /**
     * Replaces jCenterPanel in the CENTER slot when setPresentUI(false) runs.
     */
    JLabel notPresent = new JLabel("Module not present");
    /**
     * Latest model received by update(); helpUpdate() reads it on the event thread.
     */
    BladeSystemEntity bladeSystemEntity = null;
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jVoltagePanel = new JPanel();
    JPanel jTempPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    /**
     * Exposed through getJPopupMenuForLabel(). It holds the three power items, the
     * management-window item and Focus Here, separated as jbInit() arranges them.
     */
    JPopupMenu jPopupMenuForLabel = new JPopupMenu();
    JMenuItem jFocusHereMenuItem = new JMenuItem();
    JPanel jPanel8 = new JPanel();
    TitledBorder titledBorder4 = new TitledBorder("");
    JButton jPowerResetButton = new JButton();
    JButton jPowerOffButton = new JButton();
    JButton jPowerOnButton = new JButton();
    JMenuItem jPowerOnMenuItem = new JMenuItem();
    JMenuItem jPowerOffMenuItem = new JMenuItem();
    JMenuItem jResetMenuItem = new JMenuItem();
    JMenuItem jPopupManagementWindowMenuItem = new JMenuItem();

    /**
     * If jbInit() throws, myInit() is skipped and the stack trace is printed, so the panel may be
     * left partly built.
     */
    public SingleIBQDRPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Meters start with zero values and empty labels as placeholders until the first powered-on
     * helpUpdate() calls init again with real readings and limits.
     */
    private void myInit() {
        tempSwitchPanel.tempMeter.setPreferredSize(new Dimension(120, 35));
        tempBoardPanel.tempMeter.setPreferredSize(new Dimension(120, 35));
        p3v3VoltagePanel.volMeter.setPreferredSize(new Dimension(117, 69));
        p1v25VoltagePanel.volMeter.setPreferredSize(new Dimension(117, 69));
        jTempPanel.add(tempBoardPanel);
        jTempPanel.add(tempSwitchPanel);
        jVoltagePanel.add(p3v3VoltagePanel);
        jVoltagePanel.add(p1v25VoltagePanel);
        tempSwitchPanel.init("Temp. Switch", (byte) 0, (byte) 0, "", "");
        tempBoardPanel.init("Temp. Board", (byte) 0, (byte) 0, "", "");
        p3v3VoltagePanel.init("3.3V", (byte) 0, (byte) 0, (byte) 0, "", "", "");
        p1v25VoltagePanel.init("1.2V", (byte) 0, (byte) 0, (byte) 0, "", "", "");

    }

    /**
     * Touches only the three buttons; the popup menu items keep their current state.
     */
    public void setEnableControls(boolean isEnable) {
        jPowerOnButton.setEnabled(isEnable);
        jPowerOffButton.setEnabled(isEnable);
        jPowerResetButton.setEnabled(isEnable);
    }
    
    /**
     * Clearing controlsAllowed keeps buttons and menu items disabled through later refreshes,
     * since helpUpdate() copies the flag onto them.
     */
    public void setUserPrivilege() {
        controlsAllowed = false;
        jPowerOnButton.setEnabled(false);
        jPowerOffButton.setEnabled(false);
        jPowerResetButton.setEnabled(false);
        jPowerOnMenuItem.setEnabled(false);
        jPowerOffMenuItem.setEnabled(false);
        jResetMenuItem.setEnabled(false);
    }
    
    /**
     * Re-enables the buttons at once. The menu items pick up the restored flag only at the next
     * powered-on helpUpdate().
     */
    public void setOperatorPrivilege() {
        controlsAllowed = true;
        jPowerOnButton.setEnabled(true);
        jPowerOffButton.setEnabled(true);
        jPowerResetButton.setEnabled(true);
    }

    /**
     * Same effect as setOperatorPrivilege(): the flag and the buttons become true, and the menu
     * items follow on the next powered-on refresh.
     */
    public void setAdministratorPrivilege() {
        controlsAllowed = true;
        jPowerOnButton.setEnabled(true);
        jPowerOffButton.setEnabled(true);
        jPowerResetButton.setEnabled(true);
    }    
    
    /**
     * Swaps whichever view sits in the CENTER slot. Child 0 is checked first so a repeated call
     * with the same state does no relayout. invalidate/validate/repaint are needed so the new
     * child is laid out and drawn.
     */
    public void setPresentUI(boolean isPresent) {
        if (isPresent) {
            if (this.getComponent(0).equals(jCenterPanel)) return;
            this.remove(notPresent);
            this.add(jCenterPanel, BorderLayout.CENTER);
            this.invalidate();
            this.validate();
            this.repaint();
        } else {
            if (this.getComponent(0).equals(notPresent)) return;
            this.remove(jCenterPanel);
            this.add(notPresent, BorderLayout.CENTER);
            this.invalidate();
            this.validate();
            this.repaint();
        }
    }

    /**
     * May be called on the notifier's thread, so no Swing work happens here. A
     * NullPointerException inside helpUpdate(), for example a missing entity or array slot, is
     * swallowed and that refresh is skipped.
     */
    public void update(Observable o, Object arg) {
        if (CMMDebug.notifyDebug) Logger.printLog("[SingleIBQDRPanel] [Notify]");
        
        bladeSystemEntity = (BladeSystemEntity) o;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    helpUpdate();
                } catch (java.lang.NullPointerException ex) {
                }
            }
        });

    }

    /**
     * Picks entry moduleIndex - 1 from the entity's array, so module 1 reads element 0.
     */
    private void helpUpdate() {

        IBQDREntity ibqdrEntity = bladeSystemEntity.getIBQDRs()[moduleIndex - 1];
        // Absent when the present value is 0, or when neither the isIBQDR nor the isIBQDRPassThru
        // flag is set.
        boolean isPresent = (ibqdrEntity.getPresent() == 0 || 
            (ibqdrEntity.isIBQDR() == false && ibqdrEntity.isIBQDRPassThru() == false)) ? false : true;
        // One threshold, 80, serves both the status labels and the meter limit passed to init.
        int tempDefaultLimit = 80;
        
        if (isPresent == false) {
            setPresentUI(false);
            return;
        } else {
            setPresentUI(true);
        }
        
        // Powered off skips the sensor logic entirely. The buttons keep whatever enabled state
        // they last had.
        if (ibqdrEntity.isPowerOn()) {

            jPowerStatusLabel.setText("On");
            jPowerStatusLabel.setIcon(powerOnIcon);
            helpShowUIForPowerOn();
            
            // A pass-through module has no sensors or power control
            if (ibqdrEntity.isIBQDRPassThru() == true) {
                // Hides the sensor labels and sets the meters to NA. It then disables every
                // control regardless of privilege and returns before any sensor reads.
                helpHideUIForPowerOff();
                
                jPowerOnButton.setEnabled(false);
                jPowerOffButton.setEnabled(false);
                jPowerResetButton.setEnabled(false);
                jPowerOnMenuItem.setEnabled(false);
                jPowerOffMenuItem.setEnabled(false);
                jResetMenuItem.setEnabled(false);
                return;
            } else {
                jPowerOnButton.setEnabled(controlsAllowed);
                jPowerOffButton.setEnabled(controlsAllowed);
                jPowerResetButton.setEnabled(controlsAllowed);
                jPowerOnMenuItem.setEnabled(controlsAllowed);
                jPowerOffMenuItem.setEnabled(controlsAllowed);
                jResetMenuItem.setEnabled(controlsAllowed);
            }
            
            // Strictly below the limit counts as Normal: 79 shows Normal and 80 shows Error. The
            // board check below uses the same rule.
            if (ibqdrEntity.getSwitchTemp() < tempDefaultLimit) {
                jTempSwitchLabel.setIcon(okGreenIcon);
                jTempSwitchLabel.setForeground(Color.GREEN);
                jTempSwitchLabel.setText("Normal");
            } else {
                jTempSwitchLabel.setIcon(xRedIcon);
                jTempSwitchLabel.setForeground(Color.RED);
                jTempSwitchLabel.setText("Error");
            }
            if (ibqdrEntity.getBoardTemp() < tempDefaultLimit) {
                jTempBoardLabel.setIcon(okGreenIcon);
                jTempBoardLabel.setForeground(Color.GREEN);
                jTempBoardLabel.setText("Normal");
            } else {
                jTempBoardLabel.setIcon(xRedIcon);
                jTempBoardLabel.setForeground(Color.RED);
                jTempBoardLabel.setText("Error");
            }
            
            
            
            // Voltage readings and fixed limits are scaled for the meter. For example, 3.3 * 256 /
            // 5 = 168.96, which truncates to 168, a bit pattern that reads as -88 in a signed
            // byte. The limits 2.97 and 3.63 become 152 and 185.
            double p3v3Rawdata = ibqdrEntity.getP3v3Formula();
            double p3v3LowerLimit = 2.97d;
            double p3v3UpperLimit = 3.63d;
            
            byte p3v3VolValue = (byte)(p3v3Rawdata * 256 / VOLTAGE_V33_FULL_SCALE);
            byte p3v3VolLowerLimit = (byte)(p3v3LowerLimit * 256 / VOLTAGE_V33_FULL_SCALE);
            byte p3v3VolUpperLimit = (byte)(p3v3UpperLimit * 256 / VOLTAGE_V33_FULL_SCALE);
            String r3v3VolValueLabel = doubleToString(p3v3Rawdata);
            String p3v3VolLowerLimitLabel = doubleToString(p3v3LowerLimit);
            String p3v3VolUpperLimitLabel = doubleToString(p3v3UpperLimit);
            
            double p1v2Rawdata = ibqdrEntity.getP1v25Formula();
            double p1v2LowerLimit = 1.08d;
            double p1v2UpperLimit = 1.32d;
            
            // On the 2V scale, 1.2 * 256 / 2 = 153.6 → 153. The limits 1.08 and 1.32 become 138
            // and 168.
            byte p1v2VolValue = (byte)(p1v2Rawdata * 256 / VOLTAGE_V12_FULL_SCALE);
            byte p1v2VolLowerLimit = (byte)(p1v2LowerLimit * 256 / VOLTAGE_V12_FULL_SCALE);
            byte p1v2VolUpperLimit = (byte)(p1v2UpperLimit * 256 / VOLTAGE_V12_FULL_SCALE);
            String r1v2VolValueLabel = doubleToString(p1v2Rawdata);
            String p1v2VolLowerLimitLabel = doubleToString(p1v2LowerLimit);
            String p1v2VolUpperLimitLabel = doubleToString(p1v2UpperLimit);
            
            // Limits go to the meters only here, on the first powered-on refresh. Later refreshes
            // reuse the limits the meters already hold.
            if (initSensors == false) {
                tempSwitchPanel.init("Temp. Switch", ibqdrEntity.getSwitchTemp(), (byte) tempDefaultLimit, "" + ibqdrEntity.getSwitchTemp(), "" + tempDefaultLimit);
                tempBoardPanel.init("Temp. Board", ibqdrEntity.getBoardTemp(), (byte) tempDefaultLimit, "" + ibqdrEntity.getBoardTemp(), "" + tempDefaultLimit);
                p3v3VoltagePanel.init("3.3V", p3v3VolValue, p3v3VolUpperLimit, p3v3VolLowerLimit, r3v3VolValueLabel, p3v3VolUpperLimitLabel, p3v3VolLowerLimitLabel);
                p1v25VoltagePanel.init("1.25V", p1v2VolValue, p1v2VolUpperLimit, p1v2VolLowerLimit, r1v2VolValueLabel, p1v2VolUpperLimitLabel, p1v2VolLowerLimitLabel);                
                initSensors=true;
            } 
         
            // The range is inclusive, so exactly 2.97 or 3.63 still shows Normal. The 1.2V check
            // below works the same way with 1.08 and 1.32.
            if (p3v3Rawdata < p3v3LowerLimit || p3v3Rawdata > p3v3UpperLimit) {
                j3v3Label.setIcon(xRedIcon);
                j3v3Label.setForeground(Color.RED);
                j3v3Label.setText("Abnormal");
            } else {
                j3v3Label.setIcon(okGreenIcon);
                j3v3Label.setForeground(Color.GREEN);
                j3v3Label.setText("Normal");
            }
         
            if (p1v2Rawdata < p1v2LowerLimit || p1v2Rawdata > p1v2UpperLimit) {
                j1v25Label.setIcon(xRedIcon);
                j1v25Label.setForeground(Color.RED);
                j1v25Label.setText("Abnormal");
            } else {
                j1v25Label.setIcon(okGreenIcon);
                j1v25Label.setForeground(Color.GREEN);
                j1v25Label.setText("Normal");
            }
             
            // Pushes the current readings to the meters on every powered-on refresh. On the first
            // one, this follows init with the same values.
            if (isPresent) {  
                tempSwitchPanel.updateValue(ibqdrEntity.getSwitchTemp(), "" + ibqdrEntity.getSwitchTemp());
                tempBoardPanel.updateValue(ibqdrEntity.getBoardTemp(), "" + ibqdrEntity.getBoardTemp());
                p3v3VoltagePanel.updateValue(p3v3VolValue, r3v3VolValueLabel);
                p1v25VoltagePanel.updateValue(p1v2VolValue, r1v2VolValueLabel);
            }

        } else {
            // Powered off shows the Off icon, hides the four status labels and resets the meters.
            jPowerStatusLabel.setText("Off");
            jPowerStatusLabel.setIcon(powerOffIcon);
            helpHideUIForPowerOff();
        }
    }

    /**
     * Public so callers outside the refresh path can blank the display. initSensors is not
     * cleared, so after power returns the meters get updateValue only.
     */
    public void helpHideUIForPowerOff() {
        j3v3Label.setVisible(false);
        j1v25Label.setVisible(false);
        jTempSwitchLabel.setVisible(false);
        jTempBoardLabel.setVisible(false);

        // reset widgets
        tempSwitchPanel.setNA();
        tempBoardPanel.setNA();
        p3v3VoltagePanel.setNA();
        p1v25VoltagePanel.setNA();
    }

    /**
     * Only restores label visibility. The label text and colour are set afterwards by
     * helpUpdate().
     */
    public void helpShowUIForPowerOn() {
        j3v3Label.setVisible(true);
        j1v25Label.setVisible(true);
        jTempSwitchLabel.setVisible(true);
        jTempBoardLabel.setVisible(true);
    }

    /**
     * Builds a BorderLayout tree: jLeftPanel on the WEST, with the status grid and the power
     * buttons below it, and jRightPanel in the CENTER, with temperatures stacked above voltages.
     * The popup menu is filled here too.
     */
    private void jbInit() throws Exception {
        titledBorder4 = new TitledBorder(L.t("cmm.single.ib.Power_Control"));
        titledBorder3 = new TitledBorder("Status");
        titledBorder1 = new TitledBorder("Voltage and Temperature");
        jRightPanel.setBorder(titledBorder1);
        jRightPanel.setLayout(gridLayout1);
        jCenterPanel.setLayout(borderLayout2);
        jLeftPanel.setLayout(borderLayout1);
        jCenterPanel.setBorder(null);
        jLeftPanel.setBorder(null);
        jStatusPanel.setBorder(titledBorder3);
        jStatusPanel.setLayout(gridLayout2);
        // Eight grid rows, though only seven children are added: five status rows plus the empty
        // jPanel7 and jPanel6.
        gridLayout2.setRows(8);
        jPanel5.setLayout(gridLayout3);
        jPanel4.setLayout(gridLayout4);
        jPanel3.setLayout(gridLayout5);
        jPanel2.setLayout(gridLayout6);
        jPanel1.setLayout(gridLayout7);
        // Zero rows with three columns lets each status row grow to as many rows as needed while
        // keeping three cells: caption, value and an empty filler label.
        gridLayout3.setColumns(3);
        gridLayout3.setRows(0);
        gridLayout4.setColumns(3);
        gridLayout4.setRows(0);
        gridLayout6.setColumns(3);
        gridLayout6.setRows(0);
        gridLayout7.setColumns(3);
        gridLayout7.setRows(0);
        jTempBoardStringLabel.setForeground(Color.blue);
        jTempBoardStringLabel.setText("Temp. Board:");
        gridLayout5.setColumns(3);
        gridLayout5.setRows(0);
        jPowerStatusStringLabel.setForeground(Color.blue);
        jPowerStatusStringLabel.setText("Power Status:");
        j3v3StringLabel.setForeground(Color.blue);
        j3v3StringLabel.setText("3.3V:");
        j1v25StringLabel.setForeground(Color.blue);
        j1v25StringLabel.setText("1.25V:");
        jTempSwitchStringLabel.setForeground(Color.blue);
        jTempSwitchStringLabel.setText("Temp. Switch:");
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jFocusHereMenuItem.setText("Focus Here");
        jFocusHereMenuItem.addActionListener(new
                SingleIBQDRPanel_jMenuItem1_actionAdapter(this));
        jPanel8.setBorder(titledBorder4);
        jPowerResetButton.setFont(new java.awt.Font("Dialog", 1, 12));
        jPowerResetButton.setForeground(Color.red);
        jPowerResetButton.setText(L.t("cmm.single.ib.Reset"));
        jPowerResetButton.addActionListener(new SingleIBQDRPanel_jPowerResetButton_actionAdapter(this));
        jPowerOffButton.setFont(new java.awt.Font("Dialog", 1, 12));
        jPowerOffButton.setForeground(Color.red);
        jPowerOffButton.setText(L.t("cmm.single.ib.Power_Off"));
        jPowerOffButton.addActionListener(new SingleIBQDRPanel_jPowerOffButton_actionAdapter(this));
        jPowerOnButton.setText(L.t("cmm.single.ib.Power_On"));
        jPowerOnButton.addActionListener(new SingleIBQDRPanel_jPowerOnButton_actionAdapter(this));
        jPowerOnMenuItem.setText(L.t("cmm.single.ib.Power_On"));
        jPowerOnMenuItem.addActionListener(new SingleIBQDRPanel_jPowerOnMenuItem_actionAdapter(this));
        jPowerOffMenuItem.setText(L.t("cmm.single.ib.Power_Off"));
        jPowerOffMenuItem.addActionListener(new SingleIBQDRPanel_jPowerOffMenuItem_actionAdapter(this));
        jResetMenuItem.setText(L.t("cmm.single.ib.Reset"));
        jResetMenuItem.addActionListener(new SingleIBQDRPanel_jResetMenuItem_actionAdapter(this));
        jPopupManagementWindowMenuItem.setText(L.t("cmm.single.ib.Popup_Management_Window"));
        jPopupManagementWindowMenuItem.addActionListener(new
                SingleIBQDRPanel_jPopupManagementWindowMenuItem_actionAdapter(this));

        // jCenterPanel becomes child 0 here, which is the child setPresentUI() tests against.
        this.add(jCenterPanel, java.awt.BorderLayout.CENTER);
        jLeftPanel.add(jStatusPanel, java.awt.BorderLayout.CENTER);
        jStatusPanel.add(jPanel4);
        jPanel4.add(jPowerStatusStringLabel);
        jPanel4.add(jPowerStatusLabel);
        jPanel4.add(jLabel5);
        jStatusPanel.add(jPanel3);
        jPanel3.add(j3v3StringLabel);
        jPanel3.add(j3v3Label);
        jPanel3.add(jLabel8);
        jStatusPanel.add(jPanel2);
        jPanel2.add(j1v25StringLabel);
        jPanel2.add(j1v25Label);
        jPanel2.add(jLabel11);
        jStatusPanel.add(jPanel1);
        jPanel1.add(jTempSwitchStringLabel);
        jPanel1.add(jTempSwitchLabel);
        jStatusPanel.add(jPanel5);
        jPanel5.add(jTempBoardStringLabel);
        jPanel5.add(jTempBoardLabel);
        jPanel5.add(jLabel2);
        // Third cell of the Temp. Switch row, added after the Temp. Board row was built. It still
        // lands after that row's first two cells.
        jPanel1.add(jLabel15);
        jStatusPanel.add(jPanel7);
        jStatusPanel.add(jPanel6);
        jCenterPanel.add(jRightPanel, java.awt.BorderLayout.CENTER);
        jRightPanel.add(jTempPanel);
        jRightPanel.add(jVoltagePanel);
        jCenterPanel.add(jLeftPanel, java.awt.BorderLayout.WEST);
        jPopupMenuForLabel.add(jPowerOnMenuItem);
        jPopupMenuForLabel.add(jPowerOffMenuItem);
        jPopupMenuForLabel.add(jResetMenuItem);
        jPopupMenuForLabel.addSeparator();
        jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
        jPopupMenuForLabel.addSeparator();
        jPopupMenuForLabel.add(jFocusHereMenuItem);
        jLeftPanel.add(jPanel8, java.awt.BorderLayout.SOUTH);
        jPanel8.add(jPowerOffButton);
        jPanel8.add(jPowerOnButton);
        jPanel8.add(jPowerResetButton);
    }

    /**
     * Truncates toward zero to two decimals through an int cast. For example, 3.456 → 345 →
     * "3.45", and 2.0 prints as "2.0", with no zero padding.
     */
    public String doubleToString(double input) {
        return "" + ((int) (input * 100)) / 100.0;
    }

    /**
     * Same truncation with four decimals: 1.234567 → 12345 → "1.2345".
     */
    public String doubleToString4(double input) {
        return "" + ((int) (input * 10000)) / 10000.0;
    }

    public JPopupMenu getJPopupMenuForLabel() {
        return jPopupMenuForLabel;
    }

    /**
     * Selects this module in the rear view. It sets the name and side labels, makes this label's
     * indicator the only one shown, updates the bookmark label, and flips the card layout. The
     * card key is module name plus number with no space, while the displayed text has a space.
     */
    public void jMenuItem1_actionPerformed(ActionEvent e) {
        //Focus Here.
        LabelBladeComponent labelBladeComponent = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelIBQDR[moduleIndex - 1];
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(
                labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(
                labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: Rear");
        labelBladeComponent.labelBladeGroup.setIndicatorUnique(true);
        labelBladeComponent.setIndicatorVisible(true);
        String displayedModule = labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber();
        cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
        cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + displayedModule + " ]");
        cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, labelBladeComponent.getModuleName() + labelBladeComponent.getNumber());
    }

    /**
     * Runs on a new thread so the blocking IPMI exchange stays off the event thread. Only an
     * explicit Yes proceeds; No or closing the dialog does nothing.
     */
    public void jPowerOffButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.ib.Are_you_power_off"), "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                } else {
                    powerOff();
                }
            }
        }.start();
    }

    /**
     * Same confirm-then-act flow as power off, ending in powerOn().
     */
    public void jPowerOnButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.ib.Are_you_power_on"), "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                } else {
                    powerOn();
                }
            }
        }.start();
    }

    /**
     * Same flow again, ending in reset().
     */
    public void jPowerResetButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.ib.Are_you_reset"), "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                } else {
                    reset();
                }
            }
        }.start();
    }

    /**
     * A null session controller means no session could be made, and the method then returns with
     * no message. A false return shows the localized failure text.
     */
    private void powerOn() throws HeadlessException, java.awt.HeadlessException {
        IPMICMMOEMCommand ipmioemCmdCmm = new IPMICMMOEMCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmioemCmdCmm);
        if (sc != null) {
            int ret = 0;
            try {
                // moduleIndex is sent as a byte, with the same 1-based numbering used for the
                // array lookups.
                if (!ipmioemCmdCmm.enableInfinibandPower((byte) moduleIndex, (byte) 1/*1=Power ON*/)) {
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.ib.Power_on_failed"));
                }
                // If the command throws an IPMIException, the error text is shown to the user. The
                // session is closed either way.
            } catch (IPMIException ie) {
                JOptionPane.showMessageDialog(findParentFrame(), ie.toString());
            } finally {
                sc.closeSession();
            }
        }
    }

    /**
     * Mirrors powerOn(), sending 0 through the same OEM call and showing the power-off failure
     * text on a false return.
     */
    private void powerOff() throws HeadlessException, java.awt.HeadlessException {
        IPMICMMOEMCommand ipmioemCmdCmm = new IPMICMMOEMCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmioemCmdCmm);
        if (sc != null) {
            int ret = 0;
            try {
                if (!ipmioemCmdCmm.enableInfinibandPower((byte) moduleIndex, (byte) 0/*0=Power OFF*/)) {
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.ib.Power_off_failed"));
                }
            } catch (IPMIException ie) {
                JOptionPane.showMessageDialog(findParentFrame(), ie.toString());
            } finally {
                sc.closeSession();
            }
        }
    }

    /**
     * Uses the separate resetInfiniband call and shows its own failure text. Session handling is
     * the same as in the two power methods.
     */
    private void reset() throws HeadlessException, java.awt.HeadlessException {
        IPMICMMOEMCommand ipmioemCmdCmm = new IPMICMMOEMCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmioemCmdCmm);
        if (sc != null) {
            int ret = 0;
            try {
                if (!ipmioemCmdCmm.resetInfiniband((byte) moduleIndex)) {
                    JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.ib.Reset_failed"));
                }
            } catch (IPMIException ie) {
                JOptionPane.showMessageDialog(findParentFrame(), ie.toString());
            } finally {
                sc.closeSession();
            }
        }
    }

    /**
     * Menu items reuse the button handlers with a null event. The handlers never read the event,
     * so the confirmation flow is the same.
     */
    public void jPowerOnMenuItem_actionPerformed(ActionEvent e) {
        jPowerOnButton_actionPerformed(null);
    }

    public void jPowerOffMenuItem_actionPerformed(ActionEvent e) {
        jPowerOffButton_actionPerformed(null);
    }

    public void jResetMenuItem_actionPerformed(ActionEvent e) {
        jPowerResetButton_actionPerformed(null);
    }

    /**
     * Passes this module's rear label, found at index moduleIndex - 1, to the blade system panel's
     * helpTakeSinglePanelOut.
     */
    public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent e) {
        cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.
                labelIBQDR[moduleIndex - 1]);
    }
}


/**
 * Each adapter holds the panel and forwards actionPerformed to one handler. jbInit() registers one
 * instance per button or menu item.
 */
class SingleIBQDRPanel_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jMenuItem1_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItem1_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jPowerOffButton_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jPowerOffButton_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOffButton_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jPowerOnButton_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jPowerOnButton_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jPowerResetButton_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jPowerResetButton_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerResetButton_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jPowerOnMenuItem_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jPowerOnMenuItem_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOnMenuItem_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jPowerOffMenuItem_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jPowerOffMenuItem_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOffMenuItem_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jResetMenuItem_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jResetMenuItem_actionAdapter(SingleIBQDRPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jResetMenuItem_actionPerformed(e);
    }
}


class SingleIBQDRPanel_jPopupManagementWindowMenuItem_actionAdapter implements java.awt.event.ActionListener {

    SingleIBQDRPanel adaptee;

    SingleIBQDRPanel_jPopupManagementWindowMenuItem_actionAdapter(SingleIBQDRPanel
            adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
    }
}
