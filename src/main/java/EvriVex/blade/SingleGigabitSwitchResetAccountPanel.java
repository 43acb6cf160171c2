/*
 * Lays out a form in a three-row, two-column grid: a username text field and two password fields,
 * each with a label. clear() blanks all three fields and returns focus to the username field.
 */
package EvriVex.blade;

import EvriVex.CMMUIPanel;
import EvriVex.L;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SingleGigabitSwitchResetAccountPanel extends CMMUIPanel {
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField jUsernameTextField = new JTextField();
	JPasswordField jPasswordConfirmField = new JPasswordField();
	JPasswordField jPasswordField = new JPasswordField();
	/**
	 * Any exception from jbInit is printed and swallowed, so construction succeeds even if the
	 * layout is only partly built.
	 */
	public SingleGigabitSwitchResetAccountPanel() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(gridLayout1);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(3);
		gridLayout1.setRows(3);
		gridLayout1.setVgap(5);
		jLabel1.setText(L.t("cmm.single.switch.Username"));
		jLabel2.setText(L.t("cmm.single.switch.Password_Confirm"));
		jLabel3.setText(L.t("cmm.single.switch.Password"));
		// GridLayout fills cells row by row in add order, so each label precedes its field;
		// jLabel3 goes before jLabel2 so the password row sits above the confirm row.
		this.add(jLabel1);
		this.add(jUsernameTextField);
		
		this.add(jLabel3);
		this.add(jPasswordField);
		this.add(jLabel2);
		this.add(jPasswordConfirmField);


	}
	public void clear(){
		jUsernameTextField.setText("");
		jPasswordField.setText("");
		jPasswordConfirmField.setText("");
		jUsernameTextField.requestFocusInWindow();
	}
}
