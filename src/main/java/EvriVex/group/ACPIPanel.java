/*
 * A Swing panel that asks every host for its ACPI power state and shows one row per host, with a
 * lit or dark LED icon. doQuery clears the table, registers the panel as an observer of the
 * inherited hostManager and runs a CommandForGettingACPIState. While that runs, update receives a
 * Host and then its Result, and each successful Result becomes a row. Queries start from the
 * toolbar button or from an optional Timer whose interval comes from the combo box. The save
 * button writes the table as comma-separated text without the icon column.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.group.CommandForGettingACPIState;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ACPIPanel extends PPanel implements Observer{

  /**
   * Auto-refresh timer; setReflashTimer cancels and replaces it on each reschedule and cancels it
   * when the checkbox is cleared.
   */
  Timer timer;

  /**
   * Sorter the JTable displays; every row add or remove casts its inner model to
   * DefaultTableModel.
   */
  TableSorter ts;
  /**
   * Assigned only when doQuery finds ts null; showHeader builds its model without touching this
   * field.
   */
  DefaultTableModel dtm;

  /**
   * A new command object is built for every query.
   */
  CommandForGettingACPIState commandForGettingACPIState;

  Icon listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
  Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
  Icon deleteIcon = new ImageIcon(getClass().getResource("/images/delete.gif"));

  /**
   * Row height is this icon's height plus 4 pixels, so the column 4 LED fits.
   */
  ImageIcon LEDOnimg = new ImageIcon(getClass().getResource("/images/gledon.gif"));
  ImageIcon LEDOffimg = new ImageIcon(getClass().getResource("/images/gledoff.gif"));

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jQueryButton = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JTable jTable = new JTable();
  TitledBorder titledBorder1 = new TitledBorder("");
  JPanel jPanel3 = new JPanel();
  JComboBox jComboBox1 = new JComboBox<>();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JCheckBox jCheckBox1 = new JCheckBox();
  JPanel jPanel5 = new JPanel();
  JLabel jLastUpdateLabel = new JLabel();

  /**
   * Last Host announced by hostManager; the next Result is paired with it to build a row.
   */
  Host host = null;
  Result result = null;

  /**
   * Static, so shared by every ACPIPanel; a timer tick that finds it true returns without
   * querying.
   */
  static boolean isRunning = false;

  JToolBar jToolBar1 = new JToolBar();
  BorderLayout borderLayout4 = new BorderLayout();
  JButton jSaveButton = new JButton();
  JButton jClearButton = new JButton();


  /**
   * Set by the save dialog on the event thread and read by the background save thread.
   */
  String pathName;

  /**
   * 目前設定執行檔案選擇的視窗
   */
  static JFileChooser fileChooser;

  //Construct the panel
  public ACPIPanel() {
    // An exception from either init step is only printed, so the panel can still be built partly
    // initialised.
    try {
      jbInit();
      myInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(L.t("group.acpi.ACPI"));
    //ＧＵＩ物件初始設定
    this.setLayout(borderLayout1);

    jQueryButton.setToolTipText(L.t("group.table.toolbar.Get"));
    jQueryButton.setIcon(listIcon);
    jQueryButton.addActionListener(new ACPI_JQueryButton_actionAdapter(this));
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(titledBorder1);
    jLabel2.setText(L.t("group.acpi.seconds"));
    jPanel4.setLayout(borderLayout3);
    jCheckBox1.setText(L.t("group.acpi.Refresh_every"));
    jCheckBox1.addActionListener(new ACPI_JCheckBox1_actionAdapter(this));
    jComboBox1.addItemListener(new ACPI_JComboBox1_itemAdapter(this));
    // With auto-resize off, columns keep their preferred widths and the scroll pane scrolls
    // horizontally.
    jTable.setAutoResizeMode(jTable.AUTO_RESIZE_OFF);
    jPanel2.setLayout(borderLayout4);

    jToolBar1.setFloatable(false);

    jSaveButton.setToolTipText(L.t("group.table.toolbar.Save"));
    jSaveButton.setIcon(saveIcon);
    jSaveButton.addActionListener(new ACPIPanel_jSaveButton_actionAdapter(this));

    jClearButton.setToolTipText(L.t("group.table.toolbar.Clear"));
    jClearButton.setIcon(deleteIcon);
    jClearButton.addActionListener(new ACPIPanel_jClearButton_actionAdapter(this));

    this.add(jPanel1, BorderLayout.CENTER);
    jToolBar1.add(jQueryButton);
    jToolBar1.add(jClearButton);
    jToolBar1.add(jSaveButton);
    jScrollPane1.getViewport().add(jTable);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel3.add(jCheckBox1);
    jPanel3.add(jComboBox1);
    jPanel3.add(jLabel2);
    jPanel1.add(jPanel4,  BorderLayout.SOUTH);
    jPanel4.add(jPanel3, BorderLayout.WEST);
    jPanel4.add(jPanel5, BorderLayout.EAST);
    jPanel5.add(jLastUpdateLabel);
    this.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jToolBar1, BorderLayout.CENTER);
  }

  /**
   * Intervals are seconds; index 4 selects "60". The item listener is already attached, but it
   * does nothing here because the refresh checkbox starts unchecked.
   */
  private void myInit(){
    jComboBox1.addItem("10");
    jComboBox1.addItem("20");
    jComboBox1.addItem("30");
    jComboBox1.addItem("45");
    jComboBox1.addItem("60");
    jComboBox1.addItem("90");
    jComboBox1.addItem("120");
    jComboBox1.setSelectedIndex(4);
    showHeader();
  }

  //重設標題列 (Header)
  public void showHeader(){
    ArrayList data_col = getHeader();
    DefaultTableModel model ;
    model = new DefaultTableModel(data_col.toArray(), 0);
    ts = new TableSorter(model);
    jTable.setModel(ts);
  }

  /**
   * Five column titles; the save routine writes all but the last, which is the icon column.
   */
  public ArrayList getHeader(){
    ArrayList data = new ArrayList();
    data.add(L.t("group.acpi.Host") + "  ");
    data.add(L.t("group.acpi.IP") + "  ");
    data.add(L.t("group.acpi.ACPI_State"));
    data.add(L.t("group.acpi.Description") + "  ");
    data.add(L.t("group.acpi.On_slash_Off") + "  ");
    return data;
  }

  /**
   * Synchronized, so a manual query and a timed query on the same panel run one after the other.
   * It returns at once while the panel is not showing.
   */
  public synchronized void doQuery(){
    if(!isShowMeNow()) return;

    jQueryButton.setEnabled(false);
    jClearButton.setEnabled(false);
    jSaveButton.setEnabled(false);

    // If the inherited initialData step fails, the buttons are re-enabled and no query runs.
    if(!initialData()) {
      jQueryButton.setEnabled(true);
      jClearButton.setEnabled(true);
      jSaveButton.setEnabled(true);
      return;
    };

    //每次Query都先把前一次Query所得之資料全部清除
    if(ts == null){
      ArrayList data_col = getHeader();
      dtm = new DefaultTableModel(data_col.toArray(), 0);
      ts = new TableSorter(dtm);
    } else {
      int rowCount = ts.getTableModel().getRowCount();

      for(int i = 0; i < rowCount; i++) {
        ((DefaultTableModel)ts.getTableModel()).removeRow(0);
      }
    }

    // Registered before run so that notifications sent during the run reach update. Removed in
    // finally so later hostManager runs do not add rows here.
    hostManager.addObserver(this);
    commandForGettingACPIState = new CommandForGettingACPIState();
    try{
      hostManager.run(commandForGettingACPIState);
      // True means only that run did not throw; a failure on one host is reported by update in a
      // dialog.
      queryResult = true;
    }catch(Exception ex){
      ex.printStackTrace();
      queryResult = false;
    }finally{
      hostManager.deleteObserver(this);
      jQueryButton.setEnabled(true);
      jClearButton.setEnabled(true);
      jSaveButton.setEnabled(true);
      setLastUpdate();
      xMessage.setText(queryResult ? L.t("group.acpi.Finish") : L.t("group.acpi.Error_occured"));
    }
  }

  /**
   * Relies on hostManager sending each Host before its Result, because a Result is combined with
   * whatever host was stored last. Arguments of any other type are ignored.
   */
  public void update(Observable o, Object arg){
    if(arg instanceof Host){
      host = (Host)arg;
      xMessage.setText(L.t("group.acpi.Getting_ACPI_state_from") + " " + host.getIp() + " ...");
      return;
    } else if(arg instanceof Result){
      result = (Result)arg;
      if(result.booleanResult){
        ArrayList data = makeFormatedData(host, result);
        ((DefaultTableModel)ts.getTableModel()).addRow(data.toArray());
        jTable.setModel(ts);
        ts.setTableHeader(jTable.getTableHeader());
        ACPIIcon_CellColorRenderer CellColorRenderer = new ACPIIcon_CellColorRenderer();
        jTable.setRowHeight(LEDOnimg.getIconHeight() + 4);
        jTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        jTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        jTable.getColumnModel().getColumn(4).setCellRenderer(CellColorRenderer);
        jTable.invalidate();
      } else {
        // A failed host produces a dialog with its description and IP, and no row is added.
        JOptionPane.showMessageDialog(EvriVex_2.getInstance(),result.description + "\n" + result.host.getIp());
      }
      return;
    } else return;
  }

  /**
   * Builds the five cells in header order: hostname, IP, state info, state description and LED
   * icon.
   */
  public ArrayList makeFormatedData(Host host, Result result){
    ArrayList data = new ArrayList();
    data.add(host.getHostname());
    data.add(host.getIp());
    // The state object is read from the result under the key "ACPI_INFO".
    ACPIInfo acpiInfo = (ACPIInfo)result.getSingleData("ACPI_INFO");
    data.add(acpiInfo.getSystemStateInfo());
    data.add(acpiInfo.getSystemStateDescription());
    // Power state codes: on-states get the lit LED, off-states the dark one
    if(acpiInfo.getSystemState() == 0 ||
       acpiInfo.getSystemState() == 1 ||
       acpiInfo.getSystemState() == 32){
      data.add(LEDOnimg);
    } else if(acpiInfo.getSystemState() == 2 ||
              acpiInfo.getSystemState() == 3 ||
              acpiInfo.getSystemState() == 4 ||
              acpiInfo.getSystemState() == 5 ||
              acpiInfo.getSystemState() == 6 ||
              acpiInfo.getSystemState() == 33){
      // For example, state 5 gets the dark icon. A state outside both lists adds no fifth value,
      // and DefaultTableModel then leaves that cell empty.
      data.add(LEDOffimg);
    }
    return data;
  }

  /**
   * Runs the query on its own thread so the event thread is not blocked while hosts answer.
   */
  public void jQueryButton_actionPerformed(ActionEvent e) {
    new Thread() {
      public void run() {
        ACPIPanel.this.doQuery();
      }
    }.start();
  }

  public void jCheckBox1_actionPerformed(ActionEvent e) {
    setReflashTimer();
  }

  /**
   * The interval is parsed from the combo text and converted to milliseconds; "60" gives a first
   * run after 60000 ms and a repeat every 60000 ms. Each tick starts a thread that skips the query
   * when the inherited login ID or password is null or empty.
   */
  private void setReflashTimer() throws NumberFormatException {

    int repeat = Integer.parseInt((String)jComboBox1.getSelectedItem());

    if(jCheckBox1.isSelected() ){

      TimerTask refreshTimerTask = new TimerTask(){
        public void run(){
          new Thread() {
            public void run() {
              if (loginID == null || loginID.length() == 0
                  || loginPassword == null
                  || loginPassword.length() == 0) {
                              return;
                            }
                            if (isRunning) {
                              return;
                            }
                            isRunning = true;
                            ACPIPanel.this.doQuery();
                            isRunning = false;
            }
          }.start();
        }
      };
      // Any previous timer is cancelled first, so only one schedule stays active.
      if(timer != null) timer.cancel();
      timer=new Timer();
      timer.schedule(refreshTimerTask, (repeat)*1000, (repeat)*1000);
    } else {
      timer.cancel();
    }
  }

  /**
   * Shows the time in yyyy/MM/dd HH:mm:ss form, followed by the current row count in parentheses.
   */
  public void setLastUpdate(){
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    jLastUpdateLabel.setText(L.t("group.acpi.last_update_colon") + sdf.format(Calendar.getInstance().getTime()) + " (" + ts.getTableModel().getRowCount() + ")");
  }

  /**
   * Rescheduling restarts the countdown with the new interval, but only while auto-refresh is on.
   */
  public void jComboBox1_itemStateChanged(ItemEvent e) {
    if(jCheckBox1.isSelected()) setReflashTimer();
  }

  /**
   * Empties the table by removing the first row until none are left.
   */
  public void jClearButton_actionPerformed(ActionEvent e) {
    int rowCount = ts.getTableModel().getRowCount();

    for(int i = 0; i < rowCount; i++) {
      ((DefaultTableModel)ts.getTableModel()).removeRow(0);
    }
  }

  /**
   * Returns with a message when the table is empty. When the target file exists, it writes only
   * after the user confirms overwriting. The writing runs on a background thread.
   */
  public void jSaveButton_actionPerformed(ActionEvent e) {
    boolean save = false;
    if (fileChooser == null)
      fileChooser = new JFileChooser();
    if (jTable.getModel().getRowCount() == 0) {
      JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
      return;
    }
    // If the dialog is cancelled, save stays false and nothing is written.
    if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      pathName = fileChooser.getSelectedFile().getAbsolutePath();
      if (new File(pathName).exists())
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.Do_you_want_to_overwrite_it"),
                                          L.t("group.table.toolbar.Request_Confirmation"), JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION)
          save = true;
        else
          save = false;
      else
        save = true;
    }
    if (save) {
      Thread saveThread = new Thread() {
        public void run() {
          StringBuffer result = new StringBuffer();
          ArrayList headers = getHeader();
          // With five headers, indices 0 to 3 are written, and a comma follows each index except
          // 3.
          for (int i = 0; i < headers.size() -1; i++) {
            result.append(headers.get(i));
            if (i != headers.size() - 2)
              result.append(",");
          }
          result.append("\n");
          //取出值時需先排除最後一欄內容值（ON/OFF）
          for (int i = 0; i < jTable.getRowCount(); i++) {
            for (int j = 0; j < jTable.getColumnCount() - 1; j++) {
              // Values are read through the TableSorter that the JTable displays, not directly
              // from the inner model.
              result.append( (String) ( (TableSorter) jTable.getModel()).
                            getValueAt(i, j));
              if (j != jTable.getColumnCount() - 2)
                result.append(",");
            }
            result.append("\n");
          }
          FileWriter fw = null;
          try {
            fw = new FileWriter(pathName);
            PrintWriter pw = new PrintWriter(fw);
            // println adds one more line separator after the final row's newline.
            pw.println(result.toString());
            fw.close();
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                          L.t("group.table.toolbar.save_to") + " " + pathName + " " + L.t("group.table.toolbar.completed"));
          }
          catch (IOException ex) {
            // Any IOException while opening, writing or closing ends in this error dialog.
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                          L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"),
                                          L.t("group.table.toolbar.Warning"),
                                          JOptionPane.ERROR_MESSAGE);
          }
        }
      };
      saveThread.start();
    }
  }
}
