/*
 * Command that logs into a host, reads the ACPI power state through IPMIGlobalCommand and reports
 * it both as text and as a stored object. Connection and login failures return early with
 * localized messages; otherwise the session is closed after the read, whether or not it succeeded.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingACPIState extends Command
{
  /**
   * Key under which the ACPIInfo object is stored in the result, for callers that need the fields
   * and not only the text.
   */
  public static final String ACPI_INFO = "ACPI_INFO";

  public Result execute(Host host)
  {
    IPMIGlobalCommand globalCmd = new IPMIGlobalCommand(null);
    Result result = new Result(this, host);

    ISessionController sessionController = IPMIVersion.getSessionController(host.config);

    if (sessionController == null)
    {
      result.booleanResult = false;
      result.description = L.t("group.Cannot_connect_to_the_host");
      return result;
    }

    IPMINetworkInterface ipmiNet = sessionController.startup(host.config);

    if (ipmiNet == null)
    {
      result.booleanResult = false;
      result.description = (L.t("group.Cannot_login_to") + host.getIp());
      return result;
    }
    globalCmd.setIPMIInterface(ipmiNet);
    ACPIInfo acpi = globalCmd.getACPI();
    if (acpi != null)
    {
      result.booleanResult = true;
      // Appends to the description the Result constructor left, then adds the system and device
      // state lines with their descriptions.
      result.description += "\n";
      result.description = (result.description + "ACPI state: " + acpi.getSystemStateInfo() + "\n");
      result.description = (result.description + "ACPI Description: " + acpi.getSystemStateDescription() + "\n");
      result.description = (result.description + "Device state: " + acpi.getDeviceStateInfo() + "\n");
      result.description = (result.description + "Device Description: " + acpi.getDeviceStateDescription());
      // The literal equals ACPI_INFO, so the object can be read back with that constant.
      result.setSingleData("ACPI_INFO", acpi);
    }
    else
    {
      result.booleanResult = false;
      result.description = "Get ACPI status failed";
    }
    sessionController.closeSession();

    return result;
  }

  public String toString()
  {
    return "Get ACPI State";
  }
}
