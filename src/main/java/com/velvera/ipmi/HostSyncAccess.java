/*
 * Keeps one shared list of host IPs currently in use, so that only one caller works with a host at
 * a time. isHostAccessingNow checks and reserves an IP in one synchronized step, and release frees
 * it. Callers must release every IP they reserved, or that host stays blocked.
 */
package com.velvera.ipmi;

import java.util.LinkedList;

public class HostSyncAccess {

	public static HostSyncAccess instance = new HostSyncAccess();
	public LinkedList<String> hostIsAccessingNow = new LinkedList<String>();
	
	private HostSyncAccess(){
		
	}
	
	public static HostSyncAccess getInsatnce(){
		return instance;
	}
	
	private boolean containIP(String ip){
		for(String c : hostIsAccessingNow){
			if(c.equals(ip)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false and reserves the IP when it is free; true means another caller holds it, and
	 * nothing is added.
	 */
	public synchronized boolean isHostAccessingNow(String ip){
		if(containIP(ip)){
			return true;
		}else{
			hostIsAccessingNow.add(ip);
			return false;
		}
	}
	
	public synchronized void release(String ip){
		hostIsAccessingNow.remove(ip);
	}
	
	public static void main(String[] args){
		IPMIInterfaceConfig[] config = new IPMIInterfaceConfig[100];
		
		for(int i=0; i<config.length; i++){
			config[i] = new IPMIInterfaceConfig();
			config[i].setIp("172.31.9.75");
			config[i].setUserName("ADMIN");
			config[i].setPassword("ADMIN");
		}
		
		for(int i=0; i<config.length; i++){
			// Starts a hundred background requests against one host, then main sleeps 100 seconds
			// while they run.
			config[i].getTagLocInBackGround();
		}
		
		try {
			Thread.sleep(100000);
		} catch (InterruptedException e) {
		}
	}
	
}
