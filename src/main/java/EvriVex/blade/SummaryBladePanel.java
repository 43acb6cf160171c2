/*
 * Shows one table row per blade slot of a blade system, with icons for power, KVM selection, UID
 * LED, fault and BMC state plus the blade name, and sends commands to the selected blades through
 * IPMICMMOEMCommand. New data arrives through update, which stores the BladeSystemEntity and
 * rebuilds the table on the Swing event thread, keeping the row selection by index. Each toolbar
 * button first checks that a selected row holds a present blade, then starts a worker thread that
 * may confirm with the user, show a shared progress window and send one command per selected
 * present slot, numbered row index plus one. Presence is read back from the table itself, by
 * comparing the power cell's icon description with the localized empty text set on emptyIcon. When
 * a session opens and no IPMIException occurs, each command method closes its session and asks the
 * session panel's blade system entity for data again.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The table model is a DefaultTableModel wrapped by a TableSorter; the command methods read rows
 * through jTable.getModel() and map a row index r to slot r + 1.
 */
public class SummaryBladePanel extends SummaryAbstractPanel {

	/**
	 * Sorting wrapper installed as the table's model; rows are added through its underlying model.
	 */
	TableSorter ts;
	/**
	 * Holds the column names and the rebuilt rows; replaced each time showHeader runs.
	 */
	DefaultTableModel dtm;

	/**
	 * Progress window shared by power on, power off, reset and graceful shutdown; made on first
	 * use and reused, so its image stays the one set by whichever of those actions ran first.
	 */
	SWindow sWindow = null;

	ImageIcon powerOnIcon = new ImageIcon(getClass().getResource(
			"/images/blade_kvm_power_on.gif"));
	ImageIcon powerOffIcon = new ImageIcon(getClass().getResource(
			"/images/blade_kvm_power_off.gif"));

	ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource(
			"/images/blade_kvm_power_failure.gif"));
	ImageIcon uidLEDOnIcon = new ImageIcon(getClass().getResource(
			"/images/uidLEDOn.gif"));
	ImageIcon uidLEDOffIcon = new ImageIcon(getClass().getResource(
			"/images/uidLEDOff.gif"));
	ImageIcon saveIcon = new ImageIcon(getClass().getResource(
			"/images/toolbar_save.gif"));

	ImageIcon okBlueIcon = new ImageIcon(getClass().getResource(
			"/images/ok_blue.gif"));
	ImageIcon okGreenIcon = new ImageIcon(getClass().getResource(
			"/images/ok_green.gif"));

	ImageIcon xRedIcon = new ImageIcon(getClass().getResource(
			"/images/x_red.gif"));

	ImageIcon powerResetIcon = new ImageIcon(getClass().getResource(
			"/images/blade_kvm_power_reset.gif"));
	/**
	 * Fills empty-slot rows and unset cells; myInit gives it the localized empty text as
	 * description, which every presence check compares against.
	 */
	ImageIcon emptyIcon = new ImageIcon(getClass().getResource(
			"/images/empty.gif"));
	JTable jTable = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jCenterPanel = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	TitledBorder titledBorder2 = new TitledBorder("");

	JScrollPane jScrollPane = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
	JButton jResetButton = new JButton();
	JButton jPowerOffButton = new JButton();
	JButton jPowerOnButton = new JButton();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JButton jUIDOnButton = new JButton();
	JButton jUIDOffButton = new JButton();
	JButton jKVMButton = new JButton();

	JButton jGracefulPowerDownButton = new JButton();
	/**
	 * Last entity received by update; helpUpdateTable reads its blades array to build the rows.
	 */
	BladeSystemEntity bladeSystemEntity = null;

	/**
	 * jbInit must run first, since it builds the scroll pane and toolbar that showHeader, called
	 * from myInit, fills with the table. An exception is only printed, leaving the panel partly
	 * built.
	 */
	public SummaryBladePanel() {
		try {
			jbInit();
			myInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the empty icon's description before any row exists, because isPresent and the other
	 * checks tell empty slots apart by that text. Multi-interval selection lets one command target
	 * several blades.
	 */
	public void myInit() {

		emptyIcon.setDescription(L.t("cmm.summary.blade.empty"));
		this.showHeader();
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		jTable.getSelectionModel().addListSelectionListener(
				new SummaryBladeSelectionListener(this));
		jTable.setRowHeight(18);
	}

	/**
	 * Disables the six power and UID buttons; the KVM button keeps its state.
	 */
	public void setUserPrivilege() {
		jPowerOnButton.setEnabled(false);
		jGracefulPowerDownButton.setEnabled(false);
		jPowerOffButton.setEnabled(false);
		jResetButton.setEnabled(false);

		jUIDOnButton.setEnabled(false);
		jUIDOffButton.setEnabled(false);
	}

	/**
	 * Enables the same six buttons that setUserPrivilege disables.
	 */
	public void setOperatorPrivilege() {
		jPowerOnButton.setEnabled(true);
		jGracefulPowerDownButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jResetButton.setEnabled(true);

		jUIDOnButton.setEnabled(true);
		jUIDOffButton.setEnabled(true);
	}

	/**
	 * Same effect as setOperatorPrivilege.
	 */
	public void setAdministratorPrivilege() {
		jPowerOnButton.setEnabled(true);
		jGracefulPowerDownButton.setEnabled(true);
		jPowerOffButton.setEnabled(true);
		jResetButton.setEnabled(true);

		jUIDOnButton.setEnabled(true);
		jUIDOffButton.setEnabled(true);
	}

	/**
	 * Builds the borders, toolbar and scroll pane and wires each button to its adapter. Toolbar
	 * order is KVM, power on, graceful shutdown, power off, reset, UID on, UID off; graceful
	 * shutdown and power off share the power-off icon. The table itself is made later, in
	 * showHeader.
	 */
	private void jbInit() throws Exception {

		titledBorder1 = new TitledBorder(L.t("cmm.summary.blade.Blade_Summary"));
		titledBorder2 = new TitledBorder(
				L.t("cmm.summary.blade.Cmmand_for_Selected_Blades"));

		this.setLayout(borderLayout1);
		jCenterPanel.setBorder(null);
		jCenterPanel.setLayout(borderLayout2);
		this.setBorder(titledBorder1);

		jResetButton.setIcon(powerResetIcon);
		jResetButton.setText(L.t("cmm.summary.blade.Reset"));
		jResetButton
				.addActionListener(new SummaryBladePanel_jResetButton_actionAdapter(
						this));

		jPowerOffButton.setIcon(powerOffIcon);
		jPowerOffButton.setText(L.t("cmm.summary.blade.Power_Down"));
		jPowerOffButton
				.addActionListener(new SummaryBladePanel_jPowerOffButton_actionAdapter(
						this));

		jPowerOnButton.setIcon(powerOnIcon);
		jPowerOnButton.setText(L.t("cmm.summary.blade.Power_On"));
		jPowerOnButton
				.addActionListener(new SummaryBladePanel_jPowerOnButton_actionAdapter(
						this));

		jToolBar1.setBorderPainted(false);
		jToolBar1.setFloatable(false);

		jPanel1.setLayout(borderLayout3);

		jUIDOnButton.setIcon(uidLEDOnIcon);
		jUIDOnButton.setText(L.t("cmm.summary.blade.UID_On"));
		jUIDOnButton
				.addActionListener(new SummaryBladePanel_jUIDOnButton_actionAdapter(
						this));

		jUIDOffButton.setIcon(uidLEDOffIcon);
		jUIDOffButton.setText(L.t("cmm.summary.blade.UID_Off"));
		jUIDOffButton
				.addActionListener(new SummaryBladePanel_jUIDOffButton_actionAdapter(
						this));

		jKVMButton.setIcon(okBlueIcon);
		jKVMButton.setText(L.t("cmm.summary.blade.KVM"));
		jKVMButton.addActionListener(new SummaryBladePanel_jKVMButton_actionAdapter(this));

		jGracefulPowerDownButton.setIcon(powerOffIcon);
		jGracefulPowerDownButton.setText(L.t("cmm.summary.blade.Graceful_Shutdown"));

		jGracefulPowerDownButton.addActionListener(new SummaryBladePanel_jGracefulPowerDownButton_actionAdapter(this));

		this.add(jCenterPanel, BorderLayout.CENTER);

		jCenterPanel.add(jScrollPane, BorderLayout.CENTER);
		jCenterPanel.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(jKVMButton);
		jToolBar1.add(jPowerOnButton);
		jToolBar1.add(jGracefulPowerDownButton);

		jToolBar1.add(jPowerOffButton);
		jToolBar1.add(jResetButton);
		jToolBar1.add(jUIDOnButton);
		jToolBar1.add(jUIDOffButton);

		this.add(jPanel1, BorderLayout.SOUTH);
		jScrollPane.setPreferredSize(new Dimension(530, 240));
	}

	/**
	 * Column order must match the order helpUpdateTable adds cells: index, power, KVM, UID, fault,
	 * BMC, name. Column 1, power status, is the one the presence checks read. Most labels get two
	 * trailing spaces; the KVM label does not.
	 */
	public ArrayList getHeader() {
		ArrayList header = new ArrayList();

		header.add(L.t("cmm.summary.blade.Blade_Index") + "  ");
		header.add(L.t("cmm.summary.blade.Power_Status") + "  ");

		header.add(L.t("cmm.summary.blade.KVM_Selected"));
		header.add(L.t("cmm.summary.blade.UID") + "  ");
		header.add(L.t("cmm.summary.blade.System_Fault") + "  ");
		header.add(L.t("cmm.summary.blade.BMC") + "  ");
		header.add(L.t("Name") + "  ");

		return header;
	}

	public void showHeader() {
		ArrayList header = this.getHeader();

		// Starts with the header as column names and no rows; TableSorter then wraps it.
		dtm = new DefaultTableModel(header.toArray(), 0); // 0 is row
		ts = new TableSorter(dtm);

		// Column classes come from the value in row 0, so ImageIcon columns get JTable's icon
		// renderer and draw images instead of text; a null in row 0 falls back to String.
		jTable = new JTable() {
			public Class getColumnClass(int columnIndex) {
				if (this.getValueAt(0, columnIndex) == null) {
					return String.class;
				} else {
					return this.getValueAt(0, columnIndex).getClass();
				}
			}
		};
		jTable.setModel(ts);
		// Adding the new table to the viewport replaces whatever view the scroll pane showed
		// before.
		jScrollPane.getViewport().add(jTable);
	}

	/**
	 * Called when the observed blade system changes; the Observable must be a BladeSystemEntity or
	 * the cast throws. The rebuild is posted to the event thread, and a NullPointerException
	 * inside it ends the rebuild without any message.
	 */
	public void update(Observable arg0, Object arg1) {

		if (CMMDebug.notifyDebug) {
			Logger.printLog("[SummaryBladePanel] [Notify]");
		}

		bladeSystemEntity = (BladeSystemEntity) arg0;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					helpUpdateTable();
				} catch (NullPointerException e) {

				}

			}
		});
	}

	/**
	 * Rebuilds every row from bladeSystemEntity, then reselects the old indexes and sets button
	 * states. Rows go in slot order, so while the blade count stays the same an old index still
	 * names the same slot.
	 */
	private void helpUpdateTable() {

		// Captured before the rows are removed, since removing them clears the selection.
		int[] selectedRows = jTable.getSelectedRows();

		// Row count is read once; removing row 0 that many times empties the model, as each
		// removal shifts the rest up.
		int rowCount = dtm.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			dtm.removeRow(0);
		}

		for (int slot = 0; slot < bladeSystemEntity.getBlades().length; slot++) {
			BladeEntity bladeEntity = bladeSystemEntity.getBlades()[slot];
			ArrayList row = new ArrayList();

			// One-based slot label as text: array index 0 shows as "1".
			row.add("" + (slot + 1));

			// A slot with present 0 gets five empty icons after its label; DefaultTableModel pads
			// the row to seven columns, so its name cell is null.
			if (bladeEntity.getPresent() == 0) {

				row.add(emptyIcon);
				row.add(emptyIcon);
				row.add(emptyIcon);
				row.add(emptyIcon);
				row.add(emptyIcon);
				((DefaultTableModel) ts.getTableModel()).addRow(row.toArray());
			} else {
				boolean ready = true;

				// Power column: both rails enabled shows power on, and 12V enabled without 3.3V
				// shows power off. Any other combination also shows power off.
				if (bladeEntity.isV12vEnable() && bladeEntity.isV3_3v()
						&& ready)
					row.add(powerOnIcon);
				else if ((!bladeEntity.isV12vEnable())
						&& (!bladeEntity.isV3_3v()))
					row.add(powerOffIcon);
				else if ((bladeEntity.isV12vEnable())
						&& (!bladeEntity.isV3_3v()) && ready)
					row.add(powerOffIcon);
				else
					row.add(powerOffIcon);

				// KVM column: any positive KVM enable value shows the blue check.
				if (bladeEntity.getKvmEnable() > 0)
					row.add(okBlueIcon);
				else
					row.add(emptyIcon);

				// UID column: lit-LED icon for any positive UID enable value.
				if (bladeEntity.getUidEnable() > 0)
					row.add(uidLEDOnIcon);
				else
					row.add(emptyIcon);

				// Fault column: red cross when the first error LED flag is set.
				if (bladeEntity.isError1LED())
					row.add(xRedIcon);
				else
					row.add(emptyIcon);
				
				// BMC column: green check when the SIM card detect pin flag is set.
				if (bladeEntity.isSimCardDetectPin())
					row.add(okGreenIcon);
				else
					row.add(emptyIcon);
				
				// the blade name is shown only when the misc data is available
				if (bladeEntity.getMiscEntity().isIsAvailable())
				{
					row.add(bladeEntity.getMiscEntity().getBladeName());
				}
				else
				{
					row.add("");
				}
				
				((DefaultTableModel) ts.getTableModel()).addRow(row.toArray());
			}
		}

		// Posted to run after this rebuild returns; sets the same sorter back as the table model.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jTable.setModel(ts);
			}
		});

		// restore the previous selection
		if (selectedRows.length >= 0 && jTable.getRowCount() > 0) {
			// Each old index is selected again as a one-row interval.
			for (int i = 0; i < selectedRows.length; i++) {
				jTable.addRowSelectionInterval(selectedRows[i],
						selectedRows[i]);
			}
		}

		// With nothing selected before the rebuild, all seven command buttons are disabled, KVM
		// included. Otherwise a privilege value other than 2 enables the six power and UID
		// buttons; with 2 they keep their state, and KVM is left as it is in both cases.
		if (selectedRows.length == 0) {
			jKVMButton.setEnabled(false);
			jGracefulPowerDownButton.setEnabled(false);
			jPowerOffButton.setEnabled(false);
			jPowerOnButton.setEnabled(false);
			jResetButton.setEnabled(false);
			jUIDOffButton.setEnabled(false);
			jUIDOnButton.setEnabled(false);
		} else if (cmmSessionPanel.ipmiInterfaceConfig.getPrivilege() != 2) {
			jPowerOffButton.setEnabled(true);
			jGracefulPowerDownButton.setEnabled(true);
			jPowerOnButton.setEnabled(true);
			jResetButton.setEnabled(true);
			jUIDOffButton.setEnabled(true);
			jUIDOnButton.setEnabled(true);
		}
	}

	/**
	 * Selection change handler: KVM is enabled for zero or one selected row and disabled for two
	 * or more. With at least one row and a privilege value other than 2, the six power and UID
	 * buttons are enabled; this method never disables them.
	 */
	public void jtableValueChanged() {

		int[] rows = jTable.getSelectedRows();
		if (rows.length > 1) {
			this.jKVMButton.setEnabled(false);
		} else {
			this.jKVMButton.setEnabled(true);
		}
		
		if (rows.length > 0) {
			if (cmmSessionPanel.ipmiInterfaceConfig.getPrivilege() != 2) {

				jGracefulPowerDownButton.setEnabled(true);
				jPowerOffButton.setEnabled(true);
				jPowerOnButton.setEnabled(true);
				jResetButton.setEnabled(true);
				jUIDOffButton.setEnabled(true);
				jUIDOnButton.setEnabled(true);

			}

		}

	}

	/**
	 * True as soon as one selected row holds a present blade; false for no selection or only empty
	 * slots. Each button handler uses it to return before starting a thread.
	 */
	public boolean isSelectedOnPresnetedBlade() {
		int[] rows = jTable.getSelectedRows();

		StringBuffer bladeStringBuffer = new StringBuffer();

		for (int i = 0; i < rows.length; i++) {

			// Every row built by helpUpdateTable has an ImageIcon in column 1, in both the empty
			// and present branches, so the cast holds for them.
			ImageIcon icon = (ImageIcon) jTable.getModel().getValueAt(rows[i], 1);

			if (!icon.getDescription().equals(L.t("cmm.summary.blade.empty"))) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Lists the selected present blades for the confirmation dialogs, each preceded by a newline.
	 * For selected rows 0, 1 and 3 with row 1 empty, the result is a newline, the localized Blade
	 * word and 1, then a newline, the word and 4.
	 */
	public String selectedBlade() {
		int[] rows = jTable.getSelectedRows();

		StringBuffer bladeStringBuffer = new StringBuffer();

		for (int i = 0; i < rows.length; i++) {
			ImageIcon icon = (ImageIcon) jTable.getModel().getValueAt(rows[i], 1);

			if (!icon.getDescription().equals(L.t("cmm.summary.blade.empty"))) {
				bladeStringBuffer.append("\n" + L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1));
			}
		}

		return bladeStringBuffer.toString();
	}

	// bit mask of the selected present blades, low byte first
	public byte[] getFormatedSelectedBlade() {
		// Bit r of the mask is set for each selected present row r, so bit 0 is slot 1. Rows 0 and
		// 9 give value 0x201, stored as target[0] = 0x01 and target[1] = 0x02; bits for rows 16
		// and up do not fit in the two bytes and are dropped.
		byte[] target = new byte[2];
		int[] rows = jTable.getSelectedRows();

		StringBuffer bladeStringBuffer = new StringBuffer();

		int value = 0;
		for (int i = 0; i < rows.length; i++) {

			ImageIcon icon = (ImageIcon) jTable.getModel().getValueAt(rows[i], 1);

			if (!icon.getDescription().equals(L.t("cmm.summary.blade.empty"))) {

				value = value | (1 << (rows[i]));
			}

		}

		target[0] = (byte) value;
		target[1] = (byte) (value >> 8);

		return target;
	}

	/**
	 * Same description test as the other checks, for one row, which must be a valid row index.
	 */
	public boolean isPresent(int row) {

		ImageIcon icon = (ImageIcon) jTable.getModel().getValueAt(row, 1);

		if (!icon.getDescription().equals(L.t("cmm.summary.blade.empty"))) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Starts the KVM request on a new thread, with no confirmation dialog and no progress window.
	 */
	public void jKVMButton_actionPerformed(ActionEvent e) {

		if (!isSelectedOnPresnetedBlade())
			return;

		Thread thread = new Thread() {
			public void run() {
				requestKVM();
			}
		};
		thread.start();
	}

	/**
	 * Acts on getSelectedRow, the lowest selected index, only. result starts true, so when that
	 * row is an empty slot no command is sent and no failure dialog appears.
	 */
	private void requestKVM() throws HeadlessException,
			HeadlessException {
		// The command is passed to the factory with the panel's interface config; a null
		// controller ends the method without sending anything. The other command methods start the
		// same way.
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		boolean result = true;
		try {
			int row = jTable.getSelectedRow();

			if (this.isPresent(row)) {
				result = cmmIPMICommand.requestKVM((byte) (row + 1));
			}

			if (!result) {
				JOptionPane.showMessageDialog(
						findParentFrame(), L.t("cmm.summary.blade.Request_KVM_failed"));
			}

			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

	public void jPowerOnButton_actionPerformed(ActionEvent e) {

		if (!isSelectedOnPresnetedBlade())
			return;

		// The confirmation dialog, the progress window and the command all run off the event
		// thread. Only YES_OPTION goes on with the action.
		Thread thread = new Thread() {
			public void run() {

				// Built on the worker thread from the selection at that moment.
				String bladeStringBuffer = selectedBlade();

				int result = JOptionPane.showConfirmDialog(
						findParentFrame(),
						L.t("cmm.summary.blade.Are_you_power_on")
								+ bladeStringBuffer, "Confirmation",
						JOptionPane.YES_NO_OPTION);

				if (result != JOptionPane.YES_OPTION)
					return;

				// First use creates the shared window with the power-on image; later uses only
				// change its message.
				if (sWindow == null) {
					sWindow = new SWindow(
							EvriVex_2.getInstance(),
							L.t("cmm.summary.blade.Sending_power_on_command") + " ...", "",
							"");
					sWindow.setImage(powerOnIcon);
				} else {
					sWindow.setMessage(
							L.t("cmm.summary.blade.Sending_power_on_command") + " ...", "", "");
				}

				// The window stays shown through the whole powerOn loop, pauses included, and is
				// hidden once it returns.
				sWindow.setVisible(true);
				powerOn();
				sWindow.setVisible(false);
			}
		};
		thread.start();
	}

	/**
	 * Sets the 12V enable to 1 for each selected present blade in selection order and acts on the
	 * numeric code each call returns.
	 */
	private void powerOn() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		// 99 is both the starting value and the code that triggers the failure dialog.
		int result = 99;
		try {
			int[] rows = jTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				if (this.isPresent(rows[i])) {

					result = cmmIPMICommand.enableP12V((byte) (rows[i] + 1),
							(byte) 1);
					// Code 0, sent: the message is held 1.5 s between blades; for the last entry
					// of the selection it is held 1 s, then Finished for 0.5 s. The last-entry
					// test uses the selection array, so when that entry is an empty slot Finished
					// is not shown.
					if (result == 0) {

						if (i == rows.length - 1) {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.power_on_command_sent"), "", "");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ee) {
							}

							sWindow.setMessage(L.t("cmm.summary.blade.Finished"), "", "");
							try {
								Thread.sleep(500);
							} catch (InterruptedException ee) {
							}
						} else {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.power_on_command_sent"), "", "");
							try {
								Thread.sleep(1500);
							} catch (InterruptedException ee) {
							}
						}
					} else if (result == 1) {
						JOptionPane.showMessageDialog(findParentFrame(),
								L.t("cmm.summary.blade.Not_enough_Power_on_blade") + " "
										+ (rows[i] + 1));
						break;

					} else if ((result == 2)) {

						sWindow.setMessage(L.t("cmm.summary.blade.Blade") + " "
								+ (rows[i] + 1) + L.t("cmm.summary.blade.power_on_command_sent"),
								L.t("cmm.summary.blade.Waiting_power_on_next_Blade"), "");
					} else if (result == 99) {
						JOptionPane.showMessageDialog(
								findParentFrame(), L.t("cmm.summary.blade.Power_on_failed"));
					}
				}
			}

			// Reached only when no IPMIException was thrown; the exception path shows the message
			// and skips both this close and the refresh.
			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

	/**
	 * Same confirm, progress window and worker flow as power on, with the power-down texts and
	 * image.
	 */
	public void jPowerOffButton_actionPerformed(ActionEvent e) {

		if (!isSelectedOnPresnetedBlade())
			return;

		Thread thread = new Thread() {
			public void run() {

				String bladeStringBuffer = selectedBlade();

				int result = JOptionPane.showConfirmDialog(
						findParentFrame(),
						L.t("cmm.summary.blade.Are_you_power_down")
								+ bladeStringBuffer, "Confirmation",
						JOptionPane.YES_NO_OPTION);

				if (result != JOptionPane.YES_OPTION)
					return;

				if (sWindow == null) {
					sWindow = new SWindow(
							EvriVex_2.getInstance(),
							L.t("cmm.summary.blade.Sending_power_down_command"), "", "");
					sWindow.setImage(powerOffIcon);
				} else {
					sWindow.setMessage(L.t("cmm.summary.blade.Sending_power_down_command"), "", "");
				}

				sWindow.setVisible(true);
				powerOff();
				sWindow.setVisible(false);
			}
		};
		thread.start();
	}

	/**
	 * Mirror of powerOn with the 12V enable set to 0. Only codes 0 and 99 are handled, and after
	 * Finished there is no extra pause, so the caller hides the window right away.
	 */
	private void powerOff() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		int result = 99;
		try {
			int[] rows = jTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				if (this.isPresent(rows[i])) {
					result = cmmIPMICommand.enableP12V((byte) (rows[i] + 1),
							(byte) 0);

					if (result == 0) {
						if (i == rows.length - 1) {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.power_down_command_sent"), "", "");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ee) {
							}

							sWindow.setMessage(L.t("cmm.summary.blade.Finished"), "", "");
						} else {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.power_down_command_sent"), "", "");
							try {
								Thread.sleep(1500);
							} catch (InterruptedException ee) {
							}
						}

					} else if (result == 99) {
						JOptionPane.showMessageDialog(
								findParentFrame(), L.t("cmm.summary.blade.Power_down_failed"));
					}
				}
			}

			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

	/**
	 * Same confirm and worker flow as power on, with the reset texts; a window made here gets the
	 * power-off image.
	 */
	public void jResetButton_actionPerformed(ActionEvent e) {

		if (!isSelectedOnPresnetedBlade())
			return;

		Thread thread = new Thread() {
			public void run() {

				String bladeStringBuffer = selectedBlade();

				int result = JOptionPane.showConfirmDialog(
						findParentFrame(),
						L.t("cmm.summary.blade.Are_you_reset")
								+ bladeStringBuffer, "Confirmation",
						JOptionPane.YES_NO_OPTION);
				if (result != JOptionPane.YES_OPTION)
					return;

				if (sWindow == null) {
					sWindow = new SWindow(
							EvriVex_2.getInstance(),
							L.t("cmm.summary.blade.Sending_reset_command"), "", "");
					sWindow.setImage(powerOffIcon);
				} else {
					sWindow.setMessage(L.t("cmm.summary.blade.Sending_reset_command"), "", "");
				}

				sWindow.setVisible(true);
				reset();
				sWindow.setVisible(false);
			}
		};

		thread.start();
	}

	/**
	 * Resets each selected present blade; true gets the same progress messages and pauses as power
	 * off, false a dialog naming the blade, and the loop goes on to the next blade either way.
	 */
	private void reset() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		boolean result = false;
		try {
			int[] rows = jTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				if (this.isPresent(rows[i])) {
					result = cmmIPMICommand.resetBlade((byte) (rows[i] + 1));
					if (result == true) {
						if (i == rows.length - 1) {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.reset_command_sent"), "", "");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ee) {
							}

							sWindow.setMessage(L.t("cmm.summary.blade.Finished"), "", "");
						} else {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.reset_command_sent"), "", "");
							try {
								Thread.sleep(1500);
							} catch (InterruptedException ee) {
							}
						}
					}
					if (result != true) {
						JOptionPane.showMessageDialog(findParentFrame(),
								L.t("cmm.summary.blade.Reset_balde") + " " + (rows[i] + 1) + " "
										+ L.t("cmm.summary.blade.failed"));
					}
				}
			}

			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

	/**
	 * UID commands run on a new thread with no confirmation and no progress window.
	 */
	public void jUIDOnButton_actionPerformed(ActionEvent e) {
		if (!isSelectedOnPresnetedBlade())
			return;

		Thread thread = new Thread() {
			public void run() {
				uidOn();
			}
		};
		thread.start();
	}

	/**
	 * Sets the UID to 1 for each selected present blade; every false result shows its own dialog
	 * naming the blade, and the loop continues.
	 */
	private void uidOn() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		boolean result = false;
		try {
			int[] rows = jTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				if (this.isPresent(rows[i])) {
					result = cmmIPMICommand.setBladeUID((byte) (rows[i] + 1),
							(byte) 1);
					if (result != true) {
						JOptionPane.showMessageDialog(findParentFrame(),
								L.t("cmm.summary.blade.Set_UID_on_balde") + " "
										+ (rows[i] + 1) + " "
										+ L.t("cmm.summary.blade.failed"));
					}
				}

			}

			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

	public void jUIDOffButton_actionPerformed(ActionEvent e) {

		if (!isSelectedOnPresnetedBlade())
			return;

		Thread thread = new Thread() {
			public void run() {
				uidOff();
			}
		};
		thread.start();
	}

	/**
	 * Same as uidOn with value 0; its failure text is a fixed English string, not a localized one.
	 */
	private void uidOff() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		boolean result = false;
		try {
			int[] rows = jTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				if (this.isPresent(rows[i])) {
					result = cmmIPMICommand.setBladeUID((byte) (rows[i] + 1),
							(byte) 0);
					if (result != true) {
						JOptionPane.showMessageDialog(findParentFrame(),
								"Reset UID on balde " + (rows[i] + 1) + " failed");
					}
				}
			}

			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

	/**
	 * Same flow as the other confirmed actions, using the graceful shutdown texts and, on first
	 * creation of the window, the power-off image.
	 */
	public void jGracefulPowerDownButton_actionPerformed(ActionEvent e) {

		if (!isSelectedOnPresnetedBlade())
			return;

		Thread thread = new Thread() {
			public void run() {

				String bladeStringBuffer = selectedBlade();

				int result = JOptionPane.showConfirmDialog(
						findParentFrame(),
						L.t("cmm.summary.blade.Are_you_graceful_shutdown")
								+ bladeStringBuffer, "Confirmation",
						JOptionPane.YES_NO_OPTION);

				if (result != JOptionPane.YES_OPTION)
					return;

				if (sWindow == null) {
					sWindow = new SWindow(
							EvriVex_2.getInstance(),
							L.t("cmm.summary.blade.Sending_graceful_shutdown_command"), "", "");
					sWindow.setImage(powerOffIcon);
				} else {
					sWindow.setMessage(L.t("cmm.summary.blade.Sending_graceful_shutdown_command"), "", "");
				}

				sWindow.setVisible(true);
				gracefulshutdown();
				sWindow.setVisible(false);

			}
		};
		thread.start();
	}

	/**
	 * Asks each selected present blade to shut down gracefully; success is reported with the same
	 * messages and pauses as power off, and each false result shows a generic failure dialog
	 * without the blade number.
	 */
	private void gracefulshutdown() throws HeadlessException, HeadlessException {
		IPMICMMOEMCommand cmmIPMICommand = new IPMICMMOEMCommand(null);
		ISessionController sc = SessionControllerFactory
				.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,
						cmmIPMICommand);
		if (sc == null) {
			return;
		}

		boolean result = false;
		try {
			int[] rows = jTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				if (this.isPresent(rows[i])) {
					result = cmmIPMICommand
							.gracefulPowerDownBlade((byte) (rows[i] + 1));
					if (result == true) {
						if (i == rows.length - 1) {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.graceful_shutdown_command_sent"), "", "");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ee) {
							}

							sWindow.setMessage(L.t("cmm.summary.blade.Finished"), "", "");
						} else {
							sWindow.setMessage(
							L.t("cmm.summary.blade.Blade") + " " + (rows[i] + 1) + " " +
							L.t("cmm.summary.blade.graceful_shutdown_command_sent"), "", "");
							try {
								Thread.sleep(1500);
							} catch (InterruptedException ee) {
							}
						}

					} else if (result != true) {
						JOptionPane.showMessageDialog(
								findParentFrame(), L.t("cmm.summary.blade.Graceful_shutdown_failed"));
					}
				}
			}

			sc.closeSession();

			cmmSessionPanel.bladeSystemEntity.getData();

		} catch (IPMIException ipmi) {
			JOptionPane.showMessageDialog(findParentFrame(),
					ipmi.toString());
		}
	}

}
