/*
 * Drives a native virtual-media library from Java: device lists, plug-in and plug-out all go
 * through native methods. Status comes back when the native side calls NFGetMsgID, which sets
 * lastString and appends to statusLog. loadLibrary has to run before construction. The mount
 * methods plug in, wait five seconds, and count the attempt as a success only if lastString then
 * contains "OK". On success they record the mounted slot for plug-out and mountStatus.
 */
package tw.com.obterel.vstorage;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import tw.com.obterel.bean.ConnInfo;
import tw.com.obterel.bean.InfoRepository;
import tw.com.obterel.bean.PlatformInfo;
import tw.com.obterel.bean.UserInfo;
import tw.com.obterel.ikvm.jni.RMConnection;
import tw.com.obterel.vstorage.bean.VSBtnEventInfo;

public class VirtualStorage extends JFrame
{
	private static final long serialVersionUID = 1L;
	private VirtualStorage pthis = null;
	private InfoRepository infoRepository  = null;
	private String id = null;
	private String password = null;
	private String ipaddr = null;
	/**
	 * Version of this Java layer, returned by GetVSVersion; the native library's version is kept
	 * separately in vm_lib_version and set through NFFillVMVersion.
	 */
	private static String vm_java_version = "1.2 r2";
	private static String vm_lib_version = "1.1 r1";
	private int  port = 0;
	private LinkedList<VSBtnEventInfo> vsbtnEventPool;
	
	private BlockingQueue<Object> eventQueue;
	private PlatformInfo platformInfo;
	
	private int platformVer;
	private int org_lang_idx = 0xFF;				// just for init value
	
	int	companyId;
	int	boardId;
	
	private static final int EVENT_CAPACITY = 200;
	
	private static final int DEVICE1			= 1;
	private static final int DEVICE2			= 2; 
	private static final int DEVICE3			= 3;
	private static final int UPLOAD				= 4;
	
	private static final int REFRESH			= 1;
	private static final int PLUGIN				= 2;
	private static final int PLUGOUT			= 3;
	private static final int OPIMGFILE			= 4;
	private static final int UPLOADIMG			= 5;
	private static final int PLUGOUTIMG			= 6;
	private static final int CB_SELECT			= 7;
	
	/**
	 * Device tags carried in the top three bits of a native status code; NFGetMsgID masks with
	 * 0xE0000000 to compare against them.
	 */
	private static final int GUI_OBJ_DEV1			= 0x00000000;
	private static final int GUI_OBJ_DEV2			= 0x20000000; 
	private static final int GUI_OBJ_DEV3			= 0x40000000;
	
	private static final int GUI_OBJ_PLUGIN  				= 0x01;
	private static final int GUI_OBJ_PLUGOUT 				= 0x02;
	private static final int GUI_OBJ_REFRESH 				= 0x04;
	private static final int GUI_OBJ_OPEN_DEV_FILE_MF_EN  	= 0x200;
	
	private static final int GUI_OBJ_OK  					= 0x08;
	private static final int GUI_OBJ_CB  					= 0x10;
	private static final int GUI_OBJ_FILE_PATH_FIELD		= 0x20;
	private static final int GUI_OBJ_OPEN_DEV_FILE			= 0x40;
	
	private static final int GUI_OBJ_SET_CB_IDX				= 0x80;
	private static final int GUI_OBJ_DEV_NAME				= 0x100;
	
	private static final int MASK_CB_IDX					= 0x1F800000;
	
	private static final String newline = "\n";
	
	private JPanel jvsuiContentPane = null;
	private JTabbedPane jAllDevTPane = null;
	private JPanel jDevHealthPanel = null;
	
	private JScrollPane jMsgScreenScrollPane = null;
	
	public JTextArea 	jMsgScreenTextArea =null;
	
	private String s_gui_mt = "Plug In";
	private String s_gui_unmt = "Plug Out";
	private String s_gui_refresh = "Refresh";
	private String s_gui_ok = "OK";
	private String s_gui_name_dev1 = "Device 1";
	private String s_gui_name_dev2 = "Device 2";
	private String s_gui_name_dev3 = "Device 3";
	String[] VMStatusString;
	String[] VMUIString;
	
	private int MountFolder_en = 0;
	
	private JButton jBtOpFileDev1 = null;
	private JButton jBtRefreshDev1 = null;
	private JButton jBtPlugInDev1 = null;
	private JButton jBtPlugOutDev1 = null;
	
	private JButton jBtOKDev1 = null;
	private JComboBox jCBDev1 = null;
	private JLabel jLabDevHealthHeaderDev1 = null;
	private JLabel jLabPicDev1 = null;
	private JLabel jLabLDTSelHeaderDev1 = null;
	private JLabel jLabFileHeaderDev1 = null;
	
	private JPanel jDevPanelDev1 = null;
	private JPanel jSetPanelDev1 = null;
	private JTextField jTFDev1 = null;
	
	private JButton jBtOpFileDev2 = null;
	private JButton jBtRefreshDev2 = null;
	private JButton jBtPlugInDev2 = null;
	private JButton jBtPlugOutDev2 = null;
	
	private JButton jBtOKDev2 = null;
	private JComboBox jCBDev2 = null;
	private JLabel jLabDevHealthHeaderDev2 = null;
	private JLabel jLabPicDev2 = null;
	private JLabel jLabLDTSelHeaderDev2 = null;
	private JLabel jLabFileHeaderDev2 = null;
	
	private JPanel jDevPanelDev2 = null;
	private JPanel jSetPanelDev2 = null;
	private JTextField jTFDev2 = null;
	
	private JButton jBtOpFileDev3 = null;
	private JButton jBtRefreshDev3 = null;
	private JButton jBtPlugInDev3 = null;
	private JButton jBtPlugOutDev3 = null;
	
	private JButton jBtOKDev3 = null;
	private JComboBox jCBDev3 = null;
	private JLabel jLabDevHealthHeaderDev3 = null;
	private JLabel jLabPicDev3 = null;
	private JLabel jLabLDTSelHeaderDev3 = null;
	private JLabel jLabFileHeaderDev3 = null;
	
	private JPanel jDevPanelDev3 = null;
	private JPanel jSetPanelDev3 = null;
	private JTextField jTFDev3 = null;
	
	private JButton jBtOpFileUpload = null;
	private JButton jBtIMAUpload = null;
	private JButton jBtPlugOutUpload = null;
	
	private JButton jBtOKUpload = null;
	private JLabel jLabFileHeaderUpload = null;
	
	private JPanel jUploadPanel = null;
	private JPanel jSetUploadPanel = null;
	private JTextField jTFUpload = null;
	
	private Thread dev1thread;
	private Thread dev2thread;
	private Thread dev3thread;
	private Thread eventThread;
	private Thread showmsgThread;
	private Thread ChangeGUIObjectThread;
	private Thread CheckDevExistThread;
	
	/**
	 * Volatile so that a write by NFGetMsgID on another thread is seen by the mount methods when
	 * they read it after sleeping.
	 */
	volatile String lastString;
	
	/**
	 * File name of the ISO mounted through dev2ISOMount, shown by mountStatus; set to empty after
	 * a failed ISO mount.
	 */
	String isoFilename;
	
	/**
	 * Every status line from NFGetMsgID is appended, and nothing in this class clears it; getLog
	 * returns the whole text.
	 */
	StringBuffer statusLog = new StringBuffer();
	
	/**
	 * Filled by the native RefreshDevCBContents; the listings start at slot 2, and slot 1 of
	 * dev2Array is where dev2ISOMount plugs an ISO.
	 */
	public String[] dev1Array = new String[256];
	public String[] dev2Array = new String[256];
	public String[] dev3Array = new String[256];
	
	int dev1Count;
	int dev2Count;
	
	/**
	 * Slot index last plugged in successfully, or 0 when nothing is mounted; the unmount methods
	 * pass it to VUSPlugOut.
	 */
	int dev1MountIndex = 0;
	int dev2MountIndex = 0;
	
	
	
	public native void RefreshDevCBContents(int devType, int mt_limit, String[] dev_list);
	public native void VUSPlugIn(int devType, String filename, int ldid_idx, String devName);
	public native void VUSPlugOut(int devType, int ldid_idx);
	public native void ChangeCBSelect(int CB_idx, int Dev_en);
	public native void JThterminate();
	public native void JASWInit(int platformVer, int CompanyId, int BoardId);
	public native void JASetUNamePwdIPPort(String p_id, String p_password, String p_ipaddr, int p_port);
	public native void StartDev1Thread();
	public native void StartDev2Thread();
	public native void StartDev3Thread();
	public native void StartShowMsgThread();
	public native void StartChangeGUIObjectThread();
	public native void StartCheckDevExistThread();
	public native void StartGetDevHealthStatusThread();
	public native void ResetLANDisconnect();
	
	// This function will be called from JNI
	public void NFFillVMVersion(String libver){
		vm_lib_version = libver;
	}
	
	public void NFGetVMCount(int vm_count){
	}

	// This function will be called from JNI
	public void NFChangeGUIObject(int guiObject){
	}
	
	/**
	 * The low 29 bits index VMStatusString and the top three bits pick the device prefix. For
	 * 0x40000002 the text is "Device 3 :" plus VMStatusString[2] and a newline; that becomes
	 * lastString and is appended to statusLog.
	 */
	public void NFGetMsgID(int vm_MsgID)
	{
		int msgID = vm_MsgID&(0x1FFFFFFF);
		int guiObject = vm_MsgID&(0xE0000000);
		
		// Reloads the status table if the language changed; this reads infoRepository, which
		// SetVSInfo assigns.
		SetLangIdxToVM();
		
		
		if(guiObject == GUI_OBJ_DEV1)
		{
			lastString = "Device 1 :";
		}
		else if(guiObject == GUI_OBJ_DEV2)
		{
			lastString = "Device 2 :";
		}
		else if(guiObject == GUI_OBJ_DEV3)
		{
			lastString = "Device 3 :";
		}
		
		lastString += VMStatusString[msgID] + "\n";
		
		statusLog.append(lastString);
	}
	
	
	/**
	 * Native initialisation with the platform ids comes before the worker threads and the device
	 * refresh that call into the native layer; the login details are handed over only at the end,
	 * through SetVSInfo.
	 */
	public VirtualStorage(InfoRepository infoRepository) {
		this.platformInfo = infoRepository.getPlatformInfo();
		this.id = infoRepository.getUserInfo().getUserName();
		this.password = infoRepository.getUserInfo().getPassword();
		this.ipaddr = infoRepository.getConnInfo().getIp();
		this.platformVer = platformInfo.getPlatformVer();
		this.companyId = platformInfo.getCompanyId();
		this.boardId = platformInfo.getBoardId();		
		this.port = infoRepository.getVirtualUsbInfo().getPort();
		JASWInit(platformVer, companyId, boardId);	
		this.initialize();
		this.pthis = this;
		vsbtnEventPool = new LinkedList<VSBtnEventInfo>();

		for (int i=0; i<100; i++)
		{
			vsbtnEventPool.add(new VSBtnEventInfo());
		}
		eventQueue = new ArrayBlockingQueue<Object>(EVENT_CAPACITY,false);
		eventThread = new Thread(new EventThread());
		
		eventThread.start();
		showmsgThread = new Thread(new ShowMsgThread());
		showmsgThread.start();
		ChangeGUIObjectThread = new Thread(new C_GUIObjectThreadThread());
		ChangeGUIObjectThread.start();
		CheckDevExistThread = new Thread(new C_DevExistThread());
		CheckDevExistThread.start();
		
		refreshDevList();
		
		dev1thread = new Thread(new Dev1Thread());
		dev1thread.start();
		
		dev2thread = new Thread(new Dev2Thread());
		dev2thread.start();
		
		dev3thread = new Thread(new Dev3Thread());
		dev3thread.start();
		
		SetVSInfo(infoRepository);
	}
	
	/**
	 * Clears all 256 slots of each array so entries from an earlier scan don't linger, then lets
	 * the native side fill them for device types 0, 1 and 2, with a limit of 0.
	 */
	private void refreshDevList()
	{
		int i;
		
		for(i=0; i<dev1Array.length; i++)
		{
			dev1Array[i] = null;
			dev2Array[i] = null;
			dev3Array[i] = null;
		}
		
		RefreshDevCBContents(0, 0, dev1Array);
		RefreshDevCBContents(1, 0, dev2Array);
		RefreshDevCBContents(2, 0, dev3Array);
	}
	
	/**
	 * The login details and port sent here are the ones read by the constructor; the argument is
	 * only stored, for the language lookup.
	 */
	public void SetVSInfo(InfoRepository infoRepository) {
		this.infoRepository = infoRepository;
		JASetUNamePwdIPPort(id, password, ipaddr, port);
	}
	
	public static String GetVSVersion()
	{
		return vm_java_version;
	}

	public void ShowVSUI() {
		pthis.setVisible(true);
	}
	
	public void VS_Terminate() {
		JThterminate();
	}
	
	public void VSReset_LANDisconnect() {
		ResetLANDisconnect();
	}
	
	
	private void initialize() {
	
	}

	/**
	 * Loads VMStatusString only when the repository's language index differs from the last one
	 * seen. org_lang_idx starts at 0xFF, so the first call loads the table unless the repository
	 * also reports 255. Indexes 0 and 7 get a table chosen by index; any other value gets the
	 * default table.
	 */
	public void	SetLangIdxToVM()
	{
		int new_lang_idx = this.infoRepository.getLangIdx();
		
		if(org_lang_idx != new_lang_idx){
			org_lang_idx = new_lang_idx;
			switch(new_lang_idx){
			case 0:
			case 7:
				VMStatusString		= infoRepository.getVMStatusString(new_lang_idx);
				break;
			
			default:
				VMStatusString		= infoRepository.getVMStatusString();
				
				break;
				
			}	
			
			
		}

	}
	
	
	public void SMCIPMITool_API________________________________________________() {};
	
	
	/**
	 * Refreshes the native lists, then writes one line per filled slot from 2 upward, such as "3:
	 * [name]", and stores the count in dev1Count. With no entries the text is "No available
	 * device".
	 */
	public String dev1List()
	{
		String	rstString;
		StringBuffer sb = new StringBuffer();
		int count = 0;
		int i;
		
		refreshDevList();
		
		for( i=2; i<dev1Array.length; i++)
		{
			if(dev1Array[i] != null)
			{
				sb.append(i + ": " + "[" + dev1Array[i] + "]" + "\n");
				count++;
			}
		}
		
		dev1Count = count;
		
		if(count == 0)
		{
			sb.append("No available device");
		}
		
		rstString = sb.toString();
		
		return rstString;
	}
	
	/**
	 * Valid means 2 <= index < dev1Count + 2 after a fresh listing. With three devices listed, 2,
	 * 3 and 4 pass and 5 fails; the range treats the entries as filling consecutive slots from 2.
	 */
	public boolean checkIsDev1IndexValid(int index)
	{
		dev1List();
		
		boolean rst = true;
		
		if(index < 2)
			rst = false;
		
		if(index >= (dev1Count + 2))
			rst = false;
		
		return rst;
	}
	
	public String[] getDev1Array()
	{
		return dev1Array;
	}
	
	public String dev2List()
	{
		String	rstString;
		StringBuffer sb = new StringBuffer();
		int count = 0;
		int i;
		
		refreshDevList();
		
		for( i=2; i<dev2Array.length; i++)
		{
			if(dev2Array[i] != null)
			{
				sb.append(i + ": " + "[" + dev2Array[i] + "]" + "\n");
				count++;
			}
		}
		dev2Count = count;
		
		if(count == 0)
		{
			sb.append("No available device");
		}
		
		rstString = sb.toString();
		
		return rstString;
	}
	
	public String[] getDev2Array()
	{
		return dev2Array;
	}
	
	/**
	 * Same range rule as checkIsDev1IndexValid, using dev2Count.
	 */
	public boolean checkIsDev2IndexValid(int index)
	{
		dev2List();
		
		boolean rst = true;
		
		if(index < 2)
			rst = false;
		
		if(index >= (dev2Count + 2))
			rst = false;
		
		return rst;
	}
	
	/**
	 * The result is judged only by whether lastString contains "OK" five seconds after the
	 * plug-in. A status message written for another device in that time decides the outcome.
	 * dev1MountIndex is reset to 0 on failure.
	 */
	public void dev1Mount(int index)
	{
		
		// Cleared first so that a message from before this plug-in cannot be read as its result.
		lastString = null;
		// Device type 0 with no file name; the device name comes from the same slot, so an index
		// outside 0 to 255 throws before the native call.
		VUSPlugIn(0, "", index, dev1Array[index]);
		
		sleep(5);
		
		if((lastString == null) || (lastString.indexOf("OK") == -1))
		{
			dev1MountIndex = 0;
			return;
		}
		dev1MountIndex = index;
	}
	
	/**
	 * Same as dev1Mount for a listed device of type 1, keeping dev2MountIndex at 0 on failure.
	 */
	public void dev2CDMount(int index)
	{
		lastString = null;
		VUSPlugIn(1, "", index, dev2Array[index]);
		
		sleep(5);
		
		if((lastString == null) || (lastString.indexOf("OK") == -1))
		{
			dev2MountIndex = 0;
			return;
		}
		
		dev2MountIndex = index;
	}
	
	/**
	 * Plugs a file in as type 1 at slot 1 under the name "ISO File"; on success the slot and file
	 * name are kept for mountStatus.
	 */
	public void dev2ISOMount(String filename)
	{
		lastString = null;
		VUSPlugIn(1, filename, 1, "ISO File");
		
		sleep(5);
		
		if((lastString == null) || (lastString.indexOf("OK") == -1))
		{
			dev2MountIndex = 0;
			isoFilename = "";
			return;
		}
		
		dev2MountIndex = 1;
		isoFilename = filename;
	}
	
	/**
	 * Sends plug-out for the recorded slot and resets it to 0 at once; no status message is
	 * awaited.
	 */
	public void dev1Unmount()
	{
		if(dev1MountIndex == 0)		// no image is mounted
			return;
		
		VUSPlugOut(0, dev1MountIndex);
		dev1MountIndex = 0;
	}
	
	/**
	 * Same for type 1, covering both a listed device and an ISO at slot 1.
	 */
	public void dev2Unmount()
	{
		if(dev2MountIndex == 0)		// no image is mounted
			return;
		
		VUSPlugOut(1, dev2MountIndex);
		dev2MountIndex = 0;
	}
	
	
	public String lastMessage()
	{
		return lastString;
	}
	
	public String getLog()
	{
		return statusLog.toString();
	}
	
	/**
	 * Builds one line per device from the recorded indexes; when device 2 is at slot 1, the ISO
	 * file name follows in brackets.
	 */
	public String mountStatus()
	{
		StringBuffer sb = new StringBuffer();
		if(dev1MountIndex != 0)
			sb.append("Device 1: " + dev1Array[dev1MountIndex]);
		else
			sb.append("Device 1: None");
		
		sb.append("\n");
		
		if(dev2MountIndex != 0)
		{
			sb.append("Device 2: " + dev2Array[dev2MountIndex]);
			if(dev2MountIndex == 1)
			{
				sb.append(" [" + isoFilename + "]");
			}
				
		}
		else
		{
			sb.append("Device 2: None");
		}
		sb.append("\n");
		
		return sb.toString();
	}
	
	public int getDev1MountIndex()
	{
		return dev1MountIndex;
	}
	
	public int getDev2MountIndex()
	{
		return dev2MountIndex;
	}
	
	/**
	 * Converts seconds to milliseconds; an interrupt ends the wait early and is swallowed, so a
	 * mount method may check lastString before five seconds have passed.
	 */
	public void sleep(int second)
	{
		try {
			Thread.sleep(second * 1000);
		} 
		catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * Sets the JVM default locale to English (US) for the whole process. It then loads the 64- or
	 * 32-bit variants of both libraries, depending on whether os.arch contains "64". A load
	 * failure is printed, not thrown, and RMConnection.init is then skipped.
	 */
	public static void loadLibrary()
	{

		Locale locale = new Locale( "en", "us" );   
		Locale.setDefault( locale );
		String bit = System.getProperty("os.arch");
		try 
		{
			if(bit.indexOf("64") != -1)
			{
				System.loadLibrary("iKVM".concat("64"));
				System.loadLibrary("SharedLibrary".concat("64"));
			}
			else
			{
				System.loadLibrary("iKVM".concat("32"));
				System.loadLibrary("SharedLibrary".concat("32"));
			}
			
			RMConnection.init(ConnInfo.class, UserInfo.class);
		} 
		catch(UnsatisfiedLinkError e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sample run: lists both device types, then plugs an ISO and a device in through the native
	 * methods directly, so the mount indexes stay 0. After 15 seconds it swaps the ISO, then
	 * sleeps 100 seconds.
	 */
	public static void main(String args[])
	{
		loadLibrary();
		
		InfoRepository infoRepository = InfoRepository.createInfoRepository("192.168.12.151","root","superuser");
		
		VirtualStorage vs = new VirtualStorage(infoRepository);
		
		String	deviceList = null;
		
		deviceList = vs.dev1List();
		System.out.println(deviceList);
		
		deviceList = vs.dev2List();
		System.out.println(deviceList);
		
		System.out.println("Mount winpe3 ISo file");
		vs.VUSPlugIn(1, "d:\\ISO\\winpe3.iso", 1, "ISO File");
		
		System.out.println("Mount USB HD");
		vs.VUSPlugIn(0, "", 3, "G: USB HD");
		
		System.out.println("Wait 15 seconds");
		try 
		{
			Thread.sleep(15000);
		} 
		catch (InterruptedException e) 
		{
		}
		
		vs.VUSPlugOut(1, 1);
		
		System.out.println("Mount slax-6.0.9.iso ISo file");
		vs.VUSPlugIn(1, "d:\\ISO\\slax-6.0.9.iso", 1, "ISO File");
		
		try 
		{
			Thread.sleep(100000);
		} 
		catch (InterruptedException e) 
		{
		}
	}
	
	
	
	/**
	 * Each wrapper gives a worker thread one native entry point; the looping ones call it again
	 * whenever it returns.
	 */
	private class Dev1Thread implements Runnable
	{
		public void run()
		{
			StartDev1Thread();
		}
	}
	
	private class Dev2Thread implements Runnable
	{
		public void run()
		{
			StartDev2Thread();
		}
	}
	
	private class Dev3Thread implements Runnable
	{
		public void run()
		{
			StartDev3Thread();
		}
	}
	
	private class EventThread implements Runnable
	{
		public void run(){}
	}

	private class ShowMsgThread implements Runnable
	{
		public void run()
		{
			while(true)
			{
				StartShowMsgThread();
			}
		}
	}
	
	private class C_GUIObjectThreadThread implements Runnable
	{
		public void run()
		{
			while(true)
			{
				StartChangeGUIObjectThread();
			}
		}
	}
	
	private class C_DevExistThread implements Runnable
	{
		public void run()
		{
			StartCheckDevExistThread();
		}
	}
	
	private class GetDevHealthStatusThread implements Runnable
	{
		public void run()
		{
			while(true)
			{
				StartGetDevHealthStatusThread();
			}
		}
	}
	
}
