/*
 * Builds a Swing test panel that sends chassis-management OEM commands over IPMI and prints their
 * replies. jbInit lays out one row per command: a button, plus combo boxes for an index and
 * sometimes an action. preset must run first, since it builds the connection config from the
 * session panel. Each button's handler then opens a fresh session through login, issues one
 * command, appends the completion code and any returned data to the result area, and closes the
 * session with logout. Button clicks reach the handlers through small adapter classes.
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

public class CMMAPITest2Panel extends CMMUIPanel 
{
	/**
	 * Built once in preset and reused by every login, so it is null until preset has been called.
	 */
	IPMIInterfaceConfig config = null;
	/**
	 * Replaced on every login and used by logout to close that same session.
	 */
	ISessionController  sessionController = null;
	/**
	 * Wraps the network interface of the most recent successful login, so it is only valid between
	 * login and logout.
	 */
	IPMICMMOEMCommand   ipmiCMMOEMCommand = null;

	//UI Component Declarations
	JPanel       jPanel1 = new JPanel();
	JPanel       jPanel2 = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	TitledBorder titledBorder2 = new TitledBorder("");

	JButton      jButtonB1 = new JButton();
	JButton      jButtonB2 = new JButton();
	JButton      jButtonB3 = new JButton();
	JButton      jButtonB4 = new JButton();
	JButton      jButtonC1 = new JButton();
	JButton      jButtonC2 = new JButton();
	JButton      jButtonC3 = new JButton();
	JButton      jButtonC4 = new JButton();
	JButton      jButtonD1 = new JButton();
	JButton      jButtonD2 = new JButton();
	JButton      jButtonD3 = new JButton();

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane  jScrollPane1  = new JScrollPane();
	JTextArea    jTextArea     = new JTextArea();
	JComboBox<String>    jComboBoxB31  = new JComboBox<String>();
	JComboBox<String>    jComboBoxB41  = new JComboBox<String>();
	JComboBox<String>    jComboBoxC11  = new JComboBox<String>();
	JComboBox<String>    jComboBoxC21  = new JComboBox<String>();
	JComboBox<String>    jComboBoxC41  = new JComboBox<String>();
	JComboBox<String>    jComboBoxD11  = new JComboBox<String>();
	JComboBox<String>    jComboBoxD21  = new JComboBox<String>();
	JComboBox<String>    jComboBoxD31  = new JComboBox<String>();
	JComboBox<String>    jComboBoxB32  = new JComboBox<String>();
	JComboBox<String>    jComboBoxB42  = new JComboBox<String>();
	JComboBox<String>    jComboBoxC12  = new JComboBox<String>();
	JComboBox<String>    jComboBoxD22  = new JComboBox<String>();
	JLabel       jLabel1   = new JLabel();
	JLabel       jLabel2   = new JLabel();
	JLabel       jLabel3   = new JLabel();

	/**
	 * Any exception from jbInit is only printed, so the panel can still be shown even if it was
	 * only partly built.
	 */
	public CMMAPITest2Panel() 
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
	 * Builds the layout and fills the combo boxes, with the command list on the left and the
	 * result area on the right.
	 */
	private void jbInit() throws Exception 
	{
		// The titled borders are created here with their captions, and jPanel1 and jPanel2 are
		// given them below.
		titledBorder2 = new TitledBorder("Result");
		titledBorder1 = new TitledBorder("Blade Command");
		this.setLayout(borderLayout1);
		// With a null layout, the setBounds calls alone decide where each control sits in the
		// command panel.
		jPanel1.setLayout(null);
		jPanel2.setBorder(titledBorder2);
		jPanel2.setLayout(borderLayout2);
		jButtonB1.setBounds(new Rectangle(16, 48, 170, 23));
		jButtonB1.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonB1.setText("B.1 Detect Power Supply");
		jButtonB1.addActionListener(new CMMAPITest2Panel_jButtonB1_actionAdapter(this));
		jButtonB2.setBounds(new Rectangle(16, 81, 170, 23));
		jButtonB2.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonB2.setText("B.2 Power Supply Status");
		jButtonB2.addActionListener(new CMMAPITest2Panel_jButtonB2_actionAdapter(this));
		jButtonB3.setBounds(new Rectangle(16, 117, 170, 23));
		jButtonB3.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonB3.setText("B.3 Power Supply Fan Speed");
		jButtonB3.addActionListener(new CMMAPITest2Panel_jButtonB3_actionAdapter(this));
		jButtonB4.setBounds(new Rectangle(16, 153, 170, 23));
		jButtonB4.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonB4.setText("B.4 Power Supply On/Off");
		jButtonB4.addActionListener(new CMMAPITest2Panel_jButtonB4_actionAdapter(this));
		jButtonC1.setBounds(new Rectangle(16, 187, 170, 23));
		jButtonC1.setToolTipText("");
		jButtonC1.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonC1.setText("C.1 Infiniband Power On");
		jButtonC1.addActionListener(new CMMAPITest2Panel_jButtonC1_actionAdapter(this));
		jButtonC2.setBounds(new Rectangle(16, 219, 170, 23));
		jButtonC2.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonC2.setText("C.2 Reset Infinband");
		jButtonC2.addActionListener(new CMMAPITest2Panel_jButtonC2_actionAdapter(this));
		jButtonC3.setBounds(new Rectangle(16, 253, 170, 23));
		jButtonC3.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonC3.setHorizontalTextPosition(SwingConstants.LEFT);
		jButtonC3.setText("C.3 Infiniband Present");
		jButtonC3.addActionListener(new CMMAPITest2Panel_jButtonC3_actionAdapter(this));
		jButtonC4.setBounds(new Rectangle(16, 288, 170, 23));
		jButtonC4.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonC4.setText("C.4 Get Infiniband all sensors");
		jButtonC4.addActionListener(new CMMAPITest2Panel_jButtonC4_actionAdapter(this));
		jButtonD1.setBounds(new Rectangle(16, 322, 170, 23));
		jButtonD1.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonD1.setText("D.1 Reset GB");
		jButtonD1.addActionListener(new CMMAPITest2Panel_jButtonD1_actionAdapter(this));
		jButtonD2.setBounds(new Rectangle(16, 356, 170, 23));
		jButtonD2.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonD2.setText("D.2 Power On/Off GB");
		jButtonD2.addActionListener(new CMMAPITest2Panel_jButtonD2_actionAdapter(this));
		jButtonD3.setBounds(new Rectangle(16, 389, 170, 23));
		jButtonD3.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonD3.setText("D.3 GB Status");
		jButtonD3.addActionListener(new CMMAPITest2Panel_jButtonD3_actionAdapter(this));
		jPanel1.setBorder(titledBorder1);
		// Index combo boxes sit at x=204 and action combo boxes at about x=285, each at the y of
		// its button's row. For example, B31 and B32 both sit at y=119, next to button B3 at
		// y=117.
		jComboBoxB31.setBounds(new Rectangle(204, 119, 71, 23));
		jComboBoxB41.setBounds(new Rectangle(204, 153, 71, 23));
		jComboBoxC11.setBounds(new Rectangle(204, 187, 71, 23));
		jComboBoxC21.setBounds(new Rectangle(204, 220, 71, 23));
		jComboBoxC41.setBounds(new Rectangle(204, 288, 71, 23));
		jComboBoxD11.setBounds(new Rectangle(204, 322, 71, 23));
		jComboBoxD21.setBounds(new Rectangle(204, 356, 71, 23));
		jComboBoxD31.setBounds(new Rectangle(204, 389, 71, 23));
		jComboBoxB32.setBounds(new Rectangle(285, 119, 71, 23));
		jComboBoxB42.setBounds(new Rectangle(286, 151, 71, 23));
		jComboBoxC12.setBounds(new Rectangle(286, 186, 71, 23));
		jComboBoxD22.setBounds(new Rectangle(285, 357, 71, 23));
		jLabel1.setText("Index");
		jLabel1.setBounds(new Rectangle(212, 19, 44, 15));
		jLabel2.setText("Command");
		jLabel2.setBounds(new Rectangle(74, 19, 92, 15));
		jLabel3.setText("Action");
		jLabel3.setBounds(new Rectangle(300, 18, 44, 15));
		// The scroll pane sits in the EAST region, so this preferred width of 240 sets how wide
		// the result area appears.
		jScrollPane1.setPreferredSize(new Dimension(240, 22));
		jTextArea.setToolTipText("");
		jPanel1.add(jButtonB1, null);
		jPanel1.add(jComboBoxB31,    null);
		jPanel1.add(jComboBoxB41,    null);
		jPanel1.add(jComboBoxC11,    null);
		jPanel1.add(jComboBoxC21,    null);
		jPanel1.add(jComboBoxC41,    null);
		jPanel1.add(jComboBoxD11,    null);
		jPanel1.add(jComboBoxD21,    null);
		jPanel1.add(jComboBoxD31,    null);
		jPanel1.add(jComboBoxB32,    null);
		jPanel1.add(jButtonC3,  null);
		jPanel1.add(jButtonD1,  null);
		jPanel1.add(jButtonC2,  null);
		jPanel1.add(jButtonB3,  null);
		jPanel1.add(jButtonC1,  null);
		jPanel1.add(jButtonB4,  null);
		jPanel1.add(jButtonB2,  null);
		jPanel1.add(jButtonC4,  null);
		jPanel1.add(jButtonD2,  null);
		jPanel1.add(jButtonD3,  null);
		jPanel1.add(jComboBoxB42,null);
		jPanel1.add(jComboBoxC12,null);
		jPanel1.add(jComboBoxD22,null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(jLabel1, null);
		this.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(jScrollPane1,  BorderLayout.CENTER);
		// Placing the text area in the viewport makes it scroll once the appended output grows
		// past the visible area.
		jScrollPane1.getViewport().add(jTextArea,  null);
		this.add(jPanel1, BorderLayout.CENTER);
		//Init ComboBox Value
		jComboBoxB31.addItem("1");
		jComboBoxB31.addItem("2");
		jComboBoxB31.addItem("3");
		jComboBoxB31.addItem("4");
		
		jComboBoxB41.addItem("1");
		jComboBoxB41.addItem("2");
		jComboBoxB41.addItem("3");
		jComboBoxB41.addItem("4");
		
		jComboBoxC11.addItem("1");
		jComboBoxC11.addItem("2");
		
		jComboBoxC21.addItem("1");
		jComboBoxC21.addItem("2");
		
		jComboBoxC41.addItem("1");
		jComboBoxC41.addItem("2");

		jComboBoxD11.addItem("1");
		jComboBoxD11.addItem("2");
		
		jComboBoxD21.addItem("1");
		jComboBoxD21.addItem("2");

		jComboBoxD31.addItem("1");
		jComboBoxD31.addItem("2");

		// The position in this list is sent as the fan speed value, so "0" through "3" map to
		// bytes 0 through 3.
		jComboBoxB32.addItem("0");
		jComboBoxB32.addItem("1");
		jComboBoxB32.addItem("2");
		jComboBoxB32.addItem("3");
		
		// The "off"/"on" combo boxes send their selected position, so off is sent as 0 and on as
		// 1. Keep "off" first.
		jComboBoxB42.addItem("off");
		jComboBoxB42.addItem("on");
		
		jComboBoxC12.addItem("off");
		jComboBoxC12.addItem("on");
		
		jComboBoxD22.addItem("off");
		jComboBoxD22.addItem("on");
	}
	
	/**
	 * Must run before any button is used, because login passes config to the session controller.
	 * Calling it again builds a new config from the session panel's current address and
	 * credentials.
	 */
	@Override
	public void preset(CMMSessionPanel ssnPanel, JLabel infoLabel)
	{
		super.preset(ssnPanel, infoLabel);
		
		config = new IPMIInterfaceConfig();
		config.setIp(ssnPanel.ip);		                                       
		config.setUserName(ssnPanel.loginID);                  
		config.setPassword(ssnPanel.loginPassword);         
		// This privilege byte is sent with the session request on every login.
		config.setPrivilege((byte) 0x04);                          
	}

	//          H e l p e r   F u n c t i o n s
	private boolean login() {
		sessionController = IPMIVersion.getSessionController(config);
		if (sessionController == null)
			return false;

		IPMINetworkInterface ipmiNetwork = sessionController.startup(config);
		if (ipmiNetwork != null) {
			ipmiCMMOEMCommand   = new IPMICMMOEMCommand(ipmiNetwork);
			return true;
		}
		else
			return false;
	}

	/**
	 * Closes the session from the most recent login, so it must only follow a login that returned
	 * true.
	 */
	private void logout() {
		sessionController.closeSession();
	}

	/**
	 * Every handler uses the same pattern: log in, send one command, print the result, then log
	 * out. If login fails, the handler returns right away without calling logout.
	 */
	public void jButtonB1_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			// No newline is appended, so the next output continues on the same line of the result
			// area.
			jTextArea.append("Login failed");
			return;
		}

		response = ipmiCMMOEMCommand.detectPowerSupplyCommand();
		// A null response prints nothing, but logout still runs so the session does not stay open.
		if (response != null) {
			jTextArea.append("Command =Detect Power Supply\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
			jTextArea.append("Data    =" + ByteUtility.bytesToHex(response.data) + "\n");
		}
		logout();		
	}

	public void jButtonB2_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		response = ipmiCMMOEMCommand.getPowerSupplyStatusCommand();
		if (response != null) {
			jTextArea.append("Command =Power Supply Status\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
			jTextArea.append("Data    =" + ByteUtility.bytesToHex(response.data) + "\n");
		}
		logout();		
	}

	public void jButtonB3_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// The first byte is the supply index, taken from B31 with its index plus 1, so 1 to 4. The
		// second is the speed value from B32's position, 0 to 3.
		response = ipmiCMMOEMCommand.setPowerSupplyFanSpeedCommand((byte)(jComboBoxB31.getSelectedIndex()+1),(byte)(jComboBoxB32.getSelectedIndex()));
		// Set-type commands print only the completion code, not the response data.
		if (response != null) {
			jTextArea.append("Command =Power Supply Fan Speend\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
		}
		logout();
	}

	public void jButtonB4_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// The supply index from B41 is sent as its index plus 1, and the on/off byte from B42 as 0
		// for off and 1 for on.
		response = ipmiCMMOEMCommand.enablePowerSupplyCommand((byte)(jComboBoxB41.getSelectedIndex()+1),(byte)(jComboBoxB42.getSelectedIndex()));
		if (response != null) {
			jTextArea.append("Command =Power Supply On/Off\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
		}
		logout();
		
	}
	
	public void jButtonC1_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// The cast on the second argument applies to the int returned by getSelectedIndex, so off
		// and on are still sent as 0 and 1.
		response = ipmiCMMOEMCommand.enableInfiniBandPowerCommand((byte)(jComboBoxC11.getSelectedIndex()+1),((byte)jComboBoxC12.getSelectedIndex()));
		if (response != null) {
			jTextArea.append("Command =Infiniband Power Supply On\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
		}
		logout();
		
	}

	public void jButtonC2_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// Only an index is sent, 1 or 2, taken from C21.
		response = ipmiCMMOEMCommand.resetInfiniBandCommand((byte)(jComboBoxC21.getSelectedIndex()+1));
		if (response != null) {
			jTextArea.append("Command =Reset Infiniband\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
		}
		logout();
		
	}

	public void jButtonC3_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// Takes no argument, so no combo box feeds this row. The reply data is printed in hex.
		response = ipmiCMMOEMCommand.getInfiniBandPresentCommand();
		if (response != null) {
			jTextArea.append("Command =Infiniband Present\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
			jTextArea.append("Data    =" + ByteUtility.bytesToHex(response.data) + "\n");
		}
		logout();
	}

	public void jButtonC4_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// The index from C41 is sent as 1 or 2, and the whole reply data is printed in hex.
		response = ipmiCMMOEMCommand.getInfiniBandAllSensorsCommand((byte) (jComboBoxC41.getSelectedIndex()+1));
		if (response != null) {
			jTextArea.append("Command =Get Infiniband all sensors\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
			jTextArea.append("Data    =" + ByteUtility.bytesToHex(response.data) + "\n");
		}
		logout();
	}

	public void jButtonD1_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}
		
		// Only the switch index from D11 is sent, as 1 or 2.
		response = ipmiCMMOEMCommand.resetGigabitSwitchCommand((byte)(jComboBoxD11.getSelectedIndex()+1));
		if (response != null) {
			jTextArea.append("Command =Reset GB\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
		}
		logout();
		
	}
	
	public void jButtonD2_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 

		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}
		
		// The switch index from D21 is sent as 1 or 2, and the state from D22 as 0 for off or 1
		// for on.
		response = ipmiCMMOEMCommand.enableGigabitSwitchPowerCommand((byte)(jComboBoxD21.getSelectedIndex()+1),(byte)(jComboBoxD22.getSelectedIndex()));
		if (response != null) {
			jTextArea.append("Command =Power On/Off GB\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
		}
		logout();
	}
	
	public void jButtonD3_actionPerformed(ActionEvent e) {
		IPMIMessage         response = null; 
		
		if (!login()) {
			jTextArea.append("Login failed");
			return;
		}

		// The index from D31 is sent as 1 or 2, and the returned status bytes are printed in hex.
		response = ipmiCMMOEMCommand.getGigabitSwitchStatusCommand((byte)(jComboBoxD31.getSelectedIndex()+1));
		if (response != null) {
			jTextArea.append("Command =GB Status\n");
			jTextArea.append("CCode   =" + ByteUtility.byteToHex(response.completionCode) + "\n");
			jTextArea.append("Data    =" + ByteUtility.bytesToHex(response.data) + "\n");
		}
		logout();
	}
}
