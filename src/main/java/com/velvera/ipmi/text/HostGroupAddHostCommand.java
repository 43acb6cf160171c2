/*
 * Adds named hosts to an existing group. An unknown group gives status 147; otherwise each
 * resolvable host is added, each unknown one is reported, and the status ends at 0.
 */
package com.velvera.ipmi.text;

public class HostGroupAddHostCommand extends Command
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
		host = HostManager.getInstance().findHostGroup(groupName);
		if (host == null)
		{
			MOut.println("cannot find \"" + groupName + "\" group name !");
			statusCode = 147;
			return;
		}
		
		//populate all hostnames
		for (int i = 1; i < getParameters().length ; i++)
		{
			String hostname = getParameters()[i];
			Host temp = HostManager.getInstance().findHost(hostname);
			if (temp != null)
			{
				// Each addSubHost rewrites the group's "*"-prefixed entry; re-adding a host whose
				// name is already a member leaves the set unchanged.
				host.addSubHost(temp);
				MOut.println("added " + temp.getName() + " into " + groupName);
			}
			 else
			{
				MOut.println("cannot find \"" + hostname + "\" hostname !");
				continue;
			}
				
		}
		
		MOut.println("Done");
		statusCode = 0;
			
	}

}
