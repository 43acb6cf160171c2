/*
 * Stores every received trap in arrival order and indexes each one in three sorted maps, by sender
 * address, community and sensor, each mapping a key to the list of its traps. put numbers the
 * trap, indexes it and then notifies observers with the trap as argument. The getters return the
 * live maps, so readers see later additions.
 */
package EvriVex.trap;

import EvriVex.Logger;

import java.util.ArrayList;
import java.util.Observable;
import java.util.SortedMap;
import java.util.TreeMap;

public class TrapCollector extends Observable
{
	ArrayList traps = new ArrayList();
	SortedMap sender = new TreeMap();
	SortedMap community = new TreeMap();
	SortedMap sensor = new TreeMap();

	public TrapCollector()
	{
	}
	
	public void put(Trap trap)
	{
		// Numbering starts at 1: the first trap gets 1 and the third gets 3, and after clear it
		// restarts at 1.
		trap.setNum(traps.size()+1);
		traps.add(trap);
		classification(trap);
		setChanged();
		notifyObservers(trap);
		Logger.writeLog("trapSize ="+traps.size()+",community ="+community.size()+",sender="+sender.size()+",sensor="+sensor.size());
	}

	public ArrayList getTraps()
	{
		return traps;
	}
	
	public void classification(Trap trap)
	{
		classifySender(trap);
		classifyCommunity(trap);
		classifySensor(trap);
	}

	public void classifySender(Trap trap)
	{
		// The key must not be null, because a TreeMap with natural ordering throws
		// NullPointerException on a null key; the same holds for community.
		if (sender.get(trap.getIp()) == null)
		{
			ArrayList list = new ArrayList();
			list.add(trap);
			sender.put(trap.getIp(), list);
		}
		else
			((ArrayList) sender.get(trap.getIp())).add(trap);

	}

	public void classifyCommunity(Trap trap)
	{
		if (community.get(trap.getCommunity()) == null)
		{
			ArrayList list = new ArrayList();
			list.add(trap);
			community.put(trap.getCommunity(), list);
		}
		else
			((ArrayList) community.get(trap.getCommunity())).add(trap);

	}

	public void classifySensor(Trap trap)
	{
		// traps without a sensor are grouped under "None"
		String key = trap.getSensor();
		if((key == "") || key.length() ==0)
			key = "None";
		if (sensor.get(key) == null)
		{
			ArrayList list = new ArrayList();
			list.add(trap);
			sensor.put(key, list);
		}
		else
			((ArrayList) sensor.get(key)).add(trap);

	}
	
	public void save(String filename)
	{
		
	}
	
	public void load(String filename)
	{
		
	}
	
	public SortedMap getCommunity()
	{
		return community;
	}
	
	public SortedMap getSender()
	{
		return sender;
	}
	
	public SortedMap getSensorType()
	{
		return sensor;
	}
	
	public void clear()
	{
		// Observers are not notified of a clear.
		traps.clear();
		sender.clear();
		community.clear();
		sensor.clear();
	}

}
