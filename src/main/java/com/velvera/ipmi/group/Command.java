package com.velvera.ipmi.group;

/**
 * One job that HostManager runs on each host in turn; option carries the job's parameter
 * (a String, a FRU, an SnmpDestination, ...) and is set before execute.
 */
public abstract class Command {
	/**
	 * Null until setOption or a subclass constructor sets it.
	 */
	protected Object option;

	public void setOption(Object option){
		this.option = option;
	}

	public abstract Result execute(Host host);
}
