/*
 * Builds one chassis-management session view: a tabbed pane that starts with only a login tab,
 * then gets feature tabs chosen by master/slave role and by IPMI privilege. A BladeSystemEntity
 * reports back through update (data arrived) and disconnect (failure). These two methods share
 * counters and a last-logout flag that decide when the red disconnect strip and the unavailable
 * view show, and when polling stops and the view returns to login. Tab changes reach
 * jTabbedPane_stateChanged through the adapter, which presents the chosen panel and switches the
 * help topic. The expected order is createAllPanel, then setting ipmiInterfaceConfig, then
 * showAllTab.
 */
package EvriVex;

import EvriVex.blade.CMMConfigPanel;
import EvriVex.blade.SELPanel;
import EvriVex.blade.UserManagementPanel;
import EvriVex.help.JavaHelpWrapper;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.DisconnectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class CMMSessionPanel extends JPanel implements Observer, DisconnectListener {
	JavaHelpWrapper helpWrapper;
	/**
	 * Set by disconnect and cleared by update, so it tells whether the latest report from the
	 * entity was a failure.
	 */
	public boolean isDisconnect = false;
	String hostname;
	String ip;
	String description;

	String loginID;
	String loginPassword;
	JLabel xMessage;
	DeviceFile xDeviceFile;
	
	Icon alertIcon = new ImageIcon(getClass().getResource("/images/Trap-ani.gif"));
	Icon infoIcon = new ImageIcon(getClass().getResource("/images/excla_dim.gif"));
	Icon disconnectedIcon = new ImageIcon(getClass().getResource("/images/toolbar_close_session.gif"));

	public BladeSystemEntity bladeSystemEntity = null;
	public IPMIInterfaceConfig ipmiInterfaceConfig = null;
	public CMMLoginPanel cmmLoginPanel = new CMMLoginPanel();
	public CMMBladeSystemPanel cmmBladeSystemPanel = null;
	public CMMSOLPanel cmmSOLPanel = null;
	public CMMKVMPanel cmmKVMPanel = null;
	public SELPanel selPanel = null;
	public UserManagementPanel userManagementPanel = null;
	public CMMConfigPanel cmmConfigPanel = null;
	public VirtualMedia virtualMediaPanel = null;

	public CMMSessionMessageBarPanel sessionMessageBarPanel = new CMMSessionMessageBarPanel();
	/**
	 * Default text for the message bar in slave mode; setReduntantPanelString replaces it for
	 * later calls to setReduntantPanelVisible(true).
	 */
	public String reduntantMessage = L.t("cmm.login.redundant2");

	private ReducePowerProblem reducePowerProblem;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jSouthPanel = new JPanel();
	JPanel jCenterPanel = new JPanel();
	JPanel jWestPanel = new JPanel();
	JPanel jNorthPanel = new JPanel();
	JTabbedPane jTabbedPane = new JTabbedPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jEastPanel = new JPanel();
	JPanel jDisconnectPanel = new JPanel();
	JLabel jLabel1 = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jRedundantPanel = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JLabel jLabel2 = new JLabel();
	boolean virtualMediaPanelFirstPreset = false;
	JPanel jUnavailableConnectPanel = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JLabel jLabel3 = new JLabel();

	/**
	 * jbInit must run before myInit, because myInit hides and fills components that jbInit places;
	 * any exception is only printed, which can leave a partly built panel.
	 */
	public CMMSessionPanel(String hostname, String ip, String description,
			JLabel xMessage, DeviceFile xDeviceFile) {
		this.hostname = hostname;
		this.ip = ip;
		this.description = description;
		this.xMessage = xMessage;
		this.xDeviceFile = xDeviceFile;
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the CENTER slot between the tabbed content and the "unable to connect" view on the
	 * event thread, and shows or hides the red north strip with it. It needs a non-null
	 * cmmBladeSystemPanel, so createAllPanel must have run first.
	 */
	public void setDisconnectPanelVisible(final boolean visible) {
		if (visible) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					remove(jCenterPanel);
					add(jUnavailableConnectPanel,BorderLayout.CENTER);
					jDisconnectPanel.setVisible(true);
					cmmBladeSystemPanel.hideAllOutOfWindows();
					// Revalidating after the remove/add makes the BorderLayout lay out the new
					// CENTER child; without it the swapped view gets no bounds.
					CMMSessionPanel.this.invalidate();
					CMMSessionPanel.this.validate();
					jUnavailableConnectPanel.repaint();

				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					remove(jUnavailableConnectPanel);
					add(jCenterPanel,BorderLayout.CENTER);
					jDisconnectPanel.setVisible(false);
					cmmBladeSystemPanel.showAllOutOfWindows();
					CMMSessionPanel.this.invalidate();
					CMMSessionPanel.this.validate();
					jCenterPanel.repaint();
				}
			});
		}
	}

	/**
	 * Shows the slave-mode notice in the south message bar in message-only mode; hiding only hides
	 * the bar and leaves its text in place.
	 */
	public void setReduntantPanelVisible(boolean visible) {
		if (visible) {
			sessionMessageBarPanel.setOnlyMessage(true);
			sessionMessageBarPanel.setIcon(1);
			sessionMessageBarPanel.setMessage(reduntantMessage);
			sessionMessageBarPanel.setVisible(true);
		} else {
			sessionMessageBarPanel.setVisible(false);
		}
	}
	
	public void setReduntantPanelString(String message){
		reduntantMessage = message;
	}
	
	/**
	 * Maps each help topic to one help ID and binds it to this panel for both the help key and
	 * context help. Before initJavaHelp stores a wrapper it returns silently, so earlier tab
	 * changes get no help binding.
	 */
	private void updateRootPanelHelp(final JavaHelpWrapper.SuperBladeTopic topic){
		if( helpWrapper == null )
			return;
		switch( topic ){
		case LOGIN:
			helpWrapper.enableHelpKey(this, "login.blade.system");
			helpWrapper.setHelpIDString(this, "login.blade.system");
			break;
		case SYSTEM_VIEW:
			helpWrapper.enableHelpKey(this, "blade.system.view");
			helpWrapper.setHelpIDString(this, "blade.system.view");
			break;
		case TEXT_CONSOLE:
			helpWrapper.enableHelpKey(this, "text.console");
			helpWrapper.setHelpIDString(this, "text.console");
			break;
		case KVM_CONSOLE:
			helpWrapper.enableHelpKey(this, "kvm.console");
			helpWrapper.setHelpIDString(this, "kvm.console");
			break;
		case EVENTLOG:
			helpWrapper.enableHelpKey(this, "event.log");
			helpWrapper.setHelpIDString(this, "event.log");
			break;
		case LOGON_MANAGEMENT:
			helpWrapper.enableHelpKey(this, "logon.management");
			helpWrapper.setHelpIDString(this, "logon.management");
			break;
		case VIRTUAL_MEDIA:
			helpWrapper.enableHelpKey(this, "blade.virtual.media");
			helpWrapper.setHelpIDString(this, "blade.virtual.media");
			break;
		case CMM_SETTING:
			helpWrapper.enableHelpKey(this, "cmm.setting");
			helpWrapper.setHelpIDString(this, "cmm.setting");
			break;
		}
		return;
	}
	
	/**
	 * Binds the login topic at once, to match the login tab that is shown first.
	 */
	public void initJavaHelp(final JavaHelpWrapper helpWrapper){
		this.helpWrapper = helpWrapper;
		updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.LOGIN);
		return;
	}

	public void myInit() {

		// Both strips start hidden; disconnect handling and slave mode show them later.
		jDisconnectPanel.setVisible(false);
		sessionMessageBarPanel.setVisible(false);

		// Because it is added first, the login tab is index 0, which helpCloseTab, closeCMM and
		// returnTOLogin rely on.
		jTabbedPane.add(cmmLoginPanel, L.t("cmm.session.authentication"));

		cmmLoginPanel.cmmLoginUI.jSystemNameLabel.setText(hostname);
		cmmLoginPanel.cmmLoginUI.jIPAddressLabel.setText(ip);
		cmmLoginPanel.cmmLoginUI.jDescriptionLabel.setText(description);

		cmmLoginPanel.preset(this, xMessage);
		sessionMessageBarPanel.preset(this, xMessage);
		reducePowerProblem = new ReducePowerProblem(this);
	}
	
	public void reInitialTab(){		
		// Tab removal is deferred to the event thread, so it may finish after the caller returns.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				helpCloseTab();
			}
		});
	}
	
	// Removes every tab except the login tab at index 0
	public void helpCloseTab(){
		// While this flag is true, jTabbedPane_stateChanged ignores events, so the selection
		// shifts caused by each removal do not call present() on panels that are being dropped.
		reInitalTabing=true;
		int tabCount = jTabbedPane.getTabCount();
		jTabbedPane.setFocusable(false);
		// Index 1 is removed each time because every removal shifts the later tabs left; with 5
		// tabs the loop runs 4 times and leaves only the login tab.
		for(int i=1;i<tabCount;i++){
			jTabbedPane.removeTabAt(1);
		}
		reInitalTabing = false;
	}

	/**
	 * Builds fresh feature panels; VirtualMedia stays null because helpShowAllTab builds it from
	 * the interface credentials.
	 */
	public void createAllPanel(){
		cmmBladeSystemPanel=new CMMBladeSystemPanel();
		cmmSOLPanel=new CMMSOLPanel();
		cmmKVMPanel=new CMMKVMPanel();
		selPanel=new SELPanel();
		userManagementPanel=new UserManagementPanel();
		cmmConfigPanel=new CMMConfigPanel();
		virtualMediaPanel = null;
		virtualMediaPanelFirstPreset = false;
	}
	
	boolean reInitalTabing = false;
	boolean tempIsMaster = false;

	/**
	 * Stores the role for helpShowAllTab and blocks until the event thread has added the tabs.
	 * SwingUtilities.invokeAndWait throws an Error when called on the event thread, so callers
	 * must be on another thread; exceptions from the task are only printed.
	 */
	public void showAllTab(boolean tempIsMaster) {
		this.tempIsMaster = tempIsMaster;
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					helpShowAllTab();
				}
			});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Presets every panel with this session, then adds tabs in a fixed order, and
	 * setSelectedIndex(1) opens the first tab after login. For example, a master with privilege 4
	 * gets 8 tabs and opens Blade System, while a non-master with privilege 3 gets login plus
	 * Event Log and opens Event Log.
	 */
	private void helpShowAllTab() {
		cmmBladeSystemPanel.preset(this, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] preset cmmBladeSystemPanel ok");

		cmmSOLPanel.preset(this, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] preset cmmSOLPanel ok");

		cmmKVMPanel.preset(this, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] preset cmmKVMPanel ok");

		userManagementPanel.preset(this, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] preset userManagementPanel ok");

		selPanel.preset(this, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] preset selPanel ok");
		
		// Built here because it takes the IP, user name and password from ipmiInterfaceConfig,
		// which must already be set.
		virtualMediaPanel = new VirtualMedia(
				ipmiInterfaceConfig.getIp(),
				ipmiInterfaceConfig.getUserName(),
				ipmiInterfaceConfig.getPassword(), 4 );
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] new virtualMediaPanel-new ok");
		
		virtualMediaPanel.preset(null, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] new virtualMediaPanel-present ok");

		cmmConfigPanel.preset(this, xMessage);
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] preset cmmConfigPanel ok");

		jTabbedPane.setFocusable(false);

		if (tempIsMaster)
			jTabbedPane.add(cmmBladeSystemPanel, L.t("cmm.session.blade_system"));
		if (tempIsMaster)
			jTabbedPane.add(cmmSOLPanel, L.t("cmm.session.text_Console"));
		if (tempIsMaster)
			jTabbedPane.add(cmmKVMPanel, L.t("cmm.session.KVM_Console"));
		jTabbedPane.add(selPanel, L.t("cmm.session.Event_Log"));
		// Privilege 4 gates the management, virtual media and settings tabs; virtual media also
		// needs the master role.
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(userManagementPanel, L.t("cmm.session.Logon_Management"));
		if (ipmiInterfaceConfig.getPrivilege() == 4 && tempIsMaster)
			jTabbedPane.add(virtualMediaPanel, L.t("cmm.session.Virtual_Media"));
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(cmmConfigPanel, L.t("cmm.session.CMM_Setting"));

		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] add all tabs ok");

		// helpChangeToMasterTab sets no privileges itself, so panels it adds later rely on this
		// step even when their tab was not added now.
		cmmBladeSystemPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());
		cmmSOLPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());
		cmmKVMPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());
		selPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());
		userManagementPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());
		cmmConfigPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());
		
		if (CMMDebug.showAllTabDebug)
			Logger.printLog("[CMMSessionPanel] set privilege ok");

		jTabbedPane.setSelectedIndex(1);
	}
	
	/**
	 * Rebuilds the tabs for the slave role on the event thread: it clears all tabs but login, adds
	 * Event Log and, for privilege 4, the management and settings tabs, then shows the slave
	 * notice.
	 */
	public void changeToSlaveUI() {		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				helpCloseTab();
				helpChangeToSlaveTab();
			}
		});
	}
	
	private void helpChangeToSlaveTab() {
		jTabbedPane.add(selPanel, L.t("cmm.session.Event_Log"));
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(userManagementPanel, L.t("cmm.session.Logon_Management"));
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(cmmConfigPanel, L.t("cmm.session.CMM_Setting"));
		jTabbedPane.setSelectedIndex(1);
		setReduntantPanelVisible(true);
	}

	/**
	 * Does the same rebuild for the master role, adding every master tab and hiding the slave
	 * notice.
	 */
	public void changeToMasterUI() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				helpCloseTab();
				helpChangeToMasterTab();
			}
		});
	}
	
	/**
	 * Here the virtual-media tab is added only for privilege 4, as in helpShowAllTab. It can be
	 * null if helpShowAllTab has not run.
	 */
	private void helpChangeToMasterTab() {
		jTabbedPane.add(cmmBladeSystemPanel, L.t("cmm.session.blade_system"));
		jTabbedPane.add(cmmSOLPanel, L.t("cmm.session.text_Console"));
		jTabbedPane.add(cmmKVMPanel, L.t("cmm.session.KVM_Console"));
		jTabbedPane.add(selPanel, L.t("cmm.session.Event_Log"));
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(userManagementPanel, L.t("cmm.session.Logon_Management"));
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(virtualMediaPanel, L.t("cmm.session.Virtual_Media"));
		if (ipmiInterfaceConfig.getPrivilege() == 4)
			jTabbedPane.add(cmmConfigPanel, L.t("cmm.session.CMM_Setting"));
		jTabbedPane.setSelectedIndex(1);
		setReduntantPanelVisible(false);
	}

	// Component initialization
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jCenterPanel.setLayout(borderLayout2);
		jTabbedPane
				.addChangeListener(new CMMSessionPanel_jTabbedPane_changeAdapter(
						this));
		jLabel1.setForeground(Color.white);
		jLabel1.setToolTipText("");
		jLabel1.setIcon(alertIcon);
		jLabel1.setText(L.t("cmm.session.unavailable"));
		jDisconnectPanel.setLayout(borderLayout3);
		jDisconnectPanel.setBackground(Color.red);
		jDisconnectPanel.setBorder(BorderFactory.createEtchedBorder());
		jRedundantPanel.setLayout(borderLayout4);
		jLabel2.setIcon(infoIcon);
		jLabel2.setText(L.t("cmm.login.redundant2"));
		jRedundantPanel.setBackground(Color.yellow);
		jUnavailableConnectPanel.setLayout(borderLayout5);
		jLabel3.setForeground(Color.gray);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setIcon(disconnectedIcon);
		jLabel3.setText(L.t("cmm.session.unable_to_connect"));
		this.add(jCenterPanel, BorderLayout.CENTER);
		jDisconnectPanel.add(jLabel1, BorderLayout.CENTER);
		// The message bar sits SOUTH and the red disconnect strip NORTH, around the CENTER content
		// that setDisconnectPanelVisible swaps.
		this.add(sessionMessageBarPanel, java.awt.BorderLayout.SOUTH);
		jRedundantPanel.add(jLabel2, BorderLayout.CENTER);
		jCenterPanel.add(jTabbedPane, BorderLayout.CENTER);
		this.add(jDisconnectPanel, BorderLayout.NORTH);
		jUnavailableConnectPanel.add(jLabel3, BorderLayout.CENTER);
		// 3 is JTabbedPane.BOTTOM, so the tabs sit below the content.
		jTabbedPane.setTabPlacement(3);
	}

	/**
	 * Selects login first. If feature tabs exist, closeLoginUI is called; otherwise the feature
	 * panel references are cleared. All tabs, login included, are then removed and cmmLoginPanel
	 * is set to null, so methods that use it must not be called afterwards.
	 */
	public void closeCMM() {
		jTabbedPane.setSelectedIndex(0);
		if (jTabbedPane.getTabCount() > 1) {
			cmmLoginPanel.cmmLoginUI.closeLoginUI();
		} else{
			cmmBladeSystemPanel = null;
			cmmSOLPanel = null;
			cmmKVMPanel = null;
			selPanel = null;
			userManagementPanel = null;
			cmmConfigPanel = null;
			virtualMediaPanel = null;
		}
		// helpCloseTab already removes everything after index 0, so this loop normally runs at
		// most once.
		while (jTabbedPane.getTabCount() > 1)
			helpCloseTab();

		jTabbedPane.remove(0);
		cmmLoginPanel.closePanel();
		cmmLoginPanel = null;
	}

	/**
	 * When the selection moves to index 0, jTabbedPane_stateChanged presents the login panel;
	 * closeLoginUI runs only if feature tabs are present.
	 */
	public void returnTOLogin() {
		jTabbedPane.setSelectedIndex(0);
		if (jTabbedPane.getTabCount() > 1) {
			cmmLoginPanel.cmmLoginUI.closeLoginUI();
		}
	}

	public void setDefaultButton() {
		cmmLoginPanel.cmmLoginUI.setDefaultButton();
		cmmLoginPanel.cmmLoginUI.enableFocusOnLoginID();
	}

	/**
	 * Dispatches on the selected tab's title, so these strings must match the localized titles
	 * used when the tabs were added. An index of -1 means no tab is selected, for example after
	 * all tabs are removed. CMM Setting only switches the help topic.
	 */
	public void jTabbedPane_stateChanged(ChangeEvent e) {
		if(reInitalTabing)
			return;
		int selectedIndex = jTabbedPane.getSelectedIndex();
		if(selectedIndex == -1)
			return;
		String currentTab = jTabbedPane.getTitleAt(selectedIndex);
		if (currentTab.equals(L.t("cmm.session.authentication"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.LOGIN);
			cmmLoginPanel.present();
		} else if (currentTab.equals(L.t("cmm.session.blade_system"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.SYSTEM_VIEW);
			cmmBladeSystemPanel.present();

		} else if (currentTab.equals(L.t("cmm.session.text_Console"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.TEXT_CONSOLE);
			cmmSOLPanel.present();

		} else if (currentTab.equals(L.t("cmm.session.KVM_Console"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.KVM_CONSOLE);
			// The KVM panel's present() runs on a new thread instead of the event thread.
			new Thread(){
				public void run(){
					cmmKVMPanel.present();
				}
			}.start();

		} else if (currentTab.equals(L.t("cmm.session.Event_Log"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.EVENTLOG);
			selPanel.present();

		} else if (currentTab.equals(L.t("cmm.session.Logon_Management"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.LOGON_MANAGEMENT);
			userManagementPanel.present();

		} else if (currentTab.equals(L.t("cmm.session.Virtual_Media"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.VIRTUAL_MEDIA);
			virtualMediaPanel.present();

		} else if (currentTab.equals(L.t("cmm.session.CMM_Setting"))) {
			updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.CMM_SETTING);
		}
	}

	/**
	 * Both methods create the entity lazily and register this panel as its disconnect listener
	 * only once; they need ipmiInterfaceConfig set before the first use.
	 */
	public void getBladeSystemEntityData() {
		if (bladeSystemEntity == null) {
			bladeSystemEntity = new BladeSystemEntity(ipmiInterfaceConfig);
			bladeSystemEntity.addDisconnectListener(this);
		}
		bladeSystemEntity.getData();
	}

	public void startPoolingData() {
		if (bladeSystemEntity == null) {
			bladeSystemEntity = new BladeSystemEntity(ipmiInterfaceConfig);
			bladeSystemEntity.addDisconnectListener(this);
		}
		bladeSystemEntity.poolingData();		
	}

	/**
	 * The entity must already exist, so one of the two methods above has to run first.
	 */
	public void addCMMSessionPanelToObservable() {
		bladeSystemEntity.addObserver(this);
	}

	/**
	 * Holds the logout flag assumed at the last report: true after update and false after
	 * disconnect. The panel is toggled only when the entity's flag differs from it.
	 */
	boolean lastLogoutState = true;
	int count = 0;
	/**
	 * Counts disconnects since the last update; enterDisconnectPhase makes the give-up step run
	 * only once.
	 */
	int disconnectCount = 0;
	boolean enterDisconnectPhase = false;
	@Override
	public void update(Observable o, Object arg) {
		isDisconnect = false;
		if (bladeSystemEntity.isLogoutSuccessful != lastLogoutState) {
			setDisconnectPanelVisible(false);
		}
		disconnectCount = 0;
		enterDisconnectPhase = false;
		lastLogoutState = true;
		if (!bladeSystemEntity.getIsMaster()) {
			return;
		}
		if (reducePowerProblem.check()) {
			sessionMessageBarPanel.setVisible(true);
		} else {
			sessionMessageBarPanel.setVisible(false);
		}
	}

	@Override
	public void disconnect(Object obj) {
		isDisconnect = true;
		BladeSystemEntity bseTemp = (BladeSystemEntity) obj;
		if (bseTemp.isLogoutSuccessful != lastLogoutState) {
			setDisconnectPanelVisible(true);
		}
		disconnectCount++;
		// After repeated failures stop polling and return to the login tab once
		if (disconnectCount > 3) {
			if (enterDisconnectPhase){
				return;
			}
			bseTemp.stopPooling();			
			setDisconnectPanelVisible(false);
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					returnTOLogin();
				}
			});			
			enterDisconnectPhase = true;
		}
		lastLogoutState = false;
	}
}
