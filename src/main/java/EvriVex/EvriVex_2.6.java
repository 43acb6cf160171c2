package EvriVex;

import EvriVex.group.GroupManagementPanel;

import com.ami.kvm.jviewer.gui.LocaleStrings;
import com.velvera.ipmi.MessageCenter;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
    
    public boolean DEBUG = false;
    /**
     * Fixed at 20 slots. Every loop over it uses the literal 20, so resizing means changing those
     * loops too.
     */
    static SessionArray [] sessionarray  = new SessionArray [20];
    Vector DeviceVector;    //save from xdeviceFile
    public DeviceFile xDeviceFile;
    String currentGroup = null;
    ButtonGroup sessionMenuGroup = new ButtonGroup();
    JTabbedPane jTabbedPane;
    static EvriVex_2 instance = null;
    public int socketTimeout = 5;
    public int retryTime = 2;
    public static boolean autoLogin = false;
    public static boolean showLogo = true;
    public static boolean pogo = false;
    public static boolean seanix = false;
    public static boolean transtec = false;
    public static boolean boxx = false;
    public static boolean inspur = false;
    public static boolean clearCube = false;

    DeviceStatus deviceStatus= new DeviceStatus();
    Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
    Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

    Calendar startTime;
    public javax.swing.JLabel Message;
    
    /**
     * One opened tab. Only one of cmmSessionPanel and sessionpane is set, chosen by isCMMType on
     * the device address.
     */
    public class SessionArray {
        int sessionType;
        CMMSessionPanel cmmSessionPanel;
        IPMISession sessionpane;
        String sIP;
        String HostName;
        String Description;

    }
    
    private void deviceListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_deviceListMouseClicked
        
        // A null event is let through so the method can be called without a click. Otherwise only
        // a left double click goes on.
        if(evt!=null && (evt.getClickCount()!=2 || (evt.getModifiers() & evt.BUTTON1_MASK)!=evt.BUTTON1_MASK))
            return;
        
        // In group mode a double click opens no session. The toolbar flash runs on its own thread
        // so this handler returns at once.
        if(this.groupMenuItem.isSelected())
        {
            new Thread(){
                public void run(){
                   toolbar.flashSelectedServerMode();
                }
            }.start();
            return;
        }
       
       
        // Refuses a new session when less than 25 MB (26,214,400 bytes) of memory is available.
        if(availableMemory() < 1024*1024*25) {
        	JOptionPane.showMessageDialog(this, L.t("Cannot open more session due to the maximum memory limitation\nPlease close unused session or KVM connection to free memory"));
        	return ;
        }

        
        int sessionIndex = -1;
        boolean switchToOpenedSession = false;
        // Needs a selected item, because the value is used without a null check. Field 1 of the
        // device record is the address and field 2 the description.
        String name = deviceList.getSelectedValue().toString();
        Vector dev = xDeviceFile.getDevice(name);
        jLabelHost.setText(name);
        String sIP = dev.get(1).toString();
        String Description = dev.get(2).toString();
        
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        if (!deviceStatus.getStatus(sIP)){
    		// The cursor is reset before the prompt. Declining leaves here with no session opened.
    		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	if(JOptionPane.showConfirmDialog(this, L.t("main.Device_is_offline")+ "\nWould you like connect it anyway ?", "Confirm", JOptionPane.YES_NO_OPTION) !=0 ){
        		return;
        	}
        }
        
        
        for (int i=0 ; i<20; i++) {
        	
            // look for an already opened session of this host, remember the first free slot
            if (sessionarray[i]!=null) {
                // Host names match exactly and case-sensitively. Only the first free slot seen
                // before a match is remembered.
                if (sessionarray[i].HostName.compareTo(name) ==0) {
                	
                    switchToOpenedSession = true;
                    
                    //Select proper Tab
                    jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(name));
                    
                    //Refresh Session Menu
                    for (int k=0;k<this.sessionMenu.getItemCount();k++)
                    {
                        JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) this.sessionMenu.getItem(k);
                        if (menuItem.getText().compareTo(name)==0)
                        {
                            menuItem.setSelected(true);                              
                            sessionClose.setText(L.t("main.Close")+" "+name);
                            break;
                        }
                    }
                           
                    break;
                }
            } else {
                // Keeps the lowest free slot. Scanning goes on so an open session in a later slot
                // is still found.
                if (sessionIndex<0) sessionIndex = i;
            }

        }
        
        //Create a new one
        if (switchToOpenedSession==false){
        	
        	
            if (sessionIndex>=0) {
                // When slot 0 is the free one, the tabbed pane is removed and set again as the
                // right component of the split pane before the new tab is added.
                if (sessionIndex == 0) {
                    jSplitPane1.setRightComponent(null);
                    jSplitPane1.setRightComponent(jTabbedPane);
                }
                sessionarray[sessionIndex] = new SessionArray();
                
                sessionarray[sessionIndex].sIP = sIP;
                sessionarray[sessionIndex].HostName = name;
                sessionarray[sessionIndex].Description = Description;
                
                if (deviceStatus.isCMMType(sIP))
                	sessionarray[sessionIndex].cmmSessionPanel = new CMMSessionPanel(name, sIP, Description, Message, xDeviceFile);
                else
                {
                	sessionarray[sessionIndex].sessionpane = new IPMISession(name, sIP, Description, Message, xDeviceFile);
                	sessionarray[sessionIndex].sessionpane.Session.TopMost = this;
                }
                  
                ImageIcon icon;
                // The icon depends on the device type only while the device is online. Unknown
                // types fall back to the plain device icon.
                if (deviceStatus.getStatus(sIP)){
                	switch(deviceStatus.getDeviceType(sIP)){
                		case 0:
                			icon = new ImageIcon(getClass().getResource("/images/device.gif"));
                			break;
                		case 1:
                			icon = new ImageIcon(getClass().getResource("/images/device.gif"));
                			break;
                		case 2:
                			icon = new ImageIcon(getClass().getResource("/images/device_kvm.gif"));
                			break;
                		case 3:
                			icon = new ImageIcon(getClass().getResource("/images/device_none_kvm.gif"));
                			break;
                		case 4:
                			icon = new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
                			break;
                		case 5:
                			icon = new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
                			break;
						case 6:
							icon = new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
							break;
                		case 7:
                			icon = new ImageIcon(getClass().getResource("/images/device_simbl.gif"));
                			break;
                		case 8:
                			icon = new ImageIcon(getClass().getResource("/images/device_ami.gif"));
                			break;
                		case 9:
                			icon = new ImageIcon(getClass().getResource("/images/device_ami_simbl.gif"));
                			break;
                		case 10:
                			icon = new ImageIcon(getClass().getResource("/images/device_aten.gif"));
                			break;
                        case 11:
                            icon = new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));
                            break;
                		
                		default:
                			icon = new ImageIcon(getClass().getResource("/images/device.gif"));
                			break;
                	}
                }
                else
                	icon = new ImageIcon(getClass().getResource("/images/device_off.gif"));

                if (deviceStatus.isCMMType(sIP))
                {
                	 jTabbedPane.addTab(name, icon, (CMMSessionPanel)sessionarray[sessionIndex].cmmSessionPanel, sessionarray[sessionIndex].Description);                	

                	sessionarray[sessionIndex].cmmSessionPanel.setDefaultButton();
                }
                else
                {
                	jTabbedPane.addTab(name, icon, (IPMISession)sessionarray[sessionIndex].sessionpane, sessionarray[sessionIndex].Description);
                	sessionarray[sessionIndex].sessionpane.setDefaultButton();
                }
               
                // Selects the tab by slot index, so this relies on tab positions matching slot
                // positions in sessionarray.
                jTabbedPane.setSelectedIndex(sessionIndex);

                JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(name);
                sessionMenuGroup.add(menuItem);
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        sessionMenuActionPerformed(evt);
                    }
                });                
                
                // Inserts above the last two items so they stay at the bottom of the session menu.
                this.sessionMenu.insert(menuItem, this.sessionMenu.getItemCount()-2);
               
                menuItem.setSelected(true);

                sessionClose.setText(L.t("main.Close")+" "+name);
                sessionMenu.setVisible(true);
                

                if (autoLogin){
                	sessionarray[sessionIndex].sessionpane.autoLogin();
                }

                // Stored credentials are filled in only for non-CMM devices, since only
                // IPMISession has these fields.
                if ((DeviceNameAccount.getID(name)!=null)&&(!deviceStatus.isCMMType(sIP))) {
                	
                	String username = DeviceNameAccount.getID(name);
                	String password = DeviceNameAccount.getDecryptedPassword(name);
                	
                	sessionarray[sessionIndex].sessionpane.UserID.setText(username);
                    sessionarray[sessionIndex].sessionpane.Password.setText(password);
                    sessionarray[sessionIndex].sessionpane.jSaveAccount.setSelected(true);
                }
            } else {

            	new JOptionPane();
            	JOptionPane.showMessageDialog(getInstance(), L.t("main.Too_many_sessions_opened"));
            }
            toolbar.enableCloseSessionButton();
        }
        

        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
    
    }//GEN-LAST:event_deviceListMouseClicked

    private void deviceListMouseReleased(MouseEvent evt) {//GEN-FIRST:event_deviceListMouseReleased
        if ((evt.getModifiers() & evt.BUTTON3_MASK) == evt.BUTTON3_MASK) {

            int index = deviceList.getSelectedIndex();
            // The menu only opens when the release falls inside the selected row, taken as 19
            // pixels tall from the row's top.
            if(index<0 || evt.getY() < deviceList.indexToLocation(index).y || evt.getY() > deviceList.indexToLocation(index).y+19)
                return;
            // A null currentGroup stands for the domain root. There devices may be created,
            // modified and deleted. Inside a group only disjoin is offered.
            if (currentGroup == null) {
                jMiListNew.setEnabled(true);
                jMiListRefresh.setEnabled(true);
                jMiListDisjoin.setEnabled(false);
                if (deviceList.getSelectedValue() != null) {
                    jMiListModify.setEnabled(true);
                    jMiListDelete.setEnabled(true);
                } else {
                    jMiListModify.setEnabled(false);
                    jMiListDelete.setEnabled(false);
                }
            } else {
                jMiListNew.setEnabled(false);
                jMiListModify.setEnabled(false);
                jMiListDelete.setEnabled(false);
                jMiListRefresh.setEnabled(true);
                if (deviceList.getSelectedValue() != null) {
                    jMiListDisjoin.setEnabled(true);
                } else {
                    jMiListDisjoin.setEnabled(false);
                }
            }
            
            // A selected value is required here as well.
            String hostname = deviceList.getSelectedValue().toString();
           
            boolean isOpen = false;
            for (int i=0;i<20;i++){
                if ((sessionarray[i]!=null) && (sessionarray[i].HostName.compareTo(hostname)==0) ){
                    isOpen = true;
                    break;
                }
            }
            
            
            if (isOpen)
                jMiListCloseSession.setEnabled(true);
            else
                jMiListCloseSession.setEnabled(false);
            
            jPMList.show(evt.getComponent(), evt.getX(), evt.getY());

        }
    }//GEN-LAST:event_deviceListMouseReleased

    // Devices
    private JPopupMenu jPMList;
    private JMenuItem jMiListNew;
    private JMenuItem jMiListModify;
    private JMenuItem jMiListDelete;
    private JMenuItem jMiListCloseSession;
    private JMenuItem jMiListDisjoin;
    private JMenuItem jMiListRefresh;
    private JMenuItem sessionClose;
    public JSplitPane jSplitPane1;
    private JLabel jLabelHost;
    private JLabel jLabelGroup;
    public JList deviceList;
    private JRadioButtonMenuItem groupMenuItem;
    
    // Groups
    private JPopupMenu jPMTree;
    private JMenuItem jMiTreeNew;
    private JMenuItem jMiTreeModify;
    private JMenuItem jMiTreeDelete;
    private JMenuItem jMiTreeJoin;
    private JMenuItem jMiTreeRefresh;
   
    private JMenu sessionMenu;
    public JTree domainTree;
    public MainToolBar toolbar;
    private GroupManagementPanel groupPanel;
    
    private void jRBMiTreeSortByNameActionPerformed(ActionEvent evt) {  	
    }
    
    public void jMiTreeRefreshActionPerformed(ActionEvent evt) {        
        refreshTree();        
    }
    private void domainTreeMouseClicked(MouseEvent evt) {
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) domainTree.getLastSelectedPathComponent();
        if (evt.getClickCount() == 2) {
            // Choosing the domain root resets currentGroup to null, so the list shows the root's
            // devices and the label gets the domain icon.
            currentGroup=node.toString();
            jLabelGroup.setText(currentGroup);
            if (currentGroup.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
                currentGroup = null;
                jLabelGroup.setIcon(DomainIcon);
            }
            else
            {
                jLabelGroup.setIcon(GroupIcon); 
            }
            DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
            setuplist(DeviceVector);
            // Leaves the whole tree expanded after the list changes.
            expandAll(domainTree,true);
        }
        
        
            
    }

    
    public void expandAll(JTree tree, boolean expand) {        
        TreeNode root = (TreeNode) tree.getModel().getRoot();  
        // Traverse tree from root 
        expandAll(tree, new TreePath(root), expand);
       }    
    private void expandAll(JTree tree, TreePath parent, boolean expand) 
    {
        // Traverse children   
           TreeNode node = (TreeNode)parent.getLastPathComponent();   
           if (node.getChildCount() >= 0) {
           for (Enumeration e=node.children(); e.hasMoreElements(); ) {  
           TreeNode n = (TreeNode)e.nextElement();   
           TreePath path = parent.pathByAddingChild(n);    
       // recursion   
           expandAll(tree, path, expand);    
              }       
           }   
            // Expansion or collapse is done bottom-up       
            if (expand) {
             	tree.expandPath(parent);
             } else {
             	tree.collapsePath(parent);
          }            
           }
    
  
    private void jMiTreeModifyActionPerformed(ActionEvent evt) {        
        String old_groupname, old_description;
        Vector deviceList = new Vector(20);
        JPopupMenu popup = null;
        String name = null;

        TreePath selPath;
        selPath = domainTree.getSelectionPath();
        if (selPath == null) return;
        name = selPath.getLastPathComponent().toString();
        // The domain root cannot be renamed.
        if (name.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) {
            Vector group = xDeviceFile.getGroupVector(name);
            old_groupname = (String)name;
            old_description = group.get(1).toString();
            final GroupEditor groupEditor = new GroupEditor(old_groupname, old_description);
            groupEditor.setLocation(100, 100);
            groupEditor.setTitle(L.t("main.Modify_the_group"));
            groupEditor.show();
            groupEditor.jButtonOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    String new_groupname = groupEditor.jTFgroupname.getText();
                    String new_description = groupEditor.jTFdescription.getText();
                    // The names the editor was opened with are passed along with the new ones, so
                    // the group can be found under its old name.
                    String old_groupname = groupEditor.old_groupname;
                    String old_description = groupEditor.old_description;
                    xDeviceFile.modifyGroup(new_groupname, new_description, old_groupname, old_description);
                    groupEditor.hide();
                    refreshTree();
                }
            });
        }
    }

    private void jMiTreeDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMiTreeDeleteActionPerformed
        TreePath selPath;
        selPath = domainTree.getSelectionPath();
        String name = null;
        if (selPath != null) {
            name = selPath.getLastPathComponent().toString();
            // The domain root is never deleted. The tree is refreshed even when nothing was
            // selected.
            if (name.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) {
                xDeviceFile.deleteGroup(name);
            }
        }
        refreshTree();
    }
    
    public void jMiTreeNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMiTreeNewActionPerformed
        String newgroupname;
        String new_description = L.t("main.DESCRIPTION");
        int suffix = 1;
        Vector gvdomain = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
        // find the first suffix not used by an existing group, rescanning from the start after each hit
        for (int i=0; i<gvdomain.size(); i++) {
            if (((String)gvdomain.get(i)).compareTo(L.t("main.New_Group")+suffix) == 0) {
                suffix++;
                // Setting i to -1 makes the loop's i++ restart the scan at 0, so the suffix is
                // only final once a full pass finds no clash. With groups named New_Group text
                // plus 2 and plus 1 in that order, the suffix goes 1, 2 and ends at 3.
                i=-1;
                continue;
            }
        }
        newgroupname = L.t("main.New_Group")+suffix;
        final GroupEditor groupEditor = new GroupEditor(newgroupname, new_description);
        
        //centralize to main frame
        int x = getX()+ (getWidth()-groupEditor.getWidth())/2;
        int y = getY()+ (getHeight()-groupEditor.getHeight())/2;
        groupEditor.setLocation(new Point(x,y));
        groupEditor.setTitle(L.t("main.Add_a_new_group"));
                
        groupEditor.setModal(true);
        groupEditor.jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                
                String newgroupname = groupEditor.jTFgroupname.getText();
                String new_description = groupEditor.jTFdescription.getText();
                
                //do some checking: no special characters 
                JOptionPane dummyPane = new JOptionPane();
                // Names with any of ! ; = : are refused, and the editor stays open for correction.
                if(newgroupname.indexOf("!")>=0 || newgroupname.indexOf(";")>=0 || newgroupname.indexOf("=")>=0 || newgroupname.indexOf(":")>=0)
                {
                     JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character")+"(;:=!)");
                     return;
                }
                
                
                String name;
                Vector groups = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
                // Duplicates are checked with exact, case-sensitive comparison against the groups
                // under the domain root.
                for (int i=0; i<groups.size(); i++) {
                    name = (String)groups.get(i);
                    if (newgroupname.compareTo(name) == 0) {
                        JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_Group_name"));
                        return;
                    }
                }
                xDeviceFile.addGroup(newgroupname, new_description);
                groupEditor.setVisible(false);                
                refreshTree();
            }
        });

        // The editor is modal, so the OK listener has to be attached before this call, which
        // blocks until the editor is hidden.
        groupEditor.setVisible(true);
    }
    



    private void domainTreeMouseReleased(MouseEvent evt) {//GEN-FIRST:event_domainTreeMouseReleased
        // Accepts either the platform popup trigger or a right button release.
        if (evt.isPopupTrigger() || (evt.getModifiers() & evt.BUTTON3_MASK) == evt.BUTTON3_MASK) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) domainTree.getLastSelectedPathComponent();
            
            // No selection or the root node disables modify, delete and join. Join also needs a
            // selected device.
            if ((node!=null) && (node.toString().compareTo(GlobalDefine.IPMI_DOMAIN) != 0)) {
                if (node!= null)
                    jMiTreeNew.setEnabled(true);
                
                
                jMiTreeModify.setEnabled(true);
                jMiTreeDelete.setEnabled(true);
                jMiTreeRefresh.setEnabled(true);
                if (deviceList.getSelectedValue() != null) {
                    jMiTreeJoin.setEnabled(true);
                } else {
                    jMiTreeJoin.setEnabled(false);
                }
            } else {
                if (node!=null)
                    jMiTreeNew.setEnabled(true);
                
                jMiTreeModify.setEnabled(false);
                jMiTreeDelete.setEnabled(false);
                jMiTreeRefresh.setEnabled(true);
                jMiTreeJoin.setEnabled(false);
            }
            
            jPMTree.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_domainTreeMouseReleased

    private void exitMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed

        // A result of 2 cancels the exit. So does any nonzero result from checkIPMIRunning.
        if (checkChangeConfiguration()==2) 
        	return;        

        if (checkIPMIRunning()!=0) 
        	return;

        // force the exit after 10 seconds in case closing the sessions hangs
        new Thread(){
            public void run(){
                try{
                    sleep(10000);
                }catch(InterruptedException err){}
                System.exit(0);
            }
        }.start();
        // Sessions are closed in this order before exiting. The watchdog thread exits anyway if
        // any of these calls does not return.
        closeALLSOL();
        closeALLUOL();
        groupPanel.closeAll();
        System.exit(0);
        
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        // Closing the window only runs the configuration check. It does not exit here.
        checkChangeConfiguration();
    }
    
    public static void testFont()
    {
    	String testStr="中文";
    	Font [] tmpFont = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    	
    	for (int i=0; i<tmpFont.length; ++i) {
    		
    		// canDisplayUpTo returns -1 when the whole string can be drawn. The check for the
    		// string's length also counts as displayable.
    		if ((tmpFont[i].canDisplayUpTo(testStr)==-1) || (tmpFont[i].canDisplayUpTo(testStr)==testStr.length()))
    		{	
    			System.out.print (tmpFont[i].getFamily());
    			System.out.print (" :    ");
    			System.out.println ("YES ");
    		}
    		else
    		{
    			System.out.print (tmpFont[i].getFamily());
    			System.out.print (" :    ");
    			System.out.println ("NO ");    			
    		}
    	}

    	
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Default translation: 
    	Locale lang = null;
    	// With no saved language, en_US is used.
    	lang = LoadLanguageConfiguration();
    	if(lang == null) {
	    	Locale defaultlang = new Locale("en", "us");
	    	Locale.setDefault(defaultlang);
    		L.setLocale(defaultlang);
    		com.velvera.ipmi.lang.L.setLocale(defaultlang);
            // The catalog key is language, underscore, country. The Locale constructor upper-cases
            // the country, so en, us gives "en_US".
            nn.pp.rc.T.loadCatalog(defaultlang.getLanguage()+"_" + defaultlang.getCountry());
            // Taiwan maps to "TW". Any other locale uses its upper-cased language, for example
            // "EN".
            if(defaultlang.getCountry().equalsIgnoreCase("TW")) {
                LocaleStrings.SetLanguageID("TW");
            } else {
                LocaleStrings.SetLanguageID(defaultlang.getLanguage().toUpperCase());
            }
    	}
    	else {
    		Locale.setDefault(lang);
    		L.setLocale(lang);
    		com.velvera.ipmi.lang.L.setLocale(lang);
            nn.pp.rc.T.loadCatalog(lang.getLanguage()+"_" + lang.getCountry());
            if(lang.getCountry().equalsIgnoreCase("TW")) {
                LocaleStrings.SetLanguageID("TW");
            } else {
                LocaleStrings.SetLanguageID(lang.getLanguage().toUpperCase());
            }
    	}
        
    	// Only args[0] is read, so one launch mode at a time. "d" shows and writes the log, hides
    	// the logo and later also sets DEBUG.
    	if ((args.length!=0)&&("d".equalsIgnoreCase(args[0])))  
        {
        	Logger.displayLog = true;
        	showLogo = false;
        	Logger.writeLog = true;
        	UOLDebug.debugLevel  =1;
        }
    	if ((args.length!=0)&&("p".equalsIgnoreCase(args[0])))  
    	{
    		pogo = true;
    	}
        if ((args.length!=0)&&("s".equalsIgnoreCase(args[0]))) { 
    		seanix = true;
        }

    	if ((args.length!=0)&&("t".equalsIgnoreCase(args[0]))) {
            transtec = true;
        }
        
        if ((args.length!=0)&&("x".equalsIgnoreCase(args[0]))) {
            boxx = true;
        }

        if ((args.length!=0)&&("i".equalsIgnoreCase(args[0]))) {
            inspur = true;
        }
        
        if ((args.length!=0)&&("c".equalsIgnoreCase(args[0])))  
        {
            clearCube = true;
        }
        
    	// instance is assigned before the frame is shown, so getInstance() works from here on.
    	instance = new EvriVex_2();
        instance.startTime = Calendar.getInstance();
        
        instance.show();
        Dimension dimension = instance.getSize();
        instance.invalidate();
        // Growing the already shown frame by one pixel forces a new layout pass.
        instance.setSize(new Dimension(dimension.width+1, dimension.height+1));
        
        instance.show();
        if ((args.length!=0)&&("q".equalsIgnoreCase(args[0])))
        {
            // "q" raises retryTime to 3 and keeps the 5 second timeout.
            instance.socketTimeout = 5;
            instance.retryTime = 3;
        }
        if ((args.length!=0)&&("d".equalsIgnoreCase(args[0])))
        {
            instance.DEBUG = true;
        }
        
        // Clears every observer registered on the shared MessageCenter up to this point.
        MessageCenter.getInstance().deleteObservers();
       
    }
}
