/*
 * Shows a login panel for a chassis management module (CMM) and runs the whole login and logout
 * sequence against it over IPMI. preset fills the form and picks the title text from the device's
 * GUID. The login button starts a worker thread that checks the fields, opens a probe IPMI
 * session, stores the credentials on the shared session panel, loads chassis data, checks whether
 * this module is master, and then shows the tabs and starts polling. Logout does the reverse: it
 * stops polling, closes each sub-panel and clears the session panel's references. Caret and focus
 * listeners keep the ID to 16 characters and the password to 20.
 */
package EvriVex;

import EvriVex.blade.LabelBladeComponent;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CMMLoginUI extends CMMUIPanel
{

	/**
	 * Icons are loaded from the classpath when the panel is built; jRegisteredLabel shows the
	 * privilege text beside the first one after a successful login.
	 */
	Icon registeredIcon = new ImageIcon(getClass().getResource("/images/Registered.gif"));
	Icon connectIcon = new ImageIcon(getClass().getResource("/images/connect2.gif"));
	
	/**
	 * The button named register performs login and the one named unregister performs logout; their
	 * captions come from the cmm.login.login and cmm.login.logout keys.
	 */
	JButton jRegisterButton = new JButton();
	JLabel jVelveraIBladeLabel = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	/**
	 * These three value labels are public and start with placeholder text that is set in jbInit.
	 */
	public JLabel jSystemNameLabel = new JLabel();
	public JLabel jIPAddressLabel = new JLabel();
	public JLabel jDescriptionLabel = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JTextField jLoginIDTextField = new JTextField();
	JPasswordField jLoginPasswordField = new JPasswordField();
	JButton jUnregisterButton = new JButton();
	JCheckBox jSaveIDandPasswordCheckBox = new JCheckBox();
	JPanel jPanel = new JPanel();
	TitledBorder titledBorder = new TitledBorder("");
	JLabel jRegisteredLabel = new JLabel();
	JLabel jConnectLabel = new JLabel();
	/**
	 * Shows progress text during register, and is hidden again by myInit and at the end of each
	 * login attempt.
	 */
	JLabel jLoginStepsLabel = new JLabel();
	

	/**
	 * jbInit must build and add the components before myInit attaches listeners to them. An
	 * exception is only printed, so a failure here leaves a partly built panel rather than
	 * stopping construction.
	 */
	public CMMLoginUI()
	{
		try
		{
			jbInit();
			myInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The caret listeners warn about overlong input while the user types. The focus listeners cut
	 * the text back to its limit and select it when the field is focused again.
	 */
	private void myInit() throws Exception
	{
		jLoginStepsLabel.setVisible(false);

		jLoginIDTextField.addCaretListener(new CaretListener(){

			public void caretUpdate(CaretEvent e)
			{
				userIDCaretUpdate(e);
			}
		});
		jLoginIDTextField.addFocusListener(new FocusAdapter(){

			public void focusGained(FocusEvent e)
			{
				userIDFocusGained(e);
			}
		});		
		jLoginPasswordField.addCaretListener(new CaretListener(){

			public void caretUpdate(CaretEvent e)
			{
				passwordCaretUpdate(e);
			}
		});
		jLoginPasswordField.addFocusListener(new FocusAdapter(){

			public void focusGained(FocusEvent e)
			{
				passwordFocusGained(e);
			}
		});
	}

	/**
	 * Runs later on the Swing event thread. It first clears the current focus owner so that the
	 * request for the login ID field does not compete with a component that still holds focus.
	 */
	public void enableFocusOnLoginID()
	{
		SwingUtilities.invokeLater(new Runnable(){

			public void run()
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
				jLoginIDTextField.requestFocusInWindow();
			}
		});
	}

	/**
	 * Uses absolute positioning, so every component needs explicit bounds. The preferred size of
	 * 420 by 484 fixes the panel's size in its container.
	 */
	private void jbInit() throws Exception
	{
		this.setLayout(null);
		jRegisterButton.setBounds(new Rectangle(96, 337, 106, 27));
		jRegisterButton.setText(L.t("cmm.login.login"));
		jRegisterButton.addActionListener(new CMMLoginUI_jRegisterButton_actionAdapter(this));
		jVelveraIBladeLabel.setBackground(SystemColor.inactiveCaptionText);
		jVelveraIBladeLabel.setFont(new Font("Arial", Font.BOLD, 26));
		jVelveraIBladeLabel.setForeground(Color.blue);
		jVelveraIBladeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Picks the title from the first brand flag that is set on the application singleton.
		// preset may replace this text once the device's GUID is known.
		if(EvriVex_2.getInstance().inspur)
		{
		    jVelveraIBladeLabel.setText("Inspur Blade");
		}
		else if(EvriVex_2.getInstance().clearCube)
		{
		    jVelveraIBladeLabel.setText("");
		}
		else if(EvriVex_2.getInstance().acer)
		{
		    jVelveraIBladeLabel.setText("Acer Smart Blade");
		}
		else if(EvriVex_2.getInstance().gateway)
		{
		    jVelveraIBladeLabel.setText("Gateway Smart Blade");
		}
		else if(EvriVex_2.getInstance().cray)
		{
		    jVelveraIBladeLabel.setText("Cray CX1");
		}
		else if(EvriVex_2.getInstance().zte)
		{
		    jVelveraIBladeLabel.setText("ZXF20 E8000");
		}
		else if(EvriVex_2.getInstance().depo)
		{
		    jVelveraIBladeLabel.setText("DEPO Storm");
		}
		else
		{
		    jVelveraIBladeLabel.setText("SuperBlade");
		}
		// The title spans x 11 to 419, which is centred across the 420-pixel preferred width.
		jVelveraIBladeLabel.setBounds(new Rectangle(11, 25, 408, 30));
		jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel2.setText(L.t("cmm.login.system_name"));
		jLabel2.setBounds(new Rectangle(51, 91, 132, 15));
		jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel3.setText(L.t("cmm.login.ip_address"));
		jLabel3.setBounds(new Rectangle(55, 123, 128, 15));
		jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel4.setText(L.t("cmm.login.desc"));
		jLabel4.setBounds(new Rectangle(50, 155, 133, 15));
		jSystemNameLabel.setForeground(Color.blue);
		jSystemNameLabel.setText("192.168.10.1");
		jSystemNameLabel.setBounds(new Rectangle(196, 92, 110, 15));
		jIPAddressLabel.setForeground(Color.blue);
		jIPAddressLabel.setText("192.168.10.1");
		jIPAddressLabel.setBounds(new Rectangle(196, 124, 111, 15));
		jDescriptionLabel.setForeground(Color.blue);
		jDescriptionLabel.setText("DESCRIPTION");
		jDescriptionLabel.setBounds(new Rectangle(196, 156, 137, 15));
		jLabel8.setToolTipText("");
		jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel8.setText(L.t("cmm.login.login_id"));
		jLabel8.setBounds(new Rectangle(66, 215, 85, 15));
		jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel9.setText(L.t("cmm.login.password"));
		jLabel9.setBounds(new Rectangle(55, 250, 96, 15));
		jLoginIDTextField.setBounds(new Rectangle(168, 212, 126, 20));
		jLoginIDTextField.addActionListener(new CMMLoginUI_jLoginIDTextField_actionAdapter(this));
		jLoginPasswordField.setBounds(new Rectangle(168, 247, 126, 21));
		jLoginPasswordField.addActionListener(new CMMLoginUI_jLoginPasswordField_actionAdapter(this));
		jUnregisterButton.setBounds(new Rectangle(213, 337, 107, 27));
		jUnregisterButton.setText(L.t("cmm.login.logout"));
		jUnregisterButton.addActionListener(new CMMLoginUI_jUnregisterButton_actionAdapter(this));
		jSaveIDandPasswordCheckBox.setText(L.t("cmm.login.save_id_and_password"));
		jSaveIDandPasswordCheckBox.setBounds(new Rectangle(95, 280, 193, 23));
		// The white bordered panel covers x 34 to 389 and y 66 to 185. It therefore lies behind
		// the three caption labels and the three value labels, whose y positions run from 91 to
		// 171.
		jPanel.setBackground(Color.white);
		jPanel.setBorder(titledBorder);
		jPanel.setBounds(new Rectangle(34, 66, 355, 119));
		this.setPreferredSize(new Dimension(420, 484));
		jRegisteredLabel.setToolTipText("");
		jRegisteredLabel.setIcon(registeredIcon);
		jRegisteredLabel.setBounds(new Rectangle(297, 211, 350, 22));
		jRegisteredLabel.setVisible(false);
		jRegisteredLabel.setForeground(Color.blue);
		jConnectLabel.setToolTipText("");
		jConnectLabel.setIcon(connectIcon);
		jConnectLabel.setBounds(new Rectangle(55, 358, 299, 41));
		jConnectLabel.setVisible(false);
		jLoginStepsLabel.setForeground(Color.blue);
		jLoginStepsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		jLoginStepsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		jLoginStepsLabel.setText("Message:");
		jLoginStepsLabel.setBounds(new Rectangle(97, 375, 221, 15));
		// Swing paints components added earlier on top of those added later. The six labels are
		// added before jPanel so that they stay visible over its white background.
		this.add(jDescriptionLabel, null);
		this.add(jLabel2, null);
		this.add(jLabel3, null);
		this.add(jLabel4, null);
		this.add(jIPAddressLabel, null);
		this.add(jSystemNameLabel, null);
		this.add(jPanel, null);
		this.add(jVelveraIBladeLabel, null);
		this.add(jLoginPasswordField, null);
    this.add(jRegisteredLabel, null);
		this.add(jLoginIDTextField, null);
		this.add(jSaveIDandPasswordCheckBox, null);
		this.add(jLabel8, null);
		this.add(jLabel9, null);
		this.add(jUnregisterButton, null);
		this.add(jRegisterButton, null);
		this.add(jConnectLabel, null);
		this.add(jLoginStepsLabel, null);
	}


		/**
		 * Called before the panel is shown for a host. The base class handling runs first, then
		 * any saved account for the hostname is filled into the form.
		 */
		public void preset(CMMSessionPanel cmmSessionPanel,JLabel xMessage)
		{
      super.preset(cmmSessionPanel,xMessage);

      // A saved ID means a saved account, so the stored password is filled in and the save box is
      // ticked. Leaving the box ticked causes register to save the credentials again.
      if(DeviceNameAccount.getID(cmmSessionPanel.hostname)!=null)
      {
        String id = DeviceNameAccount.getID(cmmSessionPanel.hostname);
        String password = DeviceNameAccount.getDecryptedPassword(cmmSessionPanel.hostname);
        jLoginIDTextField.setText(id);
        jLoginPasswordField.setText(password);
        jSaveIDandPasswordCheckBox.setSelected(true);
      }

      // Logout stays disabled until register reaches the end of a successful login.
      jUnregisterButton.setEnabled(false);

      // 根据不同的品牌,显示不同的CMMLogin提示字符串.
      byte guidBytes[] = IPMIMessagingCommand.getSystemGUIDByIP(cmmSessionPanel.ip);
      // Asks for the system GUID by IP and tests it against three families: normal, office and
      // twin. A GUID that matches none of them keeps the title that jbInit set.
      if(IPMIMessagingCommand.isNormalBladeCMMGUID(guidBytes))
      {
          if(EvriVex_2.getInstance().inspur)
          {
              jVelveraIBladeLabel.setText("Inspur Blade");
          }
          else if(EvriVex_2.getInstance().clearCube)
          {
              jVelveraIBladeLabel.setText("");
          }
          else if(EvriVex_2.getInstance().acer)
          {
              jVelveraIBladeLabel.setText("Acer Smart Blade");
          }
          else if(EvriVex_2.getInstance().gateway)
          {
              jVelveraIBladeLabel.setText("Gateway Smart Blade");
          }
          else if(EvriVex_2.getInstance().cray)
          {
              jVelveraIBladeLabel.setText("Cray CX1");
          }
          else if(EvriVex_2.getInstance().zte)
          {
              jVelveraIBladeLabel.setText("ZXF20 E8000");
          }
          else 
          {
              jVelveraIBladeLabel.setText("SuperBlade");				
          }
      }
      else if(IPMIMessagingCommand.isOfficeBladeCMMGUID(guidBytes))
      {
          if(EvriVex_2.getInstance().inspur)
          {
              jVelveraIBladeLabel.setText("Inspur Blade (Office Blade)");
          }
          else if(EvriVex_2.getInstance().clearCube)
          {
              jVelveraIBladeLabel.setText("ClearCube (Office Blade)");
          }
          else
          {
              jVelveraIBladeLabel.setText("SuperBlade (Office Blade)");
          }
      }
      else if(IPMIMessagingCommand.isTwinBladeCMMGUID(guidBytes))
      {
          if(EvriVex_2.getInstance().acer)
              jVelveraIBladeLabel.setText("Blade System");
          else if(EvriVex_2.getInstance().gateway)
              jVelveraIBladeLabel.setText("Blade System");
          else if(EvriVex_2.getInstance().zte)
        jVelveraIBladeLabel.setText("ZXF20 E8000");
          else if(EvriVex_2.getInstance().depo)
              jVelveraIBladeLabel.setText("DEPO Storm");
          else
          jVelveraIBladeLabel.setText("TwinBlade");
      }
      
		}

		/**
		 * Intentionally empty; no extra work is needed when the panel is presented.
		 */
		public void present()
		{

		}

		/**
		 * Makes Enter anywhere in the root pane trigger login. It needs the panel to already be
		 * inside a root pane, otherwise getRootPane returns null.
		 */
		public void setDefaultButton()
		{
			this.getRootPane().setDefaultButton(jRegisterButton);
		}
		
		/**
		 * Reuses the logout handler with a null event, so closing runs the same background
		 * teardown as pressing the button.
		 */
		public void closeLoginUI()
		{
		    this.jUnregisterButton_actionPerformed(null);
		}



  	/**
  	 * Runs the teardown on a new thread so the slow steps do not block the caller. The logout
  	 * button is not re-enabled at the end, so it stays off until the next successful login.
  	 */
  	public void jUnregisterButton_actionPerformed(ActionEvent e)
  	{
			Thread unregisterButton_actionPerformedThread = new Thread()
  		{
  			public void run()
  			{
  				jRegisterButton.setEnabled(false);
  				jUnregisterButton.setEnabled(false);
  				jRegisteredLabel.setVisible(false);
  				xMessage.setText(L.t("cmm.login.disconnecting")+"...");

					// Polling is stopped and the observers and disconnect listeners are removed
					// before the panels close. Otherwise data arriving after the panels close
					// would still be delivered to them.
					cmmSessionPanel.bladeSystemEntity.stopPooling();
					cmmSessionPanel.bladeSystemEntity.deleteObservers();
					cmmSessionPanel.bladeSystemEntity.removeallDisconnectListener();
					
					cmmSessionPanel.reInitialTab();

  				cmmSessionPanel.selPanel.closePanel();
  				cmmSessionPanel.cmmSOLPanel.closeSOLUI();
  				cmmSessionPanel.cmmKVMPanel.closeKVMUI();
  				cmmSessionPanel.cmmBladeSystemPanel.closePanel();
					cmmSessionPanel.virtualMediaPanel.stop();
  								
  				cmmSessionPanel.setReduntantPanelVisible(false);
					// The shared static blade label group is cleared, so the next login rebuilds
					// it through addBladeToLabelBladeGroup.
					LabelBladeComponent.globalLabelBladeGroup = null;
					
  				// The sub-panels are closed first and their references dropped only afterwards.
  				// createAllPanel in the next register call builds fresh ones.
  				cmmSessionPanel.bladeSystemEntity = null;
					cmmSessionPanel.cmmBladeSystemPanel = null;
					cmmSessionPanel.cmmSOLPanel = null;
					cmmSessionPanel.cmmKVMPanel = null;
					cmmSessionPanel.selPanel = null;
					cmmSessionPanel.userManagementPanel = null;
					cmmSessionPanel.cmmConfigPanel = null;
					cmmSessionPanel.virtualMediaPanel = null;

					xMessage.setText(" ");
  				jRegisterButton.setEnabled(true);
					System.gc();
					
  			}
  		};
  		unregisterButton_actionPerformedThread.start();
  	}



  	/**
  	 * Runs login on a new thread. checkIDandPassword may show a modal dialog, and a false result
  	 * stops the attempt before register runs.
  	 */
  	public void jRegisterButton_actionPerformed(ActionEvent e)
  	{
  		Thread registerButton_actionPerformedThread = new Thread(){
  			public void run()
  			{
  				if(checkIDandPassword())
  					register();
  			}
  		};
  		registerButton_actionPerformedThread.start();
  	}


  	/**
  	 * Only rejects empty fields. The length limits are enforced separately by the caret and focus
  	 * listeners.
  	 */
  	public boolean checkIDandPassword()
  	{
  		if(jLoginIDTextField.getText().length()==0)
  		{
  			JOptionPane.showMessageDialog(findParentFrame(),L.t("login.The_Login_ID_cannot_be_empty"));
  			return false;
  		}

  		if(jLoginPasswordField.getPassword().length==0)
  		{
  			JOptionPane.showMessageDialog(findParentFrame(),L.t("Password cannot be empty"));
  			return false;
  		}
  		return true;
  	}


  	/**
  	 * Returns true only on the success path. Each false return first hides the progress label and
  	 * re-enables the login button, except the low-memory case, which returns before either was
  	 * changed.
  	 */
  	public boolean register()
		{

  		/*
  		  if there is not enough memory,
  		  LoginUI can't be opened.
  		*/
  		long size = EvriVex_2.availableMemory();
    	// Refuses to start when the value reported by availableMemory is below 26214400, before
    	// any panels are created or the network is touched.
    	if(size < 26214400L)
    	{
    		JOptionPane.showMessageDialog(this,
    				L.t("cmm.login.cannot_login")+ "\n");
    		return false;
    	}

    	jRegisterButton.setEnabled(false);
    	jLoginStepsLabel.setText("");
    	jLoginStepsLabel.setVisible(true);
    	jLoginStepsLabel.setText(L.t("cmm.login.logining")+"...");
    	
  		// All sub-panels are created before the session exists; the later steps fill them from the
  		// session panel's data.
  		cmmSessionPanel.createAllPanel();

  		if(CMMDebug.registerDebug)
  			Logger.printLog("[CMMLoginUI] start login");


			xMessage.setText(L.t("cmm.login.login_to")+cmmSessionPanel.hostname+ " ...");

			IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
			ipmiInterfaceConfig.setTimeout(EvriVex_2.getInstance().socketTimeout);
			ipmiInterfaceConfig.setRetry(EvriVex_2.getInstance().retryTime);
			ipmiInterfaceConfig.setIp(cmmSessionPanel.ip);
			ipmiInterfaceConfig.setUserName(jLoginIDTextField.getText().trim());
			ipmiInterfaceConfig.setPassword(new String(jLoginPasswordField.getPassword()).trim());
			// Asks for privilege 0x04 (administrator); a different value may be in the config by
			// the time the switch below reads it.
			ipmiInterfaceConfig.setPrivilege((byte)0x04); // Administrator Privilege
			IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
			// A null controller means no session could be set up at all, which is reported as a
			// communication failure. A non-null controller whose command has no interface means
			// the login itself was rejected, and the else branch handles that.
			ISessionController sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(ipmiInterfaceConfig,ipmiGlobalCommand);

	  	if(CMMDebug.registerDebug)
	  		Logger.printLog("[CMMLoginUI] Login OK");
			
			if(sessionController == null)
			{
				xMessage.setText(L.t("cmm.login.cannot_comm")+cmmSessionPanel.hostname);
					jLoginStepsLabel.setVisible(false);
	  			jRegisterButton.setEnabled(true);
				return false;
			}

			if(ipmiGlobalCommand.getIPMIInterface()!=null)
			{
				// This session only proves the credentials work and is closed at once. isMaster
				// and getOtherCMMIP later open their own sessions from the stored
				// ipmiInterfaceConfig.
				sessionController.closeSession();

				if(CMMDebug.registerDebug)
					Logger.printLog("[CMMLoginUI] closeSession() ok");

					cmmSessionPanel.loginID = jLoginIDTextField.getText().trim();
					cmmSessionPanel.loginPassword = new String(jLoginPasswordField.getPassword()).trim();

					// Unticking the box deletes any account previously saved for this hostname,
					// not just skipping the save.
					if(jSaveIDandPasswordCheckBox.isSelected())
	 					DeviceNameAccount.save(cmmSessionPanel.hostname,cmmSessionPanel.loginID,cmmSessionPanel.loginPassword);
					else
	  					DeviceNameAccount.remove(cmmSessionPanel.hostname);
 					
					cmmSessionPanel.ipmiInterfaceConfig = ipmiInterfaceConfig;

					// Maps 0x02, 0x03 and 0x04 to User, Operator and Administrator. Any other
					// value leaves jRegisteredLabel with its previous text.
					switch(ipmiInterfaceConfig.getPrivilege())
					{
						case 0x02 :
							jRegisteredLabel.setText("[User]");
							break;
						case 0x03 :
							jRegisteredLabel.setText("[Operator]");
							break;
						case 0x04 :
							jRegisteredLabel.setText("[Administrator]");
							break;
					}
  										
					jLoginStepsLabel.setText(L.t("cmm.login.retrieving")+"...");
					cmmSessionPanel.getBladeSystemEntityData();

		    	if(CMMDebug.registerDebug)
		    		Logger.printLog("[CMMLoginUI] cmmSessionPanel.getBladeSystemEntityData() ok");
	
  								
  				// The front view is resized to the number of blades the entity reports. For
  				// example, 10 blades gives a front view with 10 slots before the blades are added
  				// to the label group.
  				int bladeSize = cmmSessionPanel.bladeSystemEntity.getBlades().length;
  				cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.
  						getBladeSystemFront().resetBladeSize
  							(bladeSize);
  				cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.addBladeToLabelBladeGroup();

  				// if it is ZTE, set ZTE Pass-Through Customization
  				if(cmmSessionPanel.bladeSystemEntity.getGigabitSwitchs().length==4)
  				{
  						cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.
  						    getBladeSystemRear().setZTECustomization();
  						cmmSessionPanel.cmmBladeSystemPanel.labelBladeSystem.addGBToLabelBladeGroup();
  				}

					jLoginStepsLabel.setText(L.t("cmm.login.checkMS")+"...");
					// Must run after getBladeSystemEntityData, because isMaster indexes the
					// entity's CMM modules by the slot number the device returns.
					boolean isMaster = isMaster();

  		    if(CMMDebug.registerDebug)
  				  Logger.printLog("[CMMLoginUI] isMaster() ok");

 					jLoginStepsLabel.setText(L.t("cmm.login.prepareingUI")+"...");
	
  				cmmSessionPanel.showAllTab(isMaster);

	    		if(CMMDebug.registerDebug)
	     			Logger.printLog("[CMMLoginUI] showAllTab() ok");

					// The panel is registered as an observer before polling starts, so the first
					// polled data already reaches it.
					cmmSessionPanel.addCMMSessionPanelToObservable();

	  			if(CMMDebug.registerDebug)
	  					Logger.printLog("[CMMLoginUI] addCMMSessionPanelToObservable() ok");

  				cmmSessionPanel.startPoolingData();

	  	  	if(CMMDebug.registerDebug)
	  	  			Logger.printLog("[CMMLoginUI] startPoolingData() ok");

					// On a non-master module only the redundancy banner is added here;
					// adjustMaster2SlaveUI is what also disables the component controls.
					if(!isMaster)
					{
  						adjustSlaveUI();
					}

					jUnregisterButton.setEnabled(true);
					jLoginStepsLabel.setText(L.t("cmm.login.finished"));
        	jRegisteredLabel.setVisible(true);
        	jLoginStepsLabel.setVisible(false);
					xMessage.setText(L.t("cmm.login.login_to")+" "+cmmSessionPanel.hostname+
							  "("+cmmSessionPanel.ip+") "+
							  L.t("successfully"));

			}
			else
			{
				jLoginStepsLabel.setVisible(false);
				jRegisterButton.setEnabled(true);
				xMessage.setText(L.t("cmm.login.login_to")+" "+cmmSessionPanel.hostname+
					"("+cmmSessionPanel.ip+") "+
						L.t("cmm.login.failed"));
			  try{sessionController.closeSession();}catch(Exception ex){}
  			return false;
			}
			return true;
  	}

  	/**
  	 * Re-enables the KVM and SOL switch controls and every component panel in all eight panel
  	 * arrays, then hides the redundancy banner.
  	 */
  	public void adjustSlave2MasterUI() throws HeadlessException
  	{
  				cmmSessionPanel.cmmKVMPanel.cmmKVMSwitchSubPanel.setEnableControls(true);
  				cmmSessionPanel.cmmSOLPanel.cmmKVMSwitchSubPanel.setEnableControls(true);
  				for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleBladePanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singleBladePanels[i].setEnableControls(true);
  	      }
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleGigabitSwitchPanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singleGigabitSwitchPanels[i].setEnableControls(true);
  	      }
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singlePowerSupplyPanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singlePowerSupplyPanels[i].setEnableControls(true);
  	      }
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleInfiniBandPanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singleInfiniBandPanels[i].setEnableControls(true);
  	      }
  	      // 10G PassThrul
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.single10gPassThruPanels.length;i++)
  	      {
  	          cmmSessionPanel.cmmBladeSystemPanel.single10gPassThruPanels[i].setEnableControls(true);
  	      }
  	      //IBQDR
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleIBQDRPanels.length;i++)
          {
              cmmSessionPanel.cmmBladeSystemPanel.singleIBQDRPanels[i].setEnableControls(true);
          }
  	    //IBFDR
          for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleIBFDRPanels.length;i++)
          {
              cmmSessionPanel.cmmBladeSystemPanel.singleIBFDRPanels[i].setEnableControls(true);
          }
  	    //    10 GigabitSwitch
          for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.single10GigabitSwitchPanels.length;i++)
          {
              cmmSessionPanel.cmmBladeSystemPanel.single10GigabitSwitchPanels[i].setEnableControls(true);
          }
  	    
  	      cmmSessionPanel.setReduntantPanelVisible(false);
  	}

  	/**
  	 * Disables the KVM and SOL switch controls and the blade, gigabit switch, power supply and
  	 * InfiniBand panels. It then shows the redundancy banner with the other module's IP when one
  	 * is known.
  	 */
  	public void adjustMaster2SlaveUI() throws HeadlessException
  	{
  				cmmSessionPanel.cmmKVMPanel.cmmKVMSwitchSubPanel.setEnableControls(false);
  				cmmSessionPanel.cmmSOLPanel.cmmKVMSwitchSubPanel.setEnableControls(false);
  				for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleBladePanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singleBladePanels[i].setEnableControls(false);
  	      }
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleGigabitSwitchPanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singleGigabitSwitchPanels[i].setEnableControls(false);
  	      }
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singlePowerSupplyPanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singlePowerSupplyPanels[i].setEnableControls(false);
  	      }
  	      for(int i=0;i<cmmSessionPanel.cmmBladeSystemPanel.singleInfiniBandPanels.length;i++)
  	      {
  	      		cmmSessionPanel.cmmBladeSystemPanel.singleInfiniBandPanels[i].setEnableControls(false);
  	      }
  	      
					String redundantString = "";
					String otherCMMIP = getOtherCMMIP();
  				// The redundant1 text is followed by the IP and a closing parenthesis; redundant2
  				// is used when the lookup returned null.
  				if(otherCMMIP!=null)
  				{
  				  redundantString = L.t("cmm.login.redundant1")+otherCMMIP+")";
  				}
  				else
  				{
  				  redundantString = L.t("cmm.login.redundant2");
  				}
  					 							
  				cmmSessionPanel.setReduntantPanelString(redundantString);
  				cmmSessionPanel.setReduntantPanelVisible(true);
  	}

  	/**
  	 * Sets the same redundancy banner as adjustMaster2SlaveUI but leaves every control enabled.
  	 */
  	public void adjustSlaveUI() throws HeadlessException
  	{
			String adjustSlaveUIMessage = "";

			adjustSlaveUIMessage += L.t("cmm.login.adjustSlaveMsg1")+" \n";
			adjustSlaveUIMessage += L.t("cmm.login.adjustSlaveMsg2")+" \n";
			adjustSlaveUIMessage += L.t("cmm.login.adjustSlaveMsg3");

			String redundantString = "";
			String otherCMMIP = getOtherCMMIP();
			if(otherCMMIP!=null)
			{
			  redundantString = L.t("cmm.login.redundant1")+otherCMMIP+")";
			}
			else
			{
			  redundantString = L.t("cmm.login.redundant2");
			}
				 							
			cmmSessionPanel.setReduntantPanelString(redundantString);
			cmmSessionPanel.setReduntantPanelVisible(true);
  	}

		/**
		 * Opens a short session with the stored config to read the other module's IP. If no
		 * session can be opened, or the command throws after showing its message, the result stays
		 * an empty string. Null is returned only when getCMMOtherIP itself returns null.
		 */
		public String getOtherCMMIP()
		{
			String otherCMMIP = "";
  		IPMICMMOEMCommand ipmiOEMCommand = new IPMICMMOEMCommand(null);
    	ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,ipmiOEMCommand);
  		if(sessionController !=null)
  		{
  				try
  				{
  					otherCMMIP = ipmiOEMCommand.getCMMOtherIP();
  				}
  				catch (IPMIException e)
  				{
  					JOptionPane.showMessageDialog(findParentFrame(),e.getMessage());
  				}
  				sessionController.closeSession();
  		}
  		return otherCMMIP;
		}

  	/**
  	 * Reads this module's slot over a fresh session and then checks the master/slave value of that
  	 * module entry. For example, slot 1 with getCmmModules()[1].getMasterSlave() equal to 0 gives
  	 * true, and any other value gives false.
  	 */
  	public boolean isMaster()
  	{
  		// The value -1 stays in place when no session opens or getCMMSlot throws, and then the
  		// branch below returns true.
  		int slot = -1;
  		IPMICMMOEMCommand ipmiOEMCommand = new IPMICMMOEMCommand(null);
    	ISessionController sessionController = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig,ipmiOEMCommand);
    	
  		if(sessionController !=null)
  		{
  				try
  				{
  					slot = ipmiOEMCommand.getCMMSlot();
  				}
  				catch (IPMIException e)
  				{
  					JOptionPane.showMessageDialog(findParentFrame(),e.getMessage());
  				}
  				sessionController.closeSession();
  		}

  		// without a known slot the CMM is treated as master
  		if(slot != -1)
  		{
  				if(cmmSessionPanel.bladeSystemEntity.getCmmModules()[slot].getMasterSlave()== 0)
  				return true;
  				else
  				return false;
  		}
  		else
  		{
  				return true;
  		}
  	}




  	/**
  	 * Enter in the password field logs in only while the login button is enabled. That button is
  	 * disabled once register starts, so Enter does not start another login in the meantime.
  	 */
  	public void jLoginPasswordField_actionPerformed(ActionEvent e)
  	{
  		if(jRegisterButton.isEnabled())
  			jRegisterButton_actionPerformed(null);
  	}


  	/**
  	 * Same guard as the password field, so Enter in either field behaves like the login button.
  	 */
  	public void jLoginIDTextField_actionPerformed(ActionEvent e)
  	{
  		if(jRegisterButton.isEnabled())
  			jRegisterButton_actionPerformed(null);
  	}


	/**
	 * Warns on every caret move while the password is longer than 20 characters, but does not
	 * shorten it. The cut happens in passwordFocusGained.
	 */
	private void passwordCaretUpdate(CaretEvent e)
	{
			if(jLoginPasswordField.getPassword().length>20)
			{
					new JOptionPane();
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
							L.t("login.The_maximum_length_of_Password"));
			}
	}

	/**
	 * For example, a 23-character password is cut to its first 20 characters when the field
	 * regains focus. selectAll runs on every focus gain whether or not the text was cut.
	 */
	private void passwordFocusGained(FocusEvent e)
	{
		if(new String(jLoginPasswordField.getPassword()).length()>20)
			jLoginPasswordField.setText(
			new String(jLoginPasswordField.getPassword())
				.substring(0,20));
				jLoginPasswordField.selectAll();
	}

	/**
	 * Cuts the ID to its first 16 characters and selects the whole text, so typing replaces it.
	 */
	private void userIDFocusGained(FocusEvent e)
	{
		if(jLoginIDTextField.getText().length()>16)
			jLoginIDTextField.setText(jLoginIDTextField.getText().substring(0,16));
		jLoginIDTextField.selectAll();
	}

	/**
	 * Warns on each caret move while the ID is longer than 16 characters; the text is only
	 * shortened when the field next gains focus.
	 */
	private void userIDCaretUpdate(CaretEvent e)
	{
		if(jLoginIDTextField.getText().length()>16)
    {
    	new JOptionPane();
      JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
      		L.t("login.The_maximum_length_of_User_ID"));
    }
	}
}
