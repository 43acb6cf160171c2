package EvriVex;

import EvriVex.group.GroupManagementPanel;
import EvriVex.help.JavaHelpWrapper;
import EvriVex.update.CheckUpdate;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace {
	private JavaHelpWrapper helpWrapper;
	static SessionArray[] sessionarray = new SessionArray[20];
	public DeviceFile xDeviceFile;
	JTabbedPane jTabbedPane;
	public int socketTimeout = 5;
	public int retryTime = 2;
	public boolean isProxyEnabled = false;
	public String proxyIP = "";
	public int proxyPort = 0;
	Locale[] supportedLanguages;
	DeviceStatus deviceStatus = new DeviceStatus();
	AboutDialog ad = null;
	public JLabel Message;
	private JLabel jLabelHost;
	private JPanel jPanel1;
	public JSplitPane jSplitPane1;
	private JSplitPane jSplitPane2;
	private JMenuItem sessionClose;
	private JMenu sessionMenu;
	private JMenuItem startTftpd;
	private JMenuItem stopTftpd;
	private JRadioButtonMenuItem normalMenuItem;
	private GroupManagementPanel groupPanel;
	public MainToolBar toolbar;
	boolean isSelectGroup = false;

	private void initJavaHelp() throws Exception {
		helpWrapper = new JavaHelpWrapper(EvriVex_2.class.getClassLoader(), "IPMIHelp.hs");
		helpWrapper.enableHelpKey(getRootPane(), "system.management");
		helpWrapper.setHelpIDString(getRootPane(), "system.management");
		helpWrapper.enableHelpKey(jSplitPane2.getTopComponent(), "system.management.Adding_a_new_system_to_IPMI_View");
		helpWrapper.setHelpIDString(jSplitPane2.getTopComponent(), "system.management.Adding_a_new_system_to_IPMI_View");

		helpWrapper.enableHelpKey(jSplitPane2.getBottomComponent(), "system.management.Adding_a_new_group_to_IPMI_View");
		helpWrapper.setHelpIDString(jSplitPane2.getBottomComponent(), "system.management.Adding_a_new_group_to_IPMI_View");
		toolbar.initJavaHelp(helpWrapper);
		helpWrapper.setHelpIDString(groupPanel, "group.management");
		helpWrapper.enableHelpKey(groupPanel, "group.management");
		groupPanel.initJavaHelp(helpWrapper);
	}

	private void editModifyGroupActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeModifyActionPerformed(evt);
		refreshList();
		refreshTree();	
		
	}
	
	private void editModifyDeviceActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListModifyActionPerformed(evt);
		refreshList();
		refreshTree();	
	}
	
	private void editRefreshMenuActionPerformed(java.awt.event.ActionEvent evt) {
		refreshList();
		refreshTree();	
	}
	
	private void editTimeoutMenuActionPerformed(java.awt.event.ActionEvent evt) {
		Object[] objArray = new Object[2];

		String socketMessage = L.t("main.Timeout_for_retry");
		JTextField socketTimeoutField = new JTextField();
		JTextField retryTimeField = new JTextField();
		String retryMessage = L.t("main.Number_of_retry");

		JPanel jpnl1 = new JPanel();
		jpnl1.setLayout(new GridLayout(1, 2));
		jpnl1.add(new JLabel(socketMessage));
		jpnl1.add(socketTimeoutField);

		JPanel jpnl2 = new JPanel();
		jpnl2.setLayout(new GridLayout(1, 2));
		jpnl2.add(new JLabel(retryMessage));
		jpnl2.add(retryTimeField);

		socketTimeoutField.setText("" + socketTimeout);
		retryTimeField.setText("" + retryTime);		

		objArray[0] = jpnl1;
		objArray[1] = jpnl2;

		boolean stayInWhile = true;

		while (stayInWhile) {
			int iret = JOptionPane.showOptionDialog(this, objArray, L.t("main.Setting"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

			if (iret == JOptionPane.OK_OPTION) {
				String xsocketTimeout = socketTimeoutField.getText();
				String xretryTime = retryTimeField.getText();
				int tmpSocketTimeout = 0, tmpRetryTime = 0;
				try {
					tmpSocketTimeout = Integer.parseInt(xsocketTimeout);
					tmpRetryTime = Integer.parseInt(xretryTime);
				}
				catch (NumberFormatException nfex) {
					// ask again until both fields hold numbers
					JOptionPane.showMessageDialog(this, L.t("main.The_Both_fields_require_digital"), "Error", JOptionPane.ERROR_MESSAGE);
					continue;
				}

				tmpSocketTimeout = Math.abs(tmpSocketTimeout);
				tmpRetryTime = Math.abs(tmpRetryTime);

				EvriVex_2.this.socketTimeout = tmpSocketTimeout;
				EvriVex_2.this.retryTime = tmpRetryTime;
				
				writeTimeoutProperties(socketTimeout, retryTime);
				
				Logger.writeLog("New Setting Timeout = "+socketTimeout+" , Retry = "+retryTime);
				break;
			}
			else {
				break;
			}
			
		} // while
	}
	
	public void discoverMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Discover_DLG = new Discover(this, true, xDeviceFile);
		int posX = getX() + (getWidth() - Discover_DLG.getWidth()) / 2;
		int posY = getY() + (getHeight() - Discover_DLG.getHeight()) / 2;
		Point loc = new Point(posX, posY);
		Discover_DLG.setLocation(loc);
		modalDlg = Discover_DLG;
		Discover_DLG.show();
		modalDlg = null;	
	}
	
	private void stopTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		TFTP_DLG.closeService();
		
		startTftpd.setEnabled(true);
		stopTftpd.setEnabled(false);	
	}
	
	private void startTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		TFTP_DLG=new tftpd(this,false);
		int posX = getX() + (getWidth() - TFTP_DLG.getWidth()) / 2;
		int posY = getY() + (getHeight() - TFTP_DLG.getHeight()) / 2;
		Point loc = new Point(posX, posY);
		TFTP_DLG.setLocation(loc);
					
		TFTP_DLG.show();
					
		stopTftpd.setEnabled(true);
		startTftpd.setEnabled(false);
	}
	
	Discover Discover_DLG;
	JDialog modalDlg = null;
	tftpd TFTP_DLG;
	
	private void formFocusGained(java.awt.event.FocusEvent evt) {
		if (modalDlg != null) {
			modalDlg.show();
		}
	}
	
	private void fileNewGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeNewActionPerformed(evt);
	}
	
	private void fileNewDeviceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListNewActionPerformed(evt);
	}
	
	public void sessionCloseActionPerformed(java.awt.event.ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable ()
		{
			public void run()
			{
				helpSessionCloseActionPerformed();
			}
		});
	}

	private void helpSessionCloseActionPerformed() {
		
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		if (isSelectGroup) {
			normalMenuItemActionPerformed(null);
			normalMenuItem.setSelected(true);
		}
		
		// the menu item text is "<Close> <host name>"
		String xDevice = sessionClose.getText().substring((sessionClose.getText().indexOf(" ")) + 1, sessionClose.getText().length());
		
		int selectedSessionID=-1;
		int nextSessionID=-1;
		int foundxConn=0;
		for (int i=0;i<20;i++) {
			if (sessionarray[i]!=null) {
				if (sessionarray[i].HostName.equals(xDevice)) {
					int j=0;
					while (j<sessionMenu.getItemCount()-2) {
						if (sessionMenu.getItem(j).getText().compareTo(xDevice)==0) {
							sessionMenu.remove(j);
							if (sessionMenu.getItemCount()==2){
								sessionMenu.setVisible(false);
								
								toolbar.disableCloseSessionButton();
							}
							break;
						}
						j++;
					}

					if (deviceStatus.isCMMType(xDeviceFile.hostnameToIP(xDevice))) {
						sessionarray[i].cmmSessionPanel.closeCMM();
						sessionarray[i].sessionpane=null;
						sessionarray[i].cmmSessionPanel=null;
						sessionarray[i].sIP=null;
						sessionarray[i].HostName=null;
						sessionarray[i].Description=null;
						sessionarray[i]=null;
						foundxConn=1;
						
						jTabbedPane.remove(jTabbedPane.indexOfTab(xDevice));
						tabChangedHandler(null);
						Object[] objArray = {xDevice};
						Message.setText(L.f("main.Session_for_is_closed", objArray));
						
						for (int k=i-1;k>=0;k--) {
							if (sessionarray[k]!=null){
								selectedSessionID=k;
								break;
							}
						}
						for (int k=i+1;k<20;k++) {
							if (sessionarray[k]!=null) {
								nextSessionID=k;
								break;
							}
						}
						Thread th1=new Thread() {
							public void run() {
								System.gc();
							}
						};
						th1.start();
						break;
					} else {
						sessionarray[i].sessionpane.TCRPane.closeTCR();
						if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning())
							sessionarray[i].sessionpane.SOLPane20.stopSOL();
						if ((sessionarray[i].sessionpane.SensorsPane20.timer!=null))
						{
							sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
							sessionarray[i].sessionpane.SensorsPane20.timer=null;
						}
						if ((sessionarray[i].sessionpane.SensorsPane.timer!=null))
						{
							sessionarray[i].sessionpane.SensorsPane.timer.cancel();
							sessionarray[i].sessionpane.SensorsPane.timer=null;
						}
						if ((sessionarray[i].sessionpane.IPMDevicePane.timer1!=null))
						{
							sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
							sessionarray[i].sessionpane.IPMDevicePane.timer1=null;
						}
						if ((sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer!=null))
						{
							sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer.cancel();
							sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer =null;
						}

						sessionarray[i].sessionpane.IPMDevicePane.stopACPITimer();
						sessionarray[i].sessionpane.IPMDevicePane20.stopACPITimer();
				
						if (sessionarray[i].sessionpane.virtualMedia != null)
						{
							sessionarray[i].sessionpane.virtualMedia.stop();
						}

						if (sessionarray[i].sessionpane.kvmAMIPanel != null)
						{
							sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
							sessionarray[i].sessionpane.kvmAMIPanel.close();
							sessionarray[i].sessionpane.kvmAMIPanel = null;
						}

                                        	if (sessionarray[i].sessionpane.kvmATENPanel != null)
						{
							sessionarray[i].sessionpane.kvmATENPanel.stopVM();
							sessionarray[i].sessionpane.kvmATENPanel.close();
							sessionarray[i].sessionpane.kvmATENPanel = null;
						}
						
						if (sessionarray[i].sessionpane.Session.SessionActivated) {
							sessionarray[i].sessionpane.DropSession();
						}
				
						sessionarray[i].sessionpane.udpSocket.bClosed=true;
						remove(sessionarray[i].sessionpane);
						
						sessionarray[i].sessionpane=null;
						sessionarray[i].sIP=null;
						sessionarray[i].HostName=null;
						sessionarray[i].Description=null;
						sessionarray[i]=null;
						System.gc();
						foundxConn=1;
						
						Object[] objArray = {xDevice};
						Message.setText(L.f("main.Session_for_is_closed", objArray));
						
						jTabbedPane.remove(jTabbedPane.indexOfTab(xDevice));
						tabChangedHandler(null);
						
						for (int k=i-1;k>=0;k--) {
							if (sessionarray[k]!=null) {
								selectedSessionID=k; 
								break;
							}
						}
						// the outer scan resumes after the next open session
						for (i++;i<20;i++) {
							if (sessionarray[i]!=null) {
								nextSessionID=i; 
								break;
							}
						}
					}
				}
			}
		}
		if (foundxConn==1) {
			// select the nearest remaining session, preferring an earlier one
			if (selectedSessionID>=0) {
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[selectedSessionID].HostName));
				jLabelHost.setText(sessionarray[selectedSessionID].HostName);
				for(int i=0;i<sessionMenu.getItemCount()-2;i++) {
					if (sessionMenu.getItem(i).getText().compareTo(sessionarray[selectedSessionID].HostName)==0) {
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + sessionarray[selectedSessionID].HostName);
						break;
					}
				}
			} else if (nextSessionID>=0) {
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[nextSessionID].HostName));
				jLabelHost.setText(sessionarray[nextSessionID].HostName);
				for(int i=0;i<sessionMenu.getItemCount()-2;i++) {
					if (sessionMenu.getItem(i).getText().compareTo(sessionarray[nextSessionID].HostName)==0) {
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + sessionarray[nextSessionID].HostName);
						break;
						
					}
				}
			} else {	
				jSplitPane1.setRightComponent(jPanel1);
				jLabelHost.setText("");
			}
		}
		Object[] objArray = {xDevice};
		Message.setText(L.f("main.Session_for_is_closed", objArray));
		Thread th = new Thread() {
			public void run() {
			try {
				sleep(1500);
			} catch (InterruptedException ex) {
			   }
				Message.setText(L.t("main.Ready"));
			}
		};
		th.start();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	private void proxySettingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Object[] objArray = new Object[3];

		String enableProxy = "enable proxy";
		JCheckBox enableProxyBox = new JCheckBox(enableProxy);
		String proxyIPString = "Proxy IP";
		JTextField proxyIPField = new JTextField(15);
		String proxyPortString = "Proxy Port";
		JTextField proxyPortField = new JTextField(15);

		JPanel jpnl1 = new JPanel();
		jpnl1.setLayout(new GridLayout(1, 1));
		jpnl1.add(enableProxyBox);

		JPanel jpnl2 = new JPanel();
		jpnl2.setLayout(new GridLayout(1, 2));
		jpnl2.add(new JLabel(proxyIPString));
		jpnl2.add(proxyIPField);
		
		JPanel jpnl3 = new JPanel();
		jpnl3.setLayout(new GridLayout(1, 2));
		jpnl3.add(new JLabel(proxyPortString));
		jpnl3.add(proxyPortField);
		
		enableProxyBox.setSelected(isProxyEnabled);
		proxyIPField.setText(""+proxyIP);
		proxyPortField.setText(proxyPort==0?"":""+proxyPort);

		objArray[0] = jpnl1;
		objArray[1] = jpnl2;
		objArray[2] = jpnl3;

		boolean stayInWhile = true;

		while (stayInWhile) {
			int iret = JOptionPane.showOptionDialog(this, objArray, "Proxy Setting", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

			if (iret == JOptionPane.OK_OPTION) {

				boolean tmpEnableProxy = enableProxyBox.isSelected();
				String tmpProxyIP = proxyIPField.getText();
				String tmpProxyPort = proxyPortField.getText();
				int proxyPort = 0;
				if (tmpProxyIP==null || tmpProxyIP.length()==0)
                {
					JOptionPane.showMessageDialog(this, "proxy IP fields required", "Error", JOptionPane.ERROR_MESSAGE);
					continue;
                }
				try {			
					proxyPort = Integer.parseInt(tmpProxyPort);
				}
				catch (NumberFormatException nfex) {
					JOptionPane.showMessageDialog(this, "proxy port fields require digital", "Error", JOptionPane.ERROR_MESSAGE);
					continue;
				}

				EvriVex_2.this.isProxyEnabled = tmpEnableProxy;
				EvriVex_2.this.proxyIP = tmpProxyIP;
				EvriVex_2.this.proxyPort = proxyPort;
				
				writePorxyProperties(isProxyEnabled, proxyIP, proxyPort);
				
				Logger.writeLog("New Setting enable = "+isProxyEnabled+" , proxyIP = "+proxyIP+" , proxy Port = "+proxyPort);
				break;
			}
			else {
				break;
			}
		} // while		
	}

	private void proxyDownloadMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (JOptionPane.showConfirmDialog(this, "Are you sure to download server list from proxy ?", "Confirm", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		if(!isProxyEnabled)
		{
			JOptionPane.showMessageDialog(this, "Please enable Proxy first");
			return;
		}
		UDPSocket udpSocket = new UDPSocket(3, 1);
		// request "3" asks for the server count, "4,<index>" for one server entry
		byte[] result = udpSocket.sendData(proxyIP, proxyPort, "3".getBytes());
		int serverNums = -1;
		if(result!=null)
		{
			try {
				serverNums = Integer.parseInt(new String(result));
			}
			catch (NumberFormatException nfex) {
				serverNums = -1;
			}
		}
		if(serverNums>=0)
		{
			Message.setText("Number of Servers = "+serverNums);
			
			for(int i=0;i<serverNums;i++)
			{
				String cmd = "4,"+i;
				byte[] info = udpSocket.sendData(proxyIP, proxyPort, cmd.getBytes());

				if(info!=null)
				{
					StringTokenizer ST = new StringTokenizer(new String(info),",");
					if (ST.countTokens() < 4)
						continue;
					String hostname = ST.nextToken();
					String ip = ST.nextToken();
					ST.nextToken();
					String encodedPwd = ST.nextToken();
					xDeviceFile.addDevice(hostname, ip, encodedPwd);
				}
			}
			refreshList();
		}else
		{
			Message.setText("Get server list failed");
		}
		
	}
	
	private void proxyUploadMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (JOptionPane.showConfirmDialog(this, "Are you sure to upload your server list to proxy ?", "Confirm", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		if(!isProxyEnabled)
		{
			JOptionPane.showMessageDialog(this, "Please enable Proxy first");
			return;
		}
		UDPSocket udpSocket = new UDPSocket(3, 1);
		byte[] result = udpSocket.sendData(proxyIP, proxyPort, "3".getBytes());
		if(result==null)
		{
			Message.setText("Upload server list failed");
			return;
		}
		
		File parameters = new File("proxy.properties");
        String configFileName = "";
        String encryptedInfo = "";
        String command = "";
        int uploadCount = 0;
		if (parameters.exists())
        {
			try
			{
				FileReader fin = new FileReader("IPMIView.properties");
				BufferedReader BRin = new BufferedReader(fin);
				String xLine = null;
				while (true)
				{
					xLine = BRin.readLine();
					if (xLine == null)
						break;
					if (xLine.length() == 0)
						break;
					
					if (xLine.charAt(0) == '!')
						continue;
					
					// line format: hostname=ip:encodedPassword
					StringTokenizer ST1 = new StringTokenizer( xLine, "="); 
                   	 		String hostname = ST1.nextToken();
                    		StringTokenizer ST2 = new StringTokenizer(ST1.nextToken(), ":");
                    		String ip = ST2.nextToken();
                    		String encodedPwd = ST2.nextToken();
					command = "2" +","+ hostname+","+ip+","+623+","+encodedPwd;
					udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
					uploadCount++;
					Message.setText("Server: "+hostname+" is uploaded");
				}
				
				
			}
			catch (FileNotFoundException fnfex)
			{
			}
			catch (IOException ioex)
			{
			}
			Message.setText(uploadCount + " Server(s) info uploaded");
        }else
        {
        	Message.setText("No Server info here");
        }
        
	}
	private void languageMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		
		JRadioButtonMenuItem selectedLanguageMenuItem = (JRadioButtonMenuItem)evt.getSource();
		String selectedLanguage = selectedLanguageMenuItem.getText();
		
		for(int i=0; i<supportedLanguages.length; i++) {
			if(supportedLanguages[i].getDisplayName().equals(selectedLanguage)) {
				writeLanguageProperties(supportedLanguages[i].getLanguage(), supportedLanguages[i].getCountry());
				JOptionPane.showMessageDialog(this, L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));
			}
		}
	}
	
	public void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		if(ad == null) {
			ad = new AboutDialog(this);
		} else {
			ad.showMeUp();
		}
	}
	
	public void onlineUpdateItemActionPerformed(java.awt.event.ActionEvent evt) {
		new Thread() {
			public void run() {
				getInstance().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				new CheckUpdate().startCheck(2);
				getInstance().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}.start();
	}
	
	private void editDisjoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListDisjoinActionPerformed( evt);
	}
	
	private void editJoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeJoinActionPerformed( evt);
	}
	
	private void reloadmenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		LoadConfiguration();
	}
}
