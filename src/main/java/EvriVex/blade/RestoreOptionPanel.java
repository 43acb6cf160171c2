/*
 * Builds a titled two-row panel with two radio buttons in one ButtonGroup, letting the user choose
 * between two restore options. The second option is selected at start, and both buttons are public
 * so other code can read which one is chosen.
 */
package EvriVex.blade;

import EvriVex.L;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RestoreOptionPanel extends JPanel {

	TitledBorder titledBorder1 = new TitledBorder("");
	GridLayout gridLayout1 = new GridLayout();
	public JRadioButton jRestoreAllRadioButton = new JRadioButton();
	public JRadioButton jRestoreAllButNoLANRadioButton = new JRadioButton();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	
	public RestoreOptionPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		// The border created in the field is replaced here by one carrying the localized title,
		// before it is set on the panel.
		titledBorder1 = new TitledBorder(L.t("cmm.single.cmm.Restore_Option"));
		
		this.setLayout(gridLayout1);
		this.setBorder(titledBorder1);
		
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);
		
		jRestoreAllRadioButton.setText(L.t("cmm.single.cmm.Restore_all_except_MAC"));
		// With one button preselected and both buttons in the same group, exactly one option is
		// chosen until the user picks the other.
		jRestoreAllButNoLANRadioButton.setSelected(true);
		jRestoreAllButNoLANRadioButton.setText(L.t("cmm.single.cmm.Restore_all_except_MAC_IP_Netmask"));
		
		this.add(jRestoreAllRadioButton);
		this.add(jRestoreAllButNoLANRadioButton);
		
		buttonGroup1.add(jRestoreAllRadioButton);
		buttonGroup1.add(jRestoreAllButNoLANRadioButton);
	}

}
