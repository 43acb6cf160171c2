/*
 * Flashes firmware through an OEM command object bound to the session's IPMI interface;
 * preValidate only checks that a file name was given, not that the file exists.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class IPMIFlashCommand extends SuperBladeCommand
{
  public boolean preValidate()
  {
    if (this.parameters == null)
    {
      MOut.println("firmware filename is needed");
      return false;
    }
    return true;
  }

  public void runCommand()
    throws Exception
  {
    // Built with null and then given the current interface, so the flash goes over the already
    // open session.
    IPMIRaritanOEMCommand oemCommand = new IPMIRaritanOEMCommand(null);
    oemCommand.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
    boolean bSuccess = oemCommand.flashFirmwareWithMessage(this.parameters[0]);
    this.statusCode = (bSuccess ? 0 : 149);
  }
}
