/*
 * Shows or sets the primary and secondary DNS servers through an OEM command on the session
 * interface. With exactly two arguments both are checked as IP addresses before anything is
 * written, so a bad second address leaves the first unchanged too. Any other argument count prints
 * the current pair.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;

public class IPMILanDNSCommand extends SuperBladeCommand
{
  public void runCommand()
    throws Exception
  {
    IPMIAMIOEMCommand amiOEMCmdInstance = new IPMIAMIOEMCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
    if ((this.parameters == null) || (this.parameters.length != 2))
    {
      printDNSServer(amiOEMCmdInstance);
    }
    else
    {
      String primaryDNS = this.parameters[0];
      String secondaryDNS = this.parameters[1];

      if (!IPMILanCommand.isIPAddress(primaryDNS))
      {
        MOut.println("Primary DNS IP format error!");
        this.statusCode = 147;
        return;
      }

      if (!IPMILanCommand.isIPAddress(secondaryDNS))
      {
        MOut.println("Secondary DNS IP format error!");
        this.statusCode = 147;
        return;
      }

      if (amiOEMCmdInstance.setDNSServer(primaryDNS, secondaryDNS))
      {
        MOut.println("Done");
        this.statusCode = 0;
      }
      else
      {
        MOut.println("Failed");
        this.statusCode = 149;
      }
    }
  }

  private void printDNSServer(IPMIAMIOEMCommand amiOEMCmdInstance)
  {
    try
    {
      // The first two entries of the returned array are read as primary and secondary.
      String[] str = amiOEMCmdInstance.getDNSServer();
      MOut.println("Primary DNS   :" + str[0]);
      MOut.println("Secondary DNS :" + str[1]);

      this.statusCode = 0;
    }
    catch (IPMIException ex)
    {
      // A read failure reported as IPMIException prints a message and sets status 149; other
      // exception types are not caught here.
      MOut.println("Failed to get DNS server!");
      this.statusCode = 149;
    }
  }
}
