/*
 * Shows voltage sensor readings from a group of hosts in a sortable table, with manual or timed
 * refresh and saving to comma-separated text. A query runs doQuery off the event thread: it
 * empties the table on the event thread, registers this panel and a message-center observer, runs
 * a voltage-reading command through hostManager, and unregisters both in its finally block. Host
 * and Result notifications reach update, which moves to the event thread and adds one row per
 * voltage SDR record of the latest host. The checkbox and interval combo drive a java.util.Timer
 * that repeats the query on new threads, with a static flag keeping timed runs from overlapping.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.group.CommandForReadingVoltage;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class VoltagePanel
    extends PPanel implements Observer {

  /**
   * Repeating refresh timer, replaced on each reschedule and cancelled when the refresh checkbox
   * is cleared.
   */
  Timer timer;
  /**
   * Wrapper the table shows; its underlying DefaultTableModel holds the rows, and showHeader
   * replaces it with an empty one.
   */
  TableSorter sorter;
  /**
   * Assigned only when doQuery finds no sorter; otherwise rows live in the model reached through
   * sorter.getTableModel().
   */
  DefaultTableModel dtm;

  /**
   * Any exception from layout or initial filling is printed and the panel is still constructed,
   * possibly only partly set up.
   */
  public VoltagePanel() {
    try {
      jbInit();
      myInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  Icon list = new ImageIcon(this.getClass().getResource("/images/list.gif"));
  Icon save = new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
  Icon clean = new ImageIcon(this.getClass().getResource("/images/delete.gif"));
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jQueryButton = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JTable jTable = new JTable();
  TitledBorder titledBorder1 = new TitledBorder("");
  JPanel jPanel3 = new JPanel();
  JComboBox jComboBox1 = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JCheckBox jCheckBox1 = new JCheckBox();
  JPanel jPanel5 = new JPanel();
  JLabel jLastUpdateLabel = new JLabel();

  /**
   * Host from the latest Host notification; update reads its SDR records when the following Result
   * notification arrives.
   */
  Host host = null;
  Result result = null;
  /**
   * Static, so one flag is shared by every panel instance; timer ticks skip their query while it
   * is set.
   */
  static boolean isRunning = false;
  JToolBar jToolBar1 = new JToolBar();
  BorderLayout borderLayout4 = new BorderLayout();
  JButton jSaveButton = new JButton();
  JButton jClearButton = new JButton();

  /**
   * Absolute path picked in the save dialog, later read by the writer thread.
   */
  String pathName;
  /**
   * Created on first save and then reused by all panels, so the dialog reopens in the directory
   * last used.
   */
  static JFileChooser fileChooser;

  /**
   * Toolbar goes north; the titled centre panel holds the scrolled table above a row with refresh
   * controls on the left and the last-update label on the right.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(L.t("group.vol.Voltage"));
    this.setLayout(borderLayout1);
    jQueryButton.setToolTipText(L.t("group.table.toolbar.Get"));
    jQueryButton.setIcon(list);
    jQueryButton.addActionListener(new EvriVex.group.
                                   Voltage_JQueryButton_actionAdapter(this));
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(titledBorder1);
    jLabel2.setText(L.t("group.vol.seconds"));
    jPanel4.setLayout(borderLayout3);
    jCheckBox1.setText(L.t("group.vol.Refresh_every"));
    jCheckBox1.addActionListener(new
                                 EvriVex.group.
                                 Voltage_JCheckBox1_actionAdapter(this));
    jComboBox1.addItemListener(new
                               EvriVex.group.
                               Voltage_JComboBox1_itemAdapter(this));
    jPanel2.setLayout(borderLayout4);
    jToolBar1.setFloatable(false);
    jClearButton.setToolTipText(L.t("group.table.toolbar.Clear"));
    jClearButton.setIcon(clean);
    jClearButton.addActionListener(new
                                   EvriVex.group.
                                   VoltagePanel_jClearButton_actionAdapter(this));
    jSaveButton.setToolTipText(L.t("group.table.toolbar.Save"));
    jSaveButton.setIcon(save);
    jSaveButton.addActionListener(new
                                  EvriVex.group.
                                  VoltagePanel_jSaveButton_actionAdapter(this));
    this.add(jPanel1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTable);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel3.add(jCheckBox1);
    jPanel3.add(jComboBox1);
    jPanel3.add(jLabel2);
    jPanel1.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jPanel3, BorderLayout.WEST);
    jPanel4.add(jPanel5, BorderLayout.EAST);
    jPanel5.add(jLastUpdateLabel);

    jToolBar1.add(jQueryButton);
    jToolBar1.add(jClearButton);
    jToolBar1.add(jSaveButton);
    jPanel2.add(jToolBar1, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.NORTH);

  }

  /**
   * Interval choices are in seconds; item events fired while filling the combo change nothing
   * because the refresh checkbox starts unchecked.
   */
  private void myInit() {
    jComboBox1.addItem("10");
    jComboBox1.addItem("20");
    jComboBox1.addItem("30");
    jComboBox1.addItem("45");
    jComboBox1.addItem("60");
    jComboBox1.addItem("90");
    jComboBox1.addItem("120");
    // Index 4 selects "60", the default refresh interval.
    jComboBox1.setSelectedIndex(4);

    showHeader();
  }

  /**
   * Installs a fresh model with only the column titles, so any rows shown before are dropped.
   */
  public void showHeader() {
    ArrayList al = getHeader();
    DefaultTableModel tm = new DefaultTableModel(al.toArray(), 0);
    sorter = new TableSorter(tm);
    jTable.setModel(sorter);
  }

  /**
   * Column order must match makeFormatedData and the renderer, which reads the reading, low limit
   * and high limit at indexes 3, 5 and 6; these titles also form the first line of a saved file.
   */
  public ArrayList getHeader() {
    ArrayList header = new ArrayList();
    header.add(L.t("group.vol.Host") + "  ");
    header.add(L.t("group.vol.IP") + " ");
    header.add(L.t("group.vol.Sensor_Name"));
    header.add(L.t("group.vol.Reading") + "  ");
    header.add(L.t("group.vol.Unit") + "  ");
    header.add(L.t("group.vol.Low_Limit"));
    header.add(L.t("group.vol.High_Limit"));
    return header;
  }

  CommandForReadingVoltage commandForReadingVoltage;

  /**
   * Synchronized, so a button query and a timed query run one after another rather than together.
   */
  public synchronized void doQuery() {
    if (!isShowMeNow()) {
      return;
    }

    jQueryButton.setEnabled(false);
    jClearButton.setEnabled(false);
    jSaveButton.setEnabled(false);

    // When initialData fails the buttons come back and nothing is queried.
    if (!initialData()) {
      jQueryButton.setEnabled(true);
      jClearButton.setEnabled(true);
      jSaveButton.setEnabled(true);
      return;
    }
    // A sorter built here is put into the table only when update handles a successful Result.
    if(sorter == null){
      ArrayList header = getHeader();
      dtm = new DefaultTableModel(header.toArray(), 0);
      sorter = new TableSorter(dtm);
    }else{
      // Removing row 0 repeatedly empties the model; removing by i would skip rows as indices
      // shift. Done on the event thread, as update adds the rows there.
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            int rowCount = sorter.getTableModel().getRowCount();
            for (int i = 0; i < rowCount; i++) {
              ((DefaultTableModel) sorter.getTableModel()).removeRow(0);
            }
          }
        });
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    // Registered only for this query and removed in the finally block.
    VoltageMessageCenterObserver VoltageMessageCenterObserver = new
        VoltageMessageCenterObserver(this);
    MessageCenter.getInstance().addObserver(VoltageMessageCenterObserver);

    // While run executes, update receives a Host notification for each host followed by its
    // Result.
    hostManager.addObserver(this);

    commandForReadingVoltage = new CommandForReadingVoltage();
    try {
      // queryResult records only whether run threw; a failure on one host comes back as a Result
      // with booleanResult false.
      hostManager.run(commandForReadingVoltage);
      queryResult = true;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      queryResult = false;
    }
    finally {
      // Running in finally means observers are removed and buttons re-enabled even when run
      // throws.
      MessageCenter.getInstance().deleteObserver(
          VoltageMessageCenterObserver);

      hostManager.deleteObserver(this);

      jQueryButton.setEnabled(true);
      jClearButton.setEnabled(true);
      jSaveButton.setEnabled(true);
      setLastUpdate();
      if (queryResult) {
        xMessage.setText(L.t("group.vol.Finish"));
      }
      else {
        xMessage.setText(L.t("group.vol.Error_occured"));
      }
    }

  }

  /**
   * Expects a Host event before its Result event: the Result handler reads sensors from the host
   * set by the preceding Host event. The query notifies off the event thread; each event is handled
   * on it, and the query waits for that.
   */
  public void update(final Observable o, final Object arg) {
    // invokeAndWait blocks the notifying thread until this event has been handled, so a later Host
    // notification cannot replace host before the rows for its Result are added.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            update(o, arg);
          }
        });
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      // Returning here keeps the work from running again on the notifying thread after the event
      // thread has done it.
      return;
    }
    if (arg instanceof Host) {
      host = (Host) arg;
      xMessage.setText(L.t("group.vol.Getting_voltage_data_from") + " " + host.getIp() +
                       " ...");
    }
    else if (arg instanceof Result) {
      result = (Result) arg;
      if (result.booleanResult) {
        // Only voltage-type records become rows; a host with ten SDR records of which four are
        // voltage adds four rows.
        for (int i = 0; i < host.sdrRecords.size(); i++) {
          if (((SDRRecord) host.sdrRecords.get(i)).getSensorType() ==
              SDRRecord.SENSOR_TYPE_VOLTAGE) {
        	  ArrayList list = makeFormatedData(host,(SDRRecord) host.sdrRecords.get(i));
              ((DefaultTableModel) sorter.getTableModel()).
                  addRow(list.toArray());
          }
        }
        // Setting the model rebuilds the table's columns and drops renderers set earlier, so the
        // highlight renderer is applied after it.
        jTable.setModel(sorter);
        Voltage_CellColorRenderer crTemperature = new Voltage_CellColorRenderer(Color.red);

        // Sensor name and reading columns are highlighted when out of range
        for ( int r = 0; r < jTable.getColumnCount(); r++)
        {
          // Right after setModel the columns are in model order, so indexes 2 and 3 are the sensor
          // name and reading.
          jTable.getColumnModel().getColumn(2).setCellRenderer(crTemperature);
          jTable.getColumnModel().getColumn(3).setCellRenderer(crTemperature);
        }
        sorter.setTableHeader(jTable.getTableHeader());
        jTable.invalidate();
      }
      else {
        JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                   result.description + "\n" +
                                   result.host.getIp());
      }
    }
  }

  /**
   * Builds one row in header order; an unavailable reading becomes "?", which the renderer cannot
   * parse, so that row is never highlighted.
   */
  public ArrayList makeFormatedData(Host host,SDRRecord sdrRecord) {
    ArrayList list = new ArrayList();
    list.add(host.getHostname());
    list.add(host.getIp());
    list.add(sdrRecord.getSensorName());

    if (sdrRecord.isIsValueAvailable()) {
      list.add(sdrRecord.doubleToString(sdrRecord.getCurrentReading()));
    }
    else {
      list.add("?");
    }

    list.add(sdrRecord.getUnit());

    list.add(sdrRecord.doubleToString(sdrRecord.getLowLimit()));

    list.add(sdrRecord.doubleToString(sdrRecord.getHiLimit()));

    return list;
  }

  /**
   * A new thread keeps the event thread free to run the work that doQuery and update hand it
   * through invokeAndWait, which cannot be called from the event thread itself.
   */
  public void jQueryButton_actionPerformed(ActionEvent e) {

    new Thread(){
      public void run(){
        doQuery();
      }
    }.start();
  }

  public void jCheckBox1_actionPerformed(ActionEvent e) {
    setReflashTimer();
  }

  /**
   * Parses the chosen seconds and, while checked, replaces any old timer; for "45" the first run
   * comes after 45000 ms and then every 45000 ms.
   */
  private void setReflashTimer() throws NumberFormatException {
    int time = Integer.parseInt( (String) jComboBox1.getSelectedItem());
    if (jCheckBox1.isSelected()) {
      TimerTask task = new java.util.TimerTask() {
        public void run() {
          new Thread() {
            public void run() {
              // Ticks are skipped while either login field is null or empty.
              if ( (loginID == null || loginID.length() == 0) ||
                  (loginPassword == null || loginPassword.length() == 0)) {
                return;
              }
              else {
                // Skips the tick while an earlier timed query is still running.
                if (isRunning) {
                  return;
                }
                isRunning = true;
                doQuery();
                isRunning = false;
              }
            }
          }.start();
        }
      };
      if (timer != null) {
        timer.cancel();
      }
      timer = new java.util.Timer();
      timer.schedule(task, time * 1000, time * 1000);
    }
    else {
      timer.cancel();
    }
  }

  /**
   * Label shows the current local time followed by the number of table rows in parentheses.
   */
  public void setLastUpdate() {
    SimpleDateFormat sdf = new
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    jLastUpdateLabel.setText(L.t("group.vol.last_update_colon") +
                             sdf.format(java.util.Calendar.
                                           getInstance().getTime()) + " (" +
                             sorter.getTableModel().getRowCount() + ")");
  }

  /**
   * A new interval reschedules the timer only while refresh is on.
   */
  public void jComboBox1_itemStateChanged(ItemEvent e) {
    if (jCheckBox1.isSelected()) {
      setReflashTimer();
    }
  }

  /**
   * Shows progress text only from the SEL and SDR command classes; the cast expects every
   * notification to carry a ClassMessage.
   */
  public void handleMessageCenterObserver(Observable o, Object obj) {
    MessageCenter.ClassMessage m = (MessageCenter.ClassMessage) obj;
    if (m.from.equals("com.velvera.ipmi.IPMISELCommand") ||
        m.from.equals("com.velvera.ipmi.IPMISDRCommand")) {
      xMessage.setText(m.content);
    }
  }

  /**
   * Removes row 0 once per row, as doQuery does, because removing by index would skip rows as the
   * rest shift up.
   */
  public void jClearButton_actionPerformed(ActionEvent e) {

    int rowCount = sorter.getTableModel().getRowCount();
    for (int i = 0; i < rowCount; i++) {
      ((DefaultTableModel) sorter.getTableModel()).removeRow(0);
    }
  }

  public void jSaveButton_actionPerformed(ActionEvent e) {
    if(fileChooser == null){
      fileChooser = new JFileChooser();
    }

    // An empty table shows a message instead of the dialog.
    if(jTable.getModel().getRowCount()==0){
      JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("group.table.toolbar.No_data") );
      return;
    }

    int returnVal = 0;
    returnVal = fileChooser.showSaveDialog(null);

    // Stays false when the dialog is cancelled or overwriting is declined, so nothing is written.
    boolean fileStatus=false;

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File selectedFile = fileChooser.getSelectedFile();
      pathName = selectedFile.getAbsolutePath();
      File file = new File(pathName);
      if (file.exists()) {
        int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
            L.t("group.table.toolbar.Do_you_want_to_overwrite_it"),L.t("group.table.toolbar.Request_Confirmation"),
            JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
          fileStatus = true;
        }
      }
      else {
        fileStatus = true;
      }
    }

    if (!fileStatus) {
      return;
    }

    // Writing happens on its own thread; the text is the header line, then each table row with
    // values joined by commas as they are, without quoting.
    new Thread(){
      public void run(){
        StringBuffer content = new StringBuffer();
        ArrayList header = getHeader();
        for (int i = 0; i < header.size(); i++) {
          content.append( (String) header.get(i));
          if (i != header.size() - 1) {
            content.append(",");
          }
        }
        content.append("\n");

        for (int i = 0; i < jTable.getRowCount(); i++) {
          for (int j = 0; j < jTable.getColumnCount(); j++) {
            String temp = (String) ( (TableSorter) jTable.getModel()).
                getValueAt(i, j);
            content.append(temp);
            if (j != jTable.getColumnCount() - 1) {
              content.append(",");
            }
          }
          content.append("\n");
        }

        FileWriter writer=null;
        PrintWriter out=null;
        try {
          writer=new FileWriter(pathName);
          out=new PrintWriter(writer);
          // println adds a line break after the last row's own, so the file ends with an empty
          // line.
          out.println(content.toString());
          writer.close();
          JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("group.table.toolbar.save_to")+" " + pathName+" " + L.t("group.table.toolbar.completed"));
        }
        catch (IOException ex1) {
          // Any IOException while opening or writing shows this same message.
          JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"),L.t("group.table.toolbar.Warning"),JOptionPane.ERROR_MESSAGE);
        }

      }
    }.start();
  }

}
