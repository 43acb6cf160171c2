/*
 * Adds a plain host from the arguments name, IP and an optional username and password. It refuses
 * a malformed IP or a name already in use; on success it hands the new Host to HostManager and
 * sets status 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class HostAddCommand extends Command
{
	public void execute() throws Exception
	{
		String name = null, ip = null, username = null, password = null;
		Host host = null;
		
		if ((getParameters() == null) || (getParameters().length < 2))
		{
			MOut.println("hostname and IP are required");
			statusCode = 147;
			return;
		}
		
		name = getParameters()[0];
		ip = getParameters()[1];
		
		// The third and fourth arguments are optional; anything past the fourth is ignored.
		if (getParameters().length >= 3)
		{
			username = getParameters()[2];
		}
		if (getParameters().length >= 4)
		{
			password = getParameters()[3];
		}
		
		if (! IPMILanCommand.isIPAddress(ip))
		{
			MOut.println("IP format error !");
			statusCode = 147;
			return;
		}
		
		if (HostManager.getInstance().findHost(name) != null)
		{
			MOut.println("Host name duplicated !");
			statusCode = 147;
			return;
		}
		
		// hostType is left at its default, HOST.
		host = new Host();
		host.setName(name);
		host.setIp(ip);
		if (username != null)
		{
			host.setUsername(username);
		}
		if (password != null)
		{
			host.setPassword(password);
		}
		HostManager.getInstance().addHost(host);
		
		MOut.println("Done");

		statusCode = 0;
		
	}

}
