/*
 * Swing panel that collects host, credentials, privilege, baud rate and encryption choices, opens
 * an IPMI Serial-over-LAN session and shows the remote console in a VT100 view backed by a shared
 * Storage buffer. Starting builds an IPMIInterfaceConfig from the fields and calls
 * SOLSessionController.startup. On activation it starts a SOLPacketSender over the same Storage
 * and controller, and registers the controller and the VT100 as observers of the returned network
 * interface. stopSOL relies on the controller and sender that a successful startSOL created, so a
 * start must come first. Power On, Off and Reset each open their own short chassis session, send
 * one command and close it, and the small adapter classes route button events to the panel's
 * handlers.
 */
package com.velvera.ipmi.sol;

import EvriVex.sol.Storage;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.ProxyConfig;
import com.velvera.ipmi.RMCP;
import com.velvera.ipmi.SOLSessionController;
import com.velvera.ipmi.lang.L;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class SOLPanel extends JPanel implements Observer{
    /**
     * Text shown in jBuildLabel once myInit runs.
     */
    String build = "Build:120703";
    /**
     * One buffer shared by the VT100 view and the packet sender; startSOL resets it before each
     * new sender is created.
     */
    Storage storage;
    VT100 vt100;
    /**
     * Created and started by startSOL on success; stopSOL calls stopSend on it.
     */
    SOLPacketSender solPacketSender;
    /**
     * Replaced by a new controller on every startSOL call; stopSOL and the reset path of startSOL
     * close sessions through it.
     */
    SOLSessionController solSessionController ;
    ProxyConfig proxyConfig;
    /**
     * Decides whether the power and reset actions pass proxyConfig; startSOL passes proxyConfig
     * whether or not this is set.
     */
    private boolean isApplet;
    
    /**
     * Set to true only after startSOL sees an activated session, and cleared by stopSOL.
     */
    public boolean isSOLActivated = false;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jHostNameLabel = new JLabel();
    JTextField jIPTextField = new JTextField();
    JPanel jControlPanel = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel jUsernameLabel = new JLabel();
    JTextField jIDTextField = new JTextField();
    JLabel jPasswordLabel = new JLabel();
    JToggleButton jStartToggleButton = new JToggleButton();
    JPanel jStatusBarPanel = new JPanel();
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPasswordField jPasswordField = new JPasswordField();
    JCheckBox jEncodeCheckBox = new JCheckBox();
    JButton jStopButton = new JButton();
    JButton jStartButton = new JButton();
    JPanel jPowerControlPanel = new JPanel();
    JButton jResetButton = new JButton();
    JButton jOffButton = new JButton();
    JButton jPowerOnButton = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JComboBox<String> jPrivComboBox = new JComboBox<>();
    JLabel jPrivLabel = new JLabel();
    JCheckBox jutf8CheckBox = new JCheckBox();
    /**
     * Cached UTF-8 display font; null until the first time the UTF-8 box is checked and at least
     * one capable font is found, then also updated by the font combo box.
     */
    Font utf8Font = null;
    /**
     * Created by helpAddFont only when more than one capable font exists, so null checks guard
     * every use.
     */
    JComboBox fontComboBox = null;
    JLabel jBaudRateLabel = new JLabel();
    JComboBox<String>jBaudRateComboBox = new JComboBox<>();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JLabel jBuildLabel = new JLabel();
    
    /**
     * Builds the widgets first and then the console, because myInit adds the console to the CENTER
     * of the layout that jbInit set; an exception is only printed, which can leave the panel
     * partly built.
     */
    public SOLPanel() {
        try {
            jbInit();
            myInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Lays out a toolbar in NORTH, holding the control row and the build label, and a status bar
     * in SOUTH with the power buttons on its EAST side. Stop and all power buttons start disabled
     * until a session is active. The order of add calls into jControlPanel fixes component indexes
     * that helpAddFont depends on.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(borderLayout3);
        jHostNameLabel.setText(L.t("sol.Host_name"));
        jControlPanel.setLayout(flowLayout2);
        jControlPanel.setMinimumSize(new Dimension(50, 50));
        jIPTextField.setMinimumSize(new Dimension(130, 20));
        jIPTextField.setPreferredSize(new Dimension(90, 20));
        jIPTextField.setText("192.168.10.246");
        
        jUsernameLabel.setText("    " + L.t("sol.Username"));
        
        jIDTextField.setPreferredSize(new Dimension(60, 20));
        jIDTextField.setText("ADMIN");
        jPasswordLabel.setToolTipText("");
        jPasswordLabel.setText("    " + L.t("sol.Password"));
        jStartToggleButton.setText(L.t("sol.Start"));
        jStartToggleButton.addActionListener(new
        SOLPanel_jToggleButton1_actionAdapter(this));
        jStatusBarPanel.setLayout(borderLayout2);
        jStatusBarPanel.setBorder(BorderFactory.createEtchedBorder());
        statusBar.setText(" ");
        jPasswordField.setPreferredSize(new Dimension(60, 20));
        jPasswordField.setText("ADMIN");
        
        jEncodeCheckBox.setText(L.t("sol.RMCPPLUS_Encryption"));
        jEncodeCheckBox.setToolTipText("");
        jEncodeCheckBox.setSelected(true);
        jStopButton.setEnabled(false);
        jStopButton.setText(L.t("sol.Stop"));
        jStopButton.addActionListener(new
        SOLPanel_jStopButton_actionAdapter(this));
        jStartButton.setActionCommand("jStartButton");
        jStartButton.setText(L.t("sol.Start"));
        jStartButton.addActionListener(new
        SOLPanel_jButton1_actionAdapter(this));
        jResetButton.setEnabled(false);
        jResetButton.setMargin(new Insets(2, 2, 2, 2));
        jResetButton.setText(L.t("sol.Reset"));
        jResetButton.addActionListener(new
        SOLPanel_jResetButton_actionAdapter(this));
        jOffButton.setEnabled(false);
        jOffButton.setMargin(new Insets(2, 2, 2, 2));
        jOffButton.setText(L.t("sol.Off"));
        jOffButton.addActionListener(new
        SOLPanel_jOffButton_actionAdapter(this));
        jPowerOnButton.setEnabled(false);
        jPowerOnButton.setActionCommand("jOnButton");
        jPowerOnButton.setMargin(new Insets(2, 2, 2, 2));
        jPowerOnButton.setText(L.t("sol.On"));
        
        jPowerOnButton.addActionListener(new
        SOLPanel_jPowerOnButton_actionAdapter(this));
        flowLayout2.setHgap(1);
        flowLayout2.setVgap(1);
        jPowerControlPanel.setLayout(flowLayout3);
        flowLayout3.setHgap(1);
        flowLayout3.setVgap(1);
        jLabel3.setText("jLabel3");
        jLabel4.setText(L.t("sol.Power_Control") + " :");
        jPrivLabel.setText("   Priv");
        jutf8CheckBox.setText("UTF-8");
        jutf8CheckBox.addActionListener(new
        SOLPanel_jutf8CheckBox_actionAdapter(this));
        jBaudRateLabel.setToolTipText("");
        jBaudRateLabel.setText("Baud Rate (bps)");
        jControlPanel.add(jHostNameLabel);
        jControlPanel.add(jIPTextField);
        jControlPanel.add(jUsernameLabel);
        jControlPanel.add(jIDTextField);
        jControlPanel.add(jPasswordLabel);
        jControlPanel.add(jPasswordField);
        jControlPanel.add(jPrivLabel);
        jControlPanel.add(jPrivComboBox);
        jControlPanel.add(jBaudRateLabel);
        jControlPanel.add(jBaudRateComboBox);
        jControlPanel.add(jutf8CheckBox);
        jControlPanel.add(jEncodeCheckBox);
        jControlPanel.add(jStartToggleButton);
        jControlPanel.add(jStartButton);
        jControlPanel.add(jStopButton);
        this.add(jStatusBarPanel, BorderLayout.SOUTH);
        jStatusBarPanel.add(statusBar, BorderLayout.CENTER);
        this.add(jPanel1, BorderLayout.NORTH);
        jStatusBarPanel.add(jPowerControlPanel, BorderLayout.EAST);
        jPowerControlPanel.add(jLabel4);
        jPowerControlPanel.add(jPowerOnButton);
        jPowerControlPanel.add(jOffButton);
        jPowerControlPanel.add(jResetButton);
        jPanel1.add(jControlPanel, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.EAST);
        jPanel2.add(jBuildLabel);
        // The toggle is hidden, so jStartButton and jStopButton are the visible way to start and
        // stop.
        jStartToggleButton.setVisible(false);
        jPrivComboBox.addItem("Administrator");
        jPrivComboBox.addItem("Operator");
        jPrivComboBox.addItem("User");
        // Index 0 selects Administrator, which startSOL and the power actions turn into privilege
        // byte 0x04.
        jPrivComboBox.setSelectedIndex(0);
    }
    
    /**
     * perform components' initializaion
    */
    private void myInit() {
        storage = new Storage();
        // The console is built over the same Storage that startSOL later hands to SOLPacketSender.
        vt100 = new VT100(storage);
        //NOTE: make sure the console editable flag is FALSE
        vt100.Console.setEnabled(false);
        
        // Registers this panel for MessageCenter messages, which arrive in update.
        MessageCenter.getInstance().addObserver(this);
        JPanel panel = new JPanel();
        // Wrapping the console in a JPanel, whose default layout is FlowLayout, keeps it at its
        // preferred size instead of stretching it to the whole CENTER area.
        panel.add(vt100.Console); 
        this.add(panel, BorderLayout.CENTER);
        
        // startSOL depends on this item order, mapping each index to a byte and treating index 5,
        // "default", as no baud rate change.
        jBaudRateComboBox.addItem("9600");
        jBaudRateComboBox.addItem("19200");
        jBaudRateComboBox.addItem("38400");
        jBaudRateComboBox.addItem("57600");
        jBaudRateComboBox.addItem("115200");
        jBaudRateComboBox.addItem("default");
        jBaudRateComboBox.setSelectedIndex(5);
        jBuildLabel.setText(build);
        
        this.invalidate();
    }

    /**
     * Handler for the hidden toggle button; after the same input checks as the Start button, it
     * runs startSOL or stopSOL directly on the event thread, based on the toggle's new state.
     */
    public void jToggleButton1_actionPerformed(ActionEvent ae) {
        if (jIPTextField.getText() == null || jIPTextField.getText().length()==0) {
            JOptionPane.showMessageDialog(this, L.t("sol.Please_input_host_name"));
            return;
        }
        if (jIDTextField.getText() == null || jIDTextField.getText().length()==0) {
            JOptionPane.showMessageDialog(this, L.t("sol.Please_input_user_name"));
            return;
        }
        // getPassword returns a char array, so an empty field shows up as length 0.
        if (jPasswordField.getPassword() == null || jPasswordField.getPassword().length==0) {
            JOptionPane.showMessageDialog(this, L.t("sol.Please_input_password"));
            return;
        }
        if(jStartToggleButton.isSelected()) {
            if(startSOL()) {
                jStartToggleButton.setText("Stop");
            }
            else {
            	// Unselects the toggle after a failed start so its state keeps matching the
            	// session.
            	jStartToggleButton.setSelected(false);
            }
        }
        else {
            stopSOL();
            jStartToggleButton.setText("Start");
        }
    }

    public void setProxyConfig(ProxyConfig pcon) {
        this.proxyConfig = pcon;
    }
    
    public void setIsApplet(boolean applet) {
        this.isApplet = applet;
    }
    
    /**
     * Probes the host with a fresh RMCP connection before closing the session. In both branches
     * the sender is stopped, the flag cleared and a status message posted, while the console is
     * disabled only when closeSession reports success on a host that answered. It uses
     * solSessionController and solPacketSender from the last successful startSOL.
     */
    public void stopSOL() {
        MessageCenter.getInstance().put(this, L.t("sol.Stopping_SOL"));
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(jIPTextField.getText());
        config.setUserName(jIDTextField.getText());
        config.setPassword( new String(jPasswordField.getPassword()));
        // The probe config gets zero retries, unlike the two retries and 4 timeout that startSOL
        // sets.
        config.setRetry(0);
        
        RMCP rmcp  = new RMCP();
        rmcp.initialize(config);
        IPMIMessagingCommand msgCmd = new IPMIMessagingCommand(rmcp);
        // If the host does not answer the probe, the session is closed and the sender stopped,
        // then the flag is cleared and the message posted.
        if (msgCmd.GetChannelAuthenticationCapabilitiesCommand() == null) {
            solSessionController.closeSession();
            solPacketSender.stopSend();
            isSOLActivated = false;
            MessageCenter.getInstance().put(this, L.t("sol.Host_did_not_exist_SOL_stoped"));
            return;
        } else {
            if (solSessionController.closeSession()) {
                vt100.Console.setEnabled(false);
            }
            solPacketSender.stopSend();
            isSOLActivated = false;
            MessageCenter.getInstance().put(this, L.t("sol.SOL_stoped"));
        }
    }
    
    /**
     * Builds the session config from the widgets, starts a new SOLSessionController and returns
     * true only if the controller reports SOL activated. On success it wires the buffer, sender
     * and observers. On failure it posts a message and closes the session only when startup
     * returned an interface.
     */
    public boolean startSOL() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(jIPTextField.getText());
        config.setUserName(jIDTextField.getText());
        config.setPassword( new String(jPasswordField.getPassword()));
        config.setRetry(2);
        config.setTimeout(4);
        // Encryption checked selects cipher suite 0x03, unchecked selects 0x01.
        if (jEncodeCheckBox.isSelected()) {
            config.setCipherSuiteID((byte)0x03);
        } else {
            config.setCipherSuiteID((byte)0x01);
        }
        // Only Administrator (0x04) and Operator (0x03) set a privilege here; selecting User sets
        // none on this config.
        if (jPrivComboBox.getSelectedItem().equals("Administrator")) {
            config.setPrivilege((byte)0x04);
        } else if (jPrivComboBox.getSelectedItem().equals("Operator")){
            config.setPrivilege((byte)0x03);
        }
        // set proxyConfig
        config.setProxyConfig(proxyConfig);
        int baudRateSel = -1;
        solSessionController = new SOLSessionController();
        
        // Index 5 is "default" and leaves the baud rate untouched; other entries map by adding 6,
        // so "9600" at index 0 sends 6 and "38400" at index 2 sends 8.
        if ( jBaudRateComboBox.getSelectedIndex() != 5) {
            baudRateSel = jBaudRateComboBox.getSelectedIndex()+6;
            solSessionController.setBaudRate((byte)baudRateSel);
        }
        
        IPMINetworkInterface nif = solSessionController.startup(config);
        if (solSessionController.isSOLActivated) {
            MessageCenter.getInstance().put(this, L.t("sol.SOL_activate_OK"));
            // The buffer is cleared before the new sender is built on it, so output from an
            // earlier session does not carry over.
            storage.reset();
            solPacketSender = new SOLPacketSender(storage,solSessionController);
            solPacketSender.start();
            // Both the controller and the console observe the interface, so incoming packets reach
            // session handling and the display.
            nif.addObserver(solSessionController);
            nif.addObserver(vt100);
            isSOLActivated = true;
            return true;
        }
        else {
            MessageCenter.getInstance().put(this, L.t("sol.SOL_activate_failed"));
            if(nif!=null)
            	solSessionController.closeSession();
            return false;
        }
    }
    
    /**
     * Handles MessageCenter notifications by casting the argument to ClassMessage; messages from
     * the two RMCP session controller classes return early, and no other message triggers any
     * action here.
     */
    public void update(Observable ob, Object arg){
    	MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage) arg;
        //filter out
        if (classMessage.from.equals("com.velvera.ipmi.RMCPSessionController")) return;
        if (classMessage.from.equals("com.velvera.ipmi.RMCPPlusSessionController")) return;
    }
    
    public boolean isIsApplet() {
        return isApplet;
    }
    /**
     * Checks that host, user and password are filled, then runs startSOL on a new thread so the
     * network handshake does not block the event dispatch thread. Success enables Stop, the power
     * buttons and the console and disables Start, and failure sets the reverse.
     */
    public void jStartButton_actionPerformed(ActionEvent e) {
        if (jIPTextField.getText() == null || jIPTextField.getText().length()==0) {
            JOptionPane.showMessageDialog(this, L.t("sol.Please_input_host_name"));
            return;
        }
        if (jIDTextField.getText() == null || jIDTextField.getText().length()==0) {
            JOptionPane.showMessageDialog(this, L.t("sol.Please_input_user_name"));
            return;
        }
        if (jPasswordField.getPassword() == null || jPasswordField.getPassword().length==0) {
            JOptionPane.showMessageDialog(this, L.t("sol.Please_input_password"));
            return;
        }
        
        Thread contThread = new Thread() {
            public void run() {
                if(startSOL()) {
                    jStopButton.setEnabled(true);
                    jStartButton.setEnabled(false);
                    jPowerOnButton.setEnabled(true);
                    jResetButton.setEnabled(true);
                    jOffButton.setEnabled(true);
                    vt100.Console.setEnabled(true);
                }
                else {
                    jStopButton.setEnabled(false);
                    jStartButton.setEnabled(true);
                    jPowerOnButton.setEnabled(false);
                    jResetButton.setEnabled(false);
                    jOffButton.setEnabled(false);
                    vt100.Console.setEnabled(false);
                 }
            }
        };
        contThread.start();
    }
    
    /**
     * Same start and button update as the Start button, but on the caller's thread, returning
     * startSOL's result for callers that drive the panel without its toolbar.
     */
    public boolean startSOLNoThread() {
        boolean rt = startSOL();
        if(rt) {
            jStopButton.setEnabled(true);
            jStartButton.setEnabled(false);
            jPowerOnButton.setEnabled(true);
            jResetButton.setEnabled(true);
            jOffButton.setEnabled(true);
            vt100.Console.setEnabled(true);
        }
        else {
            jStopButton.setEnabled(false);
            jStartButton.setEnabled(true);
            jPowerOnButton.setEnabled(false);
            jResetButton.setEnabled(false);
            jOffButton.setEnabled(false);
            vt100.Console.setEnabled(false);
        }
        return rt;
    }
    
    /**
     * Runs stopSOL on a new thread. Stop is disabled before stopping begins so it cannot be
     * pressed again mid-stop, and afterwards Start is re-enabled and the power buttons disabled;
     * the console is disabled inside stopSOL.
     */
    public void jStopButton_actionPerformed(ActionEvent e) {
        Thread contThread = new Thread() {
            public void run() {
                jStopButton.setEnabled(false);
                stopSOL();
                jStartButton.setEnabled(true);
                jPowerOnButton.setEnabled(false);
                jResetButton.setEnabled(false);
                jOffButton.setEnabled(false);
            }
        };
        contThread.start();
    }
    
    /**
     * After a yes/no confirmation, opens a separate session unrelated to the SOL session, using
     * the controller that IPMIVersion picks for this config, and sends a chassis reset. A failed
     * startup posts a failure message and returns before closeSession; otherwise the session is
     * closed after the command whatever its result.
     */
    public void jResetButton_actionPerformed(ActionEvent e) {
        String title = "";
        if (JOptionPane.showConfirmDialog(this, L.t("sol.Are_you_sure_to_reset_system"),title, JOptionPane.YES_NO_OPTION) !=
            JOptionPane.YES_OPTION) {
            return;
        }
        
        IPMIInterfaceConfig cfg = new IPMIInterfaceConfig();
        cfg.setIp(jIPTextField.getText());
        cfg.setUserName(jIDTextField.getText());
        cfg.setPassword( new String(jPasswordField.getPassword()));
        if (jPrivComboBox.getSelectedItem().equals("Administrator")) {
            cfg.setPrivilege((byte)0x04);
        } else if (jPrivComboBox.getSelectedItem().equals("Operator")){
            cfg.setPrivilege((byte)0x03);
        }
        if (isApplet)
            cfg.setProxyConfig(proxyConfig);
        
        ISessionController sc = com.velvera.ipmi.IPMIVersion.getSessionController(cfg);
        // The chassis command is created unbound and gets its interface only after startup returns
        // one.
        IPMIChassisCommand chassisCommand = new IPMIChassisCommand(null);
        IPMINetworkInterface nif = sc.startup(cfg);
        if (nif == null){
            MessageCenter.getInstance().put(this,L.t("sol.reset_failed"));
            return;
        }else{
        	chassisCommand.setIPMIInterface(nif);
        	if (chassisCommand.reset())
        		MessageCenter.getInstance().put(this,L.t("sol.reset_ok"));
        	else
        		MessageCenter.getInstance().put(this,L.t("sol.reset_failed"));
        }
        sc.closeSession();
    }
    
    /**
     * Same confirm, session, command and close flow as reset, sending a power-up chassis command.
     */
    public void jPowerOnButton_actionPerformed(ActionEvent e) {
        String title = "";
        if (JOptionPane.showConfirmDialog(this, L.t("sol.Are_you_sure_to_power_on_system"),title, JOptionPane.YES_NO_OPTION) !=
            JOptionPane.YES_OPTION) {
            return;
        }
        
        IPMIInterfaceConfig cfg = new IPMIInterfaceConfig();
        cfg.setIp(jIPTextField.getText());
        cfg.setUserName(jIDTextField.getText());
        cfg.setPassword( new String(jPasswordField.getPassword()));
        if (jPrivComboBox.getSelectedItem().equals("Administrator")) {
            cfg.setPrivilege((byte)0x04);
        } else if (jPrivComboBox.getSelectedItem().equals("Operator")){
            cfg.setPrivilege((byte)0x03);
        }
        if (isApplet)
            cfg.setProxyConfig(proxyConfig);
        
        ISessionController sc = com.velvera.ipmi.IPMIVersion.getSessionController(cfg);
        IPMIChassisCommand chassisCommand = new IPMIChassisCommand(null);
        IPMINetworkInterface nif = sc.startup(cfg);
        if (nif == null){
            MessageCenter.getInstance().put(this,L.t("sol.power_on_failed"));
            return;
        }else{
        	chassisCommand.setIPMIInterface(nif);
        	if (chassisCommand.powerUp())
        		MessageCenter.getInstance().put(this,L.t("sol.power_on_ok"));
        	else
        		MessageCenter.getInstance().put(this,L.t("sol.power_on_failed"));
        }
        sc.closeSession();
    }
    
    /**
     * Same confirm, session, command and close flow as reset, sending a power-down chassis
     * command.
     */
    public void jOffButton_actionPerformed(ActionEvent e) {
        String title = "";
        if (JOptionPane.showConfirmDialog(this, L.t("sol.Are_you_sure_to_power_off_system"),title, JOptionPane.YES_NO_OPTION) !=
            JOptionPane.YES_OPTION) {
            return;
        }
        
        IPMIInterfaceConfig cfg = new IPMIInterfaceConfig();
        cfg.setIp(jIPTextField.getText());
        cfg.setUserName(jIDTextField.getText());
        cfg.setPassword( new String(jPasswordField.getPassword()));
        if (jPrivComboBox.getSelectedItem().equals("Administrator")) {
            cfg.setPrivilege((byte)0x04);
        } else if (jPrivComboBox.getSelectedItem().equals("Operator")){
            cfg.setPrivilege((byte)0x03);
        }
        if (isApplet)
            cfg.setProxyConfig(proxyConfig);
        
        ISessionController sc = com.velvera.ipmi.IPMIVersion.getSessionController(cfg);
        IPMIChassisCommand chassisCommand = new IPMIChassisCommand(null);
        IPMINetworkInterface nif = sc.startup(cfg);
        if (nif == null){
            MessageCenter.getInstance().put(this,L.t("sol.power_off_failed"));
            return;
        }else{
        	chassisCommand.setIPMIInterface(nif);
        	if (chassisCommand.powerDown())
        		MessageCenter.getInstance().put(this,L.t("sol.power_off_ok"));
        	else
        		MessageCenter.getInstance().put(this,L.t("sol.power_off_failed"));
        }
        sc.closeSession();
    }
    
    /**
     * Prefills the host field that startSOL and the power actions read; setUsername and
     * setPassword below do the same for their fields.
     */
    public void setIP(String ip) {
        this.jIPTextField.setText(ip);
    }
    
    public void setUsername(String user) {
        this.jIDTextField.setText(user);
    }
    
    public void setPassword(String password) {
        this.jPasswordField.setText(password);
    }
    
    /**
     * Hides the host, user, password and baud rate controls, leaving privilege, encryption, UTF-8
     * and the buttons visible.
     */
    public void hideLoginInfo() {
        this.jHostNameLabel.setVisible(false);
        this.jIPTextField.setVisible(false);
        this.jUsernameLabel.setVisible(false);
        this.jIDTextField.setVisible(false);
        this.jPasswordLabel.setVisible(false);
        this.jPasswordField.setVisible(false);
        this.jBaudRateComboBox.setVisible(false);
        this.jBaudRateLabel.setVisible(false);
    }
    
    /**
     * Removes the whole toolbar, including Start and Stop, which leaves startSOLNoThread and
     * stopSOL as the ways to drive a session.
     */
    public void removeToolBar() {
        this.remove(jPanel1);
    }
    
    /**
     * Hides credentials, privilege and encryption for the applet case and shows the UTF-8 box; the
     * baud rate controls stay visible.
     */
    public void hideLoginInfoForApplet() {
        this.jHostNameLabel.setVisible(false);
        this.jIPTextField.setVisible(false);
        this.jUsernameLabel.setVisible(false);
        this.jIDTextField.setVisible(false);
        this.jPasswordLabel.setVisible(false);
        this.jPasswordField.setVisible(false);
        this.jPrivLabel.setVisible(false);
        this.jPrivComboBox.setVisible(false);
        this.jEncodeCheckBox.setVisible(false);
        this.jutf8CheckBox.setVisible(true);
    }
    
    public void hidePowerControlPanel() {
        this.jPowerControlPanel.setVisible(false);
    }
    
    /**
     * Hides every login and option control, the build label and the status bar with its power
     * buttons. Re-adding jPanel1 with SOUTH moves the toolbar from above the console to below it,
     * because Container.add first removes a component from its current position.
     */
    public void hideUIForCMM() {
        this.jHostNameLabel.setVisible(false);
        this.jIPTextField.setVisible(false);
        this.jUsernameLabel.setVisible(false);
        this.jIDTextField.setVisible(false);
        this.jPasswordLabel.setVisible(false);
        this.jPasswordField.setVisible(false);
        this.jBaudRateComboBox.setVisible(false);
        this.jBaudRateLabel.setVisible(false);
        this.jPrivComboBox.setVisible(false);
        this.jBuildLabel.setVisible(false);
        this.jEncodeCheckBox.setVisible(false);
        this.jPrivLabel.setVisible(false);
        
        this.jStatusBarPanel.setVisible(false);
        this.jPanel1.setBorder(null);
        this.add(jPanel1,BorderLayout.SOUTH);
    }
    
    /**
     * Enables or disables input on the console; start and stop also switch this.
     */
    public void setEditableSOL(boolean edit) {
        vt100.Console.setEnabled(edit);
    }
    
    /**
     * Queues the font switch on the event dispatch thread instead of running it inside the
     * listener.
     */
    public void jutf8CheckBox_actionPerformed(ActionEvent e) {
        javax.swing.SwingUtilities.invokeLater(new Runnable () {
            public void run() {
                helpJutf8Change();
            }
        });
    }
    
    /**
     * Checked: on first use it scans installed fonts, takes the first capable one at 12 point
     * plain and adds a font combo if there are several, then turns on UTF-8 in the VT100. If none
     * is found it returns without changing the font or the mode. Unchecked: it picks a fixed-width
     * font, turns UTF-8 off and disables the combo. Both paths finish by setting the console font
     * and repainting.
     */
    private void helpJutf8Change() {
        Font curFont = null;
        if (vt100 == null) {
            return;
        }
        if (jutf8CheckBox.isSelected()) {
            // clicked
            if (utf8Font == null) {
                Vector retUTF8FontSet = testDisplayUTF8Font();
                if (retUTF8FontSet == null || retUTF8FontSet.size() == 0) {
                    return;
                }
                utf8Font = (Font)retUTF8FontSet.get(0);
                // Rebuilds the font by name so the console uses 12 point plain rather than the
                // size returned by getAllFonts.
                utf8Font = new Font(utf8Font.getFontName(), Font.PLAIN, 12);
                if (retUTF8FontSet.size() > 1) {
                    // add a combo box
                    helpAddFont(retUTF8FontSet);
                }
            }
            if (utf8Font == null) {
                utf8Font = new Font("SimSun", Font.PLAIN, 12);
            }
            curFont = utf8Font;
            vt100.setEnableUTF8(true);
            if (fontComboBox != null) {
                fontComboBox.setEnabled(true);
            }
        } else {
            // cancel select utf8
            curFont = new Font("Courier New", Font.PLAIN, 12);
            FontMetrics curFontMetric = getFontMetrics(curFont);
            // A font is treated as fixed width only if 'i' and 'W' measure the same; if 'i'
            // measures narrower, Courier is used instead.
            if (curFontMetric.charWidth('i') != curFontMetric.charWidth('W')) {
                // not monospaced, fall back to Courier
                curFont = new Font("Courier", Font.PLAIN, 12);
            }
            vt100.setEnableUTF8(false);
            if (fontComboBox != null) {
                fontComboBox.setEnabled(false);
            }
        }
        vt100.Console.setFont(curFont);
        vt100.InvalidateRect();
    }
    
    /**
     * Builds a combo box of the capable font names and inserts it into the control row. A
     * selection is applied as a 12 point plain font and saved in utf8Font, so unchecking and
     * checking the UTF-8 box again keeps that choice.
     */
    public void helpAddFont(Vector retUTF8FontSet) {
        fontComboBox = new JComboBox<>();
        for (Font f: (Vector<Font>)retUTF8FontSet) {
            fontComboBox.addItem(f.getFontName());
        }
        fontComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable () {
                    public void run() {
                        String c = (String) fontComboBox.getSelectedItem();
                        utf8Font = new Font(c, Font.PLAIN, 12);
                        vt100.Console.setFont(utf8Font);
                        vt100.InvalidateRect();
                    }
                });
            }
        });
        // move utf8CheckBox to right
        Vector v = new Vector();
        for (int i = 0; i < jControlPanel.getComponentCount(); ++i) v.add(jControlPanel.getComponent(i));
        // Index 9 is where jBaudRateComboBox sits given jbInit's add order, so the combo goes
        // right after the baud rate label and later components shift one place right; changing the
        // add order in jbInit moves this spot.
        v.insertElementAt(fontComboBox, 8+1);
        // The row is rebuilt from the copied list because the components are re-added in the new
        // order.
        jControlPanel.removeAll();
        for (Component c : (Vector<Component>)v) {
            jControlPanel.add(c);
        }
    }
    
    /**
     * Returns every installed font that can display the whole test string, as a Vector that may be
     * empty but is not null. The wait cursor covers the scan, which walks through every font on
     * the system.
     */
    public Vector testDisplayUTF8Font() {
        Vector retUTF8FontSet = new Vector();
        String unicodeTestString = "\u3057\u307e\u3057\u305f";
        Font[] fSet = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        for (int i = 0; i < fSet.length; ++i) {
            int index = fSet[i].canDisplayUpTo(unicodeTestString);
            // canDisplayUpTo returns -1 when the whole string can be displayed; the length check
            // is accepted as a full match too.
            if (index == -1 || index == unicodeTestString.length()) {
                retUTF8FontSet.add(fSet[i]);
            }
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return retUTF8FontSet;
    }
} //End Of Class


/**
 * Sends the Start button's events to jStartButton_actionPerformed.
 */
class SOLPanel_jButton1_actionAdapter implements ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jButton1_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jStartButton_actionPerformed(e);
    }
} //End Of Class


/**
 * Sends the hidden toggle's events to jToggleButton1_actionPerformed.
 */
class SOLPanel_jToggleButton1_actionAdapter implements java.awt.event.ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jToggleButton1_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jToggleButton1_actionPerformed(e);
    }
}


/**
 * Sends the Stop button's events to jStopButton_actionPerformed.
 */
class SOLPanel_jStopButton_actionAdapter implements ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jStopButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jStopButton_actionPerformed(e);
    }
}


/**
 * Sends the Reset button's events to jResetButton_actionPerformed.
 */
class SOLPanel_jResetButton_actionAdapter implements java.awt.event.ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jResetButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jResetButton_actionPerformed(e);
    }
}


/**
 * Sends the Off button's events to jOffButton_actionPerformed.
 */
class SOLPanel_jOffButton_actionAdapter implements java.awt.event.ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jOffButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jOffButton_actionPerformed(e);
    }
}


/**
 * Sends the On button's events to jPowerOnButton_actionPerformed.
 */
class SOLPanel_jPowerOnButton_actionAdapter implements java.awt.event.ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jPowerOnButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}

/**
 * Queues the panel's UTF-8 handler, which queues helpJutf8Change in turn, so the font change runs
 * two event-queue turns after the click; the event itself is not passed on.
 */
class SOLPanel_jutf8CheckBox_actionAdapter implements java.awt.event.ActionListener {
    SOLPanel adaptee;
    
    SOLPanel_jutf8CheckBox_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable () {
            public void run() {
                adaptee.jutf8CheckBox_actionPerformed(null);
            }
        });
    }
}
