/*
 * Command that logs into a host and asks the OEM command object to turn the UID LED off, then
 * reports success or lack of support. A missing session controller or a failed login returns early
 * with a localized message that includes the host's IP.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForDisableUIDLED extends Command
{
  public Result execute(Host host)
  {
    IPMIOEMCommand ipmiOEM = new IPMIOEMCommand(null);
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

    ipmiOEM.setIPMIInterface(ipmiNet);

    // Any false return is reported as lack of support, so a failed call and an unsupported device
    // produce the same result.
    if (ipmiOEM.disableUIDLED())
    {
      result.booleanResult = true;
      result.description = "UID LED disabled";
    }
    else
    {
      result.booleanResult = false;
      result.description = "This device doesn't support disable UID LED";
    }
    // The session is closed only on this path, after a successful login.
    sessionController.closeSession();

    return result;
  }

  public String toString()
  {
    return "Disable UID LED";
  }
}
