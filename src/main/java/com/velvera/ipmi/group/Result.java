/*
 * Records one command execution on one host (what ran, where and when, a boolean outcome, a
 * description and optional named values) and renders it as a text block.
 */
package com.velvera.ipmi.group;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class Result {
	public Host host;
	public Command command;
	/**
	 * Taken from the clock when the two-argument constructor runs, not when the command finishes.
	 */
	public Date executeTime;
	public String description = "";
	public boolean booleanResult;
	public Hashtable singleData = new Hashtable();
	
	public Result(Command command, Host host){
		this.command = command;
		this.host = host;
		this.executeTime = Calendar.getInstance().getTime();
	}
	
	/**
	 * Leaves host, command and executeTime null, so toString throws NullPointerException until
	 * they are assigned.
	 */
	public Result(){
		
	}
	
	/**
	 * get a formated string
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		result.append("--------------------------------------------------------------------\n");
		//IP
		result.append("IP: " + host.getIp() + "\n");
		//Time
		result.append("Time: " + formatter.format(executeTime) + "\n");
		//Command
		result.append("Command: "+ command.toString() + "\n");
		//Boolean Result
		result.append("Boolean Result: "+ booleanResult + "\n");
		//Description
		result.append("Result: "+ description + "\n");
		return result.toString();
	}

	/**
	 * Backed by a Hashtable, so a null name or value throws NullPointerException.
	 */
	public void setSingleData(Object name, Object obj){
		singleData.put(name, obj);
	}
	
	public Object getSingleData(Object name){
		return singleData.get(name);
	}
}
