/*
 * Renames a host group and needs exactly two arguments, the old and new name. It first checks that
 * the old group exists, then leaves the rename to HostManager and sets status 0 or 149 from its
 * result.
 */
package com.velvera.ipmi.text;

public class HostGroupRenameCommand extends Command
{

	public void execute() throws Exception
	{
		String oldGroupName = null; 
		String newGroupName = null; 
		
		if ((getParameters() == null) || (getParameters().length != 2))
		{
			MOut.println("old name and new name are required");
			statusCode = 147;
			return;
		}
		
		oldGroupName = getParameters()[0];
		newGroupName = getParameters()[1];
		
		//if old group is found or not
		Host host = HostManager.getInstance().findHostGroup(oldGroupName);
		if (host == null)
		{
			MOut.println("cannot find \"" + oldGroupName + "\" host group name");
			statusCode = 147;
			return;
		}
		
		if (HostManager.getInstance().updateHostGroupname(oldGroupName, newGroupName))
		{
			MOut.println("Done");
			statusCode = 0;
		}
		else
		{
			// Nothing is printed here when the rename is refused.
			statusCode = 149;
		}
			
	}

}
