package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanIPCommand extends SuperBladeCommand
{
  public void runCommand()
    throws Exception
  {
    IPMILanCommand lanCmdInstance = new IPMILanCommand(null);
    lanCmdInstance.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
    if ((this.parameters == null) || (this.parameters.length != 1))
    {
      MOut.println(lanCmdInstance.getIP());
      this.statusCode = 0;
      return;
    }

    String ip = this.parameters[0];
    if (!IPMILanCommand.isIPAddress(ip))
    {
      MOut.println("IP format error!");
      this.statusCode = 147;
      return;
    }

    if (ip.equals("0.0.0.0"))
    {
      MOut.println("IP cannot be 0.0.0.0!");
      this.statusCode = 147;
      return;
    }

    // Read before setIP so the old address can still be reported whichever way the write goes.
    String oldIP = lanCmdInstance.getIP();
    if (lanCmdInstance.setIP(ip))
    {
      MOut.println("old IP:" + oldIP);
      MOut.println("new IP:" + ip);

      this.statusCode = 0;
    }
    else
    {
      MOut.println(oldIP);
      MOut.println("Update IP failed");
      this.statusCode = 149;
    }
  }
}
