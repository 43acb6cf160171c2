/*
 * Connects a trap receiver to the Swing widgets of a TrapViewFrame: it builds the trap table, the
 * sender, community and sensor filter trees and the trap detail tree, then keeps them current as
 * traps arrive. The controller observes the receiver's trap collector, so each Trap the collector
 * announces runs through update, which appends a table row and adds any new filter tree entries.
 * When the frame is not loading, update also sets the status bar, shows the alert window and
 * queues the trap for email. Three FilterCondition objects are shared with the table's
 * TableSorter, and each setter changes one in place and refilters. save and load store the
 * collected traps as a version header followed by length-prefixed raw trap bytes, and load hands
 * each decoded trap back to the collector's put.
 */
package EvriVex.trap;

import EvriVex.L;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TrapViewController implements Observer
{
    /**
     * Frame whose public components every method here reads or replaces; it must already have its
     * table, trees, labels and buttons built when passed to the constructor.
     */
    TrapViewFrame trapViewFrame;

//  show alert window or not;
    boolean enableShowAlertWindows = true;

    /**
     * Its collector is the observed source of traps, and its decodeTrap turns the raw bytes read
     * by load back into Trap objects.
     */
    public Receiver receiver;
    /**
     * Built over the same collector object the controller observes; updateChart asks it for chart
     * panels.
     */
    TrapChart trapChart;

    /**
     * These first instances are replaced when the constructor reaches initialTableFilterCondition,
     * so the sorter only ever holds the later ones.
     */
    FilterCondition senderCondition = new FilterCondition();
    FilterCondition communityCondition = new FilterCondition();
    FilterCondition sensorCondition = new FilterCondition();

    /**
     * Written as the first bytes of every saved file and compared on load; its 15 characters also
     * set how many header bytes load reads, so changing it makes earlier files fail the format
     * check.
     */
    String fileVersion = "velvera-trap-v1";

    /**
     * Created on the first alert and reused for every later one, so at most one alert window
     * exists per controller.
     */
    SplashWindow splashWindow = null;

    public TrapViewController(TrapViewFrame trapViewFrame)
    {
        this.trapViewFrame = trapViewFrame;


        // The receiver must exist before initialUI, which clears its collector, and the observer
        // is registered before any trap can be put.
        receiver = new Receiver();
        receiver.getTrapCollector().addObserver(this);
        trapChart = new TrapChart(receiver.getTrapCollector());

        initialUI();
    }

    /**
     * Clears the collected traps and rebuilds every view model from scratch. initialTable must run
     * before initialTableFilterCondition, because that step registers the conditions on the
     * TableSorter that initialTable installs.
     */
    public void initialUI()
    {
        receiver.getTrapCollector().clear();
        initialTable();
        initialFilterTree();
        initialTrapTree();
        initialTableFilterCondition();
    }

    public boolean startReceiver()
    {
        return receiver.startReceiver();
    }

    public void stopreceiver()
    {
        receiver.stopReceiver();
    }

    public void cancelFilter()
    {
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).cancelFilter();
    }

    //Observer
    @Override
    public void update(Observable o,Object arg)
    {
        // Only Trap arguments are handled; any other notification is ignored, and o is assumed to
        // be the TrapCollector.
        if(arg instanceof Trap)
        {
            // the table and tree is very important, so we must refresh it evenif trapViewFrame.isLoading is true;
            updateTable((TrapCollector)o,(Trap)arg);
            updateTree((TrapCollector)o, (Trap)arg);

            //==========================
            // show other information only when trap view isLoading is false!

            if(!trapViewFrame.isLoading)
            {
                // While isLoading is true these three steps are skipped, so only the table and
                // trees change.
                updateStatusBar((TrapCollector)o,(Trap)arg);
                updateInfoDialog((TrapCollector)o,(Trap)arg);

                trapViewFrame.trapEmail.sendToQueue((Trap)arg);
            }
        }
    }

    //=====================================================================
    //table
    public void initialTable()
    {
        // Column positions matter: updateTable fills the six cells in this order, and the filter
        // conditions target columns 1, 2 and 3.
        Object[] columnNames = new Object[]{L.t("trap.control.Num"), L.t("trap.control.Sender"), L.t("trap.control.Community"),
                                            L.t("trap.control.Sensor"), L.t("trap.control.Description"), L.t("trap.control.LocalTimeStamp")};

        // Starts with zero rows; rows are only added by updateTable.
        DefaultTableModel defaultTableModel = new DefaultTableModel(columnNames,0);
        // The table's model is the sorter, so other methods cast getModel() to TableSorter and
        // reach the DefaultTableModel through getTableModel().
        TableSorter sorter = new TableSorter(defaultTableModel);
        trapViewFrame.jTrapTable.setModel(sorter);

        sorter.setTableHeader(trapViewFrame.jTrapTable.getTableHeader());

        // Only the first four columns get a preferred width of 10; description and time keep the
        // default.
        trapViewFrame.jTrapTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        trapViewFrame.jTrapTable.getColumnModel().getColumn(1).setPreferredWidth(10);
        trapViewFrame.jTrapTable.getColumnModel().getColumn(2).setPreferredWidth(10);
        trapViewFrame.jTrapTable.getColumnModel().getColumn(3).setPreferredWidth(10);
    }

    /**
     * Builds three fresh conditions on each call, so any value chosen earlier is reset to "*";
     * columns 1, 2 and 3 match Sender, Community and Sensor in initialTable. Calling it twice
     * without rebuilding the table would register a second set of conditions on the same sorter.
     */
    public void initialTableFilterCondition()
    {
        senderCondition         = new FilterCondition();
        communityCondition      = new FilterCondition();
        sensorCondition         = new FilterCondition();

        senderCondition.filterOperator      = 0;
        communityCondition.filterOperator   = 0;
        sensorCondition.filterOperator      = 0;

        senderCondition.filterColumnIndex       = 1;
        communityCondition.filterColumnIndex    = 2;
        sensorCondition.filterColumnIndex       = 3;

        senderCondition.filterValue     = "*";
        communityCondition.filterValue  = "*";
        sensorCondition.filterValue     = "*";

        ((TableSorter)trapViewFrame.jTrapTable.getModel()).addFilterCondition(senderCondition);
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).addFilterCondition(communityCondition);
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).addFilterCondition(sensorCondition);
    }

    public void setSenderCondition(Object filterValue)
    {
        // The condition object is the one registered with the sorter, so changing filterValue in
        // place and calling filter reapplies it without registering anything again.
        senderCondition.filterValue = filterValue;
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).filter();
        updateFilterConditionMessage();
    }

    public void setCommunityCondition(Object filterValue)
    {
        // Same steps as setSenderCondition, for column 2.
        communityCondition.filterValue = filterValue;
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).filter();
        updateFilterConditionMessage();
    }

    public void setSensorCondition(Object filterValue)
    {
        // Same steps as setSenderCondition, for column 3.
        sensorCondition.filterValue = filterValue;
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).filter();
        updateFilterConditionMessage();
    }

    public void updateFilterConditionMessage()
    {
        String filterText = "";
        filterText += L.t("trap.control.Sender") + " = ";
        filterText += senderCondition.filterValue;
        filterText += " , "+L.t("trap.control.Community") +" = ";
        filterText += communityCondition.filterValue;
        filterText += " , "+L.t("trap.control.Sensor")+" = ";
        filterText += sensorCondition.filterValue;

        trapViewFrame.jFilterLabel.setText(filterText);
    }

    public void updateTable(TrapCollector trapCollector, Trap trap)
    {
        String rowArray[] = new String[6];
        // Prefixing with "" turns the int trap number into the string cell value.
        rowArray[0] = "" + trap.getNum();
        rowArray[1] = trap.getIp();
        rowArray[2] = trap.getCommunity();
        rowArray[3] = trap.getSensor();
        rowArray[4] = trap.getDescription();
        rowArray[5] = trap.getTime();

        //==== add a row to TrapTable ======
        ((DefaultTableModel)((TableSorter)trapViewFrame.jTrapTable.getModel()).getTableModel()).addRow(rowArray);

        //apply filter;
        ((TableSorter)trapViewFrame.jTrapTable.getModel()).filter();

        //enable the Clear and Save button;
        trapViewFrame.jclear2Button.setEnabled(true);
        trapViewFrame.jSaveButton.setEnabled(true);

    }

    //=====================================================================
    //tree
    public void initialFilterTree()
    {
        //filter Sender tree init;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        trapViewFrame.jSenderTree.setModel(treeModel);
        trapViewFrame.jSenderTree.setSelectionPath(new TreePath(rootNode));

        //filter community tree init;
        DefaultMutableTreeNode rootNode2 = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel treeModel2 = new DefaultTreeModel(rootNode2);
        trapViewFrame.jCommunityTree.setModel(treeModel2);
        trapViewFrame.jCommunityTree.setSelectionPath(new TreePath(rootNode2));

        //filter sensor tree init;
        DefaultMutableTreeNode rootNode3 = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel treeModel3 = new DefaultTreeModel(rootNode3);
        trapViewFrame.jSensorTree.setModel(treeModel3);
        trapViewFrame.jSensorTree.setSelectionPath(new TreePath(rootNode3));
    }

    public void initialTrapTree()
    {
        //trap tree init;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(L.t("trap.control.Trap"));
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        trapViewFrame.jTrapTree.setModel(treeModel);
        trapViewFrame.jTrapTree.setSelectionPath(new TreePath(rootNode));
    }

    /**
     * For each of the three filter trees, scans the root's children for one whose text equals the
     * trap's value and appends a new child only when none matches, so repeated values add nothing
     * and each tree holds one entry per distinct value in arrival order.
     */
    public void updateTree(TrapCollector trapCollector, Trap trap)
    {
        int i;
        //====================================
        //add sender;

        int senderExist = 0;
        DefaultTreeModel treeModel = (DefaultTreeModel)trapViewFrame.jSenderTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
        DefaultMutableTreeNode node = null;
        for(i=0;i<rootNode.getChildCount();i++)
        {
            node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
            if(node.toString().equals(trap.getIp())){senderExist=1;}
        }
        if(senderExist ==0)
        {
            node = new DefaultMutableTreeNode(trap.getIp());
            // insertNodeInto at index getChildCount() appends the node and notifies the tree
            // model's listeners, so the JTree redraws without a reload.
            treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
            trapViewFrame.jSenderTree.scrollPathToVisible(new TreePath(node.getPath()));
        }

        //=====================================
        //add community

        int communityExist = 0;
        DefaultTreeModel treeModel2 = (DefaultTreeModel)trapViewFrame.jCommunityTree.getModel();
        DefaultMutableTreeNode rootNode2 = (DefaultMutableTreeNode)treeModel2.getRoot();
        DefaultMutableTreeNode node2 = null;
        for(i=0;i<rootNode2.getChildCount();i++)
        {
            node2 = (DefaultMutableTreeNode)rootNode2.getChildAt(i);
            if(node2.toString().equals(trap.getCommunity())){communityExist=1;}
        }
        if(communityExist ==0)
        {
            node2 = new DefaultMutableTreeNode(trap.getCommunity());
            treeModel2.insertNodeInto(node2, rootNode2, rootNode2.getChildCount());
            trapViewFrame.jCommunityTree.scrollPathToVisible(new TreePath(node2.getPath()));
        }

        //=====================================
        //add sensor
        int sensorExist = 0;
        DefaultTreeModel treeModel3 = (DefaultTreeModel)trapViewFrame.jSensorTree.getModel();
        DefaultMutableTreeNode rootNode3 = (DefaultMutableTreeNode)treeModel3.getRoot();
        DefaultMutableTreeNode node3 = null;
        for(i=0;i<rootNode3.getChildCount();i++)
        {
            node3 = (DefaultMutableTreeNode)rootNode3.getChildAt(i);
            if(node3.toString().equals(trap.getSensor())){sensorExist=1;}
        }
        if(sensorExist ==0)
        {
            node3 = new DefaultMutableTreeNode(trap.getSensor());
            treeModel3.insertNodeInto(node3, rootNode3, rootNode3.getChildCount());
            trapViewFrame.jSensorTree.scrollPathToVisible(new TreePath(node3.getPath()));
        }
    }

    /**
     * trapNo is used as a position in the collector's trap list, not looked up by the trap's own
     * number.
     */
    public void showTrapTree(int trapNo)
    {
        Trap trap = (Trap)receiver.getTrapCollector().getTraps().get(trapNo);
        showTrapTree(trap);
    }

    /**
     * Decodes the trap's raw bytes into a TrapTree only once and caches it in uiObject1; later
     * calls for the same trap reuse the cached rootNode.
     */
    private void showTrapTree(Trap trap)
    {
        //if jTrapTree has been showed, so we use the same treeModel;
        if(trap.getUiObject1() ==null)
        {
            TrapTree trapTree = new TrapTree();
            trapTree.decodeTrap(trap.getDataBuff(),trap.getDataLength());
            trap.setUiObject1(trapTree);
        }
        ((DefaultTreeModel)trapViewFrame.jTrapTree.getModel()).setRoot(((TrapTree)trap.getUiObject1()).rootNode);

        // getRowCount is read again on every pass and grows as rows expand, so nested nodes are
        // reached too: a root with two children of one child each starts with 1 row, then has 3
        // after row 0 expands, then 4 and 5 as rows 1 and 3 expand.
        for(int i=0;i<trapViewFrame.jTrapTree.getRowCount();i++)trapViewFrame.jTrapTree.expandRow(i);
    }

    //===============================================================
    // load save trap

    public boolean save(String filename)
    {
        Object o1[] = null;
        Object o2[] = null;

        File file = new File(filename);

        FileOutputStream fileOutputStream;
        try
        {
            // An existing file at this path is overwritten; false is returned if it cannot be
            // opened.
            fileOutputStream = new FileOutputStream(file);
        }
        catch(FileNotFoundException e)
        {
            return false;
        }
        DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
        try
        {
            dataOutputStream.writeBytes(fileVersion);
            for(int i=0;i<receiver.getTrapCollector().getTraps().size();i++)
            {
                Trap trap = (Trap)receiver.getTrapCollector().getTraps().get(i);
                // Only the low 8 bits of the length are written: a trap of 256 bytes, the most the
                // receiver's buffer takes, is written as 0, which load reads back as 256.
                dataOutputStream.writeByte(trap.getDataLength());
                dataOutputStream.write(trap.getDataBuff(),0,trap.getDataLength());
            }
        }
        catch(IOException e){return false;}
        finally
        {
            // The stream is closed on both paths and a close error is ignored, so the result
            // depends only on the writes.
            try{dataOutputStream.close();}catch(IOException e){}
        }
        return true;
    }

    /**
     * Returns false if the file cannot be opened, cannot be read or has the wrong header;
     * otherwise reads records until any exception and returns true. Loaded traps are added to
     * those already collected, since nothing here clears the collector.
     */
    public boolean load(String filename)
    {
        Object o1[] = null;
        Object o2[] = null;

        File file = new File(filename);

        FileInputStream fileInputStream;
        try
        {
            fileInputStream = new FileInputStream(file);
        }
        catch(FileNotFoundException e)
        {
            return false;
        }
        DataInputStream dataInputStream = new DataInputStream(fileInputStream);

        int len=0;
        int breakLoop = 0;
        byte[] data = null;

        // Sized to the header's character count, because save writes one byte per character.
        byte[] bTmp = new byte[fileVersion.length()];
        try{dataInputStream.read(bTmp);}catch(IOException e)
        {
            try{dataInputStream.close();}catch(IOException ex){}
            // Both failure paths close the stream and report on the status bar before returning
            // false.
            trapViewFrame.statusBar.setText(L.t("trap.control.file_error"));
            return false;
        }
        //check file version;
        if(!fileVersion.equals(new String(bTmp)))
        {
            try{dataInputStream.close();}catch(IOException ex){}
            trapViewFrame.statusBar.setText(L.t("trap.control.file")+" \""+filename+"\" "+L.t("trap.control.format_error"));
            return false;
        }

        // read length-prefixed trap records until the end of the file or a read error
        do
        {
            try
            {
                // Masking with 0xff turns the signed byte into 0 to 255, matching the unsigned
                // length save writes; 0 stands for a trap of 256 bytes.
                len = dataInputStream.readByte() & 0xff;
                if(len == 0) len = 256;
                data = new byte[len];
                dataInputStream.read(data);
                //=====get a trap here,then send it to the trapCollection.put() ====
                Trap trap = receiver.decodeTrap(data,len);
                //update the jTable,jTree and create a windows flash
                receiver.getTrapCollector().put(trap);
            }
            catch(Exception e)
            {
                // Any exception ends the loop, whether end of file or a decode error; traps
                // already put stay in the collector.
                breakLoop =1;
            }
        }while(breakLoop ==0);

        try{dataInputStream.close();}catch(IOException ex){}

        return true;
    }

    //================================================
    public void updateStatusBar(TrapCollector trapCollector, Trap trap)
    {
        String message = "";
        message += L.t("trap.control.sender")+" IP =" + trap.getIp()+", ";
        message += L.t("trap.control.content")+" = [ " + trap.getSensor() + " ]" + trap.getDescription();

        trapViewFrame.statusBar.setText(L.t("trap.control.a_trap_received")+": "+message);
    }

    public void updateInfoDialog(TrapCollector trapCollector, Trap trap)
    {
        Properties props = System.getProperties();

        // Returns at once unless the os.name property contains "Window".
        if(props.get("os.name").toString().indexOf("Window") == -1) return;

        if(!enableShowAlertWindows)return;

        // The first alert builds the window with its three lines of text; later alerts only
        // replace the text of the same window.
        if(splashWindow ==null)
        {
            splashWindow = new SplashWindow(trapViewFrame,
                                L.t("trap.control.a_trap_received"),
                                L.t("trap.control.Sender")+": "+trap.getIp(),
                                L.t("trap.control.Content")+": [ " + trap.getSensor() + " ] " + trap.getDescription());
        }
        else
        {
            splashWindow.setMessage(L.t("trap.control.a_trap_received"),
                                    L.t("trap.control.Sender")+": "+trap.getIp(),
                                    L.t("trap.control.Content")+": [ " + trap.getSensor() + " ] " + trap.getDescription());
        }
        splashWindow.repaint();
        splashWindow.show();
        // Called after every show, so the watchdog time is set again for each new trap.
        splashWindow.setWatchDogTime(10);
    }

    //============================================
    public void updateChart()
    {
        // Old chart content is removed first, so each call shows exactly one panel.
        trapViewFrame.jChart1Panel.removeAll();
        JPanel chartPanel = null;

        // Index 0 asks the chart for createSNMPtoSenderBarChart and index 1 for
        // createSNMPtoSenderPieChart, both built from the same collector.
        switch(trapViewFrame.jChartComboBox.getSelectedIndex())
        {
            case 0:
                chartPanel = trapChart.createSNMPtoSenderBarChart();
                break;
            case 1:
                chartPanel = trapChart.createSNMPtoSenderPieChart();
                break;
            default:
                break;
        }
        // The chart is sized to the panel's current width and height, so resizing the panel later
        // does not resize the chart until this runs again.
        chartPanel.setPreferredSize(new Dimension(trapViewFrame.jChart1Panel.getWidth(),trapViewFrame.jChart1Panel.getHeight()));
        trapViewFrame.jChart1Panel.add(chartPanel);
        trapViewFrame.jChart1Panel.updateUI();
    }
}
