/*
 * Keeps the single shared list of hosts and host groups, backed by a properties file. A plain key
 * maps a host name to "ip[,username,encodedPassword]", and a key starting with "*" maps a group
 * name to a comma list of member names. load() reads the file in two passes, building hosts first
 * so that the group pass can resolve member names against them. The add and remove methods change
 * both the in-memory sorted sets and the file; each setProperty or removeProperty call reads and
 * rewrites the whole file. Stored passwords are encoded with a key derived from the host name.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMILanCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * The host properties and group manager 
 */
public class HostManager{
	/**
	 * Cipher object used by encode and decode; this one instance and the fixed iv below serve
	 * every host.
	 */
	private EvriVex.algo.AES_CBC_128 aes = new EvriVex.algo.AES_CBC_128();
	/**
	 * Initialization vector shared by every encode and decode call; changing it would change what
	 * decode yields for passwords already stored in the file.
	 */
	private byte[] iv = {0x08, 0x02, 0x02, 0x06, 0x03, 0x09, 0x09, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	
	/**
	 * Relative path, so it resolves against the process working directory; every property method
	 * reopens the file by this name.
	 */
	public String filename = "hosts.properties";
	/**
	 * Ordering and duplicate rejection in both sets come from how Host objects compare; in
	 * hostGroups each Host carries its members in subHosts.
	 */
	public SortedSet hosts = new TreeSet();
	public SortedSet hostGroups = new TreeSet();
	/**
	 * Created eagerly, and the constructor runs load(), so the file is created if absent and read
	 * on first use of the class.
	 */
	private static final HostManager instance = new HostManager();
	
	private HostManager(){
		load();
	}
	
	public static HostManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Rebuilds both sets from the file. Every host is added in a first full pass, so the second
	 * pass over "*" keys can resolve members with findHost. A group may also name another group,
	 * but only one the second pass has already added. Each getProperty call reopens the file, so
	 * one load reads it once per key plus twice more.
	 */
	public void load(){
		checkFile();
		hosts.clear();
		hostGroups.clear();
		
		// Null means the file could not be opened or read; both sets then stay empty.
		Enumeration enumeration = this.getPropertyNames();
		if (enumeration == null)
			return;
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			String value = this.getProperty(key);
			if(key.startsWith("*"))
				continue;
			
			// A key or value that is empty, or a first field that isn't an IP address, yields null
			// and the entry is dropped silently.
			Host h = createHostByText(key, value);
			if(h == null)
				continue;
			
			hosts.add(h);
		}
		
		enumeration = this.getPropertyNames();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			String value = this.getProperty(key);
			if(key.startsWith("*") == false)
				continue;
			
			// The leading "*" is stripped so the group gets its bare name; for example, key
			// "*rack1" becomes group "rack1".
			Host h = createHostGroupByText(key.substring(1, key.length()), value);
			if(h == null)
				continue;
			
			hostGroups.add(h);
		}
	}
	
	/**
	 * Creates an empty file when none exists, so the later FileInputStream calls can open it; a
	 * failed create is only printed.
	 */
	public void checkFile(){
		File file = new File(filename);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				MOut.println(e.toString());
			}
		}
	}
	
	/**
	 * Builds two tables, hosts then groups, under headers padded to 20 characters, with each row
	 * formatted by Host.toString.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("Host:\n");
		sb.append(String.format("\t%-20s %-20s\n", "Host", "IP"));
		sb.append(String.format("\t%-20s %-20s\n", "----", "--"));
		Iterator<Host> it = hosts.iterator();
		while (it.hasNext()) {
			Host host = it.next();
			sb.append(host.toString() + "\n");
		}
		
		sb.append("\nHost Group:\n");
		sb.append(String.format("\t%-20s %-20s\n", "Group Name", "Host"));
		sb.append(String.format("\t%-20s %-20s\n", "----------", "----"));
		it = hostGroups.iterator();
		while (it.hasNext()) {
			Host host = it.next();
			sb.append(host.toString() + "\n");
		}		
		
		return sb.toString();
	}

	/**
	 * Rejects a name already used by any host or group. It then adds the group in memory and
	 * writes "*name" with the member names joined by commas; members a and b give "a,b", with no
	 * trailing comma because one is added only while more members follow.
	 */
	public boolean addHostGroup(Host hostGroup) throws Exception {
		int duplicate = isDuplicateHost(hostGroup);
		switch(duplicate){
		case 0: // no duplicate
			break;
		case 1: // duplicate host name
			throw new Exception("Duplicated host name");
		case 2: // duplicate group name
			throw new Exception("Duplicated hostGroup group name");
		}
		
		// The set changes before the file is written; a failed write is only printed, so the group
		// stays in memory.
		hostGroups.add(hostGroup);
		
		Iterator<Host> it = hostGroup.subHosts.iterator();
		String value = "";
		while (it.hasNext()) {
			Host host = it.next();
			value += host.getName();
			if(it.hasNext())
				value += ",";
		}
		setProperty("*" + hostGroup.getName(), value);
		
		return true;
	}
	
	/**
	 * Saves "ip" alone, or "ip,username,encoded" when both credentials are set; a host with only
	 * one of username or password is saved with neither.
	 */
	public boolean addHost(Host host) throws Exception {
		int duplicate = isDuplicateHost(host);
		switch(duplicate){
		case 0: // no duplicate
			break;
		case 1: // duplicate host name
			throw new Exception("Duplicated host name");
		case 2: // duplicate group name
			throw new Exception("Duplicated host group name");
		}
		
		hosts.add(host);
		
		String value = host.getIp();
		if(host.getUsername() != null && host.getPassword() != null){
			// The host name is the encode key, so decode must later be given that same name to
			// recover the password.
			value += "," + host.getUsername() + "," + encode(host.getName(), host.getPassword());
		}
		setProperty(host.getName(), value);
		
		return true;
	}
	
	/**
	 * Groups holding the old name are collected before the rename, while findSubHost(old) can
	 * still match them. Each of those groups then rewrites its own properties. Returns false only
	 * when no host has the old name.
	 */
	public boolean updateHostname(String old, String hostname){
		Host host = findHost(old);
		ArrayList updateGroup = new ArrayList();
		
		if(host == null)
			return false;

		// find out groups need to updated
		Iterator<Host> it = hostGroups.iterator();
		while (it.hasNext()) {
			Host hostGroup = it.next();
			if(hostGroup.findSubHost(old) != null)
				updateGroup.add(hostGroup);
		}		
		
		// update name
		host.updateHostName(hostname);
		
		// update properties
		it = updateGroup.iterator();
		while (it.hasNext()) {
			Host hostGroup = it.next();
			hostGroup.updateProperties();
		}		
		
		return true;
	}
	
	/**
	 * Renames only the in-memory group through updateHostName; this method itself writes nothing
	 * to the file.
	 */
	public boolean updateHostGroupname(String old, String hostname){
		Host hostGroup = findHostGroup(old);
		if(hostGroup == null)
			return false;
		
		// update name
		hostGroup.updateHostName(hostname);
		
		return true;
	}
	
	/**
	 * Removes the name from every group's members first, then removes the host and its key.
	 * Returns false when no host had that name, though the groups were still scanned.
	 */
	public boolean removeHostByName(String hostname){
		Iterator<Host> it = hostGroups.iterator();
		while (it.hasNext()) {
			Host hostGroup = it.next();
			hostGroup.removeSubHostsByName(hostname);
		}		
		
		Host host = findHost(hostname);
		if(host != null){
			hosts.remove(host);
			removeProperty(hostname);
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Removes the group and its "*"-prefixed key; member hosts are left untouched.
	 */
	public boolean removeGroupByName(String groupname){
		Host host = findHostGroup(groupname);
		if(host != null){
			hostGroups.remove(host);
			removeProperty("*" + groupname);
			return true;
		}
		
		return false;		
	}
	
	// 0 no duplicate
	// 1 duplicate host name
	// 2 duplicate group name 
	public int isDuplicateHost(Host theHost){
		Iterator<Host> it = hosts.iterator();
		while (it.hasNext()) {
			Host host = it.next();
			if(host.getName().equals(theHost.getName()))
				return 1;
		}
		
		it = hostGroups.iterator();
		while (it.hasNext()) {
			Host host = it.next();
			if(host.getName().equals(theHost.getName()))
				return 2;
		}
		
		return 0;
	}
	
	public Host findHost(String hostname) {
		Iterator<Host> it = hosts.iterator();
		while (it.hasNext()) {
			Host host = it.next();
			if(host.getName().equals(hostname))
				return host;
		}
		
		return null;
	}
	
	public Host findHostGroup(String groupname) {
		Iterator<Host> it = hostGroups.iterator();
		while (it.hasNext()) {
			Host host = it.next();
			if(host.getName().equals(groupname))
				return host;
		}
		
		return null;
	}
	
	/**
	 * Each trimmed comma token is looked up first as a host, then as an already-loaded group whose
	 * members are copied in flat; tokens matching neither are skipped. Type 1 is used here, while
	 * createHostByText uses 0.
	 */
	protected Host createHostGroupByText(String key, String value){
		if(key == null || key.length() == 0)
			return null;
		
		// skip a group whose name is already used by a host
		if(findHost(key) != null)
			return null;
		
		StringTokenizer ipTokenizer = new StringTokenizer(value,",");
		
		Host hostGroup = new Host();
		hostGroup.setName(key);
		while(ipTokenizer.hasMoreTokens()) {
			String ip = ipTokenizer.nextToken().trim();
			Host h = findHost(ip);
			if(h != null){
				hostGroup.subHosts.add(h);
				continue;
			}
			
			h = findHostGroup(ip);
			if(h != null)
				hostGroup.subHosts.addAll(h.subHosts);
		}
		hostGroup.setHostType(1);
		
		return hostGroup;
	}
	
	/**
	 * Splits the value into up to three trimmed comma fields: IP, username, encoded password.
	 * Extra fields are ignored; "ip,admin,HEX" gives username admin and the decoded form of HEX.
	 * The entry is discarded unless the first field passes IPMILanCommand.isIPAddress.
	 */
	protected Host createHostByText(String key, String value){
		String IP = null;
		String username = null;
		String password = null;
		
		if(value == null || value.length() == 0)
			return null;
		
		if(key == null || key.length() == 0)
			return null;		
		
		StringTokenizer ipTokenizer = new StringTokenizer(value,",");
		if(ipTokenizer.hasMoreTokens())
			IP = ipTokenizer.nextToken().trim();
		if(ipTokenizer.hasMoreTokens())
			username = ipTokenizer.nextToken().trim();
		if(ipTokenizer.hasMoreTokens())
			password = ipTokenizer.nextToken().trim();
		
		if(!IPMILanCommand.isIPAddress(IP))
			return null;
		
		// decode password
		String _username = username;
		// An empty username or password stays null on the Host, and helpRunCommand then falls back
		// to its own config for that value.
		String _password = decode(key, password);
		
		Host h = new Host();
		h.setName(key);
		h.setIp(IP);
		if(_username != null && _username.length() != 0){
			h.setUsername(_username);
		} 
		if(_password != null && _password.length() != 0){
			h.setPassword(_password);
		} 
		h.setHostType(0);
		
		return h;
	}
	
	/**
	 * decode password
	 * 
	 * @param key			the password is encoded with host name as key
	 * @param password		the encoded password 
	 * @return the decoded password
	 */
	public String decode(String key, String password){
		if(password == null)
			return null;
		
		// The key is the first 16 bytes of the name in the platform charset, zero-filled when
		// shorter; a 5-byte name leaves bytes 5 to 15 as zero.
		byte[] k = new byte[16];
		int length = key.getBytes().length;
		System.arraycopy(key.getBytes(), 0, k, 0, length > 16 ? 16 : length);
		
		// Only the text after the first comma is parsed; with no comma, indexOf gives -1 and the
		// whole string is used.
		String bytesString = password.substring(password.indexOf(",") + 1, password.length());
		byte[] b = null;
		try{
			b = ByteUtility.toBinArray(bytesString);
		} catch (Exception e){
			// Text that toBinArray rejects is returned unchanged, and so is the input when decrypt
			// returns null.
			return password;
		}
		
		byte[] d = aes.decrypt(iv, k, b);
		if(d == null)
			return password;
		
		String s = new String(d);
		
		// trim strips the zero bytes that encode padded in, together with any leading or trailing
		// spaces of the real password.
		return s.trim();
	}
	
	/**
	 * encode password
	 * 
	 * @param key		the password is encoded with host name as key
	 * @param password	the password need to encoded
	 * @return the encoded password
	 */
	public String encode(String key, String password){
		byte[] k = new byte[16];
		int length = key.getBytes().length;
		System.arraycopy(key.getBytes(), 0, k, 0, length > 16 ? 16 : length);
		
		// zero-pad to whole AES blocks
		byte[] b = new byte[password.getBytes().length + 16 - (password.getBytes().length % 16)];
		System.arraycopy(password.getBytes(), 0, b, 0, password.getBytes().length );
		
		byte[] e = aes.encrypt(iv, k, b);
		// The ciphertext is stored as hex with no separators, and decode later hands that text to
		// toBinArray.
		return ByteUtility.bytesToHexNoSpace(e);		
	}
	
	/**
	 * Reads the file fresh on each call; after printing the error, returns null when the file
	 * can't be opened or read.
	 */
	public java.util.Enumeration<String> getPropertyNames() {
		java.util.Enumeration enumeration = null;
		try {
			java.io.File file = new java.io.File(this.filename);
			Properties prop = new SortedProperties();
			java.io.FileInputStream stream = new java.io.FileInputStream(file);
			prop.load(stream);
			enumeration = prop.propertyNames();
			stream.close();
		} catch (FileNotFoundException ex) {
			MOut.println(ex.toString());
		} catch (IOException ex2) {
			MOut.println(ex2.toString());
		}
		return enumeration;
	}
	
	/**
	 * Reads all entries, drops the key and rewrites the whole file with store; a key that is
	 * absent still causes the rewrite.
	 */
	public void removeProperty(String key) {
		try {
			java.io.File file = new java.io.File(this.filename);
			SortedProperties prop = new SortedProperties();
			java.io.FileInputStream stream = new java.io.FileInputStream(file);
			prop.load(stream);
			prop.remove(key);
			java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
			prop.store(fos, null);
			stream.close();
		} catch (FileNotFoundException ex) {
			MOut.println(ex.toString());
		} catch (IOException ex2) {
			MOut.println(ex2.toString());
		}
	}
	
	/**
	 * Follows the same read-all, change-one, rewrite-all cycle as removeProperty; put replaces any
	 * value the key already had.
	 */
	public void setProperty(String key, String value) {
		try {
			java.io.File file = new java.io.File(this.filename);
			SortedProperties prop = new SortedProperties();
			java.io.FileInputStream stream = new java.io.FileInputStream(file);
			prop.load(stream);
			prop.put(key, value);
			java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
			prop.store(fos, null);
			stream.close();
		} catch (FileNotFoundException ex) {
			MOut.println(ex.toString());
		} catch (IOException ex2) {
			MOut.println(ex2.toString());
		}
	}

	/**
	 * Returns null both for an absent key and after a read failure.
	 */
	public String getProperty(String key) {
		try {
			java.io.File file = new java.io.File(this.filename);
			Properties prop = new SortedProperties();
			java.io.FileInputStream stream = new java.io.FileInputStream(file);
			prop.load(stream);
			String returnValue = prop.getProperty(key);
			stream.close();
			return returnValue;
		} catch (FileNotFoundException ex) {
			MOut.println(ex.toString());
		} catch (IOException ex2) {
			MOut.println(ex2.toString());
		}
		return null;
	}

	/**
	 * Prints the host and group tables; load runs again although getInstance has already loaded
	 * once.
	 */
	public static void main(String[] args) {
		HostManager.getInstance().load();
		
		MOut.println(HostManager.getInstance().toString());
	}
	
}
