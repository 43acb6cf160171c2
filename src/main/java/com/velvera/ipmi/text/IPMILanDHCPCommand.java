/*
 * Shows or sets whether the LAN interface takes its address from DHCP or a static setting. One
 * argument, enable or disable in any case, writes setting type 2 or 1; printDHCPStatus decodes the
 * same codes and also runs when the argument count is not one.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanDHCPCommand extends SuperBladeCommand
{
  public void runCommand()
  {
    IPMILanCommand lanCmdInstance = new IPMILanCommand(null);
    lanCmdInstance.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
    if ((this.parameters == null) || (this.parameters.length != 1))
    {
      printDHCPStatus(lanCmdInstance);
      this.statusCode = 0;
      return;
    }

    boolean result = false;
    String optionValue = this.parameters[0];
    if (optionValue.equalsIgnoreCase("enable"))
    {
      result = lanCmdInstance.setLanSettingType((byte)2);
    }
    else if (optionValue.equalsIgnoreCase("disable"))
    {
      result = lanCmdInstance.setLanSettingType((byte)1);
    }
    else
    {
      MOut.println("Parameter error!");
      this.statusCode = 147;
      return;
    }

    if (result)
    {
      MOut.println("Done");

      // Read back after the write so the printed mode is the one the device now reports.
      printDHCPStatus(lanCmdInstance);
      this.statusCode = 0;
    }
    else
    {
      MOut.println("Failed");
      this.statusCode = 149;
    }
  }

  private void printDHCPStatus(IPMILanCommand lanCmdInstance) {
    // Values other than 1 and 2 print as unknown rather than failing.
    switch (lanCmdInstance.getLanSettingType())
    {
    case 1:
      MOut.println("stataic IP enabled");
      break;
    case 2:
      MOut.println("DHCP enabled");
      break;
    default:
      MOut.println("unknown LAN setting");
    }
  }
}
