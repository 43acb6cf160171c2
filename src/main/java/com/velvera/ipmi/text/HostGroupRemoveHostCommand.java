/*
 * Removes named members from an existing group and reports each name that is not a member. An
 * unknown group gives status 147; otherwise the status ends at 0.
 */
package com.velvera.ipmi.text;

public class HostGroupRemoveHostCommand extends Command
{

	public void execute() throws Exception
	{
		String groupName = null;
		Host group = null;
		
		if ((getParameters() ==null) || (getParameters().length < 1 ))
		{
			MOut.println("group name required");
			statusCode = 147;
			return;
		}
		
		groupName = getParameters()[0];
		group = HostManager.getInstance().findHostGroup(groupName);
		if (group == null)
		{
			MOut.println("cannot find \"" + groupName + "\" group name !");
			statusCode = 147;
			return;
		}
		
		//remove each given hostname from the group
		for (int i = 1; i < getParameters().length ; i++)
		{
			String hostname = getParameters()[i];
			// Each successful removeSubHostsByName rewrites the group's stored entry.
			if (group.removeSubHostsByName(hostname))
				MOut.println("removed " + hostname + " from " + groupName);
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
