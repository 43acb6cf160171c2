package EvriVex;

import EvriVex.group.GroupManagementPanel;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
* IPMIView Manager Console.
*/
public class EvriVex_2 extends JFrame implements reStartTftpdIFace{
    /**
     * These are twenty fixed slots shared by every frame. Null marks a free slot, and a session is
     * found by its HostName, so the tab title, the menu item text and the list entry must all
     * equal that hostname.
     */
    static SessionArray[] sessionarray = new SessionArray[20];
    Vector DeviceVector;
    public DeviceFile xDeviceFile;
    DefaultMutableTreeNode rootNode;
    DefaultTreeModel treeModel;
    DefaultListModel listModel;
    String currentGroup = null;
    JTabbedPane jTabbedPane;
    public static boolean configurationChanged = false;
    int tabIndex = 0;
    DeviceStatus deviceStatus = new DeviceStatus();

    /**
     * 1 sorts ascending, 2 descending and 3 by availability. Any other value leaves the list
     * unsorted.
     */
    public int deviceListSortMode = 0;
    AvailableComparator availableComparator = new AvailableComparator();
    AscendComparator ascendComparator = new AscendComparator();
    DescendComparator descendComparator = new DescendComparator();

    public JLabel Message;
    public JList deviceList;
    public JTree domainTree;
    private JLabel jLabelHost;
    private JPanel jPanel1;
    public JSplitPane jSplitPane1;
    private JMenuItem sessionClose;
    private JMenu sessionMenu;
    private GroupManagementPanel groupPanel; 
    public MainToolBar toolbar;
    String hostnameFromUDPScoket = "";

    public void setuptree(){
		Object group = null, domain = null;
        rootNode = new DefaultMutableTreeNode(GlobalDefine.IPMI_DOMAIN);
        Vector GroupVector = xDeviceFile.getGroupVector(null);
        //Show Groups
        for (int i = 0; i < GroupVector.size(); i += 2) {
            // Only even positions of the group vector are group names, and entries at odd
            // positions are skipped. Each call builds a new root, so earlier nodes are discarded.
            group = (GroupVector.get(i).toString());
            DefaultMutableTreeNode _group = new DefaultMutableTreeNode(group);
            rootNode.add(_group);
        }

       
    }
    
    public void refreshTree(){
        setuptree();
        treeModel = new DefaultTreeModel(rootNode);
        domainTree.setModel(treeModel);
        domainTree.setCellRenderer(new MyTreeCellRenderer());
    }

    public void setuplist(Vector _DeviceVector) {
        listModel.clear();
        // The sublist is a view of the whole vector, so sorting it reorders _DeviceVector itself,
        // and the loop below reads the sorted order. Mode 0, or any value outside 1 to 3, keeps
        // the order the device file returned.
        List devlist = _DeviceVector.subList(0, _DeviceVector.size());
        switch (deviceListSortMode) {
            case 1:
                Collections.sort(devlist, ascendComparator);
                break;
            case 2:
                Collections.sort(devlist, descendComparator);
                break;
            case 3:
                Collections.sort(devlist, availableComparator);
                break;
        }

        for (int i = 0; i < _DeviceVector.size(); i++) {
            Object deviceName=(_DeviceVector.get(i).toString());
            listModel.addElement(deviceName);
        }
    }
    
    @Override
    public void refreshList() {
    // Selected names are read before the model is replaced so they can be reselected by value
    // afterwards. Devices no longer in the group drop out of the selection.
    Object selecteds[] = deviceList.getSelectedValues();
    	DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
        // setuplist clears and fills listModel, so the fresh model must exist before that call.
        listModel = new DefaultListModel();
        //sort DeviceVector
        setuplist(DeviceVector);
        //init deviceState
        for (int i = 0; i < DeviceVector.size(); i++) {
            // Device entries must be String hostnames. Each one's IP is registered with
            // deviceStatus.
            String hostname = (String) DeviceVector.get(i);
            String ip  = xDeviceFile.hostnameToIP(hostname);
            deviceStatus.addDevice(ip);
        }
    deviceList.setModel(listModel);
    deviceList.setCellRenderer(new MyListCellRenderer());
    deviceList.removeSelectionInterval(0, deviceList.getModel().getSize() -1); 
    //adjust selection item
    for(int i=0; i < deviceList.getModel().getSize(); i++)
    {
      String val = (String) deviceList.getModel().getElementAt( i );
      boolean isToSelect = false;
      for(int j=0; j< selecteds.length;j++)
      {
        if(val.equals(selecteds[j]))
            isToSelect = true;
      }
          if(isToSelect)
          {
        	  deviceList.addSelectionInterval(i,i);
          }
    }
    }
    
    /**
    * switches to the session chosen in the Sessions menu
    */
     public void sessionMenuActionPerformed(ActionEvent e) {
        JMenuItem Me= (JMenuItem)e.getSource();
        String session=Me.getText();
        // Menu item text is the hostname. If no slot matches, the tab and labels stay unchanged,
        // but the list selection below still moves to that name.
        for(int i=0; i<20; i++){
            if(sessionarray[i]==null)
                continue;
            if(sessionarray[i].HostName.compareTo(session)==0){
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(session));
                sessionClose.setText(L.t("main.Close")+" "+session);
                jLabelHost.setText(session);
                break;
            }
        }
        deviceList.clearSelection();
        for(int i=0; i<deviceList.getModel().getSize(); i++){
            String val = deviceList.getModel().getElementAt(i).toString();
            if(val.compareTo(session)==0){
                deviceList.setSelectedIndex(i);
            break;
            }
        }
	}

    private void center() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = this.getSize();
        // Clamping affects only the computed position, not the window size, so the origin never
        // goes negative. E.g. a 1920x1080 screen and an 800x600 window give (560, 240).
        if (window.height > screenSize.height) {
            window.height = screenSize.height;
        }
        if (window.width > screenSize.width) {
            window.width = screenSize.width;
        }
        this.setLocation((screenSize.width - window.width) / 2, (screenSize.height - window.height) / 2);
    }

    private void setLookAndFeel() {
        // If this look and feel cannot be loaded, the current one stays. The title font is set
        // either way.
        try {
            UIManager.setLookAndFeel(
            "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
            );
        }
        catch (Exception ex) {
        }
        UIManager.put("InternalFrame.titleFont", new java.awt.Font("Serif", Font.BOLD, 12));
    }
    /**
    * takes care of actions when other tabs are selected
    */
	public void tabChangedHandler(ChangeEvent e) {
		// tabIndex is recorded before the early returns, so it can hold -1 after the last tab is
		// removed.
		tabIndex = jTabbedPane.getSelectedIndex();
		// A null event marks a direct call, which skips the empty-pane check.
		if (e != null && jTabbedPane.getComponentCount() <= 0) {
			return;
		}
		
		int Index = jTabbedPane.getSelectedIndex();
		if (Index < 0) // Avoid The exception, when session tab is removed
		{
			return;
		}
		
		String session = jTabbedPane.getTitleAt(Index);
		for (int i = 0; i < 20; i++) {
			if (sessionarray[i] == null)
				continue;
			if (sessionarray[i].HostName.compareTo(session) == 0) {
				for (int j = 0; j < sessionMenu.getItemCount(); j++) {
					JRadioButtonMenuItem mi = (JRadioButtonMenuItem) (sessionMenu.getItem(j));
					if (mi == null)
						break;
					if (mi.getText().compareTo(session) == 0) {
						mi.setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + session);
						break;
					} // End of if
				} // End of for j
				
				// Console focus moves only for non-CMM devices, and the KVM console gets it only
				// for Peppercon sessions. Once handled, the slot scan stops.
				if (!deviceStatus.isCMMType(xDeviceFile.hostnameToIP(session))) {
					int SubIndex = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
					String SubTitle = sessionarray[i].sessionpane.jTabbedPane1.getTitleAt(SubIndex);
					if (SubTitle.equals(L.t("login.Text_Console")))
						sessionarray[i].sessionpane.SOLPane20.requestFocusForConsole();
					else if (SubTitle.equals(L.t("login.Video_Console")) && sessionarray[i].sessionpane.Session.isPeppercon) {
						sessionarray[i].sessionpane.kvmPanel.requestFocusForKVMConsole();
					} // End of if SubTitle
					break;
				}
			} // if (sessionarray[i].HostName.compareTo(session)==0)
		} // for i

		// The device list follows the tab. The selection is cleared and set to the entry named
		// like the tab, if there is one.
		deviceList.clearSelection();
		for (int i = 0; i < deviceList.getModel().getSize(); i++) {
			String val = deviceList.getModel().getElementAt(i).toString();
			if (val.compareTo(session) == 0) {
				deviceList.setSelectedIndex(i);
				break;
			} // End of if
		} // End of for
	}

    /*
    * close Session in IPMIView
    *
    */
    
    public void closeActivatelySession()
    {
        jMiListCloseSessionActionPerformed(null);           
    }
    
    public void closeActivatelySessionForColdReset()
    {
        // This is queued on the Swing event thread, so it can be called from any thread. The close
        // runs later and reads the close item label at that time.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                helpCloseActivatelySessionForColdReset();
            }});        
    }

    /* closes the session named in the close menu item and shows a remaining one */
    private void helpCloseActivatelySessionForColdReset()
    {
        // The host is the text after the last space of the close item label, e.g. "Close node1"
        // gives "node1". This holds only while hostnames contain no spaces and the label keeps
        // that shape.
        String hostName = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ") + 1);
        int index = 0;
        int indexPrevious = -1;
        boolean bClosed = false;
        for (; index < sessionarray.length ; ++index)
	{
		if ( sessionarray[index] == null )
			continue;
		if ( sessionarray[index].HostName.compareTo( hostName ) == 0 )
		{
			// Teardown goes through sessionarray[index], so it must finish before the slot is set
			// to null below. After that, nothing here can reach the pane.
			sessionarray[index].sessionpane.TCRPane.closeTCR();
			if ( sessionarray[index].sessionpane.SensorsPane20.timer != null)
			{
				sessionarray[index].sessionpane.SensorsPane20.timer.cancel();
				sessionarray[index].sessionpane.SensorsPane20.timer = null;
			}
			if ( sessionarray[index].sessionpane.SensorsPane.timer != null)
			{
				sessionarray[index].sessionpane.SensorsPane.timer.cancel();
				sessionarray[index].sessionpane.SensorsPane.timer = null;
			}
			if ( sessionarray[index].sessionpane.IPMDevicePane.timer1 != null)
			{
				sessionarray[index].sessionpane.IPMDevicePane.timer1.cancel();
				sessionarray[index].sessionpane.IPMDevicePane.timer1 = null;
			}
                        if ( sessionarray[index].sessionpane.Session.SessionActivated == true)
				sessionarray[index].sessionpane.DropSession();
			sessionarray[index].sessionpane.udpSocket.bClosed = true;
			this.remove(sessionarray[index].sessionpane);
			sessionarray[index].sessionpane = null;
			sessionarray[index].sIP = null;
			sessionarray[index].HostName = null;
			sessionarray[index].Description = null;
			sessionarray[index] = null;
			System.gc();
			bClosed = true;
			// The Sessions menu ends with two non-session items, so the count minus 2 covers only
			// host entries. A count of exactly 2 means no session is left, which hides the menu
			// and disables the toolbar close button.
			for (int j = 0; j < (sessionMenu.getItemCount() - 2); j++) // the last two menu items are not sessions
			{
				if (sessionMenu.getItem(j).getText().compareTo(hostName) == 0) {
					sessionMenu.remove(j);
					if (sessionMenu.getItemCount() == 2) {  // same as above
					    sessionMenu.setVisible(false);
					    toolbar.disableCloseSessionButton();
					}
					break;
				}
			}
			Object[] params = {hostName};
			Message.setText(L.f("main.Session_for_is_closed", params));
			jTabbedPane.remove(jTabbedPane.indexOfTab(hostName));
			break;
		}
                // This is reached only for occupied slots that did not match, so it keeps the
                // nearest occupied slot before the closed one.
                indexPrevious = index; //remember index
	}
		
	//find next
	int indexNext = -1;
	// index still points at the closed slot, so this scan starts right after it. With no break,
	// indexNext ends as the last occupied slot after it, not the nearest one. When nothing
	// matched, index already equals the length and the scan does nothing.
	for (++index; index < sessionarray.length ; ++index)
	{
		if ( sessionarray[index] == null )
			continue;	
                indexNext = index; 
        }    
        
        //after closing seesion
        if(bClosed) {            
            //show previous at first 
            if(indexPrevious >= 0)
            {
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[indexPrevious].HostName));
		jLabelHost.setText(sessionarray[indexPrevious].HostName);
		// check the menu of the current session
		for ( int i = 0;i < sessionMenu.getItemCount() - 2 ; ++i )
		{
			if ((sessionMenu.getItem(i).getText()).compareTo(sessionarray[indexPrevious].HostName) == 0)
			{
				sessionMenu.getItem(i).setSelected(true);
				sessionClose.setText(L.t("main.Close") + " " + sessionarray[indexPrevious].HostName);
				break;
			}
		}           
            }
            else if(indexNext >= 0) // show next
            {
                jTabbedPane.setSelectedIndex( jTabbedPane.indexOfTab( sessionarray[indexNext].HostName ) ) ;
		jLabelHost.setText( sessionarray[indexNext].HostName );
		// check the menu of the current session
		for ( int i = 0;i < ( sessionMenu.getItemCount()-2 ) ; ++i )
		{
			if ( ( sessionMenu.getItem(i).getText() ).compareTo( sessionarray[indexNext].HostName ) == 0 )
			{
				sessionMenu.getItem(i).setSelected(true);
				sessionClose.setText( L.t("main.Close")+" "+sessionarray[indexNext].HostName );
				break;
			}
		}
            }           
           else
            {
                    //no session available
                jSplitPane1.setRightComponent(jPanel1);
		jLabelHost.setText("");
            }            
        }
		
        Object[] params = {hostName};
        Message.setText(L.f("main.Session_for_is_closed", params));
        // The closed message stays for 1.5 seconds, then a background thread resets the status to
        // Ready without blocking the frame.
        Thread E = new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(1500);
                }
                catch (InterruptedException e) {}                
                Message.setText(L.t("main.Ready"));
            }
        };
        E.start();
    }

    /*
     * closes the session of a host that stopped responding
    */ 
    public void closeActivatelySessionFromNoResponse(final String xhostname)
    {
        // The host is kept in a field and read when the queued task runs, so a second call before
        // then overwrites the first. The task closes nothing unless this host is the one named in
        // the close item.
        hostnameFromUDPScoket = xhostname;
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                helpCloseActivatelySessionFromNoPresponse();
            }});        
    }

    /* closes the session named in the close menu item and shows a remaining one */
    private void helpCloseActivatelySessionFromNoPresponse()
    {
        // The host is parsed from the close item label as in the cold reset path, so only the
        // session named there can be closed.
        String hostName = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ") + 1);

        //make sure its the same session as wanted
        if(!hostnameFromUDPScoket.equals(hostName))
            return;
        
        int index = 0;
        int indexPrevious = -1;
        boolean bClosed = false;
        for (; index < sessionarray.length ; ++index)
	{
		if ( sessionarray[index] == null )
			continue;
		if ( sessionarray[index].HostName.compareTo( hostName ) == 0 )
		{
                    JLabel NoSession = new JLabel();

                    // IPMIVersion 0 selects the older panes and any other value selects the ones
                    // suffixed 20. Both sets get a fresh label that is never added to the window.
                    if (sessionarray[index].sessionpane.Session.IPMIVersion == 0){
                        sessionarray[index].sessionpane.SELPane.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.SensorsPane.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.BMCPane.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.IPMDevicePane.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.UsersPane.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.TCRPane.setXMessgage(NoSession);

                    }
                    else {
                        sessionarray[index].sessionpane.SELPane20.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.SensorsPane20.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.BMCPane20.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.IPMDevicePane20.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.UsersPane20.setXMessgage(NoSession);
                        sessionarray[index].sessionpane.SOLPane20.setXMessgage(NoSession);
                    }
			sessionarray[index].sessionpane.TCRPane.closeTCR();
			if ( sessionarray[index].sessionpane.SensorsPane20.timer != null)
			{
				sessionarray[index].sessionpane.SensorsPane20.timer.cancel();
				sessionarray[index].sessionpane.SensorsPane20.timer = null;
			}
			if ( sessionarray[index].sessionpane.SensorsPane.timer != null)
			{
				sessionarray[index].sessionpane.SensorsPane.timer.cancel();
				sessionarray[index].sessionpane.SensorsPane.timer = null;
			}
			if(sessionarray[index].sessionpane.virtualMedia !=null)
			{
				sessionarray[index].sessionpane.virtualMedia.stop();
			}
                        // Each KVM panel stops its media before it is closed, and is then nulled.
                        if(sessionarray[index].sessionpane.kvmAMIPanel !=null)
                        {
                            sessionarray[index].sessionpane.kvmAMIPanel.stopVM();
                            sessionarray[index].sessionpane.kvmAMIPanel.close();
                            sessionarray[index].sessionpane.kvmAMIPanel = null;
                        }
                        if(sessionarray[index].sessionpane.kvmATENPanel !=null)
                        {
                            sessionarray[index].sessionpane.kvmATENPanel.stopVM();
                            sessionarray[index].sessionpane.kvmATENPanel.close();
                            sessionarray[index].sessionpane.kvmATENPanel = null;
                        }
			if ( sessionarray[index].sessionpane.IPMDevicePane.timer1 != null)
			{
				sessionarray[index].sessionpane.IPMDevicePane.timer1.cancel();
				sessionarray[index].sessionpane.IPMDevicePane.timer1 = null;
			}
                        if ( sessionarray[index].sessionpane.Session.SessionActivated == true)
				sessionarray[index].sessionpane.DropSession();
			sessionarray[index].sessionpane.udpSocket.bClosed = true;
			this.remove(sessionarray[index].sessionpane);
			sessionarray[index].sessionpane = null;
			sessionarray[index].sIP = null;
			sessionarray[index].HostName = null;
			sessionarray[index].Description = null;
			sessionarray[index] = null;
			System.gc();
			bClosed = true;
			// The last two menu items are not sessions, so a count of 2 means the menu holds no
			// session.
			for (int j = 0; j < (sessionMenu.getItemCount() - 2); j++) // the last two menu items are not sessions
			{
				if (sessionMenu.getItem(j).getText().compareTo(hostName) == 0) {
					sessionMenu.remove(j);
					if (sessionMenu.getItemCount() == 2) {  // same as above
					    sessionMenu.setVisible(false);
					    toolbar.disableCloseSessionButton();
					}
					break;
				}
			}
			Object[] params = {hostName};
			Message.setText(L.f("main.Session_for_is_closed", params));
			jTabbedPane.remove(jTabbedPane.indexOfTab(hostName));
			break;
		}
                indexPrevious = index; //remember index
	}
		
	//find next
	int indexNext = -1;
	for (++index; index < sessionarray.length ; ++index)
	{
		if ( sessionarray[index] == null )
			continue;	
                indexNext = index; 
        }    
        
        //after closing seesion
        if(bClosed) {            
            //show previous at first 
            if(indexPrevious >= 0)
            {
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[indexPrevious].HostName));
		jLabelHost.setText(sessionarray[indexPrevious].HostName);
		// check the menu of the current session
		for ( int i = 0;i < sessionMenu.getItemCount() - 2 ; ++i )
		{
			if ((sessionMenu.getItem(i).getText()).compareTo(sessionarray[indexPrevious].HostName) == 0)
			{
				sessionMenu.getItem(i).setSelected(true);
				sessionClose.setText(L.t("main.Close") + " " + sessionarray[indexPrevious].HostName);
				break;
			}
		}           
            }
            else if(indexNext >= 0) // show next
            {
                jTabbedPane.setSelectedIndex( jTabbedPane.indexOfTab( sessionarray[indexNext].HostName ) ) ;
		jLabelHost.setText( sessionarray[indexNext].HostName );
		// check the menu of the current session
		for ( int i = 0;i < ( sessionMenu.getItemCount()-2 ) ; ++i )
		{
			if ( ( sessionMenu.getItem(i).getText() ).compareTo( sessionarray[indexNext].HostName ) == 0 )
			{
				sessionMenu.getItem(i).setSelected(true);
				sessionClose.setText( L.t("main.Close")+" "+sessionarray[indexNext].HostName );
				break;
			}
		}
            }           
           else
            {
                    //no session available
                jSplitPane1.setRightComponent(jPanel1);
		jLabelHost.setText("");
            }            
        }
		
        Object[] params = {hostName};
        Message.setText(L.f("main.Session_for_is_closed", params));
        Thread E = new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(1500);
                }
                catch (InterruptedException e) {}                
                Message.setText(L.t("main.Ready"));
            }
        };
        E.start();
    }
		
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Cancel keeps the window open, and No goes on to exit without saving. super is not
			// called for closing, so the frame's own close operation never applies.
			if (this.checkChangeConfiguration() == JOptionPane.CANCEL_OPTION) {
               
                return;
            }
            // YES_OPTION and OK_OPTION share the value 0, so a Yes answer passes. No, or
            // dismissing the dialog, keeps the window open.
            if (this.checkIPMIRunning() != JOptionPane.OK_OPTION){
                return;
            }
            // If closing SOL sessions or groups hangs, this thread ends the process after 10
            // seconds.
            new Thread()
            {
                public void run() {
                    try {
                        Thread.sleep(10000);
                    }
                    catch (InterruptedException e) {
                    }
                    System.exit(0);
                }
            }.start();
            closeALLSOL();
            groupPanel.closeAll();
            System.exit(0);
        }
        else {
            super.processWindowEvent(e);
        }
    }

    private int checkChangeConfiguration() throws HeadlessException {
        int theAnswer = JOptionPane.YES_OPTION;
        if (this.configurationChanged) {
            theAnswer = JOptionPane.showConfirmDialog(this,
                    L.t("main.Save_changes_to_configuration"),
                    L.t("main.Request_Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
            // A failed save is only reported. YES is still returned, so the exit goes on.
            if (theAnswer == JOptionPane.YES_OPTION) {
                if (xDeviceFile.SaveToFile("IPMIView")) {
                    JOptionPane.showMessageDialog(this, L.t("main.Save_configuration_successfully"));
                } else {
                    JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
                }
            }
        }
        // theAnswer stays YES when nothing changed, so the caller goes on without asking.
        return theAnswer;
    }

    private int checkIPMIRunning() throws HeadlessException {
        // OK is returned when no slot is occupied, so quitting then needs no confirmation.
        int theAnswer = JOptionPane.OK_OPTION;

        boolean running = false;
        for(int i = 0; i< sessionarray.length ; ++i){
            if(sessionarray[i]!=null){
               running = true;
            }
        }
        if( running == true ){
            theAnswer = JOptionPane.showConfirmDialog(this, L.t("main.Are_you_sure_to_quit"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
        }
        return theAnswer;
    }

	private void closeALLSOL() {
		Logger.writeLog("call closeALLSOL");

		for (int i = 0; i < sessionarray.length; i++) {
			// Only panes with SOL running are touched, and TCR is closed just for those.
			if (sessionarray[i] != null && sessionarray[i].sessionpane != null) {
				if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
					sessionarray[i].sessionpane.SOLPane20.stopSOL();
					sessionarray[i].sessionpane.TCRPane.closeTCR();
				}
			}
		}
	}

    private void closeALLUOL() {
        Logger.writeLog("call closeALLSOL");
    }

    public void editConnectSettingActionPerformed(AWTEvent e) {
        Vector domainsinGroup = new Vector(20);
        Object group = null, ipaddr = null, domain = null;

        // Without a selected device nothing happens. The second element of the device record is
        // passed as the address.
        String selectedHostName = (deviceList.getSelectedValue() == null) ? null : deviceList.getSelectedValue().toString();
        if (selectedHostName == null)
            return;
        Object ipMgn = xDeviceFile.getDevice(selectedHostName).get(1);

        showConnectConfig(selectedHostName, ipMgn.toString());
    }
}
