/*
 * Tracks the reachability and kind of IPMI devices keyed by IP address, and probes them over the
 * network. Devices are registered with addDevice into a sorted map of DeviceInfo records.
 * startMonitor then uses a Timer to start one MonitorStatus thread per device every 20 seconds,
 * and monitor probes a single IP on demand. Each thread calls checkIsAlive, which classifies the
 * device from its system GUID or, failing that, from a Get Channel Authentication Capabilities
 * reply, writes the result into the shared record and asks the UI to repaint. The getters read
 * those records and return defaults for IPs never added, and every probe packet uses the one
 * shared CSession.
 */
package EvriVex;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DeviceStatus {
	/**
	 * Type codes stored in DeviceInfo.deviceType; DEVICE_UNKNOWN is the value of a fresh entry and
	 * the answer for an IP that is not in the map.
	 */
	public static final int DEVICE_UNKNOWN = 0; 
	public static final int DEVICE_OSA = 1; 
	public static final int DEVICE_PEPPERCON_KVM = 2; 
	public static final int DEVICE_PEPPERCON_NONE_KVM = 3; 
	public static final int DEVICE_PEPPERCON_CMM = 4; 
	public static final int DEVICE_PEPPERCON_OFFICE_BLADE_CMM = 5; 
	public static final int DEVICE_PEPPERCON_TWIN_BLADE_CMM = 6; 
	public static final int DEVICE_BLADE_MODULE = 7; 
	public static final int DEVICE_AMI = 8; 
	public static final int DEVICE_AMI_SIMBL = 9; 
	public static final int DEVICE_ATEN = 10; 
	public static final int DEVICE_AMI_X9 = 11; 
	
	/**
	 * Supplies the RC_ result codes that the version probes return and checkIsAlive compares
	 * against.
	 */
	GlobalDefine gd = new GlobalDefine();
		/**
		 * Maps each IP string to its DeviceInfo; a TreeMap keeps the entries in string order of
		 * the IP.
		 */
		SortedMap device; 
		/**
		 * Stop flag and thread used only by startMonitor_old and stopMonitor_old; the Timer-based
		 * pair uses timer instead.
		 */
		boolean isRun = true; 
		Timer timer = null; 
		Thread th; 
		/**
		 * One session shared by every probe thread; its InboundSessionSeq goes into each packet,
		 * and it is passed to every RMCPSetup call.
		 */
		CSession xSession = new CSession(); 
	/**
	 * Mutable record for one device; new records mean unknown and off until checkIsAlive
	 * overwrites them from a probe thread.
	 */
	class DeviceInfo{	
		String deviceIP; 
		String version = ""; 
		boolean isOn = false; 
		int deviceType = DEVICE_UNKNOWN; 
		boolean isPassLogin = false; 
		String id;
		String pw;
		public String toString(){
			return "IP:"+deviceIP+", "+(isOn?"On":"Off")+","+version; 
		}
	}
	public DeviceStatus(){
		device = new TreeMap(); 
	}
	/**
	 * Registers every IP in the vector that is not yet a key; entries already present keep their
	 * last probed status. The cast assumes that the vector holds only strings.
	 */
	public void addDevice(Vector ipList){		
		for(String ip : (Vector<String>)ipList){
			if (device.containsKey(ip) == false){
				DeviceInfo di = new DeviceInfo(); 
				di.deviceIP = ip; 
				device.put(ip, di); 
			}
		}
	}
	/**
	 * Returns the record for ip and creates an unknown, off entry only when none exists, so
	 * repeated calls return the same object.
	 */
	public DeviceInfo addDevice(String ip){
		if (device.containsKey(ip) == false){
			DeviceInfo di = new DeviceInfo();  
			di.deviceIP = ip; 
			device.put(ip, di); 
		}
		return (DeviceInfo) device.get(ip); 
	}
	/**
	 * Returns false for an IP that is off, and also for a null IP or one that was never added.
	 */
	public boolean getStatus(String ip){
		if (ip != null && device.containsKey(ip)){
			return ((DeviceInfo)device.get(ip)).isOn; 
		}else
			return false;
	}
	public int getDeviceType(String ip){
		if (device.containsKey(ip)){
			return ((DeviceInfo)device.get(ip)).deviceType; 
		}else
			return DEVICE_UNKNOWN;
	}
	public String getVersionInfo(String ip){
		if (ip != null && device.containsKey(ip)){
			return ((DeviceInfo)device.get(ip)).version; 
		}else
			return "";
	}
	/**
	 * Thread-based loop that probes all devices, sleeps 20 seconds and repeats until isRun is
	 * cleared; any exception from a round is swallowed, so the loop keeps going.
	 */
	public void startMonitor_old(){
		isRun = true; 
		th = new Thread(){
			public void run(){
				while(isRun){
					try{
					monitorAllAtSameTime(); 
					try{
						// stopMonitor_old interrupts this sleep, so the loop checks isRun again at
						// once.
						Thread.sleep(20000);
					}catch(InterruptedException iex){}
					}catch(Exception ex){
						//do nothing
					}
				}
			}
		}; 
		th.start(); 
	}
	/**
	 * Runs monitorAllAtSameTime at once and then every 20000 ms on the Timer thread. Each run only
	 * starts probe threads and returns, so a slow device does not delay the schedule, but probes
	 * from consecutive rounds can overlap.
	 */
	public void startMonitor(){
		TimerTask t = new TimerTask(){
			public void run(){
				monitorAllAtSameTime(); 
			}
		}; 
		timer = new Timer(); 
		timer.schedule(t, 0, 20000); 
	}
	/**
	 * Clears the flag before the interrupt so that the woken loop exits; th is set only by
	 * startMonitor_old, which must have run first.
	 */
	public void stopMonitor_old(){
		isRun = false; 
		th.interrupt(); 
	}
	/**
	 * Cancels the timer stored by the latest startMonitor call and then clears it, so a second
	 * call does nothing.
	 */
	public void stopMonitor(){
		if (timer != null){
			timer.cancel(); 
			timer = null; 
		}
	}
	public void monitorAllAtSameTime(){
		// Copies the values to an array first, so the loop covers the devices present at this
		// moment; one thread is started per device and none is joined.
		Object[] dList = device.values().toArray();
		for(int i=0; i<dList.length; i++){
			new MonitorStatus((DeviceInfo)dList[i]).start(); 
		}
	}
	public void monitor(String deviceIP){
		// Registers the IP if needed, then probes it on its own thread.
		DeviceInfo di = addDevice(deviceIP);
		new MonitorStatus(di).start(); 
	}
	
	/**
	 * Probes one device and writes version, deviceType and isOn into it. The GUID is fetched with
	 * the timeout and retry count held by EvriVex_2, then tested against the known kinds in the
	 * order written, and the first match wins. A GUID that matches none of them falls back to the
	 * authentication probes, which set only version and isOn, so deviceType keeps its earlier
	 * value there. A null GUID marks the device unknown and off.
	 */
	private void checkIsAlive(DeviceInfo thisDevice){
		if (thisDevice == null)
			return ; 
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(thisDevice.deviceIP, EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
		
		if (guid != null){
			if (IPMIMessagingCommand.isOSAGUID(guid)){
				thisDevice.version = "IPMI 2.0 (SUPERO IPMI)"; 
				thisDevice.deviceType = DEVICE_OSA ; 
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isPepperconGUID(guid)){
				thisDevice.version = "IPMI 2.0 (SIM IPMI+KVM)"; 
				thisDevice.deviceType = DEVICE_PEPPERCON_KVM ; 
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)){
				thisDevice.version = "IPMI 2.0 (SIM IPMI)"; 
				thisDevice.deviceType = DEVICE_PEPPERCON_NONE_KVM ; 
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isCMMGUID(guid)){	
				// For a CMM GUID, the label comes from the first true vendor flag on the EvriVex_2
				// instance. If none of the three CMM sub-checks match, version and deviceType keep
				// their previous values, but isOn is still set.
				if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid)){
					if (EvriVex_2.getInstance().inspur){
						thisDevice.version = "IPMI 2.0 (Inspur Blade CMM)"; 						
					}else if (EvriVex_2.getInstance().clearCube){
						thisDevice.version = "IPMI 2.0 (ClearCube Blade CMM)"; 
					}else if (EvriVex_2.getInstance().acer){
						thisDevice.version = "IPMI 2.0 (ACER Smart Blade CMM)"; 
					}else if (EvriVex_2.getInstance().gateway){
						thisDevice.version = "IPMI 2.0 (Gateway Smart Blade CMM)"; 
					}else if (EvriVex_2.getInstance().cray){
						thisDevice.version = "IPMI 2.0 (Cray CX1 CMM)"; 
					}else if (EvriVex_2.getInstance().zte){
						thisDevice.version = "IPMI 2.0 (ZXF20 E8000 CMM)"; 
					}else{
						thisDevice.version = "IPMI 2.0 (SuperBlade CMM)"; 
					}
					thisDevice.deviceType = DEVICE_PEPPERCON_CMM ; 
				}else if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)){
					if (EvriVex_2.getInstance().inspur){
						thisDevice.version = "IPMI 2.0 (Inspur Office Blade CMM)"; 
					}else if (EvriVex_2.getInstance().clearCube){
						thisDevice.version = "IPMI 2.0 (ClearCube Office Blade CMM)"; 
					}else{
						thisDevice.version = "IPMI 2.0 (OfficeBlade CMM)"; 
					}
					thisDevice.deviceType = DEVICE_PEPPERCON_OFFICE_BLADE_CMM ; 
				}else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid)){
					if (EvriVex_2.getInstance().acer){
						thisDevice.version = "IPMI 2.0 (Blade System CMM)"; 
					}else if (EvriVex_2.getInstance().gateway){
						thisDevice.version = "IPMI 2.0 (Blade System CMM)"; 
					}else if (EvriVex_2.getInstance().zte){
						thisDevice.version = "IPMI 2.0 (ZXF20 E8000 CMM)"; 
					}else{
						thisDevice.version = "IPMI 2.0 (TwinBlade CMM)"; 
					}
					
					thisDevice.deviceType = DEVICE_PEPPERCON_TWIN_BLADE_CMM ; 
				}
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isAMIGUID(guid)){
				thisDevice.version = "IPMI 2.0 SIM(W) IPMI+KVM"; 
				thisDevice.deviceType = DEVICE_AMI ; 
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isAMISIMBLGUID(guid)){
				thisDevice.version = "IPMI 2.0 (SIMBL(W) Blade)"; 
				thisDevice.deviceType = DEVICE_AMI_SIMBL ; 
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isATENGUID(guid)){
				thisDevice.version = "IPMI 2.0 SIM(WA) IPMI+KVM"; 
				thisDevice.deviceType = DEVICE_ATEN ; 
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isSIMBL(guid)){
				thisDevice.version = "IPMI 2.0 (SIMBL Blade)"; 
				thisDevice.deviceType = DEVICE_BLADE_MODULE;
				thisDevice.isOn = true; 
			}else if (IPMIMessagingCommand.isAMIX9GUID(guid)){
				thisDevice.version = "IPMI 2.0 SIM(X9) IPMI+KVM"; 
				thisDevice.deviceType = DEVICE_AMI_X9 ; 
				thisDevice.isOn = true; 
			}else{
				// RC_TIMEOUT from the extended request means there was no usable reply, so the
				// plain request is tried next; any other code is used as it is.
				int status = checkIPMIVersion(thisDevice.deviceIP); 
				if (status == gd.RC_TIMEOUT){
					status = checkIPMIVersionOld(thisDevice.deviceIP); 
				}
				if (status == gd.RC_IPMI15){
					thisDevice.version = "IPMI 1.5"; 
					thisDevice.isOn = true; 
				}else if (status == gd.RC_IPMI20){							
					thisDevice.version = "IPMI 2.0"; 
					thisDevice.isOn = true; 
				}else if (status == gd.RC_IPMI20PLUS){							
					thisDevice.version = "IPMI 2.0+"; 
					thisDevice.isOn = true; 
				}else{
					// Reached when both requests gave RC_TIMEOUT.
					thisDevice.version = L.t("discover.Unknown"); 
					thisDevice.isOn = false; 
				}
			}
		}else{
			thisDevice.version = L.t("discover.Unknown"); 
			thisDevice.isOn = false; 
		}

	}
	/**
	 * Sends one Get Channel Authentication Capabilities request to UDP port 623 and maps the reply
	 * to an RC_ code from GlobalDefine. It differs from checkIPMIVersionOld in two ways: the first
	 * request data byte is 0x81 instead of 1, and a further reply field is read to tell IPMI 2.0
	 * from 2.0+. The socket is closed on every return path.
	 */
	public int checkIPMIVersion(String ip){
		int RC_TIMEOUT = gd.RC_TIMEOUT ;
		int RC_IPMI20 = gd.RC_IPMI20 ;
		int RC_IPMI15 = gd.RC_IPMI15 ;
		int RC_IPMI20PLUS = gd.RC_IPMI20PLUS ; 
		byte[] bRQ = new byte[] {0};
		byte[] bEC = new byte[] {0,0,0,0};
		byte[] bTC = new byte[] {0,0,0,0};
		byte[] dPLEN = new byte[]{1,1};

		byte[] _sendBuf = new byte[256] ;
		int[] _xLen = new int[1] ;
	  
		Vector myVec = new Vector(1); 

		RMCP rmcpPacket = new RMCP(); 
		UDPSocket client = new UDPSocket(2,0); 
	  	client.setRetry(false);
	  	client.setTimeoutCounter(false);
		client.setIgnoreIOException(true);

		dPLEN[0] = (byte)0x81; 
		myVec.addElement(bRQ); 	// responder's LUN 0
		myVec.addElement(bTC);	//seq 0
		myVec.addElement(bEC);	// message identifier
		myVec.addElement(dPLEN);

		// Get Channel Authentication Capabilities request
		rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 56
		                     , (byte) 65, myVec, xSession, _sendBuf, _xLen);

		// A failed send and a nonzero completion code both end in RC_TIMEOUT at the bottom.
		if (client.SendPacket(ip, 623, xSession.InboundSessionSeq, _sendBuf,_xLen[0],false)){
			rmcpPacket.ResolvePacket(client.recvBuf,0,client.receiveByteLength);
			if ( rmcpPacket.compeletecode == 0 ) {
				byte[] dummy = (byte[]) rmcpPacket.retValue.get(1); // auth type
				byte[] dummy2 = (byte[]) rmcpPacket.retValue.get(2);

				byte[]dummy3 = (byte[])rmcpPacket.retValue.get(3);		// auth
				byte[]dummy4 = (byte[])rmcpPacket.retValue.get(4);
				byte[]dummy5 = (byte[])rmcpPacket.retValue.get(5);
				
			    byte auth;
			    auth = dummy3[0];
			    // Example: a field 3 value of 0x06 has 0x02 set, so field 1 decides; 0x81 gives
			    // RC_IPMI20PLUS and 0x01 gives RC_IPMI20. A field 3 value of 0x05 gives RC_IPMI15.
			    if ( (auth & 0x02) == 0x02 ) {
			    	auth = dummy[0];
			    	if ((auth & 0x80) > 0){
				    	client.closeSocket() ; 
			    		return RC_IPMI20PLUS ; 
			    	}
			    	client.closeSocket() ; 
			    	return RC_IPMI20 ;
			    }else{
			    	// RC_IPMI15 is returned whatever auth holds.
			    	client.closeSocket() ; 
			    	return RC_IPMI15; 
			    }
			}
		}
		client.closeSocket() ; 
		return RC_TIMEOUT;			
	}
	/**
	 * Sends the same request with the first data byte left at 1 and reads only reply field 3. If
	 * bit 0x02 is set the result is RC_IPMI20, and a value of exactly 0 gives RC_IPMI15. Anything
	 * else, such as 0x04, falls through to RC_TIMEOUT, which checkIsAlive reports as unknown and
	 * off.
	 */
	public int checkIPMIVersionOld(String ip){
		int RC_TIMEOUT = gd.RC_TIMEOUT ;
		int RC_IPMI20 = gd.RC_IPMI20 ;
		int RC_IPMI15 = gd.RC_IPMI15 ;
		byte[] bRQ = new byte[] {0};
		byte[] bEC = new byte[] {0,0,0,0};
		byte[] bTC = new byte[] {0,0,0,0};
		byte[] dPLEN = new byte[]{1,1};

		byte[] _sendBuf = new byte[256] ;
		int[] _xLen = new int[1] ;
	  
		Vector myVec = new Vector(1); 

		RMCP rmcpPacket = new RMCP(); 
		UDPSocket client = new UDPSocket(2,0); 
	  	client.setRetry(false);
	  	client.setTimeoutCounter(false);
		client.setIgnoreIOException(true);

		myVec.addElement(bRQ); 	// responder's LUN 0
		myVec.addElement(bTC);	//seq 0
		myVec.addElement(bEC);	// message identifier
		myVec.addElement(dPLEN);

		// Get Channel Authentication Capabilities request
		rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 56
		                     , (byte) 65, myVec, xSession, _sendBuf, _xLen);

		if (client.SendPacket(ip, 623, xSession.InboundSessionSeq, _sendBuf,_xLen[0],false)){
			rmcpPacket.ResolvePacket(client.recvBuf,0,client.receiveByteLength);			
			if ( rmcpPacket.compeletecode == 0 ) {
				byte[] dummy3 = (byte[])rmcpPacket.retValue.get(3);		// auth
			    byte auth;
			    auth = dummy3[0];
			    if ( (auth & 0x02) == 0x02 ) {
			    	client.closeSocket() ; 
			    	return RC_IPMI20 ;
			    }else{
			    	if (auth == 0x0 ) {
				    	client.closeSocket() ; 
				    	return RC_IPMI15; 
			    	}
			    }
			}
		}
		client.closeSocket() ; 
		return RC_TIMEOUT;			
	}
	/**
	 * Sends a Get System GUID request with command byte 55, where the probes use 56, and without
	 * the fourth vector element that the probes add. It returns the first reply field, or null if
	 * the send fails or the completion code is nonzero. It takes its socket timeout and retry
	 * count from EvriVex_2.
	 */
	public byte[] getSystemGUID(String ip){
	    // get GUID
		byte[] bRQ = new byte[] {0};
		byte[] bEC = new byte[] {0,0,0,0};
		byte[] bTC = new byte[] {0,0,0,0};
		byte[] dPLEN = new byte[]{1,1};

		byte[] _sendBuf = new byte[256] ;
		int[] _xLen = new int[1] ;
	  
		Vector myVec = new Vector(1); 

		RMCP rmcpPacket = new RMCP(); 
		UDPSocket client = new UDPSocket(EvriVex_2.getInstance().socketTimeout,EvriVex_2.getInstance().retryTime); 
		client.setRetry(false);
		client.setTimeoutCounter(false);
		client.setIgnoreIOException(true);

		myVec.addElement(bRQ); 	// responder's LUN 0
		myVec.addElement(bTC);	//seq 0
		myVec.addElement(bEC);	// message identifier
		
		// Get System GUID request
		rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 55
		                     , (byte) 65, myVec, xSession, _sendBuf, _xLen);

		if (client.SendPacket(ip, 623, xSession.InboundSessionSeq, _sendBuf,_xLen[0],true)){
			rmcpPacket.ResolvePacket(client.recvBuf,0,client.receiveByteLength);			
			if ( rmcpPacket.compeletecode == 0 ) {
				byte[] guid = (byte[])rmcpPacket.retValue.get(0);
		    	client.closeSocket() ; 
		    	return guid; 			
			}
		}
		client.closeSocket() ; 
		return null; 			
	}

	/**
	 * True only for the three CMM type codes.
	 */
	public boolean isCMMType(int deviceType){
		if (deviceType == DEVICE_PEPPERCON_CMM ||
			deviceType == DEVICE_PEPPERCON_OFFICE_BLADE_CMM ||
			deviceType == DEVICE_PEPPERCON_TWIN_BLADE_CMM 
		)
			return true; 
		return false; 
	}
	public boolean isCMMType(String ip){
		// An IP that was never added maps to DEVICE_UNKNOWN, and so to false.
		return isCMMType(getDeviceType(ip)); 
	}
	/** Test Code only */
	public static void main(String[] args){
		// The shared EvriVex_2 instance is created first because checkIsAlive reads its timeout
		// and retry settings.
		EvriVex_2.instance = new EvriVex_2(); 
		DeviceStatus ds = new DeviceStatus(); 
		ds.addDevice("192.168.1.111"); 
		ds.addDevice("192.168.1.115"); 
		ds.addDevice("192.168.1.118"); 
		ds.addDevice("192.168.10.240"); 
		ds.startMonitor(); 
		try {
			// Lets the monitor run about five rounds over 100 seconds before stopping it.
			Thread.sleep(100000);
		} catch (InterruptedException e) {
		}
		ds.stopMonitor(); 
		
		System.out.println("stop monitor"); 
	}
	/**
	 * One-shot thread that probes a single DeviceInfo and then schedules a repaint.
	 */
	class MonitorStatus extends Thread {
		DeviceInfo deviceInfo ; 
		public MonitorStatus(DeviceInfo thisDevice){	
			deviceInfo = thisDevice; 
		}
		
		public void run(){
			checkIsAlive(deviceInfo);
			if (EvriVex_2.getInstance() == null) //only for test            
				return ; 
			//fire to refresh on UI
	        SwingUtilities.invokeLater(new Runnable(){
	            // Runs on the Swing event thread, where Swing components must be touched, so both
	            // views redraw after the probe.
	            public void run() {
	    			EvriVex_2.getInstance().deviceList.repaint(); 
	    			EvriVex_2.getInstance().domainTree.repaint(); 
	            }
	        });			
		}	
	}
}
