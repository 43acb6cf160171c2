package EvriVex;

import EvriVex.group.GroupManagementPanel;
import EvriVex.help.JavaHelpWrapper;
import EvriVex.trap.TrapView;
import com.velvera.ipmi.group.HostManager;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * IPMIView Main Window class.
 */
public class EvriVex_2 extends JFrame  implements reStartTftpdIFace{

    /**
     * Sorts available devices first, then by device type.
     */
    class AvailableComparator implements Comparator {

        /**
         * Orders hosts so that available devices come first. Each name is resolved to an IP before
         * the lookup, because deviceStatus is queried by IP, not by hostname. Both elements must
         * be Strings, or the casts throw ClassCastException.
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
            // equal or smaller type returns 0 and leaves the order to the sort.
            if(stat1) {
                if(stat1 == stat2) {
                    if( type1 > type2) return 1;
                    else return 0;
                } else {
                    // An available first host always comes before an unavailable second host.
                    return -1;
                }
            } else{
                // An unavailable first host always compares greater, whether or not the second
                // host is available.
                return 1;
            }
        }
    }

    class DescendComparator implements Comparator {

        public int compare(Object element1,Object element2) {
            String obj1 = (String) element1;
            String obj2 = (String) element2;
            return obj2.compareTo(obj1);
        }
    }

    class AscendComparator implements Comparator {

        public int compare(Object element1,Object element2) {
            String obj1 = (String) element1;
            String obj2 = (String) element2;
            return obj1.compareTo(obj2);
        }
    }

    //JavaHelp
      private JavaHelpWrapper helpWrapper;

    	public static final String GROUP_ACCOUNT = "GROUP_ACCOUNT";

    	
	public static String BuildSeq = "121026";
	public static String BuildVersion = "V2.9.13";
     	public boolean DEBUG = false;
    DomainTree jDomainTree;

    /**
     * This is a fixed table of 20 slots, shared by every window through the static field. The 21st
     * session has no slot.
     */
    static SessionArray sessionarray[] = new SessionArray[20];      //up to 20 sessions!
    
    public class SessionArray {     //the array for session management
    	int             sessionType; //IPMI session or CMM session?
	CMMSessionPanel cmmSessionPanel;
        IPMISession sessionpane;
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

    Vector GroupVector;

    Vector DeviceVector;

    public DeviceFile xDeviceFile;

    DefaultMutableTreeNode rootNode;

    DefaultTreeModel treeModel;

    DefaultListModel listModel;

    String currentGroup = null;

    ButtonGroup sessionMenuGroup = new ButtonGroup();

    /** for About command **/
    String Version;

    String License1;

    String License2;

    /** for SplashWindow **/
    Image splashIm;

    /**
    *   Modal dialog.
    */
    JDialog modalDlg = null;

    tftpd TFTP_DLG;

    Discover Discover_DLG;

    JTabbedPane jTabbedPane;

    /**
     * Stays null until a window assigns itself here, so getInstance() can return null.
     */
    static EvriVex_2 instance = null;

    /** settings **/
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

    public boolean isProxyEnabled = false;

    public String proxyIP = "";

    public int proxyPort = 0;

    public static boolean configurationChanged = false;

    public static boolean sensorsLayoutChanged = false;
    
    public String groupLoginID = "";
    
    public String groupLoginPassword = "";
    
    public HostManager hostManager = new HostManager();
    
    int tabIndex = 0;

    /**
     * Returns the shared window reference, or null if none has been stored yet.
     */
    public static EvriVex_2 getInstance() {

        return instance;
    }
    
    
    Locale supportedLanguages[];

    /**
     * The available-first comparator reads device status and type from this object at sort time.
     */
    DeviceStatus deviceStatus = new DeviceStatus();

    /**
     * Holds one of the DEVICE_LIST_SORT_* values below. The default 0 matches
     * DEVICE_LIST_SORT_NONE.
     */
    public int deviceListSortMode = 0;

    public static final int DEVICE_LIST_SORT_NONE = 0;

    public static final int DEVICE_LIST_SORT_ASCEND = 1;

    public static final int DEVICE_LIST_SORT_DESCEND = 2;

    public static final int DEVICE_LIST_SORT_AVAILABLE = 3;

    public DeviceListSortPanel deviceListSortPanel;

    /**
     * The leading "/" resolves the path from the classpath root. If the image is missing,
     * getResource returns null and the ImageIcon constructor throws, so the window cannot be
     * created.
     */
    Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
    Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));
    Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

    public TrapView trapView;

    Calendar startTime;

    SplashWindow sw; //for splash
    AboutDialog ad = null;

    static SystemPropertiesPanel systemPropertiesPanel = null;
    static SystemPropertiesPanel environmentVairablePanel = null; // environment table.
    static SystemPropertiesPanel runTimePanel = null; // runtime table.

    /**
     * These are the values for SessionArray.sessionType.
     */
    public static final int IPMI_SESSION_TYPE = 0;
    public static final int CMM_SESSION_TYPE = 1;



    /**
     * These comparators are non-static inner classes, so they work on this window's deviceStatus
     * and xDeviceFile at the moment they are called. Creating them here does not read either
     * field.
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


    private GroupManagementPanel groupPanel;
    private CardLayout cardLayout;
    
    public TimeoutCounter timeoutCounter;
    public MainToolBar toolbar;

    String hostnameFromUDPScoket = "";
    Component rightUI = null;
    boolean isSelectNormal = true;
    boolean isSelectGroup = false;
    JTextField loginIDTextField = new JTextField();
    String tempSelectedDeviceIP;
}
