/*
 * Swing panel for sending blade-management OEM commands over an IPMI network session and showing
 * each reply. preset copies the parent session panel's address and credentials into an
 * IPMIInterfaceConfig. Each button handler then opens a fresh session through login(), sends one
 * command built from that row's combo boxes, and appends the command name, completion code and,
 * for query commands, the reply data in hex to the read-only text area. Each handler ends with
 * logout(). preset must run before any button is pressed, because login() reads config.
 */
package EvriVex;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Test for CMM OEM command
 *
 */
public class CMMAPITestPanel extends CMMUIPanel
{
	/**
	 * Connection settings filled in by preset; stays null until then, and login() passes it
	 * straight to the session layer.
	 */
	IPMIInterfaceConfig config = null;
	/**
	 * Replaced on every login() call, so it always refers to the most recent session attempt,
	 * which logout() then closes.
	 */
	ISessionController sessionController = null;
	/**
	 * Command sender bound to the network interface of the latest successful login; the button
	 * handlers use it only after login() returns true.
	 */
	IPMICMMOEMCommand ipmiCMMOEMCommand = null;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Placeholder borders with empty titles; jbInit replaces both before either is attached to a
     * panel.
     */
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    JButton jButtonA1 = new JButton();
    JButton jButtonA2 = new JButton();
    JButton jButtonA3 = new JButton();
    JButton jButtonA4 = new JButton();
    JButton jButtonA5 = new JButton();
    JButton jButtonA6 = new JButton();
    JButton jButtonA7 = new JButton();
    JButton jButtonA8 = new JButton();
    JButton jButtonA9 = new JButton();
    JButton jButtonA10 = new JButton();
    JButton jButtonA11 = new JButton();
    JButton jButtonA12 = new JButton();
    JButton jButtonA13 = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea = new JTextArea();
    /**
     * First-column combo boxes hold the blade index for their row; the digits in each name match
     * the button row.
     */
    JComboBox jComboBoxA31 = new JComboBox();
    JComboBox jComboBoxA41 = new JComboBox();
    JComboBox jComboBoxA51 = new JComboBox();
    JComboBox jComboBoxA61 = new JComboBox();
    JComboBox jComboBoxA71 = new JComboBox();
    JComboBox jComboBoxA81 = new JComboBox();
    JComboBox jComboBoxA91 = new JComboBox();
    JComboBox jComboBoxA101 = new JComboBox();
    JComboBox jComboBoxA111 = new JComboBox();
    JComboBox jComboBoxA121 = new JComboBox();
    JComboBox jComboBoxA131 = new JComboBox();
    /**
     * Second-column combo boxes exist only for the commands that take an action argument, and
     * their selected index is sent as that argument.
     */
    JComboBox jComboBoxA32 = new JComboBox();
    JComboBox jComboBoxA52 = new JComboBox();
    JComboBox jComboBoxA72 = new JComboBox();
    JComboBox jComboBoxA82 = new JComboBox();
    JComboBox jComboBoxA92 = new JComboBox();
    JComboBox jComboBoxA132 = new JComboBox();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();

    /**
     * Layout errors from jbInit are caught and printed, so construction always completes, though
     * the panel may then be only partly built.
     */
    public CMMAPITestPanel() 
    {
        try 
        {
            jbInit();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole component tree: a command grid in the centre and a scrolling result area on
     * the east side, with the combo-box items whose order the handlers depend on.
     */
    private void jbInit() throws Exception 
    {
        // Replacing the borders here, before setBorder is called, is what gives the two panels
        // their "Result" and "Blade Command" titles.
        titledBorder2 = new TitledBorder("Result");
        titledBorder1 = new TitledBorder("Blade Command");
    	this.setLayout(borderLayout1);
        // A null layout means absolute positioning, so every child of jPanel1 must get setBounds
        // or it will have zero size and not appear.
        jPanel1.setLayout(null);
        jPanel2.setBorder(titledBorder2);
        jPanel2.setLayout(borderLayout2);
        // Buttons form one column at x=15, 170 wide, with rows roughly 33 to 36 pixels apart; the
        // combo boxes below use the same row positions.
        jButtonA1.setBounds(new Rectangle(15, 39, 170, 23));
        jButtonA1.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA1.setText("A.1 Detect SIM");
        jButtonA1.addActionListener(new CMMAPITestPanel_jButtonA1_actionAdapter(this));
        jButtonA2.setBounds(new Rectangle(15, 72, 170, 23));
        jButtonA2.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA2.setText("A.2 3.3V Power");
        jButtonA2.addActionListener(new CMMAPITestPanel_jButtonA2_actionAdapter(this));
        jButtonA3.setBounds(new Rectangle(15, 108, 170, 23));
        jButtonA3.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA3.setText("A.3 P12V Enable");
        jButtonA3.addActionListener(new CMMAPITestPanel_jButtonA3_actionAdapter(this));
        jButtonA4.setBounds(new Rectangle(15, 144, 170, 23));
        jButtonA4.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA4.setText("A.4 Power Request");
        jButtonA4.addActionListener(new CMMAPITestPanel_jButtonA4_actionAdapter(this));
        jButtonA5.setBounds(new Rectangle(15, 178, 170, 23));
        jButtonA5.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA5.setText("A.5 Clear Power Request");
        jButtonA5.addActionListener(new CMMAPITestPanel_jButtonA5_actionAdapter(this));
        jButtonA6.setBounds(new Rectangle(15, 210, 170, 23));
        jButtonA6.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA6.setText("A.6 KVM Request");
        jButtonA6.addActionListener(new CMMAPITestPanel_jButtonA6_actionAdapter(this));
        jButtonA7.setBounds(new Rectangle(15, 244, 170, 23));
        jButtonA7.setHorizontalAlignment(SwingConstants.LEFT);
        // Only this button also sets the text position; its alignment matches the other buttons.
        jButtonA7.setHorizontalTextPosition(SwingConstants.LEFT);
        jButtonA7.setText("A.7 Clear KVM Request");
        jButtonA7.addActionListener(new CMMAPITestPanel_jButtonA7_actionAdapter(this));
        jButtonA8.setBounds(new Rectangle(15, 279, 170, 23));
        jButtonA8.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA8.setText("A.8 M1 KVM Enable");
        jButtonA8.addActionListener(new CMMAPITestPanel_jButtonA8_actionAdapter(this));
        jButtonA9.setBounds(new Rectangle(15, 313, 170, 23));
        jButtonA9.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA9.setText("A.9 M2 KVM Enable");
        jButtonA9.addActionListener(new CMMAPITestPanel_jButtonA9_actionAdapter(this));
        jButtonA10.setBounds(new Rectangle(15, 347, 170, 23));
        jButtonA10.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA10.setText("A.10 Reset Blade");
        jButtonA10.addActionListener(new CMMAPITestPanel_jButtonA10_actionAdapter(this));
        jButtonA11.setBounds(new Rectangle(15, 380, 170, 23));
        jButtonA11.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA11.setText("A.11 Is Power Supply On ?");
        jButtonA11.addActionListener(new CMMAPITestPanel_jButtonA11_actionAdapter(this));
        jButtonA12.setBounds(new Rectangle(15, 416, 170, 23));
        jButtonA12.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA12.setText("A.12 Is Over heat ?");
        jButtonA12.addActionListener(new CMMAPITestPanel_jButtonA12_actionAdapter(this));
        jButtonA13.setBounds(new Rectangle(15, 449, 170, 23));
        jButtonA13.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonA13.setText("A.13 Set Blade UID");
        jButtonA13.addActionListener(new CMMAPITestPanel_jButtonA13_actionAdapter(this));
        jPanel1.setBorder(titledBorder1);
        // Blade-index combo boxes sit at x=203, each placed on the same row as its button, such as
        // y=110 next to A.3 at y=108.
        jComboBoxA31.setBounds(new Rectangle(203, 110, 71, 23));
        jComboBoxA41.setBounds(new Rectangle(203, 144, 71, 23));
        jComboBoxA51.setBounds(new Rectangle(203, 178, 71, 23));
        jComboBoxA61.setBounds(new Rectangle(203, 211, 71, 23));
        jComboBoxA71.setBounds(new Rectangle(203, 245, 71, 23));
        jComboBoxA81.setBounds(new Rectangle(203, 279, 71, 23));
        jComboBoxA91.setBounds(new Rectangle(203, 313, 71, 23));
        jComboBoxA101.setBounds(new Rectangle(203, 347, 71, 23));
        jComboBoxA111.setBounds(new Rectangle(203, 380, 71, 23));
        jComboBoxA121.setBounds(new Rectangle(203, 414, 71, 23));
        jComboBoxA131.setBounds(new Rectangle(203, 448, 71, 23));
        // Action combo boxes sit at x=284 and appear only on rows A.3, A.5, A.7, A.8, A.9 and
        // A.13, the handlers that send a second byte.
        jComboBoxA32.setBounds(new Rectangle(284, 110, 71, 23));
        jComboBoxA52.setBounds(new Rectangle(284, 178, 71, 23));
        jComboBoxA72.setBounds(new Rectangle(284, 245, 71, 23));
        jComboBoxA82.setBounds(new Rectangle(284, 280, 71, 23));
        jComboBoxA92.setBounds(new Rectangle(284, 313, 71, 23));
        jComboBoxA132.setBounds(new Rectangle(284, 448, 71, 23));
        // The three labels act as column headings above the buttons, the blade-index combo boxes
        // and the action combo boxes.
        jLabel1.setText("Command");
        jLabel1.setBounds(new Rectangle(74, 19, 92, 15));
        jLabel2.setText("Blade Index");
        jLabel2.setBounds(new Rectangle(201, 18, 72, 15));
        jLabel3.setText("Action");
        jLabel3.setBounds(new Rectangle(300, 18, 44, 15));
        jScrollPane1.setAutoscrolls(true);
        // In a BorderLayout the EAST child gets its preferred width, so this 230-pixel width fixes
        // how wide the result area is.
        jScrollPane1.setPreferredSize(new Dimension(230, 22));
        // Results are written only by the handlers, so the user cannot edit the log.
        jTextArea.setEditable(false);
        jPanel1.add(jButtonA1, null);
        jPanel1.add(jComboBoxA31, null);
        jPanel1.add(jComboBoxA41, null);
        jPanel1.add(jComboBoxA51, null);
        jPanel1.add(jComboBoxA61, null);
        jPanel1.add(jComboBoxA71, null);
        jPanel1.add(jComboBoxA81, null);
        jPanel1.add(jComboBoxA91, null);
        jPanel1.add(jComboBoxA101, null);
        jPanel1.add(jComboBoxA111, null);
        jPanel1.add(jComboBoxA121, null);
        jPanel1.add(jComboBoxA131, null);
        jPanel1.add(jComboBoxA32, null);
        jPanel1.add(jComboBoxA52, null);
        jPanel1.add(jComboBoxA72, null);
        jPanel1.add(jComboBoxA82, null);
        jPanel1.add(jComboBoxA92, null);
        jPanel1.add(jComboBoxA132, null);
        jPanel1.add(jButtonA13, null);
        jPanel1.add(jButtonA12, null);
        jPanel1.add(jButtonA7, null);
        jPanel1.add(jButtonA9, null);
        jPanel1.add(jButtonA6, null);
        jPanel1.add(jButtonA3, null);
        jPanel1.add(jButtonA5, null);
        jPanel1.add(jButtonA4, null);
        jPanel1.add(jButtonA2, null);
        jPanel1.add(jButtonA8, null);
        jPanel1.add(jButtonA10, null);
        jPanel1.add(jButtonA11, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);
        // The result panel takes the east edge and the command panel added below fills the
        // remaining centre space.
        this.add(jPanel2,  BorderLayout.EAST);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        // Adding the text area to the viewport makes it the scrolled view, so long logs gain
        // scroll bars.
        jScrollPane1.getViewport().add(jTextArea, null);
        this.add(jPanel1, BorderLayout.CENTER);
        // Items "1" to "10" are added in order, so selected index i always stands for blade i+1,
        // which is why every handler adds 1 to getSelectedIndex().
        jComboBoxA31.addItem("1");
        jComboBoxA31.addItem("2");
        jComboBoxA31.addItem("3");
        jComboBoxA31.addItem("4");
        jComboBoxA31.addItem("5");
        jComboBoxA31.addItem("6");
        jComboBoxA31.addItem("7");
        jComboBoxA31.addItem("8");
        jComboBoxA31.addItem("9");
        jComboBoxA31.addItem("10");
        jComboBoxA41.addItem("1");
        jComboBoxA41.addItem("2");
        jComboBoxA41.addItem("3");
        jComboBoxA41.addItem("4");
        jComboBoxA41.addItem("5");
        jComboBoxA41.addItem("6");
        jComboBoxA41.addItem("7");
        jComboBoxA41.addItem("8");
        jComboBoxA41.addItem("9");
        jComboBoxA41.addItem("10");
        jComboBoxA51.addItem("1");
        jComboBoxA51.addItem("2");
        jComboBoxA51.addItem("3");
        jComboBoxA51.addItem("4");
        jComboBoxA51.addItem("5");
        jComboBoxA51.addItem("6");
        jComboBoxA51.addItem("7");
        jComboBoxA51.addItem("8");
        jComboBoxA51.addItem("9");
        jComboBoxA51.addItem("10");
        jComboBoxA61.addItem("1");
        jComboBoxA61.addItem("2");
        jComboBoxA61.addItem("3");
        jComboBoxA61.addItem("4");
        jComboBoxA61.addItem("5");
        jComboBoxA61.addItem("6");
        jComboBoxA61.addItem("7");
        jComboBoxA61.addItem("8");
        jComboBoxA61.addItem("9");
        jComboBoxA61.addItem("10");
        jComboBoxA71.addItem("1");
        jComboBoxA71.addItem("2");
        jComboBoxA71.addItem("3");
        jComboBoxA71.addItem("4");
        jComboBoxA71.addItem("5");
        jComboBoxA71.addItem("6");
        jComboBoxA71.addItem("7");
        jComboBoxA71.addItem("8");
        jComboBoxA71.addItem("9");
        jComboBoxA71.addItem("10");
        jComboBoxA81.addItem("1");
        jComboBoxA81.addItem("2");
        jComboBoxA81.addItem("3");
        jComboBoxA81.addItem("4");
        jComboBoxA81.addItem("5");
        jComboBoxA81.addItem("6");
        jComboBoxA81.addItem("7");
        jComboBoxA81.addItem("8");
        jComboBoxA81.addItem("9");
        jComboBoxA81.addItem("10");
        jComboBoxA91.addItem("1");
        jComboBoxA91.addItem("2");
        jComboBoxA91.addItem("3");
        jComboBoxA91.addItem("4");
        jComboBoxA91.addItem("5");
        jComboBoxA91.addItem("6");
        jComboBoxA91.addItem("7");
        jComboBoxA91.addItem("8");
        jComboBoxA91.addItem("9");
        jComboBoxA91.addItem("10");
        jComboBoxA101.addItem("1");
        jComboBoxA101.addItem("2");
        jComboBoxA101.addItem("3");
        jComboBoxA101.addItem("4");
        jComboBoxA101.addItem("5");
        jComboBoxA101.addItem("6");
        jComboBoxA101.addItem("7");
        jComboBoxA101.addItem("8");
        jComboBoxA101.addItem("9");
        jComboBoxA101.addItem("10");
        jComboBoxA111.addItem("1");
        jComboBoxA111.addItem("2");
        jComboBoxA111.addItem("3");
        jComboBoxA111.addItem("4");
        jComboBoxA111.addItem("5");
        jComboBoxA111.addItem("6");
        jComboBoxA111.addItem("7");
        jComboBoxA111.addItem("8");
        jComboBoxA111.addItem("9");
        jComboBoxA111.addItem("10");
        jComboBoxA121.addItem("1");
        jComboBoxA121.addItem("2");
        jComboBoxA121.addItem("3");
        jComboBoxA121.addItem("4");
        jComboBoxA121.addItem("5");
        jComboBoxA121.addItem("6");
        jComboBoxA121.addItem("7");
        jComboBoxA121.addItem("8");
        jComboBoxA121.addItem("9");
        jComboBoxA121.addItem("10");
        jComboBoxA131.addItem("1");
        jComboBoxA131.addItem("2");
        jComboBoxA131.addItem("3");
        jComboBoxA131.addItem("4");
        jComboBoxA131.addItem("5");
        jComboBoxA131.addItem("6");
        jComboBoxA131.addItem("7");
        jComboBoxA131.addItem("8");
        jComboBoxA131.addItem("9");
        jComboBoxA131.addItem("10");
        // The item order sets the byte sent: the first item is index 0 and the second is index 1,
        // so "Shutdown" sends 0 and "Turn On" sends 1, and swapping the lines would swap the
        // commands.
        jComboBoxA32.addItem("Shutdown");
        jComboBoxA32.addItem("Turn On");
        // Both Clear/Keep lists map Clear to 0 and Keep to 1.
        jComboBoxA52.addItem("Clear");
        jComboBoxA52.addItem("Keep");
        jComboBoxA72.addItem("Clear");
        jComboBoxA72.addItem("Keep");
        // Both Enable/Disable lists map Enable to 0 and Disable to 1.
        jComboBoxA82.addItem("Enable");
        jComboBoxA82.addItem("Disable");
        jComboBoxA92.addItem("Enable");
        jComboBoxA92.addItem("Disable");
        // On is sent as 0 and Off as 1.
        jComboBoxA132.addItem("On");
        jComboBoxA132.addItem("Off");
    }
	
    /**
     * Runs the superclass setup first, then builds a new config from the parent's ip, loginID and
     * loginPassword; calling it again replaces the config, and later logins use the new values.
     */
    @Override
    public void preset(CMMSessionPanel parent,JLabel status)
    {
        super.preset(parent, status);
        config = new IPMIInterfaceConfig();
        config.setIp(parent.ip);
        config.setUserName(parent.loginID);
        config.setPassword(parent.loginPassword);
        // The privilege byte is fixed at 4 rather than taken from the parent panel.
        config.setPrivilege((byte) 4);
    }
    
	/**
	 * Returns true only when both steps succeed: a session controller is found for config, and its
	 * startup returns a network interface, which is then wrapped in a new command sender. If
	 * either step yields null, the method returns false, and ipmiCMMOEMCommand keeps whatever it
	 * held before.
	 */
	private boolean login()
	{
    	sessionController = IPMIVersion.getSessionController(config);
    	if(sessionController == null){
    		return false;
    	}
    	IPMINetworkInterface networkInterface = sessionController.startup(config);
    	if (networkInterface != null){
    		ipmiCMMOEMCommand = new IPMICMMOEMCommand(networkInterface);
    		return true;
    	}
    	return false;
	}
	
	/**
	 * Closes the session on the controller from the last login(); the handlers call it only after
	 * login() returned true.
	 */
	private void logout()
	{
		sessionController.closeSession();
	}
	
    /**
     * Every handler follows the same order: login, one command, print, logout. A new session is
     * opened and closed per click, so no session stays open between button presses.
     */
    public void jButtonA1_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	// On failure the handler returns before touching ipmiCMMOEMCommand, so a command is
        	// never sent without a live session.
        	jTextArea.append("Login failed");
        	return;
        }
        // Detect SIM takes no blade index or action, so this row has no combo boxes.
        IPMIMessage message = ipmiCMMOEMCommand.detectSIMCommand();
        // A null reply prints nothing, but the handler still falls through to logout() so the
        // session is closed either way.
        if(message != null){
            jTextArea.append("Command =Detect SIM" + "\n");
            // The completion code is one byte shown in hex, and the reply data is shown as a hex
            // string of all its bytes.
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
            jTextArea.append("Data    =" + ByteUtility.bytesToHex(message.data) + "\n");
        }
        logout();
    }

    public void jButtonA2_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Like A.1, the 3.3V power query takes no arguments and prints both the completion code
        // and the data.
        IPMIMessage message = ipmiCMMOEMCommand.is3VPowerGoodCommand();
        if(message != null){
            jTextArea.append("Command =3.3V power" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
            jTextArea.append("Data    =" + ByteUtility.bytesToHex(message.data) + "\n");
        }
        logout();
    }

    public void jButtonA3_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // The blade byte is the list index plus one, so picking "3" (index 2) sends 3; the action
        // byte is the raw index, so "Turn On" sends 1.
        IPMIMessage message = ipmiCMMOEMCommand.enableP12VCommand((byte)(jComboBoxA31.getSelectedIndex() + 1), (byte)jComboBoxA32.getSelectedIndex());
        if(message != null){
            // Set-style commands print only the completion code, because their reply data is not
            // shown.
            jTextArea.append("Command =P12 enable" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        }      
        logout();
    }

    public void jButtonA4_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Query commands take only the blade index and print the reply data along with the
        // completion code; for example, picking "10" (index 9) sends 10.
        IPMIMessage message = ipmiCMMOEMCommand.getPowerRequestCommand((byte)(jComboBoxA41.getSelectedIndex() + 1));
        if(message != null){
            jTextArea.append("Command =Power Request" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
            jTextArea.append("Data    =" + ByteUtility.bytesToHex(message.data) + "\n");
        }  
        logout();
    }

    public void jButtonA5_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // The second byte comes from the Clear/Keep list, so "Keep" sends 1 for the chosen blade.
        IPMIMessage message = ipmiCMMOEMCommand.clearPowerRequestCommand((byte)(jComboBoxA51.getSelectedIndex() + 1), (byte)jComboBoxA52.getSelectedIndex());
        if(message != null){
            jTextArea.append("Command =Clear Power Request" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        } 
        logout();
    }

    public void jButtonA6_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // KVM request query for the chosen blade; the completion code and the data are both
        // appended.
        IPMIMessage message = ipmiCMMOEMCommand.getKVMRequestCommand((byte)(jComboBoxA61.getSelectedIndex() + 1));
        if(message != null){
            jTextArea.append("Command =KVM Request" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
            jTextArea.append("Data    =" + ByteUtility.bytesToHex(message.data) + "\n");
        }
        logout();
    }

    public void jButtonA7_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Same argument scheme as A.5: blade index plus one, then 0 for Clear or 1 for Keep.
        IPMIMessage message = ipmiCMMOEMCommand.clearKVMRequestCommand((byte)(jComboBoxA71.getSelectedIndex() + 1), (byte)jComboBoxA72.getSelectedIndex());
        if(message != null){
            jTextArea.append("Command =Clear KVM Request" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        }   
        logout();
    }

    public void jButtonA8_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Enable sends 0 and Disable sends 1, following the list order set in jbInit.
        IPMIMessage message = ipmiCMMOEMCommand.enableM1KVMCommand((byte)(jComboBoxA81.getSelectedIndex() + 1), (byte)jComboBoxA82.getSelectedIndex());
        if(message != null){
            jTextArea.append("Command =M1 KVM enable" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        }    
        logout();
    }

    public void jButtonA9_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Same shape as A.8, but sent through the M2 command with the A.9 row's combo boxes.
        IPMIMessage message = ipmiCMMOEMCommand.enableM2KVMCommand((byte)(jComboBoxA91.getSelectedIndex() + 1), (byte)jComboBoxA92.getSelectedIndex());
        if(message != null){
            jTextArea.append("Command =M2 KVM enable" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        }  
        logout();
    }

    public void jButtonA10_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Reset takes only the blade index, and only the completion code is shown.
        IPMIMessage message = ipmiCMMOEMCommand.resetBladeCommand((byte)(jComboBoxA101.getSelectedIndex() + 1));
        if(message != null){
            jTextArea.append("Command =Reset Blade" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        }    
        logout();
    }

    public void jButtonA11_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Power supply query for one blade; the answer is in the data bytes, so they are printed.
        IPMIMessage message = ipmiCMMOEMCommand.isPowerSupplyOnForBladeCommand((byte)(jComboBoxA111.getSelectedIndex() + 1));
        if(message != null){
            jTextArea.append("Command =Is power supploy on ?" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
            jTextArea.append("Data    =" + ByteUtility.bytesToHex(message.data) + "\n");
        }   
        logout();
    }

    public void jButtonA12_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // Overheat query; like A.11, the result is read from the hex data line.
        IPMIMessage message = ipmiCMMOEMCommand.getOverheatCommand((byte)(jComboBoxA121.getSelectedIndex() + 1));
        if(message != null){
            jTextArea.append("Command =Is over heat ?" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
            jTextArea.append("Data    =" + ByteUtility.bytesToHex(message.data) + "\n");
        }   
        logout();
    }

    public void jButtonA13_actionPerformed(ActionEvent e) 
    {
        if(!login()){
        	jTextArea.append("Login failed");
        	return;
        }
        // The UID action is 0 for On and 1 for Off, sent with the blade index from the A.13 row.
        IPMIMessage message = ipmiCMMOEMCommand.setBladeUIDCommand((byte)(jComboBoxA131.getSelectedIndex() + 1), (byte)jComboBoxA132.getSelectedIndex());
        if(message != null){
            jTextArea.append("Command =Blade UID" + "\n");
            jTextArea.append("CCode   =" + ByteUtility.byteToHex(message.completionCode) + "\n");
        }
        logout();
    }

}
