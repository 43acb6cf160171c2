/*
 * A Swing panel with On and off buttons for each of ten blades and four power supplies, which
 * sends a single command over IPMI through the imported library each time one is pressed. jbInit
 * builds the widget tree and gives every button its own listener adapter. Each button handler
 * starts a new thread that calls bladePowerControl or powerSupplyControl with a unit number and 1
 * for On or 0 for off. Those two methods follow one path: clear the status text, log in with the
 * config built by preset, send one command, report its completion code, and log out. preset must
 * run before any button is pressed, because login reads config. The session fields are replaced on
 * every login and are guarded by the lock the two synchronized methods share.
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Extends CMMUIPanel, whose preset receives the session and message label. The fields hold the
 * IPMI session state plus every widget, so jbInit can configure and nest them.
 */
public class CMMPowerControllerPanel extends CMMUIPanel {

	
	/**
	 * Built once in preset from the session's address and credentials, then handed to every login.
	 */
	IPMIInterfaceConfig		config				= null;
	/**
	 * Overwritten by each login; logout closes whichever controller the latest login stored.
	 */
	ISessionController		sessionController 	= null;
	/**
	 * Stays null until the first successful login, then is rebuilt around the fresh network
	 * interface on every later one.
	 */
	IPMICMMOEMCommand 		ipmiCMMOEMCommand 	= null;		
	
	/**
	 * Field initializers run before the constructor's try block, so these image resources must be
	 * on the classpath or construction fails outside that catch.
	 */
	Icon 				blade 			= new 	ImageIcon(getClass().getResource("/images/power_control_balde.png"));
	Icon				power 			= new 	ImageIcon(getClass().getResource("/images/power_control_power.png"));
	/**
	 * The on/off variants decorate the individual buttons, while blade and power above are shown
	 * as the two section headers.
	 */
	Icon 				bladeOn 		= new 	ImageIcon(getClass().getResource("/images/power_control_balde_on.png"));
	Icon 				bladeOff 		= new 	ImageIcon(getClass().getResource("/images/power_control_balde_off.png"));
	Icon				powerOn 		= new 	ImageIcon(getClass().getResource("/images/power_control_power_on.png"));
	Icon				powerOff		= new 	ImageIcon(getClass().getResource("/images/power_control_power_off.png"));	
	
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	/**
	 * Placeholders only: jbInit replaces titledBorder1 and titledBorder2 with titled instances
	 * before any panel is given a border.
	 */
	TitledBorder titledBorder1 = new TitledBorder("");
	TitledBorder titledBorder2 = new TitledBorder("");
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanelb1 = new JPanel();
	JPanel jPanelb10 = new JPanel();
	JPanel jPanelb9 = new JPanel();
	JPanel jPanelb8 = new JPanel();
	JPanel jPanelb7 = new JPanel();
	JPanel jPanelb6 = new JPanel();
	JPanel jPanelb5 = new JPanel();
	JPanel jPanelb4 = new JPanel();
	JPanel jPanelb3 = new JPanel();
	JPanel jPanelb2 = new JPanel();
	/**
	 * Also placeholders, replaced in jbInit with the "Blade 1" to "Blade 10" and "Power Supply 1"
	 * to "Power Supply 4" titles.
	 */
	TitledBorder titledBorder3 = new TitledBorder("");
	TitledBorder titledBorder4 = new TitledBorder("");
	TitledBorder titledBorder5 = new TitledBorder("");
	TitledBorder titledBorder6 = new TitledBorder("");
	TitledBorder titledBorder7 = new TitledBorder("");
	TitledBorder titledBorder8 = new TitledBorder("");
	TitledBorder titledBorder9 = new TitledBorder("");
	TitledBorder titledBorder10 = new TitledBorder("");
	TitledBorder titledBorder11 = new TitledBorder("");
	TitledBorder titledBorder12 = new TitledBorder("");
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JLabel jLabel2 = new JLabel();
	GridLayout gridLayout2 = new GridLayout();	
	JPanel jPanelp1 = new JPanel();
	JPanel jPanelp4 = new JPanel();
	JPanel jPanelp3 = new JPanel();
	JPanel jPanelp2 = new JPanel();
	TitledBorder titledBorder13 = new TitledBorder("");
	TitledBorder titledBorder14 = new TitledBorder("");
	TitledBorder titledBorder15 = new TitledBorder("");
	TitledBorder titledBorder16 = new TitledBorder("");
	/**
	 * Twenty blade buttons and eight power-supply buttons, one On and one off per unit. The unit
	 * number in each name matches the number its handler passes on.
	 */
	JButton jButtonb1off = new JButton();
	JButton jButtonb1on = new JButton();
	JButton jButtonb2off = new JButton();
	JButton jButtonb2on = new JButton();
	JButton jButtonb3off = new JButton();
	JButton jButtonb3on = new JButton();
	JButton jButtonb4off = new JButton();
	JButton jButtonb4on = new JButton();
	JButton jButtonb5off = new JButton();
	JButton jButtonb5on = new JButton();
	JButton jButtonb6off = new JButton();
	JButton jButtonb6on = new JButton();
	JButton jButtonb7off = new JButton();
	JButton jButtonb7on = new JButton();
	JButton jButtonb8off = new JButton();
	JButton jButtonb8on = new JButton();
	JButton jButtonb9off = new JButton();
	JButton jButtonb9on = new JButton();
	JButton jButtonb10off = new JButton();
	JButton jButtonb10on = new JButton();
	JButton jButtonp1off = new JButton();
	JButton jButtonp1on = new JButton();
	JButton jButtonp2off = new JButton();
	JButton jButtonp2on = new JButton();
	JButton jButtonp3off = new JButton();
	JButton jButtonp3on = new JButton();
	JButton jButtonp4on = new JButton();
	JButton jButtonp4off = new JButton();

    /**
     * Any exception from jbInit is only printed, so the panel keeps whatever layout was built
     * before the failure.
     */
    public CMMPowerControllerPanel() {		
		try  {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Works in three passes: create the titled borders, set layouts, icons, captions and
     * listeners, then assemble the tree. The blade section goes in the CENTER of this panel and
     * the power-supply section in the SOUTH.
     */
    private void jbInit() throws Exception {
        titledBorder16 = new TitledBorder("Power Supply 4");
        titledBorder15 = new TitledBorder("Power Supply 3");
        titledBorder14 = new TitledBorder("Power Supply 2");
        titledBorder13 = new TitledBorder("Power Supply 1");
        titledBorder12 = new TitledBorder("Blade 10");
        titledBorder11 = new TitledBorder("Blade 9");
        titledBorder10 = new TitledBorder("Blade 8");
        titledBorder9 = new TitledBorder("Blade 7");
        titledBorder8 = new TitledBorder("Blade 6");
        titledBorder7 = new TitledBorder("Blade 5");
        titledBorder6 = new TitledBorder("Blade 4");
        titledBorder5 = new TitledBorder("Blade 3");
        titledBorder4 = new TitledBorder("Blade 2");
        titledBorder3 = new TitledBorder("Blade 1");
        titledBorder2 = new TitledBorder("Power Supply Control");
        titledBorder1 = new TitledBorder("Blade Power Control");
        this.setLayout(borderLayout1);
        jPanel1.setBorder(titledBorder1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setBorder(titledBorder2);
        // In the SOUTH region BorderLayout uses the preferred height and stretches the width, so
        // the power section gets a height of 200 and spans the full panel width.
        jPanel2.setMinimumSize(new Dimension(68, 250));
        jPanel2.setPreferredSize(new Dimension(68, 200));
        jPanel2.setLayout(borderLayout3);
        jLabel1.setIcon(blade);
        jPanel4.setLayout(gridLayout1);
        // With a nonzero row count GridLayout derives the columns from the component count: 10
        // blade panels over 2 rows gives 5 columns. It fills row by row, so Blade 1 to 5 sit on
        // top and Blade 6 to 10 sit below.
        gridLayout1.setColumns(5);
        gridLayout1.setRows(2);
        jPanelb1.setBorder(titledBorder3);
        jPanelb2.setBorder(titledBorder4);
        jPanelb3.setBorder(titledBorder5);
        jPanelb4.setBorder(titledBorder6);
        jPanelb5.setBorder(titledBorder7);
        jPanelb6.setBorder(titledBorder8);
        jPanelb7.setBorder(titledBorder9);
        jPanelb8.setBorder(titledBorder10);
        jPanelb9.setBorder(titledBorder11);
        jPanelb10.setBorder(titledBorder12);
        jLabel2.setIcon(power);
        jPanel5.setLayout(gridLayout2);
        // This gives a 2 by 2 grid: Power Supply 1 and 2 on the top row, 3 and 4 on the bottom,
        // following the order in which jPanel5.add is called.
        gridLayout2.setColumns(2);
        gridLayout2.setRows(2);
        jPanelp1.setBorder(titledBorder13);
        jPanelp2.setBorder(titledBorder14);
        jPanelp3.setBorder(titledBorder15);
        jPanelp4.setBorder(titledBorder16);
        // Each button gets its own adapter instance constructed with this panel. Only the icon,
        // the caption and the adapter class differ from unit to unit.
        jButtonb1off.setIcon(bladeOff);
        jButtonb1off.setText("off");
        jButtonb1off.addActionListener(new CMMPowerControllerPanel_jButtonb1off_actionAdapter(this));
        jButtonb1on.setIcon(bladeOn);
        jButtonb1on.setText("On");
        jButtonb1on.addActionListener(new CMMPowerControllerPanel_jButtonb1on_actionAdapter(this));
        jButtonb2off.setIcon(bladeOff);
        jButtonb2off.setText("off");
        jButtonb2off.addActionListener(new CMMPowerControllerPanel_jButtonb2off_actionAdapter(this));
        jButtonb2on.setIcon(bladeOn);
        jButtonb2on.setText("On");
        jButtonb2on.addActionListener(new CMMPowerControllerPanel_jButtonb2on_actionAdapter(this));
        jButtonb3off.setIcon(bladeOff);
        jButtonb3off.setText("off");
        jButtonb3off.addActionListener(new CMMPowerControllerPanel_jButtonb3off_actionAdapter(this));
        jButtonb3on.setIcon(bladeOn);
        jButtonb3on.setText("On");
        jButtonb3on.addActionListener(new CMMPowerControllerPanel_jButtonb3on_actionAdapter(this));
        jButtonb4off.setIcon(bladeOff);
        jButtonb4off.setText("off");
        jButtonb4off.addActionListener(new CMMPowerControllerPanel_jButtonb4off_actionAdapter(this));
        jButtonb4on.setIcon(bladeOn);
        jButtonb4on.setText("On");
        jButtonb4on.addActionListener(new CMMPowerControllerPanel_jButtonb4on_actionAdapter(this));
        jButtonb5off.setIcon(bladeOff);
        jButtonb5off.setText("off");
        jButtonb5off.addActionListener(new CMMPowerControllerPanel_jButtonb5off_actionAdapter(this));
        jButtonb5on.setIcon(bladeOn);
        jButtonb5on.setText("On");
        jButtonb5on.addActionListener(new CMMPowerControllerPanel_jButtonb5on_actionAdapter(this));
        jButtonb6off.setIcon(bladeOff);
        jButtonb6off.setText("off");
        jButtonb6off.addActionListener(new CMMPowerControllerPanel_jButtonb6off_actionAdapter(this));
        jButtonb6on.setIcon(bladeOn);
        jButtonb6on.setText("On");
        jButtonb6on.addActionListener(new CMMPowerControllerPanel_jButtonb6on_actionAdapter(this));
        jButtonb7off.setIcon(bladeOff);
        jButtonb7off.setText("off");
        jButtonb7off.addActionListener(new CMMPowerControllerPanel_jButtonb7off_actionAdapter(this));
        jButtonb7on.setIcon(bladeOn);
        jButtonb7on.setText("On");
        jButtonb7on.addActionListener(new CMMPowerControllerPanel_jButtonb7on_actionAdapter(this));
        jButtonb8off.setIcon(bladeOff);
        jButtonb8off.setText("off");
        jButtonb8off.addActionListener(new CMMPowerControllerPanel_jButtonb8off_actionAdapter(this));
        jButtonb8on.setIcon(bladeOn);
        jButtonb8on.setText("On");
        jButtonb8on.addActionListener(new CMMPowerControllerPanel_jButtonb8on_actionAdapter(this));
        jButtonb9off.setIcon(bladeOff);
        jButtonb9off.setText("off");
        jButtonb9off.addActionListener(new CMMPowerControllerPanel_jButtonb9off_actionAdapter(this));
        jButtonb9on.setIcon(bladeOn);
        jButtonb9on.setText("On");
        jButtonb9on.addActionListener(new CMMPowerControllerPanel_jButtonb9on_actionAdapter(this));
        jButtonb10off.setIcon(bladeOff);
        jButtonb10off.setText("off");
        jButtonb10off.addActionListener(new CMMPowerControllerPanel_jButtonb10off_actionAdapter(this));
        jButtonb10on.setIcon(bladeOn);
        jButtonb10on.setText("On");
        jButtonb10on.addActionListener(new CMMPowerControllerPanel_jButtonb10on_actionAdapter(this));
        // The power-supply buttons follow the blade pattern but use the power icons.
        jButtonp1off.setIcon(powerOff);
        jButtonp1off.setText("off");
        jButtonp1off.addActionListener(new CMMPowerControllerPanel_jButtonp1off_actionAdapter(this));
        jButtonp1on.setIcon(powerOn);
        jButtonp1on.setText(" On");
        jButtonp1on.addActionListener(new CMMPowerControllerPanel_jButtonp1on_actionAdapter(this));
        jButtonp2off.setIcon(powerOff);
        jButtonp2off.setText("off");
        jButtonp2off.addActionListener(new CMMPowerControllerPanel_jButtonp2off_actionAdapter(this));
        jButtonp2on.setIcon(powerOn);
        jButtonp2on.setText("On");
        jButtonp2on.addActionListener(new CMMPowerControllerPanel_jButtonp2on_actionAdapter(this));
        jButtonp3off.setIcon(powerOff);
        jButtonp3off.setText("off");
        jButtonp3off.addActionListener(new CMMPowerControllerPanel_jButtonp3off_actionAdapter(this));
        jButtonp3on.setIcon(powerOn);
        jButtonp3on.setText("On");
        jButtonp3on.addActionListener(new CMMPowerControllerPanel_jButtonp3on_actionAdapter(this));
        jButtonp4on.setIcon(powerOn);
        jButtonp4on.setText("On");
        jButtonp4on.addActionListener(new CMMPowerControllerPanel_jButtonp4on_actionAdapter(this));
        jButtonp4off.setIcon(powerOff);
        jButtonp4off.setText("off");
        jButtonp4off.addActionListener(new CMMPowerControllerPanel_jButtonp4off_actionAdapter(this));
        // The assembly order here fixes the on-screen order, because the grid cells fill in the
        // order the panels are added.
        this.add(jPanel1, BorderLayout.CENTER);
        this.add(jPanel2, BorderLayout.SOUTH);
        jPanel3.add(jLabel1);
        jPanel4.add(jPanelb1);
        // Panels default to FlowLayout, so adding On before off puts On on the left of each pair.
        jPanelb1.add(jButtonb1on);
        jPanelb1.add(jButtonb1off);
        jPanel4.add(jPanelb2);
        jPanelb2.add(jButtonb2on);
        jPanelb2.add(jButtonb2off);
        jPanel4.add(jPanelb3);
        jPanelb3.add(jButtonb3on);
        jPanelb3.add(jButtonb3off);
        jPanel4.add(jPanelb4);
        jPanelb4.add(jButtonb4on);
        jPanelb4.add(jButtonb4off);
        jPanel4.add(jPanelb5);
        jPanelb5.add(jButtonb5on);
        jPanelb5.add(jButtonb5off);
        jPanel4.add(jPanelb6);
        jPanelb6.add(jButtonb6on);
        jPanelb6.add(jButtonb6off);
        jPanel4.add(jPanelb7);
        jPanelb7.add(jButtonb7on);
        jPanelb7.add(jButtonb7off);
        jPanel4.add(jPanelb8);
        jPanelb8.add(jButtonb8on);
        jPanelb8.add(jButtonb8off);
        jPanel4.add(jPanelb9);
        jPanelb9.add(jButtonb9on);
        jPanelb9.add(jButtonb9off);
        jPanel4.add(jPanelb10);
        jPanelb10.add(jButtonb10on);
        jPanelb10.add(jButtonb10off);
        jPanel1.add(jPanel3, BorderLayout.NORTH);
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel2.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jPanelp1);
        jPanelp1.add(jButtonp1on);
        jPanelp1.add(jButtonp1off);
        jPanel5.add(jPanelp2);
        jPanelp2.add(jButtonp2on);
        jPanelp2.add(jButtonp2off);
        jPanel5.add(jPanelp3);
        jPanelp3.add(jButtonp3on);
        jPanelp3.add(jButtonp3off);
        jPanel5.add(jPanelp4);
        jPanelp4.add(jButtonp4on);
        jPanel2.add(jPanel6, BorderLayout.NORTH);
        jPanel6.add(jLabel2);
        // Although it is added after jPanel6, this is still the second component in jPanelp4, so
        // Power Supply 4 keeps On before off like the other units.
        jPanelp4.add(jButtonp4off);
    }

    /**
     * Stores the connection details for later commands; it opens no session itself.
     */
    public void preset(CMMSessionPanel session, JLabel message)
    {
    	// Runs the shared CMMUIPanel setup with the session and label before the IPMI config is
    	// built.
    	super.preset(session, message);
    	
    	// A new config replaces any earlier one, so calling preset again with another session
    	// retargets every later command.
    	config = new IPMIInterfaceConfig();		
		config.setIp(session.ip);	
		config.setUserName(session.loginID);
		config.setPassword(session.loginPassword);			
		// The same privilege value, 4, is sent for every session this panel opens.
		config.setPrivilege((byte)4);    	
    }    
    
	/**
	 * Left empty: the panel reads no status back from the device, so there is nothing to refresh
	 * when it is shown.
	 */
	public void present()
	{

	}	
	
    /**
     * Runs the command on a new Thread so the login, command and logout round trip stays off the
     * Swing event thread. Clicks in quick succession queue on the lock that bladePowerControl
     * holds. The call passes blade 1 and 1 for On.
     */
    public void jButtonb1on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)1, (byte)1);
    		}
    	}.start();    	
    }

    /**
     * Same as the On handler above, but passes 0, which the off button stands for.
     */
    public void jButtonb1off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)1, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb2on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)2, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb2off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)2, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb3on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)3, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb3off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)3, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb4on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)4, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb4off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)4, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb5on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)5, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb5off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)5, (byte)0);
    		}
    	}.start();    	
    }

    /**
     * The blade handlers differ only in the unit number passed: here it is 6, from the Blade 6
     * panel.
     */
    public void jButtonb6on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)6, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb6off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)6, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb7on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)7, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb7off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)7, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb8on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)8, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb8off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)8, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonb9on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)9, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb9off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)9, (byte)0);
    		}
    	}.start();    	
    }

    /**
     * Ten is the highest blade number any handler passes.
     */
    public void jButtonb10on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)10, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonb10off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			bladePowerControl((byte)10, (byte)0);
    		}
    	}.start();    	
    }
	
    /**
     * The power-supply handlers route to powerSupplyControl instead, passing the supply number 1
     * to 4 in the same first argument.
     */
    public void jButtonp1on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)1, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonp1off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)1, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonp2on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)2, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonp2off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)2, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonp3on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)3, (byte)1);
    		}
    	}.start();    	
    }

    public void jButtonp3off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)3, (byte)0);
    		}
    	}.start();    	
    }

    public void jButtonp4on_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)4, (byte)1);
    		}
    	}.start();    	
    }

    /**
     * Last handler: Power Supply 4, off, which calls powerSupplyControl with 4 and 0.
     */
    public void jButtonp4off_actionPerformed(ActionEvent e) {
    	new Thread(){
    		public void run() {			
    			powerSupplyControl((byte)4, (byte)0);
    		}
    	}.start();    	
    }
    
	/**
	 * Despite its name, bladeID here carries the power-supply number 1 to 4 from the p buttons. It
	 * is synchronized on this panel, as is bladePowerControl, so no two commands of either kind
	 * overlap on the shared session fields.
	 */
	public synchronized void powerSupplyControl(byte bladeID,
								   byte on) {
		
		IPMIMessage message;
		
		// Clearing the text first keeps the message from an earlier command from being read as
		// this command's result.
		xMessage.setText(" ");		
		
		// On failure the method returns before reaching logout, so a session is closed only after
		// a successful login.
		if(login() == false)
		{
			xMessage.setText("Login failed");
			return;
		}
		// For example, pressing Power Supply 2 off arrives here as enablePowerSupplyCommand(2, 0).
		message = ipmiCMMOEMCommand.enablePowerSupplyCommand(bladeID, on);
		if(message != null)
		{
			// 0x00 is treated as success. Any other code is turned into readable text by
			// GlobalDefine.
			if(message.completionCode==0x00)
			{
				xMessage.setText("Command sent successfully");
			}
			else
			{
				xMessage.setText(com.velvera.ipmi.GlobalDefine.getCompletionCodeString(message.completionCode));
			}
		}
		else
		{
			// A null message from the command is reported as a failed send.
			xMessage.setText("Command sent failed");
		}
		// Every path that got past login reaches this line, whether the result was success, an
		// error code or null.
		logout();
	}    
    
	/**
	 * This method uses the same flow and the same lock as powerSupplyControl. Only the command
	 * sent differs, and here bladeID is the blade number 1 to 10.
	 */
	public synchronized void bladePowerControl(byte bladeID,
							      byte on) {
		
		IPMIMessage message;
		
		xMessage.setText(" ");		
		
		if(login() == false)
		{
			xMessage.setText("Login failed");
			return;
		}
		// For example, pressing Blade 3 off arrives here as enableP12VCommand(3, 0).
		message = ipmiCMMOEMCommand.enableP12VCommand(bladeID, on);
		if(message != null)
		{
			if(message.completionCode==0x00)
			{
				xMessage.setText("Command sent successfully");
			}
			else
			{
				// A nonzero completion code is shown as the text GlobalDefine gives for it,
				// instead of the success message.
				xMessage.setText(com.velvera.ipmi.GlobalDefine.getCompletionCodeString(message.completionCode));
			}
		}
		else
		{
			xMessage.setText("Command sent failed");
		}
		// Closes the session that login opened above, on every path that got past the login check.
		logout();
	}    	
	
	/**
	 * Opens a fresh session on every call and replaces sessionController and ipmiCMMOEMCommand, so
	 * each command runs in its own login/logout pair. Because these fields are shared and button
	 * handlers run on separate threads, the synchronized control methods run one command at a time.
	 * Returns false when no controller is found for the config or when startup yields no network
	 * interface.
	 */
	private boolean login(){
		
		sessionController = IPMIVersion.getSessionController(config);
		
		if(sessionController == null) return false;
		 
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		
		if(networkInterface != null){
			ipmiCMMOEMCommand = new IPMICMMOEMCommand(networkInterface);
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Both callers reach this only after login returned true, so sessionController is the
	 * controller that login just started.
	 */
	private void logout(){
		sessionController.closeSession();
	}
}
