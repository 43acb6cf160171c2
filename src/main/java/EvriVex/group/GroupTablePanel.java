/*
 * Runs one group command over the hosts picked in the main window and fills a sortable table from
 * the results. doQuery readies the hosts through initialData, clears the rows, then observes the
 * host manager while its run call works: update receives each Host, then that host's Result, and
 * passes successful hosts to the subclass's addRows. Button clicks run on a new thread and timer
 * ticks on the Timer's thread, both through queryUnlessRunning, which lets only one query run at a
 * time. Rows live in the DefaultTableModel wrapped by ts, and the table, row count and save all
 * read them through the sorter.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.group.Command;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

/**
 * Common part of the fan, sensor and event log tabs, laid out and run like TemperaturePanel: a
 * query runs one command on the selected hosts and each host's rows come from addRows; the table
 * can be cleared, saved as comma-separated text and refreshed on a timer.
 */
public abstract class GroupTablePanel extends PPanel implements Observer
{
    /**
     * Null until refresh is first ticked; a new Timer is made on each setReflashTimer call because
     * a cancelled Timer cannot schedule again.
     */
    Timer timer;
    /**
     * Sorting view over the row model: rows are added to and cleared from ts.getTableModel(), and
     * everything else reads through ts.
     */
    TableSorter ts;

    Icon listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
    Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
    Icon deleteIcon = new ImageIcon(getClass().getResource("/images/delete.gif"));

    JPanel jPanel1 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JTable jTable = new JTable();
    JButton jQueryButton = new JButton();
    JButton jClearButton = new JButton();
    JButton jSaveButton = new JButton();
    public JComboBox jComboBox1 = new JComboBox();
    public JCheckBox jCheckBox1 = new JCheckBox();
    JLabel jLastUpdateLabel = new JLabel();
    JToolBar jToolBar1 = new JToolBar();
    /**
     * The Host last announced by the manager; update pairs the next Result with it.
     */
    Host host = null;
    Result result = null;
    /**
     * Guarded by runLock; true from the moment queryUnlessRunning claims the run until doQuery
     * returns or throws.
     */
    boolean isRunning = false;
    String pathName;
    /**
     * Static, so every table tab shares one chooser, made on the first save, and it keeps the
     * folder last used.
     */
    static JFileChooser fileChooser;
    private final Object runLock = new Object();

    public GroupTablePanel(String title)
    {
        setLayout(new BorderLayout());
        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new TitledBorder(title));
        jQueryButton.setToolTipText(L.t("group.table.toolbar.Get"));
        jQueryButton.setIcon(listIcon);
        jQueryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jQueryButton_actionPerformed(e);
            }
        });
        jClearButton.setToolTipText(L.t("group.table.toolbar.Clear"));
        jClearButton.setIcon(deleteIcon);
        jClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jClearButton_actionPerformed(e);
            }
        });
        jSaveButton.setToolTipText(L.t("group.table.toolbar.Save"));
        jSaveButton.setIcon(saveIcon);
        jSaveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jSaveButton_actionPerformed(e);
            }
        });
        jCheckBox1.setText(L.t("group.table.Refresh_every"));
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setReflashTimer();
            }
        });
        // A new period only matters while refresh is on; each call cancels the previous timer, so
        // even repeated item events leave one timer.
        jComboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (jCheckBox1.isSelected())
                    setReflashTimer();
            }
        });
        jToolBar1.setFloatable(false);
        jToolBar1.add(jQueryButton);
        jToolBar1.add(jClearButton);
        jToolBar1.add(jSaveButton);
        jPanel1.add(new JScrollPane(jTable), BorderLayout.CENTER);
        jPanel3.add(jCheckBox1);
        jPanel3.add(jComboBox1);
        jPanel3.add(new JLabel(L.t("group.table.seconds")));
        jPanel4.setLayout(new BorderLayout());
        jPanel4.add(jPanel3, BorderLayout.WEST);
        jPanel4.add(jLastUpdateLabel, BorderLayout.EAST);
        jPanel1.add(jPanel4, BorderLayout.SOUTH);
        add(jToolBar1, BorderLayout.NORTH);
        add(jPanel1, BorderLayout.CENTER);
        String[] periods = {"10", "20", "30", "45", "60", "90", "120"};
        for (int i = 0; i < periods.length; i++)
            jComboBox1.addItem(periods[i]);
        // Index 4 is "60", so the default refresh period is 60 seconds.
        jComboBox1.setSelectedIndex(4);
        // getHeader is called here, during super construction, so an override must not rely on its
        // own class's fields, which are not yet set.
        ts = new TableSorter(new DefaultTableModel(getHeader().toArray(), 0));
        jTable.setModel(ts);
        ts.setTableHeader(jTable.getTableHeader());
    }

    /** Column titles; addRows gives each row in this order. */
    public abstract ArrayList getHeader();

    /** The command run on every selected host. */
    public abstract Command getCommand();

    /** Forwards the message center's progress text to handleMessageCenterObserver. */
    public abstract Observer getMessageCenterObserver();

    /** Adds the rows for a host whose command succeeded. */
    public abstract void addRows(Host host, DefaultTableModel dtm);

    public void doQuery()
    {
        // A hidden tab does nothing, which also makes timer ticks harmless while another tab is
        // shown.
        if (!isShowMeNow())
            return;
        // Clear and Save stay off while hosts are readied and the command runs, so the table
        // cannot be emptied or written mid-query.
        jQueryButton.setEnabled(false);
        jClearButton.setEnabled(false);
        jSaveButton.setEnabled(false);
        // initialData has already shown its own dialog when it refuses, with no host selected or
        // an empty login, so only the buttons are restored.
        if (!initialData()) {
            jQueryButton.setEnabled(true);
            jClearButton.setEnabled(true);
            jSaveButton.setEnabled(true);
            return;
        }
        ((DefaultTableModel) ts.getTableModel()).setRowCount(0);
        // Both observers are attached just for this run and removed in finally, so an exception
        // does not leave them registered.
        Observer messageCenterObserver = getMessageCenterObserver();
        MessageCenter.getInstance().addObserver(messageCenterObserver);
        hostManager.addObserver(this);
        try {
            // The observers are removed right after this returns, so rows arrive only while run is
            // in progress.
            hostManager.run(getCommand());
            queryResult = true;
        }
        catch (Exception e) {
            // An exception marks the whole query as failed, but rows already added stay in the
            // table.
            e.printStackTrace();
            queryResult = false;
        } finally {
            MessageCenter.getInstance().deleteObserver(messageCenterObserver);
            hostManager.deleteObserver(this);
            jQueryButton.setEnabled(true);
            jClearButton.setEnabled(true);
            jSaveButton.setEnabled(true);
            // Runs after errors too, so the label's count shows the rows actually received.
            setLastUpdate();
            xMessage.setText(queryResult ? L.t("group.table.Finish") : L.t("group.table.Error_occured"));
        }
    }

    public void update(Observable o, Object arg)
    {
        // The manager announces a Host before its Result; addRows is given the stored host field,
        // not result.host, so that order must hold.
        if (arg instanceof Host) {
            host = (Host) arg;
            xMessage.setText(L.t("group.table.Getting_data_from") + " " + host.getIp() + " ...");
        }
        else if (arg instanceof Result) {
            result = (Result) arg;
            // A failed host adds no rows; its dialog shows the error text and the IP from
            // result.host.
            if (result.booleanResult)
                addRows(host, (DefaultTableModel) ts.getTableModel());
            else
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                              result.description + "\n" + result.host.getIp());
        }
    }

    /**
     * Only messages whose sender matches one of the two class names exactly reach the status bar;
     * all others are ignored.
     */
    public void handleMessageCenterObserver(Observable o, Object arg)
    {
        MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage) arg;
        if (classMessage.from.equals("com.velvera.ipmi.IPMISELCommand") ||
            classMessage.from.equals("com.velvera.ipmi.IPMISDRCommand")) {
            xMessage.setText(classMessage.content);
        }
    }

    /** Runs doQuery unless a query is already running, so a click and a timer tick never overlap. */
    private void queryUnlessRunning()
    {
        // Test and set happen together under runLock, so two threads cannot both see false;
        // doQuery runs outside the lock, so a second caller returns at once instead of waiting.
        synchronized (runLock) {
            if (isRunning)
                return;
            isRunning = true;
        }
        try {
            doQuery();
        } finally {
            // Reset in finally so an exception from doQuery does not block every later query.
            synchronized (runLock) {
                isRunning = false;
            }
        }
    }

    public void jQueryButton_actionPerformed(ActionEvent e)
    {
        // A new thread keeps the event thread free while the command runs; a click during a
        // running query is dropped.
        new Thread() {
            public void run() {
                queryUnlessRunning();
            }
        }
        .start();
    }

    /**
     * Restarts the timer with the selected period in seconds; unchecking the box cancels it.
     * Timed runs are skipped until a query has taken the group login, and while one still runs.
     */
    void setReflashTimer()
    {
        int period = Integer.parseInt((String) jComboBox1.getSelectedItem());
        // The old timer is cancelled before the checkbox test, so unticking stops refresh and a
        // new period never leaves two timers running.
        if (timer != null)
            timer.cancel();
        if (!jCheckBox1.isSelected())
            return;
        timer = new Timer();
        // First run after one period, then every period: "45" gives a 45000 ms delay and interval.
        timer.schedule(new TimerTask() {
            public void run() {
                if (loginID == null || loginID.length() == 0
                    || loginPassword == null || loginPassword.length() == 0)
                    return;
                queryUnlessRunning();
            }
        }, period * 1000, period * 1000);
    }

    public void setLastUpdate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The number in parentheses is the sorter's row count, the rows now shown.
        jLastUpdateLabel.setText(L.t("group.table.last_update_colon") +
            sdf.format(Calendar.getInstance().getTime()) +
            " (" + ts.getRowCount() + ")");
    }

    /**
     * Clearing the model fires a change that drops the sorter's mapping; the last-update label is
     * left as is.
     */
    public void jClearButton_actionPerformed(ActionEvent e)
    {
        ((DefaultTableModel) ts.getTableModel()).setRowCount(0);
    }

    /**
     * Writes the header and the rows in their shown order as comma-separated text, after asking
     * before an existing file is overwritten.
     */
    public void jSaveButton_actionPerformed(ActionEvent e)
    {
        if (fileChooser == null)
            fileChooser = new JFileChooser();
        if (ts.getRowCount() == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
            return;
        }
        if (fileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
            return;
        pathName = fileChooser.getSelectedFile().getAbsolutePath();
        // Declining the overwrite prompt cancels the save; a new file is written without asking.
        if (new File(pathName).exists()
            && JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
                   L.t("group.table.toolbar.Do_you_want_to_overwrite_it"),
                   L.t("group.table.toolbar.Request_Confirmation"),
                   JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        StringBuffer text = new StringBuffer();
        // Column titles come from a fresh getHeader call, padding spaces included.
        ArrayList header = getHeader();
        for (int i = 0; i < header.size(); i++)
            text.append(header.get(i)).append(i != header.size() - 1 ? "," : "\n");
        // Rows are read through ts, so the file follows the current sort; each cell is written in
        // its string form, with a comma between cells and a newline after the last.
        for (int row = 0; row < ts.getRowCount(); row++)
            for (int column = 0; column < ts.getColumnCount(); column++)
                text.append(ts.getValueAt(row, column)).append(column != ts.getColumnCount() - 1 ? "," : "\n");
        try {
            FileWriter fw = new FileWriter(pathName);
            PrintWriter pw = new PrintWriter(fw);
            // println adds one more line separator after the final row's newline, so the file ends
            // with an empty line.
            pw.println(text.toString());
            // Closing the FileWriter flushes the text; a failure to open or write lands in the
            // catch and shows a warning instead.
            fw.close();
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.save_to") + " " +
                                          pathName + " " + L.t("group.table.toolbar.completed"));
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"),
                L.t("group.table.toolbar.Warning"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
