/*
 * Shows one of three two-column name/value tables: JVM system properties, environment variables,
 * or a runtime summary of devices, sessions, memory and clock. Each loader builds a fresh
 * DefaultTableModel wrapped in a new TableSorter, installs it on the table, fills it, hands the
 * sorter the table header, and records its kind in currentType. refresh() reads currentType to
 * rerun the same loader. The Refresh button, the GC button and double-clicks on the table reach
 * this panel through small adapter classes.
 */
package EvriVex;

import EvriVex.group.TableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class SystemPropertiesPanel extends JPanel {
  public final static int TYPE_SYSTEM_PROPERTIES = 1;
  public final static int TYPE_ENVIRONMENT_VARIABLES = 2;
  public final static int TYPE_RUN_TIME = 3;
  /**
   * Stays 0 until a loader finishes. refresh() matches no case while it is 0.
   */
  int currentType = 0;
  /**
   * A new sorter replaces this one on every load. The double-click handler reads rows back through
   * the table's current model.
   */
  TableSorter ts;
  DefaultTableModel dtm;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable = new JTable();
  JPanel jSouthPanel = new JPanel();
  JPanel jNorthPanel = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Hidden at construction. refresh() still rewrites its text after every reload.
   */
  JLabel jTimeElaspedLabel = new JLabel();
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JButton jRefreshButton = new JButton();
  JButton jGCButton = new JButton();

  /**
   * Exceptions thrown during layout setup are printed, not rethrown, so the panel can come out
   * partly built.
   */
  public SystemPropertiesPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jSouthPanel.setLayout(borderLayout2);
    jTimeElaspedLabel.setText("Time elapsed:");
    // Style 1 is bold, at 12 points.
    jLabel1.setFont(new Font("\u65b0\u7d30\u660e\u9ad4", 1, 12));
    jNorthPanel.setLayout(borderLayout3);
    jRefreshButton.setText(L.t("systemProperties.Refresh"));
    jRefreshButton.addActionListener(new SystemPropertiesPanel_jButton1_actionAdapter(this));
    jTable.addMouseListener(new SystemPropertiesPanel_jTable_mouseAdapter(this));
    jGCButton.setText("GC");
    jGCButton.addActionListener(new SystemPropertiesPanel_jGCButton_actionAdapter(this));
    this.add(jSouthPanel, BorderLayout.SOUTH);
    // The table goes into the scroll pane's viewport, so long property lists scroll and the header
    // row stays visible.
    jScrollPane1.getViewport().add(jTable);
    jSouthPanel.add(jTimeElaspedLabel, BorderLayout.EAST);
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jNorthPanel, BorderLayout.NORTH);
    jNorthPanel.add(jLabel1, BorderLayout.CENTER);
    jNorthPanel.add(jRefreshButton, BorderLayout.EAST);
    jNorthPanel.add(jGCButton, BorderLayout.WEST);
    jTimeElaspedLabel.setVisible(false);
  }

  /**
   * Rows follow the enumeration order of the property names, until the user sorts by a column.
   */
  public void getSystemProperties() {
    ArrayList header = getHeader();
    DefaultTableModel dtm = new DefaultTableModel(header.toArray(), 0);
    ts = new TableSorter(dtm);
    jTable.setModel(ts);

    Properties props = System.getProperties();
    // propertyNames also yields names that come only from the default property list, and
    // getProperty resolves those as well.
    Enumeration propertyNames = props.propertyNames();

    while (propertyNames.hasMoreElements()) {
      Object name = propertyNames.nextElement();
      String value = props.getProperty(name.toString());

      ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{name, value});
    }
    // currentType is set only after the table is filled, so a later refresh() reloads this same
    // view.
    ts.setTableHeader(jTable.getTableHeader());
    currentType = TYPE_SYSTEM_PROPERTIES;
  }

  /**
   * Fills the table with the process environment.
   */
  public void getEnv() {

    ArrayList header = getHeader();
    DefaultTableModel dtm = new DefaultTableModel(header.toArray(), 0);
    ts = new TableSorter(dtm);
    jTable.setModel(ts);

    // Leaves the table empty with only the header on runtimes whose specification version is below
    // "1.5"; currentType is not updated in that case.
    if (System.getProperty("java.specification.version").compareTo("1.5") < 0)
      return;

    // Reached only when the version string sorts at or above "1.5". The comparison is character by
    // character, so "1.4" returns early, while "11" continues because '1' sorts after '.'.
    Map envMap = System.getenv();
    // Row order is whatever order the map's key set iterates in.
    Iterator I = envMap.keySet().iterator();
    for (; I.hasNext(); ) {
      Object name = I.next();
      Object value = envMap.get(name);
      ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{name, value});
    }

    ts.setTableHeader(jTable.getTableHeader());
    currentType = TYPE_ENVIRONMENT_VARIABLES;

  }

  /**
   * Adds the rows in a fixed order: build information, device counts, network settings, open
   * sessions, processor and memory figures, then start time, current time and elapsed time.
   */
  public void getRunTime() {
    ArrayList header = getHeader();
    DefaultTableModel dtm = new DefaultTableModel(header.toArray(), 0);
    ts = new TableSorter(dtm);
    jTable.setModel(ts);
    // The version row is left out when clearCube is set. The build row is always added.
    if (!EvriVex_2.getInstance().clearCube) {
      ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{
          L.t("systemProperties.Version"), "" + EvriVex_2.getInstance().BuildVersion});
    }
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{
        L.t("systemProperties.Build"), "" + EvriVex_2.getInstance().BuildSeq});

    int deviceOn = 0, deviceOff = 0, kvmCount = 0;
    // Each listed device is looked up in the status table by the IP resolved from its hostname.
    // Every device adds to exactly one of deviceOn or deviceOff, so the two counts sum to the
    // number of devices listed.
    for (Object device : EvriVex_2.getInstance().xDeviceFile.getDeviceVector(null)) {
      String deviceIP = EvriVex_2.getInstance().xDeviceFile.hostnameToIP(device.toString());
      DeviceStatus.DeviceInfo deviceInfo = (DeviceStatus.DeviceInfo) EvriVex_2.getInstance().

          deviceStatus.device.get(deviceIP);
      if (deviceInfo.isOn)
        deviceOn++;
      else {
        deviceOff++;
      }
      // Devices with deviceType 2 are also tallied in kvmCount, so that row overlaps the on/off
      // counts.
      if (deviceInfo.deviceType == 2) {
        kvmCount++;
      }
    }

    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Number_of_Device_On"), "" + deviceOn});
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Number_of_Device_Off"), "" + deviceOff});
    ((DefaultTableModel)ts.getTableModel()).addRow(new Object[]{L.t("Socket time out (sec)"), ""+EvriVex_2.getInstance().socketTimeout});
    ((DefaultTableModel)ts.getTableModel()).addRow(new Object[]{L.t("Number of retry packet"), ""+EvriVex_2.getInstance().retryTime});
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{
        L.t("systemProperties.Number_of_KVM_Device"), "" + kvmCount});

    int sesCount = 0;
    // Counts non-null slots, so the result is the number of filled entries, not the array length.
    for(int i = 0; i < EvriVex_2.getInstance().sessionarray.length; i++) {
        if(EvriVex_2.getInstance().sessionarray[i] != null) {
            sesCount++;
         }
    }
    ((DefaultTableModel)ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Session_Opened"), "" + sesCount});
    // The memory rows use integer division to show kilobytes. For example, total 67108864 bytes
    // and free 16777216 bytes give used 49152K. With a max of 268435456 bytes (262144K), max
    // available is 262144K minus 49152K, which is 212992K.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Available_Processors"),
                                                  "" + Runtime.getRuntime().
                                                  availableProcessors()});
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Used_Memory"),
                                                  "" +
                                                  (Runtime.getRuntime().
                                                   totalMemory() -
                                                   Runtime.getRuntime().
                                                   freeMemory()) / 1024 + "K"});

    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Free_Memory"),
                                                  "" +
                                                  Runtime.getRuntime().
                                                  freeMemory() / 1024 + "K"});

    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Total_Memory"),
                                                  "" +
                                                  Runtime.getRuntime().
                                                  totalMemory() / 1024 + "K"});

    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Max_Memory"),
                                                  "" +
                                                  Runtime.getRuntime().
                                                  maxMemory() / 1024 + "K"});

    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Max_Available_Memory"),
                                                  "" +

                                                  (Runtime.getRuntime().
                                                   maxMemory() -
                                                   (Runtime.getRuntime().
                                                    totalMemory() -
                                                    Runtime.getRuntime().
                                                    freeMemory())) / 1024 +
                                                  "K"});
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.IPMIView_Start_Time"),
                                                  "" + sdf.format(EvriVex_2.
        getInstance().startTime.getTime())});
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{L.t(
        "systemProperties.Current_Time"),
                                                  "" +
                                                  sdf.format(Calendar.
        getInstance().getTime())});
    ((DefaultTableModel) ts.getTableModel()).addRow(new Object[]{
        L.t("systemProperties.Time_Elapsed"), this.getTimeDiff()});
    // currentType is set last, so a refresh() reloads the runtime view.
    ts.setTableHeader(jTable.getTableHeader());
    currentType = TYPE_RUN_TIME;
  }

  /**
   * Seconds are dropped. For example, 90061000 ms gives d=1, m=1 and min=1, shown as 1 day, 1
   * hour, 1 minute. A span shorter than a minute shows all zeros. If the end is before the start,
   * the parts come out negative because Java's / and % keep the sign.
   */
  public static String timeDiff(Calendar strDateStart, Calendar strDateEnd) {
    long diff = strDateEnd.getTimeInMillis() - strDateStart.getTimeInMillis(); ;
    long s, min, h, d, m; // seconds, minutes, hours, days, remaining hours

    // All diff reference in millisecond.
    s = diff / 1000;
    min = diff / (1000 * 60);
    h = diff / (1000 * 60 * 60);
    d = diff / (1000 * 60 * 60 * 24);
    // The day length 86400000 fits in an int, so these products do not overflow before the long
    // division.
    m = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
    // This overwrites the total-minutes value with the minutes left within the current hour.
    min = ( (diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);

    return "" + d + L.t("systemProperties.d") + " " +
        m + L.t("systemProperties.h") + " " +
        min + L.t("systemProperties.m");
  }

  /**
   * Measures from the application's recorded start time to now.
   */
  public void setTimeDiff() {
    jTimeElaspedLabel.setText("Time elapsed:" +
                              this.timeDiff(EvriVex_2.getInstance().startTime,
                                            Calendar.getInstance()));
  }

  /**
   * Supplies the Time_Elapsed row in the runtime table.
   */
  public String getTimeDiff() {
    return this.timeDiff(EvriVex_2.getInstance().startTime,
                         Calendar.getInstance());
  }

  public void setTitle(String title) {
    jLabel1.setText(title);
  }

  /**
   * Each call returns a new list, so every fresh model gets its own column names. Each name is
   * padded with three spaces.
   */
  public ArrayList getHeader() {
    ArrayList vString = new ArrayList();
    vString.add(L.t("systemProperties.Name")+"   ");
    vString.add(L.t("systemProperties.Value")+"   ");

    return vString;
  }

  public void jRefreshButton_actionPerformed(ActionEvent e) {
    refresh();
  }

  /**
   * If no loader has completed, no case matches and only the elapsed-time label changes. When
   * getEnv returns early, currentType keeps its previous value, so the next refresh reruns the
   * earlier view.
   */
  public void refresh() {
    switch (currentType) {
      case TYPE_SYSTEM_PROPERTIES:
        getSystemProperties();
        break;

      case TYPE_ENVIRONMENT_VARIABLES:
        getEnv();
        break;

      case TYPE_RUN_TIME:
        getRunTime();
        break;
    }
    setTimeDiff();
  }

  /**
   * Only a double-click acts. It reads the name and value at the selected row through the sorter
   * currently installed on the table.
   */
  public void jTable_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      int row = jTable.getSelectedRow();
      int column = jTable.getSelectedColumn();
      String key = ((TableSorter) jTable.getModel()).getValueAt(row, 0).toString();
      String value = ((TableSorter) jTable.getModel()).getValueAt(row, 1).toString();
      Object[] objs = new Object[1];
      JTextField  jValueTextField = new JTextField();
      jValueTextField.setText(value);
      jValueTextField.setPreferredSize(new Dimension(140, 20));
      JPanel panel = new JPanel();
      panel.setLayout(new GridLayout(2, 1));
      panel.add(new JLabel(key));
      panel.add(jValueTextField);

      objs[0] = panel;

      // With DEFAULT_OPTION and null options the dialog shows a single OK button. The text field's
      // contents are not read back, so the dialog only displays the value.
      JOptionPane.showOptionDialog(this,
                                   objs,
                                   L.t("systemProperties.Info"),
                                   JOptionPane.DEFAULT_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   null,
                                   null
                                   );

    }
  }

  /**
   * System.gc only requests a collection. The memory rows change only after the table is
   * refreshed.
   */
  public void jGCButton_actionPerformed(ActionEvent e) {
    System.gc();
  }
}
