package EvriVex;
import EvriVex.trap.TrapView;
import EvriVex.update.CheckUpdate;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace
{


  /**
   * Both are static and go into the window title; two branches of the constructor overwrite
   * BuildVersion.
   */
  public static String BuildSeq = "121026";
  public static String BuildVersion = "V2.9.13";
  Vector DeviceVector;
  public DeviceFile xDeviceFile;
  DefaultMutableTreeNode rootNode;
  DefaultTreeModel treeModel;
  DefaultListModel listModel;
  String Version;
  String License1;
  String License2;
  Image splashIm;
  JDialog modalDlg = null;
  
  /**
   * Defaults kept when timeout.properties is missing or holds a non-number; they are also what
   * gets written when that file is created.
   */
  public int socketTimeout = 5;
  public int retryTime = 2;
  
  
  /**
   * Show the Logo or not
   */
  public static boolean showLogo      = true;
  
  /**
   * OEM variable
   */
  public static boolean pogo       = false;
  public static boolean seanix      = false;
  public static boolean transtec    = false;
  public static boolean boxx        = false;
  public static boolean inspur      = false;
  public static boolean clearCube   = false;
  public static boolean lenovo      = false;
  public static boolean nec  		   = false;
  public static boolean bull  		   = false;
  public static boolean acer        = false;
  public static boolean gateway     = false;  
  public static boolean cray        = false;
  public static boolean zte         = false;
  public static boolean depo        = false;
  public static boolean itautec     = false;
  public static boolean meru        = false;
  public static boolean evoc        = false;

  /**
   * Proxy variable
   */
  public boolean isProxyEnabled = false;
  public String proxyIP        = "";
  public int    proxyPort      = 0;
  
  /**
   * Group account/password
   */
  public String groupLoginID = "";
  public String groupLoginPassword = "";

  /**
   * Device status 
   */
  DeviceStatus deviceStatus=new DeviceStatus();
  
  /**
   * Device sort configuration
   */
  public int deviceListSortMode=0;
  
  
  
  /**
   * Main UI Component define
   */
  Icon DomainIcon =new javax.swing.ImageIcon(getClass().getResource("/images/domain.gif"));
  
  public TrapView trapView ;
  
  SplashWindow sw; 
  
  public JList deviceList;
  public JTree domainTree;
  private JLabel jLabelGroup;
  private JSeparator jSeparatorTree1;
  private JRadioButtonMenuItem jRBMiTreeNoSort;
  private JRadioButtonMenuItem jRBMiTreeSortByName;
  private JMenuItem jMiListCopy;
  private JMenuItem jMiListPaste;
  private JSeparator jSeparatorList1;
  private JRadioButtonMenuItem jRBMiListNoSort;
  private JRadioButtonMenuItem jRBMiListSortByName;
  private JCheckBoxMenuItem jCBMiListShowIP;
  private JMenu sessionMenu;
  private JMenuItem startTftpd;
  private JMenuItem stopTftpd;
  private JMenu tftpdMenu;
  public MainToolBar toolbar;
   
  
  public EvriVex_2()
  {
    // Timeout and proxy settings are read before any UI is built, so everything created below sees
    // the file values.
    setLookAndFeel();
    LoadTimeoutConfiguration();
    LoadProxyConfiguration();
    
    
    // The group login stays empty unless a GROUP_ACCOUNT entry exists.
    if(DeviceNameAccount.getID("GROUP_ACCOUNT")!=null)
    {
      groupLoginID = DeviceNameAccount.getID("GROUP_ACCOUNT");
      groupLoginPassword = DeviceNameAccount.getDecryptedPassword("GROUP_ACCOUNT");
    }
    
    
    // Only the first true flag in this chain counts, so the order of the tests decides the texts
    // when more than one flag is set; with none set the last branch is used.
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
      // BuildVersion is static, so every later reader sees "V1.0"; the Version text above already
      // spells it out directly.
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
    
    // Pads the second license line and appends the running VM version, giving the license text, a
    // run of spaces, then "Java® VM:" and java.vm.version.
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
    
    // When showLogo is false the splash is skipped; splashIm stays null and sw is never created.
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
      
      // Block until the splash image has fully loaded, so the splash window has pixels to draw
      // when it appears; an interrupt just skips the wait.
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(splashIm, 0);
      try
      {
          tracker.waitForID(0);
      }
      catch(InterruptedException e){}
      
      sw = new SplashWindow(this);
      // The splash stays up for 2000 ms on its own thread while the constructor goes on building
      // the frame, then closes itself.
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
    
    
    // The menu items and the toolbar used below are created here, so this call must come before
    // any of them are touched.
    initComponents();
   
    /**
     * Hide the hard-wired menu items
     */
    sessionMenu.setVisible(false);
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
    // The trap window starts hidden with popup alerts off until the user opens it.
    trapView.frame.setVisible(false);
    trapView.frame.setEnablePopupAlertWindow(false);
    
    // Tell the trap view that it was started from IPMIView
    trapView.frame.setIPMIViewStart(true);
    // Uses the toolbar built in initComponents, so this must stay after that call; the toolbar is
    // then told of received traps.
    trapView.frame.trapViewController.receiver.addTrapReceiverListener(toolbar);
    /**
     * Set trap frame default size
     */
    trapView.frame.setSize(new Dimension(750,580));
    
    
    /**
     * Init the global resource.
     */
    LoadConfiguration();
    // Runs after LoadConfiguration so the tree and list already hold their models when pack sizes
    // the frame.
    pack();
    
    addWindowListener(new WindowAdapter()
    {
      // Each time the frame is activated, a pending modal dialog is shown again so it does not end
      // up hidden behind the frame.
      public void windowActivated(WindowEvent e)
      {
        if( modalDlg!=null )
        {
          modalDlg.show();
        }
      }
    });
    
    center();
    
    // Matches the toolbar trap button to whether the receiver is already running.
    if(trapView.frame.isReceiverStart()==true)
    {
      toolbar.setTrapButtonStatus(true);
    }
    else
    {
      toolbar.setTrapButtonStatus( false );
    }
    
    // Monitoring starts only after LoadConfiguration has added every device.
    deviceStatus.startMonitor();
    
    /**
     * Check the software update.
     */
    Thread thread=new Thread()
    {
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
      public void run()
      {
        
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {}
        
        // The sort changes the list model, so after a 1000 ms pause it is handed to the Swing
        // event thread instead of running on this thread.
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
   * Callback from reStartTftpdIFace: sets the tftpd menu back to its stopped state, with start
   * enabled and stop disabled.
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
    // Must run before the label text below, which shows GlobalDefine.IPMI_DOMAIN.
    if( acer || gateway)
    {
      GlobalDefine.IPMI_DOMAIN = "Domain";
    }

    xDeviceFile = new DeviceFile();
    xDeviceFile.LoadFromFile("IPMIView");
   
    
    // setuptree fills rootNode, which the model on the next line needs.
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
    DeviceVector = xDeviceFile.getDeviceVector(null);
    
    listModel = new DefaultListModel();
    setuplist(DeviceVector); 
    
    /**
     * Add the device to the monitor list
     */
    for( int i=0 ; i<DeviceVector.size() ; i++ )
    {
      String hostIP = xDeviceFile.hostnameToIP((String)DeviceVector.get(i));
      deviceStatus.addDevice(hostIP);      
    }
    
    // The model is attached only after setuplist has filled it.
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
          
          if(enable.equals("1") == true)
          {
            isProxyEnabled = true;
          }
          else
          {
            isProxyEnabled = false;
          }
          proxyIP = ip;
          proxyPort = Integer.parseInt(port);
          
      }catch(java.io.FileNotFoundException fe){
      }catch(java.io.IOException io){
      }
      // These lines run even when a read error was caught, and then log whatever had been read
      // before it.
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
  
  /**
   * Writes the same three-line layout LoadProxyConfiguration reads; passing false to FileWriter
   * replaces the old file.
   */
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
    int sortMode=this.LoadDeviceSortConfiguration();
    // Only modes 0 to 3 are kept; any other stored number falls back to 0, so the list never gets
    // an unknown mode.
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
    // Redraws the list in the mode just chosen.
    refreshList();
  }
  
  /**
   * Load the device sort configuration
   */
  private int LoadDeviceSortConfiguration()
  {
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
  
  public void writeDeviceProperties(int sortMode)
  {
    try
    {
      FileWriter fwr = new FileWriter("sort.properties", false);
      // The bare number is written with no newline; the loader reads only the first line, so
      // nothing more is needed.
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
   * Writes the two-line layout the loader expects, replacing any old file.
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
      // On first start the current defaults are written out, so later starts find the file and
      // users have one to edit.
      writeTimeoutProperties(socketTimeout,retryTime);
    }
  }

  /**
   * Writes timeout then retry, one per line, the layout LoadTimeoutConfiguration reads; the old
   * file is replaced.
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
  
}
