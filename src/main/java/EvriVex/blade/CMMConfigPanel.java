/*
 * Builds a Swing panel for viewing and changing a CMM's settings over IPMI: LAN addressing (DHCP
 * or static), the SNMP community and alert destinations, the blade operating mode, firmware
 * version display and a cold reset. Each device operation opens its own session through
 * SessionControllerFactory with a newly built command object. getData fills every control from the
 * device. It needs ts, which showHeader creates during construction, so construction must finish
 * before preset or refresh runs it. Reads, LAN changes, SNMP destination updates and the reset run
 * on new threads; community and blade-mode updates run inside the handler method itself.
 */
package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.group.TableSorter;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIPEFCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * cmmSessionPanel and xMessage are not declared here, so they come from CMMUIPanel. Every session
 * reads cmmSessionPanel.ipmiInterfaceConfig, and status text goes to xMessage.
 */
public class CMMConfigPanel extends CMMUIPanel
{
    /**
     * Loaded in the constructor before jbInit, which puts it on the refresh button.
     */
    Icon refreshIcon;
    /**
     * Sorting wrapper around the destination DefaultTableModel, created by showHeader. getData
     * reaches the underlying model through it to remove and add rows, and jtableValueChanged reads
     * cells through it.
     */
    TableSorter ts;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jLanConfigPanel = new JPanel();
    JPanel jCenterPanel = new JPanel();
    JPanel jSouthPanel = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    GridLayout gridLayout4 = new GridLayout();
    GridLayout gridLayout5 = new GridLayout();
    GridLayout gridLayout6 = new GridLayout();
    GridLayout gridLayout7 = new GridLayout();
    JLabel jIPAddressStringLabel = new JLabel();
    JTextField jIPAddressTextField = new JTextField();
    JLabel jSubnetMaskStringLabel = new JLabel();
    JTextField jSubnetMaskTextField = new JTextField();
    JLabel jGatewayStringLabel = new JLabel();
    JTextField jGatewayTextField = new JTextField();
    JButton jLanConfigurationUpdateButton = new JButton();
    JLabel jLabel5 = new JLabel();
    TitledBorder titledBorder2 = new TitledBorder("");
    GridLayout gridLayout8 = new GridLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel6 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable = new JTable();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    GridLayout gridLayout9 = new GridLayout();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel14 = new JPanel();
    GridLayout gridLayout10 = new GridLayout();
    JLabel jCommunityStringLabel = new JLabel();
    JTextField jCommunityTextField = new JTextField();
    JButton jUpdateCommunityButton = new JButton();
    GridLayout gridLayout11 = new GridLayout();
    JLabel jLabel8 = new JLabel();
    JLabel jSelectedIPStringLabel = new JLabel();
    GridLayout gridLayout12 = new GridLayout();
    JTextField jSelectedIPTextField = new JTextField();
    JPanel jPanel15 = new JPanel();
    JLabel jNoteLabel = new JLabel();
    GridLayout gridLayout13 = new GridLayout();
    JButton jUpdateIPButton = new JButton();
    TitledBorder titledBorder3 = new TitledBorder("");
    TitledBorder titledBorder4 = new TitledBorder("");
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel3 = new JPanel();
    /**
     * Makes the DHCP and static radio buttons mutually exclusive once myInit adds them.
     */
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JRadioButton jDHCPRadioButton = new JRadioButton();
    JRadioButton jStaticIPRadioButton = new JRadioButton();
    JPanel jMainPanel = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JToolBar jToolBar1 = new JToolBar();
    JButton jRefreshButton = new JButton();
    JButton jResetCMMButton = new JButton();
    JLabel jLabel11 = new JLabel();
    GridLayout gridLayout3 = new GridLayout();
    JPanel jPanel16 = new JPanel();
    GridLayout gridLayout14 = new GridLayout();
    GridLayout gridLayout15 = new GridLayout();
    JPanel jPanel17 = new JPanel();
    JPanel jPanel18 = new JPanel();
    GridLayout gridLayout16 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JLabel jFirmwareTagLabel = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jFirmwareVersionLabel = new JLabel();
    TitledBorder titledBorder5 = new TitledBorder("");
    JPanel jNorthPanel = new JPanel();
    JPanel jBladeModePanel = new JPanel();
    TitledBorder titledBorder6 = new TitledBorder("");
    /**
     * Makes the two blade-mode radio buttons mutually exclusive once myInit adds them.
     */
    ButtonGroup bladeModeButtonGroup = new ButtonGroup();
    JRadioButton jEnterpriseBladeRadioButton = new JRadioButton();
    JRadioButton jOfficeBladeRadioButton = new JRadioButton();
    BorderLayout borderLayout4 = new BorderLayout();
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel9 = new JLabel();

    /**
     * Builds the components, then groups the radio buttons and installs the table model. An
     * exception from either step is printed and leaves the panel partly built. No device data is
     * read until preset.
     */
    public CMMConfigPanel()
    {
        // Must precede jbInit, which assigns this icon to the refresh button.
        refreshIcon = new ImageIcon(getClass().getResource("/images/Refresh24.gif"));

        try
        {
            jbInit();
            myInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs after jbInit, so the buttons it groups already carry their listeners and the table it
     * gives a model to already sits in its scroll pane.
     */
    private void myInit() throws Exception
    {
        buttonGroup1.add(jDHCPRadioButton);
        buttonGroup1.add(jStaticIPRadioButton);
        bladeModeButtonGroup.add(jEnterpriseBladeRadioButton);
        bladeModeButtonGroup.add(jOfficeBladeRadioButton);
        showHeader();

        // When either flag on the EvriVex_2 singleton is true, the two mode buttons get plain
        // labels in place of the ones jbInit gave them.
        if(EvriVex_2.getInstance().acer == true || EvriVex_2.getInstance().gateway == true)
        {
            jEnterpriseBladeRadioButton.setText("Enterprise Mode");
            jOfficeBladeRadioButton.setText("Office Mode");
        }
    }

    /**
     * Builds the component tree. The refresh toolbar goes at the top. The main panel holds the
     * blade-mode and LAN settings in its north part, the SNMP destination table and editors in its
     * centre, and firmware details with the reset control at its south. All titles come from L.t
     * keys, apart from the fixed DHCP and mode labels.
     */
    private void jbInit() throws Exception
    {
        titledBorder6 = new TitledBorder(L.t("cmm.config.opmode"));
        titledBorder4 = new TitledBorder(L.t("cmm.config.cmminfo"));
        titledBorder2 = new TitledBorder(L.t("cmm.config.snmp"));
        titledBorder1 = new TitledBorder(L.t("cmm.config.lan_config"));
        setLayout(borderLayout1);
        jLanConfigPanel.setBorder(titledBorder1);
        jLanConfigPanel.setLayout(gridLayout1);
        // Two columns: the IP-source choice on the left, the address fields on the right, matching
        // the add order further down.
        gridLayout1.setColumns(2);
        jPanel2.setLayout(gridLayout2);
        gridLayout2.setColumns(1);
        gridLayout2.setHgap(2);
        // Four rows in jPanel2, filled further down in this order: gateway, IP address, subnet
        // mask, then the update-button row.
        gridLayout2.setRows(4);
        gridLayout2.setVgap(2);
        jPanel7.setLayout(gridLayout4);
        gridLayout4.setColumns(2);
        jPanel6.setLayout(gridLayout5);
        gridLayout5.setColumns(2);
        jPanel5.setLayout(gridLayout6);
        gridLayout6.setColumns(2);
        jPanel4.setLayout(gridLayout7);
        gridLayout7.setColumns(2);
        jIPAddressStringLabel.setText(L.t("cmm.config.ip_addr"));
        jSubnetMaskStringLabel.setText(L.t("cmm.config.subnet_mask"));
        jGatewayStringLabel.setText(L.t("cmm.config.gateway"));
        jLanConfigurationUpdateButton.setText(L.t("cmm.config.update"));
        jLanConfigurationUpdateButton.addActionListener(new CMMConfigPanel_jLanConfigurationUpdateButton_actionAdapter(this));
        jCenterPanel.setBorder(titledBorder2);
        jCenterPanel.setLayout(gridLayout8);
        gridLayout8.setColumns(2);
        gridLayout8.setHgap(10);
        jPanel9.setLayout(borderLayout2);
        jLabel6.setText(L.t("cmm.config.snmp_dest"));
        jPanel8.setLayout(borderLayout3);
        jPanel10.setLayout(gridLayout9);
        gridLayout9.setColumns(1);
        gridLayout9.setHgap(2);
        // Zero rows lets this single-column grid grow by one row per added child.
        gridLayout9.setRows(0);
        gridLayout9.setVgap(2);
        jPanel11.setLayout(gridLayout10);
        jCommunityStringLabel.setText(L.t("cmm.config.community"));
        gridLayout10.setColumns(2);
        jUpdateCommunityButton.setText(L.t("cmm.config.update"));
        jUpdateCommunityButton.addActionListener(new CMMConfigPanel_jUpdaetCommunityButton_actionAdapter(this));
        jPanel14.setLayout(gridLayout11);
        jSelectedIPStringLabel.setText(L.t("cmm.config.selected_ip"));
        jPanel12.setLayout(gridLayout12);
        jPanel15.setLayout(gridLayout13);
        jUpdateIPButton.setText(L.t("cmm.config.update"));
        jUpdateIPButton.addActionListener(new CMMConfigPanel_jUpdateIPButton_actionAdapter(this));
        jPanel10.setBorder(null);
        jSouthPanel.setBorder(titledBorder4);
        jSouthPanel.setLayout(gridLayout15);
        gridLayout11.setColumns(3);
        gridLayout13.setColumns(3);
        jPanel1.setLayout(borderLayout5);
        jLabel1.setText(L.t("cmm.config.ip_source"));
        jPanel3.setLayout(gridLayout3);
        jDHCPRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
        jDHCPRadioButton.setText("DHCP");
        jDHCPRadioButton.addActionListener(new CMMConfigPanel_jDHCPRadioButton_actionAdapter(this));
        jStaticIPRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
        jStaticIPRadioButton.setText(L.t("cmm.config.static"));
        jStaticIPRadioButton.addActionListener(new CMMConfigPanel_jStaticIPRadioButton_actionAdapter(this));
        jPanel3.setBorder(null);
        jMainPanel.setLayout(borderLayout6);
        jRefreshButton.setIcon(refreshIcon);
        jRefreshButton.setText(L.t("cmm.config.refresh"));
        jRefreshButton.addActionListener(new CMMConfigPanel_jRefreshButton_actionAdapter(this));
        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jResetCMMButton.setText(L.t("cmm.config.reset"));
        jResetCMMButton.addActionListener(new CMMConfigPanel_jResetCMMButton_actionAdapter(this));
        // Style 1 is Font.BOLD; this bold red label sits beside the reset button in jPanel17.
        jLabel11.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel11.setForeground(Color.red);
        jLabel11.setText(L.t("cmm.config.reset_cmm"));
        gridLayout3.setColumns(1);
        gridLayout3.setHgap(20);
        gridLayout3.setRows(4);
        jPanel16.setLayout(gridLayout14);
        gridLayout14.setColumns(1);
        gridLayout14.setHgap(2);
        gridLayout14.setRows(2);
        gridLayout14.setVgap(2);
        jNoteLabel.setForeground(Color.blue);
        gridLayout15.setColumns(2);
        jPanel18.setLayout(gridLayout16);
        gridLayout16.setColumns(2);
        gridLayout16.setRows(2);
        jLabel2.setForeground(Color.blue);
        jLabel2.setText(L.t("cmm.config.fw_ver"));
        jLabel4.setForeground(Color.blue);
        jLabel4.setText(L.t("cmm.config.fw_tag"));
        jPanel17.setBorder(titledBorder5);
        jNorthPanel.setLayout(borderLayout4);
        jBladeModePanel.setBorder(titledBorder6);
        // Keeps the west-side blade-mode panel at least 350 pixels wide.
        jBladeModePanel.setMinimumSize(new Dimension(350, 1));
        jBladeModePanel.setLayout(xYLayout1);
        jEnterpriseBladeRadioButton.setFont(new java.awt.Font("Arial", 1, 14));
        jEnterpriseBladeRadioButton.setText("EnterpriseBlade");
        jEnterpriseBladeRadioButton.addActionListener(new CMMConfigPanel_jEnterpriseBladeButton_actionAdapter(this));
        jOfficeBladeRadioButton.setFont(new java.awt.Font("Arial", 1, 14));
        jOfficeBladeRadioButton.setToolTipText("");
        jOfficeBladeRadioButton.setText("OfficeBlade\u2122");
        jOfficeBladeRadioButton.addActionListener(new CMMConfigPanel_jOfficeBladeRadioButton_actionAdapter(this));
        jLabel3.setForeground(Color.blue);
        jLabel3.setText(L.t("cmm.config.high_performance"));
        jLabel7.setForeground(Color.blue);
        jLabel7.setToolTipText("");
        jLabel7.setText(L.t("cmm.config.Quiet_operation_for"));
        jLabel9.setForeground(Color.blue);
        jLabel9.setToolTipText("");
        jLabel9.setText(L.t("cmm.config.low_noise_env"));
        jPanel7.add(jIPAddressStringLabel);
        jPanel7.add(jIPAddressTextField);
        jPanel2.add(jPanel5);
        jPanel6.add(jSubnetMaskStringLabel);
        jPanel6.add(jSubnetMaskTextField);
        jPanel2.add(jPanel7);
        jPanel5.add(jGatewayStringLabel);
        jPanel5.add(jGatewayTextField);
        jPanel2.add(jPanel6);
        jPanel2.add(jPanel4);
        jPanel4.add(jLabel5);
        jPanel4.add(jLanConfigurationUpdateButton);
        jPanel10.add(jPanel13);
        jPanel11.add(jCommunityStringLabel);
        jPanel11.add(jCommunityTextField);
        jPanel14.add(jLabel8);
        jPanel14.add(jUpdateCommunityButton);
        jPanel10.add(jPanel12);
        jPanel15.add(jNoteLabel);
        jPanel15.add(jUpdateIPButton);
        jPanel12.add(jSelectedIPStringLabel);
        jPanel12.add(jSelectedIPTextField);
        jPanel10.add(jPanel15);
        jCenterPanel.add(jPanel9);
        jPanel9.add(jLabel6, BorderLayout.NORTH);
        jPanel9.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTable);
        jCenterPanel.add(jPanel8);
        jPanel3.add(jDHCPRadioButton);
        jPanel3.add(jStaticIPRadioButton);
        jLanConfigPanel.add(jPanel1);
        jLanConfigPanel.add(jPanel2);
        jMainPanel.add(jCenterPanel, BorderLayout.CENTER);
        jMainPanel.add(jSouthPanel, BorderLayout.SOUTH);
        jSouthPanel.add(jPanel18);
        jPanel18.add(jLabel2);
        jPanel18.add(jFirmwareVersionLabel);
        jPanel18.add(jLabel4);
        jPanel18.add(jFirmwareTagLabel);
        jSouthPanel.add(jPanel17);
        jPanel17.add(jResetCMMButton);
        jPanel17.add(jLabel11);
        jMainPanel.add(jNorthPanel, BorderLayout.NORTH);
        add(jMainPanel, BorderLayout.CENTER);
        add(jToolBar1, BorderLayout.NORTH);
        jToolBar1.add(jRefreshButton);
        jPanel1.add(jLabel1, BorderLayout.NORTH);
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel8.add(jPanel16, BorderLayout.SOUTH);
        jPanel16.add(jPanel11);
        jPanel16.add(jPanel14);
        jPanel8.add(jPanel10, BorderLayout.NORTH);
        jNorthPanel.add(jLanConfigPanel, BorderLayout.CENTER);
        jNorthPanel.add(jBladeModePanel, BorderLayout.WEST);
        // Absolute positions put each mode button above its description labels. The enterprise
        // button is at y 3 with one label at y 27; the office button is at y 49 with labels at y
        // 74 and 88.
        jBladeModePanel.add(jEnterpriseBladeRadioButton, new XYConstraints(7, 3, 167, -1));
        jBladeModePanel.add(jOfficeBladeRadioButton, new XYConstraints(7, 49, 178, -1));
        jBladeModePanel.add(jLabel9, new XYConstraints(30, 88, -1, -1));
        jBladeModePanel.add(jLabel3, new XYConstraints(30, 27, -1, -1));
        jBladeModePanel.add(jLabel7, new XYConstraints(30, 74, -1, -1));
        // Single selection means getSelectedRow names the one destination that
        // updateSNMPDestination writes.
        jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable.getSelectionModel().addListSelectionListener(new IPListSelectionListener(this));
    }

    /**
     * Hands the session panel and message label to the superclass, then loads device data on a new
     * thread so the caller does not wait on the IPMI round trips.
     */
    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage)
    {
        super.preset(cmmSessionPanel, xMessage);

        new Thread()
        {
            public void run()
            {
                getData();
            }
        }.start();
    }

    /**
     * Opens one session and shares its IPMI interface with the OEM command objects. It then clears
     * and refills the destination table, syncs the LAN, firmware, community and blade-mode
     * controls, and closes the session. Returns false only when no session could be created, which
     * leaves every control untouched; both callers here ignore the result.
     */
    private boolean getData()
    {
        ISessionController sesCtl = null;

        // Retrieve GUI data from related IPMIInterface and update.
        IPMILanCommand lanCmd = new IPMILanCommand(null);
        IPMIRaritanOEMCommand raritanCmd = new IPMIRaritanOEMCommand(null);
        IPMICMMOEMCommand cmmOemCmd = new IPMICMMOEMCommand(null);

        sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, lanCmd);

        if(sesCtl == null)
        {
            return(false);
        }

        // The factory was given lanCmd, and the other two commands borrow its interface, so all
        // reads travel over this one session.
        raritanCmd.setIPMIInterface(lanCmd.getIPMIInterface());
        cmmOemCmd.setIPMIInterface(lanCmd.getIPMIInterface());

        // The count is taken once and row 0 is removed that many times, because each removal
        // shifts the rest up; three rows mean three removeRow(0) calls.
        int row = ts.getTableModel().getRowCount();

        for(int i = 0; i < row; i++)
        {
            (((DefaultTableModel)ts.getTableModel())).removeRow(0);
        }

        byte lanSettingType = lanCmd.getLanSettingType();
        String ipAddr = lanCmd.getIP();
        String gatewayIpAddr = lanCmd.getGatewayIP();
        String subnetMaskAddr = lanCmd.getSubnetMask();

        // 1 = static, 2 = DHCP
        if(lanSettingType == 1)
        {
            jStaticIPRadioButton.setSelected(true);
            jDHCPRadioButton.setSelected(false);
            // Calling the handler with a null event matches the text fields' enabled state to the
            // reading: DHCP disables them, static enables them, and any other type leaves them as
            // they were.
            jStaticIPRadioButton_actionPerformed(null);
        }
        else if(lanSettingType == 2)
        {
            jStaticIPRadioButton.setSelected(false);
            jDHCPRadioButton.setSelected(true);
            jDHCPRadioButton_actionPerformed(null);
        }
        else
        {
            jStaticIPRadioButton.setSelected(false);
            jDHCPRadioButton.setSelected(false);
        }

        jIPAddressTextField.setText(ipAddr);
        jGatewayTextField.setText(gatewayIpAddr);
        jSubnetMaskTextField.setText(subnetMaskAddr);

        // Argument 1 is read into the version label and 2 into the tag label. If either is null,
        // one dialog appears, yet both labels are still set.
        String firmwareVersion = raritanCmd.getFirmwareVersionFromIPMI(1);
        String firmwareTag = raritanCmd.getFirmwareVersionFromIPMI(2);

        if(firmwareVersion == null || firmwareTag == null)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.get_fw_ver_failed"));
        }

        jFirmwareVersionLabel.setText(firmwareVersion);
        jFirmwareTagLabel.setText(firmwareTag);

        String communityStr = lanCmd.getCommunityString();

        jCommunityTextField.setText(communityStr);

        // Destinations are numbered 1 to maxDest, and each row holds the number as text plus the
        // IP read for it. Model row k therefore holds destination k+1, the offset
        // updateSNMPDestination undoes.
        int maxDest = lanCmd.getNumberOfDestination();

        for(int i = 1; i <= maxDest; i++)
        {
            String ipDest = lanCmd.getDestinationIP((byte)i);
            ArrayList data = new ArrayList();
            data.add("" + i);
            data.add(ipDest);
            ((DefaultTableModel)ts.getTableModel()).addRow(data.toArray());
        }

        // Selects the first destination when there is at least one; with zero destinations nothing
        // is selected.
        if(jTable.getRowCount() > 0)
        {
            jTable.setRowSelectionInterval(0, 0);
        }

        // Get blade mode: 0 = enterprise, 1 = office.
        byte bladeMode = 0;

        // If the read throws, bladeMode keeps its default of 0 and the enterprise button is
        // selected. Any value other than 0 or 1 changes neither button.
        try
        {
            bladeMode = cmmOemCmd.getBladeMode();
        }
        catch(IPMIException e1)
        {
        }

        switch(bladeMode)
        {
        	case 0:
        	    jEnterpriseBladeRadioButton.setSelected(true);
        	    break;
        	case 1:
        	    jOfficeBladeRadioButton.setSelected(true);
        	    break;
        }

        sesCtl.closeSession();
        return(true);
    }

    /**
     * Creates an empty DefaultTableModel with the two header columns, wraps it in a TableSorter
     * kept in ts, and installs the sorter as the table's model, dropping any earlier rows. Column
     * 0 (sequence) gets preferred width 50 and column 1 (IP) gets 150.
     */
    public void showHeader()
    {
        ArrayList header = getHeader();
        DefaultTableModel dataModel = new DefaultTableModel(header.toArray(), 0);
        ts = new TableSorter(dataModel);
        jTable.setModel(ts);
        jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        jTable.getColumnModel().getColumn(1).setPreferredWidth(150);
    }

    /**
     * Localized titles, each padded with four trailing spaces. The order fixes column 0 as the
     * sequence number and column 1 as the IP, which jtableValueChanged and getData depend on.
     */
    public ArrayList getHeader()
    {
        ArrayList tableHeader = new ArrayList();
        tableHeader.add(L.t("cmm.config.Sequence") + "    ");
        tableHeader.add(L.t("cmm.config.ip") + "    ");
        return(tableHeader);
    }

    /**
     * Disables the three address fields. getData also calls it with a null event after reading a
     * DHCP setting.
     */
    public void jDHCPRadioButton_actionPerformed(ActionEvent e)
    {
        jIPAddressTextField.setEnabled(false);
        jSubnetMaskTextField.setEnabled(false);
        jGatewayTextField.setEnabled(false);
    }

    /**
     * Enables the three address fields. getData also calls it with a null event after reading a
     * static setting.
     */
    public void jStaticIPRadioButton_actionPerformed(ActionEvent e)
    {
        jIPAddressTextField.setEnabled(true);
        jSubnetMaskTextField.setEnabled(true);
        jGatewayTextField.setEnabled(true);
    }

    /**
     * Copies column 1 of the selected row, read through the sorter, into the selected-IP field.
     * Does nothing when no row is selected, where the index is -1.
     */
    public void jtableValueChanged()
    {
        int tableRow = jTable.getSelectedRow();

        if(tableRow < 0)
        {
            return;
        }

        String selectedIP = (String)ts.getValueAt(tableRow, 1);
        jSelectedIPTextField.setText(selectedIP);
    }

    /**
     * Refuses text that IPMILanCommand.isIPAddress rejects before any session is opened, then
     * writes the destination on a new thread.
     */
    public void jUpdateIPButton_actionPerformed(ActionEvent e)
    {
        if(!IPMILanCommand.isIPAddress(jSelectedIPTextField.getText()))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.ip_error"));
            return;
        }

        new Thread()
        {
            public void run()
            {
                updateSNMPDestination();
            }
        }.start();
    }

    /**
     * Writes the selected IP as the alert destination for the selected table row, over a session
     * it opens and closes. On success the table cell shows the new IP; otherwise a dialog reports
     * the failure. Returns without a message if no session can be created.
     */
    public void updateSNMPDestination()
    {
        String selectedIP = jSelectedIPTextField.getText();
        // The view row is narrowed to a byte and, after the increment below, becomes the 1-based
        // destination number; selecting row 2 addresses destination 3.
        byte row = (byte)jTable.getSelectedRow();
        IPMILanCommand lanCmd = new IPMILanCommand(null);
        IPMIPEFCommand pefCmd = new IPMIPEFCommand(null);
        ISessionController sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, lanCmd);

        if(sesCtl == null)
        {
            return;
        }

        // pefCmd shares the LAN command's interface, so both run over this session.
        pefCmd.setIPMIInterface(lanCmd.getIPMIInterface());

        // &= does not short-circuit, so all four calls run even after one fails, and b1 stays true
        // only if every call returned true.
        boolean b1 = true;
        row += 1;
        b1 &= pefCmd.setDefaultEventFilterTableEntry((byte)1, (byte)0);
        b1 &= pefCmd.setDefaultAlertPolicyTableEntry(row, (byte)0, row);
        b1 &= lanCmd.setDesitnationIPandMAC(row, selectedIP, "00:00:00:00:00:00");
        b1 &= lanCmd.setDefaultPEFDestinationType(row);

        if(b1 == true)
        {
            // row - 1 maps the destination number back to the table row that was selected.
            jTable.setValueAt(selectedIP, row - 1, 1);
        }
        else
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.snmp_fail"));
        }

        sesCtl.closeSession();
    }

    /**
     * Reloads every control from the device on a new thread, the same path preset uses.
     */
    public void jRefreshButton_actionPerformed(ActionEvent e)
    {
        new Thread()
        {
            public void run()
            {
                getData();
            }
        }.start();
    }

    /**
     * Refuses an empty community before opening a session. The update runs on the calling thread
     * and reports success or failure in the message label rather than a dialog. If no session is
     * created it returns with no message at all.
     */
    public void jUpdaetCommunityButton_actionPerformed(ActionEvent e)
    {
        String communityStr = jCommunityTextField.getText();

        if(communityStr == null || communityStr.length() == 0)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.comm_empty"));
            return;
        }

        IPMILanCommand lanCmd = new IPMILanCommand(null);
        ISessionController sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, lanCmd);

        if(sesCtl == null)
        {
            return;
        }

        if(lanCmd.setCommunityString(communityStr) == true)
        {
            xMessage.setText(L.t("cmm.config.update_comm_done"));
        }
        else
        {
            xMessage.setText(L.t("cmm.config.update_comm_failed"));
        }

        sesCtl.closeSession();
    }

    /**
     * Picks the LAN action from the selected source button and runs it on a new thread. With
     * neither button selected, as after getData reads an unknown type, nothing happens.
     */
    public void jLanConfigurationUpdateButton_actionPerformed(ActionEvent e)
    {
        if(jDHCPRadioButton.isSelected())
        {
            new Thread()
            {
                public void run()
                {
                    helpDHCP();
                }
            }.start();
        }
        else if  (jStaticIPRadioButton.isSelected())
        {
            new Thread()
            {
                public void run()
                {
                    helpStaticIP();
                }
            }.start();
        }
    }

    /**
     * After a confirmation, shows progress text and stops the blade system polling. It then sets
     * LAN setting type 2 (DHCP) over a new session and closes the login UI. A No answer returns
     * before anything is sent.
     */
    public void helpDHCP()
    {
        String message = L.t("cmm.config.helpDHCP");

        if(JOptionPane.showConfirmDialog(findParentFrame(), message, "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
        {
            return;
        }

        xMessage.setText(L.t("cmm.config.send_dhcp"));
        cmmSessionPanel.bladeSystemEntity.stopPooling();

        ISessionController sesCtl = null;
        IPMILanCommand lanCmd = new IPMILanCommand(null);
        sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, lanCmd);

        if(sesCtl == null)
        {
            return;
        }

        lanCmd.setLanSettingType((byte)2);
        cmmSessionPanel.cmmLoginPanel.cmmLoginUI.closeLoginUI();
    }

    public void helpStaticIP()
    {
        String message = L.t("cmm.config.helpStatic");

        if(JOptionPane.showConfirmDialog(findParentFrame(), message, "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
        {
            return;
        }

        // Check IP GateWay SubnetMask.
        String ip = jIPAddressTextField.getText();
        String gateway = jGatewayTextField.getText();
        String subnetMask = jSubnetMaskTextField.getText();

        if(ip.equals("0.0.0.0"))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.ip_cannot_0"));
            return;
        }

        if(gateway.equals("0.0.0.0"))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.gateway_cannot_0"));
            return;
        }

        if(subnetMask.equals("0.0.0.0"))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.subnet_mask_cannot_0"));
            return;
        }

        if(!IPMILanCommand.isIPAddress(ip))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.ip_error"));
            return;
        }

        if(!IPMILanCommand.isIPAddress(gateway))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.gateway_error"));
            return;
        }

        if(!IPMILanCommand.isIPAddress(subnetMask))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.subnet_mask_error"));
            return;
        }

        // -sub & sub isolates the lowest set bit, subtracting 1 turns on every bit below it, and
        // OR with sub gives all ones only if no zero lies above that bit. For sub = 0xFFFFFF00:
        // 0x100 - 1 = 0xFF, and OR gives 0xFFFFFFFF, so it is accepted. For 0xFF00FF00: 0xFF |
        // 0xFF00FF00 = 0xFF00FFFF, so it is rejected. A zero mask would pass this test, but the
        // string check above already refuses it.
        int sub = ByteUtility.ipToInt(subnetMask);

        // A valid netmask has contiguous leading one bits.
        if(((-sub & sub) - 1 | sub) != 0xffffffff)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.wrong_netmask"));
            return;
        }

        // Check IP subnetMask.
        int iIP = ByteUtility.ipToInt(ip);
        int iGateway = ByteUtility.ipToInt(gateway);
        int iSubnetMask = ByteUtility.ipToInt(subnetMask);

        // Both addresses must keep the same bits under the mask. With mask 0xFFFFFF00, IP
        // 0x0A000005 and gateway 0x0A000001 both give 0x0A000000 and pass; gateway 0x0A000101
        // gives 0x0A000100 and is refused.
        if((iIP & iSubnetMask) != (iGateway & iSubnetMask))
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.ip_gateway_same"));
            return;
        }

        xMessage.setText(L.t("cmm.config.send_static"));
        cmmSessionPanel.bladeSystemEntity.stopPooling();

        ISessionController sesCtl = null;
        IPMILanCommand lanCmd = new IPMILanCommand(null);
        sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, lanCmd);

        if(sesCtl == null)
        {
            return;
        }

        lanCmd.setIP(ip);
        lanCmd.setGatewayIP(gateway);
        lanCmd.setSubnetMask(subnetMask);
        lanCmd.setIP(ip);
        lanCmd.setLanSettingType((byte)1);
        cmmSessionPanel.cmmLoginPanel.cmmLoginUI.closeLoginUI();
    }

    /**
     * The confirmation and the reset both run on a new thread. Only a Yes answer resets.
     */
    public void jResetCMMButton_actionPerformed(ActionEvent e)
    {
        new Thread()
        {
            public void run()
            {
                if(JOptionPane.showConfirmDialog(findParentFrame(), L.t("cmm.config.resetCMM"), "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                {
                    return;
                }

                // After Yes, shows progress text, stops polling and sends the cold reset. It then
                // closes the login UI whether or not the reset succeeded.
                xMessage.setText(L.t("cmm.config.send_reset"));
                cmmSessionPanel.bladeSystemEntity.stopPooling();
                coldReset();
                cmmSessionPanel.cmmLoginPanel.cmmLoginUI.closeLoginUI();
            }
        }.start();
    }

    /**
     * Opens a session for a global command, sends a cold reset, shows a dialog if the command
     * reports failure, and closes the session. Returns with no message if no session can be
     * created.
     */
    private void coldReset() throws HeadlessException, HeadlessException
    {
        ISessionController sesCtl = null;
        IPMIGlobalCommand globalCmd = new IPMIGlobalCommand(null);
        sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, globalCmd);

        if(sesCtl == null)
        {
            return;
        }

        int rMax = 0;

        if(!globalCmd.coldReset())
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.cold_reset_failed"));
        }

        sesCtl.closeSession();
    }

    /**
     * Sends blade mode 0, the value getData reads as enterprise, on the calling thread. An
     * IPMIException or a false result shows the failure dialog, and the session is closed
     * afterwards.
     */
    public void jEnterpriseBladeButton_actionPerformed(ActionEvent e)
    {
        IPMICMMOEMCommand cmmOemCmd = new IPMICMMOEMCommand(null);
        ISessionController sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, cmmOemCmd);

        if(sesCtl == null)
        {
            return;
        }

        boolean result = false;

        try
        {
            result = cmmOemCmd.setBladeMode((byte)0);
        }
        catch(IPMIException e1)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.set_blade_mode_failed"));
        }

        if(result == false)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.set_blade_mode_failed"));
        }

        sesCtl.closeSession();
    }

    /**
     * Works like the enterprise handler but sends mode 1, the value getData reads as office.
     */
    public void jOfficeBladeRadioButton_actionPerformed(ActionEvent e)
    {
        IPMICMMOEMCommand cmmOemCmd = new IPMICMMOEMCommand(null);
        ISessionController sesCtl = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, cmmOemCmd);

        if(sesCtl == null)
        {
            return;
        }

        boolean result = false;

        try
        {
            result = cmmOemCmd.setBladeMode((byte)1);
        }
        catch(IPMIException e1)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.set_blade_mode_failed"));
        }

        if(result == false)
        {
            JOptionPane.showMessageDialog(findParentFrame(), L.t("cmm.config.set_blade_mode_failed"));
        }

        sesCtl.closeSession();
    }
}
