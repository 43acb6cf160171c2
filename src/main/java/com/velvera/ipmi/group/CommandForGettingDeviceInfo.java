/*
 * Command that logs into a host, reads its device information through IPMIGlobalCommand and
 * returns it as readable text plus the stored DeviceInfo object. Connection and login failures
 * return early with localized messages, and the session is closed once the read has been tried.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingDeviceInfo extends Command
{
  /**
   * Key for the DeviceInfo stored in the result; because it is not final, reassigning it changes
   * the key that later results use.
   */
  public static String DEVICE_INFO_OBJECT = "DEVICE_INFO_OBJECT";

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
    DeviceInfo deviceInfo = globalCmd.getDevice();
    if (deviceInfo != null)
    {
      result.booleanResult = true;
      // A newline char is appended after the description the Result constructor left, so the
      // device text starts on its own line.
      result.description += '\n';
      result.description += deviceInfo.toReadableString();
      result.setSingleData(DEVICE_INFO_OBJECT, deviceInfo);
    }
    else
    {
      result.booleanResult = false;
      result.description = "Get Device Info failed";
    }
    sessionController.closeSession();
    return result;
  }

  public String toString()
  {
    return "Get Device Info";
  }
}
