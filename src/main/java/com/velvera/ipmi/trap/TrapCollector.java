package com.velvera.ipmi.trap;

import java.util.ArrayList;
import java.util.Observable;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * <p>Title: TrapCollector</p>
 *
 * <p>Description: store of traps and add/delete from collection</p>
 *
 */

public class TrapCollector
extends Observable {
	ArrayList traps = new ArrayList();
	SortedMap sender = new TreeMap();
	SortedMap community = new TreeMap();
	SortedMap sensor = new TreeMap();

	public TrapCollector() {
	}

	/**
	 * <p>Store a trap data packet and do classification.</p>
	 * Note: This method also notify observer that there are new traps to
	 * display.
	 */
	public void put(Trap trap) {
		// Numbering follows list size, so after clear() numbering restarts at 1.
		trap.setNum(traps.size() + 1);
		traps.add(trap);
		classification(trap);
		setChanged();
		// Observers receive the trap itself as the argument, after it has been stored and
		// classified, so they can read it from every index.
		notifyObservers(trap);
	}

	/**
	 * Returns the live list, not a copy; changes made through it bypass the sender, community and
	 * sensor indexes.
	 */
	public ArrayList getTraps() {
		return traps;
	}

	/**
	 * Classify traps according to sender, community string, sensor types.
	 */
	public void classification(Trap trap) {

		classifySender(trap);
		classifyCommunity(trap);
		classifySensor(trap);
	}

	public void classifySender(Trap trap) {
		// TreeMap compares keys, so a null IP or community throws NullPointerException here.
		if (sender.get(trap.getIp()) == null) {
			ArrayList tmp = new ArrayList();
			tmp.add(trap);
			sender.put(trap.getIp(), tmp);
		}
		else {
			((ArrayList) sender.get(trap.getIp())).add(trap);
		}
	}

	public void classifyCommunity(Trap trap) {
		if (community.get(trap.getCommunity()) == null) {
			ArrayList tmp = new ArrayList();
			tmp.add(trap);
			community.put(trap.getCommunity(), tmp);
		}
		else {
			((ArrayList) community.get(trap.getCommunity())).add(trap);
		}
	}

	public void classifySensor(Trap trap) {
		String st = trap.getSensor();
		// An empty or unset-default sensor name is stored under the key "None", so empty strings
		// never appear as map keys. A null sensor throws on length().
		if (st == "" || st.length() == 0) {
			st = "None";
		}
		if (sensor.get(st) == null) {
			ArrayList tmp = new ArrayList();
			tmp.add(trap);
			sensor.put(st, tmp);
		}
		else {
			((ArrayList) sensor.get(st)).add(trap);
		}
	}

	/**
	 * <p>save all collected trap data, store to an data file specified by path.
	 * </p>
	 * Note: this method has not been implemented.
	 *
	 * @param path String
	 */
	public void save(String path) {
	}

	/**
	 * <p> load trap data packets from an old data file specified by path. </p>
	 * Note: this method has not been implemented.
	 *
	 * @param path String
	 */
	public void load(String path) {
	}

	public SortedMap getCommunity() {
		return community;
	}

	public SortedMap getSender() {
		return sender;
	}

	public SortedMap getSensorType() {
		return sensor;
	}

	/**
	 * Empties the list and all three indexes together so they stay consistent with each other.
	 */
	public void clear() {
		traps.clear();
		sender.clear();
		community.clear();
		sensor.clear();
	}

}
