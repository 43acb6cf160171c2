/*
 * Holds one managed host: its connection settings in an IPMIInterfaceConfig, plus device, SDR and
 * SEL data that commands cache on it. The sensor reader, for example, fills sdrInfo and sdrRecords
 * once and reuses them on later runs.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SELInfo;

import java.util.ArrayList;

public class Host {
	public String hostname;
	/**
	 * Package-private, so commands in this package can pass it directly to
	 * IPMIVersion.getSessionController and startup. The address, user and password accessors all
	 * read and write it.
	 */
	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
	public DeviceInfo deviceInfo;
	public SDRInfo sdrInfo;
	public ArrayList sdrRecords;
	public SELInfo selInfo;
	public ArrayList selRecords;
	
	public byte []productID;
	private boolean isAllowTest = true;
	public Host(){
		
	};
	/**
	 * Only this constructor sets a timeout of 5 and 2 retries. The no-argument constructor leaves
	 * the config at its defaults.
	 */
	public Host(String ip,String username,String password){
		setIp(ip);
		setUserName(username);
		setPassword(password);
		config.setTimeout(5);
		config.setRetry(2);
	}
	public void setIp(String ip){
		config.setIp(ip);
	}
	public void setUserName(String username){
		config.setUserName(username);
	}
	public void setPassword(String password){
		config.setPassword(password);
	}
	public String getIp(){
		return config.getIp();
	}
	public String getUserName(){
		return config.getUserName();
	}
	public String getPassword(){
		return config.getPassword();
	}
	public void setAllowTest(boolean allow){
		isAllowTest = allow;
	}
	public boolean isAllowTest(){
		return isAllowTest;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
}
