/*
 * Command that asks IPMIVersion which RMCP protocol the host supports and turns the numeric answer
 * into a pass flag and a label.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIVersion;

public class CommandForCheckRMCPVersion extends Command
{
  public Result execute(Host host)
  {
    int RMCPVersion = IPMIVersion.checkIPMIVersion(host.config);
    Result result = new Result(this, host);
    // Codes other than 0, 1, 2 and 121 leave the result as the Result constructor created it.
    switch (RMCPVersion)
    {
    case 0:
      result.booleanResult = true;
      result.description = "1.5 RMCP";
      break;
    case 1:
      result.booleanResult = true;
      result.description = "2.0 RMCP";
      break;
    case 2:
      result.booleanResult = true;
      result.description = "2.0 RMCP+";
      break;
    case 121:
      result.booleanResult = false;
      result.description = "unknown";
      break;
    default:
    }

    return result;
  }

  public String toString()
  {
    return "Check IPMI Version";
  }
}
