/*
 * Shows a managed system's IPMI event log in a sortable table. The user can refresh the log's
 * summary, fetch all entries, a numbered range or the last N entries, save the table as
 * comma-separated text, and clear the whole log. Each remote action opens its own session through
 * SessionControllerFactory with cmmSessionPanel's interface config and runs on a newly started
 * thread. The summary cached in selInfo is loaded by present() or Refresh, and checkGetParameter
 * validates range requests against it. While entries load, an observer registered with
 * MessageCenter copies progress text into xMessage, and a progress window is shown.
 */
package EvriVex.blade;

import EvriVex.CMMUIPanel;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Panel for one session's event log. The privilege setters only toggle the Delete button, and
 * present() starts the summary load at most once for each panel instance.
 */
public class SELPanel extends CMMUIPanel {
  /**
   * Sorting wrapper that jTable shows. loadSEL builds a new one and fills its model completely
   * before handing it to jTable, and the save and delete code read cells back through the table.
   */
  TableSorter ts;
  /**
   * Row model built by loadSEL for the wrapper in ts. showHeader builds its own local model and
   * leaves this field as it was.
   */
  DefaultTableModel dtm;

  /**
   * Summary from the most recent successful loadSELInfo. It stays null until a load succeeds, and
   * while it is null every range and last-N request fails validation.
   */
  SELInfo selInfo = null;

  SELMessageCenterObserver selMessageCenterObserver;

    Icon refreshIcon = new ImageIcon(this.getClass().getResource("/images/Refresh24.gif"));

    Icon listIcon = new ImageIcon(this.getClass().getResource("/images/list.gif"));
    Icon saveIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
    Icon deleteIcon = new ImageIcon(this.getClass().getResource("/images/delete.gif"));

    Icon newIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_new_device.gif"));

  ButtonGroup radioButtonGroup = new ButtonGroup();

  BorderLayout borderLayout1 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JPanel jCenterPanel = new JPanel();
  JButton jGetSELButton = new JButton();
  JButton jDeleteButton = new JButton();
  JButton jSaveButton = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jSELInfoPanel = new JPanel();
  JPanel jSELTablePanel = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable = new JTable();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jSELDetailInfoPanel = new JPanel();
  JPanel jSELFilterPanel = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
  TitledBorder titledBorder2 = new TitledBorder("");
  TitledBorder titledBorder3 = new TitledBorder("");
  GridLayout gridLayout2 = new GridLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  GridLayout gridLayout4 = new GridLayout();
  GridLayout gridLayout5 = new GridLayout();
  GridLayout gridLayout6 = new GridLayout();
  GridLayout gridLayout7 = new GridLayout();
  JLabel jSELVersionStringLabel = new JLabel();
  JLabel jSELVersionLabel = new JLabel();
  JLabel jTotalEntriesStringLabel = new JLabel();
  JLabel jTotalEntriesLabel = new JLabel();
  JLabel jFreeSpaceStringLabel = new JLabel();
  JLabel jFreeSpaceLabel = new JLabel();
  JLabel jRecentEntryAddedStringLabel = new JLabel();
  JLabel jRecentEntryAddedLabel = new JLabel();
  JLabel jRecentEntryErasedStringLabel = new JLabel();
  JLabel jRecentEntryErasedLabel = new JLabel();
  GridLayout gridLayout8 = new GridLayout();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  JRadioButton jAllRadioButton = new JRadioButton();
  BorderLayout borderLayout3 = new BorderLayout();
  JRadioButton jFromRadioButton = new JRadioButton();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel9 = new JPanel();
  JTextField jFromSELEndTextField = new JTextField();
  JLabel jLabel1 = new JLabel();
  JTextField jFromSELBeginTextField = new JTextField();
  BorderLayout borderLayout5 = new BorderLayout();
  /**
   * present() sets this right after it starts the load thread. Later present() calls therefore
   * skip loading even if that first load failed.
   */
  boolean isLoadSELInfo = false;
  JButton jRefreshButton = new JButton();
  /**
   * Progress window. The first Get SEL thread creates it, and later fetches reuse it.
   */
  SWindow sWindow = null;
  JPanel jSELDetailMainPanel = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JRadioButton jLastEventRadioButton = new JRadioButton();
  BorderLayout borderLayout7 = new BorderLayout();
  JTextField jLastSELTextField = new JTextField();
  JPanel jPanel10 = new JPanel();
  JLabel jLabel2 = new JLabel();
  /**
   * Path chosen in the save dialog. The writer thread started afterward reads it from this field.
   */
  String pathName = null;
  /**
   * Static, so every SELPanel shares one chooser. It is created on the first save, and a reused
   * JFileChooser keeps the directory last browsed.
   */
  static JFileChooser fileChooser = null;
  /**
   * Builds the widgets first, then the radio grouping, the observer and the empty table. Any
   * exception is only printed, which leaves a partly built panel.
   */
  public SELPanel() {
    try {
      jbInit();

      myInit();


    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Grouping the three radio buttons makes them mutually exclusive, so loadSEL and
   * checkGetParameter find at most one selected. jbInit selects All at the start.
   */
  private void myInit()
  {
    radioButtonGroup.add(jAllRadioButton);
    radioButtonGroup.add(jFromRadioButton);
    radioButtonGroup.add(jLastEventRadioButton);

    selMessageCenterObserver = new SELMessageCenterObserver(this);

    showHeader();
  }

  /**
   * Users cannot clear the log. The operator and administrator setters below enable Delete.
   */
  public void setUserPrivilege() {
    jDeleteButton.setEnabled(false);
  }

  public void setOperatorPrivilege() {
    jDeleteButton.setEnabled(true);
  }

  public void setAdministratorPrivilege() {
    jDeleteButton.setEnabled(true);
  }

  /**
   * Puts the toolbar at the top of the center panel, the event table in the middle, and a
   * two-column strip at the bottom. The strip holds the five-row summary on the left and the three
   * filter choices on the right. The range and last-N text fields start disabled, and only the
   * radio handlers enable them.
   */
  private void jbInit() throws Exception {
    // Replaces the untitled borders from the field initializers with localized titles before they
    // are set on the panels below.
    titledBorder3 = new TitledBorder(L.t("cmm.SEL.SEL_Events"));
    titledBorder2 = new TitledBorder(L.t("cmm.SEL.Parameter_SEL"));
    titledBorder1 = new TitledBorder(L.t("cmm.SEL.SEL_Information"));

    this.setLayout(borderLayout1);
    jGetSELButton.setToolTipText(L.t("cmm.SEL.Get_SEL_Records"));
    jGetSELButton.setIcon(listIcon);
    jGetSELButton.setMargin(new Insets(0, 0, 0, 0));
    jGetSELButton.setText(L.t("cmm.SEL.Get_SEL"));
    jGetSELButton.addActionListener(new SELPanel_jGetSELButton_actionAdapter(this));
    jDeleteButton.setToolTipText(L.t("cmm.SEL.Delete_SEL_Records"));
    jDeleteButton.setIcon(deleteIcon);
    jDeleteButton.setMargin(new Insets(0, 0, 0, 0));
    jDeleteButton.setText(L.t("cmm.SEL.Delete"));
    jDeleteButton.addActionListener(new SELPanel_jDeleteButton_actionAdapter(this));
    jToolBar1.setFloatable(false);
    jSaveButton.setToolTipText(L.t("cmm.SEL.Save_SEL_Records"));
    jSaveButton.setIcon(saveIcon);
    jSaveButton.setMargin(new Insets(0, 0, 0, 0));
    jSaveButton.setText(L.t("cmm.SEL.Save"));
    jSaveButton.addActionListener(new SELPanel_jSaveButton_actionAdapter(this));
    jCenterPanel.setLayout(borderLayout2);
    jSELInfoPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    jSELDetailInfoPanel.setBorder(titledBorder1);
    jSELDetailInfoPanel.setLayout(gridLayout2);
    jSELFilterPanel.setBorder(titledBorder2);
    jSELFilterPanel.setLayout(gridLayout8);
    jSELTablePanel.setBorder(titledBorder3);
    jSELTablePanel.setLayout(borderLayout5);
    gridLayout2.setColumns(1);
    gridLayout2.setRows(5);
    jPanel5.setLayout(gridLayout3);
    jPanel4.setLayout(gridLayout4);
    jPanel3.setLayout(gridLayout5);
    jPanel2.setLayout(gridLayout6);
    jPanel1.setLayout(gridLayout7);
    gridLayout3.setColumns(2);
    gridLayout4.setColumns(2);
    gridLayout5.setColumns(2);
    gridLayout6.setColumns(2);
    gridLayout7.setColumns(2);
    jSELVersionStringLabel.setForeground(Color.blue);
    jSELVersionStringLabel.setText(L.t("cmm.SEL.SEL_Version"));
    jTotalEntriesStringLabel.setForeground(Color.blue);
    jTotalEntriesStringLabel.setText(L.t("cmm.SEL.Total_Entries"));
    jFreeSpaceStringLabel.setForeground(Color.blue);
    jFreeSpaceStringLabel.setText(L.t("cmm.SEL.Free_Space"));
    jRecentEntryAddedStringLabel.setForeground(Color.blue);
    jRecentEntryAddedStringLabel.setText(L.t("cmm.SEL.Recent_Entry_Added"));
    jRecentEntryErasedStringLabel.setForeground(Color.blue);
    jRecentEntryErasedStringLabel.setText(L.t("cmm.SEL.Recent_Entry_Erased"));

    gridLayout8.setColumns(1);
    gridLayout8.setRows(3);
    jAllRadioButton.setSelected(true);
    jAllRadioButton.setText(L.t("cmm.SEL.All"));
    jAllRadioButton.addActionListener(new SELPanel_jAllRadioButton_actionAdapter(this));
    jPanel8.setLayout(borderLayout3);
    jFromRadioButton.setText(L.t("cmm.SEL.From"));
    jFromRadioButton.addActionListener(new SELPanel_jFromRadioButton_actionAdapter(this));
    jPanel7.setLayout(borderLayout4);
    jFromSELEndTextField.setEnabled(false);
    jFromSELEndTextField.setPreferredSize(new Dimension(50, 20));
    jLabel1.setText(L.t("cmm.SEL.To"));
    jFromSELBeginTextField.setEnabled(false);
    jFromSELBeginTextField.setPreferredSize(new Dimension(50, 20));
    jRefreshButton.setToolTipText(L.t("cmm.SEL.Refresh_SEL_Information"));
    jRefreshButton.setIcon(refreshIcon);
    jRefreshButton.setMargin(new Insets(0, 0, 0, 0));
    jRefreshButton.setText(L.t("cmm.SEL.Refresh"));
    jRefreshButton.addActionListener(new SELPanel_jRefreshButton_actionAdapter(this));
    jSELDetailMainPanel.setLayout(borderLayout6);
    jLastEventRadioButton.setText(L.t("cmm.SEL.Last"));
    jLastEventRadioButton.addActionListener(new SELPanel_jLastEventRadioButton_actionAdapter(this));
    jPanel6.setLayout(borderLayout7);
    jLastSELTextField.setEnabled(false);
    jLastSELTextField.setPreferredSize(new Dimension(60, 20));
    jLabel2.setText(L.t("cmm.SEL.events"));
    this.add(jCenterPanel, BorderLayout.CENTER);
    jToolBar1.add(jGetSELButton);
    jToolBar1.add(jRefreshButton);
    jToolBar1.add(jSaveButton);
    jToolBar1.addSeparator();
    jToolBar1.add(jDeleteButton);

    jPanel5.add(jSELVersionStringLabel);
    jPanel5.add(jSELVersionLabel);
    jSELDetailInfoPanel.add(jPanel4);
    jSELDetailInfoPanel.add(jPanel5);

    jPanel4.add(jTotalEntriesStringLabel);
    jPanel4.add(jTotalEntriesLabel);
    jSELDetailInfoPanel.add(jPanel3);

    jPanel3.add(jFreeSpaceStringLabel);
    jPanel3.add(jFreeSpaceLabel);
    jSELDetailInfoPanel.add(jPanel2);

    jPanel2.add(jRecentEntryAddedStringLabel);
    jPanel2.add(jRecentEntryAddedLabel);
    jSELDetailInfoPanel.add(jPanel1);

    jPanel1.add(jRecentEntryErasedStringLabel);
    jPanel1.add(jRecentEntryErasedLabel);
    jSELInfoPanel.add(jSELDetailMainPanel);
    jSELInfoPanel.add(jSELFilterPanel);
    jSELFilterPanel.add(jPanel8);
    jSELFilterPanel.add(jPanel7);
    jSELFilterPanel.add(jPanel6);
    jScrollPane1.getViewport().add(jTable);
    jPanel8.add(jAllRadioButton, BorderLayout.CENTER);

    jPanel7.add(jFromRadioButton, BorderLayout.WEST);
    jPanel7.add(jPanel9, BorderLayout.CENTER);
    jPanel9.add(jFromSELBeginTextField);
    jPanel9.add(jLabel1);
    jPanel9.add(jFromSELEndTextField);
    jSELTablePanel.add(jScrollPane1, BorderLayout.CENTER);
    jSELDetailMainPanel.add(jSELDetailInfoPanel, BorderLayout.CENTER);
    jCenterPanel.add(jSELTablePanel, BorderLayout.CENTER);
    jCenterPanel.add(jSELInfoPanel, BorderLayout.SOUTH);

    jPanel6.add(jLastEventRadioButton, BorderLayout.WEST);
    jPanel10.add(jLastSELTextField);
    jPanel10.add(jLabel2);

    jCenterPanel.add(jToolBar1, BorderLayout.NORTH);
    jPanel6.add(jPanel10, BorderLayout.CENTER);
  }

  /**
   * Runs the summary load off the caller's thread, so showing the panel does not wait on the
   * device.
   */
  public void present()
  {
    if(isLoadSELInfo == false) {
      new Thread() {
        public void run()
        {
          loadSELInfo();
        }
      }.start();

      isLoadSELInfo = true;
    }
  }
  /**
   * Opens a session, reads the summary into selInfo and fills the five labels. The two timestamps
   * are four-byte values that ByteUtility.fourByteToDate turns into text. If no session can be
   * made it returns quietly and the old label values stay. Any exception is shown as its toString
   * text in a dialog.
   */
  private void loadSELInfo() {
      ISessionController sessionController = null;
      IPMISELCommand ipmiSELCommand = null;
    try {
        ipmiSELCommand = new IPMISELCommand(null);

        sessionController = SessionControllerFactory.createSessionController(
            cmmSessionPanel.ipmiInterfaceConfig, ipmiSELCommand);

        // A null controller means no session was opened, so none of the reads below are tried.
        if(sessionController == null)
        {
            return;
        }
        selInfo = ipmiSELCommand.getSELInfoModal();

        jSELVersionLabel.setText(selInfo.getSELVersionString());
        jTotalEntriesLabel.setText("" + selInfo.getLogEntries());
        jFreeSpaceLabel.setText(selInfo.getFreeSpace() + " " + L.t("cmm.SEL.bytes"));
        jRecentEntryAddedLabel.setText(ByteUtility.fourByteToDate(selInfo.getMostRecentAdditionTimeStamp()));
        jRecentEntryErasedLabel.setText(ByteUtility.fourByteToDate(selInfo.getMostRecentEraseTimeStamp()));
    // Closed only after the labels are set, on the normal path.
    sessionController.closeSession();
    }
    catch (Exception ex) {
        JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
    }
  }

  /**
   * Resets the table to the five column titles with no rows. It runs once at start and again after
   * the log is cleared.
   */
  public void showHeader()
  {
      ArrayList<String> arrayList = getHeader();

      DefaultTableModel dtm = new DefaultTableModel(arrayList.toArray(),0);
      ts = new TableSorter(dtm);
      jTable.setModel(ts);
  }

  /**
   * Column titles used both by the table and by the saved file's first line. Their order matches
   * the cells loadSEL adds to each row: number, time, type, sensor, event. Three titles get
   * trailing spaces.
   */
  public ArrayList<String> getHeader()
  {
      ArrayList arrayList = new ArrayList();

      arrayList.add(L.t("cmm.SEL.Event") + "    ");
      arrayList.add(L.t("cmm.SEL.Time_Stamp") + "    ");
      arrayList.add(L.t("cmm.SEL.Type"));
      arrayList.add(L.t("cmm.SEL.Sensor"));
      arrayList.add(L.t("cmm.SEL.Event_Type") + " ");

      return arrayList;
  }

    /**
     * Runs on the Get SEL thread. It reads the SDRs so sensor names can be looked up, reads the
     * summary fresh from the device, then fetches the chosen slice of entries. The rows go into a
     * new sorted model, which replaces the table's model only when at least one record came back.
     * The observer is added first and removed in finally, so xMessage shows progress only while
     * this call runs.
     */
    public void loadSEL()
    {
      MessageCenter.getInstance().addObserver(selMessageCenterObserver);

      ISessionController sessionController = null;
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      ArrayList<String> arrayList = getHeader();

    // The new model is filled before it is shown; the table keeps its old rows until
    // jTable.setModel below.
    dtm = new DefaultTableModel(arrayList.toArray(), 0);
    ts = new TableSorter(dtm);

      try
      {
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
          IPMISDRCommand ipmisdrCommand = new IPMISDRCommand(null);


          sessionController = SessionControllerFactory.createSessionController(
              cmmSessionPanel.ipmiInterfaceConfig, ipmiSELCommand);


          if(sessionController == null)
          {
              return;
          }

          // Gives the SDR command the SEL command's interface, so the SDR reads use the session
          // just opened.
          ipmisdrCommand.setIPMIInterface(ipmiSELCommand.getIPMIInterface());
          // reading the SDRs fills the sensor number to sensor name map used below
          ipmisdrCommand.getSDRs(
              ipmisdrCommand.getSDRRepositoryInfoModal().getRecordCount());


          // The entry count here is read fresh, while checkGetParameter used the count cached
          // earlier in selInfo.
          SELInfo selInfo_tmp = ipmiSELCommand.getSELInfoModal();

          if(selInfo_tmp == null)
          {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.Get_SEL_failed"));
            sessionController.closeSession();
            return;
          }


          // An empty log is reported, and the table keeps whatever it showed before.
          if(selInfo_tmp.getLogEntries() == 0)
          {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.SEL_is_empty"));
            sessionController.closeSession();
            return;
          }
          sWindow.setVisible(true);
          sWindow.setMessage(L.t("cmm.SEL.Loading_SEL") + " ...", "", "");

          ArrayList<SELRecord> selRecordList = null;
          // Number shown in the first column. It is 1 for All, the typed start for a range, or
          // count minus N plus one for last N. Example: with 200 entries and last 20, entries 181
          // through 200 are fetched and the first row is numbered 181.
          int beginIndex = 1;
          if(jAllRadioButton.isSelected())
          {
              selRecordList = ipmiSELCommand.getSELEntries(selInfo_tmp.
                  getLogEntries());
          }
          else if(jFromRadioButton.isSelected())
          {
              // checkGetParameter has already refused non-numeric, non-positive, unordered or
              // too-large values for these fields.
              beginIndex = Integer.parseInt(jFromSELBeginTextField.getText());
              selRecordList = ipmiSELCommand.getSELEntriesByRange(
                  beginIndex, Integer.parseInt(jFromSELEndTextField.getText()));
          }
          else if(jLastEventRadioButton.isSelected())
          {
              int lastEntry = Integer.parseInt(jLastSELTextField.getText());

              selRecordList = ipmiSELCommand.getSELEntriesByRange(
                  selInfo_tmp.getLogEntries() - lastEntry + 1,
                  selInfo_tmp.getLogEntries());

              beginIndex = selInfo_tmp.getLogEntries() - lastEntry + 1;
          }

          if(selRecordList.size() != 0)
          {

              // Each record becomes five text cells in the same order as getHeader.
              for(SELRecord selRecord : selRecordList) {
                  ArrayList<String> rowList = new ArrayList<String>();

                  // The number counts up from beginIndex; no identifier is read from the record.
                  // Because it is stored in the row, it stays with its row after sorting.
                  rowList.add("" + beginIndex);

                  rowList.add(ByteUtility.fourByteToDate(selRecord.getTimeStamp()));
                  // Masking with 0xff reads the sensor type byte as unsigned for the name lookup.
                  rowList.add(GlobalDefine.getSensorType((selRecord.getSensorType() & 0xff)));
                  // For sensor types 0xC1 through 0xC5 the sensor cell is the type name plus the
                  // sensor number. Casting that number back to byte prints values above 127 as
                  // negatives, for example 0x85 shows as -123.
                  if((selRecord.getSensorType() & 0xff) >= 0xc1 && (selRecord.getSensorType() & 0xff) <= 0xc5)
                  {
                      rowList.add(GlobalDefine.getSensorType(selRecord.getSensorType() & 0xff) + " "
                                  + (byte)(selRecord.getSensorNumber() & 0xff));
                  }
                  else
                  {
                      // Other types look up the name by the unsigned sensor number written as a
                      // decimal string; for example byte 0xFF uses the key "255". A number with no
                      // entry in the map gives a null cell.
                      rowList.add((String) SDRRecord.sensorNumberToSensorName.get("" + (selRecord.getSensorNumber()
                              & 0xff)));

                  }
                  // The event direction and event type are combined into one byte with OR, then
                  // decoded together with the sensor type and the three event data bytes.
                  rowList.add(GlobalDefine.getEventType((byte) (selRecord.getEventDir() |
                      selRecord.getEventType()),
                                                 selRecord.getSensorType(),
                                                 selRecord.getEventData1(),
                                                 selRecord.getEventData2(),
                                                 selRecord.getEventData3()));

                  ( (DefaultTableModel) ts.getTableModel()).addRow(rowList.toArray());

                  beginIndex++;
              }

            // The finished message stays for half a second before the window text and the status
            // line are cleared.
            sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException ex1) {
            }
            sWindow.setMessage("", "", "");
            xMessage.setText(" ");

            // The filled model is attached only now. Setting a new model rebuilds JTable's
            // columns, so the preferred widths are set after it.
            jTable.setModel(ts);
            ts.setTableHeader(jTable.getTableHeader());

              jTable.getColumnModel().getColumn(0).setPreferredWidth(80);
              jTable.getColumnModel().getColumn(1).setPreferredWidth(140);
              jTable.getColumnModel().getColumn(2).setPreferredWidth(50);
              jTable.getColumnModel().getColumn(3).setPreferredWidth(80);
              jTable.getColumnModel().getColumn(4).setPreferredWidth(300);

            // The session is closed here only on the path that got records.
            jTable.invalidate();
            sessionController.closeSession();
          }
          else
          {
            // An empty record list shows a failure dialog and leaves the old table in place.
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.SEL_is_Failed"));
          }
      }
      catch (Exception ex) {
         // Parse errors and device errors both land here, and their message is shown in a dialog.
         ex.printStackTrace();

        JOptionPane.showMessageDialog(findParentFrame(), ex.getMessage());
      }
      finally {
        // Runs on the early returns as well, so the cursor and the observer registration are
        // undone on every exit from the try.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        MessageCenter.getInstance().deleteObserver(selMessageCenterObserver);
      }

    }

  /**
   * Validates the inputs on the event thread, then loads on a new thread. The progress window is
   * hidden once loadSEL returns.
   */
  public void jGetSELButton_actionPerformed(ActionEvent e) {
    if(checkGetParameter() == false)
        return;
    new Thread()
    {
      public void run()
      {

        if(sWindow == null)
        {
            sWindow = new SWindow(EvriVex_2.getInstance(), L.t("cmm.SEL.Loading_SEL") + " ...", "", "");
        }

        loadSEL();

        sWindow.setVisible(false);
      }
    }.start();

  }

  /**
   * Returns true at once for All. For a range, both ends must parse, be positive, be in order and
   * not exceed the cached entry count; with 50 entries, 10 to 60 is refused and 10 to 50 passes.
   * For last N, N must be between 1 and the cached count. Each refusal shows a warning dialog.
   */
  private boolean checkGetParameter()
  {
      if(jFromRadioButton.isSelected())
      {
        int fromValue=0, endValue=0;
        try
        {
            fromValue = Integer.parseInt(jFromSELBeginTextField.getText());

        }
        catch(NumberFormatException ex1)
        {
            JOptionPane.showMessageDialog(findParentFrame(), ex1.getMessage(), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);
            return false;
        }

         try
        {
            endValue = Integer.parseInt(jFromSELEndTextField.getText());

        }
        catch(NumberFormatException ex2)
        {
            JOptionPane.showMessageDialog(findParentFrame(), ex2.getMessage(), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if(fromValue <=0 || endValue <= 0 || fromValue > endValue)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.Input_data_invalid"), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);
            return false;
        }

          // selInfo is filled only by loadSELInfo, which present() starts on a background thread;
          // pressing Get SEL with a range before that finishes leaves selInfo null here, and the
          // request is then refused. The checks use the entry count from that earlier load, not a
          // fresh read.
          if(selInfo == null || fromValue > selInfo.getLogEntries() || endValue > selInfo.getLogEntries())
          {
              JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.Parameter_out_range"), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);

              return false;
          }
      }
      else if(jLastEventRadioButton.isSelected())
      {
            int lastEntry=0;
            try
            {
                lastEntry = Integer.parseInt(jLastSELTextField.getText());
            }
            catch(NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(findParentFrame(), ex.getMessage(), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if(lastEntry <=0)
            {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.Input_data_invalid"), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if(selInfo == null || lastEntry > selInfo.getLogEntries())
            {
                JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.SEL.Parameter_out_range"), L.t("cmm.SEL.Warning"),JOptionPane.WARNING_MESSAGE);

                return false;
            }
      }

      return true;
  }


  /**
   * Called through SELMessageCenterObserver while loadSEL has it registered. Only messages whose
   * sender string exactly matches the SEL or SDR command class name reach the status line.
   */
  public void handleMessageCenterObserver(Observable o, Object obj)
  {
      MessageCenter.ClassMessage m = (MessageCenter.ClassMessage)obj;

      if(m.from.equals("com.velvera.ipmi.IPMISELCommand") ||
         m.from.equals("com.velvera.ipmi.IPMISDRCommand")
         )
      {
          xMessage.setText(m.content);
      }
  }

  /**
   * Each radio handler enables only the text fields that belong to its own filter and disables the
   * rest.
   */
  public void jAllRadioButton_actionPerformed(ActionEvent e) {
    jFromSELBeginTextField.setEnabled(false);
    jFromSELEndTextField.setEnabled(false);

    jLastSELTextField.setEnabled(false);
  }

  public void jFromRadioButton_actionPerformed(ActionEvent e) {
    jFromSELBeginTextField.setEnabled(true);
    jFromSELEndTextField.setEnabled(true);

    jLastSELTextField.setEnabled(false);
  }

  public void jLastEventRadioButton_actionPerformed(ActionEvent e) {
    jFromSELBeginTextField.setEnabled(false);
    jFromSELEndTextField.setEnabled(false);

    jLastSELTextField.setEnabled(true);
  }

  /**
   * Reloads the summary on a new thread, then sets the refreshed status text even if the load
   * failed or stopped early.
   */
  public void jRefreshButton_actionPerformed(ActionEvent e) {
    new Thread()
    {
      public void run()
      {
        loadSELInfo();

        xMessage.setText(L.t("cmm.SEL.SEL_Information_refreshed"));
      }
    }.start();

  }

  /**
   * Refuses to save an empty table and asks before overwriting an existing file. After that the
   * file is built and written on a new thread.
   */
  public void jSaveButton_actionPerformed(ActionEvent e) {
      if(jTable.getModel().getRowCount() == 0)
      {
          JOptionPane.showMessageDialog(findParentFrame(), L.t("group.table.toolbar.No_data"));
          return;
      }

      boolean isApproved = false;

      if (fileChooser == null) {
          fileChooser = new JFileChooser();
      }

      // A null parent lets the dialog place itself without an owner frame.
      int returnVal = fileChooser.showSaveDialog(null);

      if (returnVal == JFileChooser.APPROVE_OPTION) {
          pathName = fileChooser.getSelectedFile().getAbsolutePath();
          java.io.File file = new java.io.File(pathName);
          if (file.exists() == false) {
              isApproved = true;
          } else {

              if (JOptionPane.showConfirmDialog(findParentFrame(), L.t("group.table.toolbar.Do_you_want_to_overwrite_it"), L.t("group.table.toolbar.Request_Confirmation"),
                  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                  isApproved = true;
              }

          }
      }

      // A cancelled dialog or a declined overwrite ends here without writing anything.
      if(!isApproved) return;

      new Thread()
          {
              public void run()
              {

                  // The file has the header line, then one line per table row in the current sort
                  // order. Cells are joined with commas exactly as they appear in the table.
                  StringBuffer buffer = new StringBuffer();

                  ArrayList<String> rowArrayList = getHeader();

                  for(int i = 0; i < rowArrayList.size(); i++)
                  {
                      buffer.append(rowArrayList.get(i));

                      if(i != rowArrayList.size() - 1)
                      {
                          buffer.append(",");
                      }
                  }

                  buffer.append("\n");

                  for(int i = 0; i < jTable.getRowCount(); i++)
                  {
                      for(int j = 0; j < jTable.getColumnCount(); j++)
                      {
                          // Reading through the model assumes it is the TableSorter set by
                          // showHeader or loadSEL, and that every cell is a String.
                          buffer.append( (String) ( (TableSorter) jTable.getModel()).
                                        getValueAt(i, j));

                          if(j != jTable.getColumnCount() - 1)
                          {
                              buffer.append(",");
                          }
                      }

                      buffer.append("\n");
                  }

                  try
                  {
                      // Writes UTF-8 text. println adds one more line break after the newline that
                      // ends the last row.
                      PrintWriter writer = new PrintWriter(new File(pathName),
                          "UTF-8");
                      writer.println(buffer.toString());
                      writer.close();

                      JOptionPane.showMessageDialog(findParentFrame(),
                          L.t("group.table.toolbar.save_to") + " " + pathName +
                          " " + L.t("group.table.toolbar.completed"));
                  }
                  catch (IOException ex2)
                  {
                      JOptionPane.showMessageDialog(findParentFrame(),
                          L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"),
                          L.t("group.table.toolbar.Warning"), JOptionPane.ERROR_MESSAGE);
                  }

              }
          }.start();
  }

  /**
   * The confirmation dialog runs on the new thread, and only a Yes answer clears the whole log.
   */
  public void jDeleteButton_actionPerformed(ActionEvent e) {
    new Thread()
    {
      public void run()
      {
          if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.SEL.Are_delete_logs"), L.t("cmm.SEL.Confirmation"), JOptionPane.YES_NO_OPTION)
              != JOptionPane.YES_OPTION)
          {
              return;
          }

          deleteAllSEL();
      }
    }.start();
  }

  /**
   * Clears the entire log with one command, then empties the table and reloads the summary so the
   * labels show the new counts. A missing session returns without changing anything.
   */
  private void deleteAllSEL()
  {
      ISessionController sessionController = null;
      IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);


      sessionController = SessionControllerFactory.createSessionController(
          cmmSessionPanel.ipmiInterfaceConfig, ipmiSELCommand);
      if(sessionController == null)
      {
          return;
      }

      ipmiSELCommand.clearSEL();

    sessionController.closeSession();


    showHeader();

    loadSELInfo();
  }

  /**
   * Deletes the selected rows by the number in their first column, which is the counter loadSEL
   * wrote, working from the last selected row back to the first. The selected indices and
   * getValueAt both use view order, so the lookup matches on a sorted table. Afterward both the
   * summary and the entries are reloaded.
   */
  private void deletePartial() throws NumberFormatException
  {
      ISessionController sessionController = null;

      IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);


      sessionController = SessionControllerFactory.createSessionController(
          cmmSessionPanel.ipmiInterfaceConfig, ipmiSELCommand);
      if(sessionController == null)
      {
          return;
      }

      int rows[] = jTable.getSelectedRows();

      for(int i = rows.length - 1; i >= 0; i--)
      {
          int j = Integer.parseInt(
                  (String) jTable.getValueAt(rows[i], 0));

         boolean str = ipmiSELCommand.deleteSEL(j);

          // Prints each number and the result deleteSEL returned for it to standard output.
          System.out.println("" + j + " =" + str);
      }

        sessionController.closeSession();
      loadSELInfo();
      loadSEL();
  }






  /**
   * Drops this panel's reference to its session panel, which holds the interface config read by
   * every remote action here.
   */
  public void closePanel()
  {
      cmmSessionPanel = null;
  }

}
