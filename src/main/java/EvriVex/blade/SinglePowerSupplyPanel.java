/*
 * Swing panel that shows one power supply module of a blade chassis and sends power and fan
 * commands for it over IPMI. The observed BladeSystemEntity calls update, which stores the entity
 * and queues helpUpdate on the Swing event thread. helpUpdate reads the power supply at
 * moduleIndex - 1 and refreshes the status grid, the fan and temperature meters, the speed slider
 * and the fan-mode controls. Button, radio button and popup menu handlers each start a new thread
 * that opens an IPMI session through SessionControllerFactory, issues one OEM command and closes
 * the session; the display changes only on a later update. The static showFan3 and showFan4 flags
 * are read while the panel is built, so they must be set before construction.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class SinglePowerSupplyPanel extends SingleModuleAbstractPanel {

  /**
   * Full-scale RPM passed to JFanPanel.level for every fan meter value and low-limit mark computed
   * in helpUpdate.
   */
  public static int FAN_FULL_SPEED_RPM = 15000;
  public static int TEMPERATURE_FULL_SCALE = 100;
  /**
   * Read by jbInit and myInit while a panel is built, and by helpUpdate for meter init and
   * updates. Because they are static and the layout is fixed at construction, changing them later
   * does not add or remove rows or meters on panels that already exist.
   */
  public static boolean showFan3 = false;
  public static boolean showFan4 = false;
  
  /**
   * Set by helpHideUIForPowerOff and cleared by helpSHowUIForPowerOn; lets the default status
   * branch in helpUpdate hide the controls once instead of on every refresh.
   */
  boolean isPowerOffFlag = false;

  ButtonGroup jFanSpeedButtomGroup = new ButtonGroup();

  /**
   * Puts the Automatic and Manual radio buttons in one group so that selecting one clears the
   * other; myInit adds the members.
   */
  ButtonGroup jFanSpeedModeRadioButtonGroup = new ButtonGroup();
  /**
   * Same exclusive grouping for the two fan-mode radio menu items in the popup menu.
   */
  ButtonGroup jFanModeRadioMenuItemButtonGroup = new ButtonGroup();

  /*
   * Icons
   */
  Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
  Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
  Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));
  Icon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
  Icon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
  Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
  Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
  Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
  Icon fanSpeed1Icon = new ImageIcon(getClass().getResource("/images/fanSpeed1.gif"));
  Icon fanSpeed2Icon = new ImageIcon(getClass().getResource("/images/fanSpeed2.gif"));
  Icon fanSpeed3Icon = new ImageIcon(getClass().getResource("/images/fanSpeed3.gif"));
  Icon fanSpeed4Icon = new ImageIcon(getClass().getResource("/images/fanSpeed4.gif"));

  /*
   * All Panels on this panel are defined here.
   */
  JFanPanel fan1Panel = new JFanPanel();
  JFanPanel fan2Panel = new JFanPanel();
  JFanPanel fan3Panel = new JFanPanel();
  JFanPanel fan4Panel = new JFanPanel();

  JTempPanel tempPanel = new JTempPanel();

  /**
   * Only stored and returned by setSliderObservable and getSliderObservable in this class.
   */
  SliderObservable sliderObservable = null;

  JPanel jCenterPanel = new JPanel();
  JPanel jRightPanel = new JPanel();
  JPanel jLeftPanel = new JPanel();
  JPanel jControlPanel = new JPanel();
  JPanel jStatusPanel = new JPanel();
  JPanel jFanPanel = new JPanel();
  JPanel jTemperaturePanel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  TitledBorder titledBorder1 = new TitledBorder("");
  TitledBorder titledBorder_powerSupplyFan_poweron = new TitledBorder("");
  TitledBorder titledBorder3 = new TitledBorder("");
  TitledBorder titledBorder_powerSupplyFan_poweroff = new TitledBorder("");
  JLabel jFirmwareVersionLabel = new JLabel();
  GridLayout gridLayout3 = new GridLayout();
  JLabel jFirmwareVersionStringLabel = new JLabel();
  JLabel jFRUVersionStringLabel = new JLabel();
  JLabel jFan2SpeedLabel = new JLabel();
  JLabel jFan2StatusLabel = new JLabel();
  JLabel jFan2StatusStringLabel = new JLabel();
  JLabel jFan1SpeedLabel = new JLabel();
  JLabel jFan1StatusLabel = new JLabel();
  JLabel jFan1StatusStringLabel = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jWattsLabel = new JLabel();
  JLabel jWattsStringLabel = new JLabel();
  JLabel jFan4SpeedLabel = new JLabel();
  JLabel jFan4StatusLabel = new JLabel();
  JLabel jFan4StatusStringLabel = new JLabel();
  JLabel jFan3SpeedLabel = new JLabel();
  JLabel jFan3StatusLabel = new JLabel();
  JLabel jFan3StatusStringLabel = new JLabel();
  JLabel jLabel19 = new JLabel();
  JLabel jPowerStatusLabel = new JLabel();
  JLabel jPowerStatusStringLabel = new JLabel();
  JLabel jFRUVersionLabel = new JLabel();
  JLabel jLabel23 = new JLabel();
  JLabel jLabel24 = new JLabel();
  JLabel jACCurrentString = new JLabel();
  JLabel jACCurrentLabel = new JLabel();
  JLabel jACCurrentTail = new JLabel();
  JLabel jDCCurrentString = new JLabel();
  JLabel jDCCurrentLabel = new JLabel();
  JLabel jDCCurrentTail = new JLabel();
  JPanel jPowerControlPanel = new JPanel();
  JPanel jFanSpeedControlPanel = new JPanel();
  TitledBorder titledBorder4 = new TitledBorder("");
  TitledBorder titledBorder5 = new TitledBorder("");
  JButton jPowerOffButton = new JButton();
  JButton jPowerOnButton = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  /**
   * Range 1 to 4, set in jbInit. helpUpdate moves it to a level derived from the average fan
   * speed, and the privilege and power-state methods enable or disable it.
   */
  public JSliderObserver jSlider1 = new JSliderObserver();
  /**
   * False until the first refresh of a present module. That refresh calls init on the meters with
   * labels, values and limit marks; later refreshes only call updateValue, so the limits shown
   * stay the ones read first.
   */
  boolean initSensors = false;
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  /**
   * Shown in the CENTER slot in place of jCenterPanel by setPresentUI when the entity reports the
   * module as absent.
   */
  JLabel notPresent = new JLabel(L.t("cmm.single.power.Module_not_present"));
  /**
   * Last entity passed to update. It is written on the notifying thread and read by helpUpdate on
   * the event thread.
   */
  BladeSystemEntity bladeSystemEntity = null;
  /**
   * Starts true because jbInit already places the current rows in the status grid. helpUpdate
   * compares against it, so setShowCurrent runs only when the wanted state changes.
   */
  boolean isShowCurrent = true;
  /**
   * Set true by the slider's mouse-release, mouse-drag and key-release handlers.
   */
  boolean userSliding = false;
  JPanel jFanControlRightPanel = new JPanel();
  JButton jSpeed1Button = new JButton();
  JButton jSpeed2Button = new JButton();
  JButton jSpeed3Button = new JButton();
  JButton jSpeed4Button = new JButton();
  JPopupMenu jPopupMenuForLabel = new JPopupMenu();
  JMenuItem jPowerOnMenuItem = new JMenuItem();
  JMenuItem jPowerOffMenuItem = new JMenuItem();
  JMenuItem jFanSpeed1MenuItem = new JMenuItem();
  JMenuItem jFanSpeed2MenuItem = new JMenuItem();
  JMenuItem jFanSpeed3MenuItem = new JMenuItem();
  JMenuItem jFanSpeed4MenuItem = new JMenuItem();
  JMenuItem jPopupManagementWindowMenuItem = new JMenuItem();
  JMenuItem jCursorHereMenuItem = new JMenuItem();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JRadioButton jFanAutomaticRadioButton = new JRadioButton();
  JRadioButton jFanManualRadioButton = new JRadioButton();
  JToolBar jToolBar1 = new JToolBar();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JPanel jFanSpeedToolbarPanel = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JRadioButtonMenuItem jAutomaticFanRadioButtonMenuItem = new JRadioButtonMenuItem();
  JRadioButtonMenuItem jManualFanRadioButtonMenuItem = new JRadioButtonMenuItem();

  /**
   * jbInit runs first because myInit fills jFanPanel and jTemperaturePanel, which jbInit has
   * already borded and placed. Any exception from either step is printed and leaves the panel
   * partly built.
   */
  public SinglePowerSupplyPanel() {
    try {
      jbInit();
      myInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds the fan and temperature meter panels, gives every meter a zero starting value, labels the
   * slider ends and groups the fan-mode radio controls. Meters are 80 pixels square when showFan3
   * is set and 72 otherwise.
   */
  private void myInit() {
    // temperature
    tempPanel.tempMeter.setPreferredSize(new Dimension(135, 31));

    // fan
    if (showFan3) {
      fan1Panel.fanMeter.setPreferredSize(new Dimension(80, 80));
      fan2Panel.fanMeter.setPreferredSize(new Dimension(80, 80));
      fan3Panel.fanMeter.setPreferredSize(new Dimension(80, 80));
      fan4Panel.fanMeter.setPreferredSize(new Dimension(80, 80));
    } else {
      fan1Panel.fanMeter.setPreferredSize(new Dimension(72, 72));
      fan2Panel.fanMeter.setPreferredSize(new Dimension(72, 72));
    }

    jFanPanel.add(fan1Panel);
    jFanPanel.add(fan2Panel);

    if (showFan3) {
      jFanPanel.add(fan3Panel);
    }

    if (showFan4) {
      jFanPanel.add(fan4Panel);
    }

    jTemperaturePanel.add(tempPanel);

    // Initialize the meters with zero values.
    fan1Panel.init(L.t("cmm.single.power.Fan1"), (byte) 0x00, (byte) 0x00, "", "");
    fan2Panel.init(L.t("cmm.single.power.Fan2"), (byte) 0x00, (byte) 0x00, "", "");
    fan3Panel.init(L.t("cmm.single.power.Fan3"), (byte) 0x00, (byte) 0x00, "", "");
    fan4Panel.init(L.t("cmm.single.power.Fan4"), (byte) 0x00, (byte) 0x00, "", "");
    tempPanel.init(L.t("cmm.single.power.Temperature"), (byte) 0x00, (byte) 0x00, "", "");

    // Label the speed slider
    jSlider1.setMajorTickSpacing(1);
    jSlider1.setPaintTicks(true);
    Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
    labelTable.put(new Integer(1), new JLabel(L.t("cmm.single.power.Min")));
    labelTable.put(new Integer(4), new JLabel(L.t("cmm.single.power.Max")));
    jSlider1.setLabelTable(labelTable);
    jSlider1.setPaintLabels(true);
    jSlider1.setSnapToTicks(true);

    jFanSpeedModeRadioButtonGroup.add(jFanAutomaticRadioButton);
    jFanSpeedModeRadioButtonGroup.add(jFanManualRadioButton);

    jFanModeRadioMenuItemButtonGroup.add(jAutomaticFanRadioButtonMenuItem);
    jFanModeRadioMenuItemButtonGroup.add(jManualFanRadioButtonMenuItem);

  }

  /**
   * Lowest privilege: power buttons and slider are disabled, the fan control box is hidden, and
   * the fan-mode and fan-speed entries are removed from the popup menu, while the power menu items
   * stay present but disabled. The operator and administrator setters below enable the buttons and
   * show the box but do not add these menu entries back.
   */
  @Override
  public void setUserPrivilege() {
    jPowerOnButton.setEnabled(false);
    jPowerOffButton.setEnabled(false);
    jSlider1.setEnabled(false);
    jFanSpeedControlPanel.setVisible(false);
    // popup menu
    jPowerOnMenuItem.setEnabled(false);
    jPowerOffMenuItem.setEnabled(false);

    jPopupMenuForLabel.remove(jAutomaticFanRadioButtonMenuItem);
    jPopupMenuForLabel.remove(jManualFanRadioButtonMenuItem);
    jPopupMenuForLabel.remove(jFanSpeed1MenuItem);
    jPopupMenuForLabel.remove(jFanSpeed2MenuItem);
    jPopupMenuForLabel.remove(jFanSpeed3MenuItem);
    jPopupMenuForLabel.remove(jFanSpeed4MenuItem);
  }

  /**
   * Enables the power buttons and slider and shows the fan control box. The body is the same as
   * setAdministratorPrivilege.
   */
  @Override
  public void setOperatorPrivilege() {
    jPowerOnButton.setEnabled(true);
    jPowerOffButton.setEnabled(true);
    jSlider1.setEnabled(true);
    jFanSpeedControlPanel.setVisible(true);
  }

  @Override
  public void setAdministratorPrivilege() {
    jPowerOnButton.setEnabled(true);
    jPowerOffButton.setEnabled(true);
    jSlider1.setEnabled(true);
    jFanSpeedControlPanel.setVisible(true);
  }

  /**
   * Swaps between jCenterPanel and the notPresent label in the CENTER slot. The getComponent(0)
   * check returns early when the wanted component is already the first child, so repeated
   * refreshes do no relayout; this relies on the swapped component being child 0. invalidate,
   * validate and repaint then lay out and redraw the new child.
   */
  public void setPresentUI(boolean present) {
    if (present) {
      if (getComponent(0).equals(jCenterPanel)) {
        return;
      }
      remove(notPresent);
      add(jCenterPanel, BorderLayout.CENTER);
      invalidate();
      validate();
      repaint();
    } else {
      if (getComponent(0).equals(notPresent)) {
        return;
      }
      remove(jCenterPanel);
      add(notPresent, BorderLayout.CENTER);
      invalidate();
      validate();
      repaint();
    }

  }

  /** Enables/disables the power and fan speed controls */
  public void setEnableControls(boolean enable) {
    // Unlike the privilege setters, this also covers the four speed buttons. helpUpdate may set
    // the speed buttons again later from the reported fan control mode.
    jPowerOnButton.setEnabled(enable); 
    jPowerOffButton.setEnabled(enable); 
    jSlider1.setEnabled(enable); 
    jSpeed1Button.setEnabled(enable); 
    jSpeed2Button.setEnabled(enable); 
    jSpeed3Button.setEnabled(enable); 
    jSpeed4Button.setEnabled(enable); 
  }
  
  
  /**
   * Builds the component tree. The borders created here replace the empty ones from the field
   * initializers so that they carry translated titles. Each status row is three labels (caption,
   * value, blank filler), added in a fixed order that setShowCurrent's insert indices depend on.
   * Each control gets an adapter object that forwards its event to the matching handler method in
   * this class.
   */
  private void jbInit() throws Exception {
    titledBorder5 = new TitledBorder(L.t("cmm.single.power.Centralized_Fan_Control"));
    titledBorder4 = new TitledBorder(L.t("cmm.single.power.Power_Control"));
    titledBorder3 = new TitledBorder(L.t("cmm.single.power.Status"));
    titledBorder_powerSupplyFan_poweron = new TitledBorder(L.t("cmm.single.power.Power_Supply_Fan"));
    titledBorder1 = new TitledBorder(L.t("cmm.single.power.Power_Supply_Temperature"));
    titledBorder_powerSupplyFan_poweroff = new TitledBorder(L.t("cmm.single.power.Power_Supply_Fan_byother"));

    // setup
    jCenterPanel.setLayout(borderLayout3);
    jLeftPanel.setLayout(borderLayout2);
    jRightPanel.setLayout(borderLayout1);
    jTemperaturePanel.setBorder(titledBorder1);
    jFanPanel.setBorder(titledBorder_powerSupplyFan_poweron);
    jFanPanel.setLayout(flowLayout1);
    jStatusPanel.setBorder(titledBorder3);
    jStatusPanel.setLayout(gridLayout3);
    gridLayout3.setColumns(3);
    gridLayout3.setRows(8);
    // Eight rows of three fit the base rows: power, fan 1, fan 2, watts, DC current, AC current,
    // firmware and FRU. showFan3 raises the count to 10.
    if (showFan3) {
      gridLayout3.setRows(10);
    } else {
      gridLayout3.setRows(8);
    }

    jFirmwareVersionStringLabel.setForeground(Color.blue);
    jFirmwareVersionStringLabel.setText(L.t("cmm.single.power.Firmware_Ver"));
    jFRUVersionStringLabel.setForeground(Color.blue);
    jFRUVersionStringLabel.setText(L.t("cmm.single.power.FRU_Version"));
    jFan2StatusStringLabel.setForeground(Color.blue);
    jFan2StatusStringLabel.setText(L.t("cmm.single.power.Fan_2_Status"));
    jFan1StatusStringLabel.setForeground(Color.blue);
    jFan1StatusStringLabel.setText(L.t("cmm.single.power.Fan_1_Status"));
    jWattsStringLabel.setForeground(Color.blue);
    jWattsStringLabel.setText(L.t("cmm.single.power.Watts"));
    jFan4StatusStringLabel.setForeground(Color.blue);
    jFan4StatusStringLabel.setText(L.t("cmm.single.power.Fan_4_Status"));
    jFan3StatusStringLabel.setForeground(Color.blue);
    jFan3StatusStringLabel.setText(L.t("cmm.single.power.Fan_3_Status"));
    jPowerStatusStringLabel.setForeground(Color.blue);
    jPowerStatusStringLabel.setText(L.t("cmm.single.power.Power_Status"));
    jControlPanel.setLayout(borderLayout4);
    jPowerControlPanel.setBorder(titledBorder4);
    jFanSpeedControlPanel.setBorder(titledBorder5);
    jFanSpeedControlPanel.setLayout(borderLayout5);
    jPowerOffButton.setFont(new Font("Dialog", 1, 12));
    jPowerOffButton.setForeground(Color.red);
    jPowerOffButton.setText(L.t("cmm.single.power.Power_Off"));
    jPowerOffButton.addActionListener(new SinglePowerSupplyPanel_jPowerOffButton_actionAdapter(this));
    jPowerOnButton.setText(L.t("cmm.single.power.Power_On"));
    jPowerOnButton.addActionListener(new SinglePowerSupplyPanel_jPowerOnButton_actionAdapter(this));
    // The range 1 to 4 matches the four levels helpUpdate derives from fan speed.
    jSlider1.setMaximum(4);
    jSlider1.setMinimum(1);
    // These mouse, key and change adapters route slider events to the jSlider1_* handlers below.
    jSlider1.addMouseMotionListener(new SinglePowerSupplyPanel_jSlider1_mouseMotionAdapter(this));
    jSlider1.addKeyListener(new SinglePowerSupplyPanel_jSlider1_keyAdapter(this));
    jSlider1.addMouseListener(new SinglePowerSupplyPanel_jSlider1_mouseAdapter(this));
    jSlider1.addChangeListener(new SinglePowerSupplyPanel_jSlider1_changeAdapter(this));
    jFanControlRightPanel.setLayout(gridLayout2);
    // The speed buttons labelled 1 to 4 send the fanSpeed indices 0 to 3 in their handlers.
    jSpeed1Button.setIcon(fanSpeed1Icon);
    jSpeed1Button.setMargin(new Insets(0, 0, 0, 0));
    jSpeed1Button.setText("1");
    jSpeed1Button.addActionListener(new SinglePowerSupplyPanel_jSpeed1Button_actionAdapter(this));
    jSpeed2Button.setIcon(fanSpeed2Icon);
    jSpeed2Button.setMargin(new Insets(0, 0, 0, 0));
    jSpeed2Button.setText("2");
    jSpeed2Button.addActionListener(new SinglePowerSupplyPanel_jSpeed2Button_actionAdapter(this));
    jSpeed3Button.setIcon(fanSpeed3Icon);
    jSpeed3Button.setMargin(new Insets(0, 0, 0, 0));
    jSpeed3Button.setText("3");
    jSpeed3Button.addActionListener(new SinglePowerSupplyPanel_jSpeed3Button_actionAdapter(this));
    jSpeed4Button.setIcon(fanSpeed4Icon);
    jSpeed4Button.setMargin(new Insets(0, 0, 0, 0));
    jSpeed4Button.setText("4");
    jSpeed4Button.addActionListener(new SinglePowerSupplyPanel_jSpeed4Button_actionAdapter(this));
    jPowerOnMenuItem.setText(L.t("cmm.single.power.Power_On"));
    jPowerOnMenuItem.addActionListener(new SinglePowerSupplyPanel_jPowerOnMenuItem_actionAdapter(this));
    jPowerOffMenuItem.setText(L.t("cmm.single.power.Power_Off"));
    jPowerOffMenuItem.addActionListener(new SinglePowerSupplyPanel_jPowerOffMenuItem_actionAdapter(this));
    jFanSpeed1MenuItem.setText(L.t("cmm.single.power.Fan_Speed_1"));
    jFanSpeed1MenuItem.addActionListener(new SinglePowerSupplyPanel_jFanSpeed1MenuItem_actionAdapter(this));
    jFanSpeed2MenuItem.setText(L.t("cmm.single.power.Fan_Speed_2"));
    jFanSpeed2MenuItem.addActionListener(new SinglePowerSupplyPanel_jFanSpeed2MenuItem_actionAdapter(this));
    jFanSpeed3MenuItem.setText(L.t("cmm.single.power.Fan_Speed_3"));
    jFanSpeed3MenuItem.addActionListener(new SinglePowerSupplyPanel_jFanSpeed3MenuItem_actionAdapter(this));
    jFanSpeed4MenuItem.setText(L.t("cmm.single.power.Fan_Speed_4"));
    jFanSpeed4MenuItem.addActionListener(new SinglePowerSupplyPanel_jFanSpeed4MenuItem_actionAdapter(this));
    jPopupManagementWindowMenuItem.setText(L.t("cmm.single.power.Popup_Management_Window"));
    jPopupManagementWindowMenuItem.addActionListener(new SinglePowerSupplyPanel_jPopupManagementWindowMenuItem_actionAdapter(this));
    jCursorHereMenuItem.setText(L.t("cmm.single.power.Focus_Here"));
    jCursorHereMenuItem.addActionListener(new SinglePowerSupplyPanel_jCursorHereMenuItem_actionAdapter(this));
    jPanel1.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    jFanAutomaticRadioButton.setText(L.t("cmm.single.power.Automatic"));
    jFanAutomaticRadioButton.addActionListener(new SinglePowerSupplyPanel_jFanAutomaticRadioButton_actionAdapter(this));
    jFanManualRadioButton.setText(L.t("cmm.single.power.Manual"));
    jFanManualRadioButton.addActionListener(new SinglePowerSupplyPanel_jFanManualRadioButton_actionAdapter(this));
    jToolBar1.setFloatable(false);
    gridLayout2.setColumns(1);
    gridLayout2.setRows(2);
    jFanSpeedToolbarPanel.setLayout(borderLayout6);
    jLabel1.setForeground(Color.blue);
    jLabel1.setText(L.t("cmm.single.power.Speed_Level"));
    jAutomaticFanRadioButtonMenuItem.setText(L.t("cmm.single.power.Automatic_Fan_Control"));
    jAutomaticFanRadioButtonMenuItem.addActionListener(new SinglePowerSupplyPanel_jAutomaticFanRadioButtonMenuItem_actionAdapter(this));
    jManualFanRadioButtonMenuItem.setText(L.t("cmm.single.power.Manual_Fan_Control"));
    jManualFanRadioButtonMenuItem.addActionListener(new SinglePowerSupplyPanel_jManualFanRadioButtonMenuItem_actionAdapter(this));
    jACCurrentString.setForeground(Color.blue);
    jACCurrentString.setText(L.t("cmm.single.power.AC_RMS_current"));
    jDCCurrentString.setForeground(Color.blue);
    jDCCurrentString.setText(L.t("cmm.single.power.DC_current"));
    // Counting in threes, the power, fan 1, fan 2 and watts rows occupy children 0 to 11 when fans
    // 3 and 4 are hidden. The DC row therefore starts at child 12, as setShowCurrent expects.
    jStatusPanel.add(jPowerStatusStringLabel);
    jStatusPanel.add(jPowerStatusLabel);
    jStatusPanel.add(jLabel19);

    jStatusPanel.add(jFan1StatusStringLabel);
    jStatusPanel.add(jFan1StatusLabel);
    jStatusPanel.add(jFan1SpeedLabel);
    jStatusPanel.add(jFan2StatusStringLabel);
    jStatusPanel.add(jFan2StatusLabel);
    jStatusPanel.add(jFan2SpeedLabel);

    if (showFan3) {
      jStatusPanel.add(jFan3StatusStringLabel);
      jStatusPanel.add(jFan3StatusLabel);
      jStatusPanel.add(jFan3SpeedLabel);
    }

    if (showFan4) {
      jStatusPanel.add(jFan4StatusStringLabel);
      jStatusPanel.add(jFan4StatusLabel);
      jStatusPanel.add(jFan4SpeedLabel);
    }

    jStatusPanel.add(jWattsStringLabel);
    jStatusPanel.add(jWattsLabel);
    jStatusPanel.add(jLabel10);

    jStatusPanel.add(jDCCurrentString);
    jStatusPanel.add(jDCCurrentLabel);
    jStatusPanel.add(jDCCurrentTail);
    jStatusPanel.add(jACCurrentString);
    jStatusPanel.add(jACCurrentLabel);
    jStatusPanel.add(jACCurrentTail);
    jStatusPanel.add(jFirmwareVersionStringLabel);
    jStatusPanel.add(jFirmwareVersionLabel);
    jStatusPanel.add(jLabel24);
    jPowerControlPanel.add(jPowerOnButton);
    jPowerControlPanel.add(jPowerOffButton);
    // jCenterPanel goes in CENTER here; setPresentUI later swaps it with notPresent.
    this.add(jCenterPanel, BorderLayout.CENTER);
    jRightPanel.add(jPowerControlPanel, BorderLayout.NORTH);
    // The FRU row is added after the firmware row and becomes the last row of the grid.
    jStatusPanel.add(jFRUVersionStringLabel);
    jStatusPanel.add(jFRUVersionLabel);
    jStatusPanel.add(jLabel23);
    jLeftPanel.add(jStatusPanel, BorderLayout.CENTER);
    jLeftPanel.add(jControlPanel, BorderLayout.SOUTH);
    jCenterPanel.add(jRightPanel, BorderLayout.CENTER);
    jCenterPanel.add(jLeftPanel, BorderLayout.WEST);
    jControlPanel.add(jFanSpeedControlPanel, BorderLayout.CENTER);
    jFanControlRightPanel.add(jPanel2);
    jFanControlRightPanel.add(jFanSpeedToolbarPanel);
    jToolBar1.add(jSpeed1Button);
    jToolBar1.add(jSpeed2Button);
    jToolBar1.add(jSpeed3Button);
    jToolBar1.add(jSpeed4Button);
    jPanel1.add(jFanAutomaticRadioButton);
    jPanel1.add(jFanManualRadioButton);
    // Menu order is power items, fan-mode items, fan-speed items, management window, then focus,
    // with separators between the groups. setUserPrivilege removes the fan groups, and
    // getJPopupMenuForLabel hands this menu out.
    jPopupMenuForLabel.add(jPowerOnMenuItem);
    jPopupMenuForLabel.add(jPowerOffMenuItem);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jAutomaticFanRadioButtonMenuItem);
    jPopupMenuForLabel.add(jManualFanRadioButtonMenuItem);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jFanSpeed1MenuItem);
    jPopupMenuForLabel.add(jFanSpeed2MenuItem);
    jPopupMenuForLabel.add(jFanSpeed3MenuItem);
    jPopupMenuForLabel.add(jFanSpeed4MenuItem);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jPopupManagementWindowMenuItem);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jCursorHereMenuItem);
    jFanSpeedControlPanel.add(jPanel1, BorderLayout.WEST);
    jFanSpeedControlPanel.add(jFanControlRightPanel, BorderLayout.CENTER);
    jFanSpeedToolbarPanel.add(jToolBar1, BorderLayout.CENTER);
    jFanSpeedToolbarPanel.add(jLabel1, BorderLayout.WEST);
    jRightPanel.add(jFanPanel, BorderLayout.SOUTH);
    jRightPanel.add(jTemperaturePanel, BorderLayout.CENTER);
  }

  // Observer method
  @Override
  public void update(Observable observable, Object arg) {
    // Called by the observed BladeSystemEntity, possibly off the event thread. The entity is
    // stored, and all Swing work is queued onto the event thread with invokeLater.
    if (CMMDebug.notifyDebug) {
      Logger.printLog("[SinglePowerSupplyPanel] [Notify]");
    }
    bladeSystemEntity = (BladeSystemEntity) observable;
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // A NullPointerException inside helpUpdate is caught and dropped. That refresh stops at
        // the failing step, and the changes made before it remain.
        try {
          helpUpdate();
        } catch (NullPointerException e) {
        }
      }
    });
  }

  /**
   * Runs on the event thread. It reads the power supply at moduleIndex - 1 (moduleIndex counts
   * from 1) and refreshes, in order, presence, power status, current rows, watts, fan status,
   * versions, meters, slider and fan-mode controls. An absent module stops right after notPresent
   * is swapped in.
   */
  private void helpUpdate() {
    PowerSupplyEntity powerSupplyEntity = bladeSystemEntity.getPowerSupplies()[moduleIndex - 1];
    if (powerSupplyEntity.getPresent() == 0) {
      setPresentUI(false);
      return;
    } else {
      setPresentUI(true);
    }
    // By the labels set, 0 is off, 1 is on and 2 is failure; any other value displays as off.
    // Status 0 runs helpHideUIForPowerOff on every refresh, other unknown values only while
    // isPowerOffFlag is clear. Failure changes only the status label and leaves the controls as an
    // earlier refresh set them.
    switch (powerSupplyEntity.getStatus()) {
      case 0: {
        jPowerStatusLabel.setIcon(powerOffIcon);
        jPowerStatusLabel.setText(L.t("cmm.single.power.Off"));
        helpHideUIForPowerOff(powerSupplyEntity);
        break;
      }
      case 1: {
        jPowerStatusLabel.setIcon(powerOnIcon);
        jPowerStatusLabel.setText(L.t("cmm.single.power.On"));
        helpSHowUIForPowerOn();
        break;
      }
      case 2: {
        jPowerStatusLabel.setIcon(powerFailureIcon);
        jPowerStatusLabel.setText(L.t("cmm.single.power.Failure"));
        break;
      }
      default: {
        jPowerStatusLabel.setIcon(powerOffIcon);
        jPowerStatusLabel.setText(L.t("cmm.single.power.Off"));
        if (!isPowerOffFlag) // not hidden yet
        {
          helpHideUIForPowerOff(powerSupplyEntity);
        }
      }
    } // switch

    // current indicators are shown only when both limits are set
    if (powerSupplyEntity.getAcCurrentLimit() != 0 && powerSupplyEntity.getDcCurrentLimit() != 0) {
      // Adds the current rows only when they are absent; isShowCurrent keeps setShowCurrent from
      // inserting the labels twice.
      if (!isShowCurrent) {
        setShowCurrent(true);
        isShowCurrent = true;
      }
    } else {
      if (isShowCurrent) {
        setShowCurrent(false);
        isShowCurrent = false;
      }
    }

    // The AC value turns red and shows the limit in parentheses when over the limit. For example,
    // a current of 12.345 against a limit of 10 displays "12.34 A (>10.0 A)" through d2StrA.
    if (powerSupplyEntity.getAcCurrentLimit() != 0) {
      jACCurrentString.setVisible(true);
      jACCurrentLabel.setVisible(true);
      if (powerSupplyEntity.getAcRMSCurrentFormula() > powerSupplyEntity.getAcCurrentLimitFormula()) {
        jACCurrentLabel.setText("" + d2StrA(powerSupplyEntity.getAcRMSCurrentFormula()) + " (>"
            + d2StrA(powerSupplyEntity.getAcCurrentLimitFormula()) + ")");
        jACCurrentLabel.setForeground(Color.RED);
      } else {
        jACCurrentLabel.setText("" + d2StrA(powerSupplyEntity.getAcRMSCurrentFormula()));
        jACCurrentLabel.setForeground(Color.BLACK);
      }
    } else {
      jACCurrentString.setVisible(false);
      jACCurrentLabel.setVisible(false);
    }

    // Same display rule for DC output current against its limit.
    if (powerSupplyEntity.getDcCurrentLimit() != 0) {
      jDCCurrentString.setVisible(true);
      jDCCurrentLabel.setVisible(true);
      if (powerSupplyEntity.getDcOuputCurrentFormula() > powerSupplyEntity.getDcCurrentLimitFormula()) {
        jDCCurrentLabel.setText("" + d2StrA(powerSupplyEntity.getDcOuputCurrentFormula()) + " (>"
            + d2StrA(powerSupplyEntity.getDcCurrentLimitFormula()) + ")");
        jDCCurrentLabel.setForeground(Color.RED);
      } else {
        jDCCurrentLabel.setText("" + d2StrA(powerSupplyEntity.getDcOuputCurrentFormula()));
        jDCCurrentLabel.setForeground(Color.BLACK);
      }
    } else {
      jDCCurrentString.setVisible(false);
      jDCCurrentLabel.setVisible(false);
    }

    // A reading of 1400 W or less while the status is off (0) or failed (2) is replaced by the
    // fixed text "1400/1200" with a translated tooltip. Every other case shows the integer part of
    // getWatt, for example 1523.8 shows 1523 and 900.0 with status 1 shows 900.
    if (((int) powerSupplyEntity.getWatt() <= 1400)
        && ((powerSupplyEntity.getStatus() == 0) || (powerSupplyEntity.getStatus() == 2))) {
      jWattsLabel.setText("1400/1200");
      jWattsLabel.setToolTipText(L.t("cmm.single.power.HTML1400w"));
    } else {
      jWattsLabel.setText("" + (int) powerSupplyEntity.getWatt());
      jWattsLabel.setToolTipText("");
    }

    // The raw speed and the low limit both go through fanRPMFormula and are cut to int. A speed
    // equal to or below the limit counts as abnormal, so a fan reading 0 against a limit of 0
    // shows Abnormal.
    int fan1Speed = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan1Speed());
    int fan1SpeedLowLimit = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan1SpeedLowLimit());
    if (fan1Speed <= fan1SpeedLowLimit) {
      jFan1StatusLabel.setForeground(Color.RED);
      jFan1StatusLabel.setIcon(xRedIcon);
      jFan1StatusLabel.setText(L.t("cmm.single.power.Abnormal"));
    } else {
      jFan1StatusLabel.setForeground(Color.GREEN);
      jFan1StatusLabel.setIcon(okGreenIcon);
      jFan1StatusLabel.setText(L.t("cmm.single.power.Normal"));
    }

    int fan2Speed = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan2Speed());
    int fan2SpeedLowLimit = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan2SpeedLowLimit());
    if (fan2Speed <= fan2SpeedLowLimit) {
      jFan2StatusLabel.setForeground(Color.RED);
      jFan2StatusLabel.setIcon(xRedIcon);
      jFan2StatusLabel.setText(L.t("cmm.single.power.Abnormal"));
    } else {
      jFan2StatusLabel.setForeground(Color.GREEN);
      jFan2StatusLabel.setIcon(okGreenIcon);
      jFan2StatusLabel.setText(L.t("cmm.single.power.Normal"));
    }

    // Fans 3 and 4 are converted for their meters and for the slider average below whether or not
    // showFan3 or showFan4 is set. They have no status label update here.
    int fan3Speed = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan3Speed());
    int fan3SpeedLowLimit = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan3SpeedLowLimit());

    int fan4Speed = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan4Speed());
    int fan4SpeedLowLimit = (int) powerSupplyEntity.fanRPMFormula(powerSupplyEntity.getFan4SpeedLowLimit());

    // The first two characters of the firmware byte's hex text become major.minor, so hex text
    // "21" shows as "2.1". This needs at least two characters.
    String tmp = ByteUtility.byteToHex(powerSupplyEntity.getFirmwareVersion());
    String firmwareVersion = tmp.substring(0, 1) + "." + tmp.substring(1, 2);
    jFirmwareVersionLabel.setText(firmwareVersion);

    // The FRU version is shown as its hex text with no splitting.
    jFRUVersionLabel.setText(ByteUtility.byteToHex(powerSupplyEntity.getFruVersion()));

    // Scale RPM to meter values (FAN_FULL_SPEED_RPM maps to 256, held at 255)
    byte fan1SpeedMeter = JFanPanel.level(fan1Speed, FAN_FULL_SPEED_RPM);
    byte fan1SpeedLowLimitMeter = JFanPanel.level(fan1SpeedLowLimit, FAN_FULL_SPEED_RPM);
    byte fan2SpeedMeter = JFanPanel.level(fan2Speed, FAN_FULL_SPEED_RPM);
    byte fan2SpeedLowLimitMeter = JFanPanel.level(fan2SpeedLowLimit, FAN_FULL_SPEED_RPM);
    byte fan3SpeedMeter = JFanPanel.level(fan3Speed, FAN_FULL_SPEED_RPM);
    byte fan3SpeedLowLimitMeter = JFanPanel.level(fan3SpeedLowLimit, FAN_FULL_SPEED_RPM);
    byte fan4SpeedMeter = JFanPanel.level(fan4Speed, FAN_FULL_SPEED_RPM);
    byte fan4SpeedLowLimitMeter = JFanPanel.level(fan4SpeedLowLimit, FAN_FULL_SPEED_RPM);

    // Temperature and its high limit go to the meter as raw bytes, with no scaling by a full-scale
    // value.
    byte temperatureMeter = powerSupplyEntity.getTemperature();
    byte temperatureHighLimitMeter = powerSupplyEntity.getTemperatureHighLimit();

    // On the first refresh of a present module, init sets labels, meter values and limit marks.
    // Fan 3 and fan 4 meters are initialized only when their flags are set.
    if (!initSensors) {
      fan1Panel.init(L.t("cmm.single.power.Fan1"), fan1SpeedMeter, fan1SpeedLowLimitMeter, "" + fan1Speed, ""
          + fan1SpeedLowLimit);
      fan2Panel.init(L.t("cmm.single.power.Fan2"), fan2SpeedMeter, fan2SpeedLowLimitMeter, "" + fan2Speed, ""
          + fan2SpeedLowLimit);
      if (showFan3) {
        fan3Panel.init(L.t("cmm.single.power.Fan3"), fan3SpeedMeter, fan3SpeedLowLimitMeter, "" + fan3Speed, ""
            + fan3SpeedLowLimit);
      }
      if (showFan4) {
        fan4Panel.init(L.t("cmm.single.power.Fan4"), fan4SpeedMeter, fan4SpeedLowLimitMeter, "" + fan4Speed, ""
            + fan4SpeedLowLimit);
      }
      tempPanel.init(L.t("cmm.single.power.Temperature"), temperatureMeter, temperatureHighLimitMeter, "" + temperatureMeter, ""
          + temperatureHighLimitMeter);
      initSensors = true;
    }
    // Meters move, temperature included, only when the raw fan 1 or fan 2 speed is non-zero. With
    // both at zero, the meters keep their last values or the N/A set by helpHideUIForPowerOff.
    if (powerSupplyEntity.getFan1Speed() != 0 || powerSupplyEntity.getFan2Speed() != 0) {
      fan1Panel.updateValue(fan1SpeedMeter, "" + fan1Speed);
      fan2Panel.updateValue(fan2SpeedMeter, "" + fan2Speed);
      if (showFan3) {
        fan3Panel.updateValue(fan3SpeedMeter, "" + fan3Speed);
      }
      if (showFan4) {
        fan4Panel.updateValue(fan4SpeedMeter, "" + fan4Speed);
      }
      tempPanel.updateValue(temperatureMeter, "" + temperatureMeter);
    }

    // Averages only the non-zero converted speeds, and speed0Count counts them. For example, fans
    // at 7000, 6000, 0 and 0 average 6500 and give level 3; a single fan at 8000 gives 4; 5000
    // gives 1.
    int speedTotal = 0;
    int speed0Count = 0;
    int sliderValue = 0;

    if (fan1Speed != 0) {
      speedTotal += fan1Speed;
      speed0Count++;
    }
    if (fan2Speed != 0) {
      speedTotal += fan2Speed;
      speed0Count++;
    }
    if (fan3Speed != 0) {
      speedTotal += fan3Speed;
      speed0Count++;
    }
    if (fan4Speed != 0) {
      speedTotal += fan4Speed;
      speed0Count++;
    }

    // When no fan reports speed, the slider goes to 1 and the method returns before the fan-mode
    // sync below, so those controls keep their current state for this refresh.
    if (speed0Count == 0) {
      jSlider1.setValue(1);
      return;
    }
    int speed = (speedTotal / speed0Count);
    if (speed > 7500) {
      sliderValue = 4;
    } else if (speed < 7500 && speed >= 6500) {
      sliderValue = 3;
    } else if (speed < 6500 && speed >= 5500) {
      sliderValue = 2;
    } else if (speed < 5500) {
      sliderValue = 1;
    }
    jSlider1.setValue(sliderValue);

    // Mode 0 is automatic and 1 is manual, the same codes enableAutoFanControl sends. In automatic
    // mode the speed buttons and menu items are disabled. Any other mode value leaves these
    // controls unchanged.
    if (bladeSystemEntity.getFanControlMode() == 0) {
      jFanAutomaticRadioButton.setSelected(true);
      jFanManualRadioButton.setSelected(false);
      jSpeed1Button.setEnabled(false);
      jSpeed2Button.setEnabled(false);
      jSpeed3Button.setEnabled(false);
      jSpeed4Button.setEnabled(false);
      jAutomaticFanRadioButtonMenuItem.setSelected(true);
      jManualFanRadioButtonMenuItem.setSelected(false);
      jFanSpeed1MenuItem.setEnabled(false);
      jFanSpeed2MenuItem.setEnabled(false);
      jFanSpeed3MenuItem.setEnabled(false);
      jFanSpeed4MenuItem.setEnabled(false);
    } else if (bladeSystemEntity.getFanControlMode() == 1) {
      jFanAutomaticRadioButton.setSelected(false);
      jFanManualRadioButton.setSelected(true);
      jSpeed1Button.setEnabled(true);
      jSpeed2Button.setEnabled(true);
      jSpeed3Button.setEnabled(true);
      jSpeed4Button.setEnabled(true);
      jAutomaticFanRadioButtonMenuItem.setSelected(false);
      jManualFanRadioButtonMenuItem.setSelected(true);
      jFanSpeed1MenuItem.setEnabled(true);
      jFanSpeed2MenuItem.setEnabled(true);
      jFanSpeed3MenuItem.setEnabled(true);
      jFanSpeed4MenuItem.setEnabled(true);
    }
  }

  /**
   * Adds or removes the six DC and AC labels at grid children 12 to 17, directly after the watts
   * row when fans 3 and 4 are hidden. It then sets the grid to 8 rows of 3 when shown or 6 rows
   * when removed, matching the row count in each case.
   */
  public void setShowCurrent(boolean show) {
    if (show) {
      gridLayout3.setColumns(3);
      gridLayout3.setRows(8);
      jStatusPanel.add(jDCCurrentString, 12);
      jStatusPanel.add(jDCCurrentLabel, 13);
      jStatusPanel.add(jDCCurrentTail, 14);
      jStatusPanel.add(jACCurrentString, 15);
      jStatusPanel.add(jACCurrentLabel, 16);
      jStatusPanel.add(jACCurrentTail, 17);
    } else {
      jStatusPanel.remove(jDCCurrentString);
      jStatusPanel.remove(jDCCurrentLabel);
      jStatusPanel.remove(jDCCurrentTail);
      jStatusPanel.remove(jACCurrentString);
      jStatusPanel.remove(jACCurrentLabel);
      jStatusPanel.remove(jACCurrentTail);
      gridLayout3.setColumns(3);
      gridLayout3.setRows(6);
    }
  }

  /**
   * Truncates to two decimals rather than rounding and appends " A". For example, 3.459 becomes
   * 345 hundredths and displays "3.45 A", and 2.0 displays "2.0 A".
   */
  public String d2StrA(double value) {
    return "" + (int) (value * 100) / 100.0 + " A";
  }

  /**
   * Hides the fan 1 and fan 2 status values, the version values and the current values, disables
   * the slider and sets the temperature meter to N/A. Fan meters go to N/A only when both raw fan
   * 1 and fan 2 speeds are zero, so fans still reporting speed keep their reading. Sets
   * isPowerOffFlag for helpUpdate's default branch.
   */
  public void helpHideUIForPowerOff(PowerSupplyEntity powerSupplyEntity) {
    jFan1StatusLabel.setVisible(false);
    jFan2StatusLabel.setVisible(false);
    jFirmwareVersionLabel.setVisible(false);
    jFRUVersionLabel.setVisible(false);
    jACCurrentLabel.setVisible(false);
    jDCCurrentLabel.setVisible(false);
    jSlider1.setEnabled(false);
    tempPanel.setNA();
    if (powerSupplyEntity.getFan1Speed() == 0 && powerSupplyEntity.getFan2Speed() == 0) {
      fan1Panel.setNA();
      fan2Panel.setNA();
    }
    isPowerOffFlag = true;
  }

  /**
   * Makes visible again the labels helpHideUIForPowerOff hides, along with the watts label,
   * re-enables the slider and puts back the power-on fan border title. Clears isPowerOffFlag.
   */
  public void helpSHowUIForPowerOn() {
    jFan1StatusLabel.setVisible(true);
    jFan2StatusLabel.setVisible(true);
    jWattsLabel.setVisible(true);
    jFirmwareVersionLabel.setVisible(true);
    jFRUVersionLabel.setVisible(true);
    jACCurrentLabel.setVisible(true);
    jDCCurrentLabel.setVisible(true);
    jSlider1.setEnabled(true);
    jFanPanel.setBorder(titledBorder_powerSupplyFan_poweron);
    isPowerOffFlag = false;
  }

  /**
   * The confirmation and the command run on a new thread, so the event thread is not held during
   * the IPMI exchange. Answering No or closing the dialog ends the thread without sending
   * anything.
   */
  public void jPowerOnButton_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.power.Are_you_sure_power_on"), "Confirmation",
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
        powerOn();
      }
    }).start();
  }

  /**
   * Creates a fresh command object, opens a session for it and sends enablePowerSupply for this
   * module with 1 to switch on. A false result is reported in a dialog before the session is
   * closed. A null controller means no session was opened, and the method returns with no message.
   * An IPMIException shows its text in a dialog.
   */
  private void powerOn() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmoemCommand = new IPMICMMOEMCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
       ipmicmmoemCommand);
    if (controller != null) {
      boolean powerOn = false;
      try {
        powerOn = ipmicmmoemCommand.enablePowerSupply((byte) moduleIndex, (byte) 0x01);
        if (!powerOn) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.power.Power_on_failed"));
        }
        controller.closeSession();
      } catch (IPMIException ie) {
        JOptionPane.showMessageDialog(findParentFrame(), ie.toString());
      }
    }
  }

  /**
   * Same threading and confirmation pattern as the power-on handler, with its own prompt.
   */
  public void jPowerOffButton_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.power.Are_you_sure_power_off"),
            "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
        powerOff();
      }
    }).start();
  }

  /**
   * Same steps as powerOn but sends 0, and reports its own failure text when the command returns
   * false.
   */
  private void powerOff() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmoemCommand = new IPMICMMOEMCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
       ipmicmmoemCommand);
    if (controller != null) {
      boolean powerOff = false;
      try {
        powerOff = ipmicmmoemCommand.enablePowerSupply((byte) moduleIndex, (byte) 0x00);
        if (!powerOff) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.power.Power_off_failed"));
        }
        controller.closeSession();
      } catch (IPMIException ie) {
        JOptionPane.showMessageDialog(findParentFrame(), ie.toString());
      }
    }
  }

  /**
   * Sends one speed level (0 to 3 from the speed buttons) with setAllPowerSupplyFanSpeed. That
   * call takes no module index, so the request is not tied to this panel's module. Session
   * handling and error reporting follow powerOn.
   */
  private void fanSpeed(byte fanIndex) throws HeadlessException, HeadlessException {
    BladeSystemEntity bladeSystemEntity = cmmSessionPanel.bladeSystemEntity;
    IPMICMMOEMCommand ipmicmmoemCommand = new IPMICMMOEMCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
      ipmicmmoemCommand);
    if (controller != null) {
      try {
        ipmicmmoemCommand.setAllPowerSupplyFanSpeed(fanIndex);
        controller.closeSession();
      } catch (IPMIException ie) {
        JOptionPane.showMessageDialog(findParentFrame(), ie.toString());
      }
    }
  }

  /**
   * Marks that the user moved the slider with the mouse.
   */
  public void jSlider1_mouseReleased(MouseEvent e) {
    userSliding = true;
  }

  public void jSlider1_keyReleased(KeyEvent e) {
    userSliding = true;
  }

  public void jSlider1_mouseDragged(MouseEvent e) {
    userSliding = true;
  }

  /**
   * Wired as the slider's ChangeListener in jbInit. With an empty body, setValue calls from
   * helpUpdate trigger no action here.
   */
  public void jSlider1_stateChanged(ChangeEvent e) {
  }

  /**
   * Stores the observable returned by getSliderObservable.
   */
  public void setSliderObservable(SliderObservable sliderObservable) {
    this.sliderObservable = sliderObservable;
  }

  public SliderObservable getSliderObservable() {
    return sliderObservable;
  }

  public JPopupMenu getJPopupMenuForLabel() {
    return jPopupMenuForLabel;
  }

  /**
   * The level 1 button sends index 0. Each speed handler runs fanSpeed on its own thread so the
   * IPMI exchange stays off the event thread.
   */
  public void jSpeed1Button_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        fanSpeed((byte) 0);
      }
    }).start();

  }

  public void jSpeed2Button_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        fanSpeed((byte) 1);
      }
    }).start();

  }

  public void jSpeed3Button_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        fanSpeed((byte) 2);
      }
    }).start();

  }

  public void jSpeed4Button_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        fanSpeed((byte) 3);
      }
    }).start();

  }

  /**
   * The popup menu items reuse the button handlers and pass null, since those handlers do not read
   * the event.
   */
  public void jPowerOnMenuItem_actionPerformed(ActionEvent e) {
    jPowerOnButton_actionPerformed(null);
  }

  public void jPowerOffMenuItem_actionPerformed(ActionEvent e) {
    jPowerOffButton_actionPerformed(null);
  }

  public void jFanSpeed1MenuItem_actionPerformed(ActionEvent e) {
    jSpeed1Button_actionPerformed(null);
  }

  public void jFanSpeed2MenuItem_actionPerformed(ActionEvent e) {
    jSpeed2Button_actionPerformed(null);
  }

  public void jFanSpeed3MenuItem_actionPerformed(ActionEvent e) {
    jSpeed3Button_actionPerformed(null);
  }

  public void jFanSpeed4MenuItem_actionPerformed(ActionEvent e) {
    jSpeed4Button_actionPerformed(null);
  }

  /**
   * Passes this power supply's rear-view label, indexed by moduleIndex - 1, to
   * helpTakeSinglePanelOut.
   */
  public void jPopupManagementWindowMenuItem_actionPerformed(ActionEvent e) {
    cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(
      cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelPowerSupply[moduleIndex - 1]);
  }

  /**
   * Selects this module the way the rear view does: it fills the name and side labels, calls
   * setIndicatorUnique(true) on the label's group and shows its indicator. The card is then chosen
   * by module name plus number with no space, while the header text uses a space.
   */
  public void jCursorHereMenuItem_actionPerformed(ActionEvent e) {
    LabelBladeComponent labelBladeComponent = cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemRear.labelPowerSupply[moduleIndex - 1];
    // show brief info
    cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel.setText(labelBladeComponent.getModuleName()
        + " " + labelBladeComponent.getNumber());
    cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: " + "Rear");
    // turn on indicator
    labelBladeComponent.labelBladeGroup.setIndicatorUnique(true);
    labelBladeComponent.setIndicatorVisible(true);

    // show detailed info in the single module panel
    String name = labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber();
    cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
    cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + name + " ]");
    cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel,
        labelBladeComponent.getModuleName() + labelBladeComponent.getNumber());
  }

  /**
   * Sends automatic mode on a new thread and at once marks the radio button and disables the speed
   * buttons and menu items, without waiting for the result. The next helpUpdate sets these
   * controls again from the reported mode.
   */
  public void jFanAutomaticRadioButton_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        enableAutoFanControl(true);
      }
    }).start();
    jFanAutomaticRadioButton.setSelected(true);

    jSpeed1Button.setEnabled(false);
    jSpeed2Button.setEnabled(false);
    jSpeed3Button.setEnabled(false);
    jSpeed4Button.setEnabled(false);

    jFanSpeed1MenuItem.setEnabled(false);
    jFanSpeed2MenuItem.setEnabled(false);
    jFanSpeed3MenuItem.setEnabled(false);
    jFanSpeed4MenuItem.setEnabled(false);
  }

  /**
   * Manual counterpart: sends mode 1 and at once enables the speed buttons and menu items, and
   * helpUpdate later aligns them with the reported mode.
   */
  public void jFanManualRadioButton_actionPerformed(ActionEvent e) {
    (new Thread() {
      @Override
      public void run() {
        enableAutoFanControl(false);
      }
    }).start();
    jFanManualRadioButton.setSelected(true);

    jSpeed1Button.setEnabled(true);
    jSpeed2Button.setEnabled(true);
    jSpeed3Button.setEnabled(true);
    jSpeed4Button.setEnabled(true);

    jFanSpeed1MenuItem.setEnabled(true);
    jFanSpeed2MenuItem.setEnabled(true);
    jFanSpeed3MenuItem.setEnabled(true);
    jFanSpeed4MenuItem.setEnabled(true);
  }

  /**
   * Sends fan control mode 0 for automatic or 1 for manual through a new session and returns the
   * command's result. It returns false when no session opens or after an IPMIException, which
   * first shows a translated dialog. The session is closed after the attempt in either outcome.
   */
  public boolean enableAutoFanControl(boolean isAutoFan) {
    BladeSystemEntity bladeSystemEntity = cmmSessionPanel.bladeSystemEntity;
    IPMICMMOEMCommand ipmicmmoemCommand = new IPMICMMOEMCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
      ipmicmmoemCommand);
    if (controller == null) {
      return false;
    }
    boolean isSuccess = false;
    try {
      if (isAutoFan) {
        isSuccess = ipmicmmoemCommand.setFanControlMode((byte) 0);
      } else {
        isSuccess = ipmicmmoemCommand.setFanControlMode((byte) 1);
      }
    } catch (IPMIException ie) {
      JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.power.Set_fan_control_mode_failed"));
    }
    controller.closeSession();
    return isSuccess;
  }

  /**
   * The popup's radio menu items reuse the radio button handlers, so both paths send the same mode
   * and update the same controls.
   */
  public void jAutomaticFanRadioButtonMenuItem_actionPerformed(ActionEvent e) {
    jFanAutomaticRadioButton_actionPerformed(null);
  }

  public void jManualFanRadioButtonMenuItem_actionPerformed(ActionEvent e) {
    jFanManualRadioButton_actionPerformed(null);
  }

}
