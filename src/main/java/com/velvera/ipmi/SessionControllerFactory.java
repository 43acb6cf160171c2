/*
 * Logs in through a session controller chosen by IPMIVersion and attaches the resulting network
 * interface to the caller's command objects, so those commands can be sent. The variants differ in
 * three ways: whether failure is reported by posting a message and returning null or by throwing,
 * whether one command or a list is attached, and whether lower privilege levels are tried.
 */
package com.velvera.ipmi;

import java.util.ArrayList;

public class SessionControllerFactory {
	
	/**
	 * Make a working connection
	 * 
	 * @param ipmiInterfaceConfig
	 * 
	 * @return the session controller, or null on failure
	 */
	public static ISessionController createSessionController(
	    IPMIInterfaceConfig ipmiInterfaceConfig, IPMICommand ipmiCommand) {
		// Returns null after posting a message if no controller is found or login fails. The
		// success message says RMCP whatever interface type was returned.
		ISessionController sessionCtl = IPMIVersion
		    .getSessionController(ipmiInterfaceConfig);
		if (sessionCtl == null) {
			MessageCenter.getInstance().put("Can't connect to " + ipmiInterfaceConfig.getIp());
			return null;
		}
		IPMINetworkInterface ipmiNet = sessionCtl
		    .startup(ipmiInterfaceConfig); // IpmiNetworkInterface
		if (ipmiNet != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
		} else {
			MessageCenter.getInstance().put("Network error");
			return null;
		}
		
		ipmiCommand.setIPMIInterface(ipmiNet);
		
		return sessionCtl;
	}
	
	/**
	 * Same steps as createSessionController, but each failure throws IPMIException instead of
	 * posting a message and returning null.
	 */
	public static ISessionController createSessionControllerEx(
			IPMIInterfaceConfig ipmiInterfaceConfig, IPMICommand ipmiCommand) throws IPMIException
	{
		ISessionController sessionCtl = IPMIVersion
				.getSessionController(ipmiInterfaceConfig);
		
		if (sessionCtl == null) 
			throw new IPMIException("Can't connect to " + ipmiInterfaceConfig.getIp());
		
		IPMINetworkInterface ipmiNet = sessionCtl
				.startup(ipmiInterfaceConfig); // IpmiNetworkInterface
		
		if (ipmiNet == null) 
			throw new IPMIException("Can't login to " + ipmiInterfaceConfig.getIp());
		
		ipmiCommand.setIPMIInterface(ipmiNet);
		
		return sessionCtl;		
			
	}
	
	
  /**
   * Same login as the single-command version, then attaches the interface to every element of the
   * list.
   */
  public static ISessionController createSessionController(
      IPMIInterfaceConfig ipmiInterfaceConfig, ArrayList ipmiCommands)
  {
    ISessionController sessionCtl = IPMIVersion.getSessionController(ipmiInterfaceConfig);
    if (sessionCtl == null)
    {
      MessageCenter.getInstance().put("Can't connect to " + ipmiInterfaceConfig.getIp());
      return null;
    }
    IPMINetworkInterface ipmiNet = sessionCtl.startup(ipmiInterfaceConfig); // IpmiNetworkInterface
    if (ipmiNet != null)
    {
      MessageCenter.getInstance().put("RMCP Login successfully");
    }
    else
    {
      MessageCenter.getInstance().put("Network error");
      return null;
    }
    
    // Elements that are not IPMICommand are skipped without notice.
    for(Object o: ipmiCommands)
    {
      if(o instanceof IPMICommand)
      {
        ((IPMICommand)o).setIPMIInterface(ipmiNet);
      }
    }
    
    return sessionCtl;
  }  

  /**
   * Tries privilege 4, then 3, then 2, and stops at the first login that succeeds. The caller's
   * config is changed: if 4 fails and 3 succeeds, it keeps privilege 3, and if all three fail, it
   * ends at 2 and null is returned.
   */
  public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilege(
	      IPMIInterfaceConfig ipmiInterfaceConfig, IPMICommand ipmiCommand)
	  {
	    ISessionController sessionCtl = IPMIVersion.getSessionController(ipmiInterfaceConfig);
	    if (sessionCtl == null)
	    {
	      MessageCenter.getInstance().put("Can't connect to " + ipmiInterfaceConfig.getIp());
	      return null;
	    }
	    
	    // try privilege levels from highest (4) down to 2
	    IPMINetworkInterface ipmiNet = null;
	    for(int i=4; i>=2; i--)
	    {
	    	ipmiInterfaceConfig.setPrivilege((byte)i);
	    	ipmiNet = sessionCtl.startup(ipmiInterfaceConfig);
		    if (ipmiNet != null)
		    {
		      MessageCenter.getInstance().put("RMCP Login successfully");
		      break;
		    }
	    }
	    
	    if (ipmiNet != null)
	    {
	    	ipmiCommand.setIPMIInterface(ipmiNet);
	    	return sessionCtl;
	    }
	    
	    return null;
  }

	/**
	 * Demonstration: logs in with automatic privilege selection, then prints the device
	 * information if an interface was attached.
	 */
	public static void main(String[] args) {
		IPMIInterfaceConfig ic = new IPMIInterfaceConfig();
		IPMIGlobalCommand ic2 = new IPMIGlobalCommand(null);
		ic.setIp("192.168.12.157");
		ic.setUserName("oper");
		ic.setPassword("oper");

		ISessionController sc = createSessionControllerWithAutomaticllyCheckPrivilege(ic, ic2);
		
		if (ic2.getIPMIInterface() != null)
			System.out.println(ic2.getDevice().toString());
		else
			System.out.println("ip or password error");
		
  }
}
