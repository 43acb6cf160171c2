/*
 * Scans a range of IPv4 addresses for devices that answer IPMI probes and lets the user add the
 * ones found to a device file. The start, end and mask fields can be typed in or filled by the
 * detect button from a local interface address. jStartActionPerformed checks them and starts a
 * coordinator thread. That thread starts one DiscoverThread per address and polls their status
 * fields every half second, adding each hit once to a table it builds on the first find. Each
 * DiscoverThread probes with checkIPMIVersion, falls back to checkIPMIVersionOld, and refines its
 * label from the system GUID. Selecting rows reveals the naming options, and jSaveActionPerformed
 * stores the selected rows under unique names and refreshes the caller through iface.
 */
package EvriVex;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog state lives in instance fields declared near the end: the Swing controls, the parsed
 * range addresses, the worker list and the table model. The event handlers, the coordinator thread
 * and the DiscoverThread workers all share these fields.
 */
public class Discover extends JDialog
{
    /**
     * Callback whose refreshList() is invoked after each saved device so the caller's list shows
     * the new entry; it is set once by the constructor.
     */
    reStartTftpdIFace iface = null;

    /**
     * Builds the controls, then hides everything that only makes sense after a scan has found
     * devices: the progress bar, the save button and the naming options. xDeviceFile receives
     * saved devices, and ir is notified after each save.
     */
    public Discover(reStartTftpdIFace ir, boolean modal, DeviceFile xDeviceFile)
    {
        setModal(modal);
        setTitle(L.t("discover.IPMI_Device_Discovering"));

        initComponents();
        jProgressBar1.setVisible(false);
        jSave.setVisible(false);
        jLabel6.setVisible(false);
        jPrefix.setVisible(false);
        // The first naming option is preselected, so jSaveActionPerformed uses the resolved host
        // name unless the user picks another option.
        jRadioButton1.setSelected(true);
        jRadioButton1.setVisible(false);
        jRadioButton2.setVisible(false);
        jRadioButton3.setVisible(false);

        // Grouping keeps one radio button selected at a time. The if/else chain in
        // jSaveActionPerformed relies on that: anything that is neither option one nor option two
        // falls through to the prefix text.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        buttonGroup1.add(jRadioButton3);

        jLabel5.setVisible(true);

        this.xDeviceFile = xDeviceFile;

        iface = ir;

    }

    /**
     * Places every control at fixed coordinates with the absolute layout and wires the focus and
     * button handlers. Several controls share screen space and are shown alternately: the progress
     * bar and the counter sit where the start and exit buttons are, and the scan thread hides
     * those buttons while it runs.
     */
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jSIP = new javax.swing.JTextField();
        jEIP = new javax.swing.JTextField();
        jNMASK = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jStart = new javax.swing.JButton();
        jfindLocal = new javax.swing.JButton();
        jExit = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jOverall = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        jSave = new javax.swing.JButton();
        jFoundnumber = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jRadioButton3 = new javax.swing.JRadioButton();
        jPrefix = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jIPMI20CheckBox = new javax.swing.JCheckBox();
        jIPMI15CheckBox = new javax.swing.JCheckBox();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Closing the window goes through closeDialog, which hides and disposes the dialog the
        // same way the exit button does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(""));
        jLabel1.setForeground(java.awt.Color.blue);
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText(L.t("discover.Network_IP"));
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 70, -1));

        jSIP.setText("0.0.0.0");
        jSIP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jSIPFocusGained(evt);
            }
        });

        jPanel1.add(jSIP, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 130, -1));

        // When the end field gains focus it receives a copy of the start address, and when the
        // mask field gains focus a mask is derived from the two. Tabbing through the fields in
        // order therefore fills them in.
        jEIP.setText("0.0.0.0");
        jEIP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jEIPFocusGained(evt);
            }
        });

        jPanel1.add(jEIP, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 130, -1));

        jNMASK.setText("0.0.0.0");
        jNMASK.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jNMASKFocusGained(evt);
            }
        });

        jPanel1.add(jNMASK, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 90, 130, -1));

        jLabel3.setForeground(java.awt.Color.blue);
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText(L.t("discover.From"));
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, 40, -1));

        jLabel4.setText(L.t("discover.To"));
        jLabel4.setForeground(java.awt.Color.blue);
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 60, 40, -1));

        jLabel2.setForeground(java.awt.Color.blue);
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText(L.t("discover.Network_Mask"));
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 110, -1));

        jStart.setText(L.t("discover.Start"));
        jStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jStartActionPerformed(evt);
            }
        });

        jPanel1.add(jStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(115, 190, 70, -1));

        // The detect button fills the fields from a local interface address and starts a scan at
        // once.
        jfindLocal.setText(L.t("discover.Detect"));
        jfindLocal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jfindLocalActionPerformed(evt);
            }
        });

        jPanel1.add(jfindLocal, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 89, 75, -1));

        jExit.setText(L.t("discover.Exit"));
        jExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jExitActionPerformed(evt);
            }
        });

        jPanel1.add(jExit, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 190, 70, -1));

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 40, 64, 32));

        // The scroll pane starts empty; the scan thread sets the results table as its view on the
        // first find.
        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 340, 100));

        jOverall.setForeground(java.awt.Color.blue);
        jOverall.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jPanel1.add(jOverall, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, 50, 16));

        jPanel1.add(jProgressBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 340, -1));

        jSave.setText(L.t("discover.Save"));
        jSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveActionPerformed(evt);
            }
        });

        jPanel1.add(jSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 260, 70, -1));

        jFoundnumber.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Shows the found count after a scan and is hidden while a scan runs.
        jPanel1.add(jFoundnumber, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 270, 90, 16));

        jRadioButton1.setText(L.t("discover.Host_Name"));
        jRadioButton1.setOpaque(false);
        jPanel1.add(jRadioButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 220, -1, -1));

        jRadioButton2.setText(L.t("discover.Host_IP"));
        jRadioButton2.setOpaque(false);
        jPanel1.add(jRadioButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 240, -1, -1));

        jRadioButton3.setText(L.t("discover.Prefix"));
        jRadioButton3.setOpaque(false);
        jPanel1.add(jRadioButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 260, -1, -1));

        // This text is the base name used when the third naming option is selected.
        jPrefix.setText(L.t("discover.New_System"));
        jPanel1.add(jPrefix, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 260, 110, -1));

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText(L.t("discover.Create_System_Name_from_colon"));
        jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 160, -1));

        jPanel2.setBorder(new javax.swing.border.TitledBorder(L.t("discover.Search_Option")));
        // Only IPMI 2.0 is searched by default. DiscoverThread reads these boxes when it
        // classifies each reply, so a version whose box is unchecked is reported as not found.
        jIPMI20CheckBox.setSelected(true);
        jIPMI20CheckBox.setText("IPMI 2.0");
        jPanel2.add(jIPMI20CheckBox);

        jIPMI15CheckBox.setText("IPMI 1.5");
        jPanel2.add(jIPMI15CheckBox);

        jPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 121, 240, 60));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 360, 430));

        pack();
    }

    /**
     * For each selected table row, picks a base name from the selected option and makes it unique
     * against the names in the device vector. It then adds the device with the row's IP and
     * resolved name, starts monitoring that IP and refreshes the caller's list. Rows that are not
     * selected are skipped.
     */
    private void jSaveActionPerformed(ActionEvent evt)
    {
        String HostName = "";

        for (int k=0; k< dm.getRowCount(); k++)
        {
            String newName = "";
            int exactName = 0;
            // The existing device names are fetched inside the loop, once for every table row,
            // whether the row is selected or not.
            Vector xv = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);

            if (jTable.isRowSelected(k))
            {
                // Column 1 holds the resolved host name and column 0 the IP, as filled by the scan
                // thread; any other option uses the prefix field text.
                if (jRadioButton1.isSelected())
                {
                    HostName = (String)jTable.getValueAt(k, 1);
                }
                else if (jRadioButton2.isSelected())
                {
                    HostName = (String)jTable.getValueAt(k, 0);
                }
                else
                {
                    HostName = this.jPrefix.getText();
                }

                // check whether the name is already used, then generate a new name.
                int xi = 0;
                // The scan restarts from the first name after every collision, so the result does
                // not depend on the order of names in the vector. Example: with "node" and
                // "node-1" present, the first pass hits "node" and sets exactName to 1. The next
                // pass hits "node-1" and sets it to 2, and the last pass finds no "node-2", so
                // that name is used. Comparisons ignore case.
                while (xi < xv.size())
                {
                    // Until the bare name collides, only the bare name is compared. Once a suffix
                    // is in use, only HostName-exactName is compared.
                    if (exactName == 0)
                    {
                        if ( ((String)xv.get(xi)).compareToIgnoreCase(HostName) == 0)
                        {
                            exactName = 1;
                            xi = 0;
                            continue;
                        }
                    }
                    else if ( ((String)xv.get(xi)).compareToIgnoreCase(HostName+"-"+exactName) == 0)
                    {
                        exactName ++;
                        xi = 0;
                        continue;
                    }

                    xi++;
                }

                // exactName stays 0 only when no existing name equals the bare name, ignoring
                // case.
                if (exactName == 0)
                {
                    newName = HostName;
                }
                else
                {
                    newName = HostName+"-"+exactName;
                }

                // The IP comes from column 0 and the resolved host name from column 1, whichever
                // naming option chose newName.
                xDeviceFile.addDevice( newName,
                                       (String)jTable.getValueAt(k, 0),  // IP
                                       (String)jTable.getValueAt(k, 1)  // Name

                                     );
                // Monitoring of the saved IP is started on the singleton's deviceStatus, and the
                // caller's list is refreshed once for each saved row.
                EvriVex_2.getInstance().deviceStatus.monitor( (String)jTable.getValueAt(k, 0));
                iface.refreshList();
            }

            xv.removeAllElements();
            xv = null;
        }
    }

    /**
     * Derives the widest mask under which start and end share a network. Bits that match in both
     * addresses are set, from the top bit down, stopping at the first bit that differs. If either
     * address cannot be parsed, a warning is shown and focus returns to the start field.
     */
    private void jNMASKFocusGained(FocusEvent evt)
    {
        byte[] sip  = new byte[4];
        byte[] eip  = new byte[4];
        byte[] xip  = new byte[4];
        byte[] mask = new byte[4];
        int i,j;

        try
        {
            // IntToByte stores the 32-bit value low byte first, so index 3 holds the first octet
            // and index 0 the last; the loops below and ByteToIP follow that order. The int comes
            // from hashCode(), which this class treats as the IPv4 address value throughout.
            IntToByte(sip, 0, InetAddress.getByName(jSIP.getText()).hashCode());
            IntToByte(eip, 0, InetAddress.getByName(jEIP.getText()).hashCode());
        }
        catch (UnknownHostException e)
        {
            JOptionPane optPane= new JOptionPane();

            JOptionPane.showMessageDialog(this, L.t("discover.Data_incorrect_please_check"), L.t("discover.Error"), optPane.WARNING_MESSAGE);
            this.jSIP.requestFocusInWindow();
            return;
        }

        for (i=0; i< 4; i++)
        {
           xip[i] = (byte)((sip[i] ^ eip[i]) & 0xff);
           xip[i] = (byte)(~xip[i] & 0xff);
           mask[i] = 0;
        }

        boolean found = false;

        // Walks from the first octet's top bit toward the last octet's low bit, copying ones into
        // mask until the first zero. In the example above, the first 24 bits are ones and bit 7 of
        // the last octet is zero, so the mask becomes 255.255.255.0. Identical addresses give
        // 255.255.255.255.
        for (i=3; i>=0 && found == false; i--)
        {
            for (j=7; j>=0 && found == false; j--)
            {
                if (found == false)
                {
                    // Casting 128 to byte gives -128, whose int form keeps the sign bits, so the
                    // bit 7 test still works on negative byte values.
                    if ((xip[i] & (byte) (((int)Math.pow(2, j)) & 0xff)) == 0)
                    {
                       found = true;
                    }
                    else
                    {
                       mask[i] |= (byte) ((int)Math.pow(2, j));
                    }
                }
            }
        }

        // Selecting the derived mask lets the user replace it simply by typing.
        jNMASK.setText( ByteToIP(mask, 0, 4) );
        jNMASK.selectAll();
    }

    /**
     * Replaces whatever end address was there with the start address every time the field gains
     * focus.
     */
    private void jEIPFocusGained(FocusEvent evt)
    {
        jEIP.setText(jSIP.getText());
        jEIP.selectAll();
    }

    private void jSIPFocusGained(FocusEvent evt)
    {
        jSIP.selectAll();
    }

    /**
     * Clears rows from a previous scan, hides the save controls, then parses and checks the three
     * fields. The scan itself runs on a separate thread, so this handler returns at once. The
     * detect handler also calls it directly with a null event.
     */
    private void jStartActionPerformed(ActionEvent evt)
    {

        // dm stays null until a scan has found something, so there may be no table to clear.
        if (dm != null)
        {
            while (dm.getRowCount() > 0)
            {
                dm.removeRow(0);
            }
        }

        jSave.setVisible(false);
        jLabel6.setVisible(false);
        jPrefix.setVisible(false);
        jRadioButton1.setVisible(false);
        jRadioButton2.setVisible(false);
        jRadioButton3.setVisible(false);

        try
        {
            // A parse failure is reported and no scan starts. The parsed addresses are kept in
            // fields so the scan thread can read them.
            saddress = InetAddress.getByName(jSIP.getText());
            eaddress = InetAddress.getByName(jEIP.getText());
            emask    = InetAddress.getByName(jNMASK.getText());
        }
        catch (UnknownHostException e)
        {
            JOptionPane optPane= new JOptionPane();

            JOptionPane.showMessageDialog(this, L.t("discover.Data_incorrect_please_check"), L.t("discover.Error"), optPane.WARNING_MESSAGE);
            this.jSIP.requestFocusInWindow();
            return;
        }
        
        if((saddress.hashCode() & emask.hashCode()) != (eaddress.hashCode() & emask.hashCode()))
        {
            JOptionPane optPane = new JOptionPane();
            JOptionPane.showMessageDialog(this, L.t("discover.Start_IP_and_End_IP_must_locate_within_same_network_segment"),
            L.t("discover.Error"), optPane.WARNING_MESSAGE);
            this.jSIP.requestFocusInWindow();
            return;
        }

        // Coordinator thread: starts one worker per address and polls them until none is running.
        // It adds each found device to the table and finally restores the controls. Its fields are
        // used only by its own run().
        Thread x  = new Thread()
        {
            boolean finished;

            int xstep;
            int sint,eint,icount, iseq,ifound;
            String s;

            public void run()
            {
                sint = saddress.hashCode();
                eint = eaddress.hashCode();

                iseq = 0;

                Cursor cHourGlassCursor = new Cursor(Cursor.WAIT_CURSOR);
                // Start, detect and exit are hidden and disabled during the scan, so no second
                // scan can begin on the same shared worker list.
                setCursor(cHourGlassCursor);
                jStart.setEnabled(false);
                jStart.setVisible(false);
                jfindLocal.setEnabled(false);
                jfindLocal.setVisible(false);
                jExit.setVisible(false);

                // jLabel5 shows an animated search image loaded from the classpath while the scan
                // runs and is hidden again at the end.
                ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/search.gif"));
                jLabel5.setIcon(icon);
                jLabel5.setVisible(true);
                jProgressBar1.setMaximum(eint - sint);
                jProgressBar1.setMinimum(0);
                jProgressBar1.setValue(0);
                jProgressBar1.setVisible(true);

                // Progress is measured in finished workers, shown as done/total in jOverall.
                jOverall.setText("0/" + (eint - sint + 1));
                jOverall.setVisible(true);

                jFoundnumber.setVisible(false);
                // Workers start 50 ms apart, so starting 254 of them takes roughly 12.7 seconds.
                // Each is appended to serviceThreadList in sequence, so a worker's list index
                // equals its iseq, and the poll loop below walks the list by position.
                for (xstep=sint; xstep <= eint; xstep++)
                {
                    DiscoverThread x = new DiscoverThread(iseq, IntToIP(xstep));
                    serviceThreadList.addElement(x);

                    x.start();
                    iseq++;
                        
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                }

                // Each pass counts the workers that are no longer running and marks the scan
                // finished only if none is still RUNNING. Passes are 500 ms apart, so a find
                // reaches the table about half a second after its worker finishes, at most.
                finished = false;
                ifound = 0;
                while (finished == false)
                {
                    finished = true;
                    icount = 0;
                    for (xstep=0; xstep < eint-sint + 1; xstep++)
                    {
                        DiscoverThread x = (DiscoverThread) serviceThreadList.get(xstep);
                        switch (x.status)
                        {
                            case RUNNING:
                            {
                                finished = false;
                                break;
                            }
                            case DONE_NOTFOUND:
                            {
                                icount ++;
                                break;
                            }
                            case DONE_GOT:
                            {
                                // checked makes each found worker produce a single table row, even
                                // though the worker is counted as done on every later pass.
                                if (x.checked == false)
                                {
                                    // xRecord is one shared scratch row: the IP, the resolved host
                                    // name (or the IP again when resolution fails), and the
                                    // worker's version label.
                                    xRecord[0] = x.destIP;
                                    xRecord[2] = x.type;
                                    try
                                    {
                                        // getHostName does a reverse lookup on the coordinator
                                        // thread, so a slow resolver delays the polling loop.
                                        InetAddress dIP = InetAddress.getByName(x.destIP);
                                        s = dIP.getHostName();
                                        xRecord[1] = s;
                                    }
                                    catch ( UnknownHostException e1)
                                    {
                                        xRecord[1] = x.destIP;
                                    }

                                    x.checked = true;
                                    ifound ++;

                                    // The model and table are created on the first find in the
                                    // dialog's lifetime, seeded with that first row. Later finds,
                                    // including those in later scans, just add rows, because
                                    // bcreated is never reset.
                                    if (bcreated == false)
                                    {
                                        bcreated = true;

                                        // All three columns hold strings, and no cell can be
                                        // edited.
                                        dm = new DefaultTableModel() {
                                                 public Class getColumnClass(int column) {
                                                     switch (column) {
                                                         case 0:
                                                             return String.class;
                                                         case 1:
                                                             return String.class;
                                                         case 2:
                                                             return String.class;
                                                         default:
                                                             return Object.class;
                                                     }
                                                 }

                                                 public boolean isCellEditable(int rowIndex,
                                                         int mColIndex) {
                                                             return false;
                                                     }

                                                 public void setValueAt(Object aValue, int row,
                                                         int column) {
                                                     super.setValueAt(aValue, row, column);
                                                 }
                                             };
                                        String[] sName = new String[3];
                                        sName[0]=L.t("discover.IP");
                                        sName[1]=L.t("discover.Name");
                                        sName[2]=L.t("discover.Version");
                                        // The column names given here are the identifiers that the
                                        // getColumn calls below look up, so both must use the same
                                        // keys.
                                        dm.setDataVector(new Object[][]{{xRecord[0], xRecord[1], xRecord[2]}},sName);
                                        jTable = new JTable(dm);
                                        jTable.setAutoResizeMode(jTable.AUTO_RESIZE_ALL_COLUMNS);
                                        jScrollPane1.setViewportView(jTable);

                                        //Ask to be notified of selection changes.
                                        ListSelectionModel rowSM = jTable.getSelectionModel();
                                        // Once at least one row is selected, the save button is
                                        // enabled and the naming options appear. Deselecting does
                                        // not hide them again.
                                        rowSM.addListSelectionListener(new ListSelectionListener() {
                                            public void valueChanged(ListSelectionEvent e) {
                                                //Ignore extra messages.
                                                if (e.getValueIsAdjusting()) return;

                                                if (jTable.getSelectedRowCount() > 0)
                                                {
                                                    jSave.setEnabled(true);

                                                    jLabel6.setVisible(true);
                                                    jPrefix.setVisible(true);
                                                    jRadioButton1.setVisible(true);
                                                    jRadioButton2.setVisible(true);
                                                    jRadioButton3.setVisible(true);
                                                }
                                             }
                                        });

                                        jTable.getColumn(L.t("discover.IP")).setPreferredWidth(40);
                                        jTable.getColumn(L.t("discover.Name")).setPreferredWidth(40);
                                        jTable.getColumn(L.t("discover.Version")).setPreferredWidth(120);
                                    }
                                    else
                                    {
                                        // addRow copies the array's values into a new row, so
                                        // reusing xRecord for the next find leaves this row
                                        // unchanged.
                                        dm.addRow(xRecord);
                                    }

                                    // Save becomes visible with each find but stays disabled until
                                    // a row is selected.
                                    jSave.setVisible(true);
                                    jSave.setEnabled(false);
                                }
                                icount ++;
                                break;
                            }
                        } // switch
                    }

                    // icount counts both misses and finds, so the counter reads finished/total.
                    jProgressBar1.setValue(icount);
                    jOverall.setText("" + icount + "/" + (eint - sint + 1));
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e1)
                    {
                    }
                } // while

                // Once every worker has finished, the found count replaces the progress display.
                jProgressBar1.setVisible(false);
                jOverall.setVisible(false);
                jFoundnumber.setText(L.t("discover.Found")+ifound);
                jFoundnumber.setVisible(true);

                for (xstep=0; xstep < eint-sint + 1; xstep++)
                {
                    DiscoverThread x = (DiscoverThread) serviceThreadList.get(xstep);
                    x = null;
                }
                // Emptying the list lets the next scan's workers start again at index 0, which the
                // positional lookups rely on.
                serviceThreadList.removeAllElements();

                jLabel5.setVisible(false);
                // Restores the controls that were hidden or disabled at the start of run().
                jStart.setEnabled(true);
                jStart.setVisible(true);
                jfindLocal.setEnabled(true);
                jfindLocal.setVisible(true);
                jExit.setVisible(true);
                Cursor cNormalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(cNormalCursor);
            }
        };

        // start() returns at once; all the scanning happens on the coordinator thread.
        x.start();
    }

    private void jfindLocalActionPerformed(ActionEvent evt)
    {
        String sIP = "",sNetwork  ="", sMask = "255.255.255.0";
        String sIP1,sIP2,sMask1 = "";

        InetAddress[] list = null;
        int i;
        Vector<String> sList  = new Vector<String>();

        try
        {
            list = getAllLocalUsingNetworkInterface();
        }
        catch (UnknownHostException e)
        {
            System.out.println(e);
            return;
        }

        for (i=0; i < list.length; i++)
        {
            if (list[i] instanceof Inet4Address && !list[i].getHostAddress().equals("127.0.0.1"))
            {
                sList.add(list[i].getHostAddress());
            }
        }

        if (sList.size() == 0)
        {
            JOptionPane.showMessageDialog(this,
                                L.t("discover.No_local_IP_found_colon"),
                                L.t("discover.Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (sList.size() == 1)
        {
            sIP = sList.get(0);
        }
        else
        {
            String iPrompt = L.t("discover.Please_select_your_IP_colon");
            JComboBox idBox = new JComboBox( sList );
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(1, 2));
            panel.add(new JLabel(iPrompt));
            panel.add(idBox);
            // OK_OPTION and YES_OPTION share the value 0, so this tests for OK. Cancelling or
            // closing the prompt aborts without changing the fields.
            if (JOptionPane.YES_OPTION == JOptionPane.showOptionDialog(this, panel, "",
            								JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
            								null, null, null))
            {
            	sIP = (String) idBox.getSelectedItem();
            }
            else
            {
            	return;
            }
        }

	
	// Cuts at the final dot, keeping the first three octets as the network part.
	sIP1 = sIP.substring(0, sIP.lastIndexOf("."));
	sIP2 = sIP1;
	sIP1 += ".1";
	sIP2 += ".254";

        jSIP.setText(sIP1);
        jEIP.setText(sIP2);
        jNMASK.setText(sMask);

        // Passing null works because jStartActionPerformed never reads its event.
        jStartActionPerformed(null);
    }

    /**
     * Collects every address of every network interface, IPv4 and IPv6, loopback included, and
     * leaves filtering to the caller. A SocketException from the enumeration is rethrown as
     * UnknownHostException, so the caller handles a single exception type.
     */
    private static InetAddress[] getAllLocalUsingNetworkInterface() throws UnknownHostException
    {
        ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();

        Enumeration<NetworkInterface> networkInterfaces = null;
        try
        {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        }
        catch (SocketException e)
        {
            throw new UnknownHostException("127.0.0.1");
        }

        while (networkInterfaces.hasMoreElements())
        {
            NetworkInterface ni = networkInterfaces.nextElement();
            Enumeration nias = ni.getInetAddresses();
            while(nias.hasMoreElements())
            {
                InetAddress ia= (InetAddress) nias.nextElement();
                addresses.add(ia);
            }
        }

        InetAddress[] addrs = new InetAddress[addresses.size()];
        for (int i = 0; i < addrs.length; i++)
        {
            addrs[i] = addresses.get(i);
        }
        return addrs;
    }

    /**
     * Hides and frees the dialog; a scan thread that is still running is not stopped by this.
     */
    private void jExitActionPerformed(ActionEvent evt)
    {
        setVisible(false);
        dispose();
    }

    private void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Sends one request over a session-based socket and reads a string reply into sResult[0]. It
     * returns true only when a reply arrives with completion code 0; the session sequence is then
     * advanced and sResult[0] holds the returned string. Otherwise sResult[0] is "failed" for a
     * nonzero completion code, or "<unavailable>" when sending got no reply. The session stays
     * locked from lockout until releaselock just before returning.
     */
    private boolean getFWInfo(CSession Session, String IP, String name, String[] sResult)
    {
        boolean sReturn = false;
        byte[] IPMISessionSeq = {0};
        byte[] Buffer = new byte[256];
        int[] Length = new int[1];
        Vector ParamList = new Vector(1);
        UDPSocket Socket = null;
        RMCP rmcp;

        // The RMCP object here comes from the factory for this session, whereas the version and
        // GUID probes construct a plain RMCP.
        rmcp = RMCPFactory.getInstance().createRMCP(Session);
        Socket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, 0);
        Socket.setRetry(false);
        Socket.setTimeoutCounter(false);
        Socket.initSession(Session);
        Session.lockout();

        // RMCPSetup receives the parameters in this order: sequence byte, session sequence,
        // session ID, name.
        ParamList.addElement(IPMISessionSeq);
        ParamList.addElement(Session.SessionSeq);
        ParamList.addElement(Session.SessionID);
        ParamList.addElement(name);

        rmcp.RMCPSetup((byte) 7,
                       (byte) 32,
                       (byte) 49,
                       (byte) 0,
                       ParamList,
                       Session,
                       Buffer,
                       Length);

        // UDP port 623 is the standard RMCP port, and every probe in this class sends to it.
        if (Socket.SendPacket(IP,
                              623,
                              Session.InboundSessionSeq,
                              Buffer,
                              Length[0],
                              true))
        {
            rmcp.ResolvePacket(Socket.recvBuf, 0, Socket.receiveByteLength);

            if (rmcp.compeletecode == 0)
            {
                Session.IncreaseSessionSeq();

                if( ((String)rmcp.retValue.get(0)).length() > 0 )
                {
                    sResult[0] = (String) rmcp.retValue.get(0);
                }
                else
                {
                    sResult[0] = "";
                }

                sReturn = true;
            }
            else
            {
                sResult[0] = "failed";
            }
        }
        else
        {
           sResult[0] = "<unavailable>";
        }

        Session.releaselock();
        return sReturn;
    }

    /**
     * Fallback probe, used by DiscoverThread when checkIPMIVersion gets no usable reply. It
     * returns 1 when bit 0x02 of the first byte of the fourth reply value is set and 0 when that
     * byte is zero. Every other case returns 121: no reply, a nonzero completion code, or a byte
     * with other bits but not 0x02. Example: 0x06 gives 1 and 0x04 gives 121. The socket is closed
     * on every return path.
     */
    public int checkIPMIVersionOld(CSession Session, String IP)
    {
        byte[] IPMISessionSeq = {0};
        byte[] sessionID = {0, 0, 0, 0};
        byte[] authType = {0, 0, 0, 0};
        byte[] extType = {1, 1};  // 2.0 ext data.
        byte[] Buffer = new byte[256];
        int[] Length = new int[1];
        Vector ParamList = new Vector(1);
        UDPSocket Socket = null;
        RMCP rmcp;

        rmcp = new RMCP();
        // Unlike the other probes, this socket is built with 1 as its second constructor argument.
        Socket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, 1);
        Socket.setRetry(false);
        Socket.setTimeoutCounter(false);
        Socket.setIgnoreIOException(true);

        ParamList.addElement(IPMISessionSeq);
        ParamList.addElement(authType);
        ParamList.addElement(sessionID);
        ParamList.addElement(extType);

        rmcp.RMCPSetup((byte) 7,
                       (byte) 24,
                       (byte) 56,
                       (byte) 65,
                       ParamList,
                       Session,
                       Buffer,
                       Length);

        // This send passes false as its last argument, while getFWInfo and getSystemGUID pass
        // true.
        if (Socket.SendPacket(IP,
                              623,
                              Session.InboundSessionSeq,
                              Buffer,
                              Length[0],
                              false))
        {
            rmcp.ResolvePacket(Socket.recvBuf, 0, Socket.receiveByteLength);

            if (rmcp.compeletecode == 0)
            {
                byte[] retvalue = (byte[]) rmcp.retValue.get(3);

                if ( (retvalue[0] & 0x02) == 0x02) // support
                {
                    Socket.closeSocket();
                    return 1;
                }
                else
                {
                   if (retvalue[0] == 0)
                   {
                        Socket.closeSocket();
                        return 0;
                    }
                }
            }
        }
        Socket.closeSocket();
        return 121;
    }

    /**
     * Returns 2 when the version byte has bit 0x02 and the first authentication-type byte has bit
     * 0x80. It returns 1 when only the version bit is set, 0 when the version bit is clear, and
     * 121 when there is no reply or the completion code is nonzero. Example: version 0x02 with
     * type 0x80 gives 2, and version 0x01 gives 0. Unlike checkIPMIVersionOld, any version byte
     * without bit 0x02 gives 0 here, not only zero. The socket is closed on every return path.
     */
    public int checkIPMIVersion(CSession Session, String IP)
    {
        byte[] IPMISessionSeq = {0};
        byte[] sessionID = {0, 0, 0, 0};
        byte[] authType = {0, 0, 0, 0};
        byte[] extType = {1, 1};  // 2.0 ext data.
        byte[] Buffer = new byte[256];
        int[] Length = new int[1];
        Vector ParamList = new Vector(1);
        UDPSocket Socket = null;
        RMCP rmcp;

        byte[] AuthenticationType;
        byte[] AuthenticationStatus;
        byte[] IPMIVersion;
        byte[] IPMIVersion2p0Capabilities;
        byte[] OEMID;

        rmcp = new RMCP();
        Socket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, 0);
        Socket.setRetry(false);
        Socket.setTimeoutCounter(false);
        Socket.setIgnoreIOException(true);

        // Changing the first byte of extType before it is queued makes this request differ from
        // checkIPMIVersionOld's in that byte and in the socket's second argument.
        extType[0] = (byte) 0x81;

        ParamList.addElement(IPMISessionSeq);
        ParamList.addElement(authType);
        ParamList.addElement(sessionID);
        ParamList.addElement(extType);

        rmcp.RMCPSetup((byte) 7,
                       (byte) 24,
                       (byte) 56,
                       (byte) 65,
                       ParamList,
                       Session,
                       Buffer,
                       Length);

        if (Socket.SendPacket(IP,
                              623,
                              Session.InboundSessionSeq,
                              Buffer,
                              Length[0],
                              false))
        {
            rmcp.ResolvePacket(Socket.recvBuf, 0, Socket.receiveByteLength);

            if (rmcp.compeletecode == 0)
            {
                // Reply values are read by position: index 1 is the authentication type and index
                // 3 the version, and only these two decide the result.
                AuthenticationType        = (byte[]) rmcp.retValue.get(1);
                AuthenticationStatus      = (byte[]) rmcp.retValue.get(2);
                IPMIVersion               = (byte[]) rmcp.retValue.get(3);
                IPMIVersion2p0Capabilities= (byte[]) rmcp.retValue.get(4);
                OEMID                     = (byte[]) rmcp.retValue.get(5);

                byte retvalue = IPMIVersion[0];

                if ( (retvalue & 0x02) == 0x02) // support
                {
                    if ( (AuthenticationType[0] & 0x80) > 0) // support extdata
                    {
                        Socket.closeSocket();
                        return 2;
                    }
                    else
                    {
                        Socket.closeSocket();
                        return 1;
                    }
                }
                else
                {
                    Socket.closeSocket();

                    return 0;
                }
            }
        }

        Socket.closeSocket();
        return 121;
    }

    /**
     * Sends one request with zeroed session ID and authentication type, and returns the first
     * reply value as the GUID bytes. It returns null on no reply or a nonzero completion code, and
     * closes the socket either way. DiscoverThread calls it after a successful version probe to
     * refine the device label.
     */
    public static byte[] getSystemGUID(CSession Session, String IP)
    {
        byte[] IPMISessionSeq = {0};
        byte[] sessionID = {0, 0, 0, 0};
        byte[] authType = {0, 0, 0, 0};
        byte[] extType = {1, 1};  // 2.0 ext data.
        byte[] Buffer = new byte[256];
        int[] Length = new int[1];
        Vector ParamList = new Vector(1);
        UDPSocket Socket = null;
        RMCP rmcp;

        rmcp = new RMCP();
        Socket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, 0);
        Socket.setRetry(false);
        Socket.setTimeoutCounter(false);
        Socket.setIgnoreIOException(true);

        // Only three parameters are queued here, without the extension bytes that the version
        // probes add.
        ParamList.addElement(IPMISessionSeq);
        ParamList.addElement(authType);
        ParamList.addElement(sessionID);

        rmcp.RMCPSetup((byte) 7,
                       (byte) 24,
                       (byte) 55,
                       (byte) 65,
                       ParamList,
                       Session,
                       Buffer,
                       Length);

        if (Socket.SendPacket(IP,
                              623,
                              Session.InboundSessionSeq,
                              Buffer,
                              Length[0],
                              true))
        {
            rmcp.ResolvePacket(Socket.recvBuf, 0, Socket.receiveByteLength);

            if (rmcp.compeletecode == 0)
            {
                byte[] guid = (byte[]) rmcp.retValue.get(0);

                Socket.closeSocket();
                return guid;
            }
        }

        Socket.closeSocket();
        return null;
    }

    /**
     * Compares the first eight bytes against a fixed pattern. There is no null or length guard, so
     * a caller must pass a non-null array of at least eight bytes; the ret == 1 branch of
     * DiscoverThread checks for null first.
     */
    public static boolean isOSAGUID(byte[] guid)
    {
           if (guid[0] == 0x20 &&
               guid[1] == 0x00 &&
               guid[2] == 0x0e &&
               guid[3] == 0x40 &&
               guid[4] == 0x02 &&
               guid[5] == 0x7f &&
               guid[6] == 0x78 &&
               guid[7] == 0x08
               )
        {
            return true;
        }

        return false;
    }

    /**
     * Returns false for null or empty input. Otherwise all sixteen bytes are compared, so a
     * non-empty array must hold at least sixteen bytes or indexing throws.
     */
    public static boolean isPepperconGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }
        if (guid[0] == 0x02 &&
               guid[1] == 0x00 &&
               guid[2] == 0x00 &&
               guid[3] == (byte) 0xff &&
               guid[4] == (byte) 0xfe &&
               guid[5] == 0x00 &&
               guid[6] == 0x00 &&
               guid[7] == 0x00 &&
               guid[8] == 0x08 &&
               guid[9] == 0x09 &&
               guid[10]== 0x0a &&
               guid[11]== 0x0b &&
               guid[12]== 0x0c &&
               guid[13]== 0x0d &&
               guid[14]== 0x0e &&
               guid[15]== 0x0f
               )
        {
            return true;
        }

        return false;
    }

    /**
     * Uses the same guard and sixteen-byte comparison as the check above, with a different first
     * six bytes; bytes 6 to 15 are the same as in that pattern.
     */
    public static boolean isPepperconNoneKVMGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }
        if (guid[0] == 0x30 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4D &&
               guid[5] == 0x53 &&
               guid[6] == 0x00 &&
               guid[7] == 0x00 &&
               guid[8] == 0x08 &&
               guid[9] == 0x09 &&
               guid[10]== 0x0a &&
               guid[11]== 0x0b &&
               guid[12]== 0x0c &&
               guid[13]== 0x0d &&
               guid[14]== 0x0e &&
               guid[15]== 0x0f
               )
        {
            return true;
        }

        return false;
    }

    /**
     * After the null/empty guard, compares only the first eight bytes. This check and the next
     * differ only in byte 0.
     */
    public static boolean isCMMGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }
        if (guid[0] == 0x31 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4d &&
               guid[5] == 0x53 &&
               guid[6] == 0x00 &&
               guid[7] == 0x00)
        {
            return true;
        }

        return false;
    }

    /**
     * Same eight-byte layout as the check above, with a different byte 0.
     */
    public static boolean isSIMBL(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }
        if (guid[0] == 0x32 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4d &&
               guid[5] == 0x53 &&
               guid[6] == 0x00 &&
               guid[7] == 0x00
            )
        {
            return true;
        }

        return false;
    }

    /**
     * True when either of the two six-byte checks that follow matches; each of those applies its
     * own null/empty guard.
     */
    public static boolean isAMIGUID(byte[]guid)
    {
        if (isAMIOnBoardGUID(guid))
        {
            return true;
        }
        else if (isAMIAddOnGUID(guid))
        {
            return true;
        }

        return false;
    }

    /**
     * Compares six bytes, so a non-empty array must hold at least six. This check and the three
     * after it share bytes 1 to 5 and differ only in byte 0.
     */
    public static boolean isAMIOnBoardGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }

        if (guid[0] == 0x35 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4d &&
               guid[5] == 0x53
           )
        {
            return true;
        }

        return false;

    }

    /**
     * Differs from the check above only in byte 0.
     */
    public static boolean isAMIAddOnGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }

        if (guid[0] == 0x34 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4d &&
               guid[5] == 0x53
           )
        {
            return true;
        }

        return false;

    }
    /**
     * Same six-byte layout as the two checks above, with its own byte 0.
     */
    public static boolean isAMISIMBLGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }

        if (guid[0] == 0x36 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4d &&
               guid[5] == 0x53
           )
        {
            return true;
        }
        return false;
    }

    /**
     * Same six-byte layout as the three checks above, with its own byte 0.
     */
    public static boolean isATENGUID(byte[] guid)
    {
        if (guid == null || guid.length == 0)
        {
            return false;
        }

        if (guid[0] == 0x37 &&
               guid[1] == 0x30 &&
               guid[2] == 0x30 &&
               guid[3] == 0x31 &&
               guid[4] == 0x4d &&
               guid[5] == 0x53
           )
        {
            return true;
        }

        return false;
    }

    private String ByteToIP(byte[] MChandle, int loffset, int bytes)
    {
        int i;
        String sIP = new String();

        sIP = "";

        for (i = bytes-1;  i>= 0; i--)
        {
            sIP = sIP + (0xff & MChandle[loffset + i]);
            if (i == 0)
            {
                break;
            }

            sIP = sIP + ".";
        }

        return sIP;
    }

    private String IntToIP(int IPinINT)
    {
        String sIP = new String();

        sIP = "" + ((byte)(IPinINT>>24)&0xff);
        sIP = sIP +"."+((byte)(IPinINT>>16)&0xff);
        sIP = sIP +"."+((byte)(IPinINT>>8)&0xff);
        sIP = sIP +"."+((byte)IPinINT&0xff);

        return sIP;
    }

    /**
     * Writes the int low byte first into four consecutive slots starting at loffset; the caller
     * must leave room for all four.
     */
    private void IntToByte(byte[] MChandle, int loffset, int iInteger)
    {
        MChandle[loffset + 0] = (byte) (iInteger >> 0);
        MChandle[loffset + 1] = (byte) (iInteger >> 8);
        MChandle[loffset + 2] = (byte) (iInteger >> 16);
        MChandle[loffset + 3] = (byte) (iInteger >> 24);
    } // IntToByte

    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox jIPMI20CheckBox;
    private javax.swing.JCheckBox jIPMI15CheckBox;
    private javax.swing.JTextField jEIP;
    private javax.swing.JButton jExit;
    private javax.swing.JLabel jFoundnumber;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JTextField jNMASK;
    private javax.swing.JLabel jOverall;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jPrefix;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JTextField jSIP;
    private javax.swing.JButton jSave;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jStart;
    private javax.swing.JButton jfindLocal;
    // End of variables declaration

    public final static int RUNNING = 1;
    /**
     * Worker states: RUNNING until the probes end, then DONE_NOTFOUND or DONE_GOT. The coordinator
     * counts both finished states but adds rows only for DONE_GOT.
     */
    public final static int DONE_NOTFOUND = 2;
    public final static int DONE_GOT      = 3;
    /**
     * Parsed range ends and mask. jStartActionPerformed writes them before the coordinator thread
     * starts, and that thread reads them.
     */
    InetAddress saddress;
    InetAddress eaddress;
    InetAddress emask;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Workers of the current scan in start order; the list is emptied when the scan ends.
     */
    Vector serviceThreadList = new Vector(10);
    /**
     * Created on the first find and reused afterwards; null before that.
     */
    JTable jTable = null;
    DefaultTableModel dm;
    /**
     * Set once the table exists and never reset, so later scans add rows to the same model.
     */
    boolean bcreated = false;
    /**
     * Scratch row of IP, host name and version, filled for each find before it is added to the
     * model.
     */
    String[] xRecord = new String[3];
    /**
     * Receives the saved devices and supplies the existing names checked for uniqueness.
     */
    DeviceFile xDeviceFile;

    /**
     * Probes one address on its own thread and publishes the outcome through status and type,
     * which the coordinator polls. The coordinator sets checked once the row has been added. Each
     * worker has its own CSession, so workers share no session state.
     */
    public class DiscoverThread extends Thread
    {
        CSession Session;
        String CardName;
        String[] sResult;
        String destIP;
        boolean checked = false;
        /**
         * volatile so the polling thread sees the state this worker writes.
         */
        volatile int status = RUNNING;
        int id;
        /**
         * Version label shown in the table's third column; it stays empty until run() sets it.
         */
        String type = "";

        public DiscoverThread(int id, String destination)
        {
            // id is the worker's position in the scan. Each worker gets a fresh CSession and a
            // one-slot result array.
            Session = new CSession();
            sResult = new String[1];
            destIP = destination;
            this.id = id;
        }

        public void run()
        {
            int ret;

            // 0 = IPMI 1.5, 1 = IPMI 2.0, 2 = IPMI 2.0 with extended data, 121 = no usable reply
            ret = checkIPMIVersion(Session, destIP);
            // A 121 from the newer probe triggers the older one; if that also returns 121, the
            // address ends up unmatched.
            if (ret == 121)
            {
                ret = checkIPMIVersionOld(Session, destIP);
            }

            // A version is reported only when its search box is checked. Example: a 1.5 reply with
            // only the 2.0 box checked falls to the last branch and counts as not found.
            if (ret == 0 && jIPMI15CheckBox.isSelected())
            {
                status = DONE_GOT;
                type = "IPMI 1.5";
            }
            else if (ret == 2 &&
                      jIPMI20CheckBox.isSelected())
            {
                type = "IPMI 2.0+";

                // For extended-data devices the GUID refines the label, using the GUID checks from
                // IPMIMessagingCommand. The first matching check wins, and if none matches the
                // plain label stays.
                byte[] guid = getSystemGUID(Session, destIP);

                if (guid != null)
                {
                    if (IPMIMessagingCommand.isOSAGUID(guid))
                    {
                        type +=" (SUPERO IPMI)";
                    }
                    else if (IPMIMessagingCommand.isPepperconGUID(guid))
                    {
                        type +=" (SIM IPMI+KVM)";
                    }
                    else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid))
                    {
                        type +=" (SIM IPMI)";
                    }
                    else if (IPMIMessagingCommand.isCMMGUID(guid))
                    {
                        // The CMM label depends first on the GUID sub-check, then on boolean flags
                        // of the EvriVex_2 singleton. The flags are tested in a fixed order and
                        // the first true one wins; with no flag set, the default label is used.
                        if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid))
                        {
                            if (EvriVex_2.getInstance().inspur)
                            {
                                type +=" (Inspur Blade CMM)";
                            }
                            else if (EvriVex_2.getInstance().clearCube)
                            {
                                type +=" (ClearCube CMM)";
                            }
                            else if (EvriVex_2.getInstance().acer)
                            {
                                type +=" (Acer Smart Blade CMM)";
                            }
                            else if (EvriVex_2.getInstance().gateway)
                            {
                                type += " (Gateway Smart Blade CMM)";
                            }
                            else if (EvriVex_2.getInstance().cray)
                            {
                                type +=" (Cray CX1 Blade CMM)";
                            }
                            else if (EvriVex_2.getInstance().zte)
                            {
                                type +=" (ZXF20 E8000 CMM)";
                            }
                            else
                            {
                                type +=" (SuperBlade CMM)";
                            }
                        }
                        else if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid))
                        {
                            type +=" (OfficeBlade CMM)";
                        }
                        else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid))
                        {
                            if (EvriVex_2.getInstance().acer)
                            {
                                type +=" (Blade System CMM)";
                            }
                            else if (EvriVex_2.getInstance().gateway)
                            {
                                type +=" (Blade System CMM)";
                            }
                            else if(EvriVex_2.getInstance().zte)
                            {
                                type +=" (ZXF20 E8000 CMM)";
                            }
                            else
                            {
                                type +=" (TwinBlade CMM)";
                            }
                        }
                    }
                    else if (IPMIMessagingCommand.isSIMBL(guid))
                    {
                        type +=" (SIMBL Blade)";
                    }
                    else if (IPMIMessagingCommand.isAMIGUID(guid))
                    {
                        type +=" (SIM(W) IPMI+KVM)";
                    }
                    else if (IPMIMessagingCommand.isAMISIMBLGUID(guid))
                    {
                        type +=" (SIMBL(W) Blade)";
                    }
                    else if (IPMIMessagingCommand.isATENGUID(guid))
                    {
                        type +=" (SIM(WA) IPMI+KVM)";
                    }
                    else if (IPMIMessagingCommand.isAMIX9GUID(guid))
                    {
                        type +=" (SIM(X9) IPMI+KVM)";
                    }
                }
                // status is set only after type is complete.
                status = DONE_GOT;
            }
            else if (ret == 1 &&
                    jIPMI20CheckBox.isSelected())
            {
                status = DONE_GOT;
                type = "IPMI 2.0";

                // Plain 2.0 devices get a single possible label refinement, using this class's own
                // isOSAGUID after a null check.
                byte[] guid = getSystemGUID(Session, destIP);

                if (guid != null && isOSAGUID(guid))
                {
                    type +=" (SUPERO IPMI)";
                }
            }
            else
            {
                // Every other outcome ends here, including no usable reply from either probe, with
                // the discover.Unknown text as its label.
                status = DONE_NOTFOUND;
                type = L.t("discover.Unknown");
            }
        }
    }
}
