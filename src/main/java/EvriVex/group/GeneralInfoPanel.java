/*
 * Builds a Swing panel that queries a set of hosts for the items chosen through check boxes and
 * shows one table row per host. Pressing the query button starts a background thread that locks
 * the controls, builds the table columns from the checked items, then for each name in
 * selectedHostNames runs just the command groups those items need and appends the formatted values
 * as a row. Each table and status change is posted to the event thread, and the query thread waits
 * for it to finish. The header list and each row list are built by testing the boxes in the same
 * order, so a value lands under its column only while that order matches in both methods. The
 * clear button empties the current model's rows, and the save button writes the table as
 * comma-separated text from its own thread.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.group.CommandForCheckRMCPVersion;
import com.velvera.ipmi.group.CommandForGettingDeviceInfo;
import com.velvera.ipmi.group.CommandForGettingLANConfiguration;
import com.velvera.ipmi.group.CommandForGettingSELInfo;
import com.velvera.ipmi.group.CommandForGettingSNMPConfiguration;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The check boxes both choose the table's columns and decide which remote commands run, so each
 * box is read once for the header and again for every host in a query.
 */
public class GeneralInfoPanel extends PPanel  {
	/**
	 * Model behind the sorter; each query replaces it with a new empty model whose columns are the
	 * header list, and rows are added to it only on the event thread.
	 */
	DefaultTableModel dtm;
	/**
	 * Sorter wrapping dtm and set as the table's model; it stays null until the first query, which
	 * is why clear and save test it before use. Save reads cells through this sorter rather than
	 * through dtm.
	 */
	TableSorter ts;
	Icon listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
	Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
	Icon deleteIcon = new ImageIcon(getClass().getResource("/images/delete.gif"));
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	/**
	 * Item check boxes; the order in which jbInit adds them sets only their on-screen order, while
	 * the column order is fixed by getGeneralInformationHeader.
	 */
	JCheckBox jSNMPCummunityCheckBox = new JCheckBox();
	JCheckBox jSubnetMaskCheckBox = new JCheckBox();
	JCheckBox jGatewayMACCheckBox = new JCheckBox();
	Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
	Border border2 = new TitledBorder(border1, L.t("group.general.Select_Items"));
	JPanel jGeneralInformationPanel = new JPanel();
	Border border3 = BorderFactory.createEtchedBorder(0,Color.white,new Color(165, 163, 151));;
	Border border4 = new TitledBorder(border3, L.t("group.general.General_Information"));
	JCheckBox jGatewayIPCheckBox = new JCheckBox();
	JCheckBox jMACAddressCheckBox = new JCheckBox();
	JCheckBox jRecentEntryErasedCheckBox = new JCheckBox();
	JScrollPane jSelectItmesScrollPane = new JScrollPane();
	JPanel jPanel3 = new JPanel();
	JButton jQueryButton = new JButton();
	JCheckBox jRecentEntryAddedCheckBox = new JCheckBox();
	JCheckBox jSELFreeSpaceCheckBox = new JCheckBox();
	JCheckBox jSELEntriesCheckBox = new JCheckBox();
	JCheckBox jSELVersionCheckBox = new JCheckBox();
	JCheckBox jIPMIRevisionCheckBox = new JCheckBox();
	JCheckBox jRMCPVersionCheckBox = new JCheckBox();
	JCheckBox jFirmwareRevisionCheckBox = new JCheckBox();
	JCheckBox jSNMPTrapReceiver3CheckBox = new JCheckBox();
	JCheckBox jSNMPTrapReceiver2CheckBox = new JCheckBox();
	JCheckBox jSNMPTrapReceiver1CheckBox = new JCheckBox();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	Border border5 = BorderFactory.createLineBorder(new Color(127, 157, 185),2);
	Border border6 = new TitledBorder(border5, L.t("group.general.Select_Items"));
	TitledBorder titledBorder1 = new TitledBorder("");
	JScrollPane jScrollPane2 = new JScrollPane();
	BorderLayout borderLayout3 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	TitledBorder titledBorder2 = new TitledBorder("");
	JTable jGeneralInfoTable = new JTable();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JButton jSelectAllButton = new JButton();
	JButton jSelectLessButton = new JButton();
	TitledBorder titledBorder3 = new TitledBorder("");
	JToolBar jToolBar1 = new JToolBar();
	BorderLayout borderLayout4 = new BorderLayout();
	JButton jSaveButton = new JButton();
	JButton jClearButton = new JButton();
	/**
	 * Target path of the last approved save dialog; the writer thread reads this field, so it is
	 * assigned before that thread is started.
	 */
	String pathName;

	JRadioButton jSelectLessRadioButton = new JRadioButton();
	JRadioButton jSelectAllRadioButton = new JRadioButton();
	/**
	 * Groups the All and Less radio buttons so that selecting one deselects the other.
	 */
	ButtonGroup buttonGroup1 = new ButtonGroup();
	/**
	 * Created on the first save and, being static, shared by every instance of this panel, so the
	 * folder last browsed to is kept between saves.
	 */
	static JFileChooser fileChooser;

	/**
	 * Any exception during layout is only printed, so the panel may end up partly built instead of
	 * the constructor failing.
	 */
	public GeneralInfoPanel() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lays out the check list above the All/Less controls on the left of a split pane, the result
	 * table on the right, and the query, clear and save toolbar at the top. The three titled
	 * borders assigned first replace the empty ones the field initializers made.
	 */
	private void jbInit() throws Exception {
		titledBorder3 = new TitledBorder(L.t("group.general.Selection"));
		titledBorder2 = new TitledBorder(L.t("group.general.General_Information"));
		titledBorder1 = new TitledBorder(L.t("group.general.Select_Items"));
		this.setLayout(borderLayout1);
		jPanel1.setLayout(verticalFlowLayout1);
		jSNMPCummunityCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSNMPCummunityCheckBox.setText(L.t("group.general.SNMP_Cummunity"));
		jSubnetMaskCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSubnetMaskCheckBox.setText(L.t("group.general.Subnet_Mask"));
		jGatewayMACCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jGatewayMACCheckBox.setText(L.t("group.general.Gateway_MAC"));
		jGeneralInformationPanel.setBorder(titledBorder2);
		jGeneralInformationPanel.setMinimumSize(new Dimension(18, 48));
		jGeneralInformationPanel.setLayout(borderLayout3);
		jGatewayIPCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jGatewayIPCheckBox.setText(L.t("group.general.Gateway_IP"));
		jMACAddressCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jMACAddressCheckBox.setText(L.t("group.general.MAC_Address"));
		jRecentEntryErasedCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jRecentEntryErasedCheckBox.setText(L.t("group.general.Recent_Entry_Erased"));
		jQueryButton.setToolTipText(L.t("group.table.toolbar.Get"));
		jQueryButton.setIcon(listIcon);
		jQueryButton.addActionListener(new GeneralInfoPanel_jQueryButton_actionAdapter(this));
		jRecentEntryAddedCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jRecentEntryAddedCheckBox.setText(L.t("group.general.Recent_Entry_Added"));
		jSELFreeSpaceCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSELFreeSpaceCheckBox.setText(L.t("group.general.SEL_Free_Space"));
		jSELEntriesCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSELEntriesCheckBox.setText(L.t("group.general.SEL_Entries"));
		jSELVersionCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSELVersionCheckBox.setText(L.t("group.general.SEL_Version"));
		jIPMIRevisionCheckBox.setMargin(new Insets(0, 0, 0, 0));
		// RMCP version, firmware revision and IPMI revision start checked, so a first query with
		// no changes returns Host, IP and these three columns.
		jIPMIRevisionCheckBox.setSelected(true);
		jIPMIRevisionCheckBox.setText(L.t("group.general.IPMI_Revision"));
		jRMCPVersionCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jRMCPVersionCheckBox.setSelected(true);
		jRMCPVersionCheckBox.setText(L.t("group.general.RMCP_Version"));
		jFirmwareRevisionCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jFirmwareRevisionCheckBox.setSelected(true);
		jFirmwareRevisionCheckBox.setText(L.t("group.general.Firmware_Reversion"));
		jSNMPTrapReceiver3CheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSNMPTrapReceiver3CheckBox.setText(L.t("group.general.SNMP_Trap_Receiver_(3)"));
		jSNMPTrapReceiver2CheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSNMPTrapReceiver2CheckBox.setText(L.t("group.general.SNMP_Trap_Receiver_(2)"));
		jSNMPTrapReceiver1CheckBox.setMargin(new Insets(0, 0, 0, 0));
		jSNMPTrapReceiver1CheckBox.setText(L.t("group.general.SNMP_Trap_Receiver_(1)"));
		jPanel1.setBorder(null);
		jPanel1.setToolTipText("");
		jSelectItmesScrollPane.setBorder(titledBorder1);
		jPanel3.setLayout(borderLayout4);
		jSplitPane1.setMinimumSize(new Dimension(3, 52));
		jSplitPane1.setContinuousLayout(true);
		jSplitPane1.setLastDividerLocation(-1);
		// With auto-resize off, the widths set per column after each query are kept and a wide
		// table scrolls sideways inside its scroll pane instead of squeezing its columns.
		jGeneralInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jPanel2.setInputVerifier(null);
		jPanel2.setLayout(borderLayout2);
		jSelectAllButton.setText(L.t("group.general.All"));
		jSelectAllButton.addActionListener(new GeneralInfoPanel_jSelectAllButton_actionAdapter(this));
		jSelectLessButton.setText(L.t("group.general.Less"));
		// The Less button is wired to jSelectNoneButton_actionPerformed.
		jSelectLessButton.addActionListener(new GeneralInfoPanel_jSelectNoneButton_actionAdapter(this));
		jPanel4.setBorder(titledBorder3);
		jSaveButton.setToolTipText(L.t("group.table.toolbar.Save"));
		jSaveButton.setIcon(saveIcon);
		jSaveButton.addActionListener(new GeneralInfoPanel_jSaveButton_actionAdapter(this));
		jClearButton.setToolTipText(L.t("group.table.toolbar.Clear"));
		jClearButton.setIcon(deleteIcon);
		jClearButton.addActionListener(new GeneralInfoPanel_jClearButton_actionAdapter(this));
		jToolBar1.setFloatable(false);
		jSelectLessRadioButton.setText(L.t("group.general.Less"));
		jSelectLessRadioButton.addActionListener(new GeneralInfoPanel_jSelectLessRadioButton_actionAdapter(this));
		jSelectAllRadioButton.setText(L.t("group.general.All"));
		jSelectAllRadioButton.addActionListener(new GeneralInfoPanel_jSelectAllRadioButton_actionAdapter(this));
		// This order only sets what the user sees; the table's column order comes from the chain
		// of tests in getGeneralInformationHeader.
		jPanel1.add(jRMCPVersionCheckBox);
		jPanel1.add(jFirmwareRevisionCheckBox);
		jPanel1.add(jIPMIRevisionCheckBox);
		jPanel1.add(jSELEntriesCheckBox);
		jPanel1.add(jSELVersionCheckBox);
		jPanel1.add(jSELFreeSpaceCheckBox);
		jPanel1.add(jRecentEntryAddedCheckBox);
		jPanel1.add(jRecentEntryErasedCheckBox);
		jPanel1.add(jMACAddressCheckBox);
		jPanel1.add(jGatewayIPCheckBox);
		jPanel1.add(jGatewayMACCheckBox);
		jPanel1.add(jSubnetMaskCheckBox);
		jPanel1.add(jSNMPCummunityCheckBox);
		jPanel1.add(jSNMPTrapReceiver1CheckBox);
		jPanel1.add(jSNMPTrapReceiver2CheckBox);
		jPanel1.add(jSNMPTrapReceiver3CheckBox);
		jGeneralInformationPanel.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(jGeneralInfoTable);
		jSelectItmesScrollPane.getViewport().add(jPanel1);
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jGeneralInformationPanel, JSplitPane.RIGHT);
		jSplitPane1.add(jPanel2, JSplitPane.LEFT);
		jPanel2.add(jSelectItmesScrollPane, BorderLayout.CENTER);
		jPanel2.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(jSelectAllRadioButton);
		jPanel4.add(jSelectLessRadioButton);
		jPanel4.add(jSelectAllButton);
		jPanel4.add(jSelectLessButton);
		jPanel3.add(jToolBar1, BorderLayout.WEST);
		jToolBar1.add(jQueryButton);
		jToolBar1.add(jClearButton);
		jToolBar1.add(jSaveButton);
		this.add(jPanel3, BorderLayout.NORTH);
		// Gives the check list a starting width of 165 pixels.
		jSplitPane1.setDividerLocation(165);
		// The plain All and Less buttons stay hidden; the radio buttons call the same handlers
		// through their own adapters.
		jSelectAllButton.setVisible(false);
		jSelectLessButton.setVisible(false);
		buttonGroup1.add(jSelectAllRadioButton);
		buttonGroup1.add(jSelectLessRadioButton);
	}

	/**
	 * Runs the query off the event thread so the window keeps repainting while each host's
	 * commands run; doQuery therefore posts its table and status changes through onEventThread.
	 */
	public void jQueryButton_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				doQuery();
			}
		}.start();
	}

	private void doQuery() {
		// Locks the toolbar and the item boxes so the checks cannot change between building the
		// header and reading the boxes again for each host, which would put values under the wrong
		// columns.
		jQueryButton.setEnabled(false);
		jClearButton.setEnabled(false);
		jSaveButton.setEnabled(false);
		setEnableSelectItems(false);
		// When initialData returns false, the controls are unlocked again and no host is queried;
		// the table keeps whatever it showed before.
		if (!initialData()) {
			jQueryButton.setEnabled(true);
			jClearButton.setEnabled(true);
			jSaveButton.setEnabled(true);
			setEnableSelectItems(true);
			return;
		}
		// The header is taken once, before any host is queried; getGeneralInformation re-reads the
		// boxes per host, but they are disabled for the whole loop.
		final ArrayList generalInformationHeader = getGeneralInformationHeader();
		onEventThread(new Runnable() {
			public void run() {
				// A fresh model per query discards the rows of any earlier query, so the clear
				// button is only needed to empty the current one.
				dtm = new DefaultTableModel(generalInformationHeader.toArray(), 0);
				ts = new TableSorter(dtm);
				jGeneralInfoTable.setModel(ts);
				ts.setTableHeader(jGeneralInfoTable.getTableHeader());
				for (int i = 0; i < generalInformationHeader.size(); i++) {
					String s = (String) generalInformationHeader.get(i);
					// Allows 7 pixels per character of the padded header text; for example, if the
					// IP label translates to "IP", its header has 12 characters and the column
					// starts 84 pixels wide.
					jGeneralInfoTable.getColumnModel().getColumn(i).setPreferredWidth(s.length() * 7);
				}
			}
		});
		// Hosts are queried one after another on this thread and each row is added as soon as its
		// commands return, so the table fills in while the loop runs.
		for (int i = 0; i < selectedHostNames.length; i++) {
			final String name = selectedHostNames[i];
			// Because onEventThread waits, the status line already names this host before its
			// commands start.
			onEventThread(new Runnable() {
				public void run() {
					xMessage.setText(L.t("group.general.Getting_info_from") + " " + name + " ...");
				}
			});
			// The row is built here, off the event thread, because running a host's commands can
			// take a while.
			final ArrayList generalInformation = getGeneralInformation(hostManager.getHost(name));
			if (generalInformation.size() != 1){
				onEventThread(new Runnable() {
					public void run() {
						dtm.addRow(generalInformation.toArray());
					}
				});
			}
		}
		// The controls are unlocked only after the last host, and the finish message follows.
		jQueryButton.setEnabled(true);
		jClearButton.setEnabled(true);
		jSaveButton.setEnabled(true);
		setEnableSelectItems(true);
		onEventThread(new Runnable() {
			public void run() {
				xMessage.setText(L.t("group.general.Finish"));
			}
		});
	}

	/**
	 * Runs run on the event thread, where the table and the message line are painted and sorted,
	 * and waits for it; the query's thread changes them, and shows its dialog, through this.
	 */
	private static void onEventThread(Runnable run) {
		try {
			SwingUtilities.invokeAndWait(run);
		}
		catch (Exception ex) {
			// An interruption, or an exception thrown by run, is printed and dropped, so the query
			// loop goes on to its next step.
			ex.printStackTrace();
		}
	}

	/**
	 * Returns Host and IP followed by one name per checked item, in a fixed order that
	 * getGeneralInformation has to follow exactly. The trailing spaces lengthen the names and so
	 * widen their columns, because doQuery sizes each column from its header length. For example,
	 * with only RMCP version and MAC address checked, the list is Host, IP, RMCP version, MAC
	 * address.
	 */
	public ArrayList getGeneralInformationHeader() {
		ArrayList parameters = new ArrayList();
		parameters.add(L.t("group.general.Host") + "   ");
		parameters.add(L.t("group.general.IP") + "          ");
		if (jRMCPVersionCheckBox.isSelected())
			parameters.add(L.t("group.general.RMCP_Version"));
		if (jFirmwareRevisionCheckBox.isSelected())
			parameters.add(L.t("group.general.Firmware_Reversion"));
		if (jIPMIRevisionCheckBox.isSelected())
			parameters.add(L.t("group.general.IPMI_Revision"));
		if (jSELEntriesCheckBox.isSelected())
			parameters.add(L.t("group.general.SEL_Entries"));
		if (jSELVersionCheckBox.isSelected())
			parameters.add(L.t("group.general.SEL_Version"));
		if (jSELFreeSpaceCheckBox.isSelected())
			parameters.add(L.t("group.general.SEL_Free_Space"));
		if (jRecentEntryAddedCheckBox.isSelected())
			parameters.add(L.t("group.general.Recent_Entry_Added"));
		if (jRecentEntryErasedCheckBox.isSelected())
			parameters.add(L.t("group.general.Recent_Entry_Erased"));
		if (jMACAddressCheckBox.isSelected())
			parameters.add(L.t("group.general.MAC_Address") + "   ");
		if (jGatewayIPCheckBox.isSelected())
			parameters.add(L.t("group.general.Gateway_IP") + "    ");
		if (jGatewayMACCheckBox.isSelected())
			parameters.add(L.t("group.general.Gateway_MAC") + "   ");
		if (jSubnetMaskCheckBox.isSelected())
			parameters.add(L.t("group.general.Subnet_Mask") + "   ");
		if (jSNMPCummunityCheckBox.isSelected())
			parameters.add(L.t("group.general.SNMP_Cummunity") + " ");
		if (jSNMPTrapReceiver1CheckBox.isSelected())
			parameters.add(L.t("group.general.SNMP_Trap_Receiver_(1)") + "       ");
		if (jSNMPTrapReceiver2CheckBox.isSelected())
			parameters.add(L.t("group.general.SNMP_Trap_Receiver_(2)") + "       ");
		if (jSNMPTrapReceiver3CheckBox.isSelected())
			parameters.add(L.t("group.general.SNMP_Trap_Receiver_(3)") + "       ");
		return parameters;
	}

	/**
	 * Returns one host's row: hostname, IP, then one string per checked item, in the same order as
	 * getGeneralInformationHeader. Each command runs at most once, and only when one of its items
	 * is checked; that is why each value block below reads r1 to r4 only under its own box's test.
	 * A failed command gives empty strings for all of its items rather than dropping the row.
	 */
	public ArrayList getGeneralInformation(Host host) {
		Result r2 = null;
		Result r3 = null;
		Result r1 = null;
		Result r4 = null;
		Result rmcpResult = null;
		ArrayList result = new ArrayList();
		result.add(host.getHostname());
		result.add(host.getIp());
		// The RMCP check runs before any other command, and its failure text is shown in a dialog.
		if (jRMCPVersionCheckBox.isSelected()) {
			rmcpResult = new CommandForCheckRMCPVersion().execute(host);
			if (!rmcpResult.booleanResult){
				final String description = rmcpResult.description;
				onEventThread(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(GeneralInfoPanel.this, description);
					}
				});
				// Returns early with only the hostname and IP, so none of the later commands run
				// for this host. The dialog is modal and the query thread waits for it, so a run
				// over many hosts stops at each failing host until the user dismisses it.
				return result;
			}
		}
		// One device-info call serves both the firmware and the IPMI revision items.
		if (jFirmwareRevisionCheckBox.isSelected() || jIPMIRevisionCheckBox.isSelected()) {
			r1 = new CommandForGettingDeviceInfo().execute(host);
		}
		// One SEL info call serves all five SEL items.
		if (jSELEntriesCheckBox.isSelected() || jSELVersionCheckBox.isSelected() ||
				jSELFreeSpaceCheckBox.isSelected() || jRecentEntryAddedCheckBox.isSelected() || jRecentEntryErasedCheckBox.isSelected()) {
			r3= new CommandForGettingSELInfo().execute(host);
		}
		// One LAN configuration call serves the MAC address, gateway IP, gateway MAC and subnet
		// mask items.
		if (jMACAddressCheckBox.isSelected() || jGatewayIPCheckBox.isSelected() || jGatewayMACCheckBox.isSelected() || jSubnetMaskCheckBox.isSelected()) {
			r2= new CommandForGettingLANConfiguration().execute(host);
		}
		// One SNMP configuration call serves the community item and the three trap receiver items.
		if (jSNMPCummunityCheckBox.isSelected() || jSNMPTrapReceiver1CheckBox.isSelected()
				|| jSNMPTrapReceiver2CheckBox.isSelected() || jSNMPTrapReceiver3CheckBox.isSelected()) {
			r4 = new CommandForGettingSNMPConfiguration().execute(host);
		}
		// Whenever the box is checked, rmcpResult was set above and its failure already returned,
		// so the second test always holds when the first does.
		if (jRMCPVersionCheckBox.isSelected() && rmcpResult.booleanResult) {
			result.add(rmcpResult.description);
		}
		if (jFirmwareRevisionCheckBox.isSelected()) {
			if (r1.booleanResult) {
				DeviceInfo d = (DeviceInfo)r1.getSingleData(CommandForGettingDeviceInfo.DEVICE_INFO_OBJECT);
				// Firmware revision is the two revision bytes, each turned to hex, joined by a
				// dot.
				result.add(ByteUtility.byteToHex(d.firmwareRevision1) + "." + ByteUtility.byteToHex(d.firmwareRevision2));
			}else{
				result.add("");
			}
		}
		if (jIPMIRevisionCheckBox.isSelected()) {
			if (r1.booleanResult) {
				DeviceInfo d = (DeviceInfo)r1.getSingleData(CommandForGettingDeviceInfo.DEVICE_INFO_OBJECT);
				// Only an IPMIVersion of 2 is shown as 2.0; any other value shows the translated
				// Unknown text.
				result.add(d.IPMIVersion == 2 ? "2.0" : L.t("group.general.Unknown"));
			}else{
				result.add("");
			}
		}
		if (jSELEntriesCheckBox.isSelected()) {
			if (r3.booleanResult) {
				SELInfo s = (SELInfo)r3.getSingleData(CommandForGettingSELInfo.SEL_INFO_OBJECT);
				// The empty-string concatenation turns the count into a String; save casts every
				// cell to String, so each value added to the row has to be one.
				result.add(""+s.getLogEntries());
			}else{
				result.add("");
			}
		}
		if (jSELVersionCheckBox.isSelected()) {
			if (r3.booleanResult) {
				SELInfo s = (SELInfo)r3.getSingleData(CommandForGettingSELInfo.SEL_INFO_OBJECT);
				result.add(""+s.getSELVersionString());
			}else{
				result.add("");
			}
		}
		if (jSELFreeSpaceCheckBox.isSelected()) {
			if (r3.booleanResult) {
				SELInfo s = (SELInfo)r3.getSingleData(CommandForGettingSELInfo.SEL_INFO_OBJECT);
				result.add(""+s.getFreeSpace());
			}else{
				result.add("");
			}
		}
		if (jRecentEntryAddedCheckBox.isSelected()) {
			if (r3.booleanResult) {
				SELInfo s = (SELInfo)r3.getSingleData(CommandForGettingSELInfo.SEL_INFO_OBJECT);
				// The most recent addition timestamp goes through fourByteToDate to become the
				// cell text; the erase timestamp below is handled the same way.
				result.add(ByteUtility.fourByteToDate(s.getMostRecentAdditionTimeStamp()));
			}else{
				result.add("");
			}
		}
		if (jRecentEntryErasedCheckBox.isSelected()) {
			if (r3.booleanResult) {
				SELInfo s = (SELInfo)r3.getSingleData(CommandForGettingSELInfo.SEL_INFO_OBJECT);
				result.add(ByteUtility.fourByteToDate(s.getMostRecentEraseTimeStamp()));
			}else{
				result.add("");
			}
		}
		if (jMACAddressCheckBox.isSelected()) {
			if (r2.booleanResult) {
				// The LAN values are taken from the result by key and cast to String, keeping
				// every cell a String for save.
				result.add((String)r2.getSingleData(CommandForGettingLANConfiguration.MAC));
			}else{
				result.add("");
			}
		}
		if (jGatewayIPCheckBox.isSelected()) {
			if (r2.booleanResult) {
				result.add((String)r2.getSingleData(CommandForGettingLANConfiguration.GATEWAY_IP));
			}else{
				result.add("");
			}
		}
		if (jGatewayMACCheckBox.isSelected()) {
			if (r2.booleanResult) {
				result.add((String)r2.getSingleData(CommandForGettingLANConfiguration.GATEWAY_MAC));
			}else{
				result.add("");
			}
		}
		if (jSubnetMaskCheckBox.isSelected()) {
			if (r2.booleanResult) {
				result.add((String)r2.getSingleData(CommandForGettingLANConfiguration.SUBNET_MASK));
			}else{
				result.add("");
			}
		}
		if (jSNMPCummunityCheckBox.isSelected()) {
			if (r4.booleanResult) {
				result.add((String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_COMMUNITY));
			}else{
				result.add("");
			}
		}
		if (jSNMPTrapReceiver1CheckBox.isSelected()) {
			if (r4.booleanResult) {
				String ip =	(String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_IP_1);
				String mac =	(String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_1);
				// A trap receiver's cell is its IP with its MAC in parentheses, in the form
				// ip(mac); receivers 2 and 3 below use their own keys in the same form.
				result.add(ip + "(" + mac + ")");
			}else{
				result.add("");
			}
		}
		if (jSNMPTrapReceiver2CheckBox.isSelected()) {
			if (r4.booleanResult) {
				String ip =	(String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_IP_2);
				String mac =	(String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_2);
				result.add(ip + "(" + mac + ")");
			}else{
				result.add("");
			}
		}
		if (jSNMPTrapReceiver3CheckBox.isSelected()) {
			if (r4.booleanResult) {
				String ip =	(String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_IP_3);
				String mac =	(String)r4.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_3);
				result.add(ip + "(" + mac + ")");
			}else{
				result.add("");
			}
		}
		return result;
	}

	/**
	 * Checks all 16 items; only the check marks change, and the table's columns follow at the next
	 * query.
	 */
	public void jSelectAllButton_actionPerformed(ActionEvent e) {
		jRMCPVersionCheckBox.setSelected(true);
		jFirmwareRevisionCheckBox.setSelected(true);
		jIPMIRevisionCheckBox.setSelected(true);
		jSELEntriesCheckBox.setSelected(true);
		jSELVersionCheckBox.setSelected(true);
		jSELFreeSpaceCheckBox.setSelected(true);
		jRecentEntryAddedCheckBox.setSelected(true);
		jRecentEntryErasedCheckBox.setSelected(true);
		jMACAddressCheckBox.setSelected(true);
		jGatewayIPCheckBox.setSelected(true);
		jGatewayMACCheckBox.setSelected(true);
		jSubnetMaskCheckBox.setSelected(true);
		jSNMPCummunityCheckBox.setSelected(true);
		jSNMPTrapReceiver1CheckBox.setSelected(true);
		jSNMPTrapReceiver2CheckBox.setSelected(true);
		jSNMPTrapReceiver3CheckBox.setSelected(true);
	}

	/**
	 * Leaves RMCP version checked and clears the other 15 boxes, so the next query returns Host,
	 * IP and RMCP version columns.
	 */
	public void jSelectNoneButton_actionPerformed(ActionEvent e) {
		jRMCPVersionCheckBox.setSelected(true);
		jFirmwareRevisionCheckBox.setSelected(false);
		jIPMIRevisionCheckBox.setSelected(false);
		jSELEntriesCheckBox.setSelected(false);
		jSELVersionCheckBox.setSelected(false);
		jSELFreeSpaceCheckBox.setSelected(false);
		jRecentEntryAddedCheckBox.setSelected(false);
		jRecentEntryErasedCheckBox.setSelected(false);
		jMACAddressCheckBox.setSelected(false);
		jGatewayIPCheckBox.setSelected(false);
		jGatewayMACCheckBox.setSelected(false);
		jSubnetMaskCheckBox.setSelected(false);
		jSNMPCummunityCheckBox.setSelected(false);
		jSNMPTrapReceiver1CheckBox.setSelected(false);
		jSNMPTrapReceiver2CheckBox.setSelected(false);
		jSNMPTrapReceiver3CheckBox.setSelected(false);
	}

	/**
	 * Enables or disables the hidden All/Less buttons and all 16 item boxes together.
	 */
	public void setEnableSelectItems(boolean enable) {
		jSelectAllButton.setEnabled(enable);
		jSelectLessButton.setEnabled(enable);
		jRMCPVersionCheckBox.setEnabled(enable);
		jFirmwareRevisionCheckBox.setEnabled(enable);
		jIPMIRevisionCheckBox.setEnabled(enable);
		jSELEntriesCheckBox.setEnabled(enable);
		jSELVersionCheckBox.setEnabled(enable);
		jSELFreeSpaceCheckBox.setEnabled(enable);
		jRecentEntryAddedCheckBox.setEnabled(enable);
		jRecentEntryErasedCheckBox.setEnabled(enable);
		jMACAddressCheckBox.setEnabled(enable);
		jGatewayIPCheckBox.setEnabled(enable);
		jGatewayMACCheckBox.setEnabled(enable);
		jSubnetMaskCheckBox.setEnabled(enable);
		jSNMPCummunityCheckBox.setEnabled(enable);
		jSNMPTrapReceiver1CheckBox.setEnabled(enable);
		jSNMPTrapReceiver2CheckBox.setEnabled(enable);
		jSNMPTrapReceiver3CheckBox.setEnabled(enable);
	}

	public void jClearButton_actionPerformed(ActionEvent e) {
		// nothing to clear before the first query
		if (ts == null)
			return;
		// The count is read once before the loop because it shrinks with each removal; removing
		// index 0 that many times empties the model whatever the sort order.
		int rowCount = ts.getTableModel().getRowCount();
		for (int i = 0; i < rowCount; i++) {
			((DefaultTableModel)ts.getTableModel()).removeRow(0);
		}
	}

	public void jSaveButton_actionPerformed(ActionEvent e) {
		if ( fileChooser == null ) fileChooser = new JFileChooser();
		// Data is checked before any dialog opens; a null ts means no query has run yet.
		if (ts == null || ts.getRowCount() == 0) {
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
			return;
		}
		boolean writeFile = false;
		// With a null parent, the save dialog is placed on the screen instead of over this panel's
		// window.
		int option = fileChooser.showSaveDialog(null);
		if (option == JFileChooser.APPROVE_OPTION) {
			pathName = fileChooser.getSelectedFile().getAbsolutePath();
			// An existing file is replaced only after a Yes; No or closing the confirmation leaves
			// writeFile false.
			if (new File(pathName).exists()) {
				int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
						L.t("group.table.toolbar.Do_you_want_to_overwrite_it"), L.t("group.table.toolbar.Request_Confirmation"),
						JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.YES_OPTION) {
					writeFile = true;
				}
			} else {
				writeFile = true;
			}
		}
		if (writeFile != true)
			return;
		// Builds and writes the text on a separate thread so a large table does not hold up the
		// event thread.
		new Thread() {
			public void run() {
				StringBuffer text = new StringBuffer();
				// for header: the queried columns, whatever the items are now
				for (int i = 0; i < ts.getColumnCount(); i++) {
					// Column names are written as the table shows them, trailing padding spaces
					// included.
					text.append(ts.getColumnName(i));
					if (i != ts.getColumnCount() - 1)
						text.append(",");
				}
				text.append("\n");
				// for data
				for (int i = 0; i < ts.getRowCount(); i++) {
					for (int j = 0; j < ts.getColumnCount(); j++) {
						// Cells are joined with commas as they are; the cast relies on each cell
						// being a String, as getGeneralInformation builds them.
						text.append((String) ts.getValueAt(i, j));
						if (j != ts.getColumnCount() - 1)
							text.append(",");
					}
					text.append("\n");
				}
				// write file
				FileWriter fileWriter;
				try {
					fileWriter = new FileWriter(pathName);
					PrintWriter printWriter = new PrintWriter(fileWriter);
					// The text already ends in a newline, so println leaves one extra blank line
					// at the end of the file; closing the FileWriter flushes what the PrintWriter
					// passed to it.
					printWriter.println(text.toString());
					fileWriter.close();
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.save_to") + " " + pathName + " " +
							L.t("group.table.toolbar.completed"));
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L
							.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"),
							L.t("group.table.toolbar.Warning"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}.start();
	}
	/**
	 * The radio buttons reuse the hidden buttons' handlers, which ignore their event argument, so
	 * null is passed.
	 */
	public void jSelectAllRadioButton_actionPerformed(ActionEvent e) {
		jSelectAllButton_actionPerformed(null);
	}
	public void jSelectLessRadioButton_actionPerformed(ActionEvent e) {
		jSelectNoneButton_actionPerformed(null);
	}
}
