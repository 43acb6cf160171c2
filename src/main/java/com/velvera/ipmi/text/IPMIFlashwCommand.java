/*
 * Runs a firmware flash flow on the session's interface, printing start and end times around it
 * and waiting one minute afterwards.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIYAFUCommand;
import com.velvera.ipmi.LogUtil;

public class IPMIFlashwCommand extends SuperBladeCommand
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
    IPMIAMIYAFUCommand oemCommand = new IPMIAMIYAFUCommand(null);
    oemCommand.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
    String sStartTime = LogUtil.getSystemDateTime();
    MOut.println("Start Time = " + sStartTime);
    // The boolean result is kept for the status, but the one-minute wait below happens whether or
    // not the flash succeeded.
    boolean bSuccess = oemCommand.flashFlow(this.parameters[0], true, true, true);
    MOut.println("Please wait for 1 minute ...");
    try
    {
      // An interrupted wait is ignored and the command goes on to print the end time.
      Thread.sleep(60000L);
    }
    catch (InterruptedException localInterruptedException) {
    }
    MOut.println("End Time =" + LogUtil.getSystemDateTime());
    this.statusCode = (bSuccess ? 0 : 149);
  }
}
