/*
 * Command that logs into a host, reads its FRU data through IPMIFRUCommand and returns it as text
 * plus the stored FRUInfo object. Connection and login failures return early with localized
 * messages, and the session is closed once the read has been tried.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingFRU extends Command
{
  /**
   * Key under which the FRUInfo object is stored in the result for callers that read it back.
   */
  public static final String FRU_INFO = "FRU_INFO";

  public Result execute(Host host)
  {
    IPMIFRUCommand fruCmd = new IPMIFRUCommand(null);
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

    fruCmd.setIPMIInterface(ipmiNet);
    FRUInfo fru = fruCmd.getFRUData();
    if (fru != null)
    {
      result.booleanResult = true;
      // The FRU text is appended after a newline to the description the Result constructor left.
      result.description += "\n";
      result.description += fru.toString();
      result.setSingleData(FRU_INFO, fru);
    }
    else
    {
      result.booleanResult = false;
      // Unlike the fixed English failure text in the sibling commands, this message is looked up
      // through L.
      result.description = L.t("group.Get_FRU_info_failed");
    }
    sessionController.closeSession();

    return result;
  }

  public String toString()
  {
    return "Get FRU Info";
  }
}
