/*
 * Deletes a host group by name. An unknown group is only reported, and once a name is given the
 * status is 0 whether or not anything was removed.
 */
package com.velvera.ipmi.text;

public class HostGroupRemoveCommand extends Command
{

	public void execute() throws Exception
	{
		String groupName = null;
		Host group = null;
		
		if ((getParameters() == null) || (getParameters().length < 1 ))
		{
			MOut.println("group name required");
			statusCode = 147;
			return;
		}
		
		groupName = getParameters()[0];
		group = HostManager.getInstance().findHostGroup(groupName);
		if (group == null)
		{
			MOut.println("cannot find \"" + groupName + "\" group name");
		}
		else if (HostManager.getInstance().removeGroupByName(groupName))
			{
				MOut.println("Done");
			}
		
		
		
		statusCode = 0;
		
	}

}
