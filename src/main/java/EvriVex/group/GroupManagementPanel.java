/*
 * Builds a Swing panel with a bold header label across the top and a tabbed pane in the center
 * that holds eleven sub-panels, from fan and temperature through the event log, power, LAN, FRU,
 * text console and general info. Every sub-panel is created once as a public field, so other code
 * can reach a tab's panel directly instead of going through the tabbed pane. The constructor lays
 * everything out through jbInit, initJavaHelp later ties each sub-panel to its own help ID, and
 * closeAll passes shutdown on to the text console panel.
 */
package EvriVex.group;

import EvriVex.L;
import EvriVex.help.JavaHelpWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class GroupManagementPanel extends JPanel {
	boolean isLoading = false;

	BorderLayout borderLayout1 = new BorderLayout();

	public JTabbedPane jTabbedPane1 = new JTabbedPane();

	public FanPanel fanPanel = new FanPanel();

	public TemperaturePanel temperaturePanel = new TemperaturePanel();

	public VoltagePanel voltagePanel = new VoltagePanel();

	public OtherSensorsPanel otherSensorPanel = new OtherSensorsPanel();

	public PowerControlPanel powerControlPanel = new PowerControlPanel();

	public SELPanel selPanel = new SELPanel();

	public ACPIPanel acpiPanel = new ACPIPanel();

	public LanSettingPanel lanSettingPanel = new LanSettingPanel();

	public FRUPanel fruPanel = new FRUPanel();

	public GroupSOLPanel solPanel = new GroupSOLPanel();

	public GeneralInfoPanel generalInfoPanel = new GeneralInfoPanel();

	JPanel jPanel1 = new JPanel();

	JLabel jLabel1 = new JLabel();

	BorderLayout borderLayout2 = new BorderLayout();

	TitledBorder titledBorder1 = new TitledBorder("");

	/**
	 * Resolved from the classpath root while fields are initialised, which happens before the
	 * constructor body and so before jbInit uses it as the header icon.
	 */
	Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));

	Border border1 = BorderFactory.createEmptyBorder(1, 1, 1, 1);

	/**
	 * Any exception from jbInit is printed and swallowed, so construction still succeeds but can
	 * leave a partly built panel.
	 */
	public GroupManagementPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
		setLayout(borderLayout1);
		// JLabel paints no background unless it is opaque, so the setOpaque(true) below is what
		// makes this light blue colour visible.
		jLabel1.setBackground(new Color(216, 228, 248));
		jLabel1.setFont(new java.awt.Font("default", Font.BOLD, 17));
		jLabel1.setBorder(border1);
		jLabel1.setOpaque(true);
		jLabel1.setToolTipText("");
		jLabel1.setDisplayedMnemonic('0');
		jLabel1.setIcon(GroupIcon);
		// The leading space keeps the title text from touching the icon.
		jLabel1.setText(" " + L.t("group.main.Group_Management"));
		jPanel1.setLayout(borderLayout2);
		// Tabs appear in the order they are added, so each tab's index follows this sequence: Fan
		// is 0 and General Info is 10.
		jTabbedPane1.add(fanPanel, L.t("group.main.Fan"));
		jTabbedPane1.add(temperaturePanel, L.t("group.main.Temperature"));
		jTabbedPane1.add(voltagePanel, L.t("group.main.Voltage"));
		jTabbedPane1.add(otherSensorPanel, L.t("group.main.Sensors"));
		jTabbedPane1.add(selPanel, L.t("group.main.Event_Log"));
		jTabbedPane1.add(acpiPanel, L.t("group.main.ACPI"));
		jTabbedPane1.add(powerControlPanel, L.t("group.main.Power"));
		jTabbedPane1.add(lanSettingPanel, L.t("group.main.LAN_Config"));
		jTabbedPane1.add(fruPanel, L.t("group.main.FRU"));
		jTabbedPane1.add(solPanel, L.t("group.main.Text_Console"));
		jTabbedPane1.add(generalInfoPanel, L.t("group.main.General_Info"));
		// The header panel goes in the NORTH slot and the tabs fill the CENTER, so the tabs take
		// whatever height the header leaves.
		this.add(jTabbedPane1, BorderLayout.CENTER);
		this.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel1, BorderLayout.CENTER);
	}

	/**
	 * Registers each panel twice under the same ID, once as its help ID string and once for the
	 * help key. The panels are field-initialised, so this can be called any time after
	 * construction.
	 */
	public void initJavaHelp(JavaHelpWrapper javaHelpWrapper) {
		javaHelpWrapper.setHelpIDString(fanPanel, "group.management.fan");
		javaHelpWrapper.enableHelpKey(fanPanel, "group.management.fan");

		javaHelpWrapper.setHelpIDString(temperaturePanel, "group.management.temperature");
		javaHelpWrapper.enableHelpKey(temperaturePanel, "group.management.temperature");

		javaHelpWrapper.setHelpIDString(voltagePanel, "group.management.voltage");
		javaHelpWrapper.enableHelpKey(voltagePanel, "group.management.voltage");

		javaHelpWrapper.setHelpIDString(otherSensorPanel, "group.management.sensors");
		javaHelpWrapper.enableHelpKey(otherSensorPanel, "group.management.sensors");

		javaHelpWrapper.setHelpIDString(selPanel, "group.management.eventlog");
		javaHelpWrapper.enableHelpKey(selPanel, "group.management.eventlog");

		javaHelpWrapper.setHelpIDString(acpiPanel, "group.management.acpi");
		javaHelpWrapper.enableHelpKey(acpiPanel, "group.management.acpi");

		javaHelpWrapper.setHelpIDString(powerControlPanel, "group.management.power");
		javaHelpWrapper.enableHelpKey(powerControlPanel, "group.management.power");

		javaHelpWrapper.setHelpIDString(lanSettingPanel, "group.management.lanconfig");
		javaHelpWrapper.enableHelpKey(lanSettingPanel, "group.management.lanconfig");

		javaHelpWrapper.setHelpIDString(fruPanel, "group.management.fru");
		javaHelpWrapper.enableHelpKey(fruPanel, "group.management.fru");

		javaHelpWrapper.setHelpIDString(solPanel, "group.management.textconsole");
		javaHelpWrapper.enableHelpKey(solPanel, "group.management.textconsole");

		javaHelpWrapper.setHelpIDString(generalInfoPanel, "group.management.generalinfo");
		javaHelpWrapper.enableHelpKey(generalInfoPanel, "group.management.generalinfo");
	}

	/**
	 * Only the text console tab holds sessions that need stopping here; the other tabs are left as
	 * they are.
	 */
	public void closeAll() {
		solPanel.closeOpenedSOL();
	}
}
