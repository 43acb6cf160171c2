/*
 * Shows power-supply readings from a BMC as a Swing table, with one column per detected device and
 * one row per reading. load and loadFRU each open an IPMI session from the stored LAN settings,
 * detect the devices and fetch each device's health record. They then close the session and write
 * rows into the shared table model ts through setHeader, addRaw and findRow. setLANConfig or
 * helpSetLANConfig must run before either load, because getIPMIConfig copies those fields into
 * each new session config. A card layout swaps the table for an N/A label when no device is found.
 */
package EvriVex;

import com.velvera.ipmi.IPMII2CPMBusCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class JPMBusPanel extends JPanel
{
    /**
     * Connection settings that getIPMIConfig copies into each session config, with maxLevel used
     * as the privilege; they stay null or zero until setLANConfig is called.
     */
    String ip;
    String id;
    String pw;
    byte maxLevel;
    /**
     * Cells hold these exact instances, so the renderer can compare against them to choose the on
     * or off caption.
     */
    Icon greenIcon = new ImageIcon(getClass().getResource("/images/gledon-16.jpg"));
    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/gledoff-16.jpg"));
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Switches jPanel1 between the cards named table and na that jbInit registers.
     */
    CardLayout cardLayout = new CardLayout();
    JTable jTable = new JTable();
    JLabel naLabel = new JLabel("N/A");
    /**
     * Rebuilt by setHeader; it is null until the first load that finds devices, and every addRaw
     * and findRow call depends on it being set.
     */
    DefaultTableModel ts;
    /**
     * Device names from the latest detection; backupHeader holds the names the current columns
     * were built from, and their sizes are compared to decide whether to rebuild the columns.
     */
    ArrayList header = new ArrayList();
    ArrayList backupHeader = new ArrayList();
    public JPMBusPanel()
    {

        // A failure while laying out the panel is only printed, so the object still exists but may
        // be partly built.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the connection settings from a session.
     * @param session CSession
     */
    public void helpSetLANConfig(CSession session)
    {
        // Only the first entry of the session's MaxLevel array is used as the privilege level.
        setLANConfig(session.SIP, session.userID,
                     new String(session.UserPassword),
                     session.MaxLevel[0]);
    }

    public void setLANConfig(String ip, String id, String pw, byte maxLevel)
    {
        this.ip = ip;
        this.id = id;
        this.pw = pw;
        this.maxLevel = maxLevel;
    }

	
    /**
     * reloadFRU and fullLoadFRU differ only in the full flag: false keeps the columns unless the
     * device count changed, and true always rebuilds them.
     */
    public void reloadFRU() throws
	Exception
	{
   		loadFRU(false);
	}

	public void fullLoadFRU() throws
	Exception
	{
   		loadFRU(true);
	}
	
    /**
     * Same split as the FRU pair, for the PMBus readings path in load.
     */
    public void reload() throws
        Exception
    {
        load(false);
    }

    public void fullLoad() throws
        Exception
    {
        load(true);
    }

    /**
     * Reads each detected PMBus device and refreshes the table; it returns without touching the
     * table if no session controller or network interface can be obtained.
     */
    public void load(boolean full) throws
        Exception
    {
        IPMIInterfaceConfig config = getIPMIConfig();
        ISessionController ctrl = IPMIVersion.getSessionController(config);
        // The command starts without an interface; setIPMIInterface attaches the live one once the
        // session is up.
        IPMII2CPMBusCommand command = new IPMII2CPMBusCommand(null);
        if (ctrl == null)
            return;

        IPMINetworkInterface ipmiInterface = ctrl.startup(config);

        if (ipmiInterface == null)
            return;
        // Health records are gathered while the session is open; the table rows are filled only
        // after the session is closed.
        ArrayList healthList = new ArrayList();
        try
        {
        command.setIPMIInterface(ipmiInterface);
        command.detectBusID();
        command.detectSlaveAddress();
        header = command.getAvailableSlaveAddrsName();

        // With no devices, the N/A card is shown and the session is closed here, because this
        // early return skips the close that follows the try block.
        if (header.size() == 0)
        {
            showNALabel();
            ctrl.closeSession();
            return ;
        }
        hideNALabel();
        // Columns are rebuilt only on a full load or when the device count differs from the last
        // build. With two devices last time and two now, the existing model is kept and addRaw
        // overwrites its cells in place.
        if (header.size() != backupHeader.size() || full)
        {
            setHeader(header);
            backupHeader = header;
        }
        // Each slave address is selected on the shared command before getAll, so the record read
        // belongs to that device; records are stored in the same order as the addresses.
        for (int i = 0; i < command.getAvailableSlaveAddrs().length; i++)
        {
            command.setSlaveAddr(command.getAvailableSlaveAddrs()[i]);
            healthList.add(command.getAll());
        }
        }
        catch (Exception e)
        {
            // The session is closed before rethrowing so that a failed read does not leave it
            // open; the table keeps its previous contents.
            ctrl.closeSession();
            throw e;
        }
        ctrl.closeSession();
        // col is reused for every row: addRaw copies its entries into the model, so clearing it
        // afterwards does not erase the row just written.
        ArrayList col = new ArrayList();
        int i;
        for (i = 0; i < healthList.size(); i++)
        {
            // getSimpleStatus true shows the green icon, and false shows the red one.
            if (((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).getSimpleStatus())
                col.add(this.greenIcon);
            else
                col.add(this.xRedIcon);
        }
        // On the first fill after setHeader, each addRaw appends a row, so rows appear in the
        // order written here; on later reloads findRow matches the item name and the row is
        // updated in place.
        addRaw("Status", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetACInputVoltage());
        }
        addRaw("AC Input Voltage", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetACInputCurrent());
        }
        addRaw("AC Input Current", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetDC12VOutputVoltage());
        }
        addRaw("DC 12V Output Voltage", col);
        col.clear();


        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetDC12VOutputCurrent());
        }
        addRaw("DC 12V Output Current", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetTemperature1());
        }
        addRaw("Temperature 1", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetTemperature2());
        }
        addRaw("Temperature 2", col);
        col.clear();


        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetFan1());
        }
        addRaw("Fan 1", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetDC12VOutputPower());
        }
        addRaw("DC 12V Output Power", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetACInputPower());
        }
        addRaw("AC Input Power", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetPMBusRevision());
        }
        addRaw("PMBus Revision", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetPWSSerialNumber());
        }
        addRaw("PWS Serial", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetPWSModuleNumber());
        }
        addRaw("PWS Module", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.PMBusHealth) healthList.get(i)).
                    uiGetPWSRevision());
        }
        addRaw("PWS Revision", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            // The address appears as ByteUtility.byteToHex text with an h suffix, taken from the
            // same index i as its health record.
            col.add(ByteUtility.byteToHex(command.getAvailableSlaveAddrs()[i]) + "h");
        }
        addRaw("Slave Addr", col);
        jTable.invalidate();
    }

    /**
     * Mirror of load for FRU devices: it uses the FRU detection, name, address and read calls and
     * writes a shorter set of rows.
     */
    public void loadFRU(boolean full) throws
        Exception
    {
        IPMIInterfaceConfig config = getIPMIConfig();
        ISessionController ctrl = IPMIVersion.getSessionController(config);
        IPMII2CPMBusCommand command = new IPMII2CPMBusCommand(null);
        if (ctrl == null)
            return;

        IPMINetworkInterface ipmiInterface = ctrl.startup(config);

        if (ipmiInterface == null)
            return;
        ArrayList healthList = new ArrayList();
        try
        {
        command.setIPMIInterface(ipmiInterface);
        command.detectBusID();
        command.detectSlaveAddressFRU();
        header = command.getAvailableSlaveAddrsFRUName();

		// Same empty case as in load: the N/A card is shown and the session is closed before the
		// early return.
		if (header.size()==0){
	   		showNALabel();
   			ctrl.closeSession();
   			return;
  		}
  		hideNALabel();
        if (header.size() != backupHeader.size() || full)
        {
            setHeader(header);
            backupHeader = header;
        }
        for (int i = 0; i < command.getAvailableSlaveAddrsFRU().length; i++)
        {
            command.setSlaveAddrFRU(command.getAvailableSlaveAddrsFRU()[i]);
            healthList.add(command.getAllFRU());
        }
        }
        catch (Exception e)
        {
            ctrl.closeSession();
            throw e;
        }
        ctrl.closeSession();
        ArrayList col = new ArrayList();
        int i;
        for (i = 0; i < healthList.size(); i++)
        {
            // Status 1 shows green and 0 shows red; any other value puts the text Unknown in the
            // cell, which the renderer draws as plain text.
            if (((IPMII2CPMBusCommand.FRUHealth) healthList.get(i)).getStatus() == 1)
                col.add(this.greenIcon);
            else if (((IPMII2CPMBusCommand.FRUHealth) healthList.get(i)).
                     getStatus() == 0)
                col.add(this.xRedIcon);
            else
                col.add("Unknown");
        }
        addRaw("Status", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.FRUHealth) healthList.get(i)).
                    uiGetTemperature());
        }
        addRaw("Temperature", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(((IPMII2CPMBusCommand.FRUHealth) healthList.get(i)).
                    uiGetFan());
        }
        addRaw("Fan", col);
        col.clear();

        for (i = 0; i < healthList.size(); i++)
        {
            col.add(ByteUtility.byteToHex(command.getAvailableSlaveAddrsFRU()[i]) + "h");
        }
        addRaw("Slave Addr", col);

        jTable.invalidate();
    }

    /**
     * Builds a fresh model with zero rows whose first column is Item, followed by one column per
     * device name; names A and B give columns Item, A, B.
     */
    public void setHeader(ArrayList header)
    {
        ArrayList h = new ArrayList();
        h.add("Item");
        // Inserting at index 1 puts the names after Item; because h holds only Item here, the
        // result is the same as appending.
        h.addAll(1, header);
        ts = new DefaultTableModel(h.toArray(), 0);
        jTable.setModel(ts);
        // Only the device columns get this renderer; column 0, which holds the row labels, keeps
        // the table's default renderer.
        PMBusTableRenderer cell = new PMBusTableRenderer();
        for (int i = 0; i < header.size(); i++)
            jTable.getColumnModel().getColumn(i + 1).setCellRenderer(cell);
    }

    /**
     * Linear search of column 0 for an exact equals match; it returns -1 when no row has that
     * label, which addRaw takes as the signal to append.
     */
    public int findRow(String item)
    {
        int total = ts.getRowCount();
        for (int i = 0; i < total; i++)
        {
            if (ts.getValueAt(i, 0).equals(item))
                return i;
        }
        return -1;
    }

    /**
     * Writes one labelled row. A row with the same label has cells 1 through value.size()
     * overwritten; otherwise a new row is added. For label Fan and values 10 and 20 with no match,
     * the appended row is Fan, 10, 20.
     */
    public void addRaw(String item, ArrayList value)
    {
        int i = this.findRow(item);
        if (i != -1)
        {
            for (int k = 0; k < value.size(); k++)
                ts.setValueAt(value.get(k), i, 1 + k);
        }
        else
        {
            ArrayList raw = new ArrayList();
            raw.add(item);
            for (int k = 0; k < value.size(); k++)
                raw.add(value.get(k));

            ts.addRow(raw.toArray());
        }

    }

    /**
     * A new config is built on every call, so each load opens its session with whatever settings
     * are current.
     */
    private IPMIInterfaceConfig getIPMIConfig()
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(this.ip);
        config.setUserName(this.id);
        config.setPassword(this.pw);
        config.setPrivilege(this.maxLevel);
        return config;
    }

    /**
     * Both cards are added under the names that showNALabel and hideNALabel use, and the table
     * card is shown first.
     */
    private void jbInit() throws
        Exception
    {
        this.setLayout(borderLayout1);
        jPanel1.setLayout(cardLayout);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, "table");
        jPanel1.add(naLabel,"na");
        this.cardLayout.show(jPanel1,"table");

        jScrollPane1.getViewport().add(jTable);
        naLabel.setHorizontalAlignment(SwingConstants.CENTER);
        naLabel.setEnabled(false);
    }

	public void showNALabel(){
    	this.cardLayout.show(jPanel1,"na");
  	}
		
	public void hideNALabel(){
  		this.cardLayout.show(jPanel1,"table");
  	}
	
    /**
     * Renders device cells as right-aligned labels, building a new JLabel for each cell instead of
     * reusing this one.
     */
    class PMBusTableRenderer
        extends JLabel
        implements TableCellRenderer
    {
        protected void setValue(Object value){}
        /**
         * Selected cells take the table's selection colors. Unselected cells take the table
         * background with blue text, the later setForeground replacing the table foreground.
         */
        public void fillColor(JTable t, JLabel l, boolean isSelect)
        {
            if (isSelect)
            {
                l.setBackground(t.getSelectionBackground());
                l.setForeground(t.getSelectionForeground());
            }
            else
            {
                l.setBackground(t.getBackground());
                l.setForeground(t.getForeground());
                l.setForeground(Color.blue);
            }
        }

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
            JLabel label;

            // An icon cell is captioned on or off by comparing it with the panel's two icon
            // instances; any other icon gets an empty caption.
            if (value instanceof Icon)
            {
                String text = "";
                if (value.equals(greenIcon))
                    text = "on";
                else if (value.equals(xRedIcon))
                    text = "off";
                label = new JLabel(text, (Icon) value, SwingConstants.RIGHT);
            }
            else
            {
                // Non-icon values, such as readings or the Unknown status text, are shown through
                // toString.
                label = new JLabel(value.toString(), SwingConstants.RIGHT);
                label.setForeground(Color.blue);
            }
            // The label must be opaque, or the background set by fillColor would not be painted.
            label.setOpaque(true);
            fillColor(table, label, isSelected);
            return label;
        }

    }
}
