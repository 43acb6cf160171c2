package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanGatewayCommand extends SuperBladeCommand
{
  public void runCommand()
    throws Exception
  {
    IPMILanCommand lanCmdInstance = new IPMILanCommand(null);
    lanCmdInstance.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
    if ((this.parameters == null) || (this.parameters.length != 1))
    {
      MOut.println(lanCmdInstance.getGatewayIP());
      this.statusCode = 0;
      return;
    }

    String gatewayIP = this.parameters[0];
    if (!IPMILanCommand.isIPAddress(gatewayIP))
    {
      MOut.println("Gateway format error!");
      this.statusCode = 147;
      return;
    }

    if (gatewayIP.equals("0.0.0.0"))
    {
      MOut.println("Gateway cannot be 0.0.0.0!");
      this.statusCode = 147;
      return;
    }

    // The old gateway is read before the write so both old and new can be printed; on failure only
    // the old one is shown.
    String oldIP = lanCmdInstance.getGatewayIP();
    if (lanCmdInstance.setGatewayIP(gatewayIP))
    {
      MOut.println("old Gateway:" + oldIP);
      MOut.println("new Gateway:" + gatewayIP);

      this.statusCode = 0;
    }
    else
    {
      MOut.println(oldIP);
      MOut.println("Update Gateway failed");
      this.statusCode = 149;
    }
  }
}
