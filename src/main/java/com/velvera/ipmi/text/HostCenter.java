/*
 * Process-wide holder of host lists: a managed list loaded from hosts.ser, a found list loaded
 * from found.ser, and curr, which points to the list commands act on. Nearly every operation
 * delegates to curr, so switchToDefault, switchToFound and load decide which list is read,
 * changed, navigated and saved.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.io.IOException;
import java.io.Serializable;

public class HostCenter implements Serializable
{
	public static HostCenter instance = new HostCenter();
	public static final String CURRENT_HOSTS_FILENAME	="hosts.ser";
	public static final String FOUND_HOSTS_FILENAME		="found.ser";
	HostBuffer curr;
	HostBuffer hosts;
	HostBuffer found;
	
	boolean isFindAvailable =false;

	
	public static HostCenter getInstance()
	{
		return instance;
	}
	
	/**
	 * Each file loads in its own try, so a missing or unreadable hosts.ser still lets found.ser
	 * load. On failure that buffer stays empty and its message is not printed.
	 */
	public HostCenter()
	{
		try
		{
			hosts = new HostBuffer();
			found = new HostBuffer();
			curr = hosts;

			hosts.setFilename(CURRENT_HOSTS_FILENAME);
			found.setFilename(FOUND_HOSTS_FILENAME);
			hosts.load();
			// Only the managed hosts get getTagLocInBackGround at startup.
			hosts.getTagLocInBackGround();
			MOut.println("Managed hosts loaded");
		} catch (ClassNotFoundException | IOException e1)
		{
		}
		try
		{
			found.load();
			MOut.println("Found hosts loaded");
		
		} catch (ClassNotFoundException | IOException e1)
		{
		}
	}
	
	public HostBuffer getDefaultHostBuffer()
	{
		return hosts;
	}
	
	public HostBuffer getCurrHostBuffer()
	{
		return curr;
	}
	
	public HostBuffer getFoundHostBuffer()
	{
		return found;
	}
	
	public int size()
	{
		return curr.getHosts().size();
	}
	
	public IPMIInterfaceConfig getHost(int index)
	{
		return curr.getHosts().get(index);
	}
	
	public void removeHostByIndex(int index)
	{
		curr.removeHostByIndex(index);
		
	}
	
	public void addHost(IPMIInterfaceConfig host)
	{
		curr.addHost(host);	
		
	}

	public void removeHost(IPMIInterfaceConfig host)
	{
		curr.removeHost(host);
		
	}
	
	public IPMIInterfaceConfig findbyIP(String ip)
	{
		return curr.findbyIP(ip);
	}
	
	/**
	 * When isFindAvailable is true, navigation skips entries whose fwType is null.
	 */
	public IPMIInterfaceConfig PreviousHost()
	{
		if(isFindAvailable == false)
			return curr.PreviousHost();
		else
			return PreviousAvailableHost();
	}

	/**
	 * Steps back until an entry has a non-null fwType or the walk returns to the start. With [A,
	 * B, C], only A having fwType and the cursor on C, it visits B then A and returns A. If none
	 * qualifies, the starting entry is returned. The buffer must not be empty, since the current
	 * entry is read first.
	 */
	public IPMIInterfaceConfig PreviousAvailableHost()
	{
		IPMIInterfaceConfig host = curr.getHost(curr.currentHostIndex);
		
		IPMIInterfaceConfig ret;
		do
		{
			ret = curr.PreviousHost();
			
			if(ret.fwType != null)
				break;
		}while(host.equals(ret) == false);
			
		
		return ret;
	}
	
	public IPMIInterfaceConfig nextHost()
	{
		if(isFindAvailable == false)
			return curr.nextHost();
		else
			return nextAvailableHost();
	}

	public IPMIInterfaceConfig nextAvailableHost()
	{
		IPMIInterfaceConfig host = curr.getHost(curr.currentHostIndex);
		
		IPMIInterfaceConfig ret;
		do
		{
			ret = curr.nextHost();
			
			if(ret.fwType != null)
				break;
		}while(host.equals(ret) == false);
			
		
		return ret;
	}

	public String toFormatedString()
	{
		return curr.toFormatedString();
	}
	public String toFormatedStringWithTagLoc()
	{
		return curr.toFormatedStringWithTagLoc();
	}
	
	public String toString()
	{
		return curr.toString();
	}
	
	public void save() throws IOException
	{
		curr.save();
	}
	
	public void saveAs(String filename) throws IOException
	{
		curr.saveAs(filename);
	}
	
	/**
	 * The new curr is neither the managed nor the found buffer, so isDefault and isFound both
	 * return false until a switch.
	 */
	public void load(String filename) throws IOException, ClassNotFoundException
	{
		curr = new HostBuffer();
		curr.setFilename(filename);
		curr.load();
	}
	
	public void clear()
	{
		curr.clear();
	}
	
	public void switchToDefault()
	{
		curr = hosts;
	}
	
	public void switchToFound()
	{
		curr = found;
	}
	
	public boolean isDefault()
	{
		if(curr == hosts)
			return true;
		else
			return false;
	}
	
	public boolean isFound()
	{
		if(curr == found)
			return true;
		else
			return false;
	}

	public void sort()
	{
		curr.sort();
	}
	
}
