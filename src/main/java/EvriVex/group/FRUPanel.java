/*
 * Swing panel that reads the FRU board and product strings from one host over IPMI, lets the user
 * edit them, and writes them back to hosts. Query starts a thread running doQuery, which runs
 * CommandForGettingFRU on the single selected host, fills nine text fields, keeps the returned
 * FRUInfo in currentFRUInfo, then makes the fields editable and enables Update. Update asks for
 * confirmation, then on a thread doUpdate copies the field text into that same FRUInfo and runs
 * CommandForSetFRU on each host whose isAllowTest is true, stopping at the first failure. A query
 * must therefore succeed before any update. During either operation a FRUMessageCenterObserver is
 * registered with the MessageCenter singleton, and it is removed in a finally block.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.borland.jbcl.layout.BoxLayout2;
import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.group.CommandForGettingFRU;
import com.velvera.ipmi.group.CommandForSetFRU;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FRUPanel extends PPanel {
    /**
     * Null until a query succeeds; doUpdate edits this object in place and sends it, and
     * setEnableButtons enables Update only while it is non-null.
     */
    FRUInfo currentFRUInfo = null;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1 = BorderFactory.createEmptyBorder();
    Border border2 = new TitledBorder(border1, L.t("group.fru.Result"));
    BorderLayout borderLayout3 = new BorderLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jPanel5 = new JPanel();
    TitledBorder titledBorder3 = new TitledBorder("");
    TitledBorder titledBorder4 = new TitledBorder("");
    BoxLayout2 boxLayout22 = new BoxLayout2();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel7 = new JPanel();
    JTextField jBoardManufacturerTextField = new JTextField();
    JTextField jBoardPartNumberTextField = new JTextField();
    JTextField jBoardSerialNumberTextField = new JTextField();
    BoxLayout2 boxLayout24 = new BoxLayout2();
    BoxLayout2 boxLayout25 = new BoxLayout2();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel10 = new JPanel();
    JTextField jProductPartModelNumberTextField = new JTextField();
    JTextField jProductVersionTextField = new JTextField();
    JTextField jProductSerialNumberTextField = new JTextField();
    BoxLayout2 boxLayout23 = new BoxLayout2();
    BoxLayout2 boxLayout26 = new BoxLayout2();
    JLabel jLabel9 = new JLabel();
    JTextField jProductManufacturerTextField = new JTextField();
    GridLayout gridLayout1 = new GridLayout();
    JTextField jProductNameTextField = new JTextField();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JPanel jPanel4 = new JPanel();
    JButton jClearButton = new JButton();
    JButton jUpdateButton = new JButton();
    JButton jQueryButton = new JButton();
    BoxLayout2 boxLayout27 = new BoxLayout2();
    JLabel jLabel10 = new JLabel();
    JTextField jBoardNameTextField = new JTextField();
    TitledBorder titledBorder5 = new TitledBorder("");

    /**
     * Builds the layout first and then installs the length-limiting documents; any exception is
     * only printed, leaving the panel partly set up.
     */
    public FRUPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout: jPanel1 (north) holds the button row jPanel4 and the grid jPanel2 with a board box
     * (jPanel5) and a product box (jPanel8); each box pairs a label column with a field column.
     * jPanel3 (center) holds the scrolling log area. All text fields start read-only and become
     * editable only after a successful query.
     */
    private void jbInit() throws Exception {
        titledBorder5 = new TitledBorder(L.t("group.fru.Board_Info"));
        titledBorder4 = new TitledBorder(L.t("group.fru.Product_Info"));

        titledBorder3 = new TitledBorder(L.t("group.fru.Product_Info"));

        titledBorder2 = new TitledBorder(L.t("group.fru.Result"));

        titledBorder1 = new TitledBorder(L.t("group.fru.FRU"));
        this.setLayout(borderLayout1);
        this.jTextArea1.setEditable(false);
        this.jPanel3.setLayout(borderLayout2);
        this.jPanel3.setBorder(this.titledBorder2);
        this.jPanel6.setLayout(this.boxLayout24);
        this.jLabel5.setMaximumSize(new Dimension(85, 20));
        this.jLabel5.setPreferredSize(new Dimension(85, 15));
        this.jLabel5.setText(L.t("group.fru.Manufacturer"));
        this.jLabel6.setMaximumSize(new Dimension(85, 20));
        this.jLabel6.setPreferredSize(new Dimension(85, 15));
        this.jLabel6.setText(L.t("group.fru.Serial_Number"));
        this.jLabel7.setMaximumSize(new Dimension(85, 20));
        this.jLabel7.setPreferredSize(new Dimension(85, 15));
        this.jLabel7.setText(L.t("group.fru.Part_Number"));
        // A width of Integer.MAX_VALUE lets the field stretch across its column while the height
        // stays capped at 20.
        this.jBoardManufacturerTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jBoardManufacturerTextField.setEditable(false);
        this.jBoardPartNumberTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jBoardPartNumberTextField.setEditable(false);
        this.jBoardSerialNumberTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jBoardSerialNumberTextField.setEditable(false);
        this.jPanel7.setLayout(this.boxLayout25);
        // Axis 1 is the vertical axis in Swing's BoxLayout constants, so labels and fields stack
        // in columns.
        this.boxLayout25.setAxis(1);
        this.boxLayout24.setAxis(1);
        this.jPanel6.setBorder(null);
        this.jPanel6.setMaximumSize(new Dimension(85, 100));
        this.jPanel6.setPreferredSize(new Dimension(85, 100));
        this.jPanel8.setBorder(this.titledBorder3);
        this.jPanel8.setMaximumSize(new Dimension(2147483647, 2000));
        this.jPanel8.setPreferredSize(new Dimension(127, 150));
        this.jPanel8.setLayout(this.boxLayout21);
        this.jLabel1.setMaximumSize(new Dimension(90, 20));
        this.jLabel1.setPreferredSize(new Dimension(90, 15));
        this.jLabel1.setText(L.t("group.fru.Manufacturer"));
        this.jLabel2.setMaximumSize(new Dimension(100, 20));
        this.jLabel2.setPreferredSize(new Dimension(100, 15));
        this.jLabel2.setText(L.t("group.fru.Part_slash_Model_Number"));
        this.jLabel3.setMaximumSize(new Dimension(90, 20));
        this.jLabel3.setPreferredSize(new Dimension(90, 15));
        this.jLabel3.setText(L.t("group.fru.Version"));
        this.jLabel4.setMaximumSize(new Dimension(90, 20));
        this.jLabel4.setPreferredSize(new Dimension(90, 15));
        this.jLabel4.setText(L.t("group.fru.Serial_Number"));
        this.jProductPartModelNumberTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jProductPartModelNumberTextField.setEditable(false);
        this.jProductVersionTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jProductVersionTextField.setEditable(false);
        this.jProductSerialNumberTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jProductSerialNumberTextField.setEditable(false);
        this.jPanel9.setLayout(this.boxLayout23);
        this.jPanel10.setLayout(this.boxLayout26);
        this.boxLayout23.setAxis(1);
        this.boxLayout26.setAxis(1);
        this.jLabel9.setMaximumSize(new Dimension(90, 20));
        this.jLabel9.setPreferredSize(new Dimension(90, 15));
        this.jLabel9.setText(L.t("group.fru.Name"));
        this.jProductManufacturerTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jProductManufacturerTextField.setEditable(false);
        this.jProductNameTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jProductNameTextField.setEditable(false);
        this.jPanel1.setLayout(this.borderLayout3);
        this.jPanel1.setBorder(this.titledBorder1);
        this.jPanel2.setLayout(this.gridLayout1);
        this.jPanel5.setBorder(this.titledBorder5);
        this.jPanel5.setMaximumSize(new Dimension(2147483647, 2000));
        this.jPanel5.setPreferredSize(new Dimension(112, 150));
        this.jPanel5.setLayout(this.boxLayout22);
        this.jClearButton.setToolTipText(L.t("group.fru.clear_FRU_data_on_screen"));
        this.jClearButton.setText(L.t("group.fru.Clear"));
        this.jClearButton.addActionListener(new FRUPanel_jClearButton_actionAdapter(this));
        this.jUpdateButton.setToolTipText(L.t("group.fru.Query_FRU_first_then_update_FRU"));
        this.jUpdateButton.setText(L.t("group.fru.Update"));
        this.jUpdateButton.addActionListener(new FRUPanel_jUpdateButton_actionAdapter(this));
        this.jQueryButton.setToolTipText(L.t("group.fru.Query_FRU_data"));
        this.jQueryButton.setText(L.t("group.fru.Query"));
        // The Query button's listener is the adapter named jButton3, which calls
        // jQueryButton_actionPerformed.
        this.jQueryButton.addActionListener(new FRUPanel_jButton3_actionAdapter(this));
        this.jPanel4.setLayout(this.boxLayout27);
        this.jLabel10.setMaximumSize(new Dimension(85, 20));
        this.jLabel10.setPreferredSize(new Dimension(85, 15));
        this.jLabel10.setText(L.t("group.fru.Name"));
        this.jBoardNameTextField.setMaximumSize(new Dimension(2147483647, 20));
        this.jBoardNameTextField.setEditable(false);
        this.jPanel7.setMaximumSize(new Dimension(2147483647, 100));
        this.jPanel7.setPreferredSize(new Dimension(11, 100));
        this.jPanel9.setMaximumSize(new Dimension(100, 110));
        this.jPanel9.setPreferredSize(new Dimension(100, 110));
        this.jPanel10.setMaximumSize(new Dimension(2147483647, 110));
        this.jPanel10.setPreferredSize(new Dimension(11, 110));
        this.jPanel3.add(this.jScrollPane1,  BorderLayout.CENTER);
        this.jScrollPane1.getViewport().add(this.jTextArea1, null);
        this.jPanel1.add(this.jPanel2,  BorderLayout.CENTER);
        this.jPanel2.add(this.jPanel5, null);
        this.jPanel5.add(this.jPanel6, null);
        this.jPanel5.add(this.jPanel7, null);
        // Labels and fields line up only by the order they are added, so the field order here
        // (Manufacturer, Name, Serial, Part) must match the label order added to jPanel6 below.
        this.jPanel7.add(this.jBoardManufacturerTextField, null);
        this.jPanel7.add(this.jBoardNameTextField, null);
        this.jPanel7.add(this.jBoardSerialNumberTextField, null);
        this.jPanel7.add(this.jBoardPartNumberTextField, null);
        this.jPanel2.add(this.jPanel8, null);
        this.jPanel8.add(this.jPanel9, null);
        this.jPanel8.add(this.jPanel10, null);
        // Field order Manufacturer, Name, Part/Model, Version, Serial matches the labels added to
        // jPanel9 below; keep both lists in the same order.
        this.jPanel10.add(this.jProductManufacturerTextField, null);
        this.jPanel10.add(this.jProductNameTextField, null);
        this.jPanel10.add(this.jProductPartModelNumberTextField, null);
        this.jPanel10.add(this.jProductVersionTextField, null);
        this.jPanel10.add(this.jProductSerialNumberTextField, null);
        this.jPanel1.add(this.jPanel4,  BorderLayout.NORTH);
        this.jPanel4.add(this.jQueryButton, null);
        this.jPanel4.add(this.jUpdateButton, null);
        this.jPanel4.add(this.jClearButton, null);
        this.jPanel9.add(this.jLabel1, null);
        this.jPanel9.add(this.jLabel9, null);
        this.jPanel9.add(this.jLabel2, null);
        this.jPanel9.add(this.jLabel3, null);
        this.jPanel9.add(this.jLabel4, null);
        this.jPanel6.add(this.jLabel5, null);
        this.jPanel6.add(this.jLabel10, null);
        this.jPanel6.add(this.jLabel6, null);
        this.jPanel6.add(this.jLabel7, null);
        this.add(this.jPanel1,  BorderLayout.NORTH);
        this.add(this.jPanel3,  BorderLayout.CENTER);
    }

    /**
     * Gives each of the nine text fields its own MyDocument so typing is checked against a byte
     * limit. Update starts disabled because nothing has been queried yet.
     */
    void myInit() {
        this.jBoardManufacturerTextField.setDocument(new FRUPanel.MyDocument(this.jBoardManufacturerTextField));
        this.jBoardNameTextField.setDocument(new FRUPanel.MyDocument(this.jBoardNameTextField));
        this.jBoardPartNumberTextField.setDocument(new FRUPanel.MyDocument(this.jBoardPartNumberTextField));
        this.jBoardSerialNumberTextField.setDocument(new FRUPanel.MyDocument(this.jBoardSerialNumberTextField));

        this.jProductManufacturerTextField.setDocument(new FRUPanel.MyDocument(this.jProductManufacturerTextField));
        this.jProductNameTextField.setDocument(new FRUPanel.MyDocument(this.jProductNameTextField));
        this.jProductPartModelNumberTextField.setDocument(new FRUPanel.MyDocument(this.jProductPartModelNumberTextField));
        this.jProductSerialNumberTextField.setDocument(new FRUPanel.MyDocument(this.jProductSerialNumberTextField));
        this.jProductVersionTextField.setDocument(new FRUPanel.MyDocument(this.jProductVersionTextField));
        this.jUpdateButton.setEnabled(false);
    }

    /**
     * Returns the current local time as year/month/day and 24-hour hour:minute:second; it is the
     * bracketed prefix of each log line.
     */
    public String getDateTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * Called with false when an operation starts and with true on each way out. Query and Clear
     * follow the flag directly, but Update needs both the flag and a stored FRUInfo.
     */
    public void setEnableButtons(boolean isEnabled) {
        this.jQueryButton.setEnabled(isEnabled);

        if (isEnabled && this.currentFRUInfo != null)
            this.jUpdateButton.setEnabled(true);
        else
            this.jUpdateButton.setEnabled(false);

        this.jClearButton.setEnabled(isEnabled);
    }

    /**
     * Runs the query on a new thread, so the event thread stays free while the IPMI command runs.
     */
    public void jQueryButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                FRUPanel.this.doQuery();
            }
        }.start();
    }

    /**
     * Option type 0 is JOptionPane.YES_NO_OPTION, and a response of 0 is YES_OPTION. Any other
     * answer, including closing the dialog, cancels the update.
     */
    public void jUpdateButton_actionPerformed(ActionEvent e) {
        int response = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("group.fru.Are_you_sure_that_you_want_to_update_FRU_to_the_selected_Host(s)"),
                L.t("group.fru.Request_Confirmation"), 0);


        if (response != 0)
            return;

        new Thread() {
            public void run() {
                FRUPanel.this.doUpdate();
            }
        }.start();
    }

    /**
     * Empties only the text. currentFRUInfo and the editable state stay as they are, so Update
     * stays enabled and would write the empty values.
     */
    public void jClearButton_actionPerformed(ActionEvent e) {
        this.jBoardManufacturerTextField.setText("");
        this.jBoardNameTextField.setText("");
        this.jBoardPartNumberTextField.setText("");
        this.jBoardSerialNumberTextField.setText("");

        this.jProductManufacturerTextField.setText("");
        this.jProductNameTextField.setText("");
        this.jProductPartModelNumberTextField.setText("");
        this.jProductSerialNumberTextField.setText("");
        this.jProductVersionTextField.setText("");
    }

    /**
     * Disables the buttons, validates the selection, runs the FRU read on exactly one host, and
     * fills the fields from the result. It runs on a worker thread started by
     * jQueryButton_actionPerformed.
     */
    public void doQuery() {
        this.setEnableButtons(false);

        // When initialData returns false, the buttons are restored before returning so the panel
        // is not left locked.
        if (!this.initialData()) {
            this.setEnableButtons(true);
            return;
        }


        // Both zero and several selected hosts are refused; a read needs exactly one host.
        if (this.selectedHostNames.length != 1) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.fru.Only_one_host_could_be_selected_for_querying_FRU_information"));
            this.setEnableButtons(true);
            return;
        }

        // The observer is registered before the command runs, so progress messages sent during the
        // read can reach the status line; each exit path removes it.
        FRUMessageCenterObserver observer = new FRUMessageCenterObserver(this);
        MessageCenter mc = MessageCenter.getInstance();
        mc.addObserver(observer);
        CommandForGettingFRU command = new CommandForGettingFRU();

        Host host = this.hostManager.getHost(this.selectedHostNames[0]);



        try {
            this.xMessage.setText(L.t("group.fru.Getting_FRU"));
            Result result = command.execute(host);

            // Each FRU field is a byte array, turned into text with the platform default charset.
            if (result.booleanResult == true) {
                this.currentFRUInfo = (FRUInfo) result.getSingleData("FRU_INFO");
                this.jBoardManufacturerTextField.setText(new String(this.currentFRUInfo.fru.board.boardManufacturer));
                this.jBoardNameTextField.setText(new String(this.currentFRUInfo.fru.board.boardProductName));
                this.jBoardPartNumberTextField.setText(new String(this.currentFRUInfo.fru.board.boardPartNumber));
                this.jBoardSerialNumberTextField.setText(new String(this.currentFRUInfo.fru.board.boardSerialNumber));

                this.jProductManufacturerTextField.setText(new String(this.currentFRUInfo.fru.product.productManufacturerName));
                this.jProductNameTextField.setText(new String(this.currentFRUInfo.fru.product.productName));
                this.jProductPartModelNumberTextField.setText(new String(this.currentFRUInfo.fru.product.productPartModelNumber));
                this.jProductSerialNumberTextField.setText(new String(this.currentFRUInfo.fru.product.productSerialNumber));
                this.jProductVersionTextField.setText(new String(this.currentFRUInfo.fru.product.productVersion));
                this.jTextArea1.append("[" + this.getDateTime() + "] " + L.t("group.fru.Getting_FRU_from") + " " + host.getIp() + "... " + L.t("group.fru.OK") + "\n");
                this.queryResult = true;
            } else {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "Get FRU failed");
                this.jTextArea1.append("[" + this.getDateTime() + "] " + L.t("group.fru.Getting FRU from") + " " + host.getIp() + "... " + L.t("group.fru.Failed") + "\n");
                mc.deleteObserver(observer);
                this.setEnableButtons(true);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.queryResult = false;
        } finally {
            this.setEnableButtons(true);
            mc.deleteObserver(observer);
            // The status line reads queryResult: true after a successful read, false after an
            // exception.
            this.xMessage.setText(this.queryResult ? L.t("group.fru.Finish") : L.t("group.fru.Error_occured"));
        }

        // Reached only when the try did not return. currentFRUInfo may come from this query or an
        // earlier one; when it is set, the fields become editable and Update is enabled.
        if (this.currentFRUInfo != null) {
            this.jUpdateButton.setEnabled(true);

            this.jBoardManufacturerTextField.setEditable(true);
            this.jBoardNameTextField.setEditable(true);
            this.jBoardPartNumberTextField.setEditable(true);
            this.jBoardSerialNumberTextField.setEditable(true);

            this.jProductManufacturerTextField.setEditable(true);
            this.jProductNameTextField.setEditable(true);
            this.jProductPartModelNumberTextField.setEditable(true);
            this.jProductSerialNumberTextField.setEditable(true);
            this.jProductVersionTextField.setEditable(true);
        }
    }

    /**
     * Precondition: currentFRUInfo is non-null. The UI ensures this only by keeping Update
     * disabled until a query has stored a FRUInfo.
     */
    public void doUpdate() {
        this.setEnableButtons(false);

        if (!this.initialData()) {
            this.setEnableButtons(true);
            return;
        }

        // Replaces the byte arrays of the stored FRUInfo with the field text, encoded with the
        // platform default charset. The edits therefore stay in currentFRUInfo for later updates.
        this.currentFRUInfo.fru.board.boardManufacturer = this.jBoardManufacturerTextField.getText().getBytes();
        this.currentFRUInfo.fru.board.boardPartNumber = this.jBoardPartNumberTextField.getText().getBytes();
        this.currentFRUInfo.fru.board.boardProductName = this.jBoardNameTextField.getText().getBytes();
        this.currentFRUInfo.fru.board.boardSerialNumber = this.jBoardSerialNumberTextField.getText().getBytes();

        this.currentFRUInfo.fru.product.productManufacturerName = this.jProductManufacturerTextField.getText().getBytes();
        this.currentFRUInfo.fru.product.productName = this.jProductNameTextField.getText().getBytes();
        this.currentFRUInfo.fru.product.productPartModelNumber = this.jProductPartModelNumberTextField.getText().getBytes();
        this.currentFRUInfo.fru.product.productSerialNumber = this.jProductSerialNumberTextField.getText().getBytes();
        this.currentFRUInfo.fru.product.productVersion = this.jProductVersionTextField.getText().getBytes();

        FRUMessageCenterObserver observer = new FRUMessageCenterObserver(this);
        MessageCenter mc = MessageCenter.getInstance();
        mc.addObserver(observer);
        CommandForSetFRU command = new CommandForSetFRU();
        boolean failed = false;
        try {
            // Targets every host from hostManager that passes isAllowTest, not the
            // selectedHostNames used by doQuery.
            Object[] hosts = this.hostManager.getHosts();

            for (int i = 0; i < hosts.length; i++) {
                Host host = (Host) hosts[i];

                if (host.isAllowTest()) {
                    this.xMessage.setText(L.t("group.fru.Writing_FRU_to") + " " + host.getIp() + " ...");
                    // The same FRU object is set as the option for each host, so every host
                    // receives identical data.
                    command.setOption(this.currentFRUInfo.fru);
                    Result result = command.execute(host);
                    if (result.booleanResult == true) {
                        this.xMessage.setText(L.t("group.fru.Writing_FRU_to") + " " + host.getIp() + "... " + L.t("group.fru.OK"));
                        this.jTextArea1.append("[" + this.getDateTime() + "] " + L.t("group.fru.Writing_FRU_to") + " " + host.getIp() + "... " + L.t("group.fru.OK") + "\n");
                    } else {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.fru.Write_FR_failed"));
                        this.jTextArea1.append("[" + this.getDateTime() + "] " + L.t("group.fru.Writing_FRU_to") + " " + host.getIp() + "... " + L.t("group.fru.Failed") + "\n");
                        mc.deleteObserver(observer);
                        this.setEnableButtons(true);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failed = true;
            return;
        } finally {
            this.setEnableButtons(true);
            mc.deleteObserver(observer);
            this.xMessage.setText(failed ? L.t("group.fru.Error_occured") : L.t("group.fru.Finish"));
        }
    }

    /**
     * Assumes every notification is a MessageCenter.ClassMessage. Only messages whose sender
     * string is the IPMI FRU command class update the status line; all others are ignored.
     */
    public void handleMessageCenterObserver(Observable o, Object message) {
        MessageCenter.ClassMessage msg = (MessageCenter.ClassMessage) message;

        if (msg.from.equals("com.velvera.ipmi.IPMIFRUCommand")) {
            this.xMessage.setText(msg.content);
        }
    }

    // Rejects further input once the field already holds more than 14 UTF-8 bytes.
    class MyDocument extends PlainDocument {
        JTextField tf = null;

        /**
         * Keeps the owning field so insertString can read the text already in it.
         */
        MyDocument(JTextField tf) {
            this.tf = tf;
        }

        /**
         * Measures the field's current text in UTF-8 bytes before the insert, not the text being
         * inserted. If the encoding lookup fails, len stays 0 and the insert goes ahead.
         */
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            String temp = this.tf.getText();
            int len = 0;

            try {
                len = temp.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) { }


            // Example: a field holding 14 ASCII characters (14 bytes) accepts the next keystroke,
            // reaching 15; at 15 bytes, 15 > 14, so the insert is refused with a dialog and a
            // beep.
            if (len > 14) {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.fru.Maximum_15_chars_only"));
                this.tf.getToolkit().beep();
                return;
            }

            super.insertString(offset, str, a);
        }
    }
}
