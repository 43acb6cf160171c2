/*
 * Creates a host group from a name followed by member host names. Each name HostManager resolves
 * is added; each one it cannot resolve is reported and skipped. The group is then registered with
 * HostManager, and the status is 0 even if some members were missing.
 */
package com.velvera.ipmi.text;

public class HostGroupAddCommand extends Command
{

	public void execute() throws Exception
	{
		String groupName = null;
		Host host = null;
		
		if ((getParameters() ==null) || (getParameters().length < 1 ))
		{
			MOut.println("group name required");
			statusCode = 147;
			return;
		}
		
		groupName = getParameters()[0];
		host = new Host();
		host.setHostType(Host.GROUP);
		host.setName(groupName);
		
		//populate all hostnames
		for (int i = 1; i < getParameters().length ; i++)
		{
			String hostname = getParameters()[i];
			Host temp = HostManager.getInstance().findHost(hostname);
			if (temp != null)
				host.addSubHost(temp);
			else
			{
				MOut.println("cannot find \"" + hostname + "\" hostname !");
				continue;
			}
				
		}
		
		HostManager.getInstance().addHostGroup(host);
		
		MOut.println("Done");
		statusCode = 0;
			
	}

}
