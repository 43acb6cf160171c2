/*
 * Holds the connection settings for one managed host (interface type, address, port, credentials,
 * privilege, timeout, retry, cipher suite, proxy) and sorts lists of such hosts by a globally
 * chosen key. When serialized, user name and password are written as encrypted hex text keyed from
 * the ip string and turned back into plain text on read, so ip must be set whenever credentials
 * are. getTagLocInBackGround fills the transient fwType, mbName and tagLocSDR fields from a
 * separate thread, and the compare methods read those same fields, so entries not yet filled
 * compare as nulls. The static sortType and isAscending are shared by every instance and decide
 * what compareTo compares.
 */
package com.velvera.ipmi;

import EvriVex.algo.AES_CBC_128;
import com.velvera.ipmi.loc.TagLocSDR;
import com.velvera.ipmi.text.StatusPrompt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class IPMIInterfaceConfig implements Serializable,Comparable<Object>
{
	/**
	 * Values for type; a new instance keeps 0, which is RMCP, until setType is called.
	 */
	public static final int RMCP = 0;
	public static final int RMCPPlus = 1;
	public static final int KCS = 2;
	public static final int SMIC = 3;

	/**
	 * Privilege byte values; new instances and the background lookup both use
	 * PRIVILEGE_ADMINISTRATOR.
	 */
	public static final byte PRIVILEGE_CALLBACK = 0x01;
	public static final byte PRIVILEGE_USER = 0x02;
	public static final byte PRIVILEGE_OPERATOR = 0x03;
	public static final byte PRIVILEGE_ADMINISTRATOR = 0x04;
	public static final byte PRIVILEGE_OEM = 0x05;
	private int type;
	private String userName;
	private String password;
	private byte privilege = PRIVILEGE_ADMINISTRATOR;
	private String ip;
	/**
	 * These defaults apply to any instance built with the no-arg constructor, including the
	 * temporary one made in getTagLocInBackGround.
	 */
	private int port = 623;
	private int timeout = 5;
	private int retry = 5;
	private byte cipherSuiteID = 3;
	private ProxyConfig proxyConfig = null;
	
	/**
	 * Not serialized, so after deserialization these are null until getTagLocInBackGround fills
	 * them from its worker thread.
	 */
	public transient TagLocSDR tagLocSDR = null;
	public transient String mbName;
	public transient String fwType;
	
	/**
	 * One cipher object and one IV are shared by all instances; static fields are never
	 * serialized, so transient adds nothing here.
	 */
	private static transient AES_CBC_128 aes = new AES_CBC_128();
	private static byte[] iv = {0x08, 0x02, 0x02, 0x06, 0x03, 0x09,0x09, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	public static enum SORT_TYPE{ORG,IP,BOARD,LOC,DC,ROOM,ROW,RACK,NUM,TYPE,BMC};
	/**
	 * Read by compareTo on every call; changing them affects every instance, including a sort
	 * already running.
	 */
	public static SORT_TYPE sortType = SORT_TYPE.IP;
	public static boolean isAscending = true;
	
	public IPMIInterfaceConfig()
	{
	}
	public void setType(int type){
		this.type = type;
	}
	public void setIp(String ip){
		this.ip = ip;
	}
	public void setPort(int port){
		this.port = port;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public void setPassword(String password){
		this.password = password;
	}
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}
	public void setRetry(int retry){
		this.retry = retry;
	}
	public void setPrivilege(byte privilege) {
		this.privilege = privilege;
	}
	public void setCipherSuiteID(byte cipherSuiteID) {
		this.cipherSuiteID = cipherSuiteID;
	}
	public void setProxyConfig(ProxyConfig proxyConfig) {
		this.proxyConfig = proxyConfig;
	}
	public int getType(){
		return type;
	}
	public String getIp(){
		return ip;
	}
	public int getPort(){
		return port;
	}
	public String getUserName()
	{
		return userName;
	}
	public String getPassword(){
		return password;
	}
	public int getTimeout() {
		return timeout;
	}
	public int getRetry() {
		return retry;
	}
	public byte getPrivilege() {
		return this.privilege;
	}
	public byte getCipherSuiteID() {
		return this.cipherSuiteID;
	}
	public ProxyConfig getProxyConfig() {
		return this.proxyConfig;
	}
	// Credentials are stored encrypted (key derived from the IP) while serialized
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// ip must be non-null whenever either credential is, or ip.getBytes() throws inside
		// encode.
		userName = encode(ip,userName);
		password = encode(ip,password);
		out.defaultWriteObject();
		// Decoding back after defaultWriteObject leaves the live object holding plain text;
		// without it the object would keep the hex strings after being saved.
		userName = decode(ip,userName);
		password = decode(ip,password);
	}
	private void readObject(ObjectInputStream in)throws IOException, ClassNotFoundException
	{
		// defaultReadObject restores ip before the credentials are decoded, and decode needs it to
		// build the key.
		in.defaultReadObject();
		userName = decode(ip,userName);
		password = decode(ip,password);
	}
	
	/**
	 * Reverses encode: builds the same key, parses the hex after the first comma (no comma gives
	 * index -1 + 1 = 0, the whole string), decrypts and trims. Returns null for null, and returns
	 * data unchanged when the hex cannot be parsed or decryption returns null.
	 */
	public String decode(String ip,String data)
	{
		if(data == null)
		{
			return null;
		}
		byte[] key = new byte[16];
		int len = ip.getBytes().length;
		System.arraycopy(ip.getBytes(), 0, key, 0, len > key.length ? key.length : len);
		String hex = data.substring(data.indexOf(",") + 1,data.length());
		byte[] encode = null;
		try
		{
			encode = ByteUtility.toBinArray(hex);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return data;
		}
		byte[] deEncode = aes.decrypt(iv, key, encode);
		if(deEncode == null)
		{
			return data;
		}
		// trim() removes the zero padding added by encode, along with any other character at or
		// below a space at either end.
		return new String(deEncode).trim();
	}
	
	public String encode(String ip,String data)
	{
		if(data == null)
		{
			return null;
		}
		byte[] key = new byte[16];
		int len = ip.getBytes().length;
		System.arraycopy(ip.getBytes(), 0, key, 0, len > key.length ? key.length : len);
		// Pads with zero bytes to the next multiple of 16, always adding at least one byte: 5
		// bytes become 16, 16 become 32, and an empty string becomes 16. Both directions use the
		// platform default charset.
		byte[] inputData = new byte[data.getBytes().length + (16 - data.getBytes().length % 16)];
		System.arraycopy(data.getBytes(), 0, inputData, 0, data.getBytes().length);
		data = ByteUtility.bytesToHexNoSpace(aes.encrypt(iv, key, inputData));
		return data;
	}
	
	/**
	 * Returns at once; the new thread logs in with a fresh config that copies only ip, userName
	 * and password at administrator privilege, so port, timeout, retry and cipher suite take their
	 * defaults, not this object's values.
	 */
	public void getTagLocInBackGround(){
		new Thread(){
			@Override
			public void run() {
				
				IPMIInterfaceConfig rmcpPlusConfig = new IPMIInterfaceConfig();
				rmcpPlusConfig.setIp(ip);
				rmcpPlusConfig.setUserName(userName);
				rmcpPlusConfig.setPassword(password);
				rmcpPlusConfig.setPrivilege(IPMIInterfaceConfig.PRIVILEGE_ADMINISTRATOR);
				
				
				try{
					// Any exception ends the thread here with fwType still null; a reply of
					// "UNKNOWN" is stored as an empty string.
					fwType = StatusPrompt.getFWType(rmcpPlusConfig);
				}catch(Exception ex){
					return;
				}
				
				if(fwType.equals("UNKNOWN")){
					fwType = "";
				}
				
				// Checks up to 5 times, 2 s apart, whether HostSyncAccess reports this ip as being
				// accessed; if it still is on the fifth check (i == 4) the thread ends, so the
				// longest wait is 8 s.
				for(int i = 0; i < 5; i++){
					if(HostSyncAccess.getInsatnce().isHostAccessingNow(ip)){
						if(i == 4){
							return;
						}else{
							try{
								Thread.sleep(1000 * 2);
							}catch(InterruptedException ex){}
						}
					}else{
						break;
					}
				}
				
				IPMIOEMLocCommand oemLocCommand = new IPMIOEMLocCommand(null);
				IPMIOEMCommand oemCommand = new IPMIOEMCommand(null);
				
				ISessionController controller = null;
				try{
					// oemLocCommand is given to the factory, and its interface is then shared with
					// oemCommand in the loop below; an exception or a null controller ends the
					// thread without closing a session or calling release.
					controller = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(rmcpPlusConfig, oemLocCommand);
				}catch(Exception ex){
					return;
				}
				
				if(controller == null){
					return;
				}
				
				// Up to 6 attempts (i = 0..5), 5 s apart; an IPMIException moves on to the next
				// attempt. mbName is set before the location read, so it can be filled even when
				// tagLocSDR is not, and a failed last attempt still sleeps before falling through.
				for(int i = 0; i <= 5; i++){
					try{
						oemCommand.setIPMIInterface(oemLocCommand.getIPMIInterface());
						IPMIInterfaceConfig.this.mbName = oemCommand.getBoardModel();
						TagLocSDR tagLocSDR = oemLocCommand.getTagLocSDR();
						IPMIInterfaceConfig.this.tagLocSDR = tagLocSDR;
						break;
					}catch(IPMIException ex){
						
					}
					
					try{
						Thread.sleep(5000);
					}catch(InterruptedException ex){}
				}
				
				// Reached whether or not the reads succeeded; this is the only path that calls
				// release for the host.
				controller.closeSession();
				
				HostSyncAccess.getInsatnce().release(IPMIInterfaceConfig.this.ip);
			}
		}.start();
	}
	
	/**
	 * Descending order swaps results of exactly 1 and -1 and leaves every other value, including
	 * 0, as it is.
	 */
	public int compareTo(Object obj) {
		int flag = 0;
		if(sortType == SORT_TYPE.IP){
			flag = this.compareToIP(obj);
		}else if(sortType == SORT_TYPE.BOARD){
			flag = this.compareToBoard(obj);
		}else if(sortType == SORT_TYPE.LOC){
			flag = this.compareToLoc(obj);
		}else if(sortType == SORT_TYPE.DC){
			flag = this.compareToDC(obj);
		}else if(sortType == SORT_TYPE.ROOM){
			flag = this.compareToRoom(obj);
		}else if(sortType == SORT_TYPE.ROW){
			flag = this.compareToRow(obj);
		}else if(sortType == SORT_TYPE.NUM){
			flag = this.compareToNum(obj);
		}else if(sortType == SORT_TYPE.TYPE){
			flag = this.compareToType(obj);
		}else if(sortType == SORT_TYPE.BMC){
			flag = this.compareToBMC(obj);
		}else if(sortType == SORT_TYPE.ORG){
			flag = this.compareToOrg(obj);
		}
		
		if(isAscending == false){
			if(flag == 1){
				flag =  - 1;
			}else if(flag ==  -1){
				flag = 1;
			}
		}
		
		return flag;
	}
	
	public int compareToOrg(Object obj){
		return 0;
	}
	
	public int compareToIP(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		byte[] thisIP = ByteUtility.ipToBytes(this.ip);
		byte[] dstIP = ByteUtility.ipToBytes(otherConfig.getIp());
		for(int i = 0; i < thisIP.length; i++){
			if((thisIP[i] & 0xFF) == (dstIP[i] & 0xFF)){
				continue;
			}else if((thisIP[i] & 0xFF) > (dstIP[i] & 0xFF)){
				return 1;
			}else{
				return  - 1;
			}
		}
		return 0;
	}
	
	/**
	 * A null board name sorts before any name and two nulls are equal; otherwise plain String
	 * order, whose result can be any integer.
	 */
	public int compareToBoard(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.mbName == null){
			return otherConfig.mbName == null ? 0 :  - 1;
		}
		if(otherConfig.mbName == null){
			return 1;
		}
		return this.mbName.compareTo(otherConfig.mbName);
	}
	
	/**
	 * Location order runs from broadest to narrowest field: data center, room, row, rack, then
	 * number; the first difference decides.
	 */
	public int compareToLoc(Object obj){
		int flag;
		flag = this.compareToDC(obj);
		if(flag != 0){
			return flag;
		}
		
		flag = this.compareToRoom(obj);
		if(flag != 0){
			return flag;
		}
		
		flag = this.compareToRow(obj);
		if(flag != 0){
			return flag;
		}
		
		flag = this.compareToRack(obj);
		if(flag != 0){
			return flag;
		}
		
		flag = this.compareToNum(obj);
		if(flag != 0){
			return flag;
		}
		
		return 0;
	}
	
	/**
	 * As in each tagLoc comparison below, an entry without tagLocSDR sorts before one that has it,
	 * and two without it are equal.
	 */
	public int compareToDC(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.tagLocSDR == null){
			return otherConfig.tagLocSDR == null ? 0 :  - 1;
		}
		if(otherConfig.tagLocSDR == null){
			return 1;
		}
		if(this.tagLocSDR.tagLoc.dataCenter == otherConfig.tagLocSDR.tagLoc.dataCenter){
			return 0;
		}
		if(this.tagLocSDR.tagLoc.dataCenter > otherConfig.tagLocSDR.tagLoc.dataCenter){
			return 1;
		}
		return  - 1;
	}
	
	public int compareToRoom(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.tagLocSDR == null){
			return otherConfig.tagLocSDR == null ? 0 :  - 1;
		}
		if(otherConfig.tagLocSDR == null){
			return 1;
		}
		if(this.tagLocSDR.tagLoc.room == otherConfig.tagLocSDR.tagLoc.room){
			return 0;
		}
		if(this.tagLocSDR.tagLoc.room > otherConfig.tagLocSDR.tagLoc.room){
			return 1;
		}
		return  - 1;
	}
	
	public int compareToRow(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.tagLocSDR == null){
			return otherConfig.tagLocSDR == null ? 0 :  - 1;
		}
		if(otherConfig.tagLocSDR == null){
			return 1;
		}
		if(this.tagLocSDR.tagLoc.row == otherConfig.tagLocSDR.tagLoc.row){
			return 0;
		}
		if(this.tagLocSDR.tagLoc.row > otherConfig.tagLocSDR.tagLoc.row){
			return 1;
		}
		return  - 1;
	}
	
	public int compareToRack(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.tagLocSDR == null){
			return otherConfig.tagLocSDR == null ? 0 :  - 1;
		}
		if(otherConfig.tagLocSDR == null){
			return 1;
		}
		if(this.tagLocSDR.tagLoc.rack == otherConfig.tagLocSDR.tagLoc.rack){
			return 0;
		}
		if(this.tagLocSDR.tagLoc.rack > otherConfig.tagLocSDR.tagLoc.rack){
			return 1;
		}
		return  - 1;
	}
	
	/**
	 * The major number decides first and the minor only when the majors match, so major 3 minor 1
	 * against major 2 minor 9 gives 1.
	 */
	public int compareToNum(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.tagLocSDR == null){
			return otherConfig.tagLocSDR == null ? 0 :  - 1;
		}
		if(otherConfig.tagLocSDR == null){
			return 1;
		}
		if(this.tagLocSDR.tagLoc.majorNumber == otherConfig.tagLocSDR.tagLoc.majorNumber){
			if(this.tagLocSDR.tagLoc.minorNumber == otherConfig.tagLocSDR.tagLoc.minorNumber){
				return 0;
			}
			if(this.tagLocSDR.tagLoc.minorNumber > otherConfig.tagLocSDR.tagLoc.minorNumber){
				return 1;
			}
			return  - 1;
		}
		if(this.tagLocSDR.tagLoc.majorNumber > otherConfig.tagLocSDR.tagLoc.majorNumber){
			return 1;
		}
		return  - 1;
	}
	
	public int compareToType(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.tagLocSDR == null){
			return otherConfig.tagLocSDR == null ? 0 :  - 1;
		}
		if(otherConfig.tagLocSDR == null){
			return 1;
		}
		if(this.tagLocSDR.tagLoc.mbType == otherConfig.tagLocSDR.tagLoc.mbType){
			return 0;
		}
		if(this.tagLocSDR.tagLoc.mbType > otherConfig.tagLocSDR.tagLoc.mbType){
			return 1;
		}
		return  - 1;
	}
	
	/**
	 * fwType is null when the background lookup failed and empty when the host reported UNKNOWN;
	 * null sorts first, and the empty string sorts before any other value.
	 */
	public int compareToBMC(Object obj){
		IPMIInterfaceConfig otherConfig = (IPMIInterfaceConfig)obj;
		if(this.fwType == null){
			return otherConfig.fwType == null ? 0 :  - 1;
		}
		if(otherConfig.fwType == null){
			return 1;
		}
		return this.fwType.compareTo(otherConfig.fwType);
	}
	
}
