/*
 * Flashes firmware from a local file using ATENFlash, which is given the configured IP, user name
 * and password rather than the open IPMI interface. preValidate requires the first argument to
 * name an existing regular file, so runCommand can rely on parameters[0] being set.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ATENFlash;

import java.io.File;

public class IPMIFlashATENCommand extends SuperBladeCommand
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
    ATENFlash flasher = new ATENFlash();
    MOut.println("**************************************************************");
    MOut.println("WARNING!");
    MOut.println("Firmware upgrade must not be interrupted once it is started.");
    MOut.println("Once you get error after Upgrading, please use local KCS tool");
    MOut.println("for recovery.(DOS:dupdate.exe, Linux:lupdate or ");
    MOut.println("Windows:wupdate.exe ) ");
    MOut.println("**************************************************************");
    boolean bSuccess = flasher.flash(this.config.getIp(), this.config.getUserName(), this.config.getPassword(), this.parameters[0]);

    // The warning banner is printed before flashing starts; flash's boolean result maps to status
    // 0 on success or 149 on failure.
    this.statusCode = (bSuccess ? 0 : 149);
  }
}
