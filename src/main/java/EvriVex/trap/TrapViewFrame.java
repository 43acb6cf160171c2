/*
 * Lays out the trap receiver window and routes its user actions to a TrapViewController, which
 * handles loading, saving, clearing, filtering, charts and the per-trap tree, and to a TrapEmail
 * for the alert settings. The constructor builds the components first, then creates the controller
 * and email helper, and only then attaches the filter tree listeners. Starting and stopping go
 * through startReceiver and stopReceiver, which keep receiverStart, the status text and the
 * Start/Stop buttons in step. Selecting a node in any filter tree becomes a condition value on the
 * controller, with the root meaning all values.
 */
package EvriVex.trap;

import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The trap receiver window: start/stop buttons, the received traps in a filtered table, the
 * sender/community/sensor filter trees, the decoded tree of the selected trap, a chart of traps
 * per sender and the email alert setting. TrapViewController fills it from the receiver.
 */
public class TrapViewFrame extends JFrame
{
    /**
     * Loaded from Middle.gif next to this class on the class path; used as the window icon in
     * jbInit and as the icon of the About dialog.
     */
    ImageIcon img = new ImageIcon(TrapViewFrame.class.getResource("Middle.gif"));

    /**
     * Created in the constructor after jbInit, so it is still null while jbInit runs; every
     * filter, load, save, clear, chart and trap-tree action of this window goes through it.
     */
    public TrapViewController trapViewController;
    /**
     * Shows the email alert dialog when the Email button is pressed; it is built with this frame
     * as its argument.
     */
    TrapEmail trapEmail;

    /** Set while a file is loaded, so the loaded traps raise no alert and no email. */
    boolean isLoading = false;
    /**
     * True only after a start that the controller reports as successful, and until stopReceiver;
     * startReceiver uses it to refuse a second start.
     */
    boolean receiverStart = false;
    /** Started from the main window or the tray: closing the window only hides it. */
    boolean startedByMainWindow = false;
    /**
     * Notified in the order added, with no duplicate check, so a listener added twice is called
     * twice; only the Start and Stop button handlers fire them, not direct calls to startReceiver
     * or stopReceiver.
     */
    ArrayList trapReceiverStartStopListeners = new ArrayList();

    /**
     * File > Exit shares its handler with the window's close box; Help > About shows a message
     * dialog.
     */
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();

    /**
     * Fixed toolbar; Stop, Save and Clear begin disabled, the receiver methods toggle Start and
     * Stop, and the Clear handler disables Save and Clear again.
     */
    JToolBar jToolBar = new JToolBar();
    public JButton jStartButton = new JButton();
    public JButton jStopButton = new JButton();
    JButton jLoadButton = new JButton();
    JButton jSaveButton = new JButton();
    JButton jclear2Button = new JButton();
    JButton jNoFilterButton = new JButton();
    JButton jChartButton = new JButton();
    JButton JEmailButton = new JButton();

    /**
     * Two tabs: the trap split view first, then the chart panel, which the Chart button selects.
     */
    JTabbedPane jMainTabbedPane = new JTabbedPane();
    /**
     * The left side holds the filter tree tabs, the right side the trap table above the decoded
     * tree of the selected trap.
     */
    JSplitPane jMainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JSplitPane jTrapSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JTabbedPane jFilterTabbedPane = new JTabbedPane();
    /**
     * Filter trees by sender, community and sensor; each selection is turned into a condition
     * value by getFilterValue.
     */
    JTree jSenderTree = new JTree();
    JTree jCommunityTree = new JTree();
    JTree jSensorTree = new JTree();
    JPanel jTablePanel = new JPanel();
    JLabel jFilterLabel = new JLabel();
    /**
     * Its mouse and key listeners both show the decoded tree of the selected row in jTrapTree
     * below it.
     */
    JTable jTrapTable = new JTable();
    JTree jTrapTree = new JTree();

    /**
     * Chart tab: the combo box offers bar or pie, the Draw button redraws, and jChart1Panel fills
     * the centre.
     */
    JPanel jChartPanel = new JPanel();
    JPanel jChartTopPanel = new JPanel();
    JComboBox jChartComboBox = new JComboBox();
    JButton jDrawChartButton = new JButton();
    JPanel jChart1Panel = new JPanel();

    /**
     * The status bar shows receiver, load and save messages; jEmailBar sits at its east edge.
     */
    JPanel jStatusPanel = new JPanel();
    JLabel statusBar = new JLabel();
    JLabel jEmailBar = new JLabel();

    //Construct the frame
    public TrapViewFrame()
    {
        // A failure in jbInit is only printed; construction continues, and the controller and
        // listeners are still set up.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Created after jbInit, so both receive a frame whose components already exist.
        trapViewController = new TrapViewController(this);
        trapEmail = new TrapEmail(this);
        // Added once the controller exists, because it selects the tree roots while it starts.
        jSenderTree.addTreeSelectionListener(new TrapViewFrame_jSenderTree_treeSelectionAdapter(this));
        jCommunityTree.addTreeSelectionListener(new TrapViewFrame_jCommunityTree_treeSelectionAdapter(this));
        jSensorTree.addTreeSelectionListener(new TrapViewFrame_jSensorTree_treeSelectionAdapter(this));
        // Called once at the end of construction, and again by the Clear and No Filter handlers.
        trapViewController.updateFilterConditionMessage();
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        setIconImage(img.getImage());
        setTitle(L.t("trap.frame.Trap_Receiver"));
        // TrapView centres the window using this 750 by 580 size, clipped to the screen.
        setSize(new Dimension(750, 580));

        jMenuFile.setText(L.t("trap.frame.File"));
        jMenuFileExit.setText(L.t("trap.frame.Exit"));
        // Exit and the close box both end in jMenuFileExit_actionPerformed.
        jMenuFileExit.addActionListener(new TrapViewFrame_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText(L.t("trap.frame.Help"));
        jMenuHelpAbout.setText(L.t("trap.frame.About"));
        jMenuHelpAbout.addActionListener(new TrapViewFrame_jMenuHelpAbout_ActionAdapter(this));
        jMenuFile.add(jMenuFileExit);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuHelp);
        setJMenuBar(jMenuBar1);

        jStartButton.setText(L.t("trap.frame.Start"));
        jStartButton.addActionListener(new TrapViewFrame_jStartButton_actionAdapter(this));
        jStopButton.setText(L.t("trap.frame.Stop"));
        // Stop begins disabled because nothing runs yet; startReceiver enables it only when the
        // start succeeds.
        jStopButton.setEnabled(false);
        jStopButton.addActionListener(new TrapViewFrame_jStopButton_actionAdapter(this));
        jLoadButton.setText(L.t("trap.frame.Load"));
        jLoadButton.addActionListener(new TrapViewFrame_jLoadButton_actionAdapter(this));
        jSaveButton.setText(L.t("trap.frame.Save"));
        // Save and Clear begin disabled, and jclear2Button_actionPerformed disables them again.
        jSaveButton.setEnabled(false);
        jSaveButton.addActionListener(new TrapViewFrame_jSaveButton_actionAdapter(this));
        jclear2Button.setText(L.t("trap.frame.Clear"));
        jclear2Button.setEnabled(false);
        jclear2Button.addActionListener(new TrapViewFrame_jclear2Button_actionAdapter(this));
        jNoFilterButton.setText(L.t("trap.frame.No_Filter"));
        jNoFilterButton.addActionListener(new TrapViewFrame_jNoFilterButton_actionAdapter(this));
        jChartButton.setText(L.t("trap.frame.Chart"));
        jChartButton.addActionListener(new TrapViewFrame_jChartButton_actionAdapter(this));
        JEmailButton.setIcon(new ImageIcon(TrapViewFrame.class.getResource("SendMail24.gif")));
        JEmailButton.setText(L.t("trap.frame.Email"));
        JEmailButton.addActionListener(new TrapViewFrame_JEmailButton_actionAdapter(this));
        jToolBar.setFloatable(false);
        jToolBar.add(jStartButton);
        jToolBar.add(jStopButton);
        jToolBar.addSeparator();
        jToolBar.add(jLoadButton);
        jToolBar.add(jSaveButton);
        jToolBar.add(jclear2Button);
        jToolBar.addSeparator();
        jToolBar.add(jNoFilterButton);
        jToolBar.add(jChartButton);
        jToolBar.add(JEmailButton);

        jFilterTabbedPane.add(new JScrollPane(jSenderTree), L.t("trap.control.Sender"));
        jFilterTabbedPane.add(new JScrollPane(jCommunityTree), L.t("trap.control.Community"));
        jFilterTabbedPane.add(new JScrollPane(jSensorTree), L.t("trap.control.Sensor"));
        // Scroll layout keeps the three filter tabs on one row in the narrow left pane.
        jFilterTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // 180 pixels wide, matching the main split divider location set below.
        jFilterTabbedPane.setPreferredSize(new Dimension(180, 400));

        // Only the last column absorbs width changes when the table is resized.
        jTrapTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jTrapTable.addMouseListener(new TrapViewFrame_jTrapTable_mouseAdapter(this));
        jTrapTable.addKeyListener(new TrapViewFrame_jTrapTable_keyAdapter(this));
        jTablePanel.setLayout(new BorderLayout());
        jTablePanel.add(jFilterLabel, BorderLayout.NORTH);
        jTablePanel.add(new JScrollPane(jTrapTable), BorderLayout.CENTER);
        jTrapSplitPane.setTopComponent(jTablePanel);
        jTrapSplitPane.setBottomComponent(new JScrollPane(jTrapTree));
        // The trap table gets the top 260 pixels; the decoded trap tree takes the rest.
        jTrapSplitPane.setDividerLocation(260);
        jMainSplitPane.setLeftComponent(jFilterTabbedPane);
        jMainSplitPane.setRightComponent(jTrapSplitPane);
        jMainSplitPane.setDividerLocation(180);

        // Bar chart is item 0 and pie chart item 1 of the combo box.
        jChartComboBox.addItem(L.t("trap.frame.Bar_Chart"));
        jChartComboBox.addItem(L.t("trap.frame.Pie_Chart"));
        jDrawChartButton.setText(L.t("trap.frame.Draw"));
        jDrawChartButton.addActionListener(new TrapViewFrame_jDrawChartButton_actionAdapter(this));
        jChartTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jChartTopPanel.add(new JLabel(L.t("trap.frame.Traps_per_Sender")));
        jChartTopPanel.add(jChartComboBox);
        jChartTopPanel.add(jDrawChartButton);
        jChartPanel.setLayout(new BorderLayout());
        jChartPanel.add(jChartTopPanel, BorderLayout.NORTH);
        jChartPanel.add(jChart1Panel, BorderLayout.CENTER);

        jMainTabbedPane.add(jMainSplitPane, L.t("trap.control.Trap"));
        jMainTabbedPane.add(jChartPanel, L.t("trap.frame.Chart"));

        jStatusPanel.setLayout(new BorderLayout());
        jStatusPanel.add(statusBar, BorderLayout.CENTER);
        jStatusPanel.add(jEmailBar, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jToolBar, BorderLayout.NORTH);
        getContentPane().add(jMainTabbedPane, BorderLayout.CENTER);
        getContentPane().add(jStatusPanel, BorderLayout.SOUTH);
    }

    //Overridden so we can exit (or hide) when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // With JFrame's default close operation the super call already hides the window; the Exit
        // handler then either leaves it hidden or ends the JVM.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            jMenuFileExit_actionPerformed(null);
        }
    }

    /**
     * true makes Exit and the close box hide the window instead of calling System.exit(0).
     */
    public void setIPMIViewStart(boolean startedByMainWindow)
    {
        this.startedByMainWindow = startedByMainWindow;
    }

    /**
     * Writes the controller's enableShowAlertWindows field directly.
     */
    public void setEnablePopupAlertWindow(boolean enable)
    {
        trapViewController.enableShowAlertWindows = enable;
    }

    public void addTrapReceiverStartStopListener(TrapReceiverStartStopListener listener)
    {
        trapReceiverStartStopListeners.add(listener);
    }

    /**
     * isStart is the button that was pressed, not the value of receiverStart.
     */
    private void fireTrapReceiverStartStop(boolean isStart)
    {
        for (Iterator iter = trapReceiverStartStopListeners.iterator(); iter.hasNext();)
        {
            ((TrapReceiverStartStopListener) iter.next()).action(isStart);
        }
    }

    public boolean isReceiverStart()
    {
        return receiverStart;
    }

    /**
     * Does nothing while the receiver runs; a start that fails (port 162 taken) leaves it stopped.
     */
    public void startReceiver()
    {
        if (receiverStart)
            return;
        // The flag takes the controller's result, so the status text and buttons below follow it:
        // on success Start is disabled and Stop enabled, on failure the reverse.
        receiverStart = trapViewController.startReceiver();
        if (receiverStart)
            statusBar.setText(L.t("trap.frame.Trap_Receiver_started"));
        else
            statusBar.setText(L.t("trap.frame.Trap_Receiver_start_failed"));
        jStartButton.setEnabled(!receiverStart);
        jStopButton.setEnabled(receiverStart);
    }

    public void stopReceiver()
    {
        // Only a running receiver is stopped, but the flag, status and buttons are reset in every
        // case, so calling this while already stopped is harmless.
        if (receiverStart)
            trapViewController.stopreceiver();
        receiverStart = false;
        statusBar.setText(L.t("trap.frame.Trap_Receiver_stopped"));
        jStartButton.setEnabled(true);
        jStopButton.setEnabled(false);
    }

    public void jStartButton_actionPerformed(ActionEvent e)
    {
        startReceiver();
        // Listeners receive true whenever Start is pressed, even if the start failed;
        // isReceiverStart gives the outcome.
        fireTrapReceiverStartStop(true);
    }

    public void jStopButton_actionPerformed(ActionEvent e)
    {
        stopReceiver();
        fireTrapReceiverStartStop(false);
    }

    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
        // When started by the main window the frame is only hidden; otherwise the whole program
        // ends.
        if (startedByMainWindow)
            setVisible(false);
        else
            System.exit(0);
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e)
    {
        JOptionPane.showMessageDialog(this, L.t("trap.frame.Trap_Receiver"), L.t("trap.frame.About"),
                JOptionPane.INFORMATION_MESSAGE, img);
    }

    public void jLoadButton_actionPerformed(ActionEvent e)
    {
        // The chooser opens in the working directory; cancelling returns before isLoading is
        // touched.
        JFileChooser jFileChooser = new JFileChooser(".");
        if (jFileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        String filename = jFileChooser.getSelectedFile().getPath();
        // isLoading is true only for the duration of the load call; a failed load changes no
        // status text.
        isLoading = true;
        if (trapViewController.load(filename))
            statusBar.setText(L.t("trap.control.file") + " \"" + filename + "\" " + L.t("trap.frame.loaded"));
        isLoading = false;
    }

    public void jSaveButton_actionPerformed(ActionEvent e)
    {
        JFileChooser jFileChooser = new JFileChooser(".");
        if (jFileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        String filename = jFileChooser.getSelectedFile().getPath();
        // Unlike load, a failed save shows the file_error message.
        if (trapViewController.save(filename))
            statusBar.setText(L.t("trap.control.file") + " \"" + filename + "\" " + L.t("trap.frame.saved"));
        else
            statusBar.setText(L.t("trap.control.file_error"));
    }

    public void jclear2Button_actionPerformed(ActionEvent e)
    {
        // After the controller resets the view, Save and Clear stay disabled until something
        // enables them again.
        trapViewController.initialUI();
        trapViewController.updateFilterConditionMessage();
        jclear2Button.setEnabled(false);
        jSaveButton.setEnabled(false);
    }

    public void jNoFilterButton_actionPerformed(ActionEvent e)
    {
        // cancelFilter runs first because selecting a root that is already selected fires no
        // selection event; where a root was not selected, its listener sets the condition to "*"
        // again through getFilterValue.
        trapViewController.cancelFilter();
        jSenderTree.setSelectionRow(0);
        jCommunityTree.setSelectionRow(0);
        jSensorTree.setSelectionRow(0);
        trapViewController.updateFilterConditionMessage();
    }

    public void jChartButton_actionPerformed(ActionEvent e)
    {
        // Switches to the chart tab before drawing, so the chart is drawn into the visible panel.
        jMainTabbedPane.setSelectedComponent(jChartPanel);
        trapViewController.updateChart();
    }

    public void jDrawChartButton_actionPerformed(ActionEvent e)
    {
        trapViewController.updateChart();
    }

    public void JEmailButton_actionPerformed(ActionEvent e)
    {
        trapEmail.showDialog2();
    }

    /** The root of a filter tree means every value ("*"). */
    private Object getFilterValue(JTree jTree)
    {
        // No selection also counts as "*"; a path count of 1 means the root itself is selected.
        TreePath path = jTree.getSelectionPath();
        if (path == null || path.getPathCount() == 1)
            return "*";
        // The node's text is the condition value, e.g. a selected node labelled "public" in the
        // community tree gives "public".
        return ((DefaultMutableTreeNode) path.getLastPathComponent()).toString();
    }

    public void jSenderTree_valueChanged(TreeSelectionEvent e)
    {
        trapViewController.setSenderCondition(getFilterValue(jSenderTree));
    }

    public void jCommunityTree_valueChanged(TreeSelectionEvent e)
    {
        trapViewController.setCommunityCondition(getFilterValue(jCommunityTree));
    }

    public void jSensorTree_valueChanged(TreeSelectionEvent e)
    {
        trapViewController.setSensorCondition(getFilterValue(jSensorTree));
    }

    /** Shows the decoded tree of the selected row; column 0 holds the trap's 1-based number. */
    private void showSelectedTrap()
    {
        // getSelectedRow returns -1 when no row is selected, so nothing is shown.
        int row = jTrapTable.getSelectedRow();
        if (row < 0)
            return;
        // A row showing 5 in column 0 gives index 4; row and value both come from the table's
        // view, so the number is read from the row the user sees.
        trapViewController.showTrapTree(Integer.parseInt(jTrapTable.getValueAt(row, 0).toString()) - 1);
    }

    /**
     * Runs on every click, so clicking an already selected row shows its tree again.
     */
    public void jTrapTable_mouseClicked(MouseEvent e)
    {
        showSelectedTrap();
    }

    /**
     * Runs on key-typed events, which occur only for keys that produce a character; the selection
     * at that moment is used.
     */
    public void jTrapTable_keyTyped(KeyEvent e)
    {
        showSelectedTrap();
    }
}
