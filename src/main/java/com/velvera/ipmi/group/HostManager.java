/*
 * Keeps hosts both in a name-keyed table for lookups and in an insertion-ordered list that fixes
 * the order run visits them. run executes a Command on each host whose allow-test flag is set. As
 * an Observable, the manager tells its observers about each host in turn, first passing the Host
 * and then the Result. The two static main methods build sample hosts and run commands through a
 * manager.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.MessageCenter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

public class HostManager extends Observable{
	/**
	 * Name-to-host lookup table; addHost and removeHost keep it in step with the hosts list.
	 */
	Hashtable	nameToHost = new Hashtable();
	ArrayList	hosts = new ArrayList();
	
	public HostManager(){
		
	}
	
	/**
	 * Re-adding an existing name replaces the table entry but appends to the list again, so run
	 * would visit both host objects.
	 */
	public void addHost(String name, Host host){
		nameToHost.put(name, host);
		hosts.add(host);
	}
	
	/**
	 * An unknown name yields null, and the list never holds null because Hashtable.put rejects
	 * null values, so neither collection changes.
	 */
	public void removeHost(String name){
		Object host = nameToHost.get(name);
		hosts.remove(host);
		nameToHost.remove(name);
	}
	
	public Object[] getHosts(){
		return hosts.toArray();
	}
	
	public Host getHost(String hostname){
		return (Host)nameToHost.get(hostname);
	}
	
	public void setAllowTestForAll(boolean bool){
		for (Host host : (ArrayList<Host>) hosts) {
			host.setAllowTest(bool);
		}
	}
	
	/**
	 * Throws NullPointerException when no host is registered under hostname.
	 */
	public void setAllowTest(String hostname, boolean bool){
		((Host)nameToHost.get(hostname)).setAllowTest(bool);
	}

	/**
	 * Runs a command on every host allowed for testing; observers are
	 * notified with the host before execution and with the result after it.
	 */
	public void run(Command cmd){
		for (int i = 0; i < hosts.size(); i++) {
			Host host = (Host)hosts.get(i);
			if (host.isAllowTest()) {
				// setChanged must come before each notifyObservers call, because Observable clears
				// the changed flag after notifying and skips notification while it is unset.
				setChanged();
				notifyObservers(host);
				// Runs synchronously, so observers see the host before the command starts and see
				// its result only after it returns.
				Result result = cmd.execute(host);				
				setChanged();
				notifyObservers(result);
			}			
		}
	}
	
	public static void main_org(String[] args){
		IPMIUserAccount ipmiUserAccount = null;
		//Set 2 hosts
		Host host240 = new Host("192.168.10.240", "ADMIN", "ADMIN");
		Host host241 = new Host("192.168.10.241", "ADMIN", "ADMIN");
		//Add hosts to manager
		HostManager manager = new HostManager();
		
		manager.addHost("1", host240);
		manager.addHost("2", host241);
		
		//Commands for remote control
		new CommandForPowerUp();
		new CommandForPowerDown();
		new CommandForPowerCycle();
		new CommandForPowerReset();
		new CommandForReadingFan();
		new CommandForReadingIntrusion();
		new CommandForReadingPowerSupply();
		new CommandForReadingTemperature();
		new CommandForReadingVoltage();
		new CommandForReadingPowerSupplyAndIntrusion();
		new CommandForReadingSensors();
		new CommandForGettingACPIState();
		new CommandForGettingFRU();
		new CommandForGettingDeviceInfo();
		new CommandForGettingLANConfiguration();
		new CommandForGettingSELInfo();
		new CommandForGettingSELRecords();
		new CommandForGettingSNMPConfiguration();
		new CommandForEnableUIDLED();
		new CommandForDisableUIDLED();
		new CommandForGracefulPowerCycle();
		new CommandForGracefulReboot();
		new CommandForGracefulShutdown();
		// Of the commands constructed above, only this one is passed to run; the others are
		// created and dropped.
		manager.run(new CommandForStartSOL());
		
		ipmiUserAccount = new IPMIUserAccount();
		ipmiUserAccount.userId = 3;
		ipmiUserAccount.username = "user";
		ipmiUserAccount.password = "user";
		ipmiUserAccount.userPrivilege = 2;
		
		new CommandForCreateAccount().setOption(ipmiUserAccount);
		new CommandForSetGatewayIP().setOption("192.168.10.254");
		new CommandForSetGatewayMAC().setOption("00:0d:48:09:01:a7");
		new CommandForSetSubnetMask().setOption("255.255.255.0");
		new CommandForSetSNMPCommunity().setOption("Public_SNMP");
		SnmpDestination dest = new SnmpDestination();
		dest.ip = "192.168.10.117";
		dest.mac = "00:06:1B:D9:91:60";
		dest.index = 1;
		new CommandForSetSNMPDestination().setOption(dest);
		
		new CommandForCheckRMCPVersion();
		
	}

	public static void main(String[] args){
		
		// Repeats the whole setup and run 10000 times, printing the counter every 100 iterations,
		// e.g. at 0, 100 and 200.
		for (int i = 0; i < 10000; i++) {
			if (i%100 == 0) {
				System.out.println("i= " + i);
			}
		
		IPMIUserAccount ipmiUserAccount = null;
		//Set 2 hosts
		Host host240 = new Host("192.168.10.240", "ADMIN", "ADMIN");
		Host host241 = new Host("192.168.10.241", "ADMIN", "ADMIN");
		//Add hosts to manager
		HostManager manager = new HostManager();
		
		manager.addHost("1", host240);
		manager.addHost("2", host241);
		
		// Clears the observers of the MessageCenter singleton before each run.
		MessageCenter.getInstance().deleteObservers();
		
		manager.run(new CommandForGettingSELRecords());
		}	
	}
	
	
}
