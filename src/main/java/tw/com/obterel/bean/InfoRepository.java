package tw.com.obterel.bean;

/**
 * Everything a VirtualStorage needs about one BMC: connection, user, platform, virtual USB port,
 * and the language of the status messages the native layer reports by index.
 */
public class InfoRepository {
	/**
	 * Every repository made by createInfoRepository starts with this port.
	 */
	public static final int DEFAULT_VIRTUAL_USB_PORT = 623;

	private ConnInfo connInfo = new ConnInfo();
	private UserInfo userInfo = new UserInfo();
	private PlatformInfo platformInfo = new PlatformInfo();
	private VirtualUsbInfo virtualUsbInfo = new VirtualUsbInfo();
	/**
	 * Defaults to 0; getVMStatusString does not use it.
	 */
	private int langIdx = 0;

	/**
	 * Indexed by the status number the native layer reports, so the order must not change. There
	 * are 12 entries, 0 to 11, and 11 is "Unknown error".
	 */
	private static final String[] VM_STATUS_STRING = {
		"OK",
		"Plug in OK",
		"Plug out OK",
		"Connection failed",
		"Login failed",
		"Device busy",
		"Device not found",
		"Open image file failed",
		"Upload image OK",
		"Upload image failed",
		"LAN disconnected",
		"Unknown error"
	};

	/**
	 * Platform info stays at its defaults; only the address, user, password and port are set here.
	 */
	public static InfoRepository createInfoRepository(String ip, String userName, String password) {
		InfoRepository infoRepository = new InfoRepository();
		infoRepository.connInfo.setIp(ip);
		infoRepository.userInfo.setUserName(userName);
		infoRepository.userInfo.setPassword(password);
		infoRepository.virtualUsbInfo.setPort(DEFAULT_VIRTUAL_USB_PORT);
		return infoRepository;
	}

	public ConnInfo getConnInfo() {
		return connInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	public VirtualUsbInfo getVirtualUsbInfo() {
		return virtualUsbInfo;
	}

	public int getLangIdx() {
		return langIdx;
	}

	/**
	 * Only English text is held, so every language index gets the same table.
	 */
	public String[] getVMStatusString(int langIdx) {
		return VM_STATUS_STRING;
	}

	/**
	 * The same table as the indexed form.
	 */
	public String[] getVMStatusString() {
		return VM_STATUS_STRING;
	}
}
