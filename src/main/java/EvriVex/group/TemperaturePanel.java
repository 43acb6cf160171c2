/*
 * A Swing panel that asks hostManager to read sensor data from IPMI hosts and lists each
 * temperature sensor as one row of a sortable table, with a status line, a last-update label, a
 * refresh timer, a clear button and a CSV save. doQuery registers the panel as an observer of
 * hostManager and a TemperatureMessageCenterObserver on MessageCenter, then runs a
 * CommandForReadingTemperature. The panel receives a Host notification and later a Result
 * notification, and update turns that host's temperature SDR records into rows of the model
 * wrapped by ts. The panel and its timer threads share the table model, the last host and the
 * static isRunning flag.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.group.CommandForReadingTemperature;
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
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class TemperaturePanel extends PPanel implements Observer
{
    /**
     * One timer per panel; setReflashTimer cancels and replaces it whenever auto-refresh is turned
     * on or the period changes.
     */
    Timer timer;
    /**
     * Sorter around the DefaultTableModel; every row is added and removed through
     * ts.getTableModel(), and the sorter is what jTable shows.
     */
    TableSorter ts;
    DefaultTableModel dtm;
    CommandForReadingTemperature commandForReadingTemperature;

    Icon listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
    Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
    Icon deleteIcon = new ImageIcon(getClass().getResource("/images/delete.gif"));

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
     * Host from the latest Host notification; update reads its sdrRecords when the following
     * Result arrives, so a Result handled before any Host notification would find this still null.
     */
    Host host = null;
    Result result = null;
    /**
     * Static, so it is shared by every panel instance; it is read and written only under the
     * TemperaturePanel.class lock.
     */
    static boolean isRunning = false;
    JToolBar jToolBar1 = new JToolBar();
    BorderLayout borderLayout4 = new BorderLayout();
    JButton jClearButton = new JButton();
    JButton jSaveButton = new JButton();
    /**
     * Set by the save dialog and then read by the background writer thread.
     */
    String pathName;
    /**
     * Static and created lazily, so every panel shares one chooser and it remembers the last
     * folder used.
     */
    static JFileChooser fileChooser;

    public TemperaturePanel()
    {
        // If jbInit or myInit throws, the stack trace is printed and the panel stays partly built.
        try {
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.titledBorder1 = new TitledBorder(
            L.t("group.temp.Temperature") );
        this.setLayout(borderLayout1);
        jQueryButton.setToolTipText(
            L.t("group.table.toolbar.Get"));
        jQueryButton.setIcon(listIcon);
        jQueryButton.addActionListener(new Temperature_JQueryButton_actionAdapter(this));
        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(titledBorder1);
        jLabel2.setText(
            L.t("group.temp.seconds"));
        jPanel4.setLayout(borderLayout3);
        jCheckBox1.setText(
            L.t("group.temp.Refresh_every") );
        jCheckBox1.addActionListener(new Temperature_JCheckBox1_actionAdapter(this));
        jComboBox1.addItemListener(new Temperature_JComboBox1_itemAdapter(this));
        jPanel2.setLayout(borderLayout4);
        jClearButton.setToolTipText(
                L.t("group.table.toolbar.Clear"));
        jClearButton.setIcon(deleteIcon);
        jClearButton.addActionListener(new TemperaturePanel_jClearButton_actionAdapter(this));
        jSaveButton.setToolTipText(
            L.t("group.table.toolbar.Save"));
        jSaveButton.setIcon(saveIcon);
        jSaveButton.addActionListener(new TemperaturePanel_jSaveButton_actionAdapter(this));
        jToolBar1.setFloatable(false);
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
        jPanel2.add(jToolBar1, BorderLayout.CENTER);
        jToolBar1.add(jQueryButton);
        jToolBar1.add(jClearButton);
        jToolBar1.add(jSaveButton);
        this.add(jPanel2, BorderLayout.NORTH);
    }

    private void myInit()
    {
        jComboBox1.addItem("10");
        jComboBox1.addItem("20");
        jComboBox1.addItem("30");
        jComboBox1.addItem("45");
        jComboBox1.addItem("60");
        jComboBox1.addItem("90");
        jComboBox1.addItem("120");
        // Index 4 is "60", so the default refresh period is 60 seconds. The check box starts
        // unticked, so the selection events fired while items are added start no timer.
        jComboBox1.setSelectedIndex(4);
        showHeader();
    }

    public void showHeader()
    {
        ArrayList headerList = getHeader();
        // Builds an empty model with only the six header columns, so the table shows headers
        // before the first query.
        DefaultTableModel dtm = new DefaultTableModel(headerList.toArray(), 0);
        ts = new TableSorter(dtm);
        jTable.setModel(ts);
    }

    /**
     * The column order here must match the six values added per row in addTemperature and
     * addTextTemperature: the renderer reads the reading from index 3 and the high limit from
     * index 5, and the CSV header is written from this list.
     */
    public ArrayList getHeader()
    {
        ArrayList headerList = new ArrayList();
        headerList.add(
            L.t("group.temp.Host")   + "  " );
        headerList.add(L.t("group.temp.IP") + "  ");
        headerList.add(L.t("group.temp.Sensor_Name"));
        headerList.add(L.t("group.temp.Reading") + "  ");
        headerList.add(L.t("group.temp.Unit") + "  ");
        headerList.add(L.t("group.temp.High_Limit"));
        return headerList;
    }

    public synchronized void doQuery()
    {
        // When isShowMeNow() is false the query is skipped without touching the buttons; this
        // includes timer ticks.
        if (!isShowMeNow())
            return;
        jQueryButton.setEnabled(false);
        jClearButton.setEnabled(false);
        jSaveButton.setEnabled(false);

        // Returning here skips the try/finally below, so the buttons must be re-enabled by hand.
        if (!initialData()) {
            jQueryButton.setEnabled(true);
            jClearButton.setEnabled(true);
            jSaveButton.setEnabled(true);
            return;
        }
        // ts is normally already set by showHeader. The else branch empties it by removing row 0
        // rowCount times, because each removal shifts the rest up.
        if (ts == null) {
            ArrayList headerList = getHeader();
            dtm = new DefaultTableModel(headerList.toArray(), 0);
            ts = new TableSorter(dtm);
        }
        else {
            int rowCount = ts.getTableModel().getRowCount();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
                ( (DefaultTableModel) ts.getTableModel()).removeRow(0);
        }
        // Both observers are registered before the command runs so that progress text and results
        // arrive during hostManager.run; the finally block removes them so a later query does not
        // add each row twice.
        TemperatureMessageCenterObserver messageCenterObserver = new
            TemperatureMessageCenterObserver(this);
        MessageCenter.getInstance().addObserver(messageCenterObserver);
        hostManager.addObserver(this);
        commandForReadingTemperature = new CommandForReadingTemperature();
        try {
            hostManager.run(commandForReadingTemperature);
            queryResult = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            queryResult = false;
            // This return still runs the finally block, so the buttons come back and the status
            // line shows the error text because queryResult is false.
            return;
        } finally {
            MessageCenter.getInstance().deleteObserver(messageCenterObserver);
            hostManager.deleteObserver(this);
            jQueryButton.setEnabled(true);
            jClearButton.setEnabled(true);
            jSaveButton.setEnabled(true);
            setLastUpdate();
            xMessage.setText(queryResult?
                L.t("group.temp.Finish"):
                L.t("group.temp.Error_occured"));
        }
    }

    public void update(Observable o, Object arg)
    {
        // A Host notification names the host now being read and shows its IP in the status line.
        if (arg instanceof Host) {
            this.host = (Host) arg;
            xMessage.setText(
                    L.t("group.temp.Getting_temperature_data_from") + " " +
                this.host.getIp() + " ...");
        }
        else if (arg instanceof Result) {
            this.result = (Result) arg;
            // On success only records of the two temperature sensor types become rows; other
            // sensor types are skipped. On failure a dialog shows the description and the host IP,
            // and no rows are added.
            if (this.result.booleanResult) {
                for (int i = 0; i < this.host.sdrRecords.size(); i++) {
                    if ( ( (SDRRecord) this.host.sdrRecords.get(i)).getSensorType() ==
                        SDRRecord.SENSOR_TYPE_TEMPERATURE
                        ||
                        ( (SDRRecord) this.host.sdrRecords.get(i)).getSensorType() ==
                        SDRRecord.SENSOR_TYPE_TEXT_TEMPERATURE) {
                        ArrayList formatedData = makeFormatedData(this.host,
                            (SDRRecord) this.host.sdrRecords.get(i));
                        ( (DefaultTableModel) ts.getTableModel()).addRow(
                            formatedData.toArray());
                    }
                }
                // Setting the model again and attaching the sorter to the header keeps the table
                // and its click-to-sort header bound to ts.
                jTable.setModel(ts);
                // Columns 2 and 3 (sensor name and reading) use the overheat renderer; the other
                // columns keep the default renderer.
                Temperature_CellColorRenderer renderer = new Temperature_CellColorRenderer(
                    Color.red);
                for (int i=0;i<jTable.getColumnCount();i++) {
                    jTable.getColumnModel().getColumn(2).setCellRenderer(renderer);
                    jTable.getColumnModel().getColumn(3).setCellRenderer(renderer);
                }
                ts.setTableHeader(jTable.getTableHeader());
                jTable.invalidate();
            } else {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                              this.result.description + "\n" +
                                              this.result.host.getIp());
            }
        }
    }

    /**
     * Picks the row builder by sensor type; for any other type the list is returned empty.
     */
    public ArrayList makeFormatedData(Host host, SDRRecord sdrRecord)
    {
        ArrayList array = new ArrayList();
        if (sdrRecord.getSensorType() ==
            SDRRecord.SENSOR_TYPE_TEMPERATURE)

            addTemperature(host, sdrRecord, array);
        else if (sdrRecord.getSensorType() ==
                 SDRRecord.SENSOR_TYPE_TEXT_TEMPERATURE) {
            addTextTemperature(host, sdrRecord, array);
        }
        return array;
    }

    /**
     * Text sensors report a state code, not a number. For example, code 4 gives "Overheat", while
     * codes 3, 5, 6, 7, -1 and any other unlisted code give "N/A".
     */
    private void addTextTemperature(Host host, SDRRecord sdrRecord,
                                    ArrayList array)
    {
        array.add(host.getHostname());
        array.add(host.getIp());
        array.add(sdrRecord.getSensorName());

        switch (sdrRecord.getCurrentValue()) {
            case 0:
                array.add("Low");
                break;
            case 1:
                array.add("Medium");
                break;
            case 2:
                array.add("High");
                break;
            case 4:
                array.add("Overheat");
                break;
            case 7:
            case -1:
                array.add("N/A");
                break;
            default:
                array.add("N/A");
        }
        // The unit and high-limit cells are left empty. The renderer treats an empty high limit as
        // the sign to compare the reading text with "overheat".
        array.add("");
        array.add("");
    }

    private void addTemperature(Host host, SDRRecord sdrRecord,
                                ArrayList array)
    {
        array.add(host.getHostname());
        array.add(host.getIp());
        array.add(sdrRecord.getSensorName());
        // If no value is available the reading is "?". The renderer then fails to parse it as a
        // number, so the row is never marked as overheated.
        if (sdrRecord.isIsValueAvailable()) {
            array.add(sdrRecord.getCurrentReading() + "");
        }
        else {
            array.add("?");
        }
        array.add(sdrRecord.getUnit());
        array.add(sdrRecord.doubleToString(sdrRecord.getHiLimit()));
    }

    public void jQueryButton_actionPerformed(ActionEvent e)
    {
        // The query runs on its own thread, so the Swing event thread stays free while
        // hostManager.run works through the hosts.
        new Thread() {
            public void run() {
                doQuery();
            }
        }
        .start();
    }

    public void jCheckBox1_actionPerformed(ActionEvent e)
    {
        setReflashTimer();
    }

    /**
     * The combo text is a number of seconds; "60" gives a 60000 ms first delay and 60000 ms
     * period, so the first automatic query runs one full period after the box is ticked.
     */
    private void setReflashTimer() throws NumberFormatException
    {
        int period = Integer.parseInt( (String) jComboBox1.getSelectedItem());
        if (jCheckBox1.isSelected()) {
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    new Thread() {
                        public void run() {
                            // Ticks do nothing until both loginID and loginPassword hold text.
                            if (loginID == null
                                || loginID.length() == 0
                                || loginPassword == null
                                || loginPassword.length() == 0)

                                return;
                            // The check and the set happen under one lock, so a tick that comes
                            // while a timed query is still running returns instead of starting a
                            // second one.
                            synchronized (TemperaturePanel.class) {
                                if (isRunning) {
                                    return;
                                }
                                isRunning = true;
                            }
                            doQuery();
                            synchronized (TemperaturePanel.class) {
                                isRunning = false;
                            }
                        }
                    }
                    .start();
                }
            };
            // Cancelling the old timer first keeps only one schedule active for this panel.
            if (this.timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(timerTask, period * 1000, period * 1000);
        }
        else {
            timer.cancel();
        }
    }

    public void setLastUpdate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The number in parentheses is the model's row count after the query, for example "(12)"
        // when twelve temperature sensors were listed.
        this.jLastUpdateLabel.setText(L.t("group.temp.last_update_colon") +
            sdf.format(Calendar.getInstance().getTime()) +
            " (" +
            this.ts.getTableModel().getRowCount() +
            ")");
    }

    public void jComboBox1_itemStateChanged(ItemEvent e)
    {
        // The timer is only rebuilt while auto-refresh is ticked. One change of selection fires
        // both a deselect and a select event, so the timer is rebuilt twice, and the second build
        // cancels the first.
        if (jCheckBox1.isSelected()) {
            setReflashTimer();
        }
    }

    public void handleMessageCenterObserver(Observable o, Object arg)
    {
        MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage) arg;
        // Only messages from the two named IPMI command classes reach the status line; messages
        // from any other source are ignored.
        if (classMessage.from.equals(
            "com.velvera.ipmi.IPMISELCommand") ||
            classMessage.from.equals("com.velvera.ipmi.IPMISDRCommand")) {
            xMessage.setText(classMessage.content);
        }
    }

    public void jClearButton_actionPerformed(ActionEvent e)
    {
        // The count is read once before the loop, because each removeRow(0) makes the model
        // smaller.
        int rowCount = ts.getTableModel().getRowCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
            ( (DefaultTableModel) ts.getTableModel()).removeRow(0);
    }

    public void jSaveButton_actionPerformed(ActionEvent e) {
        boolean doSave = false;

        if (fileChooser == null)
            fileChooser = new JFileChooser();
        // With no rows, the user is told there is no data and no dialog or file is opened.
        if (jTable.getModel().getRowCount() == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                L.t("group.table.toolbar.No_data"));
            return;
        }
        else {
            if (fileChooser.showSaveDialog(null) ==
                JFileChooser.APPROVE_OPTION) {
                pathName = fileChooser.getSelectedFile().getAbsolutePath();

                // An existing file is overwritten only after the user answers Yes; No or closing
                // the dialog leaves doSave false.
                if (new File(this.pathName).exists()) {
                    int result = JOptionPane.showConfirmDialog(EvriVex_2.
                        getInstance(),
                        L.t("group.table.toolbar.Do_you_want_to_overwrite_it"),
                        L.t("group.table.toolbar.Request_Confirmation"),
                        JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        doSave = true;
                    }
                }
                else
                    doSave = true;
            }
        }
        if (!doSave)
            return;

            // The CSV text is built and written off the event thread. The header comes from
            // getHeader, and each row comes from the sorter in view order, so the file keeps the
            // current sort.
            new Thread() {
                public void run() {
                    StringBuffer saveBuffer = new StringBuffer();
                    ArrayList headerList = getHeader();
                    for (int i = 0; i < headerList.size(); i++) {
                        saveBuffer.append(headerList.get(i));
                        if (i != headerList.size() - 1)
                            saveBuffer.append(",");
                    }
                    saveBuffer.append("\n");
                    for (int row = 0; row < jTable.getRowCount(); row++) {
                        for (int column = 0; column < jTable.getColumnCount();
                             column++) {
                            // The cast holds because every cell added by addTemperature and
                            // addTextTemperature is a String.
                            saveBuffer.append( (String) ( (TableSorter)
                                jTable.getModel()).
                                              getValueAt(row, column));
                            if (column != jTable.getColumnCount() - 1)
                                saveBuffer.append(",");
                        }
                        saveBuffer.append("\n");
                    }
                    try {
                        FileWriter fw = new FileWriter(pathName);
                        PrintWriter pw = new PrintWriter(fw);
                        // println adds one more line break after the last row's own line break.
                        pw.println(saveBuffer.toString());
                        fw.close();
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                                  L.t("group.table.toolbar.save_to") +
                                                  " " +
                                                  pathName + " " +
                                                  L.t("group.table.toolbar.completed"));

                    }
                    catch (IOException ex) {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                            L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"),
                            L.t("group.table.toolbar.Warning"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            .start();
    }
}
