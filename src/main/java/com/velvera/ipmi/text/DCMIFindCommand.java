/*
 * Scans IPv4 addresses for devices that answer a DCMI capabilities query and records the ones that
 * do. execute scans either an explicit start/end/netmask range or every local subnet. The range is
 * expanded into address strings and each address gets its own FindDevice thread. After a fixed
 * wait, the threads that succeeded are printed, stored in the shared static foundDevice map and
 * added to HostManager as hosts. lastUpdate is stamped at the end of each scan.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIDCMICommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.MessageCenter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DCMIFindCommand extends Command
{
	//found OK
	public static HashMap foundDevice = new LinkedHashMap();
	
	/**
	 * Set when findDCMIDevice(ArrayList) finishes and null until the first scan completes.
	 */
	public static Calendar lastUpdate;

	@Override
	public void execute()
	{
		// Null parameters mean scan the local subnets; otherwise exactly three arguments (start
		// IP, end IP, netmask) are required. Range errors are printed inside findDCMIDevice and
		// the status still ends at 0.
		if(parameters != null) {
			if (parameters.length != 3) {
				MOut.println("parameter error!");
				statusCode=147;
				return;		
			}
			findDCMIDevice(parameters[0],parameters[1],parameters[2]);
		}else{			
			findLocalDCMIDevice();
		}
		statusCode=0;
	}
	
	public void findDCMIDevice(String startIP,String endIP,String networkMask){
		
		// Any validation or resolution failure in allAddress stops the scan before any thread
		// starts, and only its message is printed.
		try{
			ArrayList<String> ips=allAddress(startIP,endIP,networkMask);
			ArrayList<FindDevice> findDevices = getAllPossibleIPMIDevice(ips);
			findDCMIDevice(findDevices);
		}catch(Exception e){
			MOut.println(e.getMessage());
		}
		
	}
	
	public void findLocalDCMIDevice(){
		findDCMIDevice(getAllPossibleIPMIDevice(findLocalIPs()));
	}
	
	public void findDCMIDevice(ArrayList<FindDevice> findDevices){
		MOut.println("Finding DCMI Devices ...");
		// Threads start 10 ms apart so the probes are staggered rather than sent all at once.
		for(int i = 0;i < findDevices.size();i ++){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
			findDevices.get(i).start();
		}
		
		try {
			// Waits a fixed 18 seconds instead of joining the threads, so a probe still running at
			// this point is reported as not found.
			Thread.sleep(18 * 1000);
		} catch (InterruptedException e) {
		}
		
		boolean found=false;
		int index=0;
		for(int i = 0 ; i < findDevices.size();i ++){
			// doneGet is true only when run received capabilities, so dcmi is non-null when
			// toString reads it here.
			if(findDevices.get(i).doneGet){
				index++;
				MOut.println(findDevices.get(i).toString());
				found=true;
				foundDevice.put(findDevices.get(i).ip, findDevices.get(i).type);
				// A host already known to HostManager by IP is left untouched; a new host is named
				// after its IP.
				if(HostManager.getInstance().findHost(findDevices.get(i).ip)==null){
					Host host=new Host();
					host.setName(findDevices.get(i).ip);
					host.setIp(findDevices.get(i).ip);
					
					try {
						HostManager.getInstance().addHost(host);
					} catch (Exception e) {
						MOut.println(e.getMessage());
					}
				}
				
			}
		}
		if(!found){
			MOut.println("No DCMI Device found!");
		}else{
			MOut.println("" + index + " DCMI device(s) found");
		}
		lastUpdate = Calendar.getInstance();
		
	}

	
	public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> ipList){
		ArrayList<FindDevice> findDevices=new ArrayList();
		for(int i = 0 ; i < ipList.size();i ++){
			// Each probe uses timeout 8 and retry 2, unlike the 5/1 values of the one-argument
			// FindDevice constructor.
			findDevices.add(new FindDevice(ipList.get(i),8,2));
		}
		return findDevices;
	}
	
	
	
	public ArrayList<String> findLocalIPs(){
		ArrayList<String> ipList=new ArrayList<String>();
		InetAddress localAddresses[]=null;
		try{	
			localAddresses =getAllLocalUsingNetworkInterface();
		}catch(UnknownHostException e){			
		}
		// Each local address contributes addresses .1 to .254 of its own block via
		// allAddress(String); loopback and strings rejected by isIPAddress add nothing.
		for(int i =0 ; i < localAddresses.length;i ++){
			ipList.addAll(allAddress(localAddresses[i].getHostAddress()));
		}
		return ipList;
	}
	
	/**
     * Returns all addresses of all local network interfaces.
     *
     * @return an array of {@code InetAddress}.
     * @throws UnknownHostException the network interfaces can not be
     *                              enumerated.
     */
    private InetAddress[] getAllLocalUsingNetworkInterface() throws UnknownHostException {
        ArrayList<InetAddress> localAddresses = new ArrayList<InetAddress>();
        Enumeration<NetworkInterface> interfaces = null;
        Enumeration<InetAddress> e = null;
        // A SocketException while listing interfaces is rethrown as UnknownHostException, so
        // callers handle one exception type.
        try {
        	interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException se){
           throw new UnknownHostException("127.0.0.1");
       }
       
        // Collects every address of every interface, including loopback; filtering happens later
        // in allAddress(String).
        while (interfaces.hasMoreElements()) {
        	e = interfaces.nextElement().getInetAddresses();
            while (e.hasMoreElements()){
                localAddresses.add(e.nextElement());
            }
        }
        InetAddress addresses[] = new InetAddress[localAddresses.size()];
        for (int i = 0; i < addresses.length; ++i) {
            addresses[i] = localAddresses.get(i);
        }
        return addresses;
	}
	
	public ArrayList<String> allAddress(String fromip){
		ArrayList<String> temp=new ArrayList();
		if(!IPMILanCommand.isIPAddress(fromip) || fromip.equals("127.0.0.1")){	
			return temp;
		}		
		
		String networkip=fromip.substring(0, fromip.lastIndexOf("."));
		for(int i = 1 ;i < 255 ; i ++){		
			temp.add(networkip + "." + i);
		}		
		return temp;
	}
	
	public ArrayList<String> allAddress(String start,String end,String netmask) throws Exception{
		if(!IPMILanCommand.isIPAddress(start)) throw new Exception("Start IP format error!");
		if(!IPMILanCommand.isIPAddress(end)) throw new Exception("End IP format error!");
		if(!IPMILanCommand.isIPAddress(netmask)) throw new Exception("NetMask format error!");
		
		ArrayList<String> temp=new ArrayList<String>();
		
		InetAddress startIP=InetAddress.getByName(start);
		InetAddress endIP=InetAddress.getByName(end);
		InetAddress mask=InetAddress.getByName(netmask);
		if((startIP.hashCode() & mask.hashCode())!=(endIP.hashCode() & mask.hashCode()))
			throw new Exception("Start IP and End IP must locate within same network segment");
		
		for(int i =startIP.hashCode();i<=endIP.hashCode();i++){
			temp.add(intToIP(i));
		}
		
		return temp;
	}
	
	public String intToIP(int i){		
		String result=new String();
		result+=(((byte)(i>>24))&0xff) + ".";
		result+=(((byte)(i>>16))&0xff) + ".";
		result+=(((byte)(i>>8))&0xff) + ".";
		result+=(((byte)i)&0xff) + "";
		return result;
	}
	
	/**
	 * Probes one fixed address with a 1-second wait and prints the result only if it answered in
	 * time.
	 */
	public void findTest(){
		FindDevice fd=new FindDevice("192.168.10.240",5,2);
		fd.start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		if(fd.doneGet)
		MOut.println(fd.toString());
	}
	
	/**
	 * Runs one DCMI probe per address on its own thread. doneGet and dcmi are written by run and
	 * read by the scanning thread after its wait.
	 */
	class FindDevice extends Thread{
		public String ip;
		public String type; 
		boolean doneGet;
		int timeout;
		int retry;
		IPMIInterfaceConfig config;
		IPMIDCMICommand.DCMICapabilitiesInfo dcmi=null;
		
		public FindDevice(String ip){
			this(ip,5,1);
		}
		
		public FindDevice(String ip,int timeout,int retry){
			doneGet=false;
			this.ip=ip;
			this.timeout=timeout;
			this.retry=retry;
			config=new IPMIInterfaceConfig();
			config.setIp(ip);
			config.setTimeout(timeout);
			config.setRetry(retry);	
		}
		
		public void run(){
			try{
				// On success dcmi is assigned before doneGet is set; an IPMIException leaves
				// doneGet false and dcmi null.
				dcmi=IPMIDCMICommand.getDCMICapabilitiesInfoByIP(ip, timeout, retry);
				doneGet=true;
			}catch(IPMIException e){
				
			}
		}
		/**
		 * Must only be called once doneGet is true, since dcmi is null otherwise.
		 */
		public String toString() {
			dcmi.getDCMIVersion();
			return String.format("  %-20s \t %-20s",ip,"DCMI Ver:" + dcmi.getDCMIVersion());
		}
	}

	public static void main(String[] args)
	{
		MessageCenter.getInstance().deleteObservers();
		
		FindCommand fc=new FindCommand();
		InetAddress ip=null;
		try {
			ip = InetAddress.getByName("192.168.10.1");
			MOut.println(fc.intToIP(ip.hashCode()+1));
		} catch (UnknownHostException e1) {
		}
		
		System.out.println(ip.hashCode());
		try {
			ArrayList<String> iplist=fc.allAddress("192.168.1.1","192.168.1.24","255.255.255.0");
			for(int i =0 ;i < iplist.size();i ++){
				System.out.println(iplist.get(i));
			}
		} catch (Exception e) {
			MOut.println(e.getMessage());
		}
	}
}
