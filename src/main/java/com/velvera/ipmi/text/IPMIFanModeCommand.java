/*
 * Reads the fan speed mode over IPMI and, when a mode argument 0, 1 or 2 was given, sets it; with
 * no argument it prints the current mode and the settable choices. preValidate leaves fanMode at
 * -1 when there are no parameters, and runCommand treats any value outside 0 to 2 as a request to
 * report only.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIFanModeCommand extends SuperBladeCommand
{
  public static final byte STANDARD = 0;
  public static final byte FULL = 1;
  public static final byte OPTIMAL = 2;
  /**
   * -1 means no mode was requested; preValidate resets it to -1 on every call before reading the
   * argument.
   */
  public byte fanMode = -1;

  public byte currentFanMode = 0;

  public boolean preValidate()
  {
    this.fanMode = -1;
    if (this.parameters != null)
    {
      if (this.parameters[0].equalsIgnoreCase("0"))
      {
        this.fanMode = 0;
      }
      else if (this.parameters[0].equalsIgnoreCase("1"))
      {
        this.fanMode = 1;
      }
      else if (this.parameters[0].equalsIgnoreCase("2"))
      {
        this.fanMode = 2;
      }
      else
      {
        MOut.println("Invalid mode");
        return false;
      }

    }

    return true;
  }

  public void runCommand() throws Exception
  {
    IPMIOEMCommand cmdInstance = new IPMIOEMCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
    try
    {
      // The current mode is read before any change; if this read throws, the command stops with
      // status 153 and no mode is written.
      this.currentFanMode = cmdInstance.getFANSpeedMode();
    }
    catch (Exception ex)
    {
      MOut.println("Not a supported device");
      this.statusCode = 153;
      return;
    }

    switch (this.fanMode)
    {
    case 0:
      cmdInstance.setFANSpeedMode((byte)0);
      MOut.println("done");
      break;
    case 1:
      cmdInstance.setFANSpeedMode((byte)1);
      MOut.println("done");
      break;
    case 2:
      cmdInstance.setFANSpeedMode((byte)2);
      MOut.println("done");
      break;
    default:
      // Reached when fanMode is still -1, so only the mode read above is shown.
      printLANType(this.currentFanMode);
    }
  }

  private void printLANType(byte fanMode)
  {
    // A mode other than 0, 1 or 2 prints no current-mode line, only the list of settable values.
    switch (fanMode)
    {
    case 0:
      MOut.println("Current Fan Speed Mode is [ Standard Mode ]");
      break;
    case 1:
      MOut.println("Current Fan Speed Mode is [ Full Mode ]");
      break;
    case 2:
      MOut.println("Current Fan Speed Mode is [ Optimal Mode ]");
    }

    MOut.println("\nParameter for setting:");
    MOut.println("0:Standard");
    MOut.println("1:Full");
    MOut.println("2:Optimal");
  }
}
