/*
 * Shows or switches the BMC-generated gratuitous ARP setting over the session's LAN interface.
 * Exactly one argument, on or off in any case, changes it; any other argument count only prints
 * the current state.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanARPCommand extends SuperBladeCommand
{
  public void runCommand()
    throws Exception
  {
    IPMILanCommand lanCmdInstance = new IPMILanCommand(null);
    lanCmdInstance.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
    if ((this.parameters == null) || (this.parameters.length != 1))
    {
      printARPStatus(lanCmdInstance);
      this.statusCode = 0;
      return;
    }

    String optionValue = this.parameters[0];

    boolean result = false;
    if (optionValue.equalsIgnoreCase("on"))
    {
      result = lanCmdInstance.setBMCGeneratedARP(true);
    }
    else if (optionValue.equalsIgnoreCase("off"))
    {
      result = lanCmdInstance.setBMCGeneratedARP(false);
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

      // The setting is read back after a successful change, so the printed state is what the BMC
      // now reports.
      printARPStatus(lanCmdInstance);
      this.statusCode = 0;
    }
    else
    {
      MOut.println("Failed");
      this.statusCode = 149;
    }
  }

  private void printARPStatus(IPMILanCommand lanCmdInstance) {
    // Only bit 0 is tested, e.g. a value of 02h reads as disabled and 03h as enabled.
    if ((lanCmdInstance.getBMCGeneratedARP() & 0x1) == 0)
      MOut.println("BMC-generated Gratuitous ARPs disabled");
    else
      MOut.println("BMC-generated Gratuitous ARPs enabled");
  }
}
