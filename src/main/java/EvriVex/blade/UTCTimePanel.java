/*
 * Swing panel that reads and writes a device's clock settings over an IPMI session: either a
 * user-entered date and time, or NTP sync with primary and secondary servers plus a UTC offset.
 * setIPMIInterfaceConfig must be called before loadData or setData, since both open their session
 * from that config. loadData reads the LAN IP source, the time, both NTP servers, the sync mode
 * and the offset into the widgets. validateUserInput checks the selected mode's fields and, in
 * user mode, stores the parsed numbers that setData later sends, so it must run before setData.
 * The isDHCP flag that loadData sets decides which NTP fields are editable, whether server names
 * are checked, and which write setData makes.
 */
package EvriVex.blade;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UTCTimePanel
  extends JPanel
{
  /**
   * Stays null until setIPMIInterfaceConfig is called; loadData and setData pass it to
   * SessionControllerFactory.
   */
  IPMIInterfaceConfig config = null;
  ButtonGroup buttonGroup = new ButtonGroup();
  String resetStr = L.t("cmm.dialog.utc.Reload");
  /**
   * Set only by loadData: LAN setting type 2 makes it true, 1 makes it false, and any other value
   * keeps the previous value.
   */
  boolean isDHCP = false;
  
  /**
   * Item index i stands for an offset of i - 11 hours: index 0 is -11h, index 11 is +/- 0h, index
   * 23 is +12h. loadData adds 11 and setData subtracts 11 to convert.
   */
  JComboBox jUTFOffsetComboBox = new JComboBox();
  JLabel jLabel1 = new JLabel();
  JRadioButton jUserSpecifiedRadioButton = new JRadioButton();
  JTextField jMonthTextField = new JTextField();
  JTextField jDateTextField = new JTextField();
  JTextField jYearTextField = new JTextField();
  JTextField jMinuteTextField = new JTextField();
  JTextField jHourTextField = new JTextField();
  JTextField jSecondTextField = new JTextField();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JRadioButton jSynchronizeNTPRadioButton = new JRadioButton();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JTextField jPrimaryTimeServerTextField = new JTextField();
  JTextField jSecondaryTimeServerTextField = new JTextField();
  JLabel jLabel12 = new JLabel();
  JLabel jReloadLabel = new JLabel();
  JLabel jDHCPMsg1Label = new JLabel();
  JLabel jDHCPMsg2Label = new JLabel();
  JLabel jDHCPMsg3Label = new JLabel();
  /**
   * Filled by validateUserSpecificDataInput and read by setData in user mode; they hold whatever
   * the last validation parsed, even when that validation later failed.
   */
  int iMonth;
  int iDate;
  int iYear;
  int iHour;
  int iMinute;
  int iSecond;
  
  /**
   * jbInit builds and places the widgets before myInit fills the combo box and picks the default
   * mode; an exception is only printed, which can leave the panel partly built.
   */
  public UTCTimePanel()
  {
    try
    {
      jbInit();
      myInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void setIPMIInterfaceConfig(IPMIInterfaceConfig cfg)
  {
    config = cfg;
  }
  
  /**
   * The 24 items are added in the order the index - 11 mapping needs, so inserting or reordering
   * any of them shifts every offset read or written.
   */
  private void myInit()
    throws Exception
  {
    jUTFOffsetComboBox.addItem("-11h");
    jUTFOffsetComboBox.addItem("-10h");
    jUTFOffsetComboBox.addItem("-9h");
    jUTFOffsetComboBox.addItem("-8h");
    jUTFOffsetComboBox.addItem("-7h");
    jUTFOffsetComboBox.addItem("-6h");
    jUTFOffsetComboBox.addItem("-5h");
    jUTFOffsetComboBox.addItem("-4h");
    jUTFOffsetComboBox.addItem("-3h");
    jUTFOffsetComboBox.addItem("-2h");
    jUTFOffsetComboBox.addItem("-1h");
    jUTFOffsetComboBox.addItem("+/- 0h");
    jUTFOffsetComboBox.addItem("+1h");
    jUTFOffsetComboBox.addItem("+2h");
    jUTFOffsetComboBox.addItem("+3h");
    jUTFOffsetComboBox.addItem("+4h");
    jUTFOffsetComboBox.addItem("+5h");
    jUTFOffsetComboBox.addItem("+6h");
    jUTFOffsetComboBox.addItem("+7h");
    jUTFOffsetComboBox.addItem("+8h");
    jUTFOffsetComboBox.addItem("+9h");
    jUTFOffsetComboBox.addItem("+10h");
    jUTFOffsetComboBox.addItem("+11h");
    jUTFOffsetComboBox.addItem("+12h");
    // Must match the item text exactly; this selects index 11, an offset of zero.
    jUTFOffsetComboBox.setSelectedItem("+/- 0h");
    
    // Grouping makes the two radio buttons mutually exclusive.
    buttonGroup.add(jUserSpecifiedRadioButton);
    buttonGroup.add(jSynchronizeNTPRadioButton);
    
    // setSelected fires no ActionEvent, so the adapter does not run and the field enabling has to
    // be applied by the explicit call that follows.
    jUserSpecifiedRadioButton.setSelected(true);
    selectUserSepcifiedTime();
  }
  
  /**
   * Uses absolute positioning (null layout). Alignment 11 is SwingConstants.TRAILING and font
   * style 1 is Font.BOLD.
   */
  private void jbInit()
    throws Exception
  {
    setLayout(null);
    jUTFOffsetComboBox.setBounds(new Rectangle(173, 200, 85, 23));
    jLabel1.setHorizontalAlignment(11);
    jLabel1.setText(L.t("cmm.dialog.utc.UTC_Offset"));
    jLabel1.setBounds(new Rectangle(98, 204, 63, 15));
    jUserSpecifiedRadioButton.setFont(new Font("Dialog", 1, 12));
    jUserSpecifiedRadioButton.setText(L.t("cmm.dialog.utc.User_Specified_time"));
    jUserSpecifiedRadioButton.setBounds(new Rectangle(23, 19, 167, 23));
    jUserSpecifiedRadioButton.addActionListener(new UTCTimeDialog_jUserSpecifiedRadioButton_actionAdapter(this));
    jMonthTextField.setBounds(new Rectangle(80, 50, 39, 20));
    jDateTextField.setBounds(new Rectangle(152, 50, 39, 20));
    jYearTextField.setBounds(new Rectangle(227, 50, 51, 20));
    jMinuteTextField.setBounds(new Rectangle(152, 79, 39, 20));
    jHourTextField.setBounds(new Rectangle(81, 79, 39, 20));
    jSecondTextField.setBounds(new Rectangle(227, 79, 39, 20));
    jLabel2.setText(L.t("cmm.dialog.utc.Date"));
    jLabel2.setBounds(new Rectangle(39, 54, 42, 15));
    jLabel3.setText(L.t("cmm.dialog.utc.Time"));
    jLabel3.setBounds(new Rectangle(39, 81, 42, 15));
    jLabel4.setText(":");
    jLabel4.setBounds(new Rectangle(198, 81, 22, 15));
    jLabel5.setText("/");
    jLabel5.setBounds(new Rectangle(198, 51, 22, 15));
    jLabel6.setText("/");
    jLabel6.setBounds(new Rectangle(127, 52, 22, 15));
    jLabel7.setText(":");
    jLabel7.setBounds(new Rectangle(125, 79, 22, 15));
    jLabel8.setText("(mm/dd/yyyy)");
    jLabel8.setBounds(new Rectangle(283, 52, 93, 15));
    jLabel9.setText("(hh:mm:ss)");
    jLabel9.setBounds(new Rectangle(283, 81, 91, 15));
    jSynchronizeNTPRadioButton.setFont(new Font("Dialog", 1, 12));
    jSynchronizeNTPRadioButton.setText(L.t("cmm.dialog.utc.Synchronize_with_NTP_Server"));
    jSynchronizeNTPRadioButton.setBounds(new Rectangle(23, 110, 202, 23));
    jSynchronizeNTPRadioButton.addActionListener(new UTCTimeDialog_jSynchronizeNTPRadioButton_actionAdapter(this));
    jLabel10.setHorizontalAlignment(11);
    jLabel10.setText(L.t("cmm.dialog.utc.Primary_Time_server"));
    jLabel10.setBounds(new Rectangle(51, 141, 109, 15));
    jLabel11.setHorizontalAlignment(11);
    jLabel11.setText(L.t("cmm.dialog.utc.Secondary_Time_server"));
    jLabel11.setBounds(new Rectangle(47, 171, 114, 15));
    jPrimaryTimeServerTextField.setBounds(new Rectangle(174, 141, 179, 20));
    jSecondaryTimeServerTextField.setBounds(new Rectangle(173, 171, 180, 20));
    jLabel12.setForeground(Color.gray);
    jLabel12.setText(L.t("cmm.dialog.utc.Daylight_saving"));
    jLabel12.setBounds(new Rectangle(29, 234, 324, 15));
    setPreferredSize(new Dimension(400, 343));
    jReloadLabel.setForeground(Color.blue);
    jReloadLabel.setHorizontalAlignment(11);
    // The text is wrapped in html so the mouse-enter and mouse-exit handlers can toggle
    // underlining by swapping the markup.
    jReloadLabel.setText(htmlString(resetStr));
    jReloadLabel.setBounds(new Rectangle(243, 309, 111, 15));
    jReloadLabel.addMouseListener(new UTCTimePanel_jResetLabel_mouseAdapter(this));
    // These three labels are visible until loadData calls setUIForDHCPMode, which shows them only
    // when the IP source is DHCP.
    jDHCPMsg1Label.setForeground(Color.red);
    jDHCPMsg1Label.setText(L.t("cmm.dialog.utc.The_NTP_Server"));
    jDHCPMsg1Label.setBounds(new Rectangle(30, 255, 350, 15));
    jDHCPMsg2Label.setForeground(Color.red);
    jDHCPMsg2Label.setText(L.t("cmm.dialog.utc.function_please"));
    jDHCPMsg2Label.setBounds(new Rectangle(30, 273, 350, 15));
    jDHCPMsg3Label.setForeground(Color.red);
    jDHCPMsg3Label.setText(L.t("cmm.dialog.utc.this_device"));
    jDHCPMsg3Label.setBounds(new Rectangle(30, 292, 343, 15));
    
    add(jUserSpecifiedRadioButton, null);
    add(jMonthTextField, null);
    add(jDateTextField, null);
    add(jYearTextField, null);
    add(jHourTextField, null);
    add(jLabel2, null);
    add(jLabel3, null);
    add(jLabel5, null);
    add(jLabel6, null);
    add(jLabel4, null);
    add(jLabel7, null);
    add(jLabel8, null);
    add(jLabel9, null);
    add(jSynchronizeNTPRadioButton, null);
    add(jLabel10, null);
    add(jPrimaryTimeServerTextField, null);
    add(jSecondaryTimeServerTextField, null);
    add(jLabel11, null);
    add(jMinuteTextField, null);
    add(jSecondTextField, null);
    add(jUTFOffsetComboBox, null);
    add(jLabel1, null);
    add(jLabel12, null);
    add(jDHCPMsg1Label, null);
    add(jDHCPMsg2Label, null);
    add(jDHCPMsg3Label, null);
    add(jReloadLabel, null);
  }
  
  /**
   * Queues the field enabling on the event dispatch thread, so it runs after the current click
   * event has been handled.
   */
  public void jUserSpecifiedRadioButton_actionPerformed(ActionEvent e)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        selectUserSepcifiedTime();
      }
    });
  }
  
  public void jSynchronizeNTPRadioButton_actionPerformed(ActionEvent e)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        selectSynchornizedNTP();
      }
    });
  }
  
  /**
   * In user mode the time fields are editable while the NTP server fields and the offset box are
   * not; setData sends the offset only in the NTP branches.
   */
  public void selectUserSepcifiedTime()
  {
    jMonthTextField.setEnabled(true);
    jDateTextField.setEnabled(true);
    jYearTextField.setEnabled(true);
    jHourTextField.setEnabled(true);
    jMinuteTextField.setEnabled(true);
    jSecondTextField.setEnabled(true);
    jPrimaryTimeServerTextField.setEnabled(false);
    jSecondaryTimeServerTextField.setEnabled(false);
    jUTFOffsetComboBox.setEnabled(false);
  }
  
  /**
   * Server fields stay disabled when isDHCP is true, because in that case setData sends only the
   * offset and NTP mode, not the server names; the offset box is enabled either way.
   */
  public void selectSynchornizedNTP()
  {
    jMonthTextField.setEnabled(false);
    jDateTextField.setEnabled(false);
    jYearTextField.setEnabled(false);
    jHourTextField.setEnabled(false);
    jMinuteTextField.setEnabled(false);
    jSecondTextField.setEnabled(false);
    if (!isDHCP)
    {
      jPrimaryTimeServerTextField.setEnabled(true);
      jSecondaryTimeServerTextField.setEnabled(true);
    }
    else
    {
      jPrimaryTimeServerTextField.setEnabled(false);
      jSecondaryTimeServerTextField.setEnabled(false);
    }
    jUTFOffsetComboBox.setEnabled(true);
  }
  
  /**
   * Shows the three red DHCP message labels when the flag is true and hides them otherwise.
   */
  public void setUIForDHCPMode(boolean isDHCPMode)
  {
    if (isDHCPMode)
    {
      jDHCPMsg1Label.setVisible(true);
      jDHCPMsg2Label.setVisible(true);
      jDHCPMsg3Label.setVisible(true);
    }
    else
    {
      jDHCPMsg1Label.setVisible(false);
      jDHCPMsg2Label.setVisible(false);
      jDHCPMsg3Label.setVisible(false);
    }
  }
  
  private String htmlString(String s)
  {
    return "<html>" + s + "</html>";
  }
  
  /**
   * Used on mouse hover so the reload label looks like a link.
   */
  private String underLineString(String s)
  {
    return "<html><u>" + s + "</u></html>";
  }
  
  /**
   * Returns false without touching the widgets if no session can be opened. Once a session exists,
   * any exception is shown in a message dialog and yields false, and the finally block closes the
   * session on every path.
   */
  public boolean loadData()
  {
    IPMICMMOEMCommand ipmiCMM = new IPMICMMOEMCommand(null);
    IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
    ISessionController session = SessionControllerFactory.createSessionController(config, ipmiCMM);
    if (session == null) {
      return false;
    }
    try
    {
      // The LAN command reuses the OEM command's interface, so both queries go through the session
      // opened above.
      ipmiLanCommand.setIPMIInterface(ipmiCMM.getIPMIInterface());
      byte ipSource = ipmiLanCommand.getLanSettingType();
      if (ipSource == 2) {
        isDHCP = true;
      } else if (ipSource == 1) {
        isDHCP = false;
      }
      // isDHCP has already been set at this point, so selectSynchornizedNTP below sees the value
      // just read when it enables or disables the server fields.
      setUIForDHCPMode(isDHCP);
      
      Calendar cal = ipmiCMM.getCMMTimeByCalendar();
      String s1 = ipmiCMM.getNTPServerPrimary();
      String s2 = ipmiCMM.getNTPServerSecondary();
      byte mode = ipmiCMM.getCMMTimeSyncMode();
      byte offSet = ipmiCMM.getUTCOffset();
      // Mode 0 selects user time; any other value selects NTP. setSelected fires no action event,
      // so each branch applies its own field enabling.
      if (mode == 0)
      {
        jUserSpecifiedRadioButton.setSelected(true);
        selectUserSepcifiedTime();
      }
      else
      {
        jSynchronizeNTPRadioButton.setSelected(true);
        selectSynchornizedNTP();
      }
      // Calendar.MONTH (2) is zero-based, hence the +1: January is 0 and is shown as "1". Fields
      // 5, 1, 11, 12 and 13 are day of month, year, 24-hour hour, minute and second, shown without
      // padding, so 09:05:07 appears as "9", "5", "7".
      jMonthTextField.setText("" + (cal.get(2) + 1));
      jDateTextField.setText("" + cal.get(5));
      jYearTextField.setText("" + cal.get(1));
      jHourTextField.setText("" + cal.get(11));
      jMinuteTextField.setText("" + cal.get(12));
      jSecondTextField.setText("" + cal.get(13));
      jPrimaryTimeServerTextField.setText(s1);
      jSecondaryTimeServerTextField.setText(s2);
      // An offset of -5 gives index 6, which is "-5h". A value outside -11..12 makes
      // setSelectedIndex throw IllegalArgumentException, which the generic catch reports in a
      // dialog.
      jUTFOffsetComboBox.setSelectedIndex(offSet + 11);
    }
    catch (IPMIException ipmiException)
    {
      JOptionPane.showMessageDialog(EvriVex_2.getInstance(), ipmiException.getMessage());
      return false;
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
      return false;
    }
    finally
    {
      session.closeSession();
    }
    return true;
  }
  
  /**
   * Validates only the fields of the selected mode and returns false when neither radio button is
   * selected.
   */
  public boolean validateUserInput()
  {
    if (jUserSpecifiedRadioButton.isSelected()) {
      return validateUserSpecificDataInput();
    }
    if (jSynchronizeNTPRadioButton.isSelected()) {
      return validateSyncWithNTPInput();
    }
    return false;
  }
  
  /**
   * With DHCP the server names are not sent, so no check is made. Otherwise only the primary
   * server must be non-empty; the secondary may be blank. Addresses are not checked for format.
   */
  public boolean validateSyncWithNTPInput()
  {
    if (isDHCP) {
      return true;
    }
    if ((jPrimaryTimeServerTextField.getText() == null) || (jPrimaryTimeServerTextField.getText().length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.Primary_Timer_Server_is_empty"));
      
      return false;
    }
    return true;
  }
  
  /**
   * Runs three passes in order: emptiness, parsing, then ranges. The first failure shows a
   * message, focuses that field and returns false. Allowed ranges: month 1-12, day 1-31 regardless
   * of month, year 2000 or later with no upper bound, hour 0-23, minute and second 0-59.
   */
  public boolean validateUserSpecificDataInput()
  {
    String monthStr = jMonthTextField.getText();
    String DateStr = jDateTextField.getText();
    String YearStr = jYearTextField.getText();
    String HoursStr = jHourTextField.getText();
    String MinutesStr = jMinuteTextField.getText();
    String SecondStr = jSecondTextField.getText();
    if ((monthStr == null) || (monthStr.length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_month_cannot_empty"));
      jMonthTextField.requestFocusInWindow();
      return false;
    }
    if ((DateStr == null) || (DateStr.length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_date_cannot_empty"));
      jDateTextField.requestFocusInWindow();
      return false;
    }
    if ((YearStr == null) || (YearStr.length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_year_cannot_empty"));
      jYearTextField.requestFocusInWindow();
      return false;
    }
    if ((HoursStr == null) || (HoursStr.length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_hour_cannot_empty"));
      jHourTextField.requestFocusInWindow();
      return false;
    }
    if ((MinutesStr == null) || (MinutesStr.length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_minute_cannot_empty"));
      jMinuteTextField.requestFocusInWindow();
      return false;
    }
    if ((SecondStr == null) || (SecondStr.length() == 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_second_cannot_empty"));
      jSecondTextField.requestFocusInWindow();
      return false;
    }
    // Integer.parseInt accepts a leading sign but not surrounding spaces, so " 5" is reported as
    // invalid rather than out of range.
    try
    {
      iMonth = Integer.parseInt(monthStr);
    }
    catch (NumberFormatException e)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_month_is_invalid"));
      jMonthTextField.requestFocusInWindow();
      return false;
    }
    try
    {
      iDate = Integer.parseInt(DateStr);
    }
    catch (NumberFormatException e)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_date_is_invalid"));
      jDateTextField.requestFocusInWindow();
      return false;
    }
    try
    {
      iYear = Integer.parseInt(YearStr);
    }
    catch (NumberFormatException e)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_year_is_invalid"));
      jYearTextField.requestFocusInWindow();
      return false;
    }
    try
    {
      iHour = Integer.parseInt(HoursStr);
    }
    catch (NumberFormatException e)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_hour_is_invalid"));
      jHourTextField.requestFocusInWindow();
      return false;
    }
    try
    {
      iMinute = Integer.parseInt(MinutesStr);
    }
    catch (NumberFormatException e)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_minute_is_invalid"));
      jMinuteTextField.requestFocusInWindow();
      return false;
    }
    try
    {
      iSecond = Integer.parseInt(SecondStr);
    }
    catch (NumberFormatException e)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_second_is_invalid"));
      jSecondTextField.requestFocusInWindow();
      return false;
    }
    if ((iMonth > 12) || (iMonth < 1))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_month_is_out_of_range"));
      jMonthTextField.requestFocusInWindow();
      return false;
    }
    if ((iDate > 31) || (iDate < 1))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_date_is_out_of_range"));
      jDateTextField.requestFocusInWindow();
      return false;
    }
    if (iYear < 2000)
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_year_cannot_below_then_2000"));
      jYearTextField.requestFocusInWindow();
      return false;
    }
    if ((iHour > 23) || (iHour < 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_hour_is_out_of_range"));
      jHourTextField.requestFocusInWindow();
      return false;
    }
    if ((iMinute > 59) || (iMinute < 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_minute_is_out_of_range"));
      jMinuteTextField.requestFocusInWindow();
      return false;
    }
    if ((iSecond > 59) || (iSecond < 0))
    {
      javax.swing.JOptionPane.showMessageDialog(this, L.t("cmm.dialog.utc.The_second_is_out_of_range"));
      jSecondTextField.requestFocusInWindow();
      return false;
    }
    return true;
  }
  
  /**
   * Writes one of three ways: the entered time in user mode, only the offset and NTP mode under
   * DHCP, or the offset with both server names otherwise. Only IPMIException is caught, returning
   * false without a dialog; other exceptions propagate after the finally block closes the session.
   */
  public boolean setData()
  {
    IPMICMMOEMCommand ipmiCMMCommand = new IPMICMMOEMCommand(null);
    ISessionController session = SessionControllerFactory.createSessionController(config, ipmiCMMCommand);
    if (session == null) {
      return false;
    }
    try
    {
      if (jUserSpecifiedRadioButton.isSelected())
      {
        // Calendar.getInstance starts from the current local time; set replaces the six fields,
        // and the milliseconds keep their current value. The month is made zero-based, so
        // 3/15/2024 14:30:00 becomes set(2024, 2, 15, 14, 30, 0).
        Calendar cal = Calendar.getInstance();
        cal.set(iYear, iMonth - 1, iDate, iHour, iMinute, iSecond);
        ipmiCMMCommand.setCMMTime(cal);
      }
      else if (isDHCP)
      {
        // Converts the index back to hours: index 16 ("+5h") sends 5, and index 0 sends -11.
        ipmiCMMCommand.setUTCOffset((byte)(jUTFOffsetComboBox.getSelectedIndex() - 11));
        ipmiCMMCommand.setNTPMode();
      }
      else
      {
        String s1 = jPrimaryTimeServerTextField.getText();
        // Null or empty text is turned into an empty string, so setAllNTPServer always receives a
        // non-null name.
        if ((s1 == null) || (s1.length() == 0)) {
          s1 = "";
        }
        String s2 = jSecondaryTimeServerTextField.getText();
        if ((s2 == null) || (s2.length() == 0)) {
          s2 = "";
        }
        ipmiCMMCommand.setAllNTPServer((byte)(jUTFOffsetComboBox.getSelectedIndex() - 11), s1, s2);
      }
    }
    catch (IPMIException ipmiException)
    {
      return false;
    }
    finally
    {
      session.closeSession();
    }
    return true;
  }
  
  /**
   * Shows the wait cursor (3) while loadData runs on this thread, then restores the default cursor
   * (0); the boolean result of loadData is ignored.
   */
  public void jReloadLabel_mouseClicked(MouseEvent e)
  {
    setCursor(new Cursor(3));
    loadData();
    setCursor(new Cursor(0));
  }
  
  /**
   * On hover, underlines the label through html markup and shows the hand cursor (12).
   */
  public void jReloadLabel_mouseEntered(MouseEvent e)
  {
    jReloadLabel.setText(underLineString(resetStr));
    jReloadLabel.setCursor(new Cursor(12));
  }
  
  /**
   * Restores the plain html text and the default cursor when the pointer leaves.
   */
  public void jReloadLabel_mouseExited(MouseEvent e)
  {
    jReloadLabel.setText(htmlString(resetStr));
    jReloadLabel.setCursor(new Cursor(0));
  }
}
