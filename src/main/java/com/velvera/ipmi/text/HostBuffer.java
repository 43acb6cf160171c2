/*
 * Holds an ordered list of IPMIInterfaceConfig entries, identified by IP, and a cursor,
 * currentHostIndex, that add, remove and next/previous navigation move around. The list can be
 * written to a file and read back with Java object serialization, and shown as plain or tabular
 * text with 1-based indices.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.LinkedList;

public class HostBuffer {
	
	public LinkedList<IPMIInterfaceConfig> hosts = new LinkedList();
	public int	currentHostIndex;
	public String filename;
	
	public void sort()
	{
		Collections.sort(hosts);
	}
	
	public void setFilename(String value)
	{
		this.filename = value;
	}
	
	public int size()
	{
		return hosts.size();
	}
	
	public void clear()
	{
		hosts.clear();
	}
	
	public LinkedList<IPMIInterfaceConfig> getHosts()
	{
		return hosts;
	}
	
	public IPMIInterfaceConfig getHost(int index)
	{
		return hosts.get(index);
	}
	
	/**
	 * Keeps the cursor on the same entry when an earlier one is removed: with five hosts and the
	 * cursor at 3, removing index 1 moves it to 2. Otherwise the cursor is only clamped, so
	 * removing the last entry while the cursor is on it moves it back one, and emptying the list
	 * leaves it at -1.
	 */
	public void removeHostByIndex(int index)
	{
		hosts.remove(index);
		if(index < currentHostIndex)
			currentHostIndex -= 1;
		else if(currentHostIndex > (hosts.size() - 1))
			currentHostIndex = hosts.size() - 1;
		
	}
	
	public void appendHost(HostBuffer hostBuffer)
	{
		LinkedList<IPMIInterfaceConfig> hosts = hostBuffer.getHosts();
		for(IPMIInterfaceConfig host : hosts)
			addHost(host);
	}

	
	/**
	 * An entry whose IP already exists is updated in place with the new username and password and
	 * becomes current. Otherwise a fresh IPMIInterfaceConfig is built from the copied fields and
	 * appended as the new current entry.
	 */
	public void addHost(IPMIInterfaceConfig host)
	{
		int index = find(host);
		if(index != -1)
		{
			currentHostIndex = index;
			IPMIInterfaceConfig chost;
			chost = hosts.get(index);
			chost.setIp(host.getIp());
			chost.setUserName(host.getUserName());
			chost.setPassword(host.getPassword());
			chost.getTagLocInBackGround();
			return ;
		}
		
		IPMIInterfaceConfig newHost = new IPMIInterfaceConfig();
		newHost.setIp(host.getIp());
		newHost.setUserName(host.getUserName());
		newHost.setPassword(host.getPassword());
		newHost.getTagLocInBackGround();
		hosts.add(newHost);
		currentHostIndex = hosts.size() -1;
	}

	public void removeHost(IPMIInterfaceConfig host)
	{
		int index = find(host);
		if(index != -1)
		{
			hosts.remove(index);
			
			// Only clamps the cursor to the last index; unlike removeHostByIndex, it does not
			// shift the cursor when an earlier entry is removed.
			if(currentHostIndex > (hosts.size() - 1))
				currentHostIndex = hosts.size() - 1;
	
			return ;
		}
		
	}
	
	public IPMIInterfaceConfig findbyIP(String ip)
	{
		for(int i=0; i < hosts.size(); ++i)
		{
			IPMIInterfaceConfig host = hosts.get(i);
			
			// Calling ip.equals means ip must not be null; an entry with a null IP simply does not
			// match.
			if(ip.equals(host.getIp()))
			{
				return host;
			}
		}
		
		return null;
	}
	
	/**
	 * Matches on IP only and returns the first matching position, or -1 when none matches.
	 */
	public int find(IPMIInterfaceConfig host)
	{
		for(int i=0; i < hosts.size(); ++i)
		{
			IPMIInterfaceConfig chost = hosts.get(i);
			
			if(host.getIp().equals(chost.getIp()))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public IPMIInterfaceConfig PreviousHost()
	{
		if(hosts.size() == 0)
				return null;
		
		// Wraps around: with three hosts, stepping back from index 0 lands on 2.
		if(currentHostIndex == 0)
			currentHostIndex = hosts.size() -1;
		else
			currentHostIndex -= 1;
		
		return hosts.get(currentHostIndex);
	}
	
	public IPMIInterfaceConfig nextHost()
	{
		if(hosts.size() == 0)
			return null;

		if(currentHostIndex == hosts.size() -1)
			currentHostIndex = 0;
		else
			currentHostIndex += 1;	
		
		return hosts.get(currentHostIndex);
	}

	public void save() throws IOException
	{
		FileOutputStream out = new FileOutputStream(filename);
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(hosts);
		oos.close();
	}
	
	/**
	 * Writes to the given file without changing filename, so a later save still goes to the
	 * earlier file.
	 */
	public void saveAs(String filename) throws IOException
	{
		FileOutputStream out = new FileOutputStream(filename);
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(hosts);
		oos.close();
	}
	
	/**
	 * Replaces the list with the deserialized one but leaves currentHostIndex as it was.
	 */
	@SuppressWarnings("unchecked")
	public void load() throws IOException, ClassNotFoundException
	{
		FileInputStream in = new FileInputStream(filename);
		ObjectInputStream ois = new ObjectInputStream(in);
		hosts = (LinkedList<IPMIInterfaceConfig>) ois.readObject();
		ois.close();
	}
	public void getTagLocInBackGround()
	{
		for(int i=0; i < hosts.size(); ++i)
		{
			IPMIInterfaceConfig host = hosts.get(i);
			host.getTagLocInBackGround();
		}
	}
	
	public String toFormatedString()
	{
		StringBuffer hostsInfo = new StringBuffer();
		String SFormat = " %5s | %-6s \n";
		hostsInfo.append(String.format(SFormat, "Index", "IP"));
		hostsInfo.append(String.format(SFormat, "-----", "----------------------" ));
	
		for(int i=0; i < hosts.size(); ++i)
		{
			IPMIInterfaceConfig host = hosts.get(i);
			hostsInfo.append(String.format(SFormat, i+1, host.getUserName() + "@" + host.getIp()));
		}
	
		return hostsInfo.toString();
	}

	public String toFormatedStringWithTagLoc()
	{
		String SFormat = " %5s | %-16s %-14s %4s %4s %4s %4s %4s %-11s | %-10s\n";
		StringBuffer hostsInfo = new StringBuffer();
		
		hostsInfo.append(String.format(SFormat
				, "Index", "IP", "Board", "DC", "Room", "Row", "Rack", "Num", "Type", "BMC"));
		hostsInfo.append(String.format(SFormat
				, "-----", "----------------", "-----", "----", "----", "----", "----", "----", "----", "-------"));
		
		for(int i=0; i < hosts.size(); ++i)
		{
			IPMIInterfaceConfig host = hosts.get(i);
			// Entries with no tagLocSDR get blank location columns, so every row keeps the same
			// ten columns.
			if(host.tagLocSDR != null)
				hostsInfo.append(String.format(SFormat, 
						i+1,
						host.getIp(), 
						host.mbName == null ? "" : host.mbName,
						host.tagLocSDR.tagLoc.dataCenter,
						host.tagLocSDR.tagLoc.room,
						host.tagLocSDR.tagLoc.row,
						host.tagLocSDR.tagLoc.rack,
						host.tagLocSDR.tagLoc.getNumberString(),
						host.tagLocSDR.tagLoc.getChassisTypeString(),
						host.fwType == null ? "": host.fwType));
			else
				hostsInfo.append(String.format(SFormat, 
						i+1,
						host.getIp(), 
						host.mbName == null ? "" : host.mbName, "","","","","","",
						host.fwType == null ? "": host.fwType));
		}		
		
		return hostsInfo.toString();
	}
	
	public String toString()
	{
		StringBuffer hostsInfo = new StringBuffer();

		for(int i=0; i < hosts.size(); ++i)
		{
			IPMIInterfaceConfig host = hosts.get(i);
			hostsInfo.append(""+(i+1) + ":" + host.getUserName() + "@" + host.getIp() + "\n");
		}	
		
		return hostsInfo.toString();
	}

}
