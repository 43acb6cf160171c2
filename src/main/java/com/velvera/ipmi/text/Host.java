/*
 * Models one managed host or a named group of hosts and keeps HostManager's property store in step
 * with it. A host is stored under its name and a group under its name prefixed with "*", with the
 * value built by toPropertiesTypeString. Methods that change a group's membership or a name
 * rewrite that entry at once. Members sit in a TreeSet ordered by compareTo, which compares names
 * only, so a group holds at most one member per name and lists them alphabetically.
 */
package com.velvera.ipmi.text;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class Host implements Comparable
{
	public static final int HOST = 0;
	public static final int GROUP = 1;
	
	private String name;
	private	String  ip;
	private String username;
	private String password;
	private int cipherSuite;
	/**
	 * Defaults to 0, so a Host is a plain host (HOST) unless setHostType is called.
	 */
	private int hostType;
	SortedSet subHosts = new TreeSet();

	
	public int compareTo(Object o)
	{
		return name.compareTo(((Host)o).getName());
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCipherSuite(int cipherSuite) {
		this.cipherSuite = cipherSuite;
	}

	public void setHostType(int hostType) {
		this.hostType = hostType;
	}

	public String getName()
	{
		return name;
	}
	
	public String getIp() {
		return ip;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getCipherSuite() {
		return cipherSuite;
	}

	public int getHostType() {
		return hostType;
	}

	public SortedSet getSubHosts() {
		return subHosts;	}

	public void updateProperties()
	{
		if (hostType == GROUP)
		{
			HostManager.getInstance().setProperty("*" + name, toPropertiesTypeString());
		}
		else if (hostType == HOST)
		{
			HostManager.getInstance().setProperty(name, toPropertiesTypeString());
		}
			
		
	}
	
	public void updateHostName(String name)
	{
		// The old key must be removed before renaming; otherwise the entry under the previous name
		// would stay alongside the new one.
		HostManager.getInstance().removeProperty((hostType == GROUP ? "*" : "") + this.name);
		setName(name);
		updateProperties();
	}
	
	public Host findSubHost(String name)
	{
		Host host = null;
		for (Iterator i = subHosts.iterator(); i.hasNext(); )
		{
			host = (Host)i.next();
			if (host.getName().equals(name) ){
				return host;
			}
		}
		
		return null;
		
	}
	public void addSubHost(Host host)
	{
		subHosts.add(host);
		HostManager.getInstance().removeProperty("*" + name);
		HostManager.getInstance().setProperty("*" + name, toPropertiesTypeString());
	}
	
	/**
	 * The scan keeps the last match, but subHosts rejects a second entry with an equal name, so
	 * there is at most one. A successful removal also rewrites the "*"-prefixed group entry.
	 */
	public boolean removeSubHostsByName(String name)
	{
		Host host = null;
		for (Iterator i = subHosts.iterator(); i.hasNext(); )
		{
			Host current = (Host)i.next();
			if (current.getName().equals(name) ){
				host = current;
			}
		}
		if (host != null)
		{
			subHosts.remove(host);
			HostManager.getInstance().removeProperty("*" + this.name);
			HostManager.getInstance().setProperty("*" + this.name, toPropertiesTypeString());
			return true;
		}
		else
			return false;
		
		
	}

	public String toPropertiesTypeString()
	{
		String ret = "";
		if (hostType == GROUP)
		{	Host host = null;
			
			for (Iterator i = subHosts.iterator(); i.hasNext(); )
			{
				host = (Host)i.next();
				ret += host.getName();
				if (i.hasNext())
					ret += ",";
			}
		}
		else if (hostType == HOST)
			if (username == null)
				ret = ip;
			else
				ret = ip + "," + username +"," + password;
		return ret;
	}
	
	public String toString()
	{
		if (hostType == HOST)
			if (username == null)
				return String.format("\t%-20s %-20s", name, "(" + ip + ")");
			else
				return String.format("\t%-20s %-20s", name, "(" + ip + "," + username +"," + password + ")");
		
		// Reached only for groups; a group with no members prints "(empty)" in the second column.
		if (subHosts.size() == 0)
			return  String.format("\t%-20s %-20s", name, "(empty)");
		
		Host host = null;
		StringBuffer hostsInGroup = new StringBuffer();
		
		int count = 1;
		for (Iterator i = subHosts.iterator(); i.hasNext(); )
		{
			host = (Host)i.next();
			
			// the group name is printed only in front of the first member
			if (count == 1)
			{
				hostsInGroup.append(String.format("\t%-20s %-20s", name, host.getName()));
				count = 0;
			}
			else
			{
				hostsInGroup.append(String.format("\t%-20s %-20s", "", host.getName()));
			}
			
			// The newline goes only between lines, so the result has no trailing newline.
			if (i.hasNext())
			{
				hostsInGroup.append("\n");
			}
		}
		
		return hostsInGroup.toString();
	}
	

}
