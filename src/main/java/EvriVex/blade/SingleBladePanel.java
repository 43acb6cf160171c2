/*
 * A Swing panel that shows and controls one blade slot of a blade chassis over IPMI; the slot is
 * the inherited moduleIndex, counted from 1. The observer callback update stores the
 * BladeSystemEntity and redraws the power, KVM, UID, fault, management IP, watt, sensor and name
 * fields on the event thread. Most actions run on a new thread that opens a session through
 * SessionControllerFactory with cmmSessionPanel's interface config, sends one OEM or LAN command,
 * closes the session and often calls getData to re-read the shared entity. A Configuration tab
 * loads hardware info the first time it is selected. preset must run before any action, because
 * every command reads cmmSessionPanel.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.CMMSessionPanel;
import EvriVex.L;
import EvriVex.Logger;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Keeps two alternative center components, jCenterPanel and the notPresent label. setPresentUI
 * swaps them according to whether the slot holds a blade.
 */
public class SingleBladePanel extends SingleModuleAbstractPanel {
  /**
   * A single dialog panel that is reused each time the BMC IP/VLAN dialog opens. preset gives it
   * the interface config and the blade index, so it must be configured before
   * showSIMBLLANSettingDialog is called.
   */
  SIMBLLANSettingDialogPanel simblLANSettingDialogPanel = new SIMBLLANSettingDialogPanel();


  /**
   * The sorter that wraps the sensor table model. showHeader replaces it, and helpUpdate passes it
   * to the helper factory together with jTable.
   */
  TableSorter ts;
  /**
   * The sorter over the two-column Field/Value model. addRaw and findRow go through getTableModel
   * to reach the unsorted rows.
   */
  TableSorter configurationTs;
  /**
   * Created lazily in helpUpdate for the board's model, and rebuilt whenever the factory reports
   * that it no longer fits that model.
   */
  AbstractMBSensorTableUIHelper mbSensorTableUIHelper;

  /**
   * Each icon is resolved from the classpath when the panel is constructed, so every listed image
   * must be present on the classpath.
   */
  Icon listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
  Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
  Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
  Icon powerFailureIcon = new ImageIcon(getClass().getResource(
      "/images/blade_kvm_power_failure.gif"));
  Icon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
  Icon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
  Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
  Icon okBlueIcon = new ImageIcon(getClass().getResource("/images/ok_blue.gif"));
  Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
  Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
  Icon refresh16Icon = new ImageIcon(getClass().getResource("/images/Refresh16.gif"));
  Icon Preferences16Icon = new ImageIcon(getClass().getResource("/images/Preferences16.gif"));
  Icon edit16Icon = new ImageIcon(getClass().getResource("/images/Edit16.gif"));
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jCenterPanel = new JPanel();
  JPanel jRightPanel = new JPanel();
  JPanel jLeftPanel = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
  JPanel jLeftDownPanel = new JPanel();
  JPanel jLeftUpPanel = new JPanel();
  TitledBorder titledBorder2 = new TitledBorder("");
  GridLayout gridLayout3 = new GridLayout();
  JPanel jManagementPanel = new JPanel();
  JLabel jManagementLabel = new JLabel();
  JLabel jManagementStringLabel = new JLabel();
  JLabel jErrorLEDLabel = new JLabel();
  JLabel jErrorLEDStringLabel = new JLabel();
  JButton jRequestKVMButton = new JButton();
  JLabel jLabel6 = new JLabel();
  JLabel jUIDStringLabel = new JLabel();
  JLabel jKVMLabel = new JLabel();
  JLabel jUIDLabel = new JLabel();
  JLabel jKVMStringLabel = new JLabel();
  JLabel jBoardLabel = new JLabel();
  JLabel jPowerStatusLabel = new JLabel();
  JLabel jPowerStatusStringLabel = new JLabel();
  JCheckBox jUIDCheckBox = new JCheckBox();
  JPanel jPowerControlPanel = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  TitledBorder titledBorder3 = new TitledBorder("");
  JButton jResetButton = new JButton();
  JButton jPowerOffButton = new JButton();
  JButton jPowerOnButton = new JButton();
  TitledBorder titledBorder4 = new TitledBorder("");
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jLanSettingPanel = new JPanel();
  JCheckBox jErrorLEDCheckBox = new JCheckBox();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  JLabel jLabel3 = new JLabel();
  JLabel jWattLabel = new JLabel();
  JLabel jWattStringLabel = new JLabel();
  TitledBorder titledBorder5 = new TitledBorder("");
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Replaced in jbInit by an anonymous JTable subclass. It stays null until then, so showHeader
   * can only run after jbInit.
   */
  JTable jTable = null;
  TitledBorder titledBorder6 = new TitledBorder("");
  JToolBar jToolBar1 = new JToolBar();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel7 = new JPanel();
  GridLayout gridLayout5 = new GridLayout();
  JLabel jLabel2 = new JLabel();
  JTextField jIPTextField = new JTextField();
  JButton jGracefulPowerDownButton = new JButton();
  BorderLayout borderLayout8 = new BorderLayout();
  JPopupMenu jPopupMenuForLabel = new JPopupMenu();
  JMenuItem jPowerOnMenuItem = new JMenuItem();
  JMenuItem jGracefulShutdownMenuItem = new JMenuItem();
  JMenuItem jPowerDownMenuItem = new JMenuItem();
  JMenuItem jResetMenuItem = new JMenuItem();
  JMenuItem jRequestKVMMenuItem = new JMenuItem();
  JCheckBoxMenuItem jUIDCheckBoxMenuItem1 = new JCheckBoxMenuItem();
  JMenuItem jPopupWindowMenuItem = new JMenuItem();
  JMenuItem jCursorHereMenuItem = new JMenuItem();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  JLabel jBladeNameLabel = new JLabel();
  JLabel jBladeNameStringLabel = new JLabel();
  JButton jBladeNameUpdateButton = new JButton();

  /**
   * Swapped in for jCenterPanel when the observed blade reports getPresent() == 0.
   */
  JLabel notPresent = new JLabel(L.t("cmm.single.blade.Module_not_present"));

  JToolBar jManagementSIMBLToolBar = new JToolBar();
  JButton jSetSIMBLIPButton = new JButton();
  JButton jRefreshSIMBLIPButton = new JButton();

  TitledBorder titledBorder7 = new TitledBorder("");
  /**
   * Makes sure the automatic BMC IP fetch starts only once. helpShowSIMBL_IP_ViaIPMB sets it after
   * starting the thread, and nothing here clears it, so later fetches come only from the refresh
   * button.
   */
  boolean isGetSIMBL_IP = false;

  /**
   * The motherboard sensor entry for this slot. It is re-read from the entity on every helpUpdate
   * and is fed to the sensor table helper.
   */
  AbstractMBSensorEntity sensor;

  /**
   * Written by update on the notifying thread and read by helpUpdate on the event thread through
   * invokeLater.
   */
  BladeSystemEntity bladeSystemEntity = null;

  /**
   * Carries the address entered in showSIMBLIPConfigDialog to the worker thread that sends it.
   */
  String tempIP;

  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTable jConfigurationTable = new JTable();
  JToolBar jToolBar2 = new JToolBar();
  JButton jButton1 = new JButton();
  TitledBorder titledBorder8 = new TitledBorder("");
  /**
   * Set to true by the worker once the first automatic hardware info load has finished. Later tab
   * switches then skip the load, and jButton1 still reloads on demand.
   */
  boolean isLoadBladeHWInfo = false;
  /**
   * Holds the name typed in jBladeNameUpdateButton_actionPerformed for the worker thread that runs
   * helpUpdateBladeName.
   */
  String tempBladeName;

  /**
   * Builds the component tree and then applies the initial state. Any exception is only printed,
   * so a failure in jbInit leaves a partially built panel and skips myInit.
   */
  public SingleBladePanel() {
    try {
      jbInit();
      myInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Has to run after jbInit, because showHeader sets a model on the jTable that jbInit creates and
   * showConfigurationHeader sizes the columns of its model.
   */
  private void myInit() {
    // The error-LED test check box still takes a grid cell but stays hidden.
    jErrorLEDCheckBox.setVisible(false);
    showHeader();
    showConfigurationHeader();
    setIPMBFunctionEnable(false);
  }

  /**
   * Removes control for a user-level session: it disables the power, reset and UID buttons and the
   * matching popup items, and hides the BMC IP toolbar panel. The two higher privilege methods
   * re-enable only the buttons and the panel, not the menu items.
   */
  public void setUserPrivilege() {
    jPowerOnButton.setEnabled(false);
    jPowerOffButton.setEnabled(false);
    jResetButton.setEnabled(false);
    jGracefulPowerDownButton.setEnabled(false);
    jUIDCheckBox.setEnabled(false);
    jManagementPanel.setVisible(false);

    jPowerOnMenuItem.setEnabled(false);
    jPowerDownMenuItem.setEnabled(false);
    jResetMenuItem.setEnabled(false);
    jGracefulShutdownMenuItem.setEnabled(false);
    jUIDCheckBoxMenuItem1.setEnabled(false);
  }

  /**
   * Re-enables the power, reset, graceful shutdown and UID controls and shows the management
   * panel. The administrator variant below does exactly the same.
   */
  public void setOperatorPrivilege() {
    jPowerOnButton.setEnabled(true);
    jPowerOffButton.setEnabled(true);
    jResetButton.setEnabled(true);
    jGracefulPowerDownButton.setEnabled(true);
    jUIDCheckBox.setEnabled(true);
    jManagementPanel.setVisible(true);
  }

  public void setAdministratorPrivilege() {
    jPowerOnButton.setEnabled(true);
    jPowerOffButton.setEnabled(true);
    jResetButton.setEnabled(true);
    jGracefulPowerDownButton.setEnabled(true);
    jUIDCheckBox.setEnabled(true);
    jManagementPanel.setVisible(true);
  }

  /**
   * The frame's BorderLayout holds a single child, so component 0 tells which view is showing. If
   * the wanted view is already in place it returns early, which avoids a relayout on every update.
   * Otherwise it swaps the child and then invalidates, validates and repaints, so the new child is
   * laid out and drawn straight away.
   */
  public void setPresentUI(boolean isPresent) {
    if (isPresent) {
      if (this.getComponent(0).equals(jCenterPanel)) {
        return;
      } else {
        this.remove(notPresent);
        this.add(jCenterPanel, BorderLayout.CENTER);
        this.invalidate();
        this.validate();
        this.repaint();
      }
    } else {
      if (this.getComponent(0).equals(notPresent)) {
        return;
      } else {
        this.remove(jCenterPanel);
        this.add(notPresent, BorderLayout.CENTER);
        this.invalidate();
        this.validate();
        this.repaint();
      }
    }
  }

  /**
   * Unlike the privilege methods, this also covers the KVM request button. It leaves the popup
   * menu items and the management panel alone.
   */
  public void setEnableControls(boolean b) {
    jRequestKVMButton.setEnabled(b);
    jResetButton.setEnabled(b);
    jPowerOffButton.setEnabled(b);
    jPowerOnButton.setEnabled(b);
    jGracefulPowerDownButton.setEnabled(b);
    jUIDCheckBox.setEnabled(b);

  }

  /**
   * Creates the borders and listeners and assembles the layout. The tab order set at the end
   * matters: jTabbedPane1_stateChanged treats index 1 as the Configuration tab.
   */
  private void jbInit() throws Exception {
    titledBorder8 = new TitledBorder(L.t("cmm.single.blade.Motherboard_Configuration"));
    // The column class is taken from the value in row 0 of that column, so JTable chooses its
    // default renderer by the actual type of the first row's value.
    jTable = new JTable() {
      public Class getColumnClass(int column) {
        return getValueAt(0, column).getClass();
      }
    };
    titledBorder6 = new TitledBorder(L.t("cmm.single.blade.IPMI_LAN"));
    titledBorder5 = new TitledBorder(L.t("cmm.single.blade.Sensors"));
    titledBorder4 = new TitledBorder(L.t("cmm.single.blade.Management_Module"));
    titledBorder3 = new TitledBorder(L.t("cmm.single.blade.Power_Control"));
    titledBorder2 = new TitledBorder(L.t("cmm.single.blade.Status"));
    titledBorder1 = new TitledBorder(L.t("cmm.single.blade.Right"));
    this.setLayout(borderLayout1);
    jCenterPanel.setLayout(borderLayout3);
    jRightPanel.setLayout(borderLayout4);

    jLeftPanel.setLayout(borderLayout8);

    jLeftUpPanel.setBorder(titledBorder2);
    jLeftUpPanel.setLayout(gridLayout3);
    // Three columns with rows set to 0 let the grid add rows as needed. Components are added in
    // threes, so every label, value and control triple forms one row.
    gridLayout3.setColumns(3);
    gridLayout3.setRows(0);
    jManagementStringLabel.setForeground(Color.blue);
    jManagementStringLabel.setText(L.t("cmm.single.blade.BMC"));
    jErrorLEDStringLabel.setForeground(Color.blue);
    jErrorLEDStringLabel.setText(L.t("cmm.single.blade.System_Fault"));
    jRequestKVMButton.setPreferredSize(new Dimension(70, 23));
    jRequestKVMButton.setHorizontalTextPosition(SwingConstants.LEADING);
    jRequestKVMButton.setText(L.t("cmm.single.blade.Request"));
    jRequestKVMButton.addActionListener(new SingleBladePanel_jRequestKVMButton_actionAdapter(this));



    jUIDStringLabel.setForeground(Color.blue);
    jUIDStringLabel.setText(L.t("cmm.single.blade.UID"));
    jUIDLabel.setIcon(null);
    jKVMStringLabel.setForeground(Color.blue);
    jKVMStringLabel.setText(L.t("cmm.single.blade.KVM"));


    jPowerStatusLabel.setToolTipText("");
    jPowerStatusLabel.setIcon(null);
    jPowerStatusStringLabel.setForeground(Color.blue);
    jPowerStatusStringLabel.setText(L.t("cmm.single.blade.Power_Status"));

    jUIDCheckBox.setText(L.t("cmm.single.blade.Enable"));
    jUIDCheckBox.addActionListener(new SingleBladePanel_jUIDCheckBox_actionAdapter(this));
    jLeftDownPanel.setLayout(borderLayout2);
    // Style 1 in this Font constructor is Font.BOLD. The three stopping actions share this bold
    // red look, while power on uses the default look.
    jResetButton.setFont(new Font("Dialog", 1, 12));
    jResetButton.setForeground(Color.red);
    jResetButton.setPreferredSize(new Dimension(140, 25));
    jResetButton.setText(L.t("cmm.single.blade.Reset"));
    jResetButton.addActionListener(new SingleBladePanel_jResetButton_actionAdapter(this));



    jPowerOffButton.setFont(new Font("Dialog", 1, 12));
    jPowerOffButton.setForeground(Color.red);
    jPowerOffButton.setPreferredSize(new Dimension(140, 25));
    jPowerOffButton.setText(L.t("cmm.single.blade.Power_Down"));
    jPowerOffButton.addActionListener(new SingleBladePanel_jPowerOffButton_actionAdapter(this));

    jPowerOnButton.setPreferredSize(new Dimension(140, 25));
    jPowerOnButton.setText(L.t("cmm.single.blade.Power_On"));
    jPowerOnButton.addActionListener(new SingleBladePanel_jPowerOnButton_actionAdapter(this));

    jPowerControlPanel.setLayout(gridLayout2);
    jPowerControlPanel.setBorder(titledBorder3);
    jErrorLEDCheckBox.setForeground(Color.orange);
    // This label is a fixed literal and does not go through L.t, unlike the other texts.
    jErrorLEDCheckBox.setText("Err LED[Test]");
    jErrorLEDCheckBox.addActionListener(new SingleBladePanel_jErrorLEDCheckBox_actionAdapter(this));

    jRightPanel.setBorder(null);

    jWattStringLabel.setForeground(Color.blue);
    jWattStringLabel.setText(L.t("cmm.single.blade.Watt"));
    jPanel1.setLayout(borderLayout7);
    jPanel1.setBorder(titledBorder5);
    jLanSettingPanel.setBorder(titledBorder6);
    jLanSettingPanel.setLayout(gridLayout1);


    jToolBar1.setFloatable(false);

    jPanel7.setLayout(gridLayout5);
    // Two columns place the IPMI IP label beside its text field.
    gridLayout5.setColumns(2);
    jLabel2.setForeground(Color.blue);
    jLabel2.setText(L.t("cmm.single.blade.IPMI_IP"));
    this.setPreferredSize(new Dimension(680, 300));
    jGracefulPowerDownButton.setFont(new Font("Dialog", 1, 12));
    jGracefulPowerDownButton.setForeground(Color.red);
    jGracefulPowerDownButton.setPreferredSize(new Dimension(140, 25));
    jGracefulPowerDownButton.setText(L.t("cmm.single.blade.Graceful_Shutdown"));
    jGracefulPowerDownButton
        .addActionListener(new SingleBladePanel_jGracefulPowerDownButton_actionAdapter(this));




    jPowerOnMenuItem.setText(L.t("cmm.single.blade.Power_On"));
    jPowerOnMenuItem.addActionListener(new SingleBladePanel_jPowerOnMenuItem_actionAdapter(this));

    jGracefulShutdownMenuItem.setText(L.t("cmm.single.blade.Graceful_Shutdown"));
    jGracefulShutdownMenuItem
        .addActionListener(new SingleBladePanel_jGracefulShutdownMenuItem_actionAdapter(this));

    jPowerDownMenuItem.setText(L.t("cmm.single.blade.Power_Down"));
    jPowerDownMenuItem
        .addActionListener(new SingleBladePanel_jPowerDownMenuItem_actionAdapter(this));

    jResetMenuItem.setText(L.t("cmm.single.blade.Reset"));
    jResetMenuItem.addActionListener(new SingleBladePanel_jResetMenuItem_actionAdapter(this));

    jRequestKVMMenuItem.setText(L.t("cmm.single.blade.Request_KVM"));
    jRequestKVMMenuItem
        .addActionListener(new SingleBladePanel_jRequestKVMMenuItem_actionAdapter(this));

    jUIDCheckBoxMenuItem1.setText(L.t("cmm.single.blade.UID"));
    jUIDCheckBoxMenuItem1
        .addActionListener(new SingleBladePanel_jUIDCheckBoxMenuItem1_actionAdapter(this));


    jPopupWindowMenuItem.setText(L.t("cmm.single.blade.Popup_Management_Window"));
    jPopupWindowMenuItem
        .addActionListener(new SingleBladePanel_jPopupWindowMenuItem_actionAdapter(this));

    jCursorHereMenuItem.setText(L.t("cmm.single.blade.Focus_Here"));
    jCursorHereMenuItem
        .addActionListener(new SingleBladePanel_jCursorHereMenuItem_actionAdapter(this));


    // One column and two rows put jPanel3 (power on, reset) above jPanel2 (graceful shutdown,
    // power down).
    gridLayout2.setColumns(1);
    gridLayout2.setRows(2);
    jPanel3.setLayout(flowLayout1);
    jPanel2.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jSetSIMBLIPButton.setToolTipText(L.t("cmm.single.blade.BMC_IP_VLAN_Setting"));
    jSetSIMBLIPButton.setIcon(edit16Icon);
    // Zero insets keep the icon buttons compact inside the toolbar.
    jSetSIMBLIPButton.setMargin(new Insets(0, 0, 0, 0));
    jSetSIMBLIPButton.setText(L.t("cmm.single.blade.Set") + "...");
    jSetSIMBLIPButton.addActionListener(new SingleBladePanel_jSetSIMBLIPButton_actionAdapter(this));

    jRefreshSIMBLIPButton.setToolTipText(L.t("cmm.single.blade.Refresh"));
    jRefreshSIMBLIPButton.setIcon(refresh16Icon);
    jRefreshSIMBLIPButton.setMargin(new Insets(0, 0, 0, 0));
    jRefreshSIMBLIPButton
        .addActionListener(new SingleBladePanel_jRefreshSIMBLIPButton_actionAdapter(this));

    jManagementSIMBLToolBar.setFloatable(false);
    jManagementPanel.setLayout(borderLayout9);
    jPanel4.setLayout(borderLayout10);
    jButton1.setIcon(refresh16Icon);
    jButton1.setText(L.t("cmm.single.blade.Refresh"));
    jButton1.addActionListener(new SingleBladePanel_jButton1_actionAdapter(this));
    jToolBar2.setFloatable(false);
    jPanel4.setBorder(titledBorder8);
    // Selecting a tab starts the lazy hardware info load in jTabbedPane1_stateChanged.
    jTabbedPane1.addChangeListener(new SingleBladePanel_jTabbedPane1_changeAdapter(this));
    jBladeNameUpdateButton
        .addActionListener(new SingleBladePanel_jBladeNameUpdateButton_actionAdapter(this));
    // The panel starts with the present view. helpUpdate swaps it out if the slot turns out to be
    // empty.
    this.add(jCenterPanel, BorderLayout.CENTER);

    // Triples in add order: power status string, power status label and jBoardLabel; then KVM
    // string, KVM label and the KVM button panel; then UID string, UID label and checkbox; then
    // fault string, fault label and jLabel6; then BMC string, BMC label and management panel; then
    // watt string, watt label and the hidden test checkbox; then name string, name label and
    // update button. That is 21 cells, so 7 rows.
    jLeftUpPanel.add(jPowerStatusStringLabel, null);
    jLeftUpPanel.add(jPowerStatusLabel, null);
    jLeftUpPanel.add(jBoardLabel, null);
    jLeftUpPanel.add(jKVMStringLabel, null);
    jLeftUpPanel.add(jKVMLabel, null);
    // A local wrapper that lets the KVM button fill its grid cell through BorderLayout.CENTER.
    JPanel jPanel = new JPanel();
    jPanel.setLayout(borderLayout6);
    jLeftUpPanel.add(jPanel);
    jLeftUpPanel.add(jUIDStringLabel, null);
    jLeftUpPanel.add(jUIDLabel, null);
    jLeftUpPanel.add(jUIDCheckBox, null);
    jLeftUpPanel.add(jErrorLEDStringLabel, null);
    jLeftUpPanel.add(jErrorLEDLabel, null);
    jLeftUpPanel.add(jLabel6, null);
    jLeftUpPanel.add(jManagementStringLabel, null);

    jLeftUpPanel.add(jManagementLabel, null);

    jLeftUpPanel.add(jManagementPanel, null);
    jManagementSIMBLToolBar.add(jSetSIMBLIPButton);
    jManagementSIMBLToolBar.addSeparator();
    jManagementSIMBLToolBar.add(jRefreshSIMBLIPButton);


    jPowerControlPanel.add(jPanel3, null);
    jPanel3.add(jPowerOnButton, null);
    jPanel3.add(jResetButton, null);
    jPowerControlPanel.add(jPanel2, null);
    jPanel2.add(jGracefulPowerDownButton, null);
    jPanel2.add(jPowerOffButton, null);
    jLanSettingPanel.add(jPanel7, null);
    jPanel7.add(jLabel2, null);
    jPanel7.add(jIPTextField, null);
    jPanel.add(jRequestKVMButton, BorderLayout.CENTER);
    jLeftUpPanel.add(jWattStringLabel, null);
    jLeftUpPanel.add(jWattLabel, null);

    jLeftUpPanel.add(jErrorLEDCheckBox, null);
    // The name row uses fixed literals and does not go through L.t.
    jBladeNameStringLabel.setText("Name:");
    jBladeNameUpdateButton.setText("Update");
    jBladeNameStringLabel.setForeground(Color.blue);
    jLeftUpPanel.add(jBladeNameStringLabel, null);
    jLeftUpPanel.add(jBladeNameLabel, null);
    jLeftUpPanel.add(jBladeNameUpdateButton, null);


    // The status and control column sits on the west side and the tabbed sensor and configuration
    // area fills the remaining space.
    jCenterPanel.add(jRightPanel, BorderLayout.CENTER);
    jCenterPanel.add(jLeftPanel, BorderLayout.WEST);
    // This popup is not attached to any component here. It is handed out through
    // getJPopupMenuForLabel, and each item delegates to the matching button handler.
    jPopupMenuForLabel.add(jPowerOnMenuItem);
    jPopupMenuForLabel.add(jGracefulShutdownMenuItem);
    jPopupMenuForLabel.add(jPowerDownMenuItem);
    jPopupMenuForLabel.add(jResetMenuItem);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jRequestKVMMenuItem);
    jPopupMenuForLabel.add(jUIDCheckBoxMenuItem1);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jPopupWindowMenuItem);
    jPopupMenuForLabel.addSeparator();
    jPopupMenuForLabel.add(jCursorHereMenuItem);
    jLeftDownPanel.add(jPowerControlPanel, BorderLayout.CENTER);
    jLeftPanel.add(jLeftUpPanel, BorderLayout.NORTH);
    jLeftPanel.add(jLeftDownPanel, BorderLayout.CENTER);
    jManagementPanel.add(jManagementSIMBLToolBar, BorderLayout.CENTER);
    jPanel1.add(jToolBar1, BorderLayout.SOUTH);
    // The sensor table is the view of jScrollPane1, which jPanel1 places as the Sensors tab
    // content.
    jScrollPane1.getViewport().add(jTable, null);
    jPanel4.add(jScrollPane2, BorderLayout.CENTER);

    jPanel4.add(jToolBar2, BorderLayout.NORTH);
    jToolBar2.add(jButton1);
    jScrollPane2.getViewport().add(jConfigurationTable, null);



    // Sensors becomes tab index 0 and Configuration tab index 1.
    jTabbedPane1.add(jPanel1, L.t("cmm.single.blade.Sensors"));
    jTabbedPane1.add(jPanel4, L.t("cmm.single.blade.Configuration"));
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jRightPanel.add(jTabbedPane1, BorderLayout.CENTER);
  }

  /**
   * The Observer callback. It casts the observable to BladeSystemEntity, so the panel must only be
   * registered with such an entity. All Swing work is deferred to the event thread, and a
   * NullPointerException during the redraw is dropped, which leaves the panel showing what it had
   * before.
   */
  public void update(Observable o, Object arg) {

    if (CMMDebug.notifyDebug == true) {
      Logger.printLog("[SingleBladePanel] [Notify]");
    }
    bladeSystemEntity = (BladeSystemEntity) o;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          helpUpdate();
        } catch (NullPointerException npe) {}
      }
    });

  }

  /**
   * Redraws every status field from the stored entity. Both getBlades and getMbSensors are indexed
   * with moduleIndex - 1, so slot 1 reads element 0. An absent blade swaps in the notPresent view
   * and returns before any other field is touched, so those fields keep their last values.
   */
  private void helpUpdate() {
    boolean shouldClearMBSensor = false;
    BladeEntity bladeEntity = bladeSystemEntity.getBlades()[moduleIndex - 1];
    sensor = bladeSystemEntity.getMbSensors()[moduleIndex - 1];
    if (bladeEntity.getPresent() == 0) {
      setPresentUI(false);
      return;
    }
    setPresentUI(true);
    boolean isSupport = true;

    // The power state comes from the two rail flags. Both off gives Off, both on gives On, and 12V
    // on with 3.3V off gives Off. In the Off cases the sensor table is cleared further down. With
    // 12V off and 3.3V on, no branch matches and the label keeps its previous icon and text.
    if (!bladeEntity.isV12vEnable() && !bladeEntity.isV3_3v() && isSupport) {
      jPowerStatusLabel.setIcon(powerOffIcon);
      jPowerStatusLabel.setText(L.t("cmm.single.blade.Off"));
      shouldClearMBSensor = true;
    } else if (bladeEntity.isV12vEnable() && bladeEntity.isV3_3v() && isSupport) {
      jPowerStatusLabel.setIcon(powerOnIcon);
      jPowerStatusLabel.setText(L.t("cmm.single.blade.On"));
    } else if ((bladeEntity.isV12vEnable() && !bladeEntity.isV3_3v()) && isSupport) {
      jPowerStatusLabel.setIcon(powerOffIcon);
      jPowerStatusLabel.setText(L.t("cmm.single.blade.Off"));
      shouldClearMBSensor = true;
    } else if (!isSupport) {
      jPowerStatusLabel.setIcon(powerOffIcon);
      jPowerStatusLabel.setText(L.t("cmm.single.blade.Off"));
      shouldClearMBSensor = true;
    }



    // Any KVM value above zero counts as selected.
    if (bladeEntity.getKvmEnable() > 0) {
      jKVMLabel.setIcon(okBlueIcon);
      jKVMLabel.setText(L.t("cmm.single.blade.Selected"));
    } else {
      jKVMLabel.setIcon(null);
      jKVMLabel.setText(L.t("cmm.single.blade.Non-Selected"));
    }

    // Both the checkbox and the menu item are kept in step with the hardware state. setSelected
    // fires no ActionEvent, so this sync sends no UID command.
    if (bladeEntity.getUidEnable() > 0) {
      jUIDLabel.setIcon(uidLEDOnIcon);
      jUIDLabel.setText(L.t("cmm.single.blade.On"));
      jUIDCheckBox.setSelected(true);
      jUIDCheckBoxMenuItem1.setSelected(true);
    } else {
      jUIDLabel.setIcon(uidLEDOffIcon);
      jUIDLabel.setText(L.t("cmm.single.blade.Off"));
      jUIDCheckBox.setSelected(false);
      jUIDCheckBoxMenuItem1.setSelected(false);
    }

    // error led off/on
    if (bladeEntity.isError1LED()) {
      jErrorLEDLabel.setIcon(xRedIcon);
      jErrorLEDLabel.setForeground(Color.RED);
      jErrorLEDLabel.setText(L.t("cmm.single.blade.Error"));
    } else {
      jErrorLEDLabel.setIcon(okGreenIcon);
      jErrorLEDLabel.setForeground(Color.GREEN);
      jErrorLEDLabel.setText(L.t("cmm.single.blade.Normal"));

    }

    // management ip
    if (bladeEntity.isSimCardDetectPin()) {
      if (bladeSystemEntity.isIsSupportIPMB() && bladeSystemEntity.getIsMaster()) {
        helpShowSIMBL_IP_ViaIPMB();
      } else {
        helpShowSIMBLInstalledWithoutIPMBSupport();
      }
    } else {
      jManagementLabel.setForeground(Color.BLACK);
      jManagementLabel.setText(L.t("cmm.single.blade.Not_Installed"));
      jSetSIMBLIPButton.setEnabled(false);
      jRefreshSIMBLIPButton.setEnabled(false);
    }

    // Concatenating with an empty string turns the formula result into label text, whatever its
    // numeric type.
    jWattLabel.setText(bladeEntity.getWattByFormula() + "");

    // recreate the sensor table helper when the board model no longer matches it
    if (mbSensorTableUIHelper == null || MBSensorTableUIHelperFactory.checkUIHelperType(
        bladeEntity.getMBModel(), mbSensorTableUIHelper) == false) {
      // The new helper is cleared right away so no rows built for the previous board model stay in
      // the shared table.
      mbSensorTableUIHelper = MBSensorTableUIHelperFactory.createMBSensorTableUIHelper(bladeEntity
          .getMBModel(), jTable, ts);
      mbSensorTableUIHelper.removeAllRaw();
    }

    // Powered-off states empty the table. Otherwise the table is refreshed only when bit 0 of the
    // sensor flag is set: with flag 0x03 it updates, and with 0x02 it keeps the previous rows.
    if (shouldClearMBSensor) {
      mbSensorTableUIHelper.removeAllRaw();
    } else {
      if ((sensor.getFlag() & 0x01) == 0x01)
        mbSensorTableUIHelper.updateTable(sensor);
    }

    // The border is rebuilt on every update. It has the model name as a prefix when one is known,
    // and the plain sensors title otherwise.
    String mbModelName = bladeEntity.getMBModelName();
    if (mbModelName != null) {
      titledBorder5 = new TitledBorder(mbModelName + " " + L.t("cmm.single.blade.Sensors"));
      jPanel1.setBorder(titledBorder5);
    } else {
      titledBorder5 = new TitledBorder(L.t("cmm.single.blade.Sensors"));
      jPanel1.setBorder(titledBorder5);
    }

    // blade name
    String bladeName =
        bladeEntity.getMiscEntity().isIsAvailable() ? bladeEntity.getMiscEntity().getBladeName()
            : "";
    jBladeNameLabel.setText(bladeName);

  }

  /**
   * Must run before any command action, because those actions dereference cmmSessionPanel. The
   * dialog receives the moduleIndex that is set at the time of this call.
   */
  public void preset(CMMSessionPanel cmmSessionPanel, JLabel jFrameTitleLabel) {
    super.preset(cmmSessionPanel, jFrameTitleLabel);


    simblLANSettingDialogPanel.setIPMIInterfaceConfig(cmmSessionPanel.ipmiInterfaceConfig);
    simblLANSettingDialogPanel.setBladeIndex(moduleIndex);
  }

  /**
   * Reports a card that is present but cannot be reached over IPMB, and disables both IP buttons.
   */
  private void helpShowSIMBLInstalledWithoutIPMBSupport() {
    jManagementLabel.setForeground(Color.BLUE);
    jSetSIMBLIPButton.setEnabled(false);
    jRefreshSIMBLIPButton.setEnabled(false);
    jManagementLabel.setText(L.t("cmm.single.blade.Installed"));
  }

  /**
   * Enables the IP buttons on every update, but starts the background fetch only on the first
   * call. The fetch thread writes the IP into jManagementLabel from outside the event thread.
   */
  private void helpShowSIMBL_IP_ViaIPMB() {
    jManagementLabel.setForeground(Color.BLUE);
    jSetSIMBLIPButton.setEnabled(true);
    jRefreshSIMBLIPButton.setEnabled(true);

    if (isGetSIMBL_IP == false) {
      jManagementLabel.setText(L.t("cmm.single.blade.Refresh") + " ...");
      new Thread() {
        public void run() {
          getSIMBLIPViaIPMB();
        }
      }.start();
      isGetSIMBL_IP = true;
    }
  }

  private void setIPMBFunctionEnable(boolean isEnable) {
    jIPTextField.setEnabled(isEnable);
  }


  /**
   * The command runs on a new thread so the IPMI round trip does not block the event thread. The
   * menu item calls this with a null event, which the method ignores.
   */
  public void jRequestKVMButton_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        requestKVM();
      }
    }.start();
  }

  /**
   * Creates the command with no interface and lets the factory bind it to the session config. A
   * null controller means no session was opened, and the method returns without any message. On
   * success it closes the session and re-reads the shared entity so the KVM state refreshes.
   */
  private void requestKVM() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      boolean isRequestKVM = false;
      try {
        // The 1-based slot number is sent as a single byte.
        isRequestKVM = ipmicmmOEMCommand.requestKVM((byte) moduleIndex);
        if (!isRequestKVM) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Request_KVM_failed"));
        }
        sController.closeSession();
        cmmSessionPanel.bladeSystemEntity.getData();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }
  }

  /**
   * Runs the UID command on a worker thread. setUID reads the checkbox state at the moment the
   * thread runs.
   */
  public void jUIDCheckBox_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        setUID();
      }
    }.start();
  }

  /**
   * Sends 0x01 to turn the UID LED on when the checkbox is checked and 0x00 to turn it off. The
   * boolean result only decides whether a failure dialog appears. After closing the session it
   * re-reads the entity, which redraws the UID label and resyncs both toggles.
   */
  private void setUID() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      boolean isSetUID = false;
      try {
        if (jUIDCheckBox.isSelected()) {
          isSetUID = ipmicmmOEMCommand.setBladeUID((byte) moduleIndex, (byte) 0x01);
        } else {
          isSetUID = ipmicmmOEMCommand.setBladeUID((byte) moduleIndex, (byte) 0x00);
        }
        if (!isSetUID) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Set_UID_failed"));
        }
        sController.closeSession();
        cmmSessionPanel.bladeSystemEntity.getData();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }
  }

  public void jPowerOnButton_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        // Only the Yes choice goes on to send the command. Any other result cancels.
        int isPowerOn = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.blade.Are_you_sure_power_on"), "Confirmation",
            JOptionPane.YES_NO_OPTION);
        if (isPowerOn != JOptionPane.YES_OPTION) {
          return;
        }
        powerOn();
      }
    }.start();
  }

  /**
   * Enables the 12V rail for this slot. Result 0 is silent, 1 reports insufficient power, and 99
   * reports failure; 99 is also the starting value. Any other code shows nothing. Unlike powerOff,
   * it does not call getData after closing the session.
   */
  private void powerOn() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      int powerOnResult = 99;
      try {
        powerOnResult = ipmicmmOEMCommand.enableP12V((byte) moduleIndex, (byte) 0x01);
        // The literal 01 is octal notation for the value 1.
        if (powerOnResult == 0) {} else if (powerOnResult == 01) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Not_enough_Power"));
        } else if (powerOnResult == 99) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Power_on_failed"));
        }
        sController.closeSession();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }
  }

  public void jPowerOffButton_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        int isPowerOff = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.blade.Are_you_sure_power_off"), "Confirmation",
            JOptionPane.YES_NO_OPTION);
        if (isPowerOff != JOptionPane.YES_OPTION) {
          return;
        }
        powerOff();
      }
    }.start();
  }

  /**
   * Sending 0x00 disables the 12V rail. Only code 99 brings up a message, and then the entity is
   * re-read.
   */
  private void powerOff() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      int powerOffResult = 99;
      try {
        powerOffResult = ipmicmmOEMCommand.enableP12V((byte) moduleIndex, (byte) 0x00);
        if (powerOffResult == 0) {} else if (powerOffResult == 99) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Power_off_failed"));
        }
        sController.closeSession();
        cmmSessionPanel.bladeSystemEntity.getData();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }
  }

  /**
   * As with the other stopping actions, the command is sent only after the user chooses Yes in the
   * confirmation dialog, which is shown from the worker thread.
   */
  public void jResetButton_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        int isReset = JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.blade.Are_you_sure_reset"), "Confirmation",
            JOptionPane.YES_NO_OPTION);
        if (isReset != JOptionPane.YES_OPTION) {
          return;
        }
        reset();
      }
    }.start();
  }

  /**
   * Resets the blade through the OEM command. A false result shows a failure dialog, and the
   * entity is re-read after the session is closed.
   */
  private void reset() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      boolean isReset = false;
      try {
        isReset = ipmicmmOEMCommand.resetBlade((byte) moduleIndex);
        if (!isReset) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Reset_failed"));
        }
        sController.closeSession();
        cmmSessionPanel.bladeSystemEntity.getData();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }

  }

  /**
   * Unlike the other commands, this runs directly on the event thread. The checkbox that triggers
   * it is hidden by myInit.
   */
  public void jErrorLEDCheckBox_actionPerformed(ActionEvent e) {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      boolean isSetdErrorLED = false;
      try {
        if (jErrorLEDCheckBox.isSelected()) {
          isSetdErrorLED = ipmicmmOEMCommand.testBladeErrorLED((byte) moduleIndex, (byte) 0x01);
        } else {
          isSetdErrorLED = ipmicmmOEMCommand.testBladeErrorLED((byte) moduleIndex, (byte) 0x00);
        }
        if (!isSetdErrorLED) {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Set_Error_LED_failed"));
        }
        sController.closeSession();
        cmmSessionPanel.bladeSystemEntity.getData();
      } catch (IPMIException e1) {
        JOptionPane.showMessageDialog(findParentFrame(), e1.getMessage());
      }
    }

  }

  /**
   * Builds a fresh panel and copies only moduleIndex, so the clone still needs preset and a
   * registered observer before it can act or update.
   */
  public Object clone() {
    SingleBladePanel cloned = new SingleBladePanel();
    cloned.moduleIndex = this.moduleIndex;
    return cloned;
  }



  /**
   * Installs a five-column model with no rows behind a new sorter and narrows the first column to
   * 25 pixels. A helper already built around the old sorter is not rebuilt here.
   */
  public void showHeader() {
    ArrayList header = getHeader();
    DefaultTableModel tm = new DefaultTableModel(header.toArray(), 0);
    ts = new TableSorter(tm);
    jTable.setModel(ts);
    jTable.getColumnModel().getColumn(0).setPreferredWidth(25);
  }

  public ArrayList getHeader() {
    ArrayList header = new ArrayList();
    header.add(" ");
    header.add(L.t("cmm.single.blade.Sensor") + "    ");
    header.add(L.t("cmm.single.blade.Reading") + "    ");
    header.add(L.t("cmm.single.blade.Low_Limit"));
    header.add(L.t("cmm.single.blade.High_Limit"));
    return header;
  }

  /**
   * Confirms on the worker thread and then sends the graceful power-down request.
   */
  public void jGracefulPowerDownButton_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        int isPowerOff =
            JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.single.blade.Are_you_sure_g_shutdown"),
                "Confirmation", JOptionPane.YES_NO_OPTION);
        if (isPowerOff != JOptionPane.YES_OPTION) {
          return;
        }
        gracefulShutdown();
      }
    }.start();
  }

  /**
   * A successful send is reported through xMessage, not through a dialog. Neither outcome calls
   * getData.
   */
  private void gracefulShutdown() throws HeadlessException, HeadlessException {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      boolean isSent = false;
      try {
        isSent = ipmicmmOEMCommand.gracefulPowerDownBlade((byte) moduleIndex);
        if (isSent) {
          xMessage.setText(L.t("cmm.single.blade.Graceful_shutdown_sent"));
        } else {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Graceful_shutdown_failed"));
        }
        sController.closeSession();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }
  }

  public JPopupMenu getJPopupMenuForLabel() {
    return jPopupMenuForLabel;
  }

  /**
   * Each popup item calls its button handler with a null event, so the confirmation and threading
   * behave exactly as they do for the buttons.
   */
  public void jPowerOnMenuItem_actionPerformed(ActionEvent e) {
    jPowerOnButton_actionPerformed(null);
  }

  public void jGracefulShutdownMenuItem_actionPerformed(ActionEvent e) {
    jGracefulPowerDownButton_actionPerformed(null);
  }

  public void jPowerDownMenuItem_actionPerformed(ActionEvent e) {
    jPowerOffButton_actionPerformed(null);
  }

  public void jResetMenuItem_actionPerformed(ActionEvent e) {
    jResetButton_actionPerformed(null);
  }

  public void jRequestKVMMenuItem_actionPerformed(ActionEvent e) {
    jRequestKVMButton_actionPerformed(null);
  }

  /**
   * Copies the menu item state into the checkbox first, because setUID decides on or off from
   * jUIDCheckBox and not from the menu item.
   */
  public void jUIDCheckBoxMenuItem1_actionPerformed(ActionEvent e) {
    // ref: jUIDCheckBox_actionPerformed
    if (jUIDCheckBoxMenuItem1.isSelected()) {
      jUIDCheckBox.setSelected(true);
    } else {
      jUIDCheckBox.setSelected(false);
    }
    jUIDCheckBox_actionPerformed(null);
  }

  /**
   * Passes this slot's front label, found at index moduleIndex - 1, to the system panel that takes
   * the single panel out into its own window.
   */
  public void jPopupWindowMenuItem_actionPerformed(ActionEvent e) {
    cmmSessionPanel.cmmBladeSystemPanel.helpTakeSinglePanelOut(cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemFront.labelBlades[moduleIndex
        - 1]);
  }

  /**
   * Moves the chassis view's selection to this slot. It sets the name and side labels and the
   * bookmark label, shows this blade's indicator, and switches the card layout. The card key joins
   * name and number without a space, so module name Blade with number 3 gives the label Blade 3
   * but the card key Blade3.
   */
  public void jCursorHereMenuItem_actionPerformed(ActionEvent e) {
    LabelBladeComponent labelBladeComponent =
        cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.bladeSystemFront.labelBlades[moduleIndex - 1];
    cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel
        .setText(labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
    cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleNameLabel
        .setText(labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber());
    cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.jSelectedModuleSideLabel.setText("Side: "
        + "Front");
    labelBladeComponent.labelBladeGroup.setIndicatorUnique(true);
    labelBladeComponent.setIndicatorVisible(true);
    String serverProjectName =
        labelBladeComponent.getModuleName() + " " + labelBladeComponent.getNumber();

    cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel
        .setIcon(cmmSessionPanel.cmmBladeSystemPanel.bookmarkIcon);
    cmmSessionPanel.cmmBladeSystemPanel.jSelectedModuleLabel.setText("[ " + serverProjectName
        + " ]");
    cmmSessionPanel.cmmBladeSystemPanel.cardLayout.show(
        cmmSessionPanel.cmmBladeSystemPanel.jSinglePanel, labelBladeComponent.getModuleName()
            + labelBladeComponent.getNumber());
  }


  /**
   * Wraps the LAN command's interface in an IPMB of type 1 whose channel is the slot number, so
   * the request is bridged to the blade's BMC. An ArrayIndexOutOfBoundsException or a null IP both
   * show Installed. With no session the label keeps whatever text it had before, such as the
   * refresh text.
   */
  public void getSIMBLIPViaIPMB() {

    IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmiLanCommand);
    IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
    ipmb.setIpmbType(1);
    ipmiLanCommand.setIPMIInterface(ipmb);
    ipmb.setChannel((byte) moduleIndex);
    if (sController != null) {
      String ip = null;
      try {
        ip = ipmiLanCommand.getIP();
      } catch (ArrayIndexOutOfBoundsException e) {}
      if (ip != null) {
        jManagementLabel.setText(ip);
      } else {
        jManagementLabel.setText(L.t("cmm.single.blade.Installed"));
      }
      sController.closeSession();
    }
  }

  /**
   * The label shows the refresh text at once on the calling thread, and the worker then replaces
   * it with the IP or Installed.
   */
  public void jRefreshSIMBLIPButton_actionPerformed(ActionEvent e) {
    jManagementLabel.setText(L.t("cmm.single.blade.Refresh") + " ...");
    new Thread() {
      @Override
      public void run() {
        getSIMBLIPViaIPMB();
      }
    }.start();
  }

  /**
   * The Set button opens the combined IP/VLAN dialog and not the single-field IP dialog below.
   */
  public void jSetSIMBLIPButton_actionPerformed(ActionEvent e) {
    showSIMBLLANSSettingDialog();
  }

  /**
   * The field is prefilled only when the label currently holds a valid IP. The dialog repeats
   * until the user enters a valid IP or cancels. Result 0 is OK; cancel or closing the dialog ends
   * the loop. Submitting the IP already shown returns without sending anything, and an invalid
   * entry shows an error and resets the field to the label text.
   */
  public void showSIMBLIPConfigDialog() {
    Object[] message = new Object[1];
    JPanel simblipConfigPanel = new JPanel();
    JLabel ipLabel = new JLabel(L.t("cmm.single.blade.BMC_IP"));
    final JTextField simblipField = new JTextField(18);
    if (IPMILanCommand.isIPAddress(jManagementLabel.getText())) {
      simblipField.setText(jManagementLabel.getText());
    }
    simblipConfigPanel.add(ipLabel);
    simblipConfigPanel.add(simblipField);
    simblipField.requestFocus();
    message[0] = simblipConfigPanel;

    boolean isRetry = true;
    while (isRetry) {

      int choose =
          JOptionPane.showOptionDialog(findParentFrame(), message, L.t("cmm.single.blade.Management_IP"),
              JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);

      if (choose == 0) {
        // ok
        if (IPMILanCommand.isIPAddress(simblipField.getText())) {
          if (simblipField.getText().equals(jManagementLabel.getText())) {
            return;
          }
          // Stored in a field so the anonymous worker thread can read it.
          tempIP = simblipField.getText();
          new Thread() {
            @Override
            public void run() {
              helpUpdateSIMBLIP(tempIP);
            }
          }.start();

          isRetry = false;
        } else {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.IP_format_error"));
          simblipField.setText(jManagementLabel.getText());
        }
      } else {
        // cancel
        isRetry = false;
      }
    }


  }


  /**
   * Shows Updating, then OK or Failed, and then starts a refresh that overwrites that result with
   * the refresh text and, later, the IP read back from the BMC.
   */
  private void helpUpdateSIMBLIP(String ip) throws HeadlessException {
    jManagementLabel.setText(L.t("cmm.single.blade.Updating") + " ...");
    if (setSIMBLIPViaIPMB(ip)) {
      jManagementLabel.setText(L.t("cmm.single.blade.OK"));
    } else {
      jManagementLabel.setText(L.t("cmm.single.blade.Failed"));
    }
    jRefreshSIMBLIPButton_actionPerformed(null);
  }

  /**
   * Uses the same IPMB bridging as getSIMBLIPViaIPMB. It returns false when no session could be
   * opened, because only then is setIP skipped.
   */
  public boolean setSIMBLIPViaIPMB(String ip) {
    boolean isSuccess = false;
    IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmiLanCommand);

    IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
    ipmb.setIpmbType(1);
    ipmiLanCommand.setIPMIInterface(ipmb);
    ipmb.setChannel((byte) moduleIndex);

    if (sController != null) {
      isSuccess = ipmiLanCommand.setIP(ip);
      sController.closeSession();
    }
    return isSuccess;
  }



  /**
   * Loads the current settings on the calling thread under a wait cursor and returns silently if
   * loading fails. In the loop, OK with valid input and a successful setData closes the dialog. A
   * failed setData shows an error and reopens the same panel, invalid input reopens it, and cancel
   * exits.
   */
  public void showSIMBLLANSSettingDialog() {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    if (!simblLANSettingDialogPanel.loadData()) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    boolean isRetry = true;
    final Object[] message = new Object[1];
    message[0] = simblLANSettingDialogPanel;
    while (isRetry) {

      int choose =
          JOptionPane.showOptionDialog(findParentFrame(), message, L.t("cmm.single.blade.BMC_IP_VLAN_Setting"),
              JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

      if (choose == 0) {
        // ok
        if (simblLANSettingDialogPanel.validateUserInput()) {
          if (!simblLANSettingDialogPanel.setData()) {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.single.blade.Set_data_failed"));
          } else {
            return;
          }
        }
      } else {
        isRetry = false;
      }
    }
  }

  /**
   * Installs an empty Field/Value model behind a new sorter, with widths of 100 and 200 pixels.
   */
  public void showConfigurationHeader() {
    ArrayList header = getConfigurationHeader();
    DefaultTableModel tm = new DefaultTableModel(header.toArray(), 0);
    configurationTs = new TableSorter(tm);
    jConfigurationTable.setModel(configurationTs);
    jConfigurationTable.getColumnModel().getColumn(0).setPreferredWidth(100);
    jConfigurationTable.getColumnModel().getColumn(1).setPreferredWidth(200);
  }

  public ArrayList getConfigurationHeader() {
    ArrayList header = new ArrayList();
    header.add(L.t("cmm.single.blade.Field") + "    ");
    header.add(L.t("cmm.single.blade.Value") + "    ");
    return header;
  }

  /**
   * Reads the hardware info for this slot and writes it into the configuration table. A null
   * result leaves the table unchanged. It runs on worker threads, from both the tab switch and the
   * refresh button.
   */
  public void loadBladeHWInfo() {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      try {
        IPMICMMOEMCommand.BladeHWInfo bladeHWInfo = ipmicmmOEMCommand.getBladeHWInfo((byte) moduleIndex);
        if (bladeHWInfo != null) {
          helpUpdateBladeHWInfo(bladeHWInfo);
        }
        sController.closeSession();
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      }
    }
  }

  /**
   * Each row is keyed by its label text, so reloading updates values in place instead of adding
   * duplicates. One MAC row is added per onboard LAN, numbered from 1: two LANs give rows for LAN
   * 1 and LAN 2. The serial number row is added only when a serial is returned, and it is never
   * removed.
   */
  private void helpUpdateBladeHWInfo(IPMICMMOEMCommand.BladeHWInfo bladeHWInfo) {
    addRaw(L.t("cmm.single.blade.CPUs"), bladeHWInfo.getNumberOfCPUInstalled());
    addRaw(L.t("cmm.single.blade.CPU_Type"), bladeHWInfo.getCPUID());
    addRaw(L.t("cmm.single.blade.CPU_Speed"), bladeHWInfo.getCPUSpeeed());
    addRaw(L.t("cmm.single.blade.DIMMs"), bladeHWInfo.getNumberOfDIMMsInstalled());
    addRaw(L.t("cmm.single.blade.Memory_Size"), bladeHWInfo.getMemorySize());
    addRaw(L.t("cmm.single.blade.Memory_Speed"), bladeHWInfo.getMemorySpeed());
    if (bladeHWInfo.getNumberOfOnboardLanValue() > 0) {
      addRaw(L.t("cmm.single.blade.LANs"), bladeHWInfo.getNumberOfOnboardLan());
      for (int i = 0; i < bladeHWInfo.getNumberOfOnboardLanValue(); i++) {
        addRaw(L.t("cmm.single.blade.LAN") + " " + (i + 1) + " " + L.t("cmm.single.blade.MAC"), bladeHWInfo.getMAC(i));
      }
    }
    String mbSerialNumber = bladeHWInfo.getMBSerialNumber();
    if (mbSerialNumber != null) {
      addRaw(L.t("SN"), mbSerialNumber);
    }
  }

  /**
   * Works as an upsert on the underlying model. It searches column 0 for the property and sets
   * column 1 if found, and otherwise appends a new row. Each property therefore appears at most
   * once as long as rows are only added through here.
   */
  public void addRaw(String property, String value) {
    int row = findRow(property);
    if (row != -1) {
      // update
      ((DefaultTableModel) configurationTs.getTableModel()).setValueAt(value, row, 1);
    } else {
      // add
      ArrayList rowData = new ArrayList();
      rowData.add(property);
      rowData.add(value);
      ((DefaultTableModel) configurationTs.getTableModel()).addRow(rowData.toArray());

    }
  }

  /**
   * A linear scan over the underlying model's rows, not the sorted view, so the index it returns
   * is valid for DefaultTableModel.setValueAt. It returns -1 when the property is absent, which
   * includes the case of an empty table.
   */
  private int findRow(String target) {
    int rowCount = ((DefaultTableModel) configurationTs.getTableModel()).getRowCount();
    for (int i = 0; i < rowCount; i++) {
      if (((DefaultTableModel) configurationTs.getTableModel()).getValueAt(i, 0).equals(target)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Reloads the hardware info on demand, whether or not the automatic first load has already run.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        loadBladeHWInfo();
      }
    }.start();
  }

  /**
   * Only index 1, the Configuration tab, triggers the one-time automatic load. The flag is set
   * after loadBladeHWInfo returns on the worker.
   */
  public void jTabbedPane1_stateChanged(ChangeEvent e) {
    if (jTabbedPane1.getSelectedIndex() == 1) {
      if (isLoadBladeHWInfo == false) {
        new Thread() {
          @Override
          public void run() {
            loadBladeHWInfo();
            isLoadBladeHWInfo = true;
          }
        }.start();
      }
    }
  }

  /**
   * The input dialog is prefilled with the current name. Cancel returns null and aborts. A name
   * longer than 20 characters is rejected before anything is sent: 21 characters shows the limit
   * message, while exactly 20 goes through. An empty string is accepted.
   */
  public void jBladeNameUpdateButton_actionPerformed(ActionEvent e) {
    tempBladeName = JOptionPane.showInputDialog(findParentFrame(), "Name", jBladeNameLabel.getText());
    if (tempBladeName == null) {
      return;
    }
    if (tempBladeName.length() > 20) {
      JOptionPane.showMessageDialog(findParentFrame(), "20 characters limited");
      return;
    }
    new Thread() {
      @Override
      public void run() {
        helpUpdateBladeName();
      }
    }.start();
  }

  /**
   * Treats a null or empty name as an empty string and sends it for this slot. The session is
   * closed in finally even when the command throws. jBladeNameLabel is not updated here and
   * changes only through helpUpdate.
   */
  public void helpUpdateBladeName() {
    IPMICMMOEMCommand ipmicmmOEMCommand = new IPMICMMOEMCommand(null);
    ISessionController sController =
        SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
            ipmicmmOEMCommand);
    if (sController != null) {
      try {
        if (tempBladeName == null || tempBladeName.length() == 0) {
          tempBladeName = "";
        }
        ipmicmmOEMCommand.setBladeName((byte) moduleIndex, tempBladeName);
      } catch (IPMIException e) {
        JOptionPane.showMessageDialog(findParentFrame(), e.getMessage());
      } finally {
        sController.closeSession();
      }
    }
  }
}
