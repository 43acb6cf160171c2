/*
 * Flashes firmware from an existing local file via IPMIAMIYAFUCommand.flash90 after printing a
 * warning banner. The command object is built with null and never bound to the open IPMI
 * interface; flash90 gets the configured IP, user name and password directly. preValidate rejects
 * a missing argument or a path that is not a regular file.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIYAFUCommand;

import java.io.File;

public class IPMIFlashX9Command extends SuperBladeCommand
{
  public boolean preValidate()
  {
    if (this.parameters == null)
    {
      MOut.println("firmware filename is needed");
      return false;
    }
    File file = new File(this.parameters[0]);
    if (file.isFile() == false)
    {
      MOut.println("File(" + this.parameters[0] + ") not found");
      return false;
    }

    return true;
  }

  public void runCommand()
    throws Exception
  {
    IPMIAMIYAFUCommand oemCommand = new IPMIAMIYAFUCommand(null);
    MOut.println("**************************************************************");
    MOut.println("WARNING!");
    MOut.println("Firmware upgrade must not be interrupted once it is started.");
    MOut.println("Once you get error after Upgrading, please use local KCS tool");
    MOut.println("for recovery.(DOS:RKCSFlsh.exe, Linux:RLin32Flsh or ");
    MOut.println("Windows:RWin32Flsh.exe ) ");
    MOut.println("**************************************************************");
    // The file path comes first and the connection details last; the boolean result maps to status
    // 0 or 149.
    boolean bSuccess = oemCommand.flash90(this.parameters[0], true, this.config.getIp(), this.config.getUserName(), this.config.getPassword());

    this.statusCode = (bSuccess ? 0 : 149);
  }
}
