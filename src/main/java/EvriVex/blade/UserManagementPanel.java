/*
 * Lists the IPMI users of a controller in a sortable table and lets an administrator add, delete,
 * re-privilege or re-password them, or test any name and password by logging in. Every action runs
 * on a new thread and opens its own session from getIPMIInterfaceConfig, which subclasses override
 * to use another login. changeUser wraps each change in login, apply and logout. loadUser rebuilds
 * the table model from scratch, and the selection listener feeds jtableValueChanged, which copies
 * the selected row into the setting fields and calls enableUserChange to gate the buttons on
 * isAdministrator and the selection. numberOfAvailableUser, set by loadUser, bounds the IDs
 * offered for a new user.
 */
package EvriVex.blade;

import EvriVex.CMMUIPanel;
import EvriVex.L;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Logon management tab of a CMM session: lists the CMM's IPMI users, creates, deletes and
 * changes them (privilege, password), and tests a user name / password by logging in with it.
 */
public class UserManagementPanel extends CMMUIPanel {
  /**
   * Display strings shared by the privilege combo, the table's privilege column and
   * getPrivilegeString. isPrivilegeChanged compares them by equality, so the table text and the
   * combo items have to stay identical.
   */
  public static final String CALLBACK = "Callback";
  public static final String USER = "User";
  public static final String OPERATOR = "Operator";
  public static final String ADMINISTRATOR = "Administrator";

  /**
   * Sorting wrapper over the current DefaultTableModel. showHeader replaces it on every load, so
   * row lookups go through ts.getTableModel() each time instead of keeping a reference.
   */
  TableSorter ts;

  /** Highest user ID of the CMM, read with the user list. */
  int numberOfAvailableUser = 0;
  /**
   * present sets this once its load thread has started, not when the load ends, so present never
   * retries a failed first load; the Get User and Refresh buttons still reload.
   */
  boolean isLoadUser = false;
  /**
   * Read only by enableUserChange, and written only by the three privilege setters.
   */
  boolean isAdministrator = false;

  Icon refreshIcon = new ImageIcon(this.getClass().getResource("/images/Refresh24.gif"));
  Icon listIcon = new ImageIcon(this.getClass().getResource("/images/list.gif"));
  Icon deleteIcon = new ImageIcon(this.getClass().getResource("/images/delete.gif"));
  Icon newIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_new_device.gif"));

  /**
   * One dialog panel serves every new-user request, so it is reset at the start of each request.
   */
  UserManagementNewUserPanel newUserPanel = new UserManagementNewUserPanel();

  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JPanel jCenterPanel = new JPanel();
  JPanel jUserTablePanel = new JPanel();
  JPanel jSouthPanel = new JPanel();
  JPanel jUserSettingPanel = new JPanel();
  JPanel jUserSettingFieldPanel = new JPanel();
  JPanel jUserSettingButtonPanel = new JPanel();
  JPanel jVerifyLoginPanel = new JPanel();
  JPanel jVerifyLoginFieldPanel = new JPanel();
  JPanel jVerifyLoginButtonPanel = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();
  TitledBorder titledBorder1 = new TitledBorder("");
  TitledBorder titledBorder2 = new TitledBorder("");
  TitledBorder titledBorder3 = new TitledBorder("");
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable = new JTable();

  JButton jGetUserButton = new JButton();
  JButton jRefreshButton = new JButton();
  JButton jNewUserButton = new JButton();
  JButton jDeleteButton = new JButton();
  JButton jUpdateButton = new JButton();
  JButton jButton1 = new JButton();
  JButton jVerifyLoginButton = new JButton();

  JLabel jMaxUserLabel = new JLabel();
  JLabel jEnabledUserLabel = new JLabel();

  JLabel jUserIDStringLabel = new JLabel();
  JLabel jUserIDLabel = new JLabel();
  JLabel jUserNameStringLabel = new JLabel();
  JLabel jUserNameLabel = new JLabel();
  JLabel jPasswordLabel = new JLabel();
  JPasswordField jPasswordField = new JPasswordField();
  JLabel jPasswordConfirmLabel = new JLabel();
  JPasswordField jPasswordConfirmField = new JPasswordField();
  JLabel jPrivilegeLabel = new JLabel();
  JComboBox jPrivilegeComboBox = new JComboBox();

  JLabel jVerifyUserNameLabel = new JLabel();
  JTextField jVerifyUserNameTextField = new JTextField();
  JLabel jVerifyPasswordLabel = new JLabel();
  JPasswordField jVerifyPasswordField = new JPasswordField();
  JLabel jVerifyResultLabel = new JLabel();

  /**
   * If jbInit throws, myInit is skipped and the exception is only printed, leaving a panel without
   * combo items or a table header.
   */
  public UserManagementPanel() {
    try {
      jbInit();

      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void myInit()
  {
    // The items are added in privilege order so that getSelectedPrivilege can turn an index into a
    // level. Index 1 (User) is selected before the listener is attached, so no item event fires
    // here.
    jPrivilegeComboBox.addItem(CALLBACK);
    jPrivilegeComboBox.addItem(USER);
    jPrivilegeComboBox.addItem(OPERATOR);
    jPrivilegeComboBox.addItem(ADMINISTRATOR);
    jPrivilegeComboBox.setSelectedIndex(1);
    jPrivilegeComboBox.addItemListener(new UserManagementPanel_jPrivilegeComboBox_itemAdapter(this));

    // Single selection keeps getSelectedRow meaningful for delete, update and password change. The
    // listener sits on the selection model, which survives the model swaps done in showHeader.
    jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable.getSelectionModel().addListSelectionListener(new MyListSelectionListener(this));

    showHeader();
    // Starts in the non-administrator state, so the change controls stay off until a caller grants
    // administrator.
    setUserPrivilege();
  }

  private void jbInit() throws Exception {
    // The borders are rebuilt here with translated titles before they are set on the panels below.
    titledBorder1 = new TitledBorder(L.t("cmm.logonMag.Users"));
    titledBorder2 = new TitledBorder(L.t("cmm.logonMag.User_Setting"));
    titledBorder3 = new TitledBorder(L.t("cmm.logonMag.Verify_Login"));

    this.setLayout(borderLayout1);
    jToolBar1.setFloatable(false);
    jGetUserButton.setToolTipText(L.t("cmm.logonMag.Get_User_List"));
    jGetUserButton.setIcon(listIcon);
    jGetUserButton.setMargin(new Insets(0, 0, 0, 0));
    jGetUserButton.setText(L.t("cmm.logonMag.Get_User"));
    jGetUserButton.addActionListener(new UserManagementPanel_jGetUserButton_actionAdapter(this));
    jRefreshButton.setToolTipText(L.t("cmm.logonMag.Refresh_User_Information"));
    jRefreshButton.setIcon(refreshIcon);
    jRefreshButton.setMargin(new Insets(0, 0, 0, 0));
    jRefreshButton.setText(L.t("cmm.logonMag.Refresh"));
    jRefreshButton.addActionListener(new UserManagementPanel_jRefreshButton_actionAdapter(this));
    jNewUserButton.setToolTipText(L.t("cmm.logonMag.Add_a_new_user"));
    jNewUserButton.setIcon(newIcon);
    jNewUserButton.setMargin(new Insets(0, 0, 0, 0));
    jNewUserButton.setText(L.t("cmm.logonMag.New_User"));
    jNewUserButton.addActionListener(new UserManagementPanel_jNewUserButton_actionAdapter(this));
    jDeleteButton.setToolTipText(L.t("cmm.logonMag.Delete_the_selected_user"));
    jDeleteButton.setIcon(deleteIcon);
    jDeleteButton.setMargin(new Insets(0, 0, 0, 0));
    jDeleteButton.setText(L.t("cmm.logonMag.Delete"));
    jDeleteButton.addActionListener(new UserManagementPanel_jDeleteButton_actionAdapter(this));

    jMaxUserLabel.setForeground(Color.blue);
    jEnabledUserLabel.setForeground(Color.blue);

    jUserTablePanel.setBorder(titledBorder1);
    jUserTablePanel.setLayout(borderLayout3);
    jCenterPanel.setLayout(borderLayout2);

    jUserIDStringLabel.setForeground(Color.blue);
    jUserIDStringLabel.setText(L.t("cmm.logonMag.Sequence"));
    jUserNameStringLabel.setForeground(Color.blue);
    jUserNameStringLabel.setText(L.t("cmm.logonMag.User_Name"));
    jPasswordLabel.setText(L.t("cmm.logonMag.Password"));
    jPasswordConfirmLabel.setText(L.t("cmm.logonMag.Password_Confirm"));
    jPrivilegeLabel.setText(L.t("cmm.logonMag.Privilege"));
    jUpdateButton.setText(L.t("cmm.logonMag.Update_Privilege"));
    jUpdateButton.addActionListener(new UserManagementPanel_jUpdateButton_actionAdapter(this));
    jButton1.setText(L.t("cmm.logonMag.Change_Password"));
    jButton1.addActionListener(new UserManagementPanel_jButton1_actionAdapter(this));

    jVerifyUserNameLabel.setText(L.t("cmm.logonMag.User_Name"));
    jVerifyPasswordLabel.setText(L.t("cmm.logonMag.Password"));
    jVerifyLoginButton.setText(L.t("cmm.logonMag.Verify"));
    jVerifyLoginButton.addActionListener(new UserManagementPanel_jVerifyLoginButton_actionAdapter(this));

    // Two equal columns side by side: user settings on the left, the login check on the right.
    // Zero rows in the field grids lets them grow two cells per line.
    jSouthPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(5);
    jUserSettingPanel.setBorder(titledBorder2);
    jUserSettingPanel.setLayout(borderLayout4);
    jUserSettingFieldPanel.setLayout(gridLayout2);
    gridLayout2.setColumns(2);
    gridLayout2.setRows(0);
    gridLayout2.setHgap(3);
    gridLayout2.setVgap(5);
    jVerifyLoginPanel.setBorder(titledBorder3);
    jVerifyLoginPanel.setLayout(borderLayout5);
    jVerifyLoginFieldPanel.setLayout(gridLayout3);
    gridLayout3.setColumns(2);
    gridLayout3.setRows(0);
    gridLayout3.setHgap(3);
    gridLayout3.setVgap(5);

    jToolBar1.add(jGetUserButton);
    jToolBar1.add(jRefreshButton);
    jToolBar1.addSeparator();
    jToolBar1.add(jNewUserButton);
    jToolBar1.add(jDeleteButton);
    jToolBar1.addSeparator();
    jToolBar1.add(jMaxUserLabel);
    jToolBar1.addSeparator();
    jToolBar1.add(jEnabledUserLabel);

    jScrollPane1.getViewport().add(jTable);
    jUserTablePanel.add(jScrollPane1, BorderLayout.CENTER);

    jUserSettingFieldPanel.add(jUserIDStringLabel);
    jUserSettingFieldPanel.add(jUserIDLabel);
    jUserSettingFieldPanel.add(jUserNameStringLabel);
    jUserSettingFieldPanel.add(jUserNameLabel);
    jUserSettingFieldPanel.add(jPasswordLabel);
    jUserSettingFieldPanel.add(jPasswordField);
    jUserSettingFieldPanel.add(jPasswordConfirmLabel);
    jUserSettingFieldPanel.add(jPasswordConfirmField);
    jUserSettingFieldPanel.add(jPrivilegeLabel);
    jUserSettingFieldPanel.add(jPrivilegeComboBox);
    jUserSettingButtonPanel.add(jButton1);
    jUserSettingButtonPanel.add(jUpdateButton);
    jUserSettingPanel.add(jUserSettingFieldPanel, BorderLayout.CENTER);
    jUserSettingPanel.add(jUserSettingButtonPanel, BorderLayout.SOUTH);

    jVerifyLoginFieldPanel.add(jVerifyUserNameLabel);
    jVerifyLoginFieldPanel.add(jVerifyUserNameTextField);
    jVerifyLoginFieldPanel.add(jVerifyPasswordLabel);
    jVerifyLoginFieldPanel.add(jVerifyPasswordField);
    jVerifyLoginButtonPanel.add(jVerifyLoginButton);
    jVerifyLoginButtonPanel.add(jVerifyResultLabel);
    jVerifyLoginPanel.add(jVerifyLoginFieldPanel, BorderLayout.NORTH);
    jVerifyLoginPanel.add(jVerifyLoginButtonPanel, BorderLayout.CENTER);

    jSouthPanel.add(jUserSettingPanel);
    jSouthPanel.add(jVerifyLoginPanel);

    jCenterPanel.add(jToolBar1, BorderLayout.NORTH);
    jCenterPanel.add(jUserTablePanel, BorderLayout.CENTER);
    jCenterPanel.add(jSouthPanel, BorderLayout.SOUTH);
    this.add(jCenterPanel, BorderLayout.CENTER);
  }

  /**
   * Changing users needs the administrator level; lower levels can only list users and verify a
   * login.
   */
  public void setUserPrivilege() {
    isAdministrator = false;
    enableUserChange();
  }

  public void setOperatorPrivilege() {
    isAdministrator = false;
    enableUserChange();
  }

  public void setAdministratorPrivilege() {
    isAdministrator = true;
    enableUserChange();
  }

  private void enableUserChange()
  {
    // Example: an administrator with no row selected gets only New User enabled; a
    // non-administrator gets nothing enabled, whatever the selection.
    boolean selected = isAdministrator && jTable.getSelectedRow() != -1;

    jNewUserButton.setEnabled(isAdministrator);
    jDeleteButton.setEnabled(selected);
    jButton1.setEnabled(selected);
    jPasswordField.setEnabled(selected);
    jPasswordConfirmField.setEnabled(selected);
    jPrivilegeComboBox.setEnabled(selected);
    // Update also needs a real change, so reselecting the row's current privilege disables it
    // again.
    jUpdateButton.setEnabled(selected && isPrivilegeChanged());
  }

  /**
   * The user list is read once, the first time the tab is shown.
   */
  public void present()
  {
    // Because the flag is set right after start, a second present call during a slow load does not
    // start another thread.
    if(isLoadUser == false) {
      new Thread() {
        public void run()
        {
          loadUser();
        }
      }.start();

      isLoadUser = true;
    }
  }

  /**
   * Replaces the table model with an empty four-column one (ID, name, privilege, enabled),
   * dropping all rows and the selection. The sorter is bound to the header so that header clicks
   * sort the new model.
   */
  public void showHeader()
  {
    ArrayList<String> arrayList = new ArrayList<String>();
    arrayList.add(L.t("cmm.logonMag.Sequence"));
    arrayList.add(L.t("cmm.logonMag.User_Name"));
    arrayList.add(L.t("cmm.logonMag.Privilege"));
    arrayList.add(L.t("cmm.logonMag.Enable"));

    DefaultTableModel dtm = new DefaultTableModel(arrayList.toArray(), 0);
    ts = new TableSorter(dtm);
    jTable.setModel(ts);
    ts.setTableHeader(jTable.getTableHeader());
  }

  /**
   * Maps an IPMI privilege level to the shared display string. Any other value gives an empty
   * string, which matches no combo item.
   */
  public static String getPrivilegeString(int privilege)
  {
    switch(privilege) {
      case IPMIInterfaceConfig.PRIVILEGE_CALLBACK:
        return CALLBACK;
      case IPMIInterfaceConfig.PRIVILEGE_USER:
        return USER;
      case IPMIInterfaceConfig.PRIVILEGE_OPERATOR:
        return OPERATOR;
      case IPMIInterfaceConfig.PRIVILEGE_ADMINISTRATOR:
        return ADMINISTRATOR;
    }
    return "";
  }

  /**
   * CALLBACK to ADMINISTRATOR are the combo items in privilege order, so index + 1 is the IPMI
   * privilege level (1 to 4).
   */
  private byte getSelectedPrivilege(JComboBox comboBox)
  {
    // Example: Operator at index 2 gives level 3.
    return (byte) (comboBox.getSelectedIndex() + 1);
  }

  private boolean isPrivilegeChanged()
  {
    // Compares the combo text with the table's privilege column. A user whose level showed as an
    // empty string always counts as changed.
    int row = jTable.getSelectedRow();
    if(row == -1)
      return false;
    return !jPrivilegeComboBox.getSelectedItem().equals(jTable.getValueAt(row, 2));
  }

  private byte getSelectedUserID()
  {
    // Reads column 0, which loadUser fills with the decimal ID. Returns -1 with no selection, and
    // callers test for -1 before starting a thread.
    int row = jTable.getSelectedRow();
    if(row == -1)
      return -1;
    return Byte.parseByte((String) jTable.getValueAt(row, 0));
  }

  /**
   * Login of the sessions each action opens: the CMM session's.
   */
  protected IPMIInterfaceConfig getIPMIInterfaceConfig()
  {
    // Subclasses override this method. Once closePanel clears cmmSessionPanel, this base version
    // has no panel to read.
    return cmmSessionPanel.ipmiInterfaceConfig;
  }

  /**
   * Reads the user count and every user ID from 2 up (ID 1 is the anonymous user) into the
   * table; IDs with an empty name are free and not listed.
   */
  public void loadUser()
  {
    ISessionController sessionController = null;
    // The command object is handed to the session factory, which logs it in. All queries then go
    // through it, and the session is closed once the rows are read.
    IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);

    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      sessionController = SessionControllerFactory.createSessionController(
          getIPMIInterfaceConfig(), ipmiMessagingCommand);
      // A null controller means the login failed. The finally block still restores the cursor.
      if(sessionController == null)
      {
        JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.logonMag.Get_user_failed"));
        return;
      }

      // The count bounds the ID loop below and, later, the free IDs offered by the new-user
      // dialog.
      numberOfAvailableUser = ipmiMessagingCommand.getNumberOfAvailableUser();
      int countOfCurrentEnabledUser = ipmiMessagingCommand.getCountOfCurrentEnabledUser();

      // Builds a fresh model each time, so repeated loads never duplicate rows.
      showHeader();
      // Example: with 10 available and names only at IDs 2, 3 and 5, three rows are added and IDs
      // 4 and 6 to 10 stay free.
      for(int i = 2; i <= numberOfAvailableUser; i++) {
        String userName = ipmiMessagingCommand.getUserNameByID((byte) i);
        if(userName == null || userName.length() == 0) {
          continue;
        }
        ArrayList<String> rowList = new ArrayList<String>();
        rowList.add("" + i);
        rowList.add(userName);
        rowList.add(getPrivilegeString(ipmiMessagingCommand.getUserPrivilegeByID((byte) i)));
        rowList.add(ipmiMessagingCommand.isEnableUser((byte) i) ? L.t("cmm.logonMag.Yes") : L.t("cmm.logonMag.No"));
        ((DefaultTableModel) ts.getTableModel()).addRow(rowList.toArray());
      }

      sessionController.closeSession();

      jMaxUserLabel.setText(L.t("cmm.logonMag.Maximum_number_of_Users") + " " + numberOfAvailableUser);
      jEnabledUserLabel.setText(L.t("cmm.logonMag.Count_of_enabled_Users") + " " + countOfCurrentEnabledUser);
      // The new model has no selection, so this clears the setting fields and turns the change
      // controls off.
      jtableValueChanged();
    }
    catch (Exception ex) {
      // A query error ends the load in a dialog; any rows added before it stay in the table.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
    }
    finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Shows the selected user in the setting fields.
   */
  public void jtableValueChanged()
  {
    int row = jTable.getSelectedRow();
    // The password fields are cleared on every selection change, so a typed password never carries
    // over to another user.
    jPasswordField.setText("");
    jPasswordConfirmField.setText("");
    if(row == -1)
    {
      jUserIDLabel.setText("");
      jUserNameLabel.setText("");
    }
    else
    {
      jUserIDLabel.setText((String) jTable.getValueAt(row, 0));
      jUserNameLabel.setText((String) jTable.getValueAt(row, 1));
      // In a non-editable combo, a value that is not an item (the empty string of an unknown
      // level) leaves the previous choice selected. A real change fires the item listener, which
      // runs enableUserChange again.
      jPrivilegeComboBox.setSelectedItem(jTable.getValueAt(row, 2));
      // Prefills the login check with the selected name.
      jVerifyUserNameTextField.setText((String) jTable.getValueAt(row, 1));
    }
    enableUserChange();
  }

  public void jGetUserButton_actionPerformed(ActionEvent e) {
    // Loads off the event thread so the network calls do not freeze the window.
    new Thread()
    {
      public void run()
      {
        loadUser();
      }
    }.start();
  }

  public void jRefreshButton_actionPerformed(ActionEvent e) {
    new Thread()
    {
      public void run()
      {
        loadUser();

        // loadUser shows its own failure dialogs and returns normally, so this message appears
        // after every load attempt.
        xMessage.setText(L.t("cmm.logonMag.User_information_refreshed"));
      }
    }.start();
  }

  public void jPrivilegeComboBox_itemStateChanged(ItemEvent e) {
    // Only SELECTED is handled, because a combo change also fires DESELECTED for the old item.
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      enableUserChange();
    }
  }

  /**
   * Asks for the new user in a dialog; the free user IDs are offered in its ID combo. The user
   * is named, given the password, enabled and given the privilege, in that order.
   */
  public void jNewUserButton_actionPerformed(ActionEvent e) {
    new Thread()
    {
      public void run()
      {
        newUserPanel.clear();
        // Offers each ID from 2 up to the last loaded count that has no row. Example: with a
        // maximum of 10 and rows 2, 3 and 5, it offers 4 and 6 to 10. Before any load the count is
        // 0, and nothing is offered.
        for(int i = 2; i <= numberOfAvailableUser; i++) {
          if(findUserRow("" + i) == -1)
            newUserPanel.jUserIDComboBox.addItem("" + i);
        }
        if(newUserPanel.jUserIDComboBox.getItemCount() == 0)
        {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.logonMag.No_free_user_ID"));
          return;
        }

        if(JOptionPane.showConfirmDialog(findParentFrame(), newUserPanel, L.t("cmm.logonMag.New_User"),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
        {
          return;
        }

        // The ID comes back as the string added above, so it parses back to a byte.
        byte userID = Byte.parseByte((String) newUserPanel.jUserIDComboBox.getSelectedItem());
        String userName = newUserPanel.jUserNameTextField.getText();
        String password = new String(newUserPanel.jPasswordField.getPassword());
        String passwordConfirm = new String(newUserPanel.jPasswordConfirmField.getPassword());
        byte privilege = getSelectedPrivilege(newUserPanel.jPrivilegeComboBox);

        // The name and the confirmation are checked only after OK. A failed check ends the
        // request, and the dialog must be opened again.
        if(userName.length() == 0)
        {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.logonMag.User_name_is_empty"));
          return;
        }
        if(!password.equals(passwordConfirm))
        {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.logonMag.Password_not_match"));
          return;
        }

        if(changeUser(L.t("cmm.logonMag.Add_user_successful"), L.t("cmm.logonMag.Add_user_failed"),
            new UserChange() {
              public boolean apply(IPMIMessagingCommand ipmiMessagingCommand) {
                // The && chain stops at the first command that fails, so a failure can leave the
                // user with a name but no password, enabling or privilege. The table is reloaded
                // whenever the login worked.
                return ipmiMessagingCommand.setUserNameByID(userID, userName)
                    && ipmiMessagingCommand.setUserPasswordByID(userID, password)
                    && ipmiMessagingCommand.setEnableUserByID(userID)
                    && ipmiMessagingCommand.setUserPrivilegeByID(userID, privilege)
                    && ipmiMessagingCommand.setEnableUserPlusByID(userID, privilege);
              }
            }))
        {
          loadUser();
        }
      }
    }.start();
  }

  /**
   * Clears the password and privilege of the selected user, disables it and clears its name, the
   * same steps as the console's "user delete".
   */
  public void jDeleteButton_actionPerformed(ActionEvent e) {
    // The ID is read on the event thread before the dialog, so the user deleted is the one
    // selected at the click.
    final byte userID = getSelectedUserID();
    if(userID == -1)
      return;
    new Thread()
    {
      public void run()
      {
        // The name in the question is read from the label when the thread runs.
        if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.logonMag.Are_delete_user") + " " + jUserNameLabel.getText(),
            L.t("cmm.logonMag.Confirmation"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
          return;
        }

        if(changeUser(L.t("cmm.logonMag.Delete_user_successful"), L.t("cmm.logonMag.Delete_user_failed"),
            new UserChange() {
              public boolean apply(IPMIMessagingCommand ipmiMessagingCommand) {
                // Password, privilege and enabling are undone first. The name is cleared last, so
                // the ID shows as free in the next load only once every other step worked.
                if(!(ipmiMessagingCommand.setUserPasswordByID(userID, "")
                    && ipmiMessagingCommand.setUserPrivilegeByID(userID, (byte) 0x0f)
                    && ipmiMessagingCommand.setDisableUserByID(userID)
                    && ipmiMessagingCommand.setDisableUserPlusByID(userID, (byte) 0x0f)))
                {
                  return false;
                }
                // The GUID read from the address decides how the name is cleared: by filling with
                // 0xFF when one of the three GUID tests matches, and by setting an empty name
                // otherwise.
                byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(getIPMIInterfaceConfig().getIp());
                if(IPMIMessagingCommand.isAMIGUID(guid) || IPMIMessagingCommand.isAMISIMBLGUID(guid)
                    || IPMIMessagingCommand.isAMIX9GUID(guid))
                {
                  return ipmiMessagingCommand.clearUserNameByFill0XFF(userID);
                }
                return ipmiMessagingCommand.setUserNameByID(userID, "");
              }
            }))
        {
          loadUser();
        }
      }
    }.start();
  }

  /**
   * Sets the privilege chosen in the combo for the selected user.
   */
  public void jUpdateButton_actionPerformed(ActionEvent e) {
    final byte userID = getSelectedUserID();
    if(userID == -1)
      return;
    // The level is read from the combo on the event thread, together with the ID, before the
    // thread starts.
    final byte privilege = getSelectedPrivilege(jPrivilegeComboBox);
    new Thread()
    {
      public void run()
      {
        if(changeUser(L.t("cmm.logonMag.Update_user_successful"), L.t("cmm.logonMag.Update_user_failed"),
            new UserChange() {
              public boolean apply(IPMIMessagingCommand ipmiMessagingCommand) {
                // Both privilege commands are sent with the same level, and the second only when
                // the first succeeds.
                return ipmiMessagingCommand.setUserPrivilegeByID(userID, privilege)
                    && ipmiMessagingCommand.setEnableUserPlusByID(userID, privilege);
              }
            }))
        {
          loadUser();
        }
      }
    }.start();
  }

  /**
   * Sets the password typed twice in the setting fields for the selected user.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    final byte userID = getSelectedUserID();
    if(userID == -1)
      return;
    // These checks run on the event thread before any session is opened. The two fields must match
    // and hold at most 20 characters; an empty password passes.
    final String password = new String(jPasswordField.getPassword());
    if(!password.equals(new String(jPasswordConfirmField.getPassword())))
    {
      JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.logonMag.Password_not_match"));
      return;
    }
    if(password.length() > 20)
    {
      JOptionPane.showMessageDialog(findParentFrame(), L.t("login.The_maximum_length_of_Password"));
      return;
    }
    new Thread()
    {
      public void run()
      {
        if(changeUser(L.t("cmm.logonMag.Change_password_successful"), L.t("cmm.logonMag.Change_password_failed"),
            new UserChange() {
              public boolean apply(IPMIMessagingCommand ipmiMessagingCommand) {
                return ipmiMessagingCommand.setUserPasswordByID(userID, password);
              }
            }))
        {
          // The fields are cleared whenever the login worked, even if the command failed. The
          // table is not reloaded, because a password does not show in it.
          jPasswordField.setText("");
          jPasswordConfirmField.setText("");
        }
      }
    }.start();
  }

  /**
   * One change to the users, made through a logged-in messaging command.
   */
  private interface UserChange
  {
    /**
     * Returns whether every command of the change succeeded.
     */
    boolean apply(IPMIMessagingCommand ipmiMessagingCommand);
  }

  /**
   * Logs in, makes the change and logs out, then says how it went (a dialog too when it failed).
   *
   * @return false when the login failed (only the failure dialog is shown then)
   */
  private boolean changeUser(String successful, String failed, UserChange change)
  {
    IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
    ISessionController sessionController = SessionControllerFactory.createSessionController(
        getIPMIInterfaceConfig(), ipmiMessagingCommand);
    if(sessionController == null)
    {
      JOptionPane.showMessageDialog(findParentFrame(), failed);
      return false;
    }

    // The change runs between login and closeSession, so each action has its own session and none
    // stays open.
    boolean success = change.apply(ipmiMessagingCommand);

    sessionController.closeSession();

    xMessage.setText(success ? successful : failed);
    if(!success)
    {
      JOptionPane.showMessageDialog(findParentFrame(), failed);
    }
    // Returns true after any successful login, whatever the change did. Callers reload on true, so
    // a partly applied change still shows in the table.
    return true;
  }

  /**
   * Logs in to the CMM with the typed user name and password, trying the privilege levels from
   * administrator down, and shows the level that worked.
   */
  public void jVerifyLoginButton_actionPerformed(ActionEvent e) {
    // The name and password are read on the event thread. The config is built from scratch, so it
    // shares only the address with the panel's login.
    final String userName = jVerifyUserNameTextField.getText();
    final String password = new String(jVerifyPasswordField.getPassword());
    jVerifyResultLabel.setText("");
    new Thread()
    {
      public void run()
      {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(getIPMIInterfaceConfig().getIp());
        config.setUserName(userName);
        config.setPassword(password);

        ISessionController sessionController = SessionControllerFactory.
            createSessionControllerWithAutomaticllyCheckPrivilege(config, ipmiMessagingCommand);
        // Success needs both a controller and a live interface on the command. The level shown is
        // whatever the config holds after the factory call.
        if(sessionController != null && ipmiMessagingCommand.getIPMIInterface() != null)
        {
          sessionController.closeSession();
          jVerifyResultLabel.setForeground(Color.blue);
          jVerifyResultLabel.setText(L.t("cmm.logonMag.Pass") + " (" + getPrivilegeString(config.getPrivilege()) + ")");
        }
        else
        {
          jVerifyResultLabel.setForeground(Color.red);
          jVerifyResultLabel.setText(L.t("cmm.logonMag.Failed"));
        }
      }
    }.start();
  }

  /**
   * Model row of the user with this ID, or -1.
   */
  private int findUserRow(String userID)
  {
    // Searches the model, not the sorted view, so the order shown does not matter. IDs compare as
    // strings such as "4".
    DefaultTableModel dtm = (DefaultTableModel) ts.getTableModel();
    for(int i = 0; i < dtm.getRowCount(); i++)
    {
      if(dtm.getValueAt(i, 0).equals(userID))
        return i;
    }
    return -1;
  }

  public void closePanel()
  {
    // After this, this class's getIPMIInterfaceConfig has no session panel to read, so no action
    // should start.
    cmmSessionPanel = null;
  }

}
