/*
 * Shows a modal dialog that collects one of four kinds of user edit: a new password for a named
 * user, a new user name with password, or a privilege choice (the last two constructors differ
 * only in the label text and in how the starting choice is set). Each constructor builds the same
 * components and then hides the ones its kind does not use. It records the kind in DlgType, which
 * the OK handler switches on. Validated results are left in package fields (OkSave, Password,
 * UserName, AccessSel, PagingSel) for the caller to read once the modal dialog has returned.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PasswdDialog extends JDialog {
	/**
	 * True only after OK passed every check for the current kind; Cancel, closing the window and
	 * every failed check leave or set it false.
	 */
	boolean OkSave;
	String Password;
	String UserName;
	/**
	 * Kind of dialog, 0 to 3, set by the constructor and used by the OK handler to choose its
	 * checks; any other value makes OK do nothing.
	 */
	int DlgType;
	String UserList[];
	int AccessSel;
	int PagingSel;

	/**
	 * This constructor sets no kind, so DlgType keeps its default 0 and OK runs the password
	 * check.
	 */
	public PasswdDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setModal(true);
		setSize(360, 230);

	}

	/**
	 * Kind 0: the user name is shown read-only in jUserName, and the two password fields are
	 * shown.
	 */
	public PasswdDialog(String Title, String UserName) {
		initComponents();
		jNewUser.setVisible(false);

		jUserName.setText(UserName);
		jLabel3.setVisible(true);
		jLabel4.setVisible(true);

		jLabel7.setVisible(false);
		jLabel8.setVisible(false);
		jPrivilege.setVisible(false);
		jPaging.setVisible(false);

		jPasswordField1.setVisible(true);
		jPasswordField2.setVisible(true);

		setModal(true);
		setSize(360, 230);

		this.setTitle(Title);
		DlgType = 0;
		getRootPane().setDefaultButton(jButton1);
	}

	/**
	 * Kind 1: the editable jNewUser field replaces the name label, and UserList is kept so OK can
	 * reject a name already in it.
	 */
	public PasswdDialog(String Title, String[] UserList) {
		initComponents();
		jUserName.setVisible(false);
		jLabel3.setVisible(true);
		jLabel4.setVisible(true);

		jLabel7.setVisible(false);
		jLabel8.setVisible(false);
		jPrivilege.setVisible(false);
		jPaging.setVisible(false);

		jPasswordField1.setVisible(true);
		jPasswordField2.setVisible(true);

		setModal(true);
		setSize(360, 230);

		this.setTitle(Title);
		this.UserList = UserList;
		DlgType = 1;
		getRootPane().setDefaultButton(jButton1);
	}

	/**
	 * Kind 2: the privilege combo takes the place of the password fields. The paging combo is
	 * filled and its selection is set, but it stays hidden.
	 */
	public PasswdDialog(String Title, String UserName, String[] AccessList,
			int AccessSel, int PagingSel) {
		initComponents();
		jNewUser.setVisible(false);
		jUserName.setText(UserName);

		jLabel3.setVisible(false);
		jLabel4.setVisible(false);

		jLabel7.setVisible(true);
		jLabel8.setVisible(true);
		jPrivilege.setVisible(true);
		jPaging.setVisible(false);

		jLabel8.setVisible(false);

		jPasswordField1.setVisible(false);
		jPasswordField2.setVisible(false);

		for (int i = 0; i < AccessList.length; i++) {
			jPrivilege.insertItemAt(AccessList[i], i);
		}
		jPaging.insertItemAt(L.t("password.Disable"), 0);
		jPaging.insertItemAt(L.t("password.Enable"), 1);
		// An out-of-range starting privilege falls back to the first entry; with four entries,
		// AccessSel 5 selects index 0.
		if (AccessSel < AccessList.length) {
			jPrivilege.setSelectedIndex(AccessSel);
		} else
			jPrivilege.setSelectedIndex(0);
		// Paging index 0 is the Disable entry and 1 is the Enable entry, as inserted just above.
		jPaging.setSelectedIndex(PagingSel);
		setModal(true);
		setSize(360, 230);

		this.setTitle(Title);
		DlgType = 2;
		getRootPane().setDefaultButton(jButton1);

	}

	/**
	 * Kind 3 is laid out like kind 2 with a different privilege label, and it has no paging
	 * choice.
	 */
	public PasswdDialog(String Title, String UserName, String[] AccessList,
			int AccessSel) {
		initComponents();
		jNewUser.setVisible(false);
		jUserName.setText(UserName);

		jLabel3.setVisible(false);
		jLabel4.setVisible(false);

		jLabel7.setVisible(true);
		jLabel8.setVisible(true);
		jPrivilege.setVisible(true);
		jPaging.setVisible(false);

		jLabel8.setVisible(false);

		jLabel7.setText(L.t("password.SOL_Enable_Disable"));

		jPasswordField1.setVisible(false);
		jPasswordField2.setVisible(false);

		for (int i = 0; i < AccessList.length; i++) {
			jPrivilege.insertItemAt(AccessList[i], i);
		}
		// Unlike kind 2, AccessSel is used without a range check.
		jPrivilege.setSelectedIndex(AccessSel);

		setModal(true);
		setSize(360, 230);

		this.setTitle(Title);
		DlgType = 3;
		getRootPane().setDefaultButton(jButton1);
	}

	/**
	 * The panel uses absolute positions, and several component pairs share the same bounds.
	 * jUserName and jNewUser are both at (130,10). jLabel3 with jPasswordField1 and jLabel7 with
	 * jPrivilege are at y 50. jLabel4 with jPasswordField2 and jLabel8 with jPaging are at y 90.
	 * The constructors must hide one of each pair.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		jUserName = new JLabel();
		jNewUser = new JTextField();
		jLabel3 = new JLabel();
		jPasswordField1 = new JPasswordField();
		jLabel4 = new JLabel();
		jPasswordField2 = new JPasswordField();
		jLabel6 = new JLabel();
		jButton1 = new JButton();
		jButton2 = new JButton();

		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jPrivilege = new JComboBox();
		jPaging = new JComboBox();

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setLayout(new AbsoluteLayout());

		jLabel2.setText(L.t("password.User_Name"));
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				10, 10, 110, -1));

		jUserName.setForeground(Color.black);
		jUserName.setBackground(Color.white);
		jUserName.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		jPanel1.add(jUserName,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, 130,
						26));

		jPanel1.add(jNewUser, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				130, 10, 130, 26));

		jLabel3.setText(L.t("password.New_Password"));
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				10, 50, 110, -1));

		jPanel1.add(jPasswordField1,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 130,
						26));

		jLabel4.setText(L.t("password.Password_Confirm"));
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				10, 90, 110, -1));

		jPanel1.add(jPasswordField2,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, 130,
						26));

		// jLabel6 is the status line where the OK handler writes its validation messages, while
		// the dialog stays open.
		jLabel6.setForeground(Color.blue);
		jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				10, 120, 320, 26));

		jButton1.setText(L.t("password.OK"));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				90, 150, 70, -1));

		jButton2.setText(L.t("password.Cancel"));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				170, 150, -1, -1));

		jLabel7.setText(L.t("password.New_Privilege"));
		jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel1
				.add(jLabel7,
						new org.netbeans.lib.awtextra.AbsoluteConstraints(10,
								50, 110, -1));

		jLabel8.setText("New Paging");
		jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel1
				.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(
						11, 90, 110, -1));

		jPrivilege.setBackground(Color.white);
		jPanel1.add(jPrivilege,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 130,
						26));

		jPaging.setBackground(Color.white);
		jPanel1.add(jPaging, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				130, 90, 130, 26));

		getContentPane().add(jPanel1, BorderLayout.CENTER);
		// pack() sizes the dialog to its content, but every constructor then fixes the size at 360
		// by 230.
		pack();
	}

	/**
	 * Checks the input for the current kind. On failure it writes the reason to jLabel6 and
	 * returns with the dialog still open; on success it stores the results, sets OkSave and
	 * disposes the dialog.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		switch (DlgType) {
		case 0:
			// Add password OK
			String Pwd1 = new String(jPasswordField1.getPassword());
			String Pwd2 = new String(jPasswordField2.getPassword());
			// Up to 20 characters are accepted, so a 21-character entry is refused before the
			// match check runs.
			if (Pwd1.length() > 20 || Pwd2.length() > 20) {
				jLabel6.setText("Password cannot more than 20 characters");
				return;
			}
			if ((Pwd1.compareTo(Pwd2) != 0) || (Pwd1.length() == 0)
					|| (Pwd2.length() == 0)) {
				OkSave = false;
				jLabel6.setText(L.t("password.Two_passwords_mismatch_or_empty"));
				return;
			} else {
				Password = new String(Pwd1);
			}
			// fall through
		case 2:
			// Kind 0 reaches here by falling through after a valid password. Its combos were never
			// filled, so both selections read as -1. Kind 2 stores the real privilege index plus
			// the paging index.
			AccessSel = jPrivilege.getSelectedIndex();
			PagingSel = jPaging.getSelectedIndex();
			OkSave = true;
			setVisible(false);
			dispose();
			break;
		case 3:
			AccessSel = jPrivilege.getSelectedIndex();
			OkSave = true;
			setVisible(false);
			dispose();
			break;
		case 1:
			// Add User OK

			boolean IsUsed = false;
			String UserName = jNewUser.getText();
			int UserCount = UserList.length;

			// The name match is exact and case-sensitive (String.equals); for example, "Admin"
			// does not clash with "admin".
			for (int i = 0; i < UserCount; i++) {
				if (UserName.equals(UserList[i])) {
					IsUsed = true;
					break;
				}
			}
			if (IsUsed == false) {

				Pwd1 = new String(jPasswordField1.getPassword());
				Pwd2 = new String(jPasswordField2.getPassword());

				// The checks run in this order: the name must be new, at most 16 characters, with
				// passwords of at most 20 characters that match and are not empty.
				if (UserName.length() > 16) {
					jLabel6.setText("User name cannot more than 16 characters");
					return;
				}

				if (Pwd1.length() > 20 || Pwd2.length() > 20) {
					jLabel6.setText("Password cannot more than 20 characters");
					return;
				}

				if ((Pwd1.compareTo(Pwd2) != 0) || (Pwd1.length() == 0)
						|| (Pwd2.length() == 0)) {
					OkSave = false;
					jLabel6.setText(L
							.t("password.Two_passwords_mismatch_or_empty"));
					return;
				} else {
					this.Password = new String(Pwd1);
					this.UserName = UserName;
				}

				// As in kind 0, the combos are empty for this kind, so both indices are stored as
				// -1.
				AccessSel = jPrivilege.getSelectedIndex();
				PagingSel = jPaging.getSelectedIndex();
				OkSave = true;
				setVisible(false);
				dispose();
			} else {
				OkSave = false;
				jLabel6.setText(L.t("password.User_name_has_already_existed"));
			}

			break;
		default:
			return;
		}
	}

	/**
	 * Cancel and the window close button both end the dialog with OkSave false, so the caller
	 * ignores the fields.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {
		OkSave = false;
		setVisible(false);
		dispose();
	}

	private void closeDialog(WindowEvent evt) {
		OkSave = false;
		setVisible(false);
		dispose();
	}

	private JPanel jPanel1;
	private JLabel jLabel2;
	private JLabel jUserName;
	private JTextField jNewUser;
	private JLabel jLabel3;
	private JPasswordField jPasswordField1;
	private JLabel jLabel4;
	private JPasswordField jPasswordField2;
	private JLabel jLabel6;
	private JButton jButton1;
	private JButton jButton2;

	private JLabel jLabel7;
	private JLabel jLabel8;
	private JComboBox jPrivilege;
	private JComboBox jPaging;
}
