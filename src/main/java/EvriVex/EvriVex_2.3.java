package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * This is the main window: a toolbar on top, the device list and group tree on the left, a banner
 * on the right and a status bar below.
 */
public class EvriVex_2 extends JFrame implements reStartTftpdIFace{


	javax.swing.JTabbedPane jTabbedPane;

  /**
   * This is the starting value handed to the TimeoutCounter when the window is built.
   */
  public int socketTimeout = 5;
  /**
   * These brand flags are static and are read only while initComponents runs. They must be set
   * before the window is built; changing them later does not alter an existing window. The checks
   * below are first-match chains, so at most one flag is meant to be true.
   */
  public static boolean pogo = false;
  public static boolean seanix=false;
  public static boolean transtec=false;
  public static boolean boxx=false;
  public static boolean inspur=false;
  public static boolean clearCube = false;
  public static boolean lenovo = false;
  public static boolean nec = false;
  public static boolean bull = false;
  public static boolean acer = false;
  public static boolean gateway = false;
  public static boolean cray = false;
  public static boolean zte = false;
  public static boolean depo = false;
  public static boolean itautec = false;
  public static boolean meru = false;
  public static boolean evoc = false;

  Locale[] supportedLanguages;

  public DeviceListSortPanel deviceListSortPanel;
  /**
   * This icon is loaded while the field is initialised, so a missing resource fails construction
   * before initComponents runs.
   */
  Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));
  private JLabel LogoLabel;
  public JLabel Message;
  private JPanel MessageBar;
  private JMenuItem aboutMenuItem;
  private JMenuItem onLineUpdateMenuItem;
  private JMenu languageMenu;
  private ButtonGroup buttonGroup1;
  public JList deviceList;
  private JMenuItem discoverMenuItem;
  public JTree domainTree;
  private JMenuItem editDeleteDevice;
  private JMenuItem editDeleteGroup;
  private JMenu editDeleteMenu;
  private JMenuItem editDisjoinMenu;
  private JMenuItem editJoinMenu;
  private JMenu editMenu;
  private JMenuItem editModifyDevice;
  private JMenuItem editModifyGroup;
  private JMenu editModifyMenu;
  private JMenuItem editConnectSettingMenu;
  private JMenuItem editRefreshMenu;
  private JMenuItem editTimeoutMenu;
  private JMenuItem exitMenuItem;
  private JMenu fileMenu;
  private JMenuItem fileNewDeviceMenuItem;
  private JMenuItem fileNewGroupMenuItem;
  private JMenuItem flashFirmwareMenuItem;
  private JMenu fileNewMenu;
  private JMenu proxyMenu;
  private JMenuItem proxySettingMenu;
  private JMenuItem proxyDownloadMenu;
  private JMenuItem proxyUploadMenu;
  private JMenu helpMenu;
  private JCheckBoxMenuItem jCBMiListShowIP;
  private JLabel jLabelGroup;
  private JLabel jLabelHost;
  private JMenuItem jMiListCloseSession;
  private JMenuItem jMiListCopy;
  private JMenuItem jMiListDelete;
  private JMenuItem jMiListDisjoin;
  private JMenuItem jMiListModify;
  private JMenuItem jMiListNew;
  private JMenuItem jMiListPaste;
  private JMenuItem jMiListRefresh;
  private JMenuItem jMiTreeDelete;
  private JMenuItem jMiTreeJoin;
  private JMenuItem jMiTreeModify;
  private JMenuItem jMiTreeNew;
  private JMenuItem jMiTreeRefresh;
  private JMenuItem jMiConnectSetting;
  private JMenuItem jMiOpenInBrowser;
  private JPopupMenu jPMList;
  private JPopupMenu jPMTree;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JRadioButtonMenuItem jRBMiListNoSort;
  private JRadioButtonMenuItem jRBMiListSortByName;
  private JRadioButtonMenuItem jRBMiTreeNoSort;
  private JRadioButtonMenuItem jRBMiTreeSortByName;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JSeparator jSeparator3;
  private JSeparator jSeparator4;
  private JSeparator jSeparatorList1;
  private JSeparator jSeparatorList2;
  private JSeparator jSeparatorList3;
  private JSeparator jSeparatorTree1;
  private JSeparator jSeparatorTree2;
  public JSplitPane jSplitPane1;
  private JSplitPane jSplitPane2;
  private JMenuBar menuBar;
  private JMenuItem reloadmenuItem;
  private JMenuItem saveMenuItem;
  private JMenuItem sessionClose;
  private JMenu sessionMenu;
  private JMenuItem startTftpd;
  private JMenuItem stopTftpd;
  private JMenu tftpdMenu;
  private JRadioButtonMenuItem normalMenuItem;
  private JRadioButtonMenuItem groupMenuItem;
  private JMenuItem groupLoginMenuItem;
  private JMenu manageMenu;
  private GroupManagementPanel groupPanel;
  public TimeoutCounter timeoutCounter;
  public MainToolBar toolbar;

  /** Builds the menus, panels and listeners of the main window. */
  private void initComponents() {

    // Every component is constructed first, so the listener and layout code below can refer to any
    // field regardless of order.
    jPMTree = new javax.swing.JPopupMenu();
    jMiTreeNew = new javax.swing.JMenuItem();
    jMiTreeModify = new javax.swing.JMenuItem();
    jMiTreeDelete = new javax.swing.JMenuItem();
    jMiTreeRefresh = new javax.swing.JMenuItem();
    jMiConnectSetting = new javax.swing.JMenuItem();
    jMiOpenInBrowser = new JMenuItem();
    jSeparatorTree1 = new javax.swing.JSeparator();
    jRBMiTreeNoSort = new javax.swing.JRadioButtonMenuItem();
    jRBMiTreeSortByName = new javax.swing.JRadioButtonMenuItem();
    jSeparatorTree2 = new javax.swing.JSeparator();
    jMiTreeJoin = new javax.swing.JMenuItem();
    buttonGroup1 = new javax.swing.ButtonGroup();
    jPMList = new javax.swing.JPopupMenu();
    jMiListNew = new javax.swing.JMenuItem();
    jMiListModify = new javax.swing.JMenuItem();
    jMiListDelete = new javax.swing.JMenuItem();
    jMiListRefresh = new javax.swing.JMenuItem();
    jMiListCopy = new javax.swing.JMenuItem();
    jMiListPaste = new javax.swing.JMenuItem();
    jSeparatorList1 = new javax.swing.JSeparator();
    jRBMiListNoSort = new javax.swing.JRadioButtonMenuItem();
    jRBMiListSortByName = new javax.swing.JRadioButtonMenuItem();
    jSeparatorList2 = new javax.swing.JSeparator();
    jCBMiListShowIP = new javax.swing.JCheckBoxMenuItem();
    jMiListDisjoin = new javax.swing.JMenuItem();
    jSeparatorList3 = new javax.swing.JSeparator();
    jMiListCloseSession = new javax.swing.JMenuItem();
    jSplitPane1 = new javax.swing.JSplitPane();
    jPanel1 = new javax.swing.JPanel();
    LogoLabel = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jLabelHost = new javax.swing.JLabel();
    jLabelGroup = new javax.swing.JLabel();
    jSplitPane2 = new javax.swing.JSplitPane();
    jScrollPane2 = new javax.swing.JScrollPane();
    deviceList = new javax.swing.JList<>();
    jScrollPane1 = new javax.swing.JScrollPane();
    domainTree = new javax.swing.JTree();
    MessageBar = new javax.swing.JPanel();
    Message = new javax.swing.JLabel();
    menuBar = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    fileNewMenu = new javax.swing.JMenu();
    fileNewDeviceMenuItem = new javax.swing.JMenuItem();
    fileNewGroupMenuItem = new javax.swing.JMenuItem();
    flashFirmwareMenuItem = new javax.swing.JMenuItem();
    discoverMenuItem = new javax.swing.JMenuItem();
    jSeparator2 = new javax.swing.JSeparator();
    reloadmenuItem = new javax.swing.JMenuItem();
    saveMenuItem = new javax.swing.JMenuItem();
    exitMenuItem = new javax.swing.JMenuItem();
    editMenu = new javax.swing.JMenu();
    editModifyMenu = new javax.swing.JMenu();
    editConnectSettingMenu = new javax.swing.JMenuItem();
    editModifyDevice = new javax.swing.JMenuItem();
    editModifyGroup = new javax.swing.JMenuItem();
    editDeleteMenu = new javax.swing.JMenu();
    editDeleteDevice = new javax.swing.JMenuItem();
    editDeleteGroup = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    editJoinMenu = new javax.swing.JMenuItem();
    editDisjoinMenu = new javax.swing.JMenuItem();
    jSeparator4 = new javax.swing.JSeparator();
    editRefreshMenu = new javax.swing.JMenuItem();
    editTimeoutMenu = new javax.swing.JMenuItem();
    sessionMenu = new javax.swing.JMenu();
    jSeparator1 = new javax.swing.JSeparator();
    sessionClose = new javax.swing.JMenuItem();
    
    tftpdMenu  = new JMenu();
    startTftpd = new JMenuItem();
    stopTftpd  = new JMenuItem();
   
    helpMenu = new javax.swing.JMenu();
    proxyMenu = new JMenu();
    proxySettingMenu = new javax.swing.JMenuItem();
    proxyDownloadMenu = new JMenuItem();
    proxyUploadMenu = new JMenuItem();
    
    manageMenu = new JMenu();
    normalMenuItem = new JRadioButtonMenuItem();
    groupMenuItem = new JRadioButtonMenuItem();
    groupLoginMenuItem = new JMenuItem();
    aboutMenuItem = new javax.swing.JMenuItem();
    this.onLineUpdateMenuItem = new javax.swing.JMenuItem();
    languageMenu = new JMenu();
    
    jTabbedPane = new javax.swing.JTabbedPane();

    // The counter takes socketTimeout as set by the field initialiser. A different value must be
    // assigned before initComponents runs to take effect here.
    timeoutCounter = new TimeoutCounter(socketTimeout);
    
    groupPanel = new GroupManagementPanel();

    toolbar = new MainToolBar();
    // A non-floatable toolbar stays docked in the NORTH slot of the content pane.
    toolbar.setFloatable(false);
    toolbar.initialButtonsStatus();
    getContentPane().add(toolbar,BorderLayout.NORTH);

    jMiTreeNew.setText(L.t("main.New_Group"));
    jMiTreeNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeNewActionPerformed(evt);
      }
    });

    jPMTree.add(jMiTreeNew);

    jMiTreeModify.setText(L.t("main.Modify"));
    jMiTreeModify.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeModifyActionPerformed(evt);
      }
    });

    jPMTree.add(jMiTreeModify);

    jMiTreeDelete.setText(L.t("main.Delete"));
    jMiTreeDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeDeleteActionPerformed(evt);
      }
    });

    jPMTree.add(jMiTreeDelete);

    jMiTreeRefresh.setText(L.t("main.Refresh"));
    jMiTreeRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeRefreshActionPerformed(evt);
      }
    });

    jPMTree.add(jMiTreeRefresh);

    jSeparatorTree1.setEnabled(false);
    jPMTree.add(jSeparatorTree1);

    // Both sort choices are disabled. No Sort is only shown as the current state.
    jRBMiTreeNoSort.setSelected(true);
    jRBMiTreeNoSort.setText("No Sort");
    jRBMiTreeNoSort.setEnabled(false);
    jPMTree.add(jRBMiTreeNoSort);

    jRBMiTreeSortByName.setText("Sort By Name");
    jRBMiTreeSortByName.setEnabled(false);
    jRBMiTreeSortByName.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jRBMiTreeSortByNameActionPerformed(evt);
      }
    });

    jPMTree.add(jRBMiTreeSortByName);

    jPMTree.add(jSeparatorTree2);

    jMiTreeJoin.setText(L.t("main.Join"));
    jMiTreeJoin.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeJoinActionPerformed(evt);
      }
    });

    jPMTree.add(jMiTreeJoin);

    jMiListNew.setText(L.t("main.New_System"));
    jMiListNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiListNewActionPerformed(evt);
      }
    });

    jPMList.add(jMiListNew);

    jMiListModify.setText(L.t("main.Modify"));
    jMiListModify.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiListModifyActionPerformed(evt);
      }
    });

    jPMList.add(jMiListModify);

    jMiListDelete.setText(L.t("main.Delete"));
    jMiListDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiListDeleteActionPerformed(evt);
      }
    });

    jPMList.add(jMiListDelete);

    jMiListRefresh.setText(L.t("main.Refresh"));
    jMiListRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiListRefreshActionPerformed(evt);
      }
    });

    jPMList.add(jMiListRefresh);

    jMiConnectSetting.setText(L.t("main.IPMI_Security"));
    jMiConnectSetting.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiConnectSettingActionPerformed(evt);
      }
    });

    jPMList.add(jMiConnectSetting);

    jMiOpenInBrowser.setText(L.t("Open in Browser"));
    jMiOpenInBrowser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jOpenInBrowserActionPerformed(evt);
      }
    });

    jPMList.add(jMiOpenInBrowser);

    jMiListCopy.setText(L.t("main.Copy"));
    jPMList.add(jMiListCopy);

    jMiListPaste.setText(L.t("main.Paste"));
    jPMList.add(jMiListPaste);

    jSeparatorList1.setEnabled(false);
    jPMList.add(jSeparatorList1);

    jRBMiListNoSort.setText("No Sort");
    jRBMiListNoSort.setEnabled(false);
    jPMList.add(jRBMiListNoSort);

    jRBMiListSortByName.setText("Sort By Name");
    jRBMiListSortByName.setEnabled(false);
    jPMList.add(jRBMiListSortByName);

    jPMList.add(jSeparatorList2);

    jCBMiListShowIP.setText("Show IP");

    jPMList.add(jCBMiListShowIP);

    // clearCube builds use a fixed English label instead of the translated Disjoin text, and the
    // Edit menu does the same.
    if( clearCube)
    	jMiListDisjoin.setText("Remove from group");
    else
    	jMiListDisjoin.setText(L.t("main.Disjoin"));
    jMiListDisjoin.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiListDisjoinActionPerformed(evt);
      }
    });

    jPMList.add(jMiListDisjoin);

    jPMList.add(jSeparatorList3);

    jMiListCloseSession.setText(L.t("main.Close_Session"));
    jMiListCloseSession.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMiListCloseSessionActionPerformed(evt);
      }
    });

    jPMList.add(jMiListCloseSession);

    addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        formFocusGained(evt);
      }
    });

    jSplitPane1.setMinimumSize(new java.awt.Dimension(800, 58));
    jPanel1.setLayout(new java.awt.BorderLayout());

    jPanel1.setBackground(java.awt.Color.white);
    LogoLabel.setBackground(java.awt.Color.white);
    LogoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    
    // This chain checks the flags in a different order than the small-logo chain below. If two
    // flags were true, the banner and the small logo could come from different brands. meru and
    // evoc use the same banner as the default branch, and nec uses view1 rather than view2.
    if ( pogo ) {
    	// getResource returns null for a missing image, and ImageIcon then fails with an
    	// exception. Every image named in these chains must be on the class path, or the window
    	// cannot be built.
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/pogoremote_view2.jpg")));
    } else if ( seanix){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/seanix_view2.jpg")));    	
    } else if ( transtec){
        LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/transtec_view2.jpg")));        
    } else if ( boxx){
        LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/boxx_view2.jpg")));        
    } else if ( inspur){
        LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/inspur_view2.jpg")));        
    }
    else if ( clearCube){
        LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/cct_view2.jpg")));        
    } else if ( lenovo ) {
        LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/lenovo_view2.jpg"))); 
    } else if( nec ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/nec_view1.jpg")));
    } else if ( bull ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/bull_view2.jpg")));
    }else if ( acer ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/acer_view2.jpg")));
    }else if ( gateway ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/gateway_view2.jpg")));
    }else if ( cray ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/cray_view2.jpg")));

    }else if ( zte ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/zteIPMIView.jpg")));

    }else if ( depo ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/DEPO_background.jpg")));

    }else if ( itautec ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/Automanager_background.jpg")));

    } else if ( meru ){
    	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));

    } else if ( evoc ){
        LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));    	
    } else {
    LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));
    }
    // The banner's preferred size feeds into pack() below. It largely sets the initial width and
    // height of the right-hand side.
    LogoLabel.setPreferredSize(new java.awt.Dimension(680, 565));
    jPanel1.add(LogoLabel, java.awt.BorderLayout.CENTER);

    jSplitPane1.setRightComponent(jPanel1);
    // A 1x1 minimum size lets a split pane divider move almost all the way over this side.
    // JSplitPane will not shrink a child below its minimum size.
    jPanel1.setMinimumSize(new java.awt.Dimension(1, 1));


    jSplitPane1.setOneTouchExpandable(true);
    // This replaces the 800x58 minimum set earlier on the same split pane.
    jSplitPane1.setMinimumSize(new java.awt.Dimension(1, 1));
    jPanel2.setLayout(new java.awt.BorderLayout());

    jPanel3.setLayout(new java.awt.BorderLayout());
    
    // This is the small logo above the device list. meru and the default branch share the same
    // image.
    ImageIcon inspuriam;
    if ( inspur){
        inspuriam = new ImageIcon(getClass().getResource("/images/inspur_logo.jpg"));        
    }
    else if ( clearCube){
        inspuriam = new ImageIcon(getClass().getResource("/images/cct_logo.jpg"));        
    } else if ( lenovo ){
        inspuriam = new ImageIcon(getClass().getResource("/images/lenovo_logo.jpg"));
    } else if ( boxx){
        inspuriam = new ImageIcon(getClass().getResource("/images/boxx_logo.jpg"));
    } else if ( acer){
        inspuriam = new ImageIcon(getClass().getResource("/images/acer_logo.jpg"));
    }else if( gateway){
        inspuriam = new ImageIcon(getClass().getResource("/images/gateway_logo.jpg"));
    }else if ( cray ){
        inspuriam = new ImageIcon(getClass().getResource("/images/cray_logo.jpg"));
    }else if( zte ){
        inspuriam = new ImageIcon(getClass().getResource("/images/zteLogo.jpg"));
    }else if( depo ){
          inspuriam = new ImageIcon(getClass().getResource("/images/DEPO_logo.jpg"));
    }else if( itautec ){
        inspuriam = new ImageIcon(getClass().getResource("/images/Itautec_logo.jpg"));
    }else if( meru ){
        inspuriam = new ImageIcon(getClass().getResource("/images/superLogo.jpg"));
    }else if( evoc ){
        inspuriam = new ImageIcon(getClass().getResource("/images/EVOC_logo.jpg"));
    }else {
        inspuriam = new ImageIcon(getClass().getResource("/images/superLogo.jpg"));
    }
    JLabel logolabel = new JLabel();
    logolabel.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
        	// acer, gateway, zte and meru get no link on the small logo. The same list appears in
        	// mouseEntered, and the two lists must stay in step, or the hand cursor will show on a
        	// logo that does nothing.
        	if( acer || gateway || zte || meru ) return;
        	
            if ( inspur){
                BrowserControl.displayURL("http://www.oem-a.example");
                
            } else if ( clearCube){
                BrowserControl.displayURL("http://support.oem-b.example");
            } else if ( lenovo) {
                BrowserControl.displayURL("http://www.oem-c.example");
            } else if ( boxx ){
                BrowserControl.displayURL("http://support.oem-d.example");
            } else if( cray) {
                BrowserControl.displayURL("https://downloads.oem-e.example/Downloads.aspx");
            } else if( depo) {
                BrowserControl.displayURL("http://www.oem-f.example");
            } else if( itautec) {
                BrowserControl.displayURL("http://www.oem-g.example");
            } else if( evoc) {
                BrowserControl.displayURL("http://www.oem-h.example");
            } else {
                // Any brand not named above opens the default address, including nec and bull.
                BrowserControl.displayURL("http://www.vendor.example");
            }
        }
         public void mouseEntered(java.awt.event.MouseEvent evt) {
         	if( acer || gateway || zte || meru ) return;

                ((JLabel)evt.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
        // The cursor is reset on exit for every brand. For brands whose cursor was never changed,
        // this has no visible effect.
        public void mouseExited(java.awt.event.MouseEvent evt){
                ((JLabel)evt.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        public void mousePressed(java.awt.event.MouseEvent evt){}
        public void mouseReleased(java.awt.event.MouseEvent evt){}
        });

    logolabel.setSize(new java.awt.Dimension(191, 51));
    logolabel.setIcon(inspuriam);
    /*
     * Some OEM builds show no logo panel.
     */
    if ( pogo == false && seanix == false && transtec == false && meru == false){
        JPanel LogoPanel  = new JPanel();
        LogoPanel.setLayout(new BorderLayout());
        LogoPanel.setBackground(Color.WHITE);
        LogoPanel.add(logolabel,BorderLayout.CENTER);
        LogoPanel.setBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165,163,151)));
        jPanel3.add(LogoPanel,java.awt.BorderLayout.NORTH);
    }
    
    jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

    jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jScrollPane2.setMinimumSize(new java.awt.Dimension(1, 1));
    jScrollPane2.setSize(new java.awt.Dimension(150, 300));
    deviceList.addKeyListener(new KeyListener(){

      public void keyTyped(KeyEvent e) {
       
      }

      public void keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_ENTER){
            // The Enter key reuses the click handler with a null event, so deviceListMouseClicked
            // must accept a null argument. Consuming the event stops any other key listeners from
            // also acting on this Enter.
            deviceListMouseClicked(null);
            e.consume();
        }
        
      }

      public void keyReleased(KeyEvent e) {
        //ignore it
      }
      
    });
    deviceList.addMouseListener(new MouseInputAdapter() {
            Point lastPoint = null;
            @Override
            public void mousePressed(MouseEvent e) {
                // This stores the anchor point for the drag selection in mouseDragged.
                lastPoint = e.getPoint();
            }
            @Override
            public void mouseReleased(MouseEvent event) {
                lastPoint = null;
                deviceListMouseReleased(event);
            }
            @Override
            public void mouseClicked(MouseEvent event) {
            	deviceListMouseClicked(event);
            }
            @Override
            public void mouseDragged(MouseEvent e) {
              // Drag selection only works while the Manage menu is in group mode. Normal mode is
              // selected at start-up, so it is off until the user switches.
              if (!groupMenuItem.isSelected())
                return;

              JList list = (JList)e.getSource();
              // lastPoint is set only by mousePressed and cleared on release. A drag that did not
              // start with a press seen here is ignored.
              if (lastPoint == null || e.isConsumed()) {
                return;
              }

              // Only left-button drags without Shift extend the selection. Shift drags are left to
              // the list's own handling.
              if (!SwingUtilities.isLeftMouseButton(e) || (e.isShiftDown())) {
                return;
              }
              // locationToIndex gives -1 for an empty list. Otherwise it gives the nearest cell,
              // even when the pointer is below the last row.
              int index = list.locationToIndex(e.getPoint());
              if (index == -1) {
                return;
              }
              int lastStart = list.locationToIndex(lastPoint);
              // Nothing changes while the pointer is still over the cell where the press started.
              if (index == lastStart) {
                return;
              }
              // getCellBounds returns null when the index is not valid for the current model.
              Rectangle r = list.getCellBounds(index,index);
              if (r == null) {
                return;
              }
              list.scrollRectToVisible(r);
              int lastEnd = index;
              // With Ctrl held, the anchor cell decides the effect. tempStart always equals
              // lastStart, so each first call touches only the anchor cell. The second call then
              // applies the whole range. If the anchor was selected, the net result adds
              // anchor..index; otherwise it removes anchor..index. Example: press on 2 (selected)
              // and drag to 5, and cells 2 to 5 become selected. Earlier cells are not reverted,
              // so dragging on back to 3 leaves 4 and 5 selected.
              if (e.isControlDown()) {
                int tempStart = lastStart;
                if (list.isSelectedIndex(tempStart)) {
                  list.removeSelectionInterval(tempStart,lastStart);
                  list.addSelectionInterval(tempStart,lastEnd);
                } else {
                  list.addSelectionInterval(tempStart,lastStart);
                  list.removeSelectionInterval(tempStart,lastEnd);
                }
              } else {
                // Without Ctrl the selection is replaced by anchor..index. Example: press on 2,
                // drag to 5, and 2 to 5 are selected. Dragging back to 3 leaves only 2 and 3
                // selected.
                list.setSelectionInterval(lastStart,lastEnd);

              }

            }
          });
    // Register the list's MouseInputAdapter listeners for drag events as well.
    MouseListener[] l = deviceList.getMouseListeners();
    // This loop must stay after the addMouseListener call above. A MouseListener receives no drag
    // events, so mouseDragged in that adapter only fires once it is also registered as a motion
    // listener here. The loop registers every MouseInputAdapter among the list's mouse listeners,
    // not only that one.
    for(int i=0; i<l.length; i++) {
            if (l[i] instanceof MouseInputAdapter) {
                    deviceList.addMouseMotionListener((MouseMotionListener) l[i]);
            }
    }
      
    jScrollPane2.setViewportView(deviceList);
    
    JPanel paneListGroup = new JPanel();
    paneListGroup.setLayout(new BorderLayout());
    JPanel paneNorth = new JPanel();
    paneNorth.setLayout(new BorderLayout());
    JPanel pNorth1 = new JPanel();
    pNorth1.setLayout(new BorderLayout());
    pNorth1.add(jLabelGroup,BorderLayout.WEST);
    // The public deviceListSortPanel field is assigned here and stays null until this line has
    // run.
    pNorth1.add(deviceListSortPanel = new DeviceListSortPanel(), BorderLayout.EAST  );
    paneNorth.add(pNorth1,BorderLayout.NORTH);
    paneListGroup.add(jScrollPane2,BorderLayout.CENTER);
    paneListGroup.add(paneNorth,BorderLayout.NORTH);
    jSplitPane2.setTopComponent(paneListGroup);

    jScrollPane1.setMinimumSize(new java.awt.Dimension(1, 1));
    jScrollPane1.setSize(new java.awt.Dimension(150, 400));

    domainTree.setShowsRootHandles(true);

    domainTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent event) {
                domainTreeMouseReleased(event);
            }
            public void mouseClicked(MouseEvent event) {
            	domainTreeMouseClicked(event);
            }
        });

        jScrollPane1.setViewportView(domainTree);
        JPanel paneTree =  new JPanel();
        paneTree.setLayout(new BorderLayout());
        JPanel paneNorth2 = new JPanel();
        paneNorth2.setLayout(new BorderLayout());

        JLabel label = new JLabel("Groups");
        label.setFont(new Font("default",Font.BOLD,12));
        label.setForeground(java.awt.Color.BLUE);
        label.setIcon(GroupsIcon);
        paneNorth2.add(label,BorderLayout.WEST);
        paneNorth2.add( new GroupToolBarPanel(), BorderLayout.EAST);
        paneTree.add(jScrollPane1,BorderLayout.CENTER);
        paneTree.add(paneNorth2,BorderLayout.NORTH);
        jSplitPane2.setBottomComponent(paneTree);

    jPanel2.add(jSplitPane2, java.awt.BorderLayout.CENTER);

    jSplitPane1.setLeftComponent(jPanel2);
    jPanel2.setMinimumSize(new java.awt.Dimension(1, 1));

    // This places the divider 350 pixels from the top of the left column, between the device list
    // and the group tree.
    jSplitPane2.setDividerLocation(350);
    getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

    MessageBar.setLayout(new java.awt.BorderLayout());

    // The single space gives the label a text height, so the status bar keeps its height while no
    // message is shown.
    Message.setText(" ");
    Message.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    MessageBar.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
    MessageBar.add(Message, java.awt.BorderLayout.CENTER);

    getContentPane().add(MessageBar, java.awt.BorderLayout.SOUTH);

    fileMenu.setText(L.t("main.File"));

    fileNewMenu.setText(L.t("main.New"));

    fileNewDeviceMenuItem.setText(L.t("main.System"));    
    fileNewDeviceMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileNewDeviceMenuItemActionPerformed(evt);
      }
    });

    fileNewMenu.add(fileNewDeviceMenuItem);

    fileNewGroupMenuItem.setText(L.t("main.Group"));    
    fileNewGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileNewGroupMenuItemActionPerformed(evt);
      }
    });

    fileNewMenu.add(fileNewGroupMenuItem);

    fileMenu.add(fileNewMenu);

    discoverMenuItem.setText( L.t("main.Discover_IPMI_Device"));
    // A fixed action command keeps the event's command string independent of the localised menu
    // text, which would otherwise be the default.
    discoverMenuItem.setActionCommand("Discover");
    discoverMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        discoverMenuItemActionPerformed(evt);
      }
    });
    fileMenu.add(discoverMenuItem);

    fileMenu.add(jSeparator2);
    

    reloadmenuItem.setText(L.t("main.Reload_Configuration"));
    reloadmenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
    	  reloadmenuItemActionPerformed(evt);    
    	}
    });
    
    fileMenu.add(reloadmenuItem);
    
    saveMenuItem.setText(L.t("main.Save_Configuration"));
    saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
    	  saveMenuItemActionPerformed(evt);    
    	}
    });
    
    fileMenu.add(saveMenuItem);
    
    flashFirmwareMenuItem.setText(L.t("main.Update_IPMI_Firmware"));
    flashFirmwareMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        flashFirmwareMenuItemActionPerformed(evt);
      }
    });
    // clearCube builds omit the firmware update item and its separator. Its listener is attached
    // above but is never reachable.
    if ( ! clearCube){
    	fileMenu.add(new JSeparator());
    	fileMenu.add(flashFirmwareMenuItem);
    }
    //Based on the enabled language set, I will add the language menu list.
    supportedLanguages = L.findSupportedLanguage();

    Locale curLocal = null;
    
	// The saved language is read before the items are built, so the matching item can be
	// preselected in the loop below.
	curLocal= LoadLanguageConfiguration();
 
	languageMenu.setText("Language");
	ButtonGroup LanguageGroup=new ButtonGroup();
	// Each item joins one ButtonGroup, so at most one language is ever shown as selected.
	for (int i=0;i< supportedLanguages.length; i++){
		// getDisplayName renders the name in the JVM's default locale, not in the language the
		// item stands for.
		JRadioButtonMenuItem languageMenuItem=new JRadioButtonMenuItem(supportedLanguages[i].getDisplayName());
        languageMenuItem.addActionListener(new java.awt.event.ActionListener() {
       	 public void actionPerformed(java.awt.event.ActionEvent evt) {
       		 languageMenuItemActionPerformed(evt);
       	 	}
        });
		languageMenu.add(languageMenuItem);	
		LanguageGroup.add(languageMenuItem);
    	// A language item is selected only when both the language and the country match. For
    	// example, a saved locale with language en and no country does not match an en_US entry.
    	// When the saved locale is null, no item is selected.
    	if (  curLocal!=null && curLocal.getLanguage().equals(supportedLanguages[i].getLanguage())
    		&& curLocal.getCountry().equals(supportedLanguages[i].getCountry())
    		)
    		languageMenuItem.setSelected(true); 
	}
	 // clearCube builds omit the language menu from the File menu, although its items are still
	 // created above.
	 if (!clearCube){
		  fileMenu.add(new JSeparator());
	      fileMenu.add(languageMenu);
	 }
    
    exitMenuItem.setText(L.t("main.Exit"));
    exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        exitMenuItemActionPerformed(evt);
      }
    });

    fileMenu.add(new JSeparator());
    fileMenu.add(exitMenuItem);

    menuBar.add(fileMenu);

    editMenu.setText(L.t("main.Edit"));
    editMenu.setRolloverEnabled(true);
    editMenu.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        editMenuFocusGained(evt);
      }

    });

    editModifyMenu.setText(L.t("main.Modify"));
    editModifyDevice.setText(L.t("main.System"));
    editModifyDevice.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editModifyDeviceActionPerformed(evt);
      }
    });

    editModifyMenu.add(editModifyDevice);

    editModifyGroup.setText(L.t("main.Group"));
    editModifyGroup.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editModifyGroupActionPerformed(evt);
      }
    });

    editModifyMenu.add(editModifyGroup);

    editMenu.add(editModifyMenu);

    editDeleteMenu.setText(L.t("main.Delete"));
    editDeleteDevice.setText( L.t("main.System"));
    editDeleteDevice.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editDeleteDeviceActionPerformed(evt);
      }
    });

    editDeleteMenu.add(editDeleteDevice);

    editDeleteGroup.setText(L.t("main.Group"));
    editDeleteGroup.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editDeleteGroupActionPerformed(evt);
      }
    });

    editDeleteMenu.add(editDeleteGroup);

    editMenu.add(editDeleteMenu);

    editConnectSettingMenu.setText( L.t("main.IPMI_Security"));
    editConnectSettingMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editConnectSettingActionPerformed(evt);
      }
    });

    editMenu.add(editConnectSettingMenu);

    editMenu.add(jSeparator3);

    editJoinMenu.setText(L.t("main.Join"));
    editJoinMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editJoinMenuActionPerformed(evt);
      }
    });

    editMenu.add(editJoinMenu);

    if( clearCube)
    	editDisjoinMenu.setText("Remove from group");
    else    	
    	editDisjoinMenu.setText( L.t("main.Disjoin"));
    
    editDisjoinMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editDisjoinMenuActionPerformed(evt);
      }
    });

    editMenu.add(editDisjoinMenu);

    editMenu.add(jSeparator4);

    editRefreshMenu.setText(L.t("main.Refresh"));
    editRefreshMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editRefreshMenuActionPerformed(evt);
      }
    });

    editMenu.add(editRefreshMenu);

    editTimeoutMenu.setText(L.t("main.Timeout"));
    editTimeoutMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editTimeoutMenuActionPerformed(evt);
      }
    });

    editMenu.add(editTimeoutMenu);

    menuBar.add(editMenu);

    sessionMenu.setText(L.t("main.Session"));
    sessionMenu.add(jSeparator1);

    sessionClose.setText(L.t("main.Close"));
    sessionClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        sessionCloseActionPerformed(evt);
      }
    });

    sessionMenu.add(sessionClose);

    menuBar.add(sessionMenu);
    
    tftpdMenu.setText("Remote Flash");
    startTftpd.setText("Start Service");
    startTftpd.addActionListener(new java.awt.event.ActionListener() { 
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
    		startTftpdActionPerformed(evt);
    	}
    });
    tftpdMenu.add(startTftpd);
    
    stopTftpd.setText("Stop Service");
    // Only Start is enabled at first, and Stop starts disabled.
    stopTftpd.setEnabled(false);    
    stopTftpd.addActionListener(new java.awt.event.ActionListener() { 
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
    		stopTftpdActionPerformed(evt);
    	}
    });
    tftpdMenu.add(stopTftpd);
 
    menuBar.add(tftpdMenu);
    
    helpMenu.setText(L.t("main.Help"));
    aboutMenuItem.setText(L.t("main.About"));
    aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        aboutMenuItemActionPerformed(evt);
      }
    });
    
    // The help topic item is not added to the help menu.
    JMenuItem menuItemTopic = new JMenuItem();
    menuItemTopic.setText(L.t("main.Help.Topic"));
    
    if( !inspur && !lenovo && boxx){
    }
    this.onLineUpdateMenuItem.setText(L.t("main.On-line_Update"));
    this.onLineUpdateMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
        	onlineUpdateItemActionPerformed(evt);
        }
      });
    // The on-line update item is not added to the help menu.
    if (!pogo && !seanix && !transtec && !boxx ){
    }
    helpMenu.add(aboutMenuItem);
    jTabbedPane.addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent e) {
            tabChangedHandler(e);
          }
    });
    
    proxyMenu.setText("main.Proxy");
    proxySettingMenu.setText("Proxy Setting...");
    proxySettingMenu.addActionListener(new java.awt.event.ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
    		proxySettingMenuItemActionPerformed(evt);
    	}
    });
    proxyMenu.add(proxySettingMenu);
    proxyDownloadMenu.setText("Download server list from proxy");
    proxyDownloadMenu.addActionListener(new java.awt.event.ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
    		proxyDownloadMenuItemActionPerformed(evt);
    	}
    });
    proxyMenu.add(proxyDownloadMenu);
    
    proxyUploadMenu.setText("Upload server list to proxy");
    proxyUploadMenu.addActionListener(new java.awt.event.ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
    		proxyUploadMenuItemActionPerformed(evt);
    	}
    });
    proxyMenu.add(proxyUploadMenu);
    
    manageMenu.setText(L.t("main.Manage"));
    normalMenuItem.setText(L.t("main.Server"));
    groupMenuItem.setText(L.t("main.Group"));
    groupLoginMenuItem.setText(L.t("main.Setting"));
    
    ButtonGroup bg = new ButtonGroup();
    bg.add(normalMenuItem);
    bg.add(groupMenuItem);
    // Normal and group mode are mutually exclusive through this ButtonGroup. Normal mode is the
    // start-up state.
    normalMenuItem.setSelected(true);
    
    normalMenuItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            normalMenuItemActionPerformed(evt);
          }
        });
    groupMenuItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            groupMenuItemActionPerformed(evt);
          }
        });
    
    groupLoginMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          groupLoginMenuItemActionPerformed(evt);
        }
      }); 
    
    manageMenu.add(normalMenuItem);
    manageMenu.add(groupMenuItem);
    manageMenu.add(new JSeparator());
    manageMenu.add(groupLoginMenuItem);
    
    // The menu bar order follows the order of these add calls: File, Edit, Session, Remote Flash,
    // Manage, then Help last.
    menuBar.add(manageMenu);
    menuBar.add(helpMenu);


    setJMenuBar(menuBar);

    // The timeout counter sits at the right end of the status bar and starts hidden.
    MessageBar.add(timeoutCounter, java.awt.BorderLayout.EAST);
    timeoutCounter.setVisible(false);
    // pack() must stay last. It sizes the frame from the preferred sizes of everything added
    // above, and anything added afterwards is not taken into account.
    pack();

  }

}
