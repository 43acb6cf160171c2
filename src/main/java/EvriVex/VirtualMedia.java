/*
 * Shows the state of two virtual-media drives on an IPMI management controller and lets the user
 * upload a floppy image, mount a CD-ROM ISO from a Windows share, stop a drive or redirect a local
 * drive. The constructor builds the widgets. Then preset, or present when no session was given,
 * builds the IPMI config and starts a timer that logs in every 5 seconds, reads the status of
 * drives 1 and 2, posts label, combo and button updates to the event thread and logs out. Upload
 * and mount each open their own session with a fresh OEM command object, so they do not share the
 * polling session's state. The synchronized login, logout and getVirtualMediaStatus serialize use
 * of the shared sessionController and OEM command fields, and stop cancels the timer.
 */
package EvriVex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.VirtualMediaInfo;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import nn.pp.drvredir.DrvRedirPanel;
import nn.pp.rc.RFBProfile;

public class VirtualMedia extends JPanel {

	boolean   firstLoaded = false;
	/**
	 * Set by preset when the session's product ID or LAN values match; when true the CD-ROM panel
	 * is removed and present never opens drive redirection.
	 */
	boolean   isOnlyShowFloppy   = false;
	String    ip;
	String    username;
	String    password;
	int       userPrivilege;
	/**
	 * Last status read for each drive by getVirtualMediaStatus; null before the first read or
	 * after a read that failed, and read later on the event thread by the UI update methods.
	 */
	VirtualMediaInfo drive1 = null;
	VirtualMediaInfo drive2 = null;

	Icon openIcon = new ImageIcon(getClass().getResource("/images/open.gif"));
	Icon stopIcon = new ImageIcon(getClass().getResource("/images/stop.gif"));

	/**
	 * config is rebuilt in preset or helpGetVMInfoAndStartTimer from the constructor's
	 * credentials; login replaces sessionController on every poll and pairs it with
	 * ipmiRaritanOEMCommand.
	 */
	IPMIInterfaceConfig     config;
	ISessionController      sessionController;
	IPMIRaritanOEMCommand   ipmiRaritanOEMCommand;

	/**
	 * Runs getVirtualMediaStatus on its own thread; null until a load has started and again after
	 * stop.
	 */
	Timer      keepSessionTimer;

	/**
	 * uploadingFlag is true for the whole of uploadFloppy, and while it is set the poll does not
	 * re-enable the floppy, CD-ROM or connect controls; mountingFlag is true only while
	 * mountISOImage waits for the mount to complete.
	 */
	boolean    uploadingFlag = false;
	boolean    mountingFlag  = false;
	/**
	 * When this is still null at present, present does the background load itself instead of
	 * relying on preset.
	 */
	CSession   session;

	/**
	 * Status label supplied by preset; both loading paths write to it, so preset must have run
	 * before present's background thread reaches helpGetVMInfoAndStartTimer.
	 */
	JLabel     xMessage;

	/**
	 * Static, so one chooser is created on the first Open click and reused by every instance of
	 * the panel.
	 */
	static javax.swing.JFileChooser openFileChooser;

	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1 = new TitledBorder("");

	/**
	 * Built once by DrvRedirInit and handed to every DrvRedirPanel that openDriveRedirection
	 * creates.
	 */
	RFBProfile     rfbProfile;
	DrvRedirPanel  drvRedirPanel;
	/**
	 * Keeps openDriveRedirection from adding a second panel; while true, each poll also refreshes
	 * the panel's connect buttons.
	 */
	private  boolean isOpenDriveRedirection = false;


	JPanel jVirtualMediaStatusPanel = new JPanel();
	TitledBorder titledBorder2 = new TitledBorder("");
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel jDrive1TypeLabel = new JLabel();
	JLabel jDrive1AccessModeLabel = new JLabel();
	JLabel jDrive1ImageSourceLabel = new JLabel();
	JPanel jPanel4 = new JPanel();
	JLabel jDrive2TypeLabel = new JLabel();
	JPanel jPanel5 = new JPanel();
	JLabel jDrive2ImageSourceLabel = new JLabel();
	JLabel jDrive2AccessModeLabel = new JLabel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	BoxLayout2 boxLayout21 = new BoxLayout2();
	TitledBorder titledBorder3 = new TitledBorder("");
	TitledBorder titledBorder4 = new TitledBorder("");
	Border border1 = BorderFactory.createEmptyBorder();
	Border border2 = new TitledBorder(border1, "Drive 2");
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel jPanel6 = new JPanel();
	JPanel jVirtualMediaPanel = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel jFloppyPanel = new JPanel();
	JPanel jCDROMPanel = new JPanel();
	TitledBorder titledBorder5 = new TitledBorder("");
	TitledBorder titledBorder6 = new TitledBorder("");
	JPanel jFloppyAndCDPanel = new JPanel();
	JLabel jLabel1 = new JLabel();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	JTextField jFloppyImageFileTextField = new JTextField();
	GridLayout gridLayout1 = new GridLayout();
	JButton jFloppyOpenButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JButton jFloppyUploadButton = new JButton();
	JLabel jFloppyUploadStatusLabel = new JLabel();
	JPanel jPanel7 = new JPanel();
	JLabel jLabel2 = new JLabel();
	FlowLayout flowLayout3 = new FlowLayout();
	JComboBox jFloppyDriveComboBox = new JComboBox();
	VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
	JPanel jPanel8 = new JPanel();
	JLabel jLabel3 = new JLabel();
	JComboBox jCDROMDriveComboBox = new JComboBox();
	JPanel jPanel9 = new JPanel();
	JLabel jLabel4 = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField jCDROMHostTextField = new JTextField();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JTextField jCDROMUserTextField = new JTextField();
	JTextField jCDROMPathToImageTextField = new JTextField();
	JTextField jCDROMNameTextField = new JTextField();
	JPanel jPanel10 = new JPanel();
	JButton jRefreshButton = new JButton();
	FlowLayout flowLayout4 = new FlowLayout();
	JButton jCDROMSetButton = new JButton();
	JPasswordField jCDROMPasswordField = new JPasswordField();
	JButton jStopDrive2Button = new JButton();
	JButton jStopDrive1Button = new JButton();
	JProgressBar jFloppyUploadProgressBar = new JProgressBar();

	/**
	 * Ensures present starts the background load thread at most once, even if it is called
	 * repeatedly.
	 */
	boolean  firstTimeLoadFromBlade = false;

	/**
	 * Setup order matters: jbInit builds the layout, myInit fills the drive combos that jbInit
	 * created, then the redirection profile is prepared. Any exception is only printed, so the
	 * panel can be left partly built.
	 */
	public VirtualMedia(String ip, String username, String password, int userPrivilege){
		this.ip             = ip;
		this.username       = username;
		this.password       = password;
		this.userPrivilege  = userPrivilege;
		try{
			jbInit();
			myInit();
			DrvRedirInit(ip, username, password);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Layout: the status panel goes NORTH with two drive columns split by a thin bevel, the floppy
	 * and CD-ROM panels share a grid in the centre, and the Stop and Refresh buttons go SOUTH. The
	 * titled borders are replaced first because the setBorder calls below must pick up the titled
	 * versions, not the untitled ones from the field initializers.
	 */
	private void jbInit() throws Exception {
		titledBorder6 = new TitledBorder(L.t("VM.CD-ROM_Image_on_Windows_Share"));
		titledBorder5 = new TitledBorder(L.t("VM.Floppy_Image_Upload"));
		border2 = new TitledBorder(BorderFactory.createEmptyBorder(),L.t("VM.Drive_2"));
		titledBorder4 = new TitledBorder(L.t("VM.Drive_2"));
		titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),L.t("VM.Drive_1"));
		titledBorder2 = new TitledBorder(L.t("VM.Virtual_Media_Status"));
		titledBorder1 = new TitledBorder(L.t("VM.Virtual_Media"));
		this.setLayout(borderLayout1);
		this.setBorder(null);

		jVirtualMediaStatusPanel.setBorder(titledBorder2);
		jVirtualMediaStatusPanel.setLayout(boxLayout21);
		jPanel2.setLayout(verticalFlowLayout1);
		jDrive1AccessModeLabel.setToolTipText("");
		jDrive1AccessModeLabel.setText(" ");
		jDrive2AccessModeLabel.setToolTipText("");
		jDrive2AccessModeLabel.setText(" ");
		jPanel3.setLayout(verticalFlowLayout3);
		jPanel2.setBorder(titledBorder3);
		jPanel3.setBorder(border2);
		jPanel4.setLayout(flowLayout1);
		jPanel5.setLayout(flowLayout2);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(0);
		flowLayout2.setVgap(0);
		jPanel6.setBorder(BorderFactory.createRaisedBevelBorder());
		// jPanel6 is a 1-pixel-wide raised bevel that serves only as the divider between the Drive
		// 1 and Drive 2 columns.
		jPanel6.setMaximumSize(new Dimension(1, 1000));
		jPanel6.setMinimumSize(new Dimension(1, 1));
		jPanel6.setPreferredSize(new Dimension(1, 12));
		jVirtualMediaPanel.setLayout(verticalFlowLayout2);
		jFloppyPanel.setBorder(titledBorder5);
		jFloppyPanel.setLayout(verticalFlowLayout4);
		jCDROMPanel.setBorder(titledBorder6);
		jCDROMPanel.setLayout(verticalFlowLayout5);
		jFloppyAndCDPanel.setLayout(gridLayout1);
		jLabel1.setText(L.t("VM.Floppy_Image_file") + ":");
		jFloppyOpenButton.setAlignmentY((float) 0.0);
		jFloppyOpenButton.setIcon(openIcon);
		jFloppyOpenButton.setMargin(new Insets(1, 14, 1, 14));
		jFloppyOpenButton.setText(L.t("VM.Open_File"));
		jFloppyOpenButton.addActionListener(new VirtualMedia_jFloppyOpenButton_actionAdapter(this));
		jFloppyUploadButton.setText(L.t("VM.Upload"));
		jFloppyUploadButton.addActionListener(new VirtualMedia_jFloppyUploadButton_actionAdapter(this));
		jFloppyUploadStatusLabel.setText(L.t("VM.Upload_Status"));

		jLabel2.setText(L.t("VM.Drive") + ":");
		jPanel7.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		jLabel3.setText(L.t("VM.Drive") + ":");
		jLabel4.setToolTipText("");
		jLabel4.setText(L.t("VM.Share_host") + ":");
		jPanel9.setLayout(gridBagLayout1);
		jLabel5.setText(L.t("VM.Share_name") + ":");
		jLabel6.setToolTipText("");
		jLabel6.setText(L.t("VM.Path_to_image") + ":");
		jLabel7.setToolTipText("");
		jLabel7.setText(L.t("VM.Password_optional") + ":");
		jLabel8.setText(L.t("VM.User_optional") + ":");
		jCDROMPathToImageTextField.addActionListener(
			new VirtualMedia_jTextField4_actionAdapter(this));
		jRefreshButton.setText(L.t("VM.Refresh"));
		jRefreshButton.addActionListener(new VirtualMedia_jButton1_actionAdapter(this));
		jPanel8.setLayout(flowLayout4);
		flowLayout4.setAlignment(FlowLayout.LEFT);

		jCDROMSetButton.setText(L.t("VM.Set"));
		jCDROMSetButton.addActionListener(
			new VirtualMedia_jCDROMSetButton_actionAdapter(this));


		jStopDrive2Button.setIcon(stopIcon);
		jStopDrive2Button.setMargin(new Insets(1, 14, 1, 14));
		jStopDrive2Button.setText(L.t("VM.Stop_Drive_2"));
		jStopDrive2Button.addActionListener(new VirtualMedia_jButton3_actionAdapter(this));
		jStopDrive1Button.setIcon(stopIcon);
		jStopDrive1Button.setMargin(new Insets(1, 14, 1, 14));
		jStopDrive1Button.setText(L.t("VM.Stop_Drive_1"));
		jStopDrive1Button.addActionListener(new VirtualMedia_jButton4_actionAdapter(this));
		jDrive1TypeLabel.setToolTipText("");
		jDrive1TypeLabel.setText(" ");
		jDrive1ImageSourceLabel.setText(" ");
		jDrive2TypeLabel.setText(" ");
		jDrive2ImageSourceLabel.setText(" ");
		jFloppyImageFileTextField.setEditable(false);
		jFloppyDriveComboBox.setPreferredSize(new Dimension(45, 23));
		jCDROMDriveComboBox.setPreferredSize(new Dimension(45, 23));
		jPanel3.add(jDrive2TypeLabel, null);
		jPanel3.add(jDrive2AccessModeLabel, null);
		jPanel3.add(jDrive2ImageSourceLabel, null);
		jPanel3.add(jPanel5, null);
		jPanel2.add(jDrive1TypeLabel, null);
		jPanel2.add(jDrive1AccessModeLabel, null);
		jPanel2.add(jDrive1ImageSourceLabel, null);
		jPanel2.add(jPanel4, null);
		jVirtualMediaStatusPanel.add(jPanel2, null);
		jVirtualMediaStatusPanel.add(jPanel6, null);
		jVirtualMediaStatusPanel.add(jPanel3, null);
		this.add(jVirtualMediaPanel, BorderLayout.CENTER);
		jVirtualMediaPanel.add(jFloppyAndCDPanel, null);
		jFloppyAndCDPanel.add(jFloppyPanel, null);
		jFloppyPanel.add(jPanel7, null);
		jFloppyPanel.add(jLabel1, null);
		jFloppyPanel.add(jFloppyImageFileTextField, null);
		jFloppyPanel.add(jPanel1, null);
		jFloppyPanel.add(jFloppyUploadStatusLabel, null);
		jFloppyPanel.add(jFloppyUploadProgressBar, null);
		jPanel7.add(jLabel2, null);

		jPanel7.add(jFloppyDriveComboBox, null);
		jPanel7.add(jFloppyOpenButton, null);
		jPanel7.add(jFloppyUploadButton, null);
		jFloppyAndCDPanel.add(jCDROMPanel, null);
		jCDROMPanel.add(jPanel8, null);
		jCDROMPanel.add(jPanel9, null);
		// The share form is a two-column grid: labels in column 0 and fields in column 1, with
		// host in rows 0 and 1 (the label spans both), share name in row 2, path in row 3, user in
		// row 4 and password from row 5.
		jPanel9.add(jLabel5,
					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
										   GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
										   0, 0));
		jPanel9.add(jLabel6,
					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
										   GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
										   0, 0));
		jPanel9.add(jLabel8,
					new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
										   GridBagConstraints.NONE, new Insets(0, -1, 0, 1),
										   0, 0));
		jPanel9.add(jLabel4,
					new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
										   GridBagConstraints.NONE, new Insets(0, 2, 2, 12),
										   0, 0));
		jPanel9.add(jLabel7,
					new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
										   GridBagConstraints.NONE, new Insets(0, 0, 0, 30),
										   0, 0));
		jPanel8.add(jLabel3, null);
		jPanel8.add(jCDROMDriveComboBox, null);
		jPanel8.add(jCDROMSetButton, null);


		this.add(jVirtualMediaStatusPanel, BorderLayout.NORTH);
		this.add(jPanel10, BorderLayout.SOUTH);

		jPanel10.add(jStopDrive1Button, null);
		jPanel10.add(jStopDrive2Button, null);
		jPanel10.add(jRefreshButton, null);
		// Adding a component to the container it already belongs to first removes it, so the Set
		// button stays single and ends up last in jPanel8.
		jPanel8.add(jCDROMSetButton, null);
		// The negative left inset of -16 pulls each field toward its label, and an ipadx of 147
		// widens the field beyond its preferred size.
		jPanel9.add(jCDROMNameTextField,
					new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
										   GridBagConstraints.SOUTHWEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, -16, 0, 18), 147, 0));
		jPanel9.add(jCDROMPathToImageTextField,
					new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
										   GridBagConstraints.SOUTHWEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, -16, 0, 18), 147, 0));
		jPanel9.add(jCDROMUserTextField,
					new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
										   GridBagConstraints.SOUTHWEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, -16, 0, 18), 147, 0));
		jPanel9.add(jCDROMPasswordField,
					new GridBagConstraints(1, 5, 1, 3, 0.0, 0.0,
										   GridBagConstraints.WEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, -16, 15, 18), 147, -5));
		jPanel9.add(jCDROMHostTextField,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
										   GridBagConstraints.SOUTHWEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, -16, 0, 18), 147, 0));

		// The progress bar and status text stay hidden until uploadFloppy shows them.
		jFloppyUploadProgressBar.setVisible(false);
		jFloppyUploadStatusLabel.setVisible(false);
	}

	/**
	 * Both combos start with drives "1" and "2"; the drive update methods later remove a busy
	 * drive and put it back once that drive reports empty.
	 */
	private void myInit(){
		jFloppyDriveComboBox.addItem("1");
		jFloppyDriveComboBox.addItem("2");
		jCDROMDriveComboBox.addItem("1");
		jCDROMDriveComboBox.addItem("2");
		jFloppyDriveComboBox.setSelectedIndex(0);
		jCDROMDriveComboBox.setSelectedIndex(0);
	}

	/**
	 * Two redirectable drives, matching drive IDs 1 and 2 used by the IPMI commands elsewhere in
	 * the class.
	 */
	private void DrvRedirInit(String remoteHost, String username, String password){
		rfbProfile = new RFBProfile();

		rfbProfile.remoteHost  = remoteHost;
		rfbProfile.username    = username;
		rfbProfile.password    = password;

		rfbProfile.driveRedirectionNoDrives = 2;
		rfbProfile.driveRedirection         = true;
	}

	public void setIPMIInterfaceConfig(IPMIInterfaceConfig config){
		this.config = config;
	}
	/**
	 * Called each time the panel is shown. It opens drive redirection once unless the panel is
	 * floppy-only, and starts a one-time background load only if preset received no session.
	 */
	public void present(){
		if (!isOnlyShowFloppy && !isOpenDriveRedirection) {
			openDriveRedirection();

			isOpenDriveRedirection = true;
		}
		// The load runs on a new thread because it builds the IPMI config and the timer's first
		// poll starts immediately; the flag is set right after start, so a second call cannot
		// start another load.
		if (session == null &&  !firstTimeLoadFromBlade) {
			new Thread() {
				public void run() {
					helpGetVMInfoAndStartTimer();
				}
			}.start();
			firstTimeLoadFromBlade = true;
		}
	}

	/**
	 * Same steps as the session branch of preset: a config with a 30 timeout and 2 retries, a
	 * session controller, and an OEM command with no interface yet. login later checks that the
	 * factory gave that object an interface.
	 */
	private void helpGetVMInfoAndStartTimer() {
		xMessage.setText(L.t("VM.Getting_Virtual_Media_information"));
		config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		config.setPrivilege((byte) userPrivilege);
		config.setTimeout(30);
		config.setRetry(2);
		sessionController = IPMIVersion.getSessionController(config);

		ipmiRaritanOEMCommand  = new IPMIRaritanOEMCommand(null);

		TimerTask task = new TimerTask()
			{
				public void run(){
					getVirtualMediaStatus();
				}
			};
		keepSessionTimer = new java.util.Timer();
		// The first poll runs at once (delay 0), then every 5000 ms on the timer's thread, not on
		// the event thread.
		keepSessionTimer.schedule(task, 0,  5 * 1000);
		xMessage.setText(L.t("VM.Get_Virtual_Media_information_done"));
	}

	/**
	 * Must be called before present. Product ID bytes 0x13, 0x11 or LAN type 1 with driver 0x05
	 * switch the panel to floppy-only mode; otherwise drive redirection is opened here if it is
	 * not open yet.
	 */
	public void preset(CSession session, JLabel xMessage){
		this.session = session;
		this.xMessage       = xMessage;

		if (session != null) {
			if ( session.productID[0] == 0x13 && session.productID[1] == 0x11) {
				isOnlyShowFloppy = true;
			}
			if ( session.lanType == 1 && session.lanDriver == 0x05) {
				isOnlyShowFloppy = true;
			}
		}
		if (isOnlyShowFloppy) {
			// Only the CD-ROM panel is removed; the floppy panel keeps its grid cell.
			jFloppyAndCDPanel.remove(jCDROMPanel);
		} else {
			if (!isOpenDriveRedirection()) {
				openDriveRedirection();
			}
		}

		// With a session the config and timer are set up on the caller's thread, and because
		// session is then non-null, present skips its own background load.
		if(session != null){
			xMessage.setText(L.t("VM.Getting_Virtual_Media_information"));
			config = new IPMIInterfaceConfig();
			config.setIp(ip);
			config.setUserName(username);
			config.setPassword(password);
			config.setPrivilege((byte) userPrivilege);
			config.setTimeout(30);
			config.setRetry(2);
			sessionController = IPMIVersion.getSessionController(config);

			ipmiRaritanOEMCommand  = new IPMIRaritanOEMCommand(null);

			TimerTask task = new TimerTask()
				{
					public void run(){
						getVirtualMediaStatus();
					}
				};
			keepSessionTimer = new java.util.Timer();
			keepSessionTimer.schedule(task, 0,  5 * 1000);

			xMessage.setText(L.t("VM.Get_Virtual_Media_information_done"));
		}
	}

	/**
	 * Builds a new controller and login each time, replacing the shared one. It fails when the
	 * factory returns null or leaves the OEM command without an interface. It holds the same lock
	 * as getVirtualMediaStatus and the stop-drive blocks, so their IPMI traffic never interleaves.
	 */
	public synchronized boolean login(){
		sessionController = SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);
		if( sessionController == null )
			return false;
		if(ipmiRaritanOEMCommand.getIPMIInterface() == null)
			return false;
		return true;
	}

	/**
	 * Returns true when there is no controller to close, otherwise the result of closing its
	 * session.
	 */
	public synchronized boolean logout(){
		if( sessionController != null )
			return sessionController.closeSession();
		return true;
	}

	/**
	 * Connect to the BMC and get virtual media status
	 *
	 */
	public synchronized void  getVirtualMediaStatus() {

		// Runs on the timer thread, upload thread or event thread, so every widget change is
		// posted through invokeLater. A failed login returns silently and leaves the last shown
		// status in place.
		if(!login()){
			return;
		}

		drive1 = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x01);
		// When drive 1 cannot be read, the controls are locked the same way as for an upload,
		// until a later poll succeeds and re-enables Refresh.
		if(drive1 == null){
			SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						setUIStatusforBeginUpload();
					}
				});
			logout();
			return;
		} else {
			SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						setUIStatusforAllEnable();
					}
				});
		}

		SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					updateDrive1UIStatus();
				}
			});

		drive2 = ipmiRaritanOEMCommand.getVirtualMediaStatus((byte)0x02);
		// A failed drive 2 read returns after drive 1's labels were posted, so drive 2's labels
		// and the panel enabling keep their previous state.
		if(drive2 == null){
			logout();
			return;
		}

		SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					updateDrive2UIStatus();
				}
			});

		// Status 0x00 means empty. With both drives busy there is no drive to put an image on, so
		// both input panels are disabled; with at least one empty drive they are enabled again
		// unless an upload is running.
		if ( drive1.getDeviceStatus() != 0x00 && drive2.getDeviceStatus() != 0x00) {
			SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						setFloppyEnabled(false);
						setCDROMEnabled(false);
					}
				});
		} else {
			if (!uploadingFlag) {
				SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							setFloppyEnabled(true);
							setCDROMEnabled(true);
						}
					});
			}
		}

		// The connect buttons are touched only when the redirection panel exists, since
		// setDrRedirConnectButtonStatus uses drvRedirPanel directly.
		if ( isOpenDriveRedirection )  {
			SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						setDrRedirConnectButtonStatus();
					}
				});
		}
		logout();
	}

	// Set connect button  Enable  or Disable
	private  void setDrRedirConnectButtonStatus() {
		// Index 0 is drive 1 and index 1 is drive 2. An empty drive's button is enabled only when
		// no upload is running; during an upload an empty drive's button is left as it is, and a
		// busy or unread drive's button is always disabled.
		if (drive1 != null && drive1.getDeviceStatus() == 0x00) {
			if (!uploadingFlag) {
				drvRedirPanel.setDriveConnectButtonEnabled(0, true);
			}
		} else {
			drvRedirPanel.setDriveConnectButtonEnabled(0, false);
		}

		if (drive2 != null && drive2.getDeviceStatus() == 0x00) {
			if (!uploadingFlag) {
				drvRedirPanel.setDriveConnectButtonEnabled(1, true);
			}
		} else {
			drvRedirPanel.setDriveConnectButtonEnabled(1, false);
		}
	}

	/**
	 * Stop is enabled first and disabled again only for an empty drive, so when drive1 is null the
	 * method returns with Stop enabled. Status 1, 2 and 3 show floppy, CD-ROM and redirection
	 * details; any other status leaves the labels unchanged.
	 */
	private void updateDrive1UIStatus(){
		jStopDrive1Button.setEnabled(true);
		if(drive1 == null)
			return;

		switch(drive1.getDeviceStatus()){
		case 0x00:
			jDrive1TypeLabel.setText(L.t("VM.Empty"));
			jDrive1AccessModeLabel.setText(" ");
			jDrive1ImageSourceLabel.setText(" ");
			jStopDrive1Button.setEnabled(false);
			break;
		case 0x01:
			jDrive1TypeLabel.setText(L.t("VM.Type") + " : " + L.t("VM.Floppy_image"));
			jDrive1AccessModeLabel.setText(L.t("VM.Read_slash_Write_mode") + ": " +
										   getAccessModeString(drive1.getAccessMode()));
			jDrive1ImageSourceLabel.setText(L.t("VM.File_name") + " : " +
											drive1.getImageSource() + " " +
											getImageSizeString(drive1.getImageSize(), drive1.getImageSizeUnit()));
			break;
		case 0x02:
			jDrive1TypeLabel.setText(L.t("VM.Type") + " : " + L.t("VM.CD-ROM_Image"));
			jDrive1AccessModeLabel.setText(L.t("VM.Read_slash_Write_mode") + ": " +
										   getAccessModeString(drive1.getAccessMode()));
			jDrive1ImageSourceLabel.setText(L.t("VM.ISO_path") + " : " +
											drive1.getImageSource() + " " +
											getImageSizeString(drive1.getImageSize(), drive1.getImageSizeUnit()));
			break;
		case 0x03:
			jDrive1TypeLabel.setText(L.t("VM.Type") + " : " + L.t("VM.Drive_Redirection"));
			jDrive1AccessModeLabel.setText(L.t("VM.Read_slash_Write_mode") + ": " +
										   getAccessModeString(drive1.getAccessMode()));
			jDrive1ImageSourceLabel.setText(L.t("VM.IP") + " : " +
											drive1.getImageSource() + "   " +
											getImageSizeString(drive1.getImageSize(),drive1.getImageSizeUnit()));
			break;
		}

		// A busy drive is taken out of both combos so nothing new can target it; when it is empty
		// again, "1" is reinserted at index 0 so it stays before "2".
		if(drive1.getDeviceStatus() != 0x00){
			jFloppyDriveComboBox.removeItem("1");
			jCDROMDriveComboBox.removeItem("1");
		}
		else{
			// Only the floppy combo is checked; the CD-ROM combo is assumed to hold the same items
			// because both are always changed together.
			if(((DefaultComboBoxModel)jFloppyDriveComboBox.getModel()).getIndexOf("1") == -1){
				jFloppyDriveComboBox.insertItemAt("1", 0);
				jCDROMDriveComboBox.insertItemAt("1", 0);

				// A count of 1 means the combo was empty before the insert, which happens when
				// both drives were busy. insertItemAt does not select anything, so the new item is
				// selected explicitly.
				if(jFloppyDriveComboBox.getItemCount() == 1){
					jFloppyDriveComboBox.setSelectedIndex(0);
					jCDROMDriveComboBox.setSelectedIndex(0);
				}
			}
		}
	}

	/**
	 * Unlike drive 1, a null drive2 returns before Stop is enabled. Otherwise it follows the same
	 * status cases as updateDrive1UIStatus.
	 */
	private void updateDrive2UIStatus(){
		if(drive2 == null)
			return;
		jStopDrive2Button.setEnabled(true);
		switch(drive2.getDeviceStatus()){
		case 0x00:
			jDrive2TypeLabel.setText(L.t("VM.Empty"));
			jDrive2AccessModeLabel.setText(" ");
			jDrive2ImageSourceLabel.setText(" ");
			jStopDrive2Button.setEnabled(false);
			break;
		case 0x01:
			jDrive2TypeLabel.setText(L.t("VM.Type") + " : " + L.t("VM.Floppy_image"));
			jDrive2AccessModeLabel.setText(L.t("VM.Read_slash_Write_mode") + ": " +
										   getAccessModeString(drive2.getAccessMode()));
			jDrive2ImageSourceLabel.setText(L.t("VM.File_name") + " : " +
											drive2.getImageSource() + " " +
											getImageSizeString(drive2.getImageSize(),drive2.getImageSizeUnit()));
			break;
		case 0x02:
			jDrive2TypeLabel.setText(L.t("VM.Type") + " : " + L.t("VM.CD-ROM_Image"));
			jDrive2AccessModeLabel.setText(L.t("VM.Read_slash_Write_mode") + ": " +
										   getAccessModeString(drive2.getAccessMode()));
			jDrive2ImageSourceLabel.setText(L.t("VM.ISO_path") + " : " +
											drive2.getImageSource() + " " +
											getImageSizeString(drive2.getImageSize(),drive2.getImageSizeUnit()));
			break;
		case 0x03:
			jDrive2TypeLabel.setText(L.t("VM.Type") + " : " + "Drive Redirection");
			jDrive2AccessModeLabel.setText(L.t("VM.Read_slash_Write_mode") + ": " +
										   getAccessModeString(drive2.getAccessMode()));
			jDrive2ImageSourceLabel.setText(L.t("VM.IP") + " : " +
											drive2.getImageSource() + "   " +
											getImageSizeString(drive2.getImageSize(),drive2.getImageSizeUnit()));
			break;
		}
		// "2" is appended, so with "1" present the order stays "1", "2"; the count check selects
		// "2" when it is the only item left.
		if(drive2.getDeviceStatus() != 0x00){
			jFloppyDriveComboBox.removeItem("2");
			jCDROMDriveComboBox.removeItem("2");
		}
		else{
			if(((DefaultComboBoxModel)jFloppyDriveComboBox.getModel()).getIndexOf("2") == -1){
				jFloppyDriveComboBox.addItem("2");
				jCDROMDriveComboBox.addItem("2");
				if(jFloppyDriveComboBox.getItemCount() == 1){
					jFloppyDriveComboBox.setSelectedIndex(0);
					jCDROMDriveComboBox.setSelectedIndex(0);
				}
			}
		}
	}

	/**
	 * Used by the poll to lock or unlock the floppy inputs; Refresh and the Stop buttons are not
	 * touched here.
	 */
	public void setFloppyEnabled(boolean b){
		jFloppyDriveComboBox.setEnabled(b);
		jFloppyImageFileTextField.setEnabled(b);
		jFloppyOpenButton.setEnabled(b);
		jFloppyUploadButton.setEnabled(b);
	}

	public void setCDROMEnabled(boolean b){
		jCDROMDriveComboBox.setEnabled(b);
		jCDROMHostTextField.setEnabled(b);
		jCDROMNameTextField.setEnabled(b);
		jCDROMPathToImageTextField.setEnabled(b);
		jCDROMSetButton.setEnabled(b);
		jCDROMUserTextField.setEnabled(b);
		jCDROMPasswordField.setEnabled(b);
	}

	/**
	 * Only future polls are cancelled; a poll already running finishes, and present will not
	 * restart the timer because its one-time flag is already set.
	 */
	public void stop(){
		if(keepSessionTimer != null){
			keepSessionTimer.cancel();
			keepSessionTimer = null;
		}
	}

	/**
	 * Creates and adds a new DrvRedirPanel on every call, so callers check isOpenDriveRedirection
	 * first.
	 */
	public void openDriveRedirection() {
		drvRedirPanel  = new DrvRedirPanel(null, rfbProfile);
		jVirtualMediaPanel.add(drvRedirPanel);
		drvRedirPanel.open();
		isOpenDriveRedirection = true;
	}

	public boolean isOpenDriveRedirection() {
		return isOpenDriveRedirection;
	}




	/**
	 * Flow: check the chosen path and the image, open a private session, start the upload, send
	 * the file in chunks at increasing offsets, then finalize with 1 to commit or 0 to abort.
	 * Errors after login are thrown with a message for the caller to show. The local OEM command
	 * shadows the field, so the polling session is untouched. Early returns clear uploadingFlag
	 * here, while on a throw the caller's catch clears it.
	 */
	public boolean uploadFloppy(byte driveID) throws Exception{

		int i = 0;
		byte[] handle = new byte[2];
		int offset = 0;
		byte[] offsetBytes;
		// Set before validation so a poll that fires during the dialogs does not re-enable
		// controls.
		uploadingFlag = true;

		if(jFloppyImageFileTextField.getText() == null || jFloppyImageFileTextField.getText().length() == 0){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Please_select_floppy_image"));
			uploadingFlag = false;
			return false;
		}
		String imageFilePath = jFloppyImageFileTextField.getText();

		try{
			// The static check on the image runs before any BMC session is opened; its exceptions
			// become a dialog and a false return, not a throw.
			if(!IPMIRaritanOEMCommand.checkFloppyImage(imageFilePath)){
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Check_floppy_file_error"));
				uploadingFlag = false;
				return false;
			}
		}
		catch(Exception e){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
			uploadingFlag = false;
			return false;
		}

		IPMIMessage inMessage = null;

		IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
		IPMIOEMCommand        ipmiOEMCommand        = null;

		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);

		if(sessionController == null){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
			uploadingFlag = false;
			return false;
		}
		if(ipmiRaritanOEMCommand.getIPMIInterface() == null){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("Login failed"));
			uploadingFlag = false;
			return false;
		}

		ipmiOEMCommand = new IPMIOEMCommand(ipmiRaritanOEMCommand.getIPMIInterface());

        File file = new File(imageFilePath);

        // lock the GUI for upload floppy image
        setUIStatusforBeginUpload();

		// The file length is sent as an int and the name as bytes in the platform default charset.
		// A nonzero completion code skips to the else branch at the end, which maps start errors
		// to messages.
		inMessage = ipmiRaritanOEMCommand.startFloppyImageUploadCommand(driveID, (int)file.length(), file.getName().getBytes());
		if(inMessage.completionCode == 0x00){
			byte mountType = inMessage.data[0];
			// Reply layout: byte 0 is the mount type, bytes 1 and 2 are the handle used by every
			// later upload and finalize call, and bytes 3 to 6 are a size read LSB first.
			handle[0] = inMessage.data[1];
			handle[1] = inMessage.data[2];

			byte[] sizeBytes = new byte[4];
			System.arraycopy(inMessage.data, 3, sizeBytes, 0, 4);

			int maxPackageSize = (int)ByteUtility.fourBytesToLongByLSBFirst(sizeBytes);

			// Chunks are 900 bytes by default and 80 bytes for the product ID or LAN values also
			// checked in preset. For example, a 1,474,560-byte image takes 1639 commands at 900
			// bytes, with the last one 360 bytes long.
			int readLength = 900;
			byte[] bytes = new byte[readLength];

			byte[] productID = ipmiOEMCommand.getProductID();
			// The upload was already started, so on failure it is cancelled with the handle before
			// the session is closed and an exception is thrown.
			if(productID == null){
				ipmiRaritanOEMCommand.cancelFirmwareUpgradeCommand(handle);
				sessionController.closeSession();
				throw new Exception(L.t("VM.Get_product_ID_failed"));
			}
			if(productID[0] == 0x13 && productID[1] == 0x11) {
				readLength = 80;
				bytes = new byte[readLength];
			}

			byte[] lanInfo = ipmiOEMCommand.getSIMxxLanDriver();
			if (lanInfo != null) {
				byte lanType = lanInfo[0];
				byte lanDriver = lanInfo[1];
				if (lanType == 0x01 && lanDriver == 0x05) {
					readLength = 80;
					bytes = new byte[readLength];
				}
			}

            jFloppyUploadProgressBar.setVisible(true);
            jFloppyUploadStatusLabel.setVisible(true);
			jFloppyUploadStatusLabel.setText(L.t("VM.Uploading_floppy_image"));
			RandomAccessFile raFile = new RandomAccessFile(file, "r");
			// read returns the byte count or -1 at end of file. For a 2000-byte file with 900-byte
			// chunks the counts are 900, 900 and 200, sent at offsets 0, 900 and 1800; the final
			// 200 bytes are copied into a 200-byte array so no stale tail bytes are sent.
			while((i = raFile.read(bytes, 0, bytes.length)) != -1){

				offsetBytes = new byte[4];
				ByteUtility.intTo4Bytes(offsetBytes, 0, offset);

				// the last chunk may be shorter than the package size
				if(i != readLength)
				{
					byte[] tmpBytes = new byte[i];
					System.arraycopy(bytes, 0, tmpBytes, 0, i);
					bytes = tmpBytes;
				}

		        inMessage = ipmiRaritanOEMCommand.uploadFloppyImageCommand(driveID, handle, offsetBytes,  bytes);
				if(inMessage.completionCode == 0x00){

					offset += i;
					// Percent is offset times 100 divided by the file length; after the second
					// chunk of the 2000-byte example that is 1800 * 100 / 2000 = 90.
					jFloppyUploadStatusLabel.setText(L.t("VM.Uploading_floppy_image") + " ( " + offset + " bytes, " + ((offset * 100) / file.length())+ "% )");
                    jFloppyUploadProgressBar.setValue((int)((offset * 100) / file.length()));

				}
				else{
					// On a rejected chunk the upload is finalized with 0 to abort it, and the
					// exception message includes the offset that was refused.
					inMessage = ipmiRaritanOEMCommand.finalizeFloppyImageUploadCommand(driveID, handle, (byte)0);

					raFile.close();
					sessionController.closeSession();
					throw new Exception(L.t("VM.Upload_floppy_error_Location") + offset);
				}
			}

			raFile.close();
			// Finalize with 1 commits the image. If the commit fails it is followed by a finalize
			// with 0, then the completion code chooses which message is thrown.
			inMessage = ipmiRaritanOEMCommand.finalizeFloppyImageUploadCommand(driveID, handle, (byte)1);
			if(inMessage.completionCode != 0x00){
				ipmiRaritanOEMCommand.finalizeFloppyImageUploadCommand(driveID, handle, (byte)0);
				sessionController.closeSession();
				switch(inMessage.completionCode){
				case (byte)0x82:
					throw new Exception(L.t("VM.SMB_image_mount_in_progress"));
				case (byte)0x83:
					throw new Exception(L.t("VM.incomplete_upload"));
				default:
					throw new Exception(L.t("VM.finalize_floppy_image_error"));
				}
			}

			jFloppyUploadStatusLabel.setText(L.t("VM.Upload_floppy_image_done"));
			sessionController.closeSession();

            // Controls are re-enabled before the refresh. uploadingFlag is still true during that
            // poll, so the poll can only disable the panels (both drives busy), never re-enable
            // them.
            setUIStatusforEndUpload();
            jFloppyUploadProgressBar.setVisible(false);
			getVirtualMediaStatus();
			uploadingFlag = false;
			return true;
		}
		else{
			sessionController.closeSession();
			// A failed start never got a handle, so only the session is closed before the matching
			// message is thrown.
			switch(inMessage.completionCode){
			case (byte)0x80:
				throw new Exception(L.t("VM.No_empty_device"));
			case (byte)0x81:
				throw new Exception(L.t("VM.Invalid_file_size"));
			case (byte)0x82:
				throw new Exception(L.t("VM.SMB_mount_in_progress"));
			default:
				throw new Exception(L.t("VM.Start_floppy_image_upload_failed"));
			}
		}
	}

	/**
	 * Disables everything that could start another drive operation, including the Stop buttons,
	 * Refresh and the redirection connect buttons when that panel is open.
	 */
	public void setUIStatusforBeginUpload(){
		jFloppyUploadButton.setEnabled(false);
		jFloppyDriveComboBox.setEnabled(false);
		jFloppyOpenButton.setEnabled(false);

		jCDROMDriveComboBox.setEnabled(false);
		jCDROMSetButton.setEnabled(false);

		jStopDrive1Button.setEnabled(false);
		jStopDrive2Button.setEnabled(false);

		jRefreshButton.setEnabled(false);

		if ( isOpenDriveRedirection ) {
			drvRedirPanel.setDriveConnectButtonEnabled(0, false);
			drvRedirPanel.setDriveConnectButtonEnabled(1, false);
		}
	}

	/**
	 * Only Refresh is restored here; the other controls come back through the poll's enable branch
	 * or setUIStatusforEndUpload.
	 */
	public void setUIStatusforAllEnable(){
		jRefreshButton.setEnabled(true);
	}

	/**
	 * The progress value is reset to 0 here; hiding the bar is left to the caller on success.
	 */
	public void setUIStatusforEndUpload(){
        jFloppyUploadButton.setEnabled(true);
		jFloppyDriveComboBox.setEnabled(true);
		jFloppyOpenButton.setEnabled(true);

		jCDROMDriveComboBox.setEnabled(true);
		jCDROMSetButton.setEnabled(true);

		jStopDrive1Button.setEnabled(true);
		jStopDrive2Button.setEnabled(true);

		jRefreshButton.setEnabled(true);

        jFloppyUploadProgressBar.setValue(0);
	}

	/**
	 * Flow: start a mount for the drive and take the handle from reply bytes 1 and 2; send host,
	 * share, path and the optional user and password as parameters 0 to 4; finalize with 1 to
	 * commit, then check with finalize 2 until it succeeds. Any failure after the start finalizes
	 * with 0 to cancel, closes the session and throws. A login failure shows a dialog and returns
	 * false.
	 */
	public boolean mountISOImage(byte driveID, String host, String shareName, String path, String username, String password) throws Exception{

		byte[] handle = new byte[2];
		IPMIMessage inMessage = null;

		IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);

		if(sessionController == null){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
			return false;
		}
		if(ipmiRaritanOEMCommand.getIPMIInterface() == null){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("Login failed"));
			return false;
		}

		inMessage = ipmiRaritanOEMCommand.startSMBImageMountCommand(driveID);
		if(inMessage.completionCode == 0x00){
			handle[0] = inMessage.data[1];
			handle[1] = inMessage.data[2];
			// Each string is sent in the platform default charset. An empty completion-code branch
			// means success and flows on to the next parameter.
			inMessage = ipmiRaritanOEMCommand.setSMBImageParameterCommand(driveID, handle, (byte)0x00, host.getBytes());
			if(inMessage.completionCode == 0x00){}
			else{
				ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
				sessionController.closeSession();
				throw new Exception(L.t("VM.Set_share_host_error"));
			}

			inMessage = ipmiRaritanOEMCommand.setSMBImageParameterCommand(driveID, handle, (byte)0x01, shareName.getBytes());
			if(inMessage.completionCode == 0x00){}
			else{
				inMessage = ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
				sessionController.closeSession();
				throw new Exception(L.t("VM.Set_share_name_error"));
			}

			inMessage = ipmiRaritanOEMCommand.setSMBImageParameterCommand(driveID, handle, (byte)0x02, path.getBytes());
			if(inMessage.completionCode == 0x00){}
			else{
				inMessage = ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
				sessionController.closeSession();
				throw new Exception(L.t("VM.Set_path_to_image_error"));
			}

			// Only null skips the user or password parameter; the Set button passes new
			// String(...) for the password, which is never null, so an empty password is still
			// sent.
			if(username != null){
				inMessage = ipmiRaritanOEMCommand.setSMBImageParameterCommand(driveID, handle, (byte)0x03, username.getBytes());
				if(inMessage.completionCode == 0x00){}
				else{
					inMessage = ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
					sessionController.closeSession();
					throw new Exception(L.t("VM.Set_username_error"));
				}
			}

			if(password != null){
				inMessage = ipmiRaritanOEMCommand.setSMBImageParameterCommand(driveID, handle, (byte)0x04, password.getBytes());
				if(inMessage.completionCode == 0x00){}
				else{
					inMessage = ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
					sessionController.closeSession();
					throw new Exception(L.t("VM.Set_password_error"));
				}
			}

			inMessage = ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x01);
			if(inMessage.completionCode == 0x00){}
			else{
				ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
				sessionController.closeSession();
				switch(inMessage.completionCode){
				case (byte)0x82:
					throw new Exception(L.t("VM.SMB_image_mount_in_progress"));
				case (byte)0x84:
					throw new Exception(L.t("VM.Image_access_failed"));
				default:
					throw new Exception(L.t("VM.Finalize_SMB_image_error"));
				}
			}

			// poll the mount status for up to 20 * 500 ms
			mountingFlag = true;
			// The check repeats up to 20 times, 500 ms apart, for about 10 seconds in total. For
			// example, if the third check returns 0x00, the loop breaks after about 1.5 s. If the
			// twentieth check (i == 19) still fails, the mount is cancelled and the code chooses
			// the message.
			for(int i = 0; i < 20; i ++){
				try{
					Thread.sleep(500);
				}
				catch(InterruptedException e){
				}

				inMessage = ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x02);
				// Interrupts during the sleep are ignored, so the loop always makes its full
				// number of checks unless one succeeds.
				if(inMessage.completionCode ==  0x00)
					break;
				else{
					if(i == 19){
						ipmiRaritanOEMCommand.finalizeSMBImageMountCommand(driveID, handle, (byte)0x00);
						mountingFlag = false;
						switch(inMessage.completionCode){
						case (byte)0x82:
							sessionController.closeSession();
							throw new Exception(L.t("VM.SMB_image_mount_in_progress"));
						case (byte)0x84:
							sessionController.closeSession();
							throw new Exception(L.t("VM.Image_access_failed"));
						default:
							sessionController.closeSession();
							throw new Exception(L.t("VM.Finalize_SMB_image_error"));
						}
					}
				}
			}

			mountingFlag = false;
			sessionController.closeSession();
			return true;
		}
		else{
			if(inMessage.completionCode == (byte)0x80){
				sessionController.closeSession();
				throw new Exception(L.t("VM.No_empty_device"));
			}
			else{
				sessionController.closeSession();
				throw new Exception(L.t("VM.Start_SMB_image_error"));
			}
		}
	}

	public void jTextField4_actionPerformed(ActionEvent e) {

	}

	/**
	 * Refresh runs one poll directly on the event thread, so the window waits for the IPMI round
	 * trips to finish.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
		getVirtualMediaStatus();
	}

	/**
	 * The chooser is created on first use with an .img filter; cancelling the dialog leaves the
	 * current path unchanged.
	 */
	public void jFloppyOpenButton_actionPerformed(ActionEvent e) {
		if(openFileChooser == null){
			ExampleFileFilter filter = new ExampleFileFilter();
			filter.addExtension("img");
			filter.setDescription(L.t("VM.Floppy_Image_file"));
			openFileChooser = new javax.swing.JFileChooser();
			openFileChooser.setFileFilter(filter);
		}
		int returnVal = openFileChooser.showOpenDialog(this);
		if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION){
			jFloppyImageFileTextField.setText(openFileChooser.getSelectedFile().getPath());
		}
	}

	/**
	 * Kept in a field so the anonymous upload thread can read the drive chosen at the moment of
	 * the click; the combo items are "1" and "2".
	 */
	byte aDriveID;
	public void jFloppyUploadButton_actionPerformed(ActionEvent e) {

		aDriveID = (byte)Integer.parseInt((String)jFloppyDriveComboBox.getSelectedItem());

		// The upload runs on its own thread. On any thrown error this thread shows the message,
		// unlocks the controls, refreshes the status and clears uploadingFlag itself, because
		// uploadFloppy does not clear it when it throws.
		new Thread(){
				public void run(){
					try{
						uploadFloppy(aDriveID);
					}catch(Exception e1){
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e1.getMessage(), L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
						setUIStatusforEndUpload();
						getVirtualMediaStatus();
						uploadingFlag = false;
					}
				}
			}.start();
	}

	public void jButton4_actionPerformed(ActionEvent e) {
		new Thread(){
				public void run(){
					helpStopDrive1();
				}
			}.start();

	}

	/**
	 * Result 0 is the YES option. The close call is made under the same lock as the poll, so it
	 * cannot interleave with a timer poll on the shared OEM command; the refresh afterwards takes
	 * the lock again through its own synchronized method.
	 */
	private void helpStopDrive1() throws HeadlessException {
		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("VM.Are_you_sure_that_you_want_to_stop_Drive") + " 1 ?", L.t("VM.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == 0) {
			synchronized(this){
				if(login()){
					ipmiRaritanOEMCommand.closeVirtualMediaSession((byte)0x01);
					logout();
				}
			}
			getVirtualMediaStatus();
		}
	}

	public void jButton3_actionPerformed(ActionEvent e) {

		new Thread() {
				public void run(){
					helpStopDrive2();
				}
			}.start();
	}

	/**
	 * Same steps as helpStopDrive1, for drive ID 0x02.
	 */
	private void helpStopDrive2() throws HeadlessException {
		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("VM.Are_you_sure_that_you_want_to_stop_Drive") + " 2 ?", L.t("VM.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if(result == 0){
			synchronized(this){
				if(login()){
					ipmiRaritanOEMCommand.closeVirtualMediaSession((byte)0x02);
					logout();
				}
			}
			getVirtualMediaStatus();
		}
	}

	/**
	 * Host, share name and path are required; user and password may be empty. The mount runs on
	 * the event thread behind a wait cursor, and the finally block restores the cursor on every
	 * path.
	 */
	public void jCDROMSetButton_actionPerformed(ActionEvent e) {

		byte driveID = (byte)Integer.parseInt((String)jCDROMDriveComboBox.getSelectedItem());

		if(jCDROMHostTextField.getText() == null || jCDROMHostTextField.getText().length() == 0){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Share_host_cannot_empty"), L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(jCDROMNameTextField.getText() == null || jCDROMNameTextField.getText().length() == 0){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Share_name_cannot_empty"), L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(jCDROMPathToImageTextField.getText() == null || jCDROMPathToImageTextField.getText().length() == 0){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Path_to_image_cannot_empty"), L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		boolean b = false;
		try{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			b = mountISOImage(driveID, jCDROMHostTextField.getText(), jCDROMNameTextField.getText(), jCDROMPathToImageTextField.getText(), jCDROMUserTextField.getText(), new String(jCDROMPasswordField.getPassword()));
		}
		catch(Exception e1){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Mount_ISO_image_failed"), L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
			mountingFlag = false;
			return;
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		if(!b){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Mount_ISO_file_failed"), L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
		}
		getVirtualMediaStatus();
	}

	public void jCDROMClearButton_actionPerformed(ActionEvent e) {
		jCDROMHostTextField.setText("");
		jCDROMNameTextField.setText("");
		jCDROMPathToImageTextField.setText("");
		jCDROMUserTextField.setText("");
		jCDROMPasswordField.setText("");
	}

	/**
	 * 0x00 and 0x01 map to read-only and writable; any other value returns null, which string
	 * concatenation in the drive labels shows as "null".
	 */
	public String getAccessModeString(byte accessMode){
		switch(accessMode){
		case 0x00:
			return L.t("VM.Read-Only");
		case 0x01:
			return L.t("VM.Writable");
		}
		return null;
	}

	/**
	 * The unit code selects the suffix: 0x00 bytes, 0x01 K, 0x02 M, 0x03 G.
	 */
	public String getImageSizeString(long imageSize, byte imageSizeUnit){

		StringBuffer sizeString = new StringBuffer();
		// For example, size 4096 with unit 0x01 gives "(4096 K bytes)". An unknown unit leaves
		// the text unclosed, as in "(4096".
		sizeString.append("(" + imageSize);
		switch(imageSizeUnit){
		case 0x00:
			sizeString.append(" " + L.t("VM.bytes") + ")");
			break;
		case 0x01:
			sizeString.append(" K " + L.t("VM.bytes") + ")");
			break;
		case 0x02:
			sizeString.append(" M " + L.t("VM.bytes") + ")");
			break;
		case 0x03:
			sizeString.append(" G " + L.t("VM.bytes") + ")");
			break;
		}
		return sizeString.toString();
	}

	/**
	 * Setting this to true without a DrvRedirPanel in place makes the next poll call
	 * setDrRedirConnectButtonStatus with drvRedirPanel still null, so it should only be set true
	 * once openDriveRedirection has run.
	 */
	public void setIsOpenDriveRedirection(boolean b) {
		isOpenDriveRedirection = b;
	}

}
