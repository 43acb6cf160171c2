/*
 * Shows received traps in a sortable table. initialTable must run first: it puts a TableSorter
 * over a fresh DefaultTableModel with six columns. addContent then appends one row per Trap to
 * that wrapped model. A North-panel button that opens the trap viewer frame is created but hidden.
 */
package EvriVex;

import EvriVex.trap.TableSorter;
import EvriVex.trap.Trap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class QuickTrapPanel extends JPanel {

	DefaultTableModel dtm = null;

	TableSorter ts = null;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jNorthPanel = new JPanel();

	JPanel jCenterPanel = new JPanel();

	JScrollPane jScrollPane1 = new JScrollPane();

	JTable jTable = new JTable();

	JButton jButton1 = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jSouthPanel = new JPanel();

	BorderLayout borderLayout3 = new BorderLayout();

	public QuickTrapPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		this.setLayout(borderLayout1);
		jButton1.setHorizontalAlignment(SwingConstants.LEFT);
		jButton1.setText("Open TrapReceiver");
		jButton1.addActionListener(new QuickTrapPanel_jButton1_actionAdapter(
				this));
		jNorthPanel.setLayout(borderLayout2);
		jCenterPanel.setLayout(borderLayout3);
		this.add(jCenterPanel, BorderLayout.CENTER);
		jNorthPanel.add(jButton1, BorderLayout.WEST);
		this.add(jNorthPanel, BorderLayout.NORTH);
		this.add(jSouthPanel, BorderLayout.SOUTH);
		jScrollPane1.getViewport().add(jTable, null);
		jCenterPanel.add(jScrollPane1, BorderLayout.CENTER);

		// The button is built with its listener but hidden here.
		this.jButton1.setVisible(false);
		this.setPreferredSize(new Dimension(500,325));
	}

	/**
	 * Replaces any earlier model, so rows added before a new call are dropped from view.
	 */
	public void initialTable() {
		// Construct the trap table
		Object[] str = { L.t("trap.control.Num"),
				L.t("trap.control.Sender"), L.t("trap.control.Community"),
				L.t("trap.control.Sensor"), L.t("trap.control.Description"), 
				L.t("trap.control.LocalTimeStamp")};

		dtm = new DefaultTableModel(str, 0);
		ts = new TableSorter(dtm);
		jTable.setModel(ts);
		ts.setTableHeader(jTable.getTableHeader());
		
		// Only the first four columns get preferred widths; Description and LocalTimeStamp keep
		// the default.
		jTable.getColumnModel().getColumn(0).setPreferredWidth(4);
		jTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		jTable.getColumnModel().getColumn(2).setPreferredWidth(40);
		jTable.getColumnModel().getColumn(3).setPreferredWidth(12);
	}

	/**
	 * Each element must be a Trap, or the cast throws ClassCastException. An empty list adds
	 * nothing. Called before initialTable, the table still has JTable's own model, and the
	 * TableSorter cast fails.
	 */
	public void addContent(ArrayList inputArrayList) {
		Iterator it = inputArrayList.iterator();
		while (it.hasNext()) {
			Trap tempTrap = (Trap) it.next();

			Object[] str = new Object[6];
			// The trap number goes into the row as a string, for example 7 becomes "7".
			str[0] = "" + tempTrap.getNum();
			str[1] = tempTrap.getIp();
			str[2] = tempTrap.getCommunity();
			str[3] = tempTrap.getSensor();
			str[4] = tempTrap.getDescription();
			str[5] = tempTrap.getTime();

			((DefaultTableModel) ((TableSorter) jTable.getModel())
					.getTableModel()).addRow(str);
		}
	}

	/**
	 * Makes visible the trap viewer frame held by the EvriVex_2 singleton.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
			EvriVex_2.getInstance().trapView.frame.setVisible(true);
	}
}
