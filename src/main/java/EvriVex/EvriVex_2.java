/*
 * Main window of a Swing client for managing networked servers. It loads host names, IPs and
 * groups from a device file into a one-level group tree and a device list, and opens a tab per
 * host, either an IPMISession or a CMMSessionPanel depending on the device type reported by
 * deviceStatus. Open sessions live in the static 20-slot sessionarray and mirror the tab titles,
 * the radio items of the session menu (always followed by a separator and the Close item) and the
 * text of sessionClose. Small settings (proxy, sort mode, language, timeout) persist as line-based
 * text files in the working directory. The window also switches between a server view and a group
 * management panel.
 */
package EvriVex;

import EvriVex.group.GroupManagementPanel;
import EvriVex.help.JavaHelpWrapper;
import EvriVex.trap.TrapView;
import EvriVex.update.CheckUpdate;
import com.ami.kvm.jviewer.gui.LocaleStrings;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.group.HostManager;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * IPMIView Main Window class.
 */
public class EvriVex_2 extends JFrame  implements reStartTftpdIFace{

    /**
     * Sorts available devices first, then by device type.
     */
    class AvailableComparator implements Comparator {

        /**
         * Maps both host names to IPs through the device file and compares live status first, then
         * device type. Example: A on with type 4, B off, C on with type 2 sort as C, A, B.
         */
        public int compare(Object element1,Object element2) {
            String host1 =  (String) element1 ;
            String host2 =  (String) element2 ;
            String ip1 = xDeviceFile.hostnameToIP(host1);
            String ip2 = xDeviceFile.hostnameToIP(host2);
            boolean stat1 = deviceStatus.getStatus(ip1);
            boolean stat2 = deviceStatus.getStatus(ip2);
            int type1 = deviceStatus.getDeviceType(ip1);
            int type2 = deviceStatus.getDeviceType(ip2);
            // When both hosts are available, the one with the larger device type sorts later. An
            // equal type returns 0 and leaves the order to the sort.
            if(stat1) {
                // Both hosts are available here. The device types decide, in ascending order, e.g.
                // type 2 sorts before type 10.
                if(stat1 == stat2) {
                    if( type1 > type2) return 1;
                    else if( type1 < type2) return -1;
                    else return 0;
                } else {
                    // An available host always sorts before an unavailable one.
                    return -1;
                }
            } else{
                // An unavailable first host compares greater than an available second host and
                // equal to another unavailable host.
                return stat2 ? 1 : 0;
            }
        }
    }

    /**
     * Orders device names in reverse of their natural order.
     */
    class DescendComparator implements Comparator {

        /**
         * Swaps the arguments of String.compareTo to reverse the order. The comparison is by
         * character code and case-sensitive, so "alpha" comes before "Zeta" here.
         */
        public int compare(Object element1,Object element2) {
            String obj1 = (String) element1;
            String obj2 = (String) element2;
            return obj2.compareTo(obj1);
        }
    }

    /**
     * Orders device names in their natural String order.
     */
    class AscendComparator implements Comparator {

        /**
         * Plain case-sensitive String.compareTo: uppercase letters sort before lowercase, so
         * "Zeta" precedes "alpha".
         */
        public int compare(Object element1,Object element2) {
            String obj1 = (String) element1;
            String obj2 = (String) element2;
            return obj1.compareTo(obj2);
        }
    }

    //JavaHelp
      private JavaHelpWrapper helpWrapper;

    	/**
    	 * Key under which DeviceNameAccount stores the group login ID and password. The
    	 * constructor and the group login dialog use the same literal string directly.
    	 */
    	public static final String GROUP_ACCOUNT = "GROUP_ACCOUNT";

    	
	/**
	 * The constructor joins these two into the title and the About text. They are static and not
	 * final because the acer and gateway branches there overwrite BuildVersion after building
	 * Version.
	 */
	public static String BuildSeq = "121026";
	public static String BuildVersion = "V2.9.13";
     	/**
     	 * Set to true by main only when the first argument is "d", after the window is already
     	 * built.
     	 */
     	public boolean DEBUG = false;
    DomainTree jDomainTree;

    /**
     * Fixed table of open sessions. A null slot is free. deviceListMouseClicked fills the lowest
     * free slot, and every close path nulls the slot. Most scans hard-code 20 rather than length.
     * A slot index is not a tab index, so tabs are always looked up by host name with indexOfTab.
     */
    static SessionArray sessionarray[] = new SessionArray[20];      //up to 20 sessions!
    
    /**
     * One open session. When it is opened, cmmSessionPanel is filled for CMM-type devices and
     * sessionpane for all others. HostName is the key that ties the slot to its tab, its session
     * menu item and its device list row.
     */
    public class SessionArray {     //the array for session management
    	int             sessionType; //IPMI session or CMM session?
	CMMSessionPanel cmmSessionPanel;
        IPMISession sessionpane;
        /**
         * IP of the session host. helpCheckIfOpenSession compares it exactly against a device IP.
         */
        String sIP;                     //Base IP address of this session
        String HostName;
        String Description;
    }

    /**
    *   Image Names for Main Window.
    */
    private Vector imageNames;

    private JLabel picture;

    private JList jDeviceList;

    /**
     * Field copy of the group vector. setuptree reads into a local variable of the same name,
     * which hides this field.
     */
    Vector GroupVector;

    /**
     * Device names of the list currently shown. LoadConfiguration, refreshList and a tree
     * double-click replace it.
     */
    Vector DeviceVector;    //save from xdeviceFile

    /**
     * Device and group store. LoadConfiguration builds a new one from "IPMIView" each time it
     * runs. Renderers and comparators use it to turn host names into IPs.
     */
    public DeviceFile xDeviceFile;

    /**
     * Root of the group tree. setuptree rebuilds it with the domain name and one child per group.
     */
    DefaultMutableTreeNode rootNode;

    /**
     * refreshTree replaces this model on every call, so tree selection and expansion do not
     * survive a refresh.
     */
    DefaultTreeModel treeModel;

    /**
     * Model behind deviceList. refreshList swaps in a new instance, and setuplist clears and
     * refills it.
     */
    DefaultListModel listModel;

    /**
     * Group whose devices the list shows. Null means the whole domain. A tree double-click sets
     * it, and Join, Disjoin and the list popup use it.
     */
    String currentGroup = null;

    /**
     * Keeps the per-session radio items of the session menu mutually exclusive.
     */
    ButtonGroup sessionMenuGroup = new ButtonGroup();

    /** for About command **/
    String Version;

    /**
     * Version, License1 and License2 are built in the constructor and painted by SplashWindow and
     * PicturePanel.
     */
    String License1;

    String License2;

    /** for SplashWindow **/
    Image splashIm;

    /**
    *   Modal dialog.
    */
    JDialog modalDlg = null;

    /**
     * Created by startTftpdActionPerformed. Stop stays disabled until Start has run, so
     * closeService is only reached after this is set.
     */
    tftpd TFTP_DLG;

    /**
     * Last discover dialog. It is modal, so discoverMenuItemActionPerformed waits for it to close.
     */
    Discover Discover_DLG;

    /**
     * Holds one tab per session. It becomes the right side of jSplitPane1 when a session is placed
     * in slot 0.
     */
    JTabbedPane jTabbedPane;

    /**
     * Set at the start of the constructor and again by main after construction. getInstance
     * returns it.
     */
    static EvriVex_2 instance = null;

    /** settings **/
    public int socketTimeout = 5;

    /**
     * retryTime and socketTimeout start at 2 and 5. LoadTimeoutConfiguration replaces them from
     * timeout.properties, or writes these defaults when the file is missing.
     */
    public int retryTime = 2;

    /**
     * When true, each newly opened session calls autoLogin on its sessionpane.
     */
    public static boolean autoLogin = false;

  /**
   * Show the Logo or not
   */
    public static boolean showLogo = true;

  /**
   * OEM variable
   */
    public static boolean pogo = false;

    /**
     * OEM flags. main sets pogo, seanix, transtec, boxx, inspur and clearCube from the first
     * argument only, so at most one of those six is set there. The constructor's if-else chains
     * test the flags in a fixed order, so the first true flag wins.
     */
    public static boolean seanix = false;

    public static boolean transtec = false;

    public static boolean boxx = false;

    public static boolean inspur = false;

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

  /**
   * Proxy variable
   */
    public boolean isProxyEnabled = false;

    /**
     * proxyIP and proxyPort are read from proxy.properties before the UI is built. A port of 0
     * means unset, and the proxy dialog shows it as an empty field.
     */
    public String proxyIP = "";

    public int proxyPort = 0;

    /**
     * Set by setConfigurationUpdated. On exit, a true value makes checkChangeConfiguration offer
     * to save the device file.
     */
    public static boolean configurationChanged = false;

    public static boolean sensorsLayoutChanged = false;
    
  /**
   * Group account/password
   */
    public String groupLoginID = "";
    
    /**
     * Group credentials. The constructor loads them from the saved GROUP_ACCOUNT entry, and the
     * group login dialog and scriptSetLoginData replace them.
     */
    public String groupLoginPassword = "";
    
    public HostManager hostManager = new HostManager();
    
    /**
     * Last selected outer tab index, recorded by tabChangedHandler.
     */
    int tabIndex = 0;

    /**
     * Returns the window that was last constructed. It is null until a constructor starts.
     */
    public static EvriVex_2 getInstance() {

        return instance;
    }
    
    
    /**
     * Locales offered in the language menu, filled in initComponents.
     * languageMenuItemActionPerformed maps a display name back to one of them.
     */
    Locale supportedLanguages[];

    /**
     * Tracks reachability and device type per IP. Devices are added in LoadConfiguration and
     * refreshList, and the constructor starts the monitor after the UI exists.
     */
    DeviceStatus deviceStatus = new DeviceStatus();

    /**
     * Current sort mode, 0 to 3, matching the DEVICE_LIST_SORT constants. setuplist switches on
     * the same literal values.
     */
    public int deviceListSortMode = 0;

    public static final int DEVICE_LIST_SORT_NONE = 0;

    public static final int DEVICE_LIST_SORT_ASCEND = 1;

    public static final int DEVICE_LIST_SORT_DESCEND = 2;

    public static final int DEVICE_LIST_SORT_AVAILABLE = 3;

    /**
     * Created while initComponents lays out the list header. deviceSortByConfiguration pushes the
     * loaded mode into it.
     */
    public DeviceListSortPanel deviceListSortPanel;

    /**
     * Tree and group-label icons, loaded from the classpath when the frame is constructed.
     */
    Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
    Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));
    Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

    public TrapView trapView;

    /**
     * Set by main right after the window is constructed.
     */
    Calendar startTime;

    /**
     * Only created when showLogo is true.
     */
    SplashWindow sw; //for splash
    /**
     * Created on the first About request. Later requests reuse it through showMeUp.
     */
    AboutDialog ad = null;

    /**
     * Static panels assigned by the AboutDialog constructor and refreshed by showMeUp.
     */
    static SystemPropertiesPanel systemPropertiesPanel = null;
    static SystemPropertiesPanel environmentVairablePanel = null; // environment table.
    static SystemPropertiesPanel runTimePanel = null; // runtime table.

    /**
     * Values for SessionArray.sessionType.
     */
    public static final int IPMI_SESSION_TYPE = 0;
    public static final int CMM_SESSION_TYPE = 1;



    /**
     * Shared comparator instances used by setuplist for sort modes 3, 1 and 2.
     */
    AvailableComparator availableComparator = new AvailableComparator();
    AscendComparator ascendComparator = new AscendComparator();
    DescendComparator descendComparator = new DescendComparator();
    private javax.swing.JLabel LogoLabel;
    public javax.swing.JLabel Message;
    private javax.swing.JPanel MessageBar;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem onLineUpdateMenuItem;
    private javax.swing.JMenu languageMenu;
    private javax.swing.ButtonGroup buttonGroup1;
    public javax.swing.JList deviceList;
    private javax.swing.JMenuItem discoverMenuItem;
    public javax.swing.JTree domainTree;
    private javax.swing.JMenuItem editDeleteDevice;
    private javax.swing.JMenuItem editDeleteGroup;
    private javax.swing.JMenu editDeleteMenu;
    private javax.swing.JMenuItem editDisjoinMenu;
    private javax.swing.JMenuItem editJoinMenu;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem editModifyDevice;
    private javax.swing.JMenuItem editModifyGroup;
    private javax.swing.JMenu editModifyMenu;
    private javax.swing.JMenuItem editConnectSettingMenu;
    private javax.swing.JMenuItem editRefreshMenu;
    private javax.swing.JMenuItem editTimeoutMenu;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem fileNewDeviceMenuItem;
    private javax.swing.JMenuItem fileNewGroupMenuItem;
    private javax.swing.JMenuItem flashFirmwareMenuItem;
    private javax.swing.JMenu fileNewMenu;
    private javax.swing.JMenu proxyMenu;
    private javax.swing.JMenuItem proxySettingMenu;
    private javax.swing.JMenuItem proxyDownloadMenu;
    private javax.swing.JMenuItem proxyUploadMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JCheckBoxMenuItem jCBMiListShowIP;
    private javax.swing.JLabel jLabelGroup;
    private javax.swing.JLabel jLabelHost;
    private javax.swing.JMenuItem jMiListCloseSession;
    private javax.swing.JMenuItem jMiListCopy;
    private javax.swing.JMenuItem jMiListDelete;
    private javax.swing.JMenuItem jMiListDisjoin;
    private javax.swing.JMenuItem jMiListModify;
    private javax.swing.JMenuItem jMiListNew;
    private javax.swing.JMenuItem jMiListPaste;
    private javax.swing.JMenuItem jMiListRefresh;
    private javax.swing.JMenuItem jMiTreeDelete;
    private javax.swing.JMenuItem jMiTreeJoin;
    private javax.swing.JMenuItem jMiTreeModify;
    private javax.swing.JMenuItem jMiTreeNew;
    private javax.swing.JMenuItem jMiTreeRefresh;
    private javax.swing.JMenuItem jMiConnectSetting;
    private javax.swing.JMenuItem jMiOpenInBrowser;
    private javax.swing.JPopupMenu jPMList;
    private javax.swing.JPopupMenu jPMTree;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButtonMenuItem jRBMiListNoSort;
    private javax.swing.JRadioButtonMenuItem jRBMiListSortByName;
    private javax.swing.JRadioButtonMenuItem jRBMiTreeNoSort;
    private javax.swing.JRadioButtonMenuItem jRBMiTreeSortByName;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparatorList1;
    private javax.swing.JSeparator jSeparatorList2;
    private javax.swing.JSeparator jSeparatorList3;
    private javax.swing.JSeparator jSeparatorTree1;
    private javax.swing.JSeparator jSeparatorTree2;
    public javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem reloadmenuItem;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JMenuItem sessionClose;
    private javax.swing.JMenu sessionMenu;
    private javax.swing.JMenuItem startTftpd;
    private javax.swing.JMenuItem stopTftpd;
    private javax.swing.JMenu tftpdMenu;
    private javax.swing.JRadioButtonMenuItem normalMenuItem;
    private javax.swing.JRadioButtonMenuItem groupMenuItem;
    private javax.swing.JMenuItem groupLoginMenuItem;
    private javax.swing.JMenu manageMenu;


    /**
     * Shown on the right side while group mode is selected, in place of the session tabs or the
     * logo panel.
     */
    private GroupManagementPanel groupPanel;
    private CardLayout cardLayout;
    
    /**
     * Built in initComponents from the socketTimeout already loaded, then added hidden to the
     * message bar.
     */
    public TimeoutCounter timeoutCounter;
    /**
     * Created in initComponents. The constructor later registers it as a trap receiver listener,
     * so it must exist before that call.
     */
    public MainToolBar toolbar;

    /**
     * Written by closeActivatelySessionFromNoResponse before it defers to the event thread. The
     * deferred helper closes the session only if this name matches the host on the Close item.
     */
    String hostnameFromUDPScoket = "";
    /**
     * Right component saved when entering group mode and restored when returning to server mode.
     */
    Component rightUI = null;
    /**
     * Mode flags kept opposite to each other. Each mode handler returns at once when its own flag
     * is already set.
     */
    boolean isSelectNormal = true;
    boolean isSelectGroup = false;
    /**
     * One field reused by every group login dialog. The dialog resets its text from groupLoginID
     * before showing.
     */
    JTextField loginIDTextField = new JTextField();
    /**
     * IP passed from flashFirmwareMenuItemActionPerformed to the flash dialog threads.
     */
    String tempSelectedDeviceIP;

  /**
   * Builds the window in a fixed order. It loads the look and feel, timeouts, proxy and the saved
   * group account first, since initComponents builds TimeoutCounter from socketTimeout. It then
   * picks OEM texts and images, shows the splash, builds components and help, hides unused menus,
   * and sets up the trap view. LoadConfiguration must follow initComponents because it fills
   * domainTree and deviceList. The monitor, the update check and the delayed sort start last.
   */
  public EvriVex_2()
  {
    // The device monitor started below probes at once and reads its timeouts from getInstance().
    instance = this;
    // The look and feel is set before any component exists, so every component created afterwards
    // uses it.
    setLookAndFeel();
    LoadTimeoutConfiguration();
    LoadProxyConfiguration();
    
    
    // A saved entry under the group key fills the group login fields. Without one they stay empty
    // strings.
    if(DeviceNameAccount.getID("GROUP_ACCOUNT")!=null)
    {
      groupLoginID = DeviceNameAccount.getID("GROUP_ACCOUNT");
      groupLoginPassword = DeviceNameAccount.getDecryptedPassword("GROUP_ACCOUNT");
    }
    
    
    // The first true flag picks the product line and both license lines. With no flag set, the
    // final else supplies the default texts.
    if( pogo )
    {
      Version = "AlderRemote Server Management Client " + BuildVersion + " (build " + BuildSeq + ") ";
      License1 = "Copyright\u00A9 2011 Alderbrook Labs. All rights reserved.";
      License2 = "Use is subject to license terms.";
    }
    else if ( seanix )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ") - Birchfield Works.");
      License1 = new String("Copyright \u00A9 2002-2011 Birchfield Works. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( transtec )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ") - Cedarline Group.");
      License1 = new String("Copyright \u00A9 2002-2011 Cedarline Group. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( boxx )
    {
      Version = new String("DunmoreView V2.0 (build " + BuildSeq + ") - Dunmore Labs.");
      License1 = new String("Copyright \u00A9 1999-2012 Dunmore Labs. All rights reserved");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( inspur )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ") - Elmwood Systems.");
      License1 = new String("Copyright \u00A9 2002-2011 Elmwood Systems. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( clearCube )
    {
      Version = new String("FernView IPMI - Fernhill Works.");
      License1 = new String("Copyright \u00A9 2011 Fernhill Works. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( lenovo )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ")");
      License1 = new String("Copyright \u00A9 Glenrock Group. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( nec )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ")");
      License1 = new String("Copyright \u00A9 Hollow Oak Labs 2011. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( acer )
    {
      Version = new String("Ironvale Smart Blade Manager V1.0 (build " + BuildSeq+ ")");
      License1 = new String("Copyright \u00A9 Ironvale. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
      // BuildVersion changes only after Version has been built from its own literal. Later uses of
      // BuildVersion see the new value.
      BuildVersion="V1.0";
    }
    else if( gateway )
    {
      Version = new String("Juniper Peak Smart Blade Manager V1.0 (build " + BuildSeq+ ")");
      License1 = new String("Copyright \u00A9 Juniper Peak. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
      BuildVersion="V1.0";
    }
    else if ( cray )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ") - Kestrel Works.");
      License1 = new String("Copyright \u00A9 2002-2011 Kestrel Works. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( zte )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ") - Lakemont Group.");
      License1 = new String("Copyright \u00A9 2002-2011 Lakemont Group. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( depo )
    {
      Version = new String("Maplecrest SM " + BuildVersion + " (build " + BuildSeq+ ") - Maplecrest Labs");
      License1 = new String("Copyright \u00A9 1999-2011 Maplecrest Labs. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( itautec )
    {
      Version = new String("Automanager IPMIView " + BuildVersion + " (build " + BuildSeq+ ") - Northgate Works.");
      License1 = new String("Copyright \u00A9 1999-2011 Northgate Works. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    else if ( meru )
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ")");
      License1 = new String("Use is subject to license terms.");
      // This branch puts its only license sentence in License1. License2 starts empty and gets
      // only the padding and the JVM version appended below.
      License2 = "";
    }
    else if ( evoc )
    {
      Version = new String("IPMIView " + BuildVersion + " (build " + BuildSeq+ ") -  Oakridge Labs");
      License1 = new String("Copyright \u00A9 2002-2011 Oakridge Labs. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }  
    else
    {
      Version = new String("IPMI View " + BuildVersion + " (build " + BuildSeq+ ") - Pinecrest Systems.");
      License1 = new String("Copyright \u00A9 2002-2011 Pinecrest Systems. All rights reserved.");
      License2 = new String("Use is subject to license terms.");
    }
    
    // Pads License2 with spaces and appends the running JVM version, so the splash and About texts
    // show it on the same line.
    License2 = License2 + "             ";
    License2 = License2 + "Java\u00AE VM:" + System.getProperty("java.vm.version");
    
    if ( pogo )
    {
      this.setTitle(Version + "- Alderbrook Labs");
    }
    else
    {
      this.setTitle( Version );
    }
    
    // pogo, seanix, transtec, nec, bull, zte and meru have no branch here and fall through to the
    // default domain icon.
    if( boxx )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/boxx_icon.jpg")).getImage());
    }
    else if( inspur )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/inspur_icon.jpg")).getImage());
    }
    else if( clearCube )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/cct_icon.jpg")).getImage());
    }
    else if( lenovo )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/lenovo_icon.jpg")).getImage());
    }
    else if( acer )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/acer_icon.gif")).getImage());
    }
    else if( gateway )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/acer_icon.gif")).getImage());
    }
    else if( cray )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/cray_icon.jpg")).getImage());
    }
    else if( depo )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/DEPO_icon.jpg")).getImage());
    }
    else if( itautec )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/Automanager_icon.jpg")).getImage());
    }
    else if( evoc )
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/EVOCIcon.jpg")).getImage());
    }
    else
    {
      this.setIconImage(new ImageIcon(getClass().getResource("/images/domain.gif")).getImage());
    }
    
    if ( showLogo )
    {
      if ( pogo )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/pogoremote_view1.jpg"));
      }
      else if( seanix )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/seanix_view1.jpg"));
      }
      else if( transtec )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/transtec_view1.jpg"));
      }
      else if( boxx )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/boxx_view1.jpg"));
      }
      else if( inspur )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/inspur_view1.jpg"));
      }   
      else if( clearCube )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cct_view1.jpg"));
      }       
      else if( lenovo )
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/lenovo_view1.jpg"));
      }
      else if (nec)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/nec_view1.jpg"));
      }
      else if (bull)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/bull_view1.jpg"));
      }
      else if (acer)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/acer_view1.jpg"));
      }
      else if (gateway)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/gateway_view1.jpg"));
      }
      else if (cray)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cray_view1.jpg"));
      }
      else if (zte)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));
      }
      else if (depo)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/DEPO_splash.jpg"));
      }
      else if (itautec)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/Automanager_view1.jpg"));      
      }
      else if (meru )
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));      
      }
      else if (evoc )
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));      
      }
      else
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));
      }
      
      // Waits until the splash image is fully loaded, because SplashWindow sizes itself from the
      // image width and height, which are not known before loading completes. An interrupt ends
      // the wait silently.
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(splashIm, 0);
      try
      {
          tracker.waitForID(0);
      }
      catch(InterruptedException e){}
      
      // SplashWindow already makes itself visible in its constructor. The thread keeps it up for
      // 2000 ms and then disposes it without blocking the rest of the constructor.
      sw = new SplashWindow(this);
      Thread SplashScreenLoadingThread = new Thread()
      {
          public void run()
          {
            sw.setVisible(true);
            try
            {
                Thread.sleep(2000);
            }catch (InterruptedException e){};
            sw.dispose();

          }
      };
      SplashScreenLoadingThread.start();
    }
    
    
    initComponents();
    try
    {
      // A failure here is only logged, and the window is still built without help.
      initJavaHelp();
    }
    catch (Exception e)
    {
      Logger.writeLog("JavaHelp: " + e);
    }
   
    /**
     * Hide the hard-wired menu items
     */
    sessionMenu.setVisible(false);
    // The session menu stays hidden until deviceListMouseClicked opens a session. The tree and
    // list sort items, copy, paste, Show IP and the TFTP menu are hidden as well.
    jSeparatorTree1.setVisible(false);
    jRBMiTreeNoSort.setVisible(false);
    jRBMiTreeSortByName.setVisible(false);
    
    jMiListCopy.setVisible(false);
    jMiListPaste.setVisible(false);
    jSeparatorList1.setVisible(false);
    jRBMiListNoSort.setVisible(false);
    jRBMiListSortByName.setVisible(false);
    jCBMiListShowIP.setVisible(false);
    tftpdMenu.setVisible(false);
  
    /**
     * Set up the trap receiver with defaults
     */
    trapView=new TrapView();
    // The trap window starts hidden, with popup alerts off, and is sized later.
    trapView.frame.setVisible(false);
    trapView.frame.setEnablePopupAlertWindow(false);
    
    // Tell the trap view that it was started from IPMIView
    trapView.frame.setIPMIViewStart(true);
    // Needs the toolbar created by initComponents.
    trapView.frame.trapViewController.receiver.addTrapReceiverListener(toolbar);
    /**
     * Set trap frame default size
     */
    trapView.frame.setSize(new Dimension(750,580));
    
    
    /**
     * Init the global resource.
     */
    LoadConfiguration();
    // pack runs after LoadConfiguration so the preferred size includes the filled tree and list.
    pack();
    
    // Whenever the frame is activated, any dialog recorded in modalDlg is brought back to front.
    addWindowListener(new WindowAdapter()
    {
      public void windowActivated(WindowEvent e)
      {
        if( modalDlg!=null )
        {
          modalDlg.show();
        }
      }
    });
    
    // center relies on the size computed by pack.
    center();
    
    // The toolbar trap button mirrors whether the trap receiver is already running.
    if(trapView.frame.isReceiverStart()==true)
    {
      toolbar.setTrapButtonStatus(true);
    }
    else
    {
      toolbar.setTrapButtonStatus( false );
    }
    
    // Starts after LoadConfiguration has added every known device to the monitor.
    deviceStatus.startMonitor();
    
    /**
     * Check the software update.
     */
    Thread thread=new Thread()
    {
      // Waits one second before the automatic update check, which uses mode 1. The Help menu uses
      // mode 2.
      public void run()
      {
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
        }
        CheckUpdate checkUpdate=new CheckUpdate();
        checkUpdate.startCheck(1);
      }
    };
    thread.start();
    
    /**
     * Refresh device list with sort configuration
     */
    Thread devListThread=new Thread()
    {
      // Sleeps one second, then posts the sort to the event thread, because
      // deviceSortByConfiguration changes Swing components.
      public void run()
      {
        
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {}
        
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            deviceSortByConfiguration();
          }
        });
      }
    };
    devListThread.start();
    
  }
  
  
  /**
   * Resets the Remote Flash menu to its idle state: Start enabled, Stop disabled.
   */
  public void reStartTftpd()
  {
    startTftpd.setEnabled( true );
    stopTftpd.setEnabled( false );
  }
    
  /**
   * Initial the global resource data and display.
   */
  private void LoadConfiguration()
  {
    // Also used by Reload Configuration, which replaces the in-memory DeviceFile with a new one
    // read from disk. For acer and gateway the domain is renamed before the tree is built, so the
    // root node and the group label carry the new name.
    if( acer || gateway)
    {
      GlobalDefine.IPMI_DOMAIN = "Domain";
    }

    xDeviceFile = new DeviceFile();
    xDeviceFile.LoadFromFile("IPMIView");
   
    
    // setuptree fills rootNode, which must exist before the new tree model wraps it.
    setuptree();
    treeModel = new DefaultTreeModel(rootNode);
    domainTree.setModel(treeModel);
    domainTree.setCellRenderer(new MyTreeCellRenderer());
    domainTree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
    domainTree.setToolTipText("");
    domainTree.setShowsRootHandles(false);
    
    jLabelGroup.setText(GlobalDefine.IPMI_DOMAIN);
    jLabelGroup.setIcon(DomainIcon);
    
    jLabelGroup.setForeground(Color.blue);
    jLabelGroup.setFont(new Font("default", 1, 12));  
    
    // Select the first tree row
    domainTree.setSelectionRow(0);
    // Row 0 is the domain root, and a null group returns every device, so the list starts with the
    // whole domain.
    DeviceVector = xDeviceFile.getDeviceVector(null);
    
    // setuplist clears listModel, so the model must exist before that call.
    listModel = new DefaultListModel();
    setuplist(DeviceVector); 
    
    /**
     * Add the device to the monitor list
     */
    for( int i=0 ; i<DeviceVector.size() ; i++ )
    {
      // Every listed host is added to the monitor by IP, so the renderers can show its status.
      String hostIP = xDeviceFile.hostnameToIP((String)DeviceVector.get(i));
      deviceStatus.addDevice(hostIP);      
    }
    
    deviceList.setModel(listModel);
    deviceList.setCellRenderer(new MyListCellRenderer());
   
    
  }
  
   
  /**
   * Proxy Configuration
   */
  private void LoadProxyConfiguration()
  {
    File inf = new File("proxy.properties");
    
    if(inf.exists() == true)
    {
      FileReader frd;
      String enable="",ip = "", port = "";
      try
      {
          frd = new FileReader("proxy.properties");
          BufferedReader brd =
                  new BufferedReader(frd);
          enable = brd.readLine();
          ip = brd.readLine();
          port = brd.readLine();
          frd.close();
          
          if("1".equals(enable))
          {
            isProxyEnabled = true;
          }
          else
          {
            isProxyEnabled = false;
          }
          proxyIP = ip;
          try
          {
            // An empty or non-numeric port, including a null from a missing line, throws here and
            // leaves proxyPort unchanged.
            proxyPort = Integer.parseInt(port);
          }
          catch(NumberFormatException ne)
          {
          }
          
      }catch(java.io.FileNotFoundException fe){
      }catch(java.io.IOException io){
      }
      // These log lines run even after a read failure and then show whatever values were read so
      // far.
      Logger.writeLog("read proxy.properties ok");
      Logger.writeLog("enable = " + enable);
      Logger.writeLog("ip  = " + ip);
      Logger.writeLog("port  = " + port);
    }
    else
    {
      Logger.writeLog("the proxy.properties don't exist in the folder");
    }
  }
  
  private void writePorxyProperties(boolean enable, String ip, int port)
  {
      try
      {
          FileWriter fwr = new FileWriter("proxy.properties", false);
          
          fwr.write("" + (enable == true ? "1" : "0") + "\n");
          fwr.write("" + ip + "\n");
          fwr.write("" + port + "\n");
          fwr.close();
      }
      catch(java.io.IOException io)
      {
          System.out.println("--- error to write log[proxy.properties]! ---");
      }
  }
  
  
  /**
   * Set the order mode of device list by configuration
   */
  public void deviceSortByConfiguration() 
  {
    // Any value outside 0 to 3 falls back to 0 (no sort). Example: a file holding "7" gives mode
    // 0. The panel shows the mode, and refreshList re-sorts the list with it.
    int sortMode=this.LoadDeviceSortConfiguration();
    switch( sortMode )
    {
      case 0:
        deviceListSortMode=0;
        break;
      case 1:
        deviceListSortMode=1;
        break;
      case 2:
        deviceListSortMode=2;
        break;
      case 3:
        deviceListSortMode=3;
        break;
      default:
        deviceListSortMode=0;
        break;
    }
    deviceListSortPanel.setSortMode(deviceListSortMode);
    refreshList();
  }
  
  /**
   * Load the device sort configuration
   */
  private int LoadDeviceSortConfiguration()
  {
    // Parses the first line of sort.properties. A missing file, an empty file (readLine gives
    // null) or text such as " 2" with a space all end in 0.
    String text="";
    File inf = new File("sort.properties");
    if(inf.exists() == true)
    {
      FileReader frd;
      String sortMode="";
      try
      {
        frd=new FileReader("sort.properties");
        BufferedReader brd=new BufferedReader(frd);
        sortMode = brd.readLine();
        frd.close();
        return Integer.parseInt(sortMode);
      }
      catch(NumberFormatException e){return 0;}
      catch(FileNotFoundException e){return 0;} 
      catch(IOException e){return 0;}
    }
    return 0;
  }
  
  /**
   * Writes the mode with no newline. The loader reads only the first line, so this is enough.
   */
  public void writeDeviceProperties(int sortMode)
  {
    try
    {
      FileWriter fwr = new FileWriter("sort.properties", false);
      fwr.write(""+sortMode);
      fwr.close();
    }
    catch(java.io.IOException io)
    {
      System.out.println("--- error to write log[sort.properties]! ---");
    }
  }
  
  /**
   * Load the language configuration
   */
  public static Locale LoadLanguageConfiguration()
  {
    // Static so main can call it before any window exists. It returns null when the file is
    // missing, which makes main fall back to English. When the file exists, its two lines become
    // language and country, e.g. "zh" and "TW" give zh_TW.
    String language="";
    String Country ="";
    File inf = new File("language.properties");
    if(inf.exists() == true)
    {
      FileReader frd;
      try
      {
        frd=new FileReader("language.properties");
        BufferedReader brd=new BufferedReader(frd);
        language = brd.readLine();
        Country = brd.readLine();
        frd.close(); 
      }
      catch(java.io.FileNotFoundException fe){
      }catch(java.io.IOException io){
      }
      Logger.writeLog("read language.properties ok");
      
      return new Locale(language,Country);
    }
    else
    {
      Logger.writeLog("the language.properties don't exist in the folder, we create that as default value");
      return null;
    }   
  }
  
      
  /**
   * Overwrites language.properties with the language and country lines that
   * LoadLanguageConfiguration reads.
   */
  private static void writeLanguageProperties(String language,String country)
  {
    try
    {
      FileWriter fwr = new FileWriter("language.properties", false);
          
      fwr.write("" + language+ "\n");
      fwr.write("" + country + "\n");
      fwr.close();
    }
    catch(java.io.IOException io)
    {
      System.out.println("--- error to write log[language.properties]! ---");
    }
  }
  
  
  /**
   * ============================================================
   * Load Timeout Configuration
   * Settings file is timeout.properties
   * 
   */
  private void LoadTimeoutConfiguration()
  {
    // Reads the timeout, then the retry count. Both are parsed before either field changes, so one
    // bad line keeps both old values. Example: "10", "3" gives 10 and 3; "10", "x" keeps 5 and 2.
    File inf = new File("timeout.properties");
    
    if(inf.exists() == true)
    {
      FileReader frd;
      String timeout="",retry = "";
      try
      {
          frd = new FileReader("timeout.properties");
          BufferedReader brd =
                  new BufferedReader(frd);
          timeout = brd.readLine();  
          retry = brd.readLine();  
          frd.close();
          
          final int defTimeout = 15;
          final int defRetry = 1;
          
          try
          {
            int intTimeout = Integer.parseInt(timeout);
            int intRetry = Integer.parseInt(retry);
            
            socketTimeout = intTimeout;
            retryTime = intRetry;
          }
          catch(NumberFormatException ne)
          {
          }  
      }catch(java.io.FileNotFoundException fe){
      }catch(java.io.IOException io){
      }
      Logger.writeLog("read timeout.properties ok");
      Logger.writeLog("TimeOut = " + socketTimeout);
      Logger.writeLog("RetryTime = " + retryTime);
    }
    else
    {
      Logger.writeLog("the timeout.properties don't exist in the folder , we create that as default value");
      // Creates the file with the current defaults, so the next start finds it.
      writeTimeoutProperties(socketTimeout,retryTime);
    }
  }

  /**
   * Overwrites timeout.properties with one value per line, timeout first, matching the order
   * LoadTimeoutConfiguration reads.
   */
  private void writeTimeoutProperties(int timeout,int retry)
  {
    try
    {
      FileWriter fwr = new FileWriter("timeout.properties", false);

      fwr.write("" + timeout + "\n");
      fwr.write("" + retry + "\n");
      fwr.close();
    }
    catch(java.io.IOException io)
    {
      System.out.println("--- error to write log[timeout.properties]! ---");
    }
  }  

  /** Builds the menus, panels and listeners of the main window. */
  private void initComponents() {

    // Both popup menus and all their items are created before any is configured, because the
    // listener methods refer to each other's fields.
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

    // socketTimeout already holds the value loaded from timeout.properties at this point.
    timeoutCounter = new TimeoutCounter(socketTimeout);
    
    groupPanel = new GroupManagementPanel();

    // The toolbar is built here so the constructor can later attach it to the trap receiver.
    toolbar = new MainToolBar();
    toolbar.setFloatable(false);
    toolbar.initialButtonsStatus();
    getContentPane().add(toolbar,BorderLayout.NORTH);

    // Each tree popup item forwards its event to a named handler method. The Edit and File menus
    // reuse the same handlers.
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

    // The sort items start disabled, and the constructor hides them afterwards.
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

    // clearCube builds get a fixed English label here instead of the localized one. Edit menu
    // relabelling follows the same rule.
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

    // Focus on the frame brings a recorded modal dialog back to front, like the window-activated
    // handler.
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
    
    // Picks the logo shown on the right side while no session is open. Without a matching flag,
    // the last else supplies the default image.
    if ( pogo ) {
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
    // This preferred size drives pack, so it largely sets the initial window size.
    LogoLabel.setPreferredSize(new java.awt.Dimension(680, 565));
    jPanel1.add(LogoLabel, java.awt.BorderLayout.CENTER);

    // jPanel1 is the idle right side. Every close path restores it when the last session closes.
    jSplitPane1.setRightComponent(jPanel1);
    jPanel1.setMinimumSize(new java.awt.Dimension(1, 1));


    jSplitPane1.setOneTouchExpandable(true);
    jSplitPane1.setMinimumSize(new java.awt.Dimension(1, 1));
    jPanel2.setLayout(new java.awt.BorderLayout());

    jPanel3.setLayout(new java.awt.BorderLayout());
    
    // Chooses the small logo above the device list, using its own flag order.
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
        	// acer, gateway, zte and meru get no link and no hand cursor. Builds without their own
        	// branch, such as nec or bull, open the default address.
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
                BrowserControl.displayURL("http://www.vendor.example");
            }
        }
         public void mouseEntered(java.awt.event.MouseEvent evt) {
         	if( acer || gateway || zte || meru ) return;

                ((JLabel)evt.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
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
    // Enter opens the selected device like a double-click. The null event makes
    // deviceListMouseClicked skip its click-count check.
    deviceList.addKeyListener(new KeyListener(){

      public void keyTyped(KeyEvent e) {
       
      }

      public void keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_ENTER){
            deviceListMouseClicked(null);
            e.consume();
        }
        
      }

      public void keyReleased(KeyEvent e) {
        //ignore it
      }
      
    });
    deviceList.addMouseListener(new MouseInputAdapter() {
            // Row where the last press happened. Drag selection measures from it, and a release
            // clears it.
            Point lastPoint = null;
            @Override
            public void mousePressed(MouseEvent e) {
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
              // Drag selection works only in group mode, where the list allows multiple intervals.
              if (!groupMenuItem.isSelected())
                return;

              JList list = (JList)e.getSource();
              if (lastPoint == null || e.isConsumed()) {
                return;
              }

              if (!SwingUtilities.isLeftMouseButton(e) || (e.isShiftDown())) {
                return;
              }
              // locationToIndex returns the nearest row, and -1 only for an empty list.
              int index = list.locationToIndex(e.getPoint());
              if (index == -1) {
                return;
              }
              int lastStart = list.locationToIndex(lastPoint);
              if (index == lastStart) {
                return;
              }
              Rectangle r = list.getCellBounds(index,index);
              if (r == null) {
                return;
              }
              list.scrollRectToVisible(r);
              int lastEnd = index;
              // Ctrl-drag from a selected start row adds the rows from start to the current row.
              // From an unselected start row it removes that range. Example: start row 2
              // unselected, drag to 5: rows 2 to 5 are deselected.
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
                // A plain drag replaces the selection. Example: press on row 2, drag to row 5
                // selects rows 2 to 5.
                list.setSelectionInterval(lastStart,lastEnd);

              }

            }
          });
    // Register the list's MouseInputAdapter listeners for drag events as well.
    MouseListener[] l = deviceList.getMouseListeners();
    // addMouseListener does not deliver drag events, so the same adapter is registered again as a
    // motion listener for mouseDragged to run.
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
    // The sort panel field is assigned inline while the header row is laid out.
    pNorth1.add(deviceListSortPanel = new DeviceListSortPanel(), BorderLayout.EAST  );
    paneNorth.add(pNorth1,BorderLayout.NORTH);
    paneListGroup.add(jScrollPane2,BorderLayout.CENTER);
    paneListGroup.add(paneNorth,BorderLayout.NORTH);
    jSplitPane2.setTopComponent(paneListGroup);

    jScrollPane1.setMinimumSize(new java.awt.Dimension(1, 1));
    jScrollPane1.setSize(new java.awt.Dimension(150, 400));

    domainTree.setShowsRootHandles(true);

    // Release opens the tree popup, and a double-click switches the list to the clicked group.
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

    // Puts the divider between the list and the group tree 350 pixels from the top.
    jSplitPane2.setDividerLocation(350);
    getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

    MessageBar.setLayout(new java.awt.BorderLayout());

    // A single space keeps the status label at text height before any message is shown.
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
    // clearCube builds show neither the firmware update item nor the language menu.
    if ( ! clearCube){
    	fileMenu.add(new JSeparator());
    	fileMenu.add(flashFirmwareMenuItem);
    }
    //Based on the enabled language set, I will add the language menu list.
    supportedLanguages = L.findSupportedLanguage();

    // The saved locale preselects the matching radio item only when both language and country are
    // equal. A saved locale outside the supported set leaves nothing selected.
    Locale curLocal = null;
    
	curLocal= LoadLanguageConfiguration();
 
	languageMenu.setText("Language");
	ButtonGroup LanguageGroup=new ButtonGroup();
	for (int i=0;i< supportedLanguages.length; i++){
		JRadioButtonMenuItem languageMenuItem=new JRadioButtonMenuItem(supportedLanguages[i].getDisplayName());
        // All language items share one handler, which finds the chosen locale by display name.
        languageMenuItem.addActionListener(new java.awt.event.ActionListener() {
       	 public void actionPerformed(java.awt.event.ActionEvent evt) {
       		 languageMenuItemActionPerformed(evt);
       	 	}
        });
		languageMenu.add(languageMenuItem);	
		LanguageGroup.add(languageMenuItem);
    	if (  curLocal!=null && curLocal.getLanguage().equals(supportedLanguages[i].getLanguage())
    		&& curLocal.getCountry().equals(supportedLanguages[i].getCountry())
    		)
    		languageMenuItem.setSelected(true); 
	}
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
    // Gaining focus relabels and enables the Edit items from the current list and tree selection.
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
    // The separator and Close stay the last two items. Session items are inserted before them, and
    // every loop over the session menu stops at getItemCount() - 2.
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
    // Stop starts disabled, so it cannot run before Start has created the TFTP dialog.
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
    
    // Shows the help topic of the component that has the focus (the help set's home page if none).
    JMenuItem menuItemTopic = new JMenuItem();
    // The item forwards its event to the focus-based action from the help wrapper.
    menuItemTopic.setText(L.t("main.Help.Topic"));
    menuItemTopic.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpWrapper.createDisplayHelpFromFocus().actionPerformed(evt);
      }
    });
    
    // inspur, lenovo and boxx builds have no help topic item.
    if( !inspur && !lenovo && !boxx){
      helpMenu.add(menuItemTopic);
    }
    this.onLineUpdateMenuItem.setText(L.t("main.On-line_Update"));
    this.onLineUpdateMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
        	onlineUpdateItemActionPerformed(evt);
        }
      });
    // pogo, seanix, transtec and boxx builds have no online update item.
    if (!pogo && !seanix && !transtec && !boxx ){
      helpMenu.add(onLineUpdateMenuItem);
    }
    helpMenu.add(aboutMenuItem);
    // Selecting a tab re-syncs the session menu, the Close label, console focus and the list
    // selection.
    jTabbedPane.addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent e) {
            tabChangedHandler(e);
          }
    });
    
    proxyMenu.setText(L.t("main.Proxy"));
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
    
    // Server and Group are exclusive. Server starts selected to match isSelectNormal.
    ButtonGroup bg = new ButtonGroup();
    bg.add(normalMenuItem);
    bg.add(groupMenuItem);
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
    // Manage, Proxy, then Help last.
    menuBar.add(manageMenu);
    // The menu bar shows the menus in the order they are added.
    menuBar.add(proxyMenu);
    menuBar.add(helpMenu);


    setJMenuBar(menuBar);

    // The timeout counter sits hidden at the right end of the status bar.
    MessageBar.add(timeoutCounter, java.awt.BorderLayout.EAST);
    timeoutCounter.setVisible(false);
    pack();

  }

	/**
	 * Loads the help set and binds help IDs: a general topic on the root pane, separate topics on
	 * the list pane and the tree pane, then the toolbar and group panel bindings. It must run
	 * after initComponents because it reads jSplitPane2's components and groupPanel. Any exception
	 * goes to the constructor's catch.
	 */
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

	/**
	 * Runs the tree Modify handler, then rebuilds the list and the tree.
	 */
	private void editModifyGroupActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeModifyActionPerformed(evt);
		refreshList();
		refreshTree();	
		
	}
	
	/**
	 * Runs the list Modify handler, then rebuilds the list and the tree.
	 */
	private void editModifyDeviceActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListModifyActionPerformed(evt);
		refreshList();
		refreshTree();	
	}
	
	private void editRefreshMenuActionPerformed(java.awt.event.ActionEvent evt) {
		refreshList();
		refreshTree();	
	}
	
	/**
	 * Shows both values in one dialog and repeats until OK with two integers or until cancel. A
	 * non-numeric field shows an error and reopens the same fields with their text kept. Negative
	 * numbers become positive, e.g. -7 is stored as 7. Accepted values are written to
	 * timeout.properties.
	 */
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
			// Closing the dialog returns a value other than OK_OPTION and ends the loop like
			// Cancel.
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
	
	/**
	 * Centres the modal discover dialog on the frame. Example: frame at x 100 with width 1000 and
	 * dialog width 400 gives x 400. modalDlg is set while show blocks so activation re-fronts the
	 * dialog, and cleared when it closes.
	 */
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
	
	/**
	 * Stops the TFTP service and returns the menu to the state reStartTftpd also sets.
	 */
	private void stopTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		TFTP_DLG.closeService();
		
		startTftpd.setEnabled(true);
		stopTftpd.setEnabled(false);	
	}
	
	/**
	 * Opens the TFTP dialog non-modally, so show returns at once and the menu switches straight to
	 * allowing only Stop.
	 */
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
	
	/**
	 * Same re-front rule as the window-activated listener in the constructor.
	 */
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
	
	/**
	 * Defers the close to a later event-thread turn, after the current menu event has finished.
	 */
	public void sessionCloseActionPerformed(java.awt.event.ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable ()
		{
			public void run()
			{
				helpSessionCloseActionPerformed();
			}
		});
	}

	/**
	 * Closes the session named on the Close item, whose text is "Close" plus a space plus the
	 * host. Everything after the first space is the host, so a host name containing spaces is kept
	 * whole. After closing, it shows the nearest remaining session, or the logo panel when none is
	 * left.
	 */
	private void helpSessionCloseActionPerformed() {
		
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// In group mode the session tabs are stored in rightUI, so server mode is restored first.
		if (isSelectGroup) {
			normalMenuItemActionPerformed(null);
			normalMenuItem.setSelected(true);
		}
		
		// the menu item text is "<Close> <host name>"
		String xDevice = sessionClose.getText().substring((sessionClose.getText().indexOf(" ")) + 1, sessionClose.getText().length());
		
		// The previous and next open slots around the closed one, used below to choose what to
		// show.
		int selectedSessionID=-1;
		int nextSessionID=-1;
		int foundxConn=0;
		for (int i=0;i<20;i++) {
			if (sessionarray[i]!=null) {
				if (sessionarray[i].HostName.equals(xDevice)) {
					int j=0;
					// Removes the host's radio item. When only the separator and Close remain, the
					// menu is hidden and the toolbar close button is disabled.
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

					// CMM sessions only have a panel to close. After the slot is cleared, the tab
					// is removed and tabChangedHandler(null) re-syncs the menu and list, since
					// null skips its early return.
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
						// Garbage collection is requested on a separate thread so the event thread
						// goes on at once.
						Thread th1=new Thread() {
							public void run() {
								System.gc();
							}
						};
						th1.start();
						break;
					} else {
						// IPMI sessions stop their background work first: TCR, a running SOL,
						// sensor and device timers, ACPI timers, virtual media and both KVM
						// panels.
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
						
						// The session is dropped only if it was activated, then its socket is
						// marked closed and the slot is cleared.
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
		// Example: with slots 1, 3 and 5 open, closing 3 shows slot 1. With only 3 and 5 open,
		// closing 3 shows slot 5.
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
				// No session remains, so the right side goes back to the logo panel.
				jSplitPane1.setRightComponent(jPanel1);
				jLabelHost.setText("");
			}
		}
		// The message is set again even when no session matched. A background thread resets the
		// status text to Ready after 1.5 seconds.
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
	/**
	 * Shows the enable flag, IP and port, and repeats until OK with a non-empty IP and an integer
	 * port, or cancel. The IP is required even when the proxy is left disabled, and its format is
	 * not checked. Accepted values go to the fields and to proxy.properties.
	 */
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
				// The local proxyPort hides the field, so the assignments below qualify the fields
				// with EvriVex_2.this.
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

	/**
	 * Asks for confirmation before checking that the proxy is enabled. It asks the proxy for a
	 * server count, then for each entry, and adds every complete entry to the device file.
	 */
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
		// A missing reply or a non-numeric reply leaves -1 and reports failure. A count of 0
		// succeeds with nothing to add.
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
					// The list is rebuilt only after all indexes have been requested.
					xDeviceFile.addDevice(hostname, ip, encodedPwd);
				}
			}
			refreshList();
		}else
		{
			Message.setText("Get server list failed");
		}
		
	}
	
	/**
	 * Uploads one entry per device line. First it checks the proxy answers the count request "3",
	 * then it reads IPMIView.properties, but only when proxy.properties exists. Reading stops at
	 * the first empty line or at end of file, and lines starting with '!' are skipped.
	 */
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
			// The final count replaces the per-server messages set in the loop.
			Message.setText(uploadCount + " Server(s) info uploaded");
        }else
        {
        	Message.setText("No Server info here");
        }
        
	}
	/**
	 * Saves the chosen locale to language.properties and asks for a restart, because main reads
	 * the language only at startup. Items are matched by display name, which depends on the
	 * default locale main set.
	 */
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
	
	/**
	 * On the first request the dialog's constructor shows it, and that call blocks because the
	 * dialog is modal. Later requests refresh its three property panels before showing it again.
	 */
	public void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		if(ad == null) {
			ad = new AboutDialog(this);
		} else {
			ad.showMeUp();
		}
	}
	
	/**
	 * Runs the check in mode 2 on a background thread and shows a wait cursor meanwhile.
	 */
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
	
	/**
	 * Reloads devices and groups from disk into a new DeviceFile, then rebuilds the tree, the list
	 * and the monitor entries.
	 */
	private void reloadmenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		LoadConfiguration();
	}

	/**
	 * Relabels the Edit items from the current selection. Modify and Delete show the selected
	 * device or group name. Join and Disjoin start disabled, and Join is enabled below when a
	 * device and a group are both selected.
	 */
	private void editMenuFocusGained(FocusEvent evt)
	{
		JMenuItem jMenuItem;
		JMenuItem jClearCube = null;
		String deviceValue = "";
		int anchorIndex = deviceList.getAnchorSelectionIndex();
		int indexs[] = deviceList.getSelectedIndices();

		editJoinMenu.setText(L.t("main.Join"));
		editJoinMenu.setEnabled(false);
		if (clearCube)
			editDisjoinMenu.setText("Remove from group");
		else
			editDisjoinMenu.setText(L.t("main.Disjoin"));
		editDisjoinMenu.setEnabled(false);
		deviceList.grabFocus();
		// With no list selection, the device items show the generic label and are disabled.
		if ((deviceList.getSelectedValue() == null) && (indexs.length == 0))
		{
			editModifyDevice.setText(L.t("main.System"));
			editDeleteDevice.setText(L.t("main.System"));
			editModifyDevice.setEnabled(false);
			editDeleteDevice.setEnabled(false);
		}
		else
		{
			editModifyDevice.setText(deviceList.getSelectedValue().toString());
			editDeleteDevice.setText(deviceList.getSelectedValue().toString());
			editModifyDevice.setEnabled(true);
			editDeleteDevice.setEnabled(true);
		}
		if ((domainTree.getSelectionCount() != 0) && !domainTree.getSelectionPath().getLastPathComponent().toString().equalsIgnoreCase("IPMI_Domain"))
		{
			editModifyGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
			editDeleteGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
			editModifyGroup.setEnabled(true);
			editDeleteGroup.setEnabled(true);
		}
		else
		{
			editModifyGroup.setText(L.t("main.Group"));
			editDeleteGroup.setText(L.t("main.Group"));
			editModifyGroup.setEnabled(false);
			editDeleteGroup.setEnabled(false);
		}

		// Example: viewing group "rack1" with "srv1" selected and "rack2" selected in the tree
		// gives "srv1 Join rack2". Selecting "rack1" itself offers Disjoin instead. More than one
		// selected device appends "...".
		if ((anchorIndex != -1) && (domainTree.getSelectionCount() != 0) && (domainTree.getSelectionPath().getLastPathComponent().toString() != "IPMI_Domain"))
		{
			deviceList.grabFocus();
			if ((deviceList.getSelectedValue() != null) || (indexs.length != 0))
			{
				if (deviceList.getSelectedValue() != null)
					deviceValue = deviceList.getSelectedValue().toString();
				if (indexs.length > 1)
					deviceValue += "...";
				String branch = domainTree.getSelectionPath().getLastPathComponent().toString();
				if (branch != currentGroup)
				{
					editJoinMenu.setText(deviceValue + " " + L.t("main.Join") + " " + branch);
					editJoinMenu.setEnabled(true);
				}
				if ((currentGroup != null) && (branch == currentGroup))
				{
					if (clearCube == true)
						editDisjoinMenu.setText(deviceValue + " " + "remove from group" + " " + branch);
					else
						editDisjoinMenu.setText(deviceValue + " " + L.t("main.Disjoin") + " " + branch);
					editDisjoinMenu.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Deletes the selected group, then rebuilds the tree and the list.
	 */
	private void editDeleteGroupActionPerformed(ActionEvent evt)
	{
		jMiTreeDeleteActionPerformed(evt);
		refreshTree();
		refreshList();
	}

	/**
	 * Deletes the selected device, then rebuilds the list and the tree.
	 */
	private void editDeleteDeviceActionPerformed(ActionEvent evt)
	{
		jMiListDeleteActionPerformed(evt);
		refreshList();
		refreshTree();
	}

	private void editNewGroupMenuItemActionPerformed(ActionEvent evt)
	{
		jMiTreeNewActionPerformed(evt);
	}

	private void editNewDeviceMenuItemActionPerformed(ActionEvent evt)
	{
		jMiListNewActionPerformed(evt);
	}

	/**
	 * Writes devices and groups through the device file. Success is shown in the status bar and
	 * failure in a dialog.
	 */
	public void saveMenuItemActionPerformed(ActionEvent evt)
	{
		boolean bret = xDeviceFile.SaveToFile("IPMIView");
		if (bret == true)
		{
			Message.setText(L.t("main.Save_configuration_successfully"));
		}
		else
			JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
	}

	/**
	 * Defers the close to a later event-thread turn.
	 */
	private void jMiListCloseSessionActionPerformed(ActionEvent evt)
	{

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				helpJMiListCloseSessionActionPerformed();
			}
		});

	}

	/**
	 * Closes the session of the selected list entry. idx ends at the last open slot before the
	 * match; idx2 ends at the last open slot after idx, e.g. with slots 2 (closed), 4 and 7 open,
	 * idx is -1 and idx2 is 7. If no session matches, menuVisible stays false and only the message
	 * changes.
	 */
	private void helpJMiListCloseSessionActionPerformed()
	{
		String toRemove = deviceList.getSelectedValue().toString();

		int idx = -1;
		int idx2 = -1;
		boolean menuVisible = false;
		for (int i = 0; i < 20; i++)
		{			
			if (sessionarray[i] != null)
			{
				if (sessionarray[i].HostName.compareTo(toRemove) == 0)
				{
					for (int j = 0; j < sessionMenu.getItemCount() - 2; j++)
					{
						if (sessionMenu.getItem(j).getText().compareTo(toRemove) == 0)
						{
							sessionMenu.remove(j);
							if (sessionMenu.getItemCount() == 2)
							{
								sessionMenu.setVisible(false);
								toolbar.disableCloseSessionButton();
							}
							break;
						}
					}
					// CMM sessions close their panel and tab, free the slot, and leave the loop.
					if (deviceStatus.isCMMType(xDeviceFile.hostnameToIP(toRemove)))
					{
						sessionarray[i].cmmSessionPanel.closeCMM();
						menuVisible = true;
						// close the tab.
						jTabbedPane.remove(jTabbedPane.indexOfTab(toRemove));
						Message.setText(L.f("main.Session_for_is_closed", new Object[]
						{
							toRemove
						}));
						sessionarray[i].sessionpane = null;
						sessionarray[i].cmmSessionPanel = null;
						sessionarray[i].sIP = null;
						sessionarray[i].HostName = null;
						sessionarray[i].Description = null;
						sessionarray[i] = null;

						Thread gcThread = new Thread()
						{
							public void run()
							{
								System.gc();
							}
						};
						gcThread.start();
						break;
					}					
					// For IPMI sessions TCR, SOL, sensor and device timers and ACPI timers stop,
					// and the session is dropped, before virtual media and KVM are stopped. Then
					// the slot is cleared.
					sessionarray[i].sessionpane.TCRPane.closeTCR(); // stop TCR
					// just in case SOL has not been stopped.
					if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning())
					{
						sessionarray[i].sessionpane.SOLPane20.stopSOL();
					}

					if (sessionarray[i].sessionpane.SensorsPane20.timer != null)
					{
						sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
						sessionarray[i].sessionpane.SensorsPane20.timer = null;
					}
					if (sessionarray[i].sessionpane.SensorsPane.timer != null)
					{
						sessionarray[i].sessionpane.SensorsPane.timer.cancel();
						sessionarray[i].sessionpane.SensorsPane.timer = null;
					}
					if (sessionarray[i].sessionpane.IPMDevicePane.timer1 != null)
					{
						sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
						sessionarray[i].sessionpane.IPMDevicePane.timer1 = null;
					}
					if (sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer != null)
					{
						sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer.cancel();
						sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer = null;
					}

					sessionarray[i].sessionpane.IPMDevicePane.stopACPITimer();
					sessionarray[i].sessionpane.IPMDevicePane20.stopACPITimer();

					if (sessionarray[i].sessionpane.Session.SessionActivated == true)
					{
						sessionarray[i].sessionpane.DropSession();
					}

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
					sessionarray[i].sessionpane.udpSocket.bClosed = true;
					remove(sessionarray[i].sessionpane);
					sessionarray[i].sessionpane = null;
					sessionarray[i].sIP = null;
					sessionarray[i].HostName = null;
					sessionarray[i].Description = null;
					sessionarray[i] = null;
					System.gc();
					menuVisible = true;
					Message.setText(L.f("main.Session_for_is_closed", new Object[]
					{
						toRemove
					}));
					jTabbedPane.remove(jTabbedPane.indexOfTab(toRemove));
					break;
				}
				else
					idx = i;
			}
		}

		for (int j = idx + 1; j < 20; j++)
		{
			if (sessionarray[j] != null)
				idx2 = j;
		}

		// A session was closed, so the earlier open session is preferred, then the later one, then
		// the logo panel.
		if (menuVisible)
		{
			if (idx >= 0)
			{
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[idx].HostName));
				jLabelHost.setText(sessionarray[idx].HostName);
				for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
				{
					if (sessionMenu.getItem(i).getText().compareTo(sessionarray[idx].HostName) == 0)
					{
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + sessionarray[idx].HostName);
						break;
					}
				}
			}
			else if (idx2 >= 0)
			{
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[idx2].HostName));
				jLabelHost.setText(sessionarray[idx2].HostName);
				for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
				{
					if (sessionMenu.getItem(i).getText().compareTo(sessionarray[idx2].HostName) == 0)
					{
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + sessionarray[idx2].HostName);
						break;
					}
				}
			}
			else
			{
				jSplitPane1.setRightComponent(jPanel1);
				jLabelHost.setText("");
			}
		}

		Object values[] =
		{
			toRemove
		};
		Message.setText(L.f("main.Session_for_is_closed", values));
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(1500);
				}
				catch (InterruptedException localException)
				{
				}
				Message.setText(L.t("main.Ready"));
			}
		}.start();
	}

	/**
	 * Deletes only the first selected device. getDevice returns a vector whose index 1 is the IP
	 * and index 2 the description. A device with an open session is refused.
	 */
	private void jMiListDeleteActionPerformed(ActionEvent evt)
	{
		Vector vSub = new Vector(20);
		Object values[] =
		{
			null, null, null
		};
		String host = null;
		String sIP = null;
		String sDes = null;
		if (deviceList.getSelectedValue() != null)
		{
			host = deviceList.getSelectedValue().toString();
			vSub = xDeviceFile.getDevice(host);
			sIP = vSub.get(1).toString();
			sDes = vSub.get(2).toString();
			for (int i = 0; i < 20; i++)
			{
				if (sessionarray[i] != null)
				{
					if (sessionarray[i].HostName.compareTo(host) == 0)
					{
						JOptionPane.showMessageDialog(this, "Cannot delete this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			xDeviceFile.deleteDevice(host, sIP, sDes);
		}
		refreshList();
		// The tree is repainted because its renderer shows per-group device counts.
		domainTree.repaint();
	}

	/**
	 * Edits every selected device in turn. Each pass takes the first selected row and deselects
	 * it, so the loop ends once the selection is empty. An open session for any of them stops the
	 * loop with a message.
	 */
	private void jMiListModifyActionPerformed(ActionEvent evt)
	{
		Vector vSub = new Vector(20);
		Object values[] =
		{
			null, null, null
		};
		String host = null;
		String sIP = null;
		String sDes = null;
		while (deviceList.getSelectedValue() != null)
		{
			host = deviceList.getSelectedValue().toString();
			deviceList.removeSelectionInterval(deviceList.getSelectedIndex(), deviceList.getSelectedIndex());
			vSub = xDeviceFile.getDevice(host);
			sIP = vSub.get(1).toString();
			sDes = vSub.get(2).toString();
			for (int i = 0; i < 20; i++)
			{
				if (sessionarray[i] != null)
				{
					if (sessionarray[i].HostName.compareTo(host) == 0)
					{
						JOptionPane.showMessageDialog(this, "Cannot modify this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			final DeviceEditor deviceEditor = new DeviceEditor(host, sIP, sDes);
			deviceEditor.setLocation(100, 100);
			deviceEditor.setTitle(L.t("main.Modify_the_system"));
			deviceEditor.show();
			deviceEditor.jButtonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String newHost = deviceEditor.jTFdevicename.getText();
					String newIP = deviceEditor.jTFIP.getText();
					String newDes = deviceEditor.jTFdescription.getText();
					String oldHost = deviceEditor.old_devicename;
					String oldIP = deviceEditor.old_IP;
					String oldDes = deviceEditor.old_description;
					// These characters are refused because the device file lines use '!' for
					// comments and '=' and ':' as separators, as the proxy upload reader shows.
					if ((newHost.indexOf("!") >= 0) || (newHost.indexOf(";") >= 0) || (newHost.indexOf("=") >= 0) || (newHost.indexOf(":") >= 0))
					{
						JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character") + "(;:=!)");
						deviceEditor.hide();
						return;
					}
					else
					{
						boolean bOK = EvriVex_2.isIPAddress(newIP);
						if (bOK == false)
						{
							JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP format"));
							deviceEditor.hide();
							return;
						}
					}
					Vector vDevices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
					for (int i = 0; i < vDevices.size(); i++)
					{
						// A name equal to another device is refused, but keeping the old name is
						// allowed.
						if ((newHost.compareTo((String) vDevices.get(i)) == 0) && (!oldHost.equals(newHost)))
						{
							JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
							deviceEditor.hide();
							return;
						}
					}
					xDeviceFile.modifyDevice(newHost, newIP, newDes, oldHost, oldIP, oldDes);
					int idx = deviceList.getSelectedIndex();

					deviceEditor.hide();
					refreshList();
					deviceList.setSelectedIndex(idx);

					// The new IP is handed to the monitor so its status and type get probed.
					deviceStatus.monitor(newIP);
				}
			});
		}
	}

	/**
	 * Removes every selected device from currentGroup by taking and deselecting the first selected
	 * row until none is left. The list is rebuilt so removed devices disappear from the group
	 * view, and the tree is repainted so its counts update.
	 */
	public void jMiListDisjoinActionPerformed(ActionEvent evt)
	{
		String dvName = null;
		String groupName = null;
		if ((deviceList.getSelectedValue() != null) && (domainTree.getSelectionCount() != 0))
		{
			while (deviceList.getSelectedValue() != null)
			{
				dvName = deviceList.getSelectedValue().toString();
				int idx = deviceList.getSelectedIndex();
				deviceList.removeSelectionInterval(idx, idx);
				xDeviceFile.disjoinGroup(currentGroup, dvName);
			}

			refreshList();
			domainTree.repaint();
		}
	}

	/**
	 * Adds each selected device to the group selected in the tree, skipping names already in that
	 * group. When the group is empty, every selected device is added.
	 */
	public void jMiTreeJoinActionPerformed(ActionEvent evt)
	{
		DefaultMutableTreeNode node = null;
		TreePath parentPath = null;
		String groupName = null;
		Vector vDevices = null;

		String dvName = null;
		if ((deviceList.getSelectedValue() != null) && (domainTree.getSelectionCount() != 0))
		{
			if ((parentPath = domainTree.getSelectionPath()) != null)
			{
				node = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
				groupName = node.toString();
				vDevices = xDeviceFile.getDeviceVector(groupName);
				Object devices[] = deviceList.getSelectedValues();
				for (int i = 0; i < devices.length; i++)
				{
					dvName = devices[i].toString();
					boolean bExist = false;
					if (vDevices.size() > 0)
					{
						for (int j = 0; j < vDevices.size(); j++)
						{
							if (dvName.compareTo((String) vDevices.get(j)) == 0)
								bExist = true;
						}
						if (bExist == false)
						{
							xDeviceFile.joinGroup(groupName, dvName);
						}
					}
					else
						xDeviceFile.joinGroup(groupName, dvName);
				}
			}

			// Only a repaint is needed. The tree renderer re-reads member counts on every paint.
			domainTree.repaint();
		}
	}

	public void jMiListRefreshActionPerformed(ActionEvent evt)
	{
		refreshList();
	}

	/**
	 * Proposes the first free default name, then opens a modal editor. Example: with "New System1"
	 * and "New System2" taken (translated key plus number), the proposal ends in 3.
	 */
	public void jMiListNewActionPerformed(ActionEvent evt)
	{
		int i = 1;

		Vector vDevices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		for (int n = 0; n < vDevices.size(); n++)
		{
			if (((String) vDevices.get(n)).compareTo(L.t("main.New_System") + i) == 0)
			{
				// name taken: try the next number and rescan from the start
				n = -1;
				// Setting n to -1 restarts the scan at index 0 after the increment, since an
				// earlier device may already use the new number.
				i++;
			}
		}
		String name = L.t("main.New_System") + i;
		final DeviceEditor deviceEditor = new DeviceEditor(name, "0.0.0.0", L.t("main.DESCRIPTION"));
		int x = getX() + (getWidth() - deviceEditor.getWidth()) / 2;
		int y = getY() + (getHeight() - deviceEditor.getHeight()) / 2;
		deviceEditor.setLocation(new Point(x, y));
		deviceEditor.setTitle(L.t("main.Add_a_new_system"));
		deviceEditor.setModal(true);
		deviceEditor.jButtonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String newHost = deviceEditor.jTFdevicename.getText();
				String newIP = deviceEditor.jTFIP.getText();
				String newDes = deviceEditor.jTFdescription.getText();
				JOptionPane jOptionPane = new JOptionPane();
				// The new device passes the same character, IP-shape and duplicate checks as an
				// edited one. Any failure keeps the editor open.
				if ((newHost.indexOf("!") >= 0) || (newHost.indexOf(";") >= 0) || (newHost.indexOf("=") >= 0) || (newHost.indexOf(":") >= 0))
				{
					JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character") + "(;:=!)");
					return;
				}
				else
				{
					boolean bOK = EvriVex_2.isIPAddress(newIP);
					if (bOK == false)
					{
						JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP format"));
						return;
					}
					Vector vDevices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
					for (int i = 0; i < vDevices.size(); i++)
					{
						if (newHost.compareTo((String) vDevices.get(i)) == 0)
						{
							JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
							return;
						}
					}
				}

				// Adds the device, has the monitor probe it, closes the editor, and selects the
				// last row of the rebuilt list.
				xDeviceFile.addDevice(newHost, newIP, newDes);
				deviceStatus.monitor(newIP);
				deviceEditor.setVisible(false);
				refreshList();
				deviceList.clearSelection();
				deviceList.setSelectedIndex(deviceList.getModel().getSize() - 1);
			}
		});

		deviceEditor.setVisible(true);
	}

    /**
     * Opens or switches to the session of the selected device. A null event (Enter key) skips the
     * double-click check. Group mode only flashes the toolbar. If less than 25 MiB (26,214,400
     * bytes) of heap remains, it refuses. An offline device needs confirmation. A new session
     * takes the lowest free slot of 20.
     */
    private void deviceListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_deviceListMouseClicked
        
        if(evt!=null && (evt.getClickCount()!=2 || (evt.getModifiers() & evt.BUTTON1_MASK)!=evt.BUTTON1_MASK))
            return;
        
        // In group mode a double-click only triggers the toolbar's server flash, on its own
        // thread.
        if(this.groupMenuItem.isSelected())
        {
            new Thread(){
                public void run(){
                   toolbar.flashSelectedServerMode();
                }
            }.start();
            return;
        }
       
       
        if(availableMemory() < 1024*1024*25) {
        	JOptionPane.showMessageDialog(this, L.t("Cannot open more session due to the maximum memory limitation\nPlease close unused session or KVM connection to free memory"));
        	return ;
        }

        
        int sessionIndex = -1;
        boolean switchToOpenedSession = false;
        String name = deviceList.getSelectedValue().toString();
        Vector dev = xDeviceFile.getDevice(name);
        jLabelHost.setText(name);
        String sIP = dev.get(1).toString();
        String Description = dev.get(2).toString();
        
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        // The wait cursor is reset before asking, so the question is not shown under a busy
        // cursor.
        if (!deviceStatus.getStatus(sIP)){
    		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	if(JOptionPane.showConfirmDialog(this, L.t("main.Device_is_offline")+ "\nWould you like connect it anyway ?", "Confirm", JOptionPane.YES_NO_OPTION) !=0 ){
        		return;
        	}
        }
        
        
        // One pass both finds an open session for the name and remembers the first free slot in
        // sessionIndex.
        for (int i=0 ; i<20; i++) {
        	
            // look for an already opened session of this host, remember the first free slot
            if (sessionarray[i]!=null) {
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
                if (sessionIndex<0) sessionIndex = i;
            }

        }
        
        //Create a new one
        if (switchToOpenedSession==false){
        	
        	
            if (sessionIndex>=0) {
                // Slot 0 is only free for a new session when no session is open, so the logo panel
                // is replaced by the tab pane here.
                if (sessionIndex == 0) {
                    jSplitPane1.setRightComponent(null);
                    jSplitPane1.setRightComponent(jTabbedPane);
                }
                sessionarray[sessionIndex] = new SessionArray();
                
                sessionarray[sessionIndex].sIP = sIP;
                sessionarray[sessionIndex].HostName = name;
                sessionarray[sessionIndex].Description = Description;
                
                // CMM-type devices get a CMM panel. All others get an IPMI session whose TopMost
                // refers to this frame.
                if (deviceStatus.isCMMType(sIP))
                {
                	sessionarray[sessionIndex].cmmSessionPanel = new CMMSessionPanel(name, sIP, Description, Message, xDeviceFile);
                	sessionarray[sessionIndex].cmmSessionPanel.initJavaHelp(helpWrapper);
                }
                else
                {
                	sessionarray[sessionIndex].sessionpane = new IPMISession(name, sIP, Description, Message, xDeviceFile);
                	sessionarray[sessionIndex].sessionpane.Session.TopMost = this;
                }
                  
                // Types 0, 1 and unknown types share the plain icon, and 5 and 6 share the office
                // blade icon. An offline device gets the off icon whatever its type.
                ImageIcon icon;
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
                	 jTabbedPane.addTab(name, icon, sessionarray[sessionIndex].cmmSessionPanel, sessionarray[sessionIndex].Description);                	

                	sessionarray[sessionIndex].cmmSessionPanel.setDefaultButton();
                }
                else
                {
                	jTabbedPane.addTab(name, icon, sessionarray[sessionIndex].sessionpane, sessionarray[sessionIndex].Description);
                	sessionarray[sessionIndex].sessionpane.setDefaultButton();
                }
               
                // Selects the new tab by its title, since tab positions need not match slot
                // positions in sessionarray.
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(name));

                // The new radio item joins the session group and switches tabs through
                // sessionMenuActionPerformed.
                JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(name);
                sessionMenuGroup.add(menuItem);
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        sessionMenuActionPerformed(evt);
                    }
                });                
                
                // Inserting at getItemCount() - 2 keeps the separator and Close last. Example:
                // with [s1, separator, Close] the new item goes to index 1.
                this.sessionMenu.insert(menuItem, this.sessionMenu.getItemCount()-2);
               
                menuItem.setSelected(true);

                sessionClose.setText(L.t("main.Close")+" "+name);
                sessionMenu.setVisible(true);
                

                if (autoLogin){
                	sessionarray[sessionIndex].sessionpane.autoLogin();
                }

                // Saved credentials for the host fill the login fields of an IPMI session and tick
                // its save box.
                if ((DeviceNameAccount.getID(name)!=null)&&(!deviceStatus.isCMMType(sIP))) {
                	
                	String username = DeviceNameAccount.getID(name);
                	String password = DeviceNameAccount.getDecryptedPassword(name);
                	
                	sessionarray[sessionIndex].sessionpane.UserID.setText(username);
                    sessionarray[sessionIndex].sessionpane.Password.setText(password);
                    sessionarray[sessionIndex].sessionpane.jSaveAccount.setSelected(true);
                }
            } else {

            	// No free slot: all 20 are in use.
            	new JOptionPane();
            	JOptionPane.showMessageDialog(getInstance(), L.t("main.Too_many_sessions_opened"));
            }
            // The toolbar close button is enabled whenever no existing session was selected, even
            // when the session limit stopped the open.
            toolbar.enableCloseSessionButton();
        }
        

        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
    
    }//GEN-LAST:event_deviceListMouseClicked

    /**
     * Shows the list popup on a right-button release over the selected row only: the pointer must
     * lie between that row's top y and 19 pixels below it. Example: a row at y 38 accepts releases
     * at y 38 to 57. In the domain view New, Modify and Delete apply; in a group view only Refresh
     * and Disjoin do.
     */
    private void deviceListMouseReleased(MouseEvent evt) {//GEN-FIRST:event_deviceListMouseReleased
        if ((evt.getModifiers() & evt.BUTTON3_MASK) == evt.BUTTON3_MASK) {

            int index = deviceList.getSelectedIndex();
            if(index<0 || evt.getY() < deviceList.indexToLocation(index).y || evt.getY() > deviceList.indexToLocation(index).y+19)
                return;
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
            
            // Close Session is enabled only when the selected host has an open session.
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

    private void jRBMiTreeSortByNameActionPerformed(ActionEvent evt) {  	
    }
    
    /**
     * Rebuilds the tree from the device file.
     */
    public void jMiTreeRefreshActionPerformed(ActionEvent evt) {        
        refreshTree();        
    }
    /**
     * A double-click switches the list to the clicked node's devices. The domain root maps to a
     * null currentGroup and its icon, and any other node to that group. The tree is expanded
     * afterwards.
     */
    private void domainTreeMouseClicked(MouseEvent evt) {
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) domainTree.getLastSelectedPathComponent();
        if (evt.getClickCount() == 2) {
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
            expandAll(domainTree,true);
        }
        
        
            
    }

    
    /**
     * Expands or collapses every path below the model root, starting at the root.
     */
    public void expandAll(JTree tree, boolean expand) {        
        TreeNode root = (TreeNode) tree.getModel().getRoot();  
        // Traverse tree from root 
        expandAll(tree, new TreePath(root), expand);
       }    
    /**
     * Recurses into every child before acting on the parent path.
     */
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
    
  
    /**
     * Edits the selected group's name and description. The domain root cannot be edited.
     * getGroupVector(name) holds the description at index 1. The OK handler writes the change and
     * rebuilds the tree.
     */
    private void jMiTreeModifyActionPerformed(ActionEvent evt) {        
        String old_groupname, old_description;
        Vector deviceList = new Vector(20);
        JPopupMenu popup = null;
        String name = null;

        TreePath selPath;
        selPath = domainTree.getSelectionPath();
        if (selPath == null) return;
        name = selPath.getLastPathComponent().toString();
        if (name.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) {
            Vector group = xDeviceFile.getGroupVector(name);
            old_groupname = name;
            old_description = group.get(1).toString();
            final GroupEditor groupEditor = new GroupEditor(old_groupname, old_description);
            groupEditor.setLocation(100, 100);
            groupEditor.setTitle(L.t("main.Modify_the_group"));
            groupEditor.show();
            groupEditor.jButtonOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    String new_groupname = groupEditor.jTFgroupname.getText();
                    String new_description = groupEditor.jTFdescription.getText();
                    String old_groupname = groupEditor.old_groupname;
                    String old_description = groupEditor.old_description;
                    xDeviceFile.modifyGroup(new_groupname, new_description, old_groupname, old_description);
                    groupEditor.hide();
                    refreshTree();
                }
            });
        }
    }

    /**
     * Deletes the selected group unless it is the domain root. The tree is rebuilt in either case.
     */
    private void jMiTreeDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMiTreeDeleteActionPerformed
        TreePath selPath;
        selPath = domainTree.getSelectionPath();
        String name = null;
        if (selPath != null) {
            name = selPath.getLastPathComponent().toString();
            if (name.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) {
                xDeviceFile.deleteGroup(name);
            }
        }
        refreshTree();
    }
    
    /**
     * Proposes the first free default group name, then opens a modal editor. Example: with "New
     * Group1" and "New Group2" present, the proposal ends in 3.
     */
    public void jMiTreeNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMiTreeNewActionPerformed
        String newgroupname;
        String new_description = L.t("main.DESCRIPTION");
        int suffix = 1;
        Vector gvdomain = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
        // find the first suffix not used by an existing group, rescanning from the start after each hit
        for (int i=0; i<gvdomain.size(); i++) {
            // Each hit restarts the scan from index 0 with the next suffix, since i is reset
            // before the increment.
            if (((String)gvdomain.get(i)).compareTo(L.t("main.New_Group")+suffix) == 0) {
                suffix++;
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
                // Group names use the same forbidden characters as device names.
                if(newgroupname.indexOf("!")>=0 || newgroupname.indexOf(";")>=0 || newgroupname.indexOf("=")>=0 || newgroupname.indexOf(":")>=0)
                {
                     JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character")+"(;:=!)");
                     return;
                }
                
                
                String name;
                Vector groups = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
                // Duplicates are checked with exact, case-sensitive comparison against the groups
                // under the domain root (names at even positions, descriptions between them).
                for (int i=0; i<groups.size(); i+=2) {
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

        groupEditor.setVisible(true);
    }
    



    /**
     * Opens the tree popup on the platform popup trigger or a right-button release. A group node
     * enables Modify, Delete and Refresh, and Join when a device is selected. The root, or no
     * node, enables only New (when a node exists) and Refresh.
     */
    private void domainTreeMouseReleased(MouseEvent evt) {//GEN-FIRST:event_domainTreeMouseReleased
        if (evt.isPopupTrigger() || (evt.getModifiers() & evt.BUTTON3_MASK) == evt.BUTTON3_MASK) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) domainTree.getLastSelectedPathComponent();
            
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

    /**
     * Exits unless the save question is cancelled (CANCEL_OPTION is 2) or the quit question is not
     * answered Yes.
     */
    private void exitMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed

        if (checkChangeConfiguration()==2) 
        	return;        

        if (checkIPMIRunning()!=0) 
        	return;

        // force the exit after 10 seconds in case closing the sessions hangs
        new Thread(){
            // The watchdog exits after 10 seconds even if the close steps below never return.
            public void run(){
                try{
                    sleep(10000);
                }catch(InterruptedException err){}
                System.exit(0);
            }
        }.start();
        closeALLSOL();
        closeALLUOL();
        groupPanel.closeAll();
        System.exit(0);
        
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        checkChangeConfiguration();
    }
    
    /**
     * Prints, for each installed font, whether it can show the two-character test string.
     * canDisplayUpTo returns -1 when every character can be shown.
     */
    public static void testFont()
    {
    	String testStr="中文";
    	Font [] tmpFont = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    	
    	for (int i=0; i<tmpFont.length; ++i) {
    		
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
    	// The language is set before the window is built, so every localized text in the
    	// constructor uses it. With no saved file the default is en_us. The language ID is the
    	// upper-cased language code, except that country TW gives "TW", e.g. ja_JP gives "JA" and
    	// zh_TW gives "TW". Only args[0] is examined.
    	lang = LoadLanguageConfiguration();
    	if(lang == null) {
	    	Locale defaultlang = new Locale("en", "us");
	    	Locale.setDefault(defaultlang);
    		L.setLocale(defaultlang);
    		com.velvera.ipmi.lang.L.setLocale(defaultlang);
            nn.pp.rc.T.loadCatalog(defaultlang.getLanguage()+"_" + defaultlang.getCountry());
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
        
    	// "d" turns on log display and writing, drops the splash, sets UOL debug level 1, and
    	// later sets DEBUG.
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
        
    	// The constructor already sets instance. This assignment stores the same object again once
    	// construction finishes.
    	instance = new EvriVex_2();
        instance.startTime = Calendar.getInstance();
        
        instance.show();
        // After the first show the frame is invalidated and grown by one pixel each way, e.g.
        // 1000x700 becomes 1001x701, then shown again.
        Dimension dimension = instance.getSize();
        instance.invalidate();
        instance.setSize(new Dimension(dimension.width+1, dimension.height+1));
        
        instance.show();
        // "q" changes the timeouts only in memory, after TimeoutCounter was already built from the
        // loaded value, and does not write them to timeout.properties.
        if ((args.length!=0)&&("q".equalsIgnoreCase(args[0])))
        {
            instance.socketTimeout = 5;
            instance.retryTime = 3;
        }
        if ((args.length!=0)&&("d".equalsIgnoreCase(args[0])))
        {
            instance.DEBUG = true;
        }
        
        // Clears every observer registered with the shared MessageCenter.
        MessageCenter.getInstance().deleteObservers();
       
    }

    /**
     * Builds a new root named after the domain with one child per group. The group vector
     * alternates name and description, so only even indexes become nodes. Example: [rack1, desc1,
     * rack2, desc2] gives two children.
     */
    public void setuptree(){
		Object group = null, domain = null;
        rootNode = new DefaultMutableTreeNode(GlobalDefine.IPMI_DOMAIN);
        Vector GroupVector = xDeviceFile.getGroupVector(null);
        //Show Groups
        for (int i = 0; i < GroupVector.size(); i += 2) {
            group = (GroupVector.get(i).toString());
            DefaultMutableTreeNode _group = new DefaultMutableTreeNode(group);
            rootNode.add(_group);
        }

       
    }
    
    /**
     * A new model on each call clears the tree's selection and expansion.
     */
    public void refreshTree(){
        setuptree();
        treeModel = new DefaultTreeModel(rootNode);
        domainTree.setModel(treeModel);
        domainTree.setCellRenderer(new MyTreeCellRenderer());
    }

    /**
     * subList over the full range is backed by the vector, so sorting it reorders _DeviceVector
     * itself. Mode 0 keeps the order the device file returned. The sorted names are then copied
     * into listModel.
     */
    public void setuplist(Vector _DeviceVector) {
        listModel.clear();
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
    
    /**
     * Rebuilds the list for currentGroup and keeps the selection by name. Example: "srv2" selected
     * at row 1 is still selected after a descending sort moves it to row 3. Each listed IP is also
     * added to the monitor.
     */
    @Override
    public void refreshList() {
    Object selecteds[] = deviceList.getSelectedValues();
    	DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
        listModel = new DefaultListModel();
        //sort DeviceVector
        setuplist(DeviceVector);
        //init deviceState
        for (int i = 0; i < DeviceVector.size(); i++) {
            // Every shown host is registered with the monitor so the renderer has a status for it.
            String hostname = (String) DeviceVector.get(i);
            String ip  = xDeviceFile.hostnameToIP(hostname);
            deviceStatus.addDevice(ip);
        }
    deviceList.setModel(listModel);
    deviceList.setCellRenderer(new MyListCellRenderer());
    // Clears the new model's selection before reselecting the remembered names.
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
        // Switches to the tab whose title equals the item text, updates the Close label and the
        // host label, then selects the matching list row if the current view contains it.
        JMenuItem Me= (JMenuItem)e.getSource();
        String session=Me.getText();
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

    /**
     * Centres the frame on the screen. A dimension larger than the screen is clamped only for this
     * calculation; the frame is not resized. Example: a 1280x800 screen and a 1400x600 frame place
     * it at (0, 100).
     */
    private void center() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = this.getSize();
        if (window.height > screenSize.height) {
            window.height = screenSize.height;
        }
        if (window.width > screenSize.width) {
            window.width = screenSize.width;
        }
        this.setLocation((screenSize.width - window.width) / 2, (screenSize.height - window.height) / 2);
    }

    /**
     * Requests the Windows look and feel by class name. Where it is not available the exception is
     * ignored and the default stays.
     */
    private void setLookAndFeel() {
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
		// Runs on tab events and directly with null after a tab removal. A null event skips the
		// empty-pane return so menu and list still re-sync.
		tabIndex = jTabbedPane.getSelectedIndex();
		if (e != null && jTabbedPane.getComponentCount() <= 0) {
			return;
		}
		
		int Index = jTabbedPane.getSelectedIndex();
		if (Index < 0) // Avoid The exception, when session tab is removed
		{
			return;
		}
		
		// The selected tab's title is the host name that links it to its session slot.
		String session = jTabbedPane.getTitleAt(Index);
		for (int i = 0; i < 20; i++) {
			if (sessionarray[i] == null)
				continue;
			if (sessionarray[i].HostName.compareTo(session) == 0) {
				for (int j = 0; j < sessionMenu.getItemCount(); j++) {
					JRadioButtonMenuItem mi = (JRadioButtonMenuItem) (sessionMenu.getItem(j));
					// JMenu.getItem returns null for the separator, so the scan stops there,
					// before Close.
					if (mi == null)
						break;
					if (mi.getText().compareTo(session) == 0) {
						mi.setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + session);
						break;
					} // End of if
				} // End of for j
				
				// For IPMI sessions, focus goes to the text console or the KVM console when that
				// inner tab is showing.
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

		// Selects the list row of the shown session if the current view contains it.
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
        // Closes the session of the selected list row through the same deferred path as the popup
        // item.
        jMiListCloseSessionActionPerformed(null);           
    }
    
    /**
     * Defers the close to the event thread. The helper picks the host from the Close item label,
     * not from an argument.
     */
    public void closeActivatelySessionForColdReset()
    {
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                helpCloseActivatelySessionForColdReset();
            }});        
    }

    /* closes the session named in the close menu item and shows a remaining one */
    private void helpCloseActivatelySessionForColdReset()
    {
        // The host is the text after the last space of the Close label, e.g. "Close srv1" gives
        // "srv1". After the loop indexPrevious holds the last open slot before the match.
        String hostName = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ") + 1);
        int index = 0;
        int indexPrevious = -1;
        boolean bClosed = false;
        // Only IPMI session resources are released on this path.
        for (; index < sessionarray.length ; ++index)
	{
		if ( sessionarray[index] == null )
			continue;
		if ( sessionarray[index].HostName.compareTo( hostName ) == 0 )
		{
			sessionarray[index].sessionpane.TCRPane.closeTCR();
			if ( sessionarray[index].sessionpane.SOLPane20.isSOLRunning())
				sessionarray[index].sessionpane.SOLPane20.stopSOL();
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
	// Continues from the closed slot and keeps the last open slot found, so indexNext is the
	// highest open slot after it.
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

    /*
     * closes the session of a host that stopped responding
    */ 
    public void closeActivatelySessionFromNoResponse(final String xhostname)
    {
        // Records which host timed out before deferring, so the helper can compare it with the
        // Close label.
        hostnameFromUDPScoket = xhostname;
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                helpCloseActivatelySessionFromNoPresponse();
            }});        
    }

    /* closes the session named in the close menu item and shows a remaining one */
    private void helpCloseActivatelySessionFromNoPresponse()
    {
        // Closes only when the timed-out host is the one named on the Close item. Example: with
        // sessions A and B and the label "Close B", a timeout from A closes nothing.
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

                    // Version 0 sessions use the first pane set and the others the 20 set. Each
                    // pane is handed a new JLabel that is not placed in any container.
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
		
	/**
	 * Handles window closing like Exit: it stops on Cancel in the save question or when the quit
	 * question is not answered OK. Otherwise it starts the 10-second watchdog, stops SOL and the
	 * group panel, and exits. Every other window event goes to the default handling.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (this.checkChangeConfiguration() == JOptionPane.CANCEL_OPTION) {
               
                return;
            }
            if (this.checkIPMIRunning() != JOptionPane.OK_OPTION){
                return;
            }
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

    /**
     * Returns YES when nothing changed. Otherwise it asks Yes, No or Cancel and saves on Yes.
     * Callers stop only on Cancel, so No and a closed dialog (CLOSED_OPTION, -1) both let the exit
     * go on.
     */
    private int checkChangeConfiguration() throws HeadlessException {
        int theAnswer = JOptionPane.YES_OPTION;
        if (this.configurationChanged) {
            theAnswer = JOptionPane.showConfirmDialog(this,
                    L.t("main.Save_changes_to_configuration"),
                    L.t("main.Request_Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (theAnswer == JOptionPane.YES_OPTION) {
                if (xDeviceFile.SaveToFile("IPMIView")) {
                    JOptionPane.showMessageDialog(this, L.t("main.Save_configuration_successfully"));
                } else {
                    JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
                }
            }
        }
        return theAnswer;
    }

    /**
     * Returns OK when no session slot is in use. Otherwise it asks to quit; YES_OPTION and
     * OK_OPTION are both 0, so Yes counts as OK.
     */
    private int checkIPMIRunning() throws HeadlessException {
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

	/**
	 * Stops SOL, and then TCR, only in IPMI sessions whose SOL is running. CMM slots are skipped
	 * because their sessionpane is null.
	 */
	private void closeALLSOL() {
		Logger.writeLog("call closeALLSOL");

		for (int i = 0; i < sessionarray.length; i++) {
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

    /**
     * Opens the IPMI security settings for the selected device, with its IP taken from index 1 of
     * the device vector. With nothing selected it does nothing.
     */
    public void editConnectSettingActionPerformed(AWTEvent e) {
        Vector domainsinGroup = new Vector(20);
        Object group = null, ipaddr = null, domain = null;

        String selectedHostName = (deviceList.getSelectedValue() == null) ? null : deviceList.getSelectedValue().toString();
        if (selectedHostName == null)
            return;
        Object ipMgn = xDeviceFile.getDevice(selectedHostName).get(1);

        showConnectConfig(selectedHostName, ipMgn.toString());
    }

    /**
     * @param e
     * Open IPMI setup
     */
    public void jMiConnectSettingActionPerformed(AWTEvent e) {
        // The popup item shares the Edit menu handler.
        editConnectSettingActionPerformed(null);
    }

    /**
     * @param e
     * Open in browser
     */
    public void jOpenInBrowserActionPerformed(AWTEvent e) {
        String deviceIP = null;
        Vector openedInBrowser = new Vector(20);

        Object HostName = null;
        Object IP = null;
        Object Username = null;

        if (deviceList.getSelectedValue() != null) {  //user selects a device
            HostName = deviceList.getSelectedValue().toString();
            deviceIP = xDeviceFile.getDevice(HostName.toString()).get(1).toString();

            BrowserControl.displayURL("http://" + deviceIP);
        }
    }

    /**
     * Loads the settings stored under the host name, shows them with the current IP, and saves
     * them under the same name when OK (option 0) is chosen. The change applies to sessions opened
     * afterwards.
     */
    public void showConnectConfig(String configName, String IP) {
        ConnectConfig config;

        Object[] msg = new Object[1];
        config = new ConnectConfig();
        config.load(configName);
        config.setIP(IP);
        msg[0] = config;

        int option = JOptionPane.showOptionDialog(this, msg, L.t("main.IPMI_Security"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        if (option == 0) {
            config.save(configName);
            JOptionPane.showMessageDialog(this, L.t("main.The_change_will_be_applied_in_the_next_new_session"), "Info", JOptionPane.INFORMATION_MESSAGE);
        }
    }


    /**
     * Returns to server mode on a background thread. It restores the right component saved by
     * groupMenuItemActionPerformed at the same divider position and switches the list back to
     * single selection. rightUI is always saved before isSelectNormal becomes false, so the
     * restore has a component to use.
     */
    public void normalMenuItemActionPerformed(ActionEvent e) {
        if (isSelectNormal) {
            return;
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new Thread() {
            public void run() {
                int loc=jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(rightUI);
                jSplitPane1.setDividerLocation(loc);
                deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                UI_debug();

                isSelectNormal = true;
                isSelectGroup = false;

                toolbar.selectServer();
                normalMenuItem.setSelected(true);
            }
        }.start();
    }

    /**
     * For each session whose KVM UI was created and whose inner pane has at least seven tabs, it
     * shows that outer tab, flips the inner pane to index 7 for 100 ms and back. Then it restores
     * the outer selection and resets the wait cursor that normalMenuItemActionPerformed set.
     */
    private void UI_debug() {
        int i;
        int count = jTabbedPane.getSelectedIndex();
        for (i = 0; i < 20; i++) {
            if ((sessionarray[i] != null) &&
                    (sessionarray[i].HostName != null) &&
                    (sessionarray[i].sessionpane != null) &&
                    (sessionarray[i].sessionpane.kvmPanel != null &&
                    sessionarray[i].sessionpane.kvmPanel.isCreateUI) &&
                    (sessionarray[i].sessionpane.jTabbedPane1.getTabCount() >= 7)) {

                jTabbedPane.setSelectedIndex(i);
                jTabbedPane.validate();

                int j1 = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(7);
                sessionarray[i].sessionpane.jTabbedPane1.validate();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                }
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(j1);
                sessionarray[i].sessionpane.jTabbedPane1.validate();
                //Set back
            }
        }
        jTabbedPane.setSelectedIndex(count);
        jTabbedPane.validate();

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * With two or more tabs, it switches to another tab for 100 ms and back, then resets the
     * cursor.
     */
    private void UI_debug2() {
        int count = jTabbedPane.getTabCount();
        int index = jTabbedPane.getSelectedIndex();
        if (count >= 2) {

            if (index != 0) {
                jTabbedPane.setSelectedIndex(0);
            } else {
                jTabbedPane.setSelectedIndex(1);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e2) {
            }
            jTabbedPane.validate();
            jTabbedPane.setSelectedIndex(index);
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Saves the current right component, shows the group panel at the same divider position, and
     * allows multiple selection for group operations and drag selection.
     */
    public void groupMenuItemActionPerformed(ActionEvent e) {
        if (isSelectGroup) {
            return;
        }

        rightUI = jSplitPane1.getRightComponent();
        int loc=jSplitPane1.getDividerLocation();
        jSplitPane1.setRightComponent(groupPanel);
        jSplitPane1.setDividerLocation(loc);
        deviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        invalidate();
        isSelectNormal = false;
        isSelectGroup = true;

        toolbar.selectGroup();
        groupMenuItem.setSelected(true);
    }

    /**
     * Shows ID, password, a save box ticked when a group account is already stored, and a hint
     * line. On OK the values go into the group fields and are saved to or removed from the
     * GROUP_ACCOUNT entry.
     */
    public void groupLoginMenuItemActionPerformed(ActionEvent e) {
        Object[] msg = new Object[4];

        String loginString = L.t("main.Login_ID");
        JPasswordField jpf2 = new JPasswordField();
        String passwordString = L.t("main.Password");

        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayout(1, 2));
        panel1.add(new JLabel(loginString));
        panel1.add(loginIDTextField);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayout(1, 2));
        panel2.add(new JLabel(passwordString));
        panel2.add(jpf2);

        JCheckBox saveTF = new JCheckBox(L.t("login.save_ID_and_Password"));
        if (DeviceNameAccount.getID("GROUP_ACCOUNT") != null) {
            saveTF.setSelected(true);
        } else {
            saveTF.setSelected(false);
        }

        JLabel helpLabel = new JLabel("* " + L.t("main.Administrator_level_is_required"));

        loginIDTextField.setText(groupLoginID);
        jpf2.setText(groupLoginPassword);

        msg[0] = panel1;
        msg[1] = panel2;
        msg[2] = saveTF;
        msg[3] = helpLabel;


        // Waits 100 ms on a separate thread so the dialog is up before the ID field asks for
        // focus. showOptionDialog blocks this thread.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
                loginIDTextField.requestFocus();
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

        int option = JOptionPane.showOptionDialog(this, msg, L.t("main.Group_Login_Setting"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);

        if (option == 0) {
            groupLoginID = loginIDTextField.getText();
            groupLoginPassword = new String(jpf2.getPassword());

            if (saveTF.isSelected()) {
                DeviceNameAccount.save("GROUP_ACCOUNT", groupLoginID, groupLoginPassword);
            } else {
                DeviceNameAccount.remove("GROUP_ACCOUNT");
            }
        }
    }


    /**
     * Maps each selected name to its IP, in selection order.
     */
    public String[] getSelectedDeivceIPs() {
        Object[] devices = deviceList.getSelectedValues();
        String[] ips = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            ips[i] = xDeviceFile.getDevice(devices[i].toString()).get(1).toString();
        }
        return ips;
    }

    /**
     * Returns the selected names as strings, in the same order as getSelectedDeivceIPs.
     */
    public String[] getSelectedDeivceNames() {
        Object[] devices = deviceList.getSelectedValues();
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            names[i] = devices[i].toString();
        }
        return names;
    }

    /**
     * Updates firmware on the first selected device only. It refuses when a session is open for
     * that IP, types 0 and 1 and unknown types, and any answer other than OK. Types 8 and 9 use
     * showAMIFlashDialog, 11 showAMIFlashX9Dialog, 10 showATENFlashDialog, and types 2 to 7
     * showPepperconFlashDialog.
     */
    public void flashFirmwareMenuItemActionPerformed(ActionEvent e) {

        String[] deviceIPs = EvriVex_2.this.getInstance().getSelectedDeivceIPs();
        String[] deviceNames = EvriVex_2.this.getInstance().getSelectedDeivceNames();

        // Only the first selected device is flashed
        if (deviceIPs == null || deviceIPs.length == 0) {
            JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_firmware"));
            return;
        }

        if (helpCheckIfOpenSession(deviceIPs[0])) {
            JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + deviceNames[0] + "(" + deviceIPs[0] + ")" + " " + L.t("before_firmware_update"), null, JOptionPane.ERROR_MESSAGE);
            return;
        }

        int option = 0;

        switch (deviceStatus.getDeviceType(deviceIPs[0])) {
            case 0:
                JOptionPane.showMessageDialog(this, L.t("main.Unable_to_connect_to_this_device"));
                return;
            case 1:
                JOptionPane.showMessageDialog(this, L.t("main.This_device_does_not_support_firmware_update_via_network"));
                return;
            case 2:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_SIM_IPMI_KVM_device_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 3:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_SIM_IPMI_device_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 4:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_Blade_CMM_device_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 5:
                option = JOptionPane.showConfirmDialog(this, L.t("This is an Office Blade CMM device. Please make sure you have correct firmware for update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 6:
                option = JOptionPane.showConfirmDialog(this, L.t("This is a TiwnBlade CMM device. Please make sure you have correct firmware for update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 7:
                option = JOptionPane.showConfirmDialog(this, L.t("main.This_is_a_SIM_IPMI_KVM_device_for_blade_module_Please_make_sure_you_have_correct_firmware_for_update"), "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 8:		//SIMW
                option = JOptionPane.showConfirmDialog(this, "This is SIM(W) device. Please make sure you have correct firmware for update (*.ima)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 9:
                option = JOptionPane.showConfirmDialog(this, "This is SIMBL(W) device. Please make sure you have correct firmware for update (*.ima)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 10:	//SIMWALITE
                option = JOptionPane.showConfirmDialog(this, "This is SIM(WA) device. Please make sure you have correct firmware for update (*.bin)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            case 11:		//SIMX9
                option = JOptionPane.showConfirmDialog(this, "This is SIM(X9) device. Please make sure you have correct firmware for update (*.ima)", "Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                break;
            default:
                JOptionPane.showMessageDialog(this, L.t("Unknown device"));
                return;
        }

        if (option != 0) {
            return;
        }

        // Stored in a field because the dialog is created on another thread.
        tempSelectedDeviceIP = deviceIPs[0];

        if (deviceStatus.getDeviceType(deviceIPs[0]) == 8 || deviceStatus.getDeviceType(deviceIPs[0]) == 9) {
            showAMIFlashDialog();
        } else if (deviceStatus.getDeviceType(deviceIPs[0]) == 11) {
            showAMIFlashX9Dialog();
        } else if (deviceStatus.getDeviceType(deviceIPs[0]) == 10) {
            showATENFlashDialog();
        } else {
            showPepperconFlashDialog();
        }
    }

    /**
     * Each flash dialog is created and shown on its own thread. modalDlg is set while setVisible
     * blocks, so the main window can bring the dialog back to front.
     */
    private void showPepperconFlashDialog() {
        new Thread() {
            public void run() {
                FlashFirmware flashDialog = new FlashFirmware(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();

    }

    private void showAMIFlashX9Dialog() {
        new Thread() {
            public void run() {
                FlashFirmwareAMIX9 flashDialog = new FlashFirmwareAMIX9(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();
    }

    private void showAMIFlashDialog() {
        new Thread() {
            public void run() {
                FlashFirmwareAMI flashDialog = new FlashFirmwareAMI(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();
    }

    private void showATENFlashDialog() {
        new Thread() {
            public void run() {
                FlashFirmwareATEN flashDialog = new FlashFirmwareATEN(tempSelectedDeviceIP);
                int tempX = getX() + (getWidth() - flashDialog.getWidth()) / 2;
                int tempY = getY() + (getHeight() - flashDialog.getHeight()) / 2;
                flashDialog.setLocation(new Point(tempX, tempY));
                modalDlg = flashDialog;
                flashDialog.setVisible(true);
                modalDlg = null;
            }
        }.start();
    }

    /**
     * True when any open session uses exactly this IP string.
     */
    public boolean helpCheckIfOpenSession(String sIP) {
        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].sIP.compareTo(sIP) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the configuration as changed and enables the toolbar save button, so exit asks about
     * saving.
     */
    public void setConfigurationUpdated() {
        configurationChanged = true;

        toolbar.enableSaveButton();
    }

    /**
     * Selects the named device, waits 2 s, and fakes a left double-click (BUTTON1_MASK, click
     * count 2) so deviceListMouseClicked passes its guard. After 5 s more it logs in the IPMI
     * session. The calling thread sleeps about 7 s in total.
     */
    public void scriptOpenDevice(String deviceName) {
        Logger.printLog("Select Device :" + deviceName);
        deviceList.clearSelection();
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if (deviceList.getModel().getElementAt(i).toString().compareTo(deviceName) == 0) {
                deviceList.setSelectedIndex(i);
                break;
            }
        }

        delay(2000);
        Logger.printLog("Click on the device");
        deviceListMouseClicked(new MouseEvent(this, 0, 0, MouseEvent.BUTTON1_MASK, 0, 0, 2, false));

        delay(5000);
        Logger.printLog("Login");
        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].HostName.compareTo(deviceName) == 0) {
                    sessionarray[i].sessionpane.jLoginActionPerformed(null);
                }
            }
        }
    }

    /**
     * Presses the toolbar close-session action.
     */
    public void scriptCloseCurrentDevice() {
        Logger.printLog("Close tab");
        toolbar.jCloseSessionButton_actionPerformed(null);
    }

    /**
     * Switches the inner tab of the named host's session.
     */
    public void scriptChangeTab(String deviceName, int tabIndex) {
        Logger.printLog("Change tab to " + tabIndex);

        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].HostName.compareTo(deviceName) == 0) {
                    sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(tabIndex);
                }
            }
        }
    }

    /**
     * Presses the toolbar server management action.
     */
    public void scriptSelectServerMode() {
        toolbar.jServerManagementButton_actionPerformed(null);
    }

    /**
     * Presses the toolbar group management action.
     */
    public void scriptSelectGroupMode() {
        toolbar.jGroupManagementButton_actionPerformed(null);
    }

    /**
     * Adds every row equal to the name to the selection without clearing the rest.
     */
    public void scriptSelectDeviceOnGrorpMode(String deviceName) {
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if (((String) deviceList.getModel().getElementAt(i)).equals(deviceName)) {
                deviceList.addSelectionInterval(i, i);
            }
        }
    }

    /**
     * Sets the group credentials in memory only, without saving them.
     */
    public void scriptSetLoginData(String ID, String PWD) {
        groupLoginID = ID;
        groupLoginPassword = PWD;
    }

    /**
     * Selects a tab of the group panel by index.
     */
    public void scriptChangeGroupTab(int tabIndex) {
        groupPanel.jTabbedPane1.setSelectedIndex(tabIndex);
    }

    /**
     * Switches the group panel to tab 4, ticks the SEL checkbox, picks the given option, and runs
     * the query.
     */
    public void scriptGroupSelectSEL(int index) {
        groupPanel.jTabbedPane1.setSelectedIndex(4);
        groupPanel.selPanel.jCheckBox1.setSelected(true);
        groupPanel.selPanel.jComboBox1.setSelectedIndex(index);
        groupPanel.selPanel.jQueryButton_actionPerformed(null);
    }

    /**
     * Sleeps the calling thread, ignoring interrupts.
     */
    public void delay(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e3) {
        }
    }

    public static boolean isIPAddress(String str) {
        Pattern pattern = java.util.regex.Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");

        return pattern.matcher(str).matches();
    }

    /**
     * Needs six colon-separated hex pairs in either case, e.g. "00:1A:2b:3C:4d:5E" passes and the
     * same pairs separated by dashes fail.
     */
    public static boolean isMacAddress(String str) {
        Pattern pattern = java.util.regex.Pattern.compile("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}");
        return pattern.matcher(str).matches();
    }

    /**
     * Computes heap still obtainable as maximum heap minus used heap, where used = total minus
     * free. Example: max 256 MiB, total 128 MiB, free 40 MiB gives 168 MiB.
     */
    public static long availableMemory() {
        long heap_size = Runtime.getRuntime().totalMemory();
        long heap_maxsize = Runtime.getRuntime().maxMemory();
        long heap_freesize = Runtime.getRuntime().freeMemory();
        return heap_maxsize - (heap_size - heap_freesize);
    }

	/**
	 * Renders each tree node with its icon, "name (on/total)" text and an HTML tooltip listing
	 * every member with IP and On or Off. The device file and monitor are queried on each paint.
	 */
	class MyTreeCellRenderer extends DefaultTreeCellRenderer {
  	final Icon  GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
  	final Icon  DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

    public MyTreeCellRenderer() {
      super();
      this.setOpaque(true);
    }

    /**
     * The root counts all devices, a group only its members. Example: a group of three with two
     * reachable shows "rack1 (2/3)".
     */
    public Component getTreeCellRendererComponent(
    JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
    	if(value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0)
    		setIcon(DomainIcon);
    	else
    		setIcon(GroupIcon);
    	Vector vDevices = new Vector();
    	StringBuffer sb = new StringBuffer();

    	Vector vStatus;
    	int onCount = 0;
    	if(value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0)
    		vStatus = xDeviceFile.getDeviceVector(null);
    	else
    		vStatus = xDeviceFile.getDeviceVector(value.toString());

    	sb.append("<HTML><BODY>" + value.toString() + " includes: <BR>");

    	for (int i = 0; i < vStatus.size(); i++) {
    		String s = (String)vStatus.get(i);
    		String sIP = xDeviceFile.hostnameToIP((String)vStatus.get(i));
	      boolean onOff = deviceStatus.getStatus(sIP);
	      String myMsg;

	      if(onOff) {
	        myMsg = "On";
	        onCount++;
	      }
	      else
	        myMsg = "Off";

	      sb.append(" " + s + " ( " + sIP + " ) " + myMsg + "<BR>");
      }
    	sb.append("</BODY></HTML>");

    	this.setToolTipText(sb.toString());
      //show the group name with the count of devices that are on
  	  setText(value.toString() + " " + "(" + onCount + "/" + vStatus.size() + ")");
      setBackground(selected ? Color.blue : Color.white);
      setForeground(selected ? Color.white : Color.blue);

      return this;
    }
	}

  /**
   * Renders each list row as the host name, with an icon chosen by reachability and device type
   * and a tooltip of IP and version information.
   */
  class MyListCellRenderer extends JLabel implements ListCellRenderer {
    // These are the icons for the device entries.
    final Icon  xIcon = new ImageIcon(getClass().getResource("/images/device.gif"));
    final Icon  offIcon = new ImageIcon(getClass().getResource("/images/device_off.gif"));
    final Icon  kvmIcon = new ImageIcon(getClass().getResource("/images/device_kvm.gif"));
    final Icon  noneKvmIcon = new ImageIcon(getClass().getResource("/images/device_none_kvm.gif"));
    final Icon  cmmIcon = new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
    final Icon  cmmOfficeBladeIcon = new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
    final Icon  simblIcon = new ImageIcon(getClass().getResource("/images/device_simbl.gif"));
    final Icon  amiIcon = new ImageIcon(getClass().getResource("/images/device_ami.gif"));
    final Icon  amiSimblIcon = new ImageIcon(getClass().getResource("/images/device_ami_simbl.gif"));
    final Icon  atenIcon = new ImageIcon(getClass().getResource("/images/device_aten.gif"));
    final Icon  amiX9Icon = new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));

    public MyListCellRenderer() {
      super();
      this.setOpaque(true);
    }

    public Component getListCellRendererComponent(
    JList list, Object value, int index, boolean selected, boolean cellHasFocus) {
      //Icon depends on the device's on/off status and its device type.
      boolean onOff;
      // Each paint asks the monitor by IP, so the icons follow status changes whenever the list
      // repaints.
      String sIP = xDeviceFile.hostnameToIP((String)value);

      onOff = deviceStatus.getStatus(sIP);
      if (onOff) {
        int type = deviceStatus.getDeviceType(sIP);
        switch (type) {
          case 0:
            setIcon(xIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 1:
            setIcon(xIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 2:
            setIcon(kvmIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 3:
            setIcon(noneKvmIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 4:
            setIcon(cmmIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 5:
            setIcon(cmmOfficeBladeIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
           case 6:
            setIcon(cmmOfficeBladeIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 7:
            setIcon(simblIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 8:
            setIcon(amiIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 9:
            setIcon(amiSimblIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 10:
            setIcon(atenIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 11:
            setIcon(amiX9Icon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          default:;
          setIcon(xIcon);
          setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
        }
      }
      else {
        // An offline host always gets the off icon whatever its type.
        setIcon(offIcon);
        setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
      }


      setText(value.toString());

      setBackground(selected ? Color.blue : Color.white);
      setForeground(selected ? Color.white : Color.black);

      return this;
    }
	}

  /**
   * Panel pairing a checkbox with a label. Selection comes from the checkbox, text and icon from
   * the label.
   */
  class JIconCheckBox extends JPanel {

    JCheckBox jcb = new JCheckBox();
    JLabel jl;

    public JIconCheckBox() {
      this.add(jcb);
      jl = new JLabel();
      this.add(jl);
    }

    public JIconCheckBox(String str, Icon icon) {
      this.add(jcb);
      jl = new JLabel(str, icon, JLabel.LEFT);
      this.add(jl);
    }

    public boolean isSelected() {
      return jcb.isSelected();
    }

    public void setSelected(boolean b) {
      jcb.setSelected(b);
    }

    public String getText() {
      return jl.getText();
    }

    public void setText(String str) {
      jl.setText(str);
    }

    public Icon getIcon() {
      return jl.getIcon();
    }

    public void setIcon(Icon icon) {
      jl.setIcon(icon);
    }

  }

  /**
   * About tab that paints the splash image with the version and license lines over it.
   */
  class PicturePanel extends JPanel {
    protected Image picture;

    public PicturePanel() {
      super();
      picture = splashIm;
    }

    /**
     * Each line is drawn twice: in black one pixel to the right as a shadow, then at x in white,
     * or in black for clearCube, lenovo, nec, bull and cray. Base positions are x 50 and y 311,
     * 331 and 351. transtec moves the lines down 10, clearCube uses x 160, and cray uses x 25 and
     * moves them up 15. depo shows the image only, clearCube skips the Version line, and seanix
     * keeps only the shadow pass.
     */
    public void paint(Graphics g) {
      if (picture == null) {
        return;
      }

      int x = 50;
      int y1 = 311;
      int y2 = 331;
      int y3 = 351;
      if(transtec) {
          y1 += 10;
          y2 += 10;
          y3 += 10;
      }
      if(clearCube) {
        x = 160;
      }
      if(cray) {
        x = 25;
        y1 -= 15;
        y2 -= 15;
        y3 -= 15;
      }

      g.drawImage(splashIm, 0, 0, this);

  		g.setFont(Font.getFont("Arrial"));
      g.setColor(Color.black);
      if(depo) {
      	//For Deposit, Show IPMIView only, no Version/License
				return;
      }
      if(!clearCube) {
        g.drawString(Version, x+1, y1);
			}
      g.drawString(License1, x+1, y2);
      g.drawString(License2, x+1, y3);
      if(!seanix)
      {
        if(clearCube || lenovo || nec || bull || cray)
        	g.setColor(Color.black);
        else
        	g.setColor(Color.white);
        if(!clearCube) {
          g.drawString(Version, x, y1);
				}
        g.drawString(License1, x, y2);
      	g.drawString(License2, x, y3);
      }
    }
  }

  /**
   * Modal About dialog with four tabs: the picture plus system properties, environment variables
   * and run time.
   */
  class AboutDialog extends JDialog {
    JButton okButton = null;
    PicturePanel picture = null;
    JTabbedPane jtabedPane = new JTabbedPane(JTabbedPane.BOTTOM);

    /**
     * Builds the tabs, assigns the shared static panels, sizes to 510 by 370 plus the parent's
     * insets and 20 pixels, and centres on the screen. show blocks until OK disposes the dialog.
     */
    AboutDialog(java.awt.Frame parent) {
      super(parent, L.t("main.About"), true);

      this.setBackground(Color.black);
      repaint();
      okButton = new JButton(L.t("main.OK"));
      okButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });

      picture = new PicturePanel();


      systemPropertiesPanel = new SystemPropertiesPanel();
      systemPropertiesPanel.getSystemProperties();
      systemPropertiesPanel.setTitle(L.t("main.System_Proerties"));

      systemPropertiesPanel.setTimeDiff();


      environmentVairablePanel = new SystemPropertiesPanel();
      environmentVairablePanel.getEnv();
      environmentVairablePanel.setTitle(L.t("main.Environment_Variables"));

      environmentVairablePanel.setTimeDiff();


      runTimePanel = new SystemPropertiesPanel();
      runTimePanel.getRunTime();
      runTimePanel.setTitle(L.t("main.Run_Time"));

      runTimePanel.setTimeDiff();


      this.getContentPane().setLayout(new BorderLayout());
      jtabedPane.setTabPlacement(JTabbedPane.TOP);
      jtabedPane.add(L.t("main.About"), picture);
      jtabedPane.add(L.t("main.System_Proerties"), systemPropertiesPanel);
      jtabedPane.add(L.t("main.Environment_Variables"), environmentVairablePanel);
      jtabedPane.add(L.t("main.Run_Time"), runTimePanel);
      this.getContentPane().add(jtabedPane, BorderLayout.CENTER);

      this.setBackground(Color.black);
      okButton.setSize(510, 30);
      Insets insets = getParent().getInsets();
      setSize(510 + insets.left, 370 + insets.top + 20);

      this.setResizable(false);
      Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle dialogRect = getBounds();


      setLocation((screenSize.width - dialogRect.width) / 2, (screenSize.height - dialogRect.height) / 2);

      this.invalidate();

      show();
    }

    /**
     * Refreshes the three property panels and shows the dialog again.
     */
    public void showMeUp() {
      systemPropertiesPanel.refresh();
      environmentVairablePanel.refresh();
      runTimePanel.refresh();
      setVisible(true);
    }
  }

  /**
   * Splash window sized from splashIm, which the constructor has already loaded through
   * MediaTracker.
   */
  class SplashWindow extends Window {

    /**
     * Centres itself and becomes visible at once. The splash thread in the main constructor
     * disposes it after 2000 ms.
     */
    SplashWindow(Frame f)
    {
      super(f);

      setSize(splashIm.getWidth(this), splashIm.getHeight(this));

      Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle dialogRect = getBounds();

      setLocation((screenSize.width - dialogRect.width) / 2, (screenSize.height - dialogRect.height) / 2);

      this.setVisible(true);
    }

    /**
     * Paints like PicturePanel, except that clearCube uses x 140 and nothing is drawn when
     * splashIm is null.
     */
    public void paint(Graphics g) {
      int x = 50;
      int y1 = 311;
      int y2 = 331;
      int y3 = 351;
      if(transtec) {
          y1 += 10;
          y2 += 10;
          y3 += 10;
      }
      if(clearCube) {
        x = 140;
      }
      if(cray) {
        x = 25;
        y1 -= 15;
        y2 -= 15;
        y3 -= 15;
      }
      if(splashIm != null)
      {
        g.drawImage(splashIm, 0, 0, this);

    		g.setFont(Font.getFont("Arrial"));
        g.setColor(Color.black);
        if(depo) {
          //For Deposit, Show IPMIView only, no Version/License
          return;
				}
        if(!clearCube) {
          g.drawString(Version, x+1, y1);
				}
        g.drawString(License1, x+1, y2);
        g.drawString(License2, x+1, y3);
        if(!seanix)
        {
          if(clearCube || lenovo || nec || bull || cray)
          	g.setColor(Color.black);
          else
          	g.setColor(Color.white);
          if(!clearCube) {
            g.drawString(Version, x, y1);
					}
          g.drawString(License1, x, y2);
        	g.drawString(License2, x, y3);
        }
      }
    }

  }
}
