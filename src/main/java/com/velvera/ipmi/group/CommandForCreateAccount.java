/*
 * Command that logs into a host and sets up one user slot from an IPMIUserAccount option. It
 * writes the name, password, enable flag and privilege in that order. The result passes only if
 * all four calls succeed.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForCreateAccount extends Command
{
  public Result execute(Host host)
  {
    ISessionController sessionController = null;
    IPMIMessagingCommand ipmiMessaging = new IPMIMessagingCommand(null);
    Result result = new Result(this, host);

    // Any option that is not an IPMIUserAccount, including null, yields Parameter error without
    // contacting the host.
    if (((this.option instanceof IPMIUserAccount)))
    {
      IPMIUserAccount account = (IPMIUserAccount)this.option;

      sessionController = IPMIVersion.getSessionController(host.config);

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
      ipmiMessaging.setIPMIInterface(ipmiNet);

      // The four calls run one after another even if an earlier one fails, so a partly configured
      // slot can remain; the flags are only combined afterwards.
      boolean setNameFlag = ipmiMessaging.setUserNameByID(
        account.userId, account.username);

      boolean setPasswordFlag = ipmiMessaging.setUserPasswordByID(
        account.userId, account.password);

      boolean enableFlag = ipmiMessaging.setEnableUserByID(
        account.userId);

      boolean setPrivilegeFlag = ipmiMessaging.setUserPrivilegeByID(
        account.userId, account.userPrivilege);
      if ((!setNameFlag) || (!setPasswordFlag) || (!enableFlag) || 
        (!setPrivilegeFlag))
      {
        result.booleanResult = false;
        result.description = "Create user account failed";
      }
      else
      {
        result.booleanResult = true;
        result.description = "User account created";
      }
      // Reached only after a successful login; the return value of closeSession is not checked.
      sessionController.closeSession();
    }
    else
    {
      result.booleanResult = false;
      result.description = "Parameter error";
    }
    return result;
  }

  public String toString()
  {
    return "Create Account";
  }
}
